/*
 * Builds the ten on-screen bar gauges and the dialogs that edit them. initViews looks up ten
 * progress bars with their value and description labels and sets their fonts. On every bar a tap
 * opens the navigation drawer and a long press opens that bar's settings dialog. Each settings
 * dialog seeds the scratch fields TunerView2.lowColor and highColor from the bar's saved colors,
 * lets the user pick a parameter, two colors and two limits, and on OK copies them into
 * GaugeSettings, saves them to TunerView2.prefs and runs a ProgressBarUpdater. loadSettings fills
 * GaugeSettings from preferences, and showColorDialog edits the layout-wide gauge and text colors
 * through the same seed, edit and commit pattern.
 */
package com.pellefen.tunerviewlite.gaugeconfig;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pellefen.tunerviewlite.R;
import com.pellefen.tunerviewlite.TunerView2;
import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.dashboard.ProgressBarUpdater;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Keeps no per-instance data: the view references below are static, and every gauge value lives in
 * static fields of GaugeSettings and TunerView2, so all instances read and write the same shared
 * state.
 */
public class BarGaugeSettings {
	
	/**
	 * The ten bar views. They are public and static, so every instance and any other class sees
	 * the same references. They stay null until initViews runs against a layout that holds
	 * ProgressBar01 to ProgressBar10, and after that they point at that activity's views until
	 * initViews runs again.
	 */
	public static ProgressBar progressBar1;
	public static ProgressBar progressBar2;
	public static ProgressBar progressBar3;
	public static ProgressBar progressBar4;
	public static ProgressBar progressBar5;
	public static ProgressBar progressBar6;
	public static ProgressBar progressBar7;
	public static ProgressBar progressBar8;
	public static ProgressBar progressBar9;
	public static ProgressBar progressBar10;
	
	/**
	 * Value labels, one per bar. Each takes the same index as its bar, so valueText3 sits with
	 * progressBar3, and each gets the heavier of the two typefaces loaded in initViews.
	 */
	public static TextView valueText1;
	public static TextView valueText2;
	public static TextView valueText3;
	public static TextView valueText4;
	public static TextView valueText5;
	public static TextView valueText6;
	public static TextView valueText7;
	public static TextView valueText8;
	public static TextView valueText9;
	public static TextView valueText10;
	
	/**
	 * Description labels, one per bar, indexed like the bars and value labels. Each gets the
	 * second typeface loaded in initViews.
	 */
	public static TextView descText1;
	public static TextView descText2;
	public static TextView descText3;
	public static TextView descText4;
	public static TextView descText5;
	public static TextView descText6;
	public static TextView descText7;
	public static TextView descText8;
	public static TextView descText9;
	public static TextView descText10;
	
