/*
 * Binds six KITT bar gauges, a KITT_RPM gauge and an image from the current activity layout into
 * static fields, and wires their touch handling. A tap on the RPM gauge or on any bar opens
 * TunerView2's drawer from the start edge. A long press on a bar opens a picker backed by
 * GaugeSettings.parameterAdapter. A pick stores the name under that bar's Layout12_Gauge0N key,
 * rewrites GaugePositions, reloads both into GaugeSettings, refreshes through a new KittUpdater
 * and re-applies the fullscreen flags. loadSettings reads the six keys with a different default
 * for each bar.
 */
package com.pellefen.tunerviewlite.gaugeconfig;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.R;
import com.pellefen.tunerviewlite.TunerView2;
import com.pellefen.tunerviewlite.dashboard.KittUpdater;
import com.pellefen.tunerviewlite.layouts.gauges.KITT;
import com.pellefen.tunerviewlite.layouts.gauges.KITT_RPM;

public class KittGaugeConfig {
    // Immersive sticky fullscreen system UI flags
    private static final int immersiveFlags = 5894;

    /**
     * Static references shared process-wide; each initViews call overwrites them with views from
     * the activity passed in.
     */
    public static KITT gaugeBar1, gaugeBar2, gaugeBar3;
    public static KITT gaugeBar4, gaugeBar5, gaugeBar6;
    /**
     * The RPM gauge gets only a tap listener, so its parameter cannot be changed through a long
     * press here.
     */
    public static KITT_RPM rpmGauge;
    /**
     * Only bound; no listener is attached to this image in this class.
     */
    public static ImageView rpmImage;

