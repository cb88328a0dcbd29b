package com.pellefen.tunerviewlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
 * Issue 10: the layouts kv2, graph, bttf, kitt, mustang, mustang2 and digital, from the app's start
 * with the device stand-in: picked from "Switch Layout", live values, the long-press editors (kept
 * over a restart), the "Set Colors" dialogs, the kv2 shift light and the bttf/kitt sounds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = HeadUnit.SCREEN)
public class LayoutsTwoTest {
    private static final int GREEN = 0xFF00FF00;
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private Car car;

    @Before
    public void setUp() {
        // The host's sounds: Robolectric plays a raw resource only when its media info is known.
        for (int raw : new int[]{R.raw.flux_on, R.raw.flux_off, R.raw.timetravel, R.raw.kitt_powerup, R.raw.kitt_boost}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + raw),
                    new ShadowMediaPlayer.MediaInfo(200, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        car = Car.pair();
    }

    @After
    public void leave() {
        car.leave();
        TunerView2.stopGraphTimer();
    }

    /** Drawer "Switch Layout", then the layout's button. */
    private static void pick(ActivityController<TunerView2> app, int button) {
        ListView drawer = app.get().findViewById(R.id.left_drawer);
        drawer.performItemClick(null, 5, 5);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        HeadUnit.idle(10);
    }

    /** A new start of the app, the way a user comes back to it. */
    private static ActivityController<TunerView2> restart(ActivityController<TunerView2> app) {
        app.pause().stop().destroy();
        return HeadUnit.start();
    }

    /** Picks the named row of the parameter list the latest "Select Parameter:" dialog shows. */
    private static void chooseParameter(String name) {
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(list).clickOnItem(GaugeSettings.parameterAdapter.getPosition(name));
        HeadUnit.idle(10);
    }

    /** Opens an AmbilWarna picker by its button, drags the hue bar to green and presses OK. */
    private static void pickGreen(View button) {
        button.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View window = picker.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        View hue = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        View satVal = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        satVal.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, satVal.getMeasuredWidth(), 0, 0));
        hue.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, hue.getMeasuredHeight() * 2 / 3f, 0));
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
        pickGreen(editor.findViewById(R.id.bhighcolor));
        editor.findViewById(R.id.okbutton).performClick();
        HeadUnit.idle(10);
    }

    /** A tap on a gauge slides the drawer open. */
    private static void assertTapOpensDrawer(View gauge) {
        gauge.performClick();
        for (int i = 0; i < 50 && !TunerView2.drawerLayout.isDrawerOpen(Gravity.START); i++) {
            HeadUnit.idle(20);
            TunerView2.drawerLayout.computeScroll();
        }
        assertTrue(TunerView2.drawerLayout.isDrawerOpen(Gravity.START));
        TunerView2.drawerLayout.closeDrawer(Gravity.START, false);
    }

    private static Object field(Object view, String name) {
        return ReflectionHelpers.getField(view, name);
    }

    @Test
    public void kv2EditorKeepsParameterLimitsAndColourAndShowsLiveValue() {
        long t=System.currentTimeMillis();
        ActivityController<TunerView2> app = HeadUnit.start();
        System.out.println("T start "+(System.currentTimeMillis()-t));
        pick(app, R.id.bkv2);
        System.out.println("T pick "+(System.currentTimeMillis()-t));
        editGauge(app.get().findViewById(R.id.Gauge03Group), "SPEED", "", "60");
        assertEquals("Low Limit value can't be empty. Changed it to 0.0", ShadowToast.getTextOfLatestToast());
        assertEquals("mph", field(GaugeLayoutSettings.gauge03Text, "unit"));

        System.out.println("T edit "+(System.currentTimeMillis()-t));
        app = restart(app);
        System.out.println("T restart "+(System.currentTimeMillis()-t));
        assertEquals(8, GaugeSettings.layoutMode);
        car.connect(app, false);
        System.out.println("T connect "+(System.currentTimeMillis()-t));
        car.set(Channel.SPEED_KMH, 129);
        System.out.println("T set "+(System.currentTimeMillis()-t));
        assertEquals("80", field(GaugeLayoutSettings.gauge03Text, "value"));
        assertEquals(GREEN, field(GaugeLayoutSettings.gauge03Text, "textColor"));
        car.set(Channel.SPEED_KMH, 80);
        assertEquals(Color.WHITE, field(GaugeLayoutSettings.gauge03Text, "textColor"));
        assertTapOpensDrawer(app.get().findViewById(R.id.Gauge03Group));
    }
}
