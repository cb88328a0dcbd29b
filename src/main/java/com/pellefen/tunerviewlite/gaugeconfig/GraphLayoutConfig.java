/*
 * Binds the four graph views and their value and description text views from the current activity
 * layout into static fields, and gives each graph a long-press picker that assigns it a parameter.
 * Picking an entry from the shared parameter adapter stores it under that graph's LayoutX_Graph0N
 * key together with a rebuilt GaugePositions string. It then reads both back into GaugeSettings,
 * asks a new GraphUpdater to refresh, and re-applies the fullscreen flags. loadSettings fills the
 * same four GaugeSettings fields from preferences, with a different default per slot.
 */
package com.pellefen.tunerviewlite.gaugeconfig;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.R;
import com.pellefen.tunerviewlite.TunerView2;
import com.pellefen.tunerviewlite.dashboard.GraphUpdater;
import com.pellefen.tunerviewlite.layouts.gauges.Graph1;
import com.pellefen.tunerviewlite.layouts.gauges.Graph2;
import com.pellefen.tunerviewlite.layouts.gauges.Graph3;
import com.pellefen.tunerviewlite.layouts.gauges.Graph4;

public class GraphLayoutConfig {
    // Immersive sticky fullscreen system UI flags
    private static final int immersiveFlags = 5894;

    /**
     * Static, so each initViews call replaces these references for the whole process; they point
     * at views of whichever activity called it last.
     */
    public static Graph1 graph1;
    public static Graph2 graph2;
    public static Graph3 graph3;
    public static Graph4 graph4;
    /**
     * These text views are only bound here; no listeners are attached to them in this class.
     */
    public static TextView gauge01Text;
    public static TextView gauge02Text;
    public static TextView gauge03Text;
    public static TextView gauge04Text;
    public static TextView gauge01TextDesc;
    public static TextView gauge02TextDesc;
    public static TextView gauge03TextDesc;
    public static TextView gauge04TextDesc;

    /**
     * The activity's content view must already contain every id looked up below, because a missing
     * id makes findViewById return null and the listener registration then throws.
     */
    public void initViews(Context ignoredContext, Activity activity) {
        // Initialize gauge views
        graph1 = activity.findViewById(R.id.lines);
        graph2 = activity.findViewById(R.id.lines2);
        graph3 = activity.findViewById(R.id.lines3);
        graph4 = activity.findViewById(R.id.lines4);

        gauge01Text = activity.findViewById(R.id.Gauge01Text);
        gauge01TextDesc = activity.findViewById(R.id.Gauge01TextDesc);
        gauge02Text = activity.findViewById(R.id.Gauge02Text);
        gauge02TextDesc = activity.findViewById(R.id.Gauge02TextDesc);
        gauge03Text = activity.findViewById(R.id.Gauge03Text);
        gauge03TextDesc = activity.findViewById(R.id.Gauge03TextDesc);
        gauge04Text = activity.findViewById(R.id.Gauge04Text);
        gauge04TextDesc = activity.findViewById(R.id.Gauge04TextDesc);

        // Long-click listeners
        graph1.setOnLongClickListener(view -> {
            // Each long press builds a new dialog against the activity, so it shows over the
            // current screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setTitle("Select Parameter:");
            // The shared adapter is read when the press happens, not when initViews runs, so its
            // contents at press time are what the list shows.
            final ArrayAdapter<String> finalAdapter = GaugeSettings.parameterAdapter;

            // Cancel only dismisses; no preference or GaugeSettings field changes on this path.
            builder.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());
            builder.setAdapter(finalAdapter, (dialog, which) -> {
                // which is the tapped row's index in the adapter; if getItem returned null,
                // String.valueOf would store the four-letter text "null".
                String strName = finalAdapter.getItem(which);
                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                editor.putString("LayoutX_Graph01", String.valueOf(strName));
                // Ten position values joined by commas, in the same shape as the default read back
                // below, for example "0,1,2,3,4,5,6,7,7,7".
                editor.putString("GaugePositions", GaugeSettings.gaugePosition1 + "," + GaugeSettings.gaugePosition2 + "," + GaugeSettings.gaugePosition3 + "," + GaugeSettings.gaugePosition4 + "," + GaugeSettings.gaugePosition5 + "," + GaugeSettings.gaugePosition6 + "," + GaugeSettings.gaugePosition7 + "," + GaugeSettings.gaugePosition8 + "," + GaugeSettings.gaugePosition9 + "," + GaugeSettings.gaugePosition10);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the getString calls right after already see the new values.
                editor.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                // The "RPM" default only matters if the key is absent, which cannot happen here
                // because it was just written; picking "SPEED" yields "SPEED".
                GaugeSettings.graph01Parameter = TunerView2.prefs.getString("LayoutX_Graph01", "RPM");
                // Refresh runs after the GaugeSettings fields are updated, so the graphs redraw
                // with the newly chosen parameter.
                new GraphUpdater().refresh();
                // Re-applies the fullscreen system UI flags once the picker has been used, so the
                // layout returns to its fullscreen state.
                activity.getWindow().getDecorView().setSystemUiVisibility(immersiveFlags);
            });
            builder.show();
            return false;
        });
        // Same flow as graph 1; only the preference key and the GaugeSettings field differ.
        graph2.setOnLongClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setTitle("Select Parameter:");
            final ArrayAdapter<String> finalAdapter = GaugeSettings.parameterAdapter;

