/*
 * Tests the start-up activity TunerView_Start. Each test first sets the build brand, model, maker
 * and device through ShadowBuild and grants the permissions or leaves them out. It then builds the
 * activity with setup and waits 1500 ms. The outcome is read from the started-intent queue through
 * opened(), from the latest alert dialog, from the last permission request or from a toast.
 * ShadowAlertDialog keeps the latest dialog between rounds, so the loop that checks more than one
 * unit resets it after each round.
 */
package com.pellefen.tunerviewlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.pellefen.tunerviewlite.gaugeconfig.GaugeLayoutSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The start-up gate of TunerView_Start: the head units it accepts, the permissions it asks for, and what it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = HeadUnit.SCREEN)
public class StartGateTest {
    /**
     * The permissions the gate requests, in the order it requests them; the checks compare the
     * request against this list position by position.
     */
    private static final String[] ASKED = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET};

    private static void grantAll() {
        // Grants more than ASKED (coarse location and read storage as well).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
    }

    private static ActivityController<TunerView_Start> startGate() {
        ActivityController<TunerView_Start> start = Robolectric.buildActivity(TunerView_Start.class).setup();
        // Waits 1500 ms, so a dashboard opened after a delay is already in the queue when opened()
        // reads it.
        HeadUnit.idle(1500);
        return start;
    }

    /** The activity of this app the start opened (the system's permission screen is not one). */
    private static String opened(TunerView_Start start) {
        // Returns the class name of the first started intent that has a component, or null once
        // the queue is empty.
        for (Intent next; (next = shadowOf(start).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) {
                return next.getComponent().getClassName();
            }
        }
        return null;
    }

    /** A px5 head unit with the permissions granted gets the dashboard with its layout's gauges. */
    @Test
    public void supportedHeadUnitOpensDashboardWithItsGauges() {
        TunerView2 dashboard = HeadUnit.start().get();
        // No layout is stored in this test, and the layout in use is kv2.
        assertEquals("kv2", GaugeSettings.layoutName);
        assertTrue(GaugeLayoutSettings.rpmGauge.isShown());
        assertTrue(GaugeLayoutSettings.gauge02Text.isShown());
        // The gauge must belong to this dashboard's window; static fields could otherwise still
        // hold views from an activity built earlier.
        assertEquals(dashboard.getWindow().getDecorView(), GaugeLayoutSettings.rpmGauge.getRootView());
    }

    @Test
    public void hondaHeadUnitIsAccepted() {
        // Brand Honda is accepted with a model of "generic", so the model is not checked for this
        // brand.
        ShadowBuild.setBrand("Honda");
        ShadowBuild.setModel("generic");
        grantAll();
        ActivityController<TunerView_Start> start = startGate();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(TunerView2.class.getName(), opened(start.get()));
        // The gate finishes itself after opening the dashboard.
        assertTrue(start.get().isFinishing());
    }

    /** Any other brand, and brand Android on a model, maker and device not named, get the refusal; OK closes the app. */
    @Test
    public void otherHeadUnitsAreRefusedAndOkCloses() {
        // Each row gives brand, model, maker and device. The second row uses brand Android with
        // model rk3188, which is refused, while brand Android with model px5 passes in the
        // denied-permission test.
        String[][] units = {{"samsung", "px5", "rockchip", "px5"}, {"Android", "rk3188", "unknown", "generic"}};
        for (String[] unit : units) {
            ShadowBuild.setBrand(unit[0]);
            ShadowBuild.setModel(unit[1]);
            ShadowBuild.setManufacturer(unit[2]);
            ShadowBuild.setDevice(unit[3]);
            // Permissions are granted, so the refusal can come only from the unit's identity.
            grantAll();
            ActivityController<TunerView_Start> start = startGate();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull(unit[0] + "/" + unit[1], dialog);
            assertEquals("Sorry, this device not supported at the moment", shadowOf(dialog).getMessage().toString());
            assertTrue(dialog.isShowing());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            HeadUnit.idle(0);
            assertTrue(start.get().isFinishing());
            assertNull(opened(start.get()));
            // Resets the dialog so the next round cannot find this one as the latest.
            ShadowAlertDialog.reset();
        }
    }

    /**
     * Missing permissions are asked for and the dashboard waits; after a denial the next round (the system now shows a
     * rationale) tells the user and asks again, once, then opens the dashboard, which closes cleanly without location.
     */
    @Test
    public void deniedPermissionIsToldAndAskedAgain() {
        // Permissions are not granted here, so the gate has to ask for them.
        ShadowBuild.setBrand("Android");
        ShadowBuild.setModel("px5");
        ActivityController<TunerView_Start> start = startGate();
        TunerView_Start activity = start.get();
        assertEquals(Arrays.asList(ASKED), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertNull(opened(activity));

        // Pausing before the result and resuming after it copies the permission screen covering
        // the activity; the gate's next round runs on resume.
        start.pause();
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Request code 100 is the code the repeat request is later expected to carry.
        activity.onRequestPermissionsResult(100, ASKED, denied);
        for (String permission : ASKED) {
            // With a rationale due for each permission, the resume takes the branch that shows the
            // toast and asks again.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        start.resume();

        assertEquals("Some Permission is Denied. You have to access all permission to use the app.", ShadowToast.getTextOfLatestToast());
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Arrays.asList(ASKED), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));

        HeadUnit.idle(1500);
        assertEquals(TunerView2.class.getName(), opened(activity));
        // A dashboard built from a plain intent is run through its whole lifecycle without
        // location permission; the test fails if any of these calls throws.
        Robolectric.buildActivity(TunerView2.class).setup().pause().stop().destroy();
    }
}
