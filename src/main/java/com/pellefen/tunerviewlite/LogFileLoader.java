/*
 * Reads a CSV log file on a worker thread into the static LogData fields, then opens a viewer
 * activity and closes the calling one. load stores the file and activity and queues readTask.
 * readTask parses the header lines, finds known columns by name, reads the data rows and copies
 * the time, position and speed columns into lists. finishLoading runs after the read whether it
 * succeeded or threw, so the screen moves on with whatever was loaded.
 */
package com.pellefen.tunerviewlite;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import au.com.bytecode.opencsv.CSVReader;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class LogFileLoader {
	/**
	 * This is the number of leading lines the second reader skips, set to 3 or 4 once the units
	 * line is checked.
	 */
	private int columnCount = 3;
	/**
	 * These are header positions found by name. An absent column leaves the value at 0, so the
	 * first column is copied in its place.
	 */
	private int latitudeIndex;
	private int longitudeIndex;
	File logFile;
	Activity activity;
	ThreadPoolExecutor executor;
	final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();


	void load(File file, Activity activity){
		this.activity = activity;
		logFile = file;
		TunerView_OpenLog.currentRow = 0;
		// The executor is kept in a field so finishLoading can shut it down.
		executor = new ThreadPoolExecutor(5, 8, 1000, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<>());
		executor.execute(readTask);
	}

	private final Runnable readTask = new Runnable() {
		@Override
		public void run()
		{
			try {
				// The header is four lines in order: version, protocol, column names, units.
				CSVReader versionReader = new CSVReader(new FileReader(logFile));
                String[] versionLine = versionReader.readNext();
                Log.e("TV", "Version: " + versionLine[0]);
                String[] protocolLine = versionReader.readNext();
                LogData.version = versionLine[0];
                Log.e("TV", "Protocol: " + protocolLine[0]);
                LogData.description = protocolLine[0] + " protocol";
                LogData.columnNames = versionReader.readNext();
                Log.e("TV", "Header: " + Arrays.toString(LogData.columnNames));
                LogData.units = versionReader.readNext();
                // The units line is recognised only by its first field being exactly "sec".
                // Without it, the fourth line read here is really the first data row, so only
                // three lines are skipped and that row is kept as data.
                if (LogData.units[0].equals("sec")) {
                    LogData.hasUnits = true;
                    columnCount = 4;
                } else {
                    LogData.hasUnits = false;
                    columnCount = 3;
                }
                for (int i = 0; i < LogData.columnNames.length; i++) {
                    switch (LogData.columnNames[i]) {
                        case "RPM":
                            LogData.columnOneIndex = i;
                            break;
                        case "SPEED":
                        case "Speed":
                            LogData.speedIndex = i;
                            break;
                        case "MAP":
                            LogData.columnTwoIndex = i;
                            break;
                        case "O2":
                            LogData.columnThreeIndex = i;
                            break;
                        case "TPS":
                            LogData.tpsIndex = i;
                            break;
                        case "Latitude":
                            latitudeIndex = i;
                            break;
                        case "Longitude":
                            longitudeIndex = i;
                            break;
                    }
                }
                // The last argument is opencsv's count of lines to skip, so this fresh reader
                // starts at the first data row. For example, with a units line it skips 4 lines.
                CSVReader reader = new CSVReader(new FileReader(logFile), ',', '\'', columnCount);
                Log.e("TV", "Read Start");
                LogData.rows = reader.readAll();
                Log.e("TV", "Read finished");
                Log.e("TV", "Processing Rows: " + LogData.rows.size());
				TunerView_OpenLog.totalRows = LogData.rows.size();
                // This copies every row except the last, so the lists hold rows.size() - 1
                // entries. LogTableLoader uses that count as its row total.
                for (int i = 0; i < LogData.rows.size() - 1; i++) {
					TunerView_OpenLog.currentRow = i;
					String[] logDatum = LogData.rows.get(i);
					LogData.times.add(logDatum[0]);
					LogData.latitudes.add(logDatum[latitudeIndex]);
					LogData.longitudes.add(logDatum[longitudeIndex]);
					LogData.speeds.add(logDatum[LogData.speedIndex]);
				}
				Log.e("TV", "Processing done...");
			} catch (FileNotFoundException e) {
				crashlytics.log(String.valueOf(e));
				Log.e("TV", String.valueOf(e));
			} catch (Exception e) {
				Log.e("TV", String.valueOf(e));
				crashlytics.log(String.valueOf(e));
				e.printStackTrace();
			}
			finishLoading();
		}
	};

	/**
	 * shutdown lets the current task end and refuses new ones. Any viewMode other than "logview"
	 * reaches the default label, which shares the table case.
	 */
	private void finishLoading(){
		executor.shutdown();
		Intent intent;
		switch (TunerView_OpenLog.viewMode) {
			default:
			case "tablemap":
				intent = new Intent(activity, TunerView_LogTable.class);
				break;
			case "logview":
				intent = new Intent(activity, TunerView_LogViewer.class);
				break;
		}
		activity.startActivity(intent);
		activity.finish();
	}
}
