/*
 * Builds and wires one dashboard screen of gauges. initViews finds the screen's RPM gauge, three
 * circle gauges, a vertical bar and several text readouts in the activity, paints them with four
 * layout-wide colors from GaugeSettings, and attaches tap and long-press handlers. A tap opens the
 * navigation drawer. A long press opens a dialog that edits that item's parameter, low and high
 * limits and two limit colors, while showColorDialog edits the four layout-wide colors.
 * loadSettings fills GaugeSettings from SharedPreferences under the same "Layout05_" keys that the
 * dialogs write on OK. While a dialog is open, its edits are staged in static scratch fields of
 * TunerView2, which every dialog and picker here overwrites, so only one edit session can run at a
 * time.
 */
package com.pellefen.tunerviewlite.dashboard.gaugeconfig;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellefen.tunerviewlite.R;
import com.pellefen.tunerviewlite.TunerView2;
import com.pellefen.tunerviewlite.dashboard.RacingScreen;
import com.pellefen.tunerviewlite.layouts.gauges.CircleGauge;
import com.pellefen.tunerviewlite.layouts.gauges.RPMRacing;
import com.pellefen.tunerviewlite.layouts.gauges.VerticalGauge2;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Apart from view references it keeps no state of its own. Every setting lives in static fields of
 * GaugeSettings and TunerView2, so all instances of this class share them.
 */
public class Layout05Gauges {

    /**
     * These public static views are null until initViews assigns them from the activity. Being
     * static, each initViews call replaces them for every instance, and showColorDialog's OK
     * handler repaints whatever they hold at that moment.
     */
    public static ImageView revLimitImage;
    public static TextView gauge06Text;
    public static TextView gauge06TextDesc;
    public static TextView bar01Text;
    public static TextView bar02Text;
    /**
     * The vertical bar takes all four layout colors, and its long press opens
     * showVertBar01Settings.
     */
    public static VerticalGauge2 vertProgress01;
    public static TextView bar01TextDesc;
    public static TextView bar02TextDesc;
    /**
     * The three circle gauges share the layout colors, but each has its own parameter, limits and
     * limit colors, edited by showGauge03Settings, showGauge04Settings and showGauge05Settings.
     */
    public static CircleGauge gauge03Bar;
    public static CircleGauge gauge04Bar;
    public static CircleGauge gauge05Bar;
    /**
     * The RPM gauge is painted with progress, scale and text colors only. Its long press opens the
     * RPM alarm dialog, whose parameter is fixed.
     */
    public static RPMRacing gauge01Bar;

    /**
     * Click targets for the two text bars, so a tap or long press anywhere in a group reaches the
     * handlers set in initViews, not only a tap on its text.
     */
    private LinearLayout bar01Group;
    private LinearLayout bar02Group;

