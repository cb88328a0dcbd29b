/*
 * Builds a two-dimensional table from the loaded log. Each row's X and Y values pick the nearest
 * of 11 column splits and 20 row splits, and the matching grid cell shows that row's chosen value.
 * start looks up the label views and queues updateTask on a worker thread. updateTask clears the
 * grid, finds each channel's minimum and maximum, sets the axis labels and bins the filtered rows.
 * Then, on the UI thread, it redraws the grid and hides the loading screen. Progress is published
 * through TunerView_LogTable.stage, processedRows and totalRows.
 */
package com.pellefen.tunerviewlite;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pellefen.tunerviewlite.layouts.gauges.LogTableView;

import java.util.Locale;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class LogTableLoader {
	Activity activity;
	private LogTableView[] cellViews;
    private int xIndex;
    private int yIndex;
    private int valueIndex;
    private LogTableView[] rowLabelViews;
    /**
     * Because this field is static, the array is shared by every instance and replaced on each
     * start call.
     */
    private static LogTableView[] columnLabelViews;


    /**
     * Grid views are found by resource names of the form cell_<row>_<column>. Row 0 holds the X
     * labels and column 0 holds the Y labels.
     */
    void start(Activity activity, int xIndex, int yIndex, int valueIndex){
    	cellViews = null;
        this.xIndex = xIndex;
        this.yIndex = yIndex;
        this.valueIndex = valueIndex;
        this.activity = activity;
		TunerView_LogTable.processedRows = 0;
		TunerView_LogTable.stage = 0;

		// These are the eleven X labels, cell_0_1 through cell_0_11.
		columnLabelViews = new LogTableView[11];
        for (int i = 0; i < columnLabelViews.length; i++) {
            String cellId = "cell_0_" + (i + 1);
            final int resID = activity.getResources().getIdentifier(cellId, "id", "com.pellefen.tunerviewlite");
            columnLabelViews[i] = activity.findViewById(resID);
        }

        // These are the twenty Y labels, cell_1_0 through cell_20_0.
        rowLabelViews = new LogTableView[20];
        for (int i = 0; i < rowLabelViews.length; i++) {
            String cellId = "cell_" + (i + 1) + "_0";
            final int resID = activity.getResources().getIdentifier(cellId, "id", "com.pellefen.tunerviewlite");
            rowLabelViews[i] = activity.findViewById(resID);
        }
		ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 8, 1000, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<>());
		executor.execute(updateTask);
    }

    private Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            // Clearing happens before any new value is set, so cells that no row reaches this run
            // end up blank instead of keeping old values.
            clearCells();
            activity.runOnUiThread(() -> {
                TextView axisText = activity.findViewById(R.id.axistext);
                String text;
                // With units, each name is followed by the unit from the same column of the units
                // line.
                if (LogData.hasUnits) {
                    text = "X: " + LogData.columnNames[xIndex] + " " + LogData.units[xIndex] +
                            " / Y: " + LogData.columnNames[yIndex] + " " + LogData.units[yIndex] +
                            " / Cell: " + LogData.columnNames[valueIndex] + " " + LogData.units[valueIndex];
                }
                else {
                    text = "X: " + LogData.columnNames[xIndex] +
                            " / Y: " + LogData.columnNames[yIndex] +
                            " / Cell: " + LogData.columnNames[valueIndex];
                }
                axisText.setText(text);
            });
            // Both this block and the final UI block are skipped when the first row's X field is
            // null. In that case the loading layout is never hidden.
            if (LogData.rows.get(0)[xIndex] != null) {
                String cellId;
                float xMax, xMin, yMax, yMin, compXAxis, compYAxis, valueMax, valueMin;
                // Ranges start from the first row and widen over every row counted by
                // LogData.latitudes.size(), before any filter, so the value range includes rows
                // that are never plotted. Every field used must parse as a float. A
                // NumberFormatException is not caught here and ends the task.
                xMin = Float.parseFloat(LogData.rows.get(0)[xIndex]);
                xMax = Float.parseFloat(LogData.rows.get(0)[xIndex]);
                yMin = Float.parseFloat(LogData.rows.get(0)[yIndex]);
                yMax = Float.parseFloat(LogData.rows.get(0)[yIndex]);
                valueMin = Float.parseFloat(LogData.rows.get(0)[valueIndex]);
                valueMax = Float.parseFloat(LogData.rows.get(0)[valueIndex]);
				TunerView_LogTable.totalRows = LogData.latitudes.size();
                TunerView_LogTable.stage = 0;
                for (int i = 0; i < LogData.latitudes.size(); i++) {
					TunerView_LogTable.processedRows = i;
                    if (Float.parseFloat(LogData.rows.get(i)[xIndex]) < xMin) {
                        xMin = Float.parseFloat(LogData.rows.get(i)[xIndex]);
                    }
                    if (Float.parseFloat(LogData.rows.get(i)[xIndex]) > xMax) {
                        xMax = Float.parseFloat(LogData.rows.get(i)[xIndex]);
                    }
                    if (Float.parseFloat(LogData.rows.get(i)[yIndex]) < yMin) {
                        yMin = Float.parseFloat(LogData.rows.get(i)[yIndex]);
                    }
                    if (Float.parseFloat(LogData.rows.get(i)[yIndex]) > yMax) {
                        yMax = Float.parseFloat(LogData.rows.get(i)[yIndex]);
                    }
                    if (Float.parseFloat(LogData.rows.get(i)[valueIndex]) < valueMin) {
                        valueMin = Float.parseFloat(LogData.rows.get(i)[valueIndex]);
                    }
                    if (Float.parseFloat(LogData.rows.get(i)[valueIndex]) > valueMax) {
                        valueMax = Float.parseFloat(LogData.rows.get(i)[valueIndex]);
                    }
                }

                Float[] columnSplit = new Float[11];
                // The eleven X splits run from xMin to xMax inclusive in ten equal steps. For xMin
                // 1000 and xMax 7000 the step is 600, giving 1000, 1600, and so on up to 7000.
                final float columnStep = (xMax - xMin) / 10;
                for (int steps = 0; steps < 11; steps++) {
                    final int index = steps;
                    columnLabelViews[steps].setValue(String.format(Locale.US, "%1.1f", xMin + (columnStep * index)));
                    columnSplit[steps] = xMin + (columnStep * index);
                }
                Float[] rowSplit = new Float[20];
                // The twenty Y splits use a twentieth of the range, so the last split is one step
                // below yMax. For yMin 20 and yMax 220 the step is 10 and the splits run 20, 30,
                // and so on up to 210. In the label, the int cast applies to yMin alone before the
                // step is added.
                final float rowStep = (yMax - yMin) / 20;
                for (int steps = 0; steps < 20; steps++) {
                    final int index = steps;
                    rowLabelViews[steps].setValue(String.format(Locale.US, "%1.0f", (int) yMin + (rowStep * index)));
                    rowSplit[steps] = yMin + (rowStep * index);
                }

                // There is one slot per row, and several slots may point to the same cell view.
                // The last row binned to a cell sets the value it shows.
                cellViews = new LogTableView[LogData.latitudes.size()];
				TunerView_LogTable.processedRows = 0;
				TunerView_LogTable.stage = 1;
                for (int i = 0; i < LogData.latitudes.size(); i++) {
					TunerView_LogTable.totalRows = LogData.latitudes.size();
                    TunerView_LogTable.processedRows = i;
                    // Rows are plotted only when TPS is at least tpsValue and the selected channel
                    // is at least selectedValue; the TPS column may hold decimals.
                    if (Float.parseFloat(LogData.rows.get(i)[LogData.tpsIndex]) >= TunerView_LogTable.tpsValue) {
                        if (Float.parseFloat(LogData.rows.get(i)[TunerView_LogTable.selectedIndex])
                                >= TunerView_LogTable.selectedValue) {
                            compXAxis = Float.parseFloat(LogData.rows.get(i)[xIndex]);
                            // This is a nearest-split search. tmp starts at the distance to split
                            // 0, and only a strictly smaller distance moves the choice to split k,
                            // recorded as k+1, so ties go to the lower split. For x 1350 with
                            // splits 1000 and 1600, the distances are 350 and 250, so split 1 wins
                            // and the column is 2.
                            float tmp = Math.abs(columnSplit[0] - compXAxis);
                            int closestColumnIndex = 0;
                            for (int steps = 0; steps < 11; steps++) {
                                final int index = steps;
                                if (Math.abs(columnSplit[index] - compXAxis) < tmp) {
                                    tmp = Math.abs(columnSplit[index] - compXAxis);
                                    closestColumnIndex = index + 1;
                                }
                            }
                            compYAxis = Float.parseFloat(LogData.rows.get(i)[yIndex]);
                            tmp = Math.abs(rowSplit[0] - compYAxis);
                            int closestRowIndex = 0;
                            for (int steps = 0; steps < 20; steps++) {
                                final int index = steps;
                                if (Math.abs(rowSplit[index] - compYAxis) < tmp) {
                                    tmp = Math.abs(rowSplit[index] - compYAxis);
                                    closestRowIndex = index + 1;
                                }
                            }
                            float realValue = Float.parseFloat(LogData.rows.get(i)[valueIndex]);
                            // Zero means split 0 stayed nearest. Mapping it to 1 keeps every
                            // nearest split k on grid index k+1, which gives columns 1 to 11 and
                            // rows 1 to 20.
                            if (closestColumnIndex == 0) {
                                closestColumnIndex = 1;
                            }
                            if (closestRowIndex == 0) {
                                closestRowIndex = 1;
                            }
                            cellId = "cell_" + (closestRowIndex - 0) + "_" + (closestColumnIndex - 0);
                            final int resID2 = activity.getResources().getIdentifier(cellId, "id", "com.pellefen.tunerviewlite");
                            cellViews[i] = activity.findViewById(resID2);
                            cellViews[i].setValue(String.valueOf(realValue));
                            // Each plotted cell gets the full value range over all rows as its
                            // bounds.
                            cellViews[i].setProgressMin(valueMin);
                            cellViews[i].setProgressMax(valueMax);
                        }
                    }
                }
            }
            // Redraws run on the UI thread after binning ends. Null slots are rows that the TPS or
            // selected-channel test left out.
            activity.runOnUiThread(() -> {
                if (LogData.rows.get(0)[xIndex] != null) {
                    for (int i = 0; i < columnLabelViews.length; i++) {
                        columnLabelViews[i].invalidate();
                    }
                    for (int i = 0; i < rowLabelViews.length; i++) {
                        rowLabelViews[i].invalidate();
                    }
                    for (int i = 0; i < LogData.latitudes.size(); i++) {
                        if (cellViews[i] != null) {
                            cellViews[i].invalidate();
                        }
                    }
                    // TunerView_LogTable.loadingLayout and timer must already be set when this
                    // runs, since both are dereferenced without a check.
                    TunerView_LogTable.loadingLayout.setVisibility(View.GONE);
                    TunerView_LogTable.timer.cancel();
                    hideSystemUi();
                }
            });
        }
    };

    private void clearCells() {
        // This walks all 12 by 21 ids, cell_0_0 through cell_20_11, labels included. Each id must
        // exist in the layout, or findViewById returns null and setValue throws.
        for (int column = 0; column < 12; column++) {
            for (int row = 0; row < 21; row++) {
                String cellId = "cell_" + row + "_" + column;
                final int resID = activity.getResources().getIdentifier(cellId, "id", "com.pellefen.tunerviewlite");
                LogTableView view = activity.findViewById(resID);
				view.setValue("");
				activity.runOnUiThread(view::invalidate);
            }
        }
    }

    /**
     * Sticky immersive full screen hides the status and navigation bars while laying content out
     * as if they were absent. It is called from the UI-thread block because it changes the
     * window's views.
     */
    private void hideSystemUi() {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
