package com.pellefen.tunerviewlite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pellefen.tunerviewlite.device.TuningDevice.Channel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: runs the app in Robolectric on a head unit, connects it to the tuning device stand-in
 * (drawer "Connect", the paired device) and writes what the screen shows to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = HeadUnit.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Every reading is set on the device before the app starts and connects.
        Car car = Car.pair();
        car.device.set(Channel.RPM, 3000);
        car.device.set(Channel.SPEED_KMH, 80);
        car.device.set(Channel.COOLANT_C, 90);
        ActivityController<TunerView2> app = car.start();
        HeadUnit.idle(3000);
        car.connect(app, false);
        car.settle();
        TunerView2 activity = app.get();
        View screen = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the decor view has to be laid out by
        // now.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels come only from the NATIVE graphics mode set on the class.
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target/
        // does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }
}
