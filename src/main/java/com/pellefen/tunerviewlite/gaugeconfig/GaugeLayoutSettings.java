/*
 * Builds the settings dialogs for a dashboard made of one bar gauge and ten text gauges. It keeps
 * each gauge's parameter, alarm limits and alarm colours, plus three layout colours, in step
 * between GaugeSettings static fields and SharedPreferences. initViews finds the views, paints
 * them with the layout colours and wires each gauge: a tap opens the side drawer and a long press
 * opens that gauge's dialog. Colour edits are staged in TunerView2 static fields, where the
 * AmbilWarna pickers overwrite them, and reach GaugeSettings and preferences only on OK. After
 * that, updateGauge is called on an RpmBarScreen. loadSettings fills the per-gauge GaugeSettings
 * fields that the dialogs show when they open.
 */
package com.pellefen.tunerviewlite.gaugeconfig;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.pellefen.tunerviewlite.R;
import com.pellefen.tunerviewlite.TunerView2;
import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.layouts.gauges.New_Gauge;
import com.pellefen.tunerviewlite.layouts.gauges.TunerViewTextView;
import com.pellefen.tunerviewlite.dashboard.RpmBarScreen;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Holds view references only; every setting lives in GaugeSettings statics or TunerView2.prefs, so
 * separate instances of this class read and write the same values. The long-press dialogs depend
 * on the group fields, which only initViews assigns.
 */
