/*
 * Binds the views of a layout with five selectable gauge groups and two more value fields, wires
 * their taps and long taps, and keeps the layout's parameter and color choices in shared
 * preferences. initViews must run once the layout is in the activity: it fills the static view
 * fields and registers handlers that later read and write the static state in GaugeSettings and
 * TunerView2. Choosing an item from a group's long-tap list saves the parameter together with the
 * current gauge positions, copies the stored values back into GaugeSettings and calls TextUpdater.
 * loadSettings restores the five parameter names, and showColorDialog edits the text and
 * background colors through TunerView2's picked-color fields before saving them the same way.
 */
package com.pellefen.tunerviewlite.gaugeconfig;

import static android.view.View.SYSTEM_UI_FLAG_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellefen.tunerviewlite.R;
import com.pellefen.tunerviewlite.TunerView2;
import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.dashboard.TextUpdater;
import com.pellefen.tunerviewlite.layouts.gauges.VerticalGauge;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Instances hold only the five group layouts; every other piece of state lives in static fields
 * here or in GaugeSettings and TunerView2, so it is shared by all instances.
 */
public class Layout07Settings {
    /**
     * Static view references stay null until the first initViews call, and each later call
     * replaces them with the views of the current activity.
     */
    public static  VerticalGauge verticalGauge;
    public static   ProgressBar gaugeProgressBar;

    /**
     * Value views for gauges 1 to 6 and the GEAR field, in that order; all seven get the font
     * loaded in initViews.
     */
    public static  TextView gaugeText1;
    public static  TextView gaugeText2;
    public static  TextView gaugeText3;
    public static  TextView gaugeText4;
    public static  TextView gaugeText5;
    public static  TextView gaugeText6;
    public static  TextView gaugeText7;

    /**
     * Only these five groups get tap and long-tap handlers; the parameter named beside each
     * matches its default in loadSettings.
     */
    private LinearLayout gaugeGroup1;//rpm
    private LinearLayout gaugeGroup2;//speed
    private LinearLayout gaugeGroup3;//coolant temp
    private LinearLayout gaugeGroup4;//intake air temp
    private LinearLayout gaugeGroup5;//MAP
    /**
     * Title views, bound in the same order as the value views, with gaugeDesc7 holding the GEAR
     * title.
     */
    public static  TextView gaugeDesc1;
    public static  TextView gaugeDesc2;
    public static  TextView gaugeDesc3;
    public static  TextView gaugeDesc4;
    public static  TextView gaugeDesc5;
    public static  TextView gaugeDesc6;
    public static  TextView gaugeDesc7;

