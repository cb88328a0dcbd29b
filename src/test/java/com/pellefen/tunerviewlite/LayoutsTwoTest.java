/*
 * Robolectric tests for seven more layouts, each starting TunerView2 through the car helper,
 * switching layout from the drawer and reading gauge fields by reflection. setUp registers media
 * info for five raw sounds and records the shadow of every MediaPlayer the app creates, so played
 * can search them later; leave releases the car and stops the static graph timer. Editing tests
 * set a gauge, restart, reconnect with car.connect and feed values with car.set, then assert the
 * restored layoutMode, value and colour. sweepDone joins TunerView2's inner-class threads before
 * the sweep's result is checked.
 */
package com.pellefen.tunerviewlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pellefen.tunerviewlite.device.TuningDevice.Channel;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeLayoutConfig;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeLayoutSettings;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeSettings2;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeSettings3;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeSettingsDialogs;
import com.pellefen.tunerviewlite.gaugeconfig.GraphLayoutConfig;
import com.pellefen.tunerviewlite.gaugeconfig.KittGaugeConfig;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The layouts kv2, graph, bttf, kitt, mustang, mustang2 and digital, from the app's start
 * with the device stand-in: picked from "Switch Layout", live values, the long-press editors (kept
 * over a restart), the "Set Colors" dialogs, the kv2 shift light and the bttf/kitt sounds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = HeadUnit.SCREEN)
public class LayoutsTwoTest {
    /**
     * Opaque pure green, the colour pickGreen is expected to produce.
     */
    private static final int GREEN = 0xFF00FF00;
    /**
     * Used for the package name in the sound URIs and for the preferences the sound tests write.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled in creation order by the create listener; JUnit builds a new instance for each test,
     * so it starts empty every time.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private Car car;

    @Before
    public void setUp() {
        // The host's sounds: Robolectric plays a raw resource only when its media info is known.
        for (int raw : new int[]{R.raw.flux_on, R.raw.flux_off, R.raw.timetravel, R.raw.kitt_powerup, R.raw.kitt_boost}) {
            // The standard android.resource URI of each raw id; MediaInfo gives a 200 duration and
            // no preparation delay, so playback can start and complete.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + raw),
                    new ShadowMediaPlayer.MediaInfo(200, 0));
        }
        // Registered before the app starts so no player created at start-up is missed.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        car = Car.pair();
    }

    @After
    public void leave() {
        car.leave();
        // stopGraphTimer is static, so a timer left by one test would otherwise keep running into
        // the next.
        TunerView2.stopGraphTimer();
    }

    /** Drawer "Switch Layout", then the layout's button. */
    private static void pick(ActivityController<TunerView2> app, int button) {
        ListView drawer = app.get().findViewById(R.id.left_drawer);
        // Row 5 of the drawer is "Switch Layout"; the chooser dialog is then the latest dialog.
        drawer.performItemClick(null, 5, 5);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        HeadUnit.idle(10);
    }

    /** A new start of the app, the way a user comes back to it. */
    private ActivityController<TunerView2> restart(ActivityController<TunerView2> app) {
        app.pause().stop().destroy();
        // Callers that use the activity again must take the returned controller, as the old one is
        // destroyed.
        return car.start();
    }

    /** Picks the named row of the parameter list the latest "Select Parameter:" dialog shows. */
    private static void chooseParameter(String name) {
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        // getPosition finds the row in the shared parameterAdapter by name, so list order does not
        // matter; clickOnItem runs the dialog's item listener.
        shadowOf(list).clickOnItem(GaugeSettings.parameterAdapter.getPosition(name));
        HeadUnit.idle(10);
    }

