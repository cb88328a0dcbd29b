/*
 * Builds and runs the setup screens for a dashboard of ten horizontal bar gauges. It binds the
 * gauge views and gives them the shared colour scheme. A long press on a gauge opens that bar's
 * dialog, and showColorDialog opens the scheme dialog. Settings live in static GaugeSettings
 * fields backed by TunerView2.prefs: loadSettings fills the per-bar fields, the dialogs edit
 * copies held in TunerView2 temp fields, and OK writes limits and colours back before
 * GaugeColorUpdater runs, while a parameter choice is stored as soon as it is picked. The colour
 * pickers report through the static TunerView2.colorPreview and horizontalGauge fields, so the
 * latest picker call decides what its callback repaints. initViews has to run before the scheme
 * dialog's OK handler, which recolours the gauges initViews assigned.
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
import com.pellefen.tunerviewlite.layouts.gauges.HorizontalGauge;
import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.dashboard.GaugeColorUpdater;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The class has no instance fields. Every value it reads or writes sits in static fields of this
 * class, GaugeSettings or TunerView2, so any instance works on the same gauges and the same
 * settings.
 */
public class GaugeConfigurator2
{
	/**
	 * The ten dashboard gauges, filled by initViews from the activity layout and recoloured by the
	 * OK handler in showColorDialog. Being static, they stay bound to the views of the last
	 * activity passed to initViews until it is called again.
	 */
	public static HorizontalGauge gauge01;
	public static HorizontalGauge gauge02;
	public static HorizontalGauge gauge03;
	public static HorizontalGauge gauge04;
	public static HorizontalGauge gauge05;
	public static HorizontalGauge gauge06;
	public static HorizontalGauge gauge07;
	public static HorizontalGauge gauge08;
	public static HorizontalGauge gauge09;
	public static HorizontalGauge gauge10;



