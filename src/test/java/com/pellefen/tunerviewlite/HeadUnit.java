package com.pellefen.tunerviewlite;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import java.time.Duration;

/** The host's part of a start: a supported head unit's Build values, the permissions granted, then the app's own start. */
public final class HeadUnit {
    /**
     * These are the qualifiers for a 1024 by 600 dp landscape screen at mdpi, which every test
     * class here runs on.
     */
    public static final String SCREEN = "w1024dp-h600dp-land-mdpi";

    private HeadUnit() {
    }

    /**
     * External storage as on a device (robolectric.properties applies it to every test): a public
     * directory lies under the storage root, where Robolectric's own shadow resolves "/TunerViewLite/"
     * to the host's root folder.
     */
    @Implements(Environment.class)
    public static class DeviceEnvironment extends ShadowEnvironment {
        @Implementation
        protected static File getExternalStoragePublicDirectory(String type) {
            return new File(Environment.getExternalStorageDirectory(), type);
        }
    }

    public static void present() {
        ShadowBuild.setBrand("Android");
        ShadowBuild.setModel("px5");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
    }

    /** Runs TunerView_Start and returns the TunerView2 it opens. */
    public static ActivityController<TunerView2> start() {
        present();
        ActivityController<TunerView_Start> start = Robolectric.buildActivity(TunerView_Start.class).setup();
        // This is 1500 ms of looper time, not wall time, for TunerView_Start to ask for
        // TunerView2. If it is too short, no started activity is found below.
        idle(1500);
        Intent next = shadowOf(start.get()).getNextStartedActivity();
        // This fails on any other activity too, not only on none.
        if (next == null || !TunerView2.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("TunerView_Start did not open TunerView2");
        }
        // The same intent is used, so whatever TunerView_Start put in it reaches TunerView2.
        return Robolectric.buildActivity(TunerView2.class, next).setup();
    }

    public static void idle(long millis) {
        // idleFor advances Robolectric's clock and runs the tasks due by then; nothing sleeps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
