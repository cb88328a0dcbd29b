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

    private static void assertTapOpensDrawer(View gauge) {
        TunerView2.drawerLayout.closeDrawers();
        HeadUnit.idle(500);
        gauge.performClick();
        HeadUnit.idle(500);
        assertTrue(TunerView2.drawerLayout.isDrawerOpen(Gravity.START));
        TunerView2.drawerLayout.closeDrawers();
        HeadUnit.idle(500);
    }

    /** Opens the AmbilWarna picker with the button, touches the bottom of its square (black), OK. */
    private static void pickBlack(Dialog from, int button) {
        from.findViewById(button).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        long t = SystemClock.uptimeMillis();
        float y = square.getMeasuredHeight();
        square.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        square.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, y, 0));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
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
