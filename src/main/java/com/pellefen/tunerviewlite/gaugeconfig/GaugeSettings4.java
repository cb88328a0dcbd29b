/*
 * Builds the screen that pairs a round RPM gauge and two square digital gauges with a drag-timing
 * area, and supplies the long-press dialogs that edit them. initViews looks up the views, colors
 * them from static GaugeSettings fields and attaches listeners: a short click opens the navigation
 * drawer, and a long click opens a settings dialog. Each dialog copies current values into scratch
 * fields on TunerView2 (selectedLowColor, selectedGaugeColor and the like). The color pickers edit
 * only those scratch fields, and the OK button copies them back into GaugeSettings and saves them
 * to TunerView2.prefs. loadSettings fills the limit and parameter fields from the same preference
 * keys, and showColorDialog repaints the gauges that initViews stored, so initViews has to run
 * first.
 */
package com.pellefen.tunerviewlite.gaugeconfig;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.R;
import com.pellefen.tunerviewlite.TunerView2;
import com.pellefen.tunerviewlite.dashboard.TunerTimer;
import com.pellefen.tunerviewlite.layouts.gauges.New_Gauge;
import com.pellefen.tunerviewlite.layouts.gauges.SquareDigital;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Keeps the looked-up views in static fields so the dialogs can repaint the live gauges, and keeps
 * one instance field that carries the drag mode between the drag dialog and its OK handler.
 */
public class GaugeSettings4 {

    /**
     * Assigned in initViews to the activity whose views were looked up.
     */
    public static Activity activity;

    /**
     * Assigned only in initViews. showColorDialog's OK handler calls methods on these three
     * gauges, so running it before initViews would dereference null fields.
     */
    public static New_Gauge rpmGauge;
    public static SquareDigital gauge2Digital;
    public static SquareDigital gauge3Digital;
    public static LinearLayout getReadyLayout;
    /**
     * Looked up once in initViews; this class assigns these views but never writes text to them.
     */
    public static TextView zeroHundredText, quarterTimeText, quarterTrapSpeedText, octaveTimeText, octaveTrapSpeedText, rtTimeText, dateAndTimeText;
    public static ImageView dragTreeImage;
    /**
     * The area whose long press opens the drag mode dialog.
     */
    private static LinearLayout dragSettingsLayout;
    public static Button dragStartButton;
    /**
     * Seeded from GaugeSettings.mode when the drag dialog opens and overwritten in saveDragMode
     * from whichever checkbox is ticked. If no box is ticked, the seeded mode is the value that
     * gets saved.
     */
    private int oldDragMode;

