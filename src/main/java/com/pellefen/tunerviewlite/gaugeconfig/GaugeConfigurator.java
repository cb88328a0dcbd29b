/*
 * Loads, shows and recolours the twelve horizontal bars of layout 22. loadSettings copies each
 * bar's parameter, high and low limits and colours from SharedPreferences into GaugeSettings.
 * initViews binds the static bar fields to the current activity's views and paints them from the
 * four shared colours, so it must run after the layout is set and before anything reads those
 * fields. showColorDialog stages new colours in a local array and previews them on two sample
 * gauges. On OK it writes them to GaugeSettings and the preferences, repaints every bar through
 * paintBar and then runs GaugeUpdater2.
 */
package com.pellefen.tunerviewlite.gaugeconfig;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.R;
import com.pellefen.tunerviewlite.TunerView2;
import com.pellefen.tunerviewlite.dashboard.GaugeUpdater2;
import com.pellefen.tunerviewlite.layouts.gauges.AnalogDetailed;
import com.pellefen.tunerviewlite.layouts.gauges.HorizontalGauge2;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Layout 22 ("gtr3"): twelve horizontal bars sharing the four "Layout22_" colours, each drawing
 * the parameter, limits and colours loadSettings reads from the "Layout22_GaugeNN" keys.
 * GaugeUpdater2 draws the bars from those values.
 */
public class GaugeConfigurator {

	/**
	 * Static, so all instances and other classes share the same views; each field stays null until
	 * initViews assigns it, and then points at the views of the activity that last called
	 * initViews.
	 */
	public static HorizontalGauge2 gauge01Bar;
	public static HorizontalGauge2 gauge02Bar;
	public static HorizontalGauge2 gauge03Bar;
	public static HorizontalGauge2 gauge04Bar;
	public static HorizontalGauge2 gauge05Bar;
	public static HorizontalGauge2 gauge06Bar;
	public static HorizontalGauge2 gauge07Bar;
	public static HorizontalGauge2 gauge08Bar;
	public static HorizontalGauge2 gauge09Bar;
	public static HorizontalGauge2 gauge10Bar;
	public static HorizontalGauge2 gauge11Bar;
	public static HorizontalGauge2 gauge12Bar;

	// Parameter of each bar while nothing is saved for it.
	private static final String[] DEFAULT_LABELS = {"RPM", "SPEED", "Engine Coolant Temperature",
			"Intake Air Temperature", "MAP", "O2", "Throttle Position", "Battery", "Ignition",
			"Knock Retard", "STFTB1", "LTFTB1"};

	/**
	 * Builds a new array on every call from the current static fields, so it holds the looked-up
	 * views only after initViews and nulls before; index 0 is gauge01Bar.
	 */
	private HorizontalGauge2[] bars() {
		return new HorizontalGauge2[] {gauge01Bar, gauge02Bar, gauge03Bar, gauge04Bar, gauge05Bar, gauge06Bar, gauge07Bar, gauge08Bar, gauge09Bar, gauge10Bar, gauge11Bar, gauge12Bar};
	}