    /** Bind all KITT-specific views. */
    public void initViews(Context ignoredContext, Activity activity) {
        // Every id below must exist in the activity's current layout; a null result makes the
        // listener calls further down throw.
        gaugeBar1 = activity.findViewById(R.id.Gauge01Bar);
        gaugeBar2 = activity.findViewById(R.id.Gauge02Bar);
        gaugeBar3 = activity.findViewById(R.id.Gauge03Bar);
        gaugeBar4 = activity.findViewById(R.id.Gauge04Bar);
        gaugeBar5 = activity.findViewById(R.id.Gauge05Bar);
        gaugeBar6 = activity.findViewById(R.id.Gauge06Bar);
        rpmGauge = activity.findViewById(R.id.GaugeRPM);
        rpmImage = activity.findViewById(R.id.kitt_rpm);

        // Click listeners for drawer
        rpmGauge.setOnClickListener(view -> {
            // TunerView2.drawerLayout is read when the tap happens, so it must be set by then.
            TunerView2.drawerLayout.openDrawer(Gravity.START);
        });

        // Bar 1 opens the drawer on a plain tap. Its long press returns true below, so the tap
        // handler does not run after the dialog opens.
        gaugeBar1.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        // The picker is built fresh on each long press, so it always shows the adapter's current
        // entries.
        gaugeBar1.setOnLongClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setTitle("Select Parameter:");
            // The adapter is shared with the graph layout's pickers, so every layout offers the
            // same parameter list.
            final ArrayAdapter<String> finalAdapter = GaugeSettings.parameterAdapter;

            // Dismissing through cancel leaves preferences and GaugeSettings untouched.
            builder.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());
            builder.setAdapter(finalAdapter, (dialog, which) -> {
                // which indexes the tapped adapter row; a null item would be saved as the text
                // "null" by String.valueOf.
                String strName = finalAdapter.getItem(which);
                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                editor.putString("Layout12_Gauge01", String.valueOf(strName));
                // GaugePositions is rebuilt from the ten position fields in order,
                // comma-separated, such as "0,1,2,3,4,5,6,7,7,7".
                editor.putString("GaugePositions", GaugeSettings.gaugePosition1 + "," + GaugeSettings.gaugePosition2 + "," + GaugeSettings.gaugePosition3 + "," + GaugeSettings.gaugePosition4 + "," + GaugeSettings.gaugePosition5 + "," + GaugeSettings.gaugePosition6 + "," + GaugeSettings.gaugePosition7 + "," + GaugeSettings.gaugePosition8 + "," + GaugeSettings.gaugePosition9 + "," + GaugeSettings.gaugePosition10);
                // apply makes the new values visible in memory immediately, which is what lets the
                // reads just below return them before the disk write finishes.
                editor.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                // The key was just written, so the "RPM" fallback is not used; choosing "MAP"
                // leaves kittGauge01Parameter as "MAP".
                GaugeSettings.kittGauge01Parameter = TunerView2.prefs.getString("Layout12_Gauge01", "RPM");
                // The updater runs only after the GaugeSettings field changes, so it draws the new
                // parameter.
                new KittUpdater().refresh();
                // Restores the fullscreen system UI flags after the picker interaction.
                activity.getWindow().getDecorView().setSystemUiVisibility(immersiveFlags);
            });
            builder.show();
            // The long press is consumed, so the tap listener on the same bar does not also fire.
            return true;
        });

        // Second bar: a tap opens the drawer, and a long press opens the picker without triggering
        // that tap.
        gaugeBar2.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gaugeBar2.setOnLongClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setTitle("Select Parameter:");
            final ArrayAdapter<String> finalAdapter = GaugeSettings.parameterAdapter;

            builder.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());
            builder.setAdapter(finalAdapter, (dialog, which) -> {
                String strName = finalAdapter.getItem(which);
                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                // Bar 2's choice goes under Layout12_Gauge02.
                editor.putString("Layout12_Gauge02", String.valueOf(strName));
                editor.putString("GaugePositions", GaugeSettings.gaugePosition1 + "," + GaugeSettings.gaugePosition2 + "," + GaugeSettings.gaugePosition3 + "," + GaugeSettings.gaugePosition4 + "," + GaugeSettings.gaugePosition5 + "," + GaugeSettings.gaugePosition6 + "," + GaugeSettings.gaugePosition7 + "," + GaugeSettings.gaugePosition8 + "," + GaugeSettings.gaugePosition9 + "," + GaugeSettings.gaugePosition10);
                editor.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                // Fallback "RPM" differs from loadSettings' "SPEED" for this bar, but the key
                // always exists at this point.
                GaugeSettings.kittGauge02Parameter = TunerView2.prefs.getString("Layout12_Gauge02", "RPM");
                new KittUpdater().refresh();
                activity.getWindow().getDecorView().setSystemUiVisibility(immersiveFlags);
            });
            builder.show();
            // Returning true consumes the press as in bar 1.
            return true;
        });

        // Third bar follows the same tap and long-press pattern.
        gaugeBar3.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gaugeBar3.setOnLongClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setTitle("Select Parameter:");
            final ArrayAdapter<String> finalAdapter = GaugeSettings.parameterAdapter;

            builder.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());
            builder.setAdapter(finalAdapter, (dialog, which) -> {
                String strName = finalAdapter.getItem(which);
                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                // Bar 3's choice goes under Layout12_Gauge03 and lands in kittGauge03Parameter.
                editor.putString("Layout12_Gauge03", String.valueOf(strName));
                editor.putString("GaugePositions", GaugeSettings.gaugePosition1 + "," + GaugeSettings.gaugePosition2 + "," + GaugeSettings.gaugePosition3 + "," + GaugeSettings.gaugePosition4 + "," + GaugeSettings.gaugePosition5 + "," + GaugeSettings.gaugePosition6 + "," + GaugeSettings.gaugePosition7 + "," + GaugeSettings.gaugePosition8 + "," + GaugeSettings.gaugePosition9 + "," + GaugeSettings.gaugePosition10);
                editor.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                GaugeSettings.kittGauge03Parameter = TunerView2.prefs.getString("Layout12_Gauge03", "RPM");
                new KittUpdater().refresh();
                activity.getWindow().getDecorView().setSystemUiVisibility(immersiveFlags);
            });
            builder.show();
            return true;
        });

        // Fourth bar: same pattern, keyed Layout12_Gauge04.
        gaugeBar4.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gaugeBar4.setOnLongClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setTitle("Select Parameter:");
            final ArrayAdapter<String> finalAdapter = GaugeSettings.parameterAdapter;

            builder.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());
            builder.setAdapter(finalAdapter, (dialog, which) -> {
                String strName = finalAdapter.getItem(which);
                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                editor.putString("Layout12_Gauge04", String.valueOf(strName));
                editor.putString("GaugePositions", GaugeSettings.gaugePosition1 + "," + GaugeSettings.gaugePosition2 + "," + GaugeSettings.gaugePosition3 + "," + GaugeSettings.gaugePosition4 + "," + GaugeSettings.gaugePosition5 + "," + GaugeSettings.gaugePosition6 + "," + GaugeSettings.gaugePosition7 + "," + GaugeSettings.gaugePosition8 + "," + GaugeSettings.gaugePosition9 + "," + GaugeSettings.gaugePosition10);
                editor.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                // Read back immediately; with "Battery" chosen, kittGauge04Parameter becomes
                // "Battery".
                GaugeSettings.kittGauge04Parameter = TunerView2.prefs.getString("Layout12_Gauge04", "RPM");
                new KittUpdater().refresh();
                activity.getWindow().getDecorView().setSystemUiVisibility(immersiveFlags);
            });
            builder.show();
            return true;
        });

        // Fifth bar: same pattern, keyed Layout12_Gauge05.
        gaugeBar5.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gaugeBar5.setOnLongClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setTitle("Select Parameter:");
            final ArrayAdapter<String> finalAdapter = GaugeSettings.parameterAdapter;

            builder.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());
            builder.setAdapter(finalAdapter, (dialog, which) -> {
                String strName = finalAdapter.getItem(which);
                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                editor.putString("Layout12_Gauge05", String.valueOf(strName));
                editor.putString("GaugePositions", GaugeSettings.gaugePosition1 + "," + GaugeSettings.gaugePosition2 + "," + GaugeSettings.gaugePosition3 + "," + GaugeSettings.gaugePosition4 + "," + GaugeSettings.gaugePosition5 + "," + GaugeSettings.gaugePosition6 + "," + GaugeSettings.gaugePosition7 + "," + GaugeSettings.gaugePosition8 + "," + GaugeSettings.gaugePosition9 + "," + GaugeSettings.gaugePosition10);
                editor.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                // This fallback differs from the "MAP" default in loadSettings, and it is
                // unreachable here because the key was just stored.
                GaugeSettings.kittGauge05Parameter = TunerView2.prefs.getString("Layout12_Gauge05", "RPM");
                new KittUpdater().refresh();
                activity.getWindow().getDecorView().setSystemUiVisibility(immersiveFlags);
            });
            builder.show();
            return true;
        });

        // Sixth bar: same pattern, keyed Layout12_Gauge06.
        gaugeBar6.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gaugeBar6.setOnLongClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setTitle("Select Parameter:");
            final ArrayAdapter<String> finalAdapter = GaugeSettings.parameterAdapter;

            builder.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());
            builder.setAdapter(finalAdapter, (dialog, which) -> {
                String strName = finalAdapter.getItem(which);
                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                editor.putString("Layout12_Gauge06", String.valueOf(strName));
                editor.putString("GaugePositions", GaugeSettings.gaugePosition1 + "," + GaugeSettings.gaugePosition2 + "," + GaugeSettings.gaugePosition3 + "," + GaugeSettings.gaugePosition4 + "," + GaugeSettings.gaugePosition5 + "," + GaugeSettings.gaugePosition6 + "," + GaugeSettings.gaugePosition7 + "," + GaugeSettings.gaugePosition8 + "," + GaugeSettings.gaugePosition9 + "," + GaugeSettings.gaugePosition10);
                editor.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                // The value just written to Layout12_Gauge06 is copied into kittGauge06Parameter
                // before the refresh.
                GaugeSettings.kittGauge06Parameter = TunerView2.prefs.getString("Layout12_Gauge06", "RPM");
                new KittUpdater().refresh();
                activity.getWindow().getDecorView().setSystemUiVisibility(immersiveFlags);
            });
            builder.show();
            // Consumed, so the bar's tap listener does not also open the drawer.
            return true;
        });
    }

    /** Load preferences for all KITT gauges. */
    public void loadSettings(SharedPreferences prefs) {
        // With empty preferences the six bars get RPM, SPEED, Engine Coolant Temperature, Intake
        // Air Temperature, MAP and Battery; stored picks override these, and no refresh is
        // triggered here.
        GaugeSettings.kittGauge01Parameter = prefs.getString("Layout12_Gauge01", "RPM");
        GaugeSettings.kittGauge02Parameter = prefs.getString("Layout12_Gauge02", "SPEED");
        GaugeSettings.kittGauge03Parameter = prefs.getString("Layout12_Gauge03", "Engine Coolant Temperature");
        GaugeSettings.kittGauge04Parameter = prefs.getString("Layout12_Gauge04", "Intake Air Temperature");
        GaugeSettings.kittGauge05Parameter = prefs.getString("Layout12_Gauge05", "MAP");
        GaugeSettings.kittGauge06Parameter = prefs.getString("Layout12_Gauge06", "Battery");
    }
}
