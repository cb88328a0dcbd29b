/*
 * Runs the log screens end to end on a Robolectric head unit. Each test writes CSV files into the
 * app's log folder, opens them from the main activity's drawer and follows each started Intent by
 * hand, because Robolectric records started activities instead of launching them. Files are loaded
 * in the background, so load and waitForTable poll with sleeps and looper idling. They stop when
 * the list activity finishes or the table's loading view is gone. Chart series, table cells and
 * the static table filter are checked against the rows each file was written with; one test
 * instead records its own log from a paired fake car.
 */
package com.pellefen.tunerviewlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.pellefen.tunerviewlite.device.TuningDevice.Channel;
import com.pellefen.tunerviewlite.list.ListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

/** Drawer "Open Log": the file list, the chart, the table and sharing of a log in the format TunerView2 records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = HeadUnit.SCREEN)
public class OpenLogTest {
    /** TunerView2's header line for KTuner protocols (toggleCsvLogging). */
    static final String HEADER = "Timestamp,RPM,SPEED,GEAR,TPS,MAP,Turbo Pressure,Turbo Pressure Target,DIFP,DIFP Target,ECT,ECT2,IAT,IAT2,CamCommand,CamActual,CamEXCommand,CamEXActual,Knock Control,Knock Retard,O2,STFTB1,LTFTB1,STFTB2,LTFTB2,Ethanol,Ignition,Battery,TPS.CMD,EWG Duty,EWG Position,EWG Target,Steering Angle,LongAcc,LatAcc,Brake Pressure,Transmission Temperature,Latitude,Longitude,Altitude,Heading,Accuracy,Acc X,Acc Y,Acc Z";
    /** Its units line with speed km/h, temperature C and pressure kPa. */
    static final String UNITS = "sec,rpm,km/h,,%,kPa,kPa,kPa,kPa,kPa,C,C,C,C,deg,deg,deg,deg,,deg,AFR,%,%,%,%,%,deg,V,%,%,%,deg,deg,G,G,C,,,,,,,,,";
    /**
     * These are column positions in HEADER, where GEAR is 3. The column pickers and the filter
     * spinner are driven with the same numbers, so the tests rely on their items following header
     * order. They are not positions in the rows of FIRST and SECOND, where MAP is 4 and O2 is 5.
     */
    static final int TIME = 0, RPM = 1, SPEED = 2, TPS = 4, MAP = 5, O2 = 20;

    /** time, RPM, SPEED, TPS, MAP, O2 of each row; the last row is left out of the table. */
    static final float[][] FIRST = {
            {0.0f, 1000, 0, 0, 20, 14.7f},
            {0.1f, 2000, 10, 10, 40, 13.0f},
            {0.2f, 3000, 20, 50, 60, 12.5f},
            {0.3f, 6000, 31, 100, 120, 11.8f},
            {0.4f, 4000, 40, 30, 100, 12.0f},
            {0.5f, 9000, 50, 100, 500, 20.0f}};
    /**
     * A second log whose ranges differ from FIRST's, so any value left over from loading FIRST
     * would show up in its table.
     */
    static final float[][] SECOND = {
            {0.0f, 800, 5, 0, 10, 15.0f},
            {0.2f, 1800, 15, 20, 30, 14.0f},
            {0.4f, 2800, 25, 40, 50, 13.0f},
            {0.6f, 3800, 35, 60, 70, 12.0f}};

    File dir;

    @Before
    public void setUp() {
        // This is the folder the list activity shows; it is created before each test so writeLog
        // can write into it.
        dir = new File(Environment.getExternalStorageDirectory(), "TunerViewLite");
        dir.mkdirs();
        // The table filter is static and outlives an activity (and a test)
        TunerView_LogTable.tpsValue = 0;
        TunerView_LogTable.selectedIndex = 1;
        TunerView_LogTable.selectedValue = 0;
    }

    /** Writes a log as TunerView2 and PacketLogger do: version, protocol, header, units (if given), then the rows. */
    File writeLog(String name, boolean withUnits, float[][] rows) throws IOException {
        File file = new File(dir, name);
        try (FileWriter w = new FileWriter(file)) {
            // The second line names the protocol, which the chart shows as its description.
            w.append("TunerView for Android v1.6.6\n").append("KTunerFlashV2\n").append(HEADER).append("\n");
            if (withUnits) w.append(UNITS).append("\n");
            for (float[] r : rows) {
                // There is one field for each of the 45 HEADER names; columns a row does not set
                // read as 0.00.
                String[] cols = new String[45];
                java.util.Arrays.fill(cols, "0.00");
                // Locale.US keeps a decimal point whatever the default locale, because a decimal
                // comma would split the field in two; 0.1 is written as 0.100.
                cols[TIME] = String.format(Locale.US, "%1.3f", r[0]);
                // RPM, SPEED and TPS are written as whole numbers, so 2000 appears as 2000 and not
                // 2000.0.
                cols[RPM] = String.valueOf((int) r[1]);
                cols[SPEED] = String.valueOf((int) r[2]);
                cols[TPS] = String.valueOf((int) r[3]);
                cols[MAP] = String.format(Locale.US, "%1.2f", r[4]);
                cols[O2] = String.format(Locale.US, "%1.1f", r[5]);
                w.append(String.join(",", cols)).append("\n");
            }
        }
        return file;
    }

    /** Drawer "Open Log" of the running TunerView2: the list activity it starts. */
    static ActivityController<TunerView_OpenLog> openLogList(TunerView2 tv) {
        ListView drawer = tv.findViewById(R.id.left_drawer);
        // Position 2 of the drawer is Open Log; no item view is needed, so null is passed.
        drawer.performItemClick(null, 2, 2);
        Intent next = shadowOf(tv).getNextStartedActivity();
        assertEquals(TunerView_OpenLog.class.getName(), next.getComponent().getClassName());
        // The list activity is built from the very Intent the drawer sent, so whatever that Intent
        // carries reaches it.
        return Robolectric.buildActivity(TunerView_OpenLog.class, next).setup();
    }

    /** Picks the file of that name in the list. */
    static void pick(TunerView_OpenLog open, String name) {
        ListView list = open.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are matched by title, which is the file name.
            if (((ListItem) list.getAdapter().getItem(i)).getTitle().equals(name)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // A missing name fails the test instead of silently picking nothing.
        throw new AssertionError(name + " not listed");
    }

    /** Picks the file, presses Graph or Table in its dialog, waits for the loader and returns the screen it opens. */
    static Intent load(ActivityController<TunerView_OpenLog> open, String name, int button) throws InterruptedException {
        pick(open.get(), name);
        // The latest dialog is the one pick has just opened for that file.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // Up to 400 rounds of 25 ms, about ten seconds, let the background loader run and the main
        // looper deliver its result; the list activity finishing marks the end.
        for (int i = 0; i < 400 && !open.get().isFinishing(); i++) {
            Thread.sleep(25);
            HeadUnit.idle(100);
        }
        assertTrue("the loader finished", open.get().isFinishing());
        // The started Intent is read before the list activity is destroyed.
        Intent next = shadowOf(open.get()).getNextStartedActivity();
        open.destroy();
        return next;
    }

    static List<ILineDataSet> chartSets(TunerView_LogViewer viewer) {
        return ((LineChart) viewer.findViewById(R.id.graph1)).getData().getDataSets();
    }

    static void assertSeries(ILineDataSet set, String label, float[][] rows, int column) {
        assertEquals(label, set.getLabel());
        // There is one entry per row, with x the time and y the value in the given row column, so
        // all six rows of FIRST are charted, the last one included.
        assertEquals(rows.length, set.getEntryCount());
        for (int i = 0; i < rows.length; i++) {
            Entry e = set.getEntryForIndex(i);
            assertEquals(rows[i][0], e.getX(), 1e-4);
            assertEquals(rows[i][column], e.getY(), 1e-3);
        }
    }

    static TunerView_LogTable waitForTable(TunerView_LogTable table) throws InterruptedException {
        View loading = table.findViewById(R.id.loading);
        // The table loads in the background after setup and hides its loading view when it is
        // done; the same ten-second bound as load applies.
        for (int i = 0; i < 400 && loading.getVisibility() != View.GONE; i++) {
            Thread.sleep(25);
            HeadUnit.idle(100);
        }
        assertEquals("the table loader finished", View.GONE, loading.getVisibility());
        return table;
    }

    static String cell(TunerView_LogTable table, int row, int column) {
        // Each cell has a resource id named cell_<row>_<column>; row 0 holds the X edges and
        // column 0 the Y edges.
        int id = table.getResources().getIdentifier("cell_" + row + "_" + column, "id", table.getPackageName());
        // The cell's value field is read by reflection rather than its displayed text.
        return ReflectionHelpers.getField(table.findViewById(id), "value");
    }

    /** Cells that hold a value, as "row_column=value", labels left out. */
    static String filledCells(TunerView_LogTable table) {
        StringBuilder sb = new StringBuilder();
        // Rows 1 to 20 and columns 1 to 11 form the body of the grid. The result lists filled
        // cells row by row, left to right.
        for (int row = 1; row <= 20; row++) {
            for (int column = 1; column <= 11; column++) {
                String v = cell(table, row, column);
                if (v.length() > 0) sb.append(sb.length() > 0 ? " " : "").append(row).append('_').append(column).append('=').append(v);
            }
        }
        return sb.toString();
    }

    @Test
    public void listShowsLogsRefusesShortOneAndOffersGraphTableShare() throws Exception {
        File log = writeLog("TunerView_01-02-2026_1200.csv", true, FIRST);
        // This second file stops after the protocol line, so it has no header and no rows.
        try (FileWriter w = new FileWriter(new File(dir, "TunerView_01-02-2026_1300.csv"))) {
            w.append("TunerView for Android v1.6.6\nKTunerFlashV2\n");
        }
        TunerView_OpenLog open = openLogList(HeadUnit.start().get()).get();

        ListView list = open.getListView();
        // The short file is listed too; it is refused only when picked.
        assertEquals(2, list.getAdapter().getCount());
        ListItem first = (ListItem) list.getAdapter().getItem(0);
        assertEquals("TunerView_01-02-2026_1200.csv", first.getTitle());
        // The detail gives the size in bytes of the file as written.
        assertEquals("File Size: " + log.length(), first.getDetail());

        pick(open, "TunerView_01-02-2026_1300.csv");
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Not enough Data in the log file!", shadowOf(refused).getMessage().toString());

        // A file with rows opens a dialog offering Graph, Table and Share.
        pick(open, "TunerView_01-02-2026_1200.csv");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.graphviewbutton));
        assertNotNull(dialog.findViewById(R.id.tablebutton));
        assertNotNull(dialog.findViewById(R.id.sharebutton));
    }

    @Test
    public void shareSendsTheLogFile() throws Exception {
        File log = writeLog("TunerView_01-02-2026_1200.csv", true, FIRST);
        TunerView_OpenLog open = openLogList(HeadUnit.start().get()).get();
        pick(open, log.getName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Share starts a chooser around an ACTION_SEND whose stream is the file's Uri, and
        // dismisses the dialog.
        dialog.findViewById(R.id.sharebutton).performClick();

        Intent chooser = shadowOf(open).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/html", send.getType());
        assertEquals(Uri.fromFile(log), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void graphDrawsTwoColumnsAndTheButtonsPickOthers() throws Exception {
        writeLog("TunerView_01-02-2026_1200.csv", true, FIRST);
        ActivityController<TunerView_OpenLog> open = openLogList(HeadUnit.start().get());
        Intent next = load(open, "TunerView_01-02-2026_1200.csv", R.id.graphviewbutton);
        assertEquals(TunerView_LogViewer.class.getName(), next.getComponent().getClassName());
        TunerView_LogViewer viewer = Robolectric.buildActivity(TunerView_LogViewer.class, next).setup().get();

        assertEquals(View.GONE, viewer.findViewById(R.id.loading).getVisibility());
        List<ILineDataSet> sets = chartSets(viewer);
        // By default the two series are RPM and SPEED, each labelled with its header name followed
        // by the unit from the units line.
        assertSeries(sets.get(0), "RPM rpm", FIRST, 1);
        assertSeries(sets.get(1), "SPEED km/h", FIRST, 2);
        // The description comes from the file's protocol line.
        assertEquals("KTunerFlashV2 protocol", ((LineChart) viewer.findViewById(R.id.graph1)).getDescription().getText());

        // Each line button opens a list of columns; picking MAP and then O2 by header position
        // replaces the two series.
        viewer.findViewById(R.id.button_line1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(MAP);
        viewer.findViewById(R.id.button_line2).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(O2);
        sets = chartSets(viewer);
        // In FIRST's own layout, row column 4 is MAP and 5 is O2.
        assertSeries(sets.get(0), "MAP kPa", FIRST, 4);
        assertSeries(sets.get(1), "O2 AFR", FIRST, 5);
    }

    @Test
    public void tableBinsRowsByTheChosenColumnsAndFilter() throws Exception {
        writeLog("TunerView_01-02-2026_1200.csv", true, FIRST);
        ActivityController<TunerView_OpenLog> open = openLogList(HeadUnit.start().get());
        Intent next = load(open, "TunerView_01-02-2026_1200.csv", R.id.tablebutton);
        assertEquals(TunerView_LogTable.class.getName(), next.getComponent().getClassName());
        TunerView_LogTable table = waitForTable(Robolectric.buildActivity(TunerView_LogTable.class, next).setup().get());

        // X = RPM 1000..6000 in 11 edges, Y = MAP 20..115 in 20 edges, cell = O2; the last row is not used
        assertEquals("X: RPM rpm / Y: MAP kPa / Cell: O2 AFR", ((TextView) table.findViewById(R.id.axistext)).getText().toString());
        // Edges run from the smallest to the largest value of the rows used. RPM from 1000 to 6000
        // gives steps of 5000 / 10 = 500, so the edges are 1000.0, 1500.0 up to 6000.0; the 9000
        // in the unused last row plays no part.
        assertEquals("1000.0", cell(table, 0, 1));
        assertEquals("1500.0", cell(table, 0, 2));
        assertEquals("6000.0", cell(table, 0, 11));
        // MAP from 20 to 120 over 20 steps of 5 gives Y edges 20, 25 up to 115, so 120 has no edge
        // of its own.
        assertEquals("20", cell(table, 1, 0));
        assertEquals("115", cell(table, 20, 0));
        // The expected cells fit each row landing at its nearest X and Y edge. For example, 4000
        // rpm is the seventh X edge and MAP 100 the seventeenth Y edge, so 17_7 holds 12.0. MAP
        // 120 is nearest 115, the last edge, which puts the 6000 rpm row in row 20.
        assertEquals("1_1=14.7 5_3=13.0 9_5=12.5 17_7=12.0 20_11=11.8", filledCells(table));

        // Cell column picked with its button: SPEED 0..40 in place of O2
        table.findViewById(R.id.button_cell).performClick();
        // SPEED is picked by its header position; the table is rebuilt in the background, hence
        // the wait.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(SPEED);
        waitForTable(table);
        assertEquals("X: RPM rpm / Y: MAP kPa / Cell: SPEED km/h", ((TextView) table.findViewById(R.id.axistext)).getText().toString());
        // The same cells as before now hold each row's speed.
        assertEquals("1_1=0.0 5_3=10.0 9_5=20.0 17_7=40.0 20_11=31.0", filledCells(table));

        // Setup: an empty TPS is refused and the dialog stays; TPS at least 50 and MAP at least 100 leaves the row of 6000 rpm
        table.findViewById(R.id.button_set).performClick();
        Dialog setup = ShadowDialog.getLatestDialog();
        ((EditText) setup.findViewById(R.id.tps_value)).setText("");
        // An empty TPS threshold is not accepted, so OK leaves the dialog showing.
        setup.findViewById(R.id.okbutton).performClick();
        assertTrue(setup.isShowing());
        ((EditText) setup.findViewById(R.id.tps_value)).setText("50");
        ((Spinner) setup.findViewById(R.id.selector)).setSelection(MAP);
        ((EditText) setup.findViewById(R.id.selected_value)).setText("100");
        // OK with valid input closes the setup and reloads the table with the new filter.
        setup.findViewById(R.id.okbutton).performClick();
        waitForTable(table);
        // Only the 6000 rpm row passes, with TPS 100 and MAP 120; the 3000 rpm row fails on MAP 60
        // and the 4000 rpm row on TPS 30.
        assertEquals("20_11=31.0", filledCells(table));

        // X picked with its button: SPEED 0..40 gives edges 0.0, 4.0 .. 40.0
        table.findViewById(R.id.button_xaxis).performClick();
        // The filter set above stays in force for this reload.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(SPEED);
        waitForTable(table);
        assertEquals("0.0", cell(table, 0, 1));
        assertEquals("40.0", cell(table, 0, 11));
        // Speed 31 is nearest the edge 32.0, the ninth, so the one row that passes moves to column
        // 9, while its MAP keeps it in row 20.
        assertEquals("20_9=31.0", filledCells(table));
    }

    @Test
    public void aSecondLogShowsItsOwnData() throws Exception {
        writeLog("TunerView_01-02-2026_1200.csv", true, FIRST);
        writeLog("TunerView_01-03-2026_0900.csv", true, SECOND);
        TunerView2 tv = HeadUnit.start().get();
        Intent next = load(openLogList(tv), "TunerView_01-02-2026_1200.csv", R.id.graphviewbutton);
        // The chart is taken through its whole lifecycle first, so anything it leaves in static
        // state is in place when the second log loads.
        Robolectric.buildActivity(TunerView_LogViewer.class, next).setup().pause().stop().destroy();

        next = load(openLogList(tv), "TunerView_01-03-2026_0900.csv", R.id.tablebutton);
        TunerView_LogTable table = waitForTable(Robolectric.buildActivity(TunerView_LogTable.class, next).setup().get());
        // SECOND without its last row spans RPM 800 to 2800, which gives X steps of 200.
        assertEquals("800.0", cell(table, 0, 1));
        assertEquals("2800.0", cell(table, 0, 11));
        // MAP 10 to 50 gives Y steps of 2. MAP 30 lands on edge 30 in row 11 and 1800 rpm in
        // column 6, while MAP 50 is nearest 48, the last edge, in row 20. Any of FIRST's values
        // here would mean data left over from the first load.
        assertEquals("1_1=15.0 11_6=14.0 20_11=13.0", filledCells(table));
    }

    @Test
    public void loaderReadsALogWithoutUnitsAndSurvivesAShortFile() throws Exception {
        // Without the units line the fourth line is the first row, and labels carry no unit
        File noUnits = writeLog("nounits.csv", false, FIRST);
        ActivityController<TunerView_OpenLog> open = openLogList(HeadUnit.start().get());
        Intent next = load(open, noUnits.getName(), R.id.graphviewbutton);
        TunerView_LogViewer viewer = Robolectric.buildActivity(TunerView_LogViewer.class, next).setup().get();
        // Without the units line the label is just the name, and the full row count shows the
        // first row was read as data.
        assertSeries(chartSets(viewer).get(0), "RPM", FIRST, 1);
        assertSeries(chartSets(viewer).get(1), "SPEED", FIRST, 2);

        // A file that ends after the protocol line: the loader still opens the chart, which says so and closes
        File shortLog = new File(dir, "short.csv");
        try (FileWriter w = new FileWriter(shortLog)) {
            w.append("TunerView for Android v1.6.6\nOBD2\n");
        }
        // The activity is built without an Intent, because the loader is called directly here.
        open = Robolectric.buildActivity(TunerView_OpenLog.class).setup();
        // This static mode is read by the loader; "logview" makes it open TunerView_LogViewer, as
        // checked below.
        TunerView_OpenLog.viewMode = "logview";
        new LogFileLoader().load(shortLog, open.get());
        for (int i = 0; i < 400 && !open.get().isFinishing(); i++) {
            Thread.sleep(25);
            HeadUnit.idle(100);
        }
        next = shadowOf(open.get()).getNextStartedActivity();
        assertEquals(TunerView_LogViewer.class.getName(), next.getComponent().getClassName());
        // Only create() is run, because the viewer finds nothing to chart, shows a toast and
        // finishes during creation.
        viewer = Robolectric.buildActivity(TunerView_LogViewer.class, next).create().get();
        assertTrue(viewer.isFinishing());
        assertEquals("Something wrong in the log file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLogRecordedByTheAppOpensAsChart() throws Exception {
        Car car = Car.pair();
        try {
            ActivityController<TunerView2> app = car.start();
            car.connect(app, false);
            ListView drawer = app.get().findViewById(R.id.left_drawer);
            // Drawer position 3 starts the CSV recording that the RPM values below are logged
            // into.
            drawer.performItemClick(null, 3, 3);
            // Four RPM steps are set, the last being 4000, which the chart's final entry must
            // show.
            for (int rpm = 1000; rpm <= 4000; rpm += 1000) {
                car.set(Channel.RPM, rpm);
            }
            // Open Log stops the recording and the link first
            ActivityController<TunerView_OpenLog> open = openLogList(app.get());
            assertFalse(GaugeSettings.csvRecording);
            assertFalse(TunerView2.isConnected);
            // The recording left exactly one file, named with two, two and four digits, then four
            // more.
            assertEquals(1, open.get().getListView().getAdapter().getCount());
            String name = ((ListItem) open.get().getListView().getAdapter().getItem(0)).getTitle();
            assertTrue(name, name.matches("TunerView_\\d\\d-\\d\\d-\\d{4}_\\d{4}\\.csv"));

            Intent next = load(open, name, R.id.graphviewbutton);
            TunerView_LogViewer viewer = Robolectric.buildActivity(TunerView_LogViewer.class, next).setup().get();
            ILineDataSet rpm = chartSets(viewer).get(0);
            assertEquals("RPM rpm", rpm.getLabel());
            // LogData.rows holds the rows the loader read, and the chart must plot every one of
            // them.
            assertEquals(LogData.rows.size(), rpm.getEntryCount());
            assertEquals(4000, rpm.getEntryForIndex(rpm.getEntryCount() - 1).getY(), 0);
            // Recorded timestamps never go backwards from one row to the next.
            for (int i = 1; i < rpm.getEntryCount(); i++) {
                assertTrue(rpm.getEntryForIndex(i).getX() >= rpm.getEntryForIndex(i - 1).getX());
            }
        } finally {
            // car.leave runs even when an assertion above fails.
            car.leave();
        }
    }
}