    //bind views in layout 7
    public void initViews(Context rmx, Activity mActivity) {
        // The font is loaded from the app assets on each initViews call and shared by all seven
        // value views.
        String fontPath = "Exo.ttf";
        Typeface tf = Typeface.createFromAsset(rmx.getAssets(), fontPath);

        // These lookups need the layout to already be mActivity's content view; an id that is not
        // found gives null, and the setTypeface or listener calls below would then throw
        // NullPointerException.
        gaugeGroup1 = (LinearLayout) mActivity.findViewById(R.id.Gauge01Group);
        gaugeGroup2 = (LinearLayout) mActivity.findViewById(R.id.Gauge02Group);
        gaugeGroup3 = (LinearLayout) mActivity.findViewById(R.id.Gauge03Group);
        gaugeGroup4 = (LinearLayout) mActivity.findViewById(R.id.Gauge04Group);
        gaugeGroup5 = (LinearLayout) mActivity.findViewById(R.id.Gauge05Group);

        gaugeProgressBar = (ProgressBar)mActivity.findViewById(R.id.ProgressBar01);
        //titles
        gaugeDesc1 = (TextView)mActivity.findViewById( R.id.Gauge01TextDesc);
        gaugeDesc2 = (TextView)mActivity.findViewById( R.id.Gauge02TextDesc);
        gaugeDesc3 = (TextView)mActivity.findViewById( R.id.Gauge03TextDesc);
        gaugeDesc4 = (TextView)mActivity.findViewById( R.id.Gauge04TextDesc);
        gaugeDesc5 = (TextView)mActivity.findViewById( R.id.Gauge05TextDesc);
        gaugeDesc6 = (TextView)mActivity.findViewById( R.id.Gauge06TextDesc);
        gaugeDesc7 = (TextView)mActivity.findViewById( R.id.GEARTextDesc);
        gaugeText1 = (TextView)mActivity.findViewById( R.id.Gauge01Text);
        gaugeText2 = (TextView)mActivity.findViewById( R.id.Gauge02Text);
        gaugeText3 = (TextView)mActivity.findViewById( R.id.Gauge03Text);
        gaugeText4 = (TextView)mActivity.findViewById( R.id.Gauge04Text);
        gaugeText5 = (TextView)mActivity.findViewById( R.id.Gauge05Text);
        gaugeText6 = (TextView)mActivity.findViewById( R.id.Gauge06Text);
        gaugeText7 = (TextView)mActivity.findViewById( R.id.GEARText);
        //set fonts
        gaugeText1.setTypeface(tf);
        gaugeText2.setTypeface(tf);
        gaugeText3.setTypeface(tf);
        gaugeText4.setTypeface(tf);
        gaugeText5.setTypeface(tf);
        gaugeText6.setTypeface(tf);
        gaugeText7.setTypeface(tf);
        gaugeGroup1.getClass();
        // Bound only for use outside this method; no handler is attached to it here.
        verticalGauge = (VerticalGauge)mActivity.findViewById(R.id.VertProgress01);

        // tap opens the drawer, long tap picks the gauge's parameter
        gaugeProgressBar.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));

        // Each group's tap handler reads the static TunerView2.drawerLayout when the tap happens,
        // so that field must be set before the first tap but not before initViews.
        gaugeGroup1.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        // The dialog is built with mActivity rather than rmx because an AlertDialog needs an
        // activity context for its window; a new builder is made on every long press.
        gaugeGroup1.setOnLongClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle("Select Parameter:");

            // The picker lists whatever GaugeSettings.parameterAdapter holds when the long tap
            // happens, so the options follow changes made to that shared adapter elsewhere.
            final ArrayAdapter<String> gaugeAdapter = GaugeSettings.parameterAdapter;

            // Cancel only dismisses the dialog, so neither the stored parameter nor the positions
            // entry is written.
            builder.setNegativeButton("cancel", (dialog, id) -> dialog.dismiss());

            // id is the position of the tapped row in gaugeAdapter; tapping a row also closes the
            // list dialog, as AlertDialog does for plain adapter lists.
            builder.setAdapter(gaugeAdapter, (dialog, id) -> {
                // getItem reads the adapter at tap time, so the saved text is that row's current
                // string.
                String selectedText = gaugeAdapter.getItem(id);

                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                // String.valueOf turns a null item into the text "null" instead of throwing.
                editor.putString("Layout07_Gauge01", String.valueOf(selectedText));
                // Save all gauge positions
                editor.putString("GaugePositions",
                        String.valueOf(GaugeSettings.gaugePosition1) + "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + ","
                        + String.valueOf(GaugeSettings.gaugePosition4) + "," + String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + ","
                        + String.valueOf(GaugeSettings.gaugePosition7) + "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9) + ","
                        + String.valueOf(GaugeSettings.gaugePosition10));
                // The positions string joins gaugePosition1 to gaugePosition10 with commas, ten
                // fields in order; for positions 0,1,2,3,4,5,6,7,7,7 it is stored as
                // "0,1,2,3,4,5,6,7,7,7", the same shape as the fallback below. apply() updates the
                // in-memory preferences at once and writes to disk later, so the reads that follow
                // already see both new values.
                editor.apply();

                // Because of that, these fallbacks apply only when a key is absent; normally
                // gaugePositionsString gets the string just built and Layout_07_Gauge01 gets the
                // selected row's text.
                GaugeSettings.gaugePositionsString = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                GaugeSettings.Layout_07_Gauge01 = TunerView2.prefs.getString("Layout07_Gauge01", "RPM");

                // The refresh runs only after GaugeSettings holds the new name, so anything it
                // reads from GaugeSettings already reflects the choice.
                new TextUpdater().update();

                // Re-applies the immersive full-screen flags so the status and navigation bars are
                // hidden again after the list closes; with IMMERSIVE_STICKY an edge swipe shows
                // them only briefly before they hide again.
                mActivity.getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            });
            // show() returns at once; saving happens later, in the item callback.
            builder.show();
            // Returning true consumes the long press, so the click handler does not also fire.
            return true;
        });

        // Groups 2 to 5 repeat the group 1 handlers; only the preference key and the GaugeSettings
        // field differ, here Layout07_Gauge02 and Layout_07_Gauge02.
        gaugeGroup2.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gaugeGroup2.setOnLongClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle("Select Parameter:");

            final ArrayAdapter<String> gaugeAdapter = GaugeSettings.parameterAdapter;

            builder.setNegativeButton("cancel", (dialog, id) -> dialog.dismiss());

            builder.setAdapter(gaugeAdapter, (dialog, id) -> {
                String selectedText = gaugeAdapter.getItem(id);

                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                // Every group's selection also rewrites the shared GaugePositions entry from the
                // current gaugePosition fields, which this dialog reads but does not change.
                editor.putString("Layout07_Gauge02", String.valueOf(selectedText));
                // Save all gauge positions
                editor.putString("GaugePositions",
                        String.valueOf(GaugeSettings.gaugePosition1) + "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + ","
                        + String.valueOf(GaugeSettings.gaugePosition4) + "," + String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + ","
                        + String.valueOf(GaugeSettings.gaugePosition7) + "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9) + ","
                        + String.valueOf(GaugeSettings.gaugePosition10));
                editor.apply();

                GaugeSettings.gaugePositionsString = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                // As with group 1, the RPM fallback is normally not reached, since apply() has
                // already put the selected name into memory.
                GaugeSettings.Layout_07_Gauge02 = TunerView2.prefs.getString("Layout07_Gauge02", "RPM");
                new TextUpdater().update();

                mActivity.getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            });
            builder.show();
            return true;
        });

        gaugeGroup3.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gaugeGroup3.setOnLongClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle("Select Parameter:");

            final ArrayAdapter<String> gaugeAdapter = GaugeSettings.parameterAdapter;

            builder.setNegativeButton("cancel", (dialog, id) -> dialog.dismiss());

            builder.setAdapter(gaugeAdapter, (dialog, id) -> {
                String selectedText = gaugeAdapter.getItem(id);

                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                // Gauge 3 is stored under Layout07_Gauge03; its saved text is whatever row of the
                // shared adapter was tapped, not limited to temperature entries.
                editor.putString("Layout07_Gauge03", String.valueOf(selectedText));
                // Save all gauge positions
                editor.putString("GaugePositions",
                        String.valueOf(GaugeSettings.gaugePosition1) + "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + ","
                        + String.valueOf(GaugeSettings.gaugePosition4) + "," + String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + ","
                        + String.valueOf(GaugeSettings.gaugePosition7) + "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9) + ","
                        + String.valueOf(GaugeSettings.gaugePosition10));
                editor.apply();

                GaugeSettings.gaugePositionsString = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                GaugeSettings.Layout_07_Gauge03 = TunerView2.prefs.getString("Layout07_Gauge03", "RPM");
                new TextUpdater().update();
                mActivity.getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            });
            builder.show();
            return true;
        });

        gaugeGroup4.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gaugeGroup4.setOnLongClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle("Select Parameter:");

            final ArrayAdapter<String> gaugeAdapter = GaugeSettings.parameterAdapter;

            builder.setNegativeButton("cancel", (dialog, id) -> dialog.dismiss());

            builder.setAdapter(gaugeAdapter, (dialog, id) -> {
                String selectedText = gaugeAdapter.getItem(id);

                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                // Gauge 4 writes Layout07_Gauge04; the rest of the sequence, positions, re-read,
                // refresh and bar hiding, is the same as for group 1.
                editor.putString("Layout07_Gauge04", String.valueOf(selectedText));
                // Save all gauge positions
                editor.putString("GaugePositions",
                        String.valueOf(GaugeSettings.gaugePosition1) + "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + ","
                        + String.valueOf(GaugeSettings.gaugePosition4) + "," + String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + ","
                        + String.valueOf(GaugeSettings.gaugePosition7) + "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9) + ","
                        + String.valueOf(GaugeSettings.gaugePosition10));
                editor.apply();

                GaugeSettings.gaugePositionsString = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                GaugeSettings.Layout_07_Gauge04 = TunerView2.prefs.getString("Layout07_Gauge04", "RPM");
                new TextUpdater().update();
                mActivity.getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            });
            builder.show();
            return true;
        });

        gaugeGroup5.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gaugeGroup5.setOnLongClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle("Select Parameter:");

            final ArrayAdapter<String> gaugeAdapter = GaugeSettings.parameterAdapter;

            builder.setNegativeButton("cancel", (dialog, id) -> dialog.dismiss());

            builder.setAdapter(gaugeAdapter, (dialog, id) -> {
                String selectedText = gaugeAdapter.getItem(id);

                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                // Gauge 5 writes Layout07_Gauge05, the last of the five keys that loadSettings
                // reads back.
                editor.putString("Layout07_Gauge05", String.valueOf(selectedText));
                // Save all gauge positions
                editor.putString("GaugePositions",
                        String.valueOf(GaugeSettings.gaugePosition1) + "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + ","
                        + String.valueOf(GaugeSettings.gaugePosition4) + "," + String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + ","
                        + String.valueOf(GaugeSettings.gaugePosition7) + "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9) + ","
                        + String.valueOf(GaugeSettings.gaugePosition10));
                editor.apply();

                GaugeSettings.gaugePositionsString = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                GaugeSettings.Layout_07_Gauge05 = TunerView2.prefs.getString("Layout07_Gauge05", "RPM");
                new TextUpdater().update();
                mActivity.getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            });
            builder.show();
            // Returning true here too keeps the group's tap handler from running after the long
            // press.
            return true;
        });


    }


    /**
     * Reads from the prefs passed in rather than TunerView2.prefs, so any SharedPreferences works.
     * Each missing key falls back to its own default: an empty store gives RPM, SPEED, Engine
     * Coolant Temperature, Intake Air Temperature and MAP for gauges 1 to 5.
     */
    public void loadSettings(SharedPreferences prefs) {
        GaugeSettings.Layout_07_Gauge01 = prefs.getString("Layout07_Gauge01", "RPM");
        GaugeSettings.Layout_07_Gauge02 = prefs.getString("Layout07_Gauge02", "SPEED");
        GaugeSettings.Layout_07_Gauge03 = prefs.getString("Layout07_Gauge03", "Engine Coolant Temperature");
        GaugeSettings.Layout_07_Gauge04 = prefs.getString("Layout07_Gauge04", "Intake Air Temperature");
        GaugeSettings.Layout_07_Gauge05 = prefs.getString("Layout07_Gauge05", "MAP");
    }
    //styling
    private void pickBackgroundColor(TextView tv, final Context rmx, View view) {
        // Storing the swatch in the shared static means onOk paints whichever view was set last;
        // each pick method sets it just before opening its picker.
        TunerView2.colorSwatch = tv;
        // The picker starts from the staged color; Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse, so pickedBackgroundColor must hold
        // a form such as #RRGGBB.
        int initialColor = Color.parseColor(TunerView2.pickedBackgroundColor);
        AmbilWarnaDialog cp = new AmbilWarnaDialog(rmx, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            // Cancel leaves both the staged color and the swatch unchanged.
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // Masking with 0xFFFFFF drops the alpha byte and %06X pads to six upper-case hex
                // digits; for example color 0xFF12AB34 becomes #12AB34 and 0xFF0000FF becomes
                // #0000FF, and parsing either string later gives a fully opaque color.
                TunerView2.pickedBackgroundColor=String.format("#%06X", (0xFFFFFF & color));
                // The swatch is painted with the raw picked int, alpha included, while the stored
                // string keeps only RGB.
                TunerView2.colorSwatch.setBackgroundColor(color);
            }
        });
        cp.show();
    }

    private void pickTextColor(TextView tv, final Context rmx, View view) {
        TunerView2.colorSwatch = tv;
        // Same rule as for the background: pickedTextColor must be parseable here, and
        // showColorDialog seeds it before this runs.
        int initialColor = Color.parseColor(TunerView2.pickedTextColor);
        AmbilWarnaDialog cp = new AmbilWarnaDialog(rmx, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // The text color uses the same #RRGGBB form but lives only in
                // TunerView2.pickedTextColor until OK in showColorDialog copies it into
                // GaugeSettings.
                TunerView2.pickedTextColor=String.format("#%06X", (0xFFFFFF & color));
                // Like the background sample, the text color sample is shown as the swatch's
                // background fill.
                TunerView2.colorSwatch.setBackgroundColor(color);
            }
        });
        cp.show();
    }

    /**
     * Edits the two colors through a staging copy: TunerView2.pickedTextColor and
     * pickedBackgroundColor change while the pickers are used, and GaugeSettings and prefs change
     * only when OK is pressed.
     */
    public void showColorDialog(Activity mActivity,final Context rmx) {
        final Dialog dialog = new Dialog(mActivity);
        //use a custom dialog window
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_7_colors);
        dialog.setTitle("Set Colors");
        // Back closes the dialog without OK, leaving GaugeSettings and prefs untouched, though the
        // staged picked colors keep any value chosen.
        dialog.setCancelable(true);

        // Seeding the staging fields from the saved colors makes both swatches and pickers start
        // from the layout's current colors rather than from an earlier dialog's leftovers.
        TunerView2.pickedTextColor = GaugeSettings.Layout_07_TextColor;
        TunerView2.pickedBackgroundColor = GaugeSettings.Layout_07_BackgroundColor;

        final TextView tc = (TextView)dialog.findViewById(R.id.tcolor);
        // Both saved colors must parse with Color.parseColor, or opening this dialog throws before
        // it is shown.
        tc.setBackgroundColor(Color.parseColor(TunerView2.pickedTextColor));

        final TextView bc = (TextView)dialog.findViewById(R.id.bcolor);
        bc.setBackgroundColor(Color.parseColor(TunerView2.pickedBackgroundColor));

        // Each button hands its own swatch to its pick method, which routes the chosen color back
        // to that swatch through TunerView2.colorSwatch.
        Button pickTextColorButton = dialog.findViewById(R.id.textcolor);
        pickTextColorButton.setOnClickListener(v -> pickTextColor(tc, rmx, v));

        Button pickBackgroundColorButton = dialog.findViewById(R.id.backgroundcolor);
        pickBackgroundColorButton.setOnClickListener(v -> pickBackgroundColor(bc, rmx, v));

        Button dialogButton = dialog.findViewById(R.id.okbutton);
        dialogButton.setOnClickListener(v -> {
            // OK copies the staged colors back first, then saves, re-reads, refreshes and re-hides
            // the system bars, in the same order as a parameter choice.
            GaugeSettings.Layout_07_TextColor = TunerView2.pickedTextColor;
            GaugeSettings.Layout_07_BackgroundColor = TunerView2.pickedBackgroundColor;
            //store in pref
            SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putString("Layout07_TextColor",  GaugeSettings.Layout_07_TextColor);
            editor.putString("Layout07_BackgroundColor", GaugeSettings.Layout_07_BackgroundColor);

            editor.apply();

            // The #FF0000 fallback is normally not reached, because apply() has just put both keys
            // into memory.
            GaugeSettings.Layout_07_TextColor = TunerView2.prefs.getString("Layout07_TextColor", "#FF0000");
            GaugeSettings.Layout_07_BackgroundColor = TunerView2.prefs.getString("Layout07_BackgroundColor", "#FF0000");

            // The refresh comes after GaugeSettings holds the new colors, so it sees them.
            new TextUpdater().update();

            mActivity.getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                    | SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            // The dialog closes only after saving and re-hiding the bars.
            dialog.cancel();
        });
        // show() returns at once; every change happens later in the button callbacks.
        dialog.show();
    }
}
