/*
 * Builds the settings screens for a dashboard of one Aventador gauge and five text readouts,
 * storing every value in static fields of GaugeSettings and persisting them through
 * TunerView2.prefs. loadSettings fills the per-slot limits, parameter titles and alarm colours
 * from preferences, giving defaults for keys that are absent. initViews styles the main gauge from
 * the layout colour fields and wires each readout: a tap opens the drawer and a long press opens
 * that slot's editor. The slot editors and showColorDialog keep in-progress colours in
 * TunerView2's temp fields, and they copy those into GaugeSettings and preferences only when OK is
 * pressed. initViews must run before showColorDialog's OK handler, because that handler restyles
 * the gauge that initViews stores.
 */
package com.pellefen.tunerviewlite.gaugeconfig;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.pellefen.tunerviewlite.dashboard.ScaleGaugeUpdater;
import com.pellefen.tunerviewlite.layouts.gauges.Aventador;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The class has no instance fields, so every instance reads and writes the same static values in
 * GaugeSettings and TunerView2.
 */
public class GaugeSettings5
	{
		//Layout 20
		public static Aventador gauge;
		/**
		 * Opens the editor for slot 03, which is reached by long-pressing av_bottomright. The
		 * dialog edits a copy of the slot's colours in the shared TunerView2.tempLowColor and
		 * tempHighColor fields, and nothing reaches GaugeSettings or the preferences until OK is
		 * pressed. Always returns true.
		 */
		private boolean showGauge03Dialog(Activity activity, final Context context, View v){
			final Dialog dialog = new Dialog(activity);
			// The no-title feature must be requested before setContentView, because Android throws
			// if a window feature is requested after content has been added. As a result, the
			// setTitle text below has no title bar to appear in.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.setalarmdialog);
			dialog.setTitle("Set Gauge");
			dialog.setCancelable(true);
			// The slot's committed colours are copied into the shared temp fields before
			// setupColorButtons parses them for the swatches. In the reverse order, the swatches
			// would show whatever colours the previously opened editor left in those fields.
			TunerView2.tempLowColor= GaugeSettings.gauge03LowColor;
			TunerView2.tempHighColor= GaugeSettings.gauge03Color;
			setupColorButtons(dialog, context);
			final TextView current = (TextView) dialog.findViewById(R.id.current);
			current.setText(GaugeSettings.gauge03Title);
			// Float.toString always shows a decimal part, so a stored 10000 appears as "10000.0"
			// and the default low limit as "-10000.0".
			final EditText lowlimit=(EditText)dialog.findViewById(R.id.lowlimit);
			lowlimit.setText(Float.toString(GaugeSettings.gauge03LowLimit));
			final EditText limit=(EditText)dialog.findViewById(R.id.highlimit);
			limit.setText(Float.toString(GaugeSettings.gauge03Limit));
			Button dialogButton = (Button) dialog.findViewById(R.id.selectparameter);
			// The select-parameter button opens a list built from the shared
			// GaugeSettings.parameterAdapter. A pick takes effect at once, unlike limits and
			// colours, which wait for OK.
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final ArrayAdapter<String> adapter=GaugeSettings.parameterAdapter;
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setIcon(R.drawable.ic_launcher);
					builder.setTitle("Select Parameter:");
					// Cancel closes only the parameter list. The slot editor underneath stays open
					// with its fields unchanged.
					builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					// The 'which' index given to this handler is looked up in the same adapter
					// that filled the list, so the stored name is the row the user tapped.
					builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The 'which' argument contains the index position
							// of the selected item
							String strName = adapter.getItem(which);
							// Besides the parameter name, the handler writes the slot's committed
							// limits from GaugeSettings, not the text in the boxes. Numbers typed
							// but not yet confirmed with OK are therefore not saved by a parameter
							// pick.
							SharedPreferences.Editor editor = TunerView2.prefs.edit();
							editor.putString("Layout20_Gauge03", String.valueOf(strName));
							editor.putFloat("Layout20_Gauge03_LowLimit", GaugeSettings.gauge03LowLimit);
							editor.putFloat("Layout20_Gauge03_Limit", GaugeSettings.gauge03Limit);
							// The ten gaugePosition fields are joined with commas. For example,
							// positions 0 through 9 produce "0,1,2,3,4,5,6,7,8,9", and the result
							// is stored under GaugePositions on every parameter pick.
							String temp="";
							temp+=String.valueOf(GaugeSettings.gaugePosition0);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition1);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition2);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition3);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition4);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition5);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition6);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition7);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition8);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition9);
							editor.putString("GaugePositions", temp);
							// apply updates the in-memory preferences at once and writes to disk
							// in the background. The getString calls that follow therefore already
							// see the values just put, and their defaults apply only to a missing
							// key.
							editor.apply();
							GaugeSettings.gaugePositions=TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
							GaugeSettings.gauge03Title = TunerView2.prefs.getString("Layout20_Gauge03", "RPM");
							// The title now shows the new parameter, and both boxes are reset to
							// the committed limits, which replaces any unconfirmed typing with the
							// saved numbers.
							current.setText(GaugeSettings.gauge03Title);
							lowlimit.setText(Float.toString(GaugeSettings.gauge03LowLimit));
							limit.setText(Float.toString(GaugeSettings.gauge03Limit));
						}
					});
					builder.show();
				}
			});
			dialogButton = (Button) dialog.findViewById(R.id.okbutton);
			// The OK handler validates both boxes, copies the limits and temp colours into
			// GaugeSettings, persists them, refreshes the gauges, restores full-screen mode and
			// closes the editor, in that order.
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Only an exactly empty box is replaced by "0", so the parse below yields 0.0.
					// A box holding only spaces is not caught here: Float.parseFloat trims it to
					// an empty string and throws, which sends it to the catch below.
					if(String.valueOf(lowlimit.getText()).equals(""))
					{
						lowlimit.setText("0");
						Toast.makeText(context,"Low Limit value can\'t be empty. Changed it to 0.0",  Toast.LENGTH_LONG).show();
					}
					if(String.valueOf(limit.getText()).equals(""))
					{
						limit.setText("0");
						Toast.makeText(context,"Limit value can\'t be empty. Changed it to 0.0",  Toast.LENGTH_LONG).show();
					}
					float low, high;
					// Both values are parsed before any field is assigned. A failure in either one
					// leaves GaugeSettings and the preferences exactly as they were.
					try {
						low=Float.parseFloat(String.valueOf(lowlimit.getText()));
						high=Float.parseFloat(String.valueOf(limit.getText()));
					} catch (NumberFormatException e) {
						// For input such as "12a", a toast is shown and the handler returns. The
						// dialog stays open with the typed text and the temp colours kept, though
						// an emptied box may already have been changed to "0" above.
						Toast.makeText(context,"Limit values must be numbers.",  Toast.LENGTH_LONG).show();
						return;
					}
					GaugeSettings.gauge03LowLimit=low;
					GaugeSettings.gauge03Limit=high;
					// The temp fields hold the last colours chosen with the low and high pickers.
					// If neither picker was used, they hold the slot's own colours copied in when
					// the dialog opened.
					GaugeSettings.gauge03LowColor= TunerView2.tempLowColor;
					GaugeSettings.gauge03Color= TunerView2.tempHighColor;
					SharedPreferences.Editor editor = TunerView2.prefs.edit();

					// Keys follow the pattern "Layout20_Gauge" plus the slot number plus a suffix.
					// loadSettings reads the same keys, so renaming one side stops values from
					// reloading.
					editor.putFloat("Layout20_Gauge03_LowLimit", GaugeSettings.gauge03LowLimit);
					editor.putFloat("Layout20_Gauge03_Limit", GaugeSettings.gauge03Limit);
					editor.putString("Layout20_Gauge03_LowColor", GaugeSettings.gauge03LowColor);
					editor.putString("Layout20_Gauge03_Color", GaugeSettings.gauge03Color);
					editor.apply();
					// Because apply has already updated the in-memory map, these reads return the
					// colours just put. The red default is used only if a key is missing.
					GaugeSettings.gauge03LowColor= TunerView2.prefs.getString("Layout20_Gauge03_LowColor", "#FF0000");
					GaugeSettings.gauge03Color= TunerView2.prefs.getString("Layout20_Gauge03_Color", "#FF0000");
					// A new ScaleGaugeUpdater is created for each OK and refresh is called after
					// the slot's new values are already in GaugeSettings, so it runs with the
					// committed settings.
					ScaleGaugeUpdater sgu=new ScaleGaugeUpdater();
					sgu.refresh();
					// The immersive-sticky, full-screen and hide-navigation flags are re-applied
					// to the activity's window so the status and navigation bars are hidden again
					// once the editor closes.
					activity.getWindow().getDecorView().setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
									| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
									| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
									| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
					);
					// cancel closes the dialog. No cancel listener is set on it in this code, so
					// nothing else runs.
					dialog.cancel();
				}
			});
			dialog.show();
			// The return value is not used by the long-press listener in initViews, which returns
			// its own true.
			return true;
		}
		/**
		 * Editor for slot 04, reached by long-pressing av_topright. It follows the same rules as
		 * the slot 03 editor: temp colours are set first, and the values are saved only on OK.
		 * Always returns true.
		 */
		private boolean showGauge04Dialog(Activity activity, final Context context, View v) {
			final Dialog dialog = new Dialog(activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.setalarmdialog);
			dialog.setTitle("Set Gauge");
			dialog.setCancelable(true);
			// As in the slot 03 editor, slot 04's colours go into the temp fields before
			// setupColorButtons reads them.
			TunerView2.tempLowColor= GaugeSettings.gauge04LowColor;
			TunerView2.tempHighColor= GaugeSettings.gauge04Color;

			setupColorButtons(dialog, context);
			final TextView current = (TextView) dialog.findViewById(R.id.current);
			current.setText(GaugeSettings.gauge04Title);
			final EditText lowlimit=(EditText)dialog.findViewById(R.id.lowlimit);
			// Shows the committed low limit, for example "-10000.0" for a slot never saved.
			lowlimit.setText(Float.toString(GaugeSettings.gauge04LowLimit));
			final EditText limit=(EditText)dialog.findViewById(R.id.highlimit);
			limit.setText(Float.toString(GaugeSettings.gauge04Limit));
			Button dialogButton = (Button) dialog.findViewById(R.id.selectparameter);
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final ArrayAdapter<String> adapter=GaugeSettings.parameterAdapter;
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setIcon(R.drawable.ic_launcher);
					builder.setTitle("Select Parameter:");
					builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					// Selecting a row writes Layout20_Gauge04 immediately and leaves the editor
					// open, so the user can still change the limits and colours before pressing
					// OK.
					builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The 'which' argument contains the index position
							// of the selected item
							String strName = adapter.getItem(which);
							SharedPreferences.Editor editor = TunerView2.prefs.edit();
							editor.putString("Layout20_Gauge04", String.valueOf(strName));
							// These are the committed GaugeSettings limits, not the text in the
							// boxes, as in the other slot editors.
							editor.putFloat("Layout20_Gauge04_LowLimit", GaugeSettings.gauge04LowLimit);
							editor.putFloat("Layout20_Gauge04_Limit", GaugeSettings.gauge04Limit);
							String temp="";
							temp+=String.valueOf(GaugeSettings.gaugePosition0);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition1);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition2);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition3);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition4);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition5);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition6);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition7);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition8);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition9);
							editor.putString("GaugePositions", temp);
							editor.apply();
							GaugeSettings.gaugePositions=TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
							// The "RPM" fallback is used only when the key is absent, which does
							// not happen right after the put above. loadSettings uses a different
							// default for this slot.
							GaugeSettings.gauge04Title = TunerView2.prefs.getString("Layout20_Gauge04", "RPM");
							current.setText(GaugeSettings.gauge04Title);
							lowlimit.setText(Float.toString(GaugeSettings.gauge04LowLimit));
							limit.setText(Float.toString(GaugeSettings.gauge04Limit));
						}
					});
					builder.show();
				}
			});
			dialogButton = (Button) dialog.findViewById(R.id.okbutton);
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// An empty box becomes "0" and triggers a toast. Both toasts can appear if
					// both boxes are empty.
					if(String.valueOf(lowlimit.getText()).equals(""))
					{
						lowlimit.setText("0");
						Toast.makeText(context,"Low Limit value can\'t be empty. Changed it to 0.0",  Toast.LENGTH_LONG).show();
					}
					if(String.valueOf(limit.getText()).equals(""))
					{
						limit.setText("0");
						Toast.makeText(context,"Limit value can\'t be empty. Changed it to 0.0",  Toast.LENGTH_LONG).show();
					}
					float low, high;
					try {
						// If parsing throws, the handler returns before any GaugeSettings field
						// for slot 04 is touched.
						low=Float.parseFloat(String.valueOf(lowlimit.getText()));
						high=Float.parseFloat(String.valueOf(limit.getText()));
					} catch (NumberFormatException e) {
						Toast.makeText(context,"Limit values must be numbers.",  Toast.LENGTH_LONG).show();
						return;
					}
					// The limits are stored as parsed, so the low and high values are accepted in
					// either order.
					GaugeSettings.gauge04LowLimit=low;
					GaugeSettings.gauge04Limit=high;
					GaugeSettings.gauge04LowColor= TunerView2.tempLowColor;
					GaugeSettings.gauge04Color= TunerView2.tempHighColor;
					SharedPreferences.Editor editor = TunerView2.prefs.edit();
					editor.putFloat("Layout20_Gauge04_LowLimit", GaugeSettings.gauge04LowLimit);
					editor.putFloat("Layout20_Gauge04_Limit", GaugeSettings.gauge04Limit);
					editor.putString("Layout20_Gauge04_LowColor", GaugeSettings.gauge04LowColor);
					editor.putString("Layout20_Gauge04_Color", GaugeSettings.gauge04Color);
					editor.apply();
					// Reading back right after apply returns the values just stored in memory.
					GaugeSettings.gauge04LowColor= TunerView2.prefs.getString("Layout20_Gauge04_LowColor", "#FF0000");
					GaugeSettings.gauge04Color= TunerView2.prefs.getString("Layout20_Gauge04_Color", "#FF0000");
					ScaleGaugeUpdater sgu=new ScaleGaugeUpdater();
					// The refresh runs after slot 04's new values are already committed.
					sgu.refresh();
					activity.getWindow().getDecorView().setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
									| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
									| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
									| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
					);
					// Closing happens only on the success path; the early return above keeps the
					// editor open.
					dialog.cancel();
				}
			});

			dialog.show();
			return true;
		}
		/**
		 * Editor for slot 00, reached by long-pressing av_main. It uses the same flow as the other
		 * slot editors. Always returns true.
		 */
		private boolean showGauge00Dialog(Activity activity, final Context context, View v) {
			final Dialog dialog = new Dialog(activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.setalarmdialog);
			dialog.setTitle("Set Gauge");
			dialog.setCancelable(true);
			// Slot 00's colours are copied into the shared temp fields, overwriting whatever
			// another editor or colour dialog left there.
			TunerView2.tempLowColor= GaugeSettings.gauge00LowColor;
			TunerView2.tempHighColor= GaugeSettings.gauge00Color;

			setupColorButtons(dialog, context);
			final TextView current = (TextView) dialog.findViewById(R.id.current);
			current.setText(GaugeSettings.gauge00Title);
			final EditText lowlimit=(EditText)dialog.findViewById(R.id.lowlimit);
			// The boxes start with the committed limits. Editing them changes nothing until OK
			// parses them.
			lowlimit.setText(Float.toString(GaugeSettings.gauge00LowLimit));
			final EditText limit=(EditText)dialog.findViewById(R.id.highlimit);
			limit.setText(Float.toString(GaugeSettings.gauge00Limit));
			Button dialogButton = (Button) dialog.findViewById(R.id.selectparameter);
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final ArrayAdapter<String> adapter=GaugeSettings.parameterAdapter;
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setIcon(R.drawable.ic_launcher);
					builder.setTitle("Select Parameter:");
					builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					// The list handler saves the parameter name under Layout20_Gauge00 and
					// rewrites GaugePositions from the ten gaugePosition fields.
					builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The 'which' argument contains the index position
							// of the selected item
							String strName = adapter.getItem(which);
							SharedPreferences.Editor editor = TunerView2.prefs.edit();
							editor.putString("Layout20_Gauge00", String.valueOf(strName));
							// The committed limits are saved together with the parameter name, so
							// after a pick the preferences and GaugeSettings agree on this slot's
							// limits.
							editor.putFloat("Layout20_Gauge00_LowLimit", GaugeSettings.gauge00LowLimit);
							editor.putFloat("Layout20_Gauge00_Limit", GaugeSettings.gauge00Limit);
							String temp="";
							temp+=String.valueOf(GaugeSettings.gaugePosition0);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition1);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition2);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition3);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition4);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition5);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition6);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition7);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition8);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition9);
							editor.putString("GaugePositions", temp);
							editor.apply();
							GaugeSettings.gaugePositions=TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
							// Re-reading the title from preferences makes the label show what was
							// actually stored, not only what was tapped.
							GaugeSettings.gauge00Title = TunerView2.prefs.getString("Layout20_Gauge00", "RPM");
							current.setText(GaugeSettings.gauge00Title);
							lowlimit.setText(Float.toString(GaugeSettings.gauge00LowLimit));
							// Resetting the boxes here discards unconfirmed edits, so a user who
							// types a limit and then picks a parameter must retype it before OK.
							limit.setText(Float.toString(GaugeSettings.gauge00Limit));
						}
					});
					builder.show();
				}
			});
			dialogButton = (Button) dialog.findViewById(R.id.okbutton);
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same empty-box rule as the other slots: "" becomes "0" and then parses to
					// 0.0.
					if(String.valueOf(lowlimit.getText()).equals(""))
					{
						lowlimit.setText("0");
						Toast.makeText(context,"Low Limit value can\'t be empty. Changed it to 0.0",  Toast.LENGTH_LONG).show();
					}
					if(String.valueOf(limit.getText()).equals(""))
					{
						limit.setText("0");
						Toast.makeText(context,"Limit value can\'t be empty. Changed it to 0.0",  Toast.LENGTH_LONG).show();
					}
					float low, high;
					try {
						// Text such as "1e3" parses to 1000.0, and "NaN" or "Infinity" are also
						// accepted by Float.parseFloat.
						low=Float.parseFloat(String.valueOf(lowlimit.getText()));
						high=Float.parseFloat(String.valueOf(limit.getText()));
					} catch (NumberFormatException e) {
						Toast.makeText(context,"Limit values must be numbers.",  Toast.LENGTH_LONG).show();
						return;
					}
					// Only after both parses succeed are slot 00's fields assigned.
					GaugeSettings.gauge00LowLimit=low;
					GaugeSettings.gauge00Limit=high;
					GaugeSettings.gauge00LowColor= TunerView2.tempLowColor;
					GaugeSettings.gauge00Color= TunerView2.tempHighColor;
					SharedPreferences.Editor editor = TunerView2.prefs.edit();
					editor.putFloat("Layout20_Gauge00_LowLimit", GaugeSettings.gauge00LowLimit);
					editor.putFloat("Layout20_Gauge00_Limit", GaugeSettings.gauge00Limit);
					editor.putString("Layout20_Gauge00_LowColor", GaugeSettings.gauge00LowColor);
					editor.putString("Layout20_Gauge00_Color", GaugeSettings.gauge00Color);
					editor.apply();
					// The defaults apply only if the keys are missing, which they are not after
					// the puts above.
					GaugeSettings.gauge00LowColor= TunerView2.prefs.getString("Layout20_Gauge00_LowColor", "#FF0000");
					GaugeSettings.gauge00Color= TunerView2.prefs.getString("Layout20_Gauge00_Color", "#FF0000");
					ScaleGaugeUpdater sgu=new ScaleGaugeUpdater();
					// The refresh follows the commit, so the gauges are redrawn with slot 00's new
					// limits and colours in GaugeSettings.
					sgu.refresh();
					activity.getWindow().getDecorView().setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
									| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
									| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
									| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
					);
					// The editor closes only after everything above has run without returning
					// early.
					dialog.cancel();
				}
			});

			dialog.show();
			return true;
		}


		/**
		 * Opens a colour picker seeded from tempGaugeColor. On OK, it stores the pick as hex,
		 * paints the swatch and updates the preview gauge's progress and needle. tempGaugeColor
		 * must hold a single parseable colour; showColorDialog reduces it to its first ";" part
		 * before any picker can open.
		 */
		private void pickGaugeColor(final TextView current, final Aventador gauge, Context context, View v){
			// The targets are kept in TunerView2 statics, and the OK callback reads them back from
			// there rather than from the parameters. The result therefore goes to whichever swatch
			// and gauge are stored when OK is pressed.
			TunerView2.colorTarget=current;
			TunerView2.aventadorTarget=gauge;
			// Color.parseColor throws IllegalArgumentException for a string it does not recognise,
			// and the picker would not open.
			int color = Color.parseColor(TunerView2.tempGaugeColor);
			// The listener masks off the alpha byte and formats six hex digits. For example, a
			// pick of 0xFF3366CC is stored as "#3366CC", which parseColor later reads back as
			// fully opaque.
			AmbilWarnaDialog cp = new AmbilWarnaDialog(context, color , new AmbilWarnaDialog.OnAmbilWarnaListener() {
				@Override
				public void onOk(AmbilWarnaDialog dialog, int color) {
					// yay color chosen!
					TunerView2.tempGaugeColor=String.format("#%06X", (0xFFFFFF & color));
					TunerView2.colorTarget.setBackgroundColor(color);
					// The progress colour takes five ";"-joined copies, for example
					// "#3366CC;#3366CC;#3366CC;#3366CC;#3366CC". This is the same form that
					// initViews and showColorDialog pass. The needle gets the same colour as an
					// int.
					TunerView2.aventadorTarget.setProgressColor(TunerView2.tempGaugeColor+";"+TunerView2.tempGaugeColor+";"+TunerView2.tempGaugeColor+";"+TunerView2.tempGaugeColor+";"+TunerView2.tempGaugeColor);
					TunerView2.aventadorTarget.setNeedleColor(color);
					// invalidate requests a redraw so the preview shows the new colour right away.
					TunerView2.aventadorTarget.invalidate();
				}

				// Cancel leaves tempGaugeColor and the preview as they were.
				@Override
				public void onCancel(AmbilWarnaDialog dialog) {
					//cancel button
				}
			});
			cp.show();
		}
		/**
		 * Works like pickGaugeColor, but the OK callback changes only the preview's text colour.
		 * The choice stays in tempTextColor until the colour dialog's OK copies it into
		 * GaugeSettings.
		 */
		private void pickTextColor(final TextView current, final Aventador gauge, Context context, View v){
			TunerView2.colorTarget=current;
			TunerView2.aventadorTarget=gauge;
			// Seeded from tempTextColor, which showColorDialog sets before wiring this picker.
			int color = Color.parseColor(TunerView2.tempTextColor);
			AmbilWarnaDialog cp = new AmbilWarnaDialog(context, color , new AmbilWarnaDialog.OnAmbilWarnaListener() {
				@Override
				public void onOk(AmbilWarnaDialog dialog, int color) {
					// yay color chosen!
					TunerView2.tempTextColor=String.format("#%06X", (0xFFFFFF & color));
					TunerView2.colorTarget.setBackgroundColor(color);
					// Only the preview gauge from the colour dialog is changed here, not the main
					// gauge.
					TunerView2.aventadorTarget.setTextColor(color);
					TunerView2.aventadorTarget.invalidate();
				}

				@Override
				public void onCancel(AmbilWarnaDialog dialog) {
					//cancel button
				}
			});
			cp.show();
		}
		/**
		 * Same flow as the other layout pickers, applied to the preview's scale colour and kept in
		 * tempScaleColor until OK.
		 */
		private void pickScaleColor(final TextView current, final Aventador gauge, Context context, View v){
			TunerView2.colorTarget=current;
			TunerView2.aventadorTarget=gauge;
			int color = Color.parseColor(TunerView2.tempScaleColor);
			AmbilWarnaDialog cp = new AmbilWarnaDialog(context, color , new AmbilWarnaDialog.OnAmbilWarnaListener() {
				@Override
				public void onOk(AmbilWarnaDialog dialog, int color) {
					// yay color chosen!
					TunerView2.tempScaleColor=String.format("#%06X", (0xFFFFFF & color));
					TunerView2.colorTarget.setBackgroundColor(color);
					// The preview shows the new scale colour after the invalidate below.
					TunerView2.aventadorTarget.setScaleColor(color);
					TunerView2.aventadorTarget.invalidate();
				}

				@Override
				public void onCancel(AmbilWarnaDialog dialog) {
					//cancel button
				}
			});
			cp.show();
		}
		/**
		 * Same flow again, for the preview's inner background, kept in tempBackgroundColor.
		 */
		private void pickBackgroundColor(final TextView current, final Aventador gauge, Context context, View v){
			TunerView2.colorTarget=current;
			TunerView2.aventadorTarget=gauge;
			int color = Color.parseColor(TunerView2.tempBackgroundColor);
			AmbilWarnaDialog cp = new AmbilWarnaDialog(context, color , new AmbilWarnaDialog.OnAmbilWarnaListener() {
				@Override
				public void onOk(AmbilWarnaDialog dialog, int color) {
					// yay color chosen!
					TunerView2.tempBackgroundColor=String.format("#%06X", (0xFFFFFF & color));
					TunerView2.colorTarget.setBackgroundColor(color);
					// The background colour is applied through setInnerBackgroundColorSide, the
					// same call initViews uses on the main gauge.
					TunerView2.aventadorTarget.setInnerBackgroundColorSide(color);
					TunerView2.aventadorTarget.invalidate();
				}

				@Override
				public void onCancel(AmbilWarnaDialog dialog) {
					//cancel button
				}
			});
			cp.show();
		}
		/**
		 * Used by the slot editors through setupColorButtons. There is no gauge preview here: only
		 * tempLowColor and the swatch change, and the slot's OK handler commits the value.
		 */
		private void pickLowColor(final TextView current, Context context, View v){
			TunerView2.colorTarget=current;
			// tempLowColor must already hold the slot's colour, which the slot editor sets before
			// calling setupColorButtons.
			int color = Color.parseColor(TunerView2.tempLowColor);
			AmbilWarnaDialog cp = new AmbilWarnaDialog(context, color , new AmbilWarnaDialog.OnAmbilWarnaListener() {
				@Override
				public void onOk(AmbilWarnaDialog dialog, int color) {
					// yay color chosen!
					TunerView2.tempLowColor=String.format("#%06X", (0xFFFFFF & color));
					// The colour is stored in the same "#RRGGBB" form as the other pickers, with
					// alpha dropped, and the swatch shows the picked int.
					TunerView2.colorTarget.setBackgroundColor(color);
				}

				@Override
				public void onCancel(AmbilWarnaDialog dialog) {
					//cancel button
				}
			});
			cp.show();
		}
		/**
		 * The counterpart of pickLowColor for tempHighColor, which the slot editors commit as the
		 * slot's main colour.
		 */
		private void pickHighColor(final TextView current, Context context, View v){
			TunerView2.colorTarget=current;
			int color = Color.parseColor(TunerView2.tempHighColor);
			AmbilWarnaDialog cp = new AmbilWarnaDialog(context, color , new AmbilWarnaDialog.OnAmbilWarnaListener() {
				@Override
				public void onOk(AmbilWarnaDialog dialog, int color) {
					// yay color chosen!
					TunerView2.tempHighColor=String.format("#%06X", (0xFFFFFF & color));
					// Only the swatch is repainted; the gauges change after OK and the refresh.
					TunerView2.colorTarget.setBackgroundColor(color);
				}

				@Override
				public void onCancel(AmbilWarnaDialog dialog) {
					//cancel button
				}
			});
			cp.show();
		}
		/**
		 * Editor for slot 01, reached by long-pressing av_bottomleft. It uses the same flow as the
		 * other slot editors. Always returns true.
		 */
		private boolean showGauge01Dialog(Activity activity, final Context context, View v) {
			final Dialog dialog = new Dialog(activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.setalarmdialog);
			dialog.setTitle("Set Gauge");
			dialog.setCancelable(true);
			// Slot 01's colours seed the temp fields, which are shared with every other editor.
			TunerView2.tempLowColor= GaugeSettings.gauge01LowColor;
			TunerView2.tempHighColor= GaugeSettings.gauge01Color;
			setupColorButtons(dialog, context);
			final TextView current = (TextView) dialog.findViewById(R.id.current);
			current.setText(GaugeSettings.gauge01Title);
			final EditText lowlimit=(EditText)dialog.findViewById(R.id.lowlimit);
			lowlimit.setText(Float.toString(GaugeSettings.gauge01LowLimit));
			final EditText limit=(EditText)dialog.findViewById(R.id.highlimit);
			limit.setText(Float.toString(GaugeSettings.gauge01Limit));
			Button dialogButton = (Button) dialog.findViewById(R.id.selectparameter);
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The same shared adapter lists parameters for all five slots.
					final ArrayAdapter<String> adapter=GaugeSettings.parameterAdapter;
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setIcon(R.drawable.ic_launcher);
					builder.setTitle("Select Parameter:");
					builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The 'which' argument contains the index position
							// of the selected item
							String strName = adapter.getItem(which);
							SharedPreferences.Editor editor = TunerView2.prefs.edit();
							// Slot 01's parameter is saved at once, together with its committed
							// limits and the joined GaugePositions string.
							editor.putString("Layout20_Gauge01", String.valueOf(strName));
							editor.putFloat("Layout20_Gauge01_LowLimit", GaugeSettings.gauge01LowLimit);
							editor.putFloat("Layout20_Gauge01_Limit", GaugeSettings.gauge01Limit);
							String temp="";
							temp+=String.valueOf(GaugeSettings.gaugePosition0);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition1);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition2);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition3);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition4);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition5);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition6);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition7);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition8);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition9);
							editor.putString("GaugePositions", temp);
							editor.apply();
							GaugeSettings.gaugePositions=TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
							// The reloaded title is shown in the editor. The "RPM" fallback
							// applies only to a missing key.
							GaugeSettings.gauge01Title = TunerView2.prefs.getString("Layout20_Gauge01", "RPM");
							current.setText(GaugeSettings.gauge01Title);
							lowlimit.setText(Float.toString(GaugeSettings.gauge01LowLimit));
							limit.setText(Float.toString(GaugeSettings.gauge01Limit));
						}
					});
					builder.show();
				}
			});
			dialogButton = (Button) dialog.findViewById(R.id.okbutton);
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Validation matches the other slot editors: an empty box becomes "0" and text
					// that does not parse stops the save.
					if(String.valueOf(lowlimit.getText()).equals(""))
					{
						lowlimit.setText("0");
						Toast.makeText(context,"Low Limit value can\'t be empty. Changed it to 0.0",  Toast.LENGTH_LONG).show();
					}
					if(String.valueOf(limit.getText()).equals(""))
					{
						limit.setText("0");
						Toast.makeText(context,"Limit value can\'t be empty. Changed it to 0.0",  Toast.LENGTH_LONG).show();
					}
					float low, high;
					try {
						low=Float.parseFloat(String.valueOf(lowlimit.getText()));
						high=Float.parseFloat(String.valueOf(limit.getText()));
					} catch (NumberFormatException e) {
						Toast.makeText(context,"Limit values must be numbers.",  Toast.LENGTH_LONG).show();
						return;
					}
					// The commit writes GaugeSettings first, and then the preferences from those
					// same fields.
					GaugeSettings.gauge01LowLimit=low;
					GaugeSettings.gauge01Limit=high;
					GaugeSettings.gauge01LowColor= TunerView2.tempLowColor;
					GaugeSettings.gauge01Color= TunerView2.tempHighColor;
					SharedPreferences.Editor editor = TunerView2.prefs.edit();
					editor.putFloat("Layout20_Gauge01_LowLimit", GaugeSettings.gauge01LowLimit);
					editor.putFloat("Layout20_Gauge01_Limit", GaugeSettings.gauge01Limit);
					editor.putString("Layout20_Gauge01_LowColor", GaugeSettings.gauge01LowColor);
					editor.putString("Layout20_Gauge01_Color", GaugeSettings.gauge01Color);
					editor.apply();
					// These reads return the colours just put, because apply has already updated
					// memory.
					GaugeSettings.gauge01LowColor= TunerView2.prefs.getString("Layout20_Gauge01_LowColor", "#FF0000");
					GaugeSettings.gauge01Color= TunerView2.prefs.getString("Layout20_Gauge01_Color", "#FF0000");
					ScaleGaugeUpdater sgu=new ScaleGaugeUpdater();
					// The refresh runs once slot 01's values are in GaugeSettings.
					sgu.refresh();
					activity.getWindow().getDecorView().setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
									| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
									| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
									| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
					);
					// The editor closes only after a successful save.
					dialog.cancel();
				}
			});
			dialog.show();
			return true;
		}
		/**
		 * Editor for slot 02, reached by long-pressing av_topleft. It uses the same flow as the
		 * other slot editors. Always returns true.
		 */
		private boolean showGauge02Dialog(Activity activity, final Context context, View v) {
			final Dialog dialog = new Dialog(activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.setalarmdialog);
			dialog.setTitle("Set Gauge");
			dialog.setCancelable(true);
			// Slot 02's colours are copied into the temp fields before the swatches are painted.
			TunerView2.tempLowColor= GaugeSettings.gauge02LowColor;
			TunerView2.tempHighColor= GaugeSettings.gauge02Color;
			setupColorButtons(dialog, context);
			final TextView current = (TextView) dialog.findViewById(R.id.current);
			current.setText(GaugeSettings.gauge02Title);
			final EditText lowlimit=(EditText)dialog.findViewById(R.id.lowlimit);
			lowlimit.setText(Float.toString(GaugeSettings.gauge02LowLimit));
			final EditText limit=(EditText)dialog.findViewById(R.id.highlimit);
			limit.setText(Float.toString(GaugeSettings.gauge02Limit));
			Button dialogButton = (Button) dialog.findViewById(R.id.selectparameter);
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The list dialog is built on the activity, as the slot editor itself is.
					final ArrayAdapter<String> adapter=GaugeSettings.parameterAdapter;
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setIcon(R.drawable.ic_launcher);
					builder.setTitle("Select Parameter:");
					builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The 'which' argument contains the index position
							// of the selected item
							String strName = adapter.getItem(which);
							SharedPreferences.Editor editor = TunerView2.prefs.edit();
							// The parameter for slot 02 is stored immediately; cancelling the
							// editor afterwards does not undo it.
							editor.putString("Layout20_Gauge02", String.valueOf(strName));
							editor.putFloat("Layout20_Gauge02_LowLimit", GaugeSettings.gauge02LowLimit);
							editor.putFloat("Layout20_Gauge02_Limit", GaugeSettings.gauge02Limit);
							String temp="";
							temp+=String.valueOf(GaugeSettings.gaugePosition0);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition1);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition2);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition3);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition4);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition5);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition6);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition7);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition8);
							temp+=","+String.valueOf(GaugeSettings.gaugePosition9);
							editor.putString("GaugePositions", temp);
							editor.apply();
							GaugeSettings.gaugePositions=TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
							// The editor's label is updated from the stored value right after the
							// save.
							GaugeSettings.gauge02Title = TunerView2.prefs.getString("Layout20_Gauge02", "RPM");
							current.setText(GaugeSettings.gauge02Title);
							lowlimit.setText(Float.toString(GaugeSettings.gauge02LowLimit));
							limit.setText(Float.toString(GaugeSettings.gauge02Limit));
						}
					});
					builder.show();
				}
			});
			dialogButton = (Button) dialog.findViewById(R.id.okbutton);
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// As in the other slot editors, both boxes are checked before parsing.
					if(String.valueOf(lowlimit.getText()).equals(""))
					{
						lowlimit.setText("0");
						Toast.makeText(context,"Low Limit value can\'t be empty. Changed it to 0.0",  Toast.LENGTH_LONG).show();
					}
					if(String.valueOf(limit.getText()).equals(""))
					{
						limit.setText("0");
						Toast.makeText(context,"Limit value can\'t be empty. Changed it to 0.0",  Toast.LENGTH_LONG).show();
					}
					float low, high;
					try {
						low=Float.parseFloat(String.valueOf(lowlimit.getText()));
						high=Float.parseFloat(String.valueOf(limit.getText()));
					} catch (NumberFormatException e) {
						Toast.makeText(context,"Limit values must be numbers.",  Toast.LENGTH_LONG).show();
						return;
					}
					// The parsed limits become slot 02's committed values only at this point.
					GaugeSettings.gauge02LowLimit=low;
					GaugeSettings.gauge02Limit=high;
					GaugeSettings.gauge02LowColor= TunerView2.tempLowColor;
					GaugeSettings.gauge02Color= TunerView2.tempHighColor;
					SharedPreferences.Editor editor = TunerView2.prefs.edit();
					editor.putFloat("Layout20_Gauge02_LowLimit", GaugeSettings.gauge02LowLimit);
					editor.putFloat("Layout20_Gauge02_Limit", GaugeSettings.gauge02Limit);
					editor.putString("Layout20_Gauge02_LowColor", GaugeSettings.gauge02LowColor);
					editor.putString("Layout20_Gauge02_Color", GaugeSettings.gauge02Color);
					editor.apply();
					// The red default applies only if the key is absent, which cannot happen right
					// after the puts above.
					GaugeSettings.gauge02LowColor= TunerView2.prefs.getString("Layout20_Gauge02_LowColor", "#FF0000");
					GaugeSettings.gauge02Color= TunerView2.prefs.getString("Layout20_Gauge02_Color", "#FF0000");
					ScaleGaugeUpdater sgu=new ScaleGaugeUpdater();
					sgu.refresh();
					// The immersive flags are restored on the activity's window, not on the
					// dialog's.
					activity.getWindow().getDecorView().setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
									| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
									| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
									| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
					);
					// The editor closes after the commit and the refresh.
					dialog.cancel();
				}
			});
			dialog.show();
			return true;
		}
		/**
		 * Paints the low and high swatches from the temp fields and wires their picker buttons. It
		 * must be called after setContentView and after the temp colours are set, because it looks
		 * up views in the dialog and parses those fields straight away.
		 */
		void setupColorButtons(final Dialog dialog, final Context context){
			final TextView LowColor=(TextView)dialog.findViewById(R.id.lowcolor);
			LowColor.setBackgroundColor(Color.parseColor(TunerView2.tempLowColor));
			final TextView HighColor=(TextView)dialog.findViewById(R.id.highcolor);
			HighColor.setBackgroundColor(Color.parseColor(TunerView2.tempHighColor));
			// The same local variable is reused for both buttons. Each listener captures its own
			// swatch, so the two pickers stay separate.
			Button colorbutton=null;
			colorbutton= (Button) dialog.findViewById(R.id.blowcolor);
			colorbutton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The swatch is passed in so the picker's OK callback can repaint it with the
					// chosen colour.
					pickLowColor(LowColor, context, v);
				}
			});
			colorbutton= (Button) dialog.findViewById(R.id.bhighcolor);
			colorbutton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pickHighColor(HighColor, context, v);
				}
			});
		}

		/**
		 * Styles the main gauge from the four layout colours and attaches tap and long-press
		 * handlers to the five readouts. The activity's current layout must contain these ids, and
		 * the colour fields must hold parseable colours, because Color.parseColor runs on them
		 * here.
		 */
		public void initViews(final Context context, final Activity activity){
			gauge = (Aventador) activity.findViewById(R.id.Gauge01Bar);
			// Passes the gauge colour five times, joined with ";", the same form the colour dialog
			// uses.
			gauge.setProgressColor(GaugeSettings.layout20GaugeColor+";"+ GaugeSettings.layout20GaugeColor+";"+ GaugeSettings.layout20GaugeColor+";"+GaugeSettings.layout20GaugeColor+";"+GaugeSettings.layout20GaugeColor);
			gauge.setScaleColor(Color.parseColor(GaugeSettings.layout20ScaleColor));
			gauge.setTextColor(Color.parseColor(GaugeSettings.layout20TextColor));
			gauge.setInnerBackgroundColorSide(Color.parseColor(GaugeSettings.layout20BackgroundColor));
			// invalidate makes the gauge redraw with the new colours.
			gauge.invalidate();
			TextView av_main = (TextView) activity.findViewById(R.id.av_main);
			TextView av_bottomleft = (TextView) activity.findViewById(R.id.av_bottomleft);
			TextView av_topleft = (TextView) activity.findViewById(R.id.av_topleft);
			TextView av_topright = (TextView) activity.findViewById(R.id.av_topright);
			TextView av_bottomright = (TextView) activity.findViewById(R.id.av_bottomright);
			// A short tap on any of the five readouts opens the navigation drawer on the start
			// side. A long press opens that readout's slot editor instead.
			av_main.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TunerView2.drawerLayout.openDrawer(Gravity.START);
				}
			}) ;
			av_main.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					showGauge00Dialog(activity, context, v);
					// Returning true reports the long press as consumed.
					return true;
				}
			});
			av_bottomleft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TunerView2.drawerLayout.openDrawer(Gravity.START);
				}
			}) ;
			// The bottom-left readout long-press opens the slot 01 editor.
			av_bottomleft.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					showGauge01Dialog(activity, context, v);
					return true;
				}
			});
			av_topleft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TunerView2.drawerLayout.openDrawer(Gravity.START);
				}
			}) ;

			// The top-left readout long-press opens the slot 02 editor.
			av_topleft.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					showGauge02Dialog(activity, context, v);
					return true;
				}
			});
			av_bottomright.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TunerView2.drawerLayout.openDrawer(Gravity.START);
				}
			}) ;

			// The bottom-right readout long-press opens the slot 03 editor.
			av_bottomright.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					showGauge03Dialog(activity, context, v);
					return true;
				}
			});
			av_topright.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TunerView2.drawerLayout.openDrawer(Gravity.START);
				}
			}) ;

			// The top-right readout long-press opens the slot 04 editor.
			av_topright.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					showGauge04Dialog(activity, context, v);
					return true;
				}
			});
		}
		/**
		 * Copies each slot's limits, parameter title and low and main colours, plus the layout
		 * gauge colour, from the given preferences into GaugeSettings. It touches no views, so
		 * initViews and the editors see these values only when they read the fields later.
		 */
		public void loadSettings(SharedPreferences prefs){
			// A slot that was never saved gets the range -10000 to 10000.
			GaugeSettings.gauge00Limit = prefs.getFloat("Layout20_Gauge00_Limit",10000F);			GaugeSettings.gauge01Limit = prefs.getFloat("Layout20_Gauge01_Limit",10000F);
			GaugeSettings.gauge02Limit = prefs.getFloat("Layout20_Gauge02_Limit",10000F);
			GaugeSettings.gauge03Limit = prefs.getFloat("Layout20_Gauge03_Limit",10000F);
			GaugeSettings.gauge04Limit = prefs.getFloat("Layout20_Gauge04_Limit",10000F);
			GaugeSettings.gauge00LowLimit = prefs.getFloat("Layout20_Gauge00_LowLimit",-10000F);
			GaugeSettings.gauge01LowLimit = prefs.getFloat("Layout20_Gauge01_LowLimit",-10000F);
			GaugeSettings.gauge02LowLimit = prefs.getFloat("Layout20_Gauge02_LowLimit",-10000F);
			GaugeSettings.gauge03LowLimit = prefs.getFloat("Layout20_Gauge03_LowLimit",-10000F);
			GaugeSettings.gauge04LowLimit = prefs.getFloat("Layout20_Gauge04_LowLimit",-10000F);
			// Each slot has its own default parameter: RPM, MAP, Throttle Position, Engine Coolant
			// Temperature and Intake Air Temperature, for slots 00 to 04.
			GaugeSettings.gauge00Title=prefs.getString("Layout20_Gauge00", "RPM");
			GaugeSettings.gauge01Title=prefs.getString("Layout20_Gauge01", "MAP");
			GaugeSettings.gauge02Title=prefs.getString("Layout20_Gauge02","Throttle Position");
			GaugeSettings.gauge03Title=prefs.getString("Layout20_Gauge03", "Engine Coolant Temperature");
			GaugeSettings.gauge04Title=prefs.getString("Layout20_Gauge04", "Intake Air Temperature");
			// Every colour key falls back to "#FF0000", which Color.parseColor accepts when the
			// editors and swatches use it.
			GaugeSettings.gauge00LowColor= prefs.getString("Layout20_Gauge00_LowColor", "#FF0000");
			GaugeSettings.gauge01LowColor= prefs.getString("Layout20_Gauge01_LowColor", "#FF0000");
			GaugeSettings.gauge02LowColor= prefs.getString("Layout20_Gauge02_LowColor", "#FF0000");
			GaugeSettings.gauge03LowColor= prefs.getString("Layout20_Gauge03_LowColor", "#FF0000");
			GaugeSettings.gauge04LowColor= prefs.getString("Layout20_Gauge04_LowColor", "#FF0000");
			// Only the gauge colour is loaded here. PreferenceLoader loads the text, background and
			// scale colours.
			GaugeSettings.layout20GaugeColor = prefs.getString("Layout20_GaugeColor", "#FF0000");
			// Main slot colours use the same red fallback as the low colours.
			GaugeSettings.gauge00Color= prefs.getString("Layout20_Gauge00_Color", "#FF0000");
			GaugeSettings.gauge01Color= prefs.getString("Layout20_Gauge01_Color", "#FF0000");
			GaugeSettings.gauge02Color= prefs.getString("Layout20_Gauge02_Color", "#FF0000");
			GaugeSettings.gauge03Color= prefs.getString("Layout20_Gauge03_Color", "#FF0000");
			GaugeSettings.gauge04Color= prefs.getString("Layout20_Gauge04_Color", "#FF0000");

		}
		/**
		 * Edits the four layout colours, showing the result on a preview gauge inside the dialog.
		 * Picks go to TunerView2's temp fields. Only OK copies them into GaugeSettings, saves them
		 * and restyles the main gauge, so closing the dialog any other way discards them.
		 */
		public void showColorDialog(Activity activity, final Context context)
		{
			final Dialog dialog = new Dialog(activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.layout_20_colors);
			dialog.setTitle("Set Colors");
			dialog.setCancelable(true);
			// The committed colours are copied into the temp fields first, so each picker starts
			// from the current setting.
			TunerView2.tempGaugeColor=GaugeSettings.layout20GaugeColor;
			TunerView2.tempTextColor=GaugeSettings.layout20TextColor;
			TunerView2.tempBackgroundColor =GaugeSettings.layout20BackgroundColor;
			TunerView2.tempScaleColor=GaugeSettings.layout20ScaleColor;
			final Aventador gaugeTemp=(Aventador)dialog.findViewById(R.id.TempAventador);
			// The preview starts with the committed colours and then follows each pick.
			gaugeTemp.setProgressColor(GaugeSettings.layout20GaugeColor+";"+ GaugeSettings.layout20GaugeColor+";"+ GaugeSettings.layout20GaugeColor+";"+GaugeSettings.layout20GaugeColor+";"+GaugeSettings.layout20GaugeColor);
			gaugeTemp.setTextColor(Color.parseColor(GaugeSettings.layout20TextColor));
			gaugeTemp.setScaleColor(Color.parseColor(GaugeSettings.layout20ScaleColor));
			gaugeTemp.setInnerBackgroundColorSide(Color.parseColor(GaugeSettings.layout20BackgroundColor));
			final TextView GaugeColor=(TextView)dialog.findViewById(R.id.gcolor);
			// The stored gauge colour may be a ";"-separated list, and only its first part is
			// kept. For example, "#00FF00;#112233" becomes "#00FF00", while a single colour is
			// unchanged. This is needed because Color.parseColor and pickGaugeColor need a single
			// colour.
			TunerView2.tempGaugeColor=TunerView2.tempGaugeColor.split(";")[0];
			GaugeColor.setBackgroundColor(Color.parseColor(TunerView2.tempGaugeColor));
			final TextView TextColor=(TextView)dialog.findViewById(R.id.tcolor);
			TextColor.setBackgroundColor(Color.parseColor(TunerView2.tempTextColor));
			final TextView BgColor=(TextView)dialog.findViewById(R.id.bcolor);
			BgColor.setBackgroundColor(Color.parseColor(TunerView2.tempBackgroundColor));
			final TextView ScaleColor=(TextView)dialog.findViewById(R.id.scolor);
			ScaleColor.setBackgroundColor(Color.parseColor(TunerView2.tempScaleColor));
			//////Setup color buttons
			Button colorbutton= (Button) dialog.findViewById(R.id.gaugecolor);
			//pick Gauge Color
			colorbutton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each button passes its swatch and the preview gauge to its picker, which
					// stores them as the callback's targets.
					pickGaugeColor(GaugeColor, gaugeTemp, context, v);
				}
			});
			colorbutton= (Button) dialog.findViewById(R.id.textcolor);
			//pick Text Color
			colorbutton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pickTextColor(TextColor, gaugeTemp, context, v);
				}
			});
			colorbutton= (Button) dialog.findViewById(R.id.scalecolor);
			//pick Scale Color
			colorbutton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pickScaleColor(ScaleColor, gaugeTemp, context, v);
				}
			});
			colorbutton= (Button) dialog.findViewById(R.id.backgroundcolor);
			//pick Background Color
			colorbutton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pickBackgroundColor(BgColor, gaugeTemp, context, v);
				}
			});
			final Button okbutton = (Button) dialog.findViewById(R.id.okbutton);
			okbutton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The temp values become the committed colours. The gauge colour saved is the
					// single colour kept by the split above.
					GaugeSettings.layout20GaugeColor = TunerView2.tempGaugeColor;
					GaugeSettings.layout20TextColor = TunerView2.tempTextColor;
					GaugeSettings.layout20BackgroundColor = TunerView2.tempBackgroundColor;
					GaugeSettings.layout20ScaleColor=TunerView2.tempScaleColor;
					SharedPreferences.Editor editor = TunerView2.prefs.edit();
					editor.putString("Layout20_GaugeColor", GaugeSettings.layout20GaugeColor);
					editor.putString("Layout20_TextColor", GaugeSettings.layout20TextColor);
					editor.putString("Layout20_BackgroundColor", GaugeSettings.layout20BackgroundColor);
					editor.putString("Layout20_ScaleColor", GaugeSettings.layout20ScaleColor);
					// apply updates memory at once, so the reads below return these values rather
					// than their red defaults.
					editor.apply();
					//reload the settings
					GaugeSettings.layout20GaugeColor = TunerView2.prefs.getString("Layout20_GaugeColor", "#FF0000");
					GaugeSettings.layout20TextColor = TunerView2.prefs.getString("Layout20_TextColor", "#FF0000");
					GaugeSettings.layout20BackgroundColor = TunerView2.prefs.getString("Layout20_BackgroundColor", "#FF0000");
					GaugeSettings.layout20ScaleColor = TunerView2.prefs.getString("Layout20_ScaleColor", "#FF0000");
					// This restyles the static gauge stored by initViews, so initViews must have
					// run before this OK is pressed.
					gauge.setProgressColor(GaugeSettings.layout20GaugeColor+";"+ GaugeSettings.layout20GaugeColor+";"+ GaugeSettings.layout20GaugeColor+";"+GaugeSettings.layout20GaugeColor+";"+GaugeSettings.layout20GaugeColor);
					gauge.setScaleColor(Color.parseColor(GaugeSettings.layout20ScaleColor));
					gauge.setTextColor(Color.parseColor(GaugeSettings.layout20TextColor));
					gauge.setInnerBackgroundColorSide(Color.parseColor(GaugeSettings.layout20BackgroundColor));
					gauge.invalidate();
					// The refresh runs after the new colours are already in GaugeSettings.
					ScaleGaugeUpdater sgu=new ScaleGaugeUpdater();
					sgu.refresh();

					// Full-screen and hidden system bars are restored on the activity's window
					// after the colour dialog closes.
					activity.getWindow().getDecorView().setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
									| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
									| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
									| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
					);
					// The dialog closes only through this handler or by a user cancel; a user
					// cancel leaves GaugeSettings unchanged.
					dialog.cancel();
				}
			});
			// The dialog is shown only after every listener has been attached.
			dialog.show();
		}
	}
