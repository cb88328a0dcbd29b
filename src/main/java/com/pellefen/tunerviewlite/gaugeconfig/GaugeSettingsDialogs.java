/*
 * Builds the settings screens for six SquareDigital dashboard gauges that share one layout: it
 * loads stored per-gauge values, binds the gauge views found in the activity, and opens a dialog
 * per gauge plus one dialog for the colors all six share. Data moves through static fields.
 * loadSettings fills GaugeSettings from SharedPreferences. Each dialog copies values from
 * GaugeSettings into TunerView2's picked* scratch fields, the AmbilWarna pickers overwrite those
 * scratch fields, and an OK button copies them back into GaugeSettings and writes them to
 * TunerView2.prefs. initViews must run before showColorDialog, because that dialog's OK handler
 * repaints the static gauge fields that initViews assigns. Colors are kept as "#RRGGBB" strings
 * and turned into ints with Color.parseColor wherever a view or picker needs one.
 */
package com.pellefen.tunerviewlite.gaugeconfig;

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
import android.widget.TextView;
import android.widget.Toast;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.R;
import com.pellefen.tunerviewlite.TunerView2;
import com.pellefen.tunerviewlite.dashboard.DigitalGaugeUpdater;
import com.pellefen.tunerviewlite.layouts.gauges.SquareDigital;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Has no instance fields. The six gauge references are static, and every setting lives in
 * GaugeSettings or in TunerView2 statics, so any instance works on the same shared state.
 */
public class GaugeSettingsDialogs {
    /**
     * Static references to the six gauge views, null until initViews looks them up.
     * showColorDialog's OK handler repaints all six, so calling it before initViews fails on the
     * first gauge method call with a NullPointerException.
     */
    public static SquareDigital gauge01Bar;
    public static SquareDigital gauge02Bar;
    public static SquareDigital gauge03Bar;
    public static SquareDigital gauge04Bar;
    public static SquareDigital gauge05Bar;
    public static SquareDigital gauge06Bar;

