/*
 * Builds the long-press editors and the colour dialog for a dashboard of six circular gauges and
 * two vertical bars, and loads and saves their settings through SharedPreferences. loadSettings
 * copies stored labels, limits and per-gauge colours into static GaugeSettings fields. initViews
 * binds the eight views to the static fields here, paints them with the shared layout02 colours
 * and wires a tap and a long press on each. A long press opens an editor that stages colours in
 * the static TunerView2.pending* fields; the AmbilWarna pickers overwrite those fields, and only
 * the OK button copies them into GaugeSettings and the preferences. Every OK path writes with
 * apply, reads the values back, calls VerticalGaugeUpdater.refresh, re-hides the system bars and
 * closes its dialog.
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
import com.pellefen.tunerviewlite.dashboard.VerticalGaugeUpdater;
import com.pellefen.tunerviewlite.layouts.gauges.CircleGauge;
import com.pellefen.tunerviewlite.layouts.gauges.VerticalGauge2;

import yuku.ambilwarna.AmbilWarnaDialog;

public class GaugeConfig {

    /**
     * The two vertical dashboard bars, bound by initViews. They stay null until it runs, and
     * showColorDialog's OK handler uses them directly, so initViews has to run before that
     * dialog's OK is pressed.
     */
    public static VerticalGauge2 vertProgress1;
    public static VerticalGauge2 vertProgress2;
    /**
     * The six circular dashboard gauges, filled from R.id.Gauge01Bar to Gauge06Bar in initViews. A
     * long press on each opens its own editor: gauge1 opens showGauge01Dialog, and so on through
     * gauge6 and showGauge06Dialog.
     */
    public static CircleGauge gauge1;
    public static CircleGauge gauge2;
    public static CircleGauge gauge3;
    public static CircleGauge gauge4;
    public static CircleGauge gauge5;
    public static CircleGauge gauge6;

    /**
     * Builds and shows the editor for the fourth circular gauge and returns at once; the real work
     * happens later in the button listeners. It seeds the form from gauge04Label, gauge04LowLimit,
     * gauge04Limit and the two gauge04 colours in GaugeSettings, and its OK button writes them
     * back under the Layout02_Gauge04 keys. The other seven editors follow the same steps with
     * their own fields and keys, so a change to this flow usually has to be repeated in all eight.
     */
    private boolean showGauge04Dialog(Activity activityContext, Context context, View v) {
        final Dialog dialog = new Dialog(activityContext);
        // requestWindowFeature has to come before setContentView, because Android throws if a
        // window feature is requested after content is set. With the title feature removed, the
        // setTitle text below is not displayed.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setalarmdialog is shared by all eight editors. It has to provide the current, lowlimit,
        // highlimit, selectparameter and okbutton ids looked up here, and the lowcolor, highcolor,
        // blowcolor and bhighcolor ids used by bindColorButtons.
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        // Cancelling with back leaves GaugeSettings untouched, because only OK copies the staged
        // colours and parsed limits into it. The exception is a parameter already picked in the
        // list, which is saved and put into GaugeSettings at once.
        dialog.setCancelable(true);
        // Stage the gauge's current colours in the shared pending fields before bindColorButtons
        // paints the swatches from them. The pickers replace these strings and OK copies them out.
        // Because the fields are static, opening another editor reseeds them and discards anything
        // staged here.
        TunerView2.pendingLowColor = GaugeSettings.gauge04LowColor;
        TunerView2.pendingHighColor = GaugeSettings.gauge04Color;
        // Paints the low and high swatches from the pending colours and wires their picker
        // buttons. Color.parseColor inside throws IllegalArgumentException if either stored string
        // is not a colour it accepts.
        bindColorButtons(dialog, context);
        final TextView dialogText = (TextView) dialog.findViewById(R.id.current);
        dialogText.setText(GaugeSettings.gauge04Label);
        final EditText lowLimit = (EditText) dialog.findViewById(R.id.lowlimit);
        // Float.toString always shows at least one decimal, so the loadSettings default of -10000f
        // appears as -10000.0 and an upper limit of 10000f as 10000.0.
        lowLimit.setText(Float.toString(GaugeSettings.gauge04LowLimit));
        final EditText highLimit = (EditText) dialog.findViewById(R.id.highlimit);
        highLimit.setText(Float.toString(GaugeSettings.gauge04Limit));
        Button selectparameter = (Button) dialog.findViewById(R.id.selectparameter);
        // The parameter picker saves the chosen name immediately, independent of OK, and then
        // redraws the label and both limit fields from GaugeSettings.
        selectparameter.setOnClickListener(v13 -> {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(activityContext);
            builder1.setIcon(R.drawable.ic_launcher);
            builder1.setTitle("Select Parameter:");
            // The list is the shared GaugeSettings.parameterAdapter. The click index which12 is a
            // row of that adapter, so getItem returns the name on the tapped row.
            final ArrayAdapter<String> modeadapter1 = GaugeSettings.parameterAdapter;
            builder1.setNegativeButton("cancel", (dialog15, which15) -> dialog15.dismiss());
            builder1.setAdapter(modeadapter1, (dialog12, which12) -> {
                String strName = modeadapter1.getItem(which12);
                SharedPreferences.Editor editor12 = TunerView2.prefs.edit();
                // Only the label key takes a new value here. The two limits are rewritten with the
                // values already in GaugeSettings, not with whatever is currently typed in the
                // fields.
                editor12.putString("Layout02_Gauge04", String.valueOf(strName));
                editor12.putFloat("Layout02_Gauge04_LowLimit", GaugeSettings.gauge04LowLimit);
                editor12.putFloat("Layout02_Gauge04_Limit", GaugeSettings.gauge04Limit);
                // GaugePositions is the ten gaugePosition fields joined with commas in order 0 to
                // 9. With positions 0,1,2,3,4,5,6,7,7,7 the stored string equals the read-back
                // default on the next line.
                editor12.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition0) + "," + String.valueOf(GaugeSettings.gaugePosition1) + "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) + "," + String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) + "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9));
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the getString calls that follow already see the new values.
                editor12.apply();
                // These defaults only matter if a key is absent, and both keys were just written.
                // The label default here is RPM, which differs from the per-gauge default that
                // loadSettings uses for this key.
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                GaugeSettings.gauge04Label = TunerView2.prefs.getString("Layout02_Gauge04", "RPM");
                dialogText.setText(GaugeSettings.gauge04Label);
                // Resetting both limit fields from GaugeSettings drops any unsaved typing in them.
                // A user who edits the limits and then picks a parameter has to retype the limits
                // before pressing OK.
                lowLimit.setText(Float.toString(GaugeSettings.gauge04LowLimit));
                highLimit.setText(Float.toString(GaugeSettings.gauge04Limit));
            });
            builder1.show();
        });
        Button okbutton = (Button) dialog.findViewById(R.id.okbutton);
        // OK parses both limits, commits the staged colours, persists four keys, then refreshes
        // the dashboard and closes. Empty fields are first turned into 0 with a toast, so an empty
        // low limit is saved as 0.0 rather than keeping the old value.
        okbutton.setOnClickListener(v1 -> {
            // String.valueOf turns the Editable into its text, and only an exactly empty string is
            // caught here. A field holding only spaces goes on to parseLimit, where parsing fails
            // and the previous value is kept with a different toast.
            if (String.valueOf(lowLimit.getText()).equals("")) {
                lowLimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            if (String.valueOf(highLimit.getText()).equals("")) {
                highLimit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            // parseLimit returns the typed number, or the value already stored when Float cannot
            // parse the text. For example, 12.5 gives 12.5f, while abc keeps the previous limit.
            GaugeSettings.gauge04LowLimit = parseLimit(lowLimit, GaugeSettings.gauge04LowLimit);
            GaugeSettings.gauge04Limit = parseLimit(highLimit, GaugeSettings.gauge04Limit);
            // The staged colours are copied only now, so colours picked in this editor take effect
            // only when OK is pressed.
            GaugeSettings.gauge04LowColor = TunerView2.pendingLowColor;
            GaugeSettings.gauge04Color = TunerView2.pendingHighColor;
            // All four values for this gauge go through one editor and one apply, so they reach
            // the preferences together.
            SharedPreferences.Editor editor1t1 = TunerView2.prefs.edit();
            editor1t1.putFloat("Layout02_Gauge04_LowLimit", GaugeSettings.gauge04LowLimit);
            editor1t1.putFloat("Layout02_Gauge04_Limit", GaugeSettings.gauge04Limit);
            editor1t1.putString("Layout02_Gauge04_LowColor", GaugeSettings.gauge04LowColor);
            editor1t1.putString("Layout02_Gauge04_Color", GaugeSettings.gauge04Color);
            editor1t1.apply();
            // Reading back after apply returns the strings just stored, so the fields end up equal
            // to the pending colours. #FF0000 is used only when a key is missing.
            GaugeSettings.gauge04LowColor = TunerView2.prefs.getString("Layout02_Gauge04_LowColor", "#FF0000");
            GaugeSettings.gauge04Color = TunerView2.prefs.getString("Layout02_Gauge04_Color", "#FF0000");
            // A new VerticalGaugeUpdater is made on each OK. refresh is called only after
            // GaugeSettings and the preferences hold the new values, so it sees them.
            VerticalGaugeUpdater dashGaugeUpdater = new VerticalGaugeUpdater();
            dashGaugeUpdater.refresh();
            // Re-applies the immersive full-screen flags so the status and navigation bars are
            // hidden again. With IMMERSIVE_STICKY, a swipe from the edge reveals them only
            // briefly.
            activityContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            // cancel closes the dialog the same way a back press would, but here it runs after
            // everything has been saved.
            dialog.cancel();
        });
        dialog.show();

        // This becomes the long-click result. true reports the event as consumed.
        return true;
    }

    /**
     * Editor for the fifth circular gauge, opened by a long press on gauge5. It reads and writes
     * the gauge05 fields of GaugeSettings and the Layout02_Gauge05 keys, and otherwise matches
     * showGauge04Dialog step for step, including the immediate save from the parameter list.
     */
    private boolean showGauge05Dialog(Activity activityContext, Context context, View v) {
        final Dialog dialog = new Dialog(activityContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);
        // Seeding here overwrites whatever another editor left in the shared pending colours, so a
        // swatch always opens showing this gauge's own colours.
        TunerView2.pendingLowColor = GaugeSettings.gauge05LowColor;
        TunerView2.pendingHighColor = GaugeSettings.gauge05Color;
        bindColorButtons(dialog, context);
        final TextView dialogText = (TextView) dialog.findViewById(R.id.current);
        dialogText.setText(GaugeSettings.gauge05Label);
        final EditText lowLimit = (EditText) dialog.findViewById(R.id.lowlimit);
        lowLimit.setText(Float.toString(GaugeSettings.gauge05LowLimit));
        final EditText highLimit = (EditText) dialog.findViewById(R.id.highlimit);
        highLimit.setText(Float.toString(GaugeSettings.gauge05Limit));
        Button selectparameter = (Button) dialog.findViewById(R.id.selectparameter);
        selectparameter.setOnClickListener(v13 -> {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(activityContext);
            builder1.setIcon(R.drawable.ic_launcher);
            builder1.setTitle("Select Parameter:");
            final ArrayAdapter<String> modeadapter1 = GaugeSettings.parameterAdapter;
            builder1.setNegativeButton("cancel", (dialog15, which15) -> dialog15.dismiss());
            // Picking a row saves at once; the negative button only dismisses the list, and
            // nothing else is written.
            builder1.setAdapter(modeadapter1, (dialog12, which12) -> {
                String strName = modeadapter1.getItem(which12);
                SharedPreferences.Editor editor12 = TunerView2.prefs.edit();
                // The chosen name is stored as Layout02_Gauge05, the key that loadSettings reads
                // with MAP as its default.
                editor12.putString("Layout02_Gauge05", String.valueOf(strName));
                editor12.putFloat("Layout02_Gauge05_LowLimit", GaugeSettings.gauge05LowLimit);
                editor12.putFloat("Layout02_Gauge05_Limit", GaugeSettings.gauge05Limit);
                editor12.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition0) + "," + String.valueOf(GaugeSettings.gaugePosition1) + "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) + "," + String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) + "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9));
                editor12.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                GaugeSettings.gauge05Label = TunerView2.prefs.getString("Layout02_Gauge05", "RPM");
                dialogText.setText(GaugeSettings.gauge05Label);
                lowLimit.setText(Float.toString(GaugeSettings.gauge05LowLimit));
                highLimit.setText(Float.toString(GaugeSettings.gauge05Limit));
            });
            builder1.show();
        });
        Button okbutton = (Button) dialog.findViewById(R.id.okbutton);
        okbutton.setOnClickListener(v1 -> {
            // An empty field becomes 0 and parses to 0.0 below; the toast tells the user the value
            // was replaced.
            if (String.valueOf(lowLimit.getText()).equals("")) {
                lowLimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            if (String.valueOf(highLimit.getText()).equals("")) {
                highLimit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            // If the text cannot be parsed, the previous gauge05 limit is kept and written back
            // unchanged.
            GaugeSettings.gauge05LowLimit = parseLimit(lowLimit, GaugeSettings.gauge05LowLimit);
            GaugeSettings.gauge05Limit = parseLimit(highLimit, GaugeSettings.gauge05Limit);
            GaugeSettings.gauge05LowColor = TunerView2.pendingLowColor;
            GaugeSettings.gauge05Color = TunerView2.pendingHighColor;
            SharedPreferences.Editor editor1t1 = TunerView2.prefs.edit();
            editor1t1.putFloat("Layout02_Gauge05_LowLimit", GaugeSettings.gauge05LowLimit);
            editor1t1.putFloat("Layout02_Gauge05_Limit", GaugeSettings.gauge05Limit);
            editor1t1.putString("Layout02_Gauge05_LowColor", GaugeSettings.gauge05LowColor);
            editor1t1.putString("Layout02_Gauge05_Color", GaugeSettings.gauge05Color);
            // After apply, the next loadSettings call reads these same values, so the gauge keeps
            // them across restarts.
            editor1t1.apply();
            GaugeSettings.gauge05LowColor = TunerView2.prefs.getString("Layout02_Gauge05_LowColor", "#FF0000");
            GaugeSettings.gauge05Color = TunerView2.prefs.getString("Layout02_Gauge05_Color", "#FF0000");
            VerticalGaugeUpdater dashGaugeUpdater = new VerticalGaugeUpdater();
            dashGaugeUpdater.refresh();
            activityContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            dialog.cancel();
        });
        dialog.show();

        return true;
    }

    /**
     * Editor for the sixth circular gauge, opened by a long press on gauge6. It follows the same
     * flow as showGauge04Dialog over the gauge06 fields and Layout02_Gauge06 keys; loadSettings
     * gives this label the default Ignition.
     */
    private boolean showGauge06Dialog(Activity activityContext, Context context, View v) {
        final Dialog dialog = new Dialog(activityContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);
        // Seed before bindColorButtons, which parses these two strings to paint the swatches.
        TunerView2.pendingLowColor = GaugeSettings.gauge06LowColor;
        TunerView2.pendingHighColor = GaugeSettings.gauge06Color;
        bindColorButtons(dialog, context);
        final TextView dialogText = (TextView) dialog.findViewById(R.id.current);
        dialogText.setText(GaugeSettings.gauge06Label);
        final EditText lowLimit = (EditText) dialog.findViewById(R.id.lowlimit);
        lowLimit.setText(Float.toString(GaugeSettings.gauge06LowLimit));
        final EditText highLimit = (EditText) dialog.findViewById(R.id.highlimit);
        highLimit.setText(Float.toString(GaugeSettings.gauge06Limit));
        Button selectparameter = (Button) dialog.findViewById(R.id.selectparameter);
        selectparameter.setOnClickListener(v13 -> {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(activityContext);
            builder1.setIcon(R.drawable.ic_launcher);
            builder1.setTitle("Select Parameter:");
            final ArrayAdapter<String> modeadapter1 = GaugeSettings.parameterAdapter;
            builder1.setNegativeButton("cancel", (dialog15, which15) -> dialog15.dismiss());
            builder1.setAdapter(modeadapter1, (dialog12, which12) -> {
                String strName = modeadapter1.getItem(which12);
                SharedPreferences.Editor editor12 = TunerView2.prefs.edit();
                // Stored as Layout02_Gauge06, replacing the Ignition default from then on.
                editor12.putString("Layout02_Gauge06", String.valueOf(strName));
                editor12.putFloat("Layout02_Gauge06_LowLimit", GaugeSettings.gauge06LowLimit);
                editor12.putFloat("Layout02_Gauge06_Limit", GaugeSettings.gauge06Limit);
                editor12.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition0) + "," + String.valueOf(GaugeSettings.gaugePosition1) + "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) + "," + String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) + "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9));
                editor12.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                GaugeSettings.gauge06Label = TunerView2.prefs.getString("Layout02_Gauge06", "RPM");
                dialogText.setText(GaugeSettings.gauge06Label);
                lowLimit.setText(Float.toString(GaugeSettings.gauge06LowLimit));
                highLimit.setText(Float.toString(GaugeSettings.gauge06Limit));
            });
            builder1.show();
        });
        Button okbutton = (Button) dialog.findViewById(R.id.okbutton);
        okbutton.setOnClickListener(v1 -> {
            // The empty checks run before parsing, so each one decides whether parseLimit sees 0
            // or the typed text.
            if (String.valueOf(lowLimit.getText()).equals("")) {
                lowLimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            if (String.valueOf(highLimit.getText()).equals("")) {
                highLimit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            // Worked case: with 1e3 typed, Float.parseFloat gives 1000.0, which is stored and
            // shown as 1000.0 the next time this editor opens.
            GaugeSettings.gauge06LowLimit = parseLimit(lowLimit, GaugeSettings.gauge06LowLimit);
            GaugeSettings.gauge06Limit = parseLimit(highLimit, GaugeSettings.gauge06Limit);
            GaugeSettings.gauge06LowColor = TunerView2.pendingLowColor;
            GaugeSettings.gauge06Color = TunerView2.pendingHighColor;
            SharedPreferences.Editor editor1t1 = TunerView2.prefs.edit();
            editor1t1.putFloat("Layout02_Gauge06_LowLimit", GaugeSettings.gauge06LowLimit);
            editor1t1.putFloat("Layout02_Gauge06_Limit", GaugeSettings.gauge06Limit);
            editor1t1.putString("Layout02_Gauge06_LowColor", GaugeSettings.gauge06LowColor);
            editor1t1.putString("Layout02_Gauge06_Color", GaugeSettings.gauge06Color);
            editor1t1.apply();
            GaugeSettings.gauge06LowColor = TunerView2.prefs.getString("Layout02_Gauge06_LowColor", "#FF0000");
            GaugeSettings.gauge06Color = TunerView2.prefs.getString("Layout02_Gauge06_Color", "#FF0000");
            // refresh runs after the gauge06 fields and preferences are updated.
            VerticalGaugeUpdater dashGaugeUpdater = new VerticalGaugeUpdater();
            dashGaugeUpdater.refresh();
            activityContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            dialog.cancel();
        });
        dialog.show();
        return true;
    }

    /**
     * Editor for the first vertical bar, opened by a long press on vertProgress1. It follows the
     * circular-gauge editors exactly but uses the vertBar01 fields and Layout02_VertBar01 keys, so
     * each bar keeps its label, limits and colours apart from the six gauges.
     */
    private boolean showVertBar01Dialog(Activity activityContext, Context context, View v) {
        final Dialog dialog = new Dialog(activityContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);
        // Bars stage their colours in the same pending fields as the circular gauges, so only one
        // editor's selection can be pending at a time.
        TunerView2.pendingLowColor = GaugeSettings.vertBar01LowColor;
        TunerView2.pendingHighColor = GaugeSettings.vertBar01Color;
        bindColorButtons(dialog, context);
        final TextView dialogText = (TextView) dialog.findViewById(R.id.current);
        dialogText.setText(GaugeSettings.vertBar01Label);
        final EditText lowLimit = (EditText) dialog.findViewById(R.id.lowlimit);
        lowLimit.setText(Float.toString(GaugeSettings.vertBar01LowLimit));
        final EditText highLimit = (EditText) dialog.findViewById(R.id.highlimit);
        highLimit.setText(Float.toString(GaugeSettings.vertBar01Limit));
        Button selectparameter = (Button) dialog.findViewById(R.id.selectparameter);
        selectparameter.setOnClickListener(v13 -> {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(activityContext);
            builder1.setIcon(R.drawable.ic_launcher);
            builder1.setTitle("Select Parameter:");
            final ArrayAdapter<String> modeadapter1 = GaugeSettings.parameterAdapter;
            builder1.setNegativeButton("cancel", (dialog15, which15) -> dialog15.dismiss());
            builder1.setAdapter(modeadapter1, (dialog12, which12) -> {
                String strName = modeadapter1.getItem(which12);
                SharedPreferences.Editor editor12 = TunerView2.prefs.edit();
                // Stored as Layout02_VertBar01. loadSettings defaults this key to Throttle
                // Position, while the read-back just below falls back to RPM.
                editor12.putString("Layout02_VertBar01", String.valueOf(strName));
                editor12.putFloat("Layout02_VertBar01_LowLimit", GaugeSettings.vertBar01LowLimit);
                editor12.putFloat("Layout02_VertBar01_Limit", GaugeSettings.vertBar01Limit);
                editor12.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition0) + "," + String.valueOf(GaugeSettings.gaugePosition1) + "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) + "," + String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) + "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9));
                editor12.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                GaugeSettings.vertBar01Label = TunerView2.prefs.getString("Layout02_VertBar01", "RPM");
                dialogText.setText(GaugeSettings.vertBar01Label);
                lowLimit.setText(Float.toString(GaugeSettings.vertBar01LowLimit));
                highLimit.setText(Float.toString(GaugeSettings.vertBar01Limit));
            });
            builder1.show();
        });
        Button okbutton = (Button) dialog.findViewById(R.id.okbutton);
        okbutton.setOnClickListener(v1 -> {
            // Same empty-field rule as the gauge editors: the field is set to 0 and a toast is
            // shown.
            if (String.valueOf(lowLimit.getText()).equals("")) {
                lowLimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            if (String.valueOf(highLimit.getText()).equals("")) {
                highLimit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            // The bar's limits are parsed with the same helper, so invalid text keeps the stored
            // vertBar01 values.
            GaugeSettings.vertBar01LowLimit = parseLimit(lowLimit, GaugeSettings.vertBar01LowLimit);
            GaugeSettings.vertBar01Limit = parseLimit(highLimit, GaugeSettings.vertBar01Limit);
            GaugeSettings.vertBar01LowColor = TunerView2.pendingLowColor;
            GaugeSettings.vertBar01Color = TunerView2.pendingHighColor;
            SharedPreferences.Editor editor1t1 = TunerView2.prefs.edit();
            editor1t1.putFloat("Layout02_VertBar01_LowLimit", GaugeSettings.vertBar01LowLimit);
            editor1t1.putFloat("Layout02_VertBar01_Limit", GaugeSettings.vertBar01Limit);
            editor1t1.putString("Layout02_VertBar01_LowColor", GaugeSettings.vertBar01LowColor);
            editor1t1.putString("Layout02_VertBar01_Color", GaugeSettings.vertBar01Color);
            editor1t1.apply();
            GaugeSettings.vertBar01LowColor = TunerView2.prefs.getString("Layout02_VertBar01_LowColor", "#FF0000");
            GaugeSettings.vertBar01Color = TunerView2.prefs.getString("Layout02_VertBar01_Color", "#FF0000");
            // refresh is also called for bar edits, once the vertBar01 settings are in place.
            VerticalGaugeUpdater dashGaugeUpdater = new VerticalGaugeUpdater();
            dashGaugeUpdater.refresh();
            activityContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            dialog.cancel();
        });
        dialog.show();
        return true;
    }

    /**
     * Opens the AmbilWarna picker seeded with the staged low colour. On OK it restages the chosen
     * colour and repaints the swatch; the gauge itself changes only when the editor's OK is
     * pressed. onCancel leaves the staged value and the swatch as they were.
     */
    private void pickLowColor(final TextView previewView, Context context, View view) {
        // The listener reaches the swatch through the static TunerView2.colorPreviewView rather
        // than the parameter. The swatch stored here is the one repainted, unless another picker
        // call sets the field first.
        TunerView2.colorPreviewView = previewView;
        // Throws IllegalArgumentException if the staged string is not a colour that
        // Color.parseColor accepts, and in that case no picker is shown.
        int initialColor = Color.parseColor(TunerView2.pendingLowColor);
        AmbilWarnaDialog dlg = new AmbilWarnaDialog(context, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dlg, int color) {
                // The mask drops the alpha byte and %06X pads to six upper-case hex digits.
                // Picking 0xFF0A3C5F stores #0A3C5F, which Color.parseColor later reads back as
                // opaque.
                TunerView2.pendingLowColor = String.format("#%06X", (0xFFFFFF & color));
                // The swatch gets the full colour int, alpha included, while the stored string has
                // no alpha.
                TunerView2.colorPreviewView.setBackgroundColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dlg) {
            }
        });
        dlg.show();
    }

    /**
     * Editor for the second vertical bar, opened by a long press on vertProgress2. It uses the
     * vertBar02 fields and Layout02_VertBar02 keys, and its flow is the same as
     * showVertBar01Dialog.
     */
    private boolean showVertBar02Dialog(Activity activityContext, Context context, View v) {
        final Dialog dialog = new Dialog(activityContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);
        TunerView2.pendingLowColor = GaugeSettings.vertBar02LowColor;
        TunerView2.pendingHighColor = GaugeSettings.vertBar02Color;
        bindColorButtons(dialog, context);
        final TextView dialogText = (TextView) dialog.findViewById(R.id.current);
        dialogText.setText(GaugeSettings.vertBar02Label);
        final EditText lowLimit = (EditText) dialog.findViewById(R.id.lowlimit);
        lowLimit.setText(Float.toString(GaugeSettings.vertBar02LowLimit));
        final EditText highLimit = (EditText) dialog.findViewById(R.id.highlimit);
        highLimit.setText(Float.toString(GaugeSettings.vertBar02Limit));
        Button selectparameter = (Button) dialog.findViewById(R.id.selectparameter);
        selectparameter.setOnClickListener(v13 -> {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(activityContext);
            builder1.setIcon(R.drawable.ic_launcher);
            builder1.setTitle("Select Parameter:");
            final ArrayAdapter<String> modeadapter1 = GaugeSettings.parameterAdapter;
            builder1.setNegativeButton("cancel", (dialog15, which15) -> dialog15.dismiss());
            builder1.setAdapter(modeadapter1, (dialog12, which12) -> {
                String strName = modeadapter1.getItem(which12);
                SharedPreferences.Editor editor12 = TunerView2.prefs.edit();
                // Stored as Layout02_VertBar02, whose loadSettings default is also Throttle
                // Position.
                editor12.putString("Layout02_VertBar02", String.valueOf(strName));
                editor12.putFloat("Layout02_VertBar02_LowLimit", GaugeSettings.vertBar02LowLimit);
                editor12.putFloat("Layout02_VertBar02_Limit", GaugeSettings.vertBar02Limit);
                editor12.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition0) + "," + String.valueOf(GaugeSettings.gaugePosition1) + "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) + "," + String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) + "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9));
                editor12.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                GaugeSettings.vertBar02Label = TunerView2.prefs.getString("Layout02_VertBar02", "RPM");
                dialogText.setText(GaugeSettings.vertBar02Label);
                lowLimit.setText(Float.toString(GaugeSettings.vertBar02LowLimit));
                // The limit fields are reset to the stored vertBar02 limits, which drops any edits
                // not yet confirmed.
                highLimit.setText(Float.toString(GaugeSettings.vertBar02Limit));
            });
            builder1.show();
        });
        Button okbutton = (Button) dialog.findViewById(R.id.okbutton);
        okbutton.setOnClickListener(v1 -> {
            if (String.valueOf(lowLimit.getText()).equals("")) {
                lowLimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            if (String.valueOf(highLimit.getText()).equals("")) {
                highLimit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            // The parsed limits replace the vertBar02 values only here, on OK.
            GaugeSettings.vertBar02LowLimit = parseLimit(lowLimit, GaugeSettings.vertBar02LowLimit);
            GaugeSettings.vertBar02Limit = parseLimit(highLimit, GaugeSettings.vertBar02Limit);
            GaugeSettings.vertBar02LowColor = TunerView2.pendingLowColor;
            GaugeSettings.vertBar02Color = TunerView2.pendingHighColor;
            SharedPreferences.Editor editor1t1 = TunerView2.prefs.edit();
            editor1t1.putFloat("Layout02_VertBar02_LowLimit", GaugeSettings.vertBar02LowLimit);
            editor1t1.putFloat("Layout02_VertBar02_Limit", GaugeSettings.vertBar02Limit);
            editor1t1.putString("Layout02_VertBar02_LowColor", GaugeSettings.vertBar02LowColor);
            editor1t1.putString("Layout02_VertBar02_Color", GaugeSettings.vertBar02Color);
            editor1t1.apply();
            GaugeSettings.vertBar02LowColor = TunerView2.prefs.getString("Layout02_VertBar02_LowColor", "#FF0000");
            GaugeSettings.vertBar02Color = TunerView2.prefs.getString("Layout02_VertBar02_Color", "#FF0000");
            VerticalGaugeUpdater dashGaugeUpdater = new VerticalGaugeUpdater();
            dashGaugeUpdater.refresh();
            activityContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            dialog.cancel();
        });
        dialog.show();
        return true;
    }

    /**
     * Counterpart of pickLowColor for the upper-limit colour. It seeds from and writes to
     * TunerView2.pendingHighColor and repaints the high swatch that bindColorButtons passes in.
     */
    private void pickHighColor(final TextView previewView, Context context, View view) {
        TunerView2.colorPreviewView = previewView;
        int initialColor = Color.parseColor(TunerView2.pendingHighColor);
        AmbilWarnaDialog dlg = new AmbilWarnaDialog(context, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dlg, int color) {
                // Example: pure green 0xFF00FF00 is staged as #00FF00, and OK in the editor then
                // copies it into the gauge's colour field.
                TunerView2.pendingHighColor = String.format("#%06X", (0xFFFFFF & color));
                TunerView2.colorPreviewView.setBackgroundColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dlg) {
            }
        });
        dlg.show();
    }

    /**
     * Editor for the first circular gauge, opened by a long press on gauge1, using the gauge01
     * fields and Layout02_Gauge01 keys. loadSettings gives its label the default RPM, the same
     * default that the read-back inside the parameter list uses.
     */
    private boolean showGauge01Dialog(Activity activityContext, Context context, View v) {

        final Dialog dialog = new Dialog(activityContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);
        TunerView2.pendingLowColor = GaugeSettings.gauge01LowColor;
        TunerView2.pendingHighColor = GaugeSettings.gauge01Color;
        bindColorButtons(dialog, context);
        final TextView dialogText = (TextView) dialog.findViewById(R.id.current);
        dialogText.setText(GaugeSettings.gauge01Label);
        final EditText lowLimit = (EditText) dialog.findViewById(R.id.lowlimit);
        lowLimit.setText(Float.toString(GaugeSettings.gauge01LowLimit));
        final EditText highLimit = (EditText) dialog.findViewById(R.id.highlimit);
        highLimit.setText(Float.toString(GaugeSettings.gauge01Limit));
        Button selectparameter = (Button) dialog.findViewById(R.id.selectparameter);
        selectparameter.setOnClickListener(v13 -> {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(activityContext);
            builder1.setIcon(R.drawable.ic_launcher);
            builder1.setTitle("Select Parameter:");
            final ArrayAdapter<String> modeadapter1 = GaugeSettings.parameterAdapter;
            builder1.setNegativeButton("cancel", (dialog15, which15) -> dialog15.dismiss());
            builder1.setAdapter(modeadapter1, (dialog12, which12) -> {
                String strName = modeadapter1.getItem(which12);
                SharedPreferences.Editor editor12 = TunerView2.prefs.edit();
                // Stored as Layout02_Gauge01; the limits written next are the current
                // GaugeSettings values.
                editor12.putString("Layout02_Gauge01", String.valueOf(strName));
                editor12.putFloat("Layout02_Gauge01_LowLimit", GaugeSettings.gauge01LowLimit);
                editor12.putFloat("Layout02_Gauge01_Limit", GaugeSettings.gauge01Limit);
                editor12.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition0) + "," + String.valueOf(GaugeSettings.gaugePosition1) + "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) + "," + String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) + "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9));
                editor12.apply();
                // The positions string is reloaded into GaugeSettings.gaugePositions so it matches
                // what was just stored.
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                GaugeSettings.gauge01Label = TunerView2.prefs.getString("Layout02_Gauge01", "RPM");
                dialogText.setText(GaugeSettings.gauge01Label);
                lowLimit.setText(Float.toString(GaugeSettings.gauge01LowLimit));
                highLimit.setText(Float.toString(GaugeSettings.gauge01Limit));
            });
            builder1.show();
        });
        Button okbutton = (Button) dialog.findViewById(R.id.okbutton);
        okbutton.setOnClickListener(v1 -> {
            if (String.valueOf(lowLimit.getText()).equals("")) {
                lowLimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            if (String.valueOf(highLimit.getText()).equals("")) {
                highLimit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            // The low limit is parsed before the upper one; each falls back to its own stored
            // value independently.
            GaugeSettings.gauge01LowLimit = parseLimit(lowLimit, GaugeSettings.gauge01LowLimit);
            GaugeSettings.gauge01Limit = parseLimit(highLimit, GaugeSettings.gauge01Limit);
            GaugeSettings.gauge01LowColor = TunerView2.pendingLowColor;
            GaugeSettings.gauge01Color = TunerView2.pendingHighColor;
            SharedPreferences.Editor editor1t1 = TunerView2.prefs.edit();
            editor1t1.putFloat("Layout02_Gauge01_LowLimit", GaugeSettings.gauge01LowLimit);
            editor1t1.putFloat("Layout02_Gauge01_Limit", GaugeSettings.gauge01Limit);
            editor1t1.putString("Layout02_Gauge01_LowColor", GaugeSettings.gauge01LowColor);
            editor1t1.putString("Layout02_Gauge01_Color", GaugeSettings.gauge01Color);
            editor1t1.apply();
            GaugeSettings.gauge01LowColor = TunerView2.prefs.getString("Layout02_Gauge01_LowColor", "#FF0000");
            GaugeSettings.gauge01Color = TunerView2.prefs.getString("Layout02_Gauge01_Color", "#FF0000");
            VerticalGaugeUpdater dashGaugeUpdater = new VerticalGaugeUpdater();
            dashGaugeUpdater.refresh();
            activityContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            dialog.cancel();
        });
        dialog.show();
        return true;
    }

    /**
     * Editor for the second circular gauge (gauge2, Layout02_Gauge02, loadSettings default label
     * SPEED). Here the label view is looked up before bindColorButtons; the order has no effect,
     * because each step only reads its own ids.
     */
    private boolean showGauge02Dialog(Activity activityContext, Context context, View v) {

        final Dialog dialog = new Dialog(activityContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);
        TunerView2.pendingLowColor = GaugeSettings.gauge02LowColor;
        TunerView2.pendingHighColor = GaugeSettings.gauge02Color;
        // The current-label view is captured for the parameter list, which rewrites its text after
        // a pick.
        final TextView dialogText = (TextView) dialog.findViewById(R.id.current);
        bindColorButtons(dialog, context);
        dialogText.setText(GaugeSettings.gauge02Label);
        final EditText lowLimit = (EditText) dialog.findViewById(R.id.lowlimit);
        lowLimit.setText(Float.toString(GaugeSettings.gauge02LowLimit));
        final EditText highLimit = (EditText) dialog.findViewById(R.id.highlimit);
        highLimit.setText(Float.toString(GaugeSettings.gauge02Limit));
        Button selectparameter = (Button) dialog.findViewById(R.id.selectparameter);
        selectparameter.setOnClickListener(v13 -> {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(activityContext);
            builder1.setIcon(R.drawable.ic_launcher);
            builder1.setTitle("Select Parameter:");
            final ArrayAdapter<String> modeadapter1 = GaugeSettings.parameterAdapter;
            builder1.setNegativeButton("cancel", (dialog15, which15) -> dialog15.dismiss());
            builder1.setAdapter(modeadapter1, (dialog12, which12) -> {
                String strName = modeadapter1.getItem(which12);
                SharedPreferences.Editor editor12 = TunerView2.prefs.edit();
                // Stored as Layout02_Gauge02, which replaces the SPEED default.
                editor12.putString("Layout02_Gauge02", String.valueOf(strName));
                editor12.putFloat("Layout02_Gauge02_LowLimit", GaugeSettings.gauge02LowLimit);
                editor12.putFloat("Layout02_Gauge02_Limit", GaugeSettings.gauge02Limit);
                editor12.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition0) + "," + String.valueOf(GaugeSettings.gaugePosition1) + "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) + "," + String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) + "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9));
                editor12.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                GaugeSettings.gauge02Label = TunerView2.prefs.getString("Layout02_Gauge02", "RPM");
                dialogText.setText(GaugeSettings.gauge02Label);
                lowLimit.setText(Float.toString(GaugeSettings.gauge02LowLimit));
                highLimit.setText(Float.toString(GaugeSettings.gauge02Limit));
            });
            builder1.show();
        });
        Button okbutton = (Button) dialog.findViewById(R.id.okbutton);
        okbutton.setOnClickListener(v1 -> {
            if (String.valueOf(lowLimit.getText()).equals("")) {
                lowLimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            if (String.valueOf(highLimit.getText()).equals("")) {
                highLimit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            // Parsing happens after the empty checks, so an emptied field is saved as 0.0.
            GaugeSettings.gauge02LowLimit = parseLimit(lowLimit, GaugeSettings.gauge02LowLimit);
            GaugeSettings.gauge02Limit = parseLimit(highLimit, GaugeSettings.gauge02Limit);
            GaugeSettings.gauge02LowColor = TunerView2.pendingLowColor;
            GaugeSettings.gauge02Color = TunerView2.pendingHighColor;
            SharedPreferences.Editor editor1t1 = TunerView2.prefs.edit();
            editor1t1.putFloat("Layout02_Gauge02_LowLimit", GaugeSettings.gauge02LowLimit);
            editor1t1.putFloat("Layout02_Gauge02_Limit", GaugeSettings.gauge02Limit);
            editor1t1.putString("Layout02_Gauge02_LowColor", GaugeSettings.gauge02LowColor);
            editor1t1.putString("Layout02_Gauge02_Color", GaugeSettings.gauge02Color);
            editor1t1.apply();
            GaugeSettings.gauge02LowColor = TunerView2.prefs.getString("Layout02_Gauge02_LowColor", "#FF0000");
            GaugeSettings.gauge02Color = TunerView2.prefs.getString("Layout02_Gauge02_Color", "#FF0000");
            final VerticalGaugeUpdater dashGaugeUpdater = new VerticalGaugeUpdater();
            dashGaugeUpdater.refresh();
            activityContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            dialog.cancel();
        });
        dialog.show();

        return true;
    }


    /**
     * Picker for the shared progress colour in showColorDialog. Unlike the per-gauge pickers, its
     * OK applies the colour at once to both preview views of that dialog as well as to the swatch;
     * the dashboard gauges change only on the dialog's OK. Inside this method gauge1 is the
     * parameter, which hides the static dashboard field of the same name.
     */
    private void pickGaugeColor(final TextView previewView, final CircleGauge gauge1,
                                final VerticalGauge2 vertgauge1, Context context, View view) {
        // The targets are parked in static TunerView2 fields that the listener reads when the user
        // confirms, so the views passed in here are the ones updated.
        TunerView2.colorPreviewView = previewView;
        TunerView2.colorCircleGauge = gauge1;
        TunerView2.colorVertGauge = vertgauge1;
        // Seeded from pendingGaugeColor, which showColorDialog set from layout02GaugeColor. An
        // earlier pick in the same dialog therefore becomes the starting colour of the next one.
        int initialColor = Color.parseColor(TunerView2.pendingGaugeColor);
        AmbilWarnaDialog dlg = new AmbilWarnaDialog(context, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dlg, int color) {
                TunerView2.pendingGaugeColor = String.format("#%06X", (0xFFFFFF & color));
                // Each setter on the preview views is followed by invalidate, so they redraw with
                // the new colour.
                TunerView2.colorCircleGauge.setProgressColor(color);
                TunerView2.colorVertGauge.setProgressColor(color);
                TunerView2.colorCircleGauge.invalidate();
                TunerView2.colorVertGauge.invalidate();
                TunerView2.colorPreviewView.setBackgroundColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dlg) {
            }
        });
        dlg.show();
    }

    /**
     * Same flow as pickGaugeColor for the text colour, staged in pendingTextColor and applied with
     * setTextColor to both preview views.
     */
    private void pickTextColor(final TextView previewView, final CircleGauge gauge1,
                               final VerticalGauge2 vertgauge1, Context context, View view) {
        TunerView2.colorPreviewView = previewView;
        TunerView2.colorCircleGauge = gauge1;
        TunerView2.colorVertGauge = vertgauge1;
        int initialColor = Color.parseColor(TunerView2.pendingTextColor);
        AmbilWarnaDialog dlg = new AmbilWarnaDialog(context, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dlg, int color) {
                // The stored string drops alpha exactly as in the other pickers, so #RRGGBB is
                // what OK later saves.
                TunerView2.pendingTextColor = String.format("#%06X", (0xFFFFFF & color));
                TunerView2.colorCircleGauge.setTextColor(color);
                TunerView2.colorVertGauge.setTextColor(color);
                TunerView2.colorCircleGauge.invalidate();
                TunerView2.colorVertGauge.invalidate();
                TunerView2.colorPreviewView.setBackgroundColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dlg) {
            }
        });
        dlg.show();
    }


    /**
     * Same flow for the scale colour, staged in pendingScaleColor and applied with setScaleColor
     * to both previews.
     */
    private void pickScaleColor(final TextView previewView, final CircleGauge gauge1,
                                final VerticalGauge2 vertgauge1, Context context, View view) {
        TunerView2.colorPreviewView = previewView;
        TunerView2.colorCircleGauge = gauge1;
        TunerView2.colorVertGauge = vertgauge1;
        int initialColor = Color.parseColor(TunerView2.pendingScaleColor);
        AmbilWarnaDialog dlg = new AmbilWarnaDialog(context, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dlg, int color) {
                // Only the staged string and the previews change here;
                // GaugeSettings.layout02ScaleColor is updated by the dialog's OK.
                TunerView2.pendingScaleColor = String.format("#%06X", (0xFFFFFF & color));
                TunerView2.colorCircleGauge.setScaleColor(color);
                TunerView2.colorVertGauge.setScaleColor(color);
                TunerView2.colorCircleGauge.invalidate();
                TunerView2.colorVertGauge.invalidate();
                TunerView2.colorPreviewView.setBackgroundColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dlg) {
            }
        });
        dlg.show();
    }


    /**
     * Editor for the third circular gauge (gauge3, gauge03 fields, Layout02_Gauge03 keys,
     * loadSettings default label Engine Coolant Temperature), built the same way as
     * showGauge04Dialog.
     */
    private boolean showGauge03Dialog(Activity activityContext, Context context, View v) {
        final Dialog dialog = new Dialog(activityContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);
        TunerView2.pendingLowColor = GaugeSettings.gauge03LowColor;
        TunerView2.pendingHighColor = GaugeSettings.gauge03Color;
        bindColorButtons(dialog, context);
        final TextView dialogText = (TextView) dialog.findViewById(R.id.current);
        dialogText.setText(GaugeSettings.gauge03Label);
        final EditText lowLimit = (EditText) dialog.findViewById(R.id.lowlimit);
        lowLimit.setText(Float.toString(GaugeSettings.gauge03LowLimit));
        final EditText highLimit = (EditText) dialog.findViewById(R.id.highlimit);
        highLimit.setText(Float.toString(GaugeSettings.gauge03Limit));
        Button selectparameter = (Button) dialog.findViewById(R.id.selectparameter);
        selectparameter.setOnClickListener(v13 -> {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(activityContext);
            builder1.setIcon(R.drawable.ic_launcher);
            builder1.setTitle("Select Parameter:");
            final ArrayAdapter<String> modeadapter1 = GaugeSettings.parameterAdapter;
            builder1.setNegativeButton("cancel", (dialog15, which15) -> dialog15.dismiss());
            builder1.setAdapter(modeadapter1, (dialog12, which12) -> {
                String strName = modeadapter1.getItem(which12);
                SharedPreferences.Editor editor12 = TunerView2.prefs.edit();
                // Stored as Layout02_Gauge03 at once, whether or not OK is pressed afterwards.
                editor12.putString("Layout02_Gauge03", String.valueOf(strName));
                editor12.putFloat("Layout02_Gauge03_LowLimit", GaugeSettings.gauge03LowLimit);
                editor12.putFloat("Layout02_Gauge03_Limit", GaugeSettings.gauge03Limit);
                editor12.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition0) + "," + String.valueOf(GaugeSettings.gaugePosition1) + "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) + "," + String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) + "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9));
                editor12.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                GaugeSettings.gauge03Label = TunerView2.prefs.getString("Layout02_Gauge03", "RPM");
                dialogText.setText(GaugeSettings.gauge03Label);

                lowLimit.setText(Float.toString(GaugeSettings.gauge03LowLimit));
                highLimit.setText(Float.toString(GaugeSettings.gauge03Limit));
            });
            builder1.show();
        });
        Button okbutton = (Button) dialog.findViewById(R.id.okbutton);
        okbutton.setOnClickListener(v1 -> {
            if (String.valueOf(lowLimit.getText()).equals("")) {
                lowLimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            if (String.valueOf(highLimit.getText()).equals("")) {
                highLimit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            // Invalid text keeps the previous gauge03 limit, which is then written back unchanged.
            GaugeSettings.gauge03LowLimit = parseLimit(lowLimit, GaugeSettings.gauge03LowLimit);
            GaugeSettings.gauge03Limit = parseLimit(highLimit, GaugeSettings.gauge03Limit);
            GaugeSettings.gauge03LowColor = TunerView2.pendingLowColor;
            GaugeSettings.gauge03Color = TunerView2.pendingHighColor;
            SharedPreferences.Editor editor1t1 = TunerView2.prefs.edit();
            editor1t1.putFloat("Layout02_Gauge03_LowLimit", GaugeSettings.gauge03LowLimit);
            editor1t1.putFloat("Layout02_Gauge03_Limit", GaugeSettings.gauge03Limit);
            editor1t1.putString("Layout02_Gauge03_LowColor", GaugeSettings.gauge03LowColor);
            editor1t1.putString("Layout02_Gauge03_Color", GaugeSettings.gauge03Color);
            editor1t1.apply();
            GaugeSettings.gauge03LowColor = TunerView2.prefs.getString("Layout02_Gauge03_LowColor", "#FF0000");
            GaugeSettings.gauge03Color = TunerView2.prefs.getString("Layout02_Gauge03_Color", "#FF0000");
            VerticalGaugeUpdater dashGaugeUpdater = new VerticalGaugeUpdater();
            dashGaugeUpdater.refresh();
            activityContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            dialog.cancel();
        });
        dialog.show();
        return true;
    }


    /**
     * Same flow for the gauge background colour, staged in pendingBackgroundColor and applied to
     * both previews with setGBackgroundColor, a setter of the two gauge classes.
     */
    private void pickBackgroundColor(final TextView previewView, final CircleGauge gauge1,
                                     final VerticalGauge2 vertgauge1, Context context, View view) {
        TunerView2.colorPreviewView = previewView;
        TunerView2.colorCircleGauge = gauge1;
        TunerView2.colorVertGauge = vertgauge1;
        int initialColor = Color.parseColor(TunerView2.pendingBackgroundColor);
        AmbilWarnaDialog dlg = new AmbilWarnaDialog(context, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dlg, int color) {
                // The staged background string is what the dialog's OK stores under
                // Layout02_BackgroundColor.
                TunerView2.pendingBackgroundColor = String.format("#%06X", (0xFFFFFF & color));
                TunerView2.colorCircleGauge.setGBackgroundColor(color);
                TunerView2.colorVertGauge.setGBackgroundColor(color);
                TunerView2.colorCircleGauge.invalidate();
                TunerView2.colorVertGauge.invalidate();
                TunerView2.colorPreviewView.setBackgroundColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dlg) {
            }
        });
        dlg.show();
    }

    /**
     * Converts a limit field to a float. When the text is not a number it shows a toast and falls
     * back to current. Float.parseFloat trims surrounding whitespace and accepts forms such as 7,
     * -3.25, 1e3 and NaN; a field of only spaces fails and keeps current.
     */
    private static float parseLimit(EditText field, float current) {
        try {
            return Float.parseFloat(String.valueOf(field.getText()));
        } catch (NumberFormatException e) {
            // The toast uses the field's own context, so this static helper needs no Activity. For
            // a current of 50f it reads Invalid limit value. Kept 50.0.
            Toast.makeText(field.getContext(), "Invalid limit value. Kept " + current, Toast.LENGTH_LONG).show();
            return current;
        }
    }

    /**
     * Paints the low and high swatches from the staged colours and binds each picker button to its
     * swatch. Callers have to seed TunerView2.pendingLowColor and pendingHighColor first, since
     * both are parsed here.
     */
    void bindColorButtons(Dialog dialog, Context context) {
        final TextView lowColorView = (TextView) dialog.findViewById(R.id.lowcolor);
        lowColorView.setBackgroundColor(Color.parseColor(TunerView2.pendingLowColor));
        final TextView highColorView = (TextView) dialog.findViewById(R.id.highcolor);
        highColorView.setBackgroundColor(Color.parseColor(TunerView2.pendingHighColor));
        Button lowColorSelect = (Button) dialog.findViewById(R.id.blowcolor);
        // Each button passes its own swatch, which the picker stores in
        // TunerView2.colorPreviewView before showing.
        lowColorSelect.setOnClickListener(v -> pickLowColor(lowColorView, context, v));
        Button highColorSelect = (Button) dialog.findViewById(R.id.bhighcolor);
        highColorSelect.setOnClickListener(v -> pickHighColor(highColorView, context, v));
    }

    /**
     * Binds the dashboard views from the activity's current layout into the static fields, paints
     * them with the four shared layout02 colours, and wires a tap and a long press on each. It has
     * to run after the activity's content view is set and before showColorDialog's OK. Each
     * Color.parseColor call throws if a layout02 string is not a valid colour.
     */
    public void initViews(Context context, Activity activity) {
        Typeface.createFromAsset(context.getAssets(), "Lato-BlackItalic.ttf");
        // The casts require these ids to be VerticalGauge2 and CircleGauge views. An id missing
        // from the layout gives null, and the first setter call below would then throw.
        vertProgress1 = (VerticalGauge2) activity.findViewById(R.id.VertProgress01);
        vertProgress2 = (VerticalGauge2) activity.findViewById(R.id.VertProgress02);

        gauge1 = (CircleGauge) activity.findViewById(R.id.Gauge01Bar);
        gauge2 = (CircleGauge) activity.findViewById(R.id.Gauge02Bar);
        gauge3 = (CircleGauge) activity.findViewById(R.id.Gauge03Bar);
        gauge4 = (CircleGauge) activity.findViewById(R.id.Gauge04Bar);
        gauge5 = (CircleGauge) activity.findViewById(R.id.Gauge05Bar);
        gauge6 = (CircleGauge) activity.findViewById(R.id.Gauge06Bar);

        // All six circular gauges share one progress, scale, background and text colour. The low
        // and high colours for each gauge are kept separately in GaugeSettings.
        gauge1.setProgressColor(Color.parseColor(GaugeSettings.layout02GaugeColor));
        gauge2.setProgressColor(Color.parseColor(GaugeSettings.layout02GaugeColor));
        gauge3.setProgressColor(Color.parseColor(GaugeSettings.layout02GaugeColor));
        gauge4.setProgressColor(Color.parseColor(GaugeSettings.layout02GaugeColor));
        gauge5.setProgressColor(Color.parseColor(GaugeSettings.layout02GaugeColor));
        gauge6.setProgressColor(Color.parseColor(GaugeSettings.layout02GaugeColor));

        gauge1.setScaleColor(Color.parseColor(GaugeSettings.layout02ScaleColor));
        gauge2.setScaleColor(Color.parseColor(GaugeSettings.layout02ScaleColor));
        gauge3.setScaleColor(Color.parseColor(GaugeSettings.layout02ScaleColor));
        gauge4.setScaleColor(Color.parseColor(GaugeSettings.layout02ScaleColor));
        gauge5.setScaleColor(Color.parseColor(GaugeSettings.layout02ScaleColor));
        gauge6.setScaleColor(Color.parseColor(GaugeSettings.layout02ScaleColor));

        gauge1.setGBackgroundColor(Color.parseColor(GaugeSettings.layout02BackgroundColor));
        gauge2.setGBackgroundColor(Color.parseColor(GaugeSettings.layout02BackgroundColor));
        gauge3.setGBackgroundColor(Color.parseColor(GaugeSettings.layout02BackgroundColor));
        gauge4.setGBackgroundColor(Color.parseColor(GaugeSettings.layout02BackgroundColor));
        gauge5.setGBackgroundColor(Color.parseColor(GaugeSettings.layout02BackgroundColor));
        gauge6.setGBackgroundColor(Color.parseColor(GaugeSettings.layout02BackgroundColor));

        gauge1.setTextColor(Color.parseColor(GaugeSettings.layout02TextColor));
        gauge2.setTextColor(Color.parseColor(GaugeSettings.layout02TextColor));
        gauge3.setTextColor(Color.parseColor(GaugeSettings.layout02TextColor));
        gauge4.setTextColor(Color.parseColor(GaugeSettings.layout02TextColor));
        gauge5.setTextColor(Color.parseColor(GaugeSettings.layout02TextColor));
        gauge6.setTextColor(Color.parseColor(GaugeSettings.layout02TextColor));

        // The two vertical bars get the same four shared colours as the circular gauges.
        vertProgress1.setProgressColor(Color.parseColor(GaugeSettings.layout02GaugeColor));
        vertProgress2.setProgressColor(Color.parseColor(GaugeSettings.layout02GaugeColor));


        vertProgress1.setScaleColor(Color.parseColor(GaugeSettings.layout02ScaleColor));
        vertProgress2.setScaleColor(Color.parseColor(GaugeSettings.layout02ScaleColor));


        vertProgress1.setGBackgroundColor(Color.parseColor(GaugeSettings.layout02BackgroundColor));
        vertProgress2.setGBackgroundColor(Color.parseColor(GaugeSettings.layout02BackgroundColor));


        vertProgress1.setTextColor(Color.parseColor(GaugeSettings.layout02TextColor));
        vertProgress2.setTextColor(Color.parseColor(GaugeSettings.layout02TextColor));


        // invalidate schedules a redraw, so the new colours show without waiting for the next
        // value update.
        gauge1.invalidate();
        gauge2.invalidate();
        gauge3.invalidate();
        gauge4.invalidate();
        gauge5.invalidate();
        gauge6.invalidate();
        vertProgress1.invalidate();
        vertProgress2.invalidate();

        // A tap goes to TunerView2.drawerLayout.openDrawer with Gravity.START. A long press opens the
        // editor for the gauge pressed.
        gauge1.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gauge1.setOnLongClickListener(view -> showGauge01Dialog(activity, context, view));
        gauge2.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gauge2.setOnLongClickListener(view -> showGauge02Dialog(activity, context, view));
        gauge3.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gauge3.setOnLongClickListener(view -> showGauge03Dialog(activity, context, view));
        gauge4.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gauge4.setOnLongClickListener(view -> showGauge04Dialog(activity, context, view));
        gauge5.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gauge5.setOnLongClickListener(view -> showGauge05Dialog(activity, context, view));
        gauge6.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gauge6.setOnLongClickListener(view -> showGauge06Dialog(activity, context, view));
        vertProgress1.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        vertProgress1.setOnLongClickListener(view -> showVertBar01Dialog(activity, context, view));
        vertProgress2.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        vertProgress2.setOnLongClickListener(view -> showVertBar02Dialog(activity, context, view));
    }

    /**
     * Copies the stored labels, low and high colours and limits for all eight views into
     * GaugeSettings, using a default for each key that is absent. On a fresh install, for
     * instance, gauge01 gets the label RPM, limits -10000.0 and 10000.0, and both colours #FF0000.
     * It does not read the four layout02 colours or GaugePositions. getFloat throws
     * ClassCastException if a key holds a value of another type.
     */
    public void loadSettings(SharedPreferences prefs) {
        // Label defaults differ per gauge, while the editors' read-back after a parameter pick
        // uses RPM for every one.
        GaugeSettings.gauge01Label = prefs.getString("Layout02_Gauge01", "RPM");
        GaugeSettings.gauge02Label = prefs.getString("Layout02_Gauge02", "SPEED");
        GaugeSettings.gauge03Label = prefs.getString("Layout02_Gauge03", "Engine Coolant Temperature");
        GaugeSettings.gauge04Label = prefs.getString("Layout02_Gauge04", "Intake Air Temperature");
        GaugeSettings.gauge05Label = prefs.getString("Layout02_Gauge05", "MAP");
        GaugeSettings.gauge06Label = prefs.getString("Layout02_Gauge06", "Ignition");
        GaugeSettings.gauge01LowColor = prefs.getString("Layout02_Gauge01_LowColor", "#FF0000");
        GaugeSettings.gauge02LowColor = prefs.getString("Layout02_Gauge02_LowColor", "#FF0000");
        GaugeSettings.gauge03LowColor = prefs.getString("Layout02_Gauge03_LowColor", "#FF0000");
        GaugeSettings.gauge04LowColor = prefs.getString("Layout02_Gauge04_LowColor", "#FF0000");
        GaugeSettings.gauge05LowColor = prefs.getString("Layout02_Gauge05_LowColor", "#FF0000");
        GaugeSettings.gauge06LowColor = prefs.getString("Layout02_Gauge06_LowColor", "#FF0000");
        GaugeSettings.gauge01Color = prefs.getString("Layout02_Gauge01_Color", "#FF0000");
        GaugeSettings.gauge02Color = prefs.getString("Layout02_Gauge02_Color", "#FF0000");
        GaugeSettings.gauge03Color = prefs.getString("Layout02_Gauge03_Color", "#FF0000");
        GaugeSettings.gauge04Color = prefs.getString("Layout02_Gauge04_Color", "#FF0000");
        GaugeSettings.gauge05Color = prefs.getString("Layout02_Gauge05_Color", "#FF0000");
        GaugeSettings.gauge06Color = prefs.getString("Layout02_Gauge06_Color", "#FF0000");
        // The wide -10000 to 10000 defaults stay in force until the user saves limits in an
        // editor.
        GaugeSettings.gauge01LowLimit = prefs.getFloat("Layout02_Gauge01_LowLimit", -10000f);
        GaugeSettings.gauge02LowLimit = prefs.getFloat("Layout02_Gauge02_LowLimit", -10000f);
        GaugeSettings.gauge03LowLimit = prefs.getFloat("Layout02_Gauge03_LowLimit", -10000f);
        GaugeSettings.gauge04LowLimit = prefs.getFloat("Layout02_Gauge04_LowLimit", -10000f);
        GaugeSettings.gauge05LowLimit = prefs.getFloat("Layout02_Gauge05_LowLimit", -10000f);
        GaugeSettings.gauge06LowLimit = prefs.getFloat("Layout02_Gauge06_LowLimit", -10000f);
        GaugeSettings.gauge01Limit = prefs.getFloat("Layout02_Gauge01_Limit", 10000f);
        GaugeSettings.gauge02Limit = prefs.getFloat("Layout02_Gauge02_Limit", 10000f);
        GaugeSettings.gauge03Limit = prefs.getFloat("Layout02_Gauge03_Limit", 10000f);
        GaugeSettings.gauge04Limit = prefs.getFloat("Layout02_Gauge04_Limit", 10000f);
        GaugeSettings.gauge05Limit = prefs.getFloat("Layout02_Gauge05_Limit", 10000f);
        GaugeSettings.gauge06Limit = prefs.getFloat("Layout02_Gauge06_Limit", 10000f);
        // Both bars default to Throttle Position until a parameter is chosen for them.
        GaugeSettings.vertBar01Label = prefs.getString("Layout02_VertBar01", "Throttle Position");
        GaugeSettings.vertBar02Label = prefs.getString("Layout02_VertBar02", "Throttle Position");
        GaugeSettings.vertBar01LowColor = prefs.getString("Layout02_VertBar01_LowColor", "#FF0000");
        GaugeSettings.vertBar02LowColor = prefs.getString("Layout02_VertBar02_LowColor", "#FF0000");
        GaugeSettings.vertBar01Color = prefs.getString("Layout02_VertBar01_Color", "#FF0000");
        GaugeSettings.vertBar02Color = prefs.getString("Layout02_VertBar02_Color", "#FF0000");
        GaugeSettings.vertBar01LowLimit = prefs.getFloat("Layout02_VertBar01_LowLimit", -10000f);
        GaugeSettings.vertBar02LowLimit = prefs.getFloat("Layout02_VertBar02_LowLimit", -10000f);
        GaugeSettings.vertBar01Limit = prefs.getFloat("Layout02_VertBar01_Limit", 10000f);
        GaugeSettings.vertBar02Limit = prefs.getFloat("Layout02_VertBar02_Limit", 10000f);
    }

    /**
     * Dialog that sets the four colours shared by every dashboard view. It stages them in the
     * TunerView2.pending* fields, shows a preview gauge and bar with the current values, and lets
     * four pickers recolour the previews live. Only OK copies the staged colours into
     * GaugeSettings, saves them and applies them to the eight dashboard views, so cancelling
     * leaves the dashboard and preferences as they were.
     */
    public void showColorDialog(Activity activityContext, Context context) {
        final Dialog dialog = new Dialog(activityContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_2_colors);
        dialog.setTitle("Set Colors");
        dialog.setCancelable(true);
        // Seeding has to come before the swatches below are painted and before any picker opens,
        // because both read the pending strings.
        TunerView2.pendingGaugeColor = GaugeSettings.layout02GaugeColor;
        TunerView2.pendingTextColor = GaugeSettings.layout02TextColor;
        TunerView2.pendingScaleColor = GaugeSettings.layout02ScaleColor;
        TunerView2.pendingBackgroundColor = GaugeSettings.layout02BackgroundColor;
        // R.id.TempGauge and R.id.TempVertProgress are previews inside this dialog's layout. The
        // pickers change these, never the dashboard.
        final CircleGauge previewGauge = (CircleGauge) dialog.findViewById(R.id.TempGauge);
        previewGauge.setProgressColor(Color.parseColor(GaugeSettings.layout02GaugeColor));
        previewGauge.setTextColor(Color.parseColor(GaugeSettings.layout02TextColor));
        previewGauge.setScaleColor(Color.parseColor(GaugeSettings.layout02ScaleColor));
        previewGauge.setGBackgroundColor(Color.parseColor(GaugeSettings.layout02BackgroundColor));
        final VerticalGauge2 vertgauge1 = (VerticalGauge2) dialog.findViewById(R.id.TempVertProgress);
        vertgauge1.setProgressColor(Color.parseColor(GaugeSettings.layout02GaugeColor));
        vertgauge1.setTextColor(Color.parseColor(GaugeSettings.layout02TextColor));
        vertgauge1.setScaleColor(Color.parseColor(GaugeSettings.layout02ScaleColor));
        vertgauge1.setGBackgroundColor(Color.parseColor(GaugeSettings.layout02BackgroundColor));
        // lowColorView and highColorView hold the gauge-colour and text-colour swatches of this
        // layout, and they are passed to the gauge and text pickers below.
        final TextView lowColorView = (TextView) dialog.findViewById(R.id.gcolor);
        lowColorView.setBackgroundColor(Color.parseColor(TunerView2.pendingGaugeColor));
        final TextView highColorView = (TextView) dialog.findViewById(R.id.tcolor);
        highColorView.setBackgroundColor(Color.parseColor(TunerView2.pendingTextColor));
        final TextView sColorView = (TextView) dialog.findViewById(R.id.scolor);
        sColorView.setBackgroundColor(Color.parseColor(TunerView2.pendingScaleColor));
        final TextView bColorView = (TextView) dialog.findViewById(R.id.bcolor);
        bColorView.setBackgroundColor(Color.parseColor(TunerView2.pendingBackgroundColor));
        Button gaugecolor = (Button) dialog.findViewById(R.id.gaugecolor);
        gaugecolor.setOnClickListener(v -> pickGaugeColor(lowColorView, previewGauge, vertgauge1, context, v));
        Button textcolor = (Button) dialog.findViewById(R.id.textcolor);
        textcolor.setOnClickListener(v -> pickTextColor(highColorView, previewGauge, vertgauge1, context, v));
        Button scalecolor = (Button) dialog.findViewById(R.id.scalecolor);
        scalecolor.setOnClickListener(v -> pickScaleColor(sColorView, previewGauge, vertgauge1, context, v));
        Button backgroundcolor = (Button) dialog.findViewById(R.id.backgroundcolor);
        backgroundcolor.setOnClickListener(v -> pickBackgroundColor(bColorView, previewGauge, vertgauge1, context, v));
        Button okbutton = (Button) dialog.findViewById(R.id.okbutton);
        okbutton.setOnClickListener(v1 -> {
            // Commits the staged colours. If no picks were made, these equal the values already in
            // GaugeSettings, so OK simply rewrites them.
            GaugeSettings.layout02GaugeColor = TunerView2.pendingGaugeColor;
            GaugeSettings.layout02TextColor = TunerView2.pendingTextColor;
            GaugeSettings.layout02ScaleColor = TunerView2.pendingScaleColor;
            GaugeSettings.layout02BackgroundColor = TunerView2.pendingBackgroundColor;
            // All four keys are written with one apply, and the in-memory read-back that follows
            // returns the same strings.
            SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putString("Layout02_GaugeColor", GaugeSettings.layout02GaugeColor);
            editor.putString("Layout02_TextColor", GaugeSettings.layout02TextColor);
            editor.putString("Layout02_ScaleColor", GaugeSettings.layout02ScaleColor);
            editor.putString("Layout02_BackgroundColor", GaugeSettings.layout02BackgroundColor);
            editor.apply();
            GaugeSettings.layout02GaugeColor = TunerView2.prefs.getString("Layout02_GaugeColor", "#FF0000");
            GaugeSettings.layout02TextColor = TunerView2.prefs.getString("Layout02_TextColor", "#FF0000");
            GaugeSettings.layout02ScaleColor = TunerView2.prefs.getString("Layout02_ScaleColor", "#FF0000");
            GaugeSettings.layout02BackgroundColor = TunerView2.prefs.getString("Layout02_BackgroundColor", "#FF0000");
            // Uses the static dashboard fields, which initViews must have set; the preview views
            // are not touched here.
            gauge1.setProgressColor(Color.parseColor(GaugeSettings.layout02GaugeColor));
            gauge2.setProgressColor(Color.parseColor(GaugeSettings.layout02GaugeColor));
            gauge3.setProgressColor(Color.parseColor(GaugeSettings.layout02GaugeColor));
            gauge4.setProgressColor(Color.parseColor(GaugeSettings.layout02GaugeColor));
            gauge5.setProgressColor(Color.parseColor(GaugeSettings.layout02GaugeColor));
            gauge6.setProgressColor(Color.parseColor(GaugeSettings.layout02GaugeColor));
            gauge1.setScaleColor(Color.parseColor(GaugeSettings.layout02ScaleColor));
            gauge2.setScaleColor(Color.parseColor(GaugeSettings.layout02ScaleColor));
            gauge3.setScaleColor(Color.parseColor(GaugeSettings.layout02ScaleColor));
            gauge4.setScaleColor(Color.parseColor(GaugeSettings.layout02ScaleColor));
            gauge5.setScaleColor(Color.parseColor(GaugeSettings.layout02ScaleColor));
            gauge6.setScaleColor(Color.parseColor(GaugeSettings.layout02ScaleColor));
            gauge1.setGBackgroundColor(Color.parseColor(GaugeSettings.layout02BackgroundColor));
            gauge2.setGBackgroundColor(Color.parseColor(GaugeSettings.layout02BackgroundColor));
            gauge3.setGBackgroundColor(Color.parseColor(GaugeSettings.layout02BackgroundColor));
            gauge4.setGBackgroundColor(Color.parseColor(GaugeSettings.layout02BackgroundColor));
            gauge5.setGBackgroundColor(Color.parseColor(GaugeSettings.layout02BackgroundColor));
            gauge6.setGBackgroundColor(Color.parseColor(GaugeSettings.layout02BackgroundColor));
            gauge1.setTextColor(Color.parseColor(GaugeSettings.layout02TextColor));
            gauge2.setTextColor(Color.parseColor(GaugeSettings.layout02TextColor));
            gauge3.setTextColor(Color.parseColor(GaugeSettings.layout02TextColor));
            gauge4.setTextColor(Color.parseColor(GaugeSettings.layout02TextColor));
            gauge5.setTextColor(Color.parseColor(GaugeSettings.layout02TextColor));
            gauge6.setTextColor(Color.parseColor(GaugeSettings.layout02TextColor));
            vertProgress1.setProgressColor(Color.parseColor(GaugeSettings.layout02GaugeColor));
            vertProgress2.setProgressColor(Color.parseColor(GaugeSettings.layout02GaugeColor));
            vertProgress1.setScaleColor(Color.parseColor(GaugeSettings.layout02ScaleColor));
            vertProgress2.setScaleColor(Color.parseColor(GaugeSettings.layout02ScaleColor));
            vertProgress1.setGBackgroundColor(Color.parseColor(GaugeSettings.layout02BackgroundColor));
            vertProgress2.setGBackgroundColor(Color.parseColor(GaugeSettings.layout02BackgroundColor));
            vertProgress1.setTextColor(Color.parseColor(GaugeSettings.layout02TextColor));
            vertProgress2.setTextColor(Color.parseColor(GaugeSettings.layout02TextColor));
            // Redraw all eight views so the new colours show at once.
            gauge1.invalidate();
            gauge2.invalidate();
            gauge3.invalidate();
            gauge4.invalidate();
            gauge5.invalidate();
            gauge6.invalidate();
            vertProgress1.invalidate();
            vertProgress2.invalidate();
            // refresh is called after the shared colours are in GaugeSettings and on every view.
            VerticalGaugeUpdater dashGaugeUpdater = new VerticalGaugeUpdater();
            dashGaugeUpdater.refresh();
            // Same immersive flags as in the gauge editors, applied before the dialog closes.
            activityContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            dialog.cancel();
        });
        // show returns immediately; everything after this happens in the button and picker
        // listeners.
        dialog.show();
    }
}
