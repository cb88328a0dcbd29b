/*
 * Builds the settings dialogs for a dashboard layout of three circular gauges and six progress
 * bars, and connects them to those views. initViews looks the views up into static fields, styles
 * them from GaugeSettings, and makes a tap open the navigation drawer while a long press opens
 * that item's dialog. Each item dialog seeds TunerView2.lowColor and highColor from the item's
 * saved colors and lets the pickers overwrite those shared working values. On OK it copies them,
 * with the parsed limits, into GaugeSettings and SharedPreferences. showColorDialog does the same
 * for four layout-wide colors, and loadSettings fills GaugeSettings from preferences, with a
 * default for every key never written.
 */
package com.pellefen.tunerviewlite.gaugeconfig;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.R;
import com.pellefen.tunerviewlite.TunerView2;
import com.pellefen.tunerviewlite.dashboard.SegmentUpdater;
import com.pellefen.tunerviewlite.layouts.gauges.CircleGauge;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Holds no instance fields. View references are static fields, and every edited value lives in
 * static fields of GaugeSettings or TunerView2, so a change made here is seen by any code that
 * reads those fields.
 */
public class  Layout3Settings {
    /**
     * Value labels for the six bars. initViews assigns them from the activity's layout, and they
     * stay null until it runs, so the OK handler of showColorDialog depends on initViews having
     * run first.
     */
    public static TextView bar01Text;
    public static TextView bar02Text;
    public static TextView bar03Text;
    public static TextView bar04Text;
    public static TextView bar05Text;
    public static TextView bar06Text;

    /**
     * Description labels paired with the six bars. They get the same typeface and text color as
     * the value labels above.
     */
    public static TextView bar01DescText;
    public static TextView bar02DescText;
    public static TextView bar03DescText;
    public static TextView bar04DescText;
    public static TextView bar05DescText;
    public static TextView bar06DescText;

    /**
     * The six bars. Each gets a tap listener that opens the drawer and a long-press listener that
     * opens its own settings dialog.
     */
    public static ProgressBar progressBar01;
    public static ProgressBar progressBar02;
    public static ProgressBar progressBar03;
    public static ProgressBar progressBar04;
    public static ProgressBar progressBar05;
    public static ProgressBar progressBar06;

    /**
     * The three circular gauges. Their progress, scale, background and text colors all come from
     * the layout-wide colors in GaugeSettings.
     */
    public static CircleGauge gauge01Bar;
    public static CircleGauge gauge02Bar;
    public static CircleGauge gauge03Bar;


    /**
     * Opens the settings dialog for the first circular gauge, working on the layout3Gauge01 fields
     * and the "Layout03_Gauge01" keys. The other eight show...Settings methods follow the same
     * steps and differ only in which fields and keys they touch. Because the long press is
     * consumed, the drawer tap listener on the same view does not also fire.
     */
    private boolean showGauge01Settings(final Activity activity, final Context context, View v) {

        final Dialog dialog = new Dialog(activity);
        // requestWindowFeature must come before setContentView, because Android throws if a window
        // feature is requested after content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        // Dismissing the dialog with the back key skips the OK handler, so GaugeSettings keeps its
        // old limits and colors. Only the TunerView2 working colors and any parameter already
        // picked from the list stay changed.
        dialog.setCancelable(true);

        // Seeds the shared working colors from this gauge's saved values. This must happen before
        // bindColorButtons, which parses them to paint the swatches, and before any picker opens,
        // since each picker starts from them.
        String S5 = GaugeSettings.layout3Gauge01LowColor;
        String S6 = GaugeSettings.layout3Gauge01Color;

        // TunerView2.lowColor and highColor are the only values the two pickers update. Opening
        // any item dialog overwrites them, so they always belong to whichever dialog was opened
        // last.
        TunerView2.lowColor = S5;
        TunerView2.highColor = S6;

        // Paints the low and high swatches and connects the two picker buttons to pickLowColor and
        // pickHighColor.
        bindColorButtons(dialog, context);


        final TextView current = (TextView) dialog.findViewById(R.id.current);
        // Shows the parameter name currently assigned to this gauge.
        current.setText(GaugeSettings.layout3Gauge01);


        final EditText lowlimit = (EditText) dialog.findViewById(R.id.lowlimit);
        // Float.toString renders the stored limit. For example, the -10000 default from
        // loadSettings appears as "-10000.0".
        lowlimit.setText(Float.toString(GaugeSettings.layout3Gauge01LowLimit));

        final EditText highlimit = (EditText) dialog.findViewById(R.id.highlimit);
        highlimit.setText(Float.toString(GaugeSettings.layout3Gauge01Limit));

        final Button pickParam = (Button) dialog.findViewById(R.id.selectparameter);
        // A parameter is saved the moment it is picked, separately from the OK button. Cancelling
        // this dialog afterwards therefore keeps the new parameter.
        pickParam.setOnClickListener(v2 -> {

            AlertDialog.Builder alertSP = new AlertDialog.Builder(activity);
            alertSP.setIcon(R.drawable.ic_launcher);
            alertSP.setTitle("Select Parameter:");
            // The list is backed by the adapter shared through GaugeSettings.parameterAdapter, the
            // same instance every item dialog uses.
            final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;


            alertSP.setNegativeButton("cancel", (dialog1, which) -> dialog1.dismiss());

            // setAdapter makes the list the body of the dialog. Choosing a row calls this lambda
            // with that row's position in which, and the plain-list AlertDialog closes after the
            // click.
            alertSP.setAdapter(arrayAdapter, (dialog1, which) -> {
                // getItem maps the clicked position back to its string. String.valueOf below turns
                // a null item into the text "null" instead of storing null.
                String strName = arrayAdapter.getItem(which);

                SharedPreferences.Editor ed = TunerView2.prefs.edit();
                ed.putString("Layout03_Gauge01", String.valueOf(strName));
                // The limits written here come from the current GaugeSettings values, not from the
                // edit boxes. Numbers typed but not yet confirmed with OK are not stored by this
                // step.
                ed.putFloat("Layout03_Gauge01_LowLimit",GaugeSettings.layout3Gauge01LowLimit);
                ed.putFloat("Layout03_Gauge01_Limit",GaugeSettings.layout3Gauge01Limit);

                // Rewrites the position list as the ten gaugePosition values joined by commas. For
                // example, positions 0 to 7 followed by 7 and 7 give "0,1,2,3,4,5,6,7,7,7". None
                // of those ten values is changed in this class.
                ed.putString("GaugePositions", (String.valueOf(GaugeSettings.gaugePosition01)) + "," + (String.valueOf(GaugeSettings.gaugePosition02)) + "," + (String.valueOf(GaugeSettings.gaugePosition03)) + "," + (String.valueOf(GaugeSettings.gaugePosition04)) + "," + (String.valueOf(GaugeSettings.gaugePosition05)) + "," + (String.valueOf(GaugeSettings.gaugePosition06)) + "," + (String.valueOf(GaugeSettings.gaugePosition07)) + "," + (String.valueOf(GaugeSettings.gaugePosition08)) + "," + (String.valueOf(GaugeSettings.gaugePosition09)) + "," + (String.valueOf(GaugeSettings.gaugePosition10)));

                // apply updates the in-memory preferences at once and writes to disk in the
                // background. The getString calls just after it therefore already see the values
                // put above, and their defaults apply only to an absent key.
                ed.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");

                // Reads back the name just written. The "RPM" default would apply only if the key
                // were absent.
                GaugeSettings.layout3Gauge01  = TunerView2.prefs.getString("Layout03_Gauge01", "RPM");
                // Refreshes the dialog label so the new assignment is visible before OK is
                // pressed.
                current.setText(GaugeSettings.layout3Gauge01);

                // Reloads both edit boxes from GaugeSettings. This replaces anything typed into
                // them since the dialog opened with the stored limits.
                lowlimit.setText(Float.toString(GaugeSettings.layout3Gauge01LowLimit));
                highlimit.setText(Float.toString(GaugeSettings.layout3Gauge01Limit));

            });
            alertSP.show();
        });




        // The OK button is the only path in this dialog that writes limits and colors into
        // GaugeSettings.
        final Button okButton = (Button) dialog.findViewById(R.id.okbutton);
        // if button is clicked, close the custom dialog
        okButton.setOnClickListener (v22 -> {

            // An empty field becomes "0" so parseFloat below has a number. Text that is not a
            // float, such as "-" or "1.2.3", shows a message and keeps the dialog open without
            // saving anything.
            if (String.valueOf(lowlimit.getText()).equals("")) {
                // The substituted "0" stays visible in the field and the save carries on, so an
                // emptied limit is stored as 0.0.
                lowlimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }

            if (String.valueOf(highlimit.getText()).equals("")) {
                highlimit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }


            float newLow;
            float newHigh;
            // Both fields are parsed before either is stored, so one bad field leaves both limits
            // unchanged. Float.parseFloat trims surrounding whitespace, so a field holding only
            // spaces, which is not equal to "" above, trims to an empty string here and lands in
            // the catch.
            try {
                newLow = Float.parseFloat(String.valueOf(lowlimit.getText()));
                newHigh = Float.parseFloat(String.valueOf(highlimit.getText()));
            } catch (NumberFormatException e) {
                Toast.makeText(context, "Limit value is not a number", Toast.LENGTH_LONG).show();
                return;
            }
            // Example: a low field of "10" and a high field of "95.5" are stored as 10.0f and
            // 95.5f. The two values are stored as entered, without being compared to each other.
            GaugeSettings.layout3Gauge01LowLimit = newLow;
            GaugeSettings.layout3Gauge01Limit = newHigh;

            // Commits the working colors. They still hold the seeded values unless a picker's OK
            // replaced them.
            GaugeSettings.layout3Gauge01LowColor = TunerView2.lowColor;
            GaugeSettings.layout3Gauge01Color = TunerView2.highColor;

            // Only the limits and colors are written here, because the parameter name was already
            // saved when it was picked.
            SharedPreferences.Editor ed = TunerView2.prefs.edit();
            ed.putFloat("Layout03_Gauge01_LowLimit", GaugeSettings.layout3Gauge01LowLimit);
            ed.putFloat("Layout03_Gauge01_Limit", GaugeSettings.layout3Gauge01Limit);
            ed.putString("Layout03_Gauge01_LowColor", GaugeSettings.layout3Gauge01LowColor);
            ed.putString("Layout03_Gauge01_Color", GaugeSettings.layout3Gauge01Color);

            ed.apply();
            // Reads back the colors just applied. Since apply updates memory at once, the
            // "#FF0000" fallback is not reached for these keys here.
            GaugeSettings.layout3Gauge01LowColor = TunerView2.prefs.getString("Layout03_Gauge01_LowColor", "#FF0000");
            GaugeSettings.layout3Gauge01Color = TunerView2.prefs.getString("Layout03_Gauge01_Color", "#FF0000");

            // Runs only after GaugeSettings holds the new limits and colors, so anything update()
            // reads from there sees the saved values.
            SegmentUpdater x1 = new SegmentUpdater();
            x1.update();
            // Sets the decor view's system UI visibility to the same flag value that every OK
            // handler in this class uses, so keep all of them in step if it changes.
            View newdecorView = activity.getWindow().getDecorView();
            newdecorView.setSystemUiVisibility(5894);

            // Closes the dialog only after everything is saved. The early return on a parse error
            // skips this, so the dialog stays open for the text to be corrected.
            dialog.cancel();
        });

        dialog.show();
        // The long press is reported as handled.
        return true;
    }