	/**
	 * Must run after the activity's content view is set, because every lookup goes through
	 * activity.findViewById. If an id is not in that layout, its field is left null and the first
	 * setTypeface call on it throws NullPointerException. activity and appContext are final
	 * because the long-press listeners capture them and hand them to the settings methods when a
	 * press happens, which may be long after this method returns.
	 */
	public void initViews(final Context appContext, final Activity activity){
		// Each typeface is loaded from the app's assets folder once per call and then shared by a
		// whole group of labels: tf goes to the ten value labels and tf2 to the ten description
		// labels.
		Typeface tf = Typeface.createFromAsset(appContext.getAssets(),"Lato-BlackItalic.ttf");
		Typeface tf2 = Typeface.createFromAsset(appContext.getAssets(),"Lato-BoldItalic.ttf");
		
		// The same index ties the three groups together: ProgressBar0N, Bar0NText and
		// Bar0NTextDesc make up one gauge, and the Nth long-press listener below opens the
		// matching settings method for that bar.
		progressBar1 = (ProgressBar) activity.findViewById(R.id.ProgressBar01);
		progressBar2 = (ProgressBar) activity.findViewById(R.id.ProgressBar02);
		progressBar3 = (ProgressBar) activity.findViewById(R.id.ProgressBar03);
		progressBar4 = (ProgressBar) activity.findViewById(R.id.ProgressBar04);
		progressBar5 = (ProgressBar) activity.findViewById(R.id.ProgressBar05);
		progressBar6 = (ProgressBar) activity.findViewById(R.id.ProgressBar06);
		progressBar7 = (ProgressBar) activity.findViewById(R.id.ProgressBar07);
		progressBar8 = (ProgressBar) activity.findViewById(R.id.ProgressBar08);
		progressBar9 = (ProgressBar) activity.findViewById(R.id.ProgressBar09);
		progressBar10 = (ProgressBar) activity.findViewById(R.id.ProgressBar10);
		
		// Value labels are found by ids that follow the same numbering as the bars, so Bar01Text
		// belongs to ProgressBar01.
		valueText1 = (TextView) activity.findViewById(R.id.Bar01Text);
		valueText2 = (TextView) activity.findViewById(R.id.Bar02Text);
		valueText3 = (TextView) activity.findViewById(R.id.Bar03Text);
		valueText4 = (TextView) activity.findViewById(R.id.Bar04Text);
		valueText5 = (TextView) activity.findViewById(R.id.Bar05Text);
		valueText6 = (TextView) activity.findViewById(R.id.Bar06Text);
		valueText7 = (TextView) activity.findViewById(R.id.Bar07Text);
		valueText8 = (TextView) activity.findViewById(R.id.Bar08Text);
		valueText9 = (TextView) activity.findViewById(R.id.Bar09Text);
		valueText10 = (TextView) activity.findViewById(R.id.Bar10Text);
		
		// Description labels follow the same numbering, so Bar01TextDesc is the caption for
		// ProgressBar01.
		descText1 = (TextView) activity.findViewById(R.id.Bar01TextDesc);
		descText2 = (TextView) activity.findViewById(R.id.Bar02TextDesc);
		descText3 = (TextView) activity.findViewById(R.id.Bar03TextDesc);
		descText4 = (TextView) activity.findViewById(R.id.Bar04TextDesc);
		descText5 = (TextView) activity.findViewById(R.id.Bar05TextDesc);
		descText6 = (TextView) activity.findViewById(R.id.Bar06TextDesc);
		descText7 = (TextView) activity.findViewById(R.id.Bar07TextDesc);
		descText8 = (TextView) activity.findViewById(R.id.Bar08TextDesc);
		descText9 = (TextView) activity.findViewById(R.id.Bar09TextDesc);
		descText10 = (TextView) activity.findViewById(R.id.Bar10TextDesc);
		
		// Fonts are set only after all twenty labels are found; a null label here means its id was
		// missing from the layout.
		valueText1.setTypeface(tf);
		valueText2.setTypeface(tf);
		valueText3.setTypeface(tf);
		valueText4.setTypeface(tf);
		valueText5.setTypeface(tf);
		valueText6.setTypeface(tf);
		valueText7.setTypeface(tf);
		valueText8.setTypeface(tf);
		valueText9.setTypeface(tf);
		valueText10.setTypeface(tf);
		descText1.setTypeface(tf2);
		descText2.setTypeface(tf2);
		descText3.setTypeface(tf2);
		descText4.setTypeface(tf2);
		descText5.setTypeface(tf2);
		descText6.setTypeface(tf2);
		descText7.setTypeface(tf2);
		descText8.setTypeface(tf2);
		descText9.setTypeface(tf2);
		descText10.setTypeface(tf2);
		
		// A short tap on any bar opens the drawer held in TunerView2.drawerLayout from the start
		// edge. Gravity.START is the left edge in left-to-right layouts and the right edge in
		// right-to-left ones. TunerView2.drawerLayout has to be set before the first tap.
		progressBar1.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			TunerView2.drawerLayout.openDrawer(Gravity.START);
    		}
    	});
    	
    	// A long press opens the settings dialog for this one bar. The returned true consumes the
    	// long press, so the click listener does not also run when the finger is released.
    	progressBar1.setOnLongClickListener(new View.OnLongClickListener() {
    		
    		@Override
    		public boolean onLongClick(View v) {
    			return showBar01Settings(activity,appContext,v);
    		}
    	});
    	
    	// Bar 2 gets the same tap and long-press pair as bar 1. The only difference is which
    	// settings method its long press calls, and the same holds for every bar from here to bar
    	// 10.
    	progressBar2.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			TunerView2.drawerLayout.openDrawer(Gravity.START);
    		}
    	});
    	
    	// A long press on bar 2 opens the dialog that edits the bar02 fields and the
    	// Layout01_Bar02 keys, and its true result stops the tap listener from running too.
    	progressBar2.setOnLongClickListener(new View.OnLongClickListener() {
    		
    		@Override
    		public boolean onLongClick(View v) {
    			return showBar02Settings(activity,appContext,v);
    		}
    	});
    	
    	// A tap on bar 3 opens the same drawer as every other bar.
    	progressBar3.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			TunerView2.drawerLayout.openDrawer(Gravity.START);
    		}
    	});
    	
    	// A long press on bar 3 opens the bar 3 settings dialog, which works on the bar03 fields.
    	progressBar3.setOnLongClickListener(new View.OnLongClickListener() {
    		
    		@Override
    		public boolean onLongClick(View v) {
    			return showBar03Settings(activity,appContext,v);
    		}
    	});
    	
    	// A tap on bar 4 opens the drawer, like the taps on bars 1 to 3.
    	progressBar4.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			TunerView2.drawerLayout.openDrawer(Gravity.START);
    		}
    	});
    	
    	// A long press on bar 4 opens the dialog that edits the Layout01_Bar04 preference keys.
    	progressBar4.setOnLongClickListener(new View.OnLongClickListener() {
    		
    		@Override
    		public boolean onLongClick(View v) {
    			return showBar04Settings(activity,appContext,v);
    		}
    	});
    	
    	// A tap on bar 5 opens the drawer.
    	progressBar5.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			TunerView2.drawerLayout.openDrawer(Gravity.START);
    		}
    	});
    	
    	// A long press on bar 5 opens its settings dialog and returns that method's true result,
    	// which consumes the press.
    	progressBar5.setOnLongClickListener(new View.OnLongClickListener() {
    		
    		@Override
    		public boolean onLongClick(View v) {
    			return showBar05Settings(activity,appContext,v);
    		}
    	});
    	
    	// A tap on bar 6 opens the drawer.
    	progressBar6.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			TunerView2.drawerLayout.openDrawer(Gravity.START);
    		}
    	});
    	
    	// A long press on bar 6 opens the dialog for the bar06 fields.
    	progressBar6.setOnLongClickListener(new View.OnLongClickListener() {
    		
    		@Override
    		public boolean onLongClick(View v) {
    			return showBar06Settings(activity,appContext,v);
    		}
    	});
    	
    	// A tap on bar 7 opens the drawer.
    	progressBar7.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			TunerView2.drawerLayout.openDrawer(Gravity.START);
    		}
    	});
    	
    	// A long press on bar 7 opens the dialog for the bar07 fields and the Layout01_Bar07 keys.
    	progressBar7.setOnLongClickListener(new View.OnLongClickListener() {
    		
    		@Override
    		public boolean onLongClick(View v) {
    			return showBar07Settings(activity,appContext,v);
    		}
    	});
    	
    	// A tap on bar 8 opens the drawer.
    	progressBar8.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			TunerView2.drawerLayout.openDrawer(Gravity.START);
    		}
    	});
    	
    	// A long press on bar 8 opens the bar 8 settings dialog.
    	progressBar8.setOnLongClickListener(new View.OnLongClickListener() {
    		
    		@Override
    		public boolean onLongClick(View v) {
    			return showBar08Settings(activity,appContext,v);
    		}
    	});
    	
    	// A tap on bar 9 opens the drawer.
    	progressBar9.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			TunerView2.drawerLayout.openDrawer(Gravity.START);
    		}
    	});
    	
    	// A long press on bar 9 opens the dialog for the bar09 fields.
    	progressBar9.setOnLongClickListener(new View.OnLongClickListener() {
    		
    		@Override
    		public boolean onLongClick(View v) {
    			return showBar09Settings(activity,appContext,v);
    		}
    	});
    	
    	// A tap on bar 10, the last bar, opens the drawer like all the others.
    	progressBar10.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			TunerView2.drawerLayout.openDrawer(Gravity.START);
    		}
    	});
    	
    	// A long press on bar 10 opens the dialog that edits the Layout01_Bar10 keys.
    	progressBar10.setOnLongClickListener(new View.OnLongClickListener() {
    		
    		@Override
    		public boolean onLongClick(View v) {
    			return showBar10Settings(activity,appContext,v);
    		}
    	});
	}
	
	/**
	 * Opens a color picker that starts from the current scratch gauge color and, on OK, updates
	 * that scratch value and both previews in place. The swatch and preview bar are stored in
	 * TunerView2 statics first, and the OK listener reads them back from there, so they must be
	 * set before the picker is shown. Nothing reaches GaugeSettings or preferences here; that only
	 * happens when showColorDialog's OK button is pressed.
	 */
	private void pickGaugeColor(TextView v,ProgressBar pb, Context context, View vv) {
		// The listener below reads these two statics when OK is tapped, not when it is created, so
		// they have to be in place first.
		TunerView2.colorSwatch = v;
		TunerView2.previewBar = pb;
		// Color.parseColor reads hex forms such as #RRGGBB and throws IllegalArgumentException on
		// text it cannot parse. gaugeColor is seeded from GaugeSettings.layoutGaugeColor by
		// showColorDialog before this button can be pressed.
		int mcolor = Color.parseColor(TunerView2.gaugeColor);
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(context,mcolor,new  AmbilWarnaDialog.OnAmbilWarnaListener() {

            // Cancel keeps the previous scratch color and leaves the previews as they were.
            @Override 
            public void onCancel(AmbilWarnaDialog dialog) {
            	
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                    // Masking with 0xFFFFFF drops the alpha byte before formatting, so the stored
                    // string always has six uppercase hex digits. For example, a picked 0xFF3366CC
                    // becomes "#3366CC", and 0x80000A0B becomes "#000A0B", which parseColor later
                    // reads back as fully opaque.
                    TunerView2.gaugeColor = String.format("#%06X", (0xFFFFFF & color));
                    // MULTIPLY tints the preview bar's progress drawable by multiplying its
                    // channels with the picked color, and invalidate asks for a redraw so the tint
                    // shows while the dialog is still open.
                    TunerView2.previewBar.getProgressDrawable().setColorFilter(color,PorterDuff.Mode.MULTIPLY);
                    TunerView2.previewBar.invalidate();
                    // The swatch is painted from the raw int, alpha included, while the string
                    // saved above has no alpha.
                    TunerView2.colorSwatch.setBackgroundColor(color);

            }
    });
// show returns at once. onOk runs later on the UI thread and uses whatever the TunerView2 fields
// hold at that moment.
dialog.show();
		
	}
	
	/**
	 * Works like pickGaugeColor but for the layout text color. It stores the swatch and both
	 * preview labels in TunerView2 statics, opens a picker that starts from the scratch text
	 * color, and on OK updates that scratch value, recolors both labels and paints the swatch.
	 * Preferences and GaugeSettings stay untouched until showColorDialog's OK.
	 */
	private void pickTextColor(TextView v,TextView v2,TextView v3, Context context, View vv) {
		TunerView2.colorSwatch = v;
		TunerView2.previewText = v2;
		TunerView2.previewTextDesc = v3;
		// textColor must already hold a color string that parseColor can read. showColorDialog
		// copies it from GaugeSettings.layoutTextColor before this button can be used.
		int mcolor = Color.parseColor(TunerView2.textColor);
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(context,mcolor,new  AmbilWarnaDialog.OnAmbilWarnaListener() {

            // Cancel leaves the scratch text color and both preview labels unchanged.
            @Override 
            public void onCancel(AmbilWarnaDialog dialog) {
            	
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                    // Same alpha-dropping format as for the gauge color: for example, 0xFFFFFFFF
                    // is stored as "#FFFFFF".
                    TunerView2.textColor = String.format("#%06X", (0xFFFFFF & color));
                    // Both preview labels take the new color together, so the value text and its
                    // caption always match in the preview.
                    TunerView2.previewText.setTextColor(color);
                    TunerView2.previewTextDesc.setTextColor(color);
                    TunerView2.colorSwatch.setBackgroundColor(color);

            }
    });
dialog.show();
		
	}
	
	/**
	 * Opens the settings dialog for bar 1 and returns true so the long press is consumed. The
	 * dialog edits the bar's parameter, its low and high limits, and its low and high colors.
	 * Colors go through the shared scratch fields TunerView2.lowColor and highColor, which are
	 * seeded here and copied back only on OK, so cancelling leaves the saved colors as they were.
	 * A parameter choice, by contrast, is saved as soon as it is picked.
	 */
	private boolean showBar01Settings(Activity activity, final Context appContext, View v)
	{
		// The dialog is built on the activity rather than the application context, because a
		// window needs an activity to attach to.
		final Dialog dialog = new Dialog(activity);
		// requestWindowFeature has to come before setContentView; Android throws
		// AndroidRuntimeException if it is called after content has been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.setalarmdialog);
		dialog.setTitle("Set Gauge");
		// Cancelable means the back key closes the dialog without running the OK handler, so
		// nothing typed or picked in it is saved apart from a parameter already chosen from the
		// list.
		dialog.setCancelable(true);
		
		// Seeding has to happen before bindColorButtons, which paints the swatches from these
		// scratch fields and hands them to the pickers. Opening another bar's dialog seeds them
		// again, so only one bar's colors can be in progress at a time.
		TunerView2.lowColor = GaugeSettings.bar01LowColor;
		TunerView2.highColor = GaugeSettings.bar01Color;
		
		// For bar 1 the swatches are painted only inside bindColorButtons; bars 2 to 10 also paint
		// them here first, from the same values.
		bindColorButtons(dialog,appContext);
		
		// The current parameter name is shown here and is refreshed when a new one is chosen from
		// the list.
		final TextView text = (TextView) dialog.findViewById(R.id.current);
		text.setText(GaugeSettings.bar01Parameter);
		
		// Float.toString shows the stored limit as text, so the loadSettings default of -10000
		// appears as "-10000.0" and 0.5 appears as "0.5". The user edits this text and the OK
		// handler parses it back.
		final EditText lowLimitValue = (EditText) dialog.findViewById(R.id.lowlimit);
		lowLimitValue.setText(Float.toString(GaugeSettings.bar01LowLimit));
		final EditText highLimitValue = (EditText) dialog.findViewById(R.id.highlimit);
		highLimitValue.setText(Float.toString(GaugeSettings.bar01Limit));
		
		Button selparambutton = (Button) dialog.findViewById(R.id.selectparameter);
		// The parameter picker is a second dialog built on the activity and stacked over the
		// settings dialog, which stays open beneath it.
		selparambutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		    	builder.setIcon(R.drawable.ic_launcher);
		    	builder.setTitle("Select Parameter:");
		    	
		        // The adapter is the one shared by all ten settings dialogs, so every bar offers
		        // the same items in the same order. which is only meaningful as a position in this
		        // adapter.
		        final ArrayAdapter<String> m_adapter = GaugeSettings.parameterAdapter;
		        
		        // Cancel closes only the list; the settings dialog and anything typed or picked in
		        // it stay as they were.
		        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(
		                    DialogInterface dialog,
		                    int which)
		            {
		                dialog.dismiss();
		            }
		        });
		        
		        // Tapping a row calls this listener with the row's position, and AlertDialog then
		        // closes the list on its own.
		        builder.setAdapter(
		                m_adapter,
		        	      new DialogInterface.OnClickListener() {
		        	          public void onClick(
		        	                  DialogInterface dialog,
		        	                  int which)
		        	            {
		        	                // getItem turns the tapped position into its text; for
		        	                // example, tapping the third row gives the item at index 2.
		        	                String strName = m_adapter.getItem(which);
		        	                SharedPreferences.Editor editor = TunerView2.prefs.edit();
		        	                // The parameter is saved at once, unlike the limits and
		        	                // colors, which wait for OK. The limits written next to it
		        	                // come from GaugeSettings, not from the edit boxes, so limit
		        	                // text that has not been confirmed with OK is not stored here.
		        	                editor.putString("Layout01_Bar01", String.valueOf(strName));
		        	                editor.putFloat("Layout01_Bar01_LowLimit", GaugeSettings.bar01LowLimit);
		        	                editor.putFloat("Layout01_Bar01_Limit", GaugeSettings.bar01Limit);
		        	                // GaugePositions is written as ten comma-separated values from
		        	                // gaugePosition0 to gaugePosition9, in that order; for
		        	                // example, positions 0 to 9 in sequence give
		        	                // "0,1,2,3,4,5,6,7,8,9". Code that reads it back has to split
		        	                // on commas and keep that order.
		        	                editor.putString("GaugePositions",
		        	                        String.valueOf(GaugeSettings.gaugePosition0)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition1)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition2)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition3)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition4)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition5)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition6)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition7)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition8)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition9)
		        	                );

		        	                // apply updates the in-memory preferences at once and writes
		        	                // to disk in the background, so the getString calls just after
		        	                // it already see the new values.
		        	                editor.apply();
		        	                // The fallback here is only used if the key is missing, which
		        	                // cannot happen right after the put above. The same goes for
		        	                // the RPM fallback on the next line.
		        	                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");  
		        	                GaugeSettings.bar01Parameter = TunerView2.prefs.getString("Layout01_Bar01", "RPM");
		        	                // Refreshing the label and both limit boxes keeps the open
		        	                // dialog in step with what was just saved. Any limit text
		        	                // typed before the parameter was picked is replaced by the
		        	                // saved limits.
		        	                text.setText(GaugeSettings.bar01Parameter);
		        	                lowLimitValue.setText(Float.toString(GaugeSettings.bar01LowLimit));
		        	                highLimitValue.setText(Float.toString(GaugeSettings.bar01Limit));
		        	            }
		        	          });
		        	    builder.show();		
			}
		});
		
		Button okbutton = (Button) dialog.findViewById(R.id.okbutton);
		// The OK handler validates, then commits, then closes. If it stops early the dialog stays
		// open and nothing is saved, so the user can fix the text and press OK again.
		okbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				String lowLimitValueContent = String.valueOf(lowLimitValue.getText());
                // Only an exactly empty box is filled with "0". A box holding only spaces is not
                // caught here; Float.parseFloat trims it to empty and rejects it, so it gets the
                // numbers toast below.
                if (lowLimitValueContent.equals("")) {
                    lowLimitValue.setText("0");
                    Toast.makeText(appContext, "Low Limit value can't be empty. Changed it to 0.0",
                            Toast.LENGTH_LONG).show();
                }

                // The high limit gets the same empty check, with its own toast, so if both boxes
                // are empty both toasts are shown.
                String highLimitValueContent = String.valueOf(highLimitValue.getText());
                if (highLimitValueContent.equals("")) {
                    highLimitValue.setText("0");
                    Toast.makeText(appContext, "Limit value can't be empty. Changed it to 0.0",
                            Toast.LENGTH_LONG).show();
                }
                
                // Both boxes are read again instead of reusing the strings above, so a box just
                // set to "0" passes. For example, an empty low box and a high box holding "120"
                // save limits of 0.0 and 120.0.
                if (!isFloat(String.valueOf(lowLimitValue.getText())) || !isFloat(String.valueOf(highLimitValue.getText()))) {
                    Toast.makeText(appContext, "Limit values must be numbers", Toast.LENGTH_LONG).show();
                    return;
                }
                // Parsing cannot fail here, because isFloat has just accepted the same text.
                GaugeSettings.bar01LowLimit = Float.parseFloat(String.valueOf(lowLimitValue.getText()));
                GaugeSettings.bar01Limit = Float.parseFloat(String.valueOf(highLimitValue.getText()));
                // The scratch colors, which the pickers may have changed, become the bar's colors
                // only at this point.
                GaugeSettings.bar01LowColor = TunerView2.lowColor;
                GaugeSettings.bar01Color = TunerView2.highColor;
                // All four values go through one editor, so a single apply stores them together.
                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                editor.putFloat("Layout01_Bar01_LowLimit", GaugeSettings.bar01LowLimit);
                editor.putFloat("Layout01_Bar01_Limit", GaugeSettings.bar01Limit);
                editor.putString("Layout01_Bar01_LowColor", GaugeSettings.bar01LowColor);
                editor.putString("Layout01_Bar01_Color", GaugeSettings.bar01Color);
                editor.apply();
                // Reading the colors back from preferences keeps GaugeSettings equal to what is
                // stored. The #FF0000 fallback is only used if a key is absent.
                GaugeSettings.bar01LowColor = TunerView2.prefs.getString("Layout01_Bar01_LowColor", "#FF0000");
                GaugeSettings.bar01Color = TunerView2.prefs.getString("Layout01_Bar01_Color", "#FF0000");
                // update runs only after GaugeSettings holds the new limits and colors, so it
                // works from the committed values.
                ProgressBarUpdater pbu = new ProgressBarUpdater();
                pbu.update();
                ((Activity) activity).getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | 
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
                // The flags set just above keep the activity full screen in sticky immersive mode,
                // with a stable layout under the hidden bars. cancel then closes the dialog; no
                // cancel listener is set, so closing does nothing more.
                dialog.cancel();  
			}
		});
		
		// show returns at once. Every later step runs in the button listeners while the dialog is
		// on screen.
		dialog.show();
		
		// Returning true consumes the long press, as noted in bindGaugeViews.
		return true;
	  }
	
	/**
	 * Bar 2 version of showBar01Settings. The dialog and flow are the same, but every read and
	 * write goes to the bar02 fields in GaugeSettings and the Layout01_Bar02 keys. A change to how
	 * the dialog behaves has to be repeated in all ten of these methods.
	 */
	private boolean showBar02Settings(Activity activity, final Context appContext, View v)
	{
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.setalarmdialog);
		dialog.setTitle("Set Gauge");
		dialog.setCancelable(true);
		
		// Seeds the shared scratch colors with bar 2's saved colors, replacing whatever an earlier
		// dialog left there.
		TunerView2.lowColor = GaugeSettings.bar02LowColor;
		TunerView2.highColor = GaugeSettings.bar02Color;
		
		// The swatches are painted from the scratch colors just seeded; bindColorButtons paints
		// them again from the same values, so the two always agree.
		TextView tlow = (TextView) dialog.findViewById(R.id.lowcolor);
		tlow.setBackgroundColor(Color.parseColor(TunerView2.lowColor));
		TextView thigh = (TextView) dialog.findViewById(R.id.highcolor);
		thigh.setBackgroundColor(Color.parseColor(TunerView2.highColor));
		
		bindColorButtons(dialog,appContext);
		
		final TextView text = (TextView) dialog.findViewById(R.id.current);
		text.setText(GaugeSettings.bar02Parameter);
		
		final EditText lowLimitValue = (EditText) dialog.findViewById(R.id.lowlimit);
		lowLimitValue.setText(Float.toString(GaugeSettings.bar02LowLimit));
		final EditText highLimitValue = (EditText) dialog.findViewById(R.id.highlimit);
		highLimitValue.setText(Float.toString(GaugeSettings.bar02Limit));
		
		Button selparambutton = (Button) dialog.findViewById(R.id.selectparameter);
		selparambutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		    	builder.setIcon(R.drawable.ic_launcher);
		    	builder.setTitle("Select Parameter:");
		    	
		        final ArrayAdapter<String> m_adapter = GaugeSettings.parameterAdapter;
		        
		        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(
		                    DialogInterface dialog,
		                    int which)
		            {
		                dialog.dismiss();
		            }
		        });
		        
		        builder.setAdapter(
		                m_adapter,
		        	      new DialogInterface.OnClickListener() {
		        	          public void onClick(
		        	                  DialogInterface dialog,
		        	                  int which)
		        	            {
		        	                String strName = m_adapter.getItem(which);
		        	                SharedPreferences.Editor editor = TunerView2.prefs.edit();
		        	                // Saved under Layout01_Bar02. loadSettings reads this key with
		        	                // SPEED as its fallback, while the read-back below falls back
		        	                // to RPM; that RPM value is only reached if the key is
		        	                // missing.
		        	                editor.putString("Layout01_Bar02", String.valueOf(strName));
		        	                editor.putFloat("Layout01_Bar02_LowLimit", GaugeSettings.bar02LowLimit);
		        	                editor.putFloat("Layout01_Bar02_Limit", GaugeSettings.bar02Limit);
		        	                editor.putString("GaugePositions",
		        	                        String.valueOf(GaugeSettings.gaugePosition0)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition1)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition2)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition3)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition4)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition5)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition6)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition7)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition8)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition9)
		        	                );

		        	                editor.apply();
		        	                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
		        	                GaugeSettings.bar02Parameter = TunerView2.prefs.getString("Layout01_Bar02", "RPM");
		        	                text.setText(GaugeSettings.bar02Parameter);
		        	                lowLimitValue.setText(Float.toString(GaugeSettings.bar02LowLimit));
		        	                highLimitValue.setText(Float.toString(GaugeSettings.bar02Limit));
		        	            }
		        	          });
		        	    builder.show();		
			}
		});
		
		Button okbutton = (Button) dialog.findViewById(R.id.okbutton);
		okbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				// Same validation as bar 1: an empty box becomes "0" with a toast, then both boxes
				// must parse as floats or nothing is saved.
				String lowLimitValueContent = String.valueOf(lowLimitValue.getText());
                if (lowLimitValueContent.equals("")) {
                    lowLimitValue.setText("0");
                    Toast.makeText(appContext, "Low Limit value can't be empty. Changed it to 0.0",
                            Toast.LENGTH_LONG).show();
                }

                String highLimitValueContent = String.valueOf(highLimitValue.getText());
                if (highLimitValueContent.equals("")) {
                    highLimitValue.setText("0");
                    Toast.makeText(appContext, "Limit value can't be empty. Changed it to 0.0",
                            Toast.LENGTH_LONG).show();
                }
                
                if (!isFloat(String.valueOf(lowLimitValue.getText())) || !isFloat(String.valueOf(highLimitValue.getText()))) {
                    Toast.makeText(appContext, "Limit values must be numbers", Toast.LENGTH_LONG).show();
                    return;
                }
                // For example, "-5" and "95.5" in the boxes are stored as -5.0 and 95.5 for bar 2.
                GaugeSettings.bar02LowLimit = Float.parseFloat(String.valueOf(lowLimitValue.getText()));
                GaugeSettings.bar02Limit = Float.parseFloat(String.valueOf(highLimitValue.getText()));
                GaugeSettings.bar02LowColor = TunerView2.lowColor;
                GaugeSettings.bar02Color = TunerView2.highColor;
                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                editor.putFloat("Layout01_Bar02_LowLimit", GaugeSettings.bar02LowLimit);
                editor.putFloat("Layout01_Bar02_Limit", GaugeSettings.bar02Limit);
                editor.putString("Layout01_Bar02_LowColor", GaugeSettings.bar02LowColor);
                editor.putString("Layout01_Bar02_Color", GaugeSettings.bar02Color);
                editor.apply();
                GaugeSettings.bar02LowColor = TunerView2.prefs.getString("Layout01_Bar02_LowColor", "#FF0000");
                GaugeSettings.bar02Color = TunerView2.prefs.getString("Layout01_Bar02_Color", "#FF0000");
                // Runs after bar 2's limits and colors are committed to GaugeSettings and
                // preferences.
                ProgressBarUpdater pbu = new ProgressBarUpdater();
                pbu.update();
                ((Activity) activity).getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | 
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
                dialog.cancel();  
			}
		});
		
		dialog.show();
		
		// Returns true so the long press is consumed and the tap listener does not also open the
		// drawer.
		return true;
	  }
	
	/**
	 * Bar 3 version of the settings dialog, working on the bar03 fields and the Layout01_Bar03
	 * keys. Otherwise it behaves exactly like the bar 1 and bar 2 dialogs.
	 */
	private boolean showBar03Settings(Activity activity, final Context appContext, View v)
	{
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.setalarmdialog);
		dialog.setTitle("Set Gauge");
		dialog.setCancelable(true);
		
		// Bar 3's saved colors become the scratch colors that the pickers in this dialog start
		// from and change.
		TunerView2.lowColor = GaugeSettings.bar03LowColor;
		TunerView2.highColor = GaugeSettings.bar03Color;
		
		// Swatches show bar 3's current colors before any picker is used.
		TextView tlow = (TextView) dialog.findViewById(R.id.lowcolor);
		tlow.setBackgroundColor(Color.parseColor(TunerView2.lowColor));
		TextView thigh = (TextView) dialog.findViewById(R.id.highcolor);
		thigh.setBackgroundColor(Color.parseColor(TunerView2.highColor));
		
		bindColorButtons(dialog,appContext);
		
		final TextView text = (TextView) dialog.findViewById(R.id.current);
		text.setText(GaugeSettings.bar03Parameter);
		
		final EditText lowLimitValue = (EditText) dialog.findViewById(R.id.lowlimit);
		lowLimitValue.setText(Float.toString(GaugeSettings.bar03LowLimit));
		final EditText highLimitValue = (EditText) dialog.findViewById(R.id.highlimit);
		highLimitValue.setText(Float.toString(GaugeSettings.bar03Limit));
		
		Button selparambutton = (Button) dialog.findViewById(R.id.selectparameter);
		selparambutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		    	builder.setIcon(R.drawable.ic_launcher);
		    	builder.setTitle("Select Parameter:");
		    	
		        final ArrayAdapter<String> m_adapter = GaugeSettings.parameterAdapter;
		        
		        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(
		                    DialogInterface dialog,
		                    int which)
		            {
		                dialog.dismiss();
		            }
		        });
		        
		        builder.setAdapter(
		                m_adapter,
		        	      new DialogInterface.OnClickListener() {
		        	          public void onClick(
		        	                  DialogInterface dialog,
		        	                  int which)
		        	            {
		        	                String strName = m_adapter.getItem(which);
		        	                SharedPreferences.Editor editor = TunerView2.prefs.edit();
		        	                // Saves bar 3's parameter at once. loadSettings falls back to
		        	                // Engine Coolant Temperature for this key, but after this put
		        	                // the key is always present.
		        	                editor.putString("Layout01_Bar03", String.valueOf(strName));
		        	                editor.putFloat("Layout01_Bar03_LowLimit", GaugeSettings.bar03LowLimit);
		        	                editor.putFloat("Layout01_Bar03_Limit", GaugeSettings.bar03Limit);
		        	                editor.putString("GaugePositions",
		        	                        String.valueOf(GaugeSettings.gaugePosition0)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition1)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition2)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition3)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition4)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition5)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition6)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition7)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition8)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition9)
		        	                );

		        	                editor.apply();
		        	                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
		        	                // The read-back uses RPM as its fallback, but the key was just
		        	                // written, so it returns the chosen parameter.
		        	                GaugeSettings.bar03Parameter = TunerView2.prefs.getString("Layout01_Bar03", "RPM");
		        	                text.setText(GaugeSettings.bar03Parameter);
		        	                lowLimitValue.setText(Float.toString(GaugeSettings.bar03LowLimit));
		        	                highLimitValue.setText(Float.toString(GaugeSettings.bar03Limit));
		        	            }
		        	          });
		        	    builder.show();		
			}
		});
		
		Button okbutton = (Button) dialog.findViewById(R.id.okbutton);
		okbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				// A low limit text of "-40" passes every check below and is saved as -40.0.
				String lowLimitValueContent = String.valueOf(lowLimitValue.getText());
                if (lowLimitValueContent.equals("")) {
                    lowLimitValue.setText("0");
                    Toast.makeText(appContext, "Low Limit value can't be empty. Changed it to 0.0",
                            Toast.LENGTH_LONG).show();
                }

                String highLimitValueContent = String.valueOf(highLimitValue.getText());
                if (highLimitValueContent.equals("")) {
                    highLimitValue.setText("0");
                    Toast.makeText(appContext, "Limit value can't be empty. Changed it to 0.0",
                            Toast.LENGTH_LONG).show();
                }
                
                if (!isFloat(String.valueOf(lowLimitValue.getText())) || !isFloat(String.valueOf(highLimitValue.getText()))) {
                    Toast.makeText(appContext, "Limit values must be numbers", Toast.LENGTH_LONG).show();
                    return;
                }
                // By this point isFloat has accepted both boxes, so parseFloat cannot throw.
                GaugeSettings.bar03LowLimit = Float.parseFloat(String.valueOf(lowLimitValue.getText()));
                GaugeSettings.bar03Limit = Float.parseFloat(String.valueOf(highLimitValue.getText()));
                GaugeSettings.bar03LowColor = TunerView2.lowColor;
                GaugeSettings.bar03Color = TunerView2.highColor;
                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                editor.putFloat("Layout01_Bar03_LowLimit", GaugeSettings.bar03LowLimit);
                editor.putFloat("Layout01_Bar03_Limit", GaugeSettings.bar03Limit);
                editor.putString("Layout01_Bar03_LowColor", GaugeSettings.bar03LowColor);
                editor.putString("Layout01_Bar03_Color", GaugeSettings.bar03Color);
                editor.apply();
                // After apply, these reads return the colors just written, so GaugeSettings and
                // preferences hold the same bar 3 colors.
                GaugeSettings.bar03LowColor = TunerView2.prefs.getString("Layout01_Bar03_LowColor", "#FF0000");
                GaugeSettings.bar03Color = TunerView2.prefs.getString("Layout01_Bar03_Color", "#FF0000");
                ProgressBarUpdater pbu = new ProgressBarUpdater();
                pbu.update();
                ((Activity) activity).getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | 
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
                dialog.cancel();  
			}
		});
		
		dialog.show();
		
		// true consumes the long press on bar 3.
		return true;
	  }
	
	/**
	 * Bar 4 version of the settings dialog, working on the bar04 fields and the Layout01_Bar04
	 * keys.
	 */
	private boolean showBar04Settings(Activity activity, final Context appContext, View v)
	{
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.setalarmdialog);
		dialog.setTitle("Set Gauge");
		dialog.setCancelable(true);
		
		// Scratch colors now belong to bar 4 until another dialog seeds them again.
		TunerView2.lowColor = GaugeSettings.bar04LowColor;
		TunerView2.highColor = GaugeSettings.bar04Color;
		
		TextView tlow = (TextView) dialog.findViewById(R.id.lowcolor);
		tlow.setBackgroundColor(Color.parseColor(TunerView2.lowColor));
		TextView thigh = (TextView) dialog.findViewById(R.id.highcolor);
		thigh.setBackgroundColor(Color.parseColor(TunerView2.highColor));
		
		bindColorButtons(dialog,appContext);
		
		final TextView text = (TextView) dialog.findViewById(R.id.current);
		text.setText(GaugeSettings.bar04Parameter);
		
		final EditText lowLimitValue = (EditText) dialog.findViewById(R.id.lowlimit);
		lowLimitValue.setText(Float.toString(GaugeSettings.bar04LowLimit));
		final EditText highLimitValue = (EditText) dialog.findViewById(R.id.highlimit);
		highLimitValue.setText(Float.toString(GaugeSettings.bar04Limit));
		
		Button selparambutton = (Button) dialog.findViewById(R.id.selectparameter);
		selparambutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		    	builder.setIcon(R.drawable.ic_launcher);
		    	builder.setTitle("Select Parameter:");
		    	
		        final ArrayAdapter<String> m_adapter = GaugeSettings.parameterAdapter;
		        
		        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(
		                    DialogInterface dialog,
		                    int which)
		            {
		                dialog.dismiss();
		            }
		        });
		        
		        builder.setAdapter(
		                m_adapter,
		        	      new DialogInterface.OnClickListener() {
		        	          public void onClick(
		        	                  DialogInterface dialog,
		        	                  int which)
		        	            {
		        	                String strName = m_adapter.getItem(which);
		        	                SharedPreferences.Editor editor = TunerView2.prefs.edit();
		        	                // Saves bar 4's parameter at once; the loadSettings fallback
		        	                // for this key is Intake Air Temperature.
		        	                editor.putString("Layout01_Bar04", String.valueOf(strName));
		        	                editor.putFloat("Layout01_Bar04_LowLimit", GaugeSettings.bar04LowLimit);
		        	                editor.putFloat("Layout01_Bar04_Limit", GaugeSettings.bar04Limit);
		        	                // Rebuilds GaugePositions from the ten gaugePosition fields in
		        	                // order, the same way as every other bar dialog.
		        	                editor.putString("GaugePositions",
		        	                        String.valueOf(GaugeSettings.gaugePosition0)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition1)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition2)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition3)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition4)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition5)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition6)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition7)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition8)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition9)
		        	                );

		        	                editor.apply();
		        	                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
		        	                GaugeSettings.bar04Parameter = TunerView2.prefs.getString("Layout01_Bar04", "RPM");
		        	                text.setText(GaugeSettings.bar04Parameter);
		        	                // The limit boxes are reset to bar 4's saved limits after a
		        	                // parameter is picked.
		        	                lowLimitValue.setText(Float.toString(GaugeSettings.bar04LowLimit));
		        	                highLimitValue.setText(Float.toString(GaugeSettings.bar04Limit));
		        	            }
		        	          });
		        	    builder.show();		
			}
		});
		
		Button okbutton = (Button) dialog.findViewById(R.id.okbutton);
		okbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				String lowLimitValueContent = String.valueOf(lowLimitValue.getText());
                if (lowLimitValueContent.equals("")) {
                    lowLimitValue.setText("0");
                    Toast.makeText(appContext, "Low Limit value can't be empty. Changed it to 0.0",
                            Toast.LENGTH_LONG).show();
                }

                String highLimitValueContent = String.valueOf(highLimitValue.getText());
                if (highLimitValueContent.equals("")) {
                    highLimitValue.setText("0");
                    Toast.makeText(appContext, "Limit value can't be empty. Changed it to 0.0",
                            Toast.LENGTH_LONG).show();
                }
                
                // isFloat also accepts exponent notation, so "1e2" in a box is saved as 100.0.
                if (!isFloat(String.valueOf(lowLimitValue.getText())) || !isFloat(String.valueOf(highLimitValue.getText()))) {
                    Toast.makeText(appContext, "Limit values must be numbers", Toast.LENGTH_LONG).show();
                    return;
                }
                GaugeSettings.bar04LowLimit = Float.parseFloat(String.valueOf(lowLimitValue.getText()));
                GaugeSettings.bar04Limit = Float.parseFloat(String.valueOf(highLimitValue.getText()));
                // Bar 4's colors take the scratch values only now, on a successful OK.
                GaugeSettings.bar04LowColor = TunerView2.lowColor;
                GaugeSettings.bar04Color = TunerView2.highColor;
                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                editor.putFloat("Layout01_Bar04_LowLimit", GaugeSettings.bar04LowLimit);
                editor.putFloat("Layout01_Bar04_Limit", GaugeSettings.bar04Limit);
                editor.putString("Layout01_Bar04_LowColor", GaugeSettings.bar04LowColor);
                editor.putString("Layout01_Bar04_Color", GaugeSettings.bar04Color);
                editor.apply();
                GaugeSettings.bar04LowColor = TunerView2.prefs.getString("Layout01_Bar04_LowColor", "#FF0000");
                GaugeSettings.bar04Color = TunerView2.prefs.getString("Layout01_Bar04_Color", "#FF0000");
                ProgressBarUpdater pbu = new ProgressBarUpdater();
                // Runs with bar 4's new values already in GaugeSettings.
                pbu.update();
                ((Activity) activity).getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | 
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
                dialog.cancel();  
			}
		});
		
		dialog.show();
		
		return true;
	  }
	
	/**
	 * Bar 5 version of the settings dialog, working on the bar05 fields and the Layout01_Bar05
	 * keys.
	 */
	private boolean showBar05Settings(Activity activity, final Context appContext, View v)
	{
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.setalarmdialog);
		dialog.setTitle("Set Gauge");
		dialog.setCancelable(true);
		
		// Seeds the scratch colors from bar 5; a bar 5 dialog closed with back leaves
		// GaugeSettings.bar05LowColor and bar05Color unchanged.
		TunerView2.lowColor = GaugeSettings.bar05LowColor;
		TunerView2.highColor = GaugeSettings.bar05Color;
		
		TextView tlow = (TextView) dialog.findViewById(R.id.lowcolor);
		tlow.setBackgroundColor(Color.parseColor(TunerView2.lowColor));
		TextView thigh = (TextView) dialog.findViewById(R.id.highcolor);
		thigh.setBackgroundColor(Color.parseColor(TunerView2.highColor));
		
		bindColorButtons(dialog,appContext);
		
		final TextView text = (TextView) dialog.findViewById(R.id.current);
		text.setText(GaugeSettings.bar05Parameter);
		
		final EditText lowLimitValue = (EditText) dialog.findViewById(R.id.lowlimit);
		lowLimitValue.setText(Float.toString(GaugeSettings.bar05LowLimit));
		final EditText highLimitValue = (EditText) dialog.findViewById(R.id.highlimit);
		highLimitValue.setText(Float.toString(GaugeSettings.bar05Limit));
		
		Button selparambutton = (Button) dialog.findViewById(R.id.selectparameter);
		selparambutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		    	builder.setIcon(R.drawable.ic_launcher);
		    	builder.setTitle("Select Parameter:");
		    	
		        final ArrayAdapter<String> m_adapter = GaugeSettings.parameterAdapter;
		        
		        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(
		                    DialogInterface dialog,
		                    int which)
		            {
		                dialog.dismiss();
		            }
		        });
		        
		        builder.setAdapter(
		                m_adapter,
		        	      new DialogInterface.OnClickListener() {
		        	          public void onClick(
		        	                  DialogInterface dialog,
		        	                  int which)
		        	            {
		        	                String strName = m_adapter.getItem(which);
		        	                SharedPreferences.Editor editor = TunerView2.prefs.edit();
		        	                // Saves bar 5's parameter at once; loadSettings falls back to
		        	                // MAP for this key.
		        	                editor.putString("Layout01_Bar05", String.valueOf(strName));
		        	                editor.putFloat("Layout01_Bar05_LowLimit", GaugeSettings.bar05LowLimit);
		        	                editor.putFloat("Layout01_Bar05_Limit", GaugeSettings.bar05Limit);
		        	                editor.putString("GaugePositions",
		        	                        String.valueOf(GaugeSettings.gaugePosition0)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition1)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition2)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition3)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition4)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition5)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition6)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition7)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition8)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition9)
		        	                );

		        	                editor.apply();
		        	                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
		        	                // Reading back right after apply gives the chosen item, not
		        	                // the RPM fallback.
		        	                GaugeSettings.bar05Parameter = TunerView2.prefs.getString("Layout01_Bar05", "RPM");
		        	                text.setText(GaugeSettings.bar05Parameter);
		        	                lowLimitValue.setText(Float.toString(GaugeSettings.bar05LowLimit));
		        	                highLimitValue.setText(Float.toString(GaugeSettings.bar05Limit));
		        	            }
		        	          });
		        	    builder.show();		
			}
		});
		
		Button okbutton = (Button) dialog.findViewById(R.id.okbutton);
		okbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				String lowLimitValueContent = String.valueOf(lowLimitValue.getText());
                if (lowLimitValueContent.equals("")) {
                    lowLimitValue.setText("0");
                    Toast.makeText(appContext, "Low Limit value can't be empty. Changed it to 0.0",
                            Toast.LENGTH_LONG).show();
                }

                String highLimitValueContent = String.valueOf(highLimitValue.getText());
                if (highLimitValueContent.equals("")) {
                    highLimitValue.setText("0");
                    Toast.makeText(appContext, "Limit value can't be empty. Changed it to 0.0",
                            Toast.LENGTH_LONG).show();
                }
                
                // Float.parseFloat trims surrounding whitespace, so " 15 " passes and is saved as
                // 15.0.
                if (!isFloat(String.valueOf(lowLimitValue.getText())) || !isFloat(String.valueOf(highLimitValue.getText()))) {
                    Toast.makeText(appContext, "Limit values must be numbers", Toast.LENGTH_LONG).show();
                    return;
                }
                // Limits are stored as floats, so text with more digits than a float holds is
                // rounded on parsing.
                GaugeSettings.bar05LowLimit = Float.parseFloat(String.valueOf(lowLimitValue.getText()));
                GaugeSettings.bar05Limit = Float.parseFloat(String.valueOf(highLimitValue.getText()));
                GaugeSettings.bar05LowColor = TunerView2.lowColor;
                GaugeSettings.bar05Color = TunerView2.highColor;
                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                editor.putFloat("Layout01_Bar05_LowLimit", GaugeSettings.bar05LowLimit);
                editor.putFloat("Layout01_Bar05_Limit", GaugeSettings.bar05Limit);
                editor.putString("Layout01_Bar05_LowColor", GaugeSettings.bar05LowColor);
                editor.putString("Layout01_Bar05_Color", GaugeSettings.bar05Color);
                editor.apply();
                GaugeSettings.bar05LowColor = TunerView2.prefs.getString("Layout01_Bar05_LowColor", "#FF0000");
                GaugeSettings.bar05Color = TunerView2.prefs.getString("Layout01_Bar05_Color", "#FF0000");
                ProgressBarUpdater pbu = new ProgressBarUpdater();
                // Runs only after bar 5's limits and colors are in GaugeSettings.
                pbu.update();
                ((Activity) activity).getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | 
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
                dialog.cancel();  
			}
		});
		
		dialog.show();
		
		return true;
	  }
	
	/**
	 * Bar 6 version of the settings dialog, working on the bar06 fields and the Layout01_Bar06
	 * keys.
	 */
	private boolean showBar06Settings(Activity activity, final Context appContext, View v)
	{
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.setalarmdialog);
		dialog.setTitle("Set Gauge");
		dialog.setCancelable(true);
		
		// Bar 6's saved colors seed the scratch fields that its pickers read and write.
		TunerView2.lowColor = GaugeSettings.bar06LowColor;
		TunerView2.highColor = GaugeSettings.bar06Color;
		
		TextView tlow = (TextView) dialog.findViewById(R.id.lowcolor);
		tlow.setBackgroundColor(Color.parseColor(TunerView2.lowColor));
		TextView thigh = (TextView) dialog.findViewById(R.id.highcolor);
		thigh.setBackgroundColor(Color.parseColor(TunerView2.highColor));
		
		bindColorButtons(dialog,appContext);
		
		final TextView text = (TextView) dialog.findViewById(R.id.current);
		text.setText(GaugeSettings.bar06Parameter);
		
		final EditText lowLimitValue = (EditText) dialog.findViewById(R.id.lowlimit);
		lowLimitValue.setText(Float.toString(GaugeSettings.bar06LowLimit));
		final EditText highLimitValue = (EditText) dialog.findViewById(R.id.highlimit);
		highLimitValue.setText(Float.toString(GaugeSettings.bar06Limit));
		
		Button selparambutton = (Button) dialog.findViewById(R.id.selectparameter);
		selparambutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		    	builder.setIcon(R.drawable.ic_launcher);
		    	builder.setTitle("Select Parameter:");
		    	
		        final ArrayAdapter<String> m_adapter = GaugeSettings.parameterAdapter;
		        
		        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(
		                    DialogInterface dialog,
		                    int which)
		            {
		                dialog.dismiss();
		            }
		        });
		        
		        builder.setAdapter(
		                m_adapter,
		        	      new DialogInterface.OnClickListener() {
		        	          public void onClick(
		        	                  DialogInterface dialog,
		        	                  int which)
		        	            {
		        	                String strName = m_adapter.getItem(which);
		        	                SharedPreferences.Editor editor = TunerView2.prefs.edit();
		        	                // Saves bar 6's parameter at once; loadSettings falls back to
		        	                // Battery for this key.
		        	                editor.putString("Layout01_Bar06", String.valueOf(strName));
		        	                editor.putFloat("Layout01_Bar06_LowLimit", GaugeSettings.bar06LowLimit);
		        	                editor.putFloat("Layout01_Bar06_Limit", GaugeSettings.bar06Limit);
		        	                editor.putString("GaugePositions",
		        	                        String.valueOf(GaugeSettings.gaugePosition0)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition1)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition2)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition3)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition4)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition5)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition6)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition7)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition8)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition9)
		        	                );

		        	                editor.apply();
		        	                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
		        	                // The read-back returns the item just stored under
		        	                // Layout01_Bar06.
		        	                GaugeSettings.bar06Parameter = TunerView2.prefs.getString("Layout01_Bar06", "RPM");
		        	                text.setText(GaugeSettings.bar06Parameter);
		        	                lowLimitValue.setText(Float.toString(GaugeSettings.bar06LowLimit));
		        	                highLimitValue.setText(Float.toString(GaugeSettings.bar06Limit));
		        	            }
		        	          });
		        	    builder.show();		
			}
		});
		
		Button okbutton = (Button) dialog.findViewById(R.id.okbutton);
		okbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				String lowLimitValueContent = String.valueOf(lowLimitValue.getText());
                if (lowLimitValueContent.equals("")) {
                    lowLimitValue.setText("0");
                    Toast.makeText(appContext, "Low Limit value can't be empty. Changed it to 0.0",
                            Toast.LENGTH_LONG).show();
                }

                String highLimitValueContent = String.valueOf(highLimitValue.getText());
                if (highLimitValueContent.equals("")) {
                    highLimitValue.setText("0");
                    Toast.makeText(appContext, "Limit value can't be empty. Changed it to 0.0",
                            Toast.LENGTH_LONG).show();
                }
                
                // A comma decimal such as "12,5" is rejected by parseFloat, so it gets the numbers
                // toast and the dialog stays open.
                if (!isFloat(String.valueOf(lowLimitValue.getText())) || !isFloat(String.valueOf(highLimitValue.getText()))) {
                    Toast.makeText(appContext, "Limit values must be numbers", Toast.LENGTH_LONG).show();
                    return;
                }
                GaugeSettings.bar06LowLimit = Float.parseFloat(String.valueOf(lowLimitValue.getText()));
                GaugeSettings.bar06Limit = Float.parseFloat(String.valueOf(highLimitValue.getText()));
                // Bar 6's colors change only here; without an OK the scratch values are discarded
                // the next time a dialog seeds them.
                GaugeSettings.bar06LowColor = TunerView2.lowColor;
                GaugeSettings.bar06Color = TunerView2.highColor;
                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                editor.putFloat("Layout01_Bar06_LowLimit", GaugeSettings.bar06LowLimit);
                editor.putFloat("Layout01_Bar06_Limit", GaugeSettings.bar06Limit);
                editor.putString("Layout01_Bar06_LowColor", GaugeSettings.bar06LowColor);
                editor.putString("Layout01_Bar06_Color", GaugeSettings.bar06Color);
                editor.apply();
                GaugeSettings.bar06LowColor = TunerView2.prefs.getString("Layout01_Bar06_LowColor", "#FF0000");
                GaugeSettings.bar06Color = TunerView2.prefs.getString("Layout01_Bar06_Color", "#FF0000");
                ProgressBarUpdater pbu = new ProgressBarUpdater();
                // Runs after bar 6's settings are committed.
                pbu.update();
                ((Activity) activity).getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | 
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
                dialog.cancel();  
			}
		});
		
		dialog.show();
		
		return true;
	  }
	
	/**
	 * Bar 7 version of the settings dialog, working on the bar07 fields and the Layout01_Bar07
	 * keys.
	 */
	private boolean showBar07Settings(Activity activity, final Context appContext, View v)
	{
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.setalarmdialog);
		dialog.setTitle("Set Gauge");
		dialog.setCancelable(true);
		
		// Seeds the scratch colors for bar 7.
		TunerView2.lowColor = GaugeSettings.bar07LowColor;
		TunerView2.highColor = GaugeSettings.bar07Color;
		
		TextView tlow = (TextView) dialog.findViewById(R.id.lowcolor);
		tlow.setBackgroundColor(Color.parseColor(TunerView2.lowColor));
		TextView thigh = (TextView) dialog.findViewById(R.id.highcolor);
		thigh.setBackgroundColor(Color.parseColor(TunerView2.highColor));
		
		bindColorButtons(dialog,appContext);
		
		final TextView text = (TextView) dialog.findViewById(R.id.current);
		text.setText(GaugeSettings.bar07Parameter);
		
		final EditText lowLimitValue = (EditText) dialog.findViewById(R.id.lowlimit);
		lowLimitValue.setText(Float.toString(GaugeSettings.bar07LowLimit));
		final EditText highLimitValue = (EditText) dialog.findViewById(R.id.highlimit);
		highLimitValue.setText(Float.toString(GaugeSettings.bar07Limit));
		
		Button selparambutton = (Button) dialog.findViewById(R.id.selectparameter);
		selparambutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		    	builder.setIcon(R.drawable.ic_launcher);
		    	builder.setTitle("Select Parameter:");
		    	
		        final ArrayAdapter<String> m_adapter = GaugeSettings.parameterAdapter;
		        
		        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(
		                    DialogInterface dialog,
		                    int which)
		            {
		                dialog.dismiss();
		            }
		        });
		        
		        builder.setAdapter(
		                m_adapter,
		        	      new DialogInterface.OnClickListener() {
		        	          public void onClick(
		        	                  DialogInterface dialog,
		        	                  int which)
		        	            {
		        	                String strName = m_adapter.getItem(which);
		        	                SharedPreferences.Editor editor = TunerView2.prefs.edit();
		        	                // Saves bar 7's parameter at once; loadSettings falls back to
		        	                // Ignition for this key.
		        	                editor.putString("Layout01_Bar07", String.valueOf(strName));
		        	                editor.putFloat("Layout01_Bar07_LowLimit", GaugeSettings.bar07LowLimit);
		        	                editor.putFloat("Layout01_Bar07_Limit", GaugeSettings.bar07Limit);
		        	                editor.putString("GaugePositions",
		        	                        String.valueOf(GaugeSettings.gaugePosition0)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition1)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition2)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition3)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition4)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition5)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition6)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition7)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition8)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition9)
		        	                );

		        	                editor.apply();
		        	                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
		        	                // Bar 7's parameter field takes the value just written.
		        	                GaugeSettings.bar07Parameter = TunerView2.prefs.getString("Layout01_Bar07", "RPM");
		        	                text.setText(GaugeSettings.bar07Parameter);
		        	                lowLimitValue.setText(Float.toString(GaugeSettings.bar07LowLimit));
		        	                highLimitValue.setText(Float.toString(GaugeSettings.bar07Limit));
		        	            }
		        	          });
		        	    builder.show();		
			}
		});
		
		Button okbutton = (Button) dialog.findViewById(R.id.okbutton);
		okbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				String lowLimitValueContent = String.valueOf(lowLimitValue.getText());
                if (lowLimitValueContent.equals("")) {
                    lowLimitValue.setText("0");
                    Toast.makeText(appContext, "Low Limit value can't be empty. Changed it to 0.0",
                            Toast.LENGTH_LONG).show();
                }

                String highLimitValueContent = String.valueOf(highLimitValue.getText());
                if (highLimitValueContent.equals("")) {
                    highLimitValue.setText("0");
                    Toast.makeText(appContext, "Limit value can't be empty. Changed it to 0.0",
                            Toast.LENGTH_LONG).show();
                }
                
                // Text such as "abc" fails isFloat and stops the handler, so neither limit is
                // changed even if the other box is valid.
                if (!isFloat(String.valueOf(lowLimitValue.getText())) || !isFloat(String.valueOf(highLimitValue.getText()))) {
                    Toast.makeText(appContext, "Limit values must be numbers", Toast.LENGTH_LONG).show();
                    return;
                }
                GaugeSettings.bar07LowLimit = Float.parseFloat(String.valueOf(lowLimitValue.getText()));
                GaugeSettings.bar07Limit = Float.parseFloat(String.valueOf(highLimitValue.getText()));
                // Bar 7's colors take the scratch values here.
                GaugeSettings.bar07LowColor = TunerView2.lowColor;
                GaugeSettings.bar07Color = TunerView2.highColor;
                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                editor.putFloat("Layout01_Bar07_LowLimit", GaugeSettings.bar07LowLimit);
                editor.putFloat("Layout01_Bar07_Limit", GaugeSettings.bar07Limit);
                editor.putString("Layout01_Bar07_LowColor", GaugeSettings.bar07LowColor);
                editor.putString("Layout01_Bar07_Color", GaugeSettings.bar07Color);
                editor.apply();
                GaugeSettings.bar07LowColor = TunerView2.prefs.getString("Layout01_Bar07_LowColor", "#FF0000");
                GaugeSettings.bar07Color = TunerView2.prefs.getString("Layout01_Bar07_Color", "#FF0000");
                ProgressBarUpdater pbu = new ProgressBarUpdater();
                // Runs with bar 7's new values in place.
                pbu.update();
                ((Activity) activity).getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | 
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
                dialog.cancel();  
			}
		});
		
		dialog.show();
		
		return true;
	  }
	
	/**
	 * Bar 8 version of the settings dialog, working on the bar08 fields and the Layout01_Bar08
	 * keys.
	 */
	private boolean showBar08Settings(Activity activity, final Context appContext, View v)
	{
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.setalarmdialog);
		dialog.setTitle("Set Gauge");
		dialog.setCancelable(true);
		
		// Seeds the scratch colors for bar 8.
		TunerView2.lowColor = GaugeSettings.bar08LowColor;
		TunerView2.highColor = GaugeSettings.bar08Color;
		
		TextView tlow = (TextView) dialog.findViewById(R.id.lowcolor);
		tlow.setBackgroundColor(Color.parseColor(TunerView2.lowColor));
		TextView thigh = (TextView) dialog.findViewById(R.id.highcolor);
		thigh.setBackgroundColor(Color.parseColor(TunerView2.highColor));
		
		bindColorButtons(dialog,appContext);
		
		final TextView text = (TextView) dialog.findViewById(R.id.current);
		text.setText(GaugeSettings.bar08Parameter);
		
		final EditText lowLimitValue = (EditText) dialog.findViewById(R.id.lowlimit);
		lowLimitValue.setText(Float.toString(GaugeSettings.bar08LowLimit));
		final EditText highLimitValue = (EditText) dialog.findViewById(R.id.highlimit);
		highLimitValue.setText(Float.toString(GaugeSettings.bar08Limit));
		
		Button selparambutton = (Button) dialog.findViewById(R.id.selectparameter);
		selparambutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		    	builder.setIcon(R.drawable.ic_launcher);
		    	builder.setTitle("Select Parameter:");
		    	
		        final ArrayAdapter<String> m_adapter = GaugeSettings.parameterAdapter;
		        
		        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(
		                    DialogInterface dialog,
		                    int which)
		            {
		                dialog.dismiss();
		            }
		        });
		        
		        builder.setAdapter(
		                m_adapter,
		        	      new DialogInterface.OnClickListener() {
		        	          public void onClick(
		        	                  DialogInterface dialog,
		        	                  int which)
		        	            {
		        	                String strName = m_adapter.getItem(which);
		        	                SharedPreferences.Editor editor = TunerView2.prefs.edit();
		        	                // Saves bar 8's parameter at once; loadSettings falls back to
		        	                // Throttle Position for this key.
		        	                editor.putString("Layout01_Bar08", String.valueOf(strName));
		        	                editor.putFloat("Layout01_Bar08_LowLimit", GaugeSettings.bar08LowLimit);
		        	                editor.putFloat("Layout01_Bar08_Limit", GaugeSettings.bar08Limit);
		        	                editor.putString("GaugePositions",
		        	                        String.valueOf(GaugeSettings.gaugePosition0)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition1)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition2)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition3)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition4)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition5)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition6)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition7)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition8)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition9)
		        	                );

		        	                editor.apply();
		        	                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
		        	                // Bar 8's parameter field is refreshed from the preferences
		        	                // just written.
		        	                GaugeSettings.bar08Parameter = TunerView2.prefs.getString("Layout01_Bar08", "RPM");
		        	                text.setText(GaugeSettings.bar08Parameter);
		        	                lowLimitValue.setText(Float.toString(GaugeSettings.bar08LowLimit));
		        	                highLimitValue.setText(Float.toString(GaugeSettings.bar08Limit));
		        	            }
		        	          });
		        	    builder.show();		
			}
		});
		
		Button okbutton = (Button) dialog.findViewById(R.id.okbutton);
		okbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				String lowLimitValueContent = String.valueOf(lowLimitValue.getText());
                if (lowLimitValueContent.equals("")) {
                    lowLimitValue.setText("0");
                    Toast.makeText(appContext, "Low Limit value can't be empty. Changed it to 0.0",
                            Toast.LENGTH_LONG).show();
                }

                String highLimitValueContent = String.valueOf(highLimitValue.getText());
                if (highLimitValueContent.equals("")) {
                    highLimitValue.setText("0");
                    Toast.makeText(appContext, "Limit value can't be empty. Changed it to 0.0",
                            Toast.LENGTH_LONG).show();
                }
                
                // isFloat accepts whatever Float.parseFloat accepts, including the words NaN and
                // Infinity, and such values are stored as they are.
                if (!isFloat(String.valueOf(lowLimitValue.getText())) || !isFloat(String.valueOf(highLimitValue.getText()))) {
                    Toast.makeText(appContext, "Limit values must be numbers", Toast.LENGTH_LONG).show();
                    return;
                }
                GaugeSettings.bar08LowLimit = Float.parseFloat(String.valueOf(lowLimitValue.getText()));
                GaugeSettings.bar08Limit = Float.parseFloat(String.valueOf(highLimitValue.getText()));
                // Bar 8's colors take the scratch values here.
                GaugeSettings.bar08LowColor = TunerView2.lowColor;
                GaugeSettings.bar08Color = TunerView2.highColor;
                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                editor.putFloat("Layout01_Bar08_LowLimit", GaugeSettings.bar08LowLimit);
                editor.putFloat("Layout01_Bar08_Limit", GaugeSettings.bar08Limit);
                editor.putString("Layout01_Bar08_LowColor", GaugeSettings.bar08LowColor);
                editor.putString("Layout01_Bar08_Color", GaugeSettings.bar08Color);
                editor.apply();
                GaugeSettings.bar08LowColor = TunerView2.prefs.getString("Layout01_Bar08_LowColor", "#FF0000");
                GaugeSettings.bar08Color = TunerView2.prefs.getString("Layout01_Bar08_Color", "#FF0000");
                ProgressBarUpdater pbu = new ProgressBarUpdater();
                // Runs with bar 8's new values in place.
                pbu.update();
                ((Activity) activity).getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | 
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
                dialog.cancel();  
			}
		});
		
		dialog.show();
		
		return true;
	  }
	
	/**
	 * Bar 9 version of the settings dialog, working on the bar09 fields and the Layout01_Bar09
	 * keys.
	 */
	private boolean showBar09Settings(Activity activity, final Context appContext, View v)
	{
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.setalarmdialog);
		dialog.setTitle("Set Gauge");
		dialog.setCancelable(true);
		
		// Seeds the scratch colors for bar 9.
		TunerView2.lowColor = GaugeSettings.bar09LowColor;
		TunerView2.highColor = GaugeSettings.bar09Color;
		
		TextView tlow = (TextView) dialog.findViewById(R.id.lowcolor);
		tlow.setBackgroundColor(Color.parseColor(TunerView2.lowColor));
		TextView thigh = (TextView) dialog.findViewById(R.id.highcolor);
		thigh.setBackgroundColor(Color.parseColor(TunerView2.highColor));
		
		bindColorButtons(dialog,appContext);
		
		final TextView text = (TextView) dialog.findViewById(R.id.current);
		text.setText(GaugeSettings.bar09Parameter);
		
		final EditText lowLimitValue = (EditText) dialog.findViewById(R.id.lowlimit);
		lowLimitValue.setText(Float.toString(GaugeSettings.bar09LowLimit));
		final EditText highLimitValue = (EditText) dialog.findViewById(R.id.highlimit);
		highLimitValue.setText(Float.toString(GaugeSettings.bar09Limit));
		
		Button selparambutton = (Button) dialog.findViewById(R.id.selectparameter);
		selparambutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		    	builder.setIcon(R.drawable.ic_launcher);
		    	builder.setTitle("Select Parameter:");
		    	
		        final ArrayAdapter<String> m_adapter = GaugeSettings.parameterAdapter;
		        
		        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(
		                    DialogInterface dialog,
		                    int which)
		            {
		                dialog.dismiss();
		            }
		        });
		        
		        builder.setAdapter(
		                m_adapter,
		        	      new DialogInterface.OnClickListener() {
		        	          public void onClick(
		        	                  DialogInterface dialog,
		        	                  int which)
		        	            {
		        	                String strName = m_adapter.getItem(which);
		        	                SharedPreferences.Editor editor = TunerView2.prefs.edit();
		        	                // Saves bar 9's parameter at once; loadSettings falls back to
		        	                // SPEED for this key, the same fallback as bar 2.
		        	                editor.putString("Layout01_Bar09", String.valueOf(strName));
		        	                editor.putFloat("Layout01_Bar09_LowLimit", GaugeSettings.bar09LowLimit);
		        	                editor.putFloat("Layout01_Bar09_Limit", GaugeSettings.bar09Limit);
		        	                editor.putString("GaugePositions",
		        	                        String.valueOf(GaugeSettings.gaugePosition0)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition1)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition2)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition3)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition4)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition5)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition6)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition7)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition8)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition9)
		        	                );

		        	                editor.apply();
		        	                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
		        	                // Bar 9's parameter field is refreshed from the key just
		        	                // written.
		        	                GaugeSettings.bar09Parameter = TunerView2.prefs.getString("Layout01_Bar09", "RPM");
		        	                text.setText(GaugeSettings.bar09Parameter);
		        	                lowLimitValue.setText(Float.toString(GaugeSettings.bar09LowLimit));
		        	                highLimitValue.setText(Float.toString(GaugeSettings.bar09Limit));
		        	            }
		        	          });
		        	    builder.show();		
			}
		});
		
		Button okbutton = (Button) dialog.findViewById(R.id.okbutton);
		okbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				String lowLimitValueContent = String.valueOf(lowLimitValue.getText());
                if (lowLimitValueContent.equals("")) {
                    lowLimitValue.setText("0");
                    Toast.makeText(appContext, "Low Limit value can't be empty. Changed it to 0.0",
                            Toast.LENGTH_LONG).show();
                }

                String highLimitValueContent = String.valueOf(highLimitValue.getText());
                if (highLimitValueContent.equals("")) {
                    highLimitValue.setText("0");
                    Toast.makeText(appContext, "Limit value can't be empty. Changed it to 0.0",
                            Toast.LENGTH_LONG).show();
                }
                
                // A trailing float suffix is accepted by parseFloat, so "3.5f" passes and is saved
                // as 3.5.
                if (!isFloat(String.valueOf(lowLimitValue.getText())) || !isFloat(String.valueOf(highLimitValue.getText()))) {
                    Toast.makeText(appContext, "Limit values must be numbers", Toast.LENGTH_LONG).show();
                    return;
                }
                GaugeSettings.bar09LowLimit = Float.parseFloat(String.valueOf(lowLimitValue.getText()));
                GaugeSettings.bar09Limit = Float.parseFloat(String.valueOf(highLimitValue.getText()));
                // Bar 9's colors take the scratch values here.
                GaugeSettings.bar09LowColor = TunerView2.lowColor;
                GaugeSettings.bar09Color = TunerView2.highColor;
                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                editor.putFloat("Layout01_Bar09_LowLimit", GaugeSettings.bar09LowLimit);
                editor.putFloat("Layout01_Bar09_Limit", GaugeSettings.bar09Limit);
                editor.putString("Layout01_Bar09_LowColor", GaugeSettings.bar09LowColor);
                editor.putString("Layout01_Bar09_Color", GaugeSettings.bar09Color);
                editor.apply();
                GaugeSettings.bar09LowColor = TunerView2.prefs.getString("Layout01_Bar09_LowColor", "#FF0000");
                GaugeSettings.bar09Color = TunerView2.prefs.getString("Layout01_Bar09_Color", "#FF0000");
                ProgressBarUpdater pbu = new ProgressBarUpdater();
                // Runs with bar 9's new values in place.
                pbu.update();
                ((Activity) activity).getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | 
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
                dialog.cancel();  
			}
		});
		
		dialog.show();
		
		return true;
	  }
	
	/**
	 * Bar 10 version of the settings dialog, the last of the ten, working on the bar10 fields and
	 * the Layout01_Bar10 keys.
	 */
	private boolean showBar10Settings(Activity activity, final Context appContext, View v)
	{
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.setalarmdialog);
		dialog.setTitle("Set Gauge");
		dialog.setCancelable(true);
		
		// Seeds the scratch colors for bar 10.
		TunerView2.lowColor = GaugeSettings.bar10LowColor;
		TunerView2.highColor = GaugeSettings.bar10Color;
		
		TextView tlow = (TextView) dialog.findViewById(R.id.lowcolor);
		tlow.setBackgroundColor(Color.parseColor(TunerView2.lowColor));
		TextView thigh = (TextView) dialog.findViewById(R.id.highcolor);
		thigh.setBackgroundColor(Color.parseColor(TunerView2.highColor));
		
		bindColorButtons(dialog,appContext);
		
		final TextView text = (TextView) dialog.findViewById(R.id.current);
		text.setText(GaugeSettings.bar10Parameter);
		
		final EditText lowLimitValue = (EditText) dialog.findViewById(R.id.lowlimit);
		lowLimitValue.setText(Float.toString(GaugeSettings.bar10LowLimit));
		final EditText highLimitValue = (EditText) dialog.findViewById(R.id.highlimit);
		highLimitValue.setText(Float.toString(GaugeSettings.bar10Limit));
		
		Button selparambutton = (Button) dialog.findViewById(R.id.selectparameter);
		selparambutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		    	builder.setIcon(R.drawable.ic_launcher);
		    	builder.setTitle("Select Parameter:");
		    	
		        final ArrayAdapter<String> m_adapter = GaugeSettings.parameterAdapter;
		        
		        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(
		                    DialogInterface dialog,
		                    int which)
		            {
		                dialog.dismiss();
		            }
		        });
		        
		        builder.setAdapter(
		                m_adapter,
		        	      new DialogInterface.OnClickListener() {
		        	          public void onClick(
		        	                  DialogInterface dialog,
		        	                  int which)
		        	            {
		        	                String strName = m_adapter.getItem(which);
		        	                SharedPreferences.Editor editor = TunerView2.prefs.edit();
		        	                // Saves bar 10's parameter at once; loadSettings falls back to
		        	                // MAP for this key, the same fallback as bar 5.
		        	                editor.putString("Layout01_Bar10", String.valueOf(strName));
		        	                editor.putFloat("Layout01_Bar10_LowLimit", GaugeSettings.bar10LowLimit);
		        	                editor.putFloat("Layout01_Bar10_Limit", GaugeSettings.bar10Limit);
		        	                editor.putString("GaugePositions",
		        	                        String.valueOf(GaugeSettings.gaugePosition0)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition1)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition2)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition3)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition4)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition5)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition6)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition7)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition8)+
		        	                        ","+String.valueOf(GaugeSettings.gaugePosition9)
		        	                );

		        	                editor.apply();
		        	                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
		        	                // Bar 10's parameter field is refreshed from the key just
		        	                // written.
		        	                GaugeSettings.bar10Parameter = TunerView2.prefs.getString("Layout01_Bar10", "RPM");
		        	                text.setText(GaugeSettings.bar10Parameter);
		        	                lowLimitValue.setText(Float.toString(GaugeSettings.bar10LowLimit));
		        	                highLimitValue.setText(Float.toString(GaugeSettings.bar10Limit));
		        	            }
		        	          });
		        	    builder.show();		
			}
		});
		
		Button okbutton = (Button) dialog.findViewById(R.id.okbutton);
		okbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				String lowLimitValueContent = String.valueOf(lowLimitValue.getText());
                if (lowLimitValueContent.equals("")) {
                    lowLimitValue.setText("0");
                    Toast.makeText(appContext, "Low Limit value can't be empty. Changed it to 0.0",
                            Toast.LENGTH_LONG).show();
                }

                String highLimitValueContent = String.valueOf(highLimitValue.getText());
                if (highLimitValueContent.equals("")) {
                    highLimitValue.setText("0");
                    Toast.makeText(appContext, "Limit value can't be empty. Changed it to 0.0",
                            Toast.LENGTH_LONG).show();
                }
                
                // A leading plus sign is accepted, so "+7" is saved as 7.0.
                if (!isFloat(String.valueOf(lowLimitValue.getText())) || !isFloat(String.valueOf(highLimitValue.getText()))) {
                    Toast.makeText(appContext, "Limit values must be numbers", Toast.LENGTH_LONG).show();
                    return;
                }
                GaugeSettings.bar10LowLimit = Float.parseFloat(String.valueOf(lowLimitValue.getText()));
                GaugeSettings.bar10Limit = Float.parseFloat(String.valueOf(highLimitValue.getText()));
                // Bar 10's colors take the scratch values here.
                GaugeSettings.bar10LowColor = TunerView2.lowColor;
                GaugeSettings.bar10Color = TunerView2.highColor;
                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                editor.putFloat("Layout01_Bar10_LowLimit", GaugeSettings.bar10LowLimit);
                editor.putFloat("Layout01_Bar10_Limit", GaugeSettings.bar10Limit);
                editor.putString("Layout01_Bar10_LowColor", GaugeSettings.bar10LowColor);
                editor.putString("Layout01_Bar10_Color", GaugeSettings.bar10Color);
                editor.apply();
                GaugeSettings.bar10LowColor = TunerView2.prefs.getString("Layout01_Bar10_LowColor", "#FF0000");
                GaugeSettings.bar10Color = TunerView2.prefs.getString("Layout01_Bar10_Color", "#FF0000");
                ProgressBarUpdater pbu = new ProgressBarUpdater();
                // Runs with bar 10's new values in place.
                pbu.update();
                ((Activity) activity).getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | 
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
                dialog.cancel();  
			}
		});
		
		dialog.show();
		
		// true consumes the long press on bar 10.
		return true;
	  }
	
	/**
	 * Opens a color picker that starts from the scratch low color. OK stores the picked color as
	 * #RRGGBB in TunerView2.lowColor and paints the swatch; cancel changes nothing. The bar's
	 * saved low color changes only if the settings dialog's OK is pressed afterwards.
	 */
	private void pickLowColor(TextView v, Context context, View vv) {
		TunerView2.colorSwatch = v;
		// lowColor must already be seeded by the open bar dialog; parseColor throws
		// IllegalArgumentException on text it cannot read.
		int color = Color.parseColor(TunerView2.lowColor);
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(context,color,new  AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override 
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                    // For example, picking pure green 0xFF00FF00 stores "#00FF00".
                    TunerView2.lowColor = String.format("#%06X", (0xFFFFFF & color));
                    TunerView2.colorSwatch.setBackgroundColor(color);
            }
    });