    /**
     * Long-press handler for gauge 04. The dialog edits scratch copies held in
     * TunerView2.lowColor/highColor. GaugeSettings and prefs change only on OK, apart from a
     * parameter pick, which is saved at once. Returns true, so the long press is reported as
     * consumed.
     */
    private boolean showGauge04Settings(final Activity activity, final Context context, View view) {
        final Dialog dialog = new Dialog(activity);

        // requestWindowFeature must come before setContentView, or Android throws an
        // AndroidRuntimeException. With the title feature removed, the setTitle text is not shown.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);

        // Seeding the scratch colors must come before bindLimitColorButtons, which paints the
        // swatches and seeds the pickers from these fields. In the other order the swatches would
        // show colors left by the previous dialog.
        TunerView2.lowColor =  com.pellefen.tunerviewlite.GaugeSettings.gauge04LowColor;
        TunerView2.highColor =  com.pellefen.tunerviewlite.GaugeSettings.gauge04Color;

        bindLimitColorButtons(dialog, context);

        final TextView currentView = (TextView) dialog.findViewById(R.id.current);
        // The label shows the parameter currently held in GaugeSettings, and the picker handler
        // below rewrites it after each pick.
        currentView.setText(com.pellefen.tunerviewlite.GaugeSettings.gauge04Param);

        final EditText lowLimitInput = (EditText) dialog.findViewById(R.id.lowlimit);
        // Float.toString renders the stored limit as parseable text. For example, the loadSettings
        // default of -10000 shows as "-10000.0".
        lowLimitInput.setText(Float.toString(com.pellefen.tunerviewlite.GaugeSettings.gauge04LowLimit));

        final EditText highLimitInput = (EditText) dialog.findViewById(R.id.highlimit);
        highLimitInput.setText(Float.toString(com.pellefen.tunerviewlite.GaugeSettings.gauge04Limit));

        final Button selectParamButton = (Button) dialog.findViewById(R.id.selectparameter);
        // The parameter picker lists the shared adapter from GaugeSettings. Unlike the limits and
        // colors, a choice is saved to prefs as soon as it is tapped, and it stays saved even if
        // the settings dialog is later closed without OK.
        selectParamButton.setOnClickListener(v -> {
            AlertDialog.Builder adb = new AlertDialog.Builder(activity);
            adb.setIcon(R.drawable.ic_launcher);
            adb.setTitle("Select Parameter:");
            final ArrayAdapter paramAdapter = com.pellefen.tunerviewlite.GaugeSettings.parameterAdapter;
            adb.setNegativeButton("cancel", (dialogInterface, i) -> dialogInterface.dismiss());
            // which is the tapped row index. The item is cast to String, so the adapter must hold
            // strings, or a ClassCastException ends the handler before anything is saved.
            adb.setAdapter(paramAdapter, (dialog12, which) -> {
                String strName = (String) paramAdapter.getItem(which);
                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                editor.putString("Layout05_Gauge04", String.valueOf(strName));
                // The limits saved with the pick are the values already in GaugeSettings, not the
                // text in the fields, so limits typed but not yet confirmed are not stored here.
                editor.putFloat("Layout05_Gauge04_LowLimit", com.pellefen.tunerviewlite.GaugeSettings.gauge04LowLimit);
                editor.putFloat("Layout05_Gauge04_Limit", com.pellefen.tunerviewlite.GaugeSettings.gauge04Limit);
                // Joins gaugePosition0 through gaugePosition9 with commas into one ten-value
                // string. Positions 0,1,2,3,4,5,6,7,7,7 give exactly the fallback used on the
                // read-back below.
                editor.putString("GaugePositions", String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition0) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition1) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition2) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition3) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition4) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition5) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition6) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition7) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition8) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition9));
                editor.apply();

                // apply() updates the in-memory preferences before it returns, so these reads get
                // the strings just put and their fallbacks are not reached.
                com.pellefen.tunerviewlite.GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                com.pellefen.tunerviewlite.GaugeSettings.gauge04Param = TunerView2.prefs.getString("Layout05_Gauge04", "RPM");
                currentView.setText(com.pellefen.tunerviewlite.GaugeSettings.gauge04Param);

                // Resetting both fields to the stored limits discards any text typed before the
                // pick.
                lowLimitInput.setText(Float.toString(com.pellefen.tunerviewlite.GaugeSettings.gauge04LowLimit));
                highLimitInput.setText(Float.toString(com.pellefen.tunerviewlite.GaugeSettings.gauge04Limit));


            });
            // The picker is an AlertDialog stacked over the settings dialog, which stays open
            // underneath it.
            adb.show();


        });


        final Button okButton = (Button) dialog.findViewById(R.id.okbutton);
        // The OK steps run in order: fill empty fields, validate, copy into GaugeSettings,
        // persist, refresh, then close. An early return on bad input leaves GaugeSettings, prefs
        // and the open dialog as they were.
        okButton.setOnClickListener(mButtonListener -> {

            // Only empty text is replaced by "0". Any other text must parse as a number
            // below, or the dialog stays open.
            if (String.valueOf(lowLimitInput.getText()).equals("")) {
                lowLimitInput.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            if (String.valueOf(highLimitInput.getText()).equals("")) {
                highLimitInput.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            // Reached only after empty text has become "0", so this rejects only non-empty text
            // that is not a float. A field holding just spaces is not caught by the empty check
            // and fails here.
            if (!limitsAreNumbers(lowLimitInput, highLimitInput, context)) return;
            // This parse cannot throw after the check above. Text "1e3" is accepted and stored as
            // 1000.0.
            com.pellefen.tunerviewlite.GaugeSettings.gauge04LowLimit = Float.parseFloat(String.valueOf(lowLimitInput.getText()));
            com.pellefen.tunerviewlite.GaugeSettings.gauge04Limit = Float.parseFloat(String.valueOf(highLimitInput.getText()));
            // Commits whatever the low and high pickers last accepted. If neither picker was
            // confirmed, these are the colors seeded when the dialog opened.
            com.pellefen.tunerviewlite.GaugeSettings.gauge04LowColor = TunerView2.lowColor;
            com.pellefen.tunerviewlite.GaugeSettings.gauge04Color = TunerView2.highColor;

            // Limits are written with putFloat and colors with putString, matching the getFloat
            // and getString calls that loadSettings uses for the same keys.
            SharedPreferences.Editor editor = TunerView2.prefs.edit();

            editor.putFloat("Layout05_Gauge04_LowLimit", com.pellefen.tunerviewlite.GaugeSettings.gauge04LowLimit);
            editor.putFloat("Layout05_Gauge04_Limit", com.pellefen.tunerviewlite.GaugeSettings.gauge04Limit);

            editor.putString("Layout05_Gauge04_LowColor", com.pellefen.tunerviewlite.GaugeSettings.gauge04LowColor);
            editor.putString("Layout05_Gauge04_Color", com.pellefen.tunerviewlite.GaugeSettings.gauge04Color);

            editor.apply();

            // The read-back returns the strings just put, so the "#FF0000" fallback applies only
            // if a key is absent.
            com.pellefen.tunerviewlite.GaugeSettings.gauge04LowColor = TunerView2.prefs.getString("Layout05_Gauge04_LowColor", "#FF0000");
            com.pellefen.tunerviewlite.GaugeSettings.gauge04Color = TunerView2.prefs.getString("Layout05_Gauge04_Color", "#FF0000");

            // refreshRacing is called on a fresh RacingScreen instance only after the new values
            // are in both GaugeSettings and prefs.
            new RacingScreen().refreshRacing();

            // The flag value is set on the activity's decor view before the dialog closes, so the
            // activity's system UI visibility is applied again each time a setting is confirmed.
            final int flags = 5894;

            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
            // cancel() closes the dialog. The scratch colors remain in TunerView2 until the next
            // dialog or picker overwrites them.
            dialog.cancel();
        });

        // show() returns at once. All saving happens later, in the OK handler.
        dialog.show();

        return true;
    }

    /**
     * Same flow as the gauge 04 dialog, bound to the gauge05 fields of GaugeSettings and the
     * "Layout05_Gauge05" keys. Colors are staged in TunerView2, a parameter pick is saved at once,
     * and limits and colors are saved only on a valid OK. Returning true consumes the long press,
     * so no tap follows it.
     */
    private boolean showGauge05Settings(final Activity activity, final Context context, View view) {
        final Dialog dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        // Cancelable, so the back key closes the dialog, and no staged limit or color reaches
        // GaugeSettings.
        dialog.setCancelable(true);

        // These two assignments replace whatever another item's dialog left in the shared scratch
        // fields.
        TunerView2.lowColor =  com.pellefen.tunerviewlite.GaugeSettings.gauge05LowColor;
        TunerView2.highColor =  com.pellefen.tunerviewlite.GaugeSettings.gauge05Color;

        bindLimitColorButtons(dialog, context);

        final TextView currentView = (TextView) dialog.findViewById(R.id.current);
        currentView.setText(com.pellefen.tunerviewlite.GaugeSettings.gauge05Param);

        final EditText lowLimitInput = (EditText) dialog.findViewById(R.id.lowlimit);
        lowLimitInput.setText(Float.toString(com.pellefen.tunerviewlite.GaugeSettings.gauge05LowLimit));

        final EditText highLimitInput = (EditText) dialog.findViewById(R.id.highlimit);
        highLimitInput.setText(Float.toString(com.pellefen.tunerviewlite.GaugeSettings.gauge05Limit));

        final Button selectParamButton = (Button) dialog.findViewById(R.id.selectparameter);
        // Each press builds a new picker dialog, but the adapter behind it is shared with every
        // other item's picker.
        selectParamButton.setOnClickListener(v -> {
            AlertDialog.Builder adb = new AlertDialog.Builder(activity);
            adb.setIcon(R.drawable.ic_launcher);
            adb.setTitle("Select Parameter:");
            final ArrayAdapter paramAdapter = com.pellefen.tunerviewlite.GaugeSettings.parameterAdapter;
            adb.setNegativeButton("cancel", (dialog12, which) -> dialog12.dismiss());
            adb.setAdapter(paramAdapter, (dialog1, which) -> {
                // The adapter's text is saved as-is and becomes the value loadSettings later reads
                // for gauge 05.
                String strName = (String) paramAdapter.getItem(which);
                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                editor.putString("Layout05_Gauge05", String.valueOf(strName));
                editor.putFloat("Layout05_Gauge05_LowLimit", com.pellefen.tunerviewlite.GaugeSettings.gauge05LowLimit);
                editor.putFloat("Layout05_Gauge05_Limit", com.pellefen.tunerviewlite.GaugeSettings.gauge05Limit);
                editor.putString("GaugePositions", String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition0) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition1) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition2) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition3) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition4) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition5) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition6) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition7) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition8) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition9));
                editor.apply();

                com.pellefen.tunerviewlite.GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                // The "RPM" fallback is not reached here, because the key was put just above.
                com.pellefen.tunerviewlite.GaugeSettings.gauge05Param = TunerView2.prefs.getString("Layout05_Gauge05", "RPM");
                currentView.setText(com.pellefen.tunerviewlite.GaugeSettings.gauge05Param);

                lowLimitInput.setText(Float.toString(com.pellefen.tunerviewlite.GaugeSettings.gauge05LowLimit));
                highLimitInput.setText(Float.toString(com.pellefen.tunerviewlite.GaugeSettings.gauge05Limit));


            });
            adb.show();


        });


        final Button okButton = (Button) dialog.findViewById(R.id.okbutton);
        okButton.setOnClickListener(mButtonListener -> {

            // Emptiness is tested on the exact text, so a lone space is not replaced with "0".
            // Example: with the low field empty and the high field "abc", the low field becomes
            // "0" with a toast, then the number check fails on the high field, and the dialog
            // stays open showing the new 0.
            if (String.valueOf(lowLimitInput.getText()).equals("")) {
                lowLimitInput.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            if (String.valueOf(highLimitInput.getText()).equals("")) {
                highLimitInput.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            // Both fields are validated before either limit is assigned, so a bad high limit never
            // leaves a new low limit half-applied.
            if (!limitsAreNumbers(lowLimitInput, highLimitInput, context)) return;
            // Example: fields "-40" and "120.5" store -40.0 in gauge05LowLimit and 120.5 in
            // gauge05Limit, and write the same values under the matching keys below.
            com.pellefen.tunerviewlite.GaugeSettings.gauge05LowLimit = Float.parseFloat(String.valueOf(lowLimitInput.getText()));
            com.pellefen.tunerviewlite.GaugeSettings.gauge05Limit = Float.parseFloat(String.valueOf(highLimitInput.getText()));
            com.pellefen.tunerviewlite.GaugeSettings.gauge05LowColor = TunerView2.lowColor;
            com.pellefen.tunerviewlite.GaugeSettings.gauge05Color = TunerView2.highColor;

            // One editor batches the two limits and two colors into a single apply.
            SharedPreferences.Editor editor = TunerView2.prefs.edit();

            editor.putFloat("Layout05_Gauge05_LowLimit", com.pellefen.tunerviewlite.GaugeSettings.gauge05LowLimit);
            editor.putFloat("Layout05_Gauge05_Limit", com.pellefen.tunerviewlite.GaugeSettings.gauge05Limit);

            editor.putString("Layout05_Gauge05_LowColor", com.pellefen.tunerviewlite.GaugeSettings.gauge05LowColor);
            editor.putString("Layout05_Gauge05_Color", com.pellefen.tunerviewlite.GaugeSettings.gauge05Color);

            editor.apply();

            com.pellefen.tunerviewlite.GaugeSettings.gauge05LowColor = TunerView2.prefs.getString("Layout05_Gauge05_LowColor", "#FF0000");
            com.pellefen.tunerviewlite.GaugeSettings.gauge05Color = TunerView2.prefs.getString("Layout05_Gauge05_Color", "#FF0000");

            new RacingScreen().refreshRacing();

            final int flags = 5894;

            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
            dialog.cancel();
        });

        dialog.show();

        return true;
    }

    /**
     * Alarm dialog for the RPM gauge, built on the same layout as the gauge dialogs but with the
     * parameter fixed: the label is set to "RPM" and the picker button is hidden. OK validates the
     * limits and stores them and the two colors under the "Layout05_RPM_" keys. It returns true so
     * the long press is consumed.
     */
    private boolean showRpmAlarmSettings(final Activity activity, final Context context, View view) {
        final Dialog dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Alarm for RPM");
        dialog.setCancelable(true);

        // rpmLowColor and rpmColor seed the scratch fields, the same handoff the gauge dialogs
        // use.
        TunerView2.lowColor =  com.pellefen.tunerviewlite.GaugeSettings.rpmLowColor;
        TunerView2.highColor =  com.pellefen.tunerviewlite.GaugeSettings.rpmColor;

        bindLimitColorButtons(dialog, context);

        final TextView staticText = (TextView) dialog.findViewById(R.id.current);
        // The label is static here, and no handler in this dialog changes it.
        staticText.setText("RPM");

        final EditText lowLimitInput = (EditText) dialog.findViewById(R.id.lowlimit);
        lowLimitInput.setText(Float.toString(com.pellefen.tunerviewlite.GaugeSettings.rpmLowLimit));

        final EditText highLimitInput = (EditText) dialog.findViewById(R.id.highlimit);
        highLimitInput.setText(Float.toString(com.pellefen.tunerviewlite.GaugeSettings.rpmLimit));

        final Button selectParamButton = (Button) dialog.findViewById(R.id.selectparameter);
        // GONE removes the picker button from the layout, and it gets no listener, so this dialog
        // cannot change a parameter.
        selectParamButton.setVisibility(View.GONE);

        final Button okButton = (Button) dialog.findViewById(R.id.okbutton);
        okButton.setOnClickListener(mButtonListener -> {

            // Same empty-to-zero rule as the gauge dialogs: text that is exactly empty becomes
            // "0", and a toast reports it.
            if (String.valueOf(lowLimitInput.getText()).equals("")) {
                lowLimitInput.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            if (String.valueOf(highLimitInput.getText()).equals("")) {
                highLimitInput.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            if (!limitsAreNumbers(lowLimitInput, highLimitInput, context)) return;
            // Example: fields "1000" and "7500" store 1000.0 as rpmLowLimit and 7500.0 as
            // rpmLimit.
            com.pellefen.tunerviewlite.GaugeSettings.rpmLowLimit = Float.parseFloat(String.valueOf(lowLimitInput.getText()));
            com.pellefen.tunerviewlite.GaugeSettings.rpmLimit = Float.parseFloat(String.valueOf(highLimitInput.getText()));
            com.pellefen.tunerviewlite.GaugeSettings.rpmLowColor = TunerView2.lowColor;
            com.pellefen.tunerviewlite.GaugeSettings.rpmColor = TunerView2.highColor;

            SharedPreferences.Editor editor = TunerView2.prefs.edit();

            // Only limits and colors are written, since this dialog has no parameter key.
            editor.putFloat("Layout05_RPM_LowLimit", com.pellefen.tunerviewlite.GaugeSettings.rpmLowLimit);
            editor.putFloat("Layout05_RPM_Limit", com.pellefen.tunerviewlite.GaugeSettings.rpmLimit);

            editor.putString("Layout05_RPM_LowColor", com.pellefen.tunerviewlite.GaugeSettings.rpmLowColor);
            editor.putString("Layout05_RPM_Color", com.pellefen.tunerviewlite.GaugeSettings.rpmColor);

            editor.apply();

            com.pellefen.tunerviewlite.GaugeSettings.rpmLowColor = TunerView2.prefs.getString("Layout05_RPM_LowColor", "#FF0000");
            com.pellefen.tunerviewlite.GaugeSettings.rpmColor = TunerView2.prefs.getString("Layout05_RPM_Color", "#FF0000");

            new RacingScreen().refreshRacing();

            final int flags = 5894;

            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
            dialog.cancel();
        });

        dialog.show();

        return true;
    }

    /**
     * Settings dialog for the vertical bar, following the same flow as the gauge dialogs, bound to
     * the vertBar01 fields and the "Layout05_VertBar01" keys. A parameter pick is saved
     * immediately, while limits and colors are saved only after a valid OK. It returns true so the
     * long press is consumed.
     */
    private boolean showVertBar01Settings(final Activity activity, final Context context, View view) {
        final Dialog dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);

        // Seeded from vertBar01LowColor and vertBar01Color. bindLimitColorButtons, called next,
        // needs these to be valid color strings.
        TunerView2.lowColor =  com.pellefen.tunerviewlite.GaugeSettings.vertBar01LowColor;
        TunerView2.highColor =  com.pellefen.tunerviewlite.GaugeSettings.vertBar01Color;

        bindLimitColorButtons(dialog, context);

        final TextView currentView = (TextView) dialog.findViewById(R.id.current);
        currentView.setText(com.pellefen.tunerviewlite.GaugeSettings.vertBar01Param);

        final EditText lowLimitInput = (EditText) dialog.findViewById(R.id.lowlimit);
        lowLimitInput.setText(Float.toString(com.pellefen.tunerviewlite.GaugeSettings.vertBar01LowLimit));

        final EditText highLimitInput = (EditText) dialog.findViewById(R.id.highlimit);
        highLimitInput.setText(Float.toString(com.pellefen.tunerviewlite.GaugeSettings.vertBar01Limit));

        final Button selectParamButton = (Button) dialog.findViewById(R.id.selectparameter);
        // A pick writes the chosen name, the stored limits and the joined positions string in one
        // apply.
        selectParamButton.setOnClickListener(v -> {
            AlertDialog.Builder adb = new AlertDialog.Builder(activity);
            adb.setIcon(R.drawable.ic_launcher);
            adb.setTitle("Select Parameter:");
            final ArrayAdapter paramAdapter = com.pellefen.tunerviewlite.GaugeSettings.parameterAdapter;
            adb.setNegativeButton("cancel", (dialog1, which) -> dialog1.dismiss());
            adb.setAdapter(paramAdapter, (dialog12, which) -> {
                String strName = (String) paramAdapter.getItem(which);
                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                editor.putString("Layout05_VertBar01", String.valueOf(strName));
                editor.putFloat("Layout05_VertBar01_LowLimit", com.pellefen.tunerviewlite.GaugeSettings.vertBar01LowLimit);
                editor.putFloat("Layout05_VertBar01_Limit", com.pellefen.tunerviewlite.GaugeSettings.vertBar01Limit);
                editor.putString("GaugePositions", String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition0) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition1) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition2) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition3) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition4) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition5) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition6) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition7) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition8) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition9));
                editor.apply();

                com.pellefen.tunerviewlite.GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                // Reading the name back keeps the label and GaugeSettings in step. loadSettings
                // uses "Throttle Position" as its own fallback for this key.
                com.pellefen.tunerviewlite.GaugeSettings.vertBar01Param = TunerView2.prefs.getString("Layout05_VertBar01", "RPM");
                currentView.setText(com.pellefen.tunerviewlite.GaugeSettings.vertBar01Param);

                lowLimitInput.setText(Float.toString(com.pellefen.tunerviewlite.GaugeSettings.vertBar01LowLimit));
                highLimitInput.setText(Float.toString(com.pellefen.tunerviewlite.GaugeSettings.vertBar01Limit));


            });
            adb.show();


        });


        final Button okButton = (Button) dialog.findViewById(R.id.okbutton);
        okButton.setOnClickListener(mButtonListener -> {

            if (String.valueOf(lowLimitInput.getText()).equals("")) {
                lowLimitInput.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            if (String.valueOf(highLimitInput.getText()).equals("")) {
                highLimitInput.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            // The early return leaves the dialog open. Only the empty-to-zero edits above have
            // touched the fields.
            if (!limitsAreNumbers(lowLimitInput, highLimitInput, context)) return;
            // Example: fields "0" and "100" store 0.0 as vertBar01LowLimit and 100.0 as
            // vertBar01Limit.
            com.pellefen.tunerviewlite.GaugeSettings.vertBar01LowLimit = Float.parseFloat(String.valueOf(lowLimitInput.getText()));
            com.pellefen.tunerviewlite.GaugeSettings.vertBar01Limit = Float.parseFloat(String.valueOf(highLimitInput.getText()));
            com.pellefen.tunerviewlite.GaugeSettings.vertBar01LowColor = TunerView2.lowColor;
            com.pellefen.tunerviewlite.GaugeSettings.vertBar01Color = TunerView2.highColor;
            SharedPreferences.Editor editor = TunerView2.prefs.edit();

            editor.putFloat("Layout05_VertBar01_LowLimit", com.pellefen.tunerviewlite.GaugeSettings.vertBar01LowLimit);
            editor.putFloat("Layout05_VertBar01_Limit", com.pellefen.tunerviewlite.GaugeSettings.vertBar01Limit);

            editor.putString("Layout05_VertBar01_LowColor", com.pellefen.tunerviewlite.GaugeSettings.vertBar01LowColor);
            editor.putString("Layout05_VertBar01_Color", com.pellefen.tunerviewlite.GaugeSettings.vertBar01Color);

            editor.apply();

            // Colors are read back from prefs, but limits are not, since GaugeSettings already
            // holds the parsed floats.
            com.pellefen.tunerviewlite.GaugeSettings.vertBar01LowColor = TunerView2.prefs.getString("Layout05_VertBar01_LowColor", "#FF0000");
            com.pellefen.tunerviewlite.GaugeSettings.vertBar01Color = TunerView2.prefs.getString("Layout05_VertBar01_Color", "#FF0000");

            new RacingScreen().refreshRacing();

            final int flags = 5894;

            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
            dialog.cancel();
        });

        dialog.show();

        return true;
    }

    /**
     * Settings dialog for text bar 01, opened by a long press on bar01Group and bound to the bar01
     * fields of GaugeSettings and the "Layout05_Bar01" keys. Parameter picks are saved at once,
     * and limits and colors on a valid OK. It returns true to consume the long press.
     */
    private boolean showBar01Settings(final Activity activity, final Context context, View view) {
        final Dialog dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);

        // Overwrites the shared scratch colors with bar 01's stored pair before the swatches are
        // painted.
        TunerView2.lowColor =  com.pellefen.tunerviewlite.GaugeSettings.bar01LowColor;
        TunerView2.highColor =  com.pellefen.tunerviewlite.GaugeSettings.bar01Color;

        bindLimitColorButtons(dialog, context);

        final TextView currentView = (TextView) dialog.findViewById(R.id.current);
        // Shows bar01Param, whose loadSettings default is "O2".
        currentView.setText(com.pellefen.tunerviewlite.GaugeSettings.bar01Param);

        final EditText lowLimitInput = (EditText) dialog.findViewById(R.id.lowlimit);
        lowLimitInput.setText(Float.toString(com.pellefen.tunerviewlite.GaugeSettings.bar01LowLimit));

        final EditText highLimitInput = (EditText) dialog.findViewById(R.id.highlimit);
        highLimitInput.setText(Float.toString(com.pellefen.tunerviewlite.GaugeSettings.bar01Limit));

        final Button selectParamButton = (Button) dialog.findViewById(R.id.selectparameter);
        // The picker runs on top of this dialog, so the label and fields it updates stay visible
        // once it closes.
        selectParamButton.setOnClickListener(v -> {
            AlertDialog.Builder adb = new AlertDialog.Builder(activity);
            adb.setIcon(R.drawable.ic_launcher);
            adb.setTitle("Select Parameter:");
            final ArrayAdapter paramAdapter = com.pellefen.tunerviewlite.GaugeSettings.parameterAdapter;
            adb.setNegativeButton("cancel", (dialog1, which) -> dialog1.dismiss());
            adb.setAdapter(paramAdapter, (dialog12, which) -> {
                String strName = (String) paramAdapter.getItem(which);
                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                // String.valueOf on a null item would store the text "null"; any other item is
                // stored unchanged.
                editor.putString("Layout05_Bar01", String.valueOf(strName));
                editor.putFloat("Layout05_Bar01_LowLimit", com.pellefen.tunerviewlite.GaugeSettings.bar01LowLimit);
                editor.putFloat("Layout05_Bar01_Limit", com.pellefen.tunerviewlite.GaugeSettings.bar01Limit);
                editor.putString("GaugePositions", String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition0) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition1) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition2) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition3) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition4) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition5) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition6) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition7) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition8) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition9));
                editor.apply();

                com.pellefen.tunerviewlite.GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                com.pellefen.tunerviewlite.GaugeSettings.bar01Param = TunerView2.prefs.getString("Layout05_Bar01", "RPM");
                // The label is refreshed from prefs, so it shows exactly what was saved.
                currentView.setText(com.pellefen.tunerviewlite.GaugeSettings.bar01Param);

                lowLimitInput.setText(Float.toString(com.pellefen.tunerviewlite.GaugeSettings.bar01LowLimit));
                highLimitInput.setText(Float.toString(com.pellefen.tunerviewlite.GaugeSettings.bar01Limit));

            });
            adb.show();


        });


        final Button okButton = (Button) dialog.findViewById(R.id.okbutton);
        // Same OK sequence as the gauge dialogs, applied to the bar01 fields and keys.
        okButton.setOnClickListener(mButtonListener -> {

            if (String.valueOf(lowLimitInput.getText()).equals("")) {
                lowLimitInput.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            if (String.valueOf(highLimitInput.getText()).equals("")) {
                highLimitInput.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            // A failed parse shows the number toast and keeps the dialog open for correction.
            if (!limitsAreNumbers(lowLimitInput, highLimitInput, context)) return;
            // Example: fields "10" and "15" store 10.0 as bar01LowLimit and 15.0 as bar01Limit.
            com.pellefen.tunerviewlite.GaugeSettings.bar01LowLimit = Float.parseFloat(String.valueOf(lowLimitInput.getText()));
            com.pellefen.tunerviewlite.GaugeSettings.bar01Limit = Float.parseFloat(String.valueOf(highLimitInput.getText()));
            com.pellefen.tunerviewlite.GaugeSettings.bar01LowColor = TunerView2.lowColor;
            com.pellefen.tunerviewlite.GaugeSettings.bar01Color = TunerView2.highColor;
            SharedPreferences.Editor editor = TunerView2.prefs.edit();

            editor.putFloat("Layout05_Bar01_LowLimit", com.pellefen.tunerviewlite.GaugeSettings.bar01LowLimit);
            editor.putFloat("Layout05_Bar01_Limit", com.pellefen.tunerviewlite.GaugeSettings.bar01Limit);

            editor.putString("Layout05_Bar01_LowColor", com.pellefen.tunerviewlite.GaugeSettings.bar01LowColor);
            editor.putString("Layout05_Bar01_Color", com.pellefen.tunerviewlite.GaugeSettings.bar01Color);

            editor.apply();

            // The colors read back from prefs are the same strings that were just committed from
            // the scratch fields.
            com.pellefen.tunerviewlite.GaugeSettings.bar01LowColor = TunerView2.prefs.getString("Layout05_Bar01_LowColor", "#FF0000");
            com.pellefen.tunerviewlite.GaugeSettings.bar01Color = TunerView2.prefs.getString("Layout05_Bar01_Color", "#FF0000");

            new RacingScreen().refreshRacing();

            final int flags = 5894;

            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
            dialog.cancel();
        });

        dialog.show();

        return true;
    }

    /**
     * Paints the low and high swatches from TunerView2.lowColor and highColor, and connects the
     * two color buttons to pickLowColor and pickHighColor. The caller must seed both scratch
     * fields first: Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a known color name, and
     * throws IllegalArgumentException otherwise.
     */
    void bindLimitColorButtons(Dialog dialog, final Context context) {
        final TextView lowColorPreview = (TextView) dialog.findViewById(R.id.lowcolor);
        lowColorPreview.setBackgroundColor(Color.parseColor(TunerView2.lowColor));
        final TextView highColorPreview = (TextView) dialog.findViewById(R.id.highcolor);
        highColorPreview.setBackgroundColor(Color.parseColor(TunerView2.highColor));

        final Button blowColorButton = (Button) dialog.findViewById(R.id.blowcolor);
        // Each button hands its swatch to the picker, so a confirmed color repaints that swatch.
        // The picker starts from the current scratch value, so reopening it shows the last
        // accepted color.
        blowColorButton.setOnClickListener(v -> pickLowColor(lowColorPreview, context, v));

        final Button bhighColorButton = (Button) dialog.findViewById(R.id.bhighcolor);
        bhighColorButton.setOnClickListener(v -> pickHighColor(highColorPreview, context, v));
    }

    /**
     * Must run after the activity has set a content view holding these ids. It looks up and stores
     * every view, applies the font and layout colors, chooses gauge 06's visibility from the
     * protocol, and attaches tap and long-press handlers. A missing id leaves a field null, and
     * the next call on that field throws NullPointerException, which stops the rest of the setup.
     */
    public void initViews(Context context, Activity activity) {
        // The italic font is loaded once per call and applied only to the three value readouts.
        // The description texts keep their layout font.
        final Typeface font = Typeface.createFromAsset(context.getAssets(), "Lato-BlackItalic.ttf");

        bar01Group = (LinearLayout) activity.findViewById(R.id.Bar01Group);
        bar02Group = (LinearLayout) activity.findViewById(R.id.Bar02Group);
        // revLimitImage is looked up and stored here, but this class gives it no color and no
        // listener.
        revLimitImage = (ImageView) activity.findViewById(R.id.RevLimit);

        gauge06TextDesc = (TextView) activity.findViewById(R.id.Gauge06TextDesc);
        bar01TextDesc = (TextView) activity.findViewById(R.id.Bar01TextDesc);
        bar02TextDesc = (TextView) activity.findViewById(R.id.Bar02TextDesc);

        gauge06Text = (TextView) activity.findViewById(R.id.Gauge06Text);
        gauge06Text.setTypeface(font);
        bar01Text = (TextView) activity.findViewById(R.id.Bar01Text);
        bar02Text = (TextView) activity.findViewById(R.id.Bar02Text);

        bar01Text.setTypeface(font);
        bar02Text.setTypeface(font);

        //disable gauge 06 if normal ecu
        if (com.pellefen.tunerviewlite.GaugeSettings.protocolName.equals("KTuner") || com.pellefen.tunerviewlite.GaugeSettings.protocolName.equals("KTunerFlashV1.2") || com.pellefen.tunerviewlite.GaugeSettings.protocolName.equals("KTunerFlashV2") ||
                com.pellefen.tunerviewlite.GaugeSettings.protocolName.equals("NeptuneRTP") || com.pellefen.tunerviewlite.GaugeSettings.protocolName.equals("Neptune") || com.pellefen.tunerviewlite.GaugeSettings.protocolName.equals("NismotronicSA") || com.pellefen.tunerviewlite.GaugeSettings.protocolName.equals("HONDATA_S300_V3")) {
            // Only a protocol name equal to one of the seven listed strings shows the gauge 06
            // value and caption. equals is case-sensitive, and any other name hides both.
            // INVISIBLE keeps their space, so the surrounding layout does not shift.
            gauge06Text.setVisibility(View.VISIBLE);
            gauge06TextDesc.setVisibility(View.VISIBLE);
        } else {
            gauge06Text.setVisibility(View.INVISIBLE);
            gauge06TextDesc.setVisibility(View.INVISIBLE);
        }

        // These casts assume the layout declares these ids with the matching gauge classes.
        // Otherwise a ClassCastException stops initViews.
        vertProgress01 = (VerticalGauge2) activity.findViewById(R.id.VertProgress01);
        gauge01Bar = (RPMRacing) activity.findViewById(R.id.Gauge01Bar);

        gauge03Bar = (CircleGauge) activity.findViewById(R.id.Gauge03Bar);
        gauge04Bar = (CircleGauge) activity.findViewById(R.id.Gauge04Bar);
        gauge05Bar = (CircleGauge) activity.findViewById(R.id.Gauge05Bar);

        // Each layout color is parsed again at every use. An invalid string in GaugeSettings
        // throws IllegalArgumentException here, before any listener below is attached.
        gauge03Bar.setProgressColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05GaugeColor));
        gauge04Bar.setProgressColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05GaugeColor));
        gauge05Bar.setProgressColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05GaugeColor));

        gauge03Bar.setScaleColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05ScaleColor));
        gauge04Bar.setScaleColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05ScaleColor));
        gauge05Bar.setScaleColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05ScaleColor));

        gauge03Bar.setGBackgroundColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05BackgroundColor));
        gauge04Bar.setGBackgroundColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05BackgroundColor));
        gauge05Bar.setGBackgroundColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05BackgroundColor));

        gauge03Bar.setTextColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05TextColor));
        gauge04Bar.setTextColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05TextColor));
        gauge05Bar.setTextColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05TextColor));

        // The RPM gauge receives progress, scale and text colors. No background color is set on
        // it, either here or in the color dialog's OK.
        gauge01Bar.setProgressColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05GaugeColor));
        gauge01Bar.setScaleColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05ScaleColor));
        gauge01Bar.setTextColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05TextColor));

        // The vertical bar is the only view here besides the circle gauges that also takes the
        // background color.
        vertProgress01.setProgressColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05GaugeColor));
        vertProgress01.setScaleColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05ScaleColor));
        vertProgress01.setGBackgroundColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05BackgroundColor));
        vertProgress01.setTextColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05TextColor));


        // The plain text views use the layout text color for both values and captions, since they
        // have no progress or scale color.
        gauge06Text.setTextColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05TextColor));
        bar01Text.setTextColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05TextColor));
        bar02Text.setTextColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05TextColor));

        gauge06TextDesc.setTextColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05TextColor));
        bar01TextDesc.setTextColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05TextColor));
        bar02TextDesc.setTextColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05TextColor));

        // invalidate requests a redraw, so the custom gauges paint with their new colors.
        gauge01Bar.invalidate();
        gauge03Bar.invalidate();
        gauge04Bar.invalidate();
        gauge05Bar.invalidate();

        vertProgress01.invalidate();
        gauge06Text.invalidate();
        gauge06TextDesc.invalidate();
        bar01Text.invalidate();
        bar02Text.invalidate();

        bar01TextDesc.invalidate();
        bar02TextDesc.invalidate();

        // A tap on any gauge or bar group opens the drawer from the start edge, and a long press
        // opens that item's settings dialog. Because every settings method returns true, the long
        // press is consumed and the tap handler does not fire after it.
        bar01Group.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        bar01Group.setOnLongClickListener(v -> showBar01Settings(activity, context, v));

        bar02Group.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        // bar02Group maps to showBar02Settings, which is declared further down and follows the
        // same flow as bar 01.
        bar02Group.setOnLongClickListener(v -> showBar02Settings(activity, context, v));

        gauge03Bar.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gauge03Bar.setOnLongClickListener(v -> showGauge03Settings(activity, context, v));

        gauge04Bar.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gauge04Bar.setOnLongClickListener(v -> showGauge04Settings(activity, context, v));

        gauge05Bar.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gauge05Bar.setOnLongClickListener(v -> showGauge05Settings(activity, context, v));

        gauge01Bar.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        // The RPM gauge is the only item whose long press opens a dialog without a parameter
        // picker.
        gauge01Bar.setOnLongClickListener(v -> showRpmAlarmSettings(activity, context, v));

        vertProgress01.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        vertProgress01.setOnLongClickListener(v -> showVertBar01Settings(activity, context, v));

    }

    /**
     * Copies this layout's per-item settings from prefs into GaugeSettings: the parameter names of
     * the bars, circle gauges and vertical bar, each item's low and high limits and low and high
     * colors, and the RPM limits and colors. Missing limits fall back to -10000 and 10000, missing
     * colors to "#FF0000", and missing names to a per-item default. The four layout-wide colors
     * are not read here.
     */
    public void loadSettings(SharedPreferences prefs) {
        com.pellefen.tunerviewlite.GaugeSettings.rpmLowColor = prefs.getString("Layout05_RPM_LowColor", "#FF0000");
        com.pellefen.tunerviewlite.GaugeSettings.rpmColor = prefs.getString("Layout05_RPM_Color", "#FF0000");

        // The int literals widen to floats, -10000.0f and 10000.0f. A value stored under the same
        // key with another type makes getFloat throw ClassCastException.
        com.pellefen.tunerviewlite.GaugeSettings.rpmLowLimit = prefs.getFloat("Layout05_RPM_LowLimit", -10000);
        com.pellefen.tunerviewlite.GaugeSettings.rpmLimit = prefs.getFloat("Layout05_RPM_Limit", 10000);

        // Each item has its own default parameter name, which the dialogs show until a pick is
        // saved.
        com.pellefen.tunerviewlite.GaugeSettings.bar01Param = prefs.getString("Layout05_Bar01", "O2");
        com.pellefen.tunerviewlite.GaugeSettings.bar02Param = prefs.getString("Layout05_Bar02", "Battery");

        com.pellefen.tunerviewlite.GaugeSettings.gauge03Param = prefs.getString("Layout05_Gauge03", "Intake Air Temperature");
        com.pellefen.tunerviewlite.GaugeSettings.gauge04Param = prefs.getString("Layout05_Gauge04", "Engine Coolant Temperature");
        com.pellefen.tunerviewlite.GaugeSettings.gauge05Param = prefs.getString("Layout05_Gauge05", "MAP");

        // Color keys follow "Layout05_<item>_LowColor" and "Layout05_<item>_Color", the same keys
        // each dialog's OK handler writes.
        com.pellefen.tunerviewlite.GaugeSettings.bar01LowColor = prefs.getString("Layout05_Bar01_LowColor", "#FF0000");
        com.pellefen.tunerviewlite.GaugeSettings.bar02LowColor = prefs.getString("Layout05_Bar02_LowColor", "#FF0000");

        com.pellefen.tunerviewlite.GaugeSettings.bar01Color = prefs.getString("Layout05_Bar01_Color", "#FF0000");
        com.pellefen.tunerviewlite.GaugeSettings.bar02Color = prefs.getString("Layout05_Bar02_Color", "#FF0000");

        com.pellefen.tunerviewlite.GaugeSettings.gauge03LowColor = prefs.getString("Layout05_Gauge03_LowColor", "#FF0000");
        com.pellefen.tunerviewlite.GaugeSettings.gauge04LowColor = prefs.getString("Layout05_Gauge04_LowColor", "#FF0000");
        com.pellefen.tunerviewlite.GaugeSettings.gauge05LowColor = prefs.getString("Layout05_Gauge05_LowColor", "#FF0000");

        com.pellefen.tunerviewlite.GaugeSettings.gauge03Color = prefs.getString("Layout05_Gauge03_Color", "#FF0000");
        com.pellefen.tunerviewlite.GaugeSettings.gauge04Color = prefs.getString("Layout05_Gauge04_Color", "#FF0000");
        com.pellefen.tunerviewlite.GaugeSettings.gauge05Color = prefs.getString("Layout05_Gauge05_Color", "#FF0000");

        // Limit keys follow "Layout05_<item>_LowLimit" and "Layout05_<item>_Limit", written by
        // both the OK handler and the parameter picker.
        com.pellefen.tunerviewlite.GaugeSettings.bar01LowLimit = prefs.getFloat("Layout05_Bar01_LowLimit", -10000);
        com.pellefen.tunerviewlite.GaugeSettings.bar02LowLimit = prefs.getFloat("Layout05_Bar02_LowLimit", -10000);

        com.pellefen.tunerviewlite.GaugeSettings.bar01Limit = prefs.getFloat("Layout05_Bar01_Limit", 10000);
        com.pellefen.tunerviewlite.GaugeSettings.bar02Limit = prefs.getFloat("Layout05_Bar02_Limit", 10000);

        com.pellefen.tunerviewlite.GaugeSettings.gauge03LowLimit = prefs.getFloat("Layout05_Gauge03_LowLimit", -10000);
        com.pellefen.tunerviewlite.GaugeSettings.gauge04LowLimit = prefs.getFloat("Layout05_Gauge04_LowLimit", -10000);
        com.pellefen.tunerviewlite.GaugeSettings.gauge05LowLimit = prefs.getFloat("Layout05_Gauge05_LowLimit", -10000);

        com.pellefen.tunerviewlite.GaugeSettings.gauge03Limit = prefs.getFloat("Layout05_Gauge03_Limit", 10000);
        com.pellefen.tunerviewlite.GaugeSettings.gauge04Limit = prefs.getFloat("Layout05_Gauge04_Limit", 10000);
        com.pellefen.tunerviewlite.GaugeSettings.gauge05Limit = prefs.getFloat("Layout05_Gauge05_Limit", 10000);

        com.pellefen.tunerviewlite.GaugeSettings.vertBar01Param = prefs.getString("Layout05_VertBar01", "Throttle Position");
        com.pellefen.tunerviewlite.GaugeSettings.vertBar01LowColor = prefs.getString("Layout05_VertBar01_LowColor", "#FF0000");
        com.pellefen.tunerviewlite.GaugeSettings.vertBar01Color = prefs.getString("Layout05_VertBar01_Color", "#FF0000");
        com.pellefen.tunerviewlite.GaugeSettings.vertBar01LowLimit = prefs.getFloat("Layout05_VertBar01_LowLimit", -10000);
        com.pellefen.tunerviewlite.GaugeSettings.vertBar01Limit = prefs.getFloat("Layout05_VertBar01_Limit", 10000);
    }

    /**
     * Opens the layout color dialog. The four layout colors are staged in TunerView2's hex fields
     * and painted onto three sample gauges and four swatches, and each color button opens a picker
     * that repaints the samples at once. Only OK copies the staged colors into GaugeSettings,
     * stores them, repaints the live views and closes the dialog, so initViews must have run
     * before OK is pressed.
     */
    public void showColorDialog(final Activity activity, final Context context) {
        final Dialog dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_5_colors);
        dialog.setTitle("Set Colors");
        dialog.setCancelable(true);

        // These are staged copies. The pickers change them while GaugeSettings stays as it was
        // until OK, so closing the dialog with back discards the edits.
        TunerView2.progressColorHex = com.pellefen.tunerviewlite.GaugeSettings.layout05GaugeColor;
        TunerView2.textColorHex = com.pellefen.tunerviewlite.GaugeSettings.layout05TextColor;
        TunerView2.scaleColorHex = com.pellefen.tunerviewlite.GaugeSettings.layout05ScaleColor;

        TunerView2.backgroundColorHex = com.pellefen.tunerviewlite.GaugeSettings.layout05BackgroundColor;

        // Sample gauges inside the dialog layout, separate from the live ones, so edits can be
        // previewed before OK.
        RPMRacing tempRpmGauge = dialog.findViewById(R.id.TempRPM);
        tempRpmGauge.setProgressColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05GaugeColor));
        tempRpmGauge.setScaleColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05ScaleColor));
        tempRpmGauge.setTextColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05TextColor));

        CircleGauge tempBarGauge = dialog.findViewById(R.id.TempGauge);
        tempBarGauge.setProgressColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05GaugeColor));
        tempBarGauge.setTextColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05TextColor));
        tempBarGauge.setScaleColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05ScaleColor));
        tempBarGauge.setGBackgroundColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05BackgroundColor));

        VerticalGauge2 tempVertProgress = dialog.findViewById(R.id.TempVertProgress);
        tempVertProgress.setProgressColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05GaugeColor));
        tempVertProgress.setTextColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05TextColor));
        tempVertProgress.setScaleColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05ScaleColor));
        tempVertProgress.setGBackgroundColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05BackgroundColor));

        // The swatches show the staged colors, and each picker's OK repaints its own swatch.
        final TextView gaugeColorPreview = dialog.findViewById(R.id.gcolor);
        gaugeColorPreview.setBackgroundColor(Color.parseColor(TunerView2.progressColorHex));

        final TextView textColorPreview = dialog.findViewById(R.id.tcolor);
        textColorPreview.setBackgroundColor(Color.parseColor(TunerView2.textColorHex));

        final TextView scaleColorPreview = dialog.findViewById(R.id.scolor);
        scaleColorPreview.setBackgroundColor(Color.parseColor(TunerView2.scaleColorHex));

        final TextView backgroundColorPreview = dialog.findViewById(R.id.bcolor);
        backgroundColorPreview.setBackgroundColor(Color.parseColor(TunerView2.backgroundColorHex));

        final Button gaugeColorButton = dialog.findViewById(R.id.gaugecolor);
        // Each button passes the three samples and its own swatch. The picker parks them in
        // TunerView2 fields for its OK callback.
        gaugeColorButton.setOnClickListener(v -> pickGaugeColor(gaugeColorPreview, tempBarGauge, tempRpmGauge, tempVertProgress, context, v));

        final Button textColorButton = dialog.findViewById(R.id.textcolor);
        textColorButton.setOnClickListener(v -> pickTextColor(textColorPreview, tempBarGauge, tempRpmGauge, tempVertProgress, context, v));

        final Button scaleColorButton = dialog.findViewById(R.id.scalecolor);
        scaleColorButton.setOnClickListener(v -> pickScaleColor(scaleColorPreview, tempBarGauge, tempRpmGauge, tempVertProgress, context, v));

        final Button backgroundColorButton = dialog.findViewById(R.id.backgroundcolor);
        backgroundColorButton.setOnClickListener(v -> pickBackgroundColor(backgroundColorPreview, tempBarGauge, tempRpmGauge, tempVertProgress, context, v));

        final Button okButton = dialog.findViewById(R.id.okbutton);
        // The staged hex strings become the layout colors, are stored under the "Layout05_*Color"
        // keys and read back, and are then pushed to every live view.
        okButton.setOnClickListener(mButtonListener -> {

            com.pellefen.tunerviewlite.GaugeSettings.layout05GaugeColor = TunerView2.progressColorHex;
            com.pellefen.tunerviewlite.GaugeSettings.layout05TextColor = TunerView2.textColorHex;
            com.pellefen.tunerviewlite.GaugeSettings.layout05ScaleColor = TunerView2.scaleColorHex;
            com.pellefen.tunerviewlite.GaugeSettings.layout05BackgroundColor = TunerView2.backgroundColorHex;

            SharedPreferences.Editor editor = TunerView2.prefs.edit();

            editor.putString("Layout05_GaugeColor", com.pellefen.tunerviewlite.GaugeSettings.layout05GaugeColor);
            editor.putString("Layout05_TextColor", com.pellefen.tunerviewlite.GaugeSettings.layout05TextColor);
            editor.putString("Layout05_ScaleColor", com.pellefen.tunerviewlite.GaugeSettings.layout05ScaleColor);
            editor.putString("Layout05_BackgroundColor", com.pellefen.tunerviewlite.GaugeSettings.layout05BackgroundColor);

            editor.apply();

            // The read-back returns what was just put. The white and black fallbacks apply only to
            // absent keys.
            com.pellefen.tunerviewlite.GaugeSettings.layout05GaugeColor = TunerView2.prefs.getString("Layout05_GaugeColor", "#FFFFFF");
            com.pellefen.tunerviewlite.GaugeSettings.layout05TextColor = TunerView2.prefs.getString("Layout05_TextColor", "#FFFFFF");
            com.pellefen.tunerviewlite.GaugeSettings.layout05ScaleColor = TunerView2.prefs.getString("Layout05_ScaleColor", "#FFFFFF");
            com.pellefen.tunerviewlite.GaugeSettings.layout05BackgroundColor = TunerView2.prefs.getString("Layout05_BackgroundColor", "#000000");

            // These are the static fields set by initViews. If initViews has not run, they are
            // null and this handler throws NullPointerException.
            gauge03Bar.setProgressColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05GaugeColor));
            gauge04Bar.setProgressColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05GaugeColor));
            gauge05Bar.setProgressColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05GaugeColor));

            gauge03Bar.setScaleColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05ScaleColor));
            gauge04Bar.setScaleColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05ScaleColor));
            gauge05Bar.setScaleColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05ScaleColor));

            gauge03Bar.setGBackgroundColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05BackgroundColor));
            gauge04Bar.setGBackgroundColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05BackgroundColor));
            gauge05Bar.setGBackgroundColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05BackgroundColor));

            gauge03Bar.setTextColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05TextColor));
            gauge04Bar.setTextColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05TextColor));
            gauge05Bar.setTextColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05TextColor));

            gauge01Bar.setProgressColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05GaugeColor));
            gauge01Bar.setScaleColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05ScaleColor));
            gauge01Bar.setTextColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05TextColor));

            vertProgress01.setProgressColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05GaugeColor));
            vertProgress01.setScaleColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05ScaleColor));
            vertProgress01.setGBackgroundColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05BackgroundColor));
            vertProgress01.setTextColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05TextColor));

            gauge06Text.setTextColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05TextColor));
            bar01Text.setTextColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05TextColor));
            bar02Text.setTextColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05TextColor));

            gauge06TextDesc.setTextColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05TextColor));
            bar01TextDesc.setTextColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05TextColor));
            bar02TextDesc.setTextColor(Color.parseColor(com.pellefen.tunerviewlite.GaugeSettings.layout05TextColor));

            gauge01Bar.invalidate();
            gauge03Bar.invalidate();
            gauge04Bar.invalidate();
            gauge05Bar.invalidate();

            vertProgress01.invalidate();
            gauge06Text.invalidate();
            gauge06TextDesc.invalidate();

            bar01Text.invalidate();
            bar02Text.invalidate();
            bar01TextDesc.invalidate();
            bar02TextDesc.invalidate();

            // The refresh runs only after every live view has been repainted with the new colors.
            new RacingScreen().refreshRacing();

            // Same decor-view flag step as the gauge dialogs, applied before the dialog closes.
            final int flags = 5894;

            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
            dialog.cancel();
        });

        dialog.show();
    }

    /**
     * Settings dialog for text bar 02, following the same flow as bar 01 on the bar02 fields of
     * GaugeSettings and the "Layout05_Bar02" keys. Its loadSettings parameter default is
     * "Battery". It returns true to consume the long press.
     */
    private boolean showBar02Settings(final Activity activity, final Context context, View view) {
        final Dialog dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);

        // Bar 02's stored colors replace the shared scratch values, so a previous dialog's edits
        // do not carry over.
        TunerView2.lowColor =  com.pellefen.tunerviewlite.GaugeSettings.bar02LowColor;
        TunerView2.highColor =  com.pellefen.tunerviewlite.GaugeSettings.bar02Color;

        bindLimitColorButtons(dialog, context);

        final TextView currentView = (TextView) dialog.findViewById(R.id.current);
        currentView.setText(com.pellefen.tunerviewlite.GaugeSettings.bar02Param);

        final EditText lowLimitInput = (EditText) dialog.findViewById(R.id.lowlimit);
        lowLimitInput.setText(Float.toString(com.pellefen.tunerviewlite.GaugeSettings.bar02LowLimit));

        final EditText highLimitInput = (EditText) dialog.findViewById(R.id.highlimit);
        highLimitInput.setText(Float.toString(com.pellefen.tunerviewlite.GaugeSettings.bar02Limit));

        final Button selectParamButton = (Button) dialog.findViewById(R.id.selectparameter);
        // A pick saved here persists even if this dialog is then closed without OK.
        selectParamButton.setOnClickListener(v -> {
            AlertDialog.Builder adb = new AlertDialog.Builder(activity);
            adb.setIcon(R.drawable.ic_launcher);
            adb.setTitle("Select Parameter:");
            final ArrayAdapter paramAdapter = com.pellefen.tunerviewlite.GaugeSettings.parameterAdapter;
            adb.setNegativeButton("cancel", (dialog1, which) -> dialog1.dismiss());
            adb.setAdapter(paramAdapter, (dialog12, which) -> {
                String strName = (String) paramAdapter.getItem(which);
                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                editor.putString("Layout05_Bar02", String.valueOf(strName));
                editor.putFloat("Layout05_Bar02_LowLimit", com.pellefen.tunerviewlite.GaugeSettings.bar02LowLimit);
                editor.putFloat("Layout05_Bar02_Limit", com.pellefen.tunerviewlite.GaugeSettings.bar02Limit);
                // The same ten-value positions string is rewritten on every pick, whichever item
                // is being edited.
                editor.putString("GaugePositions", String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition0) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition1) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition2) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition3) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition4) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition5) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition6) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition7) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition8) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition9));
                editor.apply();

                com.pellefen.tunerviewlite.GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                // Read back immediately after apply, so the stored name is shown and the fallback
                // is not used.
                com.pellefen.tunerviewlite.GaugeSettings.bar02Param = TunerView2.prefs.getString("Layout05_Bar02", "RPM");
                currentView.setText(com.pellefen.tunerviewlite.GaugeSettings.bar02Param);

                lowLimitInput.setText(Float.toString(com.pellefen.tunerviewlite.GaugeSettings.bar02LowLimit));
                highLimitInput.setText(Float.toString(com.pellefen.tunerviewlite.GaugeSettings.bar02Limit));

            });
            adb.show();


        });


        final Button okButton = (Button) dialog.findViewById(R.id.okbutton);
        okButton.setOnClickListener(mButtonListener -> {

            // The empty check and the number check both run before any bar02 field is assigned.
            if (String.valueOf(lowLimitInput.getText()).equals("")) {
                lowLimitInput.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            if (String.valueOf(highLimitInput.getText()).equals("")) {
                highLimitInput.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            // Bad text keeps the dialog open, and the stored bar02 limits stay unchanged.
            if (!limitsAreNumbers(lowLimitInput, highLimitInput, context)) return;
            // Example: fields "11.5" and "14.8" store 11.5 as bar02LowLimit and 14.8 as
            // bar02Limit.
            com.pellefen.tunerviewlite.GaugeSettings.bar02LowLimit = Float.parseFloat(String.valueOf(lowLimitInput.getText()));
            com.pellefen.tunerviewlite.GaugeSettings.bar02Limit = Float.parseFloat(String.valueOf(highLimitInput.getText()));
            com.pellefen.tunerviewlite.GaugeSettings.bar02LowColor = TunerView2.lowColor;
            com.pellefen.tunerviewlite.GaugeSettings.bar02Color = TunerView2.highColor;

            SharedPreferences.Editor editor = TunerView2.prefs.edit();

            editor.putFloat("Layout05_Bar02_LowLimit", com.pellefen.tunerviewlite.GaugeSettings.bar02LowLimit);
            editor.putFloat("Layout05_Bar02_Limit", com.pellefen.tunerviewlite.GaugeSettings.bar02Limit);

            editor.putString("Layout05_Bar02_LowColor", com.pellefen.tunerviewlite.GaugeSettings.bar02LowColor);
            editor.putString("Layout05_Bar02_Color", com.pellefen.tunerviewlite.GaugeSettings.bar02Color);

            editor.apply();

            // The read-back strings equal the scratch colors just committed.
            com.pellefen.tunerviewlite.GaugeSettings.bar02LowColor = TunerView2.prefs.getString("Layout05_Bar02_LowColor", "#FF0000");
            com.pellefen.tunerviewlite.GaugeSettings.bar02Color = TunerView2.prefs.getString("Layout05_Bar02_Color", "#FF0000");

            new RacingScreen().refreshRacing();

            final int flags = 5894;

            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
            dialog.cancel();
        });

        dialog.show();

        return true;
    }

    /**
     * Settings dialog for circle gauge 03, bound to the gauge03 fields and the "Layout05_Gauge03"
     * keys, with the loadSettings default parameter "Intake Air Temperature". It uses the same
     * staging as the other dialogs and returns true to consume the long press.
     */
    private boolean showGauge03Settings(final Activity activity, final Context context, View view) {
        final Dialog dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);

        // Gauge 03's stored colors become the scratch values that the swatches and pickers start
        // from.
        TunerView2.lowColor =  com.pellefen.tunerviewlite.GaugeSettings.gauge03LowColor;
        TunerView2.highColor =  com.pellefen.tunerviewlite.GaugeSettings.gauge03Color;

        bindLimitColorButtons(dialog, context);

        final TextView currentView = (TextView) dialog.findViewById(R.id.current);
        currentView.setText(com.pellefen.tunerviewlite.GaugeSettings.gauge03Param);

        final EditText lowLimitInput = (EditText) dialog.findViewById(R.id.lowlimit);
        lowLimitInput.setText(Float.toString(com.pellefen.tunerviewlite.GaugeSettings.gauge03LowLimit));

        final EditText highLimitInput = (EditText) dialog.findViewById(R.id.highlimit);
        highLimitInput.setText(Float.toString(com.pellefen.tunerviewlite.GaugeSettings.gauge03Limit));

        final Button selectParamButton = (Button) dialog.findViewById(R.id.selectparameter);
        // The picker lists the same shared adapter as every other item's dialog.
        selectParamButton.setOnClickListener(v -> {
            AlertDialog.Builder adb = new AlertDialog.Builder(activity);
            adb.setIcon(R.drawable.ic_launcher);
            adb.setTitle("Select Parameter:");
            final ArrayAdapter paramAdapter = com.pellefen.tunerviewlite.GaugeSettings.parameterAdapter;
            adb.setNegativeButton("cancel", (dialog1, which) -> dialog1.dismiss());
            adb.setAdapter(paramAdapter, (dialog12, which) -> {
                String strName = (String) paramAdapter.getItem(which);
                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                // The chosen name is saved together with gauge 03's currently stored limits.
                editor.putString("Layout05_Gauge03", String.valueOf(strName));
                editor.putFloat("Layout05_Gauge03_LowLimit", com.pellefen.tunerviewlite.GaugeSettings.gauge03LowLimit);
                editor.putFloat("Layout05_Gauge03_Limit", com.pellefen.tunerviewlite.GaugeSettings.gauge03Limit);
                editor.putString("GaugePositions", String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition0) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition1) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition2) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition3) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition4) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition5) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition6) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition7) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition8) + ',' + String.valueOf(com.pellefen.tunerviewlite.GaugeSettings.gaugePosition9));
                editor.apply();

                com.pellefen.tunerviewlite.GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                com.pellefen.tunerviewlite.GaugeSettings.gauge03Param = TunerView2.prefs.getString("Layout05_Gauge03", "RPM");
                currentView.setText(com.pellefen.tunerviewlite.GaugeSettings.gauge03Param);

                lowLimitInput.setText(Float.toString(com.pellefen.tunerviewlite.GaugeSettings.gauge03LowLimit));
                highLimitInput.setText(Float.toString(com.pellefen.tunerviewlite.GaugeSettings.gauge03Limit));


            });
            adb.show();


        });


        final Button okButton = (Button) dialog.findViewById(R.id.okbutton);
        okButton.setOnClickListener(mButtonListener -> {

            // Empty low text becomes "0" before validation, so an empty field never blocks OK.
            if (String.valueOf(lowLimitInput.getText()).equals("")) {
                lowLimitInput.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            if (String.valueOf(highLimitInput.getText()).equals("")) {
                highLimitInput.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            // Validation happens before any gauge03 value is assigned, so a failure leaves
            // GaugeSettings untouched.
            if (!limitsAreNumbers(lowLimitInput, highLimitInput, context)) return;
            // Example: fields "-20" and "60" store -20.0 as gauge03LowLimit and 60.0 as
            // gauge03Limit.
            com.pellefen.tunerviewlite.GaugeSettings.gauge03LowLimit = Float.parseFloat(String.valueOf(lowLimitInput.getText()));
            com.pellefen.tunerviewlite.GaugeSettings.gauge03Limit = Float.parseFloat(String.valueOf(highLimitInput.getText()));
            com.pellefen.tunerviewlite.GaugeSettings.gauge03LowColor = TunerView2.lowColor;
            com.pellefen.tunerviewlite.GaugeSettings.gauge03Color = TunerView2.highColor;

            SharedPreferences.Editor editor = TunerView2.prefs.edit();

            editor.putFloat("Layout05_Gauge03_LowLimit", com.pellefen.tunerviewlite.GaugeSettings.gauge03LowLimit);
            editor.putFloat("Layout05_Gauge03_Limit", com.pellefen.tunerviewlite.GaugeSettings.gauge03Limit);

            editor.putString("Layout05_Gauge03_LowColor", com.pellefen.tunerviewlite.GaugeSettings.gauge03LowColor);
            editor.putString("Layout05_Gauge03_Color", com.pellefen.tunerviewlite.GaugeSettings.gauge03Color);

            editor.apply();

            // The colors read back from prefs are the strings just committed from the scratch
            // fields.
            com.pellefen.tunerviewlite.GaugeSettings.gauge03LowColor = TunerView2.prefs.getString("Layout05_Gauge03_LowColor", "#FF0000");
            com.pellefen.tunerviewlite.GaugeSettings.gauge03Color = TunerView2.prefs.getString("Layout05_Gauge03_Color", "#FF0000");

            new RacingScreen().refreshRacing();

            final int flags = 5894;

            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
            dialog.cancel();
        });

        dialog.show();

        return true;
    }

    /**
     * Opens a color picker seeded with the staged high color. On OK it stores the choice in
     * TunerView2.highColor as "#RRGGBB" and paints the swatch; cancel leaves both as they were.
     * GaugeSettings changes only when the settings dialog's OK runs.
     */
    private void pickHighColor(final TextView preview, final Context context, View view) {
        // The swatch is parked in a static field, because onOk paints whatever
        // TunerView2.colorPreview holds at the moment OK is pressed.
        TunerView2.colorPreview = preview;

        // Throws IllegalArgumentException if the staged string is not a color, so a settings
        // dialog must have seeded it first.
        int initialColor = Color.parseColor(TunerView2.highColor);

        AmbilWarnaDialog dialog = new AmbilWarnaDialog(context, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            // onOk masks off the alpha byte and prints six uppercase hex digits. 0xFF336699
            // becomes "#336699" and 0x80FF0000 becomes "#FF0000", so a staged color always parses
            // back as opaque.
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // color is the color selected by the user.
                TunerView2.highColor = String.format("#%06X", 0xFFFFFF & color);
                // The swatch gets the full int, alpha included, while the staged string carries no
                // alpha.
                TunerView2.colorPreview.setBackgroundColor(color);
            }

            // Cancel changes nothing, so the staged color keeps its previous value.
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                // cancel was selected by the user
            }
        });
        dialog.show();
    }

    /**
     * Returns true if both limit fields parse as floats; otherwise shows a toast and returns false.
     */
    private boolean limitsAreNumbers(EditText lowLimitInput, EditText highLimitInput, Context context) {
        try {
            // Float.parseFloat trims surrounding whitespace and also accepts forms such as "1e3",
            // "NaN" and "Infinity". If the low field fails, the high field is not tried.
            Float.parseFloat(String.valueOf(lowLimitInput.getText()));
            Float.parseFloat(String.valueOf(highLimitInput.getText()));
            return true;
        } catch (NumberFormatException e) {
            // One message covers both fields, so it does not say which field failed.
            Toast.makeText(context, "Limit value must be a number.", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * The low-limit counterpart of pickHighColor: it is seeded from TunerView2.lowColor, and on OK
     * it stores the masked "#RRGGBB" string there and paints the swatch.
     */
    private void pickLowColor(final TextView preview, final Context context, View view) {
        TunerView2.colorPreview = preview;

        // Starting from the staged low color means reopening the picker shows the last accepted
        // choice, not the stored one.
        int initialColor = Color.parseColor(TunerView2.lowColor);

        AmbilWarnaDialog dialog = new AmbilWarnaDialog(context, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            // Same alpha masking as the high picker. For example, 0xFF00FF00 is staged as
            // "#00FF00".
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // color is the color selected by the user.
                TunerView2.lowColor = String.format("#%06X", 0xFFFFFF & color);
                TunerView2.colorPreview.setBackgroundColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                // cancel was selected by the user
            }
        });
        dialog.show();
    }

    /**
     * Public entry for the gauge color button. It forwards every argument unchanged to
     * pickProgressColor.
     */
    public void pickGaugeColor(final TextView preview, CircleGauge cGauge, RPMRacing rGauge, VerticalGauge2 vGauge, Context context, View view) {
        pickProgressColor(preview, cGauge, rGauge, vGauge, context, view);
    }

    /**
     * Opens a picker seeded with the staged progress color. On OK it stages "#RRGGBB" in
     * TunerView2.progressColorHex and repaints the progress of all three sample gauges and the
     * swatch. The live gauges change only when the color dialog's OK runs.
     */
    private void pickProgressColor(final TextView preview, CircleGauge cGauge, RPMRacing rGauge, VerticalGauge2 vGauge, final Context context, View view) {
        // All four fields are overwritten by each pick method, so the callback acts on the samples
        // and swatch of whichever picker was opened last.
        TunerView2.colorPreview = preview;
        TunerView2.circleGauge = cGauge;
        TunerView2.rpmGauge = rGauge;
        TunerView2.vertGauge = vGauge;

        // Seeded from the staged value rather than GaugeSettings, so reopening continues from the
        // last accepted color.
        int initialColor = Color.parseColor(TunerView2.progressColorHex);

        AmbilWarnaDialog dialog = new AmbilWarnaDialog(context, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            // Only the staged hex string, the samples and the swatch change here. GaugeSettings
            // and prefs are written by the color dialog's OK.
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // color is the color selected by the user.
                TunerView2.progressColorHex = String.format("#%06X", 0xFFFFFF & color);
                TunerView2.rpmGauge.setProgressColor(color);
                TunerView2.rpmGauge.invalidate();
                TunerView2.circleGauge.setProgressColor(color);
                TunerView2.vertGauge.setProgressColor(color);
                TunerView2.circleGauge.invalidate();
                TunerView2.vertGauge.setProgressColor(color);
                TunerView2.vertGauge.invalidate();
                TunerView2.colorPreview.setBackgroundColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                // cancel was selected by the user
            }
        });
        dialog.show();

    }

    /**
     * Text-color picker. On OK it stages the masked hex in TunerView2.textColorHex, sets and
     * redraws the text color of the RPM, circle and vertical samples, then paints the swatch.
     */
    private void pickTextColor(final TextView preview, CircleGauge cGauge, RPMRacing rGauge, VerticalGauge2 vGauge, final Context context, View view) {
        TunerView2.colorPreview = preview;
        TunerView2.circleGauge = cGauge;
        TunerView2.rpmGauge = rGauge;
        TunerView2.vertGauge = vGauge;

        // Seeded from the staged text color, which showColorDialog set from layout05TextColor.
        int initialColor = Color.parseColor(TunerView2.textColorHex);

        AmbilWarnaDialog dialog = new AmbilWarnaDialog(context, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // color is the color selected by the user.
                TunerView2.textColorHex = String.format("#%06X", 0xFFFFFF & color);
                TunerView2.rpmGauge.setTextColor(color);
                TunerView2.rpmGauge.invalidate();
                TunerView2.circleGauge.setTextColor(color);
                TunerView2.circleGauge.invalidate();
                TunerView2.vertGauge.setTextColor(color);
                TunerView2.vertGauge.invalidate();
                TunerView2.colorPreview.setBackgroundColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                // cancel was selected by the user
            }
        });
        dialog.show();
    }

    /**
     * Scale-color picker. On OK it stages the masked hex in TunerView2.scaleColorHex, sets and
     * redraws the scale color on all three samples, then paints the swatch.
     */
    private void pickScaleColor(final TextView preview, CircleGauge cGauge, RPMRacing rGauge, VerticalGauge2 vGauge, final Context context, View view) {
        TunerView2.colorPreview = preview;
        TunerView2.circleGauge = cGauge;
        TunerView2.rpmGauge = rGauge;
        TunerView2.vertGauge = vGauge;

        // parseColor throws if the staged scale string is not a color, so showColorDialog must
        // have staged it first.
        int initialColor = Color.parseColor(TunerView2.scaleColorHex);

        AmbilWarnaDialog dialog = new AmbilWarnaDialog(context, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // color is the color selected by the user.
                TunerView2.scaleColorHex = String.format("#%06X", 0xFFFFFF & color);
                TunerView2.circleGauge.setScaleColor(color);
                TunerView2.circleGauge.invalidate();
                TunerView2.rpmGauge.setScaleColor(color);
                TunerView2.rpmGauge.invalidate();
                TunerView2.vertGauge.setScaleColor(color);
                TunerView2.vertGauge.invalidate();
                TunerView2.colorPreview.setBackgroundColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                // cancel was selected by the user
            }
        });
        dialog.show();
    }

    /**
     * Background picker. On OK it stages the masked hex in TunerView2.backgroundColorHex and
     * repaints the circle sample, the vertical sample and the swatch. The RPM sample gets no
     * background call, matching initViews and the color dialog's OK.
     */
    private void pickBackgroundColor(final TextView preview, CircleGauge cGauge, RPMRacing rGauge, VerticalGauge2 vGauge, final Context context, View view) {
        TunerView2.colorPreview = preview;
        TunerView2.circleGauge = cGauge;
        TunerView2.rpmGauge = rGauge;
        TunerView2.vertGauge = vGauge;

        // Seeded from the staged background, which the color dialog's read-back falls back to
        // "#000000" for.
        int initialColor = Color.parseColor(TunerView2.backgroundColorHex);

        AmbilWarnaDialog dialog = new AmbilWarnaDialog(context, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            // Example: choosing opaque black, 0xFF000000, stages "#000000", the same string as the
            // color dialog's background fallback.
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // color is the color selected by the user.
                TunerView2.backgroundColorHex = String.format("#%06X", 0xFFFFFF & color);
                TunerView2.circleGauge.setGBackgroundColor(color);
                TunerView2.circleGauge.invalidate();
                TunerView2.vertGauge.setGBackgroundColor(color);
                TunerView2.vertGauge.invalidate();
                TunerView2.colorPreview.setBackgroundColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                // cancel was selected by the user
            }
        });
        dialog.show();
    }

}
