/*
 * Lists the log files in the TunerViewLite folder on external storage and lets the user open one
 * as a graph or a table, or share it. A tap on a row sends directory entries back into
 * populateList and file entries to openLogFile. openLogFile rejects small files and otherwise
 * shows a dialog whose three buttons lead to the graph, table and share handlers. Both view
 * handlers record the chosen mode in the static viewMode, start a timer-driven ProgressUpdater and
 * hand the file and this activity to LogFileLoader. The activity shares static progress fields and
 * the static LogData store with other classes, and onCreate clears that store before listing.
 */
package com.pellefen.tunerviewlite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pellefen.tunerviewlite.list.ItemAdapter;
import com.pellefen.tunerviewlite.list.ListItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TunerView_OpenLog extends ListActivity {
    private File logDirectory;
    private static String selectedFileName;
    private File selectedFile;
    private ItemAdapter fileAdapter;
    private LinearLayout loadingLayout;
    private TextView loadingText;
    /**
     * Public static, so progress state is reachable without a reference to this activity;
     * ProgressUpdater reads totalRows and currentRow, which this class never writes.
     */
    public static ProgressBar progressBar;
    public static int totalRows, currentRow;
    public static Timer progressTimer;
    /**
     * Set to "logview" or "table" just before loading starts, and stays empty until a file is
     * opened.
     */
    public static String viewMode = "";
    FirebaseCrashlytics crashLogger;

    /**
     * Builds the adapter from the regular files in directory, in ListItem's sort order; each item
     * holds the file name, a size line and the absolute path as its key. If the loop throws, for
     * example because listFiles returned null for a missing folder, the user sees a toast and the
     * activity finishes, but the rest of the method still runs.
     */
    private void populateList(File directory) {
        File[] files = directory.listFiles();
        setTitle("TunerView Datalog files");
        List<ListItem> listItemsDirectories = new ArrayList<>();
        List<ListItem> listItemsFiles = new ArrayList<>();

        try {
            for (File file : files) {
                if (!file.isDirectory()) {
                    listItemsFiles.add(new ListItem(file.getName(), "File Size: " + file.length(), file.getAbsolutePath()));
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "Directory not found ...", Toast.LENGTH_LONG).show();
            crashLogger.log(String.valueOf(e));
            TunerView_OpenLog.this.finish();
        }

        // Nothing is added to listItemsDirectories above, so after addAll it holds just the sorted
        // files.
        Collections.sort(listItemsDirectories);
        Collections.sort(listItemsFiles);
        listItemsDirectories.addAll(listItemsFiles);
        // For a folder named sdcard, fileAdapter keeps its previous value, so the list shows the
        // last adapter (or none) instead of that folder.
        if (!directory.getName().equalsIgnoreCase("sdcard")) {
            this.fileAdapter = new ItemAdapter(this, R.layout.listview, listItemsDirectories);
        }

        this.setListAdapter(this.fileAdapter);
    }

    /**
     * Dismisses the chooser, shows the loading overlay and polls progress every 100 ms starting
     * now; this class cancels the timer only in onDestroy, and the loading itself runs in
     * LogFileLoader.
     */
    private void openGraphView(Dialog dialog, View graphButton) {
        dialog.dismiss();
        this.loadingLayout.setVisibility(View.VISIBLE);
        viewMode = "logview";
        progressTimer = new Timer();
        progressTimer.scheduleAtFixedRate(new TunerView_OpenLog.ProgressUpdater(), new Date(), 100L);
        (new LogFileLoader()).load(this.selectedFile, this);
    }


    /**
     * Same steps as openGraphView, except that viewMode is "table".
     */
    private void openTableView(Dialog dialog, View tableButton) {
        dialog.dismiss();
        this.loadingLayout.setVisibility(View.VISIBLE);
        viewMode = "table";

        progressTimer = new Timer();
        progressTimer.scheduleAtFixedRate(new TunerView_OpenLog.ProgressUpdater(), new Date(), 100L);
        (new LogFileLoader()).load(this.selectedFile, this);
    }

    /**
     * Shares the file through a chooser as a file Uri; the empty StrictMode VM policy set in
     * onCreate keeps that Uri from being flagged when it is passed in the Intent.
     */
    private void shareLogFile(Dialog dialog, View shareButton) {
        Uri uri = Uri.fromFile(this.selectedFile);
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/html");
        intent.putExtra("android.intent.extra.STREAM", uri);
        this.startActivity(Intent.createChooser(intent, "Send Log File..."));
        dialog.dismiss();
    }

    /**
     * Files under 1000 bytes only get an alert: a 999-byte file stops here, while a 1000-byte file
     * gets the open dialog. Any exception is logged to Crashlytics and its stack trace printed,
     * and the activity stays open.
     */
    private void openLogFile(ListItem item) {
        try {
            this.selectedFile = new File(this.logDirectory + "/" + item.getTitle());
            TunerView_OpenLog.selectedFileName = item.getTitle();
            if (this.selectedFile.length() < 1000L) {
                Log.e("Filesize < 1000: ", String.valueOf(this.selectedFile.length()));
                (new AlertDialog.Builder(this)).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.app_name).setMessage("Not enough Data in the log file!").setNegativeButton("Ok", (alertDialog, which) -> {
                }).show();
            } else {
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.openlog);
                dialog.setTitle("");
                dialog.setCancelable(true);
                Button graphViewButton = (Button) dialog.findViewById(R.id.graphviewbutton);
                graphViewButton.setEnabled(true);
                graphViewButton.setOnClickListener((View graphButton) -> this.openGraphView(dialog, graphButton));
                ((Button) dialog.findViewById(R.id.tablebutton)).setOnClickListener((tableButton) -> this.openTableView(dialog, tableButton));
                ((Button) dialog.findViewById(R.id.sharebutton)).setOnClickListener((shareButton) -> this.shareLogFile(dialog, shareButton));
                dialog.show();
            }
        } catch (Exception e) {
            crashLogger.log(String.valueOf(e));
            e.printStackTrace();
        }

    }

    /**
     * Clears the static LogData collections and header fields so that a new load does not mix with
     * rows from an earlier one, then lists the TunerViewLite folder.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        crashLogger = FirebaseCrashlytics.getInstance();
        // Replaces the VM policy with one that has no checks enabled.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        LogData.logRows.clear();
        LogData.columnNames = null;
        LogData.columnUnits.clear();
        LogData.times.clear();
        LogData.headerLine = null;
        LogData.unitLine = null;
        LogData.latitudes.clear();
        LogData.columnUnits.clear();
        LogData.columnMinValues.clear();
        LogData.columnMaxValues.clear();
        LogData.longitudes.clear();
        LogData.speeds.clear();
        this.logDirectory = new File(Environment.getExternalStorageDirectory() + "/TunerViewLite");
        this.populateList(this.logDirectory);
    }


    /**
     * Cancels the shared progress timer so it stops updating views of a destroyed activity.
     */
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
        if (progressTimer != null) {
            progressTimer.cancel();
        }

        this.finish();
    }

    /**
     * Rows whose detail is "folder" or "parent directory" navigate to the path stored in their
     * key; every other row is opened as a log.
     */
    protected void onListItemClick(ListView listView, View listItem, int position, long index) {
        super.onListItemClick(listView, listItem, position, index);
        ListItem file = this.fileAdapter.getItem(position);
        if (!file.getDetail().equalsIgnoreCase("folder") && !file.getDetail().equalsIgnoreCase("parent directory")) {
            this.openLogFile(file);
        } else {
            this.logDirectory = new File(file.getKey());
            this.populateList(this.logDirectory);
        }
    }


    /**
     * Inflates the layout on every resume, so the loading views and the static progressBar are
     * bound again each time and the overlay starts hidden.
     */
    public synchronized void onResume() {
        super.onResume();
        this.setContentView(R.layout.log);
        this.loadingLayout = findViewById(R.id.loading);
        this.loadingText = findViewById(R.id.load_text);
        progressBar = findViewById(R.id.loading_progress);
        this.loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Runs on the timer's background thread: the progress bar values are set directly, while the
     * text update is posted to the UI thread. With totalRows 5000 and currentRow 1200 the text
     * reads "Reading CSV... 1200 / 5000 row".
     */
    class ProgressUpdater extends TimerTask {
        ProgressUpdater() {
        }

        public void run() {
            TunerView_OpenLog.progressBar.setMax(TunerView_OpenLog.totalRows);
            TunerView_OpenLog.progressBar.setProgress(TunerView_OpenLog.currentRow);
            TunerView_OpenLog.this.runOnUiThread(this::updateProgressText);
        }

        private void updateProgressText() {
            TunerView_OpenLog.this.loadingText.setText("Reading CSV... " + TunerView_OpenLog.currentRow + " / " + TunerView_OpenLog.totalRows + " row");
        }
    }
}