    /**
     * Opens the alarm dialog for the second digital gauge. It edits the gauge's parameter, low and
     * high limits, and low and high colors. It returns true so the long click is reported as
     * consumed.
     */
    private boolean showGauge2Settings(final Activity activity, final Context context, final View v) {
        // The same setalarmdialog layout serves gauge 2, gauge 3 and RPM; the RPM dialog hides the
        // parameter and color controls.
        final Dialog seekDialog = new Dialog(activity);
        seekDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        seekDialog.setContentView(R.layout.setalarmdialog);
        seekDialog.setTitle("Set Gauge");
        seekDialog.setCancelable(true);
        // The scratch colors must be seeded before bindColorButtons, because it paints the two
        // swatches from them. The pickers change only these scratch values, so closing the dialog
        // without OK leaves GaugeSettings unchanged.
        TunerView2.selectedLowColor = GaugeSettings.layout16Gauge2LowColor;
        TunerView2.selectedHighColor = GaugeSettings.layout16Gauge2Color;
        bindColorButtons(seekDialog, context);
        // Shows the parameter the gauge currently displays; the parameter picker below updates it.
        final TextView c = (TextView) seekDialog.findViewById(R.id.current);
        c.setText(GaugeSettings.layout16Gauge2Parameter);
        final EditText lowLimitField = (EditText) seekDialog.findViewById(R.id.lowlimit);
        lowLimitField.setText(Float.toString(GaugeSettings.layout16Gauge2LowLimit));
        final EditText highLimitField = (EditText) seekDialog.findViewById(R.id.highlimit);
        highLimitField.setText(Float.toString(GaugeSettings.layout16Gauge2Limit));
        ((Button) seekDialog.findViewById(R.id.selectparameter)).setOnClickListener(selectButton -> {
            // Lists the entries of the shared GaugeSettings.parameterAdapter. Choosing one saves
            // it at once instead of waiting for OK.
            AlertDialog.Builder adb = new AlertDialog.Builder(activity);
            adb.setIcon(R.drawable.ic_launcher);
            adb.setTitle("Select Parameter:");
            final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;
            adb.setNegativeButton("cancel", (dialog, n) -> dialog.dismiss());
            // Saves the chosen name together with the stored limits, not the text in the limit
            // fields. Limits typed in the fields but not yet confirmed with OK are therefore not
            // saved here.
            adb.setAdapter(arrayAdapter, (di, which) -> {
                String strName = arrayAdapter.getItem(which);
                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                editor.putString("Layout16_Gauge02", String.valueOf(strName));
                editor.putFloat("Layout16_Gauge02_LowLimit", GaugeSettings.layout16Gauge2LowLimit);
                editor.putFloat("Layout16_Gauge02_Limit", GaugeSettings.layout16Gauge2Limit);
                // Saves the ten gaugePosition fields as one comma-joined string. For example,
                // positions 0 to 7 followed by 7 and 7 give "0,1,2,3,4,5,6,7,7,7", which is the
                // same as the fallback read back on the next line.
                editor.putString("GaugePositions", (GaugeSettings.gaugePosition0 + "," + GaugeSettings.gaugePosition1 + "," + GaugeSettings.gaugePosition2 + "," + GaugeSettings.gaugePosition3 + "," + GaugeSettings.gaugePosition4 + "," + GaugeSettings.gaugePosition5 + "," + GaugeSettings.gaugePosition6 + "," + GaugeSettings.gaugePosition7 + "," + GaugeSettings.gaugePosition8 + "," + GaugeSettings.gaugePosition9));
                editor.apply();
                // SharedPreferences.apply updates the in-memory map at once, so this read returns
                // the string written just above. The default is used only if the key is absent.
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                // The assignment inside setText updates the stored parameter and the label in one
                // step. Here "RPM" is the fallback, while loadSettings uses "SPEED" for the same
                // key.
                c.setText(GaugeSettings.layout16Gauge2Parameter = TunerView2.prefs.getString("Layout16_Gauge02", "RPM"));
                // Resets both fields to the stored limits, which discards any limit text typed but
                // not confirmed.
                lowLimitField.setText(Float.toString(GaugeSettings.layout16Gauge2LowLimit));
                highLimitField.setText(Float.toString(GaugeSettings.layout16Gauge2Limit));
            });
            adb.show();
        });
        ((Button) seekDialog.findViewById(R.id.okbutton)).setOnClickListener(okButton -> {
            // An empty field is replaced with "0" before parsing, because Float.parseFloat would
            // throw on an empty string. Any other text that is not a number is reported and the
            // dialog stays open.
            if (String.valueOf(lowLimitField.getText()).equals("")) {
                lowLimitField.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            if (String.valueOf(highLimitField.getText()).equals("")) {
                highLimitField.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            float lowLimit;
            float limit;
            try {
                lowLimit = Float.parseFloat(String.valueOf(lowLimitField.getText()));
                limit = Float.parseFloat(String.valueOf(highLimitField.getText()));
            } catch (NumberFormatException e) {
                Toast.makeText(context, "Limit values must be numbers.", Toast.LENGTH_LONG).show();
                return;
            }
            // The limits are changed only after both fields have parsed. A bad value in either
            // field leaves both stored limits as they were.
            GaugeSettings.layout16Gauge2LowLimit = lowLimit;
            GaugeSettings.layout16Gauge2Limit = limit;
            // Commits the colors chosen in the pickers. If no picker was confirmed, these are the
            // same values that were seeded when the dialog opened.
            GaugeSettings.layout16Gauge2LowColor = TunerView2.selectedLowColor;
            GaugeSettings.layout16Gauge2Color = TunerView2.selectedHighColor;
            SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putFloat("Layout16_Gauge02_LowLimit", GaugeSettings.layout16Gauge2LowLimit);
            editor.putFloat("Layout16_Gauge02_Limit", GaugeSettings.layout16Gauge2Limit);
            editor.putString("Layout16_Gauge02_LowColor", GaugeSettings.layout16Gauge2LowColor);
            editor.putString("Layout16_Gauge02_Color", GaugeSettings.layout16Gauge2Color);
            editor.apply();
            // Reads back the colors just written. Because apply has already updated memory, the
            // "#FF0000" fallback takes effect only for a missing key.
            GaugeSettings.layout16Gauge2LowColor = TunerView2.prefs.getString("Layout16_Gauge02_LowColor", "#FF0000");
            GaugeSettings.layout16Gauge2Color = TunerView2.prefs.getString("Layout16_Gauge02_Color", "#FF0000");
            new TunerTimer().refresh();
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            // Closes the dialog only after a successful save. A parse failure returns earlier and
            // leaves it open.
            seekDialog.cancel();
        });
        seekDialog.show();
        return true;
    }

    /**
     * Opens a color picker that starts on selectedGaugeColor. OK stores the choice as a "#RRGGBB"
     * string and paints the swatch, and cancel changes nothing. TunerView2.colorPreview is static
     * and is reset on each call, so onOk paints the swatch for the most recent call.
     */
    private void pickGaugeColor(final TextView textView, Context context, View v) {
        TunerView2.colorPreview = textView;
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, so the
        // scratch value must hold a valid color before this method runs.
        int originalColor = Color.parseColor(TunerView2.selectedGaugeColor);
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(context, originalColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int newColor) {
                // Masking with 0xFFFFFF drops alpha before formatting. For example, 0xFF3366CC
                // becomes 0x3366CC and gives "#3366CC", which parseColor later reads back as fully
                // opaque.
                TunerView2.selectedGaugeColor = String.format("#%06X", (0xFFFFFF & newColor));
                TunerView2.colorPreview.setBackgroundColor(newColor);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        colorPicker.show();
    }

    /**
     * Works like pickGaugeColor on selectedTextColor, and also recolors the text of the sample
     * digital gauge so the choice can be seen before OK.
     */
    private void pickTextColor(final TextView textView, final SquareDigital squareDigital, Context context, View v) {
        TunerView2.colorPreview = textView;
        TunerView2.colorPreviewDigital = squareDigital;
        int originalColor = Color.parseColor(TunerView2.selectedTextColor);
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(context, originalColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int newColor) {
                TunerView2.selectedTextColor = String.format("#%06X", (0xFFFFFF & newColor));
                TunerView2.colorPreview.setBackgroundColor(newColor);
                TunerView2.colorPreviewDigital.setTextColor(newColor);
                // invalidate makes the sample gauge redraw with the new color.
                TunerView2.colorPreviewDigital.invalidate();
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        colorPicker.show();
    }

    /**
     * Works like pickTextColor on selectedBackgroundColor, and sets the sample gauge's background
     * through setGBackgroundColor.
     */
    private void pickBackgroundColor(final TextView textView, final SquareDigital squareDigital, Context context, View v) {
        TunerView2.colorPreview = textView;
        TunerView2.colorPreviewDigital = squareDigital;
        int originalColor = Color.parseColor(TunerView2.selectedBackgroundColor);
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(context, originalColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int newColor) {
                TunerView2.selectedBackgroundColor = String.format("#%06X", (0xFFFFFF & newColor));
                TunerView2.colorPreview.setBackgroundColor(newColor);
                TunerView2.colorPreviewDigital.setGBackgroundColor(newColor);
                TunerView2.colorPreviewDigital.invalidate();
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        colorPicker.show();
    }

    /**
     * Works like pickTextColor on selectedScaleColor, and sets the sample gauge's line color.
     */
    private void pickScaleColor(final TextView textView, final SquareDigital squareDigital, Context context, View v) {
        TunerView2.colorPreview = textView;
        TunerView2.colorPreviewDigital = squareDigital;
        int originalColor = Color.parseColor(TunerView2.selectedScaleColor);
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(context, originalColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int newColor) {
                TunerView2.selectedScaleColor = String.format("#%06X", (0xFFFFFF & newColor));
                TunerView2.colorPreviewDigital.setLinesColor(newColor);
                TunerView2.colorPreviewDigital.invalidate();
                TunerView2.colorPreview.setBackgroundColor(newColor);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        colorPicker.show();
    }

    /**
     * Edits the scratch low-limit color for the gauge 2 and gauge 3 dialogs. The dialog's OK
     * handler copies it into the gauge's stored low color.
     */
    private void pickLowColor(final TextView textView, Context context, View v) {
        TunerView2.colorPreview = textView;
        int originalColor = Color.parseColor(TunerView2.selectedLowColor);
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(context, originalColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int newColor) {
                TunerView2.selectedLowColor = String.format("#%06X", (0xFFFFFF & newColor));
                TunerView2.colorPreview.setBackgroundColor(newColor);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        colorPicker.show();
    }

    /**
     * Edits the scratch high-limit color. The gauge dialogs store it as layout16Gauge2Color or
     * layout16Gauge3Color.
     */
    private void pickHighColor(final TextView textView, Context context, View v) {
        TunerView2.colorPreview = textView;
        int originalColor = Color.parseColor(TunerView2.selectedHighColor);
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(context, originalColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int newColor) {
                TunerView2.selectedHighColor = String.format("#%06X", (0xFFFFFF & newColor));
                TunerView2.colorPreview.setBackgroundColor(newColor);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        colorPicker.show();
    }

    /**
     * The gauge 3 copy of showGauge2Settings: the flow is the same, but it uses the layout16Gauge3
     * fields and the Layout16_Gauge03 preference keys, so a change to one dialog usually needs the
     * same change in the other.
     */
    private boolean showGauge3Settings(final Activity activity, final Context context, final View v) {
        final Dialog seekDialog = new Dialog(activity);
        seekDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        seekDialog.setContentView(R.layout.setalarmdialog);
        seekDialog.setTitle("Set Gauge");
        seekDialog.setCancelable(true);
        // Seeded before bindColorButtons for the same reason as in the gauge 2 dialog.
        TunerView2.selectedLowColor = GaugeSettings.layout16Gauge3LowColor;
        TunerView2.selectedHighColor = GaugeSettings.layout16Gauge3Color;
        bindColorButtons(seekDialog, context);
        final TextView t = (TextView) seekDialog.findViewById(R.id.current);
        t.setText(GaugeSettings.layout16Gauge3Parameter);
        final EditText lowLimitField = (EditText) seekDialog.findViewById(R.id.lowlimit);
        lowLimitField.setText(Float.toString(GaugeSettings.layout16Gauge3LowLimit));
        final EditText highLimitField = (EditText) seekDialog.findViewById(R.id.highlimit);
        highLimitField.setText(Float.toString(GaugeSettings.layout16Gauge3Limit));
        ((Button) seekDialog.findViewById(R.id.selectparameter)).setOnClickListener(selectButton -> {
            AlertDialog.Builder adb = new AlertDialog.Builder(activity);
            adb.setIcon(R.drawable.ic_launcher);
            adb.setTitle("Select Parameter:");
            final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;
            adb.setNegativeButton("cancel", (dialog, n) -> dialog.dismiss());
            // Saves the chosen parameter immediately with the stored limits. The limit fields are
            // then reset, which discards unsaved typing.
            adb.setAdapter(arrayAdapter, (dialog, which) -> {
                String strName = arrayAdapter.getItem(which);
                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                editor.putString("Layout16_Gauge03", String.valueOf(strName));
                editor.putFloat("Layout16_Gauge03_LowLimit", GaugeSettings.layout16Gauge3LowLimit);
                editor.putFloat("Layout16_Gauge03_Limit", GaugeSettings.layout16Gauge3Limit);
                editor.putString("GaugePositions", (GaugeSettings.gaugePosition0 + "," + GaugeSettings.gaugePosition1 + "," + GaugeSettings.gaugePosition2 + "," + GaugeSettings.gaugePosition3 + "," + GaugeSettings.gaugePosition4 + "," + GaugeSettings.gaugePosition5 + "," + GaugeSettings.gaugePosition6 + "," + GaugeSettings.gaugePosition7 + "," + GaugeSettings.gaugePosition8 + "," + GaugeSettings.gaugePosition9));
                editor.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                // Falls back to "RPM" here, while loadSettings falls back to "MAP" for the same
                // key.
                t.setText(GaugeSettings.layout16Gauge3Parameter = TunerView2.prefs.getString("Layout16_Gauge03", "RPM"));
                lowLimitField.setText(Float.toString(GaugeSettings.layout16Gauge3LowLimit));
                highLimitField.setText(Float.toString(GaugeSettings.layout16Gauge3Limit));
            });
            adb.show();
        });
        ((Button) seekDialog.findViewById(R.id.okbutton)).setOnClickListener(okButton -> {
            // An empty field becomes "0" so that parsing cannot fail on it. Other non-numeric text
            // is reported and the dialog stays open.
            if (String.valueOf(lowLimitField.getText()).equals("")) {
                lowLimitField.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            if (String.valueOf(highLimitField.getText()).equals("")) {
                highLimitField.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            float lowLimit;
            float limit;
            try {
                lowLimit = Float.parseFloat(String.valueOf(lowLimitField.getText()));
                limit = Float.parseFloat(String.valueOf(highLimitField.getText()));
            } catch (NumberFormatException e) {
                Toast.makeText(context, "Limit values must be numbers.", Toast.LENGTH_LONG).show();
                return;
            }
            // Both limits and both colors change only after both fields have parsed.
            GaugeSettings.layout16Gauge3LowLimit = lowLimit;
            GaugeSettings.layout16Gauge3Limit = limit;
            GaugeSettings.layout16Gauge3LowColor = TunerView2.selectedLowColor;
            GaugeSettings.layout16Gauge3Color = TunerView2.selectedHighColor;
            SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putFloat("Layout16_Gauge03_LowLimit", GaugeSettings.layout16Gauge3LowLimit);
            editor.putFloat("Layout16_Gauge03_Limit", GaugeSettings.layout16Gauge3Limit);
            editor.putString("Layout16_Gauge03_LowColor", GaugeSettings.layout16Gauge3LowColor);
            editor.putString("Layout16_Gauge03_Color", GaugeSettings.layout16Gauge3Color);
            editor.apply();
            // Reads back from the in-memory preferences, so these values match what was just
            // written.
            GaugeSettings.layout16Gauge3LowColor = TunerView2.prefs.getString("Layout16_Gauge03_LowColor", "#FF0000");
            GaugeSettings.layout16Gauge3Color = TunerView2.prefs.getString("Layout16_Gauge03_Color", "#FF0000");
            new TunerTimer().refresh();
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            seekDialog.cancel();
        });
        seekDialog.show();
        // Returning true consumes the long press.
        return true;
    }

    /**
     * Runs when the drag dialog's OK is pressed. It saves the selected mode and the screenshot
     * flag, then clears all drag timing state so the next run starts from zero.
     */
    private void saveDragMode(CheckBox d1, CheckBox d2, CheckBox d3, CheckBox s, Activity activity, Dialog seekDialog, View okButton) {
        // The checks run in order, so if more than one box is ticked the highest wins (d3 over d2
        // over d1). If none is ticked, oldDragMode keeps the mode it was seeded with.
        if (d1.isChecked()) {
            oldDragMode = 0;
        }
        if (d2.isChecked()) {
            oldDragMode = 1;
        }
        if (d3.isChecked()) {
            oldDragMode = 2;
        }
        SharedPreferences.Editor editor = TunerView2.prefs.edit();
        editor.putInt("DragMode", oldDragMode);
        editor.putBoolean("Screenshot", s.isChecked());
        editor.apply();
        // The values are read back from preferences so GaugeSettings matches exactly what was
        // saved.
        GaugeSettings.mode = TunerView2.prefs.getInt("DragMode", 0);
        GaugeSettings.screenshot = TunerView2.prefs.getBoolean("Screenshot", true);
        // The chronometers are stopped before their bases are moved, so each one shows zero and
        // stays stopped.
        TunerView2.quarterChrono.stop();
        TunerView2.accelChrono.stop();
        TunerView2.lapChrono.stop();
        GaugeSettings.dragTicks = 0;
        GaugeSettings.dragElapsed = 0;
        // Setting a chronometer's base to the current elapsedRealtime makes its displayed elapsed
        // time zero.
        TunerView2.quarterChrono.setBase(SystemClock.elapsedRealtime());
        TunerView2.accelChrono.setBase(SystemClock.elapsedRealtime());
        TunerView2.lapChrono.setBase(SystemClock.elapsedRealtime());
        GaugeSettings.dragElapsed = 0;
        GaugeSettings.phase = 0;
        GaugeSettings.dragStartTick = 0;
        GaugeSettings.dragEndTick = 0;
        GaugeSettings.distanceAccum = 0;
        GaugeSettings.dragSampleCount = 0;
        // Sets all three best times to the placeholder "59.999".
        GaugeSettings.bestTimeOne = GaugeSettings.bestTimeTwo = GaugeSettings.bestTimeThree = "59.999";
        GaugeSettings.dragRunning = false;
        // Uses the current speed and sample time as both the start point and the last point, so
        // the next measurement starts from the present reading and not from old data.
        GaugeSettings.dragStartSpeed = GaugeSettings.currentSpeed;
        GaugeSettings.dragStartSampleTime = GaugeSettings.currentSampleTime;
        GaugeSettings.dragLastSpeed = GaugeSettings.currentSpeed;
        GaugeSettings.dragLastSampleTime = GaugeSettings.currentSampleTime;
        activity.getWindow().getDecorView().setSystemUiVisibility(5894);
        seekDialog.cancel();
    }

    /**
     * Opens the drag setup dialog with three checkboxes that act as one choice of mode, plus a
     * screenshot checkbox. Returns true so the long press is consumed.
     */
    private boolean showDragModeDialog(final Activity activity, View v) {
        final Dialog seekDialog = new Dialog(activity);
        seekDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        seekDialog.setContentView(R.layout.drag_setup);
        seekDialog.setTitle("Drag Mode Setup");
        seekDialog.setCancelable(true);
        final CheckBox d1 = (CheckBox) seekDialog.findViewById(R.id.checkBoxD1);
        final CheckBox d2 = (CheckBox) seekDialog.findViewById(R.id.checkBoxD2);
        final CheckBox d3 = (CheckBox) seekDialog.findViewById(R.id.checkBoxD3);
        final CheckBox s = (CheckBox) seekDialog.findViewById(R.id.screenshot);
        // Seeds the instance field that saveDragMode falls back on when no box is ticked.
        oldDragMode = GaugeSettings.mode;
        s.setChecked(GaugeSettings.screenshot);
        // A mode outside 0 to 2 matches no case, so the three boxes keep the state set by the
        // layout.
        switch (oldDragMode) {
            case 0:
                d1.setChecked(true);
                d2.setChecked(false);
                d3.setChecked(false);
                break;
            case 1:
                d1.setChecked(false);
                d2.setChecked(true);
                d3.setChecked(false);
                break;
            case 2:
                d1.setChecked(false);
                d2.setChecked(false);
                d3.setChecked(true);
                break;
        }

        // Each listener ticks its own box and clears the other two. A CheckBox toggles before its
        // click listener runs, so clicking an already-ticked box leaves it ticked rather than
        // cleared.
        d1.setOnClickListener(clicked -> {
            d1.setChecked(true);
            d2.setChecked(false);
            d3.setChecked(false);
        });
        d2.setOnClickListener(clicked -> {
            d1.setChecked(false);
            d2.setChecked(true);
            d3.setChecked(false);
        });
        d3.setOnClickListener(clicked -> {
            d1.setChecked(false);
            d2.setChecked(false);
            d3.setChecked(true);
        });


        ((Button) seekDialog.findViewById(R.id.okbutton)).setOnClickListener(okButton -> saveDragMode(d1, d2, d3, s, activity, seekDialog, okButton));
        // Changes are saved only through OK. Cancelling leaves the stored mode and the drag state
        // untouched.
        seekDialog.show();

        return true;
    }


    /**
     * Sets up the layout: shows a one-time notice, looks up and stores the views, chooses unit
     * labels, paints the gauges from GaugeSettings and attaches the click and long-press
     * listeners. It must run before showColorDialog, which uses the stored gauges.
     */
    public void initViews(Context context, Activity activity) {
        // The flag is cleared only when OK is pressed. Dismissing the notice another way leaves it
        // set, so the notice appears again next time.
        if (GaugeSettings.firstDragLayout) {
            new AlertDialog.Builder(activity)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.app_name)
                    .setMessage("Drag Layout can calculate acceleration from ECU data. It has three mode and you can switch between these modes if you touch and hold on the calculation area.\n")
                    .setPositiveButton("OK", (dialog, which) -> {
                        SharedPreferences.Editor editor = TunerView2.prefs.edit();
                        editor.putBoolean("firstdraglayout", false);
                        editor.apply();
                        // Reads back the value just written so the static flag matches what was
                        // saved.
                        GaugeSettings.firstDragLayout = TunerView2.prefs.getBoolean("firstdraglayout", true);
                    })
                    .show();
        }
        GaugeSettings4.activity = activity;
        // saveDragMode later stops this chronometer and resets its base, so it relies on this
        // assignment.
        TunerView2.lapChrono = activity.findViewById(R.id.dragchrono);
        getReadyLayout = activity.findViewById(R.id.getready);
        zeroHundredText = activity.findViewById(R.id.zerohundred);
        quarterTimeText = activity.findViewById(R.id.quartertimetext);
        quarterTrapSpeedText = activity.findViewById(R.id.quartertrapspeed);
        octaveTimeText = activity.findViewById(R.id.octavetimetext);
        octaveTrapSpeedText = activity.findViewById(R.id.octavetrapspeedtext);
        rtTimeText = activity.findViewById(R.id.rttime);
        dateAndTimeText = activity.findViewById(R.id.dateandtime);
        dragSettingsLayout = activity.findViewById(R.id.dragsettings);
        dragStartButton = activity.findViewById(R.id.dragstartbutton);
        TextView octaveText = activity.findViewById(R.id.octavetext);
        TextView octaveTrap = activity.findViewById(R.id.octavetrap);
        TextView quarterText = activity.findViewById(R.id.quartertext);
        TextView quarterTrap = activity.findViewById(R.id.quartertrap);
        TextView hundred = activity.findViewById(R.id.zhundred);


        // Any unit other than exactly "mph" gets the metric labels.
        if (GaugeSettings.speedUnit.equals("mph")) {
            octaveText.setText("1/8 mile:");
            octaveTrap.setText("- mph:");
            quarterText.setText("1/4 mile:");
            quarterTrap.setText("- mph:");
            hundred.setText("0-60 mph:");
        } else {
            octaveText.setText("201 m:");
            octaveTrap.setText("- km/h:");
            quarterText.setText("402 m:");
            quarterTrap.setText("- km/h:");
            hundred.setText("0-100 km/h:");
        }

        dragTreeImage = activity.findViewById(R.id.dragTree);
        rpmGauge = activity.findViewById(R.id.Gauge01Bar);
        gauge2Digital = activity.findViewById(R.id.Gauge02Bar);
        gauge3Digital = activity.findViewById(R.id.Gauge03Bar);
        // Color.parseColor throws IllegalArgumentException on an unreadable string, so every
        // stored color must be a valid color string before this point.
        rpmGauge.setProgressColor(Color.parseColor(GaugeSettings.layout16GaugeColor));
        rpmGauge.setNeedleColor(Color.parseColor(GaugeSettings.layout16GaugeColor));
        rpmGauge.setScaleColor(Color.parseColor(GaugeSettings.layout16ScaleColor));
        gauge2Digital.setGBackgroundColor(Color.parseColor(GaugeSettings.layout16BackgroundColor));
        gauge2Digital.setTextColor(Color.parseColor(GaugeSettings.layout16TextColor));
        gauge2Digital.setLinesColor(Color.parseColor(GaugeSettings.layout16ScaleColor));
        gauge3Digital.setGBackgroundColor(Color.parseColor(GaugeSettings.layout16BackgroundColor));
        gauge3Digital.setTextColor(Color.parseColor(GaugeSettings.layout16TextColor));
        gauge3Digital.setLinesColor(Color.parseColor(GaugeSettings.layout16ScaleColor));
        // Redraws the gauges with their new colors.
        rpmGauge.invalidate();
        gauge2Digital.invalidate();
        gauge3Digital.invalidate();
        // A short tap on any of the three gauges or on the drag area opens the drawer; a long
        // press opens that item's settings.
        rpmGauge.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        // The RPM alarm dialog reuses the gauge layout. It hides the parameter and color controls,
        // so only the two limits can be edited.
        rpmGauge.setOnLongClickListener(v -> {
            final Dialog seekDialog = new Dialog(activity);
            seekDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            seekDialog.setContentView(R.layout.setalarmdialog);
            seekDialog.setTitle("Set Alarm for RPM");
            seekDialog.setCancelable(true);
            final Button blowcolor = (Button) seekDialog.findViewById(R.id.blowcolor);
            final Button bhighcolor = (Button) seekDialog.findViewById(R.id.bhighcolor);
            blowcolor.setVisibility(View.GONE);
            bhighcolor.setVisibility(View.GONE);
            final LinearLayout lg = (LinearLayout) seekDialog.findViewById(R.id.parametergroup);
            lg.setVisibility(View.GONE);
            final LinearLayout l = (LinearLayout) seekDialog.findViewById(R.id.lowcolorgroup);
            l.setVisibility(View.GONE);
            final LinearLayout l2 = (LinearLayout) seekDialog.findViewById(R.id.highcolorgroup);
            l2.setVisibility(View.GONE);
            final EditText lowLimitField = (EditText) seekDialog.findViewById(R.id.lowlimit);
            // The fields are filled with Float.toString, so a limit of 10000 appears as "10000.0".
            lowLimitField.setText(Float.toString(GaugeSettings.layout16RpmLowLimit));
            final EditText highLimitField = (EditText) seekDialog.findViewById(R.id.highlimit);
            highLimitField.setText(Float.toString(GaugeSettings.layout16RpmLimit));
            final Button select = (Button) seekDialog.findViewById(R.id.selectparameter);
            select.setVisibility(View.GONE);
            ((Button) seekDialog.findViewById(R.id.okbutton)).setOnClickListener(okButton -> {
                // Empty fields become "0" before parsing. Other non-numeric text shows a message
                // and keeps the dialog open.
                if (String.valueOf(lowLimitField.getText()).equals("")) {
                    lowLimitField.setText("0");
                    Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
                }
                if (String.valueOf(highLimitField.getText()).equals("")) {
                    highLimitField.setText("0");
                    Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
                }
                float lowLimit;
                float limit;
                try {
                    lowLimit = Float.parseFloat(String.valueOf(lowLimitField.getText()));
                    limit = Float.parseFloat(String.valueOf(highLimitField.getText()));
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "Limit values must be numbers.", Toast.LENGTH_LONG).show();
                    return;
                }
                // Only the two limits are saved; the RPM gauge's colors come from showColorDialog.
                GaugeSettings.layout16RpmLowLimit = lowLimit;
                GaugeSettings.layout16RpmLimit = limit;
                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                // These key spellings must match the ones loadSettings reads, or saved limits will
                // not load.
                editor.putFloat("Laytou16_RPM_LowLimit", GaugeSettings.layout16RpmLowLimit);
                editor.putFloat("Laytou16_RPM_Limit", GaugeSettings.layout16RpmLimit);
                editor.apply();
                new TunerTimer().refresh();
                activity.getWindow().getDecorView().setSystemUiVisibility(5894);
                seekDialog.cancel();
            });
            seekDialog.show();
            // Returning true consumes the long press so the short-click handler does not also run.
            return true;
        });
        gauge2Digital.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        // Gauges 2 and 3 use methods that differ only in which fields and keys they touch.
        gauge2Digital.setOnLongClickListener(v -> showGauge2Settings(activity, context, v));
        gauge3Digital.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gauge3Digital.setOnLongClickListener(v -> showGauge3Settings(activity, context, v));
        // The drag area has the same short and long press pattern as the gauges; its long press
        // opens the drag mode dialog.
        dragSettingsLayout.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        dragSettingsLayout.setOnLongClickListener(v -> showDragModeDialog(activity, v));
    }

    /**
     * Loads the RPM limits and the gauge 2 and gauge 3 parameter, colors and limits. It does not
     * load the four shared colors or the drag mode. With no saved values, each digital gauge gets
     * the range -10000 to 10000 with red for both colors.
     */
    public void loadSettings(SharedPreferences prefs) {
        GaugeSettings.layout16RpmLimit = prefs.getFloat("Laytou16_RPM_Limit", 10000);
        GaugeSettings.layout16RpmLowLimit = prefs.getFloat("Laytou16_RPM_LowLimit", 0);
        GaugeSettings.layout16Gauge2Parameter = prefs.getString("Layout16_Gauge02", "SPEED");
        GaugeSettings.layout16Gauge2LowColor = prefs.getString("Layout16_Gauge02_LowColor", "#FF0000");
        GaugeSettings.layout16Gauge2Color = prefs.getString("Layout16_Gauge02_Color", "#FF0000");
        GaugeSettings.layout16Gauge2LowLimit = prefs.getFloat("Layout16_Gauge02_LowLimit", -10000);
        GaugeSettings.layout16Gauge2Limit = prefs.getFloat("Layout16_Gauge02_Limit", 10000);
        GaugeSettings.layout16Gauge3Parameter = prefs.getString("Layout16_Gauge03", "MAP");
        GaugeSettings.layout16Gauge3LowColor = prefs.getString("Layout16_Gauge03_LowColor", "#FF0000");
        GaugeSettings.layout16Gauge3Color = prefs.getString("Layout16_Gauge03_Color", "#FF0000");
        GaugeSettings.layout16Gauge3LowLimit = prefs.getFloat("Layout16_Gauge03_LowLimit", -10000);
        GaugeSettings.layout16Gauge3Limit = prefs.getFloat("Layout16_Gauge03_Limit", 10000);
    }

    /**
     * Opens the dialog for the four colors shared by all three gauges. The pickers change only the
     * scratch fields and a sample digital gauge; OK commits the colors, saves them and repaints
     * the live gauges.
     */
    public void showColorDialog(Activity activity, Context context) {
        final Dialog seekDialog = new Dialog(activity);
        seekDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        seekDialog.setContentView(R.layout.layout_16_colors);
        seekDialog.setTitle("Set Colors");
        seekDialog.setCancelable(true);
        // All four scratch colors are seeded before any swatch or picker reads them.
        TunerView2.selectedGaugeColor = GaugeSettings.layout16GaugeColor;
        TunerView2.selectedTextColor = GaugeSettings.layout16TextColor;
        TunerView2.selectedScaleColor = GaugeSettings.layout16ScaleColor;
        TunerView2.selectedBackgroundColor = GaugeSettings.layout16BackgroundColor;

        // The sample gauge starts with the stored colors, and each picker updates it as soon as
        // its OK is pressed.
        final SquareDigital TempDigital = (SquareDigital) seekDialog.findViewById(R.id.TempDigital);
        TempDigital.setLinesColor(Color.parseColor(GaugeSettings.layout16ScaleColor));
        TempDigital.setTextColor(Color.parseColor(GaugeSettings.layout16TextColor));
        TempDigital.setGBackgroundColor(Color.parseColor(GaugeSettings.layout16BackgroundColor));
        final TextView gColor = (TextView) seekDialog.findViewById(R.id.gcolor);
        gColor.setBackgroundColor(Color.parseColor(TunerView2.selectedGaugeColor));
        final TextView tColor = (TextView) seekDialog.findViewById(R.id.tcolor);
        tColor.setBackgroundColor(Color.parseColor(TunerView2.selectedTextColor));
        final TextView bColor = (TextView) seekDialog.findViewById(R.id.bcolor);
        bColor.setBackgroundColor(Color.parseColor(TunerView2.selectedBackgroundColor));
        final TextView sColor = (TextView) seekDialog.findViewById(R.id.scolor);
        sColor.setBackgroundColor(Color.parseColor(TunerView2.selectedScaleColor));
        ((Button) seekDialog.findViewById(R.id.gaugecolor)).setOnClickListener(button -> pickGaugeColor(gColor, context, button));
        ((Button) seekDialog.findViewById(R.id.textcolor)).setOnClickListener(button -> pickTextColor(tColor, TempDigital, context, button));
        ((Button) seekDialog.findViewById(R.id.backgroundcolor)).setOnClickListener(button -> pickBackgroundColor(bColor, TempDigital, context, button));
        ((Button) seekDialog.findViewById(R.id.scalecolor)).setOnClickListener(button -> pickScaleColor(sColor, TempDigital, context, button));

        ((Button) seekDialog.findViewById(R.id.okbutton)).setOnClickListener(okButton -> {
            // Copies the four scratch colors into GaugeSettings. Cancelling the dialog skips this
            // step, so the scratch edits are lost.
            GaugeSettings.layout16GaugeColor = TunerView2.selectedGaugeColor;
            GaugeSettings.layout16TextColor = TunerView2.selectedTextColor;
            GaugeSettings.layout16ScaleColor = TunerView2.selectedScaleColor;
            GaugeSettings.layout16BackgroundColor = TunerView2.selectedBackgroundColor;
            SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putString("Layout16_GaugeColor", GaugeSettings.layout16GaugeColor);
            editor.putString("Layout16_TextColor", GaugeSettings.layout16TextColor);
            editor.putString("Layout16_ScaleColor", GaugeSettings.layout16ScaleColor);
            editor.putString("Layout16_BackgroundColor", GaugeSettings.layout16BackgroundColor);
            editor.apply();
            // Reads back the colors just applied. The "#FF0000" fallback takes effect only if a
            // key is missing.
            GaugeSettings.layout16ScaleColor = TunerView2.prefs.getString("Layout16_ScaleColor", "#FF0000");
            GaugeSettings.layout16GaugeColor = TunerView2.prefs.getString("Layout16_GaugeColor", "#FF0000");
            GaugeSettings.layout16TextColor = TunerView2.prefs.getString("Layout16_TextColor", "#FF0000");
            GaugeSettings.layout16BackgroundColor = TunerView2.prefs.getString("Layout16_BackgroundColor", "#FF0000");
            // Repaints the live gauges that initViews stored, with the gauge color used for both
            // the progress bar and the needle.
            rpmGauge.setProgressColor(Color.parseColor(GaugeSettings.layout16GaugeColor));
            rpmGauge.setNeedleColor(Color.parseColor(GaugeSettings.layout16GaugeColor));
            rpmGauge.setScaleColor(Color.parseColor(GaugeSettings.layout16ScaleColor));
            gauge2Digital.setGBackgroundColor(Color.parseColor(GaugeSettings.layout16BackgroundColor));
            gauge2Digital.setTextColor(Color.parseColor(GaugeSettings.layout16TextColor));
            gauge2Digital.setLinesColor(Color.parseColor(GaugeSettings.layout16ScaleColor));
            gauge3Digital.setGBackgroundColor(Color.parseColor(GaugeSettings.layout16BackgroundColor));
            gauge3Digital.setTextColor(Color.parseColor(GaugeSettings.layout16TextColor));
            gauge3Digital.setLinesColor(Color.parseColor(GaugeSettings.layout16ScaleColor));
            rpmGauge.invalidate();
            gauge2Digital.invalidate();
            gauge3Digital.invalidate();
            new TunerTimer().refresh();
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            seekDialog.cancel();
        });
        seekDialog.show();
    }

    /**
     * Paints the low and high swatches from TunerView2.selectedLowColor and selectedHighColor and
     * connects their picker buttons. The caller must seed both scratch colors first, because
     * parseColor reads them here.
     */
    void bindColorButtons(Dialog seekDialog, Context context) {

        TextView lowcolortext = (TextView) seekDialog.findViewById(R.id.lowcolor);
        lowcolortext.setBackgroundColor(Color.parseColor(TunerView2.selectedLowColor));
        final TextView highcolortext = (TextView) seekDialog.findViewById(R.id.highcolor);
        highcolortext.setBackgroundColor(Color.parseColor(TunerView2.selectedHighColor));
        ((Button) seekDialog.findViewById(R.id.blowcolor)).setOnClickListener(button -> pickLowColor(lowcolortext, context, button));
        ((Button) seekDialog.findViewById(R.id.bhighcolor)).setOnClickListener(button -> pickHighColor(highcolortext, context, button));

    }
}