public class GaugeLayoutSettings {
    // immersive sticky fullscreen with hidden navigation bar
    private static final int systemUiHiderText = 5894;
    /**
     * The bar gauge under R.id.Gauge01Bar. initViews and the colour dialog's OK set its progress,
     * needle and scale colours. Being static, it points at the view from the most recent initViews
     * call, whichever instance made it.
     */
    public static New_Gauge rpmGauge;
    /**
     * Text gauges 02 to 11. Each is recoloured with the layout text colour in initViews and again
     * when the colour dialog's OK runs. They stay null until initViews assigns them, and the
     * colour dialog's OK would fail on them before then.
     */
    public static TunerViewTextView gauge02Text, gauge03Text, gauge04Text, gauge05Text;
    public static TunerViewTextView gauge06Text, gauge07Text, gauge08Text, gauge09Text;
    public static TunerViewTextView gauge10Text, gauge11Text;
    /**
     * Assigned from R.id.drawer_layout in initViews. The tap listeners in this class open
     * TunerView2.drawerLayout instead, so they do not go through this field.
     */
    public static DrawerLayout drawerLayout;
    /**
     * Containers around text gauges 02 to 11. They, not the text views, receive the tap and
     * long-press listeners. They are instance fields, so only the instance whose initViews ran has
     * them set.
     */
    private LinearLayout gauge02Group, gauge03Group, gauge04Group, gauge05Group;
    private LinearLayout gauge06Group, gauge07Group, gauge08Group, gauge09Group;
    private LinearLayout gauge10Group, gauge11Group;
    /**
     * Returns true when Float.parseFloat throws for the text and false otherwise. parseFloat trims
     * surrounding whitespace and accepts forms such as "1e3", "NaN" or "Infinity", so those count
     * as numbers. For example, "" gives true, " 12.5 " gives false and "12,5" gives true. The OK
     * handlers call it before parsing, so their own parseFloat calls only ever see text that
     * passed or the replacement "0".
     */
    private static boolean isNotNumber(String text){
        try {
            Float.parseFloat(text);
            return false;
        } catch (NumberFormatException e) {
            return true;
        }
    }
    /**
     * Opens the alarm dialog for gauge 05. The low and high colours are staged in
     * TunerView2.editLowColor and editHighColor and copied into GaugeSettings only when OK is
     * pressed. Cancelling the dialog leaves GaugeSettings unchanged, and the next open overwrites
     * the staged values. It returns true, so the long click is reported as consumed.
     */
    private boolean showGauge05Dialog(final Activity activity, Context context, View v){
        // A plain Dialog built on the activity, with the setalarmdialog layout supplying every
        // field and button that the code below looks up by id.
        final Dialog dialog = new Dialog(activity);
        // requestWindowFeature has to come before setContentView, because Android throws once
        // content has been added. With the title feature removed, the setTitle text below is not
        // displayed.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        // Back or an outside tap closes the dialog without running the OK handler, so
        // GaugeSettings limits and colours stay as they were. A parameter picked meanwhile has
        // already been written to preferences by the picker and is not undone.
        dialog.setCancelable(true);
        TunerView2.editLowColor = GaugeSettings.layout08Gauge05LowColor;
        TunerView2.editHighColor = GaugeSettings.layout08Gauge05Color;
        // setupColorButtons paints the swatches from the staged values, so the two assignments
        // above must come first. Called earlier, it would show whatever colours the last dialog
        // left in TunerView2.
        setupColorButtons(dialog,context);
        // Label for the current parameter name; the picker below rewrites it in place, so the user
        // sees the new choice without reopening the dialog.
        final TextView current = (TextView)dialog.findViewById(R.id.current);
        current.setText(GaugeSettings.layout08Gauge05Parameter);
        final EditText lowlimit = (EditText)dialog.findViewById(R.id.lowlimit);
        // Float.toString renders the stored limit. A gauge never configured shows its loadSettings
        // defaults as "-10000.0" here and "10000.0" in the high field.
        lowlimit.setText(Float.toString(GaugeSettings.layout08Gauge05LowLimit));
        final EditText limit = (EditText)dialog.findViewById(R.id.highlimit);
        limit.setText(Float.toString(GaugeSettings.layout08Gauge05Limit));
        Button selectparam = (Button)dialog.findViewById(R.id.selectparameter);
        // Builds a fresh list dialog over this one on each press, filled from
        // GaugeSettings.parameterAdapter. A choice made there is saved to preferences at once,
        // independent of this dialog's OK button.
        selectparam.setOnClickListener((View param)-> {
            final AlertDialog.Builder typeBuilder = new AlertDialog.Builder(activity);
            typeBuilder.setIcon(R.drawable.ic_launcher);
            typeBuilder.setTitle("Select Parameter:");
            // The adapter is a raw ArrayAdapter, so getItem returns Object. The cast to String in
            // the item handler throws ClassCastException if the adapter holds anything else.
            final ArrayAdapter adapter = GaugeSettings.parameterAdapter;
            typeBuilder.setNegativeButton("cancel", (final DialogInterface dialog1, final int which) -> dialog1.dismiss());
            // Runs when a list row is tapped; wh is the row's index in the adapter. An AlertDialog
            // built with setAdapter closes itself after the tap, so no explicit dismiss is needed
            // here.
            typeBuilder.setAdapter(adapter, (final DialogInterface dialog1, final int wh) -> {
                final String parameter = (String)adapter.getItem(wh);
                final SharedPreferences.Editor editor = TunerView2.prefs.edit();
                editor.putString("Layout08_Gauge05", String.valueOf(parameter));
                // The limits put here are the ones already in GaugeSettings, not the text now in
                // the dialog's fields. Limits typed but not yet confirmed with OK are not saved by
                // this step.
                editor.putFloat("Layout08_Gauge05_LowLimit", GaugeSettings.layout08Gauge05LowLimit);
                editor.putFloat("Layout08_Gauge05_Limit", GaugeSettings.layout08Gauge05Limit);
                // Rebuilds GaugePositions as the ten gaugePosition fields joined by commas, for
                // example "0,1,2,3,4,5,6,7,7,7", the same shape as the fallback read back two
                // lines down.
                editor.putString("GaugePositions",String.valueOf(GaugeSettings.gaugePosition0)+","+String.valueOf(GaugeSettings.gaugePosition1)+","+String.valueOf(GaugeSettings.gaugePosition2)+","+String.valueOf(GaugeSettings.gaugePosition3)+","+String.valueOf(GaugeSettings.gaugePosition4)+","+String.valueOf(GaugeSettings.gaugePosition5)+","+String.valueOf(GaugeSettings.gaugePosition6)+","+String.valueOf(GaugeSettings.gaugePosition7)+","+String.valueOf(GaugeSettings.gaugePosition8)+","+String.valueOf(GaugeSettings.gaugePosition9));
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background. The getString calls that follow therefore see the values just put,
                // and their defaults are used only for a missing key.
                editor.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions","0,1,2,3,4,5,6,7,7,7");
                GaugeSettings.layout08Gauge05Parameter = TunerView2.prefs.getString("Layout08_Gauge05","RPM");
                current.setText(GaugeSettings.layout08Gauge05Parameter);
                // Refilling both fields from GaugeSettings replaces any text typed before the
                // parameter was picked with the stored limits.
                lowlimit.setText(Float.toString(GaugeSettings.layout08Gauge05LowLimit));
                limit.setText(Float.toString(GaugeSettings.layout08Gauge05Limit));
            });
            typeBuilder.show();
        });
        Button ok = (Button)dialog.findViewById(R.id.okbutton);
        // Commits the dialog. Limits come from the text fields and colours from the staged
        // TunerView2 values; both go into GaugeSettings, then into preferences, then the gauge
        // update runs and the dialog closes, in that order.
        ok.setOnClickListener((View okVw) -> {
            // An empty or unparseable field is replaced with "0" before parsing, because
            // Float.parseFloat throws on it. The replacement is also shown to the user.
            if(isNotNumber(String.valueOf(lowlimit.getText()))) {
                lowlimit.setText("0");
                Toast.makeText(context,"Low Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            if(isNotNumber(String.valueOf(limit.getText()))) {
                limit.setText("0");
                Toast.makeText(context,"Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            // Parsing comes only after both checks, so each field now holds either a number that
            // passed isNotNumber or "0". The two limits are stored independently of each other,
            // and nothing compares them.
            GaugeSettings.layout08Gauge05LowLimit = Float.parseFloat(String.valueOf(lowlimit.getText()));
            GaugeSettings.layout08Gauge05Limit = Float.parseFloat(String.valueOf(limit.getText()));
            // The staged colours include any picker OK since this dialog opened. With no picks
            // they still equal the values staged at open, so this copy leaves the colours
            // unchanged.
            GaugeSettings.layout08Gauge05LowColor = TunerView2.editLowColor;
            GaugeSettings.layout08Gauge05Color = TunerView2.editHighColor;
            final SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putFloat("Layout08_Gauge05_LowLimit",GaugeSettings.layout08Gauge05LowLimit);
            editor.putFloat("Layout08_Gauge05_Limit",GaugeSettings.layout08Gauge05Limit);
            editor.putString("Layout08_Gauge05_LowColor",GaugeSettings.layout08Gauge05LowColor);
            editor.putString("Layout08_Gauge05_Color", GaugeSettings.layout08Gauge05Color);
            // All four values go through one editor and one apply(), so they reach preferences
            // together rather than one at a time.
            editor.apply();
            // Read back straight after apply(), which has already updated the in-memory map, so
            // this returns the colours just stored. "#FF0000" would be used only if the key were
            // missing.
            GaugeSettings.layout08Gauge05LowColor = TunerView2.prefs.getString("Layout08_Gauge05_LowColor","#FF0000");
            GaugeSettings.layout08Gauge05Color = TunerView2.prefs.getString("Layout08_Gauge05_Color", "#FF0000");
            // updateGauge runs on a new RpmBarScreen after GaugeSettings and preferences already
            // hold this dialog's values, so anything it reads from them sees the change.
            RpmBarScreen updGauge = new RpmBarScreen();
            updGauge.updateGauge();
            // The flags go on the activity's decor view, not on the dialog's window, and are set
            // before the dialog closes.
            activity.getWindow().getDecorView().setSystemUiVisibility(systemUiHiderText);
            // cancel() also dismisses. No cancel listener is set on this dialog, so here it
            // behaves like dismiss().
            dialog.cancel();
        });
        dialog.show();
        return true;
    }
    /**
     * Opens an AmbilWarna colour picker seeded from the staged gauge colour. On OK it stores the
     * pick as "#RRGGBB" in TunerView2.editGaugeColor and paints the swatch; on cancel both stay as
     * they were. Nothing reaches GaugeSettings until the colour dialog's own OK.
     */
    private void pickGaugeColor(TextView clr, Context ctx, View v){
        // The listener paints TunerView2.colorSwatch, not clr, so this static must point at the
        // right swatch before the picker opens. Any later picker call reassigns it.
        TunerView2.colorSwatch = clr;
        // Color.parseColor throws IllegalArgumentException on text it cannot read, so the staged
        // string must be a colour such as "#RRGGBB". Strings written by the pickers in this class
        // always have that form.
        final int initialColor = Color.parseColor(TunerView2.editGaugeColor);
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(ctx, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dlg, int color) {
                // Masking with 0xFFFFFF drops the alpha byte, so a pick of 0x8012AB34 is stored as
                // "#12AB34" and parseColor later reads it as fully opaque. %06X pads with zeros,
                // so 0x0000FF gives "#0000FF" rather than "#FF".
                TunerView2.editGaugeColor = String.format("#%06X", (0xFFFFFF & color));
                TunerView2.colorSwatch.setBackgroundColor(color);
            }
            // An empty onCancel leaves the staged colour and its swatch as they were before the
            // picker opened.
            @Override
            public void onCancel(AmbilWarnaDialog dlg) {

            }
        });
        dialog.show();
    }
    /**
     * Same picker flow as pickGaugeColor, but it seeds from and writes to
     * TunerView2.editTextColor, which the colour dialog's OK copies into the layout text colour.
     */
    private void pickTextColor(TextView clr,Context ctx,View v){
        TunerView2.colorSwatch = clr;
        final int initialColor = Color.parseColor(TunerView2.editTextColor);
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(ctx, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dlg, int color) {
                // Six upper-case hex digits: a pick of opaque white, 0xFFFFFFFF, becomes
                // "#FFFFFF".
                TunerView2.editTextColor = String.format("#%06X", (0xFFFFFF & color));
                TunerView2.colorSwatch.setBackgroundColor(color);
            }
            @Override
            public void onCancel(AmbilWarnaDialog dlg) {

            }
        });
        dialog.show();
    }
    /**
     * Alarm dialog for gauge 06. It is built like the gauge 05 dialog but bound to the
     * layout08Gauge06 fields and the "Layout08_Gauge06" keys. It returns true, so the long press
     * is consumed and the tap listener does not also fire.
     */
    private boolean showGauge06Dialog(final Activity activity, Context context, View v){
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);
        // The edit colours are single static fields used by every alarm dialog here. Staging gauge
        // 06's values at open replaces whatever the previous dialog left, including picks from one
        // that was cancelled.
        TunerView2.editLowColor = GaugeSettings.layout08Gauge06LowColor;
        TunerView2.editHighColor = GaugeSettings.layout08Gauge06Color;
        setupColorButtons(dialog,context);
        final TextView current = (TextView)dialog.findViewById(R.id.current);
        current.setText(GaugeSettings.layout08Gauge06Parameter);
        final EditText lowlimit = (EditText)dialog.findViewById(R.id.lowlimit);
        lowlimit.setText(Float.toString(GaugeSettings.layout08Gauge06LowLimit));
        final EditText limit = (EditText)dialog.findViewById(R.id.highlimit);
        limit.setText(Float.toString(GaugeSettings.layout08Gauge06Limit));
        Button selectparam = (Button)dialog.findViewById(R.id.selectparameter);
        selectparam.setOnClickListener((View paramView)-> {
            final AlertDialog.Builder typeBuilder = new AlertDialog.Builder(activity);
            typeBuilder.setIcon(R.drawable.ic_launcher);
            typeBuilder.setTitle("Select Parameter:");
            final ArrayAdapter adapter = GaugeSettings.parameterAdapter;
            // This cancel closes only the parameter list. The alarm dialog beneath stays open with
            // its fields unchanged.
            typeBuilder.setNegativeButton("cancel", (final DialogInterface dialog12, final int which) -> dialog12.dismiss());
            typeBuilder.setAdapter(adapter, (final DialogInterface dialog12, final int wh) -> {
                // The chosen item's text becomes both the stored preference and the label shown in
                // the dialog.
                String parameter = (String)adapter.getItem(wh);
                final SharedPreferences.Editor editor = TunerView2.prefs.edit();
                editor.putString("Layout08_Gauge06", String.valueOf(parameter));
                editor.putFloat("Layout08_Gauge06_LowLimit", GaugeSettings.layout08Gauge06LowLimit);
                editor.putFloat("Layout08_Gauge06_Limit", GaugeSettings.layout08Gauge06Limit);
                editor.putString("GaugePositions",String.valueOf(GaugeSettings.gaugePosition0)+","+String.valueOf(GaugeSettings.gaugePosition1)+","+String.valueOf(GaugeSettings.gaugePosition2)+","+String.valueOf(GaugeSettings.gaugePosition3)+","+String.valueOf(GaugeSettings.gaugePosition4)+","+String.valueOf(GaugeSettings.gaugePosition5)+","+String.valueOf(GaugeSettings.gaugePosition6)+","+String.valueOf(GaugeSettings.gaugePosition7)+","+String.valueOf(GaugeSettings.gaugePosition8)+","+String.valueOf(GaugeSettings.gaugePosition9));
                editor.apply();
                // GaugePositions is rewritten on every gauge's parameter pick, since each picker
                // joins the same ten position fields.
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions","0,1,2,3,4,5,6,7,7,7");
                GaugeSettings.layout08Gauge06Parameter = TunerView2.prefs.getString("Layout08_Gauge06","RPM");
                current.setText(GaugeSettings.layout08Gauge06Parameter);
                lowlimit.setText(Float.toString(GaugeSettings.layout08Gauge06LowLimit));
                limit.setText(Float.toString(GaugeSettings.layout08Gauge06Limit));
            });
            typeBuilder.show();
        });
        Button ok = (Button)dialog.findViewById(R.id.okbutton);
        // Same validate-then-parse order as the other OK handlers. A blank low limit with a high
        // limit of "80" saves 0.0 and 80.0, and the low field then shows "0".
        ok.setOnClickListener((View okView) -> {
            if(isNotNumber(String.valueOf(lowlimit.getText()))) {
                lowlimit.setText("0");
                Toast.makeText(context,"Low Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            if(isNotNumber(String.valueOf(limit.getText()))) {
                limit.setText("0");
                Toast.makeText(context,"Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            GaugeSettings.layout08Gauge06LowLimit = Float.parseFloat(String.valueOf(lowlimit.getText()));
            GaugeSettings.layout08Gauge06Limit = Float.parseFloat(String.valueOf(limit.getText()));
            GaugeSettings.layout08Gauge06LowColor = TunerView2.editLowColor;
            GaugeSettings.layout08Gauge06Color = TunerView2.editHighColor;
            // One editor and one apply() for all four keys, so the limits and colours for this
            // gauge are stored as a group.
            final SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putFloat("Layout08_Gauge06_LowLimit",GaugeSettings.layout08Gauge06LowLimit);
            editor.putFloat("Layout08_Gauge06_Limit",GaugeSettings.layout08Gauge06Limit);
            editor.putString("Layout08_Gauge06_LowColor",GaugeSettings.layout08Gauge06LowColor);
            editor.putString("Layout08_Gauge06_Color", GaugeSettings.layout08Gauge06Color);
            editor.apply();
            GaugeSettings.layout08Gauge06LowColor = TunerView2.prefs.getString("Layout08_Gauge06_LowColor","#FF0000");
            GaugeSettings.layout08Gauge06Color = TunerView2.prefs.getString("Layout08_Gauge06_Color", "#FF0000");
            RpmBarScreen updGauge = new RpmBarScreen();
            // Called only after preferences and GaugeSettings are updated, so the values it can
            // read are already the new ones.
            updGauge.updateGauge();
            activity.getWindow().getDecorView().setSystemUiVisibility(systemUiHiderText);
            dialog.cancel();
        });
        dialog.show();
        return true;
    }
    /**
     * Picker for the staged background colour. The colour dialog's OK stores the result in
     * GaugeSettings and preferences, but no code in this class paints a view with it.
     */
    private void pickBackgroundColor(TextView clr,Context ctx,View v){
        TunerView2.colorSwatch = clr;
        final int initialColor = Color.parseColor(TunerView2.editBackgroundColor);
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(ctx, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dlg, int color) {
                TunerView2.editBackgroundColor = String.format("#%06X", (0xFFFFFF & color));
                // colorSwatch is the background swatch assigned just above, so the colour dialog
                // shows the new colour before OK commits it.
                TunerView2.colorSwatch.setBackgroundColor(color);
            }
            @Override
            public void onCancel(AmbilWarnaDialog dlg) {

            }
        });
        dialog.show();
    }
    /**
     * Alarm dialog for gauge 07, using the "Layout08_Gauge07" keys. It returns true, so the long
     * click is consumed.
     */
    private boolean showGauge07Dialog(final Activity activity, Context context, View v){
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);
        // Reading the stored colours back into the edit fields at open drops any picks made in an
        // earlier dialog that was closed without OK.
        TunerView2.editLowColor = GaugeSettings.layout08Gauge07LowColor;
        TunerView2.editHighColor = GaugeSettings.layout08Gauge07Color;
        setupColorButtons(dialog,context);
        final TextView current = (TextView)dialog.findViewById(R.id.current);
        current.setText(GaugeSettings.layout08Gauge07Parameter);
        final EditText lowlimit = (EditText)dialog.findViewById(R.id.lowlimit);
        lowlimit.setText(Float.toString(GaugeSettings.layout08Gauge07LowLimit));
        final EditText limit = (EditText)dialog.findViewById(R.id.highlimit);
        limit.setText(Float.toString(GaugeSettings.layout08Gauge07Limit));
        Button selectparam = (Button)dialog.findViewById(R.id.selectparameter);
        // The selector dialog is created fresh on each press, so it lists the adapter's items as
        // they are at that moment.
        selectparam.setOnClickListener((View parameterView)-> {
            final AlertDialog.Builder typeBuilder = new AlertDialog.Builder(activity);
            typeBuilder.setIcon(R.drawable.ic_launcher);
            typeBuilder.setTitle("Select Parameter:");
            final ArrayAdapter adapter = GaugeSettings.parameterAdapter;
            typeBuilder.setNegativeButton("cancel", (final DialogInterface dialog13, final int which) -> dialog13.dismiss());
            // Unlike the OK button, this handler saves the parameter immediately, so closing the
            // alarm dialog afterwards does not undo the choice.
            typeBuilder.setAdapter(adapter, (final DialogInterface dialog13, final int wh) -> {
                String parameter = (String)adapter.getItem(wh);
                final SharedPreferences.Editor editor = TunerView2.prefs.edit();
                editor.putString("Layout08_Gauge07", String.valueOf(parameter));
                editor.putFloat("Layout08_Gauge07_LowLimit", GaugeSettings.layout08Gauge07LowLimit);
                editor.putFloat("Layout08_Gauge07_Limit", GaugeSettings.layout08Gauge07Limit);
                editor.putString("GaugePositions",String.valueOf(GaugeSettings.gaugePosition0)+","+String.valueOf(GaugeSettings.gaugePosition1)+","+String.valueOf(GaugeSettings.gaugePosition2)+","+String.valueOf(GaugeSettings.gaugePosition3)+","+String.valueOf(GaugeSettings.gaugePosition4)+","+String.valueOf(GaugeSettings.gaugePosition5)+","+String.valueOf(GaugeSettings.gaugePosition6)+","+String.valueOf(GaugeSettings.gaugePosition7)+","+String.valueOf(GaugeSettings.gaugePosition8)+","+String.valueOf(GaugeSettings.gaugePosition9));
                editor.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions","0,1,2,3,4,5,6,7,7,7");
                // The label takes the value read back from preferences rather than the local
                // variable; after apply() the two are the same string.
                GaugeSettings.layout08Gauge07Parameter = TunerView2.prefs.getString("Layout08_Gauge07","RPM");
                current.setText(GaugeSettings.layout08Gauge07Parameter);
                lowlimit.setText(Float.toString(GaugeSettings.layout08Gauge07LowLimit));
                limit.setText(Float.toString(GaugeSettings.layout08Gauge07Limit));
            });
            typeBuilder.show();
        });
        Button ok = (Button)dialog.findViewById(R.id.okbutton);
        // Each check shows its own toast, so two unreadable fields produce two long toasts one
        // after the other.
        ok.setOnClickListener((View dv) -> {
            if(isNotNumber(String.valueOf(lowlimit.getText()))) {
                lowlimit.setText("0");
                Toast.makeText(context,"Low Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            if(isNotNumber(String.valueOf(limit.getText()))) {
                limit.setText("0");
                Toast.makeText(context,"Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            // parseFloat cannot throw here, because isNotNumber has just tested the same text or
            // the field was replaced with "0".
            GaugeSettings.layout08Gauge07LowLimit = Float.parseFloat(String.valueOf(lowlimit.getText()));
            GaugeSettings.layout08Gauge07Limit = Float.parseFloat(String.valueOf(limit.getText()));
            GaugeSettings.layout08Gauge07LowColor = TunerView2.editLowColor;
            GaugeSettings.layout08Gauge07Color = TunerView2.editHighColor;
            final SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putFloat("Layout08_Gauge07_LowLimit",GaugeSettings.layout08Gauge07LowLimit);
            editor.putFloat("Layout08_Gauge07_Limit",GaugeSettings.layout08Gauge07Limit);
            editor.putString("Layout08_Gauge07_LowColor",GaugeSettings.layout08Gauge07LowColor);
            editor.putString("Layout08_Gauge07_Color", GaugeSettings.layout08Gauge07Color);
            // Writes the four gauge 07 keys in one batch; the read-back below then refreshes the
            // two colour fields from it.
            editor.apply();
            GaugeSettings.layout08Gauge07LowColor = TunerView2.prefs.getString("Layout08_Gauge07_LowColor","#FF0000");
            GaugeSettings.layout08Gauge07Color = TunerView2.prefs.getString("Layout08_Gauge07_Color", "#FF0000");
            RpmBarScreen updGauge = new RpmBarScreen();
            // Runs before the fullscreen flags are reapplied and before the dialog closes.
            updGauge.updateGauge();
            activity.getWindow().getDecorView().setSystemUiVisibility(systemUiHiderText);
            dialog.cancel();
        });
        dialog.show();
        return true;
    }
    /**
     * Alarm dialog for gauge 08, bound to the layout08Gauge08 fields and "Layout08_Gauge08" keys.
     * Its flow matches the other gauge dialogs: stage colours, fill fields, then commit on OK. It
     * returns true to consume the long press.
     */
    private boolean showGauge08Dialog(final Activity activity, Context context, View v){
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);
        // Staged before setupColorButtons so the two swatches open showing gauge 08's current
        // colours.
        TunerView2.editLowColor = GaugeSettings.layout08Gauge08LowColor;
        TunerView2.editHighColor = GaugeSettings.layout08Gauge08Color;
        setupColorButtons(dialog,context);
        final TextView current = (TextView)dialog.findViewById(R.id.current);
        // Shows the parameter from GaugeSettings as loaded or last picked; the picker below
        // updates both the field and this label.
        current.setText(GaugeSettings.layout08Gauge08Parameter);
        final EditText lowlimit = (EditText)dialog.findViewById(R.id.lowlimit);
        lowlimit.setText(Float.toString(GaugeSettings.layout08Gauge08LowLimit));
        final EditText limit = (EditText)dialog.findViewById(R.id.highlimit);
        limit.setText(Float.toString(GaugeSettings.layout08Gauge08Limit));
        Button selectparam = (Button)dialog.findViewById(R.id.selectparameter);
        selectparam.setOnClickListener((View parametersView)-> {
            final AlertDialog.Builder typeBuilder = new AlertDialog.Builder(activity);
            typeBuilder.setIcon(R.drawable.ic_launcher);
            typeBuilder.setTitle("Select Parameter:");
            final ArrayAdapter adapter = GaugeSettings.parameterAdapter;
            // Dismisses only the list; no preference is touched on this path.
            typeBuilder.setNegativeButton("cancel", (final DialogInterface dialog14, final int which) -> dialog14.dismiss());
            typeBuilder.setAdapter(adapter, (final DialogInterface dialog14, final int wh) -> {
                final String parameter = (String)adapter.getItem(wh);
                final SharedPreferences.Editor editor = TunerView2.prefs.edit();
                editor.putString("Layout08_Gauge08", String.valueOf(parameter));
                // These two puts store the GaugeSettings limits again, so the picker rewrites the
                // limit keys with unchanged values.
                editor.putFloat("Layout08_Gauge08_LowLimit", GaugeSettings.layout08Gauge08LowLimit);
                editor.putFloat("Layout08_Gauge08_Limit", GaugeSettings.layout08Gauge08Limit);
                editor.putString("GaugePositions",String.valueOf(GaugeSettings.gaugePosition0)+","+String.valueOf(GaugeSettings.gaugePosition1)+","+String.valueOf(GaugeSettings.gaugePosition2)+","+String.valueOf(GaugeSettings.gaugePosition3)+","+String.valueOf(GaugeSettings.gaugePosition4)+","+String.valueOf(GaugeSettings.gaugePosition5)+","+String.valueOf(GaugeSettings.gaugePosition6)+","+String.valueOf(GaugeSettings.gaugePosition7)+","+String.valueOf(GaugeSettings.gaugePosition8)+","+String.valueOf(GaugeSettings.gaugePosition9));
                editor.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions","0,1,2,3,4,5,6,7,7,7");
                GaugeSettings.layout08Gauge08Parameter = TunerView2.prefs.getString("Layout08_Gauge08","RPM");
                current.setText(GaugeSettings.layout08Gauge08Parameter);
                lowlimit.setText(Float.toString(GaugeSettings.layout08Gauge08LowLimit));
                limit.setText(Float.toString(GaugeSettings.layout08Gauge08Limit));
            });
            typeBuilder.show();
        });
        Button ok = (Button)dialog.findViewById(R.id.okbutton);
        // If both fields hold valid numbers, no toast is shown and the parsed values replace the
        // stored limits directly.
        ok.setOnClickListener((View screenview) -> {
            if(isNotNumber(String.valueOf(lowlimit.getText()))) {
                lowlimit.setText("0");
                Toast.makeText(context,"Low Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            if(isNotNumber(String.valueOf(limit.getText()))) {
                limit.setText("0");
                Toast.makeText(context,"Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            // The text set to "0" above is what parseFloat reads, so a replaced field always
            // yields 0.0.
            GaugeSettings.layout08Gauge08LowLimit = Float.parseFloat(String.valueOf(lowlimit.getText()));
            GaugeSettings.layout08Gauge08Limit = Float.parseFloat(String.valueOf(limit.getText()));
            // Copies the staged colours, which may have been changed by pickLowColor or
            // pickHighColor while the dialog was open.
            GaugeSettings.layout08Gauge08LowColor = TunerView2.editLowColor;
            GaugeSettings.layout08Gauge08Color = TunerView2.editHighColor;
            final SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putFloat("Layout08_Gauge08_LowLimit",GaugeSettings.layout08Gauge08LowLimit);
            editor.putFloat("Layout08_Gauge08_Limit",GaugeSettings.layout08Gauge08Limit);
            editor.putString("Layout08_Gauge08_LowColor",GaugeSettings.layout08Gauge08LowColor);
            editor.putString("Layout08_Gauge08_Color", GaugeSettings.layout08Gauge08Color);
            editor.apply();
            GaugeSettings.layout08Gauge08LowColor = TunerView2.prefs.getString("Layout08_Gauge08_LowColor","#FF0000");
            GaugeSettings.layout08Gauge08Color = TunerView2.prefs.getString("Layout08_Gauge08_Color", "#FF0000");
            // A new RpmBarScreen is built each time; no instance is kept between OK presses.
            RpmBarScreen updGauge = new RpmBarScreen();
            updGauge.updateGauge();
            // Applied to the activity window that was passed in, not to the dialog.
            activity.getWindow().getDecorView().setSystemUiVisibility(systemUiHiderText);
            dialog.cancel();
        });
        dialog.show();
        return true;
    }
    /**
     * Picker for the low alarm colour staged by whichever gauge dialog last called
     * setupColorButtons. On OK it rewrites TunerView2.editLowColor and the low swatch; that gauge
     * dialog's OK then copies the value into GaugeSettings.
     */
    private void pickLowColor(TextView clr,Context ctx,View v){
        TunerView2.colorSwatch = clr;
        final int initialColor = Color.parseColor(TunerView2.editLowColor);
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(ctx, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dlg, int color) {
                // Stored without alpha as "#RRGGBB". For example 0xFF00FF80 becomes "#00FF80",
                // which setupColorButtons can parse on the next open.
                TunerView2.editLowColor = String.format("#%06X", (0xFFFFFF & color));
                TunerView2.colorSwatch.setBackgroundColor(color);
            }
            @Override
            public void onCancel(AmbilWarnaDialog dlg) {

            }
        });
        dialog.show();
    }
    /**
     * Alarm dialog for gauge 09, using the layout08Gauge09 fields and "Layout08_Gauge09" keys.
     * Limits and colours wait for OK, while a parameter pick is saved at once. It returns true to
     * consume the long press.
     */
    private boolean showGauge09Dialog(final Activity activity, Context context, View v){
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);
        // Overwrites the shared edit colours with gauge 09's stored ones before the swatches are
        // painted.
        TunerView2.editLowColor = GaugeSettings.layout08Gauge09LowColor;
        TunerView2.editHighColor = GaugeSettings.layout08Gauge09Color;
        setupColorButtons(dialog,context);
        final TextView current = (TextView)dialog.findViewById(R.id.current);
        current.setText(GaugeSettings.layout08Gauge09Parameter);
        final EditText lowlimit = (EditText)dialog.findViewById(R.id.lowlimit);
        lowlimit.setText(Float.toString(GaugeSettings.layout08Gauge09LowLimit));
        final EditText limit = (EditText)dialog.findViewById(R.id.highlimit);
        limit.setText(Float.toString(GaugeSettings.layout08Gauge09Limit));
        Button selectparam = (Button)dialog.findViewById(R.id.selectparameter);
        // The list is built on the activity, so it appears over the alarm dialog.
        selectparam.setOnClickListener((View param)-> {
            final AlertDialog.Builder typeBuilder = new AlertDialog.Builder(activity);
            typeBuilder.setIcon(R.drawable.ic_launcher);
            typeBuilder.setTitle("Select Parameter:");
            final ArrayAdapter adapter = GaugeSettings.parameterAdapter;
            typeBuilder.setNegativeButton("cancel", (final DialogInterface dialog15, final int which) -> dialog15.dismiss());
            typeBuilder.setAdapter(adapter, (final DialogInterface dialog15, final int wh) -> {
                final String parameter = (String)adapter.getItem(wh);
                final SharedPreferences.Editor editor = TunerView2.prefs.edit();
                // The chosen name is stored under the gauge 09 key; loadSettings reads the same
                // key with "Ignition" as its default.
                editor.putString("Layout08_Gauge09", String.valueOf(parameter));
                editor.putFloat("Layout08_Gauge09_LowLimit", GaugeSettings.layout08Gauge09LowLimit);
                editor.putFloat("Layout08_Gauge09_Limit", GaugeSettings.layout08Gauge09Limit);
                editor.putString("GaugePositions",String.valueOf(GaugeSettings.gaugePosition0)+","+String.valueOf(GaugeSettings.gaugePosition1)+","+String.valueOf(GaugeSettings.gaugePosition2)+","+String.valueOf(GaugeSettings.gaugePosition3)+","+String.valueOf(GaugeSettings.gaugePosition4)+","+String.valueOf(GaugeSettings.gaugePosition5)+","+String.valueOf(GaugeSettings.gaugePosition6)+","+String.valueOf(GaugeSettings.gaugePosition7)+","+String.valueOf(GaugeSettings.gaugePosition8)+","+String.valueOf(GaugeSettings.gaugePosition9));
                editor.apply();
                // The GaugePositions fallback string here is the same in every picker in this
                // class.
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions","0,1,2,3,4,5,6,7,7,7");
                GaugeSettings.layout08Gauge09Parameter = TunerView2.prefs.getString("Layout08_Gauge09","RPM");
                current.setText(GaugeSettings.layout08Gauge09Parameter);
                lowlimit.setText(Float.toString(GaugeSettings.layout08Gauge09LowLimit));
                limit.setText(Float.toString(GaugeSettings.layout08Gauge09Limit));
            });
            typeBuilder.show();
        });
        Button ok = (Button)dialog.findViewById(R.id.okbutton);
        // Runs the same validation, storage, update and close steps as the other gauge OK
        // handlers, in the same order.
        ok.setOnClickListener((View none) -> {
            if(isNotNumber(String.valueOf(lowlimit.getText()))) {
                lowlimit.setText("0");
                Toast.makeText(context,"Low Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            if(isNotNumber(String.valueOf(limit.getText()))) {
                limit.setText("0");
                Toast.makeText(context,"Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            // These assignments change the values the dialog will show the next time it opens,
            // since the fields are filled from GaugeSettings.
            GaugeSettings.layout08Gauge09LowLimit = Float.parseFloat(String.valueOf(lowlimit.getText()));
            GaugeSettings.layout08Gauge09Limit = Float.parseFloat(String.valueOf(limit.getText()));
            GaugeSettings.layout08Gauge09LowColor = TunerView2.editLowColor;
            GaugeSettings.layout08Gauge09Color = TunerView2.editHighColor;
            final SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putFloat("Layout08_Gauge09_LowLimit",GaugeSettings.layout08Gauge09LowLimit);
            editor.putFloat("Layout08_Gauge09_Limit",GaugeSettings.layout08Gauge09Limit);
            editor.putString("Layout08_Gauge09_LowColor",GaugeSettings.layout08Gauge09LowColor);
            editor.putString("Layout08_Gauge09_Color", GaugeSettings.layout08Gauge09Color);
            editor.apply();
            // After apply() these calls return the strings just stored, so both colour fields keep
            // the staged values.
            GaugeSettings.layout08Gauge09LowColor = TunerView2.prefs.getString("Layout08_Gauge09_LowColor","#FF0000");
            GaugeSettings.layout08Gauge09Color = TunerView2.prefs.getString("Layout08_Gauge09_Color", "#FF0000");
            RpmBarScreen updGauge = new RpmBarScreen();
            updGauge.updateGauge();
            activity.getWindow().getDecorView().setSystemUiVisibility(systemUiHiderText);
            // Closing here ends the dialog; reopening it with a long press builds a new Dialog
            // from scratch.
            dialog.cancel();
        });
        dialog.show();
        return true;
    }
    /**
     * Picker for the high alarm colour, mirroring pickLowColor. It seeds from
     * TunerView2.editHighColor and on OK writes "#RRGGBB" back there and paints the high swatch.
     */
    private void pickHighColor(TextView clr,Context ctx,View v){
        TunerView2.colorSwatch = clr;
        final int initialColor = Color.parseColor(TunerView2.editHighColor);
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(ctx, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dlg, int color) {
                // Dropping alpha means a half-transparent pick such as 0x80FF0000 is stored as
                // "#FF0000" and shown opaque.
                TunerView2.editHighColor = String.format("#%06X", (0xFFFFFF & color));
                TunerView2.colorSwatch.setBackgroundColor(color);
            }
            @Override
            public void onCancel(AmbilWarnaDialog dlg) {

            }
        });
        dialog.show();
    }
    /**
     * Alarm dialog for gauge 02, on the layout08Gauge02 fields and "Layout08_Gauge02" keys. Colour
     * edits are staged through setupColorButtons, a parameter pick is saved at once, and OK
     * commits limits and colours. It returns true to consume the long press.
     */
    private boolean showGauge02Dialog(final Activity activity, Context context, View v){
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);
        TunerView2.editLowColor = GaugeSettings.layout08Gauge02LowColor; //low color
        TunerView2.editHighColor = GaugeSettings.layout08Gauge02Color; //high color
        setupColorButtons(dialog,context);
        final TextView current = (TextView)dialog.findViewById(R.id.current);
        // The label starts from GaugeSettings, which loadSettings defaults to "SPEED" for this
        // gauge.
        current.setText(GaugeSettings.layout08Gauge02Parameter);
        final EditText lowlimit = (EditText)dialog.findViewById(R.id.lowlimit);
        lowlimit.setText(Float.toString(GaugeSettings.layout08Gauge02LowLimit));
        final EditText limit = (EditText)dialog.findViewById(R.id.highlimit);
        limit.setText(Float.toString(GaugeSettings.layout08Gauge02Limit));
        Button selectparam = (Button)dialog.findViewById(R.id.selectparameter);
        // Each press of the select button opens a new list; picking twice simply saves twice, with
        // the last choice kept.
        selectparam.setOnClickListener((View paramView)-> {
            final AlertDialog.Builder typeBuilder = new AlertDialog.Builder(activity);
            typeBuilder.setIcon(R.drawable.ic_launcher);
            typeBuilder.setTitle("Select Parameter:");
            final ArrayAdapter adapter = GaugeSettings.parameterAdapter;
            typeBuilder.setNegativeButton("cancel", (final DialogInterface dialog16, final int which) -> dialog16.dismiss());
            typeBuilder.setAdapter(adapter, (final DialogInterface dialog16, final int wh) -> {
                final String parameter = (String)adapter.getItem(wh);
                final SharedPreferences.Editor editor = TunerView2.prefs.edit();
                // The gauge 02 parameter key is the one loadSettings reads into
                // layout08Gauge02Parameter.
                editor.putString("Layout08_Gauge02", String.valueOf(parameter));
                editor.putFloat("Layout08_Gauge02_LowLimit", GaugeSettings.layout08Gauge02LowLimit);
                editor.putFloat("Layout08_Gauge02_Limit", GaugeSettings.layout08Gauge02Limit);
                editor.putString("GaugePositions",String.valueOf(GaugeSettings.gaugePosition0)+","+String.valueOf(GaugeSettings.gaugePosition1)+","+String.valueOf(GaugeSettings.gaugePosition2)+","+String.valueOf(GaugeSettings.gaugePosition3)+","+String.valueOf(GaugeSettings.gaugePosition4)+","+String.valueOf(GaugeSettings.gaugePosition5)+","+String.valueOf(GaugeSettings.gaugePosition6)+","+String.valueOf(GaugeSettings.gaugePosition7)+","+String.valueOf(GaugeSettings.gaugePosition8)+","+String.valueOf(GaugeSettings.gaugePosition9));
                editor.apply();
                // GaugePositions is read back into GaugeSettings so the in-memory copy matches
                // what was just stored.
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions","0,1,2,3,4,5,6,7,7,7");
                GaugeSettings.layout08Gauge02Parameter = TunerView2.prefs.getString("Layout08_Gauge02","RPM");
                current.setText(GaugeSettings.layout08Gauge02Parameter);
                lowlimit.setText(Float.toString(GaugeSettings.layout08Gauge02LowLimit));
                limit.setText(Float.toString(GaugeSettings.layout08Gauge02Limit));
            });
            typeBuilder.show();
        });
        Button ok = (Button)dialog.findViewById(R.id.okbutton);
        // Validation turns any unreadable field into "0" before parsing, so this handler never
        // leaves the dialog open because of bad input.
        ok.setOnClickListener((View dlgView) -> {
            if(isNotNumber(String.valueOf(lowlimit.getText()))) {
                lowlimit.setText("0");
                Toast.makeText(context,"Low Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            if(isNotNumber(String.valueOf(limit.getText()))) {
                limit.setText("0");
                Toast.makeText(context,"Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            // Both limits are stored as floats, so a value like "3" is kept as 3.0 and shown as
            // "3.0" next time.
            GaugeSettings.layout08Gauge02LowLimit = Float.parseFloat(String.valueOf(lowlimit.getText()));
            GaugeSettings.layout08Gauge02Limit = Float.parseFloat(String.valueOf(limit.getText()));
            GaugeSettings.layout08Gauge02LowColor = TunerView2.editLowColor;
            GaugeSettings.layout08Gauge02Color = TunerView2.editHighColor;
            final SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putFloat("Layout08_Gauge02_LowLimit",GaugeSettings.layout08Gauge02LowLimit);
            editor.putFloat("Layout08_Gauge02_Limit",GaugeSettings.layout08Gauge02Limit);
            editor.putString("Layout08_Gauge02_LowColor",GaugeSettings.layout08Gauge02LowColor);
            editor.putString("Layout08_Gauge02_Color", GaugeSettings.layout08Gauge02Color);
            editor.apply();
            GaugeSettings.layout08Gauge02LowColor = TunerView2.prefs.getString("Layout08_Gauge02_LowColor","#FF0000");
            // The high colour is stored under "Layout08_Gauge02_Color", with no "High" in the key;
            // loadSettings uses the same key.
            GaugeSettings.layout08Gauge02Color = TunerView2.prefs.getString("Layout08_Gauge02_Color", "#FF0000");
            RpmBarScreen updGauge = new RpmBarScreen();
            updGauge.updateGauge();
            activity.getWindow().getDecorView().setSystemUiVisibility(systemUiHiderText);
            // Closing the dialog here leaves the staged edit colours in TunerView2 until the next
            // dialog overwrites them.
            dialog.cancel();
        });
        dialog.show();
        return true;
    }
    /**
     * Alarm dialog for gauge 03, bound to the layout08Gauge03 fields and "Layout08_Gauge03" keys.
     * It follows the same open, pick and commit flow as the other gauge dialogs and returns true
     * to consume the long press.
     */
    private boolean showGauge03Dialog(final Activity activity, Context context, View v){
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);
        TunerView2.editLowColor = GaugeSettings.layout08Gauge03LowColor; //low color
        TunerView2.editHighColor = GaugeSettings.layout08Gauge03Color; //high color
        // Wires the low and high colour buttons of this dialog to pickLowColor and pickHighColor.
        setupColorButtons(dialog,context);
        final TextView current = (TextView)dialog.findViewById(R.id.current);
        current.setText(GaugeSettings.layout08Gauge03Parameter);
        final EditText lowlimit = (EditText)dialog.findViewById(R.id.lowlimit);
        lowlimit.setText(Float.toString(GaugeSettings.layout08Gauge03LowLimit));
        final EditText limit = (EditText)dialog.findViewById(R.id.highlimit);
        limit.setText(Float.toString(GaugeSettings.layout08Gauge03Limit));
        Button selectparam = (Button)dialog.findViewById(R.id.selectparameter);
        selectparam.setOnClickListener((View dv)-> {
            final AlertDialog.Builder typeBuilder = new AlertDialog.Builder(activity);
            typeBuilder.setIcon(R.drawable.ic_launcher);
            typeBuilder.setTitle("Select Parameter:");
            final ArrayAdapter adapter = GaugeSettings.parameterAdapter;
            typeBuilder.setNegativeButton("cancel", (final DialogInterface dialog17, final int which) -> dialog17.dismiss());
            // The row index wh selects which adapter string is saved; the list order is whatever
            // parameterAdapter holds.
            typeBuilder.setAdapter(adapter, (final DialogInterface dialog17, final int wh) -> {
                final String parameter = (String)adapter.getItem(wh);
                final SharedPreferences.Editor editor = TunerView2.prefs.edit();
                editor.putString("Layout08_Gauge03", String.valueOf(parameter));
                editor.putFloat("Layout08_Gauge03_LowLimit", GaugeSettings.layout08Gauge03LowLimit);
                editor.putFloat("Layout08_Gauge03_Limit", GaugeSettings.layout08Gauge03Limit);
                editor.putString("GaugePositions",String.valueOf(GaugeSettings.gaugePosition0)+","+String.valueOf(GaugeSettings.gaugePosition1)+","+String.valueOf(GaugeSettings.gaugePosition2)+","+String.valueOf(GaugeSettings.gaugePosition3)+","+String.valueOf(GaugeSettings.gaugePosition4)+","+String.valueOf(GaugeSettings.gaugePosition5)+","+String.valueOf(GaugeSettings.gaugePosition6)+","+String.valueOf(GaugeSettings.gaugePosition7)+","+String.valueOf(GaugeSettings.gaugePosition8)+","+String.valueOf(GaugeSettings.gaugePosition9));
                editor.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions","0,1,2,3,4,5,6,7,7,7");
                // The "RPM" fallback applies only if the key is absent, which cannot happen right
                // after the put above.
                GaugeSettings.layout08Gauge03Parameter = TunerView2.prefs.getString("Layout08_Gauge03","RPM");
                current.setText(GaugeSettings.layout08Gauge03Parameter);
                lowlimit.setText(Float.toString(GaugeSettings.layout08Gauge03LowLimit));
                limit.setText(Float.toString(GaugeSettings.layout08Gauge03Limit));
            });
            typeBuilder.show();
        });
        Button ok = (Button)dialog.findViewById(R.id.okbutton);
        // If the user typed "abc" in the high field, it becomes "0", a toast explains the change,
        // and 0.0 is saved as the high limit.
        ok.setOnClickListener((View dial) -> {
            if(isNotNumber(String.valueOf(lowlimit.getText()))) {
                lowlimit.setText("0");
                Toast.makeText(context,"Low Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            if(isNotNumber(String.valueOf(limit.getText()))) {
                limit.setText("0");
                Toast.makeText(context,"Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            GaugeSettings.layout08Gauge03LowLimit = Float.parseFloat(String.valueOf(lowlimit.getText()));
            GaugeSettings.layout08Gauge03Limit = Float.parseFloat(String.valueOf(limit.getText()));
            GaugeSettings.layout08Gauge03LowColor = TunerView2.editLowColor;
            // After these copies GaugeSettings holds the same colours as TunerView2, and the puts
            // below persist them.
            GaugeSettings.layout08Gauge03Color = TunerView2.editHighColor;
            final SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putFloat("Layout08_Gauge03_LowLimit",GaugeSettings.layout08Gauge03LowLimit);
            editor.putFloat("Layout08_Gauge03_Limit",GaugeSettings.layout08Gauge03Limit);
            editor.putString("Layout08_Gauge03_LowColor",GaugeSettings.layout08Gauge03LowColor);
            editor.putString("Layout08_Gauge03_Color", GaugeSettings.layout08Gauge03Color);
            editor.apply();
            GaugeSettings.layout08Gauge03LowColor = TunerView2.prefs.getString("Layout08_Gauge03_LowColor","#FF0000");
            GaugeSettings.layout08Gauge03Color = TunerView2.prefs.getString("Layout08_Gauge03_Color", "#FF0000");
            RpmBarScreen updGauge = new RpmBarScreen();
            // Runs with gauge 03's new values already in GaugeSettings.
            updGauge.updateGauge();
            activity.getWindow().getDecorView().setSystemUiVisibility(systemUiHiderText);
            dialog.cancel();
        });
        dialog.show();
        return true;
    }
    /**
     * Alarm dialog for gauge 10, on the layout08Gauge10 fields and "Layout08_Gauge10" keys.
     * loadSettings defaults this gauge's parameter to "RPM". It returns true to consume the long
     * press.
     */
    private boolean showGauge10Dialog(final Activity activity, Context context, View v){
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);
        // Staging reads the stored colours, so a first-time open shows the "#FF0000" defaults from
        // loadSettings.
        TunerView2.editLowColor = GaugeSettings.layout08Gauge10LowColor;
        TunerView2.editHighColor = GaugeSettings.layout08Gauge10Color;
        setupColorButtons(dialog,context);
        final TextView current = (TextView)dialog.findViewById(R.id.current);
        current.setText(GaugeSettings.layout08Gauge10Parameter);
        final EditText lowlimit = (EditText)dialog.findViewById(R.id.lowlimit);
        lowlimit.setText(Float.toString(GaugeSettings.layout08Gauge10LowLimit));
        final EditText limit = (EditText)dialog.findViewById(R.id.highlimit);
        limit.setText(Float.toString(GaugeSettings.layout08Gauge10Limit));
        Button selectparam = (Button)dialog.findViewById(R.id.selectparameter);
        selectparam.setOnClickListener((View dl)-> {
            final AlertDialog.Builder typeBuilder = new AlertDialog.Builder(activity);
            typeBuilder.setIcon(R.drawable.ic_launcher);
            typeBuilder.setTitle("Select Parameter:");
            final ArrayAdapter adapter = GaugeSettings.parameterAdapter;
            // Leaves the current parameter untouched and only closes the list.
            typeBuilder.setNegativeButton("cancel", (final DialogInterface dialog18, final int which) -> dialog18.dismiss());
            typeBuilder.setAdapter(adapter, (final DialogInterface dialog18, final int wh) -> {
                final String parameter = (String)adapter.getItem(wh);
                final SharedPreferences.Editor editor = TunerView2.prefs.edit();
                editor.putString("Layout08_Gauge10", String.valueOf(parameter));
                editor.putFloat("Layout08_Gauge10_LowLimit", GaugeSettings.layout08Gauge10LowLimit);
                editor.putFloat("Layout08_Gauge10_Limit", GaugeSettings.layout08Gauge10Limit);
                editor.putString("GaugePositions",String.valueOf(GaugeSettings.gaugePosition0)+","+String.valueOf(GaugeSettings.gaugePosition1)+","+String.valueOf(GaugeSettings.gaugePosition2)+","+String.valueOf(GaugeSettings.gaugePosition3)+","+String.valueOf(GaugeSettings.gaugePosition4)+","+String.valueOf(GaugeSettings.gaugePosition5)+","+String.valueOf(GaugeSettings.gaugePosition6)+","+String.valueOf(GaugeSettings.gaugePosition7)+","+String.valueOf(GaugeSettings.gaugePosition8)+","+String.valueOf(GaugeSettings.gaugePosition9));
                editor.apply();
                // A pick on this gauge also refreshes the shared GaugePositions string.
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions","0,1,2,3,4,5,6,7,7,7");
                GaugeSettings.layout08Gauge10Parameter = TunerView2.prefs.getString("Layout08_Gauge10","RPM");
                current.setText(GaugeSettings.layout08Gauge10Parameter);
                lowlimit.setText(Float.toString(GaugeSettings.layout08Gauge10LowLimit));
                limit.setText(Float.toString(GaugeSettings.layout08Gauge10Limit));
            });
            typeBuilder.show();
        });
        Button ok = (Button)dialog.findViewById(R.id.okbutton);
        // Commits gauge 10 the same way the other OK handlers commit their gauges.
        ok.setOnClickListener((View dr) -> {
            if(isNotNumber(String.valueOf(lowlimit.getText()))) {
                lowlimit.setText("0");
                Toast.makeText(context,"Low Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            if(isNotNumber(String.valueOf(limit.getText()))) {
                limit.setText("0");
                Toast.makeText(context,"Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            // A field left as shown, for example "10000.0", parses straight back to 10000.0.
            GaugeSettings.layout08Gauge10LowLimit = Float.parseFloat(String.valueOf(lowlimit.getText()));
            GaugeSettings.layout08Gauge10Limit = Float.parseFloat(String.valueOf(limit.getText()));
            GaugeSettings.layout08Gauge10LowColor = TunerView2.editLowColor;
            GaugeSettings.layout08Gauge10Color = TunerView2.editHighColor;
            final SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putFloat("Layout08_Gauge10_LowLimit",GaugeSettings.layout08Gauge10LowLimit);
            editor.putFloat("Layout08_Gauge10_Limit",GaugeSettings.layout08Gauge10Limit);
            editor.putString("Layout08_Gauge10_LowColor",GaugeSettings.layout08Gauge10LowColor);
            editor.putString("Layout08_Gauge10_Color", GaugeSettings.layout08Gauge10Color);
            editor.apply();
            // Read-back values match what was just put, so the two colour fields are unchanged by
            // these lines.
            GaugeSettings.layout08Gauge10LowColor = TunerView2.prefs.getString("Layout08_Gauge10_LowColor","#FF0000");
            GaugeSettings.layout08Gauge10Color = TunerView2.prefs.getString("Layout08_Gauge10_Color", "#FF0000");
            RpmBarScreen updGauge = new RpmBarScreen();
            updGauge.updateGauge();
            activity.getWindow().getDecorView().setSystemUiVisibility(systemUiHiderText);
            dialog.cancel();
        });
        dialog.show();
        return true;
    }
    /**
     * Alarm dialog for gauge 04, using the layout08Gauge04 fields and "Layout08_Gauge04" keys. Its
     * defaults from loadSettings are "Intake Air Temperature" with limits -10000 and 10000. It
     * returns true to consume the long press.
     */
    private boolean showGauge04Dialog(final Activity activity, Context context, View v){
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);
        // The low colour and the high colour are staged separately; each picker changes only its
        // own field.
        TunerView2.editLowColor = GaugeSettings.layout08Gauge04LowColor;
        TunerView2.editHighColor = GaugeSettings.layout08Gauge04Color;
        setupColorButtons(dialog,context);
        final TextView current = (TextView)dialog.findViewById(R.id.current);
        current.setText(GaugeSettings.layout08Gauge04Parameter);
        final EditText lowlimit = (EditText)dialog.findViewById(R.id.lowlimit);
        lowlimit.setText(Float.toString(GaugeSettings.layout08Gauge04LowLimit));
        final EditText limit = (EditText)dialog.findViewById(R.id.highlimit);
        limit.setText(Float.toString(GaugeSettings.layout08Gauge04Limit));
        Button selectparam = (Button)dialog.findViewById(R.id.selectparameter);
        selectparam.setOnClickListener((View ds)-> {
            final AlertDialog.Builder typeBuilder = new AlertDialog.Builder(activity);
            typeBuilder.setIcon(R.drawable.ic_launcher);
            typeBuilder.setTitle("Select Parameter:");
            final ArrayAdapter adapter = GaugeSettings.parameterAdapter;
            typeBuilder.setNegativeButton("cancel", (final DialogInterface dialog19, final int which) -> dialog19.dismiss());
            // Saving here and refreshing the fields means the dialog immediately reflects the
            // stored parameter and limits.
            typeBuilder.setAdapter(adapter, (final DialogInterface dialog19, final int wh) -> {
                final String parameter = (String)adapter.getItem(wh);
                final SharedPreferences.Editor editor = TunerView2.prefs.edit();
                editor.putString("Layout08_Gauge04", String.valueOf(parameter));
                editor.putFloat("Layout08_Gauge04_LowLimit", GaugeSettings.layout08Gauge04LowLimit);
                editor.putFloat("Layout08_Gauge04_Limit", GaugeSettings.layout08Gauge04Limit);
                editor.putString("GaugePositions",String.valueOf(GaugeSettings.gaugePosition0)+","+String.valueOf(GaugeSettings.gaugePosition1)+","+String.valueOf(GaugeSettings.gaugePosition2)+","+String.valueOf(GaugeSettings.gaugePosition3)+","+String.valueOf(GaugeSettings.gaugePosition4)+","+String.valueOf(GaugeSettings.gaugePosition5)+","+String.valueOf(GaugeSettings.gaugePosition6)+","+String.valueOf(GaugeSettings.gaugePosition7)+","+String.valueOf(GaugeSettings.gaugePosition8)+","+String.valueOf(GaugeSettings.gaugePosition9));
                editor.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions","0,1,2,3,4,5,6,7,7,7");
                GaugeSettings.layout08Gauge04Parameter = TunerView2.prefs.getString("Layout08_Gauge04","RPM");
                current.setText(GaugeSettings.layout08Gauge04Parameter);
                lowlimit.setText(Float.toString(GaugeSettings.layout08Gauge04LowLimit));
                limit.setText(Float.toString(GaugeSettings.layout08Gauge04Limit));
            });
            typeBuilder.show();
        });
        Button ok = (Button)dialog.findViewById(R.id.okbutton);
        // Replacement text and toasts come first, so the user sees "0" in any field that was
        // rejected.
        ok.setOnClickListener((View dt) -> {
            if(isNotNumber(String.valueOf(lowlimit.getText()))) {
                lowlimit.setText("0");
                Toast.makeText(context,"Low Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            if(isNotNumber(String.valueOf(limit.getText()))) {
                limit.setText("0");
                Toast.makeText(context,"Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            // Values parsed here become the limits both for the next dialog open and for the
            // stored preferences.
            GaugeSettings.layout08Gauge04LowLimit = Float.parseFloat(String.valueOf(lowlimit.getText()));
            GaugeSettings.layout08Gauge04Limit = Float.parseFloat(String.valueOf(limit.getText()));
            GaugeSettings.layout08Gauge04LowColor = TunerView2.editLowColor;
            GaugeSettings.layout08Gauge04Color = TunerView2.editHighColor;
            final SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putFloat("Layout08_Gauge04_LowLimit",GaugeSettings.layout08Gauge04LowLimit);
            editor.putFloat("Layout08_Gauge04_Limit",GaugeSettings.layout08Gauge04Limit);
            editor.putString("Layout08_Gauge04_LowColor",GaugeSettings.layout08Gauge04LowColor);
            editor.putString("Layout08_Gauge04_Color", GaugeSettings.layout08Gauge04Color);
            editor.apply();
            // Colours read back with "#FF0000" as fallback, the same default loadSettings uses.
            GaugeSettings.layout08Gauge04LowColor = TunerView2.prefs.getString("Layout08_Gauge04_LowColor","#FF0000");
            GaugeSettings.layout08Gauge04Color = TunerView2.prefs.getString("Layout08_Gauge04_Color", "#FF0000");
            RpmBarScreen updGauge = new RpmBarScreen();
            updGauge.updateGauge();
            // Reapplied on every successful OK, one call per commit.
            activity.getWindow().getDecorView().setSystemUiVisibility(systemUiHiderText);
            dialog.cancel();
        });
        dialog.show();
        return true;
    }
    /**
     * Alarm dialog for gauge 11, the last of the ten text gauges, bound to the layout08Gauge11
     * fields and "Layout08_Gauge11" keys. It shares the flow of the other gauge dialogs and
     * returns true to consume the long press.
     */
    private boolean showGauge11Dialog(final Activity activity, Context context, View v){
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.setalarmdialog);
        dialog.setTitle("Set Gauge");
        dialog.setCancelable(true);
        // Gauge 11's colours replace those staged by any earlier dialog.
        TunerView2.editLowColor = GaugeSettings.layout08Gauge11LowColor;
        TunerView2.editHighColor = GaugeSettings.layout08Gauge11Color;
        setupColorButtons(dialog,context);
        final TextView current = (TextView)dialog.findViewById(R.id.current);
        current.setText(GaugeSettings.layout08Gauge11Parameter);
        final EditText lowlimit = (EditText)dialog.findViewById(R.id.lowlimit);
        lowlimit.setText(Float.toString(GaugeSettings.layout08Gauge11LowLimit));
        final EditText limit = (EditText)dialog.findViewById(R.id.highlimit);
        limit.setText(Float.toString(GaugeSettings.layout08Gauge11Limit));
        Button selectparam = (Button)dialog.findViewById(R.id.selectparameter);
        selectparam.setOnClickListener((View du)-> {
            final AlertDialog.Builder typeBuilder = new AlertDialog.Builder(activity);
            typeBuilder.setIcon(R.drawable.ic_launcher);
            typeBuilder.setTitle("Select Parameter:");
            final ArrayAdapter adapter = GaugeSettings.parameterAdapter;
            typeBuilder.setNegativeButton("cancel", (final DialogInterface dialog110, final int which) -> dialog110.dismiss());
            // Saves the picked parameter, rewrites the unchanged limits and GaugePositions, then
            // refreshes the label and fields.
            typeBuilder.setAdapter(adapter, (final DialogInterface dialog110, final int wh) -> {
                final String parameter = (String)adapter.getItem(wh);
                final SharedPreferences.Editor editor = TunerView2.prefs.edit();
                editor.putString("Layout08_Gauge11", String.valueOf(parameter));
                editor.putFloat("Layout08_Gauge11_LowLimit", GaugeSettings.layout08Gauge11LowLimit);
                editor.putFloat("Layout08_Gauge11_Limit", GaugeSettings.layout08Gauge11Limit);
                editor.putString("GaugePositions",String.valueOf(GaugeSettings.gaugePosition0)+","+String.valueOf(GaugeSettings.gaugePosition1)+","+String.valueOf(GaugeSettings.gaugePosition2)+","+String.valueOf(GaugeSettings.gaugePosition3)+","+String.valueOf(GaugeSettings.gaugePosition4)+","+String.valueOf(GaugeSettings.gaugePosition5)+","+String.valueOf(GaugeSettings.gaugePosition6)+","+String.valueOf(GaugeSettings.gaugePosition7)+","+String.valueOf(GaugeSettings.gaugePosition8)+","+String.valueOf(GaugeSettings.gaugePosition9));
                editor.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions","0,1,2,3,4,5,6,7,7,7");
                GaugeSettings.layout08Gauge11Parameter = TunerView2.prefs.getString("Layout08_Gauge11","RPM");
                current.setText(GaugeSettings.layout08Gauge11Parameter);
                lowlimit.setText(Float.toString(GaugeSettings.layout08Gauge11LowLimit));
                limit.setText(Float.toString(GaugeSettings.layout08Gauge11Limit));
            });
            typeBuilder.show();
        });
        Button ok = (Button)dialog.findViewById(R.id.okbutton);
        // OK for gauge 11: validate, parse, copy the staged colours, store, read back, update,
        // then close.
        ok.setOnClickListener((View dq) -> {
            if(isNotNumber(String.valueOf(lowlimit.getText()))) {
                lowlimit.setText("0");
                Toast.makeText(context,"Low Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            if(isNotNumber(String.valueOf(limit.getText()))) {
                limit.setText("0");
                Toast.makeText(context,"Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            GaugeSettings.layout08Gauge11LowLimit = Float.parseFloat(String.valueOf(lowlimit.getText()));
            GaugeSettings.layout08Gauge11Limit = Float.parseFloat(String.valueOf(limit.getText()));
            // The low colour goes to the LowColor field and the high colour to the plain Color
            // field, matching the key names used below.
            GaugeSettings.layout08Gauge11LowColor = TunerView2.editLowColor;
            GaugeSettings.layout08Gauge11Color = TunerView2.editHighColor;
            final SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putFloat("Layout08_Gauge11_LowLimit",GaugeSettings.layout08Gauge11LowLimit);
            editor.putFloat("Layout08_Gauge11_Limit",GaugeSettings.layout08Gauge11Limit);
            editor.putString("Layout08_Gauge11_LowColor",GaugeSettings.layout08Gauge11LowColor);
            editor.putString("Layout08_Gauge11_Color", GaugeSettings.layout08Gauge11Color);
            editor.apply();
            GaugeSettings.layout08Gauge11LowColor = TunerView2.prefs.getString("Layout08_Gauge11_LowColor","#FF0000");
            GaugeSettings.layout08Gauge11Color = TunerView2.prefs.getString("Layout08_Gauge11_Color", "#FF0000");
            RpmBarScreen updGauge = new RpmBarScreen();
            updGauge.updateGauge();
            activity.getWindow().getDecorView().setSystemUiVisibility(systemUiHiderText);
            // cancel() closes the dialog after the update has run, so the close happens last.
            dialog.cancel();
        });
        dialog.show();
        return true;
    }
    /**
     * Paints the given alarm dialog's low and high swatches from the staged
     * TunerView2.editLowColor and editHighColor, then binds the two colour buttons to their
     * pickers. Callers stage both colours first; parseColor throws if either is not a readable
     * colour string.
     */
    void setupColorButtons(Dialog dialog,Context ctx){
        final TextView lowc = (TextView)dialog.findViewById(R.id.lowcolor);
        lowc.setBackgroundColor(Color.parseColor(TunerView2.editLowColor));
        final TextView highc = (TextView)dialog.findViewById(R.id.highcolor);
        highc.setBackgroundColor(Color.parseColor(TunerView2.editHighColor));
        Button lowcBtn = (Button)dialog.findViewById(R.id.blowcolor);
        Button highcBtn = (Button)dialog.findViewById(R.id.bhighcolor);
        // Each listener passes its own swatch, so the low button's picker repaints the low swatch
        // and the high button's picker repaints the high swatch.
        lowcBtn.setOnClickListener((View v) -> {
            pickLowColor(lowc,ctx,v);
        });
        highcBtn.setOnClickListener((View v) -> {
            pickHighColor(highc,ctx,v);
        });
    }
    /**
     * Binds the static and group fields to the activity's views, applies the layout colours and
     * sets every tap and long-press listener. Each cast throws ClassCastException if an id names a
     * different view type, and a missing id yields null, which fails at the first call on it. It
     * must run before showColorDialog's OK, which uses the static view fields.
     */
    public void initViews(final Context context,Activity activity){
        final Typeface bebas = Typeface.createFromAsset(context.getAssets(),"Exo.ttf");
        drawerLayout = (DrawerLayout)activity.findViewById(R.id.drawer_layout);
        rpmGauge = (New_Gauge)activity.findViewById(R.id.Gauge01Bar);
        gauge02Text = (TunerViewTextView)activity.findViewById(R.id.Gauge02);
        gauge03Text = (TunerViewTextView)activity.findViewById(R.id.Gauge03);
        gauge04Text = (TunerViewTextView)activity.findViewById(R.id.Gauge04);
        gauge05Text = (TunerViewTextView)activity.findViewById(R.id.Gauge05);
        gauge06Text = (TunerViewTextView)activity.findViewById(R.id.Gauge06);
        gauge07Text = (TunerViewTextView)activity.findViewById(R.id.Gauge07);
        gauge08Text = (TunerViewTextView)activity.findViewById(R.id.Gauge08);
        gauge09Text = (TunerViewTextView)activity.findViewById(R.id.Gauge09);
        gauge10Text = (TunerViewTextView)activity.findViewById(R.id.Gauge10);
        gauge11Text = (TunerViewTextView)activity.findViewById(R.id.Gauge11);
        gauge02Group = (LinearLayout)activity.findViewById(R.id.Gauge02Group);
        gauge03Group = (LinearLayout)activity.findViewById(R.id.Gauge03Group);
        gauge04Group = (LinearLayout)activity.findViewById(R.id.Gauge04Group);
        gauge05Group = (LinearLayout)activity.findViewById(R.id.Gauge05Group);
        gauge06Group = (LinearLayout)activity.findViewById(R.id.Gauge06Group);
        gauge07Group = (LinearLayout)activity.findViewById(R.id.Gauge07Group);
        gauge08Group = (LinearLayout)activity.findViewById(R.id.Gauge08Group);
        gauge09Group = (LinearLayout)activity.findViewById(R.id.Gauge09Group);
        gauge10Group = (LinearLayout)activity.findViewById(R.id.Gauge10Group);
        gauge11Group = (LinearLayout)activity.findViewById(R.id.Gauge11Group);
        // The gauge colour drives both progress and needle, and the text colour drives the scale.
        // loadSettings does not set these GaugeSettings fields, and parseColor fails on null, so
        // they need a value before this runs.
        rpmGauge.setProgressColor(Color.parseColor(GaugeSettings.layout08GaugeColor));
        rpmGauge.setNeedleColor(Color.parseColor(GaugeSettings.layout08GaugeColor));
        rpmGauge.setScaleColor(Color.parseColor(GaugeSettings.layout08TextColor));
        // Every text gauge gets the same text colour; there is no per-gauge text colour.
        gauge02Text.setTextColor(Color.parseColor(GaugeSettings.layout08TextColor));
        gauge03Text.setTextColor(Color.parseColor(GaugeSettings.layout08TextColor));
        gauge04Text.setTextColor(Color.parseColor(GaugeSettings.layout08TextColor));
        gauge05Text.setTextColor(Color.parseColor(GaugeSettings.layout08TextColor));
        gauge06Text.setTextColor(Color.parseColor(GaugeSettings.layout08TextColor));
        gauge07Text.setTextColor(Color.parseColor(GaugeSettings.layout08TextColor));
        gauge08Text.setTextColor(Color.parseColor(GaugeSettings.layout08TextColor));
        gauge09Text.setTextColor(Color.parseColor(GaugeSettings.layout08TextColor));
        gauge10Text.setTextColor(Color.parseColor(GaugeSettings.layout08TextColor));
        gauge11Text.setTextColor(Color.parseColor(GaugeSettings.layout08TextColor));
        // invalidate() asks each view to redraw, so the new colours appear without waiting for
        // another change.
        rpmGauge.invalidate();
        gauge02Text.invalidate();
        gauge03Text.invalidate();
        gauge04Text.invalidate();
        gauge05Text.invalidate();
        gauge06Text.invalidate();
        gauge07Text.invalidate();
        gauge08Text.invalidate();
        gauge09Text.invalidate();
        gauge10Text.invalidate();
        gauge11Text.invalidate();
        // A short tap on any gauge calls openDrawer(Gravity.START) on the drawer. A long tap opens that
        // gauge's own settings dialog.
        gauge02Group.setOnClickListener((View view) -> {
            TunerView2.drawerLayout.openDrawer(Gravity.START);
        });
        // Returning true from the long-click listener consumes the press, so the tap listener
        // above does not also open the drawer.
        gauge02Group.setOnLongClickListener((View vw) -> {
            return showGauge02Dialog(activity,context,vw);
        });
        gauge03Group.setOnClickListener((View v) -> {
            TunerView2.drawerLayout.openDrawer(Gravity.START);
        });
        gauge03Group.setOnLongClickListener((View vw) -> {
            return showGauge03Dialog(activity,context,vw);
        });
        gauge04Group.setOnClickListener((View v) -> {
            TunerView2.drawerLayout.openDrawer(Gravity.START);
        });
        gauge04Group.setOnLongClickListener((View vw) -> {
            return showGauge04Dialog(activity,context,vw);
        });
        gauge05Group.setOnClickListener((View v) -> {
            TunerView2.drawerLayout.openDrawer(Gravity.START);
        });
        gauge05Group.setOnLongClickListener((View vw) -> {
            return showGauge05Dialog(activity,context,vw);
        });
        gauge06Group.setOnClickListener((View v) -> {
            TunerView2.drawerLayout.openDrawer(Gravity.START);
        });
        gauge06Group.setOnLongClickListener((View vw) -> {
            return showGauge06Dialog(activity,context,vw);
        });
        gauge07Group.setOnClickListener((View v) -> {
            TunerView2.drawerLayout.openDrawer(Gravity.START);
        });
        gauge07Group.setOnLongClickListener((View vw) -> {
            return showGauge07Dialog(activity,context,vw);
        });
        gauge08Group.setOnClickListener((View v) -> {
            TunerView2.drawerLayout.openDrawer(Gravity.START);
        });
        gauge08Group.setOnLongClickListener((View vw) -> {
            return showGauge08Dialog(activity,context,vw);
        });
        gauge09Group.setOnClickListener((View v) -> {
            TunerView2.drawerLayout.openDrawer(Gravity.START);
        });
        gauge09Group.setOnLongClickListener((View vw) -> {
            return showGauge09Dialog(activity,context,vw);
        });
        gauge10Group.setOnClickListener((View v) -> {
            TunerView2.drawerLayout.openDrawer(Gravity.START);
        });
        gauge10Group.setOnLongClickListener((View vw) -> {
            return showGauge10Dialog(activity,context,vw);
        });
        gauge11Group.setOnClickListener((View v) -> {
            TunerView2.drawerLayout.openDrawer(Gravity.START);
        });
        gauge11Group.setOnLongClickListener((View vw) -> {
            return showGauge11Dialog(activity,context,vw);
        });
        // The bar gauge gets the same drawer tap. Its long press builds an RPM-only dialog inline
        // rather than through a showGauge method.
        rpmGauge.setOnClickListener((View v) -> {
            TunerView2.drawerLayout.openDrawer(Gravity.START);
        });
        rpmGauge.setOnLongClickListener((View vw) -> {
            // Reuses the alarm layout and hides what does not apply to RPM, so only the two limit
            // fields and OK remain.
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.setalarmdialog);
            dialog.setTitle("Set Alarm for RPM");
            dialog.setCancelable(true);
            // The colour buttons are hidden but never bound, since setupColorButtons is not called
            // here, and the staged TunerView2 colours are left as they are.
            Button lowc = (Button)dialog.findViewById(R.id.blowcolor);
            Button highc = (Button)dialog.findViewById(R.id.bhighcolor);
            lowc.setVisibility(View.GONE);
            highc.setVisibility(View.GONE);
            // Hiding the parameter group, and the select button below, removes the picker, so RPM
            // keeps no parameter setting.
            LinearLayout param = (LinearLayout) dialog.findViewById(R.id.parametergroup);
            param.setVisibility(View.GONE);
            LinearLayout lowcgroup = (LinearLayout) dialog.findViewById(R.id.lowcolorgroup);
            lowcgroup.setVisibility(View.GONE);
            LinearLayout highcgroup = (LinearLayout) dialog.findViewById(R.id.highcolorgroup);
            highcgroup.setVisibility(View.GONE);
            final EditText lowlimit = (EditText)dialog.findViewById(R.id.lowlimit);
            // Filled from the RPM limits, which loadSettings defaults to 0 and 10000, shown as
            // "0.0" and "10000.0".
            lowlimit.setText(Float.toString(GaugeSettings.layout08RpmLowLimit));
            final EditText limit = (EditText)dialog.findViewById(R.id.highlimit);
            limit.setText(Float.toString(GaugeSettings.layout08RpmLimit));
            Button selectparam = (Button)dialog.findViewById(R.id.selectparameter);
            selectparam.setVisibility(View.GONE);
            Button ok = (Button)dialog.findViewById(R.id.okbutton);
            // Validates and parses like the gauge dialogs, but stores only the two RPM limits.
            ok.setOnClickListener((View vq) -> {
                if(isNotNumber(String.valueOf(lowlimit.getText()))) {
                    lowlimit.setText("0");
                    Toast.makeText(context,"Low Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
                }
                if(isNotNumber(String.valueOf(limit.getText()))) {
                    limit.setText("0");
                    Toast.makeText(context,"Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
                }
                // Parsing cannot throw here, because any field that failed isNotNumber was already
                // replaced with "0".
                GaugeSettings.layout08RpmLowLimit = Float.parseFloat(String.valueOf(lowlimit.getText()));
                GaugeSettings.layout08RpmLimit = Float.parseFloat(String.valueOf(limit.getText()));
                final SharedPreferences.Editor editor = TunerView2.prefs.edit();
                // The RPM keys are spelled "Laytou08_RPM_..." both here and in loadSettings.
                // Changing one spelling without the other would lose the stored limits.
                editor.putFloat("Laytou08_RPM_LowLimit",GaugeSettings.layout08RpmLowLimit);
                editor.putFloat("Laytou08_RPM_Limit",GaugeSettings.layout08RpmLimit);
                // Unlike the other handlers, nothing is read back after apply(); the GaugeSettings
                // fields already hold the parsed values.
                editor.apply();
                // Runs after both RPM limits are stored, so updateGauge sees the new values.
                RpmBarScreen updGauge = new RpmBarScreen();
                updGauge.updateGauge();
                activity.getWindow().getDecorView().setSystemUiVisibility(systemUiHiderText);
                dialog.cancel();
            });
            dialog.show();
            return true;
        });
    }
    /**
     * Reads the RPM limits and, for gauges 02 to 11, the parameter, low and high colour, and low
     * and high limit from the given preferences into GaugeSettings. A missing key falls back to
     * the default written in each call. It does not read the three layout colours or
     * GaugePositions.
     */
    public void loadSettings(SharedPreferences preferences){
        // getFloat throws ClassCastException if a key holds a non-float value. The dialogs in this
        // class always store these keys with putFloat.
        GaugeSettings.layout08RpmLimit = preferences.getFloat("Laytou08_RPM_Limit",10000);
        GaugeSettings.layout08RpmLowLimit = preferences.getFloat("Laytou08_RPM_LowLimit", 0);

        // Parameter defaults differ per gauge. The pickers store adapter items under these same
        // keys, and the stored values then replace the defaults.
        GaugeSettings.layout08Gauge02Parameter = preferences.getString("Layout08_Gauge02", "SPEED");
        GaugeSettings.layout08Gauge03Parameter = preferences.getString("Layout08_Gauge03", "Engine Coolant Temperature");
        GaugeSettings.layout08Gauge04Parameter = preferences.getString("Layout08_Gauge04", "Intake Air Temperature");
        GaugeSettings.layout08Gauge05Parameter = preferences.getString("Layout08_Gauge05", "MAP");
        GaugeSettings.layout08Gauge06Parameter = preferences.getString("Layout08_Gauge06", "O2");
        GaugeSettings.layout08Gauge07Parameter = preferences.getString("Layout08_Gauge07","Throttle Position");
        GaugeSettings.layout08Gauge08Parameter = preferences.getString("Layout08_Gauge08", "Battery");
        GaugeSettings.layout08Gauge09Parameter = preferences.getString("Layout08_Gauge09","Ignition");
        GaugeSettings.layout08Gauge10Parameter = preferences.getString("Layout08_Gauge10","RPM");
        GaugeSettings.layout08Gauge11Parameter = preferences.getString("Layout08_Gauge11","MAP");
        // Each of the twenty colour keys defaults to "#FF0000", the same fallback the OK handlers
        // use when reading back.
        GaugeSettings.layout08Gauge02LowColor = preferences.getString("Layout08_Gauge02_LowColor","#FF0000");
        GaugeSettings.layout08Gauge03LowColor = preferences.getString("Layout08_Gauge03_LowColor","#FF0000");
        GaugeSettings.layout08Gauge04LowColor = preferences.getString("Layout08_Gauge04_LowColor","#FF0000");
        GaugeSettings.layout08Gauge05LowColor = preferences.getString("Layout08_Gauge05_LowColor","#FF0000");
        GaugeSettings.layout08Gauge06LowColor = preferences.getString("Layout08_Gauge06_LowColor","#FF0000");
        GaugeSettings.layout08Gauge07LowColor = preferences.getString("Layout08_Gauge07_LowColor","#FF0000");
        GaugeSettings.layout08Gauge08LowColor = preferences.getString("Layout08_Gauge08_LowColor","#FF0000");
        GaugeSettings.layout08Gauge09LowColor = preferences.getString("Layout08_Gauge09_LowColor","#FF0000");
        GaugeSettings.layout08Gauge10LowColor = preferences.getString("Layout08_Gauge10_LowColor","#FF0000");
        GaugeSettings.layout08Gauge11LowColor = preferences.getString("Layout08_Gauge11_LowColor","#FF0000");
        GaugeSettings.layout08Gauge02Color = preferences.getString("Layout08_Gauge02_Color","#FF0000");
        GaugeSettings.layout08Gauge03Color = preferences.getString("Layout08_Gauge03_Color","#FF0000");
        GaugeSettings.layout08Gauge04Color = preferences.getString("Layout08_Gauge04_Color","#FF0000");
        GaugeSettings.layout08Gauge05Color = preferences.getString("Layout08_Gauge05_Color","#FF0000");
        GaugeSettings.layout08Gauge06Color = preferences.getString("Layout08_Gauge06_Color","#FF0000");
        GaugeSettings.layout08Gauge07Color = preferences.getString("Layout08_Gauge07_Color","#FF0000");
        GaugeSettings.layout08Gauge08Color = preferences.getString("Layout08_Gauge08_Color","#FF0000");
        GaugeSettings.layout08Gauge09Color = preferences.getString("Layout08_Gauge09_Color","#FF0000");
        GaugeSettings.layout08Gauge10Color = preferences.getString("Layout08_Gauge10_Color","#FF0000");
        GaugeSettings.layout08Gauge11Color = preferences.getString("Layout08_Gauge11_Color","#FF0000");
        // A gauge never configured has limits of -10000 and 10000, shown in its dialog as
        // "-10000.0" and "10000.0".
        GaugeSettings.layout08Gauge02LowLimit = preferences.getFloat("Layout08_Gauge02_LowLimit",-10000);
        GaugeSettings.layout08Gauge03LowLimit = preferences.getFloat("Layout08_Gauge03_LowLimit",-10000);
        GaugeSettings.layout08Gauge04LowLimit = preferences.getFloat("Layout08_Gauge04_LowLimit",-10000);
        GaugeSettings.layout08Gauge05LowLimit = preferences.getFloat("Layout08_Gauge05_LowLimit",-10000);
        GaugeSettings.layout08Gauge06LowLimit = preferences.getFloat("Layout08_Gauge06_LowLimit",-10000);
        GaugeSettings.layout08Gauge07LowLimit = preferences.getFloat("Layout08_Gauge07_LowLimit",-10000);
        GaugeSettings.layout08Gauge08LowLimit = preferences.getFloat("Layout08_Gauge08_LowLimit",-10000);
        GaugeSettings.layout08Gauge09LowLimit = preferences.getFloat("Layout08_Gauge09_LowLimit",-10000);
        GaugeSettings.layout08Gauge10LowLimit = preferences.getFloat("Layout08_Gauge10_LowLimit",-10000);
        GaugeSettings.layout08Gauge11LowLimit = preferences.getFloat("Layout08_Gauge11_LowLimit",-10000);
        GaugeSettings.layout08Gauge02Limit = preferences.getFloat("Layout08_Gauge02_Limit",10000);
        GaugeSettings.layout08Gauge03Limit = preferences.getFloat("Layout08_Gauge03_Limit",10000);
        GaugeSettings.layout08Gauge04Limit = preferences.getFloat("Layout08_Gauge04_Limit",10000);
        GaugeSettings.layout08Gauge05Limit = preferences.getFloat("Layout08_Gauge05_Limit",10000);
        GaugeSettings.layout08Gauge06Limit = preferences.getFloat("Layout08_Gauge06_Limit",10000);
        GaugeSettings.layout08Gauge07Limit = preferences.getFloat("Layout08_Gauge07_Limit",10000);
        GaugeSettings.layout08Gauge08Limit = preferences.getFloat("Layout08_Gauge08_Limit",10000);
        GaugeSettings.layout08Gauge09Limit = preferences.getFloat("Layout08_Gauge09_Limit",10000);
        GaugeSettings.layout08Gauge10Limit = preferences.getFloat("Layout08_Gauge10_Limit", 10000);
        GaugeSettings.layout08Gauge11Limit = preferences.getFloat("Layout08_Gauge11_Limit",10000);
    }
    /**
     * Dialog for the three layout colours: gauge, text and background. The colours are staged in
     * TunerView2 and edited by three pickers; on OK they are stored in GaugeSettings and
     * preferences and applied to the bar and text gauges. It needs initViews to have run, because
     * OK uses the static view fields.
     */
    public void showColorDialog(final Activity activity, Context context){
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_8_colors);
        dialog.setTitle("Set Colors");
        dialog.setCancelable(true);
        // Staging from GaugeSettings at each open drops picks from an earlier colour dialog that
        // was closed without OK.
        TunerView2.editGaugeColor = GaugeSettings.layout08GaugeColor;
        TunerView2.editTextColor = GaugeSettings.layout08TextColor;
        TunerView2.editBackgroundColor = GaugeSettings.layout08BackgroundColor;
        // Each swatch starts with its staged colour; parseColor throws if a stored layout colour
        // is not a readable colour string.
        final TextView gcol = (TextView)dialog.findViewById(R.id.gcolor);
        gcol.setBackgroundColor(Color.parseColor(TunerView2.editGaugeColor));
        final TextView tcol = (TextView)dialog.findViewById(R.id.tcolor);
        tcol.setBackgroundColor(Color.parseColor(TunerView2.editTextColor));
        final TextView bcol = (TextView)dialog.findViewById(R.id.bcolor);
        bcol.setBackgroundColor(Color.parseColor(TunerView2.editBackgroundColor));
        Button gaugecolor = (Button)dialog.findViewById(R.id.gaugecolor);
        // Each button opens its own picker with its own swatch, so each picker edits one staged
        // colour.
        gaugecolor.setOnClickListener((View v) -> {
            pickGaugeColor(gcol,context,v);
        });
        Button textcolor = (Button)dialog.findViewById(R.id.textcolor);
        textcolor.setOnClickListener((View v) -> {
            pickTextColor(tcol,context,v);
        });
        Button bcolor = (Button)dialog.findViewById(R.id.backgroundcolor);
        bcolor.setOnClickListener((View v) -> {
            pickBackgroundColor(bcol,context,v);
        });
        Button ok = (Button)dialog.findViewById(R.id.okbutton);
        ok.setOnClickListener((View dt) -> {
            // The staged values include every picker OK since the dialog opened; cancelled picks
            // never reached them.
            GaugeSettings.layout08GaugeColor = TunerView2.editGaugeColor;
            GaugeSettings.layout08TextColor = TunerView2.editTextColor;
            GaugeSettings.layout08BackgroundColor = TunerView2.editBackgroundColor;
            SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putString("Layout08_GaugeColor", GaugeSettings.layout08GaugeColor);
            editor.putString("Layout08_TextColor",GaugeSettings.layout08TextColor);
            editor.putString("Layout08_BackgroundColor",GaugeSettings.layout08BackgroundColor);
            editor.apply();
            // Read back after apply(), which has already updated memory, so the colours just
            // stored are returned; "#FF0000" applies only to a missing key.
            GaugeSettings.layout08GaugeColor = TunerView2.prefs.getString("Layout08_GaugeColor","#FF0000");
            GaugeSettings.layout08TextColor = TunerView2.prefs.getString("Layout08_TextColor", "#FF0000");
            GaugeSettings.layout08BackgroundColor = TunerView2.prefs.getString("Layout08_BackgroundColor", "#FF0000");
            // Same recolouring as initViews. The background colour is stored but no view is
            // painted with it in this handler.
            rpmGauge.setProgressColor(Color.parseColor(GaugeSettings.layout08GaugeColor));
            rpmGauge.setNeedleColor(Color.parseColor(GaugeSettings.layout08GaugeColor));
            rpmGauge.setScaleColor(Color.parseColor(GaugeSettings.layout08TextColor));
            gauge02Text.setTextColor(Color.parseColor(GaugeSettings.layout08TextColor));
            gauge03Text.setTextColor(Color.parseColor(GaugeSettings.layout08TextColor));
            gauge04Text.setTextColor(Color.parseColor(GaugeSettings.layout08TextColor));
            gauge05Text.setTextColor(Color.parseColor(GaugeSettings.layout08TextColor));
            gauge06Text.setTextColor(Color.parseColor(GaugeSettings.layout08TextColor));
            gauge07Text.setTextColor(Color.parseColor(GaugeSettings.layout08TextColor));
            gauge08Text.setTextColor(Color.parseColor(GaugeSettings.layout08TextColor));
            gauge09Text.setTextColor(Color.parseColor(GaugeSettings.layout08TextColor));
            gauge10Text.setTextColor(Color.parseColor(GaugeSettings.layout08TextColor));
            gauge11Text.setTextColor(Color.parseColor(GaugeSettings.layout08TextColor));
            // Redraws are requested so the new colours show immediately.
            rpmGauge.invalidate();
            gauge02Text.invalidate();
            gauge03Text.invalidate();
            gauge04Text.invalidate();
            gauge05Text.invalidate();
            gauge06Text.invalidate();
            gauge07Text.invalidate();
            gauge08Text.invalidate();
            gauge09Text.invalidate();
            gauge10Text.invalidate();
            gauge11Text.invalidate();
            // updateGauge runs after the views have been recoloured and GaugeSettings holds the
            // new layout colours.
            RpmBarScreen updGauge = new RpmBarScreen();
            updGauge.updateGauge();
            activity.getWindow().getDecorView().setSystemUiVisibility(systemUiHiderText);
            // Closes the dialog once everything is applied. The staged colours remain in
            // TunerView2 until the next open overwrites them.
            dialog.cancel();
        });
        dialog.show();
    }
}
