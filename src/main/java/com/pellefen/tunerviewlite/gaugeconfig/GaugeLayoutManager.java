/*
 * Builds and runs the settings screens for a dashboard made of one AnalogDetailed gauge and ten
 * HorizontalGauge2 bars. initViews binds those views from the activity, paints them with the four
 * layout-wide colours held in GaugeSettings, and wires taps to the drawer and long presses to a
 * settings dialog per gauge. loadSettings fills GaugeSettings with each gauge's parameter name,
 * alarm colours and limits from SharedPreferences. Static fields carry all state: GaugeSettings
 * holds saved values, TunerView2 holds the colours being edited and the preview views, and this
 * class exposes the bound gauges. Each dialog seeds TunerView2 from GaugeSettings, its
 * AmbilWarnaDialog pickers overwrite TunerView2, and only its OK button copies the result back,
 * writes TunerView2.prefs and calls GaugeUpdater1.update().
 */
package com.pellefen.tunerviewlite.gaugeconfig;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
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

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.R;
import com.pellefen.tunerviewlite.TunerView2;
import com.pellefen.tunerviewlite.dashboard.GaugeUpdater1;
import com.pellefen.tunerviewlite.layouts.gauges.AnalogDetailed;
import com.pellefen.tunerviewlite.layouts.gauges.HorizontalGauge2;

import yuku.ambilwarna.AmbilWarnaDialog;

public class GaugeLayoutManager {

	/**
	 * Assigned by initViews from the activity's drawer_layout view. It is public and static, so it
	 * can be read without an instance of this class.
	 */
	public static DrawerLayout drawerLayout;

	/**
	 * Container of gauge 02, found in initViews. The tap and long-press handlers are attached to
	 * this group rather than to the bar inside it.
	 */
	private LinearLayout gauge02Group;

	/**
	 * Gauge 03 to gauge 11 each have a group field like this one, looked up in initViews and given
	 * the same pair of handlers.
	 */
	private LinearLayout gauge03Group;

	private LinearLayout gauge04Group;

	private LinearLayout gauge05Group;

	private LinearLayout gauge06Group;

	private LinearLayout gauge07Group;

	private LinearLayout gauge08Group;

	private LinearLayout gauge09Group;

	private LinearLayout gauge10Group;

	private LinearLayout gauge11Group;

	/**
	 * Looked up in initViews but given no handlers or colours anywhere in this class.
	 */
	private LinearLayout ledGroup;

	/**
	 * The ten HorizontalGauge2 fields are public static and stay null until initViews binds them.
	 * showColorDialog's OK handler recolours all ten through these fields, together with
	 * gauge01Bar.
	 */
	public static HorizontalGauge2 gauge10Bar;

	public static HorizontalGauge2 gauge09Bar;

	public static HorizontalGauge2 gauge08Bar;

	public static HorizontalGauge2 gauge07Bar;

	public static HorizontalGauge2 gauge06Bar;

	public static HorizontalGauge2 gauge05Bar;

	public static HorizontalGauge2 gauge04Bar;

	public static HorizontalGauge2 gauge03Bar;

	public static HorizontalGauge2 gauge02Bar;

	public static HorizontalGauge2 gauge11Bar;

	/**
	 * The single AnalogDetailed gauge on the dashboard. Unlike the bars, it has no group field, so
	 * initViews attaches its tap and long-press handlers to the gauge itself.
	 */
	public static AnalogDetailed gauge01Bar;

	/**
	 * Bound in initViews and exposed as public static; no method in this class styles or reads it.
	 */
	public static LinearLayout ledBackground;

//Gauge Color Picker
	private void pickGaugeColor(final TextView textView,final AnalogDetailed gauge1,final HorizontalGauge2 gauge2, final Context context, final View v)

