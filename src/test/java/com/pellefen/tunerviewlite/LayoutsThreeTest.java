package com.pellefen.tunerviewlite;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pellefen.tunerviewlite.device.TuningDevice.Channel;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeSettingsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = HeadUnit.SCREEN)
public class LayoutsThreeTest {
    private Car car;
    private ActivityController<TunerView2> app;

    @Before
    public void pair() {
        car = Car.pair();
    }

    @After
    public void leave() {
        if (app != null) app.pause().stop().destroy();
        car.leave();
    }

    private void startConnected() {
        app = HeadUnit.start();
        car.connect(app, false);
    }

    private void restartConnected() {
        app.pause().stop().destroy();
        TunerView2.isConnected = false;
        startConnected();
    }

    private void pick(int button) {
        ListView drawer = app.get().findViewById(R.id.left_drawer);
        drawer.performItemClick(null, 5, 5);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        HeadUnit.idle(100);
    }

    private static <T> T field(Object view, String name) {
        return ReflectionHelpers.getField(view, name);
    }

    /** A tap on the gauge slides the drawer open (its animation is stepped here), then it is closed again. */
    private static void assertTapOpensDrawer(View gauge) {
        gauge.performClick();
        for (int i = 0; i < 50 && !TunerView2.drawerLayout.isDrawerOpen(Gravity.START); i++) {
            HeadUnit.idle(20);
            TunerView2.drawerLayout.computeScroll();
        }
        System.out.println("open " + TunerView2.drawerLayout.isDrawerOpen(Gravity.START) + " vis " + TunerView2.drawerLayout.isDrawerVisible(Gravity.START));
        assertTrue(TunerView2.drawerLayout.isDrawerOpen(Gravity.START));
        TunerView2.drawerLayout.closeDrawer(Gravity.START, false);
    }

    /** Opens the AmbilWarna picker with the button, touches the bottom of its square (black), OK. */
    private static void pickBlack(Dialog from, int button) {
        from.findViewById(button).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        System.out.println("square " + square.getMeasuredWidth() + "x" + square.getMeasuredHeight());
        square.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        long t = SystemClock.uptimeMillis();
        float y = 200;
        System.out.println("after measure " + square.getMeasuredWidth() + " li " + ReflectionHelpers.getField(square, "mListenerInfo") + " cls " + square.getClass());
        boolean r1 = square.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        boolean r2 = square.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, y, 0));
        System.out.println("touch " + r1 + r2 + " newColor " + picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_newColor).getBackground());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HeadUnit.idle(0);
        System.out.println("picked " + TunerView2.selectedHighColor + " " + TunerView2.tempHighColor + " " + TunerView2.pendingHighColor);
    }

    /** Long press: parameter RPM, high limit 2500, low limit left empty, high colour black, OK. */
    private static void editToRpmAlarm(View zone) {
        zone.performLongClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        editor.findViewById(R.id.selectparameter).performClick();
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        int i = Arrays.asList(GaugeSettings.channelNames).indexOf("RPM");
        list.performItemClick(null, i, i);
        ((EditText) editor.findViewById(R.id.highlimit)).setText("2500");
        ((EditText) editor.findViewById(R.id.lowlimit)).setText("");
        pickBlack(editor, R.id.bhighcolor);
        editor.findViewById(R.id.okbutton).performClick();
        assertEquals("Low Limit value can't be empty. Changed it to 0.0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void q8() {
        long t0 = System.currentTimeMillis();
        startConnected();
        System.out.println("start " + (System.currentTimeMillis() - t0));
        pick(R.id.bq8);
        car.set(Channel.RPM, 3000);
        System.out.println("set " + (System.currentTimeMillis() - t0));
        assertEquals("3000", field(GaugeSettingsManager.gauge01, "value"));
        assertEquals("rpm", field(GaugeSettingsManager.gauge01, "unit"));
        assertTapOpensDrawer(GaugeSettingsManager.gauge02);
        editToRpmAlarm(GaugeSettingsManager.gauge02);
        assertEquals("3000", field(GaugeSettingsManager.gauge02, "value"));
        System.out.println("prefs " + TunerView2.prefs.getAll() + " gs " + GaugeSettings.layout17Gauge02Color + " " + GaugeSettings.layout17Gauge02Limit + " " + GaugeSettings.layout17Gauge02);
        assertEquals(Color.BLACK, (int) field(GaugeSettingsManager.gauge02, "progressColor"));
        System.out.println("edit " + (System.currentTimeMillis() - t0));
        restartConnected();
        car.set(Channel.RPM, 3100);
        System.out.println("restart " + (System.currentTimeMillis() - t0));
        assertEquals(17, GaugeSettings.layoutMode);
        assertEquals("3100", field(GaugeSettingsManager.gauge02, "value"));
        assertEquals(Color.BLACK, (int) field(GaugeSettingsManager.gauge02, "progressColor"));
    }
}
