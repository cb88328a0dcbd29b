/*
 * Provides the editing dialogs for a dashboard of five circular gauges and four vertical gauges. A
 * long press on any gauge opens a shared editor layout that sets the gauge's displayed parameter,
 * its low and high limits, and its low and high colours. A separate dialog sets the gauge, text
 * and scale colours that all nine gauges share. Values are copied from GaugeSettings statics into
 * TunerView2 selection statics and form fields when an editor opens. The AmbilWarna pickers write
 * the user's picks back into those TunerView2 statics, and each OK handler copies them into
 * GaugeSettings, stores them through TunerView2.prefs, reads them back, and calls refreshRing on a
 * TenGaugeScreen. loadSettings fills the per-gauge fields from preferences, and initViews binds
 * the nine views and their handlers.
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
import com.pellefen.tunerviewlite.dashboard.TenGaugeScreen;
import com.pellefen.tunerviewlite.layouts.gauges.TenGenCircle;
import com.pellefen.tunerviewlite.layouts.gauges.TenGenVertical;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Groups the per-gauge editors, the colour pickers they share, and the code that binds the gauge
 * views. The nine show*Dialog methods are private and are reached only through the long-press
 * handlers that initViews installs. The view references are static, so every instance works
 * against the same set of views.
 */
public class GaugeDialogs {

    /**
     * Circular gauge views, assigned by initViews from the activity layout and read again by the
     * OK handler in showColorDialog. Until initViews has run they hold null.
     */
    public static TenGenCircle gauge01Bar;
    public static TenGenCircle gauge02Bar;
    public static TenGenCircle gauge03Bar;
    public static TenGenCircle gauge04Bar;
    public static TenGenCircle gauge05Bar;
    /**
     * Vertical gauge views, filled and used the same way as the circular ones above.
     */
    public static TenGenVertical vert01Bar;
    public static TenGenVertical vert02Bar;
    public static TenGenVertical vert03Bar;
    public static TenGenVertical vert04Bar;
	
	/**
	 * Opens the editor for the fourth circular gauge. It works against the GaugeSettings
	 * layout18Gauge04* fields and the preference keys that begin with Layout18_Gauge04. The
	 * parameter list saves its choice as soon as an item is tapped. Limits and colours are saved
	 * only when OK is pressed. If the dialog is closed in any other way, GaugeSettings stays as it
	 * was.
	 */
	private boolean showGauge04Dialog(final Activity activity, final Context context, View v) {
		final Dialog d = new Dialog(activity);
		
		
		// Window features must be requested before setContentView adds content, otherwise Android
		// throws, so this call has to stay ahead of the next line.
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.setalarmdialog);
		d.setTitle("Set Gauge");
		// A back press closes the dialog without running the OK handler. Colours already picked
		// then remain only in the TunerView2 selection statics, and the next editor to open
		// overwrites them.
		d.setCancelable(true);
		
		// The selection statics are seeded before bindColorButtons runs, because that method
		// paints the two swatches from them and the pickers use them as their starting colour.
		TunerView2.selectedLowColor = GaugeSettings.layout18Gauge04LowColor;
		TunerView2.selectedHighColor = GaugeSettings.layout18Gauge04Color;
		

		// Paints the low and high swatches and connects the two colour buttons to pickLowColor and
		// pickHighColor on this dialog.
		bindColorButtons(d, context);
		
		// Label with the name of the parameter the gauge currently shows. The parameter-selection
		// handler below updates it after a new choice is stored.
		final TextView VL =(TextView)d.findViewById(R.id.current);
		VL.setText(GaugeSettings.layout18Gauge04);
		
		
		// Pre-fills the low limit as Float.toString renders it. The stored default of -10000
		// appears as -10000.0.
		final EditText valuelow = (EditText)d.findViewById(R.id.lowlimit);
		valuelow.setText(Float.toString(GaugeSettings.layout18Gauge04LowLimit));
		
		final EditText value = (EditText)d.findViewById(R.id.highlimit);
		value.setText(Float.toString(GaugeSettings.layout18Gauge04Limit));

