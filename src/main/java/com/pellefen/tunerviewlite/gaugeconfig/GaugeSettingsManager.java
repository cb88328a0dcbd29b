/*
 * Drives the settings screens for an eight-gauge dashboard and keeps three copies of each setting
 * in step: SharedPreferences, static GaugeSettings fields, and working copies in static TunerView2
 * fields. loadSettings copies each gauge's parameter name, alarm colors and alarm limits from
 * preferences into GaugeSettings. initViews binds the eight QuarterGauge views, paints them with
 * the shared text, progress, scale and background colors, and opens the matching per-gauge
 * settings dialog on a long press. In every dialog, color pickers change only the TunerView2
 * working copies and a swatch; the dialog's OK button then copies the working values into
 * GaugeSettings, saves them to TunerView2.prefs and redraws. Because the gauge fields are static
 * and only initViews assigns them, initViews must run before the color dialog's OK button is
 * pressed.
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

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.R;
import com.pellefen.tunerviewlite.TunerView2;
import com.pellefen.tunerviewlite.dashboard.QuarterGaugeScreen;
import com.pellefen.tunerviewlite.layouts.gauges.QuarterGauge;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Manages user-configurable gauge settings for the quarter-gauge dashboard layout.
 *
 * Encapsulates all logic for:
 * - Loading gauge preferences from SharedPreferences
 * - Configuring per-gauge settings (parameter, alarm thresholds, colors)
 * - Color picker interactions for individual gauge elements
 *
 * Each gauge (01-08) has its own dialog for selecting the parameter and
 * setting low/high alarm thresholds with custom colors.
 */
public class GaugeSettingsManager {

    /**
     * Static references to the eight on-screen gauges, shared by every instance of this class.
     * Only initViews assigns them, so they stay null until it runs, and the OK handler in
     * showColorDialog dereferences all eight.
     */
    public static QuarterGauge gauge01;
    public static QuarterGauge gauge02;
    public static QuarterGauge gauge03;
    public static QuarterGauge gauge04;
    public static QuarterGauge gauge05;
    public static QuarterGauge gauge06;
    public static QuarterGauge gauge07;
    public static QuarterGauge gauge08;

    // ─── Color Picker Helpers ───────────────────────────────────────

    /**
     * Initializes the color swatches and color-select buttons in a gauge settings dialog.
     */
    void setupColorButtons(Dialog dlg, Context context) {
        // Paints both swatches from TunerView2.selectedLowColor and selectedHighColor, so callers
        // must seed those two strings first; each openGaugeNNSettings does so just before calling
        // here. Color.parseColor accepts the "#RRGGBB" strings this class saves, and throws
        // IllegalArgumentException for text it cannot parse.
        final TextView LowColor = (TextView) dlg.findViewById(R.id.lowcolor);
        LowColor.setBackgroundColor(Color.parseColor(TunerView2.selectedLowColor));
        final TextView HighColor = (TextView) dlg.findViewById(R.id.highcolor);
        HighColor.setBackgroundColor(Color.parseColor(TunerView2.selectedHighColor));

        // Each button passes its own swatch to its picker, and the picker stores it in the shared
        // TunerView2.colorSwatch so the picker's OK callback knows which view to repaint.
        final Button selectLowColor = (Button) dlg.findViewById(R.id.blowcolor);
        selectLowColor.setOnClickListener(v -> pickLowColor(LowColor, context, v));
        final Button selectHighColor = (Button) dlg.findViewById(R.id.bhighcolor);
        selectHighColor.setOnClickListener(v -> pickHighColor(HighColor, context, v));
    }