    /** Opens an AmbilWarna picker by its button, drags the hue bar to green and presses OK. */
    private static void pickGreen(View button) {
        button.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View window = picker.getWindow().getDecorView();
        // Measured at most 600 by 500 and laid out so the hue bar and the square get real sizes
        // for the touches below.
        window.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        View hue = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        View satVal = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // A touch at the square's right edge and top row picks full saturation and value.
        satVal.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, satVal.getMeasuredWidth(), 0, 0));
        // Two thirds down a hue bar that runs from 360 degrees at the top is 120 degrees, which
        // with full saturation and value is GREEN.
        hue.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, hue.getMeasuredHeight() * 2 / 3f, 0));
        // Only OK passes the colour to the button's owner; the latest alert dialog is the picker
        // itself.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        HeadUnit.idle(10);
    }

    /** The "Set Gauge" editor of a long-pressed gauge: parameter, limits, high colour, OK. */
    private static void editGauge(View gauge, String parameter, String low, String high) {
        gauge.performLongClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        editor.findViewById(R.id.selectparameter).performClick();
        chooseParameter(parameter);
        ((EditText) editor.findViewById(R.id.lowlimit)).setText(low);
        ((EditText) editor.findViewById(R.id.highlimit)).setText(high);
        // Green becomes the colour for values past the high limit, which later tests read back.
        pickGreen(editor.findViewById(R.id.bhighcolor));
        editor.findViewById(R.id.okbutton).performClick();
        HeadUnit.idle(10);
    }

    /** A tap on a gauge slides the drawer open. */
    private static void assertTapOpensDrawer(View gauge) {
        gauge.performClick();
        // Up to 50 steps of 20 idle each, about 1000 in all, before the assertion.
        for (int i = 0; i < 50 && !TunerView2.drawerLayout.isDrawerOpen(Gravity.START); i++) {
            HeadUnit.idle(20);
            TunerView2.drawerLayout.computeScroll();
        }
        assertTrue(TunerView2.drawerLayout.isDrawerOpen(Gravity.START));
        TunerView2.drawerLayout.closeDrawer(Gravity.START, false);
    }

    /** Waits for the start-up sweep's thread to end, then runs what it posted. */
    private static void sweepDone() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Threads whose class name starts with TunerView2$ are its inner or anonymous classes;
            // join blocks until each ends, so any such thread is waited for, the sweep included.
            if (thread.getClass().getName().startsWith(TunerView2.class.getName() + "$")) thread.join();
        }
        // Idling afterwards runs what those threads posted to the main looper.
        HeadUnit.idle(10);
    }

    /** The app started a player of this raw sound. */
    private boolean played(int raw) {
        for (ShadowMediaPlayer player : players) {
            // PLAYBACK_COMPLETED counts too, since a 200-long sound may have ended before the
            // check.
            if (player.getSourceResId() == raw && (player.getState() == ShadowMediaPlayer.State.STARTED
                    || player.getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED)) return true;
        }
        return false;
    }

    private static <T> T field(Object view, String name) {
        return ReflectionHelpers.getField(view, name);
    }

    private static void setColors(ActivityController<TunerView2> app) {
        ListView drawer = app.get().findViewById(R.id.left_drawer);
        // Row 4 of the drawer is "Set Colors"; its dialog becomes the latest one.
        drawer.performItemClick(null, 4, 4);
    }

    @Test
    public void kv2EditorKeepsParameterLimitsAndColourAndShowsLiveValue() {
        ActivityController<TunerView2> app = car.start();
        pick(app, R.id.bkv2);
        editGauge(app.get().findViewById(R.id.Gauge03Group), "SPEED", "", "60");
        assertEquals("Low Limit value can't be empty. Changed it to 0.0", ShadowToast.getTextOfLatestToast());
        // The unit is mph, so this gauge shows speed converted from km/h.
        assertEquals("mph", field(GaugeLayoutSettings.gauge03Text, "unit"));

        app = restart(app);
        // layoutMode 8 read back after the restart means kv2 was kept.
        assertEquals(8, GaugeSettings.layoutMode);
        car.connect(app, false);
        // 129 km/h is about 80.2 mph, shown as "80", above the 60 limit, so the text takes the
        // picked green.
        car.set(Channel.SPEED_KMH, 129);
        assertEquals("80", field(GaugeLayoutSettings.gauge03Text, "value"));
        assertEquals(GREEN, (int) field(GaugeLayoutSettings.gauge03Text, "textColor"));
        // 80 km/h is about 50 mph, under 60, so the text returns to white.
        car.set(Channel.SPEED_KMH, 80);
        assertEquals(Color.WHITE, (int) field(GaugeLayoutSettings.gauge03Text, "textColor"));
        assertTapOpensDrawer(app.get().findViewById(R.id.Gauge03Group));
    }

    @Test
    public void kv2RpmLimitSetsTheShiftLightBandsAndFlashing() throws InterruptedException {
        ActivityController<TunerView2> app = car.start();
        car.connect(app, false);
        // The start-up sweep is let finish first so its movement cannot change the colours checked
        // below.
        sweepDone();
        GaugeLayoutSettings.rpmGauge.performLongClick();
        Dialog limits = ShadowDialog.getLatestDialog();
        ((EditText) limits.findViewById(R.id.highlimit)).setText("5000");
        limits.findViewById(R.id.okbutton).performClick();
        // 4000 rpm is in the band 1020..510 rpm below the shift point: the centre runs green to yellow.
        car.set(Channel.RPM, 4000);
        assertEquals(Color.rgb(10, 255, 0), (int) field(GaugeLayoutSettings.rpmGauge, "innerBackgroundColorCenter"));
        car.set(Channel.RPM, 5100);
        // Past the 5000 shift point the background must be seen both red and dark, that is,
        // flashing.
        Car.until(() -> (int) field(GaugeLayoutSettings.rpmGauge, "backgroundColor") == 0xFFFF0000, "the red flash");
        Car.until(() -> (int) field(GaugeLayoutSettings.rpmGauge, "backgroundColor") == 0x60000000, "the dark flash");
        car.set(Channel.RPM, 3000);
        // Back at 3000 the static graphTimer is null, so the flashing has stopped its timer.
        assertNull(ReflectionHelpers.getStaticField(TunerView2.class, "graphTimer"));
        assertEquals(0xFF444444, (int) field(GaugeLayoutSettings.rpmGauge, "innerBackgroundColorCenter"));

        restart(app);
        GaugeLayoutSettings.rpmGauge.performLongClick();
        // The editor shows the stored limit as the text of a double, 5000.0, after the restart.
        assertEquals("5000.0", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.highlimit)).getText().toString());
    }

    @Test
    public void kv2SetColorsAppliesAndKeepsTheTextColour() {
        ActivityController<TunerView2> app = car.start();
        pick(app, R.id.bkv2);
        setColors(app);
        Dialog colors = ShadowDialog.getLatestDialog();
        pickGreen(colors.findViewById(R.id.textcolor));
        assertEquals(GREEN, ((android.graphics.drawable.ColorDrawable) colors.findViewById(R.id.tcolor).getBackground()).getColor());
        colors.findViewById(R.id.okbutton).performClick();
        assertEquals(GREEN, (int) field(GaugeLayoutSettings.gauge05Text, "textColor"));

        restart(app);
        assertEquals(GREEN, (int) field(GaugeLayoutSettings.gauge05Text, "textColor"));
        assertEquals(GREEN, (int) field(GaugeLayoutSettings.rpmGauge, "scaleColor"));
    }

    @Test
    public void graphPickerChangesAGraphAndGraphsShowLiveValues() {
        ActivityController<TunerView2> app = car.start();
        pick(app, R.id.bgraph);
        GraphLayoutConfig.graph2.performLongClick();
        chooseParameter("RPM");
        // The unit label changes as soon as the parameter is picked, before any restart.
        assertEquals("rpm", GraphLayoutConfig.gauge02TextDesc.getText().toString());

        app = restart(app);
        assertEquals(9, GaugeSettings.layoutMode);
        car.connect(app, false);
        car.set(Channel.RPM, 3000);
        assertEquals("3000", GraphLayoutConfig.gauge02Text.getText().toString());
        // 3000 rpm appears as progress 3000000, a factor of 1000; graph1, never edited, reads the
        // same value.
        assertEquals(3000000, GraphLayoutConfig.graph2.getProgress());
        assertEquals(3000000, GraphLayoutConfig.graph1.getProgress());
    }

    @Test
    public void bttfPickerChangesAReadoutAndReadoutsShowLiveValues() {
        ActivityController<TunerView2> app = car.start();
        pick(app, R.id.bbttf);
        GaugeLayoutConfig.gauge02.performLongClick();
        chooseParameter("RPM");
        assertEquals("rpm", GaugeLayoutConfig.gauge02Desc.getText().toString());

        app = restart(app);
        assertEquals(11, GaugeSettings.layoutMode);
        car.connect(app, false);
        car.set(Channel.RPM, 3000);
        assertEquals("3000", field(GaugeLayoutConfig.gauge02, "value"));
        assertTapOpensDrawer(GaugeLayoutConfig.gauge02);
    }

    @Test
    public void bttfSoundsFluxOnConnectTimetravelPast88MphFluxOffOnDisconnect() {
        // Sounds play only with this preference on, so it is written before the activity starts.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("sounds", true).commit();
        ActivityController<TunerView2> app = car.start();
        pick(app, R.id.bbttf);
        car.connect(app, false);
        assertTrue(played(R.raw.flux_on));
        // 137 km/h is about 85 mph, under 88; 150 km/h is about 93 mph, past it.
        car.set(Channel.SPEED_KMH, 137);
        assertFalse(played(R.raw.timetravel));
        car.set(Channel.SPEED_KMH, 150);
        assertTrue(played(R.raw.timetravel));
        ListView drawer = app.get().findViewById(R.id.left_drawer);
        // Drawer row 1 ends the connection; flux_off is then waited for, as it may not start at
        // once.
        drawer.performItemClick(null, 1, 1);
        Car.until(() -> played(R.raw.flux_off), "the flux_off sound");
    }

    @Test
    public void kittPickerChangesABarAndBarsShowLiveValues() {
        ActivityController<TunerView2> app = car.start();
        pick(app, R.id.bkitt);
        KittGaugeConfig.gaugeBar2.performLongClick();
        chooseParameter("RPM");
        assertEquals("rpm", field(KittGaugeConfig.gaugeBar2, "unit"));

        app = restart(app);
        assertEquals(12, GaugeSettings.layoutMode);
        car.connect(app, false);
        car.set(Channel.RPM, 3000);
        assertEquals("3000", field(KittGaugeConfig.gaugeBar2, "value"));
        assertEquals("3000", field(KittGaugeConfig.rpmGauge, "value"));
        assertTapOpensDrawer(KittGaugeConfig.gaugeBar2);
    }

    @Test
    public void kittSoundsPowerupOnConnectBoostPast90Mph() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("sounds", true).commit();
        ActivityController<TunerView2> app = car.start();
        pick(app, R.id.bkitt);
        car.connect(app, false);
        assertTrue(played(R.raw.kitt_powerup));
        // 140 km/h is about 87 mph, under 90; 150 km/h is about 93 mph, past it.
        car.set(Channel.SPEED_KMH, 140);
        assertFalse(played(R.raw.kitt_boost));
        car.set(Channel.SPEED_KMH, 150);
        assertTrue(played(R.raw.kitt_boost));
    }

    @Test
    public void mustangSweepsAndItsEditorKeepsParameterLimitsAndColour() throws InterruptedException {
        ActivityController<TunerView2> app = car.start();
        pick(app, R.id.bmustang);
        sweepDone();
        // scaleAlpha is read only once the sweep's thread has ended.
        assertEquals(252, (int) field(GaugeSettings2.gauge06Bar, "scaleAlpha"));
        editGauge(GaugeSettings2.gauge02Bar, "RPM", "0", "2000");
        assertEquals("rpm", field(GaugeSettings2.gauge02Bar, "unit"));

        app = restart(app);
        assertEquals(13, GaugeSettings.layoutMode);
        car.connect(app, false);
        sweepDone();
        car.set(Channel.RPM, 3000);
        // progress is a fraction of a 7000 rpm scale: 3000 / 7000 is about 0.429, within 0.001.
        assertEquals(3000f / 7000, (float) field(GaugeSettings2.gauge02Bar, "progress"), 0.001f);
        // 3000 is above the 2000 high limit set before the restart, so the bar takes the picked
        // green.
        assertEquals(GREEN, (int) field(GaugeSettings2.gauge02Bar, "progressColor"));
        assertTapOpensDrawer(GaugeSettings2.gauge02Bar);
    }

    @Test
    public void mustangSetColorsAppliesAndKeepsTheGaugeColour() {
        ActivityController<TunerView2> app = car.start();
        pick(app, R.id.bmustang);
        setColors(app);
        Dialog colors = ShadowDialog.getLatestDialog();
        pickGreen(colors.findViewById(R.id.gaugecolor));
        // The dialog's preview gauge turns green before OK, so the picker updates it at once.
        assertEquals(GREEN, (int) field(colors.findViewById(R.id.TempDetailed), "progressColor"));
        colors.findViewById(R.id.okbutton).performClick();
        assertEquals(GREEN, (int) field(GaugeSettings2.gauge01Bar, "progressColor"));

        restart(app);
        assertEquals(GREEN, (int) field(GaugeSettings2.gauge01Bar, "progressColor"));
    }

    @Test
    public void mustang2EditorKeepsParameterLimitsAndColourAndShowsLiveValue() throws InterruptedException {
        ActivityController<TunerView2> app = car.start();
        pick(app, R.id.bmustang2);
        editGauge(GaugeSettings3.gauge02Bar, "RPM", "0", "2000");
        assertEquals("rpm", field(GaugeSettings3.gauge02Bar, "unit"));

        app = restart(app);
        assertEquals(14, GaugeSettings.layoutMode);
        car.connect(app, false);
        sweepDone();
        car.set(Channel.RPM, 3000);
        // The editor's RPM choice survived the restart: the edited bar now shows the live rpm.
        assertEquals("3000", field(GaugeSettings3.gauge02Bar, "value"));
        assertEquals(GREEN, (int) field(GaugeSettings3.gauge02Bar, "progressColor"));
        assertTapOpensDrawer(GaugeSettings3.gauge02Bar);
    }

    @Test
    public void mustang2SetColorsAppliesAndKeepsTheGaugeColour() {
        ActivityController<TunerView2> app = car.start();
        pick(app, R.id.bmustang2);
        setColors(app);
        Dialog colors = ShadowDialog.getLatestDialog();
        // Only the preview's presence is checked in this dialog, not its colour.
        assertNotNull(colors.findViewById(R.id.TempDetailed));
        pickGreen(colors.findViewById(R.id.gaugecolor));
        colors.findViewById(R.id.okbutton).performClick();
        assertEquals(GREEN, (int) field(GaugeSettings3.gauge01Bar, "progressColor"));

        restart(app);
        assertEquals(GREEN, (int) field(GaugeSettings3.gauge01Bar, "progressColor"));
    }

    @Test
    public void digitalEditorKeepsParameterLimitsAndColourAndShowsLiveValue() {
        ActivityController<TunerView2> app = car.start();
        pick(app, R.id.bdigital);
        editGauge(GaugeSettingsDialogs.gauge02Bar, "RPM", "0", "2000");
        assertEquals("rpm", field(GaugeSettingsDialogs.gauge02Bar, "unit"));

        app = restart(app);
        assertEquals(15, GaugeSettings.layoutMode);
        car.connect(app, false);
        car.set(Channel.RPM, 3000);
        assertEquals("3000", field(GaugeSettingsDialogs.gauge02Bar, "value"));
        // Past the 2000 limit the digital gauge shows the alarm through its background colour,
        // gBackgroundColor.
        assertEquals(GREEN, (int) field(GaugeSettingsDialogs.gauge02Bar, "gBackgroundColor"));
        assertTapOpensDrawer(GaugeSettingsDialogs.gauge02Bar);
    }

    @Test
    public void digitalSetColorsAppliesAndKeepsTheBackgroundColour() {
        ActivityController<TunerView2> app = car.start();
        pick(app, R.id.bdigital);
        setColors(app);
        Dialog colors = ShadowDialog.getLatestDialog();
        pickGreen(colors.findViewById(R.id.backgroundcolor));
        // The preview gauge takes the background colour before OK is pressed.
        assertEquals(GREEN, (int) field(colors.findViewById(R.id.TempDigital), "gBackgroundColor"));
        colors.findViewById(R.id.okbutton).performClick();
        assertEquals(GREEN, (int) field(GaugeSettingsDialogs.gauge01Bar, "gBackgroundColor"));

        restart(app);
        assertEquals(GREEN, (int) field(GaugeSettingsDialogs.gauge01Bar, "gBackgroundColor"));
    }
}
