/*
 * Configures the eight vertical bar gauges of one dashboard layout. It finds them in the activity,
 * colours them from GaugeSettings, and wires each gauge so a tap opens the navigation drawer and a
 * long press opens that gauge's settings dialog. While a dialog is open, edits go into static
 * working fields on TunerView2: the pending low and high colours, the target swatch and gauge, and
 * the three layout colour strings. Only an OK press copies these into GaugeSettings and writes
 * them to SharedPreferences under "Layout19_" keys, then calls refresh on a new GaugePanel. The
 * colour dialog's OK also restyles all eight gauges through the static fields, so initViews must
 * have run first. loadSettings fills the per-gauge GaugeSettings fields from preferences, using
 * fixed defaults for missing keys.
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
import com.pellefen.tunerviewlite.dashboard.GaugePanel;
import com.pellefen.tunerviewlite.layouts.gauges.TenGenVertical;

import yuku.ambilwarna.AmbilWarnaDialog;

public class  GaugeConfigurator3 {
    /**
     * Static so the colour dialog's OK handler can reach the gauges without looking them up again;
     * each is null until initViews runs, and afterwards holds a view from whichever activity
     * called it last.
     */
    public static TenGenVertical gauge1;
    public static TenGenVertical gauge2;
    public static TenGenVertical gauge3;
    public static TenGenVertical gauge4;
    public static TenGenVertical gauge5;
    public static TenGenVertical gauge6;
    public static TenGenVertical gauge7;
    public static TenGenVertical gauge8;

    /**
     * Looks up the eight gauges, paints them with the three layout-wide colours from GaugeSettings
     * and installs their listeners. The activity passed in is captured by the long-press lambdas
     * and later owns the settings dialogs; context is used for toasts and colour pickers.
     */
    public void initViews(Context context, Activity activity) {
        // findViewById returns null when the id is not in the activity's current content view, so
        // the layout holding these eight ids must already be set; otherwise the first
        // setProgressColor call below throws a NullPointerException.
        gauge1 = activity.findViewById(R.id.Vert01Bar);
        gauge2 = activity.findViewById(R.id.Vert02Bar);
        gauge3 = activity.findViewById(R.id.Vert03Bar);
        gauge4 = activity.findViewById(R.id.Vert04Bar);
        gauge5 = activity.findViewById(R.id.Vert05Bar);
        gauge6 = activity.findViewById(R.id.Vert06Bar);
        gauge7 = activity.findViewById(R.id.Vert07Bar);
        gauge8 = activity.findViewById(R.id.Vert08Bar);

        // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException
        // for other text, so the stored strings must keep that form; "#FF0000" parses to
        // 0xFFFF0000, opaque red.
        gauge1.setProgressColor(Color.parseColor(GaugeSettings.layout19GaugeColor));
        gauge2.setProgressColor(Color.parseColor(GaugeSettings.layout19GaugeColor));
        gauge3.setProgressColor(Color.parseColor(GaugeSettings.layout19GaugeColor));
        gauge4.setProgressColor(Color.parseColor(GaugeSettings.layout19GaugeColor));
        gauge5.setProgressColor(Color.parseColor(GaugeSettings.layout19GaugeColor));
        gauge6.setProgressColor(Color.parseColor(GaugeSettings.layout19GaugeColor));
        gauge7.setProgressColor(Color.parseColor(GaugeSettings.layout19GaugeColor));
        gauge8.setProgressColor(Color.parseColor(GaugeSettings.layout19GaugeColor));

        // All eight gauges share the same three colour values; the per-gauge colour fields that
        // loadSettings fills are not read here.
        gauge1.setScaleColor(Color.parseColor(GaugeSettings.layout19ScaleColor));
        gauge2.setScaleColor(Color.parseColor(GaugeSettings.layout19ScaleColor));
        gauge3.setScaleColor(Color.parseColor(GaugeSettings.layout19ScaleColor));
        gauge4.setScaleColor(Color.parseColor(GaugeSettings.layout19ScaleColor));
        gauge5.setScaleColor(Color.parseColor(GaugeSettings.layout19ScaleColor));
        gauge6.setScaleColor(Color.parseColor(GaugeSettings.layout19ScaleColor));
        gauge7.setScaleColor(Color.parseColor(GaugeSettings.layout19ScaleColor));
        gauge8.setScaleColor(Color.parseColor(GaugeSettings.layout19ScaleColor));

        gauge1.setTextColor(Color.parseColor(GaugeSettings.layout19TextColor));
        gauge2.setTextColor(Color.parseColor(GaugeSettings.layout19TextColor));
        gauge3.setTextColor(Color.parseColor(GaugeSettings.layout19TextColor));
        gauge4.setTextColor(Color.parseColor(GaugeSettings.layout19TextColor));
        gauge5.setTextColor(Color.parseColor(GaugeSettings.layout19TextColor));
        gauge6.setTextColor(Color.parseColor(GaugeSettings.layout19TextColor));
        gauge7.setTextColor(Color.parseColor(GaugeSettings.layout19TextColor));
        gauge8.setTextColor(Color.parseColor(GaugeSettings.layout19TextColor));

        // invalidate asks the view system to redraw each gauge on a later frame, so the new
        // colours appear without waiting for another change to the view.
        gauge1.invalidate();
        gauge2.invalidate();
        gauge3.invalidate();
        gauge4.invalidate();
        gauge5.invalidate();
        gauge6.invalidate();
        gauge7.invalidate();
        gauge8.invalidate();

        // A plain tap on any gauge opens TunerView2.drawerLayout from the start edge; that static
        // field must be set before the first tap, or the lambda throws.
        gauge1.setOnClickListener(v -> {
            TunerView2.drawerLayout.openDrawer(Gravity.START);
        });
        // showGauge1Settings always returns true, so the long press is reported to the view as
        // consumed and the tap handler does not also run after it.
        gauge1.setOnLongClickListener(v -> {
            return showGauge1Settings(activity,context,v);
            }
        );

        // Gauges 2 to 8 get the same tap behaviour; each long press opens the dialog bound to that
        // gauge's own GaugeSettings fields and preference keys, so each gauge must stay paired
        // with its own show method.
        gauge2.setOnClickListener(v -> {
                TunerView2.drawerLayout.openDrawer(Gravity.START);
            });
        gauge2.setOnLongClickListener(v -> {
                    return showGauge2Settings(activity,context,v);
                }
        );

        gauge3.setOnClickListener(v -> {
            TunerView2.drawerLayout.openDrawer(Gravity.START);
        });
        gauge3.setOnLongClickListener(v -> {
                    return showGauge3Settings(activity,context,v);
                }
        );


        gauge4.setOnClickListener(v -> {
            TunerView2.drawerLayout.openDrawer(Gravity.START);
        });
        gauge4.setOnLongClickListener(v -> {
                    return showGauge4Settings(activity,context,v);
                }
        );

        gauge5.setOnClickListener(v -> {
            TunerView2.drawerLayout.openDrawer(Gravity.START);
        });
        gauge5.setOnLongClickListener(v -> {
                    return showGauge5Settings(activity,context,v);
                }
        );

        gauge6.setOnClickListener(v -> {
            TunerView2.drawerLayout.openDrawer(Gravity.START);
        });
        gauge6.setOnLongClickListener(v -> {
                    return showGauge6Settings(activity,context,v);
                }
        );

        gauge7.setOnClickListener(v -> {
            TunerView2.drawerLayout.openDrawer(Gravity.START);
        });
        gauge7.setOnLongClickListener(v -> {
                    return showGauge7Settings(activity,context,v);
                }
        );

        gauge8.setOnClickListener(v -> {
            TunerView2.drawerLayout.openDrawer(Gravity.START);
        });
        gauge8.setOnLongClickListener(v -> {
                    return showGauge8Settings(activity,context,v);
                }
        );



    }
    /**
     * Opens a colour picker for the scale colour of the preview gauge in the colour dialog. The
     * choice is kept only in TunerView2.scaleColorValue and on the preview until the colour
     * dialog's OK copies it into GaugeSettings; cancelling the picker leaves the colour value as
     * it was.
     */
    private void pickScaleColor(TextView colorView, TenGenVertical gauge, Context context, View v) {
        // The targets are stored in static fields and the listener reads them back when OK is
        // pressed, so the swatch and gauge that get repainted are whichever were stored most
        // recently, not the arguments captured by this call.
        TunerView2.pendingColorView = colorView;
        TunerView2.pendingGauge = gauge;


        // Requires scaleColorValue to hold a parseable colour string; showColorDialog seeds it
        // before any of its buttons can reach this method.
        int initialColor = Color.parseColor(TunerView2.scaleColorValue);

        AmbilWarnaDialog dlg = new AmbilWarnaDialog(context, initialColor,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                        // cancel
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        // Masking with 0xFFFFFF drops the alpha byte and %06X pads to six
                        // upper-case hex digits, so 0xFF1A2B3C becomes "#1A2B3C" and 0xFF00000F
                        // becomes "#00000F"; the stored string always parses back to an opaque
                        // colour.
                        TunerView2.scaleColorValue = String.format("#%06X", 0xFFFFFF & color);
                        // The swatch and the preview get the raw int, including its alpha byte,
                        // whereas the saved string keeps only the RGB part.
                        TunerView2.pendingColorView.setBackgroundColor(color);
                        TunerView2.pendingGauge.setScaleColor(color);
                        // Redrawing the preview at once lets the user see the new scale colour
                        // before pressing OK in the colour dialog.
                        TunerView2.pendingGauge.invalidate();
                    }
                });
        // show returns immediately; the result arrives later through onOk or onCancel.
        dlg.show();
    }

    /**
     * Same flow as pickScaleColor, but for the text colour: it reads and writes
     * TunerView2.textColorValue and calls setTextColor on the preview gauge.
     */
    private void pickTextColor(TextView colorView, TenGenVertical gauge, Context context, View v) {
        TunerView2.pendingColorView = colorView;
        TunerView2.pendingGauge = gauge;


        // For example, with textColorValue "#00FF00" the picker opens on 0xFF00FF00.
        int initialColor = Color.parseColor(TunerView2.textColorValue);

        AmbilWarnaDialog dlg = new AmbilWarnaDialog(context, initialColor,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                        // cancel
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        // Same conversion as the scale picker: a picked 0xFFFFFFFF is stored as
                        // "#FFFFFF".
                        TunerView2.textColorValue = String.format("#%06X", 0xFFFFFF & color);
                        TunerView2.pendingColorView.setBackgroundColor(color);
                        TunerView2.pendingGauge.setTextColor(color);
                        TunerView2.pendingGauge.invalidate();
                    }
                });
        dlg.show();
    }

    /**
     * Same flow for the progress colour, working on TunerView2.gaugeColorValue and calling
     * setProgressColor on the preview gauge.
     */
    private void pickGaugeColor(TextView colorView, TenGenVertical gauge, Context context, View v) {
        TunerView2.pendingColorView = colorView;
        TunerView2.pendingGauge = gauge;


        int initialColor = Color.parseColor(TunerView2.gaugeColorValue);

        AmbilWarnaDialog dlg = new AmbilWarnaDialog(context, initialColor,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                        // cancel
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        TunerView2.gaugeColorValue = String.format("#%06X", 0xFFFFFF & color);
                        TunerView2.pendingColorView.setBackgroundColor(color);
                        // Only the preview changes here; the eight live gauges take the new
                        // progress colour when the colour dialog's OK repaints them.
                        TunerView2.pendingGauge.setProgressColor(color);
                        TunerView2.pendingGauge.invalidate();
                    }
                });
        dlg.show();
    }


    /**
     * Sets up the low and high colour swatches and their buttons inside a per-gauge settings
     * dialog. Both swatches are painted from TunerView2.pendingLowColor and pendingHighColor, so
     * the caller must first copy the gauge's saved colours into those fields; each
     * showGaugeNSettings method does this just before calling here.
     */
    void bindColorButtons(Dialog menu, Context context) {
        final TextView pLowColorView = (TextView) menu.findViewById(R.id.lowcolor);
        pLowColorView.setBackgroundColor(Color.parseColor(TunerView2.pendingLowColor));
        final TextView pHighColorView = (TextView) menu.findViewById(R.id.highcolor);
        pHighColorView.setBackgroundColor(Color.parseColor(TunerView2.pendingHighColor));
        final Button blow = (Button) menu.findViewById(R.id.blowcolor);
        // The swatch view is passed on to the picker, so each button repaints its own swatch even
        // though the picker routes it through the shared pendingColorView field.
        blow.setOnClickListener(v -> pickLowColor(pLowColorView, context,v));
        final Button bhigh = (Button) menu.findViewById(R.id.bhighcolor);
        bhigh.setOnClickListener(v -> pickHighColor(pHighColorView, context,v));
    }

    /**
     * Picks a new value for pendingLowColor. Only that string and the swatch change; the gauge's
     * GaugeSettings fields and preferences stay untouched until the settings dialog's OK copies
     * pendingLowColor across, so closing that dialog any other way discards the choice.
     */
    private void pickLowColor(TextView colorView, Context context, View v) {
        TunerView2.pendingColorView = colorView;

        // Opens on the pending value, so a second visit to the picker in the same dialog starts
        // from the previous pick rather than from the saved colour.
        int initialColor = Color.parseColor(TunerView2.pendingLowColor);

        AmbilWarnaDialog dlg = new AmbilWarnaDialog(context, initialColor,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                        // cancel
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        // Stored in "#RRGGBB" form with alpha removed; for example, 0xFF808080
                        // becomes "#808080". This is the form that loadSettings and
                        // bindColorButtons later parse.
                        TunerView2.pendingLowColor = String.format("#%06X", 0xFFFFFF & color);
                        // Only the swatch is repainted; these pickers store no gauge reference, so
                        // the live gauges keep their old colours until OK and refresh.
                        TunerView2.pendingColorView.setBackgroundColor(color);
                    }
                });
        dlg.show();
    }
    /**
     * Mirror of pickLowColor for pendingHighColor; the settings dialog's OK stores this value in
     * the gauge's plain Color field.
     */
    private void pickHighColor(TextView colorView, Context context, View v) {
        TunerView2.pendingColorView = colorView;

        int initialColor = Color.parseColor(TunerView2.pendingHighColor);

        AmbilWarnaDialog dlg = new AmbilWarnaDialog(context, initialColor,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                        // cancel
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        // For example, a pick of 0xFF0000FF is stored as "#0000FF".
                        TunerView2.pendingHighColor = String.format("#%06X", 0xFFFFFF & color);
                        TunerView2.pendingColorView.setBackgroundColor(color);
                    }
                });
        dlg.show();
    }

    /**
     * Builds and shows the dialog that edits the three colours shared by all eight gauges, with a
     * preview gauge inside it. The working copies live in TunerView2.gaugeColorValue,
     * textColorValue and scaleColorValue. The three pick methods update these and the preview, and
     * only the OK button copies them into GaugeSettings, saves them and restyles gauge1 to gauge8.
     * Pressing back cancels the dialog and leaves GaugeSettings as it was.
     */
    public void showColorDialog(Activity activity , Context context) {
        Dialog setGaugeMenu = new Dialog(activity);
        // requestWindowFeature must come before setContentView, or Android throws; with the title
        // feature removed, the setTitle text below is not displayed.
        setGaugeMenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setGaugeMenu.setContentView(R.layout.layout_19_colors);
        setGaugeMenu.setTitle("Set Colors");
        setGaugeMenu.setCancelable(true);
        // The working copies are reseeded from the saved values each time the dialog opens, so
        // picks from an earlier cancelled dialog are dropped and the pickers start from the saved
        // colours.
        TunerView2.gaugeColorValue = GaugeSettings.layout19GaugeColor;
        TunerView2.textColorValue = GaugeSettings.layout19TextColor;
        TunerView2.scaleColorValue = GaugeSettings.layout19ScaleColor;

        // The preview gauge lives in the dialog's own layout, not in the activity, so the pickers
        // can restyle it without touching the real gauges before OK.
        final   TenGenVertical demoGauge = (TenGenVertical) setGaugeMenu.findViewById(R.id.TempTGVert);
        demoGauge.setProgressColor(Color.parseColor(GaugeSettings.layout19GaugeColor));
        demoGauge.setTextColor(Color.parseColor(GaugeSettings.layout19TextColor));
        demoGauge.setScaleColor(Color.parseColor(GaugeSettings.layout19ScaleColor));

        final TextView gaugeColorView = (TextView) setGaugeMenu.findViewById(R.id.gcolor);
        // Each swatch starts with its working colour; the pickers later repaint it through
        // TunerView2.pendingColorView.
        gaugeColorView.setBackgroundColor(Color.parseColor(TunerView2.gaugeColorValue));
        final TextView textColorView = (TextView) setGaugeMenu.findViewById(R.id.tcolor);
        textColorView.setBackgroundColor(Color.parseColor(TunerView2.textColorValue));
        final TextView scaleColorView = (TextView) setGaugeMenu.findViewById(R.id.scolor);
        scaleColorView.setBackgroundColor(Color.parseColor(TunerView2.scaleColorValue));

        final Button bgaugecolor = (Button) setGaugeMenu.findViewById(R.id.gaugecolor);
        // All three pickers share the same preview gauge but each has its own swatch; the value
        // each one edits is fixed by which pick method it calls.
        bgaugecolor.setOnClickListener(v -> pickGaugeColor(gaugeColorView, demoGauge,context,v));

        final Button btextcolor = (Button) setGaugeMenu.findViewById(R.id.textcolor);
        btextcolor.setOnClickListener(v -> pickTextColor(textColorView, demoGauge,context,v));

        final Button bscalecolor = (Button) setGaugeMenu.findViewById(R.id.scalecolor);
        bscalecolor.setOnClickListener(v -> pickScaleColor(scaleColorView, demoGauge,context,v));

        Button okGMaxButton = (Button) setGaugeMenu.findViewById(R.id.okbutton);
        // Commits the three working colours. The order matters: GaugeSettings is updated first,
        // then written to preferences, then read back, and only after that are the gauges
        // repainted from GaugeSettings.
        okGMaxButton.setOnClickListener(v -> {
            GaugeSettings.layout19GaugeColor = TunerView2.gaugeColorValue;
            GaugeSettings.layout19TextColor = TunerView2.textColorValue;
            GaugeSettings.layout19ScaleColor = TunerView2.scaleColorValue;

            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the getString calls just below already see these values.
            final SharedPreferences.Editor prefsEditor = TunerView2.prefs.edit();
            prefsEditor.putString("Layout19_GaugeColor", GaugeSettings.layout19GaugeColor);
            prefsEditor.putString("Layout19_TextColor", GaugeSettings.layout19TextColor);
            prefsEditor.putString("Layout19_ScaleColor", GaugeSettings.layout19ScaleColor);
            prefsEditor.apply();

            // Because the keys were just put, these reads return the same strings; the "#FF0000"
            // fallback would apply only if a key were absent.
            GaugeSettings.layout19GaugeColor = TunerView2.prefs.getString("Layout19_GaugeColor", "#FF0000");
            GaugeSettings.layout19TextColor = TunerView2.prefs.getString("Layout19_TextColor", "#FF0000");
            GaugeSettings.layout19ScaleColor = TunerView2.prefs.getString("Layout19_ScaleColor", "#FF0000");

            // Uses the static gauge fields set by initViews; if initViews has not run, gauge1 is
            // null and this handler throws before any gauge is repainted or the dialog closes.
            gauge1.setProgressColor(Color.parseColor(GaugeSettings.layout19GaugeColor));
            gauge2.setProgressColor(Color.parseColor(GaugeSettings.layout19GaugeColor));
            gauge3.setProgressColor(Color.parseColor(GaugeSettings.layout19GaugeColor));
            gauge4.setProgressColor(Color.parseColor(GaugeSettings.layout19GaugeColor));
            gauge5.setProgressColor(Color.parseColor(GaugeSettings.layout19GaugeColor));
            gauge6.setProgressColor(Color.parseColor(GaugeSettings.layout19GaugeColor));
            gauge7.setProgressColor(Color.parseColor(GaugeSettings.layout19GaugeColor));
            gauge8.setProgressColor(Color.parseColor(GaugeSettings.layout19GaugeColor));

            gauge1.setScaleColor(Color.parseColor(GaugeSettings.layout19ScaleColor));
            gauge2.setScaleColor(Color.parseColor(GaugeSettings.layout19ScaleColor));
            gauge3.setScaleColor(Color.parseColor(GaugeSettings.layout19ScaleColor));
            gauge4.setScaleColor(Color.parseColor(GaugeSettings.layout19ScaleColor));
            gauge5.setScaleColor(Color.parseColor(GaugeSettings.layout19ScaleColor));
            gauge6.setScaleColor(Color.parseColor(GaugeSettings.layout19ScaleColor));
            gauge7.setScaleColor(Color.parseColor(GaugeSettings.layout19ScaleColor));
            gauge8.setScaleColor(Color.parseColor(GaugeSettings.layout19ScaleColor));

            gauge1.setTextColor(Color.parseColor(GaugeSettings.layout19TextColor));
            gauge2.setTextColor(Color.parseColor(GaugeSettings.layout19TextColor));
            gauge3.setTextColor(Color.parseColor(GaugeSettings.layout19TextColor));
            gauge4.setTextColor(Color.parseColor(GaugeSettings.layout19TextColor));
            gauge5.setTextColor(Color.parseColor(GaugeSettings.layout19TextColor));
            gauge6.setTextColor(Color.parseColor(GaugeSettings.layout19TextColor));
            gauge7.setTextColor(Color.parseColor(GaugeSettings.layout19TextColor));
            gauge8.setTextColor(Color.parseColor(GaugeSettings.layout19TextColor));

            gauge1.invalidate();
            gauge2.invalidate();
            gauge3.invalidate();
            gauge4.invalidate();
            gauge5.invalidate();
            gauge6.invalidate();
            gauge7.invalidate();
            gauge8.invalidate();

            // refresh is called on a newly created GaugePanel, not on an instance held by this
            // class.
            new GaugePanel().refresh();
            // immersive sticky fullscreen, hiding status and navigation bars
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            // cancel closes the dialog; the values are already saved by this point, so closing it
            // this way loses nothing.
            setGaugeMenu.cancel();

        });

        // show returns at once; all further work happens in the listeners wired above.
        setGaugeMenu.show();
    }

    /**
     * Reads the per-gauge settings of all eight gauges from prefs into GaugeSettings: parameter
     * label, low colour, colour, low limit and limit. Keys that are missing fall back to the
     * defaults given here. It reads none of the three layout-wide colours and touches no view.
     */
    public void loadSettings(SharedPreferences prefs) {
        // Defaults differ per gauge, from "RPM" for gauge 1 to "Battery" for gauge 8. The
        // parameter pickers in the show methods fall back to "RPM" for every gauge, but they read
        // only right after writing the key, so that fallback is never reached there.
        GaugeSettings.gauge1Label = prefs.getString("Layout19_Vert01", "RPM");
        GaugeSettings.gauge2Label = prefs.getString("Layout19_Vert02", "SPEED");
        GaugeSettings.gauge3Label = prefs.getString("Layout19_Vert03", "Intake Air Temperature");
        GaugeSettings.gauge4Label = prefs.getString("Layout19_Vert04", "Engine Coolant Temperature");
        GaugeSettings.gauge5Label = prefs.getString("Layout19_Vert05", "O2");
        GaugeSettings.gauge6Label = prefs.getString("Layout19_Vert06", "Throttle Position");
        GaugeSettings.gauge7Label = prefs.getString("Layout19_Vert07", "MAP");
        GaugeSettings.gauge8Label = prefs.getString("Layout19_Vert08", "Battery");

        // Low colour and colour both default to "#FF0000" for every gauge.
        GaugeSettings.gauge1LowColor = prefs.getString("Layout19_Vert01_LowColor", "#FF0000");
        GaugeSettings.gauge2LowColor = prefs.getString("Layout19_Vert02_LowColor", "#FF0000");
        GaugeSettings.gauge3LowColor = prefs.getString("Layout19_Vert03_LowColor", "#FF0000");
        GaugeSettings.gauge4LowColor = prefs.getString("Layout19_Vert04_LowColor", "#FF0000");
        GaugeSettings.gauge5LowColor = prefs.getString("Layout19_Vert05_LowColor", "#FF0000");
        GaugeSettings.gauge6LowColor = prefs.getString("Layout19_Vert06_LowColor", "#FF0000");
        GaugeSettings.gauge7LowColor = prefs.getString("Layout19_Vert07_LowColor", "#FF0000");
        GaugeSettings.gauge8LowColor = prefs.getString("Layout19_Vert08_LowColor", "#FF0000");

        GaugeSettings.gauge1Color = prefs.getString("Layout19_Vert01_Color", "#FF0000");
        GaugeSettings.gauge2Color = prefs.getString("Layout19_Vert02_Color", "#FF0000");
        GaugeSettings.gauge3Color = prefs.getString("Layout19_Vert03_Color", "#FF0000");
        GaugeSettings.gauge4Color = prefs.getString("Layout19_Vert04_Color", "#FF0000");
        GaugeSettings.gauge5Color = prefs.getString("Layout19_Vert05_Color", "#FF0000");
        GaugeSettings.gauge6Color = prefs.getString("Layout19_Vert06_Color", "#FF0000");
        GaugeSettings.gauge7Color = prefs.getString("Layout19_Vert07_Color", "#FF0000");
        GaugeSettings.gauge8Color = prefs.getString("Layout19_Vert08_Color", "#FF0000");

        // The default limits of -10000 and 10000 appear in the dialogs as "-10000.0" and
        // "10000.0", since Float.toString always adds a decimal part.
        GaugeSettings.gauge1LowLimit = prefs.getFloat("Layout19_Vert01_LowLimit", -10000f);
        GaugeSettings.gauge2LowLimit = prefs.getFloat("Layout19_Vert02_LowLimit", -10000f);
        GaugeSettings.gauge3LowLimit = prefs.getFloat("Layout19_Vert03_LowLimit", -10000f);
        GaugeSettings.gauge4LowLimit = prefs.getFloat("Layout19_Vert04_LowLimit", -10000f);
        GaugeSettings.gauge5LowLimit = prefs.getFloat("Layout19_Vert05_LowLimit", -10000f);
        GaugeSettings.gauge6LowLimit = prefs.getFloat("Layout19_Vert06_LowLimit", -10000f);
        GaugeSettings.gauge7LowLimit = prefs.getFloat("Layout19_Vert07_LowLimit", -10000f);
        GaugeSettings.gauge8LowLimit = prefs.getFloat("Layout19_Vert08_LowLimit", -10000f);

        GaugeSettings.gauge1Limit = prefs.getFloat("Layout19_Vert01_Limit", 10000f);
        GaugeSettings.gauge2Limit = prefs.getFloat("Layout19_Vert02_Limit", 10000f);
        GaugeSettings.gauge3Limit = prefs.getFloat("Layout19_Vert03_Limit", 10000f);
        GaugeSettings.gauge4Limit = prefs.getFloat("Layout19_Vert04_Limit", 10000f);
        GaugeSettings.gauge5Limit = prefs.getFloat("Layout19_Vert05_Limit", 10000f);
        GaugeSettings.gauge6Limit = prefs.getFloat("Layout19_Vert06_Limit", 10000f);
        GaugeSettings.gauge7Limit = prefs.getFloat("Layout19_Vert07_Limit", 10000f);
        GaugeSettings.gauge8Limit = prefs.getFloat("Layout19_Vert08_Limit", 10000f);
    }

    /**
     * Parses both limit fields. Returns null and tells the user if either is not a number.
     */
    private float[] parseLimits(EditText lowField, EditText highField, Context context) {
        try {
            // The low field is parsed first, and if it fails the high field is never read.
            // Float.parseFloat trims surrounding whitespace and accepts forms such as "1e3"
            // (1000.0), "-2.5", "NaN" and "Infinity"; "12,5" or "abc" throw. For example, "15" and
            // "  90.5 " give {15.0, 90.5}.
            return new float[]{Float.parseFloat(String.valueOf(lowField.getText())),
                    Float.parseFloat(String.valueOf(highField.getText()))};
        } catch (NumberFormatException e) {
            // One toast is shown whichever field failed, and the null return tells the caller to
            // keep its dialog open.
            Toast.makeText(context,"Limit values must be numbers",Toast.LENGTH_LONG).show();
            return null;
        }
    }

    /**
     * Long-press dialog for gauge 1: its parameter, low and high limits, and low and high colours.
     * The matching methods for gauges 2 to 8 differ only in the GaugeSettings fields and the
     * "Layout19_Vert0N" keys they use. The method always returns true.
     */
    private boolean showGauge1Settings(Activity activity,Context context, View v) {
        // A fresh dialog is inflated on each long press, so field contents never carry over from
        // an earlier dialog; only the static pending colour fields do, until they are overwritten
        // below.
        Dialog setAlertMenu = new Dialog(activity);
        setAlertMenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setalarmdialog is the same layout for all eight gauges; only the values put into it and
        // the keys used on OK differ.
        setAlertMenu.setContentView(R.layout.setalarmdialog);
        setAlertMenu.setTitle("Set Gauge");
        setAlertMenu.setCancelable(true);

        // The saved colours must be copied into the shared pending fields before bindColorButtons
        // reads them; otherwise the swatches and pickers would show whatever another gauge's
        // dialog left there.
        TunerView2.pendingLowColor = GaugeSettings.gauge1LowColor;
        TunerView2.pendingHighColor = GaugeSettings.gauge1Color;
        bindColorButtons(setAlertMenu, context);

        final TextView tcurrent = (TextView) setAlertMenu.findViewById(R.id.current);
        final Button btnSelectParameter = (Button) setAlertMenu.findViewById(R.id.selectparameter);

        // Shows the parameter label currently stored for gauge 1.
        tcurrent.setText(GaugeSettings.gauge1Label);

        final EditText tlowlimit = (EditText) setAlertMenu.findViewById(R.id.lowlimit);
        // Float.toString always gives a decimal part, so 25f shows as "25.0" and 1.0E7f as
        // "1.0E7"; parseLimits accepts both forms back.
        tlowlimit.setText(Float.toString(GaugeSettings.gauge1LowLimit));
        final EditText thighlimit = (EditText) setAlertMenu.findViewById(R.id.highlimit);
        thighlimit.setText(Float.toString(GaugeSettings.gauge1Limit));
        // Opens a second, list-style dialog on top of the settings dialog to choose the parameter
        // this gauge shows.
        btnSelectParameter.setOnClickListener(v1 -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle("Select Parameter:");

            // The shared adapter must be an ArrayAdapter of strings for this cast and for getItem.
            // It is read each time the picker opens, so the list shows whatever the adapter holds
            // at that moment.
            final ArrayAdapter<String> adb = (ArrayAdapter<String>) GaugeSettings.parameterAdapter;
            // assigning Negative Button and its onClick
            // listener
            builder.setNegativeButton("cancel",
                    (dialog, which) -> dialog.dismiss());
            // stores the picked parameter for this gauge and refreshes the dialog fields
            builder.setAdapter(adb, (dialog, which) -> {
                // which is the tapped row's position in the adapter; tapping a row also closes the
                // list dialog.
                String selectedParameter = adb.getItem(which);
                final SharedPreferences.Editor prefsEditor = TunerView2.prefs.edit();
                prefsEditor.putString("Layout19_Vert01", String.valueOf(selectedParameter));
                // The limits saved here are the values already in GaugeSettings, not the text in
                // the fields, so choosing a parameter saves the old limits unchanged.
                prefsEditor.putFloat("Layout19_Vert01_LowLimit", GaugeSettings.gauge1LowLimit);
                prefsEditor.putFloat("Layout19_Vert01_Limit", GaugeSettings.gauge1Limit);
                // Joins the ten gaugePos values with commas in order 0 to 9; for example, values 0
                // to 9 give "0,1,2,3,4,5,6,7,8,9". Nothing in this method changes those values
                // before saving them.
                prefsEditor.putString("GaugePositions",String.valueOf(GaugeSettings.gaugePos0)+","+String.valueOf(GaugeSettings.gaugePos1)+","+String.valueOf(GaugeSettings.gaugePos2)+","+String.valueOf(GaugeSettings.gaugePos3)+","+String.valueOf(GaugeSettings.gaugePos4)+","+String.valueOf(GaugeSettings.gaugePos5)+","+String.valueOf(GaugeSettings.gaugePos6)+","+String.valueOf(GaugeSettings.gaugePos7)+","+String.valueOf(GaugeSettings.gaugePos8)+","+String.valueOf(GaugeSettings.gaugePos9));
                prefsEditor.apply();
                // Reading back right after apply returns the string just put, so the ten-entry
                // default is used only if that key were absent; GaugeSettings.gaugePositions thus
                // mirrors the saved value.
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions","0,1,2,3,4,5,6,7,7,7");

                GaugeSettings.gauge1Label = TunerView2.prefs.getString("Layout19_Vert01", "RPM");
               tcurrent.setText(GaugeSettings.gauge1Label);

                // Resets both limit fields to the stored limits, which overwrites any edits typed
                // into them but not yet confirmed with OK.
                tlowlimit.setText(Float.toString(GaugeSettings.gauge1LowLimit));
                thighlimit.setText(Float.toString(GaugeSettings.gauge1Limit));
            });
            builder.show();

        });
        Button okButton = setAlertMenu.findViewById(R.id.okbutton);

        // Commits the limits and colours of this gauge. An empty field is replaced with "0" and
        // the user is told, so Float.parseFloat never gets an empty string. Text that is not a
        // number keeps the dialog open and the user is told. Nothing checks that the
        // low limit is below the high limit.
        okButton.setOnClickListener(v1 -> {
            String newLowLimiString = String.valueOf(tlowlimit.getText());
            // The empty checks replace the field text before parseLimits reads the field again, so
            // the replacement "0" is what gets parsed. A field holding only spaces does not match
            // "" here and instead fails in parseLimits.
            if(String.valueOf(tlowlimit.getText()).equals("")){
                tlowlimit.setText("0");
                Toast.makeText(context,"Low Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            String newHighLimiString = String.valueOf(thighlimit.getText());
            if(String.valueOf(thighlimit.getText()).equals("")){
                thighlimit.setText("0");
                Toast.makeText(context,"Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            // Parsing happens before any GaugeSettings field changes, so an invalid entry leaves
            // gauge 1's limits and colours exactly as they were.
            float[] limits = parseLimits(tlowlimit, thighlimit, context);
            if (limits == null) return;
            GaugeSettings.gauge1LowLimit = limits[0];
            GaugeSettings.gauge1Limit = limits[1];

            // The pending fields hold either the saved colours copied in when the dialog opened or
            // the last pick from the colour buttons.
            GaugeSettings.gauge1LowColor= TunerView2.pendingLowColor ;
            GaugeSettings.gauge1Color = TunerView2.pendingHighColor;

            // Writes the four values; the parameter label is not written here because the
            // parameter picker saves it as soon as a row is tapped.
            final SharedPreferences.Editor prefsEditor = TunerView2.prefs.edit();
            prefsEditor.putFloat("Layout19_Vert01_LowLimit", GaugeSettings.gauge1LowLimit);
            prefsEditor.putFloat("Layout19_Vert01_Limit", GaugeSettings.gauge1Limit);
            prefsEditor.putString("Layout19_Vert01_LowColor", GaugeSettings.gauge1LowColor);
            prefsEditor.putString("Layout19_Vert01_Color", GaugeSettings.gauge1Color);
            prefsEditor.apply();

            // apply has already updated the in-memory map, so these reads return the strings just
            // stored.
            GaugeSettings.gauge1LowColor = TunerView2.prefs.getString("Layout19_Vert01_LowColor", "#FF0000");
            GaugeSettings.gauge1Color = TunerView2.prefs.getString("Layout19_Vert01_Color", "#FF0000");

            // refresh runs only after GaugeSettings and preferences both hold the new values.
            new GaugePanel().refresh();
            // immersive sticky fullscreen, hiding status and navigation bars
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);

      // The dialog closes only on success; on a parse error, the early return above keeps it open
      // with the user's text in place.
      setAlertMenu.cancel();

        });
        // show does not block, so the method returns true straight away while the dialog stays up.
        setAlertMenu.show();

        return true;
    }
    /**
     * Opened by gauge2's long press. It reads and writes only the gauge2 fields of GaugeSettings
     * and keys starting with "Layout19_Vert02", besides the shared pending colours and
     * GaugePositions.
     */
    private boolean showGauge2Settings(Activity activity,Context context, View v) {
        Dialog setAlertMenu = new Dialog(activity);
        setAlertMenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setAlertMenu.setContentView(R.layout.setalarmdialog);
        setAlertMenu.setTitle("Set Gauge");
        setAlertMenu.setCancelable(true);

        // For example, if gauge 1's dialog left pendingHighColor at "#00FF00" and gauge2Color is
        // "#FF0000", this line makes the new dialog's high swatch show "#FF0000".
        TunerView2.pendingLowColor = GaugeSettings.gauge2LowColor;
        TunerView2.pendingHighColor = GaugeSettings.gauge2Color;
        bindColorButtons(setAlertMenu, context);

        final TextView tcurrent = (TextView) setAlertMenu.findViewById(R.id.current);
        final Button btnSelectParameter = (Button) setAlertMenu.findViewById(R.id.selectparameter);

        tcurrent.setText(GaugeSettings.gauge2Label);

        final EditText tlowlimit = (EditText) setAlertMenu.findViewById(R.id.lowlimit);
        tlowlimit.setText(Float.toString(GaugeSettings.gauge2LowLimit));
        final EditText thighlimit = (EditText) setAlertMenu.findViewById(R.id.highlimit);
        // For example, a stored gauge2Limit of 240f appears as "240.0".
        thighlimit.setText(Float.toString(GaugeSettings.gauge2Limit));
        btnSelectParameter.setOnClickListener(v12 -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle("Select Parameter:");

            final ArrayAdapter<String> adb = (ArrayAdapter<String>) GaugeSettings.parameterAdapter;
            // assigning Negative Button and its onClick
            // listener
            builder.setNegativeButton("cancel",
                    (dialog, which) -> dialog.dismiss());
            // stores the picked parameter for this gauge and refreshes the dialog fields
            builder.setAdapter(adb, (dialog, which) -> {
                String selectedParameter = adb.getItem(which);
                final SharedPreferences.Editor prefsEditor = TunerView2.prefs.edit();
                // String.valueOf turns a null item into the text "null", so the stored label is
                // never a Java null.
                prefsEditor.putString("Layout19_Vert02", String.valueOf(selectedParameter));
                prefsEditor.putFloat("Layout19_Vert02_LowLimit", GaugeSettings.gauge2LowLimit);
                prefsEditor.putFloat("Layout19_Vert02_Limit", GaugeSettings.gauge2Limit);
                prefsEditor.putString("GaugePositions",String.valueOf(GaugeSettings.gaugePos0)+","+String.valueOf(GaugeSettings.gaugePos1)+","+String.valueOf(GaugeSettings.gaugePos2)+","+String.valueOf(GaugeSettings.gaugePos3)+","+String.valueOf(GaugeSettings.gaugePos4)+","+String.valueOf(GaugeSettings.gaugePos5)+","+String.valueOf(GaugeSettings.gaugePos6)+","+String.valueOf(GaugeSettings.gaugePos7)+","+String.valueOf(GaugeSettings.gaugePos8)+","+String.valueOf(GaugeSettings.gaugePos9));
                prefsEditor.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions","0,1,2,3,4,5,6,7,7,7");

                // The "RPM" fallback differs from this gauge's "SPEED" default in loadSettings,
                // but the key was just written, so the read returns the chosen parameter.
                GaugeSettings.gauge2Label = TunerView2.prefs.getString("Layout19_Vert02", "RPM");
                tcurrent.setText(GaugeSettings.gauge2Label);

                tlowlimit.setText(Float.toString(GaugeSettings.gauge2LowLimit));
                thighlimit.setText(Float.toString(GaugeSettings.gauge2Limit));
            });
            builder.show();

        });
        Button okButton = setAlertMenu.findViewById(R.id.okbutton);

        okButton.setOnClickListener(v1 -> {
            String newLowLimiString = String.valueOf(tlowlimit.getText());
            // For example, with the low field empty and the high field "120", the low field
            // becomes "0", a toast is shown, and parseLimits returns {0.0, 120.0}.
            if(String.valueOf(tlowlimit.getText()).equals("")){
                tlowlimit.setText("0");
                Toast.makeText(context,"Low Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            String newHighLimiString = String.valueOf(thighlimit.getText());
            if(String.valueOf(thighlimit.getText()).equals("")){
                thighlimit.setText("0");
                Toast.makeText(context,"Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            // A non-numeric entry such as "12a" makes parseLimits return null, and the handler
            // returns before touching GaugeSettings, so the dialog stays open.
            float[] limits = parseLimits(tlowlimit, thighlimit, context);
            if (limits == null) return;
            GaugeSettings.gauge2LowLimit = limits[0];
            GaugeSettings.gauge2Limit = limits[1];

            GaugeSettings.gauge2LowColor= TunerView2.pendingLowColor ;
            GaugeSettings.gauge2Color = TunerView2.pendingHighColor;

            // Each key written here is one that loadSettings reads for gauge 2, so its next call
            // restores these values.
            final SharedPreferences.Editor prefsEditor = TunerView2.prefs.edit();
            prefsEditor.putFloat("Layout19_Vert02_LowLimit", GaugeSettings.gauge2LowLimit);
            prefsEditor.putFloat("Layout19_Vert02_Limit", GaugeSettings.gauge2Limit);
            prefsEditor.putString("Layout19_Vert02_LowColor", GaugeSettings.gauge2LowColor);
            prefsEditor.putString("Layout19_Vert02_Color", GaugeSettings.gauge2Color);
            prefsEditor.apply();

            GaugeSettings.gauge2LowColor = TunerView2.prefs.getString("Layout19_Vert02_LowColor", "#FF0000");
            GaugeSettings.gauge2Color = TunerView2.prefs.getString("Layout19_Vert02_Color", "#FF0000");

            new GaugePanel().refresh();
            // immersive sticky fullscreen, hiding status and navigation bars
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);

            setAlertMenu.cancel();

        });
        setAlertMenu.show();

        return true;
    }
    private boolean showGauge3Settings(Activity activity,Context context, View v) {
        Dialog setAlertMenu = new Dialog(activity);
        setAlertMenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setAlertMenu.setContentView(R.layout.setalarmdialog);
        setAlertMenu.setTitle("Set Gauge");
        setAlertMenu.setCancelable(true);

        // The pending colours now belong to gauge 3; any unconfirmed pick left over from another
        // gauge's dialog is dropped here.
        TunerView2.pendingLowColor = GaugeSettings.gauge3LowColor;
        TunerView2.pendingHighColor = GaugeSettings.gauge3Color;
        bindColorButtons(setAlertMenu, context);

        final TextView tcurrent = (TextView) setAlertMenu.findViewById(R.id.current);
        final Button btnSelectParameter = (Button) setAlertMenu.findViewById(R.id.selectparameter);

        tcurrent.setText(GaugeSettings.gauge3Label);

        final EditText tlowlimit = (EditText) setAlertMenu.findViewById(R.id.lowlimit);
        tlowlimit.setText(Float.toString(GaugeSettings.gauge3LowLimit));
        final EditText thighlimit = (EditText) setAlertMenu.findViewById(R.id.highlimit);
        thighlimit.setText(Float.toString(GaugeSettings.gauge3Limit));
        btnSelectParameter.setOnClickListener(v13 -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle("Select Parameter:");

            final ArrayAdapter<String> adb = (ArrayAdapter<String>) GaugeSettings.parameterAdapter;
            // assigning Negative Button and its onClick
            // listener
            builder.setNegativeButton("cancel",
                    (dialog, which) -> dialog.dismiss());
            // stores the picked parameter for this gauge and refreshes the dialog fields
            builder.setAdapter(adb, (dialog, which) -> {
                String selectedParameter = adb.getItem(which);
                final SharedPreferences.Editor prefsEditor = TunerView2.prefs.edit();
                prefsEditor.putString("Layout19_Vert03", String.valueOf(selectedParameter));
                prefsEditor.putFloat("Layout19_Vert03_LowLimit", GaugeSettings.gauge3LowLimit);
                prefsEditor.putFloat("Layout19_Vert03_Limit", GaugeSettings.gauge3Limit);
                // The GaugePositions string is rebuilt the same way from every gauge dialog, so
                // choosing a parameter for any of the eight gauges rewrites it from the current
                // gaugePos values.
                prefsEditor.putString("GaugePositions",String.valueOf(GaugeSettings.gaugePos0)+","+String.valueOf(GaugeSettings.gaugePos1)+","+String.valueOf(GaugeSettings.gaugePos2)+","+String.valueOf(GaugeSettings.gaugePos3)+","+String.valueOf(GaugeSettings.gaugePos4)+","+String.valueOf(GaugeSettings.gaugePos5)+","+String.valueOf(GaugeSettings.gaugePos6)+","+String.valueOf(GaugeSettings.gaugePos7)+","+String.valueOf(GaugeSettings.gaugePos8)+","+String.valueOf(GaugeSettings.gaugePos9));
                prefsEditor.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions","0,1,2,3,4,5,6,7,7,7");

                GaugeSettings.gauge3Label = TunerView2.prefs.getString("Layout19_Vert03", "RPM");
                tcurrent.setText(GaugeSettings.gauge3Label);

                tlowlimit.setText(Float.toString(GaugeSettings.gauge3LowLimit));
                thighlimit.setText(Float.toString(GaugeSettings.gauge3Limit));
            });
            builder.show();

        });
        Button okButton = setAlertMenu.findViewById(R.id.okbutton);

        // The fields captured by this lambda belong to this dialog instance, so gauge dialogs
        // opened one after another never read each other's text; only the static pending colours
        // are shared.
        okButton.setOnClickListener(v12 -> {
            String newLowLimiString = String.valueOf(tlowlimit.getText());
            if(String.valueOf(tlowlimit.getText()).equals("")){
                tlowlimit.setText("0");
                Toast.makeText(context,"Low Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            String newHighLimiString = String.valueOf(thighlimit.getText());
            if(String.valueOf(thighlimit.getText()).equals("")){
                thighlimit.setText("0");
                Toast.makeText(context,"Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            float[] limits = parseLimits(tlowlimit, thighlimit, context);
            if (limits == null) return;
            // Limits are held as floats; an entry such as "0.1" is stored as the nearest float,
            // saved with putFloat, and shown again as "0.1" by Float.toString.
            GaugeSettings.gauge3LowLimit = limits[0];
            GaugeSettings.gauge3Limit = limits[1];

            GaugeSettings.gauge3LowColor= TunerView2.pendingLowColor ;
            GaugeSettings.gauge3Color = TunerView2.pendingHighColor;

            final SharedPreferences.Editor prefsEditor = TunerView2.prefs.edit();
            prefsEditor.putFloat("Layout19_Vert03_LowLimit", GaugeSettings.gauge3LowLimit);
            prefsEditor.putFloat("Layout19_Vert03_Limit", GaugeSettings.gauge3Limit);
            prefsEditor.putString("Layout19_Vert03_LowColor", GaugeSettings.gauge3LowColor);
            prefsEditor.putString("Layout19_Vert03_Color", GaugeSettings.gauge3Color);
            prefsEditor.apply();

            GaugeSettings.gauge3LowColor = TunerView2.prefs.getString("Layout19_Vert03_LowColor", "#FF0000");
            GaugeSettings.gauge3Color = TunerView2.prefs.getString("Layout19_Vert03_Color", "#FF0000");

            new GaugePanel().refresh();
            // immersive sticky fullscreen, hiding status and navigation bars
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);

            setAlertMenu.cancel();

        });
        setAlertMenu.show();

        return true;
    }
    /**
     * Gauge 4 dialog; its loadSettings default label is "Engine Coolant Temperature", and its
     * limits default to -10000 and 10000 like the other gauges.
     */
    private boolean showGauge4Settings(Activity activity,Context context, View v) {
        Dialog setAlertMenu = new Dialog(activity);
        setAlertMenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setAlertMenu.setContentView(R.layout.setalarmdialog);
        setAlertMenu.setTitle("Set Gauge");
        setAlertMenu.setCancelable(true);

        TunerView2.pendingLowColor = GaugeSettings.gauge4LowColor;
        TunerView2.pendingHighColor = GaugeSettings.gauge4Color;
        bindColorButtons(setAlertMenu, context);

        final TextView tcurrent = (TextView) setAlertMenu.findViewById(R.id.current);
        final Button btnSelectParameter = (Button) setAlertMenu.findViewById(R.id.selectparameter);

        tcurrent.setText(GaugeSettings.gauge4Label);

        final EditText tlowlimit = (EditText) setAlertMenu.findViewById(R.id.lowlimit);
        tlowlimit.setText(Float.toString(GaugeSettings.gauge4LowLimit));
        final EditText thighlimit = (EditText) setAlertMenu.findViewById(R.id.highlimit);
        thighlimit.setText(Float.toString(GaugeSettings.gauge4Limit));
        btnSelectParameter.setOnClickListener(v14 -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle("Select Parameter:");

            // The list dialog is built against the activity and appears above the settings dialog;
            // cancelling the list leaves the settings dialog open and unchanged.
            final ArrayAdapter<String> adb = (ArrayAdapter<String>) GaugeSettings.parameterAdapter;
            // assigning Negative Button and its onClick
            // listener
            builder.setNegativeButton("cancel",
                    (dialog, which) -> dialog.dismiss());
            // stores the picked parameter for this gauge and refreshes the dialog fields
            builder.setAdapter(adb, (dialog, which) -> {
                String selectedParameter = adb.getItem(which);
                final SharedPreferences.Editor prefsEditor = TunerView2.prefs.edit();
                prefsEditor.putString("Layout19_Vert04", String.valueOf(selectedParameter));
                prefsEditor.putFloat("Layout19_Vert04_LowLimit", GaugeSettings.gauge4LowLimit);
                prefsEditor.putFloat("Layout19_Vert04_Limit", GaugeSettings.gauge4Limit);
                prefsEditor.putString("GaugePositions",String.valueOf(GaugeSettings.gaugePos0)+","+String.valueOf(GaugeSettings.gaugePos1)+","+String.valueOf(GaugeSettings.gaugePos2)+","+String.valueOf(GaugeSettings.gaugePos3)+","+String.valueOf(GaugeSettings.gaugePos4)+","+String.valueOf(GaugeSettings.gaugePos5)+","+String.valueOf(GaugeSettings.gaugePos6)+","+String.valueOf(GaugeSettings.gaugePos7)+","+String.valueOf(GaugeSettings.gaugePos8)+","+String.valueOf(GaugeSettings.gaugePos9));
                prefsEditor.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions","0,1,2,3,4,5,6,7,7,7");

                GaugeSettings.gauge4Label = TunerView2.prefs.getString("Layout19_Vert04", "RPM");
                tcurrent.setText(GaugeSettings.gauge4Label);

                tlowlimit.setText(Float.toString(GaugeSettings.gauge4LowLimit));
                thighlimit.setText(Float.toString(GaugeSettings.gauge4Limit));
            });
            builder.show();

        });
        Button okButton = setAlertMenu.findViewById(R.id.okbutton);

        // For example, a low of "-40" and a high of "130" become -40.0 and 130.0, are saved under
        // Layout19_Vert04_LowLimit and Layout19_Vert04_Limit, and then the dialog closes.
        okButton.setOnClickListener(v12 -> {
            String newLowLimiString = String.valueOf(tlowlimit.getText());
            if(String.valueOf(tlowlimit.getText()).equals("")){
                tlowlimit.setText("0");
                Toast.makeText(context,"Low Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            String newHighLimiString = String.valueOf(thighlimit.getText());
            if(String.valueOf(thighlimit.getText()).equals("")){
                thighlimit.setText("0");
                Toast.makeText(context,"Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            float[] limits = parseLimits(tlowlimit, thighlimit, context);
            if (limits == null) return;
            GaugeSettings.gauge4LowLimit = limits[0];
            GaugeSettings.gauge4Limit = limits[1];

            GaugeSettings.gauge4LowColor= TunerView2.pendingLowColor ;
            GaugeSettings.gauge4Color = TunerView2.pendingHighColor;

            final SharedPreferences.Editor prefsEditor = TunerView2.prefs.edit();
            prefsEditor.putFloat("Layout19_Vert04_LowLimit", GaugeSettings.gauge4LowLimit);
            prefsEditor.putFloat("Layout19_Vert04_Limit", GaugeSettings.gauge4Limit);
            prefsEditor.putString("Layout19_Vert04_LowColor", GaugeSettings.gauge4LowColor);
            prefsEditor.putString("Layout19_Vert04_Color", GaugeSettings.gauge4Color);
            prefsEditor.apply();

            // These reads return the strings just put, so gauge4LowColor and gauge4Color end up
            // equal to the pending colours.
            GaugeSettings.gauge4LowColor = TunerView2.prefs.getString("Layout19_Vert04_LowColor", "#FF0000");
            GaugeSettings.gauge4Color = TunerView2.prefs.getString("Layout19_Vert04_Color", "#FF0000");

            new GaugePanel().refresh();
            // immersive sticky fullscreen, hiding status and navigation bars
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);

            setAlertMenu.cancel();

        });
        setAlertMenu.show();

        return true;
    }
    /**
     * Gauge 5 dialog; its loadSettings default label is "O2".
     */
    private boolean showGauge5Settings(Activity activity,Context context, View v) {
        Dialog setAlertMenu = new Dialog(activity);
        setAlertMenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setAlertMenu.setContentView(R.layout.setalarmdialog);
        setAlertMenu.setTitle("Set Gauge");
        setAlertMenu.setCancelable(true);

        TunerView2.pendingLowColor = GaugeSettings.gauge5LowColor;
        TunerView2.pendingHighColor = GaugeSettings.gauge5Color;
        bindColorButtons(setAlertMenu, context);

        final TextView tcurrent = (TextView) setAlertMenu.findViewById(R.id.current);
        final Button btnSelectParameter = (Button) setAlertMenu.findViewById(R.id.selectparameter);

        tcurrent.setText(GaugeSettings.gauge5Label);

        final EditText tlowlimit = (EditText) setAlertMenu.findViewById(R.id.lowlimit);
        tlowlimit.setText(Float.toString(GaugeSettings.gauge5LowLimit));
        final EditText thighlimit = (EditText) setAlertMenu.findViewById(R.id.highlimit);
        thighlimit.setText(Float.toString(GaugeSettings.gauge5Limit));
        btnSelectParameter.setOnClickListener(v15 -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle("Select Parameter:");

            final ArrayAdapter<String> adb = (ArrayAdapter<String>) GaugeSettings.parameterAdapter;
            // assigning Negative Button and its onClick
            // listener
            builder.setNegativeButton("cancel",
                    (dialog, which) -> dialog.dismiss());
            // stores the picked parameter for this gauge and refreshes the dialog fields
            builder.setAdapter(adb, (dialog, which) -> {
                String selectedParameter = adb.getItem(which);
                final SharedPreferences.Editor prefsEditor = TunerView2.prefs.edit();
                // Only the label key depends on the chosen row; the two limits saved beside it are
                // gauge 5's current stored values.
                prefsEditor.putString("Layout19_Vert05", String.valueOf(selectedParameter));
                prefsEditor.putFloat("Layout19_Vert05_LowLimit", GaugeSettings.gauge5LowLimit);
                prefsEditor.putFloat("Layout19_Vert05_Limit", GaugeSettings.gauge5Limit);
                prefsEditor.putString("GaugePositions",String.valueOf(GaugeSettings.gaugePos0)+","+String.valueOf(GaugeSettings.gaugePos1)+","+String.valueOf(GaugeSettings.gaugePos2)+","+String.valueOf(GaugeSettings.gaugePos3)+","+String.valueOf(GaugeSettings.gaugePos4)+","+String.valueOf(GaugeSettings.gaugePos5)+","+String.valueOf(GaugeSettings.gaugePos6)+","+String.valueOf(GaugeSettings.gaugePos7)+","+String.valueOf(GaugeSettings.gaugePos8)+","+String.valueOf(GaugeSettings.gaugePos9));
                prefsEditor.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions","0,1,2,3,4,5,6,7,7,7");

                GaugeSettings.gauge5Label = TunerView2.prefs.getString("Layout19_Vert05", "RPM");
                tcurrent.setText(GaugeSettings.gauge5Label);

                tlowlimit.setText(Float.toString(GaugeSettings.gauge5LowLimit));
                thighlimit.setText(Float.toString(GaugeSettings.gauge5Limit));
            });
            builder.show();

        });
        Button okButton = setAlertMenu.findViewById(R.id.okbutton);

        // When both fields are empty, each becomes "0" with its own toast, and gauge 5 is saved
        // with low and high limits of 0.0.
        okButton.setOnClickListener(v16 -> {
            String newLowLimiString = String.valueOf(tlowlimit.getText());
            if(String.valueOf(tlowlimit.getText()).equals("")){
                tlowlimit.setText("0");
                Toast.makeText(context,"Low Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            String newHighLimiString = String.valueOf(thighlimit.getText());
            if(String.valueOf(thighlimit.getText()).equals("")){
                thighlimit.setText("0");
                Toast.makeText(context,"Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            float[] limits = parseLimits(tlowlimit, thighlimit, context);
            if (limits == null) return;
            GaugeSettings.gauge5LowLimit = limits[0];
            GaugeSettings.gauge5Limit = limits[1];

            GaugeSettings.gauge5LowColor= TunerView2.pendingLowColor ;
            GaugeSettings.gauge5Color = TunerView2.pendingHighColor;

            final SharedPreferences.Editor prefsEditor = TunerView2.prefs.edit();
            prefsEditor.putFloat("Layout19_Vert05_LowLimit", GaugeSettings.gauge5LowLimit);
            prefsEditor.putFloat("Layout19_Vert05_Limit", GaugeSettings.gauge5Limit);
            prefsEditor.putString("Layout19_Vert05_LowColor", GaugeSettings.gauge5LowColor);
            prefsEditor.putString("Layout19_Vert05_Color", GaugeSettings.gauge5Color);
            prefsEditor.apply();

            // After this, GaugeSettings and preferences agree for gauge 5's two colours.
            GaugeSettings.gauge5LowColor = TunerView2.prefs.getString("Layout19_Vert05_LowColor", "#FF0000");
            GaugeSettings.gauge5Color = TunerView2.prefs.getString("Layout19_Vert05_Color", "#FF0000");

            new GaugePanel().refresh();
            // immersive sticky fullscreen, hiding status and navigation bars
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);

            setAlertMenu.cancel();

        });
        setAlertMenu.show();

        return true;
    }
    /**
     * Gauge 6 dialog; its loadSettings default label is "Throttle Position".
     */
    private boolean showGauge6Settings(Activity activity,Context context, View v) {
        Dialog setAlertMenu = new Dialog(activity);
        setAlertMenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setAlertMenu.setContentView(R.layout.setalarmdialog);
        setAlertMenu.setTitle("Set Gauge");
        setAlertMenu.setCancelable(true);

        TunerView2.pendingLowColor = GaugeSettings.gauge6LowColor;
        TunerView2.pendingHighColor = GaugeSettings.gauge6Color;
        bindColorButtons(setAlertMenu, context);

        final TextView tcurrent = (TextView) setAlertMenu.findViewById(R.id.current);
        final Button btnSelectParameter = (Button) setAlertMenu.findViewById(R.id.selectparameter);

        tcurrent.setText(GaugeSettings.gauge6Label);

        final EditText tlowlimit = (EditText) setAlertMenu.findViewById(R.id.lowlimit);
        tlowlimit.setText(Float.toString(GaugeSettings.gauge6LowLimit));
        final EditText thighlimit = (EditText) setAlertMenu.findViewById(R.id.highlimit);
        thighlimit.setText(Float.toString(GaugeSettings.gauge6Limit));
        btnSelectParameter.setOnClickListener(v17 -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle("Select Parameter:");

            final ArrayAdapter<String> adb = (ArrayAdapter<String>) GaugeSettings.parameterAdapter;
            // assigning Negative Button and its onClick
            // listener
            builder.setNegativeButton("cancel",
                    (dialog, which) -> dialog.dismiss());
            // stores the picked parameter for this gauge and refreshes the dialog fields
            builder.setAdapter(adb, (dialog, which) -> {
                String selectedParameter = adb.getItem(which);
                final SharedPreferences.Editor prefsEditor = TunerView2.prefs.edit();
                prefsEditor.putString("Layout19_Vert06", String.valueOf(selectedParameter));
                prefsEditor.putFloat("Layout19_Vert06_LowLimit", GaugeSettings.gauge6LowLimit);
                prefsEditor.putFloat("Layout19_Vert06_Limit", GaugeSettings.gauge6Limit);
                prefsEditor.putString("GaugePositions",String.valueOf(GaugeSettings.gaugePos0)+","+String.valueOf(GaugeSettings.gaugePos1)+","+String.valueOf(GaugeSettings.gaugePos2)+","+String.valueOf(GaugeSettings.gaugePos3)+","+String.valueOf(GaugeSettings.gaugePos4)+","+String.valueOf(GaugeSettings.gaugePos5)+","+String.valueOf(GaugeSettings.gaugePos6)+","+String.valueOf(GaugeSettings.gaugePos7)+","+String.valueOf(GaugeSettings.gaugePos8)+","+String.valueOf(GaugeSettings.gaugePos9));
                prefsEditor.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions","0,1,2,3,4,5,6,7,7,7");

                GaugeSettings.gauge6Label = TunerView2.prefs.getString("Layout19_Vert06", "RPM");
                tcurrent.setText(GaugeSettings.gauge6Label);

                // After a parameter is chosen, both limit fields reset to gauge 6's stored limits.
                tlowlimit.setText(Float.toString(GaugeSettings.gauge6LowLimit));
                thighlimit.setText(Float.toString(GaugeSettings.gauge6Limit));
            });
            builder.show();

        });
        Button okButton = setAlertMenu.findViewById(R.id.okbutton);

        okButton.setOnClickListener(v18 -> {
            String newLowLimiString = String.valueOf(tlowlimit.getText());
            if(String.valueOf(tlowlimit.getText()).equals("")){
                tlowlimit.setText("0");
                Toast.makeText(context,"Low Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            String newHighLimiString = String.valueOf(thighlimit.getText());
            if(String.valueOf(thighlimit.getText()).equals("")){
                thighlimit.setText("0");
                Toast.makeText(context,"Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            // For example, a high field of "1.5e2" parses to 150.0 and is saved that way.
            float[] limits = parseLimits(tlowlimit, thighlimit, context);
            if (limits == null) return;
            GaugeSettings.gauge6LowLimit = limits[0];
            GaugeSettings.gauge6Limit = limits[1];

            GaugeSettings.gauge6LowColor= TunerView2.pendingLowColor ;
            GaugeSettings.gauge6Color = TunerView2.pendingHighColor;

            final SharedPreferences.Editor prefsEditor = TunerView2.prefs.edit();
            prefsEditor.putFloat("Layout19_Vert06_LowLimit", GaugeSettings.gauge6LowLimit);
            prefsEditor.putFloat("Layout19_Vert06_Limit", GaugeSettings.gauge6Limit);
            prefsEditor.putString("Layout19_Vert06_LowColor", GaugeSettings.gauge6LowColor);
            prefsEditor.putString("Layout19_Vert06_Color", GaugeSettings.gauge6Color);
            prefsEditor.apply();

            GaugeSettings.gauge6LowColor = TunerView2.prefs.getString("Layout19_Vert06_LowColor", "#FF0000");
            GaugeSettings.gauge6Color = TunerView2.prefs.getString("Layout19_Vert06_Color", "#FF0000");

            new GaugePanel().refresh();
            // immersive sticky fullscreen, hiding status and navigation bars
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);

            setAlertMenu.cancel();

        });
        setAlertMenu.show();

        return true;
    }
    /**
     * Gauge 7 dialog; its loadSettings default label is "MAP".
     */
    private boolean showGauge7Settings(Activity activity,Context context, View v) {
        Dialog setAlertMenu = new Dialog(activity);
        setAlertMenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setAlertMenu.setContentView(R.layout.setalarmdialog);
        setAlertMenu.setTitle("Set Gauge");
        setAlertMenu.setCancelable(true);

        TunerView2.pendingLowColor = GaugeSettings.gauge7LowColor;
        TunerView2.pendingHighColor = GaugeSettings.gauge7Color;
        bindColorButtons(setAlertMenu, context);

        final TextView tcurrent = (TextView) setAlertMenu.findViewById(R.id.current);
        final Button btnSelectParameter = (Button) setAlertMenu.findViewById(R.id.selectparameter);

        tcurrent.setText(GaugeSettings.gauge7Label);

        final EditText tlowlimit = (EditText) setAlertMenu.findViewById(R.id.lowlimit);
        tlowlimit.setText(Float.toString(GaugeSettings.gauge7LowLimit));
        final EditText thighlimit = (EditText) setAlertMenu.findViewById(R.id.highlimit);
        thighlimit.setText(Float.toString(GaugeSettings.gauge7Limit));
        btnSelectParameter.setOnClickListener(v19 -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle("Select Parameter:");

            final ArrayAdapter<String> adb = (ArrayAdapter<String>) GaugeSettings.parameterAdapter;
            // assigning Negative Button and its onClick
            // listener
            builder.setNegativeButton("cancel",
                    (dialog, which) -> dialog.dismiss());
            // stores the picked parameter for this gauge and refreshes the dialog fields
            builder.setAdapter(adb, (dialog, which) -> {
                String selectedParameter = adb.getItem(which);
                final SharedPreferences.Editor prefsEditor = TunerView2.prefs.edit();
                // This key is the one loadSettings reads as gauge7Label, so the chosen parameter
                // is also what loadSettings returns later.
                prefsEditor.putString("Layout19_Vert07", String.valueOf(selectedParameter));
                prefsEditor.putFloat("Layout19_Vert07_LowLimit", GaugeSettings.gauge7LowLimit);
                prefsEditor.putFloat("Layout19_Vert07_Limit", GaugeSettings.gauge7Limit);
                prefsEditor.putString("GaugePositions",String.valueOf(GaugeSettings.gaugePos0)+","+String.valueOf(GaugeSettings.gaugePos1)+","+String.valueOf(GaugeSettings.gaugePos2)+","+String.valueOf(GaugeSettings.gaugePos3)+","+String.valueOf(GaugeSettings.gaugePos4)+","+String.valueOf(GaugeSettings.gaugePos5)+","+String.valueOf(GaugeSettings.gaugePos6)+","+String.valueOf(GaugeSettings.gaugePos7)+","+String.valueOf(GaugeSettings.gaugePos8)+","+String.valueOf(GaugeSettings.gaugePos9));
                prefsEditor.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions","0,1,2,3,4,5,6,7,7,7");

                GaugeSettings.gauge7Label = TunerView2.prefs.getString("Layout19_Vert07", "RPM");
                tcurrent.setText(GaugeSettings.gauge7Label);

                tlowlimit.setText(Float.toString(GaugeSettings.gauge7LowLimit));
                thighlimit.setText(Float.toString(GaugeSettings.gauge7Limit));
            });
            builder.show();

        });
        Button okButton = setAlertMenu.findViewById(R.id.okbutton);

        okButton.setOnClickListener(v110 -> {
            String newLowLimiString = String.valueOf(tlowlimit.getText());
            if(String.valueOf(tlowlimit.getText()).equals("")){
                tlowlimit.setText("0");
                Toast.makeText(context,"Low Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            String newHighLimiString = String.valueOf(thighlimit.getText());
            if(String.valueOf(thighlimit.getText()).equals("")){
                thighlimit.setText("0");
                Toast.makeText(context,"Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            float[] limits = parseLimits(tlowlimit, thighlimit, context);
            if (limits == null) return;
            GaugeSettings.gauge7LowLimit = limits[0];
            GaugeSettings.gauge7Limit = limits[1];

            // If neither colour button was used, the pending fields still hold gauge 7's saved
            // colours, so these assignments leave the colours unchanged.
            GaugeSettings.gauge7LowColor= TunerView2.pendingLowColor ;
            GaugeSettings.gauge7Color = TunerView2.pendingHighColor;

            final SharedPreferences.Editor prefsEditor = TunerView2.prefs.edit();
            prefsEditor.putFloat("Layout19_Vert07_LowLimit", GaugeSettings.gauge7LowLimit);
            prefsEditor.putFloat("Layout19_Vert07_Limit", GaugeSettings.gauge7Limit);
            prefsEditor.putString("Layout19_Vert07_LowColor", GaugeSettings.gauge7LowColor);
            prefsEditor.putString("Layout19_Vert07_Color", GaugeSettings.gauge7Color);
            prefsEditor.apply();

            GaugeSettings.gauge7LowColor = TunerView2.prefs.getString("Layout19_Vert07_LowColor", "#FF0000");
            GaugeSettings.gauge7Color = TunerView2.prefs.getString("Layout19_Vert07_Color", "#FF0000");

            new GaugePanel().refresh();
            // immersive sticky fullscreen, hiding status and navigation bars
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);

            setAlertMenu.cancel();

        });
        setAlertMenu.show();

        return true;
    }
    /**
     * Gauge 8 dialog; its loadSettings default label is "Battery".
     */
    private boolean showGauge8Settings(Activity activity, Context context,View v) {
        Dialog setAlertMenu = new Dialog(activity);
        setAlertMenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setAlertMenu.setContentView(R.layout.setalarmdialog);
        setAlertMenu.setTitle("Set Gauge");
        setAlertMenu.setCancelable(true);

        // These two assignments must stay before bindColorButtons, which paints the swatches from
        // them.
        TunerView2.pendingLowColor = GaugeSettings.gauge8LowColor;
        TunerView2.pendingHighColor = GaugeSettings.gauge8Color;
        bindColorButtons(setAlertMenu, context);

        final TextView tcurrent = (TextView) setAlertMenu.findViewById(R.id.current);
        final Button btnSelectParameter = (Button) setAlertMenu.findViewById(R.id.selectparameter);

        tcurrent.setText(GaugeSettings.gauge8Label);

        final EditText tlowlimit = (EditText) setAlertMenu.findViewById(R.id.lowlimit);
        tlowlimit.setText(Float.toString(GaugeSettings.gauge8LowLimit));
        final EditText thighlimit = (EditText) setAlertMenu.findViewById(R.id.highlimit);
        thighlimit.setText(Float.toString(GaugeSettings.gauge8Limit));
        btnSelectParameter.setOnClickListener(v111 -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle("Select Parameter:");

            final ArrayAdapter<String> adb = (ArrayAdapter<String>) GaugeSettings.parameterAdapter;
            // assigning Negative Button and its onClick
            // listener
            builder.setNegativeButton("cancel",
                    (dialog, which) -> dialog.dismiss());
            // stores the picked parameter for this gauge and refreshes the dialog fields
            builder.setAdapter(adb, (dialog, which) -> {
                String selectedParameter = adb.getItem(which);
                final SharedPreferences.Editor prefsEditor = TunerView2.prefs.edit();
                prefsEditor.putString("Layout19_Vert08", String.valueOf(selectedParameter));
                prefsEditor.putFloat("Layout19_Vert08_LowLimit", GaugeSettings.gauge8LowLimit);
                prefsEditor.putFloat("Layout19_Vert08_Limit", GaugeSettings.gauge8Limit);
                prefsEditor.putString("GaugePositions",String.valueOf(GaugeSettings.gaugePos0)+","+String.valueOf(GaugeSettings.gaugePos1)+","+String.valueOf(GaugeSettings.gaugePos2)+","+String.valueOf(GaugeSettings.gaugePos3)+","+String.valueOf(GaugeSettings.gaugePos4)+","+String.valueOf(GaugeSettings.gaugePos5)+","+String.valueOf(GaugeSettings.gaugePos6)+","+String.valueOf(GaugeSettings.gaugePos7)+","+String.valueOf(GaugeSettings.gaugePos8)+","+String.valueOf(GaugeSettings.gaugePos9));
                prefsEditor.apply();
                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions","0,1,2,3,4,5,6,7,7,7");

                GaugeSettings.gauge8Label = TunerView2.prefs.getString("Layout19_Vert08", "RPM");
                tcurrent.setText(GaugeSettings.gauge8Label);

                tlowlimit.setText(Float.toString(GaugeSettings.gauge8LowLimit));
                thighlimit.setText(Float.toString(GaugeSettings.gauge8Limit));
            });
            builder.show();

        });
        Button okButton = setAlertMenu.findViewById(R.id.okbutton);

        // Same commit sequence as the other gauges: validate both fields, store limits and pending
        // colours in GaugeSettings, save under the "Layout19_Vert08" keys, read the colours back,
        // refresh, and close.
        okButton.setOnClickListener(v112 -> {
            String newLowLimiString = String.valueOf(tlowlimit.getText());
            if(String.valueOf(tlowlimit.getText()).equals("")){
                tlowlimit.setText("0");
                Toast.makeText(context,"Low Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            String newHighLimiString = String.valueOf(thighlimit.getText());
            if(String.valueOf(thighlimit.getText()).equals("")){
                thighlimit.setText("0");
                Toast.makeText(context,"Limit value can't be empty. Changed it to 0.0",Toast.LENGTH_LONG).show();
            }
            float[] limits = parseLimits(tlowlimit, thighlimit, context);
            if (limits == null) return;
            GaugeSettings.gauge8LowLimit = limits[0];
            GaugeSettings.gauge8Limit = limits[1];

            GaugeSettings.gauge8LowColor= TunerView2.pendingLowColor ;
            GaugeSettings.gauge8Color = TunerView2.pendingHighColor;

            final SharedPreferences.Editor prefsEditor = TunerView2.prefs.edit();
            prefsEditor.putFloat("Layout19_Vert08_LowLimit", GaugeSettings.gauge8LowLimit);
            prefsEditor.putFloat("Layout19_Vert08_Limit", GaugeSettings.gauge8Limit);
            prefsEditor.putString("Layout19_Vert08_LowColor", GaugeSettings.gauge8LowColor);
            prefsEditor.putString("Layout19_Vert08_Color", GaugeSettings.gauge8Color);
            prefsEditor.apply();

            GaugeSettings.gauge8LowColor = TunerView2.prefs.getString("Layout19_Vert08_LowColor", "#FF0000");
            GaugeSettings.gauge8Color = TunerView2.prefs.getString("Layout19_Vert08_Color", "#FF0000");

            new GaugePanel().refresh();
            // immersive sticky fullscreen, hiding status and navigation bars
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);

            setAlertMenu.cancel();

        });
        // The settings dialog stays open until OK succeeds or the user cancels it with back.
        setAlertMenu.show();

        return true;
    }
}
