/*
 * Shows a loading panel while a LogTableLoader is started with three column indexes from
 * LogData.columnNames. Dialogs let the user choose the X axis, Y axis and cell columns again, or
 * set a TPS value, a selected column and a selected value. Every way of starting a load (onResume,
 * each picker and the setup dialog) follows the same order: cancel the previous Timer, show the
 * loading layout, schedule a new ProgressUpdater every 100 ms, then create and start a fresh
 * loader. ProgressUpdater reads the static processedRows, totalRows and stage counters to drive
 * the progress bar and its label; this class never writes them.
 */
package com.pellefen.tunerviewlite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TunerView_LogTable extends Activity {
	LogTableLoader logLoader;
	/**
	 * Public and static, so they can be set without a reference to this activity; ProgressUpdater
	 * reads them on each tick.
	 */
	public static int processedRows = 0;
	public static  int totalRows = 0;
	private ArrayAdapter<String> columnAdapter;
	/**
	 * Setup dialog values are static, so they outlive a single instance of the activity;
	 * selectedIndex preselects the spinner and starts at the second column.
	 */
	static int selectedIndex = 1;
	static float selectedValue = 0;
	static int tpsValue;
	TextView loadText;
	ProgressBar progressBar;
	public static LinearLayout loadingLayout;
	public static Timer timer;
	/**
	 * Column positions passed to every loader start; they are copied from LogData in onCreate and
	 * replaced one at a time by the pickers.
	 */
	int columnOneIndex;
	int columnTwoIndex;
	int columnThreeIndex;
	String logTag = "LogViewer";
	/**
	 * A value of 0 makes the label read "Checking data"; any other value makes it read "Processing
	 * data".
	 */
	public static int stage = 0;
	
	/**
	 * All three pickers list the shared columnAdapter, so the tapped row's position is an index
	 * into LogData.columnNames; tapping the third name, for example, passes 2.
	 */
	private void showCellPicker() {
    	
    	final AlertDialog.Builder cellPicker = new AlertDialog.Builder(this);
		cellPicker.setIcon(R.drawable.ic_launcher);
		cellPicker.setTitle("Select Cell Value:");
		
		final ArrayAdapter<String> adapter = columnAdapter;
		cellPicker.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());
		
		cellPicker.setAdapter(adapter, (dialog, which) -> onCellSelected(dialog, which));
	      
	   cellPicker.show();
    }
	
	 private void showXAxisPicker() {
	    	
	    	final AlertDialog.Builder xPicker = new AlertDialog.Builder(this);
	    	xPicker.setIcon(R.drawable.ic_launcher);
	    	xPicker.setTitle("Select X Axis:");
			
			final ArrayAdapter<String> adapter_one = columnAdapter;
			xPicker.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());
			
			xPicker.setAdapter(adapter_one, (dialog, which) -> onXAxisSelected(dialog, which));
		      
		   xPicker.show();
	    }
	 
	  private void showYAxisPicker() {
	    	
	    	final AlertDialog.Builder yPicker = new AlertDialog.Builder(this);
	    	yPicker.setIcon(R.drawable.ic_launcher);
	    	yPicker.setTitle("Select Y Axis:");
			
			final ArrayAdapter<String> adapter_one = columnAdapter;
			yPicker.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());
			
			yPicker.setAdapter(adapter_one, (dialog, which) -> onYAxisSelected(dialog, which));
		      
		   yPicker.show();
	    }
	
	/**
	 * Hides the status and navigation bars; with immersive sticky mode, a swipe shows them only
	 * briefly before they hide again.
	 */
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
	  * Fills the fields from the static setup values, so reopening the dialog shows the last
	  * accepted ones; the OK button passes these views to applySetup, which closes the dialog only
	  * after a successful parse.
	  */
	 private void showSetupDialog(){
	    	
	    	Dialog setupDialog = new Dialog(this);
			setupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setupDialog.setContentView(R.layout.table_setup);
	        setupDialog.setTitle("ERRORS");
	        setupDialog.setCancelable(true);
	        
	        EditText tpsEditText = (EditText) setupDialog.findViewById(R.id.tps_value);
	        EditText valueEditText = (EditText) setupDialog.findViewById(R.id.selected_value);
	        valueEditText.setText(String.valueOf(selectedValue));
	        tpsEditText.setText(String.valueOf(tpsValue));
	        
	        Spinner m_spinner = (Spinner) setupDialog.findViewById(R.id.selector);
			m_spinner.setAdapter(columnAdapter);
			m_spinner.setSelection(selectedIndex);

	        Button okButton = (Button) setupDialog.findViewById(R.id.okbutton);
	        
	        okButton.setOnClickListener(v -> applySetup(tpsEditText, m_spinner, valueEditText, setupDialog, v));
	        
	        setupDialog.show();
		 
	    }
	 
	 /**
	  * Each picker changes one column index and then starts a fresh load with all three indexes. The
	  * previous Timer is cancelled before a new one replaces the field.
	  */
	 private void onCellSelected(final DialogInterface dialog, final int position){
		 if (timer != null) timer.cancel();
		 
		 Log.e(logTag, "position: " + position);
	   		columnThreeIndex = position;    
	   		loadingLayout = (LinearLayout) findViewById(R.id.loading);
			loadingLayout.setVisibility(View.VISIBLE);
			hideSystemUi();
			timer = new Timer(); 
			// Starting at the current Date makes the first tick run at once; later ticks follow
			// every 100 ms at a fixed rate.
			timer.scheduleAtFixedRate(new ProgressUpdater(), new Date(), 100);    
	   		logLoader = new LogTableLoader();
	   		logLoader.start(TunerView_LogTable.this, columnOneIndex, columnTwoIndex, columnThreeIndex);
	 }
	 
	 private void onXAxisSelected(final DialogInterface dialog, final int position){
		 if (timer != null) timer.cancel();
		 Log.e(logTag, "position: " + position);
	   		columnOneIndex = position;    
	   		loadingLayout = (LinearLayout) findViewById(R.id.loading);
			loadingLayout.setVisibility(View.VISIBLE);
			hideSystemUi();
			timer = new Timer(); 
			timer.scheduleAtFixedRate(new ProgressUpdater(), new Date(), 100);    
	   		logLoader = new LogTableLoader();
	   		logLoader.start(TunerView_LogTable.this, columnOneIndex, columnTwoIndex, columnThreeIndex);
	 }
	 
	 private void onYAxisSelected(final DialogInterface dialog, final int position){
		 if (timer != null) timer.cancel();
		 Log.e(logTag, "position: " + position);
	   		columnTwoIndex = position;    
	   		loadingLayout = (LinearLayout) findViewById(R.id.loading);
			loadingLayout.setVisibility(View.VISIBLE);
			hideSystemUi();
			timer = new Timer(); 
			timer.scheduleAtFixedRate(new ProgressUpdater(), new Date(), 100);    
	   		logLoader = new LogTableLoader();
	   		logLoader.start(TunerView_LogTable.this, columnOneIndex, columnTwoIndex, columnThreeIndex);
	 }
	 
	 // A timer to update the loading progress
		class ProgressUpdater extends TimerTask{
	    	
	    	/**
	    	 * Runs on the Timer's own thread; only the label update is posted to the UI thread
	    	 * through runOnUiThread.
	    	 */
	    	public void run(){
	    		progressBar.setMax( totalRows );
	    		progressBar.setProgress( processedRows );
	    		
	    		runOnUiThread(()-> refreshLabel());
	    		
	    	}

			/**
			 * With stage 0 and 50 of 200 rows processed, the label reads "Checking data... 50 /
			 * 200 row".
			 */
			private void refreshLabel() {
		    	if (stage == 0){
		    		loadText.setText("Checking data... " + processedRows + " / " + totalRows + " row");
		    	} else {
		    		loadText.setText("Processing data... " + processedRows + " / " + totalRows + " row");
		    	}
				
			}

	    }
	        
	    /**
	     * Parses the TPS value first, then reads the spinner position, then parses the selected
	     * value; if only the last parse fails, tpsValue and selectedIndex have already changed. A
	     * successful parse restarts the load with the current column indexes, not with the dialog
	     * values.
	     */
	    private void applySetup(EditText tps, Spinner selected, EditText value, Dialog dialog, View v){
	    	
	    	// Empty or non-numeric input is ignored and leaves the dialog open.
	    	try {
	    		tpsValue = Integer.parseInt(String.valueOf(tps.getText()));
	    		selectedIndex = selected.getSelectedItemPosition();
	    		selectedValue = Float.parseFloat(String.valueOf(value.getText()));
	    	} catch (NumberFormatException e) {
	    		return;
	    	}
	    	if (timer != null) timer.cancel();
	    	
	    	loadingLayout = (LinearLayout) findViewById(R.id.loading);
			loadingLayout.setVisibility(View.VISIBLE);
			hideSystemUi();
	        
	        timer = new Timer(); 
	        timer.scheduleAtFixedRate(new ProgressUpdater(), new Date(), 100);
	        logLoader = new LogTableLoader();
	        logLoader.start(TunerView_LogTable.this, columnOneIndex, columnTwoIndex, columnThreeIndex);

	        
	        dialog.cancel();
	    }
	 
    private void onXAxisClick(View v){
    	
    	showXAxisPicker();
    }
    
    private void onYAxisClick(View v){
    	
    	showYAxisPicker();
    }
    
    private void onCellClick(View v){
    	
    	showCellPicker();
    }
    
    private void onSetupClick(View v){
    	
    	showSetupDialog();
    }

	/**
	 * The adapter and the three indexes are read from LogData here, so LogData.columnNames must be
	 * set before this activity starts; the cached progress views are used later by ProgressUpdater
	 * and onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		hideSystemUi();
		// Installs a VM policy built with no checks enabled, replacing the policy the process had.
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
    	StrictMode.setVmPolicy(builder.build());
		setContentView(R.layout.logtable);
		
		columnAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, LogData.columnNames);
		
		columnOneIndex = LogData.columnOneIndex;
		columnTwoIndex = LogData.columnTwoIndex;
		columnThreeIndex = LogData.columnThreeIndex;
		
		progressBar = (ProgressBar) findViewById(R.id.loading_progress);
        loadingLayout = (LinearLayout) findViewById(R.id.loading);
        loadText = (TextView) findViewById(R.id.load_text);
	}

	/**
	 * Cancelling the timer stops further ProgressUpdater ticks; the loader reference is dropped,
	 * but the loader itself is not stopped here.
	 */
	@Override
	protected void onDestroy(){
		super.onDestroy();
		logLoader = null;
		timer.cancel();
		System.gc();
		finish();
	}
	
    /**
     * Runs on first start and on every return to the activity, so each resume cancels the old
     * timer, rebinds the four buttons and restarts the load with the current column indexes.
     */
    @SuppressLint("ClickableViewAccessibility")
	public synchronized void onResume(){

        super.onResume();
        if (timer != null) timer.cancel();
        
		ImageButton x_axis_picker = (ImageButton)findViewById(R.id.button_xaxis); 
		x_axis_picker.setOnClickListener(v -> onXAxisClick(v));
		
		ImageButton y_axis_picker = (ImageButton)findViewById(R.id.button_yaxis); 
		y_axis_picker.setOnClickListener(v -> onYAxisClick(v));
		
		ImageButton cell_picker = (ImageButton)findViewById(R.id.button_cell); 
		cell_picker.setOnClickListener(v -> onCellClick(v));
		
		ImageButton setup = (ImageButton)findViewById(R.id.button_set); 
		setup.setOnClickListener(v -> onSetupClick(v));
        
        loadingLayout.setVisibility(View.VISIBLE);
        
        
        timer = new Timer(); 
        timer.scheduleAtFixedRate(new ProgressUpdater(), new Date(), 100);
        logLoader = new LogTableLoader();
        logLoader.start(TunerView_LogTable.this, columnOneIndex, columnTwoIndex, columnThreeIndex);
        loadingLayout.setVisibility(View.VISIBLE);
        hideSystemUi();
		
	}
    
	
}