	/**
	 * Reads every per-bar setting of layout 22 into the GaugeSettings fields GaugeUpdater2 reads:
	 * Key = parameter, Max/UnitKey = high limit and colour, Min/AltKey = low limit and colour.
	 */
	public void loadSettings(SharedPreferences prefs) {
		// DEFAULT_LABELS is indexed by bar number minus one, so entry 0 (RPM) is used for Gauge01
		// when that key is absent; getString throws ClassCastException if the key holds a value
		// that is not a string.
		GaugeSettings.updater2Key01 = prefs.getString("Layout22_Gauge01", DEFAULT_LABELS[0]);
		GaugeSettings.updater2Key02 = prefs.getString("Layout22_Gauge02", DEFAULT_LABELS[1]);
		GaugeSettings.updater2Key03 = prefs.getString("Layout22_Gauge03", DEFAULT_LABELS[2]);
		GaugeSettings.updater2Key04 = prefs.getString("Layout22_Gauge04", DEFAULT_LABELS[3]);
		GaugeSettings.updater2Key05 = prefs.getString("Layout22_Gauge05", DEFAULT_LABELS[4]);
		GaugeSettings.updater2Key06 = prefs.getString("Layout22_Gauge06", DEFAULT_LABELS[5]);
		GaugeSettings.updater2Key07 = prefs.getString("Layout22_Gauge07", DEFAULT_LABELS[6]);
		GaugeSettings.updater2Key08 = prefs.getString("Layout22_Gauge08", DEFAULT_LABELS[7]);
		GaugeSettings.updater2Key09 = prefs.getString("Layout22_Gauge09", DEFAULT_LABELS[8]);
		GaugeSettings.updater2Key10 = prefs.getString("Layout22_Gauge10", DEFAULT_LABELS[9]);
		GaugeSettings.updater2Key11 = prefs.getString("Layout22_Gauge11", DEFAULT_LABELS[10]);
		GaugeSettings.updater2Key12 = prefs.getString("Layout22_Gauge12", DEFAULT_LABELS[11]);

		// An absent colour key falls back to #FF0000, here for the low colour and below for the
		// high colour, so a bar with nothing saved gets red for both.
		GaugeSettings.updater2AltKey01 = prefs.getString("Layout22_Gauge01_LowColor", "#FF0000");
		GaugeSettings.updater2AltKey02 = prefs.getString("Layout22_Gauge02_LowColor", "#FF0000");
		GaugeSettings.updater2AltKey03 = prefs.getString("Layout22_Gauge03_LowColor", "#FF0000");
		GaugeSettings.updater2AltKey04 = prefs.getString("Layout22_Gauge04_LowColor", "#FF0000");
		GaugeSettings.updater2AltKey05 = prefs.getString("Layout22_Gauge05_LowColor", "#FF0000");
		GaugeSettings.updater2AltKey06 = prefs.getString("Layout22_Gauge06_LowColor", "#FF0000");
		GaugeSettings.updater2AltKey07 = prefs.getString("Layout22_Gauge07_LowColor", "#FF0000");
		GaugeSettings.updater2AltKey08 = prefs.getString("Layout22_Gauge08_LowColor", "#FF0000");
		GaugeSettings.updater2AltKey09 = prefs.getString("Layout22_Gauge09_LowColor", "#FF0000");
		GaugeSettings.updater2AltKey10 = prefs.getString("Layout22_Gauge10_LowColor", "#FF0000");
		GaugeSettings.updater2AltKey11 = prefs.getString("Layout22_Gauge11_LowColor", "#FF0000");
		GaugeSettings.updater2AltKey12 = prefs.getString("Layout22_Gauge12_LowColor", "#FF0000");

		GaugeSettings.updater2UnitKey01 = prefs.getString("Layout22_Gauge01_Color", "#FF0000");
		GaugeSettings.updater2UnitKey02 = prefs.getString("Layout22_Gauge02_Color", "#FF0000");
		GaugeSettings.updater2UnitKey03 = prefs.getString("Layout22_Gauge03_Color", "#FF0000");
		GaugeSettings.updater2UnitKey04 = prefs.getString("Layout22_Gauge04_Color", "#FF0000");
		GaugeSettings.updater2UnitKey05 = prefs.getString("Layout22_Gauge05_Color", "#FF0000");
		GaugeSettings.updater2UnitKey06 = prefs.getString("Layout22_Gauge06_Color", "#FF0000");
		GaugeSettings.updater2UnitKey07 = prefs.getString("Layout22_Gauge07_Color", "#FF0000");
		GaugeSettings.updater2UnitKey08 = prefs.getString("Layout22_Gauge08_Color", "#FF0000");
		GaugeSettings.updater2UnitKey09 = prefs.getString("Layout22_Gauge09_Color", "#FF0000");
		GaugeSettings.updater2UnitKey10 = prefs.getString("Layout22_Gauge10_Color", "#FF0000");
		GaugeSettings.updater2UnitKey11 = prefs.getString("Layout22_Gauge11_Color", "#FF0000");
		GaugeSettings.updater2UnitKey12 = prefs.getString("Layout22_Gauge12_Color", "#FF0000");

		// Limits that were never saved default to -10000 low and 10000 high; getFloat throws
		// ClassCastException if a key was stored with another type, such as an int.
		GaugeSettings.updater2Min01 = prefs.getFloat("Layout22_Gauge01_LowLimit", -10000);
		GaugeSettings.updater2Min02 = prefs.getFloat("Layout22_Gauge02_LowLimit", -10000);
		GaugeSettings.updater2Min03 = prefs.getFloat("Layout22_Gauge03_LowLimit", -10000);
		GaugeSettings.updater2Min04 = prefs.getFloat("Layout22_Gauge04_LowLimit", -10000);
		GaugeSettings.updater2Min05 = prefs.getFloat("Layout22_Gauge05_LowLimit", -10000);
		GaugeSettings.updater2Min06 = prefs.getFloat("Layout22_Gauge06_LowLimit", -10000);
		GaugeSettings.updater2Min07 = prefs.getFloat("Layout22_Gauge07_LowLimit", -10000);
		GaugeSettings.updater2Min08 = prefs.getFloat("Layout22_Gauge08_LowLimit", -10000);
		GaugeSettings.updater2Min09 = prefs.getFloat("Layout22_Gauge09_LowLimit", -10000);
		GaugeSettings.updater2Min10 = prefs.getFloat("Layout22_Gauge10_LowLimit", -10000);
		GaugeSettings.updater2Min11 = prefs.getFloat("Layout22_Gauge11_LowLimit", -10000);
		GaugeSettings.updater2Min12 = prefs.getFloat("Layout22_Gauge12_LowLimit", -10000);

		GaugeSettings.updater2Max01 = prefs.getFloat("Layout22_Gauge01_Limit", 10000);
		GaugeSettings.updater2Max02 = prefs.getFloat("Layout22_Gauge02_Limit", 10000);
		GaugeSettings.updater2Max03 = prefs.getFloat("Layout22_Gauge03_Limit", 10000);
		GaugeSettings.updater2Max04 = prefs.getFloat("Layout22_Gauge04_Limit", 10000);
		GaugeSettings.updater2Max05 = prefs.getFloat("Layout22_Gauge05_Limit", 10000);
		GaugeSettings.updater2Max06 = prefs.getFloat("Layout22_Gauge06_Limit", 10000);
		GaugeSettings.updater2Max07 = prefs.getFloat("Layout22_Gauge07_Limit", 10000);
		GaugeSettings.updater2Max08 = prefs.getFloat("Layout22_Gauge08_Limit", 10000);
		GaugeSettings.updater2Max09 = prefs.getFloat("Layout22_Gauge09_Limit", 10000);
		GaugeSettings.updater2Max10 = prefs.getFloat("Layout22_Gauge10_Limit", 10000);
		GaugeSettings.updater2Max11 = prefs.getFloat("Layout22_Gauge11_Limit", 10000);
		GaugeSettings.updater2Max12 = prefs.getFloat("Layout22_Gauge12_Limit", 10000);
	}