    /** Opens a color picker for the low-alarm color of a gauge. */
    private void pickLowColor(final TextView p, Context context, View view) {
        // The swatch is kept in a static field rather than captured, so the OK callback repaints
        // whichever swatch was registered most recently. With one picker open at a time, that is
        // the swatch whose button the user pressed.
        TunerView2.colorSwatch = p;
        // The picker opens on the current working low color, not the saved GaugeSettings value, so
        // a second pick in the same dialog starts from the first pick's result.
        int colorA = Color.parseColor(TunerView2.selectedLowColor);
        AmbilWarnaDialog picker = new AmbilWarnaDialog(context, colorA, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            // Cancelling the picker leaves both selectedLowColor and the swatch unchanged.
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                // User cancelled the picker
            }
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // Keeps only the RGB bits and writes them as six upper-case hex digits. For
                // example, an int of 0x80FF8000 masks to 0xFF8000 and becomes "#FF8000".
                // Color.parseColor later reads that string as fully opaque. Nothing reaches
                // GaugeSettings or prefs here; that happens only when the settings dialog's OK
                // button runs.
                TunerView2.selectedLowColor = String.format("#%06X", 0xFFFFFF & color);
                // The swatch is painted with the int exactly as the picker returned it.
                TunerView2.colorSwatch.setBackgroundColor(color);
            }
        });
        picker.show();
    }

    /** Opens a color picker for the high-alarm color of a gauge. */
    private void pickHighColor(final TextView p, Context context, View view) {
        // Same flow as pickLowColor, but it reads and writes TunerView2.selectedHighColor. The
        // settings dialog's OK button later stores that string in the gauge's unsuffixed
        // GaugeSettings ...Color field, which holds the high alarm color.
        TunerView2.colorSwatch = p;
        // Opens on the working high color, so repeated picks chain from the last choice rather
        // than from the saved value.
        int colorA = Color.parseColor(TunerView2.selectedHighColor);
        AmbilWarnaDialog picker = new AmbilWarnaDialog(context, colorA, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                // User cancelled the picker
            }
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // Example: pure green arrives as 0xFF00FF00, masks to 0x00FF00 and is stored as
                // "#00FF00". The %06X width pads with leading zeros, so 0xFF0000FF becomes
                // "#0000FF" rather than "#FF".
                TunerView2.selectedHighColor = String.format("#%06X", 0xFFFFFF & color);
                TunerView2.colorSwatch.setBackgroundColor(color);
            }
        });
        picker.show();
    }

    /** Parses a limit box, showing a message and returning null when the text is not a number. */
    private Float parseLimit(EditText box, Context context) {
        // Float.parseFloat trims surrounding whitespace and accepts forms such as "12", "-3.5",
        // "1e3" (1000.0), "NaN" and "Infinity". An empty string, "-" or "abc" throws
        // NumberFormatException.
        try {
            return Float.parseFloat(String.valueOf(box.getText()));
        } catch (NumberFormatException e) {
            // The toast is the only sign of a bad value. No GaugeSettings field or preference has
            // been touched at this point.
            Toast.makeText(context, "Limit value must be a number", Toast.LENGTH_LONG).show();
            // A boxed null, rather than a sentinel float, lets callers tell a parse failure apart
            // from every real value, NaN included.
            return null;
        }
    }

    // ─── Public API ─────────────────────────────────────────────────

    /**
     * Reads all gauge parameter assignments, alarm colors and alarm thresholds from SharedPreferences.
     */
    public void loadSettings(SharedPreferences settings) {
        // Each getString falls back to a fixed parameter name when the key was never saved, so a
        // fresh install assigns RPM, SPEED, coolant temperature and so on to gauges 01 to 08 in
        // order. Only static GaugeSettings fields change here; no view is touched.
        GaugeSettings.layout17Gauge01 = (settings.getString("Layout17_Gauge01", "RPM"));
        GaugeSettings.layout17Gauge02 = (settings.getString("Layout17_Gauge02", "SPEED"));
        GaugeSettings.layout17Gauge03 = (settings.getString("Layout17_Gauge03", "Engine Coolant Temperature"));
        GaugeSettings.layout17Gauge04 = (settings.getString("Layout17_Gauge04", "Intake Air Temperature"));
        GaugeSettings.layout17Gauge05 = (settings.getString("Layout17_Gauge05", "MAP"));
        GaugeSettings.layout17Gauge06 = (settings.getString("Layout17_Gauge06", "O2"));
        GaugeSettings.layout17Gauge07 = (settings.getString("Layout17_Gauge07", "Throttle Position"));
        GaugeSettings.layout17Gauge08 = (settings.getString("Layout17_Gauge08", "Battery"));

        // Both the low alarm colors and the high alarm colors below default to "#FF0000". These
        // keys must match the ones the per-gauge OK handlers write, so a renamed key has to change
        // in both places.
        GaugeSettings.layout17Gauge01LowColor = (settings.getString("Layout17_Gauge01_LowColor", "#FF0000"));
        GaugeSettings.layout17Gauge02LowColor = (settings.getString("Layout17_Gauge02_LowColor", "#FF0000"));
        GaugeSettings.layout17Gauge03LowColor = (settings.getString("Layout17_Gauge03_LowColor", "#FF0000"));
        GaugeSettings.layout17Gauge04LowColor = (settings.getString("Layout17_Gauge04_LowColor", "#FF0000"));
        GaugeSettings.layout17Gauge05LowColor = (settings.getString("Layout17_Gauge05_LowColor", "#FF0000"));
        GaugeSettings.layout17Gauge06LowColor = (settings.getString("Layout17_Gauge06_LowColor", "#FF0000"));
        GaugeSettings.layout17Gauge07LowColor = (settings.getString("Layout17_Gauge07_LowColor", "#FF0000"));
        GaugeSettings.layout17Gauge08LowColor = (settings.getString("Layout17_Gauge08_LowColor", "#FF0000"));

        // The unsuffixed "_Color" key holds the high alarm color. Each dialog seeds
        // TunerView2.selectedHighColor from this field and writes it back under the same key.
        GaugeSettings.layout17Gauge01Color = (settings.getString("Layout17_Gauge01_Color", "#FF0000"));
        GaugeSettings.layout17Gauge02Color = (settings.getString("Layout17_Gauge02_Color", "#FF0000"));
        GaugeSettings.layout17Gauge03Color = (settings.getString("Layout17_Gauge03_Color", "#FF0000"));
        GaugeSettings.layout17Gauge04Color = (settings.getString("Layout17_Gauge04_Color", "#FF0000"));
        GaugeSettings.layout17Gauge05Color = (settings.getString("Layout17_Gauge05_Color", "#FF0000"));
        GaugeSettings.layout17Gauge06Color = (settings.getString("Layout17_Gauge06_Color", "#FF0000"));
        GaugeSettings.layout17Gauge07Color = (settings.getString("Layout17_Gauge07_Color", "#FF0000"));
        GaugeSettings.layout17Gauge08Color = (settings.getString("Layout17_Gauge08_Color", "#FF0000"));

        // An unsaved low limit defaults to -10000 and an unsaved high limit to 10000, a band 20000
        // wide. getFloat throws ClassCastException if a value of another type is stored under the
        // same key; the dialogs always write these keys with putFloat.
        GaugeSettings.layout17Gauge01LowLimit = (settings.getFloat("Layout17_Gauge01_LowLimit", -10000));
        GaugeSettings.layout17Gauge02LowLimit = (settings.getFloat("Layout17_Gauge02_LowLimit", -10000));
        GaugeSettings.layout17Gauge03LowLimit = (settings.getFloat("Layout17_Gauge03_LowLimit", -10000));
        GaugeSettings.layout17Gauge04LowLimit = (settings.getFloat("Layout17_Gauge04_LowLimit", -10000));
        GaugeSettings.layout17Gauge05LowLimit = (settings.getFloat("Layout17_Gauge05_LowLimit", -10000));
        GaugeSettings.layout17Gauge06LowLimit = (settings.getFloat("Layout17_Gauge06_LowLimit", -10000));
        GaugeSettings.layout17Gauge07LowLimit = (settings.getFloat("Layout17_Gauge07_LowLimit", -10000));
        GaugeSettings.layout17Gauge08LowLimit = (settings.getFloat("Layout17_Gauge08_LowLimit", -10000));

        // The unsuffixed "_Limit" key is the high alarm threshold; each dialog shows it in the
        // highlimit box.
        GaugeSettings.layout17Gauge01Limit = (settings.getFloat("Layout17_Gauge01_Limit", 10000));
        GaugeSettings.layout17Gauge02Limit = (settings.getFloat("Layout17_Gauge02_Limit", 10000));
        GaugeSettings.layout17Gauge03Limit = (settings.getFloat("Layout17_Gauge03_Limit", 10000));
        GaugeSettings.layout17Gauge04Limit = (settings.getFloat("Layout17_Gauge04_Limit", 10000));
        GaugeSettings.layout17Gauge05Limit = (settings.getFloat("Layout17_Gauge05_Limit", 10000));
        GaugeSettings.layout17Gauge06Limit = (settings.getFloat("Layout17_Gauge06_Limit", 10000));
        GaugeSettings.layout17Gauge07Limit = (settings.getFloat("Layout17_Gauge07_Limit", 10000));
        GaugeSettings.layout17Gauge08Limit = (settings.getFloat("Layout17_Gauge08_Limit", 10000));
    }

    /**
     * Displays the color configuration dialog for gauge text, scale, and background colors.
     */
    public void showColorDialog(final Activity activity, final Context context) {
        // Builds a fresh dialog on every call. requestWindowFeature has to come before
        // setContentView, because Android rejects feature requests once content has been added.
        final Dialog colorsDialog = new Dialog(activity);
        colorsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        colorsDialog.setContentView(R.layout.layout_17_colors);
        colorsDialog.setTitle("Set Colors");
        // A cancelable dialog can be closed with back or an outside tap without running OK, which
        // discards every pick made in it.
        colorsDialog.setCancelable(true);

        // Copies the saved text, scale and background colors into the shared working fields that
        // the pickers edit. Until OK is pressed, picks change only these fields and the preview,
        // so closing the dialog any other way leaves the real gauges and GaugeSettings as they
        // were.
        TunerView2.selectedTextColor = GaugeSettings.layout17TextColor;
        TunerView2.selectedScaleColor = GaugeSettings.layout17ScaleColor;
        TunerView2.selectedBackgroundColor = GaugeSettings.layout17BackgroundColor;

        // The preview gauge inside the dialog starts from the saved colors, and each picker's OK
        // callback repaints it, so the user sees a combination before applying it.
        final QuarterGauge previewGauge = (QuarterGauge) colorsDialog.findViewById(R.id.TempDetailed);
        previewGauge.setTextColor(Color.parseColor(GaugeSettings.layout17TextColor));
        previewGauge.setScaleColor(Color.parseColor(GaugeSettings.layout17ScaleColor));
        previewGauge.setGBackgroundColor(Color.parseColor(GaugeSettings.layout17BackgroundColor));

        // The swatches read the working copies just seeded, which equal the saved values at this
        // point.
        final TextView TextColor = (TextView) colorsDialog.findViewById(R.id.tcolor);
        TextColor.setBackgroundColor(Color.parseColor(TunerView2.selectedTextColor));
        final TextView BackgroundColor = (TextView) colorsDialog.findViewById(R.id.bcolor);
        BackgroundColor.setBackgroundColor(Color.parseColor(TunerView2.selectedBackgroundColor));
        final TextView ScaleColor = (TextView) colorsDialog.findViewById(R.id.scolor);
        ScaleColor.setBackgroundColor(Color.parseColor(TunerView2.selectedScaleColor));

        // Each picker receives both its swatch and the preview gauge and records them in static
        // TunerView2 fields before showing, so its callback updates that pair.
        final Button selectTextColor = (Button) colorsDialog.findViewById(R.id.textcolor);
        selectTextColor.setOnClickListener(v -> pickTextColor(TextColor, previewGauge, context, v));
        final Button selectBackgroundColor = (Button) colorsDialog.findViewById(R.id.backgroundcolor);
        selectBackgroundColor.setOnClickListener(v -> pickBackgroundColor(BackgroundColor, previewGauge, context, v));
        final Button selectScaleColor = (Button) colorsDialog.findViewById(R.id.scalecolor);
        selectScaleColor.setOnClickListener(v -> pickScaleColor(ScaleColor, previewGauge, context, v));

        // OK commits the working colors to GaugeSettings, saves them, repaints all eight gauges
        // and then closes the dialog.
        final Button OKButton = (Button) colorsDialog.findViewById(R.id.okbutton);
        OKButton.setOnClickListener(v -> {
            GaugeSettings.layout17GaugeColor = TunerView2.selectedGaugeColor;
            GaugeSettings.layout17TextColor = TunerView2.selectedTextColor;
            GaugeSettings.layout17ScaleColor = TunerView2.selectedScaleColor;
            GaugeSettings.layout17BackgroundColor = TunerView2.selectedBackgroundColor;

            // apply() updates the in-memory preference map at once and writes to disk in the
            // background, so the getString calls just below already see these four values.
            SharedPreferences.Editor editor = TunerView2.prefs.edit();
            editor.putString("Layout17_GaugeColor", GaugeSettings.layout17GaugeColor);
            editor.putString("Layout17_TextColor", GaugeSettings.layout17TextColor);
            editor.putString("Layout17_ScaleColor", GaugeSettings.layout17ScaleColor);
            editor.putString("Layout17_BackgroundColor", GaugeSettings.layout17BackgroundColor);
            editor.apply();

            // Reading back returns the strings just put; the "#FF0000" defaults would only matter
            // if a key were missing.
            GaugeSettings.layout17GaugeColor = (TunerView2.prefs.getString("Layout17_GaugeColor", "#FF0000"));
            GaugeSettings.layout17TextColor = (TunerView2.prefs.getString("Layout17_TextColor", "#FF0000"));
            GaugeSettings.layout17ScaleColor = (TunerView2.prefs.getString("Layout17_ScaleColor", "#FF0000"));
            GaugeSettings.layout17BackgroundColor = (TunerView2.prefs.getString("Layout17_BackgroundColor", "#FF0000"));

            // Pushes the committed colors to all eight static gauges. This dereferences gauge01 to
            // gauge08, so initViews must already have run. A malformed color string makes
            // Color.parseColor throw here, after the values have already been saved.
            gauge01.setProgressColor(Color.parseColor(GaugeSettings.layout17GaugeColor));
            gauge02.setProgressColor(Color.parseColor(GaugeSettings.layout17GaugeColor));
            gauge03.setProgressColor(Color.parseColor(GaugeSettings.layout17GaugeColor));
            gauge04.setProgressColor(Color.parseColor(GaugeSettings.layout17GaugeColor));
            gauge05.setProgressColor(Color.parseColor(GaugeSettings.layout17GaugeColor));
            gauge06.setProgressColor(Color.parseColor(GaugeSettings.layout17GaugeColor));
            gauge07.setProgressColor(Color.parseColor(GaugeSettings.layout17GaugeColor));
            gauge08.setProgressColor(Color.parseColor(GaugeSettings.layout17GaugeColor));

            // Scale, background and text colors follow the same pattern: one shared color string,
            // parsed again for each gauge.
            gauge01.setScaleColor(Color.parseColor(GaugeSettings.layout17ScaleColor));
            gauge02.setScaleColor(Color.parseColor(GaugeSettings.layout17ScaleColor));
            gauge03.setScaleColor(Color.parseColor(GaugeSettings.layout17ScaleColor));
            gauge04.setScaleColor(Color.parseColor(GaugeSettings.layout17ScaleColor));
            gauge05.setScaleColor(Color.parseColor(GaugeSettings.layout17ScaleColor));
            gauge06.setScaleColor(Color.parseColor(GaugeSettings.layout17ScaleColor));
            gauge07.setScaleColor(Color.parseColor(GaugeSettings.layout17ScaleColor));
            gauge08.setScaleColor(Color.parseColor(GaugeSettings.layout17ScaleColor));

            gauge01.setGBackgroundColor(Color.parseColor(GaugeSettings.layout17BackgroundColor));
            gauge02.setGBackgroundColor(Color.parseColor(GaugeSettings.layout17BackgroundColor));
            gauge03.setGBackgroundColor(Color.parseColor(GaugeSettings.layout17BackgroundColor));
            gauge04.setGBackgroundColor(Color.parseColor(GaugeSettings.layout17BackgroundColor));
            gauge05.setGBackgroundColor(Color.parseColor(GaugeSettings.layout17BackgroundColor));
            gauge06.setGBackgroundColor(Color.parseColor(GaugeSettings.layout17BackgroundColor));
            gauge07.setGBackgroundColor(Color.parseColor(GaugeSettings.layout17BackgroundColor));
            gauge08.setGBackgroundColor(Color.parseColor(GaugeSettings.layout17BackgroundColor));

            gauge01.setTextColor(Color.parseColor(GaugeSettings.layout17TextColor));
            gauge02.setTextColor(Color.parseColor(GaugeSettings.layout17TextColor));
            gauge03.setTextColor(Color.parseColor(GaugeSettings.layout17TextColor));
            gauge04.setTextColor(Color.parseColor(GaugeSettings.layout17TextColor));
            gauge05.setTextColor(Color.parseColor(GaugeSettings.layout17TextColor));
            gauge06.setTextColor(Color.parseColor(GaugeSettings.layout17TextColor));
            gauge07.setTextColor(Color.parseColor(GaugeSettings.layout17TextColor));
            gauge08.setTextColor(Color.parseColor(GaugeSettings.layout17TextColor));

            // invalidate schedules each gauge to redraw, so the new colors appear.
            gauge01.invalidate();
            gauge02.invalidate();
            gauge03.invalidate();
            gauge04.invalidate();
            gauge05.invalidate();
            gauge06.invalidate();
            gauge07.invalidate();
            gauge08.invalidate();

            // Calls refresh on a newly created QuarterGaugeScreen. The activity's decor view then
            // receives the same system UI visibility value that every settings dialog applies on
            // OK.
            QuarterGaugeScreen qg = new QuarterGaugeScreen();
            qg.refresh();
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            // cancel closes the dialog; it is reached only when every step above completes without
            // throwing.
            colorsDialog.cancel();
        });

        // show returns at once; all further work happens in the button listeners registered above.
        colorsDialog.show();
    }

    /** Opens a color picker for the text color of the preview gauge. */
    private void pickTextColor(final TextView p, final QuarterGauge q, Context context, View view) {
        // Like the alarm pickers, this records the swatch and the preview gauge in static fields,
        // so the callback acts on the pair registered most recently.
        TunerView2.colorSwatch = p;
        TunerView2.previewGauge = q;
        int colorA = Color.parseColor(TunerView2.selectedTextColor);
        AmbilWarnaDialog picker = new AmbilWarnaDialog(context, colorA, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                // User cancelled
            }
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // Example: choosing white (0xFFFFFFFF) stores "#FFFFFF". The preview receives the
                // full int and is invalidated so it repaints immediately. The real gauges change
                // only when the color dialog's OK button runs.
                TunerView2.selectedTextColor = String.format("#%06X", 0xFFFFFF & color);
                TunerView2.colorSwatch.setBackgroundColor(color);
                TunerView2.previewGauge.setTextColor(color);
                TunerView2.previewGauge.invalidate();
            }
        });
        picker.show();
    }

    /** Opens a color picker for the background color of the preview gauge. */
    private void pickBackgroundColor(final TextView p, final QuarterGauge q, Context context, View view) {
        // Same flow as pickTextColor, applied to the preview's background through
        // setGBackgroundColor.
        TunerView2.colorSwatch = p;
        TunerView2.previewGauge = q;
        int colorA = Color.parseColor(TunerView2.selectedBackgroundColor);
        AmbilWarnaDialog picker = new AmbilWarnaDialog(context, colorA, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                // User cancelled
            }
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // Masking to RGB means the stored background string is always six hex digits. For
                // example, 0xFF101010 is stored as "#101010".
                TunerView2.selectedBackgroundColor = String.format("#%06X", 0xFFFFFF & color);
                TunerView2.colorSwatch.setBackgroundColor(color);
                TunerView2.previewGauge.setGBackgroundColor(color);
                TunerView2.previewGauge.invalidate();
            }
        });
        picker.show();
    }

    /** Opens a color picker for the scale color of the preview gauge. */
    private void pickScaleColor(final TextView p, final QuarterGauge q, Context context, View view) {
        // Same flow again, for the scale color; it starts from the working selectedScaleColor.
        TunerView2.colorSwatch = p;
        TunerView2.previewGauge = q;
        int colorA = Color.parseColor(TunerView2.selectedScaleColor);
        AmbilWarnaDialog picker = new AmbilWarnaDialog(context, colorA, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                // User cancelled
            }
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // The preview's scale is repainted at once; the eight dashboard gauges take this
                // color only when the color dialog's OK button copies it into
                // GaugeSettings.layout17ScaleColor.
                TunerView2.selectedScaleColor = String.format("#%06X", 0xFFFFFF & color);
                TunerView2.colorSwatch.setBackgroundColor(color);
                TunerView2.previewGauge.setScaleColor(color);
                TunerView2.previewGauge.invalidate();
            }
        });
        picker.show();
    }

    // ─── Gauge Click Handlers ───────────────────────────────────────

    /**
     * Applies the saved colors to the gauge views and binds their click/long-click listeners
     * to the corresponding setting dialogs.
     */
    public void initViews(final Context context, final Activity activity) {
        // findViewById returns null when the activity's current layout has no view with that id,
        // and the calls below would then throw, so the activity must be showing the eight-gauge
        // layout. Each call replaces the static references, so calling it again after the layout
        // changes points them at the new views.
        gauge01 = (QuarterGauge) activity.findViewById(R.id.Gauge01);
        gauge02 = (QuarterGauge) activity.findViewById(R.id.Gauge02);
        gauge03 = (QuarterGauge) activity.findViewById(R.id.Gauge03);
        gauge04 = (QuarterGauge) activity.findViewById(R.id.Gauge04);
        gauge05 = (QuarterGauge) activity.findViewById(R.id.Gauge05);
        gauge06 = (QuarterGauge) activity.findViewById(R.id.Gauge06);
        gauge07 = (QuarterGauge) activity.findViewById(R.id.Gauge07);
        gauge08 = (QuarterGauge) activity.findViewById(R.id.Gauge08);

        // All eight gauges share one text, progress, scale and background color from
        // GaugeSettings. The per-gauge alarm colors that loadSettings reads are not applied here.
        gauge01.setTextColor(Color.parseColor(GaugeSettings.layout17TextColor));
        gauge02.setTextColor(Color.parseColor(GaugeSettings.layout17TextColor));
        gauge03.setTextColor(Color.parseColor(GaugeSettings.layout17TextColor));
        gauge04.setTextColor(Color.parseColor(GaugeSettings.layout17TextColor));
        gauge05.setTextColor(Color.parseColor(GaugeSettings.layout17TextColor));
        gauge06.setTextColor(Color.parseColor(GaugeSettings.layout17TextColor));
        gauge07.setTextColor(Color.parseColor(GaugeSettings.layout17TextColor));
        gauge08.setTextColor(Color.parseColor(GaugeSettings.layout17TextColor));

        // The progress color comes from GaugeSettings.layout17GaugeColor, which loadSettings does
        // not read, so it must already hold a parseable color string when this runs.
        gauge01.setProgressColor(Color.parseColor(GaugeSettings.layout17GaugeColor));
        gauge02.setProgressColor(Color.parseColor(GaugeSettings.layout17GaugeColor));
        gauge03.setProgressColor(Color.parseColor(GaugeSettings.layout17GaugeColor));
        gauge04.setProgressColor(Color.parseColor(GaugeSettings.layout17GaugeColor));
        gauge05.setProgressColor(Color.parseColor(GaugeSettings.layout17GaugeColor));
        gauge06.setProgressColor(Color.parseColor(GaugeSettings.layout17GaugeColor));
        gauge07.setProgressColor(Color.parseColor(GaugeSettings.layout17GaugeColor));
        gauge08.setProgressColor(Color.parseColor(GaugeSettings.layout17GaugeColor));

        // The scale color is the same field that the color dialog's OK button updates, so the
        // values set here and those set by that dialog stay consistent.
        gauge01.setScaleColor(Color.parseColor(GaugeSettings.layout17ScaleColor));
        gauge02.setScaleColor(Color.parseColor(GaugeSettings.layout17ScaleColor));
        gauge03.setScaleColor(Color.parseColor(GaugeSettings.layout17ScaleColor));
        gauge04.setScaleColor(Color.parseColor(GaugeSettings.layout17ScaleColor));
        gauge05.setScaleColor(Color.parseColor(GaugeSettings.layout17ScaleColor));
        gauge06.setScaleColor(Color.parseColor(GaugeSettings.layout17ScaleColor));
        gauge07.setScaleColor(Color.parseColor(GaugeSettings.layout17ScaleColor));
        gauge08.setScaleColor(Color.parseColor(GaugeSettings.layout17ScaleColor));

        gauge01.setGBackgroundColor(Color.parseColor(GaugeSettings.layout17BackgroundColor));
        gauge02.setGBackgroundColor(Color.parseColor(GaugeSettings.layout17BackgroundColor));
        gauge03.setGBackgroundColor(Color.parseColor(GaugeSettings.layout17BackgroundColor));
        gauge04.setGBackgroundColor(Color.parseColor(GaugeSettings.layout17BackgroundColor));
        gauge05.setGBackgroundColor(Color.parseColor(GaugeSettings.layout17BackgroundColor));
        gauge06.setGBackgroundColor(Color.parseColor(GaugeSettings.layout17BackgroundColor));
        gauge07.setGBackgroundColor(Color.parseColor(GaugeSettings.layout17BackgroundColor));
        gauge08.setGBackgroundColor(Color.parseColor(GaugeSettings.layout17BackgroundColor));

        // Each gauge redraws with the colors just set.
        gauge01.invalidate();
        gauge02.invalidate();
        gauge03.invalidate();
        gauge04.invalidate();
        gauge05.invalidate();
        gauge06.invalidate();
        gauge07.invalidate();
        gauge08.invalidate();

        // Short tap is passed to the start-side drawer; long press opens gauge settings
        gauge01.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        // The lambda ignores its view and calls openGauge01Settings; that method's boolean result
        // becomes the long-click result.
        gauge01.setOnLongClickListener(v -> openGauge01Settings(activity, context, v));
        // Every gauge gets the same pair of listeners. Only the settings method differs, and each
        // one is bound to its own GaugeSettings fields and preference keys.
        gauge02.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gauge02.setOnLongClickListener(v -> openGauge02Settings(activity, context, v));
        gauge03.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gauge03.setOnLongClickListener(v -> openGauge03Settings(activity, context, v));
        gauge04.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gauge04.setOnLongClickListener(v -> openGauge04Settings(activity, context, v));
        gauge05.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gauge05.setOnLongClickListener(v -> openGauge05Settings(activity, context, v));
        gauge06.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gauge06.setOnLongClickListener(v -> openGauge06Settings(activity, context, v));
        gauge07.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gauge07.setOnLongClickListener(v -> openGauge07Settings(activity, context, v));
        gauge08.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gauge08.setOnLongClickListener(v -> openGauge08Settings(activity, context, v));
    }

    // ─── Per-Gauge Settings Dialogs ─────────────────────────────────

    private boolean openGauge01Settings(final Activity activity, final Context context, View view) {
        // Builds a new dialog on every long press, so edits typed into a dialog that was closed
        // without OK are gone. The one exception is the shared TunerView2 working colors, which
        // are reseeded just below.
        final Dialog setAlarm = new Dialog(activity);
        setAlarm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setAlarm.setContentView(R.layout.setalarmdialog);
        setAlarm.setTitle("Set Gauge");
        // Back or an outside tap closes the dialog without running OK, which drops both limit
        // edits and color picks. A parameter already chosen from the list stays saved.
        setAlarm.setCancelable(true);

        // Seeding must come before setupColorButtons, because that method paints the swatches from
        // these two fields. The high alarm color lives in the unsuffixed layout17Gauge01Color.
        TunerView2.selectedLowColor = GaugeSettings.layout17Gauge01LowColor;
        TunerView2.selectedHighColor = GaugeSettings.layout17Gauge01Color;
        setupColorButtons(setAlarm, context);

        // Shows the gauge's current parameter name and limits. Float.toString renders the defaults
        // as "-10000.0" and "10000.0", which parseLimit reads back unchanged.
        final TextView currval = (TextView) setAlarm.findViewById(R.id.current);
        currval.setText(GaugeSettings.layout17Gauge01);
        final EditText lowlimit = (EditText) setAlarm.findViewById(R.id.lowlimit);
        lowlimit.setText(Float.toString(GaugeSettings.layout17Gauge01LowLimit));
        final EditText highlimit = (EditText) setAlarm.findViewById(R.id.highlimit);
        highlimit.setText(Float.toString(GaugeSettings.layout17Gauge01Limit));

        // Choosing a parameter saves immediately, independent of OK. The chosen name stays stored
        // even if the settings dialog is later closed some other way.
        final Button selectParam = (Button) setAlarm.findViewById(R.id.selectparameter);
        selectParam.setOnClickListener(v -> {
            // The list dialog is built from the activity, so it stacks above the settings dialog.
            AlertDialog.Builder paramBuilder = new AlertDialog.Builder(activity);
            paramBuilder.setIcon(R.drawable.ic_launcher);
            paramBuilder.setTitle("Select Parameter:");
            final ArrayAdapter<String> modearray = GaugeSettings.parameterAdapter;
            // The negative button dismisses only the list; the settings dialog stays open.
            paramBuilder.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());

            // which is the index of the tapped row, so getItem(which) returns that row's string
            // from the shared GaugeSettings.parameterAdapter.
            paramBuilder.setAdapter(modearray, (dialog, which) -> {
                String strName = modearray.getItem(which);
                SharedPreferences.Editor savePids = TunerView2.prefs.edit();
                savePids.putString("Layout17_Gauge01", String.valueOf(strName));
                // The limits written here are the in-memory GaugeSettings values, not the text now
                // in the boxes, so limits typed but not yet confirmed with OK are not saved by
                // this step.
                savePids.putFloat("Layout17_Gauge01_LowLimit", GaugeSettings.layout17Gauge01LowLimit);
                savePids.putFloat("Layout17_Gauge01_Limit", GaugeSettings.layout17Gauge01Limit);

                // Joins GaugeSettings.gaugePosition0 through gaugePosition9 with commas, in index
                // order. For example, positions 0,1,2,3,4,5,6,7,7,7 give "0,1,2,3,4,5,6,7,7,7",
                // the same string used as the read-back default. Every parameter pick, on any
                // gauge, rewrites this string from the current values.
                String cmn = String.valueOf(GaugeSettings.gaugePosition0) + "," + String.valueOf(GaugeSettings.gaugePosition1) + ","
                        + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + ","
                        + String.valueOf(GaugeSettings.gaugePosition4) + "," + String.valueOf(GaugeSettings.gaugePosition5) + ","
                        + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) + ","
                        + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9);
                savePids.putString("GaugePositions", cmn);
                // A single apply commits the parameter name, both limits and the positions string
                // together.
                savePids.apply();

                // Reads gaugePositions and the gauge's parameter back; apply has already updated
                // the in-memory map, so both return the values just put.
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                GaugeSettings.layout17Gauge01 = (TunerView2.prefs.getString("Layout17_Gauge01", "RPM"));
                // Refreshes the open dialog. The label shows the new parameter, and both boxes are
                // reset to the in-memory limits, replacing anything the user had typed.
                currval.setText(GaugeSettings.layout17Gauge01);
                lowlimit.setText(Float.toString(GaugeSettings.layout17Gauge01LowLimit));
                highlimit.setText(Float.toString(GaugeSettings.layout17Gauge01Limit));
            });
            paramBuilder.show();
        });

        final Button OKButton = (Button) setAlarm.findViewById(R.id.okbutton);
        // OK checks both boxes, commits the limits and working colors to GaugeSettings, saves them
        // and closes the dialog. Any failed parse returns early and changes nothing.
        OKButton.setOnClickListener(v -> {
            String valueLow = String.valueOf(lowlimit.getText());
            // An empty box is replaced with "0" before parsing, so it is saved as 0.0 and the
            // toast reports the change. For example, clearing the low box and pressing OK stores a
            // low limit of 0.0.
            if (valueLow.equals("")) {
                lowlimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            // The high box gets the same empty-to-"0" treatment, independently of the low box.
            String valueHigh = String.valueOf(highlimit.getText());
            if (valueHigh.equals("")) {
                highlimit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            // parseLimit returns null on text that is not a number, such as "-" or "abc", and the
            // dialog then stays open without saving.
            Float low = parseLimit(lowlimit, context);
            Float high = parseLimit(highlimit, context);
            // Both boxes are parsed before this check, so if both hold invalid text the user sees
            // two toasts. No check compares the two values: a low of 50 with a high of 20 is saved
            // as entered.
            if (low == null || high == null) return;
            GaugeSettings.layout17Gauge01LowLimit = low;
            GaugeSettings.layout17Gauge01Limit = high;

            // The working colors hold either the seeded saved values or the latest picker choices
            // made in this dialog.
            GaugeSettings.layout17Gauge01LowColor = TunerView2.selectedLowColor;
            GaugeSettings.layout17Gauge01Color = TunerView2.selectedHighColor;

            // Writes only this gauge's four values; its parameter name was already saved by the
            // list step.
            SharedPreferences.Editor savePids = TunerView2.prefs.edit();
            savePids.putFloat("Layout17_Gauge01_LowLimit", GaugeSettings.layout17Gauge01LowLimit);
            savePids.putFloat("Layout17_Gauge01_Limit", GaugeSettings.layout17Gauge01Limit);

            savePids.putString("Layout17_Gauge01_LowColor", GaugeSettings.layout17Gauge01LowColor);
            savePids.putString("Layout17_Gauge01_Color", GaugeSettings.layout17Gauge01Color);

            savePids.apply();
            // Reading the two colors back returns the strings just written, since apply updates
            // the in-memory map immediately.
            GaugeSettings.layout17Gauge01LowColor = (TunerView2.prefs.getString("Layout17_Gauge01_LowColor", "#FF0000"));
            GaugeSettings.layout17Gauge01Color = (TunerView2.prefs.getString("Layout17_Gauge01_Color", "#FF0000"));

            // Same closing sequence as the color dialog: refresh on a new QuarterGaugeScreen,
            // apply the system UI visibility value again, then cancel.
            QuarterGaugeScreen qg = new QuarterGaugeScreen();
            qg.refresh();
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            setAlarm.cancel();
        });
        // The dialog is shown before this method returns, and the return value goes straight back
        // to the long-click listener.
        setAlarm.show();
        // Returning true consumes the long press, so the click listener does not also fire.
        return true;
    }

    /**
     * Same dialog as openGauge01Settings, bound to the layout17Gauge02 fields and the
     * "Layout17_Gauge02" keys. loadSettings defaults this gauge's parameter to SPEED.
     */
    private boolean openGauge02Settings(final Activity activity, final Context context, View view) {
        final Dialog setAlarm = new Dialog(activity);
        setAlarm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setAlarm.setContentView(R.layout.setalarmdialog);
        setAlarm.setTitle("Set Gauge");
        setAlarm.setCancelable(true);

        // Seeded from gauge 02's saved alarm colors, so picks left over from another gauge's
        // cancelled dialog are overwritten before the swatches are painted.
        TunerView2.selectedLowColor = GaugeSettings.layout17Gauge02LowColor;
        TunerView2.selectedHighColor = GaugeSettings.layout17Gauge02Color;
        setupColorButtons(setAlarm, context);

        final TextView currval = (TextView) setAlarm.findViewById(R.id.current);
        currval.setText(GaugeSettings.layout17Gauge02);
        final EditText lowlimit = (EditText) setAlarm.findViewById(R.id.lowlimit);
        lowlimit.setText(Float.toString(GaugeSettings.layout17Gauge02LowLimit));
        final EditText highlimit = (EditText) setAlarm.findViewById(R.id.highlimit);
        highlimit.setText(Float.toString(GaugeSettings.layout17Gauge02Limit));

        final Button selectParam = (Button) setAlarm.findViewById(R.id.selectparameter);
        selectParam.setOnClickListener(v -> {
            AlertDialog.Builder paramBuilder = new AlertDialog.Builder(activity);
            paramBuilder.setIcon(R.drawable.ic_launcher);
            paramBuilder.setTitle("Select Parameter:");
            final ArrayAdapter<String> modearray = GaugeSettings.parameterAdapter;
            paramBuilder.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());

            paramBuilder.setAdapter(modearray, (dialog, which) -> {
                String strName = modearray.getItem(which);
                SharedPreferences.Editor savePids = TunerView2.prefs.edit();
                // The chosen name goes under "Layout17_Gauge02"; the limits saved with it are
                // gauge 02's in-memory values, not the box text.
                savePids.putString("Layout17_Gauge02", String.valueOf(strName));
                savePids.putFloat("Layout17_Gauge02_LowLimit", GaugeSettings.layout17Gauge02LowLimit);
                savePids.putFloat("Layout17_Gauge02_Limit", GaugeSettings.layout17Gauge02Limit);

                String cmn = String.valueOf(GaugeSettings.gaugePosition0) + "," + String.valueOf(GaugeSettings.gaugePosition1) + ","
                        + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + ","
                        + String.valueOf(GaugeSettings.gaugePosition4) + "," + String.valueOf(GaugeSettings.gaugePosition5) + ","
                        + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) + ","
                        + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9);
                savePids.putString("GaugePositions", cmn);
                savePids.apply();

                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                // The "RPM" fallback cannot take effect here, because the key was put just before
                // apply.
                GaugeSettings.layout17Gauge02 = (TunerView2.prefs.getString("Layout17_Gauge02", "RPM"));
                currval.setText(GaugeSettings.layout17Gauge02);
                lowlimit.setText(Float.toString(GaugeSettings.layout17Gauge02LowLimit));
                highlimit.setText(Float.toString(GaugeSettings.layout17Gauge02Limit));
            });
            paramBuilder.show();
        });

        final Button OKButton = (Button) setAlarm.findViewById(R.id.okbutton);
        // Empty boxes become "0" and are saved as 0.0; any other text must parse as a float, or
        // the handler returns before changing anything.
        OKButton.setOnClickListener(v -> {
            String valueLow = String.valueOf(lowlimit.getText());
            if (valueLow.equals("")) {
                lowlimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            String valueHigh = String.valueOf(highlimit.getText());
            if (valueHigh.equals("")) {
                highlimit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            // parseLimit returns null on text that is not numeric, and nothing is saved.
            Float low = parseLimit(lowlimit, context);
            Float high = parseLimit(highlimit, context);
            if (low == null || high == null) return;
            // From here on the parse has succeeded for both boxes. For example, "12.5" and " 80 "
            // are stored as 12.5 and 80.0, since surrounding whitespace is trimmed.
            GaugeSettings.layout17Gauge02LowLimit = low;
            GaugeSettings.layout17Gauge02Limit = high;
            GaugeSettings.layout17Gauge02LowColor = TunerView2.selectedLowColor;
            GaugeSettings.layout17Gauge02Color = TunerView2.selectedHighColor;

            // Only gauge 02's limits and alarm colors are written; other gauges' keys are
            // untouched.
            SharedPreferences.Editor savePids = TunerView2.prefs.edit();
            savePids.putFloat("Layout17_Gauge02_LowLimit", GaugeSettings.layout17Gauge02LowLimit);
            savePids.putFloat("Layout17_Gauge02_Limit", GaugeSettings.layout17Gauge02Limit);

            savePids.putString("Layout17_Gauge02_LowColor", GaugeSettings.layout17Gauge02LowColor);
            savePids.putString("Layout17_Gauge02_Color", GaugeSettings.layout17Gauge02Color);
            savePids.apply();

            GaugeSettings.layout17Gauge02LowColor = (TunerView2.prefs.getString("Layout17_Gauge02_LowColor", "#FF0000"));
            GaugeSettings.layout17Gauge02Color = (TunerView2.prefs.getString("Layout17_Gauge02_Color", "#FF0000"));

            // Closes with the same refresh, visibility and cancel sequence as every other gauge
            // dialog.
            QuarterGaugeScreen qg = new QuarterGaugeScreen();
            qg.refresh();
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            setAlarm.cancel();
        });
        setAlarm.show();
        // Consumes the long press, as openGauge01Settings does.
        return true;
    }

    /**
     * Same dialog for gauge 03, using the layout17Gauge03 fields and "Layout17_Gauge03" keys.
     * loadSettings defaults its parameter to "Engine Coolant Temperature".
     */
    private boolean openGauge03Settings(final Activity activity, final Context context, View view) {
        final Dialog setAlarm = new Dialog(activity);
        setAlarm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setAlarm.setContentView(R.layout.setalarmdialog);
        setAlarm.setTitle("Set Gauge");
        setAlarm.setCancelable(true);

        // Low and high working colors come from gauge 03's saved values; setupColorButtons then
        // paints the swatches and binds the two pickers.
        TunerView2.selectedLowColor = GaugeSettings.layout17Gauge03LowColor;
        TunerView2.selectedHighColor = GaugeSettings.layout17Gauge03Color;
        setupColorButtons(setAlarm, context);

        final TextView currval = (TextView) setAlarm.findViewById(R.id.current);
        currval.setText(GaugeSettings.layout17Gauge03);
        final EditText lowlimit = (EditText) setAlarm.findViewById(R.id.lowlimit);
        // The boxes show Float.toString output. Values of 10 million or more appear in exponent
        // form, for example 2.0E7, which parseLimit reads back as the same number.
        lowlimit.setText(Float.toString(GaugeSettings.layout17Gauge03LowLimit));
        final EditText highlimit = (EditText) setAlarm.findViewById(R.id.highlimit);
        highlimit.setText(Float.toString(GaugeSettings.layout17Gauge03Limit));

        final Button selectParam = (Button) setAlarm.findViewById(R.id.selectparameter);
        selectParam.setOnClickListener(v -> {
            AlertDialog.Builder paramBuilder = new AlertDialog.Builder(activity);
            paramBuilder.setIcon(R.drawable.ic_launcher);
            paramBuilder.setTitle("Select Parameter:");
            final ArrayAdapter<String> modearray = GaugeSettings.parameterAdapter;
            paramBuilder.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());

            // Tapping a row saves gauge 03's parameter under "Layout17_Gauge03" and rewrites the
            // shared "GaugePositions" string.
            paramBuilder.setAdapter(modearray, (dialog, which) -> {
                String strName = modearray.getItem(which);
                SharedPreferences.Editor savePids = TunerView2.prefs.edit();
                savePids.putString("Layout17_Gauge03", String.valueOf(strName));
                savePids.putFloat("Layout17_Gauge03_LowLimit", GaugeSettings.layout17Gauge03LowLimit);
                savePids.putFloat("Layout17_Gauge03_Limit", GaugeSettings.layout17Gauge03Limit);

                String cmn = String.valueOf(GaugeSettings.gaugePosition0) + "," + String.valueOf(GaugeSettings.gaugePosition1) + ","
                        + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + ","
                        + String.valueOf(GaugeSettings.gaugePosition4) + "," + String.valueOf(GaugeSettings.gaugePosition5) + ","
                        + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) + ","
                        + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9);
                savePids.putString("GaugePositions", cmn);
                savePids.apply();

                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                // The read-back value is the string just chosen; the label and both limit boxes
                // are refreshed from it and from the in-memory limits.
                GaugeSettings.layout17Gauge03 = (TunerView2.prefs.getString("Layout17_Gauge03", "RPM"));
                currval.setText(GaugeSettings.layout17Gauge03);
                lowlimit.setText(Float.toString(GaugeSettings.layout17Gauge03LowLimit));
                highlimit.setText(Float.toString(GaugeSettings.layout17Gauge03Limit));
            });
            paramBuilder.show();
        });

        final Button OKButton = (Button) setAlarm.findViewById(R.id.okbutton);
        OKButton.setOnClickListener(v -> {
            String valueLow = String.valueOf(lowlimit.getText());
            // An empty low box is filled with "0" before parseLimit reads it, so parseLimit never
            // sees an empty string from either box.
            if (valueLow.equals("")) {
                lowlimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            String valueHigh = String.valueOf(highlimit.getText());
            if (valueHigh.equals("")) {
                highlimit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            // Text such as "1e3" passes and is stored as 1000.0; "NaN" also parses and is stored
            // as a float NaN.
            Float low = parseLimit(lowlimit, context);
            Float high = parseLimit(highlimit, context);
            if (low == null || high == null) return;
            // GaugeSettings changes only after both parses succeed, so a failed OK leaves gauge
            // 03's in-memory limits as they were.
            GaugeSettings.layout17Gauge03LowLimit = low;
            GaugeSettings.layout17Gauge03Limit = high;
            GaugeSettings.layout17Gauge03LowColor = TunerView2.selectedLowColor;
            GaugeSettings.layout17Gauge03Color = TunerView2.selectedHighColor;

            SharedPreferences.Editor savePids = TunerView2.prefs.edit();
            savePids.putFloat("Layout17_Gauge03_LowLimit", GaugeSettings.layout17Gauge03LowLimit);
            savePids.putFloat("Layout17_Gauge03_Limit", GaugeSettings.layout17Gauge03Limit);

            savePids.putString("Layout17_Gauge03_LowColor", GaugeSettings.layout17Gauge03LowColor);
            savePids.putString("Layout17_Gauge03_Color", GaugeSettings.layout17Gauge03Color);
            savePids.apply();

            // Reads back the colors just saved, for the same in-memory reason as in the other
            // dialogs.
            GaugeSettings.layout17Gauge03LowColor = (TunerView2.prefs.getString("Layout17_Gauge03_LowColor", "#FF0000"));
            GaugeSettings.layout17Gauge03Color = (TunerView2.prefs.getString("Layout17_Gauge03_Color", "#FF0000"));

            QuarterGaugeScreen qg = new QuarterGaugeScreen();
            qg.refresh();
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            setAlarm.cancel();
        });
        setAlarm.show();
        return true;
    }

    /**
     * Same dialog for gauge 04, with the layout17Gauge04 fields and "Layout17_Gauge04" keys.
     * loadSettings defaults its parameter to "Intake Air Temperature".
     */
    private boolean openGauge04Settings(final Activity activity, final Context context, View view) {
        final Dialog setAlarm = new Dialog(activity);
        setAlarm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setAlarm.setContentView(R.layout.setalarmdialog);
        setAlarm.setTitle("Set Gauge");
        setAlarm.setCancelable(true);

        // The working colors are shared with every other dialog, so opening this dialog replaces
        // whatever another gauge's dialog left in them.
        TunerView2.selectedLowColor = GaugeSettings.layout17Gauge04LowColor;
        TunerView2.selectedHighColor = GaugeSettings.layout17Gauge04Color;
        setupColorButtons(setAlarm, context);

        final TextView currval = (TextView) setAlarm.findViewById(R.id.current);
        currval.setText(GaugeSettings.layout17Gauge04);
        final EditText lowlimit = (EditText) setAlarm.findViewById(R.id.lowlimit);
        lowlimit.setText(Float.toString(GaugeSettings.layout17Gauge04LowLimit));
        final EditText highlimit = (EditText) setAlarm.findViewById(R.id.highlimit);
        highlimit.setText(Float.toString(GaugeSettings.layout17Gauge04Limit));

        final Button selectParam = (Button) setAlarm.findViewById(R.id.selectparameter);
        selectParam.setOnClickListener(v -> {
            AlertDialog.Builder paramBuilder = new AlertDialog.Builder(activity);
            paramBuilder.setIcon(R.drawable.ic_launcher);
            paramBuilder.setTitle("Select Parameter:");
            final ArrayAdapter<String> modearray = GaugeSettings.parameterAdapter;
            paramBuilder.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());

            paramBuilder.setAdapter(modearray, (dialog, which) -> {
                String strName = modearray.getItem(which);
                SharedPreferences.Editor savePids = TunerView2.prefs.edit();
                // The parameter is saved right away. Pressing OK afterwards saves only limits and
                // colors, and closing the dialog without OK keeps this parameter.
                savePids.putString("Layout17_Gauge04", String.valueOf(strName));
                savePids.putFloat("Layout17_Gauge04_LowLimit", GaugeSettings.layout17Gauge04LowLimit);
                savePids.putFloat("Layout17_Gauge04_Limit", GaugeSettings.layout17Gauge04Limit);

                // The positions string is rebuilt from the current ten static values, using the
                // same ordering and separator as every other gauge dialog.
                String cmn = String.valueOf(GaugeSettings.gaugePosition0) + "," + String.valueOf(GaugeSettings.gaugePosition1) + ","
                        + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + ","
                        + String.valueOf(GaugeSettings.gaugePosition4) + "," + String.valueOf(GaugeSettings.gaugePosition5) + ","
                        + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) + ","
                        + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9);
                savePids.putString("GaugePositions", cmn);
                savePids.apply();

                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                GaugeSettings.layout17Gauge04 = (TunerView2.prefs.getString("Layout17_Gauge04", "RPM"));
                currval.setText(GaugeSettings.layout17Gauge04);
                lowlimit.setText(Float.toString(GaugeSettings.layout17Gauge04LowLimit));
                highlimit.setText(Float.toString(GaugeSettings.layout17Gauge04Limit));
            });
            paramBuilder.show();
        });

        final Button OKButton = (Button) setAlarm.findViewById(R.id.okbutton);
        OKButton.setOnClickListener(v -> {
            String valueLow = String.valueOf(lowlimit.getText());
            // Example: a low box cleared and a high box holding "90" save as a low limit of 0.0
            // and a high limit of 90.0, with one toast for the low box.
            if (valueLow.equals("")) {
                lowlimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            String valueHigh = String.valueOf(highlimit.getText());
            if (valueHigh.equals("")) {
                highlimit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            Float low = parseLimit(lowlimit, context);
            Float high = parseLimit(highlimit, context);
            // A "-" left in either box fails to parse, so the dialog stays open with the user's
            // text still in place.
            if (low == null || high == null) return;
            GaugeSettings.layout17Gauge04LowLimit = low;
            GaugeSettings.layout17Gauge04Limit = high;
            // Saves the low and high working colors as gauge 04's alarm colors; they are still
            // "#RRGGBB" strings because the pickers format them that way.
            GaugeSettings.layout17Gauge04LowColor = TunerView2.selectedLowColor;
            GaugeSettings.layout17Gauge04Color = TunerView2.selectedHighColor;

            // The four puts are committed together by the single apply below.
            SharedPreferences.Editor savePids = TunerView2.prefs.edit();
            savePids.putFloat("Layout17_Gauge04_LowLimit", GaugeSettings.layout17Gauge04LowLimit);
            savePids.putFloat("Layout17_Gauge04_Limit", GaugeSettings.layout17Gauge04Limit);

            savePids.putString("Layout17_Gauge04_LowColor", GaugeSettings.layout17Gauge04LowColor);
            savePids.putString("Layout17_Gauge04_Color", GaugeSettings.layout17Gauge04Color);
            savePids.apply();

            GaugeSettings.layout17Gauge04LowColor = (TunerView2.prefs.getString("Layout17_Gauge04_LowColor", "#FF0000"));
            GaugeSettings.layout17Gauge04Color = (TunerView2.prefs.getString("Layout17_Gauge04_Color", "#FF0000"));

            // Redraws through a new QuarterGaugeScreen, applies the visibility value again and
            // closes the dialog.
            QuarterGaugeScreen qg = new QuarterGaugeScreen();
            qg.refresh();
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            setAlarm.cancel();
        });
        setAlarm.show();
        return true;
    }

    /**
     * Same dialog for gauge 05, with the layout17Gauge05 fields and "Layout17_Gauge05" keys.
     * loadSettings defaults its parameter to MAP.
     */
    private boolean openGauge05Settings(final Activity activity, final Context context, View view) {
        final Dialog setAlarm = new Dialog(activity);
        setAlarm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setAlarm.setContentView(R.layout.setalarmdialog);
        setAlarm.setTitle("Set Gauge");
        setAlarm.setCancelable(true);

        // The seeding has to come before setupColorButtons, which parses these two strings to
        // paint the swatches.
        TunerView2.selectedLowColor = GaugeSettings.layout17Gauge05LowColor;
        TunerView2.selectedHighColor = GaugeSettings.layout17Gauge05Color;
        setupColorButtons(setAlarm, context);

        final TextView currval = (TextView) setAlarm.findViewById(R.id.current);
        currval.setText(GaugeSettings.layout17Gauge05);
        final EditText lowlimit = (EditText) setAlarm.findViewById(R.id.lowlimit);
        lowlimit.setText(Float.toString(GaugeSettings.layout17Gauge05LowLimit));
        final EditText highlimit = (EditText) setAlarm.findViewById(R.id.highlimit);
        highlimit.setText(Float.toString(GaugeSettings.layout17Gauge05Limit));

        final Button selectParam = (Button) setAlarm.findViewById(R.id.selectparameter);
        selectParam.setOnClickListener(v -> {
            AlertDialog.Builder paramBuilder = new AlertDialog.Builder(activity);
            paramBuilder.setIcon(R.drawable.ic_launcher);
            paramBuilder.setTitle("Select Parameter:");
            final ArrayAdapter<String> modearray = GaugeSettings.parameterAdapter;
            paramBuilder.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());

            // which indexes the shared adapter, so the stored name is exactly the text of the
            // tapped row.
            paramBuilder.setAdapter(modearray, (dialog, which) -> {
                String strName = modearray.getItem(which);
                SharedPreferences.Editor savePids = TunerView2.prefs.edit();
                savePids.putString("Layout17_Gauge05", String.valueOf(strName));
                savePids.putFloat("Layout17_Gauge05_LowLimit", GaugeSettings.layout17Gauge05LowLimit);
                savePids.putFloat("Layout17_Gauge05_Limit", GaugeSettings.layout17Gauge05Limit);

                String cmn = String.valueOf(GaugeSettings.gaugePosition0) + "," + String.valueOf(GaugeSettings.gaugePosition1) + ","
                        + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + ","
                        + String.valueOf(GaugeSettings.gaugePosition4) + "," + String.valueOf(GaugeSettings.gaugePosition5) + ","
                        + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) + ","
                        + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9);
                savePids.putString("GaugePositions", cmn);
                savePids.apply();

                // After apply, GaugeSettings.gaugePositions holds the comma string just built, for
                // example "0,1,2,3,4,5,6,7,7,7".
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                GaugeSettings.layout17Gauge05 = (TunerView2.prefs.getString("Layout17_Gauge05", "RPM"));
                currval.setText(GaugeSettings.layout17Gauge05);
                // Both boxes are reset from gauge 05's in-memory limits, so anything typed before
                // picking a parameter has to be entered again.
                lowlimit.setText(Float.toString(GaugeSettings.layout17Gauge05LowLimit));
                highlimit.setText(Float.toString(GaugeSettings.layout17Gauge05Limit));
            });
            paramBuilder.show();
        });

        final Button OKButton = (Button) setAlarm.findViewById(R.id.okbutton);
        OKButton.setOnClickListener(v -> {
            String valueLow = String.valueOf(lowlimit.getText());
            // Filling an empty box with "0" also changes what the user sees in the box if a later
            // parse fails and the dialog stays open.
            if (valueLow.equals("")) {
                lowlimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            String valueHigh = String.valueOf(highlimit.getText());
            if (valueHigh.equals("")) {
                highlimit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            Float low = parseLimit(lowlimit, context);
            Float high = parseLimit(highlimit, context);
            // An early return leaves the dialog open and prefs unchanged for gauge 05.
            if (low == null || high == null) return;
            GaugeSettings.layout17Gauge05LowLimit = low;
            GaugeSettings.layout17Gauge05Limit = high;
            // The working colors reflect the last OK in either picker, or the seeded values if the
            // user made no pick.
            GaugeSettings.layout17Gauge05LowColor = TunerView2.selectedLowColor;
            GaugeSettings.layout17Gauge05Color = TunerView2.selectedHighColor;

            SharedPreferences.Editor savePids = TunerView2.prefs.edit();
            savePids.putFloat("Layout17_Gauge05_LowLimit", GaugeSettings.layout17Gauge05LowLimit);
            savePids.putFloat("Layout17_Gauge05_Limit", GaugeSettings.layout17Gauge05Limit);

            savePids.putString("Layout17_Gauge05_LowColor", GaugeSettings.layout17Gauge05LowColor);
            savePids.putString("Layout17_Gauge05_Color", GaugeSettings.layout17Gauge05Color);
            // apply writes to disk in the background; the read-backs below do not wait for that
            // write.
            savePids.apply();

            GaugeSettings.layout17Gauge05LowColor = (TunerView2.prefs.getString("Layout17_Gauge05_LowColor", "#FF0000"));
            GaugeSettings.layout17Gauge05Color = (TunerView2.prefs.getString("Layout17_Gauge05_Color", "#FF0000"));

            // Shares the closing sequence of the other gauge dialogs.
            QuarterGaugeScreen qg = new QuarterGaugeScreen();
            qg.refresh();
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            setAlarm.cancel();
        });
        setAlarm.show();
        return true;
    }

    /**
     * Same dialog for gauge 06, with the layout17Gauge06 fields and "Layout17_Gauge06" keys.
     * loadSettings defaults its parameter to O2.
     */
    private boolean openGauge06Settings(final Activity activity, final Context context, View view) {
        final Dialog setAlarm = new Dialog(activity);
        setAlarm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setAlarm.setContentView(R.layout.setalarmdialog);
        setAlarm.setTitle("Set Gauge");
        setAlarm.setCancelable(true);

        // Gauge 06's saved alarm colors seed the working copies that both picker buttons read.
        TunerView2.selectedLowColor = GaugeSettings.layout17Gauge06LowColor;
        TunerView2.selectedHighColor = GaugeSettings.layout17Gauge06Color;
        setupColorButtons(setAlarm, context);

        final TextView currval = (TextView) setAlarm.findViewById(R.id.current);
        currval.setText(GaugeSettings.layout17Gauge06);
        final EditText lowlimit = (EditText) setAlarm.findViewById(R.id.lowlimit);
        lowlimit.setText(Float.toString(GaugeSettings.layout17Gauge06LowLimit));
        final EditText highlimit = (EditText) setAlarm.findViewById(R.id.highlimit);
        highlimit.setText(Float.toString(GaugeSettings.layout17Gauge06Limit));

        final Button selectParam = (Button) setAlarm.findViewById(R.id.selectparameter);
        selectParam.setOnClickListener(v -> {
            AlertDialog.Builder paramBuilder = new AlertDialog.Builder(activity);
            paramBuilder.setIcon(R.drawable.ic_launcher);
            paramBuilder.setTitle("Select Parameter:");
            final ArrayAdapter<String> modearray = GaugeSettings.parameterAdapter;
            paramBuilder.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());

            // Only a tapped row saves anything; the cancel button and dismissing the list leave
            // prefs unchanged.
            paramBuilder.setAdapter(modearray, (dialog, which) -> {
                String strName = modearray.getItem(which);
                SharedPreferences.Editor savePids = TunerView2.prefs.edit();
                savePids.putString("Layout17_Gauge06", String.valueOf(strName));
                // These are the limits last confirmed with OK (or loaded by loadSettings), not the
                // text currently in the boxes.
                savePids.putFloat("Layout17_Gauge06_LowLimit", GaugeSettings.layout17Gauge06LowLimit);
                savePids.putFloat("Layout17_Gauge06_Limit", GaugeSettings.layout17Gauge06Limit);

                String cmn = String.valueOf(GaugeSettings.gaugePosition0) + "," + String.valueOf(GaugeSettings.gaugePosition1) + ","
                        + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + ","
                        + String.valueOf(GaugeSettings.gaugePosition4) + "," + String.valueOf(GaugeSettings.gaugePosition5) + ","
                        + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) + ","
                        + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9);
                savePids.putString("GaugePositions", cmn);
                savePids.apply();

                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                GaugeSettings.layout17Gauge06 = (TunerView2.prefs.getString("Layout17_Gauge06", "RPM"));
                currval.setText(GaugeSettings.layout17Gauge06);
                lowlimit.setText(Float.toString(GaugeSettings.layout17Gauge06LowLimit));
                highlimit.setText(Float.toString(GaugeSettings.layout17Gauge06Limit));
            });
            paramBuilder.show();
        });

        final Button OKButton = (Button) setAlarm.findViewById(R.id.okbutton);
        OKButton.setOnClickListener(v -> {
            String valueLow = String.valueOf(lowlimit.getText());
            // Only a fully empty box is replaced. A box holding just spaces reaches parseLimit,
            // which trims it to an empty string and rejects it.
            if (valueLow.equals("")) {
                lowlimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            String valueHigh = String.valueOf(highlimit.getText());
            if (valueHigh.equals("")) {
                highlimit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            Float low = parseLimit(lowlimit, context);
            Float high = parseLimit(highlimit, context);
            // Both values must parse; a partially valid entry saves neither.
            if (low == null || high == null) return;
            GaugeSettings.layout17Gauge06LowLimit = low;
            GaugeSettings.layout17Gauge06Limit = high;
            // Commits gauge 06's alarm colors from the shared working fields.
            GaugeSettings.layout17Gauge06LowColor = TunerView2.selectedLowColor;
            GaugeSettings.layout17Gauge06Color = TunerView2.selectedHighColor;

            SharedPreferences.Editor savePids = TunerView2.prefs.edit();
            savePids.putFloat("Layout17_Gauge06_LowLimit", GaugeSettings.layout17Gauge06LowLimit);
            savePids.putFloat("Layout17_Gauge06_Limit", GaugeSettings.layout17Gauge06Limit);

            savePids.putString("Layout17_Gauge06_LowColor", GaugeSettings.layout17Gauge06LowColor);
            savePids.putString("Layout17_Gauge06_Color", GaugeSettings.layout17Gauge06Color);
            savePids.apply();

            // Reading back matches the puts above, since apply has already updated the in-memory
            // map.
            GaugeSettings.layout17Gauge06LowColor = (TunerView2.prefs.getString("Layout17_Gauge06_LowColor", "#FF0000"));
            GaugeSettings.layout17Gauge06Color = (TunerView2.prefs.getString("Layout17_Gauge06_Color", "#FF0000"));

            // Shares the closing sequence of the other gauge dialogs.
            QuarterGaugeScreen qg = new QuarterGaugeScreen();
            qg.refresh();
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            setAlarm.cancel();
        });
        setAlarm.show();
        return true;
    }

    /**
     * Same dialog for gauge 07, with the layout17Gauge07 fields and "Layout17_Gauge07" keys.
     * loadSettings defaults its parameter to "Throttle Position".
     */
    private boolean openGauge07Settings(final Activity activity, final Context context, View view) {
        final Dialog setAlarm = new Dialog(activity);
        setAlarm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setAlarm.setContentView(R.layout.setalarmdialog);
        setAlarm.setTitle("Set Gauge");
        setAlarm.setCancelable(true);

        // Seeded from gauge 07's saved alarm colors before the swatches are painted.
        TunerView2.selectedLowColor = GaugeSettings.layout17Gauge07LowColor;
        TunerView2.selectedHighColor = GaugeSettings.layout17Gauge07Color;
        setupColorButtons(setAlarm, context);

        final TextView currval = (TextView) setAlarm.findViewById(R.id.current);
        currval.setText(GaugeSettings.layout17Gauge07);
        final EditText lowlimit = (EditText) setAlarm.findViewById(R.id.lowlimit);
        lowlimit.setText(Float.toString(GaugeSettings.layout17Gauge07LowLimit));
        final EditText highlimit = (EditText) setAlarm.findViewById(R.id.highlimit);
        highlimit.setText(Float.toString(GaugeSettings.layout17Gauge07Limit));

        final Button selectParam = (Button) setAlarm.findViewById(R.id.selectparameter);
        selectParam.setOnClickListener(v -> {
            AlertDialog.Builder paramBuilder = new AlertDialog.Builder(activity);
            paramBuilder.setIcon(R.drawable.ic_launcher);
            paramBuilder.setTitle("Select Parameter:");
            final ArrayAdapter<String> modearray = GaugeSettings.parameterAdapter;
            paramBuilder.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());

            paramBuilder.setAdapter(modearray, (dialog, which) -> {
                String strName = modearray.getItem(which);
                SharedPreferences.Editor savePids = TunerView2.prefs.edit();
                // Saves gauge 07's new parameter along with its in-memory limits and the shared
                // positions string.
                savePids.putString("Layout17_Gauge07", String.valueOf(strName));
                savePids.putFloat("Layout17_Gauge07_LowLimit", GaugeSettings.layout17Gauge07LowLimit);
                savePids.putFloat("Layout17_Gauge07_Limit", GaugeSettings.layout17Gauge07Limit);

                String cmn = String.valueOf(GaugeSettings.gaugePosition0) + "," + String.valueOf(GaugeSettings.gaugePosition1) + ","
                        + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + ","
                        + String.valueOf(GaugeSettings.gaugePosition4) + "," + String.valueOf(GaugeSettings.gaugePosition5) + ","
                        + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) + ","
                        + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9);
                savePids.putString("GaugePositions", cmn);
                savePids.apply();

                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                // Reads back the value just saved; the fallback default does not apply because the
                // key was written just before.
                GaugeSettings.layout17Gauge07 = (TunerView2.prefs.getString("Layout17_Gauge07", "RPM"));
                currval.setText(GaugeSettings.layout17Gauge07);
                lowlimit.setText(Float.toString(GaugeSettings.layout17Gauge07LowLimit));
                highlimit.setText(Float.toString(GaugeSettings.layout17Gauge07Limit));
            });
            paramBuilder.show();
        });

        final Button OKButton = (Button) setAlarm.findViewById(R.id.okbutton);
        OKButton.setOnClickListener(v -> {
            String valueLow = String.valueOf(lowlimit.getText());
            // Example: an empty low box with a high box of "abc" becomes "0", parses as 0.0, and
            // the high box then fails, so the handler returns and nothing is saved.
            if (valueLow.equals("")) {
                lowlimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            String valueHigh = String.valueOf(highlimit.getText());
            if (valueHigh.equals("")) {
                highlimit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            Float low = parseLimit(lowlimit, context);
            Float high = parseLimit(highlimit, context);
            // If the handler stops here, earlier picks stay in the working colors until the next
            // dialog reseeds them.
            if (low == null || high == null) return;
            GaugeSettings.layout17Gauge07LowLimit = low;
            GaugeSettings.layout17Gauge07Limit = high;
            GaugeSettings.layout17Gauge07LowColor = TunerView2.selectedLowColor;
            GaugeSettings.layout17Gauge07Color = TunerView2.selectedHighColor;

            // Writes gauge 07's limits and alarm colors under its own keys.
            SharedPreferences.Editor savePids = TunerView2.prefs.edit();
            savePids.putFloat("Layout17_Gauge07_LowLimit", GaugeSettings.layout17Gauge07LowLimit);
            savePids.putFloat("Layout17_Gauge07_Limit", GaugeSettings.layout17Gauge07Limit);

            savePids.putString("Layout17_Gauge07_LowColor", GaugeSettings.layout17Gauge07LowColor);
            savePids.putString("Layout17_Gauge07_Color", GaugeSettings.layout17Gauge07Color);
            savePids.apply();

            GaugeSettings.layout17Gauge07LowColor = (TunerView2.prefs.getString("Layout17_Gauge07_LowColor", "#FF0000"));
            GaugeSettings.layout17Gauge07Color = (TunerView2.prefs.getString("Layout17_Gauge07_Color", "#FF0000"));

            // Shares the closing sequence of the other gauge dialogs.
            QuarterGaugeScreen qg = new QuarterGaugeScreen();
            qg.refresh();
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            setAlarm.cancel();
        });
        setAlarm.show();
        return true;
    }

    /**
     * Same dialog for gauge 08, with the layout17Gauge08 fields and "Layout17_Gauge08" keys.
     * loadSettings defaults its parameter to Battery.
     */
    private boolean openGauge08Settings(final Activity activity, final Context context, View view) {
        final Dialog setAlarm = new Dialog(activity);
        setAlarm.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setAlarm.setContentView(R.layout.setalarmdialog);
        setAlarm.setTitle("Set Gauge");
        setAlarm.setCancelable(true);

        // The last of the eight dialogs; like the others, it reseeds the shared working colors
        // from its own saved values.
        TunerView2.selectedLowColor = GaugeSettings.layout17Gauge08LowColor;
        TunerView2.selectedHighColor = GaugeSettings.layout17Gauge08Color;
        setupColorButtons(setAlarm, context);

        final TextView currval = (TextView) setAlarm.findViewById(R.id.current);
        currval.setText(GaugeSettings.layout17Gauge08);
        final EditText lowlimit = (EditText) setAlarm.findViewById(R.id.lowlimit);
        lowlimit.setText(Float.toString(GaugeSettings.layout17Gauge08LowLimit));
        final EditText highlimit = (EditText) setAlarm.findViewById(R.id.highlimit);
        highlimit.setText(Float.toString(GaugeSettings.layout17Gauge08Limit));

        final Button selectParam = (Button) setAlarm.findViewById(R.id.selectparameter);
        selectParam.setOnClickListener(v -> {
            AlertDialog.Builder paramBuilder = new AlertDialog.Builder(activity);
            paramBuilder.setIcon(R.drawable.ic_launcher);
            paramBuilder.setTitle("Select Parameter:");
            final ArrayAdapter<String> modearray = GaugeSettings.parameterAdapter;
            paramBuilder.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());

            paramBuilder.setAdapter(modearray, (dialog, which) -> {
                String strName = modearray.getItem(which);
                SharedPreferences.Editor savePids = TunerView2.prefs.edit();
                // Stores the tapped row's name for gauge 08 and commits it together with the
                // rebuilt positions string.
                savePids.putString("Layout17_Gauge08", String.valueOf(strName));
                savePids.putFloat("Layout17_Gauge08_LowLimit", GaugeSettings.layout17Gauge08LowLimit);
                savePids.putFloat("Layout17_Gauge08_Limit", GaugeSettings.layout17Gauge08Limit);

                String cmn = String.valueOf(GaugeSettings.gaugePosition0) + "," + String.valueOf(GaugeSettings.gaugePosition1) + ","
                        + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + ","
                        + String.valueOf(GaugeSettings.gaugePosition4) + "," + String.valueOf(GaugeSettings.gaugePosition5) + ","
                        + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) + ","
                        + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9);
                savePids.putString("GaugePositions", cmn);
                savePids.apply();

                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                GaugeSettings.layout17Gauge08 = (TunerView2.prefs.getString("Layout17_Gauge08", "RPM"));
                currval.setText(GaugeSettings.layout17Gauge08);
                // Resets both boxes to gauge 08's in-memory limits after the pick.
                lowlimit.setText(Float.toString(GaugeSettings.layout17Gauge08LowLimit));
                highlimit.setText(Float.toString(GaugeSettings.layout17Gauge08Limit));
            });
            paramBuilder.show();
        });

        final Button OKButton = (Button) setAlarm.findViewById(R.id.okbutton);
        OKButton.setOnClickListener(v -> {
            String valueLow = String.valueOf(lowlimit.getText());
            // The same empty-to-"0" rule as in every other gauge dialog, so an empty box is saved
            // as 0.0.
            if (valueLow.equals("")) {
                lowlimit.setText("0");
                Toast.makeText(context, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            String valueHigh = String.valueOf(highlimit.getText());
            if (valueHigh.equals("")) {
                highlimit.setText("0");
                Toast.makeText(context, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();
            }
            Float low = parseLimit(lowlimit, context);
            Float high = parseLimit(highlimit, context);
            // Parsing both boxes before this check means each invalid box produces its own toast.
            if (low == null || high == null) return;
            GaugeSettings.layout17Gauge08LowLimit = low;
            GaugeSettings.layout17Gauge08Limit = high;
            GaugeSettings.layout17Gauge08LowColor = TunerView2.selectedLowColor;
            // Copies the working high color into the unsuffixed layout17Gauge08Color, matching the
            // key loadSettings reads.
            GaugeSettings.layout17Gauge08Color = TunerView2.selectedHighColor;

            SharedPreferences.Editor savePids = TunerView2.prefs.edit();
            savePids.putFloat("Layout17_Gauge08_LowLimit", GaugeSettings.layout17Gauge08LowLimit);
            savePids.putFloat("Layout17_Gauge08_Limit", GaugeSettings.layout17Gauge08Limit);

            savePids.putString("Layout17_Gauge08_LowColor", GaugeSettings.layout17Gauge08LowColor);
            savePids.putString("Layout17_Gauge08_Color", GaugeSettings.layout17Gauge08Color);
            savePids.apply();

            // Reads back the colors just written, under the same keys loadSettings uses.
            GaugeSettings.layout17Gauge08LowColor = (TunerView2.prefs.getString("Layout17_Gauge08_LowColor", "#FF0000"));
            GaugeSettings.layout17Gauge08Color = (TunerView2.prefs.getString("Layout17_Gauge08_Color", "#FF0000"));

            // Shares the closing sequence of the other gauge dialogs.
            QuarterGaugeScreen qg = new QuarterGaugeScreen();
            qg.refresh();
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            setAlarm.cancel();
        });
        setAlarm.show();
        // Consumes the long press, as in the other seven dialogs.
        return true;
    }
}
