/*
 * Plots two series from the rows in LogData on one line chart, taking column 0 of every row as the
 * X value and drawing the left series against the left axis and the right series against the
 * right. onResume starts the two series on columns 1 and 2. The two picker buttons open dialogs
 * over LogData.columnNames; choosing a name rebuilds that side's entries from the chosen column
 * and calls buildChart, which makes new data sets from both current lists and replaces the chart
 * data. Every plotted cell goes through Float.parseFloat, so a non-numeric cell throws
 * NumberFormatException.
 */
package com.pellefen.tunerviewlite;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;


import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class TunerView_LogViewer extends FragmentActivity {
	private String leftLabel;
	private String rightLabel;
	/**
	 * Current points for each side; they are replaced whole on each pick rather than edited, and
	 * buildChart reads both.
	 */
	List<Entry> leftEntries = new ArrayList<>();
	List<Entry> rightEntries = new ArrayList<>();
	int rowCount = 0;
	LineDataSet leftDataSet;
	LineDataSet rightDataSet;
	private LineChart chart;
	private ArrayAdapter<String> parameterAdapter;
	ProgressBar progressBar;
	LinearLayout loadingLayout;

	/**
	 * The position indexes both columnNames and every row, so the dialog list must follow the row
	 * field order; with units, the label is the name, a space, then the unit, so "Speed" with
	 * "km/h" gives "Speed km/h".
	 */
	private void onLeftParamSelected(final DialogInterface dialog, final int position){
		
		if(LogData.hasUnits){
			leftLabel = LogData.columnNames[position] + " " + LogData.units[position];
		}else{
			leftLabel = LogData.columnNames[position];
		}

		leftEntries = new ArrayList<Entry>();

		// One entry per row, with X from column 0 and Y from the chosen column; only the left list
		// changes, and the right series keeps its last choice.
		for (int i1 = 0; i1 < LogData.rows.size(); i1++){
			leftEntries.add(new Entry(Float.parseFloat(LogData.rows.get(i1)[0]), Float.parseFloat(LogData.rows.get(i1)[position])));

		}
		buildChart();
		hideSystemUi();
	}

	/**
	 * Same steps as onLeftParamSelected, applied to the right-axis series and its label.
	 */
	private void onRightParamSelected(final DialogInterface dialog, final int position){
		
		if(LogData.hasUnits){
			rightLabel = LogData.columnNames[position] + " " + LogData.units[position];
		}else{
			rightLabel = LogData.columnNames[position];
		}

		rightEntries = new ArrayList<Entry>();

		for (int i1 = 0; i1 < LogData.rows.size(); i1++){
			rightEntries.add(new Entry(Float.parseFloat(LogData.rows.get(i1)[0]), Float.parseFloat(LogData.rows.get(i1)[position])));

		}
		buildChart();
		hideSystemUi();
	}
	
	private void onLeftButtonClick(View v){
		showLeftPicker();
	}
	
	private void onRightButtonClick(View v){
		showRightPicker();
	}

	/**
	 * Both pickers share parameterAdapter, which onCreate builds from LogData.columnNames.
	 */
	private void showLeftPicker() {
		
		AlertDialog.Builder leftPicker = new AlertDialog.Builder(this);
		leftPicker.setIcon(R.drawable.ic_launcher);
		leftPicker.setTitle("Select Parameter:");

		final ArrayAdapter<String> adapterone = parameterAdapter;

		leftPicker.setNegativeButton("cancel", (dialog, which) -> {
			dialog.dismiss();
		});

		leftPicker.setAdapter(adapterone, (parent, position) -> {
			onLeftParamSelected(parent, position);
		});
		
		leftPicker.show();
	}
	
	private void showRightPicker() {
		
		AlertDialog.Builder rightPicker = new AlertDialog.Builder(this);
		rightPicker.setIcon(R.drawable.ic_launcher);
		rightPicker.setTitle("Select Parameter:");

		final ArrayAdapter<String> adapterone = parameterAdapter;

		rightPicker.setNegativeButton("cancel", (dialog, which) -> {
			dialog.dismiss();
		});

		rightPicker.setAdapter(adapterone, (parent, position) -> {
			onRightParamSelected(parent, position);
		});
		
		rightPicker.show();
	}
	
	private void hideSystemUi() {
		View decorView = getWindow().getDecorView();
		decorView.setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						// Hide the nav bar and status bar
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN);
	}

	/**
	 * finish() only asks the system to close the activity, so when columnNames is null the rest of
	 * onCreate still sets up the layout and views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
    	StrictMode.setVmPolicy(builder.build());

		if (LogData.columnNames != null){
			parameterAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, LogData.columnNames);
		}else{
			Toast.makeText(TunerView_LogViewer.this, "Something wrong in the log file", Toast.LENGTH_LONG).show();
			TunerView_LogViewer.this.finish();
		}
		setContentView(R.layout.logviewer2);
		loadingLayout = (LinearLayout) findViewById(R.id.loading);
		loadingLayout.setVisibility(View.VISIBLE);
		progressBar = (ProgressBar) findViewById(R.id.loading_progress);
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		System.gc();
		finish();
	}
	
    /**
     * Rebuilds both series from scratch on every resume, so choices made with the pickers return
     * to columns 1 and 2 when the activity comes back to the foreground.
     */
    @SuppressLint("ClickableViewAccessibility")
	public synchronized void onResume(){

        super.onResume();
		hideSystemUi();
		
		ImageButton select_series1 = (ImageButton)findViewById(R.id.button_line1); 
		ImageButton select_series2 = (ImageButton)findViewById(R.id.button_line2);

		chart = (LineChart)findViewById(R.id.graph1);
		leftEntries = new ArrayList<>();
		rightEntries = new ArrayList<>();
		List<String[]> inputdata = LogData.rows;
		Log.e("x", String.valueOf(inputdata.size()));
		progressBar.setMax(inputdata.size());

		// Each row needs at least three fields: column 0 for X and columns 1 and 2 for the default
		// series.
		for (int i = 0; i < LogData.rows.size(); i++){
			rowCount++;
			leftEntries.add(new Entry(Float.parseFloat(LogData.rows.get(i)[0]), Float.parseFloat(LogData.rows.get(i)[1])));
			rightEntries.add(new Entry(Float.parseFloat(LogData.rows.get(i)[0]), Float.parseFloat(LogData.rows.get(i)[2])));

		}

		if(LogData.hasUnits){
			leftLabel = LogData.columnNames[1] + " " + LogData.units[1];
			rightLabel =LogData.columnNames[2] + " " + LogData.units[2];
		}else{
			leftLabel = LogData.columnNames[1];
			rightLabel =LogData.columnNames[2];
		}
		buildChart();


		loadingLayout.setVisibility(View.GONE);


		select_series1.setOnClickListener(v -> onLeftButtonClick(v));

		select_series2.setOnClickListener(v -> onRightButtonClick(v));
	}



	 /**
	  * Builds new data sets on every call from the current entry lists and labels, drawn as lines
	  * without point circles: the left one green on the left Y axis, the right one red on the
	  * right Y axis, both with yellow highlight lines. setData replaces what the chart showed, and
	  * invalidate triggers the redraw.
	  */
	 void buildChart(){
		leftDataSet = new LineDataSet(leftEntries, leftLabel);
		rightDataSet = new LineDataSet(rightEntries, rightLabel);

		leftDataSet.setDrawCircles(false);
		leftDataSet.setColor(Color.GREEN);
		leftDataSet.setCircleColor(Color.GREEN);
		leftDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
		leftDataSet.setDrawHorizontalHighlightIndicator(true);
		leftDataSet.setDrawVerticalHighlightIndicator(true);
		leftDataSet.setHighLightColor(Color.YELLOW);

		rightDataSet.setDrawCircles(false);
		rightDataSet.setColor(Color.RED);
		rightDataSet.setCircleColor(Color.RED);
		rightDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
		rightDataSet.setDrawHorizontalHighlightIndicator(true);
		rightDataSet.setDrawVerticalHighlightIndicator(true);
		rightDataSet.setHighLightColor(Color.YELLOW);

		List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
		dataSets.add(leftDataSet);
		dataSets.add(rightDataSet);

		LineData data = new LineData(dataSets);

		YAxis leftAxis = chart.getAxisLeft();
		YAxis rightAxis = chart.getAxisRight();

		leftAxis.setTextColor(Color.WHITE);
		rightAxis.setTextColor(Color.WHITE);
		chart.getXAxis().setTextColor(Color.WHITE);
		chart.getLegend().setTextColor(Color.WHITE);

		Description description = chart.getDescription();
		description.setTextColor(Color.WHITE);
		description.setText(LogData.description);

		// With auto-scaling off, the Y axes keep a range based on all the data instead of
		// adjusting to the visible X range while zooming.
		chart.setAutoScaleMinMaxEnabled(false);
		chart.setData(data);
		chart.invalidate();
	}

}