dialog.show();
		
	}
	
	/**
	 * Mirrors pickLowColor for the high color: the picker starts from TunerView2.highColor, and OK
	 * writes the new value back there and paints the swatch.
	 */
	private void pickHighColor(TextView v,Context context, View vv) {
		TunerView2.colorSwatch = v;
		int color = Color.parseColor(TunerView2.highColor);
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(context,color,new  AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override 
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                    // For example, picking 0xFFFFA500 stores "#FFA500"; the alpha byte is dropped
                    // by the mask.
                    TunerView2.highColor = String.format("#%06X", (0xFFFFFF & color));
                    TunerView2.colorSwatch.setBackgroundColor(color);
            }
    });
dialog.show();
		
	}
	
	/**
	 * Paints both swatches from the scratch colors and wires the two picker buttons. It must run
	 * after the caller has seeded TunerView2.lowColor and highColor for the bar being edited. The
	 * listeners capture this dialog's swatch views, so each picker repaints the swatch in the
	 * dialog that opened it.
	 */
	void bindColorButtons(Dialog dialog, Context context){
		TextView tlow = (TextView) dialog.findViewById(R.id.lowcolor);
		tlow.setBackgroundColor(Color.parseColor(TunerView2.lowColor));
		final TextView thigh = (TextView) dialog.findViewById(R.id.highcolor);
		thigh.setBackgroundColor(Color.parseColor(TunerView2.highColor));
		
		// The low-color button opens a picker aimed at this dialog's low swatch.
		Button bl = (Button) dialog.findViewById(R.id.blowcolor);
		bl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				pickLowColor(tlow,context,view);
			}
		});
		
		// The high-color button opens a picker aimed at this dialog's high swatch.
		Button bh = (Button) dialog.findViewById(R.id.bhighcolor);
		bh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				pickHighColor(thigh,context,view);
			}
		});
	}
	
	/**
	 * Returns whether Float.parseFloat accepts s. That includes surrounding whitespace, exponents,
	 * a trailing f or d, and the words NaN and Infinity: "12.5" and " 3 " give true, while "" and
	 * "12,5" give false.
	 */
	private static boolean isFloat(String s) {
		try {
			Float.parseFloat(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	/**
	 * Copies every bar setting from savedPrefs into GaugeSettings. When a key is missing it uses a
	 * per-bar default parameter, #FF0000 for both colors, and -10000 and 10000 for the limits. The
	 * keys are the ones the settings dialogs write, so running it after a dialog's OK gives back
	 * the values just saved. No views are touched here.
	 */
	public void loadSettings(SharedPreferences savedPrefs){
		// Default parameters differ per bar. SPEED and MAP each appear twice, so bars 2 and 9, and
		// bars 5 and 10, start on the same parameter until they are changed.
		GaugeSettings.bar01Parameter = savedPrefs.getString("Layout01_Bar01", "RPM");
		GaugeSettings.bar02Parameter = savedPrefs.getString("Layout01_Bar02", "SPEED");
		GaugeSettings.bar03Parameter = savedPrefs.getString("Layout01_Bar03", "Engine Coolant Temperature");
		GaugeSettings.bar04Parameter = savedPrefs.getString("Layout01_Bar04", "Intake Air Temperature");
		GaugeSettings.bar05Parameter = savedPrefs.getString("Layout01_Bar05", "MAP");
		GaugeSettings.bar06Parameter = savedPrefs.getString("Layout01_Bar06", "Battery");
		GaugeSettings.bar07Parameter = savedPrefs.getString("Layout01_Bar07", "Ignition");
		GaugeSettings.bar08Parameter = savedPrefs.getString("Layout01_Bar08", "Throttle Position");
		GaugeSettings.bar09Parameter = savedPrefs.getString("Layout01_Bar09", "SPEED");
		GaugeSettings.bar10Parameter = savedPrefs.getString("Layout01_Bar10", "MAP");
		
		// #FF0000 is the fallback for every low color, and for every high color below, so with no
		// saved keys all ten bars start with the same two colors.
		GaugeSettings.bar01LowColor = savedPrefs.getString("Layout01_Bar01_LowColor", "#FF0000");
		GaugeSettings.bar02LowColor = savedPrefs.getString("Layout01_Bar02_LowColor", "#FF0000");
		GaugeSettings.bar03LowColor = savedPrefs.getString("Layout01_Bar03_LowColor", "#FF0000");
		GaugeSettings.bar04LowColor = savedPrefs.getString("Layout01_Bar04_LowColor", "#FF0000");
		GaugeSettings.bar05LowColor = savedPrefs.getString("Layout01_Bar05_LowColor", "#FF0000");
		GaugeSettings.bar06LowColor = savedPrefs.getString("Layout01_Bar06_LowColor", "#FF0000");
		GaugeSettings.bar07LowColor = savedPrefs.getString("Layout01_Bar07_LowColor", "#FF0000");
		GaugeSettings.bar08LowColor = savedPrefs.getString("Layout01_Bar08_LowColor", "#FF0000");
		GaugeSettings.bar09LowColor = savedPrefs.getString("Layout01_Bar09_LowColor", "#FF0000");
		GaugeSettings.bar10LowColor = savedPrefs.getString("Layout01_Bar10_LowColor", "#FF0000");
		
		GaugeSettings.bar01Color = savedPrefs.getString("Layout01_Bar01_Color", "#FF0000");
		GaugeSettings.bar02Color = savedPrefs.getString("Layout01_Bar02_Color", "#FF0000");
		GaugeSettings.bar03Color = savedPrefs.getString("Layout01_Bar03_Color", "#FF0000");
		GaugeSettings.bar04Color = savedPrefs.getString("Layout01_Bar04_Color", "#FF0000");
		GaugeSettings.bar05Color = savedPrefs.getString("Layout01_Bar05_Color", "#FF0000");
		GaugeSettings.bar06Color = savedPrefs.getString("Layout01_Bar06_Color", "#FF0000");
		GaugeSettings.bar07Color = savedPrefs.getString("Layout01_Bar07_Color", "#FF0000");
		GaugeSettings.bar08Color = savedPrefs.getString("Layout01_Bar08_Color", "#FF0000");
		GaugeSettings.bar09Color = savedPrefs.getString("Layout01_Bar09_Color", "#FF0000");
		GaugeSettings.bar10Color = savedPrefs.getString("Layout01_Bar10_Color", "#FF0000");
		
		// The int literal -10000 is widened to float for getFloat. With no saved keys each bar
		// starts with a low limit of -10000.0.
		GaugeSettings.bar01LowLimit = savedPrefs.getFloat("Layout01_Bar01_LowLimit", -10000);
		GaugeSettings.bar02LowLimit = savedPrefs.getFloat("Layout01_Bar02_LowLimit", -10000);
		GaugeSettings.bar03LowLimit = savedPrefs.getFloat("Layout01_Bar03_LowLimit", -10000);
		GaugeSettings.bar04LowLimit = savedPrefs.getFloat("Layout01_Bar04_LowLimit", -10000);
		GaugeSettings.bar05LowLimit = savedPrefs.getFloat("Layout01_Bar05_LowLimit", -10000);
		GaugeSettings.bar06LowLimit = savedPrefs.getFloat("Layout01_Bar06_LowLimit", -10000);
		GaugeSettings.bar07LowLimit = savedPrefs.getFloat("Layout01_Bar07_LowLimit", -10000);
		GaugeSettings.bar08LowLimit = savedPrefs.getFloat("Layout01_Bar08_LowLimit", -10000);
		GaugeSettings.bar09LowLimit = savedPrefs.getFloat("Layout01_Bar09_LowLimit", -10000);
		GaugeSettings.bar10LowLimit = savedPrefs.getFloat("Layout01_Bar10_LowLimit", -10000);
		
		// Each high limit falls back to 10000.0, so with no saved keys each bar's limits span
		// -10000.0 to 10000.0.
		GaugeSettings.bar01Limit = savedPrefs.getFloat("Layout01_Bar01_Limit", 10000);
		GaugeSettings.bar02Limit = savedPrefs.getFloat("Layout01_Bar02_Limit", 10000);
		GaugeSettings.bar03Limit = savedPrefs.getFloat("Layout01_Bar03_Limit", 10000);
		GaugeSettings.bar04Limit = savedPrefs.getFloat("Layout01_Bar04_Limit", 10000);
		GaugeSettings.bar05Limit = savedPrefs.getFloat("Layout01_Bar05_Limit", 10000);
		GaugeSettings.bar06Limit = savedPrefs.getFloat("Layout01_Bar06_Limit", 10000);
		GaugeSettings.bar07Limit = savedPrefs.getFloat("Layout01_Bar07_Limit", 10000);
		GaugeSettings.bar08Limit = savedPrefs.getFloat("Layout01_Bar08_Limit", 10000);
		GaugeSettings.bar09Limit = savedPrefs.getFloat("Layout01_Bar09_Limit", 10000);
		GaugeSettings.bar10Limit = savedPrefs.getFloat("Layout01_Bar10_Limit", 10000);
	}
	
	/**
	 * Opens the layout-wide color dialog. The scratch gauge and text colors are seeded from
	 * GaugeSettings, the preview bar, preview labels and swatches are painted, and both pickers
	 * are wired to this dialog's views. OK commits the scratch colors to GaugeSettings and
	 * preferences, and closing with back discards them.
	 */
	public void showColorDialog(Activity activity,final Context appContext){
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_0_colors);
		dialog.setTitle("Set Colors");
		dialog.setCancelable(true);
		
		// Seeding must happen before the swatches are painted and before either picker can open,
		// because both read these scratch fields.
		TunerView2.gaugeColor = GaugeSettings.layoutGaugeColor;
		TunerView2.textColor = GaugeSettings.layoutTextColor;
		
		ProgressBar ps = (ProgressBar) dialog.findViewById(R.id.ProgressBarTemp);
		// The preview bar is tinted with the saved gauge color, using the same MULTIPLY filter the
		// gauge picker applies when a color is chosen.
		ps.getProgressDrawable().setColorFilter(Color.parseColor(GaugeSettings.layoutGaugeColor),PorterDuff.Mode.MULTIPLY);
		
		// The two preview labels start in the saved text color.
		TextView t = (TextView) dialog.findViewById(R.id.TempText);
		t.setTextColor(Color.parseColor(GaugeSettings.layoutTextColor));
		
		TextView td = (TextView) dialog.findViewById(R.id.TempTextDesc);
		td.setTextColor(Color.parseColor(GaugeSettings.layoutTextColor));
		
		// The swatches show the scratch colors, which equal the saved ones right after seeding.
		final TextView st = (TextView) dialog.findViewById(R.id.gcolor);
		st.setBackgroundColor(Color.parseColor(TunerView2.gaugeColor));
		
		final TextView sh = (TextView) dialog.findViewById(R.id.tcolor);
		sh.setBackgroundColor(Color.parseColor(TunerView2.textColor));
		
		Button bst = (Button) dialog.findViewById(R.id.gaugecolor);
		bst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				// The swatch and preview bar are passed to the picker, so choosing a color
				// repaints this dialog's previews straight away.
				pickGaugeColor(st,ps,appContext,view);
			}
		});
		
		Button bsh = (Button) dialog.findViewById(R.id.textcolor);
		bsh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				// The text picker gets the swatch and both preview labels, so a new text color
				// shows on all three at once.
				pickTextColor(sh,t,td,appContext,view);
			}
		});
		
		Button okbutton = (Button) dialog.findViewById(R.id.okbutton);
		okbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				// Scratch colors become the layout colors only here, on OK.
				GaugeSettings.layoutGaugeColor = TunerView2.gaugeColor;
				GaugeSettings.layoutTextColor = TunerView2.textColor;
				
				// Both colors are stored with one editor and one apply.
				SharedPreferences.Editor editor = TunerView2.prefs.edit();
				editor.putString("Layout01_GaugeColor", GaugeSettings.layoutGaugeColor);
				editor.putString("Layout01_TextColor", GaugeSettings.layoutTextColor);
				editor.apply();
				// After apply, these reads return the strings just written; the #FF0000 fallback
				// is only used if a key is missing.
				GaugeSettings.layoutGaugeColor = TunerView2.prefs.getString("Layout01_GaugeColor", "#FF0000");
				GaugeSettings.layoutTextColor = TunerView2.prefs.getString("Layout01_TextColor", "#FF0000");
				ProgressBarUpdater pbu = new ProgressBarUpdater();
				// Runs after the layout colors are committed, so it works from the new values.
				pbu.update();	
				// Restores full-screen sticky immersive mode on the activity before the dialog
				// closes, the same flag set the bar dialogs use.
				activity.getWindow().getDecorView().setSystemUiVisibility(
	                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
	                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
	                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
	                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | 
	                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
	                    View.SYSTEM_UI_FLAG_FULLSCREEN);
				// cancel closes the dialog; no cancel listener is set, so closing does nothing
				// more.
				dialog.cancel();
			}
		});
		
		// show returns at once; the color changes happen later in the button and picker listeners.
		dialog.show();
	}
	
}