    /**
     * Opens a color picker for the low color, starting from TunerView2.lowColor. OK replaces that
     * working value and repaints the given swatch, and cancel changes nothing. The item dialog's
     * OK handler later copies the working value into GaugeSettings.
     */
    private void pickLowColor(final TextView textview, final Context appContext, View v) {
        // The swatch is passed through the static TunerView2.colorSwatch, which the OK callback
        // reads when it fires. It therefore points at whichever swatch the most recently opened
        // picker stored.
        TunerView2.colorSwatch = textview;

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // working color must be a valid color string, such as "#FF0000", before this runs.
        int initialColor = Color.parseColor(TunerView2.lowColor);


        AmbilWarnaDialog picker = new AmbilWarnaDialog(appContext, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int i) {
                // Masking with 0xFFFFFF drops the alpha byte, so the stored string always has six
                // hex digits. For i = 0xFF3366CC the result is "#3366CC", which Color.parseColor
                // reads back as an opaque color.
                TunerView2.lowColor = String.format("#%06X", (0xFFFFFF & i));
                // The swatch is painted with the full int, alpha included, while the saved string
                // keeps only the RGB part.
                TunerView2.colorSwatch.setBackgroundColor(i);
            }

            // Cancel leaves both the working color and the swatch as they were.
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }

        });
        picker.show();

    }


    /**
     * Same flow as showGauge01Settings for the second circular gauge, using the layout3Gauge02
     * fields and the "Layout03_Gauge02" keys. loadSettings gives this gauge's name a default of
     * "SPEED", while the read-back after a pick names "RPM" as its fallback.
     */
    private boolean showGauge02Settings(final Activity activity, final Context context, View v) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);

        // These two saved colors become the starting point for both pickers opened from this
        // dialog.
        String S5 = GaugeSettings.layout3Gauge02LowColor;
        String S6 = GaugeSettings.layout3Gauge02Color;

        TunerView2.lowColor = S5;
        TunerView2.highColor = S6;

        bindColorButtons(dialog, context);


        final TextView current = (TextView) dialog.findViewById(R.id.current);
        current.setText(GaugeSettings.layout3Gauge02);


        final EditText lowlimit = (EditText) dialog.findViewById(R.id.lowlimit);
        lowlimit.setText(Float.toString(GaugeSettings.layout3Gauge02LowLimit));

        final EditText highlimit = (EditText) dialog.findViewById(R.id.highlimit);
        highlimit.setText(Float.toString(GaugeSettings.layout3Gauge02Limit));

        final Button pickParam = (Button) dialog.findViewById(R.id.selectparameter);
        // Picking here persists the name and the current stored limits of the second gauge at
        // once, as in the first gauge's dialog.
        pickParam.setOnClickListener(v2 -> {

            AlertDialog.Builder alertSP = new AlertDialog.Builder(activity);
            alertSP.setIcon(R.drawable.ic_launcher);
            alertSP.setTitle("Select Parameter:");
            final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;


            alertSP.setNegativeButton("cancel", (dialog1, which) -> dialog1.dismiss());

            alertSP.setAdapter(arrayAdapter, (dialog1, which) -> {
                String strName = arrayAdapter.getItem(which);

                SharedPreferences.Editor ed = TunerView2.prefs.edit();
                // Same key pattern as the other items, numbered for the second gauge. loadSettings
                // reads these exact key strings, so both places must change together.
                ed.putString("Layout03_Gauge02", String.valueOf(strName));
                ed.putFloat("Layout03_Gauge02_LowLimit",GaugeSettings.layout3Gauge02LowLimit);
                ed.putFloat("Layout03_Gauge02_Limit",GaugeSettings.layout3Gauge02Limit);

                // The shared position string is rewritten from the ten gaugePosition values on
                // every pick, whichever item the dialog belongs to.
                ed.putString("GaugePositions", (String.valueOf(GaugeSettings.gaugePosition01)) + "," + (String.valueOf(GaugeSettings.gaugePosition02)) + "," + (String.valueOf(GaugeSettings.gaugePosition03)) + "," + (String.valueOf(GaugeSettings.gaugePosition04)) + "," + (String.valueOf(GaugeSettings.gaugePosition05)) + "," + (String.valueOf(GaugeSettings.gaugePosition06)) + "," + (String.valueOf(GaugeSettings.gaugePosition07)) + "," + (String.valueOf(GaugeSettings.gaugePosition08)) + "," + (String.valueOf(GaugeSettings.gaugePosition09)) + "," + (String.valueOf(GaugeSettings.gaugePosition10)));

                ed.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");

                // After apply, this getString returns the name put above, so the label shows the
                // picked parameter.
                GaugeSettings.layout3Gauge02  = TunerView2.prefs.getString("Layout03_Gauge02", "RPM");
                current.setText(GaugeSettings.layout3Gauge02);

                lowlimit.setText(Float.toString(GaugeSettings.layout3Gauge02LowLimit));
                highlimit.setText(Float.toString(GaugeSettings.layout3Gauge02Limit));

            });
            alertSP.show();
        });




        final Button okButton = (Button) dialog.findViewById(R.id.okbutton);
        // if button is clicked, close the custom dialog
        okButton.setOnClickListener (v22 -> {

            // An empty field becomes "0". Non-numeric text shows a message and nothing is saved.
            if (String.valueOf(lowlimit.getText()).equals("")) {
                lowlimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }

            if (String.valueOf(highlimit.getText()).equals("")) {
                highlimit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }


            float newLow;
            float newHigh;
            try {
                newLow = Float.parseFloat(String.valueOf(lowlimit.getText()));
                newHigh = Float.parseFloat(String.valueOf(highlimit.getText()));
            } catch (NumberFormatException e) {
                Toast.makeText(context, "Limit value is not a number", Toast.LENGTH_LONG).show();
                return;
            }
            // Assigned only after both parses succeed, so the second gauge never ends up with one
            // new limit and one old one.
            GaugeSettings.layout3Gauge02LowLimit = newLow;
            GaugeSettings.layout3Gauge02Limit = newHigh;

            GaugeSettings.layout3Gauge02LowColor = TunerView2.lowColor;
            GaugeSettings.layout3Gauge02Color = TunerView2.highColor;

            // Writes the second gauge's four values. The other items' keys are left as they are.
            SharedPreferences.Editor ed = TunerView2.prefs.edit();
            ed.putFloat("Layout03_Gauge02_LowLimit", GaugeSettings.layout3Gauge02LowLimit);
            ed.putFloat("Layout03_Gauge02_Limit", GaugeSettings.layout3Gauge02Limit);
            ed.putString("Layout03_Gauge02_LowColor", GaugeSettings.layout3Gauge02LowColor);
            ed.putString("Layout03_Gauge02_Color", GaugeSettings.layout3Gauge02Color);

            ed.apply();
            GaugeSettings.layout3Gauge02LowColor = TunerView2.prefs.getString("Layout03_Gauge02_LowColor", "#FF0000");
            GaugeSettings.layout3Gauge02Color = TunerView2.prefs.getString("Layout03_Gauge02_Color", "#FF0000");

            // Called after the preferences edit is applied and GaugeSettings is updated.
            SegmentUpdater x1 = new SegmentUpdater();
            x1.update();
            View newdecorView = activity.getWindow().getDecorView();
            newdecorView.setSystemUiVisibility(5894);

            dialog.cancel();
        });

        dialog.show();
        // true reports the long press as consumed, like the other item dialogs.
        return true;
    }

    /**
     * Mirror of pickLowColor for TunerView2.highColor, the value that each item dialog saves under
     * its "_Color" key.
     */
    private void pickHighColor(final TextView textview, final Context appContext, View v) {
        TunerView2.colorSwatch = textview;

        // Starts from the high color seeded by the show method that opened the dialog, so the
        // picker opens on the item's saved high color.
        int initialColor = Color.parseColor(TunerView2.highColor);


        AmbilWarnaDialog picker = new AmbilWarnaDialog(appContext, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int i) {
                // Same RGB-only formatting as the low picker. For example, 0xFF00FF00 is stored as
                // "#00FF00".
                TunerView2.highColor = String.format("#%06X", (0xFFFFFF & i));
                TunerView2.colorSwatch.setBackgroundColor(i);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }

        });
        picker.show();

    }

    /**
     * Same flow as showGauge01Settings for the third circular gauge, using the layout3Gauge03
     * fields and the "Layout03_Gauge03" keys. loadSettings gives this gauge's name a default of
     * "MAP".
     */
    private boolean showGauge03Settings(final Activity activity, final Context context, View v) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);

        String S5 = GaugeSettings.layout3Gauge03LowColor;
        String S6 = GaugeSettings.layout3Gauge03Color;

        // Overwrites whatever working colors the previous dialog left, so the pickers start from
        // the third gauge's saved colors.
        TunerView2.lowColor = S5;
        TunerView2.highColor = S6;

        bindColorButtons(dialog, context);


        final TextView current = (TextView) dialog.findViewById(R.id.current);
        current.setText(GaugeSettings.layout3Gauge03);


        final EditText lowlimit = (EditText) dialog.findViewById(R.id.lowlimit);
        lowlimit.setText(Float.toString(GaugeSettings.layout3Gauge03LowLimit));

        final EditText highlimit = (EditText) dialog.findViewById(R.id.highlimit);
        highlimit.setText(Float.toString(GaugeSettings.layout3Gauge03Limit));

        final Button pickParam = (Button) dialog.findViewById(R.id.selectparameter);
        // Choosing a row saves the third gauge's name immediately. Cancelling the list closes it
        // and changes nothing.
        pickParam.setOnClickListener(v2 -> {

            AlertDialog.Builder alertSP = new AlertDialog.Builder(activity);
            alertSP.setIcon(R.drawable.ic_launcher);
            alertSP.setTitle("Select Parameter:");
            final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;


            alertSP.setNegativeButton("cancel", (dialog1, which) -> dialog1.dismiss());

            alertSP.setAdapter(arrayAdapter, (dialog1, which) -> {
                String strName = arrayAdapter.getItem(which);

                SharedPreferences.Editor ed = TunerView2.prefs.edit();
                ed.putString("Layout03_Gauge03", String.valueOf(strName));
                ed.putFloat("Layout03_Gauge03_LowLimit",GaugeSettings.layout3Gauge03LowLimit);
                ed.putFloat("Layout03_Gauge03_Limit",GaugeSettings.layout3Gauge03Limit);

                ed.putString("GaugePositions", (String.valueOf(GaugeSettings.gaugePosition01)) + "," + (String.valueOf(GaugeSettings.gaugePosition02)) + "," + (String.valueOf(GaugeSettings.gaugePosition03)) + "," + (String.valueOf(GaugeSettings.gaugePosition04)) + "," + (String.valueOf(GaugeSettings.gaugePosition05)) + "," + (String.valueOf(GaugeSettings.gaugePosition06)) + "," + (String.valueOf(GaugeSettings.gaugePosition07)) + "," + (String.valueOf(GaugeSettings.gaugePosition08)) + "," + (String.valueOf(GaugeSettings.gaugePosition09)) + "," + (String.valueOf(GaugeSettings.gaugePosition10)));

                ed.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");

                // The label and the GaugeSettings field both come from the value just written.
                GaugeSettings.layout3Gauge03  = TunerView2.prefs.getString("Layout03_Gauge03", "RPM");
                current.setText(GaugeSettings.layout3Gauge03);

                // The edit boxes return to the stored limits of the third gauge, so edits typed
                // before the pick are replaced.
                lowlimit.setText(Float.toString(GaugeSettings.layout3Gauge03LowLimit));
                highlimit.setText(Float.toString(GaugeSettings.layout3Gauge03Limit));

            });
            alertSP.show();
        });




        final Button okButton = (Button) dialog.findViewById(R.id.okbutton);
        // if button is clicked, close the custom dialog
        okButton.setOnClickListener (v22 -> {

            // An empty field becomes "0". Non-numeric text shows a message and nothing is saved.
            if (String.valueOf(lowlimit.getText()).equals("")) {
                lowlimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }

            if (String.valueOf(highlimit.getText()).equals("")) {
                highlimit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }


            float newLow;
            float newHigh;
            try {
                newLow = Float.parseFloat(String.valueOf(lowlimit.getText()));
                newHigh = Float.parseFloat(String.valueOf(highlimit.getText()));
            } catch (NumberFormatException e) {
                Toast.makeText(context, "Limit value is not a number", Toast.LENGTH_LONG).show();
                return;
            }
            // The parsed limits replace the third gauge's stored limits only when both fields
            // parsed.
            GaugeSettings.layout3Gauge03LowLimit = newLow;
            GaugeSettings.layout3Gauge03Limit = newHigh;

            GaugeSettings.layout3Gauge03LowColor = TunerView2.lowColor;
            GaugeSettings.layout3Gauge03Color = TunerView2.highColor;

            SharedPreferences.Editor ed = TunerView2.prefs.edit();
            ed.putFloat("Layout03_Gauge03_LowLimit", GaugeSettings.layout3Gauge03LowLimit);
            ed.putFloat("Layout03_Gauge03_Limit", GaugeSettings.layout3Gauge03Limit);
            ed.putString("Layout03_Gauge03_LowColor", GaugeSettings.layout3Gauge03LowColor);
            ed.putString("Layout03_Gauge03_Color", GaugeSettings.layout3Gauge03Color);

            ed.apply();
            // Round-trips the saved colors through preferences, and they come back unchanged.
            GaugeSettings.layout3Gauge03LowColor = TunerView2.prefs.getString("Layout03_Gauge03_LowColor", "#FF0000");
            GaugeSettings.layout3Gauge03Color = TunerView2.prefs.getString("Layout03_Gauge03_Color", "#FF0000");

            SegmentUpdater x1 = new SegmentUpdater();
            x1.update();
            View newdecorView = activity.getWindow().getDecorView();
            newdecorView.setSystemUiVisibility(5894);

            dialog.cancel();
        });

        dialog.show();
        return true;
    }

    /**
     * Same flow as showGauge01Settings for the first progress bar, using the layout3Bar01 fields
     * and the "Layout03_Bar01" keys. loadSettings defaults this bar's name to "Engine Coolant
     * Temperature".
     */
    private boolean showBar01Settings(final Activity activity, final Context context, View v) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);

        // The bar's own low and high colors, which are separate from the layout-wide colors set in
        // showColorDialog.
        String S5 = GaugeSettings.layout3Bar01LowColor;
        String S6 = GaugeSettings.layout3Bar01Color;

        TunerView2.lowColor = S5;
        TunerView2.highColor = S6;

        bindColorButtons(dialog, context);


        final TextView current = (TextView) dialog.findViewById(R.id.current);
        // Shows the parameter currently assigned to the first bar.
        current.setText(GaugeSettings.layout3Bar01);


        final EditText lowlimit = (EditText) dialog.findViewById(R.id.lowlimit);
        lowlimit.setText(Float.toString(GaugeSettings.layout3Bar01LowLimit));

        final EditText highlimit = (EditText) dialog.findViewById(R.id.highlimit);
        highlimit.setText(Float.toString(GaugeSettings.layout3Bar01Limit));

        final Button pickParam = (Button) dialog.findViewById(R.id.selectparameter);
        // The parameter list for bars is the same shared adapter the gauges use, so any listed
        // parameter can be put on a bar.
        pickParam.setOnClickListener(v2 -> {

            AlertDialog.Builder alertSP = new AlertDialog.Builder(activity);
            alertSP.setIcon(R.drawable.ic_launcher);
            alertSP.setTitle("Select Parameter:");
            final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;


            alertSP.setNegativeButton("cancel", (dialog1, which) -> dialog1.dismiss());

            alertSP.setAdapter(arrayAdapter, (dialog1, which) -> {
                String strName = arrayAdapter.getItem(which);

                SharedPreferences.Editor ed = TunerView2.prefs.edit();
                // Stores the chosen name under the first bar's key, along with its current stored
                // limits.
                ed.putString("Layout03_Bar01", String.valueOf(strName));
                ed.putFloat("Layout03_Bar01_LowLimit",GaugeSettings.layout3Bar01LowLimit);
                ed.putFloat("Layout03_Bar01_Limit",GaugeSettings.layout3Bar01Limit);

                ed.putString("GaugePositions", (String.valueOf(GaugeSettings.gaugePosition01)) + "," + (String.valueOf(GaugeSettings.gaugePosition02)) + "," + (String.valueOf(GaugeSettings.gaugePosition03)) + "," + (String.valueOf(GaugeSettings.gaugePosition04)) + "," + (String.valueOf(GaugeSettings.gaugePosition05)) + "," + (String.valueOf(GaugeSettings.gaugePosition06)) + "," + (String.valueOf(GaugeSettings.gaugePosition07)) + "," + (String.valueOf(GaugeSettings.gaugePosition08)) + "," + (String.valueOf(GaugeSettings.gaugePosition09)) + "," + (String.valueOf(GaugeSettings.gaugePosition10)));

                ed.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");

                // Reads the first bar's name back. The "RPM" fallback differs from the
                // loadSettings default, but it is not reached right after the put.
                GaugeSettings.layout3Bar01  = TunerView2.prefs.getString("Layout03_Bar01", "RPM");
                current.setText(GaugeSettings.layout3Bar01);

                lowlimit.setText(Float.toString(GaugeSettings.layout3Bar01LowLimit));
                highlimit.setText(Float.toString(GaugeSettings.layout3Bar01Limit));

            });
            alertSP.show();
        });




        final Button okButton = (Button) dialog.findViewById(R.id.okbutton);
        // if button is clicked, close the custom dialog
        okButton.setOnClickListener (v22 -> {

            // An empty field becomes "0". Non-numeric text shows a message and nothing is saved.
            if (String.valueOf(lowlimit.getText()).equals("")) {
                lowlimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }

            if (String.valueOf(highlimit.getText()).equals("")) {
                highlimit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }


            float newLow;
            float newHigh;
            try {
                // An entry such as "1e3" also parses, giving 1000.0, since Float.parseFloat
                // accepts exponent notation.
                newLow = Float.parseFloat(String.valueOf(lowlimit.getText()));
                newHigh = Float.parseFloat(String.valueOf(highlimit.getText()));
            } catch (NumberFormatException e) {
                Toast.makeText(context, "Limit value is not a number", Toast.LENGTH_LONG).show();
                return;
            }
            GaugeSettings.layout3Bar01LowLimit = newLow;
            GaugeSettings.layout3Bar01Limit = newHigh;

            // The working colors reach the first bar's GaugeSettings fields only through this OK
            // handler.
            GaugeSettings.layout3Bar01LowColor = TunerView2.lowColor;
            GaugeSettings.layout3Bar01Color = TunerView2.highColor;

            SharedPreferences.Editor ed = TunerView2.prefs.edit();
            ed.putFloat("Layout03_Bar01_LowLimit", GaugeSettings.layout3Bar01LowLimit);
            ed.putFloat("Layout03_Bar01_Limit", GaugeSettings.layout3Bar01Limit);
            ed.putString("Layout03_Bar01_LowColor", GaugeSettings.layout3Bar01LowColor);
            ed.putString("Layout03_Bar01_Color", GaugeSettings.layout3Bar01Color);

            ed.apply();
            GaugeSettings.layout3Bar01LowColor = TunerView2.prefs.getString("Layout03_Bar01_LowColor", "#FF0000");
            GaugeSettings.layout3Bar01Color = TunerView2.prefs.getString("Layout03_Bar01_Color", "#FF0000");

            SegmentUpdater x1 = new SegmentUpdater();
            // update() runs after the first bar's values are in GaugeSettings.
            x1.update();
            View newdecorView = activity.getWindow().getDecorView();
            newdecorView.setSystemUiVisibility(5894);

            dialog.cancel();
        });

        dialog.show();
        return true;
    }

    /**
     * Same flow as showGauge01Settings for the second progress bar, using the layout3Bar02 fields
     * and the "Layout03_Bar02" keys. loadSettings defaults this bar's name to "Intake Air
     * Temperature".
     */
    private boolean showBar02Settings(final Activity activity, final Context context, View v) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);

        String S5 = GaugeSettings.layout3Bar02LowColor;
        String S6 = GaugeSettings.layout3Bar02Color;

        // Seeds the working colors from the second bar, so any picker opened from this dialog
        // starts there.
        TunerView2.lowColor = S5;
        TunerView2.highColor = S6;

        bindColorButtons(dialog, context);


        final TextView current = (TextView) dialog.findViewById(R.id.current);
        current.setText(GaugeSettings.layout3Bar02);


        final EditText lowlimit = (EditText) dialog.findViewById(R.id.lowlimit);
        lowlimit.setText(Float.toString(GaugeSettings.layout3Bar02LowLimit));

        final EditText highlimit = (EditText) dialog.findViewById(R.id.highlimit);
        highlimit.setText(Float.toString(GaugeSettings.layout3Bar02Limit));

        final Button pickParam = (Button) dialog.findViewById(R.id.selectparameter);
        pickParam.setOnClickListener(v2 -> {

            AlertDialog.Builder alertSP = new AlertDialog.Builder(activity);
            alertSP.setIcon(R.drawable.ic_launcher);
            alertSP.setTitle("Select Parameter:");
            final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;


            alertSP.setNegativeButton("cancel", (dialog1, which) -> dialog1.dismiss());

            alertSP.setAdapter(arrayAdapter, (dialog1, which) -> {
                String strName = arrayAdapter.getItem(which);

                SharedPreferences.Editor ed = TunerView2.prefs.edit();
                // Persists the picked name for the second bar immediately.
                ed.putString("Layout03_Bar02", String.valueOf(strName));
                ed.putFloat("Layout03_Bar02_LowLimit",GaugeSettings.layout3Bar02LowLimit);
                ed.putFloat("Layout03_Bar02_Limit",GaugeSettings.layout3Bar02Limit);

                ed.putString("GaugePositions", (String.valueOf(GaugeSettings.gaugePosition01)) + "," + (String.valueOf(GaugeSettings.gaugePosition02)) + "," + (String.valueOf(GaugeSettings.gaugePosition03)) + "," + (String.valueOf(GaugeSettings.gaugePosition04)) + "," + (String.valueOf(GaugeSettings.gaugePosition05)) + "," + (String.valueOf(GaugeSettings.gaugePosition06)) + "," + (String.valueOf(GaugeSettings.gaugePosition07)) + "," + (String.valueOf(GaugeSettings.gaugePosition08)) + "," + (String.valueOf(GaugeSettings.gaugePosition09)) + "," + (String.valueOf(GaugeSettings.gaugePosition10)));

                ed.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");

                GaugeSettings.layout3Bar02  = TunerView2.prefs.getString("Layout03_Bar02", "RPM");
                current.setText(GaugeSettings.layout3Bar02);

                lowlimit.setText(Float.toString(GaugeSettings.layout3Bar02LowLimit));
                highlimit.setText(Float.toString(GaugeSettings.layout3Bar02Limit));

            });
            alertSP.show();
        });




        final Button okButton = (Button) dialog.findViewById(R.id.okbutton);
        // if button is clicked, close the custom dialog
        okButton.setOnClickListener (v22 -> {

            // An empty field becomes "0". Non-numeric text shows a message and nothing is saved.
            if (String.valueOf(lowlimit.getText()).equals("")) {
                lowlimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }

            if (String.valueOf(highlimit.getText()).equals("")) {
                highlimit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }


            float newLow;
            float newHigh;
            try {
                newLow = Float.parseFloat(String.valueOf(lowlimit.getText()));
                newHigh = Float.parseFloat(String.valueOf(highlimit.getText()));
            } catch (NumberFormatException e) {
                Toast.makeText(context, "Limit value is not a number", Toast.LENGTH_LONG).show();
                return;
            }
            // Stores the parsed limits of the second bar. An emptied field was turned into 0.0
            // just above.
            GaugeSettings.layout3Bar02LowLimit = newLow;
            GaugeSettings.layout3Bar02Limit = newHigh;

            GaugeSettings.layout3Bar02LowColor = TunerView2.lowColor;
            GaugeSettings.layout3Bar02Color = TunerView2.highColor;

            SharedPreferences.Editor ed = TunerView2.prefs.edit();
            ed.putFloat("Layout03_Bar02_LowLimit", GaugeSettings.layout3Bar02LowLimit);
            ed.putFloat("Layout03_Bar02_Limit", GaugeSettings.layout3Bar02Limit);
            // The color strings come from the pickers' RGB-only format, or are the values seeded
            // when the dialog opened.
            ed.putString("Layout03_Bar02_LowColor", GaugeSettings.layout3Bar02LowColor);
            ed.putString("Layout03_Bar02_Color", GaugeSettings.layout3Bar02Color);

            ed.apply();
            GaugeSettings.layout3Bar02LowColor = TunerView2.prefs.getString("Layout03_Bar02_LowColor", "#FF0000");
            GaugeSettings.layout3Bar02Color = TunerView2.prefs.getString("Layout03_Bar02_Color", "#FF0000");

            SegmentUpdater x1 = new SegmentUpdater();
            x1.update();
            View newdecorView = activity.getWindow().getDecorView();
            newdecorView.setSystemUiVisibility(5894);

            dialog.cancel();
        });

        dialog.show();
        return true;
    }

    /**
     * Same flow as showGauge01Settings for the third progress bar, using the layout3Bar03 fields
     * and the "Layout03_Bar03" keys. loadSettings defaults this bar's name to "Ignition".
     */
    private boolean showBar03Settings(final Activity activity, final Context context, View v) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);

        String S5 = GaugeSettings.layout3Bar03LowColor;
        String S6 = GaugeSettings.layout3Bar03Color;

        // The third bar's saved colors become the picker starting points.
        TunerView2.lowColor = S5;
        TunerView2.highColor = S6;

        bindColorButtons(dialog, context);


        final TextView current = (TextView) dialog.findViewById(R.id.current);
        current.setText(GaugeSettings.layout3Bar03);


        final EditText lowlimit = (EditText) dialog.findViewById(R.id.lowlimit);
        lowlimit.setText(Float.toString(GaugeSettings.layout3Bar03LowLimit));

        final EditText highlimit = (EditText) dialog.findViewById(R.id.highlimit);
        highlimit.setText(Float.toString(GaugeSettings.layout3Bar03Limit));

        final Button pickParam = (Button) dialog.findViewById(R.id.selectparameter);
        pickParam.setOnClickListener(v2 -> {

            AlertDialog.Builder alertSP = new AlertDialog.Builder(activity);
            alertSP.setIcon(R.drawable.ic_launcher);
            alertSP.setTitle("Select Parameter:");
            final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;


            alertSP.setNegativeButton("cancel", (dialog1, which) -> dialog1.dismiss());

            alertSP.setAdapter(arrayAdapter, (dialog1, which) -> {
                String strName = arrayAdapter.getItem(which);

                SharedPreferences.Editor ed = TunerView2.prefs.edit();
                // Saves the pick for the third bar. The remaining keys of this put, limits and
                // positions, follow the same pattern as in every item dialog.
                ed.putString("Layout03_Bar03", String.valueOf(strName));
                ed.putFloat("Layout03_Bar03_LowLimit",GaugeSettings.layout3Bar03LowLimit);
                ed.putFloat("Layout03_Bar03_Limit",GaugeSettings.layout3Bar03Limit);

                ed.putString("GaugePositions", (String.valueOf(GaugeSettings.gaugePosition01)) + "," + (String.valueOf(GaugeSettings.gaugePosition02)) + "," + (String.valueOf(GaugeSettings.gaugePosition03)) + "," + (String.valueOf(GaugeSettings.gaugePosition04)) + "," + (String.valueOf(GaugeSettings.gaugePosition05)) + "," + (String.valueOf(GaugeSettings.gaugePosition06)) + "," + (String.valueOf(GaugeSettings.gaugePosition07)) + "," + (String.valueOf(GaugeSettings.gaugePosition08)) + "," + (String.valueOf(GaugeSettings.gaugePosition09)) + "," + (String.valueOf(GaugeSettings.gaugePosition10)));

                ed.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");

                GaugeSettings.layout3Bar03  = TunerView2.prefs.getString("Layout03_Bar03", "RPM");
                current.setText(GaugeSettings.layout3Bar03);

                lowlimit.setText(Float.toString(GaugeSettings.layout3Bar03LowLimit));
                highlimit.setText(Float.toString(GaugeSettings.layout3Bar03Limit));

            });
            alertSP.show();
        });




        final Button okButton = (Button) dialog.findViewById(R.id.okbutton);
        // if button is clicked, close the custom dialog
        okButton.setOnClickListener (v22 -> {

            // An empty field becomes "0". Non-numeric text shows a message and nothing is saved.
            if (String.valueOf(lowlimit.getText()).equals("")) {
                lowlimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }

            if (String.valueOf(highlimit.getText()).equals("")) {
                highlimit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }


            float newLow;
            float newHigh;
            try {
                newLow = Float.parseFloat(String.valueOf(lowlimit.getText()));
                newHigh = Float.parseFloat(String.valueOf(highlimit.getText()));
            } catch (NumberFormatException e) {
                Toast.makeText(context, "Limit value is not a number", Toast.LENGTH_LONG).show();
                return;
            }
            // Reached only when both limit fields parsed as floats.
            GaugeSettings.layout3Bar03LowLimit = newLow;
            GaugeSettings.layout3Bar03Limit = newHigh;

            GaugeSettings.layout3Bar03LowColor = TunerView2.lowColor;
            GaugeSettings.layout3Bar03Color = TunerView2.highColor;

            SharedPreferences.Editor ed = TunerView2.prefs.edit();
            ed.putFloat("Layout03_Bar03_LowLimit", GaugeSettings.layout3Bar03LowLimit);
            ed.putFloat("Layout03_Bar03_Limit", GaugeSettings.layout3Bar03Limit);
            ed.putString("Layout03_Bar03_LowColor", GaugeSettings.layout3Bar03LowColor);
            ed.putString("Layout03_Bar03_Color", GaugeSettings.layout3Bar03Color);

            ed.apply();
            GaugeSettings.layout3Bar03LowColor = TunerView2.prefs.getString("Layout03_Bar03_LowColor", "#FF0000");
            GaugeSettings.layout3Bar03Color = TunerView2.prefs.getString("Layout03_Bar03_Color", "#FF0000");

            SegmentUpdater x1 = new SegmentUpdater();
            x1.update();
            View newdecorView = activity.getWindow().getDecorView();
            newdecorView.setSystemUiVisibility(5894);

            dialog.cancel();
        });

        dialog.show();
        return true;
    }

    /**
     * Same flow as showGauge01Settings for the fourth progress bar, using the layout3Bar04 fields
     * and the "Layout03_Bar04" keys. loadSettings defaults this bar's name to "Throttle Position".
     */
    private boolean showBar04Settings(final Activity activity, final Context context, View v) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);

        String S5 = GaugeSettings.layout3Bar04LowColor;
        String S6 = GaugeSettings.layout3Bar04Color;

        // Seeds the shared working colors for the fourth bar.
        TunerView2.lowColor = S5;
        TunerView2.highColor = S6;

        bindColorButtons(dialog, context);


        final TextView current = (TextView) dialog.findViewById(R.id.current);
        current.setText(GaugeSettings.layout3Bar04);


        final EditText lowlimit = (EditText) dialog.findViewById(R.id.lowlimit);
        lowlimit.setText(Float.toString(GaugeSettings.layout3Bar04LowLimit));

        final EditText highlimit = (EditText) dialog.findViewById(R.id.highlimit);
        highlimit.setText(Float.toString(GaugeSettings.layout3Bar04Limit));

        final Button pickParam = (Button) dialog.findViewById(R.id.selectparameter);
        pickParam.setOnClickListener(v2 -> {

            AlertDialog.Builder alertSP = new AlertDialog.Builder(activity);
            alertSP.setIcon(R.drawable.ic_launcher);
            alertSP.setTitle("Select Parameter:");
            final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;


            alertSP.setNegativeButton("cancel", (dialog1, which) -> dialog1.dismiss());

            alertSP.setAdapter(arrayAdapter, (dialog1, which) -> {
                String strName = arrayAdapter.getItem(which);

                SharedPreferences.Editor ed = TunerView2.prefs.edit();
                // Saves the fourth bar's new parameter name immediately.
                ed.putString("Layout03_Bar04", String.valueOf(strName));
                ed.putFloat("Layout03_Bar04_LowLimit",GaugeSettings.layout3Bar04LowLimit);
                ed.putFloat("Layout03_Bar04_Limit",GaugeSettings.layout3Bar04Limit);

                ed.putString("GaugePositions", (String.valueOf(GaugeSettings.gaugePosition01)) + "," + (String.valueOf(GaugeSettings.gaugePosition02)) + "," + (String.valueOf(GaugeSettings.gaugePosition03)) + "," + (String.valueOf(GaugeSettings.gaugePosition04)) + "," + (String.valueOf(GaugeSettings.gaugePosition05)) + "," + (String.valueOf(GaugeSettings.gaugePosition06)) + "," + (String.valueOf(GaugeSettings.gaugePosition07)) + "," + (String.valueOf(GaugeSettings.gaugePosition08)) + "," + (String.valueOf(GaugeSettings.gaugePosition09)) + "," + (String.valueOf(GaugeSettings.gaugePosition10)));

                ed.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");

                GaugeSettings.layout3Bar04  = TunerView2.prefs.getString("Layout03_Bar04", "RPM");
                current.setText(GaugeSettings.layout3Bar04);

                lowlimit.setText(Float.toString(GaugeSettings.layout3Bar04LowLimit));
                highlimit.setText(Float.toString(GaugeSettings.layout3Bar04Limit));

            });
            alertSP.show();
        });




        final Button okButton = (Button) dialog.findViewById(R.id.okbutton);
        // if button is clicked, close the custom dialog
        okButton.setOnClickListener (v22 -> {

            // An empty field becomes "0". Non-numeric text shows a message and nothing is saved.
            if (String.valueOf(lowlimit.getText()).equals("")) {
                lowlimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }

            if (String.valueOf(highlimit.getText()).equals("")) {
                highlimit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }


            float newLow;
            float newHigh;
            try {
                newLow = Float.parseFloat(String.valueOf(lowlimit.getText()));
                newHigh = Float.parseFloat(String.valueOf(highlimit.getText()));
            } catch (NumberFormatException e) {
                Toast.makeText(context, "Limit value is not a number", Toast.LENGTH_LONG).show();
                return;
            }
            // Stores the fourth bar's limits after both fields parsed.
            GaugeSettings.layout3Bar04LowLimit = newLow;
            GaugeSettings.layout3Bar04Limit = newHigh;

            GaugeSettings.layout3Bar04LowColor = TunerView2.lowColor;
            GaugeSettings.layout3Bar04Color = TunerView2.highColor;

            SharedPreferences.Editor ed = TunerView2.prefs.edit();
            ed.putFloat("Layout03_Bar04_LowLimit", GaugeSettings.layout3Bar04LowLimit);
            ed.putFloat("Layout03_Bar04_Limit", GaugeSettings.layout3Bar04Limit);
            ed.putString("Layout03_Bar04_LowColor", GaugeSettings.layout3Bar04LowColor);
            ed.putString("Layout03_Bar04_Color", GaugeSettings.layout3Bar04Color);

            ed.apply();
            GaugeSettings.layout3Bar04LowColor = TunerView2.prefs.getString("Layout03_Bar04_LowColor", "#FF0000");
            GaugeSettings.layout3Bar04Color = TunerView2.prefs.getString("Layout03_Bar04_Color", "#FF0000");

            SegmentUpdater x1 = new SegmentUpdater();
            x1.update();
            View newdecorView = activity.getWindow().getDecorView();
            newdecorView.setSystemUiVisibility(5894);

            dialog.cancel();
        });

        dialog.show();
        return true;
    }

    /**
     * Same flow as showGauge01Settings for the fifth progress bar, using the layout3Bar05 fields
     * and the "Layout03_Bar05" keys. loadSettings defaults this bar's name to "RPM".
     */
    private boolean showBar05Settings(final Activity activity, final Context context, View v) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);

        String S5 = GaugeSettings.layout3Bar05LowColor;
        String S6 = GaugeSettings.layout3Bar05Color;

        // Seeds the shared working colors for the fifth bar.
        TunerView2.lowColor = S5;
        TunerView2.highColor = S6;

        bindColorButtons(dialog, context);


        final TextView current = (TextView) dialog.findViewById(R.id.current);
        current.setText(GaugeSettings.layout3Bar05);


        final EditText lowlimit = (EditText) dialog.findViewById(R.id.lowlimit);
        lowlimit.setText(Float.toString(GaugeSettings.layout3Bar05LowLimit));

        final EditText highlimit = (EditText) dialog.findViewById(R.id.highlimit);
        highlimit.setText(Float.toString(GaugeSettings.layout3Bar05Limit));

        final Button pickParam = (Button) dialog.findViewById(R.id.selectparameter);
        pickParam.setOnClickListener(v2 -> {

            AlertDialog.Builder alertSP = new AlertDialog.Builder(activity);
            alertSP.setIcon(R.drawable.ic_launcher);
            alertSP.setTitle("Select Parameter:");
            final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;


            alertSP.setNegativeButton("cancel", (dialog1, which) -> dialog1.dismiss());

            alertSP.setAdapter(arrayAdapter, (dialog1, which) -> {
                String strName = arrayAdapter.getItem(which);

                SharedPreferences.Editor ed = TunerView2.prefs.edit();
                // Saves the fifth bar's new parameter name immediately.
                ed.putString("Layout03_Bar05", String.valueOf(strName));
                ed.putFloat("Layout03_Bar05_LowLimit",GaugeSettings.layout3Bar05LowLimit);
                ed.putFloat("Layout03_Bar05_Limit",GaugeSettings.layout3Bar05Limit);

                ed.putString("GaugePositions", (String.valueOf(GaugeSettings.gaugePosition01)) + "," + (String.valueOf(GaugeSettings.gaugePosition02)) + "," + (String.valueOf(GaugeSettings.gaugePosition03)) + "," + (String.valueOf(GaugeSettings.gaugePosition04)) + "," + (String.valueOf(GaugeSettings.gaugePosition05)) + "," + (String.valueOf(GaugeSettings.gaugePosition06)) + "," + (String.valueOf(GaugeSettings.gaugePosition07)) + "," + (String.valueOf(GaugeSettings.gaugePosition08)) + "," + (String.valueOf(GaugeSettings.gaugePosition09)) + "," + (String.valueOf(GaugeSettings.gaugePosition10)));

                ed.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");

                GaugeSettings.layout3Bar05  = TunerView2.prefs.getString("Layout03_Bar05", "RPM");
                current.setText(GaugeSettings.layout3Bar05);

                lowlimit.setText(Float.toString(GaugeSettings.layout3Bar05LowLimit));
                highlimit.setText(Float.toString(GaugeSettings.layout3Bar05Limit));

            });
            alertSP.show();
        });




        final Button okButton = (Button) dialog.findViewById(R.id.okbutton);
        // if button is clicked, close the custom dialog
        okButton.setOnClickListener (v22 -> {

            // An empty field becomes "0". Non-numeric text shows a message and nothing is saved.
            if (String.valueOf(lowlimit.getText()).equals("")) {
                lowlimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }

            if (String.valueOf(highlimit.getText()).equals("")) {
                highlimit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }


            float newLow;
            float newHigh;
            try {
                newLow = Float.parseFloat(String.valueOf(lowlimit.getText()));
                newHigh = Float.parseFloat(String.valueOf(highlimit.getText()));
            } catch (NumberFormatException e) {
                Toast.makeText(context, "Limit value is not a number", Toast.LENGTH_LONG).show();
                return;
            }
            // Stores the fifth bar's limits after both fields parsed.
            GaugeSettings.layout3Bar05LowLimit = newLow;
            GaugeSettings.layout3Bar05Limit = newHigh;

            GaugeSettings.layout3Bar05LowColor = TunerView2.lowColor;
            GaugeSettings.layout3Bar05Color = TunerView2.highColor;

            SharedPreferences.Editor ed = TunerView2.prefs.edit();
            ed.putFloat("Layout03_Bar05_LowLimit", GaugeSettings.layout3Bar05LowLimit);
            ed.putFloat("Layout03_Bar05_Limit", GaugeSettings.layout3Bar05Limit);
            ed.putString("Layout03_Bar05_LowColor", GaugeSettings.layout3Bar05LowColor);
            ed.putString("Layout03_Bar05_Color", GaugeSettings.layout3Bar05Color);

            ed.apply();
            GaugeSettings.layout3Bar05LowColor = TunerView2.prefs.getString("Layout03_Bar05_LowColor", "#FF0000");
            GaugeSettings.layout3Bar05Color = TunerView2.prefs.getString("Layout03_Bar05_Color", "#FF0000");

            SegmentUpdater x1 = new SegmentUpdater();
            x1.update();
            View newdecorView = activity.getWindow().getDecorView();
            newdecorView.setSystemUiVisibility(5894);

            dialog.cancel();
        });

        dialog.show();
        return true;
    }

    /**
     * Same flow as showGauge01Settings for the sixth progress bar, using the layout3Bar06 fields
     * and the "Layout03_Bar06" keys. loadSettings defaults this bar's name to "MAP".
     */
    private boolean showBar06Settings(final Activity activity, final Context context, View v) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);

        String S5 = GaugeSettings.layout3Bar06LowColor;
        String S6 = GaugeSettings.layout3Bar06Color;

        // Seeds the shared working colors for the sixth bar.
        TunerView2.lowColor = S5;
        TunerView2.highColor = S6;

        bindColorButtons(dialog, context);


        final TextView current = (TextView) dialog.findViewById(R.id.current);
        current.setText(GaugeSettings.layout3Bar06);


        final EditText lowlimit = (EditText) dialog.findViewById(R.id.lowlimit);
        lowlimit.setText(Float.toString(GaugeSettings.layout3Bar06LowLimit));

        final EditText highlimit = (EditText) dialog.findViewById(R.id.highlimit);
        highlimit.setText(Float.toString(GaugeSettings.layout3Bar06Limit));

        final Button pickParam = (Button) dialog.findViewById(R.id.selectparameter);
        pickParam.setOnClickListener(v2 -> {

            AlertDialog.Builder alertSP = new AlertDialog.Builder(activity);
            alertSP.setIcon(R.drawable.ic_launcher);
            alertSP.setTitle("Select Parameter:");
            final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;


            alertSP.setNegativeButton("cancel", (dialog1, which) -> dialog1.dismiss());

            alertSP.setAdapter(arrayAdapter, (dialog1, which) -> {
                String strName = arrayAdapter.getItem(which);

                SharedPreferences.Editor ed = TunerView2.prefs.edit();
                // Saves the sixth bar's new parameter name immediately.
                ed.putString("Layout03_Bar06", String.valueOf(strName));
                ed.putFloat("Layout03_Bar06_LowLimit",GaugeSettings.layout3Bar06LowLimit);
                ed.putFloat("Layout03_Bar06_Limit",GaugeSettings.layout3Bar06Limit);
                ed.putString("GaugePositions", (String.valueOf(GaugeSettings.gaugePosition01)) + "," + (String.valueOf(GaugeSettings.gaugePosition02)) + "," + (String.valueOf(GaugeSettings.gaugePosition03)) + "," + (String.valueOf(GaugeSettings.gaugePosition04)) + "," + (String.valueOf(GaugeSettings.gaugePosition05)) + "," + (String.valueOf(GaugeSettings.gaugePosition06)) + "," + (String.valueOf(GaugeSettings.gaugePosition07)) + "," + (String.valueOf(GaugeSettings.gaugePosition08)) + "," + (String.valueOf(GaugeSettings.gaugePosition09)) + "," + (String.valueOf(GaugeSettings.gaugePosition10)));

                ed.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");

                GaugeSettings.layout3Bar06  = TunerView2.prefs.getString("Layout03_Bar06", "RPM");
                current.setText(GaugeSettings.layout3Bar06);

                lowlimit.setText(Float.toString(GaugeSettings.layout3Bar06LowLimit));
                highlimit.setText(Float.toString(GaugeSettings.layout3Bar06Limit));

            });
            alertSP.show();
        });




        final Button okButton = (Button) dialog.findViewById(R.id.okbutton);
        // if button is clicked, close the custom dialog
        okButton.setOnClickListener (v22 -> {

            // An empty field becomes "0". Non-numeric text shows a message and nothing is saved.
            if (String.valueOf(lowlimit.getText()).equals("")) {
                lowlimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }

            if (String.valueOf(highlimit.getText()).equals("")) {
                highlimit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }


            float newLow;
            float newHigh;
            try {
                newLow = Float.parseFloat(String.valueOf(lowlimit.getText()));
                newHigh = Float.parseFloat(String.valueOf(highlimit.getText()));
            } catch (NumberFormatException e) {
                Toast.makeText(context, "Limit value is not a number", Toast.LENGTH_LONG).show();
                return;
            }
            // Stores the sixth bar's limits after both fields parsed.
            GaugeSettings.layout3Bar06LowLimit = newLow;
            GaugeSettings.layout3Bar06Limit = newHigh;

            GaugeSettings.layout3Bar06LowColor = TunerView2.lowColor;
            GaugeSettings.layout3Bar06Color = TunerView2.highColor;

            SharedPreferences.Editor ed = TunerView2.prefs.edit();
            ed.putFloat("Layout03_Bar06_LowLimit", GaugeSettings.layout3Bar06LowLimit);
            ed.putFloat("Layout03_Bar06_Limit", GaugeSettings.layout3Bar06Limit);
            ed.putString("Layout03_Bar06_LowColor", GaugeSettings.layout3Bar06LowColor);
            ed.putString("Layout03_Bar06_Color", GaugeSettings.layout3Bar06Color);

            ed.apply();
            GaugeSettings.layout3Bar06LowColor = TunerView2.prefs.getString("Layout03_Bar06_LowColor", "#FF0000");
            GaugeSettings.layout3Bar06Color = TunerView2.prefs.getString("Layout03_Bar06_Color", "#FF0000");

            SegmentUpdater x1 = new SegmentUpdater();
            x1.update();
            View newdecorView = activity.getWindow().getDecorView();
            newdecorView.setSystemUiVisibility(5894);

            dialog.cancel();
        });

        dialog.show();
        return true;
    }


    /**
     * Color picker for the layout-wide gauge color. It previews the choice at once on the sample
     * gauge and sample progress bar in the color dialog, but the value reaches GaugeSettings only
     * when showColorDialog's OK runs.
     */
    private void pickProgressColor(final TextView textview, final CircleGauge gauge, final ProgressBar progress, final Context appContext, View v) {
        // The OK callback reaches these views through the TunerView2 statics. They must therefore
        // be assigned before the picker is shown, and they hold the views for the most recent
        // picker.
        TunerView2.colorSwatch = textview;
        TunerView2.circleGauge = gauge;
        TunerView2.colorPreviewBar = progress;
        // Starts from TunerView2.gaugeColor, which showColorDialog seeds from GaugeSettings when
        // it opens.
        int initialColor = Color.parseColor(TunerView2.gaugeColor);


        AmbilWarnaDialog picker = new AmbilWarnaDialog(appContext, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int i) {
                // Keeps only the RGB part, as the other pickers do.
                TunerView2.gaugeColor = String.format("#%06X", (0xFFFFFF & i));
                TunerView2.circleGauge.setProgressColor(i);
                // MULTIPLY tints the progress drawable by multiplying each of its channels by the
                // chosen color. White parts take the chosen color exactly, and darker parts turn
                // darker still.
                TunerView2.colorPreviewBar.getProgressDrawable().setColorFilter(i, PorterDuff.Mode.MULTIPLY);
                // invalidate schedules a redraw, so the preview changes without waiting for
                // another update.
                TunerView2.circleGauge.invalidate();
                TunerView2.colorPreviewBar.invalidate();
                TunerView2.colorSwatch.setBackgroundColor(i);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }

        });
        picker.show();

    }

    /**
     * Color picker for the layout-wide text color. On OK it recolors the sample gauge's text and
     * both sample labels, so the preview matches how the dashboard labels will look after saving.
     */
    private void pickTextColor(final TextView textview, final TextView textviewnum, final TextView descview, final CircleGauge gauge, final Context appContext, View v) {
        TunerView2.colorSwatch = textview;
        TunerView2.colorPreviewText = textviewnum;
        TunerView2.colorPreviewDesc = descview;
        TunerView2.circleGauge = gauge;

        // Starts from the text color that showColorDialog seeded.
        int initialColor = Color.parseColor(TunerView2.textColor);


        AmbilWarnaDialog picker = new AmbilWarnaDialog(appContext, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int i) {
                TunerView2.textColor = String.format("#%06X", (0xFFFFFF & i));
                // The gauge text, the value label and the description label all receive the same
                // color, as they do on the dashboard in initViews.
                TunerView2.circleGauge.setTextColor(i);
                TunerView2.colorPreviewText.setTextColor(i);
                TunerView2.colorPreviewDesc.setTextColor(i);
                TunerView2.circleGauge.invalidate();
                TunerView2.colorSwatch.setBackgroundColor(i);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }

        });
        picker.show();

    }

    /**
     * Color picker for the layout-wide scale color. The progress bar is stored in
     * TunerView2.colorPreviewBar, but the OK callback recolors only the sample gauge and the
     * swatch.
     */
    private void pickScaleColor(final TextView textview, final CircleGauge gauge, final ProgressBar progress, final Context appContext, View v) {
        TunerView2.colorSwatch = textview;
        TunerView2.circleGauge = gauge;
        TunerView2.colorPreviewBar = progress;
        int initialColor = Color.parseColor(TunerView2.scaleColor);


        AmbilWarnaDialog picker = new AmbilWarnaDialog(appContext, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int i) {
                // Saved form is "#RRGGBB". For example, 0xFF808080 becomes "#808080".
                TunerView2.scaleColor = String.format("#%06X", (0xFFFFFF & i));
                TunerView2.circleGauge.setScaleColor(i);
                TunerView2.circleGauge.invalidate();
                TunerView2.colorSwatch.setBackgroundColor(i);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }

        });
        picker.show();

    }

    /**
     * Color picker for the layout-wide gauge background color. On OK it updates the working value,
     * the sample gauge and the swatch.
     */
    private void pickBackgroundColor(final TextView textview, final CircleGauge gauge, final ProgressBar progress, final Context appContext, View v) {
        TunerView2.colorSwatch = textview;
        TunerView2.circleGauge = gauge;
        TunerView2.colorPreviewBar = progress;
        int initialColor = Color.parseColor(TunerView2.backgroundColor);


        AmbilWarnaDialog picker = new AmbilWarnaDialog(appContext, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int i) {
                TunerView2.backgroundColor = String.format("#%06X", (0xFFFFFF & i));
                // The background color is applied to the gauge through setGBackgroundColor.
                TunerView2.circleGauge.setGBackgroundColor(i);
                TunerView2.circleGauge.invalidate();
                TunerView2.colorSwatch.setBackgroundColor(i);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }

        });
        picker.show();

    }

    /**
     * Paints an item dialog's low and high swatches from the working colors and connects their
     * buttons to the two pickers. Every item dialog calls it once after seeding
     * TunerView2.lowColor and highColor.
     */
    void bindColorButtons(Dialog dialog, final Context appContext) {
        final TextView lowcolor = (TextView) dialog.findViewById(R.id.lowcolor);
        // Color.parseColor requires both working colors to be valid color strings at this point.
        lowcolor.setBackgroundColor(Color.parseColor(TunerView2.lowColor));

        final TextView highcolor = (TextView) dialog.findViewById(R.id.highcolor);
        highcolor.setBackgroundColor(Color.parseColor(TunerView2.highColor));

        final Button blowColor = (Button) dialog.findViewById(R.id.blowcolor);
        // Each button passes its own swatch, so the picker's OK repaints the matching one.
        blowColor.setOnClickListener(view -> {
            pickLowColor(lowcolor, appContext, view);
        });

        final Button bhighColor = (Button) dialog.findViewById(R.id.bhighcolor);
        bhighColor.setOnClickListener(view -> {
            pickHighColor(highcolor, appContext, view);
        });
    }

    /**
     * Must run after the activity has set a content view containing these ids, since findViewById
     * returns null for an id not in the view tree. It also has to run before the long-press
     * dialogs or showColorDialog's OK handler touch the static fields.
     */
    public void initViews(final Context context, final Activity activity) {

        // One typeface is loaded from the app's assets and shared by all twelve labels.
        Typeface Font2 = Typeface.createFromAsset(context.getAssets(), "Lato-BlackItalic.ttf");

        // Kept in static fields so that showColorDialog's OK handler can recolor the same views
        // later.
        bar01Text = (TextView) activity.findViewById(R.id.Bar01Text);
        bar02Text = (TextView) activity.findViewById(R.id.Bar02Text);
        bar03Text = (TextView) activity.findViewById(R.id.Bar03Text);
        bar04Text = (TextView) activity.findViewById(R.id.Bar04Text);
        bar05Text = (TextView) activity.findViewById(R.id.Bar05Text);
        bar06Text = (TextView) activity.findViewById(R.id.Bar06Text);

        bar01DescText = (TextView) activity.findViewById(R.id.Bar01TextDesc);
        bar02DescText = (TextView) activity.findViewById(R.id.Bar02TextDesc);
        bar03DescText = (TextView) activity.findViewById(R.id.Bar03TextDesc);
        bar04DescText = (TextView) activity.findViewById(R.id.Bar04TextDesc);
        bar05DescText = (TextView) activity.findViewById(R.id.Bar05TextDesc);
        bar06DescText = (TextView) activity.findViewById(R.id.Bar06TextDesc);

        bar01Text.setTypeface(Font2);
        bar02Text.setTypeface(Font2);
        bar03Text.setTypeface(Font2);
        bar04Text.setTypeface(Font2);
        bar05Text.setTypeface(Font2);
        bar06Text.setTypeface(Font2);

        bar01DescText.setTypeface(Font2);
        bar02DescText.setTypeface(Font2);
        bar03DescText.setTypeface(Font2);
        bar04DescText.setTypeface(Font2);
        bar05DescText.setTypeface(Font2);
        bar06DescText.setTypeface(Font2);



        progressBar01 = (ProgressBar) activity.findViewById(R.id.ProgressBar01);
        progressBar02 =  (ProgressBar) activity.findViewById(R.id.ProgressBar02);
        progressBar03 =  (ProgressBar) activity.findViewById(R.id.ProgressBar03);
        progressBar04 =  (ProgressBar) activity.findViewById(R.id.ProgressBar04);
        progressBar05 =  (ProgressBar) activity.findViewById(R.id.ProgressBar05);
        progressBar06 =  (ProgressBar) activity.findViewById(R.id.ProgressBar06);

        gauge01Bar = (CircleGauge) activity.findViewById(R.id.Gauge01Bar);
        gauge02Bar = (CircleGauge) activity.findViewById(R.id.Gauge02Bar);
        gauge03Bar = (CircleGauge) activity.findViewById(R.id.Gauge03Bar);

        // The gauges take all four layout-wide colors, while the bar labels further down take only
        // the text color. The same colors are reapplied in showColorDialog's OK handler, so keep
        // the two lists in step.
        gauge01Bar.setProgressColor(Color.parseColor(GaugeSettings.layout3GaugeColor));

        gauge02Bar.setProgressColor(Color.parseColor(GaugeSettings.layout3GaugeColor));

        gauge03Bar.setProgressColor(Color.parseColor(GaugeSettings.layout3GaugeColor));

        gauge01Bar.setScaleColor(Color.parseColor(GaugeSettings.layout3ScaleColor));

        gauge02Bar.setScaleColor(Color.parseColor(GaugeSettings.layout3ScaleColor));

        gauge03Bar.setScaleColor(Color.parseColor(GaugeSettings.layout3ScaleColor));

        gauge01Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout3BackgroundColor));

        gauge02Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout3BackgroundColor));

        gauge03Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout3BackgroundColor));

        gauge01Bar.setTextColor(Color.parseColor(GaugeSettings.layout3TextColor));

        gauge02Bar.setTextColor(Color.parseColor(GaugeSettings.layout3TextColor));

        gauge03Bar.setTextColor(Color.parseColor(GaugeSettings.layout3TextColor));

        // Value and description labels share the single layout-wide text color.
        bar01Text.setTextColor(Color.parseColor(GaugeSettings.layout3TextColor));
        bar02Text.setTextColor(Color.parseColor(GaugeSettings.layout3TextColor));
        bar03Text.setTextColor(Color.parseColor(GaugeSettings.layout3TextColor));
        bar04Text.setTextColor(Color.parseColor(GaugeSettings.layout3TextColor));
        bar05Text.setTextColor(Color.parseColor(GaugeSettings.layout3TextColor));
        bar06Text.setTextColor(Color.parseColor(GaugeSettings.layout3TextColor));

        bar01DescText.setTextColor(Color.parseColor(GaugeSettings.layout3TextColor));
        bar02DescText.setTextColor(Color.parseColor(GaugeSettings.layout3TextColor));
        bar03DescText.setTextColor(Color.parseColor(GaugeSettings.layout3TextColor));
        bar04DescText.setTextColor(Color.parseColor(GaugeSettings.layout3TextColor));
        bar05DescText.setTextColor(Color.parseColor(GaugeSettings.layout3TextColor));
        bar06DescText.setTextColor(Color.parseColor(GaugeSettings.layout3TextColor));

        // Requests a redraw so the colors just set appear at once.
        gauge01Bar.invalidate();
        gauge02Bar.invalidate();
        gauge03Bar.invalidate();
        bar01Text.invalidate();
        bar02Text.invalidate();
        bar03Text.invalidate();
        bar04Text.invalidate();
        bar05Text.invalidate();
        bar06Text.invalidate();
        bar01DescText.invalidate();
        bar02DescText.invalidate();
        bar03DescText.invalidate();
        bar04DescText.invalidate();
        bar05DescText.invalidate();
        bar06DescText.invalidate();


        // A tap opens the navigation drawer from the start edge. A long press opens this bar's
        // dialog, and its true result keeps the tap from also being delivered.
        progressBar01.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        progressBar01.setOnLongClickListener(v -> showBar01Settings(activity,context,v));

        progressBar02.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        progressBar02.setOnLongClickListener(v -> showBar02Settings(activity,context,v));

        progressBar03.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        progressBar03.setOnLongClickListener(v -> showBar03Settings(activity,context,v));

        progressBar04.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        progressBar04.setOnLongClickListener(v -> showBar04Settings(activity,context,v));

        progressBar05.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        progressBar05.setOnLongClickListener(v -> showBar05Settings(activity,context,v));

        progressBar06.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        progressBar06.setOnLongClickListener(v -> showBar06Settings(activity,context,v));

        // Gauges get the same tap and long-press pairing as the bars, each long press opening that
        // gauge's own dialog.
        gauge01Bar.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gauge01Bar.setOnLongClickListener(v -> showGauge01Settings(activity,context,v));

        gauge02Bar.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gauge02Bar.setOnLongClickListener(v -> showGauge02Settings(activity,context,v));

        gauge03Bar.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gauge03Bar.setOnLongClickListener(v -> showGauge03Settings(activity,context,v));


    }

    /**
     * Fills every Layout03 field of GaugeSettings from preferences and touches no views, so it can
     * run before initViews. Each key falls back to a default when it was never written.
     */
    public void loadSettings(SharedPreferences prefs) {

        // Default names differ per item. The item dialogs' read-back after a pick instead names
        // "RPM" as its fallback.
        GaugeSettings.layout3Gauge01  = prefs.getString("Layout03_Gauge01", "RPM");
        GaugeSettings.layout3Gauge02  = prefs.getString("Layout03_Gauge02", "SPEED");
        GaugeSettings.layout3Gauge03  = prefs.getString("Layout03_Gauge03", "MAP");

        // Unsaved colors default to "#FF0000", a string Color.parseColor accepts.
        GaugeSettings.layout3Gauge01LowColor = prefs.getString("Layout03_Gauge01_LowColor", "#FF0000");
        GaugeSettings.layout3Gauge02LowColor = prefs.getString("Layout03_Gauge02_LowColor", "#FF0000");
        GaugeSettings.layout3Gauge03LowColor = prefs.getString("Layout03_Gauge03_LowColor", "#FF0000");
        GaugeSettings.layout3Gauge01Color = prefs.getString("Layout03_Gauge01_Color", "#FF0000");
        GaugeSettings.layout3Gauge02Color = prefs.getString("Layout03_Gauge02_Color", "#FF0000");
        GaugeSettings.layout3Gauge03Color = prefs.getString("Layout03_Gauge03_Color", "#FF0000");

        // An unconfigured item reads -10000.0 and 10000.0, which its dialog shows as "-10000.0"
        // and "10000.0". getFloat throws ClassCastException if a key holds another type, and every
        // write in this class uses putFloat.
        GaugeSettings.layout3Gauge01LowLimit = prefs.getFloat("Layout03_Gauge01_LowLimit", -10000);
        GaugeSettings.layout3Gauge02LowLimit = prefs.getFloat("Layout03_Gauge02_LowLimit", -10000);
        GaugeSettings.layout3Gauge03LowLimit = prefs.getFloat("Layout03_Gauge03_LowLimit", -10000);
        GaugeSettings.layout3Gauge01Limit = prefs.getFloat("Layout03_Gauge01_Limit", 10000);
        GaugeSettings.layout3Gauge02Limit = prefs.getFloat("Layout03_Gauge02_Limit", 10000);
        GaugeSettings.layout3Gauge03Limit = prefs.getFloat("Layout03_Gauge03_Limit", 10000);

        // Default parameter names for the six bars.
        GaugeSettings.layout3Bar01  = prefs.getString("Layout03_Bar01", "Engine Coolant Temperature");
        GaugeSettings.layout3Bar02  = prefs.getString("Layout03_Bar02", "Intake Air Temperature");
        GaugeSettings.layout3Bar03  = prefs.getString("Layout03_Bar03", "Ignition");
        GaugeSettings.layout3Bar04  = prefs.getString("Layout03_Bar04", "Throttle Position");
        GaugeSettings.layout3Bar05  = prefs.getString("Layout03_Bar05", "RPM");
        GaugeSettings.layout3Bar06  = prefs.getString("Layout03_Bar06", "MAP");

        // Bars use the same "#FF0000" color fallbacks as the gauges.
        GaugeSettings.layout3Bar01LowColor = prefs.getString("Layout03_Bar01_LowColor", "#FF0000");
        GaugeSettings.layout3Bar02LowColor = prefs.getString("Layout03_Bar02_LowColor", "#FF0000");
        GaugeSettings.layout3Bar03LowColor = prefs.getString("Layout03_Bar03_LowColor", "#FF0000");
        GaugeSettings.layout3Bar04LowColor = prefs.getString("Layout03_Bar04_LowColor", "#FF0000");
        GaugeSettings.layout3Bar05LowColor = prefs.getString("Layout03_Bar05_LowColor", "#FF0000");
        GaugeSettings.layout3Bar06LowColor = prefs.getString("Layout03_Bar06_LowColor", "#FF0000");
        GaugeSettings.layout3Bar01Color = prefs.getString("Layout03_Bar01_Color", "#FF0000");
        GaugeSettings.layout3Bar02Color = prefs.getString("Layout03_Bar02_Color", "#FF0000");
        GaugeSettings.layout3Bar03Color = prefs.getString("Layout03_Bar03_Color", "#FF0000");
        GaugeSettings.layout3Bar04Color = prefs.getString("Layout03_Bar04_Color", "#FF0000");
        GaugeSettings.layout3Bar05Color = prefs.getString("Layout03_Bar05_Color", "#FF0000");
        GaugeSettings.layout3Bar06Color = prefs.getString("Layout03_Bar06_Color", "#FF0000");

        // Bars use the same -10000 and 10000 fallback limits as the gauges.
        GaugeSettings.layout3Bar01LowLimit = prefs.getFloat("Layout03_Bar01_LowLimit", -10000);
        GaugeSettings.layout3Bar02LowLimit = prefs.getFloat("Layout03_Bar02_LowLimit", -10000);
        GaugeSettings.layout3Bar03LowLimit = prefs.getFloat("Layout03_Bar03_LowLimit", -10000);
        GaugeSettings.layout3Bar04LowLimit = prefs.getFloat("Layout03_Bar04_LowLimit", -10000);
        GaugeSettings.layout3Bar05LowLimit = prefs.getFloat("Layout03_Bar05_LowLimit", -10000);
        GaugeSettings.layout3Bar06LowLimit = prefs.getFloat("Layout03_Bar06_LowLimit", -10000);
        GaugeSettings.layout3Bar01Limit = prefs.getFloat("Layout03_Bar01_Limit", 10000);
        GaugeSettings.layout3Bar02Limit = prefs.getFloat("Layout03_Bar02_Limit", 10000);
        GaugeSettings.layout3Bar03Limit = prefs.getFloat("Layout03_Bar03_Limit", 10000);
        GaugeSettings.layout3Bar04Limit = prefs.getFloat("Layout03_Bar04_Limit", 10000);
        GaugeSettings.layout3Bar05Limit = prefs.getFloat("Layout03_Bar05_Limit", 10000);
        GaugeSettings.layout3Bar06Limit = prefs.getFloat("Layout03_Bar06_Limit", 10000);

    }

    /**
     * Opens the dialog for the four layout-wide colors. It previews choices on a sample gauge, bar
     * and labels inside the dialog, and only OK saves them and applies them to the dashboard views
     * set up by initViews.
     */
    public void showColorDialog(final Activity activity, final Context appContext) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_3_colors);
        dialog.setTitle("Set Colors");
        dialog.setCancelable(true);

        // Seeds the four working colors from GaugeSettings. The pickers start from these values
        // and the OK handler saves them, so they must be set before any picker opens.
        String S1 = GaugeSettings.layout3GaugeColor;
        String S2 = GaugeSettings.layout3TextColor;
        String S3 = GaugeSettings.layout3ScaleColor;
        String S4 = GaugeSettings.layout3BackgroundColor;

        TunerView2.gaugeColor = S1;
        TunerView2.textColor = S2;
        TunerView2.scaleColor = S3;
        TunerView2.backgroundColor = S4;

        // This sample gauge belongs to the dialog's own layout. Recoloring it never touches the
        // dashboard gauges.
        final CircleGauge gauge = (CircleGauge) dialog.findViewById(R.id.TempGauge);

        gauge.setProgressColor(Color.parseColor(GaugeSettings.layout3GaugeColor));

        gauge.setTextColor(Color.parseColor(GaugeSettings.layout3TextColor));

        gauge.setScaleColor(Color.parseColor(GaugeSettings.layout3ScaleColor));

        gauge.setGBackgroundColor(Color.parseColor(GaugeSettings.layout3BackgroundColor));


        final ProgressBar progress = (ProgressBar) dialog.findViewById(R.id.ProgressBarTemp);
        // The sample bar is tinted with the same MULTIPLY filter that pickProgressColor uses.
        progress.getProgressDrawable().setColorFilter(Color.parseColor(GaugeSettings.layout3GaugeColor), PorterDuff.Mode.MULTIPLY);

        final TextView text = (TextView) dialog.findViewById(R.id.TempText);
        text.setTextColor(Color.parseColor(GaugeSettings.layout3TextColor));

        final TextView text2 = (TextView) dialog.findViewById(R.id.TempTextDesc);
        text2.setTextColor(Color.parseColor(GaugeSettings.layout3TextColor));

        // Each swatch shows its working color and is repainted by the matching picker's OK.
        final TextView gc = (TextView) dialog.findViewById(R.id.gcolor);
        gc.setBackgroundColor(Color.parseColor(TunerView2.gaugeColor));

        final TextView tc = (TextView) dialog.findViewById(R.id.tcolor);
        tc.setBackgroundColor(Color.parseColor(TunerView2.textColor));

        final TextView sc = (TextView) dialog.findViewById(R.id.scolor);
        sc.setBackgroundColor(Color.parseColor(TunerView2.scaleColor));

        final TextView bc = (TextView) dialog.findViewById(R.id.bcolor);
        bc.setBackgroundColor(Color.parseColor(TunerView2.backgroundColor));

        final Button btnGauge = (Button) dialog.findViewById(R.id.gaugecolor);
        // The gauge color button goes through PanelClickListener, built with this instance and the
        // same swatch, sample gauge, sample bar and context that pickGaugeColor takes.
        btnGauge.setOnClickListener(new PanelClickListener(this,gc,gauge,progress,appContext));

        final Button btnText = (Button) dialog.findViewById(R.id.textcolor);
        // Each picker gets the swatch and preview views it recolors on OK.
        btnText.setOnClickListener(view -> {
            pickTextColor(tc, text, text2, gauge, appContext, view);
        });

        final Button btnScale = (Button) dialog.findViewById(R.id.scalecolor);
        btnScale.setOnClickListener(view -> {
            pickScaleColor(sc, gauge, progress, appContext, view);
        });

        final Button btnBackground = (Button) dialog.findViewById(R.id.backgroundcolor);
        btnBackground.setOnClickListener(view -> {
            pickBackgroundColor(bc, gauge, progress, appContext, view);
        });

        final Button okButton = (Button) dialog.findViewById(R.id.okbutton);
        // if button is clicked, close the custom dialog
        okButton.setOnClickListener(view -> {

            // Commits the working colors. Closing the dialog any other way skips this, leaving
            // GaugeSettings unchanged while TunerView2 keeps the picks.
            GaugeSettings.layout3GaugeColor = TunerView2.gaugeColor;
            GaugeSettings.layout3TextColor = TunerView2.textColor;
            GaugeSettings.layout3ScaleColor = TunerView2.scaleColor;
            GaugeSettings.layout3BackgroundColor = TunerView2.backgroundColor;

            SharedPreferences.Editor ed = TunerView2.prefs.edit();

            // Four string keys, each read back right after apply.
            ed.putString("Layout03_GaugeColor", GaugeSettings.layout3GaugeColor);
            ed.putString("Layout03_TextColor", GaugeSettings.layout3TextColor);
            ed.putString("Layout03_ScaleColor", GaugeSettings.layout3ScaleColor);
            ed.putString("Layout03_BackgroundColor", GaugeSettings.layout3BackgroundColor);
            ed.apply();
            // Read-back after apply returns the values just put, so the "#FF0000" fallback is not
            // reached here.
            GaugeSettings.layout3GaugeColor = TunerView2.prefs.getString("Layout03_GaugeColor", "#FF0000");
            GaugeSettings.layout3TextColor = TunerView2.prefs.getString("Layout03_TextColor", "#FF0000");
            GaugeSettings.layout3ScaleColor = TunerView2.prefs.getString("Layout03_ScaleColor", "#FF0000");
            GaugeSettings.layout3BackgroundColor = TunerView2.prefs.getString("Layout03_BackgroundColor", "#FF0000");

            // Pushes the saved colors onto the dashboard's three gauges and twelve labels. These
            // static fields are null unless initViews has run.
            gauge01Bar.setProgressColor(Color.parseColor(GaugeSettings.layout3GaugeColor));

            gauge02Bar.setProgressColor(Color.parseColor(GaugeSettings.layout3GaugeColor));

            gauge03Bar.setProgressColor(Color.parseColor(GaugeSettings.layout3GaugeColor));

            gauge01Bar.setScaleColor(Color.parseColor(GaugeSettings.layout3ScaleColor));

            gauge02Bar.setScaleColor(Color.parseColor(GaugeSettings.layout3ScaleColor));

            gauge03Bar.setScaleColor(Color.parseColor(GaugeSettings.layout3ScaleColor));

            gauge01Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout3BackgroundColor));

            gauge02Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout3BackgroundColor));

            gauge03Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout3BackgroundColor));

            gauge01Bar.setTextColor(Color.parseColor(GaugeSettings.layout3TextColor));

            gauge02Bar.setTextColor(Color.parseColor(GaugeSettings.layout3TextColor));

            gauge03Bar.setTextColor(Color.parseColor(GaugeSettings.layout3TextColor));

            // Bar value labels take the new text color.
            bar01Text.setTextColor(Color.parseColor(GaugeSettings.layout3TextColor));
            bar02Text.setTextColor(Color.parseColor(GaugeSettings.layout3TextColor));
            bar03Text.setTextColor(Color.parseColor(GaugeSettings.layout3TextColor));
            bar04Text.setTextColor(Color.parseColor(GaugeSettings.layout3TextColor));
            bar05Text.setTextColor(Color.parseColor(GaugeSettings.layout3TextColor));
            bar06Text.setTextColor(Color.parseColor(GaugeSettings.layout3TextColor));

            // Bar description labels take the same text color.
            bar01DescText.setTextColor(Color.parseColor(GaugeSettings.layout3TextColor));
            bar02DescText.setTextColor(Color.parseColor(GaugeSettings.layout3TextColor));
            bar03DescText.setTextColor(Color.parseColor(GaugeSettings.layout3TextColor));
            bar04DescText.setTextColor(Color.parseColor(GaugeSettings.layout3TextColor));
            bar05DescText.setTextColor(Color.parseColor(GaugeSettings.layout3TextColor));
            bar06DescText.setTextColor(Color.parseColor(GaugeSettings.layout3TextColor));

            // Redraws every recolored dashboard view at once.
            gauge01Bar.invalidate();
            gauge02Bar.invalidate();
            gauge03Bar.invalidate();
            bar01Text.invalidate();
            bar02Text.invalidate();
            bar03Text.invalidate();
            bar04Text.invalidate();
            bar05Text.invalidate();
            bar06Text.invalidate();

            bar01DescText.invalidate();
            bar02DescText.invalidate();
            bar03DescText.invalidate();
            bar04DescText.invalidate();
            bar05DescText.invalidate();
            bar06DescText.invalidate();

            // update() runs after the new colors are in GaugeSettings and on the views.
            SegmentUpdater x1 = new SegmentUpdater();
            x1.update();
            View newdecorView = activity.getWindow().getDecorView();
            newdecorView.setSystemUiVisibility(5894);

            // Closes the dialog once the colors are saved and applied.
            dialog.cancel();
        });

        dialog.show();


    }

    /**
     * Public entry point that forwards its arguments unchanged to the private pickProgressColor,
     * so code outside this class can start the gauge color picker.
     */
    public void pickGaugeColor(final TextView textview, final CircleGauge gauge, final ProgressBar progress, final Context appContext, View v) {
        pickProgressColor(textview, gauge, progress, appContext, v);
    }


}
