/*
 * Robolectric tests that drive six layouts through the real TunerView2 activity, checking live
 * values, alarm colours, gauge kinds and colours kept over a restart. Each test pairs a car helper
 * first, starts the activity through HeadUnit, picks a layout through the drawer's "Switch Layout"
 * row and that dialog's button, then reads private gauge fields by reflection. startConnected
 * writes the auto-connect preferences before starting, and restart destroys the activity and
 * clears TunerView2.isConnected before starting again, so settings must come back from storage.
 * Gauges are passed as Suppliers so each check re-reads the static field rather than keeping a
 * view from before the restart.
 */
package com.pellefen.tunerviewlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pellefen.tunerviewlite.device.TuningDevice.Channel;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeConfigurator;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeConfigurator3;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeDialogs;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeLayoutManager;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeSettings5;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeSettingsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.function.Supplier;

/**
 * The layouts q8, tg, vb, av, em and gtr3 from the app's start: picked from the drawer,
 * live values from the device stand-in, the long-press gauge editor, the "Set Colors" dialog, and
 * what each shows after a restart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = HeadUnit.SCREEN)
public class LayoutsThreeTest {
    /**
     * Paired fresh before every test and released after it; live values reach the app through
     * car.set.
     */
    private Car car;
    /**
     * Null until a test starts the activity; restart replaces it with the new controller.
     */
    private ActivityController<TunerView2> app;

    @Before
    public void pair() {
        car = Car.pair();
    }

    @After
    public void leave() {
        // The activity is torn down before the car is released; the null check covers a test that
        // failed before starting it.
        if (app != null) app.pause().stop().destroy();
        car.leave();
    }

    /** Starts the app set to connect to the car by itself (auto connect), so a restart reconnects too. */
    private void startConnected() {
        // Written with commit() before HeadUnit.start so the activity sees auto connect on when it
        // starts; the delay and timeout are stored as strings.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("bt_connect", true).putString("device_address", Car.ADDRESS)
                .putString("autoconnect_delay", "200").putString("autoconnect_timeout", "100").commit();
        app = HeadUnit.start();
        car.plugIn();
    }

    private void restart(boolean connected) {
        app.pause().stop().destroy();
        // The static flag outlives the destroyed activity, so it is cleared or the next start
        // would begin as if still connected.
        TunerView2.isConnected = false;
        if (connected) {
            startConnected();
        } else {
            // Without auto connect the new activity stays disconnected, which the colour tests
            // use.
            app = HeadUnit.start();
        }
    }

    private void clickDrawer(int row) {
        ListView drawer = app.get().findViewById(R.id.left_drawer);
        // A null view and an id equal to the position are enough to run the drawer's item listener
        // without a touch.
        drawer.performItemClick(null, row, row);
    }

    /** Drawer "Switch Layout", then the layout's button. */
    private void pick(int button) {
        clickDrawer(5);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        HeadUnit.idle(100);
    }

    private static <T> T field(Object view, String name) {
        // T is inferred at the call site, so a field of another type fails there with
        // ClassCastException.
        return ReflectionHelpers.getField(view, name);
    }

    /** A tap on the gauge slides the drawer open (its animation is stepped here); it is closed again. */
    private static void assertTapOpensDrawer(View gauge) {
        gauge.performClick();
        // Each pass idles 20 and steps the slide with computeScroll; 50 passes give about 1000 of
        // idle before the assertion gives up.
        for (int i = 0; i < 50 && !TunerView2.drawerLayout.isDrawerOpen(Gravity.START); i++) {
            HeadUnit.idle(20);
            TunerView2.drawerLayout.computeScroll();
        }
        assertTrue(TunerView2.drawerLayout.isDrawerOpen(Gravity.START));
        // Closed without animation so the next step starts from a closed drawer.
        TunerView2.drawerLayout.closeDrawer(Gravity.START, false);
    }

    /** The button opens the AmbilWarna picker; a touch at the bottom of its square is black; OK. */
    private static void pickBlack(Dialog from, int button) {
        from.findViewById(button).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // The picker is never laid out, so the square is measured 200 by 200 to give its touch
        // handling a size; (0, 200) is then its bottom-left corner.
        square.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        // Down and up share one timestamp; only the position is needed.
        long t = SystemClock.uptimeMillis();
        square.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 200, 0));
        square.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 200, 0));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HeadUnit.idle(0);
    }

    /** Long press: parameter RPM, high limit 2500, low limit left empty, high colour black, OK. */
    private static void editToRpmAlarm(View zone) {
        zone.performLongClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        editor.findViewById(R.id.selectparameter).performClick();
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // The row is looked up by name so the test follows the list's order; a missing name gives
        // -1.
        int i = Arrays.asList(GaugeSettings.channelNames).indexOf("RPM");
        list.performItemClick(null, i, i);
        ((EditText) editor.findViewById(R.id.highlimit)).setText("2500");
        ((EditText) editor.findViewById(R.id.lowlimit)).setText("");
        pickBlack(editor, R.id.bhighcolor);
        editor.findViewById(R.id.okbutton).performClick();
        // The emptied low limit makes the editor substitute 0.0 and say so, which shows OK took
        // that path.
        assertEquals("Low Limit value can't be empty. Changed it to 0.0", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Picks the layout with the car connected, checks a gauge showing RPM, the tap, then edits
     * another gauge to RPM past a 2500 limit: it shows 3000 in the black alarm colour at once and,
     * with the limits and colour stored, again after a restart.
     */
    private void pickFeedAndEdit(int button, Supplier<Object> rpmGauge, String value, String unit,
            Supplier<View> zone, Supplier<Object> edited, String editedValue, String editedColor) {
        // The gauge read for RPM and the one edited may be different views, as for q8, or the same
        // view, as for av.
        startConnected();
        pick(button);
        car.set(Channel.RPM, 3000);
        // Field names come in as arguments because each gauge class names its value and unit
        // fields differently.
        assertEquals("3000", field(rpmGauge.get(), value));
        assertEquals("rpm", field(rpmGauge.get(), unit));
        assertTapOpensDrawer(zone.get());
        editToRpmAlarm(zone.get());
        // 3000 is already above the 2500 limit just set, so the alarm colour shows without a new
        // value.
        assertEquals("3000", field(edited.get(), editedValue));
        assertEquals(Color.BLACK, (int) field(edited.get(), editedColor));
        // After the restart 3100, also above 2500, must again show black, so limit, parameter and
        // colour were restored.
        restart(true);
        car.set(Channel.RPM, 3100);
        assertEquals("3100", field(edited.get(), editedValue));
        assertEquals(Color.BLACK, (int) field(edited.get(), editedColor));
    }

    @Test
    public void q8QuarterGaugeShowsLiveRpmAndItsEdit() {
        pickFeedAndEdit(R.id.bq8, () -> GaugeSettingsManager.gauge01, "value", "unit",
                () -> GaugeSettingsManager.gauge02, () -> GaugeSettingsManager.gauge02, "value", "progressColor");
    }

    @Test
    public void tgRingShowsLiveRpmAndItsEdit() {
        pickFeedAndEdit(R.id.btg, () -> GaugeDialogs.gauge04Bar, "value", "unit",
                () -> GaugeDialogs.gauge01Bar, () -> GaugeDialogs.gauge01Bar, "value", "progressColor");
    }

    @Test
    public void vbBarShowsLiveRpmAndItsEdit() {
        pickFeedAndEdit(R.id.bvb, () -> GaugeConfigurator3.gauge1, "value", "unit",
                () -> GaugeConfigurator3.gauge2, () -> GaugeConfigurator3.gauge2, "value", "progressColor");
        // vb's fourth gauge is only checked here, after the restart inside pickFeedAndEdit.
        assertTrue(((String) field(GaugeConfigurator3.gauge4, "unit")).endsWith("(ECT)"));
    }

    @Test
    public void avZoneShowsLiveRpmAndItsEdit() {
        // av has one gauge view with two readouts: First carries the RPM and Second the
        // bottom-left zone that is edited, coloured by progressColorB.
        pickFeedAndEdit(R.id.bav, () -> GaugeSettings5.gauge, "valueFirst", "unitFirst",
                () -> app.get().findViewById(R.id.av_bottomleft), () -> GaugeSettings5.gauge, "valueSecond", "progressColorB");
    }

    /** An av side scale edited to RPM keeps its limits from one frame to the next. */
    @Test
    public void avSideScaleKeepsItsLimitsFrameAfterFrame() {
        startConnected();
        pick(R.id.bav);
        editToRpmAlarm(app.get().findViewById(R.id.av_bottomleft));
        View gauge = GaugeSettings5.gauge;
        // maxSecond after the edit; two draws in a row must leave it as it was.
        int max = field(gauge, "maxSecond");
        // The bitmap uses the gauge's laid-out size; a zero width or height would make
        // createBitmap throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(gauge.getWidth(), gauge.getHeight(), Bitmap.Config.ARGB_8888));
        gauge.draw(canvas);
        gauge.draw(canvas);
        assertEquals(max, (int) field(gauge, "maxSecond"));
    }

    @Test
    public void emBarShowsLiveRpmAndItsEdit() {
        // The tap and long press go to Gauge03Group while the values are read from gauge03Bar
        // inside it.
        pickFeedAndEdit(R.id.bem, () -> GaugeLayoutManager.gauge10Bar, "text", "textDesc",
                () -> app.get().findViewById(R.id.Gauge03Group), () -> GaugeLayoutManager.gauge03Bar, "text", "progressColor");
    }

    /** em's round first gauge is drawn the way its parameter asks: the G dial for Acceleration. */
    @Test
    public void emFirstGaugeTakesTheKindOfItsParameter() {
        startConnected();
        pick(R.id.bem);
        GaugeLayoutManager.gauge01Bar.performLongClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        editor.findViewById(R.id.selectparameter).performClick();
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        int i = Arrays.asList(GaugeSettings.channelNames).indexOf("Acceleration");
        list.performItemClick(null, i, i);
        editor.findViewById(R.id.okbutton).performClick();
        // Read right after OK, with no restart, so the kind changes as soon as the parameter does.
        assertEquals(2, (int) field(GaugeLayoutManager.gauge01Bar, "type"));
    }

    @Test
    public void gtr3BarShowsLiveRpm() {
        startConnected();
        pick(R.id.bgtr3);
        car.set(Channel.RPM, 3000);
        assertEquals("3000", field(GaugeConfigurator.gauge01Bar, "text"));
        assertEquals("rpm", field(GaugeConfigurator.gauge01Bar, "textDesc"));
        // The tap is tried on gauge12Bar, not on the gauge whose value was read.
        assertTapOpensDrawer(GaugeConfigurator.gauge12Bar);
    }

    /**
     * Drawer "Set Colors" opens the layout's colour dialog with its preview; the colour picked
     * black there is on the layout's gauge after OK and again after a restart.
     */
    private void setColorBlack(int button, int preview, int colorButton, Supplier<Object> gauge, String colorField) {
        // Started without auto connect: colours are checked with no live data.
        app = HeadUnit.start();
        pick(button);
        clickDrawer(4);
        Dialog colors = ShadowDialog.getLatestDialog();
        // isShown is true only when the preview and all its parents are visible, so the dialog
        // really shows this layout's preview.
        assertTrue(colors.findViewById(preview).isShown());
        pickBlack(colors, colorButton);
        colors.findViewById(R.id.okbutton).performClick();
        assertEquals(Color.BLACK, (int) field(gauge.get(), colorField));
        restart(false);
        // Read again through the Supplier after restart(false), with nothing set in between.
        assertEquals(Color.BLACK, (int) field(gauge.get(), colorField));
    }

    @Test
    public void q8TextColourIsSetAndKept() {
        setColorBlack(R.id.bq8, R.id.TempDetailed, R.id.textcolor, () -> GaugeSettingsManager.gauge05, "textColor");
    }

    @Test
    public void tgGaugeColourIsSetAndKept() {
        setColorBlack(R.id.btg, R.id.TempTGCircle, R.id.gaugecolor, () -> GaugeDialogs.gauge02Bar, "progressColor");
    }

    @Test
    public void vbGaugeColourIsSetAndKept() {
        setColorBlack(R.id.bvb, R.id.TempTGVert, R.id.gaugecolor, () -> GaugeConfigurator3.gauge3, "progressColor");
    }

    @Test
    public void avGaugeColourIsSetAndKept() {
        setColorBlack(R.id.bav, R.id.TempAventador, R.id.gaugecolor, () -> GaugeSettings5.gauge, "progressColorA");
    }

    @Test
    public void emGaugeColourIsSetAndKept() {
        setColorBlack(R.id.bem, R.id.TempHorizontal, R.id.gaugecolor, () -> GaugeLayoutManager.gauge05Bar, "progressColor");
    }

    @Test
    public void gtr3GaugeColourIsSetAndKept() {
        setColorBlack(R.id.bgtr3, R.id.TempHorizontal, R.id.gaugecolor, () -> GaugeConfigurator.gauge06Bar, "progressColor");
    }

    /** After each layout change while not connected, the start-up sweep moves that layout's gauges. */
    @Test
    public void sweepRunsOverEachLayoutsGauges() {
        app = HeadUnit.start();
        // Each row pairs a layout button with one gauge of that layout; the Supplier casts are
        // needed because the array holds Object.
        Object[][] layouts = {
                {R.id.bq8, (Supplier<Object>) () -> GaugeSettingsManager.gauge08},
                {R.id.btg, (Supplier<Object>) () -> GaugeDialogs.vert04Bar},
                {R.id.bvb, (Supplier<Object>) () -> GaugeConfigurator3.gauge8},
                {R.id.bav, (Supplier<Object>) () -> GaugeSettings5.gauge},
                {R.id.bem, (Supplier<Object>) () -> GaugeLayoutManager.gauge11Bar},
                {R.id.bgtr3, (Supplier<Object>) () -> GaugeConfigurator.gauge12Bar}};
        // Layouts are switched one after another in one run, so each sweep has to start on the
        // switch itself.
        for (Object[] layout : layouts) {
            pick((int) layout[0]);
            @SuppressWarnings("unchecked") Supplier<Object> gauge = (Supplier<Object>) layout[1];
            // progress must rise above 0 on each layout in turn while no car is connected.
            Car.until(() -> (float) field(gauge.get(), "progress") > 0, "the sweep on " + layout[0]);
        }
    }
}