	/**
	 * Looks up the twelve bars of R.layout.gtr3, paints them with the layout colours and wires a
	 * tap (opens the drawer) on each.
	 */
	public void initViews(final Context c, final Activity activity) {
		// findViewById returns null when the current content view has no such id, and the cast
		// fails if the view is not a HorizontalGauge2; either way the painting loop below fails,
		// so the gtr3 layout must be set first.
		gauge01Bar = (HorizontalGauge2) activity.findViewById(R.id.Gauge01Bar);
		gauge02Bar = (HorizontalGauge2) activity.findViewById(R.id.Gauge02Bar);
		gauge03Bar = (HorizontalGauge2) activity.findViewById(R.id.Gauge03Bar);
		gauge04Bar = (HorizontalGauge2) activity.findViewById(R.id.Gauge04Bar);
		gauge05Bar = (HorizontalGauge2) activity.findViewById(R.id.Gauge05Bar);
		gauge06Bar = (HorizontalGauge2) activity.findViewById(R.id.Gauge06Bar);
		gauge07Bar = (HorizontalGauge2) activity.findViewById(R.id.Gauge07Bar);
		gauge08Bar = (HorizontalGauge2) activity.findViewById(R.id.Gauge08Bar);
		gauge09Bar = (HorizontalGauge2) activity.findViewById(R.id.Gauge09Bar);
		gauge10Bar = (HorizontalGauge2) activity.findViewById(R.id.Gauge10Bar);
		gauge11Bar = (HorizontalGauge2) activity.findViewById(R.id.Gauge11Bar);
		gauge12Bar = (HorizontalGauge2) activity.findViewById(R.id.Gauge12Bar);

		// Taken after all twelve assignments, so the array holds the new views.
		HorizontalGauge2[] bars = bars();
		for (int i = 0; i < bars.length; i++) {
			paintBar(bars[i]);
			// The listener reads TunerView2.drawerLayout when the bar is tapped, not now, so the
			// drawer only has to exist by the first tap.
			bars[i].setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
		}
	}

