/*
 * Runs a dashboard of six AnalogDetailed gauges and the dialogs that edit their settings, keeping
 * each value both in static GaugeSettings fields and in TunerView2.prefs. loadSettings reads each
 * gauge's parameter name, low and high limits and low and high colors. initViews finds the six
 * gauge views, paints them with the four shared layout14 colors, and makes a long press on a gauge
 * open that gauge's own dialog. Each gauge dialog works on a copy of the gauge's two colors in
 * TunerView2.pickedLowColor and pickedHighColor, which the color pickers overwrite; only its OK
 * button copies them back, saves them and calls GaugeLoader.refresh. showColorDialog handles the
 * four shared colors the same way through TunerView2's hex fields and repaints all six gauges on
 * OK. Color strings are parsed with Color.parseColor throughout, so each must hold a valid color
 * before the view that uses it is painted.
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
import android.widget.TextView;
import android.widget.Toast;

import com.pellefen.tunerviewlite.R;
import com.pellefen.tunerviewlite.TunerView2;
import com.pellefen.tunerviewlite.layouts.gauges.AnalogDetailed;
import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.dashboard.GaugeLoader;

import yuku.ambilwarna.AmbilWarnaDialog;

public class GaugeSettings3 {

    /**
     * Opens the alarm dialog for gauge 05 and returns true. The dialog shows the gauge's parameter
     * name, its low and high limits, and two color swatches. Choosing a parameter is saved at
     * once. Limits and colors reach GaugeSettings and the preferences only when OK passes the
     * number check. If the dialog is cancelled instead, GaugeSettings keep their old values, while
     * TunerView2.pickedLowColor and pickedHighColor still hold whatever was last picked.
     */
    private boolean showGauge05Dialog(final Activity appView, final Context context, View view) {
        final Dialog detailsDialog;
        detailsDialog = new Dialog(appView);
        // requestWindowFeature has to run before setContentView, because Android throws if a
        // window feature is requested after content has been added.
        detailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        detailsDialog.setContentView(R.layout.setalarmdialog);
        detailsDialog.setTitle("Set Gauge");
        detailsDialog.setCancelable(true);

        // picked colors
        TunerView2.pickedLowColor=GaugeSettings.gauge05LowColor;
        // These two statics are the working copy that the color pickers edit. They must be set
        // before bindColorButtons, which parses them to paint the swatches. Seeding them here also
        // drops picks left over from an earlier dialog that was cancelled.
        TunerView2.pickedHighColor=GaugeSettings.gauge05Color;

        // now bind the buttons
        bindColorButtons(detailsDialog,context);

        // The views are final so that the parameter-picker callback below can update them after
        // the dialog is already showing.
        final TextView current = (TextView)detailsDialog.findViewById(R.id.current);
        current.setText(GaugeSettings.name05);
        final EditText lowlimit = (EditText)detailsDialog.findViewById(R.id.lowlimit);
        // Float.toString shows the stored float with a decimal part, e.g. the loadSettings default
        // -10000f appears as "-10000.0".
        lowlimit.setText(Float.toString(GaugeSettings.gauge05LowLimit));
        final EditText highlimit = (EditText)detailsDialog.findViewById(R.id.highlimit);
        highlimit.setText(Float.toString(GaugeSettings.gauge05Limit));

        Button selectParameter = (Button) detailsDialog.findViewById(R.id.selectparameter);
        // A new list dialog is built on each click, so it shows whatever
        // GaugeSettings.parameterAdapter holds at that moment.
        selectParameter.setOnClickListener(selparam -> {{

            AlertDialog.Builder builder = new AlertDialog.Builder( appView );
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle("Select Parameter:");
            // Every adapter item is cast to String below, so the adapter must hold strings.
            final ArrayAdapter adapter = GaugeSettings.parameterAdapter;
            // add a cancel button
            builder.setNegativeButton("cancel", (dialog, id1) -> 	dialog.dismiss());
            // The id argument is the position of the tapped row, used to fetch its name. The
            // choice is written to the preferences right away, before OK. The limits written with
            // it are the ones already in GaugeSettings, not any unsaved text in the fields.
            builder.setAdapter(adapter, (dialog, id) -> {
                String strName = (String) adapter.getItem( id );
                SharedPreferences.Editor edit= TunerView2.prefs.edit();
                edit.putString("Layout14_Gauge05", String.valueOf(strName));
                edit.putFloat("Layout14_Gauge05_LowLimit", GaugeSettings.gauge05LowLimit);
                edit.putFloat("Layout14_Gauge05_Limit", GaugeSettings.gauge05Limit);
                // GaugePositions is rebuilt as a comma list of the ten gaugePos fields, e.g.
                // positions 0 through 9 give "0,1,2,3,4,5,6,7,8,9". This dialog writes them back
                // without changing them.
                edit.putString("GaugePositions",
                        String.valueOf(GaugeSettings.gaugePos0) + ","
                                + String.valueOf(GaugeSettings.gaugePos1) + ","
                                + String.valueOf(GaugeSettings.gaugePos2) + ","
                                + String.valueOf(GaugeSettings.gaugePos3) + ","
                                + String.valueOf(GaugeSettings.gaugePos4) + ","
                                + String.valueOf(GaugeSettings.gaugePos5) + ","
                                + String.valueOf(GaugeSettings.gaugePos6) + ","
                                + String.valueOf(GaugeSettings.gaugePos7) + ","
                                + String.valueOf(GaugeSettings.gaugePos8) + ","
                                + String.valueOf(GaugeSettings.gaugePos9));
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so the reads that follow see the new values.
                edit.apply();

                // This read returns the list just put, because apply already changed the in-memory
                // copy. The default string is used only when the key is missing.
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");

                // The name read back is the one just stored. The "RPM" default would apply only if
                // the key were absent; loadSettings uses "MAP" for this gauge.
                GaugeSettings.name05 = TunerView2.prefs.getString("Layout14_Gauge05", "RPM");
                current.setText(GaugeSettings.name05);
                // Both limit fields are reset to the stored limits, so anything typed in them
                // before a parameter is chosen is discarded.
                lowlimit.setText(Float.toString(GaugeSettings.gauge05LowLimit));
                highlimit.setText(Float.toString(GaugeSettings.gauge05Limit));
            });
            builder.show();
        }});

        Button back = (Button)detailsDialog.findViewById(R.id.okbutton);
        // OK checks both fields, commits the limits and picked colors to GaugeSettings and the
        // preferences, refreshes the gauges, and then closes the dialog. On a parse failure it
        // returns early and the dialog stays open.
        back.setOnClickListener(back1 -> {
            // An empty field becomes "0" before parsing, so the value saved is 0.0. Any other text
            // that is not a float shows a toast here, and nothing is saved.
            if (String.valueOf(lowlimit.getText()).equals("")){
                lowlimit.setText("0");
                Toast.makeText(context,"Low Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            if (String.valueOf(highlimit.getText()).equals("")){
                highlimit.setText("0");
                Toast.makeText(context,"Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            float low;
            float high;
            // Both parses share one try block, so if either fails, neither limit is assigned.
            // Float.parseFloat trims surrounding whitespace, so " 5 " gives 5.0. A field holding
            // only spaces passes the empty check above and then fails here. Forms such as "1e3"
            // (1000.0) and "NaN" are accepted.
            try {
                low = Float.parseFloat(String.valueOf(lowlimit.getText()));
                high = Float.parseFloat(String.valueOf(highlimit.getText()));
            } catch (NumberFormatException e) {
                Toast.makeText(context,"Limit value is not a number",Toast.LENGTH_LONG).show();
                return;
            }
            // Any pair of values that parses is stored as typed; low 90 with high 10 is kept in
            // that order.
            GaugeSettings.gauge05LowLimit = low;
            GaugeSettings.gauge05Limit = high;

            // set the new picked colores
            GaugeSettings.gauge05LowColor =TunerView2.pickedLowColor;
            GaugeSettings.gauge05Color =TunerView2.pickedHighColor;

            // The limits and both colors go through one editor and one apply, so they are applied
            // together.
            SharedPreferences.Editor edit= TunerView2.prefs.edit();
            edit.putFloat("Layout14_Gauge05_LowLimit", GaugeSettings.gauge05LowLimit);
            edit.putFloat("Layout14_Gauge05_Limit", GaugeSettings.gauge05Limit);
            edit.putString("Layout14_Gauge05_LowColor",GaugeSettings.gauge05LowColor);
            edit.putString("Layout14_Gauge05_Color",GaugeSettings.gauge05Color);
            edit.apply();

            // read the newly saved colors into gaugesettings
            GaugeSettings.gauge05LowColor = TunerView2.prefs.getString("Layout14_Gauge05_LowColor", "#FF0000");
            GaugeSettings.gauge05Color = TunerView2.prefs.getString("Layout14_Gauge05_Color", "#FF0000");

            // A new GaugeLoader is created for each refresh; this class keeps no instance of it.
            new GaugeLoader().refresh();
            // restore the immersive full-screen flags
            appView.getWindow().getDecorView().setSystemUiVisibility(5894);
            // cancel() dismisses the dialog after the values have been saved; no cancel listener
            // is set on this dialog.
            detailsDialog.cancel();
        });



        detailsDialog.show();

        // true marks the long press as consumed, so no click follows it.
        return(true);
    }


    /**
     * Gauge 06 dialog. It follows the same steps as the gauge 05 dialog, on the gauge06 fields and
     * the Layout14_Gauge06 keys. Each of the six gauge dialogs repeats these steps in its own
     * copy, so a change to the shared flow has to be made in every copy.
     */
    private boolean showGauge06Dialog(final Activity appView, final Context context, View view) {
        final Dialog detailsDialog;
        detailsDialog = new Dialog(appView);
        detailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        detailsDialog.setContentView(R.layout.setalarmdialog);
        detailsDialog.setTitle("Set Gauge");
        detailsDialog.setCancelable(true);

        // picked colors
        TunerView2.pickedLowColor=GaugeSettings.gauge06LowColor;
        // Seeding from gauge06's saved colors makes the swatches open on this gauge's colors
        // rather than on those left by another gauge's dialog.
        TunerView2.pickedHighColor=GaugeSettings.gauge06Color;

        // now bind the buttons
        bindColorButtons(detailsDialog,context);

        final TextView current = (TextView)detailsDialog.findViewById(R.id.current);
        current.setText(GaugeSettings.name06);
        final EditText lowlimit = (EditText)detailsDialog.findViewById(R.id.lowlimit);
        lowlimit.setText(Float.toString(GaugeSettings.gauge06LowLimit));
        final EditText highlimit = (EditText)detailsDialog.findViewById(R.id.highlimit);
        highlimit.setText(Float.toString(GaugeSettings.gauge06Limit));

        Button selectParameter = (Button) detailsDialog.findViewById(R.id.selectparameter);
        selectParameter.setOnClickListener(selparam -> {{

            AlertDialog.Builder builder = new AlertDialog.Builder( appView );
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle("Select Parameter:");
            // All six dialogs read this one shared adapter, so each offers the same parameter
            // list.
            final ArrayAdapter adapter = GaugeSettings.parameterAdapter;
            // add a cancel button
            builder.setNegativeButton("cancel", (dialog, id1) -> 	dialog.dismiss());
            builder.setAdapter(adapter, (dialog, id) -> {
                String strName = (String) adapter.getItem( id );
                SharedPreferences.Editor edit= TunerView2.prefs.edit();
                // Only the Layout14_Gauge06 name key takes the new choice. The two limit keys
                // written beside it get the values GaugeSettings already hold.
                edit.putString("Layout14_Gauge06", String.valueOf(strName));
                edit.putFloat("Layout14_Gauge06_LowLimit",GaugeSettings.gauge06LowLimit);
                edit.putFloat("Layout14_Gauge06_Limit",GaugeSettings.gauge06Limit);
                edit.putString("GaugePositions",
                        String.valueOf(GaugeSettings.gaugePos0) + ","
                                + String.valueOf(GaugeSettings.gaugePos1) + ","
                                + String.valueOf(GaugeSettings.gaugePos2) + ","
                                + String.valueOf(GaugeSettings.gaugePos3) + ","
                                + String.valueOf(GaugeSettings.gaugePos4) + ","
                                + String.valueOf(GaugeSettings.gaugePos5) + ","
                                + String.valueOf(GaugeSettings.gaugePos6) + ","
                                + String.valueOf(GaugeSettings.gaugePos7) + ","
                                + String.valueOf(GaugeSettings.gaugePos8) + ","
                                + String.valueOf(GaugeSettings.gaugePos9));
                edit.apply();

                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");

                GaugeSettings.name06 = TunerView2.prefs.getString("Layout14_Gauge06", "RPM");
                current.setText(GaugeSettings.name06);
                // Text typed in the limit fields before a parameter was picked is replaced here,
                // so limits have to be entered again after picking and before OK.
                lowlimit.setText(Float.toString(GaugeSettings.gauge06LowLimit));
                highlimit.setText(Float.toString(GaugeSettings.gauge06Limit));
            });
            builder.show();
        }});

        Button back = (Button)detailsDialog.findViewById(R.id.okbutton);
        back.setOnClickListener(back1 -> {
            // An empty field is saved as 0.0. Text that is not a float shows a toast, and nothing
            // is saved.
            if (String.valueOf(lowlimit.getText()).equals("")){
                lowlimit.setText("0");
                Toast.makeText(context,"Low Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            if (String.valueOf(highlimit.getText()).equals("")){
                highlimit.setText("0");
                Toast.makeText(context,"Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            float low;
            float high;
            try {
                low = Float.parseFloat(String.valueOf(lowlimit.getText()));
                high = Float.parseFloat(String.valueOf(highlimit.getText()));
            } catch (NumberFormatException e) {
                Toast.makeText(context,"Limit value is not a number",Toast.LENGTH_LONG).show();
                return;
            }
            // These assignments are reached only when both fields parsed, so GaugeSettings never
            // hold half of an edit.
            GaugeSettings.gauge06LowLimit = low;
            GaugeSettings.gauge06Limit = high;

            // set the new picked colores
            GaugeSettings.gauge06LowColor = TunerView2.pickedLowColor;
            GaugeSettings.gauge06Color = TunerView2.pickedHighColor;

            // The two colors saved here are the ones last picked in this dialog, or the seeded
            // ones if no picker was used.
            SharedPreferences.Editor edit= TunerView2.prefs.edit();
            edit.putFloat("Layout14_Gauge06_LowLimit", GaugeSettings.gauge06LowLimit);
            edit.putFloat("Layout14_Gauge06_Limit", GaugeSettings.gauge06Limit);
            edit.putString("Layout14_Gauge06_LowColor",GaugeSettings.gauge06LowColor);
            edit.putString("Layout14_Gauge06_Color",GaugeSettings.gauge06Color);
            edit.apply();

            // read the newly saved colors into gaugesettings
            GaugeSettings.gauge06LowColor = TunerView2.prefs.getString("Layout14_Gauge06_LowColor", "#FF0000");
            GaugeSettings.gauge06Color = TunerView2.prefs.getString("Layout14_Gauge06_Color", "#FF0000");

            // Refresh runs only after the preferences and GaugeSettings hold the new values.
            new GaugeLoader().refresh();
            // restore the immersive full-screen flags
            appView.getWindow().getDecorView().setSystemUiVisibility(5894);
            detailsDialog.cancel();
        });



        detailsDialog.show();

        return(true);
    }

    /**
     * Gauge 01 dialog, opened by a long press on gauge01Bar in initViews. It follows the gauge 05
     * steps on the gauge01 fields and the Layout14_Gauge01 keys, and returns true.
     */
    private boolean showGauge01Dialog(final Activity appView, final Context context, View view) {
        final Dialog detailsDialog;
        detailsDialog = new Dialog(appView);
        detailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        detailsDialog.setContentView(R.layout.setalarmdialog);
        detailsDialog.setTitle("Set Gauge");
        detailsDialog.setCancelable(true);

        // picked colors
        TunerView2.pickedLowColor=GaugeSettings.gauge01LowColor;
        // With no saved colors, loadSettings gives both fields "#FF0000", so both swatches open
        // red.
        TunerView2.pickedHighColor=GaugeSettings.gauge01Color;

        // now bind the buttons
        bindColorButtons(detailsDialog,context);

        final TextView current = (TextView)detailsDialog.findViewById(R.id.current);
        current.setText(GaugeSettings.name01);
        final EditText lowlimit = (EditText)detailsDialog.findViewById(R.id.lowlimit);
        lowlimit.setText(Float.toString(GaugeSettings.gauge01LowLimit));
        final EditText highlimit = (EditText)detailsDialog.findViewById(R.id.highlimit);
        highlimit.setText(Float.toString(GaugeSettings.gauge01Limit));

        Button selectParameter = (Button) detailsDialog.findViewById(R.id.selectparameter);
        selectParameter.setOnClickListener(selparam -> {{

            AlertDialog.Builder builder = new AlertDialog.Builder( appView );
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle("Select Parameter:");
            final ArrayAdapter adapter = GaugeSettings.parameterAdapter;
            // add a cancel button
            builder.setNegativeButton("cancel", (dialog, id1) -> 	dialog.dismiss());
            builder.setAdapter(adapter, (dialog, id) -> {
                String strName = (String) adapter.getItem( id );
                SharedPreferences.Editor edit= TunerView2.prefs.edit();
                // The stored name is the adapter's string exactly as shown in the list.
                edit.putString("Layout14_Gauge01", String.valueOf(strName));
                edit.putFloat("Layout14_Gauge01_LowLimit", GaugeSettings.gauge01LowLimit);
                edit.putFloat("Layout14_Gauge01_Limit", GaugeSettings.gauge01Limit);
                edit.putString("GaugePositions",
                        String.valueOf(GaugeSettings.gaugePos0) + ","
                                + String.valueOf(GaugeSettings.gaugePos1) + ","
                                + String.valueOf(GaugeSettings.gaugePos2) + ","
                                + String.valueOf(GaugeSettings.gaugePos3) + ","
                                + String.valueOf(GaugeSettings.gaugePos4) + ","
                                + String.valueOf(GaugeSettings.gaugePos5) + ","
                                + String.valueOf(GaugeSettings.gaugePos6) + ","
                                + String.valueOf(GaugeSettings.gaugePos7) + ","
                                + String.valueOf(GaugeSettings.gaugePos8) + ","
                                + String.valueOf(GaugeSettings.gaugePos9));
                edit.apply();

                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");

                GaugeSettings.name01 = TunerView2.prefs.getString("Layout14_Gauge01", "RPM");
                current.setText(GaugeSettings.name01);
                lowlimit.setText(Float.toString(GaugeSettings.gauge01LowLimit));
                highlimit.setText(Float.toString(GaugeSettings.gauge01Limit));
            });
            builder.show();
        }});

        Button back = (Button)detailsDialog.findViewById(R.id.okbutton);
        back.setOnClickListener(back1 -> {
            // An empty field is set to "0", so the parse below yields 0.0 and a toast reports it.
            // For example, an empty low field and "120" in the high field save 0.0 and 120.0.
            if (String.valueOf(lowlimit.getText()).equals("")){
                lowlimit.setText("0");
                Toast.makeText(context,"Low Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            if (String.valueOf(highlimit.getText()).equals("")){
                highlimit.setText("0");
                Toast.makeText(context,"Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            float low;
            float high;
            try {
                low = Float.parseFloat(String.valueOf(lowlimit.getText()));
                high = Float.parseFloat(String.valueOf(highlimit.getText()));
            } catch (NumberFormatException e) {
                Toast.makeText(context,"Limit value is not a number",Toast.LENGTH_LONG).show();
                return;
            }
            // Here both fields are known to hold floats, including the "0" written for an empty
            // field.
            GaugeSettings.gauge01LowLimit = low;
            GaugeSettings.gauge01Limit = high;

            // set the new picked colors
            GaugeSettings.gauge01LowColor = TunerView2.pickedLowColor;
            GaugeSettings.gauge01Color = TunerView2.pickedHighColor;

            SharedPreferences.Editor edit= TunerView2.prefs.edit();
            edit.putFloat("Layout14_Gauge01_LowLimit",GaugeSettings.gauge01LowLimit);
            edit.putFloat("Layout14_Gauge01_Limit",GaugeSettings.gauge01Limit);
            edit.putString("Layout14_Gauge01_LowColor",GaugeSettings.gauge01LowColor);
            edit.putString("Layout14_Gauge01_Color",GaugeSettings.gauge01Color);
            edit.apply();

            // read the newly saved colors into gaugesettings
            GaugeSettings.gauge01LowColor = TunerView2.prefs.getString("Layout14_Gauge01_LowColor", "#FF0000");
            GaugeSettings.gauge01Color = TunerView2.prefs.getString("Layout14_Gauge01_Color", "#FF0000");

            // GaugeSettings.gauge01LowLimit, gauge01Limit and both gauge01 colors already hold the
            // new values when refresh runs.
            new GaugeLoader().refresh();
            // restore the immersive full-screen flags
            appView.getWindow().getDecorView().setSystemUiVisibility(5894);
            detailsDialog.cancel();
        });



        // show() returns at once. Saving happens later in the button callbacks, after this method
        // has returned true.
        detailsDialog.show();

        return(true);
    }


    /**
     * Opens an AmbilWarnaDialog seeded with TunerView2.gaugeColorHex. On OK it stores the choice
     * as "#RRGGBB", paints the swatch, and recolors the preview gauge's progress. Nothing reaches
     * GaugeSettings until the OK in showColorDialog copies gaugeColorHex over.
     */
    private void pickGaugeColor(final TextView view, final AnalogDetailed gaugeView, final Context context, final View parent){
        // The targets are kept in TunerView2 statics, and the OK callback reads them from there
        // rather than from the parameters. Whichever pick call ran last therefore decides which
        // views receive the color.
        TunerView2.pickedView = view;
        TunerView2.pickedGauge = gaugeView;
        int i;

        // gaugeColorHex must already hold a parseable color; showColorsDialog seeds it from
        // GaugeSettings.layout14GaugeColor.
        i = Color.parseColor(TunerView2.gaugeColorHex);

        // The int passed here is the color the picker opens on, parsed from the hex string above.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(context, i, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // The mask drops the alpha byte and %06X pads the rest to six hex digits. For
                // example, 0x800000FF becomes "#0000FF", which Color.parseColor later reads back
                // as opaque 0xFF0000FF.
                String hexColor = String.format("#%06X", (0xFFFFFF & color));
                TunerView2.gaugeColorHex=hexColor;

                TunerView2.pickedView.setBackgroundColor(color);
                TunerView2.pickedGauge.setProgressColor(color);
                // invalidate() asks for a redraw, so the preview shows the new progress color
                // without waiting for other changes.
                TunerView2.pickedGauge.invalidate();

            }

            // Cancel leaves gaugeColorHex, the swatch and the preview as they were.
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        dialog.show();
    }

    /**
     * Picks the shared text color. It seeds from TunerView2.textColorHex and, on OK, writes that
     * field, the swatch and the preview's text color.
     */
    private void pickTextColor(final TextView view, final AnalogDetailed gaugeView, final Context context, final View parent){
        TunerView2.pickedView = view;
        TunerView2.pickedGauge = gaugeView;
        int i;

        // textColorHex must parse; showColorDialog sets it from GaugeSettings.layout14TextColor
        // before this button can be pressed.
        i = Color.parseColor(TunerView2.textColorHex);

        AmbilWarnaDialog dialog = new AmbilWarnaDialog(context, i, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // Opaque white 0xFFFFFFFF is stored as "#FFFFFF".
                String hexColor = String.format("#%06X", (0xFFFFFF & color));
                TunerView2.textColorHex=hexColor;

                TunerView2.pickedView.setBackgroundColor(color);
                TunerView2.pickedGauge.setTextColor(color);
                // The preview gauge is redrawn so the new text color shows at once.
                TunerView2.pickedGauge.invalidate();

            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        dialog.show();



    }

    /**
     * Picks the shared scale color. It seeds from TunerView2.scaleColorHex, and on OK updates that
     * field, the swatch and the preview gauge's scale.
     */
    private void pickScaleColor(final TextView view, final AnalogDetailed gaugeView, final Context context, final View parent){
        TunerView2.pickedView = view;
        TunerView2.pickedGauge = gaugeView;
        int i;

        // scaleColorHex is seeded from GaugeSettings.layout14ScaleColor when showColorDialog
        // opens.
        i = Color.parseColor(TunerView2.scaleColorHex);

        AmbilWarnaDialog dialog = new AmbilWarnaDialog(context, i, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // The alpha of the picked color is lost here, like in the other pickers, so every
                // stored color is opaque.
                String hexColor = String.format("#%06X", (0xFFFFFF & color));
                TunerView2.scaleColorHex=hexColor;

                TunerView2.pickedView.setBackgroundColor(color);
                TunerView2.pickedGauge.setScaleColor(color);
                TunerView2.pickedGauge.invalidate();

            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        dialog.show();


    }

    /**
     * Picks the low alarm color for the gauge dialog that is open. It reads and writes
     * TunerView2.pickedLowColor and repaints only the swatch, since it takes no gauge view. The
     * gauge dialog's OK copies pickedLowColor into that gauge's GaugeSettings field.
     */
    private void pickLowColor(final TextView view, final Context context, final View parent){
        TunerView2.pickedView = view;
        int i;

        // pickedLowColor was seeded by the gauge dialog before bindColorButtons ran, so it holds
        // that gauge's saved low color or the last pick.
        i = Color.parseColor(TunerView2.pickedLowColor);

        AmbilWarnaDialog dialog = new AmbilWarnaDialog(context, i, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // The result has the same "#RRGGBB" form as the other pickers, e.g. 0xFF00FF00
                // becomes "#00FF00".
                String hexColor = String.format("#%06X", (0xFFFFFF & color));
                // Only the working copy changes here; closing the gauge dialog without OK leaves
                // GaugeSettings untouched.
                TunerView2.pickedLowColor=hexColor;
                TunerView2.pickedView.setBackgroundColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        dialog.show();
    }

    /**
     * Picks the shared gauge background color. It seeds from TunerView2.backgroundColorHex and, on
     * OK, updates that field, the swatch and the preview through setGBackgroundColor.
     */
    private void pickBackgroundColor(final TextView view, final AnalogDetailed gaugeView, final Context context, final View parent){
        TunerView2.pickedView = view;
        TunerView2.pickedGauge = gaugeView;
        int i;

        // backgroundColorHex is seeded from GaugeSettings.layout14BackgroundColor when
        // showColorDialog opens.
        i = Color.parseColor(TunerView2.backgroundColorHex);

        AmbilWarnaDialog dialog = new AmbilWarnaDialog(context, i, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // The color is stored as a six-digit hex string without alpha, matching what
                // showColorDialog saves to the preferences.
                String hexColor = String.format("#%06X", (0xFFFFFF & color));
                TunerView2.backgroundColorHex=hexColor;

                TunerView2.pickedView.setBackgroundColor(color);
                // setGBackgroundColor recolors the preview gauge, while setBackgroundColor on the
                // line above paints only the swatch.
                TunerView2.pickedGauge.setGBackgroundColor(color);
                TunerView2.pickedGauge.invalidate();

            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        dialog.show();


    }

    /**
     * Picks the high alarm color for the open gauge dialog. It uses TunerView2.pickedHighColor in
     * the same way pickLowColor uses pickedLowColor.
     */
    private void pickHighColor(final TextView view, final Context context, final View parent){
        TunerView2.pickedView = view;
        int i;

        // pickedHighColor comes from the gauge's saved color field, set by the gauge dialog just
        // before the buttons were bound.
        i = Color.parseColor(TunerView2.pickedHighColor);

        AmbilWarnaDialog dialog = new AmbilWarnaDialog(context, i, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                String hexColor = String.format("#%06X", (0xFFFFFF & color));
                TunerView2.pickedHighColor=hexColor;
                // Only the swatch shows the new color until the gauge dialog's OK saves it.
                TunerView2.pickedView.setBackgroundColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        dialog.show();

    }

    /**
     * Gauge 02 dialog, reached by a long press on gauge02Bar. It runs the same steps as the other
     * gauge dialogs on the gauge02 fields and the Layout14_Gauge02 keys.
     */
    private boolean showGauge02Dialog(final Activity appView, final Context context, View view) {
        final Dialog detailsDialog;
        detailsDialog = new Dialog(appView);
        detailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        detailsDialog.setContentView(R.layout.setalarmdialog);
        detailsDialog.setTitle("Set Gauge");
        detailsDialog.setCancelable(true);

        // picked colors
        TunerView2.pickedLowColor=GaugeSettings.gauge02LowColor;
        // Both statics are shared by every gauge dialog, so they have to be reset to this gauge's
        // colors each time a dialog opens.
        TunerView2.pickedHighColor=GaugeSettings.gauge02Color;

        // now bind the buttons
        bindColorButtons(detailsDialog,context);

        final TextView current = (TextView)detailsDialog.findViewById(R.id.current);
        current.setText(GaugeSettings.name02);
        final EditText lowlimit = (EditText)detailsDialog.findViewById(R.id.lowlimit);
        lowlimit.setText(Float.toString(GaugeSettings.gauge02LowLimit));
        final EditText highlimit = (EditText)detailsDialog.findViewById(R.id.highlimit);
        highlimit.setText(Float.toString(GaugeSettings.gauge02Limit));

        Button selectParameter = (Button) detailsDialog.findViewById(R.id.selectparameter);
        selectParameter.setOnClickListener(selparam -> {{

            AlertDialog.Builder builder = new AlertDialog.Builder( appView );
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle("Select Parameter:");
            final ArrayAdapter adapter = GaugeSettings.parameterAdapter;
            // add a cancel button
            builder.setNegativeButton("cancel", (dialog, id1) -> 	dialog.dismiss());
            // Selecting a row stores the name and closes the list; the gauge dialog stays open for
            // limits and colors.
            builder.setAdapter(adapter, (dialog, id) -> {
                String strName = (String) adapter.getItem( id );
                SharedPreferences.Editor edit= TunerView2.prefs.edit();
                edit.putString("Layout14_Gauge02", String.valueOf(strName));
                edit.putFloat("Layout14_Gauge02_LowLimit", GaugeSettings.gauge02LowLimit);
                edit.putFloat("Layout14_Gauge02_Limit", GaugeSettings.gauge02Limit);
                edit.putString("GaugePositions",
                        String.valueOf(GaugeSettings.gaugePos0) + ","
                                + String.valueOf(GaugeSettings.gaugePos1) + ","
                                + String.valueOf(GaugeSettings.gaugePos2) + ","
                                + String.valueOf(GaugeSettings.gaugePos3) + ","
                                + String.valueOf(GaugeSettings.gaugePos4) + ","
                                + String.valueOf(GaugeSettings.gaugePos5) + ","
                                + String.valueOf(GaugeSettings.gaugePos6) + ","
                                + String.valueOf(GaugeSettings.gaugePos7) + ","
                                + String.valueOf(GaugeSettings.gaugePos8) + ","
                                + String.valueOf(GaugeSettings.gaugePos9));
                edit.apply();

                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");

                GaugeSettings.name02 = TunerView2.prefs.getString("Layout14_Gauge02", "RPM");
                current.setText(GaugeSettings.name02);
                lowlimit.setText(Float.toString(GaugeSettings.gauge02LowLimit));
                highlimit.setText(Float.toString(GaugeSettings.gauge02Limit));
            });
            builder.show();
        }});

        Button back = (Button)detailsDialog.findViewById(R.id.okbutton);
        back.setOnClickListener(back1 -> {
            // This check compares the text with "" only, so a field of only spaces is not replaced
            // and instead fails in the parse below.
            if (String.valueOf(lowlimit.getText()).equals("")){
                lowlimit.setText("0");
                Toast.makeText(context,"Low Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            if (String.valueOf(highlimit.getText()).equals("")){
                highlimit.setText("0");
                Toast.makeText(context,"Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            float low;
            float high;
            try {
                low = Float.parseFloat(String.valueOf(lowlimit.getText()));
                high = Float.parseFloat(String.valueOf(highlimit.getText()));
            } catch (NumberFormatException e) {
                Toast.makeText(context,"Limit value is not a number",Toast.LENGTH_LONG).show();
                return;
            }
            // The limit values come only from the parsed text; the fields themselves are not
            // rewritten with the parsed value.
            GaugeSettings.gauge02LowLimit = low;
            GaugeSettings.gauge02Limit = high;

            // set the new picked colors
            GaugeSettings.gauge02LowColor = TunerView2.pickedLowColor;
            GaugeSettings.gauge02Color = TunerView2.pickedHighColor;

            // One editor carries all four gauge02 values to the preferences.
            SharedPreferences.Editor edit= TunerView2.prefs.edit();
            edit.putFloat("Layout14_Gauge02_LowLimit",GaugeSettings.gauge02LowLimit);
            edit.putFloat("Layout14_Gauge02_Limit",GaugeSettings.gauge02Limit);
            edit.putString("Layout14_Gauge02_LowColor",GaugeSettings.gauge02LowColor);
            edit.putString("Layout14_Gauge02_Color",GaugeSettings.gauge02Color);
            edit.apply();

            // read the newly saved colors into gaugesettings
            GaugeSettings.gauge02LowColor = TunerView2.prefs.getString("Layout14_Gauge02_LowColor", "#FF0000");
            GaugeSettings.gauge02Color = TunerView2.prefs.getString("Layout14_Gauge02_Color", "#FF0000");

            // Refresh comes after the save, so it works from the updated GaugeSettings.
            new GaugeLoader().refresh();
            // restore the immersive full-screen flags
            appView.getWindow().getDecorView().setSystemUiVisibility(5894);
            detailsDialog.cancel();
        });



        detailsDialog.show();

        return(true);
    }

    /**
     * Gauge 03 dialog, reached by a long press on gauge03Bar. It runs the same steps on the
     * gauge03 fields and the Layout14_Gauge03 keys, and returns true.
     */
    private boolean showGauge03Dialog(final Activity appView, final Context context, View view) {
        final Dialog detailsDialog;
        detailsDialog = new Dialog(appView);
        detailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        detailsDialog.setContentView(R.layout.setalarmdialog);
        detailsDialog.setTitle("Set Gauge");
        detailsDialog.setCancelable(true);

        // picked colors
        TunerView2.pickedLowColor=GaugeSettings.gauge03LowColor;
        // These statics must hold parseable colors before the next line, which paints swatches
        // from them.
        TunerView2.pickedHighColor=GaugeSettings.gauge03Color;

        // now bind the buttons
        bindColorButtons(detailsDialog,context);

        final TextView current = (TextView)detailsDialog.findViewById(R.id.current);
        current.setText(GaugeSettings.name03);
        final EditText lowlimit = (EditText)detailsDialog.findViewById(R.id.lowlimit);
        lowlimit.setText(Float.toString(GaugeSettings.gauge03LowLimit));
        final EditText highlimit = (EditText)detailsDialog.findViewById(R.id.highlimit);
        highlimit.setText(Float.toString(GaugeSettings.gauge03Limit));

        Button selectParameter = (Button) detailsDialog.findViewById(R.id.selectparameter);
        selectParameter.setOnClickListener(selparam -> {{

            AlertDialog.Builder builder = new AlertDialog.Builder( appView );
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle("Select Parameter:");
            final ArrayAdapter adapter = GaugeSettings.parameterAdapter;
            // add a cancel button
            builder.setNegativeButton("cancel", (dialog, id1) -> 	dialog.dismiss());
            // The tapped position indexes the same adapter the list was built from, so the name
            // saved matches the row shown.
            builder.setAdapter(adapter, (dialog, id) -> {
                String strName = (String) adapter.getItem( id );
                SharedPreferences.Editor edit= TunerView2.prefs.edit();
                edit.putString("Layout14_Gauge03", String.valueOf(strName));
                edit.putFloat("Layout14_Gauge03_LowLimit", GaugeSettings.gauge03LowLimit);
                edit.putFloat("Layout14_Gauge03_Limit", GaugeSettings.gauge03Limit);
                edit.putString("GaugePositions",
                        String.valueOf(GaugeSettings.gaugePos0) + ","
                                + String.valueOf(GaugeSettings.gaugePos1) + ","
                                + String.valueOf(GaugeSettings.gaugePos2) + ","
                                + String.valueOf(GaugeSettings.gaugePos3) + ","
                                + String.valueOf(GaugeSettings.gaugePos4) + ","
                                + String.valueOf(GaugeSettings.gaugePos5) + ","
                                + String.valueOf(GaugeSettings.gaugePos6) + ","
                                + String.valueOf(GaugeSettings.gaugePos7) + ","
                                + String.valueOf(GaugeSettings.gaugePos8) + ","
                                + String.valueOf(GaugeSettings.gaugePos9));
                edit.apply();

                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");

                GaugeSettings.name03 = TunerView2.prefs.getString("Layout14_Gauge03", "RPM");
                current.setText(GaugeSettings.name03);
                lowlimit.setText(Float.toString(GaugeSettings.gauge03LowLimit));
                highlimit.setText(Float.toString(GaugeSettings.gauge03Limit));
            });
            builder.show();
        }});

        Button back = (Button)detailsDialog.findViewById(R.id.okbutton);
        back.setOnClickListener(back1 -> {
            // An empty field becomes "0" and a toast is shown. Other text that is not a float
            // shows a toast below, and nothing is saved.
            if (String.valueOf(lowlimit.getText()).equals("")){
                lowlimit.setText("0");
                Toast.makeText(context,"Low Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            if (String.valueOf(highlimit.getText()).equals("")){
                highlimit.setText("0");
                Toast.makeText(context,"Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            float low;
            float high;
            try {
                // Parsing "0" from a field that was emptied gives 0.0. Something like "12,5"
                // throws, shows the toast, and saves nothing.
                low = Float.parseFloat(String.valueOf(lowlimit.getText()));
                high = Float.parseFloat(String.valueOf(highlimit.getText()));
            } catch (NumberFormatException e) {
                Toast.makeText(context,"Limit value is not a number",Toast.LENGTH_LONG).show();
                return;
            }
            GaugeSettings.gauge03LowLimit = low;
            GaugeSettings.gauge03Limit = high;

            // set the new picked colors
            GaugeSettings.gauge03LowColor = TunerView2.pickedLowColor;
            GaugeSettings.gauge03Color = TunerView2.pickedHighColor;

            // Only after both limits have parsed do the new values reach the preferences.
            SharedPreferences.Editor edit= TunerView2.prefs.edit();
            edit.putFloat("Layout14_Gauge03_LowLimit",GaugeSettings.gauge03LowLimit);
            edit.putFloat("Layout14_Gauge03_Limit",GaugeSettings.gauge03Limit);
            edit.putString("Layout14_Gauge03_LowColor",GaugeSettings.gauge03LowColor);
            edit.putString("Layout14_Gauge03_Color",GaugeSettings.gauge03Color);
            edit.apply();

            // read the newly saved colors into gaugesettings
            GaugeSettings.gauge03LowColor = TunerView2.prefs.getString("Layout14_Gauge03_LowColor", "#FF0000");
            GaugeSettings.gauge03Color = TunerView2.prefs.getString("Layout14_Gauge03_Color", "#FF0000");

            new GaugeLoader().refresh();
            // restore the immersive full-screen flags
            appView.getWindow().getDecorView().setSystemUiVisibility(5894);
            detailsDialog.cancel();
        });



        detailsDialog.show();

        return(true);
    }

    /**
     * Paints the low and high swatches from TunerView2.pickedLowColor and pickedHighColor and
     * makes each color button open its picker on that swatch. Callers set both statics first,
     * since Color.parseColor throws IllegalArgumentException on a string it cannot read.
     */
    void bindColorButtons(Dialog detailsDialog, Context context){
        final TextView lowcolor = (TextView) detailsDialog.findViewById(R.id.lowcolor);
        // A gauge with no saved colors gets "#FF0000" from loadSettings, so this swatch would be
        // red.
        lowcolor.setBackgroundColor(Color.parseColor(TunerView2.pickedLowColor));
        final TextView highcolor = (TextView) detailsDialog.findViewById(R.id.highcolor);
        highcolor.setBackgroundColor(Color.parseColor(TunerView2.pickedHighColor));
                Button blowColor = (Button) detailsDialog
                        .findViewById(R.id.blowcolor);
                // The lambda's view is the pressed button, passed on as the picker's parent
                // argument.
                blowColor.setOnClickListener(view -> {
                    pickLowColor(lowcolor,context,view);
                });
                Button bhighColor = (Button) detailsDialog
                            .findViewById(R.id.bhighcolor);
                bhighColor.setOnClickListener(view -> {
                    pickHighColor(highcolor,context,view);
                });
    }

    /**
     * Gauge 04 dialog, reached by a long press on gauge04Bar. It runs the same steps on the
     * gauge04 fields and the Layout14_Gauge04 keys.
     */
    private boolean showGauge04Dialog(final Activity appView, final Context context, View view) {
        final Dialog detailsDialog;
        detailsDialog = new Dialog(appView);
        detailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        detailsDialog.setContentView(R.layout.setalarmdialog);
        detailsDialog.setTitle("Set Gauge");
        detailsDialog.setCancelable(true);

        // picked colors
        TunerView2.pickedLowColor=GaugeSettings.gauge04LowColor;
        // Seeding happens before the buttons are bound, because bindColorButtons parses these two
        // strings at once.
        TunerView2.pickedHighColor=GaugeSettings.gauge04Color;

        // now bind the buttons
        bindColorButtons(detailsDialog,context);

        final TextView current = (TextView)detailsDialog.findViewById(R.id.current);
        current.setText(GaugeSettings.name04);
        final EditText lowlimit = (EditText)detailsDialog.findViewById(R.id.lowlimit);
        lowlimit.setText(Float.toString(GaugeSettings.gauge04LowLimit));
        final EditText highlimit = (EditText)detailsDialog.findViewById(R.id.highlimit);
        highlimit.setText(Float.toString(GaugeSettings.gauge04Limit));

        Button selectParameter = (Button) detailsDialog.findViewById(R.id.selectparameter);
        selectParameter.setOnClickListener(selparam -> {{

            AlertDialog.Builder builder = new AlertDialog.Builder( appView );
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle("Select Parameter:");
            final ArrayAdapter adapter = GaugeSettings.parameterAdapter;
            // add a cancel button
            builder.setNegativeButton("cancel", (dialog, id1) -> 	dialog.dismiss());
            builder.setAdapter(adapter, (dialog, id) -> {
                String strName = (String) adapter.getItem( id );
                SharedPreferences.Editor edit= TunerView2.prefs.edit();
                // The parameter name is saved even if the dialog is later cancelled.
                edit.putString("Layout14_Gauge04", String.valueOf(strName));
                edit.putFloat("Layout14_Gauge04_LowLimit", GaugeSettings.gauge04LowLimit);
                edit.putFloat("Layout14_Gauge04_Limit", GaugeSettings.gauge04Limit);
                edit.putString("GaugePositions",
                        String.valueOf(GaugeSettings.gaugePos0) + ","
                                + String.valueOf(GaugeSettings.gaugePos1) + ","
                                + String.valueOf(GaugeSettings.gaugePos2) + ","
                                + String.valueOf(GaugeSettings.gaugePos3) + ","
                                + String.valueOf(GaugeSettings.gaugePos4) + ","
                                + String.valueOf(GaugeSettings.gaugePos5) + ","
                                + String.valueOf(GaugeSettings.gaugePos6) + ","
                                + String.valueOf(GaugeSettings.gaugePos7) + ","
                                + String.valueOf(GaugeSettings.gaugePos8) + ","
                                + String.valueOf(GaugeSettings.gaugePos9));
                edit.apply();

                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");

                GaugeSettings.name04 = TunerView2.prefs.getString("Layout14_Gauge04", "RPM");
                current.setText(GaugeSettings.name04);
                // The fields now show GaugeSettings' limits again, not what was typed.
                lowlimit.setText(Float.toString(GaugeSettings.gauge04LowLimit));
                highlimit.setText(Float.toString(GaugeSettings.gauge04Limit));
            });
            builder.show();
        }});

        Button back = (Button)detailsDialog.findViewById(R.id.okbutton);
        back.setOnClickListener(back1 -> {
            // An empty low field becomes "0" and is saved as 0.0 when OK completes.
            if (String.valueOf(lowlimit.getText()).equals("")){
                lowlimit.setText("0");
                Toast.makeText(context,"Low Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            if (String.valueOf(highlimit.getText()).equals("")){
                highlimit.setText("0");
                Toast.makeText(context,"Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            float low;
            float high;
            try {
                // A failure in either parse returns before GaugeSettings change, so the dialog can
                // be corrected and OK pressed again.
                low = Float.parseFloat(String.valueOf(lowlimit.getText()));
                high = Float.parseFloat(String.valueOf(highlimit.getText()));
            } catch (NumberFormatException e) {
                Toast.makeText(context,"Limit value is not a number",Toast.LENGTH_LONG).show();
                return;
            }
            GaugeSettings.gauge04LowLimit = low;
            GaugeSettings.gauge04Limit = high;

            // set the new picked colores
            GaugeSettings.gauge04LowColor = TunerView2.pickedLowColor;
            GaugeSettings.gauge04Color = TunerView2.pickedHighColor;

            // The editor writes the limits and colors that were just assigned to GaugeSettings.
            SharedPreferences.Editor edit= TunerView2.prefs.edit();
            edit.putFloat("Layout14_Gauge04_LowLimit",GaugeSettings.gauge04LowLimit);
            edit.putFloat("Layout14_Gauge04_Limit",GaugeSettings.gauge04Limit);
            edit.putString("Layout14_Gauge04_LowColor",GaugeSettings.gauge04LowColor);
            edit.putString("Layout14_Gauge04_Color",GaugeSettings.gauge04Color);
            edit.apply();

            // read the newly saved colors into gaugesettings
            GaugeSettings.gauge04LowColor = TunerView2.prefs.getString("Layout14_Gauge04_LowColor", "#FF0000");
            GaugeSettings.gauge04Color = TunerView2.prefs.getString("Layout14_Gauge04_Color", "#FF0000");

            // GaugeLoader.refresh runs after gauge04's values are committed.
            new GaugeLoader().refresh();
            // restore the immersive full-screen flags
            appView. getWindow().getDecorView().setSystemUiVisibility(5894);
            detailsDialog.cancel();
        });



        detailsDialog.show();

        return(true);
    }

    /**
     * Set by initViews from the activity layout and read by the OK in showColorDialog to repaint.
     * They stay null until initViews runs, and being static they are shared by every instance of
     * this class.
     */
    public static AnalogDetailed gauge01Bar;
    public static AnalogDetailed gauge02Bar;
    public static AnalogDetailed gauge03Bar;
    public static AnalogDetailed gauge04Bar;
    public static AnalogDetailed gauge05Bar;
    public static AnalogDetailed gauge06Bar;


    /**
     * Finds the six gauges in the activity layout and applies the shared colors. A short tap calls
     * TunerView2.drawerLayout.openDrawer(Gravity.START). A long press opens that gauge's own dialog.
     * GaugeSettings color strings must already be loaded, since each one is parsed here.
     */
    public void initViews(final Context context, final Activity appView) {
        // If an id is missing from the current layout, findViewById returns null and the color
        // calls below fail.
        gauge01Bar = (AnalogDetailed) appView
                .findViewById(R.id.Gauge01Bar);
        gauge02Bar = (AnalogDetailed) appView
                .findViewById(R.id.Gauge02Bar);
        gauge03Bar = (AnalogDetailed) appView
                .findViewById(R.id.Gauge03Bar);
        gauge04Bar = (AnalogDetailed) appView
                .findViewById(R.id.Gauge04Bar);
        gauge05Bar = (AnalogDetailed) appView
                .findViewById(R.id.Gauge05Bar);
        gauge06Bar = (AnalogDetailed) appView
                .findViewById(R.id.Gauge06Bar);

        // All six gauges get the same four shared colors; the per-gauge low and high colors are
        // not applied here.
        gauge01Bar.setProgressColor(Color.parseColor(GaugeSettings.layout14GaugeColor));
        gauge02Bar.setProgressColor(Color.parseColor(GaugeSettings.layout14GaugeColor));
        gauge03Bar.setProgressColor(Color.parseColor(GaugeSettings.layout14GaugeColor));
        gauge04Bar.setProgressColor(Color.parseColor(GaugeSettings.layout14GaugeColor));
        gauge05Bar.setProgressColor(Color.parseColor(GaugeSettings.layout14GaugeColor));
        gauge06Bar.setProgressColor(Color.parseColor(GaugeSettings.layout14GaugeColor));

        gauge01Bar.setScaleColor(Color.parseColor(GaugeSettings.layout14ScaleColor));
        gauge02Bar.setScaleColor(Color.parseColor(GaugeSettings.layout14ScaleColor));
        gauge03Bar.setScaleColor(Color.parseColor(GaugeSettings.layout14ScaleColor));
        gauge04Bar.setScaleColor(Color.parseColor(GaugeSettings.layout14ScaleColor));
        gauge05Bar.setScaleColor(Color.parseColor(GaugeSettings.layout14ScaleColor));
        gauge06Bar.setScaleColor(Color.parseColor(GaugeSettings.layout14ScaleColor));

        gauge01Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout14BackgroundColor));
        gauge02Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout14BackgroundColor));
        gauge03Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout14BackgroundColor));
        gauge04Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout14BackgroundColor));
        gauge05Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout14BackgroundColor));
        gauge06Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout14BackgroundColor));

        gauge01Bar.setTextColor(Color.parseColor(GaugeSettings.layout14TextColor));
        gauge02Bar.setTextColor(Color.parseColor(GaugeSettings.layout14TextColor));
        gauge03Bar.setTextColor(Color.parseColor(GaugeSettings.layout14TextColor));
        gauge04Bar.setTextColor(Color.parseColor(GaugeSettings.layout14TextColor));
        gauge05Bar.setTextColor(Color.parseColor(GaugeSettings.layout14TextColor));
        gauge06Bar.setTextColor(Color.parseColor(GaugeSettings.layout14TextColor));


        // Each gauge is redrawn so the colors set above show at once.
        gauge01Bar.invalidate();
        gauge02Bar.invalidate();
        gauge03Bar.invalidate();
        gauge04Bar.invalidate();
        gauge05Bar.invalidate();
        gauge06Bar.invalidate();

        // TunerView2.drawerLayout has to be set before any gauge is tapped.
        gauge01Bar.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gauge01Bar.setOnLongClickListener(view -> {
            return showGauge01Dialog(appView,context,view);
        });
        gauge02Bar.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gauge02Bar.setOnLongClickListener(view -> {
            return showGauge02Dialog(appView,context,view);
        });
        gauge03Bar.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gauge03Bar.setOnLongClickListener(view -> {
            return showGauge03Dialog(appView,context,view);
        });
        gauge04Bar.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gauge04Bar.setOnLongClickListener(view -> {
            return showGauge04Dialog(appView,context,view);
        });
        gauge05Bar.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gauge05Bar.setOnLongClickListener(view -> {
            return showGauge05Dialog(appView,context,view);
        });
        gauge06Bar.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gauge06Bar.setOnLongClickListener(view -> {
            return showGauge06Dialog(appView,context,view);
        });

    }

    /**
     * Fills the per-gauge GaugeSettings fields from prefs, with fixed defaults: the names differ
     * for each gauge, the colors are "#FF0000", and the limits are -10000 and 10000. It does not
     * read the shared layout14 colors or GaugePositions. The gauge dialogs parse these color
     * strings, so valid values must be in place, as this method supplies them, before a long
     * press.
     */
    public void loadSettings(SharedPreferences prefs){
        // Each gauge has its own default parameter name, used until that gauge's key has been
        // saved.
        GaugeSettings.name01 = prefs.getString("Layout14_Gauge01", "RPM");
        GaugeSettings.name02 = prefs.getString("Layout14_Gauge02", "SPEED");
        GaugeSettings.name03 = prefs.getString("Layout14_Gauge03", "Engine Coolant Temperature");
        GaugeSettings.name04 = prefs.getString("Layout14_Gauge04", "Intake Air Temperature");
        GaugeSettings.name05 = prefs.getString("Layout14_Gauge05", "MAP");
        GaugeSettings.name06 = prefs.getString("Layout14_Gauge06", "Battery");



        GaugeSettings.gauge01LowColor = prefs.getString("Layout14_Gauge01_LowColor", "#FF0000");
        GaugeSettings.gauge02LowColor = prefs.getString("Layout14_Gauge02_LowColor", "#FF0000");
        GaugeSettings.gauge03LowColor = prefs.getString("Layout14_Gauge03_LowColor", "#FF0000");
        GaugeSettings.gauge04LowColor = prefs.getString("Layout14_Gauge04_LowColor", "#FF0000");
        GaugeSettings.gauge05LowColor = prefs.getString("Layout14_Gauge05_LowColor", "#FF0000");
        GaugeSettings.gauge06LowColor = prefs.getString("Layout14_Gauge06_LowColor", "#FF0000");

        GaugeSettings.gauge01Color = prefs.getString("Layout14_Gauge01_Color", "#FF0000");
        GaugeSettings.gauge02Color = prefs.getString("Layout14_Gauge02_Color", "#FF0000");
        GaugeSettings.gauge03Color = prefs.getString("Layout14_Gauge03_Color", "#FF0000");
        GaugeSettings.gauge04Color = prefs.getString("Layout14_Gauge04_Color", "#FF0000");
        GaugeSettings.gauge05Color = prefs.getString("Layout14_Gauge05_Color", "#FF0000");
        GaugeSettings.gauge06Color = prefs.getString("Layout14_Gauge06_Color", "#FF0000");

        // With no saved limits, the dialogs show "-10000.0" and "10000.0" for this range.
        GaugeSettings.gauge01LowLimit = prefs.getFloat("Layout14_Gauge01_LowLimit", -10000f);
        GaugeSettings.gauge02LowLimit = prefs.getFloat("Layout14_Gauge02_LowLimit", -10000f);
        GaugeSettings.gauge03LowLimit = prefs.getFloat("Layout14_Gauge03_LowLimit", -10000f);
        GaugeSettings.gauge04LowLimit = prefs.getFloat("Layout14_Gauge04_LowLimit", -10000f);
        GaugeSettings.gauge05LowLimit = prefs.getFloat("Layout14_Gauge05_LowLimit", -10000f);
        GaugeSettings.gauge06LowLimit = prefs.getFloat("Layout14_Gauge06_LowLimit", -10000f);

        // Upper limits default to 10000f, the mirror of the lower default.
        GaugeSettings.gauge01Limit = prefs.getFloat("Layout14_Gauge01_Limit", 10000f);
        GaugeSettings.gauge02Limit = prefs.getFloat("Layout14_Gauge02_Limit", 10000f);
        GaugeSettings.gauge03Limit = prefs.getFloat("Layout14_Gauge03_Limit", 10000f);
        GaugeSettings.gauge04Limit = prefs.getFloat("Layout14_Gauge04_Limit", 10000f);
        GaugeSettings.gauge05Limit = prefs.getFloat("Layout14_Gauge05_Limit", 10000f);
        GaugeSettings.gauge06Limit = prefs.getFloat("Layout14_Gauge06_Limit", 10000f);
    }

    /**
     * Edits the four colors shared by all six gauges. It copies GaugeSettings.layout14 colors into
     * TunerView2's hex fields, shows them on swatches and a preview gauge, and lets the pickers
     * change the hex fields. OK copies them back, saves them, repaints the six static gauge bars
     * and refreshes. initViews must have run first, because OK repaints gauge01Bar to gauge06Bar.
     */
    public void showColorDialog(final Activity appView, final Context context) {
        final Dialog detailsDialog;
        detailsDialog = new Dialog(appView);
        detailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        detailsDialog.setContentView(R.layout.layout_13_colors);
        detailsDialog.setTitle("Set Colors");
        detailsDialog.setCancelable(true);

        // The pickers read and write these statics, so they are seeded before any picker button
        // can be pressed. This also discards picks left from a dialog that was cancelled earlier.
        TunerView2.gaugeColorHex = GaugeSettings.layout14GaugeColor;
        TunerView2.textColorHex = GaugeSettings.layout14TextColor;
        TunerView2.scaleColorHex = GaugeSettings.layout14ScaleColor;
        TunerView2.backgroundColorHex = GaugeSettings.layout14BackgroundColor;

        final TextView gaugecolor = (TextView) detailsDialog.findViewById(R.id.gcolor);
        // Each swatch starts on the saved color, and its picker repaints it on OK.
        gaugecolor.setBackgroundColor(Color.parseColor(TunerView2.gaugeColorHex));
        final TextView textcolor = (TextView) detailsDialog.findViewById(R.id.tcolor);
        textcolor.setBackgroundColor(Color.parseColor(TunerView2.textColorHex));
        final TextView scolor = (TextView) detailsDialog.findViewById(R.id.scolor);
        scolor.setBackgroundColor(Color.parseColor(TunerView2.scaleColorHex));
        final TextView bcolor = (TextView) detailsDialog.findViewById(R.id.bcolor);
        bcolor.setBackgroundColor(Color.parseColor(TunerView2.backgroundColorHex));
        // The preview gauge starts with the saved colors and is recolored live by each picker.
        final AnalogDetailed gaugecolorprev =  detailsDialog.findViewById(R.id.TempDetailed);
        gaugecolorprev.setProgressColor(Color.parseColor(GaugeSettings.layout14GaugeColor));
        gaugecolorprev.setTextColor(Color.parseColor(GaugeSettings.layout14TextColor));
        gaugecolorprev.setScaleColor(Color.parseColor(GaugeSettings.layout14ScaleColor));
        gaugecolorprev.setGBackgroundColor(Color.parseColor(GaugeSettings.layout14BackgroundColor));

        Button bgaugeColor = (Button) detailsDialog
                .findViewById(R.id.gaugecolor);
        // Each button passes its own swatch and the shared preview, so one preview reflects all
        // four picks together.
        bgaugeColor.setOnClickListener(view -> {
            pickGaugeColor(gaugecolor,gaugecolorprev,context,view);
        });
        Button btextColor = (Button) detailsDialog
                .findViewById(R.id.textcolor);
        btextColor.setOnClickListener(view -> {
            pickTextColor(textcolor,gaugecolorprev,context,view);
        });
        Button bscalecolor = (Button) detailsDialog
                .findViewById(R.id.scalecolor);
        bscalecolor.setOnClickListener(view -> {
            pickScaleColor(scolor,gaugecolorprev,context,view);
        });
        Button bbackgroundcolor = (Button) detailsDialog
                .findViewById(R.id.backgroundcolor);
        bbackgroundcolor.setOnClickListener(view -> {
            pickBackgroundColor(bcolor,gaugecolorprev,context,view);
        });

        Button back = (Button)detailsDialog.findViewById(R.id.okbutton);
        back.setOnClickListener(back1 -> {
            // Cancelling the dialog skips this copy, so GaugeSettings keep their old colors while
            // TunerView2's hex fields keep the picked ones until the next showColorDialog seeds
            // them again.
            GaugeSettings.layout14GaugeColor = TunerView2.gaugeColorHex;
            GaugeSettings.layout14TextColor = TunerView2.textColorHex;
            GaugeSettings.layout14ScaleColor = TunerView2.scaleColorHex;
            GaugeSettings.layout14BackgroundColor = TunerView2.backgroundColorHex;

            // The four colors are saved under keys shared by all six gauges, not per gauge.
            SharedPreferences.Editor edit= TunerView2.prefs.edit();
            edit.putString("Layout14_GaugeColor", GaugeSettings.layout14GaugeColor);
            edit.putString("Layout14_TextColor", GaugeSettings.layout14TextColor);
            edit.putString("Layout14_ScaleColor", GaugeSettings.layout14ScaleColor);
            edit.putString("Layout14_BackgroundColor", GaugeSettings.layout14BackgroundColor);
            edit.apply();

            // read the newly saved colors into gaugesettings
            GaugeSettings.layout14GaugeColor = TunerView2.prefs.getString("Layout14_GaugeColor", "#FF0000");
            // Because apply already changed the in-memory preferences, these reads return the
            // strings just saved, and "#FF0000" applies only to a missing key.
            GaugeSettings.layout14TextColor = TunerView2.prefs.getString("Layout14_TextColor", "#FF0000");
            GaugeSettings.layout14ScaleColor = TunerView2.prefs.getString("Layout14_ScaleColor", "#FF0000");
            GaugeSettings.layout14BackgroundColor = TunerView2.prefs.getString("Layout14_BackgroundColor", "#FF0000");

            // now reload
            gauge01Bar.setProgressColor(Color.parseColor(GaugeSettings.layout14GaugeColor));
            gauge02Bar.setProgressColor(Color.parseColor(GaugeSettings.layout14GaugeColor));
            gauge03Bar.setProgressColor(Color.parseColor(GaugeSettings.layout14GaugeColor));
            gauge04Bar.setProgressColor(Color.parseColor(GaugeSettings.layout14GaugeColor));
            gauge05Bar.setProgressColor(Color.parseColor(GaugeSettings.layout14GaugeColor));
            gauge06Bar.setProgressColor(Color.parseColor(GaugeSettings.layout14GaugeColor));

            gauge01Bar.setScaleColor(Color.parseColor(GaugeSettings.layout14ScaleColor));
            gauge02Bar.setScaleColor(Color.parseColor(GaugeSettings.layout14ScaleColor));
            gauge03Bar.setScaleColor(Color.parseColor(GaugeSettings.layout14ScaleColor));
            gauge04Bar.setScaleColor(Color.parseColor(GaugeSettings.layout14ScaleColor));
            gauge05Bar.setScaleColor(Color.parseColor(GaugeSettings.layout14ScaleColor));
            gauge06Bar.setScaleColor(Color.parseColor(GaugeSettings.layout14ScaleColor));

            gauge01Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout14BackgroundColor));
            gauge02Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout14BackgroundColor));
            gauge03Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout14BackgroundColor));
            gauge04Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout14BackgroundColor));
            gauge05Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout14BackgroundColor));
            gauge06Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout14BackgroundColor));

            gauge01Bar.setTextColor(Color.parseColor(GaugeSettings.layout14TextColor));
            gauge02Bar.setTextColor(Color.parseColor(GaugeSettings.layout14TextColor));
            gauge03Bar.setTextColor(Color.parseColor(GaugeSettings.layout14TextColor));
            gauge04Bar.setTextColor(Color.parseColor(GaugeSettings.layout14TextColor));
            gauge05Bar.setTextColor(Color.parseColor(GaugeSettings.layout14TextColor));
            gauge06Bar.setTextColor(Color.parseColor(GaugeSettings.layout14TextColor));


            // Redraws each gauge so the new shared colors appear without waiting for new data.
            gauge01Bar.invalidate();
            gauge02Bar.invalidate();
            gauge03Bar.invalidate();
            gauge04Bar.invalidate();
            gauge05Bar.invalidate();
            gauge06Bar.invalidate();

            // Refresh runs after the gauges have been recolored and the preferences saved.
            new GaugeLoader().refresh();
            // restore the immersive full-screen flags
            appView.getWindow().getDecorView().setSystemUiVisibility(5894);
            detailsDialog.cancel();
        });



        // show() returns at once; the colors are committed later, in the OK callback.
        detailsDialog.show();

    }
}
