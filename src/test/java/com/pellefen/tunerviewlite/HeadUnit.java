package com.pellefen.tunerviewlite;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;

/** The host's part of a start: a supported head unit's Build values, the permissions granted, then the app's own start. */
public final class HeadUnit {
    public static final String SCREEN = "w1024dp-h600dp-land-mdpi";

    private HeadUnit() {
    }

    public static void present() {
        ShadowBuild.setBrand("Android");
        ShadowBuild.setModel("px5");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
    }

    /** Runs TunerView_Start and returns the TunerView2 it opens. */
    public static ActivityController<TunerView2> start() {
        present();
        ActivityController<TunerView_Start> start = Robolectric.buildActivity(TunerView_Start.class).setup();
        idle(1500);
        Intent next = shadowOf(start.get()).getNextStartedActivity();
        if (next == null || !TunerView2.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("TunerView_Start did not open TunerView2");
        }
        return Robolectric.buildActivity(TunerView2.class, next).setup();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
