/*
 * Launch screen that refreshes settings, checks the device and then starts TunerView2. onResume
 * loads stored preferences and defaults and accepts brand Honda, or brand Android on a px5 or
 * rockchip device; any other device gets an alert that closes the activity. On API 23 and up the
 * flow goes through requestRequiredPermissions, which asks for missing permissions with request
 * code 100. onRequestPermissionsResult only sets permissionDenied, which the next
 * requestRequiredPermissions call reads. The launch methods start TunerView2 after a posted delay
 * and finish this activity.
 */
package com.pellefen.tunerviewlite;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.pellefen.tunerviewlite.settings.PreferenceDefaults;
import com.pellefen.tunerviewlite.settings.PreferenceLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TunerView_Start extends Activity {
    /**
     * Set in onRequestPermissionsResult when a tracked permission is refused, then read and
     * cleared in requestRequiredPermissions.
     */
    private boolean permissionDenied = false;

    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkPermission(List<String> listPermissionsNeeded, String permission) {
        if (TunerView_Start.this.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(permission);
            if (!TunerView_Start.this.shouldShowRequestPermissionRationale(permission)) {
                return false;
            }
        }

        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestRequiredPermissions() {
        // listPermissionsNeeded collects every missing permission, while reasons only gets an
        // entry for each one checkPermission reported false. If any reason exists, the request is
        // sent and the method returns without launching. If permissions are missing but none has a
        // reason, the request is sent and the code below still runs, so the launch is also posted.
        // With nothing missing and no earlier denial, TunerView2 opens after 1 s.
        List<String> listPermissionsNeeded = new ArrayList<>();
        List<String> reasons = new ArrayList<>();
        if (!this.checkPermission(listPermissionsNeeded, "android.permission.ACCESS_FINE_LOCATION")) {
            reasons.add("- GPS");
        }

        if (!this.checkPermission(listPermissionsNeeded, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            reasons.add("- Read/Write Storage (logs)");
        }

        if (!this.checkPermission(listPermissionsNeeded, "android.permission.INTERNET")) {
            reasons.add("- Internet (protocol purchase)");
        }

        if (listPermissionsNeeded.size() > 0) {
            if (reasons.size() > 0) {
                String message = "You need to grant access to \n" + reasons.get(0);

                for (int i = 1; i < reasons.size(); ++i) {
                    message = message + "\n" + reasons.get(i);
                }

                requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 100);
                return;
            }
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 100);
        }

        // permissionDenied is set only by the result callback, so on this call it reflects an
        // earlier request round; it is cleared before asking again, so the retry runs once.
        if (this.permissionDenied) {
            Toast.makeText(this, "Some Permission is Denied. You have to access all permission to use the app.", Toast.LENGTH_SHORT).show();
            this.permissionDenied = false;
            this.requestRequiredPermissions();
        } else {
            (new Handler()).postDelayed(this::openTunerViewAfterPermissions, 1000L);
        }
    }

    /**
     * The three launch methods share this body; finishing removes the start screen from the back
     * stack.
     */
    private void openTunerViewAfterPermissions() {
        Log.e("TunerView ", "Start TunerView");
        this.startActivity(new Intent(this, TunerView2.class));
        System.gc();
        this.finish();
    }

    /**
     * Dialog button handlers for unsupported devices only close this activity.
     */
    private void exitOnUnsupportedHonda(DialogInterface dialog, int which) {
        this.finish();
    }

    private void openTunerViewHonda() {
        Log.e("TunerView ", "Start TunerView");
        this.startActivity(new Intent(this, TunerView2.class));
        System.gc();
        this.finish();
    }

    private void exitOnUnsupportedAndroidModel(DialogInterface dialog, int which) {
        this.finish();
    }

    private void openTunerViewAndroid() {
        Log.e("TunerView ", "Start TunerView");
        this.startActivity(new Intent(this, TunerView2.class));
        System.gc();
        this.finish();
    }

    private void exitOnUnsupportedBrand(DialogInterface dialog, int which) {
        this.finish();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.start);
    }

    public void onDestroy() {
        super.onDestroy();
        this.finish();
    }

    /**
     * Only request code 100 is handled here, and each returned result overwrites its entry in the
     * map. Example: permissions {location, storage write} with results {denied, granted} leave
     * location denied, so permissionDenied becomes true.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 100) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            // Every permission defaults to granted so ones not in this request do not count as
            // denied.
            Map<String, Integer> perms = new HashMap<>();
            perms.put("android.permission.ACCESS_FINE_LOCATION", PackageManager.PERMISSION_GRANTED);
            perms.put("android.permission.READ_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
            perms.put("android.permission.WRITE_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
            perms.put("android.permission.INTERNET", PackageManager.PERMISSION_GRANTED);

            for (int i = 0; i < permissions.length; ++i) {
                perms.put(permissions[i], grantResults[i]);
            }

            if (perms.get("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED || perms.get("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || perms.get("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || perms.get("android.permission.INTERNET") != PackageManager.PERMISSION_GRANTED) {
                this.permissionDenied = true;
            }
        }

    }

    /**
     * Runs on every resume, so the device check and the permission flow repeat each time this
     * screen comes back.
     */
    public void onResume() {
        super.onResume();
        GaugeSettings.protocolName = "KTunerFlashV1.2";
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        (new PreferenceLoader()).loadPreferences(preferences);
        (new PreferenceDefaults()).applyDefaults();
        String brand = Build.BRAND;

        if (!brand.equals("Honda")) {
            if (!brand.equals("Android")) {
                (new AlertDialog.Builder(this)).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.app_name).setMessage("Sorry, this device not supported at the moment").setPositiveButton("OK", this::exitOnUnsupportedBrand).show();
                return;
            }
            // Passes when any one of model, manufacturer or device matches; for example, model
            // "xy" with manufacturer "rockchip" is accepted.
            if (!Build.MODEL.equals("px5") && !Build.MANUFACTURER.equals("rockchip") && !Build.DEVICE.equals("px5")) {
                (new AlertDialog.Builder(this)).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.app_name).setMessage("Sorry, this device not supported at the moment").setPositiveButton("OK", this::exitOnUnsupportedAndroidModel).show();
                return;
            }
            // Runtime permissions exist from API 23 on; older versions skip the request and open
            // after 100 ms.
            if (Build.VERSION.SDK_INT >= 23) {
                this.requestRequiredPermissions();
                return;
            }
            (new Handler()).postDelayed(this::openTunerViewAndroid, 100L);
        } else {
            if (!brand.equals("Honda") && !Build.MANUFACTURER.equals("MITSUBISHI ELECTRIC")) {
                (new AlertDialog.Builder(this)).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.app_name).setMessage("Sorry, this device not supported at the moment").setPositiveButton("OK", this::exitOnUnsupportedHonda).show();
                return;
            }
            // Same split for Honda units, but the pre-23 path waits 1000 ms before opening.
            if (Build.VERSION.SDK_INT >= 23) {
                this.requestRequiredPermissions();
                return;
            }
            (new Handler()).postDelayed(this::openTunerViewHonda, 1000L);
        }

    }
}