    /**
     * Long-click handler for gauge 04. It returns true, so the long click is reported as
     * consumed. The other five openers repeat this flow with their own GaugeSettings fields and
     * "Layout15_GaugeNN" keys.
     */
    private boolean openGauge04Dialog(final Activity activity, final Context context, View v){

        // A new Dialog is built on every long click and none is kept. Each opening therefore
        // starts from the values stored in GaugeSettings, and anything typed into an earlier copy
        // that was closed without OK is gone.
        final Dialog dialog = new Dialog(activity);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        // Cancelling, for example with Back, skips the OK handler, so this gauge's limits and
        // colors in GaugeSettings and prefs stay as they were. Only a parameter chosen through the
        // picker, which is saved at pick time, survives a cancel.
        dialog.setCancelable(true);

        // Loads this gauge's stored color pair into the shared scratch fields before
        // initColorButtons paints the swatches from them. Without this step the swatches and the
        // OK copy-back would use whatever gauge was edited last.
        TunerView2.pickedLowColor = GaugeSettings.lowColorGauge04;
        TunerView2.pickedHighColor = GaugeSettings.colorGauge04;


        initColorButtons(dialog, context);

        // Declared final so the parameter-picker lambda below can capture it and update the label
        // in place after a selection.
        final TextView Current = (TextView) dialog.findViewById(R.id.current);
        Current.setText(GaugeSettings.labelGauge04);

        // Float.toString renders a stored limit such as -10000.0 (the loadSettings default) as
        // "-10000.0", so each field opens with text that parses back to the same float.
        final EditText lowlimit = (EditText) dialog.findViewById(R.id.lowlimit);
        lowlimit.setText(Float.toString(GaugeSettings.lowLimitGauge04));

        final EditText limit = (EditText) dialog.findViewById(R.id.highlimit);
        limit.setText(Float.toString(GaugeSettings.limitGauge04));


        // Opens a list over the shared parameter adapter. Choosing a row saves this gauge's
        // parameter name at once, without waiting for the OK button.
        Button btnSelect = (Button) dialog.findViewById(R.id.selectparameter);
        btnSelect.setOnClickListener(arg0 -> {
            AlertDialog.Builder Parameterbuilder = new AlertDialog.Builder(activity);
                            Parameterbuilder.setIcon(R.drawable.ic_launcher);
                            Parameterbuilder.setTitle("Select Parameter:");
                            // The same adapter instance backs the list for all six gauges. The row
                            // index passed to the click listener below indexes into it.
                            final ArrayAdapter<String> ParameterAdapter = GaugeSettings.parameterAdapter;

                            // Cancel only dismisses the list. The settings dialog underneath stays
                            // open with its fields unchanged.
                            Parameterbuilder.setNegativeButton(
                                    "cancel",
                                    (dialog1, which) -> dialog1.dismiss());

                            Parameterbuilder.setAdapter(
                                    ParameterAdapter,
                                    (dialog1, index) -> {
                                        // index is the tapped row, so getItem returns the text
                                        // shown in that row; tapping the first row gives the
                                        // adapter's entry 0.
                                        String strName = ParameterAdapter.getItem(index);
                                        SharedPreferences.Editor editor = TunerView2.prefs.edit();
                                        // This key is what loadSettings later reads back into
                                        // labelGauge04, so the choice persists across restarts.
                                        editor.putString("Layout15_Gauge04", String.valueOf(strName));
                                        // The limits written here are the values already in
                                        // GaugeSettings, not the text in the two fields, so edits
                                        // made in the EditTexts but not confirmed with OK are not
                                        // saved by a parameter pick.
                                        editor.putFloat("Layout15_Gauge04_LowLimit", GaugeSettings.lowLimitGauge04);
                                        editor.putFloat("Layout15_Gauge04_Limit", GaugeSettings.limitGauge04);
                                        // Joins gaugePosition1 through gaugePosition10 in that
                                        // order, separated by commas; positions 0 through 9 would
                                        // give "0,1,2,3,4,5,6,7,8,9". The string is rewritten here
                                        // even though this dialog changes no position.
                                        editor.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition1) + "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) + "," + String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) + "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9) + "," + String.valueOf(GaugeSettings.gaugePosition10));
                                        // apply updates the in-memory preferences at once and
                                        // writes to disk in the background, so the getString calls
                                        // just below already see these values.
                                        editor.apply();

                                        // Reading the string back keeps
                                        // GaugeSettings.gaugePositions in step with what was just
                                        // stored. The default is used only if the key were absent.
                                        GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                                        GaugeSettings.labelGauge04 = TunerView2.prefs.getString("Layout15_Gauge04", "RPM");
                                        Current.setText(GaugeSettings.labelGauge04 );
                                        // Resetting both fields to the stored limits discards any
                                        // text the user typed before picking a parameter.
                                        lowlimit.setText(Float.toString(GaugeSettings.lowLimitGauge04));
                                        limit.setText(Float.toString(GaugeSettings.limitGauge04));

                                    });
                            // The list opens on top of the settings dialog, which stays open, so
                            // the user can still press OK afterwards.
                            Parameterbuilder.show();

        });

        // OK runs four steps in order: fill in blank fields, parse both limits, store limits and
        // colors, then refresh the dashboard and close the dialog.
        Button dialogButton = (Button) dialog.findViewById(R.id.okbutton);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(arg0 -> {

            // getText returns an Editable, and String.valueOf turns it into a String for the empty
            // check.
            String strLowLimit = String.valueOf(lowlimit.getText());

            // A blank field is rewritten to "0" so the parse below reads 0.0 instead of throwing,
            // and the toast tells the user about the substitution.
            if (strLowLimit.equals("")){
                lowlimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG ).show();

            }
            String strLimit = String.valueOf(limit.getText());

            // Checked separately from the low field, so when both are blank each becomes "0" and
            // each gets its own toast.
            if (strLimit.equals("")){
                limit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG ).show();


            }
            float newLowLimit;
            float newLimit;
            // Both parses run before anything is stored. If either text is not a number, the
            // handler returns with GaugeSettings and prefs untouched and the dialog still open.
            // Float.parseFloat trims surrounding whitespace and accepts forms such as "1e3", which
            // gives 1000.0.
            try {
                // Reads the field again instead of using strLowLimit, so a blank that was just
                // replaced with "0" parses as 0.0.
                newLowLimit = Float.parseFloat(String.valueOf(lowlimit.getText()));
                newLimit = Float.parseFloat(String.valueOf(limit.getText()));
            } catch (NumberFormatException e) {
                Toast.makeText(context, "Limit values must be numbers.", Toast.LENGTH_LONG ).show();
                return;
            }
            // The limits are assigned only after both parses succeed, so a failed parse never
            // leaves one limit changed and the other not.
            GaugeSettings.lowLimitGauge04 = newLowLimit;
            GaugeSettings.limitGauge04 = newLimit;

            // Copies the confirmed picker results into this gauge. If no picker was confirmed,
            // these are the values loaded when the dialog opened, so the stored colors stay the
            // same.
            GaugeSettings.lowColorGauge04 = TunerView2.pickedLowColor;
            GaugeSettings.colorGauge04 = TunerView2.pickedHighColor;

            // Writes all four values under this gauge's keys. The parameter name is not written
            // here because the picker already saved it.
            SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putFloat("Layout15_Gauge04_LowLimit", GaugeSettings.lowLimitGauge04);
            editor.putFloat("Layout15_Gauge04_Limit", GaugeSettings.limitGauge04);
            editor.putString("Layout15_Gauge04_LowColor", GaugeSettings.lowColorGauge04);
            editor.putString("Layout15_Gauge04_Color", GaugeSettings.colorGauge04);
            editor.apply();

            // Reads the colors back from prefs after apply, so GaugeSettings holds exactly what
            // was stored. The "#FF0000" default applies only if a key were missing.
            GaugeSettings.lowColorGauge04 = TunerView2.prefs.getString("Layout15_Gauge04_LowColor", "#FF0000");
            GaugeSettings.colorGauge04 = TunerView2.prefs.getString("Layout15_Gauge04_Color", "#FF0000");

            // Called only after GaugeSettings and prefs both hold the new limits and colors.
            DigitalGaugeUpdater digitalGaugeUpdater = new DigitalGaugeUpdater();
            digitalGaugeUpdater.refresh();
            // Reapplies a fixed set of window flags to the activity's decor view. The same call
            // ends every OK handler in this class.
            activity.getWindow().getDecorView().setSystemUiVisibility(2 | 4
                    | 4096 | 256 | 512 | 1024);
            // Reached only on the success path. A parse failure returns earlier and leaves the
            // dialog open.
            dialog.cancel();
        });

        dialog.show();
        return true;
    }

    /**
     * Long-click handler for gauge 05. It follows the gauge 04 flow but uses the Gauge05 fields
     * and the "Layout15_Gauge05" keys, so a change to one opener's behaviour has to be repeated in
     * all six.
     */
    private boolean openGauge05Dialog(final Activity activity, final Context context, View v){

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);

        // The scratch colors now belong to gauge 05. Any picker opened from this dialog edits
        // them, and only this dialog's OK writes them to lowColorGauge05 and colorGauge05.
        TunerView2.pickedLowColor = GaugeSettings.lowColorGauge05;
        TunerView2.pickedHighColor = GaugeSettings.colorGauge05;


        initColorButtons(dialog, context);

        final TextView Current = (TextView) dialog.findViewById(R.id.current);
        // Shows the saved parameter name for gauge 05. A pick in the list below replaces it in
        // place.
        Current.setText(GaugeSettings.labelGauge05);

        final EditText lowlimit = (EditText) dialog.findViewById(R.id.lowlimit);
        lowlimit.setText(Float.toString(GaugeSettings.lowLimitGauge05));

        final EditText limit = (EditText) dialog.findViewById(R.id.highlimit);
        limit.setText(Float.toString(GaugeSettings.limitGauge05));


        Button btnSelect = (Button) dialog.findViewById(R.id.selectparameter);
        // The list dialog is built again on each press, so it shows whatever the shared adapter
        // holds at that moment.
        btnSelect.setOnClickListener(arg0 -> {
            AlertDialog.Builder Parameterbuilder = new AlertDialog.Builder(activity);
                            Parameterbuilder.setIcon(R.drawable.ic_launcher);
                            Parameterbuilder.setTitle("Select Parameter:");
                            final ArrayAdapter<String> ParameterAdapter = GaugeSettings.parameterAdapter;

                            Parameterbuilder.setNegativeButton(
                                    "cancel",
                                    (dialog1, which) -> dialog1.dismiss());

                            Parameterbuilder.setAdapter(
                                    ParameterAdapter,
                                    (dialog1, index) -> {
                                        String strName = ParameterAdapter.getItem(index);
                                        SharedPreferences.Editor editor = TunerView2.prefs.edit();
                                        // Saved at once under "Layout15_Gauge05", so the new
                                        // parameter stays even if this dialog is cancelled
                                        // afterwards.
                                        editor.putString("Layout15_Gauge05", String.valueOf(strName));
                                        editor.putFloat("Layout15_Gauge05_LowLimit", GaugeSettings.lowLimitGauge05);
                                        editor.putFloat("Layout15_Gauge05_Limit", GaugeSettings.limitGauge05);
                                        // The GaugePositions string is rewritten from the current
                                        // position fields on every parameter pick, for all six
                                        // gauges.
                                        editor.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition1) + "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) + "," + String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) + "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9) + "," + String.valueOf(GaugeSettings.gaugePosition10));
                                        editor.apply();

                                        GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                                        // The read-back uses "RPM" as its default, unlike
                                        // loadSettings, which defaults gauge 05 to "MAP". Right
                                        // after the put above the key exists, so the stored name
                                        // is returned.
                                        GaugeSettings.labelGauge05 = TunerView2.prefs.getString("Layout15_Gauge05", "RPM");
                                        Current.setText(GaugeSettings.labelGauge05);
                                        lowlimit.setText(Float.toString(GaugeSettings.lowLimitGauge05));
                                        limit.setText(Float.toString(GaugeSettings.limitGauge05));

                                    });
                            Parameterbuilder.show();

        });

        Button dialogButton = (Button) dialog.findViewById(R.id.okbutton);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(arg0 -> {

            String strLowLimit = String.valueOf(lowlimit.getText());

            // For example, a blank low field with "120" in the high field ends as low 0.0 and high
            // 120.0, with one toast.
            if (strLowLimit.equals("")){
                lowlimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG ).show();

            }
            String strLimit = String.valueOf(limit.getText());

            // If the high field is blank, it is replaced with "0" even when the low field is also
            // blank, so both fields can end at 0.0.
            if (strLimit.equals("")){
                limit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG ).show();


            }
            float newLowLimit;
            float newLimit;
            // Text such as "abc" makes Float.parseFloat throw NumberFormatException; the toast
            // appears and the return keeps the dialog open for correction.
            try {
                newLowLimit = Float.parseFloat(String.valueOf(lowlimit.getText()));
                newLimit = Float.parseFloat(String.valueOf(limit.getText()));
            } catch (NumberFormatException e) {
                Toast.makeText(context, "Limit values must be numbers.", Toast.LENGTH_LONG ).show();
                return;
            }
            // Either limit may be 0.0 here when its field was blank.
            GaugeSettings.lowLimitGauge05 = newLowLimit;
            GaugeSettings.limitGauge05 = newLimit;

            GaugeSettings.lowColorGauge05 = TunerView2.pickedLowColor;
            GaugeSettings.colorGauge05 = TunerView2.pickedHighColor;

            // Each OK rewrites all four values, including those the user left unchanged.
            SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putFloat("Layout15_Gauge05_LowLimit", GaugeSettings.lowLimitGauge05);
            editor.putFloat("Layout15_Gauge05_Limit", GaugeSettings.limitGauge05);
            editor.putString("Layout15_Gauge05_LowColor", GaugeSettings.lowColorGauge05);
            editor.putString("Layout15_Gauge05_Color", GaugeSettings.colorGauge05);
            editor.apply();

            // After this read-back GaugeSettings holds exactly what was just stored for gauge 05.
            GaugeSettings.lowColorGauge05 = TunerView2.prefs.getString("Layout15_Gauge05_LowColor", "#FF0000");
            GaugeSettings.colorGauge05 = TunerView2.prefs.getString("Layout15_Gauge05_Color", "#FF0000");


            // Refreshes the dashboard only after the new limits and colors for gauge 05 are in
            // place.
            DigitalGaugeUpdater digitalGaugeUpdater = new DigitalGaugeUpdater();
            digitalGaugeUpdater.refresh();
            activity.getWindow().getDecorView().setSystemUiVisibility(2 | 4
                    | 4096 | 256 | 512 | 1024);
            dialog.cancel();
        });

        dialog.show();
        return true;
    }

    /**
     * Long-click handler for gauge 06, using the Gauge06 fields and the "Layout15_Gauge06" keys
     * with the same steps as the other openers.
     */
    private boolean openGauge06Dialog(final Activity activity, final Context context, View v){

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);

        // Must run before initColorButtons, which paints the two swatches from these scratch
        // fields.
        TunerView2.pickedLowColor = GaugeSettings.lowColorGauge06;
        TunerView2.pickedHighColor = GaugeSettings.colorGauge06;


        initColorButtons(dialog, context);

        final TextView Current = (TextView) dialog.findViewById(R.id.current);
        Current.setText(GaugeSettings.labelGauge06);

        final EditText lowlimit = (EditText) dialog.findViewById(R.id.lowlimit);
        lowlimit.setText(Float.toString(GaugeSettings.lowLimitGauge06));

        final EditText limit = (EditText) dialog.findViewById(R.id.highlimit);
        limit.setText(Float.toString(GaugeSettings.limitGauge06));


        Button btnSelect = (Button) dialog.findViewById(R.id.selectparameter);
        btnSelect.setOnClickListener(arg0 -> {
            AlertDialog.Builder Parameterbuilder = new AlertDialog.Builder(activity);
                            Parameterbuilder.setIcon(R.drawable.ic_launcher);
                            Parameterbuilder.setTitle("Select Parameter:");
                            final ArrayAdapter<String> ParameterAdapter = GaugeSettings.parameterAdapter;

                            Parameterbuilder.setNegativeButton(
                                    "cancel",
                                    (dialog1, which) -> dialog1.dismiss());

                            Parameterbuilder.setAdapter(
                                    ParameterAdapter,
                                    (dialog1, index) -> {
                                        String strName = ParameterAdapter.getItem(index);
                                        SharedPreferences.Editor editor = TunerView2.prefs.edit();
                                        // Saved at once under "Layout15_Gauge06". Cancelling the
                                        // settings dialog later does not undo this choice.
                                        editor.putString("Layout15_Gauge06", String.valueOf(strName));
                                        editor.putFloat("Layout15_Gauge06_LowLimit", GaugeSettings.lowLimitGauge06);
                                        editor.putFloat("Layout15_Gauge06_Limit", GaugeSettings.limitGauge06);
                                        editor.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition1) + "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) + "," + String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) + "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9) + "," + String.valueOf(GaugeSettings.gaugePosition10));
                                        editor.apply();

                                        GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                                        GaugeSettings.labelGauge06 = TunerView2.prefs.getString("Layout15_Gauge06", "RPM");
                                        Current.setText(GaugeSettings.labelGauge06);
                                        // Both fields are reset from GaugeSettings, so limit text
                                        // typed before the pick and not yet confirmed with OK is
                                        // replaced.
                                        lowlimit.setText(Float.toString(GaugeSettings.lowLimitGauge06));
                                        limit.setText(Float.toString(GaugeSettings.limitGauge06));

                                    });
                            Parameterbuilder.show();

        });

        Button dialogButton = (Button) dialog.findViewById(R.id.okbutton);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(arg0 -> {

            String strLowLimit = String.valueOf(lowlimit.getText());

            // An empty low field becomes "0" and the user is told, so the parse below never sees
            // an empty string.
            if (strLowLimit.equals("")){
                lowlimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG ).show();

            }
            String strLimit = String.valueOf(limit.getText());

            if (strLimit.equals("")){
                limit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG ).show();


            }
            float newLowLimit;
            float newLimit;
            try {
                // If the first parse fails, the second is not attempted and nothing is stored.
                newLowLimit = Float.parseFloat(String.valueOf(lowlimit.getText()));
                newLimit = Float.parseFloat(String.valueOf(limit.getText()));
            } catch (NumberFormatException e) {
                Toast.makeText(context, "Limit values must be numbers.", Toast.LENGTH_LONG ).show();
                return;
            }
            GaugeSettings.lowLimitGauge06 = newLowLimit;
            GaugeSettings.limitGauge06 = newLimit;

            GaugeSettings.lowColorGauge06 = TunerView2.pickedLowColor;
            GaugeSettings.colorGauge06 = TunerView2.pickedHighColor;

            // The four keys share the "Layout15_Gauge06" prefix that loadSettings reads at
            // start-up.
            SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putFloat("Layout15_Gauge06_LowLimit", GaugeSettings.lowLimitGauge06);
            editor.putFloat("Layout15_Gauge06_Limit", GaugeSettings.limitGauge06);
            editor.putString("Layout15_Gauge06_LowColor", GaugeSettings.lowColorGauge06);
            editor.putString("Layout15_Gauge06_Color", GaugeSettings.colorGauge06);
            editor.apply();

            // The colors are read back from prefs so the in-memory copy matches the stored copy.
            GaugeSettings.lowColorGauge06 = TunerView2.prefs.getString("Layout15_Gauge06_LowColor", "#FF0000");
            GaugeSettings.colorGauge06 = TunerView2.prefs.getString("Layout15_Gauge06_Color", "#FF0000");


            DigitalGaugeUpdater digitalGaugeUpdater = new DigitalGaugeUpdater();
            digitalGaugeUpdater.refresh();
            // Restores the same fixed window flags that every OK handler in this class applies
            // after its dialog work.
            activity.getWindow().getDecorView().setSystemUiVisibility(2 | 4
                    | 4096 | 256 | 512 | 1024);
            dialog.cancel();
        });

        dialog.show();
        return true;
    }


    /**
     * Long-click handler for gauge 01, reached through the listener bound in initViews. Same steps
     * as the other openers, with the Gauge01 fields and "Layout15_Gauge01" keys.
     */
    private boolean openGauge01Dialog(final Activity activity, final Context context, View v){

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);

        // Replaces whatever scratch colors an earlier dialog left, so gauge 01 starts from its own
        // stored pair.
        TunerView2.pickedLowColor = GaugeSettings.lowColorGauge01;
        TunerView2.pickedHighColor = GaugeSettings.colorGauge01;


        initColorButtons(dialog, context);

        final TextView Current = (TextView) dialog.findViewById(R.id.current);
        Current.setText(GaugeSettings.labelGauge01);

        final EditText lowlimit = (EditText) dialog.findViewById(R.id.lowlimit);
        lowlimit.setText(Float.toString(GaugeSettings.lowLimitGauge01));

        final EditText limit = (EditText) dialog.findViewById(R.id.highlimit);
        limit.setText(Float.toString(GaugeSettings.limitGauge01));


        // Choosing a parameter here writes to prefs even if the user never presses OK.
        Button btnSelect = (Button) dialog.findViewById(R.id.selectparameter);
        btnSelect.setOnClickListener(arg0 -> {
            AlertDialog.Builder Parameterbuilder = new AlertDialog.Builder(activity);
                            Parameterbuilder.setIcon(R.drawable.ic_launcher);
                            Parameterbuilder.setTitle("Select Parameter:");
                            final ArrayAdapter<String> ParameterAdapter = GaugeSettings.parameterAdapter;

                            Parameterbuilder.setNegativeButton(
                                    "cancel",
                                    (dialog1, which) -> dialog1.dismiss());

                            Parameterbuilder.setAdapter(
                                    ParameterAdapter,
                                    (dialog1, index) -> {
                                        String strName = ParameterAdapter.getItem(index);
                                        SharedPreferences.Editor editor = TunerView2.prefs.edit();
                                        // The name stored here becomes labelGauge01 both now,
                                        // through the read-back, and at the next loadSettings.
                                        editor.putString("Layout15_Gauge01", String.valueOf(strName));
                                        editor.putFloat("Layout15_Gauge01_LowLimit", GaugeSettings.lowLimitGauge01);
                                        editor.putFloat("Layout15_Gauge01_Limit", GaugeSettings.limitGauge01);
                                        editor.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition1) + "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) + "," + String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) + "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9) + "," + String.valueOf(GaugeSettings.gaugePosition10));
                                        editor.apply();

                                        // The positions string is read back from the value just
                                        // stored, not recomputed from the gaugePosition fields.
                                        GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                                        GaugeSettings.labelGauge01 = TunerView2.prefs.getString("Layout15_Gauge01", "RPM");
                                        Current.setText(GaugeSettings.labelGauge01);
                                        lowlimit.setText(Float.toString(GaugeSettings.lowLimitGauge01));
                                        limit.setText(Float.toString(GaugeSettings.limitGauge01));

                                    });
                            Parameterbuilder.show();

        });

        Button dialogButton = (Button) dialog.findViewById(R.id.okbutton);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(arg0 -> {

            String strLowLimit = String.valueOf(lowlimit.getText());

            // Only the empty string gets the "0" substitution. Text made only of spaces is not
            // empty here and reaches parseFloat, which trims it to an empty string and throws, so
            // the user sees the "must be numbers" toast instead.
            if (strLowLimit.equals("")){
                lowlimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG ).show();

            }
            String strLimit = String.valueOf(limit.getText());

            if (strLimit.equals("")){
                limit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG ).show();


            }
            float newLowLimit;
            float newLimit;
            try {
                // Both values must parse for the handler to continue. "12.5" gives 12.5, and "-40"
                // gives -40.0.
                newLowLimit = Float.parseFloat(String.valueOf(lowlimit.getText()));
                newLimit = Float.parseFloat(String.valueOf(limit.getText()));
            } catch (NumberFormatException e) {
                Toast.makeText(context, "Limit values must be numbers.", Toast.LENGTH_LONG ).show();
                return;
            }
            // Stored as entered. The code does not compare the low limit with the high limit.
            GaugeSettings.lowLimitGauge01 = newLowLimit;
            GaugeSettings.limitGauge01 = newLimit;

            GaugeSettings.lowColorGauge01 = TunerView2.pickedLowColor;
            GaugeSettings.colorGauge01 = TunerView2.pickedHighColor;

            // apply is asynchronous on disk but immediate in memory, so the read-back below sees
            // these values.
            SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putFloat("Layout15_Gauge01_LowLimit", GaugeSettings.lowLimitGauge01);
            editor.putFloat("Layout15_Gauge01_Limit", GaugeSettings.limitGauge01);
            editor.putString("Layout15_Gauge01_LowColor", GaugeSettings.lowColorGauge01);
            editor.putString("Layout15_Gauge01_Color", GaugeSettings.colorGauge01);
            editor.apply();

            GaugeSettings.lowColorGauge01 = TunerView2.prefs.getString("Layout15_Gauge01_LowColor", "#FF0000");
            GaugeSettings.colorGauge01 = TunerView2.prefs.getString("Layout15_Gauge01_Color", "#FF0000");


            // A new DigitalGaugeUpdater is created for each OK. Its refresh runs after the gauge
            // 01 settings are stored.
            DigitalGaugeUpdater digitalGaugeUpdater = new DigitalGaugeUpdater();
            digitalGaugeUpdater.refresh();
            activity.getWindow().getDecorView().setSystemUiVisibility(2 | 4
                    | 4096 | 256 | 512 | 1024);
            dialog.cancel();
        });

        dialog.show();
        return true;
    }


    /**
     * Opens a picker for the text color all six gauges share and previews each confirmed choice
     * live. The swatch and the sample gauge are stored in TunerView2 statics because the callback
     * reads them from there, not from the parameters, so both must be set before the picker is
     * shown.
     */
    private void pickTextColor(TextView preview, SquareDigital digital, Context context, View v){
        TunerView2.pickedPreview = preview;
        TunerView2.pickedDigital = digital;

        // Starts the picker at the current scratch text color. Color.parseColor throws
        // IllegalArgumentException if that string is not a valid color.
        int defaultColor = Color.parseColor(TunerView2.pickedTextColor);// initial color which will be shown when dialog opens.

        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(context, defaultColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // Masking with 0xFFFFFF drops the alpha byte before formatting, so an opaque
                // 0xFF336699 becomes "#336699". The stored string always has six hex digits.
                TunerView2.pickedTextColor =  String.format("#%06X", (0xFFFFFF & color));

                // Only the sample gauge inside the color dialog changes here. The dashboard gauges
                // change when that dialog's OK runs.
                TunerView2.pickedDigital.setTextColor(color);
                TunerView2.pickedDigital.invalidate();

                TunerView2.pickedPreview.setBackgroundColor(color);
            }

            // Cancelling the picker leaves pickedTextColor and both previews as they were.
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        colorPicker.show();
    }

    /**
     * Same flow as pickTextColor for the scale color. A confirmed color goes to setLinesColor on
     * the sample gauge.
     */
    private void pickScaleColor(TextView preview, SquareDigital digital, Context context, View v){
        TunerView2.pickedPreview = preview;
        TunerView2.pickedDigital = digital;

        // The starting color is the scratch value that showColorDialog loaded from
        // GaugeSettings.layout15ScaleColor, or the last confirmed pick.
        int defaultColor = Color.parseColor(TunerView2.pickedScaleColor);// initial color which will be shown when dialog opens.

        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(context, defaultColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // Stored as a six-digit hex string so the color dialog's OK can save it as it is
                // and later pass it to Color.parseColor.
                TunerView2.pickedScaleColor =  String.format("#%06X", (0xFFFFFF & color));

                TunerView2.pickedDigital.setLinesColor(color);
                TunerView2.pickedDigital.invalidate();

                TunerView2.pickedPreview.setBackgroundColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        colorPicker.show();
    }

    /**
     * Same flow as pickTextColor for the background color of the gauges. A confirmed color goes to
     * setGBackgroundColor on the sample gauge.
     */
    private void pickBackgroundColor(TextView preview, SquareDigital digital, Context context, View v){
        TunerView2.pickedPreview = preview;
        TunerView2.pickedDigital = digital;

        int defaultColor = Color.parseColor(TunerView2.pickedBackgroundColor);// initial color which will be shown when dialog opens.

        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(context, defaultColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // The alpha byte is masked off, so a translucent pick is stored as its opaque RGB
                // value.
                TunerView2.pickedBackgroundColor =  String.format("#%06X", (0xFFFFFF & color));

                // invalidate follows so the sample gauge redraws with the new background at once.
                TunerView2.pickedDigital.setGBackgroundColor(color);
                TunerView2.pickedDigital.invalidate();

                TunerView2.pickedPreview.setBackgroundColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        colorPicker.show();
    }

    /**
     * Picker for the low color in a per-gauge dialog. Unlike the text, scale and background
     * pickers it has no sample gauge, so a confirmed color only updates pickedLowColor and the
     * swatch.
     */
    private void pickLowColor(TextView preview, Context context, View v) {
        TunerView2.pickedPreview = preview;

        // Opens at the gauge's current low color, loaded into the scratch field by the opener or
        // changed by an earlier pick in the same dialog.
        int defaultColor = Color.parseColor(TunerView2.pickedLowColor);// initial color which will be shown when dialog opens.

        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(context, defaultColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // The hex string stays in pickedLowColor until the gauge dialog's OK copies it
                // into that gauge's low color field.
                TunerView2.pickedLowColor = String.format("#%06X", (0xFFFFFF & color));

                TunerView2.pickedPreview.setBackgroundColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        colorPicker.show();
    }
    /**
     * Picker for the high color in a per-gauge dialog. It mirrors pickLowColor and writes
     * pickedHighColor, which the OK handler copies into the gauge's colorGaugeNN field.
     */
    private void pickHighColor(TextView preview, Context context, View v){
        TunerView2.pickedPreview = preview;



        // As in the other pickers, Color.parseColor turns the stored "#RRGGBB" string into an int
        // for the picker's starting color.
        int defaultColor = Color.parseColor(TunerView2.pickedHighColor);// initial color which will be shown when dialog opens.

        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(context, defaultColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                TunerView2.pickedHighColor =  String.format("#%06X", (0xFFFFFF & color));

                // The swatch is recolored through the static pickedPreview, which points at this
                // dialog's high-color swatch.
                TunerView2.pickedPreview.setBackgroundColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        colorPicker.show();
    }

    /**
     * Long-click handler for gauge 02, the same flow as the other openers, bound to the Gauge02
     * fields and the "Layout15_Gauge02" keys.
     */
    private boolean openGauge02Dialog(final Activity activity, final Context context, View v){

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);

        // The scratch pair belongs to gauge 02 until another dialog opens and reseeds it.
        TunerView2.pickedLowColor = GaugeSettings.lowColorGauge02;
        TunerView2.pickedHighColor = GaugeSettings.colorGauge02;


        initColorButtons(dialog, context);

        final TextView Current = (TextView) dialog.findViewById(R.id.current);
        Current.setText(GaugeSettings.labelGauge02);

        final EditText lowlimit = (EditText) dialog.findViewById(R.id.lowlimit);
        lowlimit.setText(Float.toString(GaugeSettings.lowLimitGauge02));

        final EditText limit = (EditText) dialog.findViewById(R.id.highlimit);
        limit.setText(Float.toString(GaugeSettings.limitGauge02));


        Button btnSelect = (Button) dialog.findViewById(R.id.selectparameter);
        btnSelect.setOnClickListener(arg0 -> {
            AlertDialog.Builder Parameterbuilder = new AlertDialog.Builder(activity);
                            Parameterbuilder.setIcon(R.drawable.ic_launcher);
                            Parameterbuilder.setTitle("Select Parameter:");
                            final ArrayAdapter<String> ParameterAdapter = GaugeSettings.parameterAdapter;

                            Parameterbuilder.setNegativeButton(
                                    "cancel",
                                    (dialog1, which) -> dialog1.dismiss());

                            Parameterbuilder.setAdapter(
                                    ParameterAdapter,
                                    (dialog1, index) -> {
                                        // getItem returns the text of the tapped row of the shared
                                        // adapter.
                                        String strName = ParameterAdapter.getItem(index);
                                        SharedPreferences.Editor editor = TunerView2.prefs.edit();
                                        editor.putString("Layout15_Gauge02", String.valueOf(strName));
                                        editor.putFloat("Layout15_Gauge02_LowLimit", GaugeSettings.lowLimitGauge02);
                                        editor.putFloat("Layout15_Gauge02_Limit", GaugeSettings.limitGauge02);
                                        editor.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition1) + "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) + "," + String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) + "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9) + "," + String.valueOf(GaugeSettings.gaugePosition10));
                                        editor.apply();

                                        GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                                        GaugeSettings.labelGauge02 = TunerView2.prefs.getString("Layout15_Gauge02", "RPM");
                                        Current.setText(GaugeSettings.labelGauge02);
                                        // Shows the stored high limit again. If the user had typed
                                        // a new value before picking, that value is lost here.
                                        lowlimit.setText(Float.toString(GaugeSettings.lowLimitGauge02));
                                        limit.setText(Float.toString(GaugeSettings.limitGauge02));

                                    });
                            Parameterbuilder.show();

        });

        Button dialogButton = (Button) dialog.findViewById(R.id.okbutton);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(arg0 -> {

            String strLowLimit = String.valueOf(lowlimit.getText());

            if (strLowLimit.equals("")){
                lowlimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG ).show();

            }
            String strLimit = String.valueOf(limit.getText());

            // Blank becomes "0", so the parse yields 0.0, as the toast says.
            if (strLimit.equals("")){
                limit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG ).show();


            }
            float newLowLimit;
            float newLimit;
            try {
                // Neither field is trimmed before this point, but Float.parseFloat ignores leading
                // and trailing whitespace, so " 90 " parses as 90.0.
                newLowLimit = Float.parseFloat(String.valueOf(lowlimit.getText()));
                newLimit = Float.parseFloat(String.valueOf(limit.getText()));
            } catch (NumberFormatException e) {
                Toast.makeText(context, "Limit values must be numbers.", Toast.LENGTH_LONG ).show();
                return;
            }
            GaugeSettings.lowLimitGauge02 = newLowLimit;
            GaugeSettings.limitGauge02 = newLimit;

            // Copies the colors confirmed by pickLowColor or pickHighColor, which stored them as
            // "#RRGGBB".
            GaugeSettings.lowColorGauge02 = TunerView2.pickedLowColor;
            GaugeSettings.colorGauge02 = TunerView2.pickedHighColor;

            SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putFloat("Layout15_Gauge02_LowLimit", GaugeSettings.lowLimitGauge02);
            editor.putFloat("Layout15_Gauge02_Limit", GaugeSettings.limitGauge02);
            editor.putString("Layout15_Gauge02_LowColor", GaugeSettings.lowColorGauge02);
            editor.putString("Layout15_Gauge02_Color", GaugeSettings.colorGauge02);
            editor.apply();

            // The "#FF0000" fallback only applies if the key were missing, which cannot happen
            // right after the put above.
            GaugeSettings.lowColorGauge02 = TunerView2.prefs.getString("Layout15_Gauge02_LowColor", "#FF0000");
            GaugeSettings.colorGauge02 = TunerView2.prefs.getString("Layout15_Gauge02_Color", "#FF0000");


            DigitalGaugeUpdater digitalGaugeUpdater = new DigitalGaugeUpdater();
            digitalGaugeUpdater.refresh();
            activity.getWindow().getDecorView().setSystemUiVisibility(2 | 4
                    | 4096 | 256 | 512 | 1024);
            // Closes the settings dialog after the window flags are reapplied.
            dialog.cancel();
        });

        dialog.show();
        return true;
    }

    /**
     * Long-click handler for gauge 03, following the same steps with the Gauge03 fields and the
     * "Layout15_Gauge03" keys.
     */
    private boolean openGauge03Dialog(final Activity activity, final Context context, View v){

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);

        // Seeding must come before initColorButtons, or the swatches would show the previous
        // gauge's colors.
        TunerView2.pickedLowColor = GaugeSettings.lowColorGauge03;
        TunerView2.pickedHighColor = GaugeSettings.colorGauge03;


        initColorButtons(dialog, context);

        final TextView Current = (TextView) dialog.findViewById(R.id.current);
        Current.setText(GaugeSettings.labelGauge03);

        final EditText lowlimit = (EditText) dialog.findViewById(R.id.lowlimit);
        lowlimit.setText(Float.toString(GaugeSettings.lowLimitGauge03));

        final EditText limit = (EditText) dialog.findViewById(R.id.highlimit);
        limit.setText(Float.toString(GaugeSettings.limitGauge03));


        Button btnSelect = (Button) dialog.findViewById(R.id.selectparameter);
        btnSelect.setOnClickListener(arg0 -> {
            AlertDialog.Builder Parameterbuilder = new AlertDialog.Builder(activity);
                            Parameterbuilder.setIcon(R.drawable.ic_launcher);
                            Parameterbuilder.setTitle("Select Parameter:");
                            final ArrayAdapter<String> ParameterAdapter = GaugeSettings.parameterAdapter;

                            Parameterbuilder.setNegativeButton(
                                    "cancel",
                                    (dialog1, which) -> dialog1.dismiss());

                            Parameterbuilder.setAdapter(
                                    ParameterAdapter,
                                    (dialog1, index) -> {
                                        String strName = ParameterAdapter.getItem(index);
                                        SharedPreferences.Editor editor = TunerView2.prefs.edit();
                                        // The pick is persisted immediately under
                                        // "Layout15_Gauge03", without going through the OK button.
                                        editor.putString("Layout15_Gauge03", String.valueOf(strName));
                                        editor.putFloat("Layout15_Gauge03_LowLimit", GaugeSettings.lowLimitGauge03);
                                        editor.putFloat("Layout15_Gauge03_Limit", GaugeSettings.limitGauge03);
                                        editor.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition1) + "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) + "," + String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) + "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9) + "," + String.valueOf(GaugeSettings.gaugePosition10));
                                        editor.apply();

                                        GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                                        GaugeSettings.labelGauge03 = TunerView2.prefs.getString("Layout15_Gauge03", "RPM");
                                        Current.setText(GaugeSettings.labelGauge03);
                                        // Refreshes the high field from GaugeSettings, which this
                                        // picker path does not change.
                                        lowlimit.setText(Float.toString(GaugeSettings.lowLimitGauge03));
                                        limit.setText(Float.toString(GaugeSettings.limitGauge03));

                                    });
                            Parameterbuilder.show();

        });

        Button dialogButton = (Button) dialog.findViewById(R.id.okbutton);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(arg0 -> {

            String strLowLimit = String.valueOf(lowlimit.getText());

            // When substituted, the new "0" is visible in the field even if the other field then
            // fails to parse and the handler returns.
            if (strLowLimit.equals("")){
                lowlimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG ).show();

            }
            String strLimit = String.valueOf(limit.getText());

            if (strLimit.equals("")){
                limit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG ).show();


            }

            float newLowLimit;
            float newLimit;
            // A NumberFormatException from either parse is caught and turned into a toast; nothing
            // after the catch runs in that case.
            try {
                newLowLimit = Float.parseFloat(String.valueOf(lowlimit.getText()));
                newLimit = Float.parseFloat(String.valueOf(limit.getText()));
            } catch (NumberFormatException e) {
                Toast.makeText(context, "Limit values must be numbers.", Toast.LENGTH_LONG ).show();
                return;
            }
            GaugeSettings.lowLimitGauge03 = newLowLimit;
            GaugeSettings.limitGauge03 = newLimit;

            // The scratch colors become this gauge's colors only here, on a successful OK.
            GaugeSettings.lowColorGauge03 = TunerView2.pickedLowColor;
            GaugeSettings.colorGauge03 = TunerView2.pickedHighColor;

            SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putFloat("Layout15_Gauge03_LowLimit", GaugeSettings.lowLimitGauge03);
            editor.putFloat("Layout15_Gauge03_Limit", GaugeSettings.limitGauge03);
            editor.putString("Layout15_Gauge03_LowColor", GaugeSettings.lowColorGauge03);
            editor.putString("Layout15_Gauge03_Color", GaugeSettings.colorGauge03);
            editor.apply();

            // After the read-back, GaugeSettings and prefs agree on gauge 03's colors.
            GaugeSettings.lowColorGauge03 = TunerView2.prefs.getString("Layout15_Gauge03_LowColor", "#FF0000");
            GaugeSettings.colorGauge03 = TunerView2.prefs.getString("Layout15_Gauge03_Color", "#FF0000");


            DigitalGaugeUpdater digitalGaugeUpdater = new DigitalGaugeUpdater();
            digitalGaugeUpdater.refresh();
            activity.getWindow().getDecorView().setSystemUiVisibility(2 | 4
                    | 4096 | 256 | 512 | 1024);
            // cancel closes the settings dialog only after the settings are stored and the
            // dashboard is refreshed.
            dialog.cancel();
        });

        dialog.show();
        return true;
    }

    /**
     * Shared by the six per-gauge openers. It paints the two swatches from the scratch colors and
     * binds the two picker buttons, so it must run after the opener loads pickedLowColor and
     * pickedHighColor.
     */
    void initColorButtons(Dialog dialog, Context context) {

        final TextView lcolor = (TextView) dialog.findViewById(R.id.lowcolor);
        lcolor.setBackgroundColor(Color.parseColor(TunerView2.pickedLowColor));

        final TextView hcolor = (TextView) dialog.findViewById(R.id.highcolor);
        hcolor.setBackgroundColor(Color.parseColor(TunerView2.pickedHighColor));

        final Button button3 = (Button) dialog.findViewById(R.id.blowcolor);
        // The swatch view is captured by the lambda, so a confirmed pick recolors the swatch in
        // this dialog.
        button3.setOnClickListener(arg0 -> pickLowColor(lcolor, context, arg0));

        final Button button4 = (Button) dialog.findViewById(R.id.bhighcolor);
        button4.setOnClickListener(arg0 -> pickHighColor(hcolor, context, arg0));
    }

    /**
     * Looks up the six gauges in the activity's current content, paints them with the three shared
     * colors, and binds short and long clicks. The activity's layout must already contain these
     * ids, and GaugeSettings' three shared color strings must already hold valid colors.
     */
    public void initViews(Context context, Activity activity){
        // Load the custom font from assets folder
        Typeface customFont = Typeface.createFromAsset(context.getAssets(), "Lato-BlackItalic.ttf");

        // The cast assumes each id belongs to a SquareDigital. findViewById returns null for a
        // missing id, which makes the first color call below throw.
        gauge01Bar = (SquareDigital) activity.findViewById(R.id.Gauge01Bar);
        gauge02Bar = (SquareDigital) activity.findViewById(R.id.Gauge02Bar);
        gauge03Bar = (SquareDigital) activity.findViewById(R.id.Gauge03Bar);
        gauge04Bar = (SquareDigital) activity.findViewById(R.id.Gauge04Bar);
        gauge05Bar = (SquareDigital) activity.findViewById(R.id.Gauge05Bar);
        gauge06Bar= (SquareDigital) activity.findViewById(R.id.Gauge06Bar);

        // All six gauges get the same background, text and scale colors. No per-gauge appearance
        // is stored.
        gauge01Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout15BackgroundColor));
        gauge02Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout15BackgroundColor));
        gauge03Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout15BackgroundColor));
        gauge04Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout15BackgroundColor));
        gauge05Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout15BackgroundColor));
        gauge06Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout15BackgroundColor));


        gauge01Bar.setTextColor(Color.parseColor(GaugeSettings.layout15TextColor));
        gauge02Bar.setTextColor(Color.parseColor(GaugeSettings.layout15TextColor));
        gauge03Bar.setTextColor(Color.parseColor(GaugeSettings.layout15TextColor));
        gauge04Bar.setTextColor(Color.parseColor(GaugeSettings.layout15TextColor));
        gauge05Bar.setTextColor(Color.parseColor(GaugeSettings.layout15TextColor));
        gauge06Bar.setTextColor(Color.parseColor(GaugeSettings.layout15TextColor));


        gauge01Bar.setLinesColor(Color.parseColor(GaugeSettings.layout15ScaleColor));
        gauge02Bar.setLinesColor(Color.parseColor(GaugeSettings.layout15ScaleColor));
        gauge03Bar.setLinesColor(Color.parseColor(GaugeSettings.layout15ScaleColor));
        gauge04Bar.setLinesColor(Color.parseColor(GaugeSettings.layout15ScaleColor));
        gauge05Bar.setLinesColor(Color.parseColor(GaugeSettings.layout15ScaleColor));
        gauge06Bar.setLinesColor(Color.parseColor(GaugeSettings.layout15ScaleColor));

        // invalidate schedules a redraw so the new colors appear without waiting for other
        // updates.
        gauge01Bar.invalidate();
        gauge02Bar.invalidate();
        gauge03Bar.invalidate();
        gauge04Bar.invalidate();
        gauge05Bar.invalidate();
        gauge06Bar.invalidate();



        // Long Click to Open Gauge Settings Screen
        gauge01Bar.setOnClickListener(arg0 -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        // A short tap calls drawerLayout.openDrawer with Gravity.START. A long tap opens that gauge's
        // settings dialog, and since the handler returns true the tap is marked as consumed.
        gauge01Bar.setOnLongClickListener(arg0 -> openGauge01Dialog(activity, context, arg0));

        // The long-click opener chosen for each gauge decides which GaugeSettings fields and prefs
        // keys it edits. Adding a gauge needs a new field, a new opener and a new pair of
        // listeners here.
        gauge02Bar.setOnClickListener(arg0 -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gauge02Bar.setOnLongClickListener(arg0 -> openGauge02Dialog(activity, context, arg0));

        gauge03Bar.setOnClickListener(arg0 -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gauge03Bar.setOnLongClickListener(arg0 -> openGauge03Dialog(activity, context, arg0));

        gauge04Bar.setOnClickListener(arg0 -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gauge04Bar.setOnLongClickListener(arg0 -> openGauge04Dialog(activity, context, arg0));

        gauge05Bar.setOnClickListener(arg0 -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gauge05Bar.setOnLongClickListener(arg0 -> openGauge05Dialog(activity, context, arg0));

        gauge06Bar.setOnClickListener(arg0 -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gauge06Bar.setOnLongClickListener(arg0 -> openGauge06Dialog(activity, context, arg0));
    }

    /**
     * Fills the per-gauge labels, colors and limits from prefs, with built-in defaults for keys
     * never saved. It does not read the GaugePositions string or the three shared colors. The
     * gauge dialogs load their fields from these values, so they show the defaults until
     * loadSettings has run.
     */
    public void loadSettings(SharedPreferences prefs ) {
        // Each gauge has its own default label, used only while no parameter has been picked for
        // it.
        GaugeSettings.labelGauge01 = prefs.getString("Layout15_Gauge01", "RPM");
        GaugeSettings.labelGauge02 = prefs.getString("Layout15_Gauge02", "SPEED");
        GaugeSettings.labelGauge03 = prefs.getString("Layout15_Gauge03", "Engine Coolant Temperature");
        GaugeSettings.labelGauge04 = prefs.getString("Layout15_Gauge04", "Intake Air Temperature");
        GaugeSettings.labelGauge05 = prefs.getString("Layout15_Gauge05", "MAP");
        GaugeSettings.labelGauge06 = prefs.getString("Layout15_Gauge06", "Ignition");


        // Every low and high color defaults to "#FF0000", so a fresh install opens each gauge
        // dialog with two red swatches.
        GaugeSettings.lowColorGauge01 = prefs.getString("Layout15_Gauge01_LowColor", "#FF0000");
        GaugeSettings.lowColorGauge02 = prefs.getString("Layout15_Gauge02_LowColor", "#FF0000");
        GaugeSettings.lowColorGauge03 = prefs.getString("Layout15_Gauge03_LowColor", "#FF0000");
        GaugeSettings.lowColorGauge04 = prefs.getString("Layout15_Gauge04_LowColor", "#FF0000");
        GaugeSettings.lowColorGauge05 = prefs.getString("Layout15_Gauge05_LowColor", "#FF0000");
        GaugeSettings.lowColorGauge06 = prefs.getString("Layout15_Gauge06_LowColor", "#FF0000");
        GaugeSettings.colorGauge01 = prefs.getString("Layout15_Gauge01_Color", "#FF0000");
        GaugeSettings.colorGauge02 = prefs.getString("Layout15_Gauge02_Color", "#FF0000");
        GaugeSettings.colorGauge03 = prefs.getString("Layout15_Gauge03_Color", "#FF0000");
        GaugeSettings.colorGauge04 = prefs.getString("Layout15_Gauge04_Color", "#FF0000");
        GaugeSettings.colorGauge05 = prefs.getString("Layout15_Gauge05_Color", "#FF0000");
        GaugeSettings.colorGauge06 = prefs.getString("Layout15_Gauge06_Color", "#FF0000");


        // Unsaved limits default to -10000.0 low and 10000.0 high, which is what a gauge dialog
        // shows until the user saves values of their own.
        GaugeSettings.lowLimitGauge01 = prefs.getFloat("Layout15_Gauge01_LowLimit", -10000.0f);
        GaugeSettings.lowLimitGauge02 = prefs.getFloat("Layout15_Gauge02_LowLimit", -10000.0f);
        GaugeSettings.lowLimitGauge03 = prefs.getFloat("Layout15_Gauge03_LowLimit", -10000.0f);
        GaugeSettings.lowLimitGauge04 = prefs.getFloat("Layout15_Gauge04_LowLimit", -10000.0f);
        GaugeSettings.lowLimitGauge05 = prefs.getFloat("Layout15_Gauge05_LowLimit", -10000.0f);
        GaugeSettings.lowLimitGauge06 = prefs.getFloat("Layout15_Gauge06_LowLimit", -10000.0f);

        GaugeSettings.limitGauge01 = prefs.getFloat("Layout15_Gauge01_Limit", 10000.0f);
        GaugeSettings.limitGauge02 = prefs.getFloat("Layout15_Gauge02_Limit", 10000.0f);
        GaugeSettings.limitGauge03 = prefs.getFloat("Layout15_Gauge03_Limit", 10000.0f);
        GaugeSettings.limitGauge04 = prefs.getFloat("Layout15_Gauge04_Limit", 10000.0f);
        GaugeSettings.limitGauge05 = prefs.getFloat("Layout15_Gauge05_Limit", 10000.0f);
        GaugeSettings.limitGauge06 = prefs.getFloat("Layout15_Gauge06_Limit", 10000.0f);

    }

    /**
     * Shows one dialog for the three colors all six gauges share, with a sample SquareDigital that
     * previews picks live. Scratch colors are loaded from GaugeSettings, changed by the three
     * pickers, and copied back only on OK. The dashboard gauges are then repainted through the
     * static fields that initViews sets.
     */
    public void showColorDialog(final Activity activity, final Context context) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must come before setContentView, as in the per-gauge dialogs.
        dialog.setContentView(R.layout.layout_15_colors);
        dialog.setTitle("Set Colors");
        dialog.setCancelable(true);

        // Loads the scratch fields so each picker starts at the saved color and an OK without any
        // pick stores the same values again.
        TunerView2.pickedTextColor = GaugeSettings.layout15TextColor;
        TunerView2.pickedScaleColor = GaugeSettings.layout15ScaleColor;
        TunerView2.pickedBackgroundColor = GaugeSettings.layout15BackgroundColor;

        // The sample gauge starts with the saved colors, which equal the scratch values at this
        // point.
        final SquareDigital digital = (SquareDigital) dialog.findViewById(R.id.TempDigital);
        digital.setLinesColor(Color.parseColor(GaugeSettings.layout15ScaleColor));
        digital.setTextColor(Color.parseColor(GaugeSettings.layout15TextColor));
        digital.setGBackgroundColor(Color.parseColor(GaugeSettings.layout15BackgroundColor));


        // Each swatch shows one scratch color, and its picker recolors it on confirmation.
        final TextView tcolor = (TextView) dialog.findViewById(R.id.tcolor);
        tcolor.setBackgroundColor(Color.parseColor(TunerView2.pickedTextColor));

        final TextView scolor = (TextView) dialog.findViewById(R.id.scolor);
        scolor.setBackgroundColor(Color.parseColor(TunerView2.pickedScaleColor));

        final TextView bcolor = (TextView) dialog.findViewById(R.id.bcolor);
        bcolor.setBackgroundColor(Color.parseColor(TunerView2.pickedBackgroundColor));


        final Button textcolor_button = (Button) dialog.findViewById(R.id.textcolor);
        // Each button passes its own swatch plus the shared sample gauge, so a pick updates both
        // previews.
        textcolor_button.setOnClickListener(arg0 -> pickTextColor(tcolor, digital , context, arg0));

        final Button scalecolor_button = (Button) dialog.findViewById(R.id.scalecolor);
        scalecolor_button.setOnClickListener(arg0 -> pickScaleColor(scolor, digital, context, arg0));

        final Button backgroundcolor_button = (Button) dialog.findViewById(R.id.backgroundcolor);
        backgroundcolor_button.setOnClickListener(arg0 -> pickBackgroundColor(bcolor, digital, context, arg0));


        Button dialogButton = (Button) dialog.findViewById(R.id.okbutton);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(arg0 -> {

            // Scratch values become the shared colors only here. Cancelling the dialog leaves
            // GaugeSettings unchanged.
            GaugeSettings.layout15TextColor = TunerView2.pickedTextColor;
            GaugeSettings.layout15ScaleColor = TunerView2.pickedScaleColor;
            GaugeSettings.layout15BackgroundColor = TunerView2.pickedBackgroundColor;

            // Saved under "Layout15_TextColor", "Layout15_ScaleColor" and
            // "Layout15_BackgroundColor".
            SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putString("Layout15_TextColor", GaugeSettings.layout15TextColor);
            editor.putString("Layout15_ScaleColor", GaugeSettings.layout15ScaleColor);
            editor.putString("Layout15_BackgroundColor", GaugeSettings.layout15BackgroundColor);
            editor.apply();

            // Read back after apply, which updates memory at once. The "#FF0000" default applies
            // only if a key were missing.
            GaugeSettings.layout15TextColor = TunerView2.prefs.getString("Layout15_TextColor", "#FF0000");
            GaugeSettings.layout15ScaleColor = TunerView2.prefs.getString("Layout15_ScaleColor", "#FF0000");
            GaugeSettings.layout15BackgroundColor = TunerView2.prefs.getString("Layout15_BackgroundColor", "#FF0000");

            // Repaints the dashboard gauges from the saved values. If initViews has not run, these
            // static fields are null and this line throws.
            gauge01Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout15BackgroundColor));
            gauge02Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout15BackgroundColor));
            gauge03Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout15BackgroundColor));
            gauge04Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout15BackgroundColor));
            gauge05Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout15BackgroundColor));
            gauge06Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout15BackgroundColor));

            gauge01Bar.setTextColor(Color.parseColor(GaugeSettings.layout15TextColor));
            gauge02Bar.setTextColor(Color.parseColor(GaugeSettings.layout15TextColor));
            gauge03Bar.setTextColor(Color.parseColor(GaugeSettings.layout15TextColor));
            gauge04Bar.setTextColor(Color.parseColor(GaugeSettings.layout15TextColor));
            gauge05Bar.setTextColor(Color.parseColor(GaugeSettings.layout15TextColor));
            gauge06Bar.setTextColor(Color.parseColor(GaugeSettings.layout15TextColor));

            gauge01Bar.setLinesColor(Color.parseColor(GaugeSettings.layout15ScaleColor));
            gauge02Bar.setLinesColor(Color.parseColor(GaugeSettings.layout15ScaleColor));
            gauge03Bar.setLinesColor(Color.parseColor(GaugeSettings.layout15ScaleColor));
            gauge04Bar.setLinesColor(Color.parseColor(GaugeSettings.layout15ScaleColor));
            gauge05Bar.setLinesColor(Color.parseColor(GaugeSettings.layout15ScaleColor));
            gauge06Bar.setLinesColor(Color.parseColor(GaugeSettings.layout15ScaleColor));

            // Without invalidate the gauges would keep their old colors until something else
            // triggers a redraw.
            gauge01Bar.invalidate();
            gauge02Bar.invalidate();
            gauge03Bar.invalidate();
            gauge04Bar.invalidate();
            gauge05Bar.invalidate();
            gauge06Bar.invalidate();




            // Runs after the gauges are repainted and the new colors are stored.
            DigitalGaugeUpdater digitalGaugeUpdater = new DigitalGaugeUpdater();
            digitalGaugeUpdater.refresh();
            activity.getWindow().getDecorView().setSystemUiVisibility(2 | 4
                    | 4096 | 256 | 512 | 1024);
            // Closes the color dialog after the window flags are reapplied, as every OK handler in
            // this class does.
            dialog.cancel();
        });

        dialog.show();
    }
}
