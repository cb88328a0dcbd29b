/*
 * Builds the screen of six AnalogDetailed gauges and the dialogs that edit them, keeping every
 * setting in static fields of GaugeSettings and in TunerView2.prefs. initViews must run first: it
 * finds the six views, keeps them in static fields, paints them with the shared colors and
 * installs tap and long-press handlers. A long press opens a per-gauge dialog for that gauge's
 * parameter, low and high limits and low and high colors, while showColorDialog edits the four
 * colors all six gauges share. Both kinds of dialog stage picked colors in static scratch fields
 * of TunerView2, and only their OK buttons copy those into GaugeSettings, write them to
 * SharedPreferences and read them back. loadSettings fills the per-gauge fields from preferences
 * and supplies defaults for absent keys.
 */
package com.pellefen.tunerviewlite.gaugeconfig;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import com.pellefen.tunerviewlite.dashboard.AnalogDetailedUpdater;
import com.pellefen.tunerviewlite.layouts.gauges.AnalogDetailed;

import yuku.ambilwarna.AmbilWarnaDialog;

// Layout 13: six detailed analog gauges
public class GaugeSettings2 {
    
    /**
     * The six gauge views are static, so they hold whatever the most recent initViews call found,
     * shared by every instance of this class. showColorDialog's OK handler repaints through these
     * fields, so initViews must have run before that dialog is confirmed.
     */
    public static AnalogDetailed gauge01Bar;
    public static AnalogDetailed gauge02Bar;
    public static AnalogDetailed gauge03Bar;
    public static AnalogDetailed gauge04Bar;
    public static AnalogDetailed gauge05Bar;
    public static AnalogDetailed gauge06Bar;