		// The parameter button opens a second dialog listing the entries of the shared
		// GaugeSettings.parameterAdapter. This editor stays open underneath it.
		final Button pname = (Button)d.findViewById(R.id.selectparameter);
		pname.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setIcon(R.drawable.ic_launcher);
				builder.setTitle("Select Parameter:");				
				final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;
                // Cancel closes only the parameter list, so nothing is written.
                builder.setNegativeButton("cancel", (d2, which) -> d2.dismiss());								
				// 'which' is the tapped row's position, so getItem returns that entry's text. It
				// is written to preferences straight away, without waiting for the editor's OK.
				builder.setAdapter(arrayAdapter, (dialog, which) -> {
                    String strName = arrayAdapter.getItem(which);
                    SharedPreferences.Editor edit = TunerView2.prefs.edit();
                    edit.putString("Layout18_Gauge04", String.valueOf(strName));
                    // Rewrites both limits with the values already held in GaugeSettings, not with
                    // the text in the form fields, so limits typed but not yet confirmed are not
                    // saved here.
                    edit.putFloat("Layout18_Gauge04_LowLimit", GaugeSettings.layout18Gauge04LowLimit);
                    edit.putFloat("Layout18_Gauge04_Limit", GaugeSettings.layout18Gauge04Limit);
                    // Joins the ten gaugePosition fields with commas, for example
                    // "0,1,2,3,4,5,6,7,7,7" when they hold the default order, and stores the
                    // result alongside the parameter choice.
                    edit.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition0) + "," + String.valueOf(GaugeSettings.gaugePosition1) + "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) + "," + String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) + "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9));
                    // apply updates the in-memory preferences at once and writes to disk later, so
                    // the reads just below already see the values put above.
                    edit.apply();
                    // The fallback strings here are never returned, because both keys were written
                    // just before. The "RPM" default only matters if the put lines are removed.
                    GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                    GaugeSettings.layout18Gauge04 = TunerView2.prefs.getString("Layout18_Gauge04", "RPM");
                    // Refreshes the label and resets both limit fields to the stored values. Any
                    // unsaved text the user typed into the limit fields is replaced at this point.
                    VL.setText(GaugeSettings.layout18Gauge04);
                    valuelow.setText(Float.toString(GaugeSettings.layout18Gauge04LowLimit));
                    value.setText(Float.toString(GaugeSettings.layout18Gauge04Limit));
                });
				builder.show();
			}
		});
			
		// The OK button validates both limit fields, copies limits and colours into GaugeSettings,
		// persists them, and then closes the editor.
		final Button closedialog = (Button)d.findViewById(R.id.okbutton);
		closedialog.setOnClickListener(v1 -> {
            // String.valueOf turns the field's Editable into a plain String, so equals can compare
            // it with the empty string.
            String blow =String.valueOf(valuelow.getText());
            // Only a completely empty field takes this branch. A field holding just a space skips
            // it, then fails in parseLimit, which keeps the previous limit.
            if ( blow.equals("")){
                // Writes "0" back into the field so that parseLimit below reads 0.0 instead of
                // keeping the old limit. The toast tells the user about the substitution.
                valuelow.setText("0");
                String message = "Low Limit value can't be empty. Changed it to 0.0";
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
            String b =String.valueOf(value.getText());
            if ( b.equals("")){
                value.setText("0");
                String message = "Limit value can't be empty. Changed it to 0.0";
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
            // Worked cases: "12.5" gives 12.5, an emptied field gives 0.0 through the branch
            // above, and "abc" or "-" keep the previous layout18Gauge04LowLimit. No check keeps
            // the low limit below the high limit.
            GaugeSettings.layout18Gauge04LowLimit = parseLimit(valuelow, GaugeSettings.layout18Gauge04LowLimit);
            GaugeSettings.layout18Gauge04Limit = parseLimit(value, GaugeSettings.layout18Gauge04Limit);
            // If no picker was confirmed while the editor was open, these are the values seeded
            // when it opened, so the colours stay unchanged.
            GaugeSettings.layout18Gauge04LowColor = TunerView2.selectedLowColor;
            GaugeSettings.layout18Gauge04Color = TunerView2.selectedHighColor;
            // Four per-gauge keys are written here. The parameter name is absent because the
            // selection handler already stored it.
            SharedPreferences.Editor edit = TunerView2.prefs.edit();
            edit.putFloat("Layout18_Gauge04_LowLimit",GaugeSettings. layout18Gauge04LowLimit);
            edit.putFloat("Layout18_Gauge04_Limit", GaugeSettings.layout18Gauge04Limit);
            edit.putString("Layout18_Gauge04_LowColor", GaugeSettings.layout18Gauge04LowColor);
            edit.putString("Layout18_Gauge04_Color", GaugeSettings.layout18Gauge04Color);
            edit.apply();
            // Reads back what was just applied. Because of the in-memory update, the "#FF0000"
            // fallbacks are not used on this path.
            GaugeSettings.layout18Gauge04LowColor = TunerView2.prefs.getString("Layout18_Gauge04_LowColor", "#FF0000");
            GaugeSettings.layout18Gauge04Color = TunerView2.prefs.getString("Layout18_Gauge04_Color", "#FF0000");
            // Runs only after every GaugeSettings field and preference for this gauge is updated,
            // so refreshRing sees the new limits and colours.
            new TenGaugeScreen().refreshRing();
            // Back to immersive full screen
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            // Closes the editor last, so the whole handler runs against a live dialog. No cancel
            // listener is registered on d.
            d.cancel();
        });

		
		// show returns at once. Everything else happens later in the listeners registered above,
		// which keep d, the fields and activity alive through their captures.
		d.show();
		
		
		// Returning true tells the view the long click was consumed, so no click follows it.
		return true;
	}

	/**
	 * Opens the editor for the fifth circular gauge. It follows the same flow as the fourth
	 * gauge's editor but reads and writes the layout18Gauge05* fields and the Layout18_Gauge05
	 * keys. When copying or changing one editor, the field names and key strings must be changed
	 * together, because loadSettings reads these same keys.
	 */
	private boolean showGauge05Dialog(final Activity activity, final Context context, View v) {
		final Dialog d = new Dialog(activity);
		
		
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.setalarmdialog);
		d.setTitle("Set Gauge");
		d.setCancelable(true);
		
		// Overwrites whatever colours an earlier editor or picker left in the shared selection
		// statics.
		TunerView2.selectedLowColor = GaugeSettings.layout18Gauge05LowColor;
		TunerView2.selectedHighColor = GaugeSettings.layout18Gauge05Color;
		

		// Must follow the seeding above, or the swatches would show the previous gauge's colours.
		bindColorButtons(d, context);
		
		final TextView VL =(TextView)d.findViewById(R.id.current);
		VL.setText(GaugeSettings.layout18Gauge05);
		
		
		// This field and the next one are captured by both click handlers, so the parameter
		// handler can reset them and the OK handler can read them.
		final EditText valuelow = (EditText)d.findViewById(R.id.lowlimit);
		valuelow.setText(Float.toString(GaugeSettings.layout18Gauge05LowLimit));
		
		final EditText value = (EditText)d.findViewById(R.id.highlimit);
		value.setText(Float.toString(GaugeSettings.layout18Gauge05Limit));

		final Button pname = (Button)d.findViewById(R.id.selectparameter);
		pname.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The list dialog is built from the activity rather than from context, as the
				// editor itself is.
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setIcon(R.drawable.ic_launcher);
				builder.setTitle("Select Parameter:");				
				final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;
                // The parameter is written when a row is tapped, as in the other editors. This
                // cancel button only dismisses the list.
                builder.setNegativeButton("cancel", (d2, which) -> d2.dismiss());								
				// Stores the choice under Layout18_Gauge05, the same key that loadSettings reads
				// with its "SPEED" default.
				builder.setAdapter(arrayAdapter, (dialog, which) -> {
                    String strName = arrayAdapter.getItem(which);
                    SharedPreferences.Editor edit = TunerView2.prefs.edit();
                    edit.putString("Layout18_Gauge05", String.valueOf(strName));
                    edit.putFloat("Layout18_Gauge05_LowLimit", GaugeSettings.layout18Gauge05LowLimit);
                    edit.putFloat("Layout18_Gauge05_Limit", GaugeSettings.layout18Gauge05Limit);
                    // GaugePositions is rebuilt from the GaugeSettings.gaugePosition0 to
                    // gaugePosition9 fields each time any gauge's parameter changes, so it always
                    // reflects those ten fields, whatever was stored before.
                    edit.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition0) + "," + String.valueOf(GaugeSettings.gaugePosition1) + "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) + "," + String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) + "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9));
                    edit.apply();
                    // Keeps the joined string in GaugeSettings.gaugePositions in step with the
                    // stored preference.
                    GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                    GaugeSettings.layout18Gauge05 = TunerView2.prefs.getString("Layout18_Gauge05", "RPM");
                    VL.setText(GaugeSettings.layout18Gauge05);
                    // Limit fields return to the stored limits, so limits typed before a parameter
                    // change are lost unless OK was pressed first.
                    valuelow.setText(Float.toString(GaugeSettings.layout18Gauge05LowLimit));
                    value.setText(Float.toString(GaugeSettings.layout18Gauge05Limit));
                });
				builder.show();
			}
		});
			
		final Button closedialog = (Button)d.findViewById(R.id.okbutton);
		// Handles the empty-field cases first, so that parseLimit then sees either "0" or the
		// user's own text.
		closedialog.setOnClickListener(v1 -> {
            String blow =String.valueOf(valuelow.getText());
            if ( blow.equals("")){
                valuelow.setText("0");
                String message = "Low Limit value can't be empty. Changed it to 0.0";
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
            String b =String.valueOf(value.getText());
            // Example: clearing the high limit and pressing OK stores 0.0 and shows the "Limit
            // value" toast. Clearing both fields shows two toasts.
            if ( b.equals("")){
                value.setText("0");
                String message = "Limit value can't be empty. Changed it to 0.0";
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
            // parseLimit's second argument is the current field value, which a non-numeric entry
            // leaves unchanged.
            GaugeSettings.layout18Gauge05LowLimit = parseLimit(valuelow, GaugeSettings.layout18Gauge05LowLimit);
            GaugeSettings.layout18Gauge05Limit = parseLimit(value, GaugeSettings.layout18Gauge05Limit);
            GaugeSettings.layout18Gauge05LowColor = TunerView2.selectedLowColor;
            GaugeSettings.layout18Gauge05Color = TunerView2.selectedHighColor;
            // The editor and apply leave the per-gauge values in memory at once, with the disk
            // write following later.
            SharedPreferences.Editor edit = TunerView2.prefs.edit();
            edit.putFloat("Layout18_Gauge05_LowLimit",GaugeSettings. layout18Gauge05LowLimit);
            edit.putFloat("Layout18_Gauge05_Limit", GaugeSettings.layout18Gauge05Limit);
            edit.putString("Layout18_Gauge05_LowColor", GaugeSettings.layout18Gauge05LowColor);
            edit.putString("Layout18_Gauge05_Color", GaugeSettings.layout18Gauge05Color);
            edit.apply();
            GaugeSettings.layout18Gauge05LowColor = TunerView2.prefs.getString("Layout18_Gauge05_LowColor", "#FF0000");
            GaugeSettings.layout18Gauge05Color = TunerView2.prefs.getString("Layout18_Gauge05_Color", "#FF0000");
            // Runs after the fifth gauge's values are stored.
            new TenGaugeScreen().refreshRing();
            // Back to immersive full screen
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            d.cancel();
        });

		
		d.show();
		
		
		// Returning true consumes the long click.
		return true;
	}
	
	/**
	 * Opens the editor for the first vertical gauge, on the same layout and with the same flow as
	 * the circular-gauge editors. It uses the layout18Vert01* fields and the Layout18_Vert01 keys.
	 * Here the high-limit field is named limit instead of value.
	 */
	private boolean showVert01Dialog(final Activity activity, final Context context, View v) {
		final Dialog d = new Dialog(activity);
		
		
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.setalarmdialog);
		d.setTitle("Set Gauge");
		d.setCancelable(true);
		
		// Seeds the shared low and high selections from the first vertical gauge's stored colours.
		TunerView2.selectedLowColor = GaugeSettings.layout18Vert01LowColor;
		TunerView2.selectedHighColor = GaugeSettings.layout18Vert01Color;		

		bindColorButtons(d, context);
		
		final TextView VL =(TextView)d.findViewById(R.id.current);
		VL.setText(GaugeSettings.layout18Vert01);
		
		final EditText valuelow = (EditText)d.findViewById(R.id.lowlimit);
		valuelow.setText(Float.toString(GaugeSettings.layout18Vert01LowLimit));
		
		// Holds the high limit. The parameter handler and the OK handler both read or reset it.
		final EditText limit = (EditText)d.findViewById(R.id.highlimit);
		limit.setText(Float.toString(GaugeSettings.layout18Vert01Limit));

		final Button pname = (Button)d.findViewById(R.id.selectparameter);
		pname.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setIcon(R.drawable.ic_launcher);
				builder.setTitle("Select Parameter:");				
				final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;
                builder.setNegativeButton("cancel", (d2, which) -> d2.dismiss());								
				// The chosen name goes to Layout18_Vert01. loadSettings falls back to "Throttle
				// Position" for this key, while the readback below uses "RPM". Neither fallback is
				// used here because the key has just been written.
				builder.setAdapter(arrayAdapter, (dialog, which) -> {
                    String strName = arrayAdapter.getItem(which);
                    SharedPreferences.Editor edit = TunerView2.prefs.edit();
                    edit.putString("Layout18_Vert01", String.valueOf(strName));
                    edit.putFloat("Layout18_Vert01_LowLimit", GaugeSettings.layout18Vert01LowLimit);
                    edit.putFloat("Layout18_Vert01_Limit", GaugeSettings.layout18Vert01Limit);
                    edit.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition0) + "," + String.valueOf(GaugeSettings.gaugePosition1) + "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) + "," + String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) + "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9));
                    edit.apply();
                    GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                    // Keeps GaugeSettings.layout18Vert01 equal to the stored preference, so the
                    // label and any later reader agree.
                    GaugeSettings.layout18Vert01 = TunerView2.prefs.getString("Layout18_Vert01", "RPM");
                    VL.setText(GaugeSettings.layout18Vert01);
                    valuelow.setText(Float.toString(GaugeSettings.layout18Vert01LowLimit));
                    limit.setText(Float.toString(GaugeSettings.layout18Vert01Limit));
                });
				builder.show();
			}
		});
				
		final Button closedialog = (Button)d.findViewById(R.id.okbutton);
		closedialog.setOnClickListener(v1 -> {
            String blow =String.valueOf(valuelow.getText());
            // An empty low limit becomes "0" before parsing, giving 0.0.
            if ( blow.equals("")){
                valuelow.setText("0");
                String message = "Low Limit value can't be empty. Changed it to 0.0";
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
            String b =String.valueOf(limit.getText());
            if ( b.equals("")){
                limit.setText("0");
                String message = "Limit value can't be empty. Changed it to 0.0";
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
            // Float.parseFloat trims surrounding whitespace, so " 40 " parses to 40.0, while a
            // field holding only spaces keeps the previous limit.
            GaugeSettings.layout18Vert01LowLimit = parseLimit(valuelow, GaugeSettings.layout18Vert01LowLimit);
            GaugeSettings.layout18Vert01Limit = parseLimit(limit, GaugeSettings.layout18Vert01Limit);
            // Copies whatever the pickers left in the selection statics, whether confirmed in this
            // editor or seeded when it opened.
            GaugeSettings.layout18Vert01LowColor= TunerView2.selectedLowColor;
            GaugeSettings.layout18Vert01Color = TunerView2.selectedHighColor;
            SharedPreferences.Editor edit = TunerView2.prefs.edit();
            edit.putFloat("Layout18_Vert01_LowLimit",GaugeSettings. layout18Vert01LowLimit);
            edit.putFloat("Layout18_Vert01_Limit", GaugeSettings.layout18Vert01Limit);
            edit.putString("Layout18_Vert01_LowColor", GaugeSettings.layout18Vert01LowColor);
            edit.putString("Layout18_Vert01_Color", GaugeSettings.layout18Vert01Color);
            edit.apply();
            // Reloads the stored colour strings, which keeps GaugeSettings identical to what a
            // later loadSettings call would read.
            GaugeSettings.layout18Vert01LowColor = TunerView2.prefs.getString("Layout18_Vert01_LowColor", "#FF0000");
            GaugeSettings.layout18Vert01Color = TunerView2.prefs.getString("Layout18_Vert01_Color", "#FF0000");
            new TenGaugeScreen().refreshRing();
            // Back to immersive full screen
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            // The editor closes only after the refresh, so the immersive flags are set while it is
            // still showing.
            d.cancel();
        });

		
		d.show();
		
		
		// The user has not acted yet at this point. Results arrive only through the OK and
		// parameter listeners registered above.
		return true;
	}
	
	/**
	 * Opens an AmbilWarna picker that starts at the current low selection. It records the target
	 * swatch in TunerView2.selectedColorView so that a confirmed pick can repaint it.
	 */
	private void pickLowColor(final TextView v, Context context, View v2){
		// The confirmation callback reads this shared static rather than the captured v. Whatever
		// view was stored last is the one that gets repainted.
		TunerView2.selectedColorView = v;
		// Color.parseColor accepts the "#RRGGBB" strings that the pickers write and that
		// loadSettings uses as defaults. An unrecognised string makes it throw
		// IllegalArgumentException before the picker opens.
		int color = Color.parseColor(TunerView2.selectedLowColor);
		AmbilWarnaDialog colorDialog = new AmbilWarnaDialog(context, color, new AmbilWarnaDialog.OnAmbilWarnaListener() {			
			
			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				// Drops the alpha byte and formats six upper-case hex digits with zero padding.
				// For example, 0xFF00A0FF becomes 0x00A0FF, which becomes "#00A0FF".
				TunerView2.selectedLowColor = String.format("#%06X", (0xFFFFFF & color));
				// Only the swatch and the selection static change. GaugeSettings and preferences
				// are untouched until the editor's OK handler runs.
				TunerView2.selectedColorView.setBackgroundColor(color);					
			}
			
			// Cancelling the picker leaves the selection and swatch as they were.
			@Override
			public void onCancel(AmbilWarnaDialog dialog) {
			}
		});
		colorDialog.show();
	}
	
	/**
	 * Opens the editor for the second vertical gauge, with the layout18Vert02* fields and
	 * Layout18_Vert02 keys. It has the same structure and ordering as the other editors.
	 */
	private boolean showVert02Dialog(final Activity activity, final Context context, View v) {
		final Dialog d = new Dialog(activity);
		
		
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.setalarmdialog);
		d.setTitle("Set Gauge");
		d.setCancelable(true);
		
		// These seeds replace any selection left over from another editor or picker.
		TunerView2.selectedLowColor = GaugeSettings.layout18Vert02LowColor;
		TunerView2.selectedHighColor = GaugeSettings.layout18Vert02Color;
		

		// Depends on the two statics just set.
		bindColorButtons(d, context);
		
		final TextView VL =(TextView)d.findViewById(R.id.current);
		VL.setText(GaugeSettings.layout18Vert02);
		
		
		// Both limit fields start with the stored values rendered by Float.toString, for example
		// "10000.0" for an unset high limit.
		final EditText valuelow = (EditText)d.findViewById(R.id.lowlimit);
		valuelow.setText(Float.toString(GaugeSettings.layout18Vert02LowLimit));
		
		final EditText limit = (EditText)d.findViewById(R.id.highlimit);
		limit.setText(Float.toString(GaugeSettings.layout18Vert02Limit));

		final Button pname = (Button)d.findViewById(R.id.selectparameter);
		pname.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setIcon(R.drawable.ic_launcher);
				builder.setTitle("Select Parameter:");				
				final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;
                builder.setNegativeButton("cancel", (d2, which) -> d2.dismiss());								
				// Tapping a row saves the parameter and the current stored limits together, in one
				// apply.
				builder.setAdapter(arrayAdapter, (dialog, which) -> {
                    String strName = arrayAdapter.getItem(which);
                    SharedPreferences.Editor edit = TunerView2.prefs.edit();
                    edit.putString("Layout18_Vert02", String.valueOf(strName));
                    edit.putFloat("Layout18_Vert02_LowLimit", GaugeSettings.layout18Vert02LowLimit);
                    edit.putFloat("Layout18_Vert02_Limit", GaugeSettings.layout18Vert02Limit);
                    // Rebuilds the comma-joined position string from the ten separate fields
                    // before storing it.
                    edit.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition0) + "," + String.valueOf(GaugeSettings.gaugePosition1) + "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) + "," + String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) + "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9));
                    edit.apply();
                    GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                    // Reads the just-written name back into GaugeSettings.layout18Vert02 before
                    // updating the label.
                    GaugeSettings.layout18Vert02 = TunerView2.prefs.getString("Layout18_Vert02", "RPM");
                    VL.setText(GaugeSettings.layout18Vert02);
                    valuelow.setText(Float.toString(GaugeSettings.layout18Vert02LowLimit));
                    limit.setText(Float.toString(GaugeSettings.layout18Vert02Limit));
                });
				builder.show();
			}
		});
			
		final Button closedialog = (Button)d.findViewById(R.id.okbutton);
		// Same validation as the other editors. An empty field becomes "0" with a toast, then both
		// fields are parsed.
		closedialog.setOnClickListener(v1 -> {
            String blow =String.valueOf(valuelow.getText());
            if ( blow.equals("")){
                valuelow.setText("0");
                String message = "Low Limit value can't be empty. Changed it to 0.0";
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
            String b =String.valueOf(limit.getText());
            if ( b.equals("")){
                limit.setText("0");
                String message = "Limit value can't be empty. Changed it to 0.0";
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
            // A failed parse returns the current field value, so bad input changes nothing for
            // that limit while the other limit may still update.
            GaugeSettings.layout18Vert02LowLimit = parseLimit(valuelow, GaugeSettings.layout18Vert02LowLimit);
            GaugeSettings.layout18Vert02Limit = parseLimit(limit, GaugeSettings.layout18Vert02Limit);
            // The low and high colours are committed together, whether or not either picker was
            // used.
            GaugeSettings.layout18Vert02LowColor = TunerView2.selectedLowColor;
            GaugeSettings.layout18Vert02Color = TunerView2.selectedHighColor;
            // All four values go out in a single editor, so they are applied together.
            SharedPreferences.Editor edit = TunerView2.prefs.edit();
            edit.putFloat("Layout18_Vert02_LowLimit",GaugeSettings. layout18Vert02LowLimit);
            edit.putFloat("Layout18_Vert02_Limit", GaugeSettings.layout18Vert02Limit);
            edit.putString("Layout18_Vert02_LowColor", GaugeSettings.layout18Vert02LowColor);
            edit.putString("Layout18_Vert02_Color", GaugeSettings.layout18Vert02Color);
            edit.apply();
            GaugeSettings.layout18Vert02LowColor = TunerView2.prefs.getString("Layout18_Vert02_LowColor", "#FF0000");
            GaugeSettings.layout18Vert02Color = TunerView2.prefs.getString("Layout18_Vert02_Color", "#FF0000");
            // Called after the GaugeSettings fields have been reloaded from preferences.
            new TenGaugeScreen().refreshRing();
            // Back to immersive full screen
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            d.cancel();
        });

		
		d.show();
		
		
		// The long-press listener passes this value back to the view.
		return true;
	}
	
	/**
	 * Works like pickLowColor but starts from and writes TunerView2.selectedHighColor, repainting
	 * the high swatch stored in selectedColorView.
	 */
	private void pickHighColor(final TextView v, Context context, View v2){
		TunerView2.selectedColorView = v;
		// Starts the picker at the high colour that was seeded when the editor opened, or at the
		// last confirmed high pick.
		int color = Color.parseColor(TunerView2.selectedHighColor);
		AmbilWarnaDialog colorDialog = new AmbilWarnaDialog(context, color, new AmbilWarnaDialog.OnAmbilWarnaListener() {			
			
			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				// Same masking as the low picker. Only the RGB part is kept, so any alpha from the
				// picker is lost and parseColor later treats the value as opaque.
				TunerView2.selectedHighColor = String.format("#%06X", (0xFFFFFF & color));
				// The repaint gives immediate feedback in the editor. The saved gauge colour
				// changes only when the editor's OK is pressed.
				TunerView2.selectedColorView.setBackgroundColor(color);			
			}
			
			@Override
			public void onCancel(AmbilWarnaDialog dialog) {
			}
		});
		colorDialog.show();
	}
	
	/**
	 * Picker for the shared gauge colour in the colours dialog. Besides the swatch, it stores the
	 * two preview gauges in TunerView2 statics so that a confirmed pick recolours the previews at
	 * once.
	 */
	private void pickGaugeColor(final TextView v, TenGenCircle bar, TenGenVertical v2, Context context, View v3){
		TunerView2.selectedColorView = v;
		// The preview views are kept in statics because the listener below reads them from
		// TunerView2 rather than from the parameters.
		TunerView2.previewCircle = bar;
		TunerView2.previewVertical = v2;
		// Starts at the gauge colour seeded by showColorDialog, or at the last colour confirmed in
		// this picker.
		int color = Color.parseColor(TunerView2.selectedGaugeColor);
		AmbilWarnaDialog colorDialog = new AmbilWarnaDialog(context, color, new AmbilWarnaDialog.OnAmbilWarnaListener() {			
			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				// For example, picking opaque pure green gives "#00FF00". The string, not the int,
				// is what the OK handler later stores.
				TunerView2.selectedGaugeColor = String.format("#%06X", (0xFFFFFF & color));
				TunerView2.selectedColorView.setBackgroundColor(color);					
				// Only the previews change here. The nine dashboard gauges are recoloured when the
				// colours dialog's OK is pressed.
				TunerView2.previewCircle.setProgressColor(color);
				// invalidate schedules a redraw so the new progress colour appears without waiting
				// for any other change.
				TunerView2.previewCircle.invalidate();
				TunerView2.previewVertical.setProgressColor(color);
				TunerView2.previewVertical.invalidate();
			}
			
			@Override
			public void onCancel(AmbilWarnaDialog dialog) {
			}
		});
		colorDialog.show();
	}
	
	/**
	 * Picker for the shared text colour. It follows the same pattern as pickGaugeColor but writes
	 * TunerView2.selectedTextColor and calls setTextColor on both previews.
	 */
	private void pickTextColor(final TextView v, TenGenCircle bar, TenGenVertical v2, Context context, View v3){
		TunerView2.selectedColorView = v;
		TunerView2.previewCircle = bar;
		TunerView2.previewVertical = v2;
		// Parses the current text selection as the picker's starting colour.
		int color = Color.parseColor(TunerView2.selectedTextColor);
		AmbilWarnaDialog colorDialog = new AmbilWarnaDialog(context, color, new AmbilWarnaDialog.OnAmbilWarnaListener() {			
			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				// Alpha is masked off and six hex digits are formatted, as in the other pickers.
				TunerView2.selectedTextColor = String.format("#%06X", (0xFFFFFF & color));
				TunerView2.selectedColorView.setBackgroundColor(color);					
				// Each preview is recoloured and then invalidated so that the change shows at
				// once.
				TunerView2.previewCircle.setTextColor(color);
				TunerView2.previewCircle.invalidate();
				TunerView2.previewVertical.setTextColor(color);
				TunerView2.previewVertical.invalidate();
			}
			
			@Override
			public void onCancel(AmbilWarnaDialog dialog) {
			}
		});
		colorDialog.show();
	}
	
	/**
	 * Opens the editor for the third vertical gauge, using the layout18Vert03* fields and the
	 * Layout18_Vert03 keys.
	 */
	private boolean showVert03Dialog(final Activity activity, final Context context, View v) {
		final Dialog d = new Dialog(activity);
		
		
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.setalarmdialog);
		d.setTitle("Set Gauge");
		d.setCancelable(true);
		
		// Seeds the shared selection statics that the pickers opened from this editor start from
		// and write to.
		TunerView2.selectedLowColor = GaugeSettings.layout18Vert03LowColor;
		TunerView2.selectedHighColor = GaugeSettings.layout18Vert03Color;
		

		// The low and high swatches are painted from the statics set just above.
		bindColorButtons(d, context);
		
		final TextView VL =(TextView)d.findViewById(R.id.current);
		VL.setText(GaugeSettings.layout18Vert03);
		
		// The low limit is shown as Float.toString prints it, for example "-10000.0" when never
		// saved.
		final EditText valuelow = (EditText)d.findViewById(R.id.lowlimit);
		valuelow.setText(Float.toString(GaugeSettings.layout18Vert03LowLimit));
		
		final EditText limit = (EditText)d.findViewById(R.id.highlimit);
		limit.setText(Float.toString(GaugeSettings.layout18Vert03Limit));

		final Button pname = (Button)d.findViewById(R.id.selectparameter);
		pname.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setIcon(R.drawable.ic_launcher);
				builder.setTitle("Select Parameter:");				
				final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;
                builder.setNegativeButton("cancel", (d2, which) -> d2.dismiss());								
				// Tapping a parameter stores it immediately. For this key, loadSettings falls back
				// to "Engine Coolant Temperature".
				builder.setAdapter(arrayAdapter, (dialog, which) -> {
                    String strName = arrayAdapter.getItem(which);
                    SharedPreferences.Editor edit = TunerView2.prefs.edit();
                    edit.putString("Layout18_Vert03", String.valueOf(strName));
                    edit.putFloat("Layout18_Vert03_LowLimit", GaugeSettings.layout18Vert03LowLimit);
                    edit.putFloat("Layout18_Vert03_Limit", GaugeSettings.layout18Vert03Limit);
                    // Position string: ten fields joined with commas into one preference.
                    edit.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition0) + "," + String.valueOf(GaugeSettings.gaugePosition1) + "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) + "," + String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) + "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9));
                    edit.apply();
                    GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                    GaugeSettings.layout18Vert03 = TunerView2.prefs.getString("Layout18_Vert03", "RPM");
                    VL.setText(GaugeSettings.layout18Vert03);
                    // After a parameter change, both limit fields show the stored values again.
                    valuelow.setText(Float.toString(GaugeSettings.layout18Vert03LowLimit));
                    limit.setText(Float.toString(GaugeSettings.layout18Vert03Limit));
                });
				builder.show();
			}
		});
			
		final Button closedialog = (Button)d.findViewById(R.id.okbutton);
		// OK handler: empty fields are replaced with "0", then both limits are parsed and all four
		// values are stored.
		closedialog.setOnClickListener(v1 -> {
            String blow =String.valueOf(valuelow.getText());
            if ( blow.equals("")){
                valuelow.setText("0");
                String message = "Low Limit value can't be empty. Changed it to 0.0";
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
            String b =String.valueOf(limit.getText());
            if ( b.equals("")){
                limit.setText("0");
                String message = "Limit value can't be empty. Changed it to 0.0";
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
            // parseLimit returns the parsed float or, on NumberFormatException, the limit passed
            // in, here the current layout18Vert03LowLimit.
            GaugeSettings.layout18Vert03LowLimit = parseLimit(valuelow, GaugeSettings.layout18Vert03LowLimit);
            GaugeSettings.layout18Vert03Limit = parseLimit(limit, GaugeSettings.layout18Vert03Limit);
            // Commits the colours picked in this editor, or the seeded ones if none were
            // confirmed.
            GaugeSettings.layout18Vert03LowColor = TunerView2.selectedLowColor;
            GaugeSettings.layout18Vert03Color = TunerView2.selectedHighColor;
            SharedPreferences.Editor edit = TunerView2.prefs.edit();
            edit.putFloat("Layout18_Vert03_LowLimit",GaugeSettings. layout18Vert03LowLimit);
            edit.putFloat("Layout18_Vert03_Limit", GaugeSettings.layout18Vert03Limit);
            edit.putString("Layout18_Vert03_LowColor", GaugeSettings.layout18Vert03LowColor);
            edit.putString("Layout18_Vert03_Color", GaugeSettings.layout18Vert03Color);
            edit.apply();
            // Reads the colours back from the preferences just applied.
            GaugeSettings.layout18Vert03LowColor = TunerView2.prefs.getString("Layout18_Vert03_LowColor", "#FF0000");
            GaugeSettings.layout18Vert03Color = TunerView2.prefs.getString("Layout18_Vert03_Color", "#FF0000");
            // Refreshes only after everything for this gauge has been stored.
            new TenGaugeScreen().refreshRing();
            // Back to immersive full screen
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            d.cancel();
        });

		
		d.show();
		
		
		return true;
	}
	
	/**
	 * Picker for the shared scale colour. It follows the pattern of the other shared-colour
	 * pickers and writes TunerView2.selectedScaleColor and the previews' scale colour.
	 */
	private void pickScaleColor(final TextView v, TenGenCircle bar, TenGenVertical v2, Context context, View v3){
		TunerView2.selectedColorView = v;
		TunerView2.previewCircle = bar;
		TunerView2.previewVertical = v2;
		// The scale selection seeded by showColorDialog is the picker's starting point.
		int color = Color.parseColor(TunerView2.selectedScaleColor);
		AmbilWarnaDialog colorDialog = new AmbilWarnaDialog(context, color, new AmbilWarnaDialog.OnAmbilWarnaListener() {			
			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				// Masked to RGB and formatted as "#RRGGBB", for example 0xFF123456 becomes
				// "#123456".
				TunerView2.selectedScaleColor = String.format("#%06X", (0xFFFFFF & color));
				TunerView2.selectedColorView.setBackgroundColor(color);					
				// The previews show the scale colour right away. The dashboard gauges change only
				// on the colours dialog's OK.
				TunerView2.previewCircle.setScaleColor(color);
				TunerView2.previewCircle.invalidate();
				TunerView2.previewVertical.setScaleColor(color);
				TunerView2.previewVertical.invalidate();
			}
			
			@Override
			public void onCancel(AmbilWarnaDialog dialog) {
			}
		});
		colorDialog.show();
	}
	
	/**
	 * Opens the editor for the first circular gauge, with the layout18Gauge01* fields and the
	 * Layout18_Gauge01 keys. Limits and colours wait for OK, while the parameter is saved as soon
	 * as it is chosen.
	 */
	private boolean showGauge01Dialog(final Activity activity, final Context context, View v) {
		final Dialog d = new Dialog(activity);
		
		
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.setalarmdialog);
		d.setTitle("Set Gauge");
		d.setCancelable(true);
		
		// Replaces the shared low and high selections with this gauge's stored colours before
		// anything reads them.
		TunerView2.selectedLowColor = GaugeSettings.layout18Gauge01LowColor;
		TunerView2.selectedHighColor = GaugeSettings.layout18Gauge01Color;
		

		// Wires the low and high colour buttons to pickers that start from the selections just
		// seeded.
		bindColorButtons(d, context);
		
		final TextView VL =(TextView)d.findViewById(R.id.current);
		VL.setText(GaugeSettings.layout18Gauge01);
		
		// The low limit is pre-filled from GaugeSettings, so pressing OK without edits stores the
		// same value again.
		final EditText valuelow = (EditText)d.findViewById(R.id.lowlimit);
		valuelow.setText(Float.toString(GaugeSettings.layout18Gauge01LowLimit));
		
		final EditText value = (EditText)d.findViewById(R.id.highlimit);
		value.setText(Float.toString(GaugeSettings.layout18Gauge01Limit));

		final Button pname = (Button)d.findViewById(R.id.selectparameter);
		pname.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setIcon(R.drawable.ic_launcher);
				builder.setTitle("Select Parameter:");				
				final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;
                builder.setNegativeButton("cancel", (d2, which) -> d2.dismiss());								
				// For this key, loadSettings defaults to "Engine Coolant Temperature". Here the
				// key is written first, so its default is not used.
				builder.setAdapter(arrayAdapter, (dialog, which) -> {
                    String strName = arrayAdapter.getItem(which);
                    SharedPreferences.Editor edit = TunerView2.prefs.edit();
                    edit.putString("Layout18_Gauge01", String.valueOf(strName));
                    edit.putFloat("Layout18_Gauge01_LowLimit", GaugeSettings.layout18Gauge01LowLimit);
                    edit.putFloat("Layout18_Gauge01_Limit", GaugeSettings.layout18Gauge01Limit);
                    // Stores the ten position fields as one comma-joined string.
                    edit.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition0) + "," + String.valueOf(GaugeSettings.gaugePosition1) + "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) + "," + String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) + "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9));
                    edit.apply();
                    // Reading back right after apply returns the values just put, because apply
                    // has already updated the in-memory copy.
                    GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                    GaugeSettings.layout18Gauge01 = TunerView2.prefs.getString("Layout18_Gauge01", "RPM");
                    VL.setText(GaugeSettings.layout18Gauge01);
                    valuelow.setText(Float.toString(GaugeSettings.layout18Gauge01LowLimit));
                    value.setText(Float.toString(GaugeSettings.layout18Gauge01Limit));
                });
				builder.show();
			}
		});
			
		final Button closedialog = (Button)d.findViewById(R.id.okbutton);
		// OK checks both fields for emptiness before parsing, so the parsed values are never taken
		// from a blank field.
		closedialog.setOnClickListener(v1 -> {
            String blow =String.valueOf(valuelow.getText());
            if ( blow.equals("")){
                valuelow.setText("0");
                String message = "Low Limit value can't be empty. Changed it to 0.0";
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
            String b =String.valueOf(value.getText());
            if ( b.equals("")){
                value.setText("0");
                String message = "Limit value can't be empty. Changed it to 0.0";
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
            // A numeric entry replaces the limit, and anything else keeps it. For example, "1e3"
            // parses to 1000.0, since Float.parseFloat accepts exponent notation.
            GaugeSettings.layout18Gauge01LowLimit = parseLimit(valuelow, GaugeSettings.layout18Gauge01LowLimit);
            GaugeSettings.layout18Gauge01Limit = parseLimit(value, GaugeSettings.layout18Gauge01Limit);
            // The colours come from the shared selection statics, not from the swatch views.
            GaugeSettings.layout18Gauge01LowColor = TunerView2.selectedLowColor;
            GaugeSettings.layout18Gauge01Color = TunerView2.selectedHighColor;
            // Four keys are written, all with the Layout18_Gauge01 prefix.
            SharedPreferences.Editor edit = TunerView2.prefs.edit();
            edit.putFloat("Layout18_Gauge01_LowLimit",GaugeSettings. layout18Gauge01LowLimit);
            edit.putFloat("Layout18_Gauge01_Limit", GaugeSettings.layout18Gauge01Limit);
            edit.putString("Layout18_Gauge01_LowColor", GaugeSettings.layout18Gauge01LowColor);
            edit.putString("Layout18_Gauge01_Color", GaugeSettings.layout18Gauge01Color);
            edit.apply();
            GaugeSettings.layout18Gauge01LowColor = TunerView2.prefs.getString("Layout18_Gauge01_LowColor", "#FF0000");
            GaugeSettings.layout18Gauge01Color = TunerView2.prefs.getString("Layout18_Gauge01_Color", "#FF0000");
            // Runs once GaugeSettings holds the saved values.
            new TenGaugeScreen().refreshRing();
            // Back to immersive full screen
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            d.cancel();
        });

		// The long-press handler returns right after this call.
		d.show();
		
		return true;
	}
	
	/**
	 * Opens the editor for the second circular gauge, with the layout18Gauge02* fields and the
	 * Layout18_Gauge02 keys. Its label local is named vl here but is used exactly as in the other
	 * editors.
	 */
	private boolean showGauge02Dialog(final Activity activity, final Context context, View v) {
		final Dialog d = new Dialog(activity);
		
		
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.setalarmdialog);
		d.setTitle("Set Gauge");
		d.setCancelable(true);
		
		// Seeds the shared selections from the second gauge's stored colours.
		TunerView2.selectedLowColor = GaugeSettings.layout18Gauge02LowColor;
		TunerView2.selectedHighColor = GaugeSettings.layout18Gauge02Color;
		

		bindColorButtons(d, context);
		
		// Shows the current parameter and is updated after a new parameter is chosen.
		final TextView vl =(TextView)d.findViewById(R.id.current);
		vl.setText(GaugeSettings.layout18Gauge02);
		
		
		final EditText valuelow = (EditText)d.findViewById(R.id.lowlimit);
		valuelow.setText(Float.toString(GaugeSettings.layout18Gauge02LowLimit));
		
		final EditText limit = (EditText)d.findViewById(R.id.highlimit);
		limit.setText(Float.toString(GaugeSettings.layout18Gauge02Limit));

		final Button pname = (Button)d.findViewById(R.id.selectparameter);
		pname.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setIcon(R.drawable.ic_launcher);
				builder.setTitle("Select Parameter:");				
				final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;
                builder.setNegativeButton("cancel", (d2, which) -> d2.dismiss());								
				// Writes the selected row's text to Layout18_Gauge02. loadSettings defaults this
				// key to "MAP".
				builder.setAdapter(arrayAdapter, (dialog, which) -> {
                    String strName = arrayAdapter.getItem(which);
                    SharedPreferences.Editor edit = TunerView2.prefs.edit();
                    edit.putString("Layout18_Gauge02", String.valueOf(strName));
                    edit.putFloat("Layout18_Gauge02_LowLimit", GaugeSettings.layout18Gauge02LowLimit);
                    edit.putFloat("Layout18_Gauge02_Limit", GaugeSettings.layout18Gauge02Limit);
                    // Position string: the ten fields joined with commas, stored together with
                    // this choice.
                    edit.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition0) + "," + String.valueOf(GaugeSettings.gaugePosition1) + "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) + "," + String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) + "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9));
                    edit.apply();
                    GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                    GaugeSettings.layout18Gauge02 = TunerView2.prefs.getString("Layout18_Gauge02", "RPM");
                    vl.setText(GaugeSettings.layout18Gauge02);
                    valuelow.setText(Float.toString(GaugeSettings.layout18Gauge02LowLimit));
                    // Resets the high-limit field to the stored value, discarding any unsaved
                    // typing.
                    limit.setText(Float.toString(GaugeSettings.layout18Gauge02Limit));
                });
				builder.show();
			}
		});
			
		final Button closedialog = (Button)d.findViewById(R.id.okbutton);
		// Empty fields become "0" with a toast, then the two limits are parsed.
		closedialog.setOnClickListener(v1 -> {
            String blow =String.valueOf(valuelow.getText());
            if ( blow.equals("")){
                valuelow.setText("0");
                String message = "Low Limit value can't be empty. Changed it to 0.0";
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
            String b =String.valueOf(limit.getText());
            if ( b.equals("")){
                limit.setText("0");
                String message = "Limit value can't be empty. Changed it to 0.0";
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
            // Text that does not parse leaves each limit at its current value.
            GaugeSettings.layout18Gauge02LowLimit = parseLimit(valuelow, GaugeSettings.layout18Gauge02LowLimit);
            GaugeSettings.layout18Gauge02Limit = parseLimit(limit, GaugeSettings.layout18Gauge02Limit);
            // Picks made in this editor's colour pickers become the gauge's saved colours here.
            GaugeSettings.layout18Gauge02LowColor = TunerView2.selectedLowColor;
            GaugeSettings.layout18Gauge02Color = TunerView2.selectedHighColor;
            SharedPreferences.Editor edit = TunerView2.prefs.edit();
            edit.putFloat("Layout18_Gauge02_LowLimit",GaugeSettings. layout18Gauge02LowLimit);
            edit.putFloat("Layout18_Gauge02_Limit", GaugeSettings.layout18Gauge02Limit);
            edit.putString("Layout18_Gauge02_LowColor", GaugeSettings.layout18Gauge02LowColor);
            edit.putString("Layout18_Gauge02_Color", GaugeSettings.layout18Gauge02Color);
            edit.apply();
            // Reloads the colour strings from the values just applied.
            GaugeSettings.layout18Gauge02LowColor = TunerView2.prefs.getString("Layout18_Gauge02_LowColor", "#FF0000");
            GaugeSettings.layout18Gauge02Color = TunerView2.prefs.getString("Layout18_Gauge02_Color", "#FF0000");
            // Refreshes after the second gauge's values are in place.
            new TenGaugeScreen().refreshRing();
            // Back to immersive full screen
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            d.cancel();
        });

		
		d.show();
		
		
		return true;
	}
	
	/**
	 * Opens the editor for the fourth vertical gauge, with the layout18Vert04* fields and the
	 * Layout18_Vert04 keys, in the same step order as the other editors.
	 */
	private boolean showVert04Dialog(final Activity activity, final Context context, View v) {
		final Dialog d = new Dialog(activity);
		
		
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.setalarmdialog);
		d.setTitle("Set Gauge");
		d.setCancelable(true);
		
		// Must run before bindColorButtons so that the swatches and the pickers' starting colours
		// belong to this gauge.
		TunerView2.selectedLowColor = GaugeSettings.layout18Vert04LowColor;
		TunerView2.selectedHighColor = GaugeSettings.layout18Vert04Color;
		

		bindColorButtons(d, context);
		
		// The label starts with the stored parameter name. For this key, loadSettings falls back
		// to "Intake Air Temperature".
		final TextView VL =(TextView)d.findViewById(R.id.current);
		VL.setText(GaugeSettings.layout18Vert04);
			
		
		final EditText valuelow = (EditText)d.findViewById(R.id.lowlimit);
		valuelow.setText(Float.toString(GaugeSettings.layout18Vert04LowLimit));
		
		final EditText limit = (EditText)d.findViewById(R.id.highlimit);
		limit.setText(Float.toString(GaugeSettings.layout18Vert04Limit));

		final Button pname = (Button)d.findViewById(R.id.selectparameter);
		pname.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setIcon(R.drawable.ic_launcher);
				builder.setTitle("Select Parameter:");				
				final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;
                builder.setNegativeButton("cancel", (d2, which) -> d2.dismiss());								
				// Saves the chosen parameter along with the already stored limits and the position
				// string.
				builder.setAdapter(arrayAdapter, (dialog, which) -> {
                    String strName = arrayAdapter.getItem(which);
                    SharedPreferences.Editor edit = TunerView2.prefs.edit();
                    edit.putString("Layout18_Vert04", String.valueOf(strName));
                    edit.putFloat("Layout18_Vert04_LowLimit", GaugeSettings.layout18Vert04LowLimit);
                    edit.putFloat("Layout18_Vert04_Limit", GaugeSettings.layout18Vert04Limit);
                    edit.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition0) + "," + String.valueOf(GaugeSettings.gaugePosition1) + "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) + "," + String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) + "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9));
                    edit.apply();
                    // Reloads the position string so GaugeSettings.gaugePositions matches what was
                    // stored.
                    GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                    GaugeSettings.layout18Vert04 = TunerView2.prefs.getString("Layout18_Vert04", "RPM");
                    VL.setText(GaugeSettings.layout18Vert04);
                    valuelow.setText(Float.toString(GaugeSettings.layout18Vert04LowLimit));
                    limit.setText(Float.toString(GaugeSettings.layout18Vert04Limit));
                });
				builder.show();
			}
		});
			
		final Button closedialog = (Button)d.findViewById(R.id.okbutton);
		// Each empty limit field is set to "0" and reported with its own toast before parsing.
		closedialog.setOnClickListener(v1 -> {
            String blow =String.valueOf(valuelow.getText());
            if ( blow.equals("")){
                valuelow.setText("0");
                String message = "Low Limit value can't be empty. Changed it to 0.0";
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
            String b =String.valueOf(limit.getText());
            if ( b.equals("")){
                limit.setText("0");
                String message = "Limit value can't be empty. Changed it to 0.0";
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
            // Worked case: a low field reading "-40" gives -40.0, and a high field reading "abc"
            // keeps the previous high limit.
            GaugeSettings.layout18Vert04LowLimit = parseLimit(valuelow, GaugeSettings.layout18Vert04LowLimit);
            GaugeSettings.layout18Vert04Limit = parseLimit(limit, GaugeSettings.layout18Vert04Limit);
            GaugeSettings.layout18Vert04LowColor = TunerView2.selectedLowColor;
            GaugeSettings.layout18Vert04Color = TunerView2.selectedHighColor;
            // All four per-gauge values are stored together in one apply.
            SharedPreferences.Editor edit = TunerView2.prefs.edit();
            edit.putFloat("Layout18_Vert04_LowLimit",GaugeSettings. layout18Vert04LowLimit);
            edit.putFloat("Layout18_Vert04_Limit", GaugeSettings.layout18Vert04Limit);
            edit.putString("Layout18_Vert04_LowColor", GaugeSettings.layout18Vert04LowColor);
            edit.putString("Layout18_Vert04_Color", GaugeSettings.layout18Vert04Color);
            edit.apply();
            GaugeSettings.layout18Vert04LowColor = TunerView2.prefs.getString("Layout18_Vert04_LowColor", "#FF0000");
            GaugeSettings.layout18Vert04Color = TunerView2.prefs.getString("Layout18_Vert04_Color", "#FF0000");
            // Called after this gauge's settings are stored and reloaded.
            new TenGaugeScreen().refreshRing();
            // Back to immersive full screen
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            d.cancel();
        });

		
		d.show();
		
		
		return true;
	}
	
	/**
	 * Opens the editor for the third circular gauge, with the layout18Gauge03* fields and the
	 * Layout18_Gauge03 keys.
	 */
	private boolean showGauge03Dialog(final Activity activity, final Context context, View v) {
		final Dialog d = new Dialog(activity);
		
		
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.setalarmdialog);
		d.setTitle("Set Gauge");
		d.setCancelable(true);
		
		// Seeds the shared colour selections from the third gauge's stored colours.
		TunerView2.selectedLowColor = GaugeSettings.layout18Gauge03LowColor;
		TunerView2.selectedHighColor = GaugeSettings.layout18Gauge03Color;
		

		// Wires the swatches and picker buttons to the statics set above.
		bindColorButtons(d, context);
		
		final TextView VL =(TextView)d.findViewById(R.id.current);
		VL.setText(GaugeSettings.layout18Gauge03);
		
		final EditText valuelow = (EditText)d.findViewById(R.id.lowlimit);
		valuelow.setText(Float.toString(GaugeSettings.layout18Gauge03LowLimit));
		
		final EditText limit = (EditText)d.findViewById(R.id.highlimit);
		limit.setText(Float.toString(GaugeSettings.layout18Gauge03Limit));

		final Button pname = (Button)d.findViewById(R.id.selectparameter);
		pname.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setIcon(R.drawable.ic_launcher);
				builder.setTitle("Select Parameter:");				
				final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;
                builder.setNegativeButton("cancel", (d2, which) -> d2.dismiss());								
				// Saves the choice under Layout18_Gauge03. loadSettings reads this key with an
				// "Intake Air Temperature" fallback.
				builder.setAdapter(arrayAdapter, (dialog, which) -> {
                    String strName = arrayAdapter.getItem(which);
                    SharedPreferences.Editor edit = TunerView2.prefs.edit();
                    edit.putString("Layout18_Gauge03", String.valueOf(strName));
                    edit.putFloat("Layout18_Gauge03_LowLimit", GaugeSettings.layout18Gauge03LowLimit);
                    edit.putFloat("Layout18_Gauge03_Limit", GaugeSettings.layout18Gauge03Limit);
                    // The same ten-field position string is written from every editor's parameter
                    // handler.
                    edit.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition0) + "," + String.valueOf(GaugeSettings.gaugePosition1) + "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) + "," + String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) + "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9));
                    edit.apply();
                    GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                    GaugeSettings.layout18Gauge03 = TunerView2.prefs.getString("Layout18_Gauge03", "RPM");
                    VL.setText(GaugeSettings.layout18Gauge03);
                    valuelow.setText(Float.toString(GaugeSettings.layout18Gauge03LowLimit));
                    // Both limit fields are reset to stored values once a parameter is chosen.
                    limit.setText(Float.toString(GaugeSettings.layout18Gauge03Limit));
                });
				builder.show();
			}
		});
			
		final Button closedialog = (Button)d.findViewById(R.id.okbutton);
		// OK substitutes "0" for an empty field and then parses both limits.
		closedialog.setOnClickListener(v1 -> {
            String blow =String.valueOf(valuelow.getText());
            if ( blow.equals("")){
                valuelow.setText("0");
                String message = "Low Limit value can't be empty. Changed it to 0.0";
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
            String b =String.valueOf(limit.getText());
            if ( b.equals("")){
                limit.setText("0");
                String message = "Limit value can't be empty. Changed it to 0.0";
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
            // parseLimit keeps the current limit when the text does not parse as a float.
            GaugeSettings.layout18Gauge03LowLimit = parseLimit(valuelow, GaugeSettings.layout18Gauge03LowLimit);
            GaugeSettings.layout18Gauge03Limit = parseLimit(limit, GaugeSettings.layout18Gauge03Limit);
            // Commits the selected low and high colours for this gauge.
            GaugeSettings.layout18Gauge03LowColor = TunerView2.selectedLowColor;
            GaugeSettings.layout18Gauge03Color = TunerView2.selectedHighColor;
            SharedPreferences.Editor edit = TunerView2.prefs.edit();
            edit.putFloat("Layout18_Gauge03_LowLimit",GaugeSettings. layout18Gauge03LowLimit);
            edit.putFloat("Layout18_Gauge03_Limit", GaugeSettings.layout18Gauge03Limit);
            edit.putString("Layout18_Gauge03_LowColor", GaugeSettings.layout18Gauge03LowColor);
            edit.putString("Layout18_Gauge03_Color", GaugeSettings.layout18Gauge03Color);
            edit.apply();
            // Reads the colours back so GaugeSettings matches the stored preferences.
            GaugeSettings.layout18Gauge03LowColor = TunerView2.prefs.getString("Layout18_Gauge03_LowColor", "#FF0000");
            GaugeSettings.layout18Gauge03Color = TunerView2.prefs.getString("Layout18_Gauge03_Color", "#FF0000");
            new TenGaugeScreen().refreshRing();
            // Back to immersive full screen
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            d.cancel();
        });

		
		d.show();
		
		
		return true;
	}

	/**
	 * Parses a limit field. Text that is not a number keeps the current limit.
	 */
	private static float parseLimit(EditText field, float current) {
		try {
			// Float.parseFloat trims surrounding whitespace and accepts signs, decimals and
			// exponents. For example, "7" gives 7.0 and " -2.5 " gives -2.5.
			return Float.parseFloat(String.valueOf(field.getText()));
		} catch (NumberFormatException e) {
			// Empty text, a lone "-" or letters throw NumberFormatException and land here. In the
			// editors, an empty field never reaches this point because it was already changed to
			// "0".
			return current;
		}
	}
	
	/**
	 * Shared by all nine editors. It paints the two swatches from the TunerView2 selection statics
	 * and connects the low and high buttons to their pickers. The statics must be seeded first,
	 * because Color.parseColor reads them here.
	 */
	void bindColorButtons(Dialog d, Context context){
		final TextView lowcolor = (TextView)d.findViewById(R.id.lowcolor);
		lowcolor.setBackgroundColor(Color.parseColor(TunerView2.selectedLowColor));
		final TextView highcolor = (TextView)d.findViewById(R.id.highcolor);
		highcolor.setBackgroundColor(Color.parseColor(TunerView2.selectedHighColor));
		Button bl = (Button)d.findViewById(R.id.blowcolor);
		// Each button passes its own swatch, so the picker knows which view to repaint on
		// confirmation.
		bl.setOnClickListener(v -> pickLowColor(lowcolor, context, v));
		Button bh = (Button)d.findViewById(R.id.bhighcolor);
		bh.setOnClickListener(v -> pickHighColor(highcolor, context, v));
	}

	/**
	 * Fills every per-gauge GaugeSettings field from preferences. A key that has never been stored
	 * yields the default given here. The key strings must match those written by the editors' OK
	 * and parameter handlers, or saved values would never be read back.
	 */
	public void loadSettings(SharedPreferences prefs){
		// Parameter defaults differ per gauge, while each editor's readback falls back to "RPM".
		// Those readbacks follow a write, so only these defaults apply to unsaved keys.
		GaugeSettings.layout18Gauge01   = prefs.getString("Layout18_Gauge01","Engine Coolant Temperature");
		GaugeSettings.layout18Gauge02   = prefs.getString("Layout18_Gauge02","MAP");
		GaugeSettings.layout18Gauge03   = prefs.getString("Layout18_Gauge03","Intake Air Temperature");
		GaugeSettings.layout18Gauge04   = prefs.getString("Layout18_Gauge04","RPM");
		GaugeSettings.layout18Gauge05   = prefs.getString("Layout18_Gauge05","SPEED");
		GaugeSettings.layout18Vert01   = prefs.getString("Layout18_Vert01","Throttle Position");
		GaugeSettings.layout18Vert02   = prefs.getString("Layout18_Vert02","MAP");
		GaugeSettings.layout18Vert03   = prefs.getString("Layout18_Vert03","Engine Coolant Temperature");
		GaugeSettings.layout18Vert04   = prefs.getString("Layout18_Vert04","Intake Air Temperature");
		
		// Every low and high colour defaults to "#FF0000", a form Color.parseColor accepts.
		GaugeSettings.layout18Gauge01LowColor = prefs.getString("Layout18_Gauge01_LowColor","#FF0000");
		GaugeSettings.layout18Gauge02LowColor = prefs.getString("Layout18_Gauge02_LowColor","#FF0000");
		GaugeSettings.layout18Gauge03LowColor = prefs.getString("Layout18_Gauge03_LowColor","#FF0000");
		GaugeSettings.layout18Gauge04LowColor = prefs.getString("Layout18_Gauge04_LowColor","#FF0000");
		GaugeSettings.layout18Gauge05LowColor = prefs.getString("Layout18_Gauge05_LowColor","#FF0000");
		GaugeSettings.layout18Vert01LowColor = prefs.getString("Layout18_Vert01_LowColor","#FF0000");
		GaugeSettings.layout18Vert02LowColor = prefs.getString("Layout18_Vert02_LowColor","#FF0000");
		GaugeSettings.layout18Vert03LowColor = prefs.getString("Layout18_Vert03_LowColor","#FF0000");
		GaugeSettings.layout18Vert04LowColor = prefs.getString("Layout18_Vert04_LowColor","#FF0000");
		
		GaugeSettings.layout18Gauge01Color = prefs.getString("Layout18_Gauge01_Color","#FF0000");
		GaugeSettings.layout18Gauge02Color = prefs.getString("Layout18_Gauge02_Color","#FF0000");
		GaugeSettings.layout18Gauge03Color = prefs.getString("Layout18_Gauge03_Color","#FF0000");
		GaugeSettings.layout18Gauge04Color = prefs.getString("Layout18_Gauge04_Color","#FF0000");
		GaugeSettings.layout18Gauge05Color = prefs.getString("Layout18_Gauge05_Color","#FF0000");
		GaugeSettings.layout18Vert01Color = prefs.getString("Layout18_Vert01_Color","#FF0000");
		GaugeSettings.layout18Vert02Color = prefs.getString("Layout18_Vert02_Color","#FF0000");
		GaugeSettings.layout18Vert03Color = prefs.getString("Layout18_Vert03_Color","#FF0000");
		GaugeSettings.layout18Vert04Color = prefs.getString("Layout18_Vert04_Color","#FF0000");
		
		// Unsaved low limits default to -10000, which the editors show as "-10000.0".
		GaugeSettings.layout18Gauge01LowLimit = prefs.getFloat("Layout18_Gauge01_LowLimit",-10000);
		GaugeSettings.layout18Gauge02LowLimit = prefs.getFloat("Layout18_Gauge02_LowLimit",-10000);
		GaugeSettings.layout18Gauge03LowLimit = prefs.getFloat("Layout18_Gauge03_LowLimit",-10000);
		GaugeSettings.layout18Gauge04LowLimit = prefs.getFloat("Layout18_Gauge04_LowLimit",-10000);
		GaugeSettings.layout18Gauge05LowLimit = prefs.getFloat("Layout18_Gauge05_LowLimit",-10000);
		GaugeSettings.layout18Vert01LowLimit = prefs.getFloat("Layout18_Vert01_LowLimit",-10000);
		GaugeSettings.layout18Vert02LowLimit = prefs.getFloat("Layout18_Vert02_LowLimit",-10000);
		GaugeSettings.layout18Vert03LowLimit = prefs.getFloat("Layout18_Vert03_LowLimit",-10000);
		GaugeSettings.layout18Vert04LowLimit = prefs.getFloat("Layout18_Vert04_LowLimit",-10000);
		
		// Unsaved high limits default to 10000, which the editors show as "10000.0".
		GaugeSettings.layout18Gauge01Limit = prefs.getFloat("Layout18_Gauge01_Limit",10000);
		GaugeSettings.layout18Gauge02Limit = prefs.getFloat("Layout18_Gauge02_Limit",10000);
		GaugeSettings.layout18Gauge03Limit = prefs.getFloat("Layout18_Gauge03_Limit",10000);
		GaugeSettings.layout18Gauge04Limit = prefs.getFloat("Layout18_Gauge04_Limit",10000);
		GaugeSettings.layout18Gauge05Limit = prefs.getFloat("Layout18_Gauge05_Limit",10000);
		GaugeSettings.layout18Vert01Limit = prefs.getFloat("Layout18_Vert01_Limit",10000);
		GaugeSettings.layout18Vert02Limit = prefs.getFloat("Layout18_Vert02_Limit",10000);
		GaugeSettings.layout18Vert03Limit = prefs.getFloat("Layout18_Vert03_Limit",10000);
		GaugeSettings.layout18Vert04Limit = prefs.getFloat("Layout18_Vert04_Limit",10000);
	}
	
	/**
	 * Opens the dialog for the three colours shared by every gauge. Two preview gauges inside it
	 * show the picks at once, and OK stores the colours and applies them to all nine dashboard
	 * gauges held in the static fields. Closing the dialog without OK leaves GaugeSettings and the
	 * dashboard unchanged.
	 */
	public void showColorDialog(final Activity activity, final Context context) {
		final Dialog d = new Dialog(activity);
		
		
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.layout_18_colors);
		d.setTitle("Set Colors");
		d.setCancelable(true);
		
		// Seeds the three shared selections that pickGaugeColor, pickTextColor and pickScaleColor
		// start from and write to.
		TunerView2.selectedGaugeColor = GaugeSettings.layout18GaugeColor;
		TunerView2.selectedTextColor = GaugeSettings.layout18TextColor;
		TunerView2.selectedScaleColor = GaugeSettings.layout18ScaleColor;
		
		// The preview gauges are looked up in the dialog's own layout, not on the activity, so
		// they are separate from the nine dashboard views.
		TenGenCircle bar = (TenGenCircle)d.findViewById(R.id.TempTGCircle);
		TenGenVertical v = (TenGenVertical)d.findViewById(R.id.TempTGVert);
		// The previews start from the saved colours, matching the swatches painted below.
		bar.setProgressColor(Color.parseColor(GaugeSettings.layout18GaugeColor));
		bar.setTextColor(Color.parseColor(GaugeSettings.layout18TextColor));
		bar.setScaleColor(Color.parseColor(GaugeSettings.layout18ScaleColor));
		v.setProgressColor(Color.parseColor(GaugeSettings.layout18GaugeColor));
		v.setTextColor(Color.parseColor(GaugeSettings.layout18TextColor));
		v.setScaleColor(Color.parseColor(GaugeSettings.layout18ScaleColor));
		
				
		// The three swatches show the current selections, and each picker repaints its swatch on
		// confirmation.
		final TextView gaugecolor = (TextView)d.findViewById(R.id.gcolor);
		gaugecolor.setBackgroundColor(Color.parseColor(TunerView2.selectedGaugeColor));
		final TextView textcolor = (TextView)d.findViewById(R.id.tcolor);
		textcolor.setBackgroundColor(Color.parseColor(TunerView2.selectedTextColor));
		final TextView scalecolor = (TextView)d.findViewById(R.id.scolor);		
		scalecolor.setBackgroundColor(Color.parseColor(TunerView2.selectedScaleColor));
				
		// Each button passes its swatch and both previews, so one picker can update all three
		// views.
		Button buttonGauge = (Button)d.findViewById(R.id.gaugecolor);
		buttonGauge.setOnClickListener(v4 -> pickGaugeColor(gaugecolor, bar, v, context, v4));
		Button buttonText = (Button)d.findViewById(R.id.textcolor);
		buttonText.setOnClickListener(v5 -> pickTextColor(textcolor, bar, v, context, v5));
		Button buttonScale = (Button)d.findViewById(R.id.scalecolor);
		buttonScale.setOnClickListener(v6 -> pickScaleColor(scalecolor, bar, v, context, v6));
		
		
		final Button closedialog = (Button)d.findViewById(R.id.okbutton);
		// Copies the three selections into GaugeSettings, stores them, reads them back, then
		// recolours all nine dashboard gauges and closes the dialog.
		closedialog.setOnClickListener(v3 -> {
            GaugeSettings.layout18GaugeColor = TunerView2.selectedGaugeColor;
            GaugeSettings.layout18TextColor = TunerView2.selectedTextColor;
            GaugeSettings.layout18ScaleColor = TunerView2.selectedScaleColor;

            // The three colour keys are written in a single apply.
            SharedPreferences.Editor edit = TunerView2.prefs.edit();
            edit.putString("Layout18_GaugeColor", GaugeSettings.layout18GaugeColor);
            edit.putString("Layout18_TextColor", GaugeSettings.layout18TextColor);
            edit.putString("Layout18_ScaleColor", GaugeSettings.layout18ScaleColor);

            edit.apply();

            // Reads back the values just applied, so the "#FF0000" fallbacks are not used here.
            GaugeSettings.layout18GaugeColor = TunerView2.prefs.getString("Layout18_GaugeColor", "#FF0000");
            GaugeSettings.layout18TextColor = TunerView2.prefs.getString("Layout18_TextColor", "#FF0000");
            GaugeSettings.layout18ScaleColor = TunerView2.prefs.getString("Layout18_ScaleColor", "#FF0000");

            // The dashboard gauges are reached through the static fields that initViews assigned.
            // All nine receive the same progress colour.
            gauge01Bar.setProgressColor(Color.parseColor(GaugeSettings.layout18GaugeColor));
            gauge02Bar.setProgressColor(Color.parseColor(GaugeSettings.layout18GaugeColor));
            gauge03Bar.setProgressColor(Color.parseColor(GaugeSettings.layout18GaugeColor));
            gauge04Bar.setProgressColor(Color.parseColor(GaugeSettings.layout18GaugeColor));
            gauge05Bar.setProgressColor(Color.parseColor(GaugeSettings.layout18GaugeColor));

            vert01Bar.setProgressColor(Color.parseColor(GaugeSettings.layout18GaugeColor));
            vert02Bar.setProgressColor(Color.parseColor(GaugeSettings.layout18GaugeColor));
            vert03Bar.setProgressColor(Color.parseColor(GaugeSettings.layout18GaugeColor));
            vert04Bar.setProgressColor(Color.parseColor(GaugeSettings.layout18GaugeColor));

            // The scale colour goes to all nine gauges.
            gauge01Bar.setScaleColor(Color.parseColor(GaugeSettings.layout18ScaleColor));
            gauge02Bar.setScaleColor(Color.parseColor(GaugeSettings.layout18ScaleColor));
            gauge03Bar.setScaleColor(Color.parseColor(GaugeSettings.layout18ScaleColor));
            gauge04Bar.setScaleColor(Color.parseColor(GaugeSettings.layout18ScaleColor));
            gauge05Bar.setScaleColor(Color.parseColor(GaugeSettings.layout18ScaleColor));

            vert01Bar.setScaleColor(Color.parseColor(GaugeSettings.layout18ScaleColor));
            vert02Bar.setScaleColor(Color.parseColor(GaugeSettings.layout18ScaleColor));
            vert03Bar.setScaleColor(Color.parseColor(GaugeSettings.layout18ScaleColor));
            vert04Bar.setScaleColor(Color.parseColor(GaugeSettings.layout18ScaleColor));

            // The text colour goes to all nine gauges.
            gauge01Bar.setTextColor(Color.parseColor(GaugeSettings.layout18TextColor));
            gauge02Bar.setTextColor(Color.parseColor(GaugeSettings.layout18TextColor));
            gauge03Bar.setTextColor(Color.parseColor(GaugeSettings.layout18TextColor));
            gauge04Bar.setTextColor(Color.parseColor(GaugeSettings.layout18TextColor));
            gauge05Bar.setTextColor(Color.parseColor(GaugeSettings.layout18TextColor));

            vert01Bar.setTextColor(Color.parseColor(GaugeSettings.layout18TextColor));
            vert02Bar.setTextColor(Color.parseColor(GaugeSettings.layout18TextColor));
            vert03Bar.setTextColor(Color.parseColor(GaugeSettings.layout18TextColor));
            vert04Bar.setTextColor(Color.parseColor(GaugeSettings.layout18TextColor));

            // Colour setters alone may not trigger a redraw. invalidate schedules one so that
            // every gauge shows the new colours.
            gauge01Bar.invalidate();
            gauge02Bar.invalidate();
            gauge03Bar.invalidate();
            gauge04Bar.invalidate();
            gauge05Bar.invalidate();

            vert01Bar.invalidate();
            vert02Bar.invalidate();
            vert03Bar.invalidate();
            vert04Bar.invalidate();
            // Called after the new colours are stored and applied to the views.
            new TenGaugeScreen().refreshRing();
            // Back to immersive full screen
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
            d.cancel();
        });


		d.show();
	}

	/**
	 * Looks up the nine gauge views on the activity, paints them in the shared colours, and
	 * attaches the handlers. A tap calls TunerView2.drawerLayout.openDrawer, and a long press opens that
	 * gauge's editor. It must run before showColorsDialog's OK handler, because that handler uses
	 * the static fields set here.
	 */
	public void initViews(Context context, final Activity activity) {
		// Each view is found by id on the activity's current layout and cast to its gauge type.
		// The layout must contain all nine ids before this runs.
		gauge01Bar = (TenGenCircle) activity.findViewById(R.id.Gauge01Bar);
        gauge02Bar = (TenGenCircle) activity.findViewById(R.id.Gauge02Bar);
        gauge03Bar = (TenGenCircle) activity.findViewById(R.id.Gauge03Bar);
        gauge04Bar = (TenGenCircle) activity.findViewById(R.id.Gauge04Bar);
        gauge05Bar = (TenGenCircle) activity.findViewById(R.id.Gauge05Bar);
        vert01Bar = (TenGenVertical) activity.findViewById(R.id.Vert01Bar);
        vert02Bar = (TenGenVertical) activity.findViewById(R.id.Vert02Bar);
        vert03Bar = (TenGenVertical) activity.findViewById(R.id.Vert03Bar);
        vert04Bar = (TenGenVertical) activity.findViewById(R.id.Vert04Bar);
        // Paints all nine gauges with the shared progress colour loaded into GaugeSettings.
        // Color.parseColor throws if that string is not a recognised colour.
        gauge01Bar.setProgressColor(Color.parseColor(GaugeSettings.layout18GaugeColor));
        gauge02Bar.setProgressColor(Color.parseColor(GaugeSettings.layout18GaugeColor));
        gauge03Bar.setProgressColor(Color.parseColor(GaugeSettings.layout18GaugeColor));
        gauge04Bar.setProgressColor(Color.parseColor(GaugeSettings.layout18GaugeColor));
        gauge05Bar.setProgressColor(Color.parseColor(GaugeSettings.layout18GaugeColor));
        vert01Bar.setProgressColor(Color.parseColor(GaugeSettings.layout18GaugeColor));
        vert02Bar.setProgressColor(Color.parseColor(GaugeSettings.layout18GaugeColor));
        vert03Bar.setProgressColor(Color.parseColor(GaugeSettings.layout18GaugeColor));
        vert04Bar.setProgressColor(Color.parseColor(GaugeSettings.layout18GaugeColor));
        // Applies the shared scale colour to all nine gauges.
        gauge01Bar.setScaleColor(Color.parseColor(GaugeSettings.layout18ScaleColor));
        gauge02Bar.setScaleColor(Color.parseColor(GaugeSettings.layout18ScaleColor));
        gauge03Bar.setScaleColor(Color.parseColor(GaugeSettings.layout18ScaleColor));
        gauge04Bar.setScaleColor(Color.parseColor(GaugeSettings.layout18ScaleColor));
        gauge05Bar.setScaleColor(Color.parseColor(GaugeSettings.layout18ScaleColor));
        vert01Bar.setScaleColor(Color.parseColor(GaugeSettings.layout18ScaleColor));
        vert02Bar.setScaleColor(Color.parseColor(GaugeSettings.layout18ScaleColor));
        vert03Bar.setScaleColor(Color.parseColor(GaugeSettings.layout18ScaleColor));
        vert04Bar.setScaleColor(Color.parseColor(GaugeSettings.layout18ScaleColor));
        // Applies the shared text colour to all nine gauges.
        gauge01Bar.setTextColor(Color.parseColor(GaugeSettings.layout18TextColor));
        gauge02Bar.setTextColor(Color.parseColor(GaugeSettings.layout18TextColor));
        gauge03Bar.setTextColor(Color.parseColor(GaugeSettings.layout18TextColor));
        gauge04Bar.setTextColor(Color.parseColor(GaugeSettings.layout18TextColor));
        gauge05Bar.setTextColor(Color.parseColor(GaugeSettings.layout18TextColor));
        vert01Bar.setTextColor(Color.parseColor(GaugeSettings.layout18TextColor));
        vert02Bar.setTextColor(Color.parseColor(GaugeSettings.layout18TextColor));
        vert03Bar.setTextColor(Color.parseColor(GaugeSettings.layout18TextColor));
        vert04Bar.setTextColor(Color.parseColor(GaugeSettings.layout18TextColor));
        // Requests a redraw for every gauge so the colours set above are shown.
        gauge01Bar.invalidate();
        gauge02Bar.invalidate();
        gauge03Bar.invalidate();
        gauge04Bar.invalidate();
        gauge05Bar.invalidate();
        vert01Bar.invalidate();
        vert02Bar.invalidate();
        vert03Bar.invalidate();
        vert04Bar.invalidate();

        // A short tap on any gauge opens the navigation drawer from the start edge held in
        // TunerView2.drawerLayout.
        gauge01Bar.setOnClickListener(v -> {
            TunerView2.drawerLayout.openDrawer(Gravity.START);
        });

        // The long-press handlers return whatever the show*Dialog methods return, and those
        // methods always return true.
        gauge01Bar.setOnLongClickListener(arg0 -> showGauge01Dialog(activity, context, arg0));
        // Every remaining gauge gets the same tap handler as the first. Only the long-press editor
        // differs between gauges.
        gauge02Bar.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));

        // Each gauge's long press is bound to the editor for that gauge's own fields and keys, so
        // swapping these pairings would edit the wrong gauge.
        gauge02Bar.setOnLongClickListener(arg0 -> showGauge02Dialog(activity, context, arg0));
        gauge03Bar.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gauge03Bar.setOnLongClickListener(arg0 -> showGauge03Dialog(activity, context, arg0));
        gauge04Bar.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gauge04Bar.setOnLongClickListener(arg0 -> showGauge04Dialog(activity, context, arg0));
        gauge05Bar.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        gauge05Bar.setOnLongClickListener(arg0 -> showGauge05Dialog(activity, context, arg0));
        vert01Bar.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        // The vertical gauges follow the same pattern, each opening its own show*Dialog editor.
        vert01Bar.setOnLongClickListener(arg0 -> showVert01Dialog(activity, context, arg0));
        vert02Bar.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
        vert02Bar.setOnLongClickListener(arg0 -> showVert02Dialog(activity, context, arg0));
        vert03Bar.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));

        vert03Bar.setOnLongClickListener(arg0 -> showVert03Dialog(activity, context, arg0));
        vert04Bar.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));

        // The last binding. From here on, every dashboard gauge responds to both tap and long
        // press.
        vert04Bar.setOnLongClickListener(arg0 -> showVert04Dialog(activity, context, arg0));
	}
}