	private void paintBar(HorizontalGauge2 bar) {
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
		// four layout22 colour fields must hold values such as #RRGGBB before any bar is painted.
		bar.setProgressColor(Color.parseColor(GaugeSettings.layout22GaugeColor));
		bar.setTextColor(Color.parseColor(GaugeSettings.layout22TextColor));
		bar.setScaleColor(Color.parseColor(GaugeSettings.layout22ScaleColor));
		bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout22BackgroundColor));
		// invalidate schedules a redraw so the new colours show without waiting for another change
		// to the bar.
		bar.invalidate();
	}

	/**
	 * Colour wheel for staged[index]. OK stores the colour as "#RRGGBB", paints the swatch and
	 * repaints the preview gauges from the staged colours.
	 */
	private void pickColor(final String[] staged, final int index, final TextView swatch, final Context context,
			final AnalogDetailed preview1, final HorizontalGauge2 preview2) {
		// The wheel starts from the staged colour, which must be parseable; the listener holds the
		// same staged array as the dialog, so OK changes that array in place.
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(context, Color.parseColor(staged[index]), new AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				// Masking with 0xFFFFFF drops the alpha byte, so the string always has six hex
				// digits: color 0xFF12AB34 becomes #12AB34.
				staged[index] = String.format("#%06X", (0xFFFFFF & color));
				swatch.setBackgroundColor(color);
				// The previews read all four staged entries, so they show the pending choice
				// without touching GaugeSettings or the bars.
				paintPreviews(staged, preview1, preview2);
			}

			// Cancel leaves staged and the swatch unchanged.
			@Override
			public void onCancel(AmbilWarnaDialog dialog) {
			}
		});
		dialog.show();
	}

	// staged holds the gauge, text, scale and background colours in that order.
	private void paintPreviews(String[] staged, AnalogDetailed preview1, HorizontalGauge2 preview2) {
		// Index 0 feeds progress, 1 text, 2 scale and 3 background, the order in which
		// showColorDialog builds staged.
		preview1.setProgressColor(Color.parseColor(staged[0]));
		preview1.setTextColor(Color.parseColor(staged[1]));
		preview1.setScaleColor(Color.parseColor(staged[2]));
		preview1.setGBackgroundColor(Color.parseColor(staged[3]));
		preview1.invalidate();
		preview2.setProgressColor(Color.parseColor(staged[0]));
		preview2.setTextColor(Color.parseColor(staged[1]));
		preview2.setScaleColor(Color.parseColor(staged[2]));
		preview2.setGBackgroundColor(Color.parseColor(staged[3]));
		preview2.invalidate();
	}

	private void hideSystemBars(Activity activity) {
		// Hides the status and navigation bars again in sticky immersive mode and keeps the layout
		// sized as if they were hidden.
		activity.getWindow().getDecorView()
				.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	/**
	 * "Set Colors" dialog, on the layout-21 colours layout (same previews). The picks are staged
	 * and only OK commits them to GaugeSettings, the "Layout22_" keys and the twelve bars.
	 */
	public void showColorDialog(final Activity activity, final Context c) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dialog reuses layout_21_colors, so every id looked up below must exist in that
		// layout.
		dialog.setContentView(R.layout.layout_21_colors);
		dialog.setTitle("Set Colors");
		dialog.setCancelable(true);

		// Starts from the committed colours; picks change only this array until OK, so closing the
		// dialog any other way, which setCancelable allows, discards them.
		final String[] staged = {GaugeSettings.layout22GaugeColor, GaugeSettings.layout22TextColor,
				GaugeSettings.layout22ScaleColor, GaugeSettings.layout22BackgroundColor};

		final AnalogDetailed preview1 = (AnalogDetailed) dialog.findViewById(R.id.TempDetailed);
		final HorizontalGauge2 preview2 = (HorizontalGauge2) dialog.findViewById(R.id.TempHorizontal);
		paintPreviews(staged, preview1, preview2);

		// swatchIds, buttonIds and staged share one order (gauge, text, scale, background), so
		// index i of each must refer to the same colour.
		int[] swatchIds = {R.id.gcolor, R.id.tcolor, R.id.scolor, R.id.bcolor};
		int[] buttonIds = {R.id.gaugecolor, R.id.textcolor, R.id.scalecolor, R.id.backgroundcolor};
		for (int i = 0; i < 4; i++) {
			// A final copy of i is needed because the lambda cannot capture the changing loop
			// variable.
			final int index = i;
			final TextView swatch = (TextView) dialog.findViewById(swatchIds[i]);
			swatch.setBackgroundColor(Color.parseColor(staged[i]));
			Button button = (Button) dialog.findViewById(buttonIds[i]);
			// Each button opens the wheel for its own index and swatch, using c rather than
			// activity as the dialog context.
			button.setOnClickListener(v -> pickColor(staged, index, swatch, c, preview1, preview2));
		}

		Button setcolor = (Button) dialog.findViewById(R.id.okbutton);
		setcolor.setOnClickListener(v -> {
			// GaugeSettings is updated before the bars are repainted because paintBar reads these
			// fields, not staged.
			GaugeSettings.layout22GaugeColor = staged[0];
			GaugeSettings.layout22TextColor = staged[1];
			GaugeSettings.layout22ScaleColor = staged[2];
			GaugeSettings.layout22BackgroundColor = staged[3];

			SharedPreferences.Editor editor = TunerView2.prefs.edit();
			// Saved under the Layout22_ colour keys, which are separate from the per-bar
			// Layout22_GaugeNN keys that loadSettings reads.
			editor.putString("Layout22_GaugeColor", GaugeSettings.layout22GaugeColor);
			editor.putString("Layout22_TextColor", GaugeSettings.layout22TextColor);
			editor.putString("Layout22_ScaleColor", GaugeSettings.layout22ScaleColor);
			editor.putString("Layout22_BackgroundColor", GaugeSettings.layout22BackgroundColor);
			// apply writes the preferences in the background; the GaugeSettings fields in memory
			// already hold the new colours.
			editor.apply();

			// Calls bars() again, so the loop repaints whichever views initViews last assigned; if
			// initViews has not run, a null bar throws here.
			for (HorizontalGauge2 bar : bars()) {
				paintBar(bar);
			}
			// A fresh GaugeUpdater2 runs update() once the bars carry the new colours.
			new GaugeUpdater2().update();

			hideSystemBars(activity);
			// cancel closes the dialog, and staged is dropped with it.
			dialog.cancel();
		});

		// show returns at once; the commit happens later, in the OK listener.
		dialog.show();
	}
}