    /**
     * Looks up the six gauges, paints them from the shared GaugeSettings colors and wires their
     * input. It must run after the activity's content view holding the Gauge01Bar to Gauge06Bar
     * ids is set, because findViewById only searches the current view hierarchy. Each color string
     * goes through Color.parseColor, which throws IllegalArgumentException for a string it cannot
     * read, so bad stored colors fail here at startup.
     */
    public void initViews(Context context, Activity activity){
        // findViewById returns null when the id is not in the activity's hierarchy, and the setter
        // calls below would then throw NullPointerException.
        gauge01Bar = activity.findViewById(R.id.Gauge01Bar);
        gauge02Bar = activity.findViewById(R.id.Gauge02Bar);
        gauge03Bar = activity.findViewById(R.id.Gauge03Bar);
        gauge04Bar = activity.findViewById(R.id.Gauge04Bar);
        gauge05Bar = activity.findViewById(R.id.Gauge05Bar);
        gauge06Bar = activity.findViewById(R.id.Gauge06Bar);

        // All six gauges get the same shared progress color. The per-gauge low and high colors
        // edited in the long-press dialogs are not applied in this method.
        gauge01Bar.setProgressColor(Color.parseColor(GaugeSettings.layout13GaugeColor));
        gauge02Bar.setProgressColor(Color.parseColor(GaugeSettings.layout13GaugeColor));
        gauge03Bar.setProgressColor(Color.parseColor(GaugeSettings.layout13GaugeColor));
        gauge04Bar.setProgressColor(Color.parseColor(GaugeSettings.layout13GaugeColor));
        gauge05Bar.setProgressColor(Color.parseColor(GaugeSettings.layout13GaugeColor));
        gauge06Bar.setProgressColor(Color.parseColor(GaugeSettings.layout13GaugeColor));

        // The scale color is likewise shared by all six gauges and is parsed again for each call,
        // so the six views never hold different scale colors after this block.
        gauge01Bar.setScaleColor(Color.parseColor(GaugeSettings.layout13ScaleColor));
        gauge02Bar.setScaleColor(Color.parseColor(GaugeSettings.layout13ScaleColor));
        gauge03Bar.setScaleColor(Color.parseColor(GaugeSettings.layout13ScaleColor));
        gauge04Bar.setScaleColor(Color.parseColor(GaugeSettings.layout13ScaleColor));
        gauge05Bar.setScaleColor(Color.parseColor(GaugeSettings.layout13ScaleColor));
        gauge06Bar.setScaleColor(Color.parseColor(GaugeSettings.layout13ScaleColor));

        // The background setter is setGBackgroundColor on the gauge, not View.setBackgroundColor,
        // so the view's own background is left as the layout set it.
        gauge01Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout13BackgroundColor));
        gauge02Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout13BackgroundColor));
        gauge03Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout13BackgroundColor));
        gauge04Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout13BackgroundColor));
        gauge05Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout13BackgroundColor));
        gauge06Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout13BackgroundColor));

        // Text color is the last of the four shared colors; after this block every gauge shows the
        // same color values from GaugeSettings.
        gauge01Bar.setTextColor(Color.parseColor(GaugeSettings.layout13TextColor));
        gauge02Bar.setTextColor(Color.parseColor(GaugeSettings.layout13TextColor));
        gauge03Bar.setTextColor(Color.parseColor(GaugeSettings.layout13TextColor));
        gauge04Bar.setTextColor(Color.parseColor(GaugeSettings.layout13TextColor));
        gauge05Bar.setTextColor(Color.parseColor(GaugeSettings.layout13TextColor));
        gauge06Bar.setTextColor(Color.parseColor(GaugeSettings.layout13TextColor));

        // invalidate schedules a redraw so the colors set above show right away instead of waiting
        // for the next value change to trigger one.
        gauge01Bar.invalidate();
        gauge02Bar.invalidate();
        gauge03Bar.invalidate();
        gauge04Bar.invalidate();
        gauge05Bar.invalidate();
        gauge06Bar.invalidate();

        // A short tap on any gauge opens the navigation drawer held in TunerView2's static
        // drawerLayout; the number is the gravity argument of openDrawer and is the same for all
        // six gauges.
        gauge01Bar.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(8388611));
        // showGauge01Dialog returns true, so the long press is consumed and the click above is
        // not delivered on release.
        gauge01Bar.setOnLongClickListener(view -> showGauge01Dialog(activity, context, view));

        // Gauges two to six repeat the pairing: a tap opens the drawer, and a long press goes to
        // that gauge's own dialog method, so each dialog edits only its own GaugeSettings fields
        // and preference keys.
        gauge02Bar.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(8388611));
        gauge02Bar.setOnLongClickListener(view -> showGauge02Dialog(activity, context, view));

        gauge03Bar.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(8388611));
        gauge03Bar.setOnLongClickListener(view -> showGauge03Dialog(activity, context, view));

        gauge04Bar.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(8388611));
        gauge04Bar.setOnLongClickListener(view -> showGauge04Dialog(activity, context, view));

        gauge05Bar.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(8388611));
        gauge05Bar.setOnLongClickListener(view -> showGauge05Dialog(activity, context, view));

        gauge06Bar.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(8388611));
        gauge06Bar.setOnLongClickListener(view -> showGauge06Dialog(activity, context, view));
    }

    /**
     * Opens the editor for gauge one. It seeds the shared scratch colors from the stored ones,
     * shows the current parameter and limits, and keeps all colour and limit changes staged until
     * OK. Backing out of the dialog drops them, because only the OK handler copies them into
     * GaugeSettings. A parameter picked from the list is the exception: it is saved the moment it
     * is chosen.
     */
    private boolean showGauge01Dialog(Activity activity, Context context, View v) {
        final Dialog dialog = new Dialog(activity);
        // requestWindowFeature must come before setContentView, because Android throws if a window
        // feature is requested after content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);
        // The pickers and the OK handler talk through these two static scratch strings. Each
        // dialog reseeds them from its own gauge, so a colour picked in a dialog that was later
        // cancelled does not carry over into the next dialog.
        TunerView2.tempLowColor = GaugeSettings.layout13Gauge01LowColor;
        TunerView2.tempHighColor = GaugeSettings.layout13Gauge01Color;
        // Must follow the seeding above, since setupLimitColors parses the scratch strings to
        // paint the low and high swatches.
        setupLimitColors(dialog, context);
        TextView PIDtxt = (TextView) dialog.findViewById(R.id.current);
        // The label shows the parameter name stored for gauge one, and the list handler below
        // updates it after a new choice is saved.
        PIDtxt.setText(GaugeSettings.layout13Gauge01Parameter);
        
        final EditText editLowValue = (EditText) dialog.findViewById(R.id.lowlimit);
        // Float.toString shows the stored value as text. For example, the -10000 default from
        // loadSettings appears as -10000.0, and the OK handler parses it straight back.
        editLowValue.setText(Float.toString(GaugeSettings.layout13Gauge01LowLimit));
        final EditText editValue = (EditText) dialog.findViewById(R.id.highlimit);
        // The high-limit field is filled the same way from layout13Gauge01Limit, so opening and
        // confirming the dialog without edits writes the same two limits back.
        editValue.setText(Float.toString(GaugeSettings.layout13Gauge01Limit));
        final Button select_parameter = (Button) dialog.findViewById(R.id.selectparameter);
        
        // Each tap builds a fresh list dialog over the shared GaugeSettings.parameterAdapter, so
        // the choices are whatever that adapter holds at that moment.
        select_parameter.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle("Select Parameter:");
            ArrayAdapter<String> adapter = GaugeSettings.parameterAdapter;
            // Cancel only closes the list. The gauge dialog, its label and its fields stay as they
            // were.
            builder.setNegativeButton("cancel", (dialog1, which) -> dialog1.dismiss());
            // Picking an item saves at once, without the gauge dialog's OK: the parameter name,
            // the gauge's stored limits and the full GaugePositions string are written in one
            // edit.
            builder.setAdapter(adapter, (dialog12, position) -> {
                String selectedPIDString = adapter.getItem(position);
                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                // String.valueOf writes the text null for a null item instead of throwing, so a
                // null entry would be stored under that name.
                editor.putString("Layout13_Gauge01", String.valueOf(selectedPIDString));
                // The limits written here are the values already in GaugeSettings, not the text in
                // the edit fields, so limits typed but not yet confirmed are not saved by this
                // step.
                editor.putFloat("Layout13_Gauge01_LowLimit", GaugeSettings.layout13Gauge01LowLimit);
                editor.putFloat("Layout13_Gauge01_Limit", GaugeSettings.layout13Gauge01Limit);
                // Rebuilds GaugePositions from gaugePosition0 through gaugePosition9 as ten
                // comma-separated values. With the fields holding 0 to 9 in order, the string is
                // 0,1,2,3,4,5,6,7,8,9.
                editor.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition0) + "," + 
                    String.valueOf(GaugeSettings.gaugePosition1) + "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + 
                    String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) + "," + 
                    String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + 
                    String.valueOf(GaugeSettings.gaugePosition7) + "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + 
                    String.valueOf(GaugeSettings.gaugePosition9));
                // apply updates the in-memory preferences before returning and writes to disk in
                // the background, so the getString calls that follow already see the values just
                // put.
                editor.apply();
                // Because the key was just written, the stored string comes back; the
                // 0,1,2,3,4,5,6,7,7,7 fallback only matters if the key were missing.
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                GaugeSettings.layout13Gauge01Parameter = TunerView2.prefs.getString("Layout13_Gauge01", "RPM");
                // Refreshes the label and resets both limit fields to the stored limits, which
                // replaces any text typed into them but not yet confirmed with OK.
                PIDtxt.setText(GaugeSettings.layout13Gauge01Parameter);
                editLowValue.setText(Float.toString(GaugeSettings.layout13Gauge01LowLimit));
                editValue.setText(Float.toString(GaugeSettings.layout13Gauge01Limit));
            });
            // The list opens over the gauge dialog. The gauge dialog stays open underneath and
            // keeps its own staged colours.
            builder.show();
        });

        Button okButton = (Button) dialog.findViewById(R.id.okbutton);
        // Checks both fields and commits the limits and staged colours to GaugeSettings and
        // preferences. It then triggers a refresh, resets the system UI flags and closes the
        // dialog. If parsing fails it returns early, leaving the dialog open and nothing saved.
        okButton.setOnClickListener(view -> {
            String barLowLimit = String.valueOf(editLowValue.getText());
            // An empty field is rewritten to 0 before parsing, with a toast. For example, low
            // empty and high 120 become 0.0 and 120.0.
            if ((String.valueOf(editLowValue.getText())).equals("")) {
                editLowValue.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            String barLimit = String.valueOf(editValue.getText());
            // The high field gets the same treatment, so two empty fields give two toasts and
            // limits of 0.0 and 0.0.
            if ((String.valueOf(editValue.getText())).equals("")) {
                editValue.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            float lowLimit, limit;
            try {
                // Float.parseFloat trims surrounding whitespace and accepts forms such as 1e3 or
                // NaN. Text like abc or 12,5 throws NumberFormatException and lands in the catch.
                lowLimit = Float.parseFloat(String.valueOf(editLowValue.getText()));
                limit = Float.parseFloat(String.valueOf(editValue.getText()));
            } catch (NumberFormatException e) {
                Toast.makeText(context, "Limit values must be numbers.", Toast.LENGTH_LONG).show();
                return;
            }
            // GaugeSettings is only written after both parses succeed, so a rejected entry leaves
            // the stored limits and colours untouched.
            GaugeSettings.layout13Gauge01LowLimit = lowLimit;
            GaugeSettings.layout13Gauge01Limit = limit;
            // The scratch colours hold the last colour confirmed in this dialog's low and high
            // pickers, or the values seeded on opening if neither picker was confirmed.
            GaugeSettings.layout13Gauge01LowColor = com.pellefen.tunerviewlite.TunerView2.tempLowColor;
            GaugeSettings.layout13Gauge01Color = com.pellefen.tunerviewlite.TunerView2.tempHighColor;
            // A single editor writes all four gauge-one values, and apply publishes them together.
            SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putFloat("Layout13_Gauge01_LowLimit", GaugeSettings.layout13Gauge01LowLimit);
            editor.putFloat("Layout13_Gauge01_Limit", GaugeSettings.layout13Gauge01Limit);
            editor.putString("Layout13_Gauge01_LowColor", GaugeSettings.layout13Gauge01LowColor);
            editor.putString("Layout13_Gauge01_Color", GaugeSettings.layout13Gauge01Color);
            editor.apply();
            // Reading back after apply returns the strings just put; the #FF0000 fallback would
            // only apply to a missing key.
            GaugeSettings.layout13Gauge01LowColor = TunerView2.prefs.getString("Layout13_Gauge01_LowColor", "#FF0000");
            GaugeSettings.layout13Gauge01Color = TunerView2.prefs.getString("Layout13_Gauge01_Color", "#FF0000");
            // A new AnalogDetailedUpdater is created on each save, and refresh is called only
            // after GaugeSettings and preferences hold the new values, so it sees the committed
            // settings.
            AnalogDetailedUpdater analogDetailedUpdater = new AnalogDetailedUpdater();
            analogDetailedUpdater.refresh();
            // Sets the decor view's system UI visibility to the same flag value that every OK
            // handler in this class uses before closing its dialog.
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            // cancel closes the dialog; the staged values were committed above, so cancelling here
            // loses nothing.
            dialog.cancel();
        });
        // show returns at once. The method then returns true while the dialog is still open, and
        // the OK handler runs later on the UI thread.
        dialog.show();
        // Returning true consumes the long press. See the note in bindGauges.
        return true;
    }

    /**
     * Same flow as showGauge01Dialog, bound to gauge two's parameter, limits, low and high
     * colours, and the Layout13_Gauge02 preference keys.
     */
    private boolean showGauge02Dialog(Activity activity, Context context, View v) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);
        // Reseeds the shared scratch colours from gauge two, which overwrites anything a previous
        // dialog left there.
        TunerView2.tempLowColor = GaugeSettings.layout13Gauge02LowColor;
        TunerView2.tempHighColor = GaugeSettings.layout13Gauge02Color;
        setupLimitColors(dialog, context);
        TextView PIDtxt = (TextView) dialog.findViewById(R.id.current);
        PIDtxt.setText(GaugeSettings.layout13Gauge02Parameter);
        
        final EditText editLowValue = (EditText) dialog.findViewById(R.id.lowlimit);
        editLowValue.setText(Float.toString(GaugeSettings.layout13Gauge02LowLimit));
        final EditText editValue = (EditText) dialog.findViewById(R.id.highlimit);
        editValue.setText(Float.toString(GaugeSettings.layout13Gauge02Limit));
        final Button select_parameter = (Button) dialog.findViewById(R.id.selectparameter);
        
        select_parameter.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle("Select Parameter:");
            ArrayAdapter<String> adapter = GaugeSettings.parameterAdapter;
            builder.setNegativeButton("cancel", (dialog1, which) -> dialog1.dismiss());
            // Choosing a parameter here writes Layout13_Gauge02 together with gauge two's stored
            // limits and the rebuilt GaugePositions string, before the OK button is pressed.
            builder.setAdapter(adapter, (dialog12, position) -> {
                String selectedPIDString = adapter.getItem(position);
                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                editor.putString("Layout13_Gauge02", String.valueOf(selectedPIDString));
                editor.putFloat("Layout13_Gauge02_LowLimit", GaugeSettings.layout13Gauge02LowLimit);
                editor.putFloat("Layout13_Gauge02_Limit", GaugeSettings.layout13Gauge02Limit);
                editor.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition0) + "," + 
                    String.valueOf(GaugeSettings.gaugePosition1) + "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + 
                    String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) + "," + 
                    String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + 
                    String.valueOf(GaugeSettings.gaugePosition7) + "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + 
                    String.valueOf(GaugeSettings.gaugePosition9));
                editor.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                GaugeSettings.layout13Gauge02Parameter = TunerView2.prefs.getString("Layout13_Gauge02", "RPM");
                PIDtxt.setText(GaugeSettings.layout13Gauge02Parameter);
                editLowValue.setText(Float.toString(GaugeSettings.layout13Gauge02LowLimit));
                editValue.setText(Float.toString(GaugeSettings.layout13Gauge02Limit));
            });
            builder.show();
        });

        Button okButton = (Button) dialog.findViewById(R.id.okbutton);
        okButton.setOnClickListener(view -> {
            String barLowLimit = String.valueOf(editLowValue.getText());
            // The empty check runs before the parse, so an empty low field is saved as 0.0 instead
            // of being rejected.
            if ((String.valueOf(editLowValue.getText())).equals("")) {
                editLowValue.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            String barLimit = String.valueOf(editValue.getText());
            if ((String.valueOf(editValue.getText())).equals("")) {
                editValue.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            float lowLimit, limit;
            try {
                lowLimit = Float.parseFloat(String.valueOf(editLowValue.getText()));
                limit = Float.parseFloat(String.valueOf(editValue.getText()));
            } catch (NumberFormatException e) {
                Toast.makeText(context, "Limit values must be numbers.", Toast.LENGTH_LONG).show();
                return;
            }
            // Limits reach GaugeSettings only after both fields parse as floats.
            GaugeSettings.layout13Gauge02LowLimit = lowLimit;
            GaugeSettings.layout13Gauge02Limit = limit;
            GaugeSettings.layout13Gauge02LowColor = com.pellefen.tunerviewlite.TunerView2.tempLowColor;
            GaugeSettings.layout13Gauge02Color = com.pellefen.tunerviewlite.TunerView2.tempHighColor;
            SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putFloat("Layout13_Gauge02_LowLimit", GaugeSettings.layout13Gauge02LowLimit);
            editor.putFloat("Layout13_Gauge02_Limit", GaugeSettings.layout13Gauge02Limit);
            editor.putString("Layout13_Gauge02_LowColor", GaugeSettings.layout13Gauge02LowColor);
            editor.putString("Layout13_Gauge02_Color", GaugeSettings.layout13Gauge02Color);
            editor.apply();
            // The read-back returns the colour strings just applied, each a six-digit hex string
            // as formatted by the pickers or as seeded from storage.
            GaugeSettings.layout13Gauge02LowColor = TunerView2.prefs.getString("Layout13_Gauge02_LowColor", "#FF0000");
            GaugeSettings.layout13Gauge02Color = TunerView2.prefs.getString("Layout13_Gauge02_Color", "#FF0000");
            AnalogDetailedUpdater analogDetailedUpdater = new AnalogDetailedUpdater();
            analogDetailedUpdater.refresh();
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            dialog.cancel();
        });
        // Shows the dialog. Its OK handler later commits gauge two's values and calls refresh.
        dialog.show();
        return true;
    }

    /**
     * Same flow as showGauge01Dialog for gauge three, using the layout13Gauge03 fields and the
     * Layout13_Gauge03 keys.
     */
    private boolean showGauge03Dialog(Activity activity, Context context, View v) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);
        // The scratch colours are static in TunerView2, so only one gauge dialog's staged colours
        // can be held at a time.
        TunerView2.tempLowColor = GaugeSettings.layout13Gauge03LowColor;
        TunerView2.tempHighColor = GaugeSettings.layout13Gauge03Color;
        setupLimitColors(dialog, context);
        TextView PIDtxt = (TextView) dialog.findViewById(R.id.current);
        PIDtxt.setText(GaugeSettings.layout13Gauge03Parameter);
        
        final EditText editLowValue = (EditText) dialog.findViewById(R.id.lowlimit);
        editLowValue.setText(Float.toString(GaugeSettings.layout13Gauge03LowLimit));
        final EditText editValue = (EditText) dialog.findViewById(R.id.highlimit);
        editValue.setText(Float.toString(GaugeSettings.layout13Gauge03Limit));
        final Button select_parameter = (Button) dialog.findViewById(R.id.selectparameter);
        
        select_parameter.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle("Select Parameter:");
            ArrayAdapter<String> adapter = GaugeSettings.parameterAdapter;
            builder.setNegativeButton("cancel", (dialog1, which) -> dialog1.dismiss());
            builder.setAdapter(adapter, (dialog12, position) -> {
                String selectedPIDString = adapter.getItem(position);
                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                // The chosen name is stored under Layout13_Gauge03. Gauge three's label, the
                // loadSettings default and this key must stay in step.
                editor.putString("Layout13_Gauge03", String.valueOf(selectedPIDString));
                editor.putFloat("Layout13_Gauge03_LowLimit", GaugeSettings.layout13Gauge03LowLimit);
                editor.putFloat("Layout13_Gauge03_Limit", GaugeSettings.layout13Gauge03Limit);
                editor.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition0) + "," + 
                    String.valueOf(GaugeSettings.gaugePosition1) + "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + 
                    String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) + "," + 
                    String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + 
                    String.valueOf(GaugeSettings.gaugePosition7) + "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + 
                    String.valueOf(GaugeSettings.gaugePosition9));
                editor.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                GaugeSettings.layout13Gauge03Parameter = TunerView2.prefs.getString("Layout13_Gauge03", "RPM");
                PIDtxt.setText(GaugeSettings.layout13Gauge03Parameter);
                editLowValue.setText(Float.toString(GaugeSettings.layout13Gauge03LowLimit));
                editValue.setText(Float.toString(GaugeSettings.layout13Gauge03Limit));
            });
            builder.show();
        });

        Button okButton = (Button) dialog.findViewById(R.id.okbutton);
        okButton.setOnClickListener(view -> {
            String barLowLimit = String.valueOf(editLowValue.getText());
            if ((String.valueOf(editLowValue.getText())).equals("")) {
                editLowValue.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            String barLimit = String.valueOf(editValue.getText());
            if ((String.valueOf(editValue.getText())).equals("")) {
                editValue.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            float lowLimit, limit;
            try {
                // A value such as 1,5 fails here and the whole save for gauge three is abandoned
                // with a toast.
                lowLimit = Float.parseFloat(String.valueOf(editLowValue.getText()));
                limit = Float.parseFloat(String.valueOf(editValue.getText()));
            } catch (NumberFormatException e) {
                Toast.makeText(context, "Limit values must be numbers.", Toast.LENGTH_LONG).show();
                return;
            }
            GaugeSettings.layout13Gauge03LowLimit = lowLimit;
            GaugeSettings.layout13Gauge03Limit = limit;
            // Gauge three's low colour takes the scratch value, which the low picker may have
            // replaced with a #RRGGBB string.
            GaugeSettings.layout13Gauge03LowColor = com.pellefen.tunerviewlite.TunerView2.tempLowColor;
            GaugeSettings.layout13Gauge03Color = com.pellefen.tunerviewlite.TunerView2.tempHighColor;
            SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putFloat("Layout13_Gauge03_LowLimit", GaugeSettings.layout13Gauge03LowLimit);
            editor.putFloat("Layout13_Gauge03_Limit", GaugeSettings.layout13Gauge03Limit);
            editor.putString("Layout13_Gauge03_LowColor", GaugeSettings.layout13Gauge03LowColor);
            editor.putString("Layout13_Gauge03_Color", GaugeSettings.layout13Gauge03Color);
            editor.apply();
            GaugeSettings.layout13Gauge03LowColor = TunerView2.prefs.getString("Layout13_Gauge03_LowColor", "#FF0000");
            GaugeSettings.layout13Gauge03Color = TunerView2.prefs.getString("Layout13_Gauge03_Color", "#FF0000");
            AnalogDetailedUpdater analogDetailedUpdater = new AnalogDetailedUpdater();
            analogDetailedUpdater.refresh();
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            dialog.cancel();
        });
        dialog.show();
        return true;
    }

    /**
     * Same flow as showGauge01Dialog for gauge four, bound to the layout13Gauge04 fields and the
     * Layout13_Gauge04 keys.
     */
    private boolean showGauge04Dialog(Activity activity, Context context, View v) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);
        TunerView2.tempLowColor = GaugeSettings.layout13Gauge04LowColor;
        TunerView2.tempHighColor = GaugeSettings.layout13Gauge04Color;
        setupLimitColors(dialog, context);
        TextView PIDtxt = (TextView) dialog.findViewById(R.id.current);
        PIDtxt.setText(GaugeSettings.layout13Gauge04Parameter);
        
        final EditText editLowValue = (EditText) dialog.findViewById(R.id.lowlimit);
        editLowValue.setText(Float.toString(GaugeSettings.layout13Gauge04LowLimit));
        final EditText editValue = (EditText) dialog.findViewById(R.id.highlimit);
        editValue.setText(Float.toString(GaugeSettings.layout13Gauge04Limit));
        final Button select_parameter = (Button) dialog.findViewById(R.id.selectparameter);
        
        select_parameter.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle("Select Parameter:");
            ArrayAdapter<String> adapter = GaugeSettings.parameterAdapter;
            builder.setNegativeButton("cancel", (dialog1, which) -> dialog1.dismiss());
            builder.setAdapter(adapter, (dialog12, position) -> {
                String selectedPIDString = adapter.getItem(position);
                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                // The parameter key for gauge four is written at once, while limits come from
                // GaugeSettings rather than the edit fields.
                editor.putString("Layout13_Gauge04", String.valueOf(selectedPIDString));
                editor.putFloat("Layout13_Gauge04_LowLimit", GaugeSettings.layout13Gauge04LowLimit);
                editor.putFloat("Layout13_Gauge04_Limit", GaugeSettings.layout13Gauge04Limit);
                editor.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition0) + "," + 
                    String.valueOf(GaugeSettings.gaugePosition1) + "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + 
                    String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) + "," + 
                    String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + 
                    String.valueOf(GaugeSettings.gaugePosition7) + "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + 
                    String.valueOf(GaugeSettings.gaugePosition9));
                editor.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                GaugeSettings.layout13Gauge04Parameter = TunerView2.prefs.getString("Layout13_Gauge04", "RPM");
                PIDtxt.setText(GaugeSettings.layout13Gauge04Parameter);
                // Resets the high field to the stored gauge four limit after a parameter change.
                editLowValue.setText(Float.toString(GaugeSettings.layout13Gauge04LowLimit));
                editValue.setText(Float.toString(GaugeSettings.layout13Gauge04Limit));
            });
            builder.show();
        });

        Button okButton = (Button) dialog.findViewById(R.id.okbutton);
        okButton.setOnClickListener(view -> {
            String barLowLimit = String.valueOf(editLowValue.getText());
            if ((String.valueOf(editLowValue.getText())).equals("")) {
                editLowValue.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            String barLimit = String.valueOf(editValue.getText());
            if ((String.valueOf(editValue.getText())).equals("")) {
                editValue.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            float lowLimit, limit;
            try {
                // Both parses must succeed before any gauge four value changes.
                lowLimit = Float.parseFloat(String.valueOf(editLowValue.getText()));
                limit = Float.parseFloat(String.valueOf(editValue.getText()));
            } catch (NumberFormatException e) {
                Toast.makeText(context, "Limit values must be numbers.", Toast.LENGTH_LONG).show();
                return;
            }
            GaugeSettings.layout13Gauge04LowLimit = lowLimit;
            GaugeSettings.layout13Gauge04Limit = limit;
            GaugeSettings.layout13Gauge04LowColor = com.pellefen.tunerviewlite.TunerView2.tempLowColor;
            GaugeSettings.layout13Gauge04Color = com.pellefen.tunerviewlite.TunerView2.tempHighColor;
            SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putFloat("Layout13_Gauge04_LowLimit", GaugeSettings.layout13Gauge04LowLimit);
            editor.putFloat("Layout13_Gauge04_Limit", GaugeSettings.layout13Gauge04Limit);
            editor.putString("Layout13_Gauge04_LowColor", GaugeSettings.layout13Gauge04LowColor);
            editor.putString("Layout13_Gauge04_Color", GaugeSettings.layout13Gauge04Color);
            // apply commits all four gauge four values in memory at once, before the read-back
            // below.
            editor.apply();
            GaugeSettings.layout13Gauge04LowColor = TunerView2.prefs.getString("Layout13_Gauge04_LowColor", "#FF0000");
            GaugeSettings.layout13Gauge04Color = TunerView2.prefs.getString("Layout13_Gauge04_Color", "#FF0000");
            AnalogDetailedUpdater analogDetailedUpdater = new AnalogDetailedUpdater();
            analogDetailedUpdater.refresh();
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            dialog.cancel();
        });
        dialog.show();
        return true;
    }

    /**
     * Same flow as showGauge01Dialog for gauge five, using the layout13Gauge05 fields and the
     * Layout13_Gauge05 keys.
     */
    private boolean showGauge05Dialog(Activity activity, Context context, View v) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);
        TunerView2.tempLowColor = GaugeSettings.layout13Gauge05LowColor;
        TunerView2.tempHighColor = GaugeSettings.layout13Gauge05Color;
        setupLimitColors(dialog, context);
        TextView PIDtxt = (TextView) dialog.findViewById(R.id.current);
        PIDtxt.setText(GaugeSettings.layout13Gauge05Parameter);
        
        final EditText editLowValue = (EditText) dialog.findViewById(R.id.lowlimit);
        editLowValue.setText(Float.toString(GaugeSettings.layout13Gauge05LowLimit));
        final EditText editValue = (EditText) dialog.findViewById(R.id.highlimit);
        editValue.setText(Float.toString(GaugeSettings.layout13Gauge05Limit));
        final Button select_parameter = (Button) dialog.findViewById(R.id.selectparameter);
        
        select_parameter.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle("Select Parameter:");
            ArrayAdapter<String> adapter = GaugeSettings.parameterAdapter;
            builder.setNegativeButton("cancel", (dialog1, which) -> dialog1.dismiss());
            // Selecting a list item saves gauge five's parameter, its stored limits and
            // GaugePositions together.
            builder.setAdapter(adapter, (dialog12, position) -> {
                String selectedPIDString = adapter.getItem(position);
                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                editor.putString("Layout13_Gauge05", String.valueOf(selectedPIDString));
                editor.putFloat("Layout13_Gauge05_LowLimit", GaugeSettings.layout13Gauge05LowLimit);
                editor.putFloat("Layout13_Gauge05_Limit", GaugeSettings.layout13Gauge05Limit);
                editor.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition0) + "," + 
                    String.valueOf(GaugeSettings.gaugePosition1) + "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + 
                    String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) + "," + 
                    String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + 
                    String.valueOf(GaugeSettings.gaugePosition7) + "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + 
                    String.valueOf(GaugeSettings.gaugePosition9));
                editor.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                GaugeSettings.layout13Gauge05Parameter = TunerView2.prefs.getString("Layout13_Gauge05", "RPM");
                PIDtxt.setText(GaugeSettings.layout13Gauge05Parameter);
                editLowValue.setText(Float.toString(GaugeSettings.layout13Gauge05LowLimit));
                editValue.setText(Float.toString(GaugeSettings.layout13Gauge05Limit));
            });
            builder.show();
        });

        Button okButton = (Button) dialog.findViewById(R.id.okbutton);
        okButton.setOnClickListener(view -> {
            String barLowLimit = String.valueOf(editLowValue.getText());
            if ((String.valueOf(editLowValue.getText())).equals("")) {
                editLowValue.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            String barLimit = String.valueOf(editValue.getText());
            if ((String.valueOf(editValue.getText())).equals("")) {
                editValue.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            float lowLimit, limit;
            try {
                lowLimit = Float.parseFloat(String.valueOf(editLowValue.getText()));
                limit = Float.parseFloat(String.valueOf(editValue.getText()));
            } catch (NumberFormatException e) {
                Toast.makeText(context, "Limit values must be numbers.", Toast.LENGTH_LONG).show();
                return;
            }
            GaugeSettings.layout13Gauge05LowLimit = lowLimit;
            GaugeSettings.layout13Gauge05Limit = limit;
            GaugeSettings.layout13Gauge05LowColor = com.pellefen.tunerviewlite.TunerView2.tempLowColor;
            GaugeSettings.layout13Gauge05Color = com.pellefen.tunerviewlite.TunerView2.tempHighColor;
            SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putFloat("Layout13_Gauge05_LowLimit", GaugeSettings.layout13Gauge05LowLimit);
            editor.putFloat("Layout13_Gauge05_Limit", GaugeSettings.layout13Gauge05Limit);
            editor.putString("Layout13_Gauge05_LowColor", GaugeSettings.layout13Gauge05LowColor);
            editor.putString("Layout13_Gauge05_Color", GaugeSettings.layout13Gauge05Color);
            editor.apply();
            GaugeSettings.layout13Gauge05LowColor = TunerView2.prefs.getString("Layout13_Gauge05_LowColor", "#FF0000");
            GaugeSettings.layout13Gauge05Color = TunerView2.prefs.getString("Layout13_Gauge05_Color", "#FF0000");
            AnalogDetailedUpdater analogDetailedUpdater = new AnalogDetailedUpdater();
            // refresh runs after gauge five's limits and colours are stored.
            analogDetailedUpdater.refresh();
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            dialog.cancel();
        });
        dialog.show();
        return true;
    }

    /**
     * Same flow as showGauge01Dialog for gauge six, using the layout13Gauge06 fields and the
     * Layout13_Gauge06 keys.
     */
    private boolean showGauge06Dialog(Activity activity, Context context, View v) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);
        TunerView2.tempLowColor = GaugeSettings.layout13Gauge06LowColor;
        TunerView2.tempHighColor = GaugeSettings.layout13Gauge06Color;
        setupLimitColors(dialog, context);
        TextView PIDtxt = (TextView) dialog.findViewById(R.id.current);
        PIDtxt.setText(GaugeSettings.layout13Gauge06Parameter);
        
        final EditText editLowValue = (EditText) dialog.findViewById(R.id.lowlimit);
        editLowValue.setText(Float.toString(GaugeSettings.layout13Gauge06LowLimit));
        final EditText editValue = (EditText) dialog.findViewById(R.id.highlimit);
        editValue.setText(Float.toString(GaugeSettings.layout13Gauge06Limit));
        final Button select_parameter = (Button) dialog.findViewById(R.id.selectparameter);
        
        select_parameter.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle("Select Parameter:");
            ArrayAdapter<String> adapter = GaugeSettings.parameterAdapter;
            builder.setNegativeButton("cancel", (dialog1, which) -> dialog1.dismiss());
            // As in the other dialogs, a pick here is saved immediately, whether or not OK is
            // pressed afterwards.
            builder.setAdapter(adapter, (dialog12, position) -> {
                String selectedPIDString = adapter.getItem(position);
                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                editor.putString("Layout13_Gauge06", String.valueOf(selectedPIDString));
                editor.putFloat("Layout13_Gauge06_LowLimit", GaugeSettings.layout13Gauge06LowLimit);
                editor.putFloat("Layout13_Gauge06_Limit", GaugeSettings.layout13Gauge06Limit);
                editor.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition0) + "," + 
                    String.valueOf(GaugeSettings.gaugePosition1) + "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + 
                    String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) + "," + 
                    String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + 
                    String.valueOf(GaugeSettings.gaugePosition7) + "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + 
                    String.valueOf(GaugeSettings.gaugePosition9));
                editor.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                GaugeSettings.layout13Gauge06Parameter = TunerView2.prefs.getString("Layout13_Gauge06", "RPM");
                PIDtxt.setText(GaugeSettings.layout13Gauge06Parameter);
                editLowValue.setText(Float.toString(GaugeSettings.layout13Gauge06LowLimit));
                editValue.setText(Float.toString(GaugeSettings.layout13Gauge06Limit));
            });
            builder.show();
        });

        Button okButton = (Button) dialog.findViewById(R.id.okbutton);
        okButton.setOnClickListener(view -> {
            String barLowLimit = String.valueOf(editLowValue.getText());
            if ((String.valueOf(editLowValue.getText())).equals("")) {
                editLowValue.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            String barLimit = String.valueOf(editValue.getText());
            if ((String.valueOf(editValue.getText())).equals("")) {
                editValue.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            float lowLimit, limit;
            try {
                lowLimit = Float.parseFloat(String.valueOf(editLowValue.getText()));
                limit = Float.parseFloat(String.valueOf(editValue.getText()));
            } catch (NumberFormatException e) {
                Toast.makeText(context, "Limit values must be numbers.", Toast.LENGTH_LONG).show();
                return;
            }
            GaugeSettings.layout13Gauge06LowLimit = lowLimit;
            GaugeSettings.layout13Gauge06Limit = limit;
            GaugeSettings.layout13Gauge06LowColor = com.pellefen.tunerviewlite.TunerView2.tempLowColor;
            GaugeSettings.layout13Gauge06Color = com.pellefen.tunerviewlite.TunerView2.tempHighColor;
            SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putFloat("Layout13_Gauge06_LowLimit", GaugeSettings.layout13Gauge06LowLimit);
            editor.putFloat("Layout13_Gauge06_Limit", GaugeSettings.layout13Gauge06Limit);
            editor.putString("Layout13_Gauge06_LowColor", GaugeSettings.layout13Gauge06LowColor);
            editor.putString("Layout13_Gauge06_Color", GaugeSettings.layout13Gauge06Color);
            editor.apply();
            // The read-back with fallback #FF0000 mirrors the defaults loadSettings uses for gauge
            // six's colours.
            GaugeSettings.layout13Gauge06LowColor = TunerView2.prefs.getString("Layout13_Gauge06_LowColor", "#FF0000");
            GaugeSettings.layout13Gauge06Color = TunerView2.prefs.getString("Layout13_Gauge06_Color", "#FF0000");
            AnalogDetailedUpdater analogDetailedUpdater = new AnalogDetailedUpdater();
            analogDetailedUpdater.refresh();
            // Applies the same system UI flag value as the other handlers before the dialog is
            // cancelled.
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            dialog.cancel();
        });
        dialog.show();
        return true;
    }

    /**
     * Paints the low and high swatches from TunerView2.tempLowColor and tempHighColor, so callers
     * must seed those first. It then wires each button to its picker together with the matching
     * swatch, which the picker repaints when a colour is confirmed.
     */
    void setupLimitColors(Dialog dialog, Context context) {
        TextView LowView = (TextView) dialog.findViewById(R.id.lowcolor);
        // Color.parseColor throws IllegalArgumentException for an unreadable scratch string, which
        // would abort the dialog setup before show.
        LowView.setBackgroundColor(Color.parseColor(com.pellefen.tunerviewlite.TunerView2.tempLowColor));
        TextView HighView = (TextView) dialog.findViewById(R.id.highcolor);
        HighView.setBackgroundColor(Color.parseColor(com.pellefen.tunerviewlite.TunerView2.tempHighColor));
        final Button LowColor = (Button) dialog.findViewById(R.id.blowcolor);
        // Each tap opens a new picker, so repeated taps start from the scratch colour as last
        // confirmed.
        LowColor.setOnClickListener(view -> pickLowColor(LowView, context, view));
        final Button HighColor = (Button) dialog.findViewById(R.id.bhighcolor);
        HighColor.setOnClickListener(view -> pickHighColor(HighView, context, view));
    }

    /**
     * Opens a colour picker starting at the scratch low colour. The swatch is stored in the static
     * colorPreviewView so the listener can repaint it. Confirming changes only the scratch string
     * and the swatch; the gauge's settings wait for the gauge dialog's OK.
     */
    private void pickLowColor(final TextView v, Context context, View button) {
        com.pellefen.tunerviewlite.TunerView2.colorPreviewView = v;
        // The picker starts at the scratch colour, so after one confirmed pick, reopening the
        // picker in the same dialog starts from that pick.
        int initialColor = Color.parseColor(com.pellefen.tunerviewlite.TunerView2.tempLowColor);
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(context, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // Masking with 0xFFFFFF drops the alpha byte, and %06X pads to six uppercase hex
                // digits. A picked 0x80123456 becomes #123456 and 0xFF00000A becomes #00000A,
                // which parseColor later reads as fully opaque.
                com.pellefen.tunerviewlite.TunerView2.tempLowColor = String.format("#%06X", (0xFFFFFF & color));
                // The swatch is reached through the static field, not the captured parameter, so
                // it is whichever preview the most recent picker call stored.
                com.pellefen.tunerviewlite.TunerView2.colorPreviewView.setBackgroundColor(color);
            }

            // Cancelling the picker leaves the scratch colour and the swatch unchanged.
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        colorPicker.show();
    }

    /**
     * Mirror of pickLowColor for the high colour: it reads and writes tempHighColor and repaints
     * the high swatch.
     */
    private void pickHighColor(final TextView v, Context context, View button) {
        com.pellefen.tunerviewlite.TunerView2.colorPreviewView = v;
        // Starts from the scratch high colour, which is seeded from the stored gauge colour when
        // the gauge dialog opens.
        int initialColor = Color.parseColor(com.pellefen.tunerviewlite.TunerView2.tempHighColor);
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(context, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // Same masking as the low picker, so the stored high colour is always a six-digit
                // string without alpha.
                com.pellefen.tunerviewlite.TunerView2.tempHighColor = String.format("#%06X", (0xFFFFFF & color));
                // Only the swatch is repainted; the dashboard gauge is not touched until the gauge
                // dialog's OK triggers refresh.
                com.pellefen.tunerviewlite.TunerView2.colorPreviewView.setBackgroundColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        colorPicker.show();
    }

    /**
     * Picker for the shared progress colour. It records both the swatch and the preview gauge in
     * static fields of TunerView2 and repaints the preview live on OK. The six dashboard gauges
     * change only when showColorDialog's OK is pressed.
     */
    private void pickGaugeColor(final TextView v, final AnalogDetailed colorBar, Context context, View button) {
        com.pellefen.tunerviewlite.TunerView2.colorPreviewView = v;
        com.pellefen.tunerviewlite.TunerView2.analogDetailed = colorBar;
        // Starts from tempGaugeColor, which showColorDialog seeds from layout13GaugeColor.
        int initialColor = Color.parseColor(com.pellefen.tunerviewlite.TunerView2.tempGaugeColor);
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(context, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // Stored without alpha, e.g. 0xCC00FF00 becomes #00FF00, so the committed colour
                // is opaque even if the picker returned a translucent one.
                com.pellefen.tunerviewlite.TunerView2.tempGaugeColor = String.format("#%06X", (0xFFFFFF & color));
                com.pellefen.tunerviewlite.TunerView2.colorPreviewView.setBackgroundColor(color);
                // setProgressColor gets the full int including alpha, while the saved string has
                // none, so the live preview and the committed colour can differ in transparency.
                com.pellefen.tunerviewlite.TunerView2.analogDetailed.setProgressColor(color);
                com.pellefen.tunerviewlite.TunerView2.analogDetailed.invalidate();
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        colorPicker.show();
    }

    /**
     * Text-colour counterpart of pickGaugeColor: it reads and writes tempTextColor and calls
     * setTextColor on the preview gauge.
     */
    private void pickTextColor(final TextView v, final AnalogDetailed colorBar, Context context, View button) {
        com.pellefen.tunerviewlite.TunerView2.colorPreviewView = v;
        com.pellefen.tunerviewlite.TunerView2.analogDetailed = colorBar;
        int initialColor = Color.parseColor(com.pellefen.tunerviewlite.TunerView2.tempTextColor);
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(context, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                com.pellefen.tunerviewlite.TunerView2.tempTextColor = String.format("#%06X", (0xFFFFFF & color));
                com.pellefen.tunerviewlite.TunerView2.colorPreviewView.setBackgroundColor(color);
                // invalidate after setTextColor is needed so the preview redraws with the new text
                // colour.
                com.pellefen.tunerviewlite.TunerView2.analogDetailed.setTextColor(color);
                com.pellefen.tunerviewlite.TunerView2.analogDetailed.invalidate();
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        colorPicker.show();
    }

    /**
     * Scale-colour counterpart: it reads and writes tempScaleColor and calls setScaleColor on the
     * preview gauge.
     */
    private void pickScaleColor(final TextView v, final AnalogDetailed colorBar, Context context, View button) {
        com.pellefen.tunerviewlite.TunerView2.colorPreviewView = v;
        com.pellefen.tunerviewlite.TunerView2.analogDetailed = colorBar;
        int initialColor = Color.parseColor(com.pellefen.tunerviewlite.TunerView2.tempScaleColor);
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(context, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                com.pellefen.tunerviewlite.TunerView2.tempScaleColor = String.format("#%06X", (0xFFFFFF & color));
                com.pellefen.tunerviewlite.TunerView2.colorPreviewView.setBackgroundColor(color);
                // Only the preview gauge in the dialog changes; the six dashboard gauges keep
                // their scale colour until OK.
                com.pellefen.tunerviewlite.TunerView2.analogDetailed.setScaleColor(color);
                com.pellefen.tunerviewlite.TunerView2.analogDetailed.invalidate();
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        colorPicker.show();
    }

    /**
     * Background counterpart: it reads and writes tempBackgroundColor and calls
     * setGBackgroundColor on the preview gauge.
     */
    private void pickBackgroundColor(final TextView v, final AnalogDetailed colorBar, Context context, View button) {
        com.pellefen.tunerviewlite.TunerView2.colorPreviewView = v;
        com.pellefen.tunerviewlite.TunerView2.analogDetailed = colorBar;
        int initialColor = Color.parseColor(com.pellefen.tunerviewlite.TunerView2.tempBackgroundColor);
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(context, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                com.pellefen.tunerviewlite.TunerView2.tempBackgroundColor = String.format("#%06X", (0xFFFFFF & color));
                com.pellefen.tunerviewlite.TunerView2.colorPreviewView.setBackgroundColor(color);
                // The gauge's own setGBackgroundColor is used here, while the swatch above uses
                // View.setBackgroundColor.
                com.pellefen.tunerviewlite.TunerView2.analogDetailed.setGBackgroundColor(color);
                com.pellefen.tunerviewlite.TunerView2.analogDetailed.invalidate();
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        colorPicker.show();
    }

    /**
     * Edits the four colours shared by all six gauges, with a preview gauge inside the dialog.
     * Scratch copies are seeded from GaugeSettings, and the pickers change only those copies and
     * the preview. OK commits them, saves them under the Layout13 colour keys and repaints the six
     * dashboard gauges; cancelling leaves settings and dashboard as they were.
     */
    public void showColorDialog(Activity activity, Context context){
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_13_colors);
        dialog.setTitle("Set Colors");
        dialog.setCancelable(true);
        // Seeds the four scratch colours so the pickers start from the stored values and OK
        // commits them unchanged if no picker is confirmed.
        com.pellefen.tunerviewlite.TunerView2.tempGaugeColor = GaugeSettings.layout13GaugeColor;
        com.pellefen.tunerviewlite.TunerView2.tempTextColor = GaugeSettings.layout13TextColor;
        com.pellefen.tunerviewlite.TunerView2.tempScaleColor = GaugeSettings.layout13ScaleColor;
        com.pellefen.tunerviewlite.TunerView2.tempBackgroundColor = GaugeSettings.layout13BackgroundColor;
        // The preview gauge lives in the dialog layout and is painted from the stored colours, not
        // the scratch copies, though both hold the same values at this point.
        AnalogDetailed TempBar = dialog.findViewById(R.id.TempDetailed);
        TempBar.setProgressColor(Color.parseColor(GaugeSettings.layout13GaugeColor));
        TempBar.setTextColor(Color.parseColor(GaugeSettings.layout13TextColor));
        TempBar.setScaleColor(Color.parseColor(GaugeSettings.layout13ScaleColor));
        TempBar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout13BackgroundColor));
        // Each swatch shows its scratch colour; the matching picker repaints it through
        // colorPreviewView.
        TextView GColor = dialog.findViewById(R.id.gcolor);
        GColor.setBackgroundColor(Color.parseColor(com.pellefen.tunerviewlite.TunerView2.tempGaugeColor));
        TextView TColor = dialog.findViewById(R.id.tcolor);
        TColor.setBackgroundColor(Color.parseColor(com.pellefen.tunerviewlite.TunerView2.tempTextColor));
        TextView SColor = dialog.findViewById(R.id.scolor);
        SColor.setBackgroundColor(Color.parseColor(com.pellefen.tunerviewlite.TunerView2.tempScaleColor));
        TextView BColor = dialog.findViewById(R.id.bcolor);
        BColor.setBackgroundColor(Color.parseColor(com.pellefen.tunerviewlite.TunerView2.tempBackgroundColor));
        Button GaugeColor = dialog.findViewById(R.id.gaugecolor);
        // Every picker receives the same preview gauge, so all four colours show combined on one
        // preview.
        GaugeColor.setOnClickListener(view -> pickGaugeColor(GColor, TempBar, context, view));
        Button TextColor = dialog.findViewById(R.id.textcolor);
        TextColor.setOnClickListener(view -> pickTextColor(TColor, TempBar, context, view));
        Button ScaleColor = dialog.findViewById(R.id.scalecolor);
        ScaleColor.setOnClickListener(view -> pickScaleColor(SColor, TempBar, context, view));
        Button BackColor = dialog.findViewById(R.id.backgroundcolor);
        BackColor.setOnClickListener(view -> pickBackgroundColor(BColor, TempBar, context, view));
        Button okButton = dialog.findViewById(R.id.okbutton);
        okButton.setOnClickListener(view -> {
            // Commits the scratch colours, which hold each picker's last confirmed choice or the
            // seeded value.
            GaugeSettings.layout13GaugeColor = com.pellefen.tunerviewlite.TunerView2.tempGaugeColor;
            GaugeSettings.layout13TextColor = com.pellefen.tunerviewlite.TunerView2.tempTextColor;
            GaugeSettings.layout13ScaleColor = com.pellefen.tunerviewlite.TunerView2.tempScaleColor;
            GaugeSettings.layout13BackgroundColor = com.pellefen.tunerviewlite.TunerView2.tempBackgroundColor;
            // All four shared colours are written in one editor and published together by apply.
            SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putString("Layout13_GaugeColor", GaugeSettings.layout13GaugeColor);
            editor.putString("Layout13_TextColor", GaugeSettings.layout13TextColor);
            editor.putString("Layout13_ScaleColor", GaugeSettings.layout13ScaleColor);
            editor.putString("Layout13_BackgroundColor", GaugeSettings.layout13BackgroundColor);
            editor.apply();

            // Read back after apply, so these are the strings just put; #FF0000 only applies to a
            // missing key.
            GaugeSettings.layout13GaugeColor = TunerView2.prefs.getString("Layout13_GaugeColor", "#FF0000");
            GaugeSettings.layout13TextColor = TunerView2.prefs.getString("Layout13_TextColor", "#FF0000");
            GaugeSettings.layout13ScaleColor = TunerView2.prefs.getString("Layout13_ScaleColor", "#FF0000");
            GaugeSettings.layout13BackgroundColor = TunerView2.prefs.getString("Layout13_BackgroundColor", "#FF0000");
            // Repaints the six dashboard gauges through the static fields set by initViews,
            // applying each shared colour to all six.
            gauge01Bar.setProgressColor(Color.parseColor(GaugeSettings.layout13GaugeColor));
            gauge02Bar.setProgressColor(Color.parseColor(GaugeSettings.layout13GaugeColor));
            gauge03Bar.setProgressColor(Color.parseColor(GaugeSettings.layout13GaugeColor));
            gauge04Bar.setProgressColor(Color.parseColor(GaugeSettings.layout13GaugeColor));
            gauge05Bar.setProgressColor(Color.parseColor(GaugeSettings.layout13GaugeColor));
            gauge06Bar.setProgressColor(Color.parseColor(GaugeSettings.layout13GaugeColor));
            gauge01Bar.setScaleColor(Color.parseColor(GaugeSettings.layout13ScaleColor));
            gauge02Bar.setScaleColor(Color.parseColor(GaugeSettings.layout13ScaleColor));
            gauge03Bar.setScaleColor(Color.parseColor(GaugeSettings.layout13ScaleColor));
            gauge04Bar.setScaleColor(Color.parseColor(GaugeSettings.layout13ScaleColor));
            gauge05Bar.setScaleColor(Color.parseColor(GaugeSettings.layout13ScaleColor));
            gauge06Bar.setScaleColor(Color.parseColor(GaugeSettings.layout13ScaleColor));
            gauge01Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout13BackgroundColor));
            gauge02Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout13BackgroundColor));
            gauge03Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout13BackgroundColor));
            gauge04Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout13BackgroundColor));
            gauge05Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout13BackgroundColor));
            gauge06Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout13BackgroundColor));
            // Text colour is applied last, completing the same four setters initViews uses.
            gauge01Bar.setTextColor(Color.parseColor(GaugeSettings.layout13TextColor));
            gauge02Bar.setTextColor(Color.parseColor(GaugeSettings.layout13TextColor));
            gauge03Bar.setTextColor(Color.parseColor(GaugeSettings.layout13TextColor));
            gauge04Bar.setTextColor(Color.parseColor(GaugeSettings.layout13TextColor));
            gauge05Bar.setTextColor(Color.parseColor(GaugeSettings.layout13TextColor));
            gauge06Bar.setTextColor(Color.parseColor(GaugeSettings.layout13TextColor));
            // invalidate makes each dashboard gauge redraw with its new colours instead of waiting
            // for the next update.
            gauge01Bar.invalidate();
            gauge02Bar.invalidate();
            gauge03Bar.invalidate();
            gauge04Bar.invalidate();
            gauge05Bar.invalidate();
            gauge06Bar.invalidate();
            // refresh is called after all four colours are stored and applied.
            AnalogDetailedUpdater analogDetailedUpdater = new AnalogDetailedUpdater();
            analogDetailedUpdater.refresh();
            // Uses the same system UI flag value as the gauge dialogs before closing.
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            dialog.cancel();
        });
        dialog.show();
    }

    /**
     * Fills the parameter names, low and high colours, and low and high limits for all six gauges
     * from the given preferences. The four shared colours are not read here. The gauge dialogs
     * show and edit these fields, so they reflect whatever this method last loaded or a dialog
     * last saved.
     */
    public void loadSettings(SharedPreferences prefs){
        // Gauge Parameters
        GaugeSettings.layout13Gauge01Parameter = prefs.getString("Layout13_Gauge01", "RPM");
        // Each gauge has its own default name, while the read-back after a list pick falls back to
        // RPM for every gauge.
        GaugeSettings.layout13Gauge02Parameter = prefs.getString("Layout13_Gauge02", "SPEED");
        GaugeSettings.layout13Gauge03Parameter = prefs.getString("Layout13_Gauge03", "Engine Coolant Temperature");
        GaugeSettings.layout13Gauge04Parameter = prefs.getString("Layout13_Gauge04", "Intake Air Temperature");
        GaugeSettings.layout13Gauge05Parameter = prefs.getString("Layout13_Gauge05", "MAP");
        GaugeSettings.layout13Gauge06Parameter = prefs.getString("Layout13_Gauge06", "Battery");
        
        // Low Colors
        GaugeSettings.layout13Gauge01LowColor = prefs.getString("Layout13_Gauge01_LowColor", "#FF0000");
        // A missing low colour reads as #FF0000, the same fallback the OK handlers use when
        // reading back.
        GaugeSettings.layout13Gauge02LowColor = prefs.getString("Layout13_Gauge02_LowColor", "#FF0000");
        GaugeSettings.layout13Gauge03LowColor = prefs.getString("Layout13_Gauge03_LowColor", "#FF0000");
        GaugeSettings.layout13Gauge04LowColor = prefs.getString("Layout13_Gauge04_LowColor", "#FF0000");
        GaugeSettings.layout13Gauge05LowColor = prefs.getString("Layout13_Gauge05_LowColor", "#FF0000");
        GaugeSettings.layout13Gauge06LowColor = prefs.getString("Layout13_Gauge06_LowColor", "#FF0000");
        
        // High Colors
        GaugeSettings.layout13Gauge01Color = prefs.getString("Layout13_Gauge01_Color", "#FF0000");
        // High colours share the #FF0000 default, so a gauge with no saved colours uses one colour
        // for both limits.
        GaugeSettings.layout13Gauge02Color = prefs.getString("Layout13_Gauge02_Color", "#FF0000");
        GaugeSettings.layout13Gauge03Color = prefs.getString("Layout13_Gauge03_Color", "#FF0000");
        GaugeSettings.layout13Gauge04Color = prefs.getString("Layout13_Gauge04_Color", "#FF0000");
        GaugeSettings.layout13Gauge05Color = prefs.getString("Layout13_Gauge05_Color", "#FF0000");
        GaugeSettings.layout13Gauge06Color = prefs.getString("Layout13_Gauge06_Color", "#FF0000");
        
        // Low Limits
        GaugeSettings.layout13Gauge01LowLimit = prefs.getFloat("Layout13_Gauge01_LowLimit", -10000);
        // A missing low limit reads as -10000 and a missing high limit as 10000, so a gauge with
        // no saved limits gets the span -10000 to 10000.
        GaugeSettings.layout13Gauge02LowLimit = prefs.getFloat("Layout13_Gauge02_LowLimit", -10000);
        GaugeSettings.layout13Gauge03LowLimit = prefs.getFloat("Layout13_Gauge03_LowLimit", -10000);
        GaugeSettings.layout13Gauge04LowLimit = prefs.getFloat("Layout13_Gauge04_LowLimit", -10000);
        GaugeSettings.layout13Gauge05LowLimit = prefs.getFloat("Layout13_Gauge05_LowLimit", -10000);
        GaugeSettings.layout13Gauge06LowLimit = prefs.getFloat("Layout13_Gauge06_LowLimit", -10000);
        
        // High Limits
        GaugeSettings.layout13Gauge01Limit = prefs.getFloat("Layout13_Gauge01_Limit", 10000);
        // getFloat throws ClassCastException if a key holds a value of another type, so these keys
        // must only ever be written with putFloat, as every handler above does.
        GaugeSettings.layout13Gauge02Limit = prefs.getFloat("Layout13_Gauge02_Limit", 10000);
        GaugeSettings.layout13Gauge03Limit = prefs.getFloat("Layout13_Gauge03_Limit", 10000);
        GaugeSettings.layout13Gauge04Limit = prefs.getFloat("Layout13_Gauge04_Limit", 10000);
        GaugeSettings.layout13Gauge05Limit = prefs.getFloat("Layout13_Gauge05_Limit", 10000);
        GaugeSettings.layout13Gauge06Limit = prefs.getFloat("Layout13_Gauge06_Limit", 10000);
    }
}
