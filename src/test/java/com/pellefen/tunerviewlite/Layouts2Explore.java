package com.pellefen.tunerviewlite;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pellefen.tunerviewlite.device.TuningDevice.Channel;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeLayoutSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = HeadUnit.SCREEN)
public class Layouts2Explore {
    @Test
    public void explore() throws Exception {
        long t0 = System.currentTimeMillis();
        Car car = Car.pair();
        ActivityController<TunerView2> app = HeadUnit.start();
        System.out.println("start " + (System.currentTimeMillis() - t0));
        car.connect(app, false);
        System.out.println("connect " + (System.currentTimeMillis() - t0));
        car.set(Channel.SPEED_KMH, 80);
        System.out.println("set " + (System.currentTimeMillis() - t0) + " speed " + GaugeSettings.speed[0] + " view " + ReflectionHelpers.getField(GaugeLayoutSettings.gauge02Text, "value"));
        app.get().findViewById(R.id.Gauge02Group).performLongClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.bhighcolor).performClick();
        AlertDialog aw = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("aw " + aw);
        View decor = aw.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        View hue = aw.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        View sv = aw.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        System.out.println("hue " + hue.getMeasuredHeight() + " sv " + sv.getMeasuredWidth() + "x" + sv.getMeasuredHeight());
        hue.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, hue.getMeasuredHeight() * 2 / 3f, 0));
        aw.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); HeadUnit.idle(10);
        System.out.println("high " + TunerView2.editHighColor);
        car.leave();
    }
}
