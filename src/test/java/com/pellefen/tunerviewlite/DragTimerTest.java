/*
 * Tests layout 16, the drag-race timer, in a connected app. Each test first resets the timer's
 * static run state and, if needed, stores drag preferences as an earlier session would. It then
 * connects a Car, picks the drag layout from the drawer's layout picker, and steps live SPEED and
 * RPM values. HeadUnit.idle advances the app's clock for the timer, while car.settle waits in real
 * time for packets carrying the values, so a step in time is followed by a settle. Assertions read
 * the tree image's resource, the result texts and their colours, gauge fields by reflection, saved
 * preferences, toasts and the screenshot folder.
 */
package com.pellefen.tunerviewlite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pellefen.tunerviewlite.device.TuningDevice.Channel;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeSettings4;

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

import java.io.File;

/** Layout 16 "drag": the drag-race timer (GaugeSettings4 + TunerTimer) on live speed and rpm from the device stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = HeadUnit.SCREEN)
public class DragTimerTest {
    /**
     * Set by dragLayout() or by the test itself; it is still null if a test fails before pairing,
     * which leave() checks.
     */
    private Car car;

    @Before
    public void idleRun() {
        // The timer keeps its run state in statics, which Robolectric carries from one test to the next.
        GaugeSettings.phase = GaugeSettings.runState = GaugeSettings.fault = 0;
        // Clears the flags for the run's checkpoints as well as the phase and fault, so a run
        // finished in an earlier test starts nothing here.
        GaugeSettings.speedOneActive = GaugeSettings.speedTwoActive = GaugeSettings.quarterReady = 0;
        GaugeSettings.armed = GaugeSettings.runDone = false;
        GaugeSettings.distanceAccum = 0;
        // Best times start at "59.999" so that any finished run improves on them; the full run
        // checks that its quarter time replaced bestTimeThree.
        GaugeSettings.bestTimeOne = GaugeSettings.bestTimeTwo = GaugeSettings.bestTimeThree = "59.999";
    }

    @After
    public void leave() {
        if (car != null) car.leave();
    }

    /** Stored settings of an earlier session (before the app starts). */
    private static void stored(int dragMode, boolean screenshot) {
        // Written with commit() before the app starts, so it reads them at launch. firstdraglayout
        // false skips the intro dialog, which only the first test sees. Going by the assertion
        // messages, DragMode 0 runs the tree automatically and 1 waits for START.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        editor.putInt("DragMode", dragMode).putBoolean("Screenshot", screenshot).putBoolean("firstdraglayout", false).commit();
    }

    /** Starts the app, connects the car and picks the drag layout in the layout picker. */
    private ActivityController<TunerView2> dragLayout() {
        // Paired before HeadUnit.start(), so the device list has the bonded device to pick.
        car = Car.pair();
        ActivityController<TunerView2> app = HeadUnit.start();
        // The drag layout is picked only after the link is up, so its gauges receive live packets
        // from the start.
        car.connect(app, false);
        pickDrag(app);
        return app;
    }

    private static void pickDrag(ActivityController<TunerView2> app) {
        // Drawer row 5 opens the layout picker, and the bdrag button in it chooses the drag
        // layout.
        drawerItem(app, 5);
        ShadowDialog.getLatestDialog().findViewById(R.id.bdrag).performClick();
    }

    private static void drawerItem(ActivityController<TunerView2> app, int position) {
        ListView drawer = app.get().findViewById(R.id.left_drawer);
        drawer.performItemClick(null, position, position);
    }

    /** Streams the speeds (km/h), one every 500 ms of the head unit's clock. */
    private void drive(int... kmh) {
        for (int speed : kmh) {
            // The speed is set, the head unit's clock moves 500 ms, and then packets carrying the
            // speed are read, so the timer sees each speed 500 ms after the previous one.
            car.device.set(Channel.SPEED_KMH, speed);
            HeadUnit.idle(500);
            car.settle();
        }
    }

    /** An AlertDialog's button runs its listener through the main looper. */
    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle(0) runs the listener posted by the click without moving the clock.
        HeadUnit.idle(0);
    }

    private static int tree() {
        // Identifies the tree image by the drawable resource it was created from; these tests see
        // dr_none, dr_stage, dr_green and dr_red.
        return shadowOf(GaugeSettings4.dragTreeImage.getDrawable()).getCreatedFromResId();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void showsDragLayoutWithIntroGaugesTreeAndEditors() throws InterruptedException {
        car = Car.pair();
        ActivityController<TunerView2> app = HeadUnit.start();
        car.connect(app, false);
        // The start-up sweep (animateGauges' worker thread) would paint the drag gauges if still running.
        for (Thread sweep : Thread.getAllStackTraces().keySet()) {
            // Waits up to 10 s on each of TunerView2's inner-class threads, so that the sweep has
            // ended before the drag layout appears.
            if (sweep.getClass().getName().startsWith(TunerView2.class.getName() + "$")) sweep.join(10000);
        }
        // Runs whatever the sweep posted to the main looper before the layout is picked.
        HeadUnit.idle(0);
        pickDrag(app);
        AlertDialog intro = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(intro).getMessage().toString().startsWith("Drag Layout can calculate acceleration"));
        ok(intro);
        pickDrag(app);
        // After the second pick, the latest alert dialog is still the intro, so no new one was
        // shown.
        assertSame("the intro shows once", intro, ShadowAlertDialog.getLatestAlertDialog());

        // Speed 0 is set without waiting, so it goes out in the same packets as the RPM and the
        // car stays still.
        car.device.set(Channel.SPEED_KMH, 0);
        car.set(Channel.RPM, 6200);
        // 300 rpm under the shift light (6500): the red band, (6200 - 5990) / 2 = 105.
        assertEquals(Color.rgb(105, 0, 0), (int) ReflectionHelpers.getField(GaugeSettings4.rpmGauge, "backgroundColor"));
        assertEquals("6200", ReflectionHelpers.getField(GaugeSettings4.rpmGauge, "value"));
        // After MAP 1013 arrives, gauge3Digital reads non-zero while the speed gauge, in mph,
        // still shows 0 at standstill.
        car.set(Channel.MAP_MBAR, 1013);
        assertEquals("0", ReflectionHelpers.getField(GaugeSettings4.gauge2Digital, "value"));
        assertEquals("mph", ReflectionHelpers.getField(GaugeSettings4.gauge2Digital, "unit"));
        assertNotEquals("0", ReflectionHelpers.getField(GaugeSettings4.gauge3Digital, "value"));
        assertEquals(R.drawable.dr_none, tree());
        assertTrue("mode 1 waits for START", GaugeSettings4.dragStartButton.isEnabled());
        TunerView2 activity = app.get();
        // The layout's result labels are in imperial units, matching the mph unit of the speed
        // gauge.
        assertEquals("0-60 mph:", text(activity.findViewById(R.id.zhundred)));
        assertEquals("1/4 mile:", text(activity.findViewById(R.id.quartertext)));

        // The second gauge's editor: RPM instead of SPEED.
        GaugeSettings4.gauge2Digital.performLongClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        // The parameter list opens from the editor; RPM is picked by its position in
        // GaugeSettings.parameterAdapter, so the test does not depend on the list's order.
        editor.findViewById(R.id.selectparameter).performClick();
        AlertDialog params = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = params.getListView();
        int rpm = GaugeSettings.parameterAdapter.getPosition("RPM");
        list.performItemClick(list.getAdapter().getView(rpm, null, list), rpm, rpm);
        editor.findViewById(R.id.okbutton).performClick();
        // OK saves the choice under Layout16_Gauge02, and the next settled packet draws RPM in
        // that gauge.
        assertEquals("RPM", TunerView2.prefs.getString("Layout16_Gauge02", null));
        car.settle();
        assertEquals("6200", ReflectionHelpers.getField(GaugeSettings4.gauge2Digital, "value"));
    }

    @Test
    public void dragModeSetupIsSavedAndUsedAtOnce() {
        // Mode 0 with screenshots on, as an earlier session would have stored them.
        stored(0, true);
        ActivityController<TunerView2> app = dragLayout();
        car.settle();
        assertFalse("the automatic tree runs without START", GaugeSettings4.dragStartButton.isEnabled());

        // A long click on the settings view opens the drag setup, whose boxes start from the
        // stored mode and screenshot flag.
        app.get().findViewById(R.id.dragsettings).performLongClick();
        Dialog setup = ShadowDialog.getLatestDialog();
        CheckBox automatic = setup.findViewById(R.id.checkBoxD1), startButton = setup.findViewById(R.id.checkBoxD2);
        CheckBox screenshot = setup.findViewById(R.id.screenshot);
        assertTrue(automatic.isChecked());
        assertTrue(screenshot.isChecked());
        // The mode boxes act as a pair: checking START clears automatic.
        startButton.performClick();
        assertFalse(automatic.isChecked());
        screenshot.performClick();
        // OK saves DragMode 1 and Screenshot false and applies them at once: the running tree
        // stops and START becomes enabled.
        setup.findViewById(R.id.okbutton).performClick();

        assertEquals(1, TunerView2.prefs.getInt("DragMode", -1));
        assertFalse(TunerView2.prefs.getBoolean("Screenshot", true));
        assertFalse(GaugeSettings.screenshot);
        car.settle();
        assertEquals("the running tree stopped", R.drawable.dr_none, tree());
        assertTrue(GaugeSettings4.dragStartButton.isEnabled());
        // START stages the tree, which shows on the next packet.
        GaugeSettings4.dragStartButton.performClick();
        car.settle();
        assertEquals(R.drawable.dr_stage, tree());
    }

    @Test
    public void runGivesReactionAccelerationAndMileTimesThenResetsAtStandstill() {
        // Mode 1 with screenshots off, so the run waits for START and saves no picture.
        stored(1, false);
        dragLayout();
        car.settle();
        // Rolling some 260 m before START counts nothing towards the run's eighth and quarter mile.
        drive(160, 160, 160, 160, 160, 160, 160, 160, 160, 160, 160, 160, 0);
        // Pressed only after the car has stopped, so the run starts from a standstill.
        GaugeSettings4.dragStartButton.performClick();
        car.settle();
        assertEquals(R.drawable.dr_stage, tree());
        // Moves the head unit's clock 5200 ms past staging; the tree shows green once the next
        // packet is read.
        HeadUnit.idle(5200);
        car.settle();
        assertEquals(R.drawable.dr_green, tree());

        // Launch 400 ms after green: 16 km/h counts as moving, and the reaction time reads about
        // 0.4 s, in green for a launch after the light; the 0.06 tolerance covers packet timing.
        HeadUnit.idle(400);
        car.set(Channel.SPEED_KMH, 16);
        TextView reaction = GaugeSettings4.rtTimeText;
        assertEquals(Color.GREEN, reaction.getCurrentTextColor());
        assertEquals(0.4f, Float.parseFloat(text(reaction)), 0.06f);
        assertFalse("launch stamps the date", text(GaugeSettings4.dateAndTimeText).isEmpty());

        // Speeds step to 100 km/h 500 ms apart; 60 mph is about 97 km/h, so the 0-60 time falls
        // between 1.5 and 2.6 s.
        drive(40, 60, 80, 100);
        float zeroToSixty = Float.parseFloat(text(GaugeSettings4.zeroHundredText));
        assertEquals(Color.GREEN, GaugeSettings4.zeroHundredText.getCurrentTextColor());
        assertTrue("0-60 mph " + zeroToSixty, zeroToSixty > 1.5f && zeroToSixty < 2.6f);
        // Holds 160 km/h in 500 ms steps until runDone, for at most 40 steps, so a run that never
        // finishes fails the assertion below rather than looping.
        for (int i = 0; i < 40 && !GaugeSettings.runDone; i++) drive(160);
        assertTrue("the quarter mile finished", GaugeSettings.runDone);

        float eighth = Float.parseFloat(text(GaugeSettings4.octaveTimeText));
        float quarter = Float.parseFloat(text(GaugeSettings4.quarterTimeText));
        // 160 km/h = 99 mph = 44 m/s: a quarter mile (402 m) is about 4 s behind the eighth (201 m).
        assertTrue("1/8 " + eighth + " 1/4 " + quarter, eighth > 3 && quarter - eighth > 3.5f && quarter - eighth < 5.5f);
        assertEquals(Color.GREEN, GaugeSettings4.quarterTimeText.getCurrentTextColor());
        // The trap speed is shown in mph: 160 km/h is 99.4 mph, shown as "99".
        assertEquals("99", text(GaugeSettings4.quarterTrapSpeedText));
        assertEquals("best time kept", text(GaugeSettings4.quarterTimeText), GaugeSettings.bestTimeThree);
        assertNotEquals("no screenshot when the box is off", "Screenshot saved ...", ShadowToast.getTextOfLatestToast());

        // A standstill after a finished run resets runState and runDone but keeps the results on
        // screen; mode 1 then needs START again.
        drive(0);
        assertEquals("results stay", String.valueOf(quarter), String.valueOf(Float.parseFloat(text(GaugeSettings4.quarterTimeText))));
        assertEquals(0, GaugeSettings.runState);
        assertFalse(GaugeSettings.runDone);
        assertTrue("mode 1 needs START again", GaugeSettings4.dragStartButton.isEnabled());
    }

    @Test
    public void finishSavesScreenshot() {
        // Mode 2 with screenshots on: the run starts at launch with no START press, so the
        // reaction time shows N/A.
        stored(2, true);
        dragLayout();
        car.settle();
        car.set(Channel.SPEED_KMH, 16);
        for (int i = 0; i < 40 && !GaugeSettings.runDone; i++) drive(160);
        assertTrue(GaugeSettings.runDone);
        assertEquals("N/A", text(GaugeSettings4.rtTimeText));
        assertEquals("Screenshot saved ...", ShadowToast.getTextOfLatestToast());
        // The picture goes to DCIM/TunerView as a single, non-empty TunerViewDrag_*.jpg.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "TunerView").listFiles();
        assertNotNull(saved);
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().startsWith("TunerViewDrag_") && saved[0].getName().endsWith(".jpg"));
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void rpmLimitsAndColoursAreSavedAndApplied() {
        stored(1, false);
        ActivityController<TunerView2> app = dragLayout();
        GaugeSettings4.rpmGauge.performLongClick();
        Dialog limits = ShadowDialog.getLatestDialog();
        ((EditText) limits.findViewById(R.id.lowlimit)).setText("1000");
        ((EditText) limits.findViewById(R.id.highlimit)).setText("7000");
        limits.findViewById(R.id.okbutton).performClick();
        assertEquals(7000f, TunerView2.prefs.getFloat("Laytou16_RPM_Limit", 0), 0);
        assertEquals(1000f, TunerView2.prefs.getFloat("Laytou16_RPM_LowLimit", 0), 0);
        GaugeSettings4.rpmGauge.performLongClick();
        // Reopening shows the stored float, so 7000 comes back as "7000.0".
        assertEquals("7000.0", text(ShadowDialog.getLatestDialog().findViewById(R.id.highlimit)));

        // Drawer row 4 opens this layout's colour settings; its background button opens the colour
        // picker.
        drawerItem(app, 4);
        Dialog colours = ShadowDialog.getLatestDialog();
        colours.findViewById(R.id.backgroundcolor).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Lets the picker lay out, so its square has a measured width to touch.
        HeadUnit.idle(10);
        View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // Top right of the saturation/brightness square: full saturation and brightness of hue 0.
        long now = SystemClock.uptimeMillis();
        square.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, square.getMeasuredWidth(), 0, 0));
        ok(picker);
        colours.findViewById(R.id.okbutton).performClick();
        // Saved as "#FF0000"; after the next settled packet, gauge3Digital's background is
        // Color.RED.
        assertEquals("#FF0000", TunerView2.prefs.getString("Layout16_BackgroundColor", null));
        car.settle();
        assertEquals(Color.RED, (int) ReflectionHelpers.getField(GaugeSettings4.gauge3Digital, "gBackgroundColor"));
    }

    @Test
    public void launchBeforeGreenShowsRedReaction() {
        // Mode 0: the automatic tree starts by itself once the layout is up.
        stored(0, false);
        dragLayout();
        car.settle();
        // 4000 ms into the tree, the get-ready layout is shown and the light is not yet green.
        HeadUnit.idle(4000);
        car.settle();
        assertEquals(View.VISIBLE, GaugeSettings4.getReadyLayout.getVisibility());
        // Launching now is early: the reaction is negative and shown in red, and the tree turns
        // red.
        car.set(Channel.SPEED_KMH, 16);
        car.settle();
        assertEquals(Color.RED, GaugeSettings4.rtTimeText.getCurrentTextColor());
        float reaction = Float.parseFloat(text(GaugeSettings4.rtTimeText));
        assertTrue("4 s into a 9 s tree: " + reaction, reaction < -4.9f && reaction > -5.1f);
        assertEquals(R.drawable.dr_red, tree());
    }

    @Test
    public void runWithoutFinishEndsAtNA() {
        // Mode 2 launch at 16 km/h, then the clock jumps 59.5 s in a single step; after the next
        // packet every result reads N/A and fault is set to 1.
        stored(2, false);
        dragLayout();
        car.settle();
        car.set(Channel.SPEED_KMH, 16);
        HeadUnit.idle(59500);
        car.settle();
        assertEquals("N/A", text(GaugeSettings4.zeroHundredText));
        assertEquals("N/A", text(GaugeSettings4.quarterTimeText));
        assertEquals("N/A", text(GaugeSettings4.octaveTimeText));
        assertEquals(1, GaugeSettings.fault);
    }
}
