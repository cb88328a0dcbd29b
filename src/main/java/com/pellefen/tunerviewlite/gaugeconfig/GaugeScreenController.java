/*
 * Lets the user configure four text gauges and one bar gauge, and saves each gauge's parameter,
 * low and high limits and two colours, plus one shared text colour. The values live in the static
 * fields of GaugeSettings and in TunerView2.prefs. initViews binds the views and adds listeners: a
 * short click opens the navigation drawer, and a long click on a group opens one of four per-gauge
 * settings dialogs. Each dialog copies its gauge's stored colours into the shared
 * TunerView2.pendingLowColor and pendingHighColor, the colour pickers edit those pending values,
 * and the OK handler copies them back. Saving writes the preferences with apply(), reads them back
 * into GaugeSettings, refreshes a new FourTextScreen and resets the window's system UI flags.
 * loadSettings fills the same GaugeSettings fields from preferences, using fixed defaults.
 */
package com.pellefen.tunerviewlite.gaugeconfig;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.R;
import com.pellefen.tunerviewlite.TunerView2;
import com.pellefen.tunerviewlite.dashboard.FourTextScreen;
import com.pellefen.tunerviewlite.layouts.gauges.RD2Gauge;
import com.pellefen.tunerviewlite.layouts.gauges.TunerViewTextView;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Apart from view references the class holds no settings of its own. Every value it edits sits in
 * static fields of GaugeSettings and TunerView2, so all instances read and overwrite the same
 * state.
 */
public class GaugeScreenController {

    /**
     * These view fields are static, so every instance and any other class share them, and each
     * call to initViews overwrites them. The bar gauge gets only a click listener; the four text
     * gauges get no listener here.
     */
    public static RD2Gauge gauge01Bar;
    public static TunerViewTextView gauge02;
    public static TunerViewTextView gauge03;
    public static TunerViewTextView gauge04;
    public static TunerViewTextView gauge05;
    /**
     * These containers carry the click and long-click listeners. They are assigned only in
     * initViews and stay null until it has run.
     */
    private LinearLayout gauge02Group;
    private LinearLayout gauge03Group;
    private LinearLayout gauge04Group;
    private LinearLayout gauge05Group;