	{
		// The three targets go into TunerView2 statics because the onOk callback below reads them
		// from there, not from these parameters. A later call to any pick method overwrites them.
		TunerView2.colorPreview = textView;
		TunerView2.previewAnalogGauge = gauge1;
		TunerView2.previewHorizontalGauge = gauge2;
		// The picker opens on the colour currently being edited, not the saved one;
		// showColorDialog seeds TunerView2.gaugeColor before any pick can happen. Color.parseColor
		// throws IllegalArgumentException for a string it cannot read.
		final int initialColor = Color.parseColor(TunerView2.gaugeColor);
		// AmbilWarnaDialog calls onOk with the chosen colour as an ARGB int, or onCancel when the
		// user backs out.
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(context, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				// Masking with 0xFFFFFF drops the alpha byte, so the string is always six hex
				// digits. A picked 0x803366CC becomes #3366CC, and Color.parseColor later turns
				// that back into the opaque 0xFF3366CC, so any transparency is lost.
				TunerView2.gaugeColor = String.format("#%06X", (0xFFFFFF & color));
				// Repaints the swatch next to the button that opened this picker, using the view
				// stored in TunerView2.colorPreview.
				TunerView2.colorPreview.setBackgroundColor(color);

				// Only the two preview gauges inside the colour dialog change here. The dashboard
				// gauges keep their colours until the dialog's OK handler applies GaugeSettings to
				// them.
				TunerView2.previewAnalogGauge.setProgressColor(color);
				// invalidate only schedules a redraw, so the new progress colour appears on the
				// next frame.
				TunerView2.previewAnalogGauge.invalidate();
				TunerView2.previewHorizontalGauge.setProgressColor(color);
				TunerView2.previewHorizontalGauge.invalidate();

			}

			// Cancelling leaves TunerView2.gaugeColor, the swatch and both previews exactly as
			// they were.
			@Override
			public void onCancel(AmbilWarnaDialog dialog) {
			}

		});

		// show returns at once; the chosen colour arrives later through onOk.
		dialog.show();
	}

	/**
	 * Follows the same flow as pickGaugeColor, but edits TunerView2.textColor and pushes the
	 * colour into both previews with setTextColor.
	 */
	private void pickTextColor(final TextView textView,final AnalogDetailed gauge1,final HorizontalGauge2 gauge2, final Context context, final View v)

	{
		TunerView2.colorPreview = textView;
		TunerView2.previewAnalogGauge = gauge1;
		TunerView2.previewHorizontalGauge = gauge2;
		// Starts from the text colour being edited, which showColorDialog seeds from
		// GaugeSettings.layout21TextColor.
		final int initialColor = Color.parseColor(TunerView2.textColor);
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(context, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				// Same alpha-free, six-digit formatting as the gauge colour; for example,
				// 0xFFFFFFFF is stored as #FFFFFF.
				TunerView2.textColor = String.format("#%06X", (0xFFFFFF & color));
				TunerView2.colorPreview.setBackgroundColor(color);
				// The text colour is applied to both preview types so the user can judge it on the
				// analog and the horizontal style.
				TunerView2.previewAnalogGauge.setTextColor(color);
				TunerView2.previewAnalogGauge.invalidate();
				TunerView2.previewHorizontalGauge.setTextColor(color);
				TunerView2.previewHorizontalGauge.invalidate();
			}

			// No change on cancel; the previously edited text colour stays in effect.
			@Override
			public void onCancel(AmbilWarnaDialog dialog) {
			}

		});

		dialog.show();
	}

	/**
	 * Same flow again for TunerView2.scaleColor, applied to the previews with setScaleColor.
	 */
	private void pickScaleColor(final TextView textView, final AnalogDetailed gauge1,final HorizontalGauge2 gauge2,final Context context, final View v)

	{
		TunerView2.colorPreview = textView;
		TunerView2.previewAnalogGauge = gauge1;
		TunerView2.previewHorizontalGauge = gauge2;
		// Starts from the scale colour currently being edited, not from the value stored in
		// preferences.
		final int initialColor = Color.parseColor(TunerView2.scaleColor);
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(context, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				// Stored without alpha; a picked 0xFF102030 becomes #102030.
				TunerView2.scaleColor = String.format("#%06X", (0xFFFFFF & color));
				TunerView2.colorPreview.setBackgroundColor(color);
				// Both gauge classes provide setScaleColor, so the analog and the horizontal
				// preview stay in step.
				TunerView2.previewAnalogGauge.setScaleColor(color);
				TunerView2.previewAnalogGauge.invalidate();
				TunerView2.previewHorizontalGauge.setScaleColor(color);
				TunerView2.previewHorizontalGauge.invalidate();

			}

			@Override
			public void onCancel(AmbilWarnaDialog dialog) {
			}

		});

		// The picker is modal on top of the colour dialog; the colour dialog stays open underneath
		// it.
		dialog.show();
	}

	/**
	 * Same flow for TunerView2.backgroundColor, applied through setGBackgroundColor, the gauges'
	 * own background setter, rather than View.setBackgroundColor.
	 */
	private void pickBackgroundColor(final TextView textView,final AnalogDetailed gauge1,final HorizontalGauge2 gauge2, final Context context, final View v)

	{
		TunerView2.colorPreview = textView;
		TunerView2.previewAnalogGauge = gauge1;
		TunerView2.previewHorizontalGauge = gauge2;
		// Starts from the background colour being edited, seeded by showColorDialog from
		// GaugeSettings.layout21BackgroundColor.
		final int initialColor = Color.parseColor(TunerView2.backgroundColor);
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(context, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				TunerView2.backgroundColor = String.format("#%06X", (0xFFFFFF & color));
				// The swatch is a plain TextView, so it takes View.setBackgroundColor, while the
				// gauges below use setGBackgroundColor.
				TunerView2.colorPreview.setBackgroundColor(color);
				TunerView2.previewAnalogGauge.setGBackgroundColor(color);
				TunerView2.previewAnalogGauge.invalidate();
				TunerView2.previewHorizontalGauge.setGBackgroundColor(color);
				TunerView2.previewHorizontalGauge.invalidate();

			}

			@Override
			public void onCancel(AmbilWarnaDialog dialog) {
			}

		});

		// As with the other pickers, nothing is persisted here; only the colour dialog's OK button
		// saves.
		dialog.show();
	}

	/**
	 * Wires the low and high alarm colour controls of a gauge settings dialog: the lowcolor and
	 * highcolor TextViews act as swatches, and the blowcolor and bhighcolor buttons open pickers.
	 * Callers must seed TunerView2.lowColor and highColor first, because the swatches are painted
	 * from them here and the pickers start from them.
	 */
	void setupColorButtons(Dialog dialogx, Context c) {
		final TextView btnlowcolor = (TextView) dialogx.findViewById(R.id.lowcolor);
		// Color.parseColor throws for a string it cannot read, so a malformed saved colour stops
		// the dialog from being built.
		final int initialLowColor = Color.parseColor(TunerView2.lowColor);
		btnlowcolor.setBackgroundColor(initialLowColor);
		final TextView btnhighcolor = (TextView) dialogx.findViewById(R.id.highcolor);
		final int initialHighColor = Color.parseColor(TunerView2.highColor);
		btnhighcolor.setBackgroundColor(initialHighColor);
		Button btnLowCol, btnHighCol;
		btnLowCol = (Button) dialogx.findViewById(R.id.blowcolor);
		// Each lambda captures its own swatch and the context, so the low button repaints only the
		// low swatch and the high button only the high swatch.
		btnLowCol.setOnClickListener(o -> pickLowColor(btnlowcolor, c, o));
		btnHighCol = (Button) dialogx.findViewById(R.id.bhighcolor);
		btnHighCol.setOnClickListener(v -> pickHighColor(btnhighcolor, c, v));

	}

	/**
	 * Edits TunerView2.lowColor and its swatch only. The gauge dialogs contain no preview gauges,
	 * so no gauge is repainted here.
	 */
	private void pickLowColor(final TextView textView, final Context context, final View v)

	{
		TunerView2.colorPreview = textView;
		// Opens on the low colour being edited, which the calling showGaugeNNDialog seeded from
		// that gauge's saved low colour.
		final int initialColor = Color.parseColor(TunerView2.lowColor);
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(context, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				// The new value stays in TunerView2 until the owning dialog's OK copies it into
				// that gauge's LowColor setting. Closing the dialog another way discards it from
				// the gauge, although TunerView2.lowColor keeps it until the next dialog reseeds
				// it.
				TunerView2.lowColor = String.format("#%06X", (0xFFFFFF & color));
				TunerView2.colorPreview.setBackgroundColor(color);

			}

			// Cancelling keeps the current low colour and swatch.
			@Override
			public void onCancel(AmbilWarnaDialog dialog) {
			}

		});

		dialog.show();
	}

	/**
	 * Mirror of pickLowColor for TunerView2.highColor, which the OK handlers store as the gauge's
	 * Color setting.
	 */
	private void pickHighColor(final TextView textView, final Context context, final View v)

	{
		TunerView2.colorPreview = textView;
		// Opens on the high colour seeded from the gauge's saved Color setting, or on the last
		// colour picked in this dialog.
		final int initialColor = Color.parseColor(TunerView2.highColor);
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(context, initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				// Formatting example: a picked 0xFF00FF00 is stored as #00FF00.
				TunerView2.highColor = String.format("#%06X", (0xFFFFFF & color));
				TunerView2.colorPreview.setBackgroundColor(color);

			}

			@Override
			public void onCancel(AmbilWarnaDialog dialog) {
			}

		});

		dialog.show();
	}

	// Color Dialog
	public void showColorDialog(final Activity activity, final Context c) {

		// A plain Dialog owned by the activity. requestWindowFeature must come before
		// setContentView, because Android rejects window features once content has been added.
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout must provide TempDetailed, TempHorizontal, four swatches, four picker buttons
		// and okbutton; findViewById returns null for an absent id, and the calls below would then
		// throw NullPointerException.
		dialog.setContentView(R.layout.layout_21_colors);
		dialog.setTitle("Set Colors");
		// Being cancelable lets the back button close the dialog without running the OK handler,
		// which leaves GaugeSettings unchanged.
		dialog.setCancelable(true);

		// Seeds the four editing strings from the saved layout colours. The pickers start from
		// these values, and pressing OK without picking anything writes the same values back.
		TunerView2.gaugeColor = GaugeSettings.layout21GaugeColor;
		TunerView2.textColor = GaugeSettings.layout21TextColor;
		TunerView2.scaleColor = GaugeSettings.layout21ScaleColor;
		TunerView2.backgroundColor = GaugeSettings.layout21BackgroundColor;

		// The previews are painted straight from GaugeSettings here; from then on, the pick
		// methods recolour them through TunerView2's preview fields.
		final AnalogDetailed gaugeColor1 = (AnalogDetailed) dialog.findViewById(R.id.TempDetailed);
		gaugeColor1.setProgressColor(Color.parseColor(GaugeSettings.layout21GaugeColor));
		gaugeColor1.setTextColor(Color.parseColor(GaugeSettings.layout21TextColor));
		gaugeColor1.setScaleColor(Color.parseColor(GaugeSettings.layout21ScaleColor));
		gaugeColor1.setGBackgroundColor(Color.parseColor(GaugeSettings.layout21BackgroundColor));

		// The horizontal preview receives the same four colours, so both styles show the current
		// saved look when the dialog opens.
		final HorizontalGauge2 gaugeColor2 = (HorizontalGauge2) dialog.findViewById(R.id.TempHorizontal);
		gaugeColor2.setProgressColor(Color.parseColor(GaugeSettings.layout21GaugeColor));
		gaugeColor2.setTextColor(Color.parseColor(GaugeSettings.layout21TextColor));
		gaugeColor2.setScaleColor(Color.parseColor(GaugeSettings.layout21ScaleColor));
		gaugeColor2.setGBackgroundColor(Color.parseColor(GaugeSettings.layout21BackgroundColor));

		// Each swatch shows the colour currently being edited and is repainted by its picker's
		// onOk.
		final TextView btngcolor = (TextView) dialog.findViewById(R.id.gcolor);
		btngcolor.setBackgroundColor(Color.parseColor(TunerView2.gaugeColor));
		final TextView btntcolor = (TextView) dialog.findViewById(R.id.tcolor);
		btntcolor.setBackgroundColor(Color.parseColor(TunerView2.textColor));
		final TextView btnscolor = (TextView) dialog.findViewById(R.id.scolor);
		btnscolor.setBackgroundColor(Color.parseColor(TunerView2.scaleColor));
		final TextView btnbcolor = (TextView) dialog.findViewById(R.id.bcolor);
		btnbcolor.setBackgroundColor(Color.parseColor(TunerView2.backgroundColor));

		// Gauge Color
		Button btngColor;
		btngColor = (Button) dialog.findViewById(R.id.gaugecolor);
		// Each picker button passes its own swatch and both previews; the pick method stores them
		// in TunerView2 statics for its onOk callback.
		btngColor.setOnClickListener(v -> pickGaugeColor(btngcolor, gaugeColor1, gaugeColor2, c, v));

		// Text Color
		Button btntColor;
		btntColor = (Button) dialog.findViewById(R.id.textcolor);
		// Same wiring for the text colour; the lambda parameter v is the tapped button.
		btntColor.setOnClickListener(v -> pickTextColor(btntcolor, gaugeColor1, gaugeColor2, c, v));

		// Scale Color
		Button btnsColor;
		btnsColor = (Button) dialog.findViewById(R.id.scalecolor);
		// Same wiring for the scale colour.
		btnsColor.setOnClickListener(v -> pickScaleColor(btnscolor, gaugeColor1, gaugeColor2, c, v));

		// Background Color
		Button btnbColor;
		btnbColor = (Button) dialog.findViewById(R.id.backgroundcolor);
		// Same wiring for the background colour.
		btnbColor.setOnClickListener(v -> pickBackgroundColor(btnbcolor, gaugeColor1, gaugeColor2, c, v));

		// OK Button
		Button setcolor;
		setcolor = (Button) dialog.findViewById(R.id.okbutton);

		// Commits all four edited colours together, in this order: copy them to GaugeSettings,
		// persist them, read them back, repaint every dashboard gauge, refresh the data, restore
		// full screen, and close.
		setcolor.setOnClickListener(v -> {

			// Only now do the edited TunerView2 strings become the saved layout colours; before
			// this point no dashboard gauge has seen them.
			GaugeSettings.layout21GaugeColor = TunerView2.gaugeColor;
			GaugeSettings.layout21TextColor = TunerView2.textColor;
			GaugeSettings.layout21ScaleColor = TunerView2.scaleColor;
			GaugeSettings.layout21BackgroundColor = TunerView2.backgroundColor;

			// TunerView2.prefs is the SharedPreferences instance every dialog in this class writes
			// to.
			SharedPreferences.Editor editor = TunerView2.prefs.edit();
			editor.putString("Layout21_GaugeColor", GaugeSettings.layout21GaugeColor);
			editor.putString("Layout21_TextColor", GaugeSettings.layout21TextColor);
			editor.putString("Layout21_ScaleColor", GaugeSettings.layout21ScaleColor);
			editor.putString("Layout21_BackgroundColor", GaugeSettings.layout21BackgroundColor);

			// apply updates the in-memory preferences at once and writes to disk in the
			// background, so the getString calls right after it return the values just put.
			editor.apply();

			// The #FF0000 default matters only when a key is absent. Right after the puts above,
			// each read returns the picked string, for example #3366CC.
			GaugeSettings.layout21GaugeColor = TunerView2.prefs.getString("Layout21_GaugeColor", "#FF0000");
			GaugeSettings.layout21TextColor = TunerView2.prefs.getString("Layout21_TextColor", "#FF0000");
			GaugeSettings.layout21ScaleColor = TunerView2.prefs.getString("Layout21_ScaleColor", "#FF0000");
			GaugeSettings.layout21BackgroundColor = TunerView2.prefs.getString("Layout21_BackgroundColor", "#FF0000");

			// Apply Color

			gauge01Bar.setProgressColor(Color.parseColor(GaugeSettings.layout21GaugeColor));
			// Uses the static gauges that initViews bound. If initViews has not run, these fields
			// are null and the handler throws NullPointerException.
			gauge01Bar.setScaleColor(Color.parseColor(GaugeSettings.layout21ScaleColor));
			gauge01Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout21BackgroundColor));
			gauge01Bar.setTextColor(Color.parseColor(GaugeSettings.layout21TextColor));

			// Each of the four colours is parsed once per gauge, 44 parseColor calls in all; a
			// malformed string throws before any invalidate below runs.
			gauge11Bar.setProgressColor(Color.parseColor(GaugeSettings.layout21GaugeColor));
			gauge02Bar.setProgressColor(Color.parseColor(GaugeSettings.layout21GaugeColor));
			gauge03Bar.setProgressColor(Color.parseColor(GaugeSettings.layout21GaugeColor));
			gauge04Bar.setProgressColor(Color.parseColor(GaugeSettings.layout21GaugeColor));
			gauge05Bar.setProgressColor(Color.parseColor(GaugeSettings.layout21GaugeColor));
			gauge06Bar.setProgressColor(Color.parseColor(GaugeSettings.layout21GaugeColor));
			gauge07Bar.setProgressColor(Color.parseColor(GaugeSettings.layout21GaugeColor));
			gauge08Bar.setProgressColor(Color.parseColor(GaugeSettings.layout21GaugeColor));
			gauge09Bar.setProgressColor(Color.parseColor(GaugeSettings.layout21GaugeColor));
			gauge10Bar.setProgressColor(Color.parseColor(GaugeSettings.layout21GaugeColor));

			// Text colour for the ten bars, in the same gauge order as the progress colours.
			gauge11Bar.setTextColor(Color.parseColor(GaugeSettings.layout21TextColor));
			gauge02Bar.setTextColor(Color.parseColor(GaugeSettings.layout21TextColor));
			gauge03Bar.setTextColor(Color.parseColor(GaugeSettings.layout21TextColor));
			gauge04Bar.setTextColor(Color.parseColor(GaugeSettings.layout21TextColor));
			gauge05Bar.setTextColor(Color.parseColor(GaugeSettings.layout21TextColor));
			gauge06Bar.setTextColor(Color.parseColor(GaugeSettings.layout21TextColor));
			gauge07Bar.setTextColor(Color.parseColor(GaugeSettings.layout21TextColor));
			gauge08Bar.setTextColor(Color.parseColor(GaugeSettings.layout21TextColor));
			gauge09Bar.setTextColor(Color.parseColor(GaugeSettings.layout21TextColor));
			gauge10Bar.setTextColor(Color.parseColor(GaugeSettings.layout21TextColor));

			// Scale colour for the ten bars.
			gauge11Bar.setScaleColor(Color.parseColor(GaugeSettings.layout21ScaleColor));
			gauge02Bar.setScaleColor(Color.parseColor(GaugeSettings.layout21ScaleColor));
			gauge03Bar.setScaleColor(Color.parseColor(GaugeSettings.layout21ScaleColor));
			gauge04Bar.setScaleColor(Color.parseColor(GaugeSettings.layout21ScaleColor));
			gauge05Bar.setScaleColor(Color.parseColor(GaugeSettings.layout21ScaleColor));
			gauge06Bar.setScaleColor(Color.parseColor(GaugeSettings.layout21ScaleColor));
			gauge07Bar.setScaleColor(Color.parseColor(GaugeSettings.layout21ScaleColor));
			gauge08Bar.setScaleColor(Color.parseColor(GaugeSettings.layout21ScaleColor));
			gauge09Bar.setScaleColor(Color.parseColor(GaugeSettings.layout21ScaleColor));
			gauge10Bar.setScaleColor(Color.parseColor(GaugeSettings.layout21ScaleColor));

			// Background colour for the ten bars, through the gauges' own setGBackgroundColor.
			gauge11Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout21BackgroundColor));
			gauge02Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout21BackgroundColor));
			gauge03Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout21BackgroundColor));
			gauge04Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout21BackgroundColor));
			gauge05Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout21BackgroundColor));
			gauge06Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout21BackgroundColor));
			gauge07Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout21BackgroundColor));
			gauge08Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout21BackgroundColor));
			gauge09Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout21BackgroundColor));
			gauge10Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout21BackgroundColor));

			// invalidate only marks each view for redraw; all eleven gauges show their new colours
			// on the next frame.
			gauge02Bar.invalidate();
			gauge03Bar.invalidate();
			gauge04Bar.invalidate();
			gauge05Bar.invalidate();
			gauge06Bar.invalidate();
			gauge07Bar.invalidate();
			gauge08Bar.invalidate();
			gauge09Bar.invalidate();
			gauge10Bar.invalidate();
			gauge11Bar.invalidate();
			gauge01Bar.invalidate();

			(new GaugeUpdater1()).update();

			// Runs after GaugeUpdater1().update() has refreshed the gauges. It puts the activity
			// back into immersive full screen: the status and navigation bars are hidden, the
			// layout stays stable, and with IMMERSIVE_STICKY any bars revealed by a swipe hide
			// again by themselves.
			activity.getWindow().getDecorView()
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

			// cancel closes the dialog; no cancel listener is set, so here it acts like dismiss.
			dialog.cancel();
		});

		dialog.show();
	}

	/**
	 * Binds the dashboard views from the activity, paints every gauge with the layout-wide colours
	 * from GaugeSettings, and attaches the tap and long-press handlers. It must run after the
	 * activity's content view is set, or each findViewById returns null. It must also run before
	 * showColorDialog's OK handler, which uses the static gauge fields.
	 */
	public void initViews(Context c, Activity activity) {

		// Loads Exo.ttf from the app assets; Typeface.createFromAsset throws at runtime if the
		// asset is absent.
		final Typeface exolight = Typeface.createFromAsset(c.getAssets(), "Exo.ttf");
		// Initialize Variables

		drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);

		// Each lookup searches the activity's current view hierarchy by id.
		ledBackground = (LinearLayout) activity.findViewById(R.id.ledbg);

		// The casts assume the layout declares Gauge01Bar as an AnalogDetailed and Gauge02Bar
		// through Gauge11Bar as HorizontalGauge2; any other view type throws ClassCastException
		// here.
		gauge01Bar = (AnalogDetailed) activity.findViewById(R.id.Gauge01Bar);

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

		// The group containers are stored in instance fields, unlike the bars, and in this class
		// only the handlers below use them.
		gauge02Group = (LinearLayout) activity.findViewById(R.id.Gauge02Group);
		gauge03Group = (LinearLayout) activity.findViewById(R.id.Gauge03Group);
		gauge04Group = (LinearLayout) activity.findViewById(R.id.Gauge04Group);
		gauge05Group = (LinearLayout) activity.findViewById(R.id.Gauge05Group);
		gauge06Group = (LinearLayout) activity.findViewById(R.id.Gauge06Group);
		gauge07Group = (LinearLayout) activity.findViewById(R.id.Gauge07Group);
		gauge08Group = (LinearLayout) activity.findViewById(R.id.Gauge08Group);
		gauge09Group = (LinearLayout) activity.findViewById(R.id.Gauge09Group);
		gauge10Group = (LinearLayout) activity.findViewById(R.id.Gauge10Group);
		gauge11Group = (LinearLayout) activity.findViewById(R.id.Gauge11Group);

		ledGroup = (LinearLayout) activity.findViewById(R.id.LED_Group);

		// Applies the same four-colour painting as showColorDialog's OK handler, using whatever
		// GaugeSettings holds when initViews runs; loadSettings does not read these four colours.
		gauge01Bar.setProgressColor(Color.parseColor(GaugeSettings.layout21GaugeColor));
		gauge01Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout21BackgroundColor));
		gauge01Bar.setScaleColor(Color.parseColor(GaugeSettings.layout21ScaleColor));
		gauge01Bar.setTextColor(Color.parseColor(GaugeSettings.layout21TextColor));
		// The analog gauge is redrawn here; the ten bars are redrawn after all of their colours
		// are set.
		gauge01Bar.invalidate();

		// Progress colour for the ten bars. The order of gauge11Bar first has no effect, because
		// each call only sets a colour.
		gauge11Bar.setProgressColor(Color.parseColor(GaugeSettings.layout21GaugeColor));
		gauge02Bar.setProgressColor(Color.parseColor(GaugeSettings.layout21GaugeColor));
		gauge03Bar.setProgressColor(Color.parseColor(GaugeSettings.layout21GaugeColor));
		gauge04Bar.setProgressColor(Color.parseColor(GaugeSettings.layout21GaugeColor));
		gauge05Bar.setProgressColor(Color.parseColor(GaugeSettings.layout21GaugeColor));
		gauge06Bar.setProgressColor(Color.parseColor(GaugeSettings.layout21GaugeColor));
		gauge07Bar.setProgressColor(Color.parseColor(GaugeSettings.layout21GaugeColor));
		gauge08Bar.setProgressColor(Color.parseColor(GaugeSettings.layout21GaugeColor));
		gauge09Bar.setProgressColor(Color.parseColor(GaugeSettings.layout21GaugeColor));
		gauge10Bar.setProgressColor(Color.parseColor(GaugeSettings.layout21GaugeColor));

		// Text colour for the ten bars.
		gauge11Bar.setTextColor(Color.parseColor(GaugeSettings.layout21TextColor));
		gauge02Bar.setTextColor(Color.parseColor(GaugeSettings.layout21TextColor));
		gauge03Bar.setTextColor(Color.parseColor(GaugeSettings.layout21TextColor));
		gauge04Bar.setTextColor(Color.parseColor(GaugeSettings.layout21TextColor));
		gauge05Bar.setTextColor(Color.parseColor(GaugeSettings.layout21TextColor));
		gauge06Bar.setTextColor(Color.parseColor(GaugeSettings.layout21TextColor));
		gauge07Bar.setTextColor(Color.parseColor(GaugeSettings.layout21TextColor));
		gauge08Bar.setTextColor(Color.parseColor(GaugeSettings.layout21TextColor));
		gauge09Bar.setTextColor(Color.parseColor(GaugeSettings.layout21TextColor));
		gauge10Bar.setTextColor(Color.parseColor(GaugeSettings.layout21TextColor));

		// Scale colour for the ten bars.
		gauge11Bar.setScaleColor(Color.parseColor(GaugeSettings.layout21ScaleColor));
		gauge02Bar.setScaleColor(Color.parseColor(GaugeSettings.layout21ScaleColor));
		gauge03Bar.setScaleColor(Color.parseColor(GaugeSettings.layout21ScaleColor));
		gauge04Bar.setScaleColor(Color.parseColor(GaugeSettings.layout21ScaleColor));
		gauge05Bar.setScaleColor(Color.parseColor(GaugeSettings.layout21ScaleColor));
		gauge06Bar.setScaleColor(Color.parseColor(GaugeSettings.layout21ScaleColor));
		gauge07Bar.setScaleColor(Color.parseColor(GaugeSettings.layout21ScaleColor));
		gauge08Bar.setScaleColor(Color.parseColor(GaugeSettings.layout21ScaleColor));
		gauge09Bar.setScaleColor(Color.parseColor(GaugeSettings.layout21ScaleColor));
		gauge10Bar.setScaleColor(Color.parseColor(GaugeSettings.layout21ScaleColor));

		// Background colour for the ten bars.
		gauge11Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout21BackgroundColor));
		gauge02Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout21BackgroundColor));
		gauge03Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout21BackgroundColor));
		gauge04Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout21BackgroundColor));
		gauge05Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout21BackgroundColor));
		gauge06Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout21BackgroundColor));
		gauge07Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout21BackgroundColor));
		gauge08Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout21BackgroundColor));
		gauge09Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout21BackgroundColor));
		gauge10Bar.setGBackgroundColor(Color.parseColor(GaugeSettings.layout21BackgroundColor));

		// Redraws the ten bars; gauge01Bar was already invalidated above with its own colours.
		gauge11Bar.invalidate();
		gauge02Bar.invalidate();
		gauge03Bar.invalidate();
		gauge04Bar.invalidate();
		gauge05Bar.invalidate();
		gauge06Bar.invalidate();
		gauge07Bar.invalidate();
		gauge08Bar.invalidate();
		gauge09Bar.invalidate();
		gauge10Bar.invalidate();

		// On the ten gauge groups and the analog gauge, a tap calls openDrawer(Gravity.START) on
		// TunerView2's drawer layout, and a long press opens that gauge's settings dialog.
		gauge02Group.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
		gauge02Group.setOnLongClickListener(view -> {

			showGauge02Dialog(activity, c, view);
			// Returning true consumes the long press, so the framework delivers no click when the
			// finger lifts.
			return true;
		});

		// Gauge 03 uses the same pattern. From one group to the next, only the showGaugeNNDialog
		// being called changes.
		gauge03Group.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
		gauge03Group.setOnLongClickListener(view -> {

			showGauge03Dialog(activity, c, view);
			return true;
		});

		// Gauge 04: a tap opens the drawer, a long press opens showGauge04Dialog.
		gauge04Group.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
		gauge04Group.setOnLongClickListener(view -> {

			showGauge04Dialog(activity, c, view);
			return true;
		});

		// Gauge 05: same pair of handlers.
		gauge05Group.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
		gauge05Group.setOnLongClickListener(view -> {

			showGauge05Dialog(activity, c, view);
			return true;
		});

		// Gauge 06: same pair of handlers.
		gauge06Group.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
		gauge06Group.setOnLongClickListener(view -> {

			showGauge06Dialog(activity, c, view);
			return true;
		});

		// Gauge 07: same pair of handlers.
		gauge07Group.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
		gauge07Group.setOnLongClickListener(view -> {

			showGauge07Dialog(activity, c, view);
			return true;
		});

		// Gauge 08: same pair of handlers.
		gauge08Group.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
		gauge08Group.setOnLongClickListener(view -> {

			showGauge08Dialog(activity, c, view);
			return true;
		});

		// Gauge 09: same pair of handlers.
		gauge09Group.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
		gauge09Group.setOnLongClickListener(view -> {

			showGauge09Dialog(activity, c, view);
			return true;
		});

		// Gauge 10: same pair of handlers.
		gauge10Group.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
		gauge10Group.setOnLongClickListener(view -> {

			showGauge10Dialog(activity, c, view);
			return true;
		});

		// Gauge 11: same pair of handlers, opening showGauge11Dialog.
		gauge11Group.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
		gauge11Group.setOnLongClickListener(view -> {

			showGauge11Dialog(activity, c, view);
			return true;
		});

		// With no group around the analog gauge, its handlers go on the gauge view, and its long
		// press opens showGauge01Dialog.
		gauge01Bar.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));
		gauge01Bar.setOnLongClickListener(view -> {

			showGauge01Dialog(activity, c, view);
			return true;
		});
	}

	/**
	 * Copies every per-gauge setting for the eleven gauges from the given SharedPreferences into
	 * GaugeSettings statics, using a default whenever a key is absent. It reads the parameter
	 * names, the low and high alarm colours, and the low and high limits, but not the four
	 * layout-wide colours used by initViews. Key names must match the ones the dialogs write, such
	 * as Layout21_Gauge05_LowLimit.
	 */
	public void loadSettings(SharedPreferences settings) {

		// Parameter names are the text each gauge dialog shows in its current field. Defaults
		// apply only to an absent key; for example, gauge 10 defaults to RPM and gauge 11 to MAP.
		GaugeSettings.layout21Gauge01 = settings.getString("Layout21_Gauge01", "RPM");
		GaugeSettings.layout21Gauge02 = settings.getString("Layout21_Gauge02", "SPEED");
		GaugeSettings.layout21Gauge03 = settings.getString("Layout21_Gauge03", "Engine Coolant Temperature");
		GaugeSettings.layout21Gauge04 = settings.getString("Layout21_Gauge04", "Intake Air Temperature");
		GaugeSettings.layout21Gauge05 = settings.getString("Layout21_Gauge05", "MAP");
		GaugeSettings.layout21Gauge06 = settings.getString("Layout21_Gauge06", "O2");
		GaugeSettings.layout21Gauge07 = settings.getString("Layout21_Gauge07", "Throttle Position");
		GaugeSettings.layout21Gauge08 = settings.getString("Layout21_Gauge08", "Battery");
		GaugeSettings.layout21Gauge09 = settings.getString("Layout21_Gauge09", "Ignition");
		GaugeSettings.layout21Gauge10 = settings.getString("Layout21_Gauge10", "RPM");
		GaugeSettings.layout21Gauge11 = settings.getString("Layout21_Gauge11", "MAP");

		// Low alarm colours, one per gauge. The default #FF0000 parses to opaque red.
		GaugeSettings.layout21Gauge01LowColor = settings.getString("Layout21_Gauge01_LowColor", "#FF0000");
		GaugeSettings.layout21Gauge02LowColor = settings.getString("Layout21_Gauge02_LowColor", "#FF0000");
		GaugeSettings.layout21Gauge03LowColor = settings.getString("Layout21_Gauge03_LowColor", "#FF0000");
		GaugeSettings.layout21Gauge04LowColor = settings.getString("Layout21_Gauge04_LowColor", "#FF0000");
		GaugeSettings.layout21Gauge05LowColor = settings.getString("Layout21_Gauge05_LowColor", "#FF0000");
		GaugeSettings.layout21Gauge06LowColor = settings.getString("Layout21_Gauge06_LowColor", "#FF0000");
		GaugeSettings.layout21Gauge07LowColor = settings.getString("Layout21_Gauge07_LowColor", "#FF0000");
		GaugeSettings.layout21Gauge08LowColor = settings.getString("Layout21_Gauge08_LowColor", "#FF0000");
		GaugeSettings.layout21Gauge09LowColor = settings.getString("Layout21_Gauge09_LowColor", "#FF0000");
		GaugeSettings.layout21Gauge10LowColor = settings.getString("Layout21_Gauge10_LowColor", "#FF0000");
		GaugeSettings.layout21Gauge11LowColor = settings.getString("Layout21_Gauge11_LowColor", "#FF0000");

		// High alarm colours, stored under the plain _Color suffix that the OK handlers also
		// write.
		GaugeSettings.layout21Gauge01Color = settings.getString("Layout21_Gauge01_Color", "#FF0000");
		GaugeSettings.layout21Gauge02Color = settings.getString("Layout21_Gauge02_Color", "#FF0000");
		GaugeSettings.layout21Gauge03Color = settings.getString("Layout21_Gauge03_Color", "#FF0000");
		GaugeSettings.layout21Gauge04Color = settings.getString("Layout21_Gauge04_Color", "#FF0000");
		GaugeSettings.layout21Gauge05Color = settings.getString("Layout21_Gauge05_Color", "#FF0000");
		GaugeSettings.layout21Gauge06Color = settings.getString("Layout21_Gauge06_Color", "#FF0000");
		GaugeSettings.layout21Gauge07Color = settings.getString("Layout21_Gauge07_Color", "#FF0000");
		GaugeSettings.layout21Gauge08Color = settings.getString("Layout21_Gauge08_Color", "#FF0000");
		GaugeSettings.layout21Gauge09Color = settings.getString("Layout21_Gauge09_Color", "#FF0000");
		GaugeSettings.layout21Gauge10Color = settings.getString("Layout21_Gauge10_Color", "#FF0000");
		GaugeSettings.layout21Gauge11Color = settings.getString("Layout21_Gauge11_Color", "#FF0000");

		// Low limits default to -10000; a dialog shows that value through Float.toString as
		// -10000.0.
		GaugeSettings.layout21Gauge01LowLimit = settings.getFloat("Layout21_Gauge01_LowLimit", -10000);
		GaugeSettings.layout21Gauge02LowLimit = settings.getFloat("Layout21_Gauge02_LowLimit", -10000);
		GaugeSettings.layout21Gauge03LowLimit = settings.getFloat("Layout21_Gauge03_LowLimit", -10000);
		GaugeSettings.layout21Gauge04LowLimit = settings.getFloat("Layout21_Gauge04_LowLimit", -10000);
		GaugeSettings.layout21Gauge05LowLimit = settings.getFloat("Layout21_Gauge05_LowLimit", -10000);
		GaugeSettings.layout21Gauge06LowLimit = settings.getFloat("Layout21_Gauge06_LowLimit", -10000);
		GaugeSettings.layout21Gauge07LowLimit = settings.getFloat("Layout21_Gauge07_LowLimit", -10000);
		GaugeSettings.layout21Gauge08LowLimit = settings.getFloat("Layout21_Gauge08_LowLimit", -10000);
		GaugeSettings.layout21Gauge09LowLimit = settings.getFloat("Layout21_Gauge09_LowLimit", -10000);
		GaugeSettings.layout21Gauge10LowLimit = settings.getFloat("Layout21_Gauge10_LowLimit", -10000);
		GaugeSettings.layout21Gauge11LowLimit = settings.getFloat("Layout21_Gauge11_LowLimit", -10000);

		// High limits default to 10000, shown in a dialog as 10000.0.
		GaugeSettings.layout21Gauge01Limit = settings.getFloat("Layout21_Gauge01_Limit", 10000);
		GaugeSettings.layout21Gauge02Limit = settings.getFloat("Layout21_Gauge02_Limit", 10000);
		GaugeSettings.layout21Gauge03Limit = settings.getFloat("Layout21_Gauge03_Limit", 10000);
		GaugeSettings.layout21Gauge04Limit = settings.getFloat("Layout21_Gauge04_Limit", 10000);
		GaugeSettings.layout21Gauge05Limit = settings.getFloat("Layout21_Gauge05_Limit", 10000);
		GaugeSettings.layout21Gauge06Limit = settings.getFloat("Layout21_Gauge06_Limit", 10000);
		GaugeSettings.layout21Gauge07Limit = settings.getFloat("Layout21_Gauge07_Limit", 10000);
		GaugeSettings.layout21Gauge08Limit = settings.getFloat("Layout21_Gauge08_Limit", 10000);
		GaugeSettings.layout21Gauge09Limit = settings.getFloat("Layout21_Gauge09_Limit", 10000);
		GaugeSettings.layout21Gauge10Limit = settings.getFloat("Layout21_Gauge10_Limit", 10000);
		GaugeSettings.layout21Gauge11Limit = settings.getFloat("Layout21_Gauge11_Limit", 10000);

	}

	// GAUGE 11
	private boolean showGauge11Dialog(final Activity activity, final Context c, final View v) {
		// Builds the settings dialog for gauge 11 from the shared setalarmdialog layout: the
		// chosen parameter name, the low and high limits, and the low and high alarm colours.
		// Choosing a parameter saves it at once, while limits and colours are saved only when OK
		// passes validation. The other showGaugeNNDialog methods follow the same steps with their
		// own GaugeSettings fields and preference keys.
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.setalarmdialog);
		dialog.setTitle("Set Gauge");
		dialog.setCancelable(true);
		// Seeding the shared editing colours has to come before setupColorButtons, which paints
		// the swatches from them; without it, the swatches and pickers would start from whichever
		// gauge was edited last.
		TunerView2.lowColor = GaugeSettings.layout21Gauge11LowColor;
		TunerView2.highColor = GaugeSettings.layout21Gauge11Color;

		setupColorButtons(dialog, c);

		// Shows the parameter name currently stored for gauge 11.
		final TextView l = (TextView) dialog.findViewById(R.id.current);
		l.setText(GaugeSettings.layout21Gauge11);

		final EditText lowlimit = (EditText) dialog.findViewById(R.id.lowlimit);
		// Float.toString produces the text the user edits; for example, 2.5f shows as 2.5 and the
		// default 10000f as 10000.0.
		lowlimit.setText(Float.toString(GaugeSettings.layout21Gauge11LowLimit));

		final EditText limit = (EditText) dialog.findViewById(R.id.highlimit);
		limit.setText(Float.toString(GaugeSettings.layout21Gauge11Limit));

		// Opens a list of parameters stacked on top of the gauge dialog.
		Button select11 = (Button) dialog.findViewById(R.id.selectparameter);
		select11.setOnClickListener(view -> {

			// The list dialog is built with the activity so it can be shown above the open gauge
			// dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setIcon(R.drawable.ic_launcher);
			builder.setTitle("Select Parameter:");
			// GaugeSettings.parameterAdapter is shared by all eleven dialogs; the user sees
			// whatever list it holds when the button is tapped.
			final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;
			// Cancel closes only the list; the gauge dialog underneath stays open.
			builder.setNegativeButton("cancel", (dialog1, which) -> dialog1.dismiss());
			// Tapping an item runs this listener, and the AlertDialog then closes itself; which is
			// the tapped position in the adapter.
			builder.setAdapter(arrayAdapter, (dialog12, which) -> {
				final String strName = arrayAdapter.getItem(which);

				SharedPreferences.Editor editor = TunerView2.prefs.edit();
				// String.valueOf writes the text null if the adapter item is null.
				editor.putString("Layout21_Gauge11", String.valueOf(strName));

				// The limits written here are the saved GaugeSettings values, not the numbers
				// currently typed into the dialog.
				editor.putFloat("Layout21_Gauge11_LowLimit", GaugeSettings.layout21Gauge11LowLimit);
				editor.putFloat("Layout21_Gauge11_Limit", GaugeSettings.layout21Gauge11Limit);
				// GaugePositions is rebuilt from gaugePosition1 through gaugePosition10 joined by
				// commas and is saved again with every parameter change; with gaugePosition1 = 0
				// and gaugePosition2 = 4, the string starts 0,4,.
				editor.putString("GaugePositions", GaugeSettings.gaugePosition1 + "," + GaugeSettings.gaugePosition2 + "," + GaugeSettings.gaugePosition3 + "," + GaugeSettings.gaugePosition4 + "," + GaugeSettings.gaugePosition5 + "," + GaugeSettings.gaugePosition6 + "," + GaugeSettings.gaugePosition7 + "," + GaugeSettings.gaugePosition8 + "," + GaugeSettings.gaugePosition9 + "," + GaugeSettings.gaugePosition10);
				// The parameter choice is committed here, before and independent of OK, so
				// cancelling the gauge dialog afterwards keeps the new parameter.
				editor.apply();

				// apply has already updated the in-memory preferences, so both reads return the
				// strings just written; the defaults apply only to an absent key.
				GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
				GaugeSettings.layout21Gauge11 = TunerView2.prefs.getString("Layout21_Gauge11", "RPM");
				// The current field now shows the chosen name.
				l.setText(GaugeSettings.layout21Gauge11);
				// Both limit fields are reset to the saved values, which discards anything typed
				// into them but not yet saved.
				lowlimit.setText(Float.toString(GaugeSettings.layout21Gauge11LowLimit));
				limit.setText(Float.toString(GaugeSettings.layout21Gauge11Limit));

			});
			// Shows the list; nothing else in this handler runs after the user's choice.
			builder.show();
		});

		Button ok;
		ok = (Button) dialog.findViewById(R.id.okbutton);

		// Validates both limit fields, then commits the limits and the edited colours for gauge
		// 11.
		ok.setOnClickListener(view -> {

			@SuppressWarnings("unused")
			String alarmsethr = String.valueOf(lowlimit.getText());
			// An empty low limit is replaced by 0 and the user is told, so the parse below reads 0
			// rather than an empty string.
			if (String.valueOf(lowlimit.getText()).equals("")) {
				lowlimit.setText("0");

				Toast.makeText(c, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();

			}

			alarmsethr = String.valueOf(limit.getText());
			// The high limit gets the same empty-field treatment.
			if (String.valueOf(limit.getText()).equals("")) {
				limit.setText("0");

				Toast.makeText(c, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();

			}

			float lowValue, highValue;
			// Both values are parsed before either is assigned, so a bad high limit also leaves
			// the low limit unsaved. Float.parseFloat trims surrounding whitespace and accepts
			// forms such as 1e3, read as 1000.0.
			try {
				lowValue = Float.parseFloat(String.valueOf(lowlimit.getText()));
				highValue = Float.parseFloat(String.valueOf(limit.getText()));
			} catch (NumberFormatException e) {
				Toast.makeText(c, "Limit values must be numbers.", Toast.LENGTH_LONG).show();
				// Returning early keeps the dialog open with the user's text so it can be
				// corrected, and nothing is saved.
				return;
			}
			// Stored as parsed; for example, entering 12 and 80 gives 12.0 and 80.0.
			GaugeSettings.layout21Gauge11LowLimit = lowValue;
			GaugeSettings.layout21Gauge11Limit = highValue;

			// Copies the colours picked through setupColorButtons. If nothing was picked, these
			// are the seeded values, and OK simply writes the old colours back.
			GaugeSettings.layout21Gauge11LowColor = TunerView2.lowColor;
			GaugeSettings.layout21Gauge11Color = TunerView2.highColor;

			// Only the four gauge 11 keys are written here; the parameter name was saved by the
			// list handler.
			SharedPreferences.Editor editor = TunerView2.prefs.edit();
			editor.putFloat("Layout21_Gauge11_LowLimit", GaugeSettings.layout21Gauge11LowLimit);
			editor.putFloat("Layout21_Gauge11_Limit", GaugeSettings.layout21Gauge11Limit);
			editor.putString("Layout21_Gauge11_LowColor", GaugeSettings.layout21Gauge11LowColor);
			editor.putString("Layout21_Gauge11_Color", GaugeSettings.layout21Gauge11Color);
			// apply updates memory at once and disk in the background.
			editor.apply();
			// Reading back returns the same strings just put; the #FF0000 defaults apply only to
			// an absent key.
			GaugeSettings.layout21Gauge11LowColor = TunerView2.prefs.getString("Layout21_Gauge11_LowColor", "#FF0000");
			GaugeSettings.layout21Gauge11Color = TunerView2.prefs.getString("Layout21_Gauge11_Color", "#FF0000");

			(new GaugeUpdater1()).update();

			// Runs after GaugeUpdater1().update() has refreshed the dashboard with the new
			// settings, and then restores sticky immersive full screen.
			activity.getWindow().getDecorView()
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

			// Closes the dialog only after a successful save; the validation error path above
			// leaves it open.
			dialog.cancel();
		});

		dialog.show();
		// The return value is not used by the long-press lambda, which returns its own true.
		return false;
	}

	// GAUGE 02
	private boolean showGauge02Dialog(final Activity activity, final Context c, final View v) {
		// Gauge 02 dialog: same steps as gauge 11, using the layout21Gauge02 fields and the
		// Layout21_Gauge02 keys.
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.setalarmdialog);
		dialog.setTitle("Set Gauge");
		dialog.setCancelable(true);
		// Seeds the shared editing colours from gauge 02's saved colours before the swatches are
		// painted.
		TunerView2.lowColor = GaugeSettings.layout21Gauge02LowColor;
		TunerView2.highColor = GaugeSettings.layout21Gauge02Color;

		setupColorButtons(dialog, c);

		final TextView l = (TextView) dialog.findViewById(R.id.current);
		// Shows gauge 02's stored parameter name.
		l.setText(GaugeSettings.layout21Gauge02);

		final EditText lowlimit = (EditText) dialog.findViewById(R.id.lowlimit);
		// Limits are shown in Float.toString form, for example -10000.0 when nothing was ever
		// saved.
		lowlimit.setText(Float.toString(GaugeSettings.layout21Gauge02LowLimit));

		final EditText limit = (EditText) dialog.findViewById(R.id.highlimit);
		limit.setText(Float.toString(GaugeSettings.layout21Gauge02Limit));

		Button select02 = (Button) dialog.findViewById(R.id.selectparameter);
		// The parameter list saves its choice for gauge 02 at once, independent of OK.
		select02.setOnClickListener(view -> {

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setIcon(R.drawable.ic_launcher);
			builder.setTitle("Select Parameter:");
			final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;
			builder.setNegativeButton("cancel", (dialog1, which1) -> dialog1.dismiss());
			builder.setAdapter(arrayAdapter, (dialog12, which) -> {
				final String strName = arrayAdapter.getItem(which);

				SharedPreferences.Editor editor = TunerView2.prefs.edit();
				// Writes the chosen name under Layout21_Gauge02.
				editor.putString("Layout21_Gauge02", String.valueOf(strName));

				// Re-saves gauge 02's stored limits, not the typed ones, together with the rebuilt
				// GaugePositions string.
				editor.putFloat("Layout21_Gauge02_LowLimit", GaugeSettings.layout21Gauge02LowLimit);
				editor.putFloat("Layout21_Gauge02_Limit", GaugeSettings.layout21Gauge02Limit);
				editor.putString("GaugePositions", GaugeSettings.gaugePosition1 + "," + GaugeSettings.gaugePosition2 + "," + GaugeSettings.gaugePosition3 + "," + GaugeSettings.gaugePosition4 + "," + GaugeSettings.gaugePosition5 + "," + GaugeSettings.gaugePosition6 + "," + GaugeSettings.gaugePosition7 + "," + GaugeSettings.gaugePosition8 + "," + GaugeSettings.gaugePosition9 + "," + GaugeSettings.gaugePosition10);
				editor.apply();

				// Reads back the values just applied; the defaults apply only to an absent key.
				GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
				GaugeSettings.layout21Gauge02 = TunerView2.prefs.getString("Layout21_Gauge02", "RPM");
				l.setText(GaugeSettings.layout21Gauge02);
				// Refreshes the limit fields from the saved values, dropping any unsaved typing.
				lowlimit.setText(Float.toString(GaugeSettings.layout21Gauge02LowLimit));
				limit.setText(Float.toString(GaugeSettings.layout21Gauge02Limit));

			});
			builder.show();
		});

		Button ok;
		ok = (Button) dialog.findViewById(R.id.okbutton);
		// Validates both limit fields, then commits gauge 02's limits and colours.
		ok.setOnClickListener(view -> {

			@SuppressWarnings("unused")
			String alarmsethr = String.valueOf(lowlimit.getText());
			// An empty low limit becomes 0, and a toast tells the user.
			if (String.valueOf(lowlimit.getText()).equals("")) {
				lowlimit.setText("0");

				Toast.makeText(c, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();

			}

			alarmsethr = String.valueOf(limit.getText());
			// An empty high limit becomes 0 as well.
			if (String.valueOf(limit.getText()).equals("")) {
				limit.setText("0");

				Toast.makeText(c, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();

			}

			float lowValue, highValue;
			// A value such as 12abc makes parseFloat throw, which stops the save before anything
			// is stored.
			try {
				lowValue = Float.parseFloat(String.valueOf(lowlimit.getText()));
				highValue = Float.parseFloat(String.valueOf(limit.getText()));
			} catch (NumberFormatException e) {
				Toast.makeText(c, "Limit values must be numbers.", Toast.LENGTH_LONG).show();
				return;
			}
			// Stores the parsed values for gauge 02.
			GaugeSettings.layout21Gauge02LowLimit = lowValue;
			GaugeSettings.layout21Gauge02Limit = highValue;

			// Stores the edited colours, which are the seeded ones unless a picker changed them.
			GaugeSettings.layout21Gauge02LowColor = TunerView2.lowColor;
			GaugeSettings.layout21Gauge02Color = TunerView2.highColor;

			// Persists gauge 02's limits and colours.
			SharedPreferences.Editor editor = TunerView2.prefs.edit();
			editor.putFloat("Layout21_Gauge02_LowLimit", GaugeSettings.layout21Gauge02LowLimit);
			editor.putFloat("Layout21_Gauge02_Limit", GaugeSettings.layout21Gauge02Limit);
			editor.putString("Layout21_Gauge02_LowColor", GaugeSettings.layout21Gauge02LowColor);
			editor.putString("Layout21_Gauge02_Color", GaugeSettings.layout21Gauge02Color);
			editor.apply();
			// Reads the colours back after apply, which returns the values just written.
			GaugeSettings.layout21Gauge02LowColor = TunerView2.prefs.getString("Layout21_Gauge02_LowColor", "#FF0000");
			GaugeSettings.layout21Gauge02Color = TunerView2.prefs.getString("Layout21_Gauge02_Color", "#FF0000");

			(new GaugeUpdater1()).update();

			// Restores sticky immersive full screen after the dashboard refresh.
			activity.getWindow().getDecorView()
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

			// The dialog closes only on a successful save.
			dialog.cancel();
		});

		dialog.show();
		return false;
	}

	// GAUGE 03
	private boolean showGauge03Dialog(final Activity activity, final Context c, final View v) {
		// Gauge 03 dialog: same steps, using the layout21Gauge03 fields and the Layout21_Gauge03
		// keys.
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.setalarmdialog);
		dialog.setTitle("Set Gauge");
		dialog.setCancelable(true);
		// Seeds the editing colours from gauge 03 before setupColorButtons reads them.
		TunerView2.lowColor = GaugeSettings.layout21Gauge03LowColor;
		TunerView2.highColor = GaugeSettings.layout21Gauge03Color;

		setupColorButtons(dialog, c);

		final TextView l = (TextView) dialog.findViewById(R.id.current);
		// Shows gauge 03's stored parameter name.
		l.setText(GaugeSettings.layout21Gauge03);

		final EditText lowlimit = (EditText) dialog.findViewById(R.id.lowlimit);
		lowlimit.setText(Float.toString(GaugeSettings.layout21Gauge03LowLimit));

		final EditText limit = (EditText) dialog.findViewById(R.id.highlimit);
		limit.setText(Float.toString(GaugeSettings.layout21Gauge03Limit));

		Button select03 = (Button) dialog.findViewById(R.id.selectparameter);
		// Choosing a parameter here saves it for gauge 03 immediately, even if the dialog is later
		// cancelled.
		select03.setOnClickListener(view -> {

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setIcon(R.drawable.ic_launcher);
			builder.setTitle("Select Parameter:");
			final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;
			builder.setNegativeButton("cancel", (dialog1, which) -> dialog1.dismiss());
			builder.setAdapter(arrayAdapter, (dialog12, which) -> {
				final String strName = arrayAdapter.getItem(which);

				SharedPreferences.Editor editor = TunerView2.prefs.edit();
				// Writes the chosen name under Layout21_Gauge03.
				editor.putString("Layout21_Gauge03", String.valueOf(strName));

				editor.putFloat("Layout21_Gauge03_LowLimit", GaugeSettings.layout21Gauge03LowLimit);
				editor.putFloat("Layout21_Gauge03_Limit", GaugeSettings.layout21Gauge03Limit);
				// GaugePositions is written from the ten gaugePosition fields each time a
				// parameter is chosen.
				editor.putString("GaugePositions", GaugeSettings.gaugePosition1 + "," + GaugeSettings.gaugePosition2 + "," + GaugeSettings.gaugePosition3 + "," + GaugeSettings.gaugePosition4 + "," + GaugeSettings.gaugePosition5 + "," + GaugeSettings.gaugePosition6 + "," + GaugeSettings.gaugePosition7 + "," + GaugeSettings.gaugePosition8 + "," + GaugeSettings.gaugePosition9 + "," + GaugeSettings.gaugePosition10);
				editor.apply();

				// Reads back what apply just stored in memory.
				GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
				GaugeSettings.layout21Gauge03 = TunerView2.prefs.getString("Layout21_Gauge03", "RPM");
				l.setText(GaugeSettings.layout21Gauge03);
				// Limit fields return to the saved values.
				lowlimit.setText(Float.toString(GaugeSettings.layout21Gauge03LowLimit));
				limit.setText(Float.toString(GaugeSettings.layout21Gauge03Limit));

			});
			builder.show();
		});

		Button ok;
		ok = (Button) dialog.findViewById(R.id.okbutton);
		// Validates both limit fields, then commits gauge 03's limits and colours.
		ok.setOnClickListener(view -> {

			@SuppressWarnings("unused")
			String alarmsethr = String.valueOf(lowlimit.getText());
			// Fills an empty low limit with 0 and tells the user.
			if (String.valueOf(lowlimit.getText()).equals("")) {
				lowlimit.setText("0");

				Toast.makeText(c, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();

			}

			alarmsethr = String.valueOf(limit.getText());
			if (String.valueOf(limit.getText()).equals("")) {
				limit.setText("0");

				Toast.makeText(c, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();

			}

			float lowValue, highValue;
			// Any NumberFormatException aborts the save and leaves the dialog open.
			try {
				lowValue = Float.parseFloat(String.valueOf(lowlimit.getText()));
				highValue = Float.parseFloat(String.valueOf(limit.getText()));
			} catch (NumberFormatException e) {
				Toast.makeText(c, "Limit values must be numbers.", Toast.LENGTH_LONG).show();
				return;
			}
			// Stores the parsed limits for gauge 03.
			GaugeSettings.layout21Gauge03LowLimit = lowValue;
			GaugeSettings.layout21Gauge03Limit = highValue;

			// Stores the edited colours for gauge 03.
			GaugeSettings.layout21Gauge03LowColor = TunerView2.lowColor;
			GaugeSettings.layout21Gauge03Color = TunerView2.highColor;

			// Persists gauge 03's limits and colours.
			SharedPreferences.Editor editor = TunerView2.prefs.edit();
			editor.putFloat("Layout21_Gauge03_LowLimit", GaugeSettings.layout21Gauge03LowLimit);
			editor.putFloat("Layout21_Gauge03_Limit", GaugeSettings.layout21Gauge03Limit);
			editor.putString("Layout21_Gauge03_LowColor", GaugeSettings.layout21Gauge03LowColor);
			editor.putString("Layout21_Gauge03_Color", GaugeSettings.layout21Gauge03Color);
			editor.apply();
			GaugeSettings.layout21Gauge03LowColor = TunerView2.prefs.getString("Layout21_Gauge03_LowColor", "#FF0000");
			GaugeSettings.layout21Gauge03Color = TunerView2.prefs.getString("Layout21_Gauge03_Color", "#FF0000");

			(new GaugeUpdater1()).update();

			// Restores full screen after the refresh.
			activity.getWindow().getDecorView()
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

			dialog.cancel();
		});

		dialog.show();
		return false;
	}

	// GAUGE 04
	private boolean showGauge04Dialog(final Activity activity, final Context c, final View v) {
		// Gauge 04 dialog: same steps, using the layout21Gauge04 fields and the Layout21_Gauge04
		// keys.
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.setalarmdialog);
		dialog.setTitle("Set Gauge");
		dialog.setCancelable(true);
		// Seeds the editing colours from gauge 04.
		TunerView2.lowColor = GaugeSettings.layout21Gauge04LowColor;
		TunerView2.highColor = GaugeSettings.layout21Gauge04Color;

		setupColorButtons(dialog, c);

		final TextView l = (TextView) dialog.findViewById(R.id.current);
		// Shows gauge 04's stored parameter name.
		l.setText(GaugeSettings.layout21Gauge04);

		final EditText lowlimit = (EditText) dialog.findViewById(R.id.lowlimit);
		lowlimit.setText(Float.toString(GaugeSettings.layout21Gauge04LowLimit));

		final EditText limit = (EditText) dialog.findViewById(R.id.highlimit);
		limit.setText(Float.toString(GaugeSettings.layout21Gauge04Limit));

		Button select04 = (Button) dialog.findViewById(R.id.selectparameter);
		// The parameter choice for gauge 04 is saved as soon as an item is tapped.
		select04.setOnClickListener(view -> {

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setIcon(R.drawable.ic_launcher);
			builder.setTitle("Select Parameter:");
			final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;
			builder.setNegativeButton("cancel", (dialog1, which) -> dialog1.dismiss());
			builder.setAdapter(arrayAdapter, (dialog12, which) -> {
				final String strName = arrayAdapter.getItem(which);

				SharedPreferences.Editor editor = TunerView2.prefs.edit();
				// Writes the chosen name under Layout21_Gauge04.
				editor.putString("Layout21_Gauge04", String.valueOf(strName));

				// Re-saves gauge 04's stored limits, not the typed ones.
				editor.putFloat("Layout21_Gauge04_LowLimit", GaugeSettings.layout21Gauge04LowLimit);
				editor.putFloat("Layout21_Gauge04_Limit", GaugeSettings.layout21Gauge04Limit);
				editor.putString("GaugePositions", GaugeSettings.gaugePosition1 + "," + GaugeSettings.gaugePosition2 + "," + GaugeSettings.gaugePosition3 + "," + GaugeSettings.gaugePosition4 + "," + GaugeSettings.gaugePosition5 + "," + GaugeSettings.gaugePosition6 + "," + GaugeSettings.gaugePosition7 + "," + GaugeSettings.gaugePosition8 + "," + GaugeSettings.gaugePosition9 + "," + GaugeSettings.gaugePosition10);
				editor.apply();

				// Reads back the values just written.
				GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
				GaugeSettings.layout21Gauge04 = TunerView2.prefs.getString("Layout21_Gauge04", "RPM");
				l.setText(GaugeSettings.layout21Gauge04);
				// Refreshes the limit fields from the saved values.
				lowlimit.setText(Float.toString(GaugeSettings.layout21Gauge04LowLimit));
				limit.setText(Float.toString(GaugeSettings.layout21Gauge04Limit));

			});
			builder.show();
		});

		Button ok;
		ok = (Button) dialog.findViewById(R.id.okbutton);
		// Validates both limit fields, then commits gauge 04's limits and colours.
		ok.setOnClickListener(view -> {

			@SuppressWarnings("unused")
			String alarmsethr = String.valueOf(lowlimit.getText());
			// Fills an empty low limit with 0 and tells the user.
			if (String.valueOf(lowlimit.getText()).equals("")) {
				lowlimit.setText("0");

				Toast.makeText(c, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();

			}

			alarmsethr = String.valueOf(limit.getText());
			if (String.valueOf(limit.getText()).equals("")) {
				limit.setText("0");

				Toast.makeText(c, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();

			}

			float lowValue, highValue;
			try {
				// Both fields are parsed before either value is stored.
				lowValue = Float.parseFloat(String.valueOf(lowlimit.getText()));
				highValue = Float.parseFloat(String.valueOf(limit.getText()));
			} catch (NumberFormatException e) {
				Toast.makeText(c, "Limit values must be numbers.", Toast.LENGTH_LONG).show();
				return;
			}
			// Stores the parsed limits for gauge 04.
			GaugeSettings.layout21Gauge04LowLimit = lowValue;
			GaugeSettings.layout21Gauge04Limit = highValue;

			// Stores the edited colours for gauge 04.
			GaugeSettings.layout21Gauge04LowColor = TunerView2.lowColor;
			GaugeSettings.layout21Gauge04Color = TunerView2.highColor;

			// Persists gauge 04's limits and colours.
			SharedPreferences.Editor editor = TunerView2.prefs.edit();
			editor.putFloat("Layout21_Gauge04_LowLimit", GaugeSettings.layout21Gauge04LowLimit);
			editor.putFloat("Layout21_Gauge04_Limit", GaugeSettings.layout21Gauge04Limit);
			editor.putString("Layout21_Gauge04_LowColor", GaugeSettings.layout21Gauge04LowColor);
			editor.putString("Layout21_Gauge04_Color", GaugeSettings.layout21Gauge04Color);
			editor.apply();
			GaugeSettings.layout21Gauge04LowColor = TunerView2.prefs.getString("Layout21_Gauge04_LowColor", "#FF0000");
			GaugeSettings.layout21Gauge04Color = TunerView2.prefs.getString("Layout21_Gauge04_Color", "#FF0000");

			(new GaugeUpdater1()).update();

			// Restores full screen after the refresh.
			activity.getWindow().getDecorView()
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

			dialog.cancel();
		});

		dialog.show();
		return false;
	}

	// GAUGE 05
	private boolean showGauge05Dialog(final Activity activity, final Context c, final View v) {
		// Gauge 05 dialog: same steps, using the layout21Gauge05 fields and the Layout21_Gauge05
		// keys.
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.setalarmdialog);
		dialog.setTitle("Set Gauge");
		dialog.setCancelable(true);
		// Seeds the editing colours from gauge 05.
		TunerView2.lowColor = GaugeSettings.layout21Gauge05LowColor;
		TunerView2.highColor = GaugeSettings.layout21Gauge05Color;

		setupColorButtons(dialog, c);

		final TextView l = (TextView) dialog.findViewById(R.id.current);
		// Shows gauge 05's stored parameter name.
		l.setText(GaugeSettings.layout21Gauge05);

		final EditText lowlimit = (EditText) dialog.findViewById(R.id.lowlimit);
		lowlimit.setText(Float.toString(GaugeSettings.layout21Gauge05LowLimit));

		final EditText limit = (EditText) dialog.findViewById(R.id.highlimit);
		limit.setText(Float.toString(GaugeSettings.layout21Gauge05Limit));

		Button select05 = (Button) dialog.findViewById(R.id.selectparameter);
		// The parameter choice for gauge 05 is saved immediately.
		select05.setOnClickListener(view -> {

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setIcon(R.drawable.ic_launcher);
			builder.setTitle("Select Parameter:");
			final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;
			builder.setNegativeButton("cancel", (dialog1, which) -> dialog1.dismiss());
			builder.setAdapter(arrayAdapter, (dialog12, which) -> {
				final String strName = arrayAdapter.getItem(which);

				SharedPreferences.Editor editor = TunerView2.prefs.edit();
				// Writes the chosen name under Layout21_Gauge05.
				editor.putString("Layout21_Gauge05", String.valueOf(strName));

				editor.putFloat("Layout21_Gauge05_LowLimit", GaugeSettings.layout21Gauge05LowLimit);
				editor.putFloat("Layout21_Gauge05_Limit", GaugeSettings.layout21Gauge05Limit);
				// The GaugePositions string is rebuilt with each parameter choice.
				editor.putString("GaugePositions", GaugeSettings.gaugePosition1 + "," + GaugeSettings.gaugePosition2 + "," + GaugeSettings.gaugePosition3 + "," + GaugeSettings.gaugePosition4 + "," + GaugeSettings.gaugePosition5 + "," + GaugeSettings.gaugePosition6 + "," + GaugeSettings.gaugePosition7 + "," + GaugeSettings.gaugePosition8 + "," + GaugeSettings.gaugePosition9 + "," + GaugeSettings.gaugePosition10);
				editor.apply();

				// Reads back the values just written.
				GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
				GaugeSettings.layout21Gauge05 = TunerView2.prefs.getString("Layout21_Gauge05", "RPM");
				l.setText(GaugeSettings.layout21Gauge05);
				// Resets the limit fields to the saved values.
				lowlimit.setText(Float.toString(GaugeSettings.layout21Gauge05LowLimit));
				limit.setText(Float.toString(GaugeSettings.layout21Gauge05Limit));

			});
			builder.show();
		});

		Button ok;
		ok = (Button) dialog.findViewById(R.id.okbutton);
		// Validates both limit fields, then commits gauge 05's limits and colours.
		ok.setOnClickListener(view -> {

			@SuppressWarnings("unused")
			String alarmsethr = String.valueOf(lowlimit.getText());
			// Fills an empty low limit with 0 and tells the user.
			if (String.valueOf(lowlimit.getText()).equals("")) {
				lowlimit.setText("0");

				Toast.makeText(c, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();

			}

			alarmsethr = String.valueOf(limit.getText());
			if (String.valueOf(limit.getText()).equals("")) {
				limit.setText("0");

				Toast.makeText(c, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();

			}

			float lowValue, highValue;
			try {
				// Text such as 1e2 parses as 100.0.
				lowValue = Float.parseFloat(String.valueOf(lowlimit.getText()));
				highValue = Float.parseFloat(String.valueOf(limit.getText()));
			} catch (NumberFormatException e) {
				Toast.makeText(c, "Limit values must be numbers.", Toast.LENGTH_LONG).show();
				return;
			}
			// Stores the parsed limits for gauge 05.
			GaugeSettings.layout21Gauge05LowLimit = lowValue;
			GaugeSettings.layout21Gauge05Limit = highValue;

			// Stores the edited colours for gauge 05.
			GaugeSettings.layout21Gauge05LowColor = TunerView2.lowColor;
			GaugeSettings.layout21Gauge05Color = TunerView2.highColor;

			// Persists gauge 05's limits and colours.
			SharedPreferences.Editor editor = TunerView2.prefs.edit();
			editor.putFloat("Layout21_Gauge05_LowLimit", GaugeSettings.layout21Gauge05LowLimit);
			editor.putFloat("Layout21_Gauge05_Limit", GaugeSettings.layout21Gauge05Limit);
			editor.putString("Layout21_Gauge05_LowColor", GaugeSettings.layout21Gauge05LowColor);
			editor.putString("Layout21_Gauge05_Color", GaugeSettings.layout21Gauge05Color);
			editor.apply();
			GaugeSettings.layout21Gauge05LowColor = TunerView2.prefs.getString("Layout21_Gauge05_LowColor", "#FF0000");
			GaugeSettings.layout21Gauge05Color = TunerView2.prefs.getString("Layout21_Gauge05_Color", "#FF0000");

			(new GaugeUpdater1()).update();

			// Restores full screen after the refresh.
			activity.getWindow().getDecorView()
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

			dialog.cancel();
		});

		dialog.show();
		return false;
	}

	// GAUGE 06
	private boolean showGauge06Dialog(final Activity activity, final Context c, final View v) {
		// Gauge 06 dialog: same steps, using the layout21Gauge06 fields and the Layout21_Gauge06
		// keys.
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.setalarmdialog);
		dialog.setTitle("Set Gauge");
		dialog.setCancelable(true);
		// Seeds the editing colours from gauge 06.
		TunerView2.lowColor = GaugeSettings.layout21Gauge06LowColor;
		TunerView2.highColor = GaugeSettings.layout21Gauge06Color;

		setupColorButtons(dialog, c);

		final TextView l = (TextView) dialog.findViewById(R.id.current);
		// Shows gauge 06's stored parameter name.
		l.setText(GaugeSettings.layout21Gauge06);

		final EditText lowlimit = (EditText) dialog.findViewById(R.id.lowlimit);
		lowlimit.setText(Float.toString(GaugeSettings.layout21Gauge06LowLimit));

		final EditText limit = (EditText) dialog.findViewById(R.id.highlimit);
		limit.setText(Float.toString(GaugeSettings.layout21Gauge06Limit));

		Button select06 = (Button) dialog.findViewById(R.id.selectparameter);
		// The parameter choice for gauge 06 is saved immediately.
		select06.setOnClickListener(view -> {

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setIcon(R.drawable.ic_launcher);
			builder.setTitle("Select Parameter:");
			final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;
			builder.setNegativeButton("cancel", (dialog1, which) -> dialog1.dismiss());
			builder.setAdapter(arrayAdapter, (dialog12, which) -> {
				final String strName = arrayAdapter.getItem(which);

				SharedPreferences.Editor editor = TunerView2.prefs.edit();
				// Writes the chosen name under Layout21_Gauge06.
				editor.putString("Layout21_Gauge06", String.valueOf(strName));

				// Re-saves gauge 06's stored limits, not the typed ones.
				editor.putFloat("Layout21_Gauge06_LowLimit", GaugeSettings.layout21Gauge06LowLimit);
				editor.putFloat("Layout21_Gauge06_Limit", GaugeSettings.layout21Gauge06Limit);
				editor.putString("GaugePositions", GaugeSettings.gaugePosition1 + "," + GaugeSettings.gaugePosition2 + "," + GaugeSettings.gaugePosition3 + "," + GaugeSettings.gaugePosition4 + "," + GaugeSettings.gaugePosition5 + "," + GaugeSettings.gaugePosition6 + "," + GaugeSettings.gaugePosition7 + "," + GaugeSettings.gaugePosition8 + "," + GaugeSettings.gaugePosition9 + "," + GaugeSettings.gaugePosition10);
				editor.apply();

				// Reads back the values just written.
				GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
				GaugeSettings.layout21Gauge06 = TunerView2.prefs.getString("Layout21_Gauge06", "RPM");
				l.setText(GaugeSettings.layout21Gauge06);
				// Resets the limit fields to the saved values.
				lowlimit.setText(Float.toString(GaugeSettings.layout21Gauge06LowLimit));
				limit.setText(Float.toString(GaugeSettings.layout21Gauge06Limit));

			});
			builder.show();
		});

		Button ok;
		ok = (Button) dialog.findViewById(R.id.okbutton);
		// Validates both limit fields, then commits gauge 06's limits and colours.
		ok.setOnClickListener(view -> {

			@SuppressWarnings("unused")
			String alarmsethr = String.valueOf(lowlimit.getText());
			// Fills an empty low limit with 0 and tells the user.
			if (String.valueOf(lowlimit.getText()).equals("")) {
				lowlimit.setText("0");

				Toast.makeText(c, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();

			}

			alarmsethr = String.valueOf(limit.getText());
			if (String.valueOf(limit.getText()).equals("")) {
				limit.setText("0");

				Toast.makeText(c, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();

			}

			float lowValue, highValue;
			try {
				// Parsing failure shows a toast and keeps the dialog open.
				lowValue = Float.parseFloat(String.valueOf(lowlimit.getText()));
				highValue = Float.parseFloat(String.valueOf(limit.getText()));
			} catch (NumberFormatException e) {
				Toast.makeText(c, "Limit values must be numbers.", Toast.LENGTH_LONG).show();
				return;
			}
			// Stores the parsed limits for gauge 06.
			GaugeSettings.layout21Gauge06LowLimit = lowValue;
			GaugeSettings.layout21Gauge06Limit = highValue;

			// Stores the edited colours for gauge 06.
			GaugeSettings.layout21Gauge06LowColor = TunerView2.lowColor;
			GaugeSettings.layout21Gauge06Color = TunerView2.highColor;

			// Persists gauge 06's limits and colours.
			SharedPreferences.Editor editor = TunerView2.prefs.edit();
			editor.putFloat("Layout21_Gauge06_LowLimit", GaugeSettings.layout21Gauge06LowLimit);
			editor.putFloat("Layout21_Gauge06_Limit", GaugeSettings.layout21Gauge06Limit);
			editor.putString("Layout21_Gauge06_LowColor", GaugeSettings.layout21Gauge06LowColor);
			editor.putString("Layout21_Gauge06_Color", GaugeSettings.layout21Gauge06Color);
			editor.apply();
			GaugeSettings.layout21Gauge06LowColor = TunerView2.prefs.getString("Layout21_Gauge06_LowColor", "#FF0000");
			GaugeSettings.layout21Gauge06Color = TunerView2.prefs.getString("Layout21_Gauge06_Color", "#FF0000");

			(new GaugeUpdater1()).update();

			// Restores full screen after the refresh.
			activity.getWindow().getDecorView()
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

			dialog.cancel();
		});

		dialog.show();
		return false;
	}

	// GAUGE 07
	private boolean showGauge07Dialog(final Activity activity, final Context c, final View v) {
		// Gauge 07 dialog: same steps, using the layout21Gauge07 fields and the Layout21_Gauge07
		// keys.
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.setalarmdialog);
		dialog.setTitle("Set Gauge");
		dialog.setCancelable(true);
		// Seeds the editing colours from gauge 07.
		TunerView2.lowColor = GaugeSettings.layout21Gauge07LowColor;
		TunerView2.highColor = GaugeSettings.layout21Gauge07Color;

		setupColorButtons(dialog, c);

		final TextView l = (TextView) dialog.findViewById(R.id.current);
		// Shows gauge 07's stored parameter name.
		l.setText(GaugeSettings.layout21Gauge07);

		final EditText lowlimit = (EditText) dialog.findViewById(R.id.lowlimit);
		lowlimit.setText(Float.toString(GaugeSettings.layout21Gauge07LowLimit));

		final EditText limit = (EditText) dialog.findViewById(R.id.highlimit);
		limit.setText(Float.toString(GaugeSettings.layout21Gauge07Limit));

		Button select07 = (Button) dialog.findViewById(R.id.selectparameter);
		// The parameter choice for gauge 07 is saved immediately.
		select07.setOnClickListener(view -> {

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setIcon(R.drawable.ic_launcher);
			builder.setTitle("Select Parameter:");
			final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;
			builder.setNegativeButton("cancel", (dialog1, which) -> dialog1.dismiss());
			builder.setAdapter(arrayAdapter, (dialog12, which) -> {
				final String strName = arrayAdapter.getItem(which);

				SharedPreferences.Editor editor = TunerView2.prefs.edit();
				// Writes the chosen name under Layout21_Gauge07.
				editor.putString("Layout21_Gauge07", String.valueOf(strName));

				// Re-saves gauge 07's stored limits, not the typed ones.
				editor.putFloat("Layout21_Gauge07_LowLimit", GaugeSettings.layout21Gauge07LowLimit);
				editor.putFloat("Layout21_Gauge07_Limit", GaugeSettings.layout21Gauge07Limit);
				editor.putString("GaugePositions", GaugeSettings.gaugePosition1 + "," + GaugeSettings.gaugePosition2 + "," + GaugeSettings.gaugePosition3 + "," + GaugeSettings.gaugePosition4 + "," + GaugeSettings.gaugePosition5 + "," + GaugeSettings.gaugePosition6 + "," + GaugeSettings.gaugePosition7 + "," + GaugeSettings.gaugePosition8 + "," + GaugeSettings.gaugePosition9 + "," + GaugeSettings.gaugePosition10);
				editor.apply();

				// Reads back the values just written.
				GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
				GaugeSettings.layout21Gauge07 = TunerView2.prefs.getString("Layout21_Gauge07", "RPM");
				l.setText(GaugeSettings.layout21Gauge07);
				// Resets the limit fields to the saved values.
				lowlimit.setText(Float.toString(GaugeSettings.layout21Gauge07LowLimit));
				limit.setText(Float.toString(GaugeSettings.layout21Gauge07Limit));

			});
			builder.show();
		});

		Button ok;
		ok = (Button) dialog.findViewById(R.id.okbutton);
		// Validates both limit fields, then commits gauge 07's limits and colours.
		ok.setOnClickListener(view -> {

			@SuppressWarnings("unused")
			String alarmsethr = String.valueOf(lowlimit.getText());
			// Fills an empty low limit with 0 and tells the user.
			if (String.valueOf(lowlimit.getText()).equals("")) {
				lowlimit.setText("0");

				Toast.makeText(c, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();

			}

			alarmsethr = String.valueOf(limit.getText());
			if (String.valueOf(limit.getText()).equals("")) {
				limit.setText("0");

				Toast.makeText(c, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();

			}

			float lowValue, highValue;
			try {
				// Both fields are parsed before either value is stored.
				lowValue = Float.parseFloat(String.valueOf(lowlimit.getText()));
				highValue = Float.parseFloat(String.valueOf(limit.getText()));
			} catch (NumberFormatException e) {
				Toast.makeText(c, "Limit values must be numbers.", Toast.LENGTH_LONG).show();
				return;
			}
			// Stores the parsed limits for gauge 07.
			GaugeSettings.layout21Gauge07LowLimit = lowValue;
			GaugeSettings.layout21Gauge07Limit = highValue;

			// Stores the edited colours for gauge 07.
			GaugeSettings.layout21Gauge07LowColor = TunerView2.lowColor;
			GaugeSettings.layout21Gauge07Color = TunerView2.highColor;

			// Persists gauge 07's limits and colours.
			SharedPreferences.Editor editor = TunerView2.prefs.edit();
			editor.putFloat("Layout21_Gauge07_LowLimit", GaugeSettings.layout21Gauge07LowLimit);
			editor.putFloat("Layout21_Gauge07_Limit", GaugeSettings.layout21Gauge07Limit);
			editor.putString("Layout21_Gauge07_LowColor", GaugeSettings.layout21Gauge07LowColor);
			editor.putString("Layout21_Gauge07_Color", GaugeSettings.layout21Gauge07Color);
			editor.apply();
			GaugeSettings.layout21Gauge07LowColor = TunerView2.prefs.getString("Layout21_Gauge07_LowColor", "#FF0000");
			GaugeSettings.layout21Gauge07Color = TunerView2.prefs.getString("Layout21_Gauge07_Color", "#FF0000");

			(new GaugeUpdater1()).update();

			// Restores full screen after the refresh.
			activity.getWindow().getDecorView()
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

			dialog.cancel();
		});

		dialog.show();
		return false;
	}

	// GAUGE 08
	private boolean showGauge08Dialog(final Activity activity, final Context c, final View v) {
		// Gauge 08 dialog: same steps, using the layout21Gauge08 fields and the Layout21_Gauge08
		// keys.
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.setalarmdialog);
		dialog.setTitle("Set Gauge");
		dialog.setCancelable(true);
		// Seeds the editing colours from gauge 08.
		TunerView2.lowColor = GaugeSettings.layout21Gauge08LowColor;
		TunerView2.highColor = GaugeSettings.layout21Gauge08Color;

		setupColorButtons(dialog, c);

		final TextView l = (TextView) dialog.findViewById(R.id.current);
		// Shows gauge 08's stored parameter name.
		l.setText(GaugeSettings.layout21Gauge08);

		final EditText lowlimit = (EditText) dialog.findViewById(R.id.lowlimit);
		lowlimit.setText(Float.toString(GaugeSettings.layout21Gauge08LowLimit));

		final EditText limit = (EditText) dialog.findViewById(R.id.highlimit);
		limit.setText(Float.toString(GaugeSettings.layout21Gauge08Limit));

		Button select08 = (Button) dialog.findViewById(R.id.selectparameter);
		// The parameter choice for gauge 08 is saved immediately.
		select08.setOnClickListener(view -> {

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setIcon(R.drawable.ic_launcher);
			builder.setTitle("Select Parameter:");
			final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;
			builder.setNegativeButton("cancel", (dialog1, which) -> dialog1.dismiss());
			builder.setAdapter(arrayAdapter, (dialog12, which) -> {
				final String strName = arrayAdapter.getItem(which);

				SharedPreferences.Editor editor = TunerView2.prefs.edit();
				// Writes the chosen name under Layout21_Gauge08.
				editor.putString("Layout21_Gauge08", String.valueOf(strName));

				// Re-saves gauge 08's stored limits, not the typed ones.
				editor.putFloat("Layout21_Gauge08_LowLimit", GaugeSettings.layout21Gauge08LowLimit);
				editor.putFloat("Layout21_Gauge08_Limit", GaugeSettings.layout21Gauge08Limit);
				editor.putString("GaugePositions", GaugeSettings.gaugePosition1 + "," + GaugeSettings.gaugePosition2 + "," + GaugeSettings.gaugePosition3 + "," + GaugeSettings.gaugePosition4 + "," + GaugeSettings.gaugePosition5 + "," + GaugeSettings.gaugePosition6 + "," + GaugeSettings.gaugePosition7 + "," + GaugeSettings.gaugePosition8 + "," + GaugeSettings.gaugePosition9 + "," + GaugeSettings.gaugePosition10);
				editor.apply();

				// Reads back the values just written.
				GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
				GaugeSettings.layout21Gauge08 = TunerView2.prefs.getString("Layout21_Gauge08", "RPM");
				l.setText(GaugeSettings.layout21Gauge08);
				// Resets the limit fields to the saved values.
				lowlimit.setText(Float.toString(GaugeSettings.layout21Gauge08LowLimit));
				limit.setText(Float.toString(GaugeSettings.layout21Gauge08Limit));

			});
			builder.show();
		});

		Button ok;
		ok = (Button) dialog.findViewById(R.id.okbutton);
		// Validates both limit fields, then commits gauge 08's limits and colours.
		ok.setOnClickListener(view -> {

			@SuppressWarnings("unused")
			String alarmsethr = String.valueOf(lowlimit.getText());
			// Fills an empty low limit with 0 and tells the user.
			if (String.valueOf(lowlimit.getText()).equals("")) {
				lowlimit.setText("0");

				Toast.makeText(c, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();

			}

			alarmsethr = String.valueOf(limit.getText());
			if (String.valueOf(limit.getText()).equals("")) {
				limit.setText("0");

				Toast.makeText(c, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();

			}

			float lowValue, highValue;
			try {
				// Both fields are parsed before either value is stored.
				lowValue = Float.parseFloat(String.valueOf(lowlimit.getText()));
				highValue = Float.parseFloat(String.valueOf(limit.getText()));
			} catch (NumberFormatException e) {
				Toast.makeText(c, "Limit values must be numbers.", Toast.LENGTH_LONG).show();
				return;
			}
			// Stores the parsed limits for gauge 08.
			GaugeSettings.layout21Gauge08LowLimit = lowValue;
			GaugeSettings.layout21Gauge08Limit = highValue;

			// Stores the edited colours for gauge 08.
			GaugeSettings.layout21Gauge08LowColor = TunerView2.lowColor;
			GaugeSettings.layout21Gauge08Color = TunerView2.highColor;

			// Persists gauge 08's limits and colours.
			SharedPreferences.Editor editor = TunerView2.prefs.edit();
			editor.putFloat("Layout21_Gauge08_LowLimit", GaugeSettings.layout21Gauge08LowLimit);
			editor.putFloat("Layout21_Gauge08_Limit", GaugeSettings.layout21Gauge08Limit);
			editor.putString("Layout21_Gauge08_LowColor", GaugeSettings.layout21Gauge08LowColor);
			editor.putString("Layout21_Gauge08_Color", GaugeSettings.layout21Gauge08Color);
			editor.apply();
			GaugeSettings.layout21Gauge08LowColor = TunerView2.prefs.getString("Layout21_Gauge08_LowColor", "#FF0000");
			GaugeSettings.layout21Gauge08Color = TunerView2.prefs.getString("Layout21_Gauge08_Color", "#FF0000");

			(new GaugeUpdater1()).update();

			// Restores full screen after the refresh.
			activity.getWindow().getDecorView()
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

			dialog.cancel();
		});

		dialog.show();
		return false;
	}

	// GAUGE 09
	private boolean showGauge09Dialog(final Activity activity, final Context c, final View v) {
		// Gauge 09 dialog: same steps, using the layout21Gauge09 fields and the Layout21_Gauge09
		// keys.
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.setalarmdialog);
		dialog.setTitle("Set Gauge");
		dialog.setCancelable(true);
		// Seeds the editing colours from gauge 09.
		TunerView2.lowColor = GaugeSettings.layout21Gauge09LowColor;
		TunerView2.highColor = GaugeSettings.layout21Gauge09Color;

		setupColorButtons(dialog, c);

		final TextView l = (TextView) dialog.findViewById(R.id.current);
		// Shows gauge 09's stored parameter name.
		l.setText(GaugeSettings.layout21Gauge09);

		final EditText lowlimit = (EditText) dialog.findViewById(R.id.lowlimit);
		lowlimit.setText(Float.toString(GaugeSettings.layout21Gauge09LowLimit));

		final EditText limit = (EditText) dialog.findViewById(R.id.highlimit);
		limit.setText(Float.toString(GaugeSettings.layout21Gauge09Limit));

		Button select09 = (Button) dialog.findViewById(R.id.selectparameter);
		// The parameter choice for gauge 09 is saved immediately.
		select09.setOnClickListener(view -> {

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setIcon(R.drawable.ic_launcher);
			builder.setTitle("Select Parameter:");
			final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;
			builder.setNegativeButton("cancel", (dialog1, which) -> dialog1.dismiss());
			builder.setAdapter(arrayAdapter, (dialog12, which) -> {
				final String strName = arrayAdapter.getItem(which);

				SharedPreferences.Editor editor = TunerView2.prefs.edit();
				// Writes the chosen name under Layout21_Gauge09.
				editor.putString("Layout21_Gauge09", String.valueOf(strName));

				// Re-saves gauge 09's stored limits, not the typed ones.
				editor.putFloat("Layout21_Gauge09_LowLimit", GaugeSettings.layout21Gauge09LowLimit);
				editor.putFloat("Layout21_Gauge09_Limit", GaugeSettings.layout21Gauge09Limit);
				editor.putString("GaugePositions", GaugeSettings.gaugePosition1 + "," + GaugeSettings.gaugePosition2 + "," + GaugeSettings.gaugePosition3 + "," + GaugeSettings.gaugePosition4 + "," + GaugeSettings.gaugePosition5 + "," + GaugeSettings.gaugePosition6 + "," + GaugeSettings.gaugePosition7 + "," + GaugeSettings.gaugePosition8 + "," + GaugeSettings.gaugePosition9 + "," + GaugeSettings.gaugePosition10);
				editor.apply();

				// Reads back the values just written.
				GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
				GaugeSettings.layout21Gauge09 = TunerView2.prefs.getString("Layout21_Gauge09", "RPM");
				l.setText(GaugeSettings.layout21Gauge09);
				// Resets the limit fields to the saved values.
				lowlimit.setText(Float.toString(GaugeSettings.layout21Gauge09LowLimit));
				limit.setText(Float.toString(GaugeSettings.layout21Gauge09Limit));

			});
			builder.show();
		});

		Button ok;
		ok = (Button) dialog.findViewById(R.id.okbutton);
		// Validates both limit fields, then commits gauge 09's limits and colours.
		ok.setOnClickListener(view -> {

			@SuppressWarnings("unused")
			String alarmsethr = String.valueOf(lowlimit.getText());
			// Fills an empty low limit with 0 and tells the user.
			if (String.valueOf(lowlimit.getText()).equals("")) {
				lowlimit.setText("0");

				Toast.makeText(c, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();

			}

			alarmsethr = String.valueOf(limit.getText());
			if (String.valueOf(limit.getText()).equals("")) {
				limit.setText("0");

				Toast.makeText(c, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();

			}

			float lowValue, highValue;
			try {
				// Both fields are parsed before either value is stored.
				lowValue = Float.parseFloat(String.valueOf(lowlimit.getText()));
				highValue = Float.parseFloat(String.valueOf(limit.getText()));
			} catch (NumberFormatException e) {
				Toast.makeText(c, "Limit values must be numbers.", Toast.LENGTH_LONG).show();
				return;
			}
			// Stores the parsed limits for gauge 09.
			GaugeSettings.layout21Gauge09LowLimit = lowValue;
			GaugeSettings.layout21Gauge09Limit = highValue;

			// Stores the edited colours for gauge 09.
			GaugeSettings.layout21Gauge09LowColor = TunerView2.lowColor;
			GaugeSettings.layout21Gauge09Color = TunerView2.highColor;

			// Persists gauge 09's limits and colours.
			SharedPreferences.Editor editor = TunerView2.prefs.edit();
			editor.putFloat("Layout21_Gauge09_LowLimit", GaugeSettings.layout21Gauge09LowLimit);
			editor.putFloat("Layout21_Gauge09_Limit", GaugeSettings.layout21Gauge09Limit);
			editor.putString("Layout21_Gauge09_LowColor", GaugeSettings.layout21Gauge09LowColor);
			editor.putString("Layout21_Gauge09_Color", GaugeSettings.layout21Gauge09Color);
			editor.apply();
			GaugeSettings.layout21Gauge09LowColor = TunerView2.prefs.getString("Layout21_Gauge09_LowColor", "#FF0000");
			GaugeSettings.layout21Gauge09Color = TunerView2.prefs.getString("Layout21_Gauge09_Color", "#FF0000");

			(new GaugeUpdater1()).update();

			// Restores full screen after the refresh.
			activity.getWindow().getDecorView()
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

			dialog.cancel();
		});

		dialog.show();
		return false;
	}

	// GAUGE 10
	private boolean showGauge10Dialog(final Activity activity, final Context c, final View v) {
		// Gauge 10 dialog: same steps, using the layout21Gauge10 fields and the Layout21_Gauge10
		// keys.
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.setalarmdialog);
		dialog.setTitle("Set Gauge");
		dialog.setCancelable(true);
		// Seeds the editing colours from gauge 10.
		TunerView2.lowColor = GaugeSettings.layout21Gauge10LowColor;
		TunerView2.highColor = GaugeSettings.layout21Gauge10Color;

		setupColorButtons(dialog, c);

		final TextView l = (TextView) dialog.findViewById(R.id.current);
		// Shows gauge 10's stored parameter name.
		l.setText(GaugeSettings.layout21Gauge10);

		final EditText lowlimit = (EditText) dialog.findViewById(R.id.lowlimit);
		lowlimit.setText(Float.toString(GaugeSettings.layout21Gauge10LowLimit));

		final EditText limit = (EditText) dialog.findViewById(R.id.highlimit);
		limit.setText(Float.toString(GaugeSettings.layout21Gauge10Limit));

		Button select10 = (Button) dialog.findViewById(R.id.selectparameter);
		// The parameter choice for gauge 10 is saved immediately.
		select10.setOnClickListener(view -> {

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setIcon(R.drawable.ic_launcher);
			builder.setTitle("Select Parameter:");
			final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;
			builder.setNegativeButton("cancel", (dialog1, which) -> dialog1.dismiss());
			builder.setAdapter(arrayAdapter, (dialog12, which) -> {
				final String strName = arrayAdapter.getItem(which);

				SharedPreferences.Editor editor = TunerView2.prefs.edit();
				// Writes the chosen name under Layout21_Gauge10.
				editor.putString("Layout21_Gauge10", String.valueOf(strName));

				// Re-saves gauge 10's stored limits, not the typed ones.
				editor.putFloat("Layout21_Gauge10_LowLimit", GaugeSettings.layout21Gauge10LowLimit);
				editor.putFloat("Layout21_Gauge10_Limit", GaugeSettings.layout21Gauge10Limit);
				editor.putString("GaugePositions", GaugeSettings.gaugePosition1 + "," + GaugeSettings.gaugePosition2 + "," + GaugeSettings.gaugePosition3 + "," + GaugeSettings.gaugePosition4 + "," + GaugeSettings.gaugePosition5 + "," + GaugeSettings.gaugePosition6 + "," + GaugeSettings.gaugePosition7 + "," + GaugeSettings.gaugePosition8 + "," + GaugeSettings.gaugePosition9 + "," + GaugeSettings.gaugePosition10);
				editor.apply();

				// Reads back the values just written.
				GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
				GaugeSettings.layout21Gauge10 = TunerView2.prefs.getString("Layout21_Gauge10", "RPM");
				l.setText(GaugeSettings.layout21Gauge10);
				// Resets the limit fields to the saved values.
				lowlimit.setText(Float.toString(GaugeSettings.layout21Gauge10LowLimit));
				limit.setText(Float.toString(GaugeSettings.layout21Gauge10Limit));

			});
			builder.show();
		});

		Button ok;
		ok = (Button) dialog.findViewById(R.id.okbutton);
		// Validates both limit fields, then commits gauge 10's limits and colours.
		ok.setOnClickListener(view -> {

			@SuppressWarnings("unused")
			String alarmsethr = String.valueOf(lowlimit.getText());
			// Fills an empty low limit with 0 and tells the user.
			if (String.valueOf(lowlimit.getText()).equals("")) {
				lowlimit.setText("0");

				Toast.makeText(c, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();

			}

			alarmsethr = String.valueOf(limit.getText());
			if (String.valueOf(limit.getText()).equals("")) {
				limit.setText("0");

				Toast.makeText(c, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();

			}

			float lowValue, highValue;
			try {
				// Both fields are parsed before either value is stored.
				lowValue = Float.parseFloat(String.valueOf(lowlimit.getText()));
				highValue = Float.parseFloat(String.valueOf(limit.getText()));
			} catch (NumberFormatException e) {
				Toast.makeText(c, "Limit values must be numbers.", Toast.LENGTH_LONG).show();
				return;
			}
			// Stores the parsed limits for gauge 10.
			GaugeSettings.layout21Gauge10LowLimit = lowValue;
			GaugeSettings.layout21Gauge10Limit = highValue;

			// Stores the edited colours for gauge 10.
			GaugeSettings.layout21Gauge10LowColor = TunerView2.lowColor;
			GaugeSettings.layout21Gauge10Color = TunerView2.highColor;

			// Persists gauge 10's limits and colours.
			SharedPreferences.Editor editor = TunerView2.prefs.edit();
			editor.putFloat("Layout21_Gauge10_LowLimit", GaugeSettings.layout21Gauge10LowLimit);
			editor.putFloat("Layout21_Gauge10_Limit", GaugeSettings.layout21Gauge10Limit);
			editor.putString("Layout21_Gauge10_LowColor", GaugeSettings.layout21Gauge10LowColor);
			editor.putString("Layout21_Gauge10_Color", GaugeSettings.layout21Gauge10Color);
			editor.apply();
			GaugeSettings.layout21Gauge10LowColor = TunerView2.prefs.getString("Layout21_Gauge10_LowColor", "#FF0000");
			GaugeSettings.layout21Gauge10Color = TunerView2.prefs.getString("Layout21_Gauge10_Color", "#FF0000");

			(new GaugeUpdater1()).update();

			// Restores full screen after the refresh.
			activity.getWindow().getDecorView()
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

			dialog.cancel();
		});

		dialog.show();
		return false;
	}

	// GAUGE 01
	private boolean showGauge01Dialog(final Activity activity, final Context c, final View v) {
		// Gauge 01 dialog for the analog gauge: same steps as the bar dialogs, using the
		// layout21Gauge01 fields and the Layout21_Gauge01 keys, plus three log calls that show the
		// parameter name as it changes.
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.setalarmdialog);
		dialog.setTitle("Set Gauge");
		dialog.setCancelable(true);
		// Seeds the editing colours from gauge 01's saved colours.
		TunerView2.lowColor = GaugeSettings.layout21Gauge01LowColor;
		TunerView2.highColor = GaugeSettings.layout21Gauge01Color;

		setupColorButtons(dialog, c);

		final TextView l = (TextView) dialog.findViewById(R.id.current);
		// Shows gauge 01's stored parameter name.
		l.setText(GaugeSettings.layout21Gauge01);
		// Logs the stored name at error level when the dialog opens.
		Log.e("x", GaugeSettings.layout21Gauge01);

		final EditText lowlimit = (EditText) dialog.findViewById(R.id.lowlimit);
		lowlimit.setText(Float.toString(GaugeSettings.layout21Gauge01LowLimit));

		final EditText limit = (EditText) dialog.findViewById(R.id.highlimit);
		limit.setText(Float.toString(GaugeSettings.layout21Gauge01Limit));

		Button select01 = (Button) dialog.findViewById(R.id.selectparameter);

		// The parameter choice for gauge 01 is saved as soon as an item is tapped.
		select01.setOnClickListener(view -> {

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setIcon(R.drawable.ic_launcher);
			builder.setTitle("Select Parameter:");
			final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;
			builder.setNegativeButton("cancel", (dialog1, which) -> dialog1.dismiss());
			builder.setAdapter(arrayAdapter, (dialog12, which) -> {
				final String strName = arrayAdapter.getItem(which);

				SharedPreferences.Editor editor = TunerView2.prefs.edit();
				// Writes the chosen name under Layout21_Gauge01.
				editor.putString("Layout21_Gauge01", String.valueOf(strName));
				// Runs before GaugeSettings is updated, so it still logs the old name; picking
				// SPEED over RPM logs RPM here and SPEED after the read-back below.
				Log.e("x", GaugeSettings.layout21Gauge01);

				// Re-saves gauge 01's stored limits, not the typed ones.
				editor.putFloat("Layout21_Gauge01_LowLimit", GaugeSettings.layout21Gauge01LowLimit);
				editor.putFloat("Layout21_Gauge01_Limit", GaugeSettings.layout21Gauge01Limit);
				editor.putString("GaugePositions", GaugeSettings.gaugePosition1 + "," + GaugeSettings.gaugePosition2 + "," + GaugeSettings.gaugePosition3 + "," + GaugeSettings.gaugePosition4 + "," + GaugeSettings.gaugePosition5 + "," + GaugeSettings.gaugePosition6 + "," + GaugeSettings.gaugePosition7 + "," + GaugeSettings.gaugePosition8 + "," + GaugeSettings.gaugePosition9 + "," + GaugeSettings.gaugePosition10);
				editor.apply();

				// Reads back the values just written.
				GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
				GaugeSettings.layout21Gauge01 = TunerView2.prefs.getString("Layout21_Gauge01", "RPM");
				// Logs the name read back from preferences, which is now the chosen one.
				Log.e("x", GaugeSettings.layout21Gauge01);
				l.setText(GaugeSettings.layout21Gauge01);
				// Resets the limit fields to the saved values.
				lowlimit.setText(Float.toString(GaugeSettings.layout21Gauge01LowLimit));
				limit.setText(Float.toString(GaugeSettings.layout21Gauge01Limit));

			});
			builder.show();
		});

		Button ok;
		ok = (Button) dialog.findViewById(R.id.okbutton);

		// Validates both limit fields, then commits gauge 01's limits and colours.
		ok.setOnClickListener(view -> {

			@SuppressWarnings("unused")
			String alarmsethr = String.valueOf(lowlimit.getText());
			// Fills an empty low limit with 0 and tells the user.
			if (String.valueOf(lowlimit.getText()).equals("")) {
				lowlimit.setText("0");

				Toast.makeText(c, "Low Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();

			}

			alarmsethr = String.valueOf(limit.getText());
			// Fills an empty high limit with 0 as well.
			if (String.valueOf(limit.getText()).equals("")) {
				limit.setText("0");

				Toast.makeText(c, "Limit value can't be empty. Changed it to 0.0", Toast.LENGTH_LONG).show();

			}

			float lowValue, highValue;
			try {
				// Both fields are parsed before either value is stored; a failure leaves the
				// dialog open.
				lowValue = Float.parseFloat(String.valueOf(lowlimit.getText()));
				highValue = Float.parseFloat(String.valueOf(limit.getText()));
			} catch (NumberFormatException e) {
				Toast.makeText(c, "Limit values must be numbers.", Toast.LENGTH_LONG).show();
				return;
			}
			// Stores the parsed limits for gauge 01.
			GaugeSettings.layout21Gauge01LowLimit = lowValue;
			GaugeSettings.layout21Gauge01Limit = highValue;

			// Stores the edited colours for gauge 01.
			GaugeSettings.layout21Gauge01LowColor = TunerView2.lowColor;
			GaugeSettings.layout21Gauge01Color = TunerView2.highColor;

			// Persists gauge 01's limits and colours.
			SharedPreferences.Editor editor = TunerView2.prefs.edit();
			editor.putFloat("Layout21_Gauge01_LowLimit", GaugeSettings.layout21Gauge01LowLimit);
			editor.putFloat("Layout21_Gauge01_Limit", GaugeSettings.layout21Gauge01Limit);
			editor.putString("Layout21_Gauge01_LowColor", GaugeSettings.layout21Gauge01LowColor);
			editor.putString("Layout21_Gauge01_Color", GaugeSettings.layout21Gauge01Color);
			editor.apply();
			// Reads the colours back after apply, which returns the values just written.
			GaugeSettings.layout21Gauge01LowColor = TunerView2.prefs.getString("Layout21_Gauge01_LowColor", "#FF0000");
			GaugeSettings.layout21Gauge01Color = TunerView2.prefs.getString("Layout21_Gauge01_Color", "#FF0000");

			(new GaugeUpdater1()).update();

			// Restores full screen after the refresh.
			activity.getWindow().getDecorView()
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

			// Closes the dialog only after a successful save.
			dialog.cancel();

		});

		dialog.show();
		// As in the other gauge dialogs, the long-press lambda ignores this result.
		return false;
	}
}