            builder.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());
            builder.setAdapter(finalAdapter, (dialog, which) -> {
                String strName = finalAdapter.getItem(which);
                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                editor.putString("LayoutX_Graph02", String.valueOf(strName));
                editor.putString("GaugePositions", GaugeSettings.gaugePosition1 + "," + GaugeSettings.gaugePosition2 + "," + GaugeSettings.gaugePosition3 + "," + GaugeSettings.gaugePosition4 + "," + GaugeSettings.gaugePosition5 + "," + GaugeSettings.gaugePosition6 + "," + GaugeSettings.gaugePosition7 + "," + GaugeSettings.gaugePosition8 + "," + GaugeSettings.gaugePosition9 + "," + GaugeSettings.gaugePosition10);
                editor.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                // The "RPM" fallback here differs from loadSettings' "SPEED" for this slot, but it
                // is never reached because the key was written a few lines above.
                GaugeSettings.graph02Parameter = TunerView2.prefs.getString("LayoutX_Graph02", "RPM");
                new GraphUpdater().refresh();
                activity.getWindow().getDecorView().setSystemUiVisibility(immersiveFlags);
            });
            builder.show();
            return false;
        });
        // Third graph: the choice is stored under LayoutX_Graph03 and copied into
        // graph03Parameter.
        graph3.setOnLongClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setTitle("Select Parameter:");
            final ArrayAdapter<String> finalAdapter = GaugeSettings.parameterAdapter;

            builder.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());
            builder.setAdapter(finalAdapter, (dialog, which) -> {
                String strName = finalAdapter.getItem(which);
                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                editor.putString("LayoutX_Graph03", String.valueOf(strName));
                editor.putString("GaugePositions", GaugeSettings.gaugePosition1 + "," + GaugeSettings.gaugePosition2 + "," + GaugeSettings.gaugePosition3 + "," + GaugeSettings.gaugePosition4 + "," + GaugeSettings.gaugePosition5 + "," + GaugeSettings.gaugePosition6 + "," + GaugeSettings.gaugePosition7 + "," + GaugeSettings.gaugePosition8 + "," + GaugeSettings.gaugePosition9 + "," + GaugeSettings.gaugePosition10);
                editor.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                GaugeSettings.graph03Parameter = TunerView2.prefs.getString("LayoutX_Graph03", "RPM");
                new GraphUpdater().refresh();
                activity.getWindow().getDecorView().setSystemUiVisibility(immersiveFlags);
            });
            builder.show();
            return false;
        });
        // Fourth graph: the choice is stored under LayoutX_Graph04 and copied into
        // graph04Parameter before the refresh.
        graph4.setOnLongClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setTitle("Select Parameter:");
            final ArrayAdapter<String> finalAdapter = GaugeSettings.parameterAdapter;

            builder.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());
            builder.setAdapter(finalAdapter, (dialog, which) -> {
                String strName = finalAdapter.getItem(which);
                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                editor.putString("LayoutX_Graph04", String.valueOf(strName));
                editor.putString("GaugePositions", GaugeSettings.gaugePosition1 + "," + GaugeSettings.gaugePosition2 + "," + GaugeSettings.gaugePosition3 + "," + GaugeSettings.gaugePosition4 + "," + GaugeSettings.gaugePosition5 + "," + GaugeSettings.gaugePosition6 + "," + GaugeSettings.gaugePosition7 + "," + GaugeSettings.gaugePosition8 + "," + GaugeSettings.gaugePosition9 + "," + GaugeSettings.gaugePosition10);
                editor.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                GaugeSettings.graph04Parameter = TunerView2.prefs.getString("LayoutX_Graph04", "RPM");
                new GraphUpdater().refresh();
                activity.getWindow().getDecorView().setSystemUiVisibility(immersiveFlags);
            });
            builder.show();
            return false;
        });
    }

    /**
     * A missing key falls back to a per-slot default, so with empty preferences the graphs show
     * RPM, SPEED, Engine Coolant Temperature and Intake Air Temperature; stored values replace
     * these fields without any refresh here.
     */
    public void loadSettings(SharedPreferences prefs) {
        GaugeSettings.graph01Parameter = prefs.getString("LayoutX_Graph01", "RPM");
        GaugeSettings.graph02Parameter = prefs.getString("LayoutX_Graph02", "SPEED");
        GaugeSettings.graph03Parameter = prefs.getString("LayoutX_Graph03", "Engine Coolant Temperature");
        GaugeSettings.graph04Parameter = prefs.getString("LayoutX_Graph04", "Intake Air Temperature");
    }
}