    /**
     * Builds the settings dialog for the layout04Gauge04 values: parameter, low and high limits,
     * and low and high colours. initViews opens it from a long click on Gauge05Group. The pending
     * colours are set before bindColorButtons because it paints both swatches from them. If the
     * dialog is closed without OK, the pending values may have changed but the layout04Gauge04
     * fields have not.
     */
    private boolean showGauge04Settings(final Activity mActivity,final Context myContext, View v) {
        final Dialog d = new Dialog(mActivity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.setalarmdialog);
        d.setTitle("Set Gauge");
        d.setCancelable(true);
        TunerView2.pendingLowColor= GaugeSettings.layout04Gauge04LowColor;
        TunerView2.pendingHighColor=GaugeSettings.layout04Gauge04Color;

        bindColorButtons(d, myContext);

        final TextView currentText = (TextView) d.findViewById(R.id.current);
        currentText.setText(GaugeSettings.layout04Gauge04Parameter);

        final EditText limit_lowlevel = (EditText) d.findViewById(R.id.lowlimit);
        // Float.toString shows the stored limit, so the loadSettings default of -10000 appears as
        // "-10000.0".
        limit_lowlevel.setText(Float.toString(GaugeSettings.layout04Gauge04LowLimit));

        final EditText limit_highlevel = (EditText) d.findViewById(R.id.highlimit);
        limit_highlevel.setText(Float.toString(GaugeSettings.layout04Gauge04Limit));


        Button sParameterButton = (Button) d.findViewById(R.id.selectparameter);
        // Opens a parameter list on top of the settings dialog. Its cancel button closes only the
        // list.
        sParameterButton.setOnClickListener(v1 -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle("Select Parameter:");
            // All four dialogs share this adapter from GaugeSettings. Each chosen item is cast to
            // String, so the adapter must hold strings.
            final ArrayAdapter adapter = GaugeSettings.parameterAdapter;
            builder.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());

            builder.setAdapter(adapter, (dialog, item) -> {
                // Choosing an item saves the parameter under Layout04_Gauge04 at once, whether or
                // not OK is pressed later. The OK handler never writes this key.
                String PRM  = (String) adapter.getItem(item);

                //Save it to SharedPreferences
                SharedPreferences.Editor appSettingsEdit = TunerView2.prefs.edit();
                appSettingsEdit.putString("Layout04_Gauge04", String.valueOf(PRM));
                // The limits written here come from GaugeSettings, not from the text fields, so
                // unconfirmed edits in the fields are not saved by this step.
                appSettingsEdit.putFloat("Layout04_Gauge04_LowLimit", GaugeSettings.layout04Gauge04LowLimit);
                appSettingsEdit.putFloat("Layout04_Gauge04_Limit", GaugeSettings.layout04Gauge04Limit);

                // Rebuilds GaugePositions from the ten gaugePosition fields, in order and
                // comma-separated. For example, positions 0 through 9 give "0,1,2,3,4,5,6,7,8,9".
                appSettingsEdit.putString("GaugePositions",
                        String.valueOf(GaugeSettings.gaugePosition0) + "," +
                                String.valueOf(GaugeSettings.gaugePosition1) + "," +
                                String.valueOf(GaugeSettings.gaugePosition2) + "," +
                                String.valueOf(GaugeSettings.gaugePosition3) + "," +
                                String.valueOf(GaugeSettings.gaugePosition4) + "," +
                                String.valueOf(GaugeSettings.gaugePosition5) + "," +
                                String.valueOf(GaugeSettings.gaugePosition6) + "," +
                                String.valueOf(GaugeSettings.gaugePosition7) + "," +
                                String.valueOf(GaugeSettings.gaugePosition8) + "," +
                                String.valueOf(GaugeSettings.gaugePosition9));

                appSettingsEdit.apply();
                // apply() updates the in-memory preferences before it returns, so this read
                // returns the string just put. The default is used only when the key is absent.
                GaugeSettings.gaugePositions= TunerView2.prefs.getString("GaugePositions","0,1,2,3,4,5,6,7,7,7");

                GaugeSettings.layout04Gauge04Parameter=TunerView2.prefs.getString("Layout04_Gauge04","RPM");
                currentText.setText(GaugeSettings.layout04Gauge04Parameter);
                // Refilling the fields from GaugeSettings replaces any text typed into them before
                // the parameter was chosen.
                limit_lowlevel.setText(Float.toString(GaugeSettings.layout04Gauge04LowLimit));
                limit_highlevel.setText(Float.toString(GaugeSettings.layout04Gauge04Limit));
            });
            // Choosing an item closes the list and leaves the settings dialog open, showing the
            // new parameter.
            builder.show();
        });

        Button okButton = (Button) d.findViewById(R.id.okbutton);

        okButton.setOnClickListener(v12 -> {

            // Only an empty field is replaced with "0". Any other text that is not a number is
            // reported and the dialog stays open.
            if(String.valueOf(limit_lowlevel.getText()).equals("")){
                // The field becomes "0" before parsing, so the parse below reads 0.0 for it.
                limit_lowlevel.setText("0");
                Toast.makeText(myContext,"Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }

            if(String.valueOf(limit_highlevel.getText()).equals("")){
                limit_highlevel.setText("0");
                Toast.makeText(myContext,"Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }

            // Both fields are parsed into locals before either is stored, so a failure in the high
            // field leaves both GaugeSettings limits unchanged. parseFloat trims surrounding
            // spaces and accepts forms such as " 12.5 " or "1e3", which gives 1000.0. A field
            // holding only spaces is not empty, so it fails here.
            float lowLimit;
            float limit;
            try {
                lowLimit = Float.parseFloat(String.valueOf(limit_lowlevel.getText()));
                limit = Float.parseFloat(String.valueOf(limit_highlevel.getText()));
            } catch (NumberFormatException e) {
                Toast.makeText(myContext,"Limit values must be numbers.", Toast.LENGTH_LONG).show();
                return;
            }
            // Any two numbers are accepted in either order; for example, low 50 and high 20 are
            // saved as entered.
            GaugeSettings.layout04Gauge04LowLimit = lowLimit;
            GaugeSettings.layout04Gauge04Limit = limit;

            // The colours chosen in the pickers become this gauge's colours only at this point. If
            // no picker was opened, these are the values set when the dialog opened, so the
            // colours are rewritten unchanged.
            GaugeSettings.layout04Gauge04LowColor= TunerView2.pendingLowColor;
            GaugeSettings.layout04Gauge04Color=TunerView2.pendingHighColor;

            //Set up SharedPreferences
            SharedPreferences.Editor appSettingsEdit = TunerView2.prefs.edit();
            appSettingsEdit.putFloat("Layout04_Gauge04_LowLimit",GaugeSettings.layout04Gauge04LowLimit);
            appSettingsEdit.putFloat("Layout04_Gauge04_Limit",GaugeSettings.layout04Gauge04Limit);

            appSettingsEdit.putString("Layout04_Gauge04_LowColor", GaugeSettings.layout04Gauge04LowColor);
            appSettingsEdit.putString("Layout04_Gauge04_Color", GaugeSettings.layout04Gauge04Color);

            appSettingsEdit.apply();
            // These reads run right after apply() and return the strings just put. "#FF0000"
            // applies only if a key is missing.
            GaugeSettings.layout04Gauge04LowColor=TunerView2.prefs.getString("Layout04_Gauge04_LowColor", "#FF0000");
            GaugeSettings.layout04Gauge04Color =TunerView2.prefs.getString("Layout04_Gauge04_Color", "#FF0000");

            // Runs only after both GaugeSettings and the preferences hold the new limits and
            // colours.
            new FourTextScreen().refresh();
            // immersive sticky: hide status and navigation bars
            mActivity.getWindow().getDecorView().setSystemUiVisibility(5894);

            // No cancel listener is set on this dialog, so cancel() has the same effect as
            // dismissing it.
            d.cancel();

        });
        // show() returns at once. The fields and pending colours are read later, when the buttons
        // are pressed.
        d.show();
        // The return value is discarded by the long-click lambdas, which return true themselves.
        return true;
    }

    /**
     * Same dialog flow as showGauge04Settings, bound to the layout04Gauge01 fields and the
     * Layout04_Gauge01 keys. initViews opens it from a long click on Gauge02Group.
     */
    private boolean showGauge01Settings(final Activity mActivity,final Context myContext, View v) {
        final Dialog d = new Dialog(mActivity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.setalarmdialog);
        d.setTitle("Set Gauge");
        d.setCancelable(true);

        // All four dialogs and the pickers share these pending colours, and they still hold
        // whatever was last set. Setting them here makes the swatches start from this gauge's
        // stored colours.
        TunerView2.pendingLowColor=GaugeSettings.layout04Gauge01LowColor;
        TunerView2.pendingHighColor=GaugeSettings.layout04Gauge01Color;

        bindColorButtons(d,myContext);

        final TextView currentText = (TextView) d.findViewById(R.id.current);
        currentText.setText(GaugeSettings.layout04Gauge01Parameter);

        final EditText limit_lowlevel = (EditText) d.findViewById(R.id.lowlimit);
        limit_lowlevel.setText(Float.toString(GaugeSettings.layout04Gauge01LowLimit));

        final EditText limit_highlevel = (EditText) d.findViewById(R.id.highlimit);
        limit_highlevel.setText(Float.toString(GaugeSettings.layout04Gauge01Limit));


        Button sParameterButton = (Button) d.findViewById(R.id.selectparameter);
        sParameterButton.setOnClickListener(v1 -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle("Select Parameter:");
            final ArrayAdapter adapter = GaugeSettings.parameterAdapter;
            builder.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());

            builder.setAdapter(adapter, (dialog, item) -> {
                // Layout04_Gauge01 is written immediately, so the parameter stays saved even if
                // the dialog is then closed without OK.
                String PRM  = (String) adapter.getItem(item);

                //Save it to SharedPreferences
                SharedPreferences.Editor appSettingsEdit = TunerView2.prefs.edit();
                appSettingsEdit.putString("Layout04_Gauge01", String.valueOf(PRM));
                appSettingsEdit.putFloat("Layout04_Gauge01_LowLimit", GaugeSettings.layout04Gauge01LowLimit);
                appSettingsEdit.putFloat("Layout04_Gauge01_Limit", GaugeSettings.layout04Gauge01Limit);

                appSettingsEdit.putString("GaugePositions",
                        String.valueOf(GaugeSettings.gaugePosition0) + "," +
                                String.valueOf(GaugeSettings.gaugePosition1) + "," +
                                String.valueOf(GaugeSettings.gaugePosition2) + "," +
                                String.valueOf(GaugeSettings.gaugePosition3) + "," +
                                String.valueOf(GaugeSettings.gaugePosition4) + "," +
                                String.valueOf(GaugeSettings.gaugePosition5) + "," +
                                String.valueOf(GaugeSettings.gaugePosition6) + "," +
                                String.valueOf(GaugeSettings.gaugePosition7) + "," +
                                String.valueOf(GaugeSettings.gaugePosition8) + "," +
                                String.valueOf(GaugeSettings.gaugePosition9));

                appSettingsEdit.apply();
                GaugeSettings.gaugePositions= TunerView2.prefs.getString("GaugePositions","0,1,2,3,4,5,6,7,7,7");

                // The "RPM" fallback differs from the "SPEED" default in loadSettings. It cannot
                // apply here because the key was put just above.
                GaugeSettings.layout04Gauge01Parameter=TunerView2.prefs.getString("Layout04_Gauge01","RPM");
                currentText.setText(GaugeSettings.layout04Gauge01Parameter);
                limit_lowlevel.setText(Float.toString(GaugeSettings.layout04Gauge01LowLimit));
                limit_highlevel.setText(Float.toString(GaugeSettings.layout04Gauge01Limit));
            });
            builder.show();
        });

        Button okButton = (Button) d.findViewById(R.id.okbutton);

        okButton.setOnClickListener(v12 -> {

            // An empty field becomes "0". Other non-numeric text is reported and the dialog stays
            // open.
            if(String.valueOf(limit_lowlevel.getText()).equals("")){
                limit_lowlevel.setText("0");
                Toast.makeText(myContext,"Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }

            if(String.valueOf(limit_highlevel.getText()).equals("")){
                limit_highlevel.setText("0");
                Toast.makeText(myContext,"Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }

            // Parsing into locals first keeps both layout04Gauge01 limits unchanged if either
            // field fails.
            float lowLimit;
            float limit;
            try {
                lowLimit = Float.parseFloat(String.valueOf(limit_lowlevel.getText()));
                limit = Float.parseFloat(String.valueOf(limit_highlevel.getText()));
            } catch (NumberFormatException e) {
                Toast.makeText(myContext, "Limit values must be numbers.", Toast.LENGTH_LONG).show();
                return;
            }
            GaugeSettings.layout04Gauge01LowLimit = lowLimit;
            GaugeSettings.layout04Gauge01Limit = limit;

            // These copy whatever the pickers last stored in the shared pending fields, which
            // started from this gauge's colours.
            GaugeSettings.layout04Gauge01LowColor=TunerView2.pendingLowColor;
            GaugeSettings.layout04Gauge01Color=TunerView2.pendingHighColor;



            //Set up SharedPreferences
            SharedPreferences.Editor appSettingsEdit = TunerView2.prefs.edit();
            appSettingsEdit.putFloat("Layout04_Gauge01_LowLimit",GaugeSettings.layout04Gauge01LowLimit);
            appSettingsEdit.putFloat("Layout04_Gauge01_Limit",GaugeSettings.layout04Gauge01Limit);

            appSettingsEdit.putString("Layout04_Gauge01_LowColor",GaugeSettings.layout04Gauge01LowColor);
            appSettingsEdit.putString("Layout04_Gauge01_Color", GaugeSettings.layout04Gauge01Color);
            appSettingsEdit.apply();
            // Reading back straight after apply() returns the colours just put.
            GaugeSettings.layout04Gauge01LowColor=TunerView2.prefs.getString("Layout04_Gauge01_LowColor", "#FF0000");
            GaugeSettings.layout04Gauge01Color=TunerView2.prefs.getString("Layout04_Gauge01_Color", "#FF0000");
            // Runs after the new gauge values are in both GaugeSettings and the preferences.
            new FourTextScreen().refresh();
            // immersive sticky: hide status and navigation bars
            mActivity.getWindow().getDecorView().setSystemUiVisibility(5894);


            // Reached only when both limits parsed.
            d.cancel();

        });

        d.show();


        return true;

    }

    /**
     * Opens an AmbilWarna colour picker that starts at TunerView2.pendingTextColor. On OK it
     * stores the choice as "#RRGGBB" and recolours both the preview text and the swatch at once.
     * GaugeSettings.layout04TextColor changes only in the OK handler of showColorDialog.
     */
    private void pickTextColor(TextView textView, TunerViewTextView tunerViewTextView, Context myContext, View v){

        // The listener reads these statics when OK is pressed rather than the method's parameters,
        // so they must be set before the picker opens.
        TunerView2.colorSwatch=textView;
        TunerView2.previewTextView =tunerViewTextView;
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
        // pendingTextColor must already hold a colour string such as "#FF0000".
        int mDefaultColor = Color.parseColor(TunerView2.pendingTextColor);
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(myContext, mDefaultColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int con) {
                // The mask keeps only the RGB bits and drops alpha. For example, 0xFF336699
                // becomes "#336699", and a half-transparent 0x80336699 also becomes "#336699",
                // which parseColor later reads as opaque.
                TunerView2.pendingTextColor =String.format("#%06X", 0xFFFFFF & con);
                TunerView2.previewTextView.setTextColor(con);
                TunerView2.colorSwatch.setBackgroundColor(con);
            }

            // Cancelling leaves the pending colour, the preview and the swatch as they were.
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }
        });
        colorPicker.show();

    }

    /**
     * Same picker flow for the low colour. OK changes only TunerView2.pendingLowColor and the
     * swatch. The gauge dialog that called bindColorButtons copies the pending value into
     * GaugeSettings when its own OK succeeds.
     */
    private void pickLowColor(TextView textView, Context myContext, View v){

        TunerView2.colorSwatch=textView;
        // The start colour comes from the pending value, so reopening the picker before OK resumes
        // from the last pick, not from the stored setting.
        int mDefaultColor = Color.parseColor(TunerView2.pendingLowColor);
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(myContext, mDefaultColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int con) {
                // For example, picking pure green, 0xFF00FF00, is stored as "#00FF00".
                TunerView2.pendingLowColor =String.format("#%06X", 0xFFFFFF & con);
                TunerView2.colorSwatch.setBackgroundColor(con);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }
        });
        colorPicker.show();

    }

    /**
     * Works like pickLowColor but uses TunerView2.pendingHighColor and the high-colour swatch.
     */
    private void pickHighColor(TextView textView, Context myContext, View v){

        TunerView2.colorSwatch=textView;
        int mDefaultColor = Color.parseColor(TunerView2.pendingHighColor);
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(myContext, mDefaultColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int con) {
                TunerView2.pendingHighColor =String.format("#%06X", 0xFFFFFF & con);
                // Paints whatever view TunerView2.colorSwatch refers to when OK is pressed.
                TunerView2.colorSwatch.setBackgroundColor(con);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }
        });
        colorPicker.show();

    }

    /**
     * Settings dialog for the layout04Gauge02 fields and the Layout04_Gauge02 keys. initViews
     * opens it from a long click on Gauge03Group.
     */
    private boolean showGauge02Settings(final Activity mActivity, final Context myContext, View v) {
        final Dialog d = new Dialog(mActivity);

        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.setalarmdialog);
        d.setTitle("Set Gauge");
        d.setCancelable(true);
        // These must be set before bindColorButtons below reads them to paint the swatches.
        TunerView2.pendingLowColor=GaugeSettings.layout04Gauge02LowColor;
        TunerView2.pendingHighColor=GaugeSettings.layout04Gauge02Color;

        bindColorButtons(d,myContext);

        final TextView currentText = (TextView) d.findViewById(R.id.current);
        currentText.setText(GaugeSettings.layout04Gauge02Parameter);

        final EditText limit_lowlevel = (EditText) d.findViewById(R.id.lowlimit);
        limit_lowlevel.setText(Float.toString(GaugeSettings.layout04Gauge02LowLimit));

        final EditText limit_highlevel = (EditText) d.findViewById(R.id.highlimit);
        limit_highlevel.setText(Float.toString(GaugeSettings.layout04Gauge02Limit));


        Button sParameterButton = (Button) d.findViewById(R.id.selectparameter);
        sParameterButton.setOnClickListener(v1 -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle("Select Parameter:");
            final ArrayAdapter adapter = GaugeSettings.parameterAdapter;
            builder.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());

            builder.setAdapter(adapter, (dialog, item) -> {
                String PRM  = (String) adapter.getItem(item);

                //Save it to SharedPreferences
                SharedPreferences.Editor appSettingsEdit = TunerView2.prefs.edit();
                // Stored at once, independent of the OK button. The limits are rewritten from
                // GaugeSettings, not from the fields.
                appSettingsEdit.putString("Layout04_Gauge02", String.valueOf(PRM));
                appSettingsEdit.putFloat("Layout04_Gauge02_LowLimit", GaugeSettings.layout04Gauge02LowLimit);
                appSettingsEdit.putFloat("Layout04_Gauge02_Limit", GaugeSettings.layout04Gauge02Limit);

                appSettingsEdit.putString("GaugePositions",
                        String.valueOf(GaugeSettings.gaugePosition0) + "," +
                                String.valueOf(GaugeSettings.gaugePosition1) + "," +
                                String.valueOf(GaugeSettings.gaugePosition2) + "," +
                                String.valueOf(GaugeSettings.gaugePosition3) + "," +
                                String.valueOf(GaugeSettings.gaugePosition4) + "," +
                                String.valueOf(GaugeSettings.gaugePosition5) + "," +
                                String.valueOf(GaugeSettings.gaugePosition6) + "," +
                                String.valueOf(GaugeSettings.gaugePosition7) + "," +
                                String.valueOf(GaugeSettings.gaugePosition8) + "," +
                                String.valueOf(GaugeSettings.gaugePosition9));

                appSettingsEdit.apply();
                GaugeSettings.gaugePositions= TunerView2.prefs.getString("GaugePositions","0,1,2,3,4,5,6,7,7,7");

                // Updates the shown parameter. The limit fields are reset to the stored limits,
                // dropping any unconfirmed edits.
                GaugeSettings.layout04Gauge02Parameter=TunerView2.prefs.getString("Layout04_Gauge02","RPM");
                currentText.setText(GaugeSettings.layout04Gauge02Parameter);
                limit_lowlevel.setText(Float.toString(GaugeSettings.layout04Gauge02LowLimit));
                limit_highlevel.setText(Float.toString(GaugeSettings.layout04Gauge02Limit));
            });
            builder.show();
        });

        Button okButton = (Button) d.findViewById(R.id.okbutton);

        okButton.setOnClickListener(v12 -> {

            // Only empty text is replaced. Other non-numeric text is reported and the dialog stays
            // open.
            if(String.valueOf(limit_lowlevel.getText()).equals("")){
                limit_lowlevel.setText("0");
                Toast.makeText(myContext,"Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }

            if(String.valueOf(limit_highlevel.getText()).equals("")){
                limit_highlevel.setText("0");
                Toast.makeText(myContext,"Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }

            // If the low field parses and the high field does not, nothing is stored and the toast
            // is shown.
            float lowLimit;
            float limit;
            try {
                lowLimit = Float.parseFloat(String.valueOf(limit_lowlevel.getText()));
                limit = Float.parseFloat(String.valueOf(limit_highlevel.getText()));
            } catch (NumberFormatException e) {
                Toast.makeText(myContext, "Limit values must be numbers.", Toast.LENGTH_LONG).show();
                return;
            }
            // The limits are saved exactly as parsed, with no range or order check.
            GaugeSettings.layout04Gauge02LowLimit = lowLimit;
            GaugeSettings.layout04Gauge02Limit = limit;
            GaugeSettings.layout04Gauge02LowColor= TunerView2.pendingLowColor;
            GaugeSettings.layout04Gauge02Color=TunerView2.pendingHighColor;

            //Set up SharedPreferences
            SharedPreferences.Editor appSettingsEdit = TunerView2.prefs.edit();
            appSettingsEdit.putFloat("Layout04_Gauge02_LowLimit",GaugeSettings.layout04Gauge02LowLimit);
            appSettingsEdit.putFloat("Layout04_Gauge02_Limit",GaugeSettings.layout04Gauge02Limit);

            appSettingsEdit.putString("Layout04_Gauge02_LowColor", GaugeSettings.layout04Gauge02LowColor);
            appSettingsEdit.putString("Layout04_Gauge02_Color", GaugeSettings.layout04Gauge02Color);

            appSettingsEdit.apply();
            // Right after apply(), these reads return the strings just put.
            GaugeSettings.layout04Gauge02LowColor=TunerView2.prefs.getString("Layout04_Gauge02_LowColor", "#FF0000");
            GaugeSettings.layout04Gauge02Color=TunerView2.prefs.getString("Layout04_Gauge02_Color", "#FF0000");
            new FourTextScreen().refresh();
            // immersive sticky: hide status and navigation bars
            mActivity.getWindow().getDecorView().setSystemUiVisibility(5894);

            // cancel() is reached only after the save, so a parse failure keeps the dialog and its
            // text in place.
            d.cancel();

        });

        d.show();
        return true;

    }

    /**
     * Settings dialog for the layout04Gauge03 fields and the Layout04_Gauge03 keys. initViews
     * opens it from a long click on Gauge04Group.
     */
    private boolean showGauge03Settings(final Activity mActivity,final Context myContext, View v) {
        final Dialog d = new Dialog(mActivity);

        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.setalarmdialog);
        d.setTitle("Set Gauge");
        d.setCancelable(true);
        // These must be set before the swatches are painted below.
        TunerView2.pendingLowColor=GaugeSettings.layout04Gauge03LowColor;
        TunerView2.pendingHighColor=GaugeSettings.layout04Gauge03Color;

        bindColorButtons(d,myContext);

        final TextView currentText = (TextView) d.findViewById(R.id.current);
        currentText.setText(GaugeSettings.layout04Gauge03Parameter);

        final EditText limit_lowlevel = (EditText) d.findViewById(R.id.lowlimit);
        limit_lowlevel.setText(Float.toString(GaugeSettings.layout04Gauge03LowLimit));

        final EditText limit_highlevel = (EditText) d.findViewById(R.id.highlimit);
        limit_highlevel.setText(Float.toString(GaugeSettings.layout04Gauge03Limit));


        Button sParameterButton = (Button) d.findViewById(R.id.selectparameter);
        sParameterButton.setOnClickListener(v1 -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle("Select Parameter:");
            final ArrayAdapter adapter= GaugeSettings.parameterAdapter;


            builder.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());

            builder.setAdapter(adapter, (dialog, item) -> {
                String PRM  = (String) adapter.getItem(item);

                //Save it to SharedPreferences
                SharedPreferences.Editor appSettingsEdit = TunerView2.prefs.edit();
                // Saved at once. GaugePositions is rebuilt from the ten gaugePosition fields in
                // the same order as in the other dialogs.
                appSettingsEdit.putString("Layout04_Gauge03", String.valueOf(PRM));
                appSettingsEdit.putFloat("Layout04_Gauge03_LowLimit", GaugeSettings.layout04Gauge03LowLimit);
                appSettingsEdit.putFloat("Layout04_Gauge03_Limit", GaugeSettings.layout04Gauge03Limit);

                appSettingsEdit.putString("GaugePositions",
                        String.valueOf(GaugeSettings.gaugePosition0) + "," +
                                String.valueOf(GaugeSettings.gaugePosition1) + "," +
                                String.valueOf(GaugeSettings.gaugePosition2) + "," +
                                String.valueOf(GaugeSettings.gaugePosition3) + "," +
                                String.valueOf(GaugeSettings.gaugePosition4) + "," +
                                String.valueOf(GaugeSettings.gaugePosition5) + "," +
                                String.valueOf(GaugeSettings.gaugePosition6) + "," +
                                String.valueOf(GaugeSettings.gaugePosition7) + "," +
                                String.valueOf(GaugeSettings.gaugePosition8) + "," +
                                String.valueOf(GaugeSettings.gaugePosition9));

                appSettingsEdit.apply();
                GaugeSettings.gaugePositions= TunerView2.prefs.getString("GaugePositions","0,1,2,3,4,5,6,7,7,7");

                // The fallback cannot apply because the key was just put.
                GaugeSettings.layout04Gauge03Parameter=TunerView2.prefs.getString("Layout04_Gauge03","RPM");
                currentText.setText(GaugeSettings.layout04Gauge03Parameter);
                limit_lowlevel.setText(Float.toString(GaugeSettings.layout04Gauge03LowLimit));
                limit_highlevel.setText(Float.toString(GaugeSettings.layout04Gauge03Limit));
            });
            builder.show();
        });

        Button okButton = (Button) d.findViewById(R.id.okbutton);

        okButton.setOnClickListener(v12 -> {

            // Only empty text is replaced. Other non-numeric text is reported and the dialog stays
            // open.
            if(String.valueOf(limit_lowlevel.getText()).equals("")){
                limit_lowlevel.setText("0");
                Toast.makeText(myContext,"Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }

            if(String.valueOf(limit_highlevel.getText()).equals("")){
                limit_highlevel.setText("0");
                Toast.makeText(myContext,"Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }

            float lowLimit;
            float limit;
            // A value such as "abc" or "1,5" throws NumberFormatException; the catch below reports
            // it and returns before anything is stored.
            try {
                lowLimit = Float.parseFloat(String.valueOf(limit_lowlevel.getText()));
                limit = Float.parseFloat(String.valueOf(limit_highlevel.getText()));
            } catch (NumberFormatException e) {
                Toast.makeText(myContext, "Limit values must be numbers.", Toast.LENGTH_LONG).show();
                return;
            }
            GaugeSettings.layout04Gauge03LowLimit = lowLimit;
            GaugeSettings.layout04Gauge03Limit = limit;

            // The colours are committed only here, on a successful OK.
            GaugeSettings.layout04Gauge03LowColor= TunerView2.pendingLowColor;
            GaugeSettings.layout04Gauge03Color=TunerView2.pendingHighColor;


            //Set up SharedPreferences
            SharedPreferences.Editor appSettingsEdit = TunerView2.prefs.edit();
            appSettingsEdit.putFloat("Layout04_Gauge03_LowLimit",GaugeSettings.layout04Gauge03LowLimit);
            appSettingsEdit.putFloat("Layout04_Gauge03_Limit",GaugeSettings.layout04Gauge03Limit);

            appSettingsEdit.putString("Layout04_Gauge03_LowColor", GaugeSettings.layout04Gauge03LowColor);
            appSettingsEdit.putString("Layout04_Gauge03_Color", GaugeSettings.layout04Gauge03Color);

            appSettingsEdit.apply();
            GaugeSettings.layout04Gauge03LowColor=TunerView2.prefs.getString("Layout04_Gauge03_LowColor", "#FF0000");
            GaugeSettings.layout04Gauge03Color=TunerView2.prefs.getString("Layout04_Gauge03_Color", "#FF0000");
            // Runs after the layout04Gauge03 values are in both GaugeSettings and the preferences.
            new FourTextScreen().refresh();
            // immersive sticky: hide status and navigation bars
            mActivity.getWindow().getDecorView().setSystemUiVisibility(5894);

            d.cancel();

        });
        d.show();

        return true;
    }

    /**
     * Paints the dialog's low and high swatches from TunerView2.pendingLowColor and
     * pendingHighColor, and connects the two colour buttons to pickLowColor and pickHighColor.
     * Callers must set both pending values first, because parseColor throws on a string it cannot
     * parse. It uses only view ids, so it works with any dialog whose layout has lowcolor,
     * highcolor, blowcolor and bhighcolor.
     */
    void bindColorButtons(Dialog d, Context context) {

        final TextView lowlevelcolor= (TextView) d.findViewById(R.id.lowcolor);
        lowlevelcolor.setBackgroundColor(Color.parseColor(TunerView2.pendingLowColor));
        final TextView hilevelcolor= (TextView) d.findViewById(R.id.highcolor);
        hilevelcolor.setBackgroundColor(Color.parseColor(TunerView2.pendingHighColor));
        Button bLowColor = d.findViewById(R.id.blowcolor);
        bLowColor.setOnClickListener(v -> {
            pickLowColor(lowlevelcolor,context,v);

        });
        // The same local variable now holds the high-colour button. The listener already attached
        // to the low button keeps its own reference, so reassigning the variable does not affect
        // it.
        bLowColor = d.findViewById(R.id.bhighcolor);
        bLowColor.setOnClickListener(v -> {
            pickHighColor(hilevelcolor,context,v);

        });
    }

    /**
     * Binds the gauge views from the activity's current layout and adds their listeners, so that
     * layout must already be set. Each id must be found, because every result is used directly.
     * The four group ids must also be LinearLayouts, or the casts fail. Each call replaces the
     * shared static gauge fields.
     */
    public void initViews(Context context, Activity mActivity) {
        gauge01Bar = mActivity.findViewById(R.id.Gauge01Bar);
        gauge02 = mActivity.findViewById(R.id.Gauge02);
        gauge03 = mActivity.findViewById(R.id.Gauge03);
        gauge04 = mActivity.findViewById(R.id.Gauge04);
        gauge05 = mActivity.findViewById(R.id.Gauge05);

        gauge02Group = (LinearLayout) mActivity.findViewById(R.id.Gauge02Group);
        gauge03Group = (LinearLayout) mActivity.findViewById(R.id.Gauge03Group);
        gauge04Group = (LinearLayout) mActivity.findViewById(R.id.Gauge04Group);
        gauge05Group = (LinearLayout) mActivity.findViewById(R.id.Gauge05Group);


        // The bar gauge opens the drawer on a click and has no settings dialog.
        gauge01Bar.setOnClickListener(view -> {

            TunerView2.drawerLayout.openDrawer(Gravity.START);

        });


        // A short click opens the navigation drawer from the start edge, which is the left in
        // left-to-right layouts.
        gauge02Group.setOnClickListener(view -> {

            TunerView2.drawerLayout.openDrawer(Gravity.START);

        });
        // Returning true consumes the long click in this listener.
        gauge02Group.setOnLongClickListener(v -> {
            // Gauge02Group edits the layout04Gauge01 values. Each group below maps to the gauge
            // one number lower: Gauge03Group to 02, Gauge04Group to 03 and Gauge05Group to 04.
            showGauge01Settings(mActivity,context,v);
            return true;
        });


        gauge03Group.setOnClickListener(view -> {

            TunerView2.drawerLayout.openDrawer(Gravity.START);

        });
        gauge03Group.setOnLongClickListener(v -> {
            // Gauge03Group opens the dialog for the layout04Gauge02 values.
            showGauge02Settings(mActivity,context,v);
            return true;
        });

        gauge04Group.setOnClickListener(view -> {

            TunerView2.drawerLayout.openDrawer(Gravity.START);

        });
        gauge04Group.setOnLongClickListener(v -> {
            // Gauge04Group opens the dialog for the layout04Gauge03 values.
            showGauge03Settings(mActivity,context,v);
            return true;
        });

        gauge05Group.setOnClickListener(view -> {

            TunerView2.drawerLayout.openDrawer(Gravity.START);

        });
        gauge05Group.setOnLongClickListener(v -> {
            // Gauge05Group opens the dialog for the layout04Gauge04 values.
            showGauge04Settings(mActivity,context,v);
            return true;
        });
    }

    /**
     * Fills the layout04 parameter, colour and limit fields of GaugeSettings from prefs, using
     * fixed defaults for absent keys. The default parameters are SPEED, Engine Coolant
     * Temperature, Intake Air Temperature and MAP; both colours default to "#FF0000", and the
     * limits to -10000 and 10000. The text colour is not loaded here. The keys match the ones the
     * dialogs write, so saved values come back on the next call.
     */
    public void loadSettings(SharedPreferences prefs) {
        GaugeSettings.layout04Gauge01Parameter = prefs.getString("Layout04_Gauge01", "SPEED");
        GaugeSettings.layout04Gauge02Parameter = prefs.getString("Layout04_Gauge02","Engine Coolant Temperature");
        GaugeSettings.layout04Gauge03Parameter = prefs.getString("Layout04_Gauge03","Intake Air Temperature");
        GaugeSettings.layout04Gauge04Parameter = prefs.getString("Layout04_Gauge04","MAP");

        // Every colour default is "#FF0000", which parseColor accepts. The dialogs depend on that
        // when they paint the swatches.
        GaugeSettings.layout04Gauge01LowColor= prefs.getString("Layout04_Gauge01_LowColor", "#FF0000");
        GaugeSettings.layout04Gauge02LowColor= prefs.getString("Layout04_Gauge02_LowColor", "#FF0000");
        GaugeSettings.layout04Gauge03LowColor= prefs.getString("Layout04_Gauge03_LowColor", "#FF0000");
        GaugeSettings.layout04Gauge04LowColor=prefs.getString("Layout04_Gauge04_LowColor", "#FF0000");

        GaugeSettings.layout04Gauge01Color=prefs.getString("Layout04_Gauge01_Color", "#FF0000");
        GaugeSettings.layout04Gauge02Color=prefs.getString("Layout04_Gauge02_Color", "#FF0000");
        GaugeSettings.layout04Gauge03Color=prefs.getString("Layout04_Gauge03_Color", "#FF0000");
        GaugeSettings.layout04Gauge04Color=prefs.getString("Layout04_Gauge04_Color", "#FF0000");

        // For a gauge that has never been saved, the dialogs first show this wide range as
        // "-10000.0" and "10000.0".
        GaugeSettings.layout04Gauge01LowLimit= prefs.getFloat("Layout04_Gauge01_LowLimit",-10000);
        GaugeSettings.layout04Gauge02LowLimit= prefs.getFloat("Layout04_Gauge02_LowLimit",-10000);
        GaugeSettings.layout04Gauge03LowLimit= prefs.getFloat("Layout04_Gauge03_LowLimit",-10000);
        GaugeSettings.layout04Gauge04LowLimit=prefs.getFloat("Layout04_Gauge04_LowLimit",-10000);

        GaugeSettings.layout04Gauge01Limit= prefs.getFloat("Layout04_Gauge01_Limit",10000);
        GaugeSettings.layout04Gauge02Limit= prefs.getFloat("Layout04_Gauge02_Limit",10000);
        GaugeSettings.layout04Gauge03Limit= prefs.getFloat("Layout04_Gauge03_Limit",10000);
        GaugeSettings.layout04Gauge04Limit=prefs.getFloat("Layout04_Gauge04_Limit",10000);
    }

    /**
     * Dialog for the single layout04 text colour, built from layout_4_colors. It sets
     * TunerView2.pendingTextColor from GaugeSettings and shows a TunerViewTextView preview that
     * the picker recolours as soon as a colour is chosen. On OK it saves the pending colour under
     * Layout04_TextColor. Closing the dialog another way leaves GaugeSettings.layout04TextColor
     * unchanged.
     */
    public void showColorDialog(Activity mActivity, Context myContext) {
        final Dialog d = new Dialog(mActivity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.layout_4_colors);
        d.setTitle("Set Colors");
        d.setCancelable(true);


        // This must come before the swatch below is painted and before pickTextColor reads it as
        // the picker's start colour.
        TunerView2.pendingTextColor=GaugeSettings.layout04TextColor;

        final TunerViewTextView Text0View =(TunerViewTextView) d.findViewById(R.id.TempGauge);

        // The preview starts in the stored text colour, which matches the pending value set above.
        Text0View.setTextColor(Color.parseColor(GaugeSettings.layout04TextColor));

        final TextView textcolor= (TextView) d.findViewById(R.id.tcolor);
        textcolor.setBackgroundColor(Color.parseColor(TunerView2.pendingTextColor));
        Button bTextColor = d.findViewById(R.id.textcolor);
        // Each press opens a new picker that starts from the current pending colour, so repeated
        // picks build on the last one.
        bTextColor.setOnClickListener(v -> {
            pickTextColor(textcolor,Text0View,myContext,v);
        });


        Button okButton = (Button) d.findViewById(R.id.okbutton);

        okButton.setOnClickListener(v -> {
            // The pending value is either the colour set when the dialog opened or a "#RRGGBB"
            // string from the picker.
            GaugeSettings.layout04TextColor =TunerView2.pendingTextColor;


            //Set up SharedPreferences
            SharedPreferences.Editor appSettingsEdit = TunerView2.prefs.edit();
            appSettingsEdit.putString("Layout04_TextColor",GaugeSettings.layout04TextColor);


            appSettingsEdit.apply();
            // Read back straight after apply(), so it returns the colour just put; "#FF0000"
            // applies only if the key is absent.
            GaugeSettings.layout04TextColor=TunerView2.prefs.getString("Layout04_TextColor", "#FF0000");


            // Runs after the new text colour is in both GaugeSettings and the preferences.
            new FourTextScreen().refresh();
            // immersive sticky: hide status and navigation bars
            mActivity.getWindow().getDecorView().setSystemUiVisibility(5894);

            // There is nothing to parse here, so every press of OK saves and closes the dialog.
            d.cancel();


        });

        d.show();
    }
}
