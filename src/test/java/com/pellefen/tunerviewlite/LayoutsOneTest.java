/*
 * Tests seven gauge layouts through the same UI path: HeadUnit.start, then pick to choose the
 * layout from the drawer's picker. After that, taps, long presses and the AmbilWarna colour picker
 * drive the screen. Results are read from the static view fields of the layout classes, and from
 * private fields of custom gauge views by reflection. Live values come from a Car paired by
 * connect: car.set changes a channel and the gauge is checked right after. restart tears the
 * activity down and clears chosen static GaugeSettings fields before starting again, so later
 * assertions see only stored settings. leave undoes what outlives a test: the device and
 * TunerView2's background threads.
 */
package com.pellefen.tunerviewlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellefen.tunerviewlite.dashboard.gaugeconfig.Layout05Gauges;
import com.pellefen.tunerviewlite.device.TuningDevice.Channel;
import com.pellefen.tunerviewlite.gaugeconfig.BarGaugeSettings;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeConfig;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeConfigurator2;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeScreenController;
import com.pellefen.tunerviewlite.gaugeconfig.Layout07Settings;
import com.pellefen.tunerviewlite.gaugeconfig.Layout3Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.function.DoubleSupplier;

/**
 * Layouts gtr, analog_lcd, grafix, rd2, race, gtr2 and ex1 from the app's start. Per
 * layout: picked from the drawer, swept, live values from the device stand-in, one gauge edited
 * through its long-press editor, and the drawer's "Set Colors" dialog; each checked again after a
 * restart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = HeadUnit.SCREEN)
public class LayoutsOneTest {
    private static final int BLACK = Color.BLACK, WHITE = Color.WHITE, RED = Color.RED;
    /**
     * Null in tests that never call connect; leave and restart both check before unplugging.
     */
    private Car car;
    /**
     * Replaced by restart, so every assertion reads the current activity through this field.
     */
    private ActivityController<TunerView2> app;

    /** Unplugs the device and lets the start-up sweep's thread end: it posts nothing into the next test. */
    @After
    public void leave() throws InterruptedException {
        if (car != null) car.leave();
        // Matches by class-name prefix, so any inner or anonymous class of TunerView2 running as a
        // thread is joined; join has no timeout and waits as long as the thread runs.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(TunerView2.class.getName() + "$")) thread.join();
        }
    }

    // ---- the user's steps -------------------------------------------------------------------

    /** Drawer "Switch Layout", then the layout's button in the picker. */
    private void pick(int button) {
        ListView drawer = app.get().findViewById(R.id.left_drawer);
        // Row 5 is clicked by position with a null view.
        drawer.performItemClick(null, 5, 5);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // The short idle lets the picker's click finish building the chosen layout before the
        // caller reads its views.
        HeadUnit.idle(10);
    }

    /** Starts the app, picks the layout and, for the layouts that have one, waits for the start-up sweep. */
    private void startWith(int button, DoubleSupplier sweptGauge) {
        app = HeadUnit.start();
        pick(button);
        // Each supplier scales its gauge so that crossing 0.9 marks the sweep's progress: ex1
        // divides by 1000 and so waits for progress above 900; rd2 multiplies by 10 and so waits
        // for progress of at least 1. A null supplier skips the wait.
        if (sweptGauge != null) Car.until(() -> sweptGauge.getAsDouble() > 0.9, "the start-up sweep");
    }

    /** A tap on a gauge slides the drawer open. */
    private static void assertTapOpensDrawer(View gauge) {
        gauge.performClick();
        // The slide runs on a scroller that computeScroll advances, so each round idles 20 ms and
        // then steps it; at most 50 rounds, one second of looper time.
        for (int i = 0; i < 50 && !TunerView2.drawerLayout.isDrawerOpen(Gravity.START); i++) {
            HeadUnit.idle(20);
            TunerView2.drawerLayout.computeScroll();
        }
        assertTrue(TunerView2.drawerLayout.isDrawerOpen(Gravity.START));
        // Closed without animation, so the next step starts with the drawer shut.
        TunerView2.drawerLayout.closeDrawer(Gravity.START, false);
    }

    private void connect() {
        car = Car.pair();
        car.connect(app, false);
    }

    /** The device in gear n. */
    private void gear(int n) {
        car.set(Channel.GEAR, n);
    }

    /** A finger held on the gauge past the long-press time, then lifted: the editor opens and the drawer stays shut. */
    private static Dialog hold(View gauge) {
        long down = SystemClock.uptimeMillis();
        // Both events share the same down time, so the view treats them as one gesture at (1,1).
        gauge.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Waiting past the long-press timeout lets the view's pending long-press callback fire
        // before the finger lifts.
        HeadUnit.idle(ViewConfiguration.getLongPressTimeout() + 100);
        gauge.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        // A full second of drawer steps gives any slide a tap might start time to finish, so the
        // assertion after it catches a drawer that opened.
        for (int i = 0; i < 50; i++) {
            HeadUnit.idle(20);
            TunerView2.drawerLayout.computeScroll();
        }
        assertFalse(TunerView2.drawerLayout.isDrawerOpen(Gravity.START));
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog longPress(View gauge) {
        // performLongClick skips touch handling and calls the long-click listener directly.
        gauge.performLongClick();
        return ShadowDialog.getLatestDialog();
    }

    /** "Select parameter" in an editor, then the row of the parameter list. */
    private static void chooseParameter(Dialog editor, String name) {
        editor.findViewById(R.id.selectparameter).performClick();
        chooseFromList(name);
    }

    private static void chooseFromList(String name) {
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // The row is the name's index in GaugeSettings.channelNames, so the picker's list must be
        // in the same order; a missing name gives -1.
        int row = Arrays.asList(GaugeSettings.channelNames).indexOf(name);
        list.performItemClick(null, row, row);
        HeadUnit.idle(10);
    }

    private static void type(Dialog editor, int field, String text) {
        ((EditText) editor.findViewById(field)).setText(text);
    }

    /**
     * Opens the AmbilWarna picker with the button and touches it: the square's top left is white,
     * its bottom black; red is the top of the hue bar and the square's top right.
     */
    private static void pickColor(Dialog from, int button, int color) {
        from.findViewById(button).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View root = picker.getWindow().getDecorView();
        // Both sides are measured AT_MOST 600 and laid out, so the square has a measured size to
        // aim touches at.
        int screen = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST);
        root.measure(screen, screen);
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // For red the hue bar is touched first, then the square's top right; the order matters
        // because the square's colours depend on the chosen hue.
        if (color == RED) {
            touch(picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue), 0, 0);
            touch(square, square.getMeasuredWidth(), 0);
        } else {
            // Other than red, only the left edge is touched: top for WHITE, bottom for anything
            // else, so any other colour passed here comes out black.
            touch(square, 0, color == WHITE ? 0 : square.getMeasuredHeight());
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HeadUnit.idle(10);
    }

    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point and time: a tap with no move.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** OK of an editor whose low limit was left empty: the code sets it to 0 and says so. */
    private static void okWithEmptyLowLimit(Dialog editor) {
        // Emptying the field is what triggers the substitution checked below; the other fields
        // keep what the test typed.
        type(editor, R.id.lowlimit, "");
        editor.findViewById(R.id.okbutton).performClick();
        assertEquals("Low Limit value can't be empty. Changed it to 0.0", ShadowToast.getTextOfLatestToast());
        HeadUnit.idle(10);
    }

    /** Drawer "Set Colors": the layout's colour dialog, with its preview. */
    private Dialog colorDialog(int preview) {
        ListView drawer = app.get().findViewById(R.id.left_drawer);
        // Row 4 of the drawer, clicked by position.
        drawer.performItemClick(null, 4, 4);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The preview id differs per layout, so its being shown proves the dialog is the current
        // layout's.
        assertTrue(dialog.findViewById(preview).isShown());
        return dialog;
    }

    /**
     * The app is closed and started again. A new process has none of the settings in memory, so
     * the named GaugeSettings fields are cleared first: what the layout shows afterwards comes
     * from what was stored.
     */
    private void restart(String forget) throws IllegalAccessException {
        // The device is unplugged before the activity goes down, so nothing it sends reaches a
        // destroyed screen.
        if (car != null) car.leave();
        app.pause().stop().destroy();
        for (Field f : GaugeSettings.class.getFields()) {
            // matches() needs the whole name, so the pattern must cover it fully: "bar\\d\\d\\w*"
            // clears bar02LowLimit but not layoutMode, which is always added here along with
            // layoutName.
            if (Modifier.isStatic(f.getModifiers()) && f.getName().matches(forget + "|layoutName|layoutMode")) {
                // Strings become null, floats 0 and ints -1; fields of any other type keep their
                // values.
                if (f.getType() == String.class) f.set(null, null);
                else if (f.getType() == float.class) f.setFloat(null, 0f);
                else if (f.getType() == int.class) f.setInt(null, -1);
            }
        }
        // layoutMode is -1 at this point, so the layout that comes up after the start is read from
        // storage.
        app = HeadUnit.start();
    }

    // ---- what a gauge shows -------------------------------------------------------------------

    private static ColorFilter tint(ProgressBar bar) {
        LayerDrawable d = (LayerDrawable) bar.getProgressDrawable();
        // The progress layer is a ClipDrawable; the tint sits on the drawable it wraps.
        return ((ClipDrawable) d.findDrawableByLayerId(android.R.id.progress)).getDrawable().getColorFilter();
    }

    private static void assertTint(int color, ProgressBar bar) {
        // assertEquals relies on PorterDuffColorFilter comparing colour and mode.
        assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY), tint(bar));
    }

    private static Object field(Object view, String name) {
        // Reads a private field of a custom gauge view by name, since those views expose no getter
        // here.
        return ReflectionHelpers.getField(view, name);
    }

    private static String text(TextView v) {
        return v.getText().toString();
    }

    // ---- layout 0: gtr ------------------------------------------------------------------------

    @Test
    public void gtrBarShowsLiveValueAndItsEditedParameterLimitAndColour() throws Exception {
        startWith(R.id.bgtr, null);
        // gtr has no start-up sweep, so startWith gets no supplier and the layout mode is checked
        // at once.
        assertEquals(0, GaugeSettings.layoutMode);
        assertTapOpensDrawer(BarGaugeSettings.progressBar1);
        connect();
        car.set(Channel.RPM, 3000);
        assertEquals("3000", text(BarGaugeSettings.valueText1));
        assertEquals("rpm", text(BarGaugeSettings.descText1));

        // Bar 2 is set to RPM with a high limit of 2500: at 3000 rpm the value is over the limit,
        // so the bar takes the chosen high colour.
        Dialog editor = longPress(BarGaugeSettings.progressBar2);
        chooseParameter(editor, "RPM");
        type(editor, R.id.highlimit, "2500");
        pickColor(editor, R.id.bhighcolor, BLACK);
        okWithEmptyLowLimit(editor);
        assertEquals("3000", text(BarGaugeSettings.valueText2));
        assertEquals("rpm", text(BarGaugeSettings.descText2));
        assertTint(BLACK, BarGaugeSettings.progressBar2);

        restart("bar\\d\\d\\w*");
        assertEquals(0, GaugeSettings.layoutMode);
        // The empty low limit was saved as 0 and is read back as 0.
        assertEquals(0f, GaugeSettings.bar02LowLimit, 0);
        assertEquals("rpm", text(BarGaugeSettings.descText2));
        assertTint(BLACK, BarGaugeSettings.progressBar2);
    }

    /** A held finger opens the editor alone; a limit that is only a sign is refused with a word and the dialog stays. */
    @Test
    public void gtrEditorOpensByHoldingAndRefusesALimitThatIsNoNumber() throws Exception {
        startWith(R.id.bgtr, null);
        // Kept to show that the refused OK changed nothing.
        float low = GaugeSettings.bar02LowLimit;
        Dialog editor = hold(BarGaugeSettings.progressBar2);
        assertTrue(editor.isShowing());
        type(editor, R.id.lowlimit, "-");
        editor.findViewById(R.id.okbutton).performClick();
        assertEquals("Limit values must be numbers", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isShowing());
        assertEquals(low, GaugeSettings.bar02LowLimit, 0);
    }

    @Test
    public void gtrColorsApplyToTheBarsAndStay() throws Exception {
        startWith(R.id.bgtr, null);
        Dialog dialog = colorDialog(R.id.ProgressBarTemp);
        pickColor(dialog, R.id.gaugecolor, BLACK);
        pickColor(dialog, R.id.textcolor, RED);
        dialog.findViewById(R.id.okbutton).performClick();
        assertTint(BLACK, BarGaugeSettings.progressBar1);
        // Text colour applies to the value text; after the restart the description text is
        // checked, so both texts take it.
        assertEquals(RED, BarGaugeSettings.valueText1.getCurrentTextColor());

        restart("layout(Gauge|Text)Color");
        assertTint(BLACK, BarGaugeSettings.progressBar1);
        assertEquals(RED, BarGaugeSettings.descText1.getCurrentTextColor());
    }

    // ---- layout 2: analog_lcd -----------------------------------------------------------------

    @Test
    public void analogGaugeShowsLiveValueAndItsEditedParameterLimitAndColour() throws Exception {
        startWith(R.id.banalog, () -> GaugeConfig.gauge1.getProgress());
        assertEquals(2, GaugeSettings.layoutMode);
        assertTapOpensDrawer(GaugeConfig.gauge1);
        connect();
        car.set(Channel.RPM, 3000);
        // The analog gauge draws its number itself; the shown text lives in its private "text"
        // field.
        assertEquals("3000", field(GaugeConfig.gauge1, "text"));

        Dialog editor = longPress(GaugeConfig.gauge2);
        chooseParameter(editor, "RPM");
        type(editor, R.id.highlimit, "2500");
        pickColor(editor, R.id.bhighcolor, WHITE);
        okWithEmptyLowLimit(editor);
        assertEquals("3000", field(GaugeConfig.gauge2, "text"));
        assertEquals("rpm", field(GaugeConfig.gauge2, "textDesc"));
        // On this gauge the high colour shows as the background colour, not the progress colour.
        assertEquals(WHITE, field(GaugeConfig.gauge2, "gBackgroundColor"));

        restart("gauge0\\d(Label|Color|LowColor|Limit|LowLimit)");
        assertEquals(2, GaugeSettings.layoutMode);
        assertEquals("rpm", field(GaugeConfig.gauge2, "textDesc"));
        assertEquals(WHITE, field(GaugeConfig.gauge2, "gBackgroundColor"));
    }

    @Test
    public void analogColorsApplyToTheGaugesAndStay() throws Exception {
        startWith(R.id.banalog, null);
        Dialog dialog = colorDialog(R.id.TempGauge);
        pickColor(dialog, R.id.gaugecolor, BLACK);
        pickColor(dialog, R.id.backgroundcolor, WHITE);
        dialog.findViewById(R.id.okbutton).performClick();
        assertEquals(BLACK, field(GaugeConfig.gauge1, "progressColor"));
        assertEquals(WHITE, field(GaugeConfig.gauge1, "gBackgroundColor"));
        // The gauge colour also reaches the vertical bars, not only the round gauges.
        assertEquals(BLACK, field(GaugeConfig.vertProgress1, "progressColor"));

        restart("layout02\\w*Color");
        assertEquals(BLACK, field(GaugeConfig.gauge1, "progressColor"));
        assertEquals(WHITE, field(GaugeConfig.gauge1, "gBackgroundColor"));
        assertEquals(BLACK, field(GaugeConfig.vertProgress1, "progressColor"));
    }

    // ---- layout 3: grafix ---------------------------------------------------------------------

    @Test
    public void grafixBarShowsLiveValueAndItsEditedParameterLimitAndColour() throws Exception {
        startWith(R.id.bgrafix, () -> Layout3Settings.gauge01Bar.getProgress());
        assertEquals(3, GaugeSettings.layoutMode);
        assertTapOpensDrawer(Layout3Settings.progressBar01);
        connect();
        car.set(Channel.RPM, 3000);
        // On grafix the number is read from gauge01Bar, while the bar row edited below shows it in
        // bar01Text.
        assertEquals("3000", field(Layout3Settings.gauge01Bar, "text"));

        Dialog editor = longPress(Layout3Settings.progressBar01);
        chooseParameter(editor, "RPM");
        type(editor, R.id.highlimit, "2500");
        pickColor(editor, R.id.bhighcolor, BLACK);
        okWithEmptyLowLimit(editor);
        assertEquals("3000", text(Layout3Settings.bar01Text));
        assertEquals("rpm", text(Layout3Settings.bar01DescText));
        assertTint(BLACK, Layout3Settings.progressBar01);
        car.set(Channel.RPM, 2000);
        // At 2000 rpm the value is under the 2500 limit, so the bar goes back to the layout's
        // gauge colour, parsed from the stored colour string.
        assertTint(Color.parseColor(GaugeSettings.layout3GaugeColor), Layout3Settings.progressBar01);

        restart("layout3Bar\\d\\d\\w*");
        assertEquals(3, GaugeSettings.layoutMode);
        assertEquals("rpm", text(Layout3Settings.bar01DescText));
        // The edited limit is read from storage after the restart: 2500.
        assertEquals(2500f, GaugeSettings.layout3Bar01Limit, 0);
    }

    @Test
    public void grafixColorsApplyToGaugesAndBarsAndStay() throws Exception {
        startWith(R.id.bgrafix, null);
        Dialog dialog = colorDialog(R.id.TempGauge);
        pickColor(dialog, R.id.gaugecolor, BLACK);
        pickColor(dialog, R.id.backgroundcolor, WHITE);
        dialog.findViewById(R.id.okbutton).performClick();
        // The background colour is checked at once, but the gauge colour only after the restart.
        assertEquals(WHITE, field(Layout3Settings.gauge01Bar, "gBackgroundColor"));
        assertTint(BLACK, Layout3Settings.progressBar02);

        restart("layout3(Gauge|Text|Scale|Background)Color");
        assertEquals(BLACK, field(Layout3Settings.gauge01Bar, "progressColor"));
        assertEquals(WHITE, field(Layout3Settings.gauge01Bar, "gBackgroundColor"));
        assertTint(BLACK, Layout3Settings.progressBar02);
    }

    // ---- layout 4: rd2 ------------------------------------------------------------------------

    @Test
    public void rd2TextShowsLiveValueAndItsEditedParameterLimitAndColour() throws Exception {
        startWith(R.id.brd2, () -> GaugeScreenController.gauge01Bar.getProgress() * 10);
        assertEquals(4, GaugeSettings.layoutMode);
        assertTapOpensDrawer(GaugeScreenController.gauge01Bar);
        connect();
        gear(3);
        car.set(Channel.RPM, 3000);
        // On rd2 the first gauge shows the gear, so gear 3 gives "3" regardless of rpm.
        assertEquals("3", field(GaugeScreenController.gauge01Bar, "value"));

        // The long press goes to the gauge's group view, not to the gauge itself.
        Dialog editor = longPress(app.get().findViewById(R.id.Gauge02Group));
        chooseParameter(editor, "RPM");
        type(editor, R.id.highlimit, "2500");
        pickColor(editor, R.id.bhighcolor, BLACK);
        okWithEmptyLowLimit(editor);
        assertEquals("3000", field(GaugeScreenController.gauge02, "value"));
        assertEquals("rpm", field(GaugeScreenController.gauge02, "unit"));
        // The high colour on rd2 becomes the text colour.
        assertEquals(BLACK, field(GaugeScreenController.gauge02, "textColor"));

        restart("layout04Gauge\\d\\d\\w*");
        assertEquals(4, GaugeSettings.layoutMode);
        assertEquals("rpm", field(GaugeScreenController.gauge02, "unit"));
        assertEquals(BLACK, field(GaugeScreenController.gauge02, "textColor"));
    }

    @Test
    public void rd2TextColorAppliesAndStays() throws Exception {
        startWith(R.id.brd2, null);
        Dialog dialog = colorDialog(R.id.TempGauge);
        pickColor(dialog, R.id.textcolor, BLACK);
        dialog.findViewById(R.id.okbutton).performClick();
        assertEquals(BLACK, field(GaugeScreenController.gauge03, "textColor"));

        restart("layout04TextColor");
        assertEquals(BLACK, field(GaugeScreenController.gauge03, "textColor"));
    }

    // ---- layout 5: race -----------------------------------------------------------------------

    @Test
    public void raceGaugeShowsLiveValueAndItsEditedParameterLimitAndColour() throws Exception {
        startWith(R.id.brace, () -> Layout05Gauges.gauge03Bar.getProgress());
        assertEquals(5, GaugeSettings.layoutMode);
        assertTapOpensDrawer(Layout05Gauges.gauge03Bar);
        connect();
        gear(4);
        car.set(Channel.RPM, 3000);
        // The gear is shown in gauge06Text, gear 4 as "4".
        assertEquals("4", text(Layout05Gauges.gauge06Text));

        Dialog editor = longPress(Layout05Gauges.gauge03Bar);
        chooseParameter(editor, "RPM");
        type(editor, R.id.highlimit, "2500");
        pickColor(editor, R.id.bhighcolor, WHITE);
        okWithEmptyLowLimit(editor);
        assertEquals("3000", field(Layout05Gauges.gauge03Bar, "text"));
        assertEquals("rpm", field(Layout05Gauges.gauge03Bar, "textDesc"));
        assertEquals(WHITE, field(Layout05Gauges.gauge03Bar, "gBackgroundColor"));

        restart("gauge0\\dParam|gauge0\\d(Color|LowColor|Limit|LowLimit)");
        assertEquals(5, GaugeSettings.layoutMode);
        assertEquals("rpm", field(Layout05Gauges.gauge03Bar, "textDesc"));
        assertEquals(WHITE, field(Layout05Gauges.gauge03Bar, "gBackgroundColor"));
    }

    /** The RPM alarm dialog: the shift light steps every 150 rpm below the limit; the bar takes the alarm colours. */
    @Test
    public void raceRpmAlarmDrivesShiftLightAndBarColours() throws Exception {
        startWith(R.id.brace, null);
        connect();
        car.set(Channel.RPM, 3000);

        Dialog alarm = longPress(Layout05Gauges.gauge01Bar);
        // The first gauge's long press opens the rpm alarm dialog, which has no parameter choice.
        assertEquals(View.GONE, alarm.findViewById(R.id.selectparameter).getVisibility());
        type(alarm, R.id.lowlimit, "1000");
        type(alarm, R.id.highlimit, "3200");
        pickColor(alarm, R.id.blowcolor, BLACK);
        pickColor(alarm, R.id.bhighcolor, WHITE);
        alarm.findViewById(R.id.okbutton).performClick();
        // 3000 is 200 rpm under the 3200 limit and gives shiftlight_5; the bar, between the
        // limits, keeps the layout's gauge colour.
        assertEquals(R.drawable.racing_shiftlight_5, shiftLight());
        assertEquals(Color.parseColor(GaugeSettings.layout05GaugeColor), field(Layout05Gauges.gauge01Bar, "progressColor"));

        car.set(Channel.RPM, 3300);
        // At 3300, past the limit, the light reaches step 6 and the bar takes the high colour.
        assertEquals(R.drawable.racing_shiftlight_6, shiftLight());
        assertEquals(WHITE, field(Layout05Gauges.gauge01Bar, "progressColor"));

        car.set(Channel.RPM, 900);
        // At 900, under the 1000 low limit, the light goes off and the bar takes the low colour.
        assertEquals(R.drawable.racing_shiftlight_off, shiftLight());
        assertEquals(BLACK, field(Layout05Gauges.gauge01Bar, "progressColor"));

        restart("rpm(Limit|LowLimit|Color|LowColor)");
        assertEquals(3200f, GaugeSettings.rpmLimit, 0);
        // The limit and low colour come back from storage; the bar shows that low colour after the
        // restart.
        assertEquals(BLACK, field(Layout05Gauges.gauge01Bar, "progressColor"));
    }

    private static int shiftLight() {
        // The shift light is identified by the resource id its current drawable was created from.
        return shadowOf(Layout05Gauges.revLimitImage.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void raceColorsApplyToTheGaugesAndStay() throws Exception {
        startWith(R.id.brace, null);
        Dialog dialog = colorDialog(R.id.TempGauge);
        pickColor(dialog, R.id.gaugecolor, BLACK);
        pickColor(dialog, R.id.textcolor, RED);
        pickColor(dialog, R.id.backgroundcolor, WHITE);
        dialog.findViewById(R.id.okbutton).performClick();
        assertEquals(WHITE, field(Layout05Gauges.gauge03Bar, "gBackgroundColor"));
        assertEquals(RED, Layout05Gauges.bar01Text.getCurrentTextColor());
        assertEquals(BLACK, field(Layout05Gauges.vertProgress01, "progressColor"));

        restart("layout05\\w*Color");
        assertEquals(BLACK, field(Layout05Gauges.gauge03Bar, "progressColor"));
        assertEquals(WHITE, field(Layout05Gauges.gauge03Bar, "gBackgroundColor"));
        assertEquals(RED, Layout05Gauges.bar01Text.getCurrentTextColor());
        assertEquals(BLACK, field(Layout05Gauges.vertProgress01, "progressColor"));
    }

    // ---- layout 6: gtr2 -----------------------------------------------------------------------

    @Test
    public void gtr2BarShowsLiveValueAndItsEditedParameterLimitAndColour() throws Exception {
        // gtr2's gauge keeps progress in a private float field, read by reflection for the sweep
        // check.
        startWith(R.id.bgtr2, () -> (float) field(GaugeConfigurator2.gauge01, "progress"));
        assertEquals(6, GaugeSettings.layoutMode);
        assertTapOpensDrawer(GaugeConfigurator2.gauge01);
        connect();
        car.set(Channel.RPM, 3000);
        assertEquals("3000", field(GaugeConfigurator2.gauge01, "text"));

        Dialog editor = longPress(GaugeConfigurator2.gauge02);
        chooseParameter(editor, "RPM");
        type(editor, R.id.highlimit, "2500");
        pickColor(editor, R.id.bhighcolor, BLACK);
        okWithEmptyLowLimit(editor);
        assertEquals("3000", field(GaugeConfigurator2.gauge02, "text"));
        assertEquals("rpm", field(GaugeConfigurator2.gauge02, "textDesc"));
        assertEquals(BLACK, field(GaugeConfigurator2.gauge02, "progressColor"));

        restart("layout06Bar\\d\\d\\w*");
        assertEquals(6, GaugeSettings.layoutMode);
        assertEquals("rpm", field(GaugeConfigurator2.gauge02, "textDesc"));
        assertEquals(BLACK, field(GaugeConfigurator2.gauge02, "progressColor"));
    }

    @Test
    public void gtr2ColorsApplyToTheBarsAndStay() throws Exception {
        startWith(R.id.bgtr2, null);
        Dialog dialog = colorDialog(R.id.TempHorizontal);
        pickColor(dialog, R.id.gaugecolor, RED);
        dialog.findViewById(R.id.okbutton).performClick();
        // Gauge 5 is checked, so the colour reaches beyond the first gauge.
        assertEquals(RED, field(GaugeConfigurator2.gauge05, "progressColor"));

        restart("layout06\\w*Color");
        assertEquals(RED, field(GaugeConfigurator2.gauge05, "progressColor"));
    }

    // ---- layout 7: ex1 ------------------------------------------------------------------------

    @Test
    public void ex1TextShowsLiveValueItsPickedParameterAndTheGear() throws Exception {
        // ex1's bar counts in thousandths, hence the division before comparing with 0.9.
        startWith(R.id.bex1, () -> Layout07Settings.gaugeProgressBar.getProgress() / 1000.0);
        assertEquals(7, GaugeSettings.layoutMode);
        assertTapOpensDrawer(Layout07Settings.gaugeProgressBar);
        connect();
        gear(0);
        car.set(Channel.RPM, 3000);
        assertEquals("3000", text(Layout07Settings.gaugeText1));
        // Gear 0 is shown as "N"; other gears as their number.
        assertEquals("N", text(Layout07Settings.gaugeText7));
        gear(3);
        assertEquals("3", text(Layout07Settings.gaugeText7));

        // A long press on this group opens the parameter list directly, with no editor dialog.
        app.get().findViewById(R.id.Gauge02Group).performLongClick();
        chooseFromList("Ignition");
        // Picking Ignition changes the description to its unit and name.
        assertEquals("deg (IGN)", text(Layout07Settings.gaugeDesc2));

        restart("Layout_07_Gauge\\d\\d");
        assertEquals(7, GaugeSettings.layoutMode);
        assertEquals("deg (IGN)", text(Layout07Settings.gaugeDesc2));
    }

    @Test
    public void ex1TextColorAppliesAndStays() throws Exception {
        startWith(R.id.bex1, null);
        Dialog dialog = colorDialog(R.id.tcolor);
        pickColor(dialog, R.id.textcolor, BLACK);
        dialog.findViewById(R.id.okbutton).performClick();
        // On ex1 the text colour is applied straight to the gauge texts.
        assertEquals(BLACK, Layout07Settings.gaugeText1.getCurrentTextColor());

        restart("Layout_07_\\w*Color");
        assertEquals(BLACK, Layout07Settings.gaugeText1.getCurrentTextColor());
    }
}