    /**
     * Opens the per-bar settings dialog for bar 04: its parameter, low and high limits, and low
     * and high colours. Colour edits live in the shared TunerView2 temp fields until OK. Returning
     * true consumes the long press, so the click handler does not also fire when the finger lifts.
     */
    private boolean showBar04Dialog(final Activity activity, final Context context, final View v) {
        // A new Dialog is built on every long press, so no widget state carries over from an
        // earlier opening. Only the shared TunerView2 temp colours carry over, and they are reset
        // a few lines below.
        final Dialog dialog = new Dialog(activity);
        // requestWindowFeature has to come before setContentView, because the platform throws if a
        // window feature is requested after content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);

        // The temp colours are seeded from this bar's stored values before setupColorButtons runs,
        // because that method paints its swatches from them. Seeding them afterwards would show
        // the colours of whichever bar was edited last.
        TunerView2.tempLowColor = GaugeSettings.layout06Bar04LowColor;
        TunerView2.tempHighColor = GaugeSettings.layout06Bar04Color;

        setupColorButtons(dialog, context);


        // cur is final so the parameter-selection callback below can relabel it after a new
        // choice, long after this method has returned.
        final TextView cur = (TextView) dialog.findViewById(R.id.current);
        cur.setText(GaugeSettings.layout06Bar04Parameter);

        // Limits are shown through Float.toString, so a stored 10000 appears as 10000.0 and the
        // loadSettings default low limit of -10000 appears as -10000.0.
        final EditText llimit = (EditText) dialog.findViewById(R.id.lowlimit);
        llimit.setText(Float.toString(GaugeSettings.layout06Bar04LowLimit));

        final EditText limit = (EditText) dialog.findViewById(R.id.highlimit);
        limit.setText(Float.toString(GaugeSettings.layout06Bar04Limit));

        final Button select = (Button) dialog.findViewById(R.id.selectparameter);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setIcon(R.drawable.ic_launcher);
                builder.setTitle("Select Parameter:");
                // The list comes from the shared GaugeSettings.parameterAdapter, so all ten bar
                // dialogs offer the same entries in the same order, and which is an index into
                // that adapter.
                final ArrayAdapter items = GaugeSettings.parameterAdapter;
                builder.setNegativeButton("cancel", (dialog1, id) -> dialog1.dismiss());
                builder.setAdapter(items, (dialog12, which) -> {
                    String item = (String) items.getItem(which);
                    // A chosen parameter is saved straight away instead of waiting for OK, so
                    // closing the bar dialog with back afterwards does not undo the choice.
                    SharedPreferences.Editor editor = TunerView2.prefs.edit();
                    editor.putString("Layout06_Bar04", String.valueOf(item));
                    // The limits written with the parameter are the values already in
                    // GaugeSettings, not the text in the two fields, so limits typed but not yet
                    // confirmed are not saved by this step.
                    editor.putFloat("Layout06_Bar04_LowLimit", GaugeSettings.layout06Bar04LowLimit);
                    editor.putFloat("Layout06_Bar04_Limit", GaugeSettings.layout06Bar04Limit);
                    // GaugePositions is rebuilt as ten comma-separated values, gaugePosition01
                    // first and gaugePosition10 last. With positions 0 through 9 the stored string
                    // is 0,1,2,3,4,5,6,7,8,9.
                    editor.putString("GaugePositions",
                            String.valueOf(GaugeSettings.gaugePosition01) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition02) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition03) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition04) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition05) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition06) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition07) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition08) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition09) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition10) );
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so the reads just below already return the values put above.
                    editor.apply();
                    // The fallback string here and RPM on the next line apply only when a key is
                    // absent, which cannot be the case straight after the puts above.
                    GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                    GaugeSettings.layout06Bar04Parameter = TunerView2.prefs.getString("Layout06_Bar04", "RPM");
                    cur.setText(GaugeSettings.layout06Bar04Parameter);
                    // Refilling both fields from GaugeSettings puts the stored limits back in
                    // place of anything typed since the dialog opened.
                    llimit.setText(Float.toString(GaugeSettings.layout06Bar04LowLimit));
                    limit.setText(Float.toString(GaugeSettings.layout06Bar04Limit));
                });
                builder.show();
            }
        });

        // OK is the only path that copies the edited limits and temp colours into GaugeSettings.
        // Back or a touch outside, allowed by setCancelable(true), closes the dialog and leaves
        // the stored limits and colours as they were.
        final Button okbutton = (Button) dialog.findViewById(R.id.okbutton);
        okbutton.setOnClickListener(view -> {
            // check for bad input
            if (String.valueOf(llimit.getText()).equals("")) {
                // Only empty text is replaced here. Other text that is not a number is replaced
                // with 0 by parseLimit below.
                llimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }

            // check for bad input
            if (String.valueOf(limit.getText()).equals("")) {
                limit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }

            GaugeSettings.layout06Bar04LowLimit = parseLimit(llimit, context);
            GaugeSettings.layout06Bar04Limit = parseLimit(limit, context);
            // The colours come from the temp fields. They still hold the values seeded when the
            // dialog opened unless a picker's OK replaced them in the meantime.
            GaugeSettings.layout06Bar04LowColor = TunerView2.tempLowColor;
            GaugeSettings.layout06Bar04Color = TunerView2.tempHighColor;
            SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putFloat("Layout06_Bar04_LowLimit", GaugeSettings.layout06Bar04LowLimit);
            editor.putFloat("Layout06_Bar04_Limit", GaugeSettings.layout06Bar04Limit);
            editor.putString("Layout06_Bar04_LowColor", GaugeSettings.layout06Bar04LowColor);
            editor.putString("Layout06_Bar04_Color", GaugeSettings.layout06Bar04Color);
            editor.apply();
            // Reading the colours back after apply returns the strings just stored. The red
            // fallback would apply only if a key were missing.
            GaugeSettings.layout06Bar04LowColor = TunerView2.prefs.getString("Layout06_Bar04_LowColor", "#FF0000");
            GaugeSettings.layout06Bar04Color = TunerView2.prefs.getString("Layout06_Bar04_Color", "#FF0000");
            // GaugeColorUpdater is invoked only after GaugeSettings and preferences both hold the
            // confirmed values, so it sees the settings from this OK rather than the earlier ones.
            new GaugeColorUpdater().update();
            // re-hide the system bars (immersive mode)
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            dialog.cancel();
        });
        // show returns at once. Every handler above runs later, on user actions, after this method
        // has already returned.
        dialog.show();


        // true means the long press is reported as handled; see the method note.
        return true;
    }
    /**
     * Opens a colour picker for the scheme's bar colour, starting from TunerView2.tempGaugeColor.
     * On OK it stores the choice as a #RRGGBB string in that temp field and recolours both the
     * preview gauge and its swatch at once, so the change is visible before the scheme dialog's OK
     * commits it to GaugeSettings.
     */
    private void pickGaugeColor(final TextView gcolor, final HorizontalGauge horiz, final Context context, final View v) {

        // The swatch and preview gauge are passed on through shared static fields. The callback
        // reads those fields when it fires, not the parameters, so it repaints whatever the latest
        // picker call stored there.
        TunerView2.colorPreview = gcolor;
        TunerView2.horizontalGauge = horiz;
        // tempGaugeColor must already hold a parseable colour string. showColorDialog seeds it
        // from GaugeSettings before it wires this button.
        int inicolor = Color.parseColor(TunerView2.tempGaugeColor);
        final AmbilWarnaDialog picker = new AmbilWarnaDialog(context, inicolor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            // On OK the colour is masked with 0xFFFFFF before formatting, which drops alpha: a
            // picked 0xFF00FF00 is stored as #00FF00, always six upper-case hex digits.
            @Override
            public void onOk(AmbilWarnaDialog colorDialog, int color) {
                // got color
                TunerView2.tempGaugeColor = String.format("#%06X", (0xFFFFFF & color));

                // actually change colors for gauges
                TunerView2.horizontalGauge.setProgressColor(color);
                // invalidate asks the preview gauge to redraw with the progress colour just set,
                // so the preview inside the scheme dialog changes while the picker closes.
                TunerView2.horizontalGauge.invalidate();
                // The swatch gets the full int colour, alpha included, while the stored string
                // keeps only the RGB part.
                TunerView2.colorPreview.setBackgroundColor(color);
            }

            // Cancelling leaves tempGaugeColor, the preview gauge and the swatch exactly as they
            // were.
            @Override
            public void onCancel(AmbilWarnaDialog colorDialog) {
                // cancel picker
            }
        });
        picker.show();

    }
    /**
     * Works like the bar-colour picker but for text. It starts from TunerView2.tempTextColor, and
     * on OK it stores the new value there and applies it to the preview gauge's text and to the
     * swatch. Nothing reaches GaugeSettings or preferences until the scheme dialog's OK.
     */
    private void pickTextColor(final TextView tcolor, final HorizontalGauge horiz, final Context context, final View v) {

        // Both targets are overwritten on every call, so each of the four scheme pickers redirects
        // the shared callback targets to its own swatch.
        TunerView2.colorPreview = tcolor;
        TunerView2.horizontalGauge = horiz;

        // A tempTextColor of #FFFFFF starts the picker at opaque white, 0xFFFFFFFF, because
        // parseColor fills in full alpha for six-digit strings.
        int inicolor = Color.parseColor(TunerView2.tempTextColor);
        final AmbilWarnaDialog picker = new AmbilWarnaDialog(context, inicolor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            // A picked 0xFF123456 is saved as #123456; the preview text turns that colour at once.
            @Override
            public void onOk(AmbilWarnaDialog colorDialog, int color) {
                // got color
                TunerView2.tempTextColor = String.format("#%06X", (0xFFFFFF & color));

                // The colour goes to the gauge held in the shared static field, which is the
                // preview gauge passed in above, not a dashboard gauge.
                TunerView2.horizontalGauge.setTextColor(color);
                TunerView2.horizontalGauge.invalidate();
                TunerView2.colorPreview.setBackgroundColor(color);
            }

            // Cancelling keeps the previous temp text colour and leaves the preview unchanged.
            @Override
            public void onCancel(AmbilWarnaDialog colorDialog) {
                // cancel picker
            }
        });
        picker.show();
    }
    /**
     * The scale-colour counterpart of the two pickers above. It starts from
     * TunerView2.tempScaleColor, and on OK it writes the new colour there and to the preview
     * gauge's scale and the swatch. The scheme dialog's OK decides whether it is kept.
     */
    private void pickScaleColor(final TextView scolor, final HorizontalGauge horiz, final Context context, final View v) {

        // The shared targets set here are read when the picker's OK fires, so a picker opened
        // later would change what this callback repaints.
        TunerView2.colorPreview = scolor;
        TunerView2.horizontalGauge = horiz;

        // parseColor throws IllegalArgumentException for text it cannot read, so tempScaleColor
        // has to be a colour string such as #FF0000 by the time this button is used.
        int inicolor = Color.parseColor(TunerView2.tempScaleColor);
        final AmbilWarnaDialog picker = new AmbilWarnaDialog(context, inicolor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            // The scale colour is stored in the same masked #RRGGBB form as the others; 0x80FF8800
            // with half alpha becomes #FF8800, so any transparency picked is lost.
            @Override
            public void onOk(AmbilWarnaDialog colorDialog, int color) {
                // got color
                TunerView2.tempScaleColor = String.format("#%06X", (0xFFFFFF & color));

                TunerView2.horizontalGauge.setScaleColor(color);
                // invalidate makes the preview gauge redraw with the scale colour just set.
                TunerView2.horizontalGauge.invalidate();
                TunerView2.colorPreview.setBackgroundColor(color);
            }

            // Cancelling leaves tempScaleColor, the preview and the swatch unchanged.
            @Override
            public void onCancel(AmbilWarnaDialog colorDialog) {
                // cancel picker
            }
        });
        picker.show();
    }
    /**
     * The background-colour counterpart. It starts from TunerView2.tempBackgroundColor and, on OK,
     * stores the masked colour there and applies it to the preview gauge through
     * setGBackgroundColor and to the swatch.
     */
    private void pickBackgroundColor(final TextView bcolor, final HorizontalGauge horiz, final Context context, final View v) {

        // The swatch and preview gauge are published through the shared static fields, which the
        // callback below reads when it fires.
        TunerView2.colorPreview = bcolor;
        TunerView2.horizontalGauge = horiz;
        int inicolor = Color.parseColor(TunerView2.tempBackgroundColor);
        final AmbilWarnaDialog picker = new AmbilWarnaDialog(context, inicolor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            // A picked 0xFF000000 is saved as #000000 and opaque black is painted on the preview
            // and swatch.
            @Override
            public void onOk(AmbilWarnaDialog colorDialog, int color) {
                // got color
                TunerView2.tempBackgroundColor = String.format("#%06X", (0xFFFFFF & color));

                // The preview gauge gets its background through setGBackgroundColor, the same
                // setter initViews and the scheme OK use for the dashboard gauges.
                TunerView2.horizontalGauge.setGBackgroundColor(color);
                TunerView2.horizontalGauge.invalidate();
                TunerView2.colorPreview.setBackgroundColor(color);
            }

            // Cancelling keeps the earlier background colour in the temp field and on screen.
            @Override
            public void onCancel(AmbilWarnaDialog colorDialog) {
                // cancel picker
            }
        });
        picker.show();
    }
    /**
     * Opens the settings dialog for bar 05, bound to the Layout06_Bar05 keys and the layout06Bar05
     * fields of GaugeSettings. The widgets are filled from GaugeSettings, a parameter choice is
     * stored immediately, and OK stores both limits and both colours and then runs
     * GaugeColorUpdater. Always returns true.
     */
    private boolean showBar05Dialog(final Activity activity, final Context context, final View v) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);

        // Both temp colours are overwritten here, so a colour picked in an earlier dialog that was
        // then closed without OK is dropped rather than carried into bar 05.
        TunerView2.tempLowColor = GaugeSettings.layout06Bar05LowColor;
        TunerView2.tempHighColor = GaugeSettings.layout06Bar05Color;

        // setupColorButtons wires the two swatch buttons to pickLowColor and pickHighColor, which
        // change only the temp fields until OK copies them.
        setupColorButtons(dialog, context);


        final TextView cur = (TextView) dialog.findViewById(R.id.current);
        cur.setText(GaugeSettings.layout06Bar05Parameter);

        // llimit and limit are final so the OK handler and the selection callback can read and
        // rewrite them after this method has returned.
        final EditText llimit = (EditText) dialog.findViewById(R.id.lowlimit);
        llimit.setText(Float.toString(GaugeSettings.layout06Bar05LowLimit));

        final EditText limit = (EditText) dialog.findViewById(R.id.highlimit);
        limit.setText(Float.toString(GaugeSettings.layout06Bar05Limit));

        final Button select = (Button) dialog.findViewById(R.id.selectparameter);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setIcon(R.drawable.ic_launcher);
                builder.setTitle("Select Parameter:");
                final ArrayAdapter items = GaugeSettings.parameterAdapter;
                builder.setNegativeButton("cancel", (dialog1, id) -> dialog1.dismiss());
                // The chosen entry is cast to String and stored under Layout06_Bar05; picking the
                // third entry stores the text of adapter item 2.
                builder.setAdapter(items, (dialog12, which) -> {
                    String item = (String) items.getItem(which);
                    SharedPreferences.Editor editor = TunerView2.prefs.edit();
                    editor.putString("Layout06_Bar05", String.valueOf(item));
                    editor.putFloat("Layout06_Bar05_LowLimit", GaugeSettings.layout06Bar05LowLimit);
                    editor.putFloat("Layout06_Bar05_Limit", GaugeSettings.layout06Bar05Limit);
                    // The positions string is rewritten on every parameter choice, whichever bar
                    // is edited, so GaugePositions in preferences is kept in step with the ten
                    // gaugePosition fields.
                    editor.putString("GaugePositions",
                            String.valueOf(GaugeSettings.gaugePosition01) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition02) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition03) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition04) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition05) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition06) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition07) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition08) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition09) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition10) );
                    editor.apply();
                    GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                    // Reading the parameter back into GaugeSettings lets the label below and the
                    // rest of the app use the value just saved.
                    GaugeSettings.layout06Bar05Parameter = TunerView2.prefs.getString("Layout06_Bar05", "RPM");
                    cur.setText(GaugeSettings.layout06Bar05Parameter);
                    llimit.setText(Float.toString(GaugeSettings.layout06Bar05LowLimit));
                    limit.setText(Float.toString(GaugeSettings.layout06Bar05Limit));
                });
                builder.show();
            }
        });

        final Button okbutton = (Button) dialog.findViewById(R.id.okbutton);
        // An empty field is first set to 0 so parseLimit then reads 0.0 from it without a second
        // warning.
        okbutton.setOnClickListener(view -> {
            // check for bad input
            if (String.valueOf(llimit.getText()).equals("")) {
                llimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }

            // check for bad input
            if (String.valueOf(limit.getText()).equals("")) {
                limit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }

            // Non-empty, non-numeric text is replaced with 0 here.
            GaugeSettings.layout06Bar05LowLimit = parseLimit(llimit, context);
            GaugeSettings.layout06Bar05Limit = parseLimit(limit, context);
            // The colours are copied into GaugeSettings before the editor is opened, so the puts
            // below write the confirmed values.
            GaugeSettings.layout06Bar05LowColor = TunerView2.tempLowColor;
            GaugeSettings.layout06Bar05Color = TunerView2.tempHighColor;
            SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putFloat("Layout06_Bar05_LowLimit", GaugeSettings.layout06Bar05LowLimit);
            // Limits are stored as floats; a field holding 2.5 is saved as 2.5 under
            // Layout06_Bar05_Limit.
            editor.putFloat("Layout06_Bar05_Limit", GaugeSettings.layout06Bar05Limit);
            editor.putString("Layout06_Bar05_LowColor", GaugeSettings.layout06Bar05LowColor);
            editor.putString("Layout06_Bar05_Color", GaugeSettings.layout06Bar05Color);
            editor.apply();
            GaugeSettings.layout06Bar05LowColor = TunerView2.prefs.getString("Layout06_Bar05_LowColor", "#FF0000");
            GaugeSettings.layout06Bar05Color = TunerView2.prefs.getString("Layout06_Bar05_Color", "#FF0000");
            // The colour update runs last, after both the fields and the preferences hold the
            // values from this OK.
            new GaugeColorUpdater().update();
            // re-hide the system bars (immersive mode)
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            dialog.cancel();
        });
        dialog.show();


        // A consumed long press; the click handler does not also run.
        return true;
    }
    /**
     * Opens the settings dialog for bar 06 on the Layout06_Bar06 keys and layout06Bar06 fields.
     * The steps match the other bar dialogs: seed the temp colours, fill the widgets, store a
     * parameter choice at once, and on OK parse, store and re-read the limits and colours. Always
     * returns true.
     */
    private boolean showBar06Dialog(final Activity activity, final Context context, final View v) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);

        // Seeding from the bar 06 colours makes the swatches open on that bar's current low and
        // high colours, both #FF0000 when nothing has been saved yet.
        TunerView2.tempLowColor = GaugeSettings.layout06Bar06LowColor;
        TunerView2.tempHighColor = GaugeSettings.layout06Bar06Color;

        setupColorButtons(dialog, context);


        final TextView cur = (TextView) dialog.findViewById(R.id.current);
        cur.setText(GaugeSettings.layout06Bar06Parameter);

        // When the stored low limit is still the loadSettings default, this field opens showing
        // -10000.0.
        final EditText llimit = (EditText) dialog.findViewById(R.id.lowlimit);
        llimit.setText(Float.toString(GaugeSettings.layout06Bar06LowLimit));

        final EditText limit = (EditText) dialog.findViewById(R.id.highlimit);
        limit.setText(Float.toString(GaugeSettings.layout06Bar06Limit));

        final Button select = (Button) dialog.findViewById(R.id.selectparameter);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setIcon(R.drawable.ic_launcher);
                builder.setTitle("Select Parameter:");
                // items is final so the list callback below can read it; every parameter list in
                // this class is backed by this one adapter object.
                final ArrayAdapter items = GaugeSettings.parameterAdapter;
                builder.setNegativeButton("cancel", (dialog1, id) -> dialog1.dismiss());
                // dialog12 is the list dialog. The builder closes a list dialog by itself once an
                // item is chosen, so the handler does not dismiss it.
                builder.setAdapter(items, (dialog12, which) -> {
                    String item = (String) items.getItem(which);
                    SharedPreferences.Editor editor = TunerView2.prefs.edit();
                    editor.putString("Layout06_Bar06", String.valueOf(item));
                    editor.putFloat("Layout06_Bar06_LowLimit", GaugeSettings.layout06Bar06LowLimit);
                    editor.putFloat("Layout06_Bar06_Limit", GaugeSettings.layout06Bar06Limit);
                    editor.putString("GaugePositions",
                            String.valueOf(GaugeSettings.gaugePosition01) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition02) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition03) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition04) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition05) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition06) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition07) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition08) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition09) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition10) );
                    editor.apply();
                    // The positions string just written is read back into
                    // GaugeSettings.gaugePositions, so the in-memory field matches preferences.
                    GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                    GaugeSettings.layout06Bar06Parameter = TunerView2.prefs.getString("Layout06_Bar06", "RPM");
                    cur.setText(GaugeSettings.layout06Bar06Parameter);
                    llimit.setText(Float.toString(GaugeSettings.layout06Bar06LowLimit));
                    limit.setText(Float.toString(GaugeSettings.layout06Bar06Limit));
                });
                builder.show();
            }
        });

        final Button okbutton = (Button) dialog.findViewById(R.id.okbutton);
        // The empty checks compare the whole text with the empty string. A field holding only
        // spaces passes them and reaches parseLimit, where Float.parseFloat trims it to nothing,
        // throws, and the limit becomes 0 with a warning.
        okbutton.setOnClickListener(view -> {
            // check for bad input
            if (String.valueOf(llimit.getText()).equals("")) {
                llimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }

            // check for bad input
            if (String.valueOf(limit.getText()).equals("")) {
                limit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }

            // parseLimit may rewrite the field to 0; the float it returns, not the field text, is
            // what gets stored.
            GaugeSettings.layout06Bar06LowLimit = parseLimit(llimit, context);
            GaugeSettings.layout06Bar06Limit = parseLimit(limit, context);
            // Both colours are taken even if neither picker was used, in which case they equal the
            // values seeded at opening and the stored colours stay the same.
            GaugeSettings.layout06Bar06LowColor = TunerView2.tempLowColor;
            GaugeSettings.layout06Bar06Color = TunerView2.tempHighColor;
            SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putFloat("Layout06_Bar06_LowLimit", GaugeSettings.layout06Bar06LowLimit);
            editor.putFloat("Layout06_Bar06_Limit", GaugeSettings.layout06Bar06Limit);
            editor.putString("Layout06_Bar06_LowColor", GaugeSettings.layout06Bar06LowColor);
            editor.putString("Layout06_Bar06_Color", GaugeSettings.layout06Bar06Color);
            // All four puts are committed together by this one apply.
            editor.apply();
            GaugeSettings.layout06Bar06LowColor = TunerView2.prefs.getString("Layout06_Bar06_LowColor", "#FF0000");
            GaugeSettings.layout06Bar06Color = TunerView2.prefs.getString("Layout06_Bar06_Color", "#FF0000");
            new GaugeColorUpdater().update();
            // re-hide the system bars (immersive mode)
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            dialog.cancel();
        });
        dialog.show();


        return true;
    }
    /**
     * Opens the settings dialog for bar 07 on the Layout06_Bar07 keys and layout06Bar07 fields,
     * following the same sequence as the other bar dialogs. Its long press is consumed by the
     * returned true.
     */
    private boolean showBar07Dialog(final Activity activity, final Context context, final View v) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);

        // The two temp fields are shared by every bar dialog, so they always describe the dialog
        // opened most recently.
        TunerView2.tempLowColor = GaugeSettings.layout06Bar07LowColor;
        TunerView2.tempHighColor = GaugeSettings.layout06Bar07Color;

        setupColorButtons(dialog, context);


        final TextView cur = (TextView) dialog.findViewById(R.id.current);
        cur.setText(GaugeSettings.layout06Bar07Parameter);

        // Float.toString uses exponent form from ten million upward, so a stored 12345678 shows as
        // 1.2345678E7. parseLimit reads that text back to the same value on OK.
        final EditText llimit = (EditText) dialog.findViewById(R.id.lowlimit);
        llimit.setText(Float.toString(GaugeSettings.layout06Bar07LowLimit));

        final EditText limit = (EditText) dialog.findViewById(R.id.highlimit);
        limit.setText(Float.toString(GaugeSettings.layout06Bar07Limit));

        final Button select = (Button) dialog.findViewById(R.id.selectparameter);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setIcon(R.drawable.ic_launcher);
                builder.setTitle("Select Parameter:");
                final ArrayAdapter items = GaugeSettings.parameterAdapter;
                builder.setNegativeButton("cancel", (dialog1, id) -> dialog1.dismiss());
                // Picking a parameter for bar 07 also rewrites its two limit keys with the values
                // already in GaugeSettings, so those keys exist in preferences from then on.
                builder.setAdapter(items, (dialog12, which) -> {
                    String item = (String) items.getItem(which);
                    SharedPreferences.Editor editor = TunerView2.prefs.edit();
                    editor.putString("Layout06_Bar07", String.valueOf(item));
                    editor.putFloat("Layout06_Bar07_LowLimit", GaugeSettings.layout06Bar07LowLimit);
                    editor.putFloat("Layout06_Bar07_Limit", GaugeSettings.layout06Bar07Limit);
                    editor.putString("GaugePositions",
                            String.valueOf(GaugeSettings.gaugePosition01) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition02) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition03) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition04) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition05) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition06) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition07) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition08) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition09) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition10) );
                    editor.apply();
                    // After this read GaugeSettings.gaugePositions holds exactly the string built
                    // from the ten position fields a few lines above.
                    GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                    GaugeSettings.layout06Bar07Parameter = TunerView2.prefs.getString("Layout06_Bar07", "RPM");
                    cur.setText(GaugeSettings.layout06Bar07Parameter);
                    llimit.setText(Float.toString(GaugeSettings.layout06Bar07LowLimit));
                    limit.setText(Float.toString(GaugeSettings.layout06Bar07Limit));
                });
                builder.show();
            }
        });

        final Button okbutton = (Button) dialog.findViewById(R.id.okbutton);
        // Each OK press reads the text as it stands at that moment, including anything the
        // selection callback put back into the fields.
        okbutton.setOnClickListener(view -> {
            // check for bad input
            if (String.valueOf(llimit.getText()).equals("")) {
                llimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }

            // check for bad input
            if (String.valueOf(limit.getText()).equals("")) {
                limit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }

            // Text such as 1e3 parses as 1000.0 and -5 as -5.0. NaN and Infinity also parse as
            // floats and are stored as entered.
            GaugeSettings.layout06Bar07LowLimit = parseLimit(llimit, context);
            GaugeSettings.layout06Bar07Limit = parseLimit(limit, context);
            GaugeSettings.layout06Bar07LowColor = TunerView2.tempLowColor;
            GaugeSettings.layout06Bar07Color = TunerView2.tempHighColor;
            // One editor is used for all four values, so the limits and colours from one OK are
            // committed together.
            SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putFloat("Layout06_Bar07_LowLimit", GaugeSettings.layout06Bar07LowLimit);
            editor.putFloat("Layout06_Bar07_Limit", GaugeSettings.layout06Bar07Limit);
            editor.putString("Layout06_Bar07_LowColor", GaugeSettings.layout06Bar07LowColor);
            editor.putString("Layout06_Bar07_Color", GaugeSettings.layout06Bar07Color);
            editor.apply();
            GaugeSettings.layout06Bar07LowColor = TunerView2.prefs.getString("Layout06_Bar07_LowColor", "#FF0000");
            GaugeSettings.layout06Bar07Color = TunerView2.prefs.getString("Layout06_Bar07_Color", "#FF0000");
            // The colour update follows the re-read above, so it works from the values now held in
            // preferences and GaugeSettings.
            new GaugeColorUpdater().update();
            // re-hide the system bars (immersive mode)
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            dialog.cancel();
        });
        dialog.show();


        return true;
    }
    /**
     * Opens a colour picker that starts at the current temp low colour. On OK it stores the choice
     * in TunerView2.tempLowColor and paints the low swatch. No gauge or preference is touched, so
     * nothing lasts beyond the bar dialog unless that dialog's OK copies the temp value.
     */
    private void pickLowColor(final TextView lcolor, final Context context, final View v) {

        // The callback reads colorPreview when it fires, so it paints whichever swatch the most
        // recent picker call stored here.
        TunerView2.colorPreview = lcolor;

        // Given #3366CC the picker starts at 0xFF3366CC, fully opaque, because parseColor adds
        // full alpha to six-digit strings.
        int inicolor = Color.parseColor(TunerView2.tempLowColor);
        final AmbilWarnaDialog picker = new AmbilWarnaDialog(context, inicolor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            // On OK the int colour is masked to its RGB bits and formatted: 0xFF3366CC becomes
            // #3366CC, so the temp field always holds a six-digit string that setupColorButtons
            // and the OK handlers can parse.
            @Override
            public void onOk(AmbilWarnaDialog colorDialog, int color) {
                // got color
                TunerView2.tempLowColor = String.format("#%06X", (0xFFFFFF & color));

                TunerView2.colorPreview.setBackgroundColor(color);
            }

            // Cancelling keeps the earlier tempLowColor and leaves the swatch unchanged.
            @Override
            public void onCancel(AmbilWarnaDialog colorDialog) {
                // cancel picker
            }
        });
        picker.show();

    }
    /**
     * Opens the settings dialog for bar 08 on the Layout06_Bar08 keys and layout06Bar08 fields,
     * with the same seeding, parameter-selection and OK sequence as the other bar dialogs. Always
     * returns true.
     */
    private boolean showBar08Dialog(final Activity activity, final Context context, final View v) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);

        // Until this bar is saved, its colour fields hold the #FF0000 defaults from loadSettings,
        // which is what the swatches then show.
        TunerView2.tempLowColor = GaugeSettings.layout06Bar08LowColor;
        TunerView2.tempHighColor = GaugeSettings.layout06Bar08Color;

        setupColorButtons(dialog, context);


        // The parameter label starts from layout06Bar08Parameter; loadSettings gives it Throttle
        // Position when no value has been saved.
        final TextView cur = (TextView) dialog.findViewById(R.id.current);
        cur.setText(GaugeSettings.layout06Bar08Parameter);

        final EditText llimit = (EditText) dialog.findViewById(R.id.lowlimit);
        llimit.setText(Float.toString(GaugeSettings.layout06Bar08LowLimit));

        final EditText limit = (EditText) dialog.findViewById(R.id.highlimit);
        limit.setText(Float.toString(GaugeSettings.layout06Bar08Limit));

        final Button select = (Button) dialog.findViewById(R.id.selectparameter);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setIcon(R.drawable.ic_launcher);
                builder.setTitle("Select Parameter:");
                final ArrayAdapter items = GaugeSettings.parameterAdapter;
                builder.setNegativeButton("cancel", (dialog1, id) -> dialog1.dismiss());
                // The index which selects the entry; with a five-entry adapter it runs from 0 to
                // 4.
                builder.setAdapter(items, (dialog12, which) -> {
                    String item = (String) items.getItem(which);
                    SharedPreferences.Editor editor = TunerView2.prefs.edit();
                    editor.putString("Layout06_Bar08", String.valueOf(item));
                    editor.putFloat("Layout06_Bar08_LowLimit", GaugeSettings.layout06Bar08LowLimit);
                    editor.putFloat("Layout06_Bar08_Limit", GaugeSettings.layout06Bar08Limit);
                    editor.putString("GaugePositions",
                            String.valueOf(GaugeSettings.gaugePosition01) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition02) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition03) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition04) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition05) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition06) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition07) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition08) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition09) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition10) );
                    // The single apply commits the parameter, both limits and the positions string
                    // together.
                    editor.apply();
                    GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                    // The fallback for bar 08 here is RPM, while loadSettings uses Throttle
                    // Position; either fallback is used only when the key is missing.
                    GaugeSettings.layout06Bar08Parameter = TunerView2.prefs.getString("Layout06_Bar08", "RPM");
                    cur.setText(GaugeSettings.layout06Bar08Parameter);
                    llimit.setText(Float.toString(GaugeSettings.layout06Bar08LowLimit));
                    limit.setText(Float.toString(GaugeSettings.layout06Bar08Limit));
                });
                builder.show();
            }
        });

        final Button okbutton = (Button) dialog.findViewById(R.id.okbutton);
        // The handler always runs in the same order: fill empty fields, parse both limits, copy
        // the colours, write, read back, update colours, then close.
        okbutton.setOnClickListener(view -> {
            // check for bad input
            if (String.valueOf(llimit.getText()).equals("")) {
                llimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }

            // check for bad input
            if (String.valueOf(limit.getText()).equals("")) {
                limit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }

            // If the low field held 12a, parseLimit resets it to 0 with a warning and 0.0 is
            // stored; a high field holding 8000 is stored as 8000.0.
            GaugeSettings.layout06Bar08LowLimit = parseLimit(llimit, context);
            GaugeSettings.layout06Bar08Limit = parseLimit(limit, context);
            GaugeSettings.layout06Bar08LowColor = TunerView2.tempLowColor;
            GaugeSettings.layout06Bar08Color = TunerView2.tempHighColor;
            SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putFloat("Layout06_Bar08_LowLimit", GaugeSettings.layout06Bar08LowLimit);
            editor.putFloat("Layout06_Bar08_Limit", GaugeSettings.layout06Bar08Limit);
            editor.putString("Layout06_Bar08_LowColor", GaugeSettings.layout06Bar08LowColor);
            editor.putString("Layout06_Bar08_Color", GaugeSettings.layout06Bar08Color);
            // Once apply has run, the new values are in the in-memory preferences even though the
            // write to disk may not have finished.
            editor.apply();
            GaugeSettings.layout06Bar08LowColor = TunerView2.prefs.getString("Layout06_Bar08_LowColor", "#FF0000");
            GaugeSettings.layout06Bar08Color = TunerView2.prefs.getString("Layout06_Bar08_Color", "#FF0000");
            new GaugeColorUpdater().update();
            // re-hide the system bars (immersive mode)
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            // cancel closes the dialog after every step above has run; it is the only place the OK
            // handler closes it.
            dialog.cancel();
        });
        dialog.show();


        return true;
    }
    /**
     * The high-colour twin of pickLowColor. It starts from TunerView2.tempHighColor and, on OK,
     * stores the masked colour there and paints the high swatch. The bar dialog's OK is what
     * copies the value into GaugeSettings.
     */
    private void pickHighColor(final TextView hcolor, final Context context, final View v) {

        // No gauge is set here, so the shared horizontalGauge field keeps whatever the last scheme
        // picker stored, and this callback does not use it.
        TunerView2.colorPreview = hcolor;

        // tempHighColor was seeded from the bar's stored colour just before setupColorButtons
        // wired this button, so the picker opens on that colour.
        int inicolor = Color.parseColor(TunerView2.tempHighColor);
        final AmbilWarnaDialog picker = new AmbilWarnaDialog(context, inicolor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            // A picked 0xFFFF8000 is stored as #FF8000 in tempHighColor.
            @Override
            public void onOk(AmbilWarnaDialog colorDialog, int color) {
                // got color
                TunerView2.tempHighColor = String.format("#%06X", (0xFFFFFF & color));

                TunerView2.colorPreview.setBackgroundColor(color);
            }

            // Cancelling leaves the earlier high colour in the temp field and on the swatch.
            @Override
            public void onCancel(AmbilWarnaDialog colorDialog) {
                // cancel picker
            }
        });
        picker.show();

    }
    /**
     * Opens the settings dialog for bar 01 on the Layout06_Bar01 keys and layout06Bar01 fields. It
     * seeds the temp colours, fills the widgets, saves a parameter choice at once and, on OK,
     * parses and stores the limits and the temp colours before GaugeColorUpdater runs. Always
     * returns true.
     */
    private boolean showBar01Dialog(final Activity activity, final Context context, final View v) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);

        // These two assignments are the only reset of the shared temp colours for bar 01; without
        // them the dialog would show and save the previous bar's picks.
        TunerView2.tempLowColor = GaugeSettings.layout06Bar01LowColor;
        TunerView2.tempHighColor = GaugeSettings.layout06Bar01Color;

        // setupColorButtons needs the content view set and the temp colours seeded, both done
        // above, because it looks up the swatches by id and parses those colours.
        setupColorButtons(dialog, context);


        final TextView cur = (TextView) dialog.findViewById(R.id.current);
        cur.setText(GaugeSettings.layout06Bar01Parameter);

        final EditText llimit = (EditText) dialog.findViewById(R.id.lowlimit);
        llimit.setText(Float.toString(GaugeSettings.layout06Bar01LowLimit));

        // The high limit field shows layout06Bar01Limit, 10000.0 when no value has been saved.
        final EditText limit = (EditText) dialog.findViewById(R.id.highlimit);
        limit.setText(Float.toString(GaugeSettings.layout06Bar01Limit));

        final Button select = (Button) dialog.findViewById(R.id.selectparameter);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setIcon(R.drawable.ic_launcher);
                builder.setTitle("Select Parameter:");
                final ArrayAdapter items = GaugeSettings.parameterAdapter;
                builder.setNegativeButton("cancel", (dialog1, id) -> dialog1.dismiss());
                // The callback updates the label and both limit fields of this same dialog, so the
                // new parameter shows without reopening it.
                builder.setAdapter(items, (dialog12, which) -> {
                    String item = (String) items.getItem(which);
                    SharedPreferences.Editor editor = TunerView2.prefs.edit();
                    editor.putString("Layout06_Bar01", String.valueOf(item));
                    editor.putFloat("Layout06_Bar01_LowLimit", GaugeSettings.layout06Bar01LowLimit);
                    editor.putFloat("Layout06_Bar01_Limit", GaugeSettings.layout06Bar01Limit);
                    editor.putString("GaugePositions",
                            String.valueOf(GaugeSettings.gaugePosition01) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition02) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition03) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition04) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition05) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition06) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition07) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition08) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition09) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition10) );
                    editor.apply();
                    // The GaugePositions string is re-read after every parameter choice, whichever
                    // bar is edited.
                    GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                    GaugeSettings.layout06Bar01Parameter = TunerView2.prefs.getString("Layout06_Bar01", "RPM");
                    cur.setText(GaugeSettings.layout06Bar01Parameter);
                    llimit.setText(Float.toString(GaugeSettings.layout06Bar01LowLimit));
                    limit.setText(Float.toString(GaugeSettings.layout06Bar01Limit));
                });
                builder.show();
            }
        });

        final Button okbutton = (Button) dialog.findViewById(R.id.okbutton);
        // Pressing OK twice is not possible here, since the handler ends by closing the dialog.
        okbutton.setOnClickListener(view -> {
            // check for bad input
            if (String.valueOf(llimit.getText()).equals("")) {
                llimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }

            // check for bad input
            if (String.valueOf(limit.getText()).equals("")) {
                limit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }

            // The two limits are parsed one after the other; a bad low limit does not stop the
            // high limit from being read.
            GaugeSettings.layout06Bar01LowLimit = parseLimit(llimit, context);
            GaugeSettings.layout06Bar01Limit = parseLimit(limit, context);
            GaugeSettings.layout06Bar01LowColor = TunerView2.tempLowColor;
            GaugeSettings.layout06Bar01Color = TunerView2.tempHighColor;
            SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putFloat("Layout06_Bar01_LowLimit", GaugeSettings.layout06Bar01LowLimit);
            editor.putFloat("Layout06_Bar01_Limit", GaugeSettings.layout06Bar01Limit);
            editor.putString("Layout06_Bar01_LowColor", GaugeSettings.layout06Bar01LowColor);
            editor.putString("Layout06_Bar01_Color", GaugeSettings.layout06Bar01Color);
            editor.apply();
            // These reads return the strings just written; GaugeSettings ends up holding the same
            // values it was given two steps earlier.
            GaugeSettings.layout06Bar01LowColor = TunerView2.prefs.getString("Layout06_Bar01_LowColor", "#FF0000");
            GaugeSettings.layout06Bar01Color = TunerView2.prefs.getString("Layout06_Bar01_Color", "#FF0000");
            new GaugeColorUpdater().update();
            // re-hide the system bars (immersive mode)
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            dialog.cancel();
        });
        dialog.show();


        return true;
    }
    /**
     * Opens the settings dialog for bar 02 on the Layout06_Bar02 keys and layout06Bar02 fields,
     * using the same sequence as the other bar dialogs. Always returns true so the tap listener
     * does not also run.
     */
    private boolean showBar02Dialog(final Activity activity, final Context context, final View v) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);

        // The seeded colours come from GaugeSettings, which loadSettings fills from preferences
        // with #FF0000 for any bar never saved.
        TunerView2.tempLowColor = GaugeSettings.layout06Bar02LowColor;
        TunerView2.tempHighColor = GaugeSettings.layout06Bar02Color;

        setupColorButtons(dialog, context);


        // The label shows SPEED for bar 02 when nothing has been saved, the loadSettings default
        // for this key.
        final TextView cur = (TextView) dialog.findViewById(R.id.current);
        cur.setText(GaugeSettings.layout06Bar02Parameter);

        final EditText llimit = (EditText) dialog.findViewById(R.id.lowlimit);
        llimit.setText(Float.toString(GaugeSettings.layout06Bar02LowLimit));

        final EditText limit = (EditText) dialog.findViewById(R.id.highlimit);
        limit.setText(Float.toString(GaugeSettings.layout06Bar02Limit));

        final Button select = (Button) dialog.findViewById(R.id.selectparameter);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setIcon(R.drawable.ic_launcher);
                builder.setTitle("Select Parameter:");
                final ArrayAdapter items = GaugeSettings.parameterAdapter;
                builder.setNegativeButton("cancel", (dialog1, id) -> dialog1.dismiss());
                // Choosing an entry saves Layout06_Bar02 even if the bar dialog is later closed
                // without OK.
                builder.setAdapter(items, (dialog12, which) -> {
                    String item = (String) items.getItem(which);
                    SharedPreferences.Editor editor = TunerView2.prefs.edit();
                    editor.putString("Layout06_Bar02", String.valueOf(item));
                    editor.putFloat("Layout06_Bar02_LowLimit", GaugeSettings.layout06Bar02LowLimit);
                    editor.putFloat("Layout06_Bar02_Limit", GaugeSettings.layout06Bar02Limit);
                    editor.putString("GaugePositions",
                            String.valueOf(GaugeSettings.gaugePosition01) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition02) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition03) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition04) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition05) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition06) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition07) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition08) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition09) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition10) );
                    editor.apply();
                    // With positions 0,1,2,3,4,5,6,7,7,7 the string written and read back is
                    // exactly that text.
                    GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                    GaugeSettings.layout06Bar02Parameter = TunerView2.prefs.getString("Layout06_Bar02", "RPM");
                    cur.setText(GaugeSettings.layout06Bar02Parameter);
                    llimit.setText(Float.toString(GaugeSettings.layout06Bar02LowLimit));
                    limit.setText(Float.toString(GaugeSettings.layout06Bar02Limit));
                });
                builder.show();
            }
        });

        final Button okbutton = (Button) dialog.findViewById(R.id.okbutton);
        // The two warnings are independent, so with both fields empty two toasts are queued and
        // both fields become 0.
        okbutton.setOnClickListener(view -> {
            // check for bad input
            if (String.valueOf(llimit.getText()).equals("")) {
                llimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }

            // check for bad input
            if (String.valueOf(limit.getText()).equals("")) {
                limit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }

            // A limit typed as .5 parses as 0.5; one typed as 1,000 throws and is stored as 0.
            GaugeSettings.layout06Bar02LowLimit = parseLimit(llimit, context);
            GaugeSettings.layout06Bar02Limit = parseLimit(limit, context);
            GaugeSettings.layout06Bar02LowColor = TunerView2.tempLowColor;
            GaugeSettings.layout06Bar02Color = TunerView2.tempHighColor;
            SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putFloat("Layout06_Bar02_LowLimit", GaugeSettings.layout06Bar02LowLimit);
            editor.putFloat("Layout06_Bar02_Limit", GaugeSettings.layout06Bar02Limit);
            editor.putString("Layout06_Bar02_LowColor", GaugeSettings.layout06Bar02LowColor);
            editor.putString("Layout06_Bar02_Color", GaugeSettings.layout06Bar02Color);
            // Preferences for bar 02 are committed with this apply before GaugeColorUpdater is
            // invoked below.
            editor.apply();
            GaugeSettings.layout06Bar02LowColor = TunerView2.prefs.getString("Layout06_Bar02_LowColor", "#FF0000");
            GaugeSettings.layout06Bar02Color = TunerView2.prefs.getString("Layout06_Bar02_Color", "#FF0000");
            new GaugeColorUpdater().update();
            // re-hide the system bars (immersive mode)
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            dialog.cancel();
        });
        dialog.show();


        return true;
    }
    /**
     * Opens the settings dialog for bar 09 on the Layout06_Bar09 keys and layout06Bar09 fields,
     * with the same seeding, selection and OK sequence as the other bar dialogs. Always returns
     * true.
     */
    private boolean showBar09Dialog(final Activity activity, final Context context, final View v) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);

        // Re-seeding here drops any colour picked in another bar's dialog that was closed without
        // OK.
        TunerView2.tempLowColor = GaugeSettings.layout06Bar09LowColor;
        TunerView2.tempHighColor = GaugeSettings.layout06Bar09Color;

        setupColorButtons(dialog, context);


        final TextView cur = (TextView) dialog.findViewById(R.id.current);
        cur.setText(GaugeSettings.layout06Bar09Parameter);

        // The low limit field shows layout06Bar09LowLimit through Float.toString, so a stored 0
        // shows as 0.0.
        final EditText llimit = (EditText) dialog.findViewById(R.id.lowlimit);
        llimit.setText(Float.toString(GaugeSettings.layout06Bar09LowLimit));

        final EditText limit = (EditText) dialog.findViewById(R.id.highlimit);
        limit.setText(Float.toString(GaugeSettings.layout06Bar09Limit));

        final Button select = (Button) dialog.findViewById(R.id.selectparameter);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setIcon(R.drawable.ic_launcher);
                builder.setTitle("Select Parameter:");
                final ArrayAdapter items = GaugeSettings.parameterAdapter;
                builder.setNegativeButton("cancel", (dialog1, id) -> dialog1.dismiss());
                // The positions string written here carries the ten gaugePosition fields as they
                // stand when the entry is picked.
                builder.setAdapter(items, (dialog12, which) -> {
                    String item = (String) items.getItem(which);
                    SharedPreferences.Editor editor = TunerView2.prefs.edit();
                    editor.putString("Layout06_Bar09", String.valueOf(item));
                    editor.putFloat("Layout06_Bar09_LowLimit", GaugeSettings.layout06Bar09LowLimit);
                    editor.putFloat("Layout06_Bar09_Limit", GaugeSettings.layout06Bar09Limit);
                    editor.putString("GaugePositions",
                            String.valueOf(GaugeSettings.gaugePosition01) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition02) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition03) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition04) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition05) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition06) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition07) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition08) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition09) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition10) );
                    editor.apply();
                    GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                    // The RPM fallback is used only for a missing key; loadSettings uses SPEED as
                    // bar 09's default.
                    GaugeSettings.layout06Bar09Parameter = TunerView2.prefs.getString("Layout06_Bar09", "RPM");
                    cur.setText(GaugeSettings.layout06Bar09Parameter);
                    llimit.setText(Float.toString(GaugeSettings.layout06Bar09LowLimit));
                    limit.setText(Float.toString(GaugeSettings.layout06Bar09Limit));
                });
                builder.show();
            }
        });

        final Button okbutton = (Button) dialog.findViewById(R.id.okbutton);
        // The field text is read only when OK is pressed, so edits made while the parameter list
        // was open are read too, unless the selection callback refilled the fields.
        okbutton.setOnClickListener(view -> {
            // check for bad input
            if (String.valueOf(llimit.getText()).equals("")) {
                llimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }

            // check for bad input
            if (String.valueOf(limit.getText()).equals("")) {
                limit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }

            // parseLimit may show its own warning and reset the field; the bar's stored limit
            // becomes 0 in that case.
            GaugeSettings.layout06Bar09LowLimit = parseLimit(llimit, context);
            GaugeSettings.layout06Bar09Limit = parseLimit(limit, context);
            GaugeSettings.layout06Bar09LowColor = TunerView2.tempLowColor;
            GaugeSettings.layout06Bar09Color = TunerView2.tempHighColor;
            SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putFloat("Layout06_Bar09_LowLimit", GaugeSettings.layout06Bar09LowLimit);
            editor.putFloat("Layout06_Bar09_Limit", GaugeSettings.layout06Bar09Limit);
            editor.putString("Layout06_Bar09_LowColor", GaugeSettings.layout06Bar09LowColor);
            editor.putString("Layout06_Bar09_Color", GaugeSettings.layout06Bar09Color);
            editor.apply();
            // After this read-back GaugeSettings and preferences hold the same low and high
            // colours for bar 09.
            GaugeSettings.layout06Bar09LowColor = TunerView2.prefs.getString("Layout06_Bar09_LowColor", "#FF0000");
            GaugeSettings.layout06Bar09Color = TunerView2.prefs.getString("Layout06_Bar09_Color", "#FF0000");
            new GaugeColorUpdater().update();
            // re-hide the system bars (immersive mode)
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            dialog.cancel();
        });
        dialog.show();


        return true;
    }
    /**
     * Opens the settings dialog for bar 03 on the Layout06_Bar03 keys and layout06Bar03 fields,
     * following the same steps as the other bar dialogs. Always returns true.
     */
    private boolean showBar03Dialog(final Activity activity, final Context context, final View v) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);

        // Seeding both temp colours before setupColorButtons keeps the swatches and the later OK
        // tied to bar 03.
        TunerView2.tempLowColor = GaugeSettings.layout06Bar03LowColor;
        TunerView2.tempHighColor = GaugeSettings.layout06Bar03Color;

        setupColorButtons(dialog, context);


        // With nothing saved, the label reads Engine Coolant Temperature, the loadSettings default
        // for Layout06_Bar03.
        final TextView cur = (TextView) dialog.findViewById(R.id.current);
        cur.setText(GaugeSettings.layout06Bar03Parameter);

        final EditText llimit = (EditText) dialog.findViewById(R.id.lowlimit);
        llimit.setText(Float.toString(GaugeSettings.layout06Bar03LowLimit));

        final EditText limit = (EditText) dialog.findViewById(R.id.highlimit);
        limit.setText(Float.toString(GaugeSettings.layout06Bar03Limit));

        final Button select = (Button) dialog.findViewById(R.id.selectparameter);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setIcon(R.drawable.ic_launcher);
                builder.setTitle("Select Parameter:");
                final ArrayAdapter items = GaugeSettings.parameterAdapter;
                builder.setNegativeButton("cancel", (dialog1, id) -> dialog1.dismiss());
                // The index comes from the shared adapter, so the stored name depends on the
                // adapter's contents at the moment of the pick.
                builder.setAdapter(items, (dialog12, which) -> {
                    String item = (String) items.getItem(which);
                    SharedPreferences.Editor editor = TunerView2.prefs.edit();
                    editor.putString("Layout06_Bar03", String.valueOf(item));
                    editor.putFloat("Layout06_Bar03_LowLimit", GaugeSettings.layout06Bar03LowLimit);
                    editor.putFloat("Layout06_Bar03_Limit", GaugeSettings.layout06Bar03Limit);
                    editor.putString("GaugePositions",
                            String.valueOf(GaugeSettings.gaugePosition01) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition02) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition03) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition04) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition05) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition06) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition07) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition08) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition09) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition10) );
                    editor.apply();
                    // GaugeSettings.gaugePositions is refreshed here on every bar 03 parameter
                    // choice.
                    GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                    GaugeSettings.layout06Bar03Parameter = TunerView2.prefs.getString("Layout06_Bar03", "RPM");
                    cur.setText(GaugeSettings.layout06Bar03Parameter);
                    llimit.setText(Float.toString(GaugeSettings.layout06Bar03LowLimit));
                    limit.setText(Float.toString(GaugeSettings.layout06Bar03Limit));
                });
                builder.show();
            }
        });

        final Button okbutton = (Button) dialog.findViewById(R.id.okbutton);
        // An empty low field is shown as 0 before parsing, so the dialog's fields reflect what OK
        // is about to store until the dialog closes.
        okbutton.setOnClickListener(view -> {
            // check for bad input
            if (String.valueOf(llimit.getText()).equals("")) {
                llimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }

            // check for bad input
            if (String.valueOf(limit.getText()).equals("")) {
                limit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }

            // A low limit of -40 and a high limit of 120 are stored as -40.0 and 120.0 under the
            // two Layout06_Bar03 limit keys.
            GaugeSettings.layout06Bar03LowLimit = parseLimit(llimit, context);
            GaugeSettings.layout06Bar03Limit = parseLimit(limit, context);
            GaugeSettings.layout06Bar03LowColor = TunerView2.tempLowColor;
            GaugeSettings.layout06Bar03Color = TunerView2.tempHighColor;
            SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putFloat("Layout06_Bar03_LowLimit", GaugeSettings.layout06Bar03LowLimit);
            editor.putFloat("Layout06_Bar03_Limit", GaugeSettings.layout06Bar03Limit);
            editor.putString("Layout06_Bar03_LowColor", GaugeSettings.layout06Bar03LowColor);
            editor.putString("Layout06_Bar03_Color", GaugeSettings.layout06Bar03Color);
            editor.apply();
            GaugeSettings.layout06Bar03LowColor = TunerView2.prefs.getString("Layout06_Bar03_LowColor", "#FF0000");
            GaugeSettings.layout06Bar03Color = TunerView2.prefs.getString("Layout06_Bar03_Color", "#FF0000");
            // The colour update runs only after the bar 03 values are in both GaugeSettings and
            // preferences.
            new GaugeColorUpdater().update();
            // re-hide the system bars (immersive mode)
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            dialog.cancel();
        });
        dialog.show();


        return true;
    }
    /**
     * Opens the settings dialog for bar 10 on the Layout06_Bar10 keys and layout06Bar10 fields,
     * following the same sequence as the other bar dialogs. Always returns true so the long press
     * is consumed.
     */
    private boolean showBar10Dialog(final Activity activity, final Context context, final View v) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);

        // The temp colours are shared by all bar dialogs; seeding them here ties the swatches and
        // the OK handler to bar 10.
        TunerView2.tempLowColor = GaugeSettings.layout06Bar10LowColor;
        TunerView2.tempHighColor = GaugeSettings.layout06Bar10Color;

        setupColorButtons(dialog, context);


        // With nothing saved, the label shows MAP, the loadSettings default for Layout06_Bar10.
        final TextView cur = (TextView) dialog.findViewById(R.id.current);
        cur.setText(GaugeSettings.layout06Bar10Parameter);

        final EditText llimit = (EditText) dialog.findViewById(R.id.lowlimit);
        llimit.setText(Float.toString(GaugeSettings.layout06Bar10LowLimit));

        final EditText limit = (EditText) dialog.findViewById(R.id.highlimit);
        limit.setText(Float.toString(GaugeSettings.layout06Bar10Limit));

        final Button select = (Button) dialog.findViewById(R.id.selectparameter);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setIcon(R.drawable.ic_launcher);
                builder.setTitle("Select Parameter:");
                final ArrayAdapter items = GaugeSettings.parameterAdapter;
                builder.setNegativeButton("cancel", (dialog1, id) -> dialog1.dismiss());
                // Picking an entry saves Layout06_Bar10 and both stored limits at once, then
                // refreshes this dialog from the saved values.
                builder.setAdapter(items, (dialog12, which) -> {
                    String item = (String) items.getItem(which);
                    SharedPreferences.Editor editor = TunerView2.prefs.edit();
                    editor.putString("Layout06_Bar10", String.valueOf(item));
                    editor.putFloat("Layout06_Bar10_LowLimit", GaugeSettings.layout06Bar10LowLimit);
                    editor.putFloat("Layout06_Bar10_Limit", GaugeSettings.layout06Bar10Limit);
                    editor.putString("GaugePositions",
                            String.valueOf(GaugeSettings.gaugePosition01) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition02) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition03) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition04) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition05) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition06) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition07) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition08) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition09) + ","
                                    + String.valueOf(GaugeSettings.gaugePosition10) );
                    editor.apply();
                    // Both read-backs return the values just applied, so the fallbacks here apply
                    // only to missing keys.
                    GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                    GaugeSettings.layout06Bar10Parameter = TunerView2.prefs.getString("Layout06_Bar10", "RPM");
                    cur.setText(GaugeSettings.layout06Bar10Parameter);
                    llimit.setText(Float.toString(GaugeSettings.layout06Bar10LowLimit));
                    limit.setText(Float.toString(GaugeSettings.layout06Bar10Limit));
                });
                builder.show();
            }
        });

        final Button okbutton = (Button) dialog.findViewById(R.id.okbutton);
        // The OK handler reads llimit and limit as they stand, fills empty ones with 0, and then
        // lets parseLimit handle any other text that is not a number.
        okbutton.setOnClickListener(view -> {
            // check for bad input
            if (String.valueOf(llimit.getText()).equals("")) {
                llimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }

            // check for bad input
            if (String.valueOf(limit.getText()).equals("")) {
                limit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }

            // A field holding 1.2345678E7 parses back to 12345678.0, so limits shown in exponent
            // form survive an OK without change.
            GaugeSettings.layout06Bar10LowLimit = parseLimit(llimit, context);
            GaugeSettings.layout06Bar10Limit = parseLimit(limit, context);
            GaugeSettings.layout06Bar10LowColor = TunerView2.tempLowColor;
            GaugeSettings.layout06Bar10Color = TunerView2.tempHighColor;
            SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putFloat("Layout06_Bar10_LowLimit", GaugeSettings.layout06Bar10LowLimit);
            editor.putFloat("Layout06_Bar10_Limit", GaugeSettings.layout06Bar10Limit);
            editor.putString("Layout06_Bar10_LowColor", GaugeSettings.layout06Bar10LowColor);
            editor.putString("Layout06_Bar10_Color", GaugeSettings.layout06Bar10Color);
            editor.apply();
            // Re-reading the two colours leaves GaugeSettings matching what was written for bar
            // 10.
            GaugeSettings.layout06Bar10LowColor = TunerView2.prefs.getString("Layout06_Bar10_LowColor", "#FF0000");
            GaugeSettings.layout06Bar10Color = TunerView2.prefs.getString("Layout06_Bar10_Color", "#FF0000");
            new GaugeColorUpdater().update();
            // re-hide the system bars (immersive mode)
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            dialog.cancel();
        });
        dialog.show();


        return true;
    }

    /**
     * Parses a limit field. Text that is not a number is replaced with 0, as empty text is.
     */
    private static float parseLimit(EditText field, Context context) {
        // Float.parseFloat trims surrounding whitespace, so " 7.5 " gives 7.5, while "7,5" throws
        // and is handled by the catch below.
        try {
            return Float.parseFloat(String.valueOf(field.getText()));
        } catch (NumberFormatException e) {
            // The field is reset to 0 so it shows the value about to be stored until the caller
            // closes the dialog.
            field.setText("0");
            Toast.makeText(context, "Limit value is not a number. Changed it to 0.0", Toast.LENGTH_LONG).show();
            // Returning 0 lets the OK handler carry on; the exception never reaches it.
            return 0f;
        }
    }

    /**
     * Paints the low and high swatches from TunerView2.tempLowColor and tempHighColor and wires
     * the two swatch buttons to pickLowColor and pickHighColor. The caller must set the dialog's
     * content view and seed both temp fields first, because the views are looked up by id and the
     * temp strings are parsed here.
     */
    void setupColorButtons(Dialog myDialog, Context c)
	{
		final TextView lcolor = (TextView) myDialog.findViewById(R.id.lowcolor);
        // parseColor throws IllegalArgumentException for text it cannot read, so both temp fields
        // must hold a colour string such as #FF0000 when this runs.
        lcolor.setBackgroundColor(Color.parseColor(TunerView2.tempLowColor));
		final TextView hcolor = (TextView) myDialog.findViewById(R.id.highcolor);
        hcolor.setBackgroundColor(Color.parseColor(TunerView2.tempHighColor));

		final Button lcbutton = (Button) myDialog.findViewById(R.id.blowcolor);
		// The lambdas capture this dialog's swatches, so each picker repaints the swatch of the
		// dialog that opened it.
		lcbutton.setOnClickListener(v -> pickLowColor(lcolor, c, v));
		final Button hcbutton = (Button) myDialog.findViewById(R.id.bhighcolor);
		hcbutton.setOnClickListener(v -> pickHighColor(hcolor, c, v));

	}

	/**
	 * Binds the ten dashboard gauges from the activity layout and gives them all the four scheme
	 * colours held in GaugeSettings. Each gauge then gets a tap listener that opens the navigation
	 * drawer and a long-press listener that opens its per-bar dialog. The four GaugeSettings
	 * scheme colours must already hold parseable strings, and the activity's content view must
	 * already contain the ten gauge ids.
	 */
	public void initViews(Context c, Activity act)
	{
		// findViewById searches the activity's current content view; an id it cannot find returns
		// null, and the first colour call on that gauge would then throw.
		gauge01 = (HorizontalGauge) act.findViewById(R.id.Gauge01Bar);
		gauge02 = (HorizontalGauge) act.findViewById(R.id.Gauge02Bar);
		gauge03 = (HorizontalGauge) act.findViewById(R.id.Gauge03Bar);
		gauge04 = (HorizontalGauge) act.findViewById(R.id.Gauge04Bar);
		gauge05 = (HorizontalGauge) act.findViewById(R.id.Gauge05Bar);
		gauge06 = (HorizontalGauge) act.findViewById(R.id.Gauge06Bar);
		gauge07 = (HorizontalGauge) act.findViewById(R.id.Gauge07Bar);
		gauge08 = (HorizontalGauge) act.findViewById(R.id.Gauge08Bar);
		gauge09 = (HorizontalGauge) act.findViewById(R.id.Gauge09Bar);
		gauge10 = (HorizontalGauge) act.findViewById(R.id.Gauge10Bar);

		// Every bar gets the same scheme colours here; this method does not use the per-bar low
		// and high colours.
		gauge01.setProgressColor(Color.parseColor(GaugeSettings.layout06GaugeColor));
		gauge02.setProgressColor(Color.parseColor(GaugeSettings.layout06GaugeColor));
		gauge03.setProgressColor(Color.parseColor(GaugeSettings.layout06GaugeColor));
		gauge04.setProgressColor(Color.parseColor(GaugeSettings.layout06GaugeColor));
		gauge05.setProgressColor(Color.parseColor(GaugeSettings.layout06GaugeColor));
		gauge06.setProgressColor(Color.parseColor(GaugeSettings.layout06GaugeColor));
		gauge07.setProgressColor(Color.parseColor(GaugeSettings.layout06GaugeColor));
		gauge08.setProgressColor(Color.parseColor(GaugeSettings.layout06GaugeColor));
		gauge09.setProgressColor(Color.parseColor(GaugeSettings.layout06GaugeColor));
		gauge10.setProgressColor(Color.parseColor(GaugeSettings.layout06GaugeColor));

		// fill textcolor
		gauge01.setTextColor(Color.parseColor(GaugeSettings.layout06TextColor));
		gauge02.setTextColor(Color.parseColor(GaugeSettings.layout06TextColor));
		gauge03.setTextColor(Color.parseColor(GaugeSettings.layout06TextColor));
		gauge04.setTextColor(Color.parseColor(GaugeSettings.layout06TextColor));
		gauge05.setTextColor(Color.parseColor(GaugeSettings.layout06TextColor));
		gauge06.setTextColor(Color.parseColor(GaugeSettings.layout06TextColor));
		gauge07.setTextColor(Color.parseColor(GaugeSettings.layout06TextColor));
		gauge08.setTextColor(Color.parseColor(GaugeSettings.layout06TextColor));
		gauge09.setTextColor(Color.parseColor(GaugeSettings.layout06TextColor));
		gauge10.setTextColor(Color.parseColor(GaugeSettings.layout06TextColor));

		// fill scalecolor
		gauge01.setScaleColor(Color.parseColor(GaugeSettings.layout06ScaleColor));
		gauge02.setScaleColor(Color.parseColor(GaugeSettings.layout06ScaleColor));
		gauge03.setScaleColor(Color.parseColor(GaugeSettings.layout06ScaleColor));
		gauge04.setScaleColor(Color.parseColor(GaugeSettings.layout06ScaleColor));
		gauge05.setScaleColor(Color.parseColor(GaugeSettings.layout06ScaleColor));
		gauge06.setScaleColor(Color.parseColor(GaugeSettings.layout06ScaleColor));
		gauge07.setScaleColor(Color.parseColor(GaugeSettings.layout06ScaleColor));
		gauge08.setScaleColor(Color.parseColor(GaugeSettings.layout06ScaleColor));
		gauge09.setScaleColor(Color.parseColor(GaugeSettings.layout06ScaleColor));
		gauge10.setScaleColor(Color.parseColor(GaugeSettings.layout06ScaleColor));

		// fill backgroundcolor
		gauge01.setGBackgroundColor(Color.parseColor(GaugeSettings.layout06BackgroundColor));
		gauge02.setGBackgroundColor(Color.parseColor(GaugeSettings.layout06BackgroundColor));
		gauge03.setGBackgroundColor(Color.parseColor(GaugeSettings.layout06BackgroundColor));
		gauge04.setGBackgroundColor(Color.parseColor(GaugeSettings.layout06BackgroundColor));
		gauge05.setGBackgroundColor(Color.parseColor(GaugeSettings.layout06BackgroundColor));
		gauge06.setGBackgroundColor(Color.parseColor(GaugeSettings.layout06BackgroundColor));
		gauge07.setGBackgroundColor(Color.parseColor(GaugeSettings.layout06BackgroundColor));
		gauge08.setGBackgroundColor(Color.parseColor(GaugeSettings.layout06BackgroundColor));
		gauge09.setGBackgroundColor(Color.parseColor(GaugeSettings.layout06BackgroundColor));
		gauge10.setGBackgroundColor(Color.parseColor(GaugeSettings.layout06BackgroundColor));

		// invalidate asks each gauge to redraw, so the colours set above appear without waiting
		// for other changes.
		gauge01.invalidate();
		gauge02.invalidate();
		gauge03.invalidate();
		gauge04.invalidate();
		gauge05.invalidate();
		gauge06.invalidate();
		gauge07.invalidate();
        gauge08.invalidate();
        gauge09.invalidate();
        gauge10.invalidate();

		// A tap opens the navigation drawer from the start edge, the left side in left-to-right
		// layouts and the right side in right-to-left ones.
		gauge01.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
		// A long press opens the bar's own dialog; because the dialog method returns true, the tap
		// listener is not also run for the same press.
		gauge01.setOnLongClickListener(v -> {
            return showBar01Dialog(act, c, v);
        });
		// Each gauge opens the dialog with its own number, gauge02 with showBar02Dialog and so on
		// up to gauge10.
		gauge02.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
		gauge02.setOnLongClickListener(v -> {
            return showBar02Dialog(act, c, v);
        });
		gauge03.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
		gauge03.setOnLongClickListener(v -> {
            return showBar03Dialog(act, c, v);
        });
		gauge04.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
		gauge04.setOnLongClickListener(v -> {
            return showBar04Dialog(act, c, v);
        });
		gauge05.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
		gauge05.setOnLongClickListener(v -> {
            return showBar05Dialog(act, c, v);
        });
		gauge06.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
		gauge06.setOnLongClickListener(v -> {
            return showBar06Dialog(act, c, v);
        });
		gauge07.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
		gauge07.setOnLongClickListener(v -> {
            return showBar07Dialog(act, c, v);
        });
		gauge08.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
		gauge08.setOnLongClickListener(v -> {
            return showBar08Dialog(act, c, v);
        });
		gauge09.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
		gauge09.setOnLongClickListener(v -> {
            return showBar09Dialog(act, c, v);
        });
		gauge10.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
		gauge10.setOnLongClickListener(v -> {
            return showBar10Dialog(act, c, v);
        });
	}


	/**
	 * Fills the per-bar parameter, colour and limit fields of GaugeSettings from the given
	 * preferences, with a default for each missing key. initViews and showColorDialog also need
	 * the four scheme colour fields set, which this method does not read.
	 */
	public void loadSettings(SharedPreferences pref)
	{
		// Parameter defaults differ by bar, RPM for bar 01 and SPEED for bars 02 and 09, while the
		// selection callbacks fall back to RPM; any of these applies only when a key is missing.
		GaugeSettings.layout06Bar01Parameter = pref.getString("Layout06_Bar01", "RPM");
		GaugeSettings.layout06Bar02Parameter = pref.getString("Layout06_Bar02", "SPEED");
		GaugeSettings.layout06Bar03Parameter = pref.getString("Layout06_Bar03", "Engine Coolant Temperature");
		GaugeSettings.layout06Bar04Parameter = pref.getString("Layout06_Bar04", "Intake Air Temperature");
		GaugeSettings.layout06Bar05Parameter = pref.getString("Layout06_Bar05", "MAP");
		GaugeSettings.layout06Bar06Parameter = pref.getString("Layout06_Bar06", "Battery");
		GaugeSettings.layout06Bar07Parameter = pref.getString("Layout06_Bar07", "Ignition");
		GaugeSettings.layout06Bar08Parameter = pref.getString("Layout06_Bar08", "Throttle Position");
		GaugeSettings.layout06Bar09Parameter = pref.getString("Layout06_Bar09", "SPEED");
		GaugeSettings.layout06Bar10Parameter = pref.getString("Layout06_Bar10", "MAP");
		// Both colours default to #FF0000, so a bar never saved opens its dialog with two red
		// swatches.
		GaugeSettings.layout06Bar01LowColor = pref.getString("Layout06_Bar01_LowColor", "#FF0000");
		GaugeSettings.layout06Bar02LowColor = pref.getString("Layout06_Bar02_LowColor", "#FF0000");
		GaugeSettings.layout06Bar03LowColor = pref.getString("Layout06_Bar03_LowColor", "#FF0000");
		GaugeSettings.layout06Bar04LowColor = pref.getString("Layout06_Bar04_LowColor", "#FF0000");
		GaugeSettings.layout06Bar05LowColor = pref.getString("Layout06_Bar05_LowColor", "#FF0000");
		GaugeSettings.layout06Bar06LowColor = pref.getString("Layout06_Bar06_LowColor", "#FF0000");
		GaugeSettings.layout06Bar07LowColor = pref.getString("Layout06_Bar07_LowColor", "#FF0000");
		GaugeSettings.layout06Bar08LowColor = pref.getString("Layout06_Bar08_LowColor", "#FF0000");
		GaugeSettings.layout06Bar09LowColor = pref.getString("Layout06_Bar09_LowColor", "#FF0000");
		GaugeSettings.layout06Bar10LowColor = pref.getString("Layout06_Bar10_LowColor", "#FF0000");
		GaugeSettings.layout06Bar01Color = pref.getString("Layout06_Bar01_Color", "#FF0000");
		GaugeSettings.layout06Bar02Color = pref.getString("Layout06_Bar02_Color", "#FF0000");
		GaugeSettings.layout06Bar03Color = pref.getString("Layout06_Bar03_Color", "#FF0000");
		GaugeSettings.layout06Bar04Color = pref.getString("Layout06_Bar04_Color", "#FF0000");
		GaugeSettings.layout06Bar05Color = pref.getString("Layout06_Bar05_Color", "#FF0000");
		GaugeSettings.layout06Bar06Color = pref.getString("Layout06_Bar06_Color", "#FF0000");
		GaugeSettings.layout06Bar07Color = pref.getString("Layout06_Bar07_Color", "#FF0000");
		GaugeSettings.layout06Bar08Color = pref.getString("Layout06_Bar08_Color", "#FF0000");
		GaugeSettings.layout06Bar09Color = pref.getString("Layout06_Bar09_Color", "#FF0000");
		GaugeSettings.layout06Bar10Color = pref.getString("Layout06_Bar10_Color", "#FF0000");
		// Limits default to -10000 and 10000. getFloat throws ClassCastException if a key holds a
		// value of another type; this class writes these keys only with putFloat.
		GaugeSettings.layout06Bar01LowLimit = pref.getFloat("Layout06_Bar01_LowLimit", -10000);
		GaugeSettings.layout06Bar02LowLimit = pref.getFloat("Layout06_Bar02_LowLimit", -10000);
		GaugeSettings.layout06Bar03LowLimit = pref.getFloat("Layout06_Bar03_LowLimit", -10000);
		GaugeSettings.layout06Bar04LowLimit = pref.getFloat("Layout06_Bar04_LowLimit", -10000);
		GaugeSettings.layout06Bar05LowLimit = pref.getFloat("Layout06_Bar05_LowLimit", -10000);
		GaugeSettings.layout06Bar06LowLimit = pref.getFloat("Layout06_Bar06_LowLimit", -10000);
		GaugeSettings.layout06Bar07LowLimit = pref.getFloat("Layout06_Bar07_LowLimit", -10000);
		GaugeSettings.layout06Bar08LowLimit = pref.getFloat("Layout06_Bar08_LowLimit", -10000);
		GaugeSettings.layout06Bar09LowLimit = pref.getFloat("Layout06_Bar09_LowLimit", -10000);
		GaugeSettings.layout06Bar10LowLimit = pref.getFloat("Layout06_Bar10_LowLimit", -10000);
		GaugeSettings.layout06Bar01Limit = pref.getFloat("Layout06_Bar01_Limit", 10000);
		GaugeSettings.layout06Bar02Limit = pref.getFloat("Layout06_Bar02_Limit", 10000);
		GaugeSettings.layout06Bar03Limit = pref.getFloat("Layout06_Bar03_Limit", 10000);
		GaugeSettings.layout06Bar04Limit = pref.getFloat("Layout06_Bar04_Limit", 10000);
		GaugeSettings.layout06Bar05Limit = pref.getFloat("Layout06_Bar05_Limit", 10000);
		GaugeSettings.layout06Bar06Limit = pref.getFloat("Layout06_Bar06_Limit", 10000);
		GaugeSettings.layout06Bar07Limit = pref.getFloat("Layout06_Bar07_Limit", 10000);
		GaugeSettings.layout06Bar08Limit = pref.getFloat("Layout06_Bar08_Limit", 10000);
		GaugeSettings.layout06Bar09Limit = pref.getFloat("Layout06_Bar09_Limit", 10000);
		GaugeSettings.layout06Bar10Limit = pref.getFloat("Layout06_Bar10_Limit", 10000);
	}

	/**
	 * Opens the colour scheme dialog shared by all ten gauges. The four scheme colours are copied
	 * into TunerView2 temp fields, and a preview gauge plus four swatches are shown in those
	 * colours. The four pickers change only the temp fields and the preview. OK stores the temp
	 * colours in GaugeSettings and preferences, recolours every dashboard gauge and runs
	 * GaugeColorUpdater; closing without OK leaves the stored scheme and the dashboard unchanged.
	 */
	public void showColorDialog(final Activity act, final Context con)
	{

		final Dialog dialog = new Dialog(act);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_6_colors);
		dialog.setTitle("Set Colors");
		dialog.setCancelable(true);

		// The temp fields must be seeded before any picker button is pressed, because each picker
		// starts from, and writes back to, one of them.
		TunerView2.tempGaugeColor = GaugeSettings.layout06GaugeColor;
		TunerView2.tempTextColor = GaugeSettings.layout06TextColor;
		TunerView2.tempScaleColor = GaugeSettings.layout06ScaleColor;
		TunerView2.tempBackgroundColor = GaugeSettings.layout06BackgroundColor;

		// The preview gauge lives inside this dialog, so picker changes show only here until OK
		// applies them to the dashboard.
		final HorizontalGauge gauge = (HorizontalGauge) dialog.findViewById(R.id.TempHorizontal);
		gauge.setProgressColor(Color.parseColor(GaugeSettings.layout06GaugeColor));
		gauge.setTextColor(Color.parseColor(GaugeSettings.layout06TextColor));
		gauge.setScaleColor(Color.parseColor(GaugeSettings.layout06ScaleColor));
		gauge.setGBackgroundColor(Color.parseColor(GaugeSettings.layout06BackgroundColor));

        final TextView gcolor = (TextView) dialog.findViewById(R.id.gcolor);
        gcolor.setBackgroundColor(Color.parseColor(TunerView2.tempGaugeColor));
        final TextView tcolor = (TextView) dialog.findViewById(R.id.tcolor);
        tcolor.setBackgroundColor(Color.parseColor(TunerView2.tempTextColor));
        final TextView scolor = (TextView) dialog.findViewById(R.id.scolor);
        scolor.setBackgroundColor(Color.parseColor(TunerView2.tempScaleColor));
        final TextView bcolor = (TextView) dialog.findViewById(R.id.bcolor);
        bcolor.setBackgroundColor(Color.parseColor(TunerView2.tempBackgroundColor));

		final Button gcbutton = (Button) dialog.findViewById(R.id.gaugecolor);
		// Each button passes its own swatch and the preview gauge; the picker stores them in the
		// shared TunerView2 fields that its callback reads.
		gcbutton.setOnClickListener(v -> pickGaugeColor(gcolor, gauge, con, v));
		final Button tcbutton = (Button) dialog.findViewById(R.id.textcolor);
		tcbutton.setOnClickListener(v -> pickTextColor(tcolor, gauge, con, v));
		final Button scbutton = (Button) dialog.findViewById(R.id.scalecolor);
		scbutton.setOnClickListener(v -> pickScaleColor(scolor, gauge, con, v));
		final Button bcbutton = (Button) dialog.findViewById(R.id.backgroundcolor);
		bcbutton.setOnClickListener(v -> pickBackgroundColor(bcolor, gauge, con, v));

		final Button okbutton = (Button) dialog.findViewById(R.id.okbutton);
		okbutton.setOnClickListener(view -> {
            // The dashboard part of this handler uses the static gauge01 to gauge10 fields, so
            // initViews must have run for the current activity before OK is pressed.
            GaugeSettings.layout06GaugeColor = TunerView2.tempGaugeColor;
            GaugeSettings.layout06TextColor = TunerView2.tempTextColor;
            GaugeSettings.layout06ScaleColor = TunerView2.tempScaleColor;
            GaugeSettings.layout06BackgroundColor = TunerView2.tempBackgroundColor;

            SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putString("Layout06_GaugeColor", GaugeSettings.layout06GaugeColor);
            editor.putString("Layout06_TextColor", GaugeSettings.layout06TextColor);
            editor.putString("Layout06_ScaleColor", GaugeSettings.layout06ScaleColor);
            editor.putString("Layout06_BackgroundColor", GaugeSettings.layout06BackgroundColor);

            editor.apply();
            // The read-back returns the strings just written; #FF0000 would apply only to a
            // missing key.
            GaugeSettings.layout06GaugeColor = TunerView2.prefs.getString("Layout06_GaugeColor", "#FF0000");
            GaugeSettings.layout06TextColor = TunerView2.prefs.getString("Layout06_TextColor", "#FF0000");
            GaugeSettings.layout06ScaleColor = TunerView2.prefs.getString("Layout06_ScaleColor", "#FF0000");
            GaugeSettings.layout06BackgroundColor = TunerView2.prefs.getString("Layout06_BackgroundColor", "#FF0000");

            // fill progresscolor
            gauge01.setProgressColor(Color.parseColor(GaugeSettings.layout06GaugeColor));
            gauge02.setProgressColor(Color.parseColor(GaugeSettings.layout06GaugeColor));
            gauge03.setProgressColor(Color.parseColor(GaugeSettings.layout06GaugeColor));
            gauge04.setProgressColor(Color.parseColor(GaugeSettings.layout06GaugeColor));
            gauge05.setProgressColor(Color.parseColor(GaugeSettings.layout06GaugeColor));
            gauge06.setProgressColor(Color.parseColor(GaugeSettings.layout06GaugeColor));
            gauge07.setProgressColor(Color.parseColor(GaugeSettings.layout06GaugeColor));
            gauge08.setProgressColor(Color.parseColor(GaugeSettings.layout06GaugeColor));
            gauge09.setProgressColor(Color.parseColor(GaugeSettings.layout06GaugeColor));
            gauge10.setProgressColor(Color.parseColor(GaugeSettings.layout06GaugeColor));

            // fill textcolor
            gauge01.setTextColor(Color.parseColor(GaugeSettings.layout06TextColor));
            gauge02.setTextColor(Color.parseColor(GaugeSettings.layout06TextColor));
            gauge03.setTextColor(Color.parseColor(GaugeSettings.layout06TextColor));
            gauge04.setTextColor(Color.parseColor(GaugeSettings.layout06TextColor));
            gauge05.setTextColor(Color.parseColor(GaugeSettings.layout06TextColor));
            gauge06.setTextColor(Color.parseColor(GaugeSettings.layout06TextColor));
            gauge07.setTextColor(Color.parseColor(GaugeSettings.layout06TextColor));
            gauge08.setTextColor(Color.parseColor(GaugeSettings.layout06TextColor));
            gauge09.setTextColor(Color.parseColor(GaugeSettings.layout06TextColor));
            gauge10.setTextColor(Color.parseColor(GaugeSettings.layout06TextColor));

            // fill scalecolor
            gauge01.setScaleColor(Color.parseColor(GaugeSettings.layout06ScaleColor));
            gauge02.setScaleColor(Color.parseColor(GaugeSettings.layout06ScaleColor));
            gauge03.setScaleColor(Color.parseColor(GaugeSettings.layout06ScaleColor));
            gauge04.setScaleColor(Color.parseColor(GaugeSettings.layout06ScaleColor));
            gauge05.setScaleColor(Color.parseColor(GaugeSettings.layout06ScaleColor));
            gauge06.setScaleColor(Color.parseColor(GaugeSettings.layout06ScaleColor));
            gauge07.setScaleColor(Color.parseColor(GaugeSettings.layout06ScaleColor));
            gauge08.setScaleColor(Color.parseColor(GaugeSettings.layout06ScaleColor));
            gauge09.setScaleColor(Color.parseColor(GaugeSettings.layout06ScaleColor));
            gauge10.setScaleColor(Color.parseColor(GaugeSettings.layout06ScaleColor));

            // fill backgroundcolor
            gauge01.setGBackgroundColor(Color.parseColor(GaugeSettings.layout06BackgroundColor));
            gauge02.setGBackgroundColor(Color.parseColor(GaugeSettings.layout06BackgroundColor));
            gauge03.setGBackgroundColor(Color.parseColor(GaugeSettings.layout06BackgroundColor));
            gauge04.setGBackgroundColor(Color.parseColor(GaugeSettings.layout06BackgroundColor));
            gauge05.setGBackgroundColor(Color.parseColor(GaugeSettings.layout06BackgroundColor));
            gauge06.setGBackgroundColor(Color.parseColor(GaugeSettings.layout06BackgroundColor));
            gauge07.setGBackgroundColor(Color.parseColor(GaugeSettings.layout06BackgroundColor));
            gauge08.setGBackgroundColor(Color.parseColor(GaugeSettings.layout06BackgroundColor));
            gauge09.setGBackgroundColor(Color.parseColor(GaugeSettings.layout06BackgroundColor));
            gauge10.setGBackgroundColor(Color.parseColor(GaugeSettings.layout06BackgroundColor));

            // Each dashboard gauge is asked to redraw so the new scheme shows immediately.
            gauge01.invalidate();
            gauge02.invalidate();
            gauge03.invalidate();
            gauge04.invalidate();
            gauge05.invalidate();
            gauge06.invalidate();
            gauge07.invalidate();
            gauge08.invalidate();
            gauge09.invalidate();
            gauge10.invalidate();
            // GaugeColorUpdater runs after the scheme colours are stored and applied, so it starts
            // from the new settings.
            new GaugeColorUpdater().update();

            // re-hide the system bars (immersive mode)
            act.getWindow().getDecorView().setSystemUiVisibility(5894);
            dialog.cancel();
        });

		// show returns at once; the OK handler and the pickers run later, on user actions.
		dialog.show();

	}
}
