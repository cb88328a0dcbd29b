package com.pellefen.tunerviewlite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pellefen.tunerviewlite.device.TuningDevice.Channel;
import com.pellefen.tunerviewlite.gaugeconfig.BarGaugeSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = HeadUnit.SCREEN)
public class LayoutsOneTest {
    private Car car;

    @After
    public void leave() {
        if (car != null) car.leave();
    }

    private static void pick(ActivityController<TunerView2> app, int button) {
        ListView drawer = app.get().findViewById(R.id.left_drawer);
        drawer.performItemClick(null, 5, 5);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        HeadUnit.idle(100);
    }

    private static void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Opens the AmbilWarna picker with the button, picks white (top left of the square) or black (bottom), OK. */
    private static void pickColor(Dialog from, int button, boolean white) {
        from.findViewById(button).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View root = picker.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        System.out.println("square " + square.getMeasuredWidth() + "x" + square.getMeasuredHeight());
        touch(square, 0, white ? 0 : square.getMeasuredHeight());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HeadUnit.idle(0);
        System.out.println("high " + TunerView2.highColor + " low " + TunerView2.lowColor);
    }

    private static android.graphics.ColorFilter tint(android.widget.ProgressBar bar) {
        android.graphics.drawable.LayerDrawable d = (android.graphics.drawable.LayerDrawable) bar.getProgressDrawable();
        return ((android.graphics.drawable.ClipDrawable) d.findDrawableByLayerId(android.R.id.progress)).getDrawable().getColorFilter();
    }

    private static Dialog longPress(View gauge) {
        gauge.performLongClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void chooseParameter(Dialog editor, String name) {
        editor.findViewById(R.id.selectparameter).performClick();
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        int i = java.util.Arrays.asList(GaugeSettings.channelNames).indexOf(name);
        list.performItemClick(null, i, i);
    }

    @Test
    public void gtrBarEditedShowsNewParameterLimitAndColour() {
        long t0 = System.currentTimeMillis();
        car = Car.pair();
        ActivityController<TunerView2> app = HeadUnit.start();
        System.out.println("T start " + (System.currentTimeMillis() - t0));
        pick(app, R.id.bgtr);
        car.connect(app, false);
        System.out.println("T pick+connect " + (System.currentTimeMillis() - t0));
        car.set(Channel.RPM, 3000);
        System.out.println("T set " + (System.currentTimeMillis() - t0));
        System.out.println("rpm " + GaugeSettings.rpm[0] + " speed " + GaugeSettings.speed[0] + " bar1 " + BarGaugeSettings.valueText1.getText() + " " + BarGaugeSettings.descText1.getText());
        Dialog editor = longPress(BarGaugeSettings.progressBar2);
        chooseParameter(editor, "RPM");
        ((EditText) editor.findViewById(R.id.highlimit)).setText("2500");
        ((EditText) editor.findViewById(R.id.lowlimit)).setText("");
        pickColor(editor, R.id.bhighcolor, true);
        editor.findViewById(R.id.okbutton).performClick();
        System.out.println("bar2 " + BarGaugeSettings.valueText2.getText() + " " + BarGaugeSettings.descText2.getText() + " filter " + tint(BarGaugeSettings.progressBar2) + " white? " + tint(BarGaugeSettings.progressBar2).equals(new android.graphics.PorterDuffColorFilter(android.graphics.Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY)));
        System.out.println("T end " + (System.currentTimeMillis() - t0));
        System.out.println("prefs " + TunerView2.prefs.getAll());
    }
}
