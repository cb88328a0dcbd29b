/*
 * Refreshes ten Android ProgressBars and their value and unit TextViews, all held in
 * BarGaugeSettings. update first applies the layout gauge and text colours to all ten bars. A
 * second pass builds values per bar, sets text and progress through
 * GaugeBinder.applyTextAndProgress, and replaces each bar's progress drawable with a white
 * drawable tinted by the chosen colour. Because the drawable is replaced last, it is the one left
 * on each bar after update returns.
 */
package com.pellefen.tunerviewlite.dashboard;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.GaugeValues;
import com.pellefen.tunerviewlite.R;
import com.pellefen.tunerviewlite.TunerView2;
import com.pellefen.tunerviewlite.gaugeconfig.BarGaugeSettings;

public class ProgressBarUpdater {
	/**
	 * The five settings arrays are parallel, ten entries each, read at i - 1 for bar i.
	 */
	private final String[] keys = {
		GaugeSettings.bar01Parameter, GaugeSettings.bar02Parameter, GaugeSettings.bar03Parameter, GaugeSettings.bar04Parameter, GaugeSettings.bar05Parameter,
		GaugeSettings.bar06Parameter, GaugeSettings.bar07Parameter, GaugeSettings.bar08Parameter, GaugeSettings.bar09Parameter, GaugeSettings.bar10Parameter
	};
	private final Float[] minValues = {
		GaugeSettings.bar01LowLimit, GaugeSettings.bar02LowLimit, GaugeSettings.bar03LowLimit, GaugeSettings.bar04LowLimit, GaugeSettings.bar05LowLimit,
		GaugeSettings.bar06LowLimit, GaugeSettings.bar07LowLimit, GaugeSettings.bar08LowLimit, GaugeSettings.bar09LowLimit, GaugeSettings.bar10LowLimit
	};
	private final Float[] maxValues = {
		GaugeSettings.bar01Limit, GaugeSettings.bar02Limit, GaugeSettings.bar03Limit, GaugeSettings.bar04Limit, GaugeSettings.bar05Limit,
		GaugeSettings.bar06Limit, GaugeSettings.bar07Limit, GaugeSettings.bar08Limit, GaugeSettings.bar09Limit, GaugeSettings.bar10Limit
	};
	private final String[] labelKeys = {
		GaugeSettings.bar01LowColor, GaugeSettings.bar02LowColor, GaugeSettings.bar03LowColor, GaugeSettings.bar04LowColor,
		GaugeSettings.bar05LowColor, GaugeSettings.bar06LowColor, GaugeSettings.bar07LowColor, GaugeSettings.bar08LowColor,
		GaugeSettings.bar09LowColor, GaugeSettings.bar10LowColor
	};
	private final String[] unitKeys = {
		GaugeSettings.bar01Color, GaugeSettings.bar02Color, GaugeSettings.bar03Color, GaugeSettings.bar04Color,
		GaugeSettings.bar05Color, GaugeSettings.bar06Color, GaugeSettings.bar07Color, GaugeSettings.bar08Color,
		GaugeSettings.bar09Color, GaugeSettings.bar10Color
	};
	/**
	 * View references are copied from BarGaugeSettings when the updater is constructed; the three
	 * view arrays share the same bar order.
	 */
	private final ProgressBar[] progressBars = {
		BarGaugeSettings.progressBar1, BarGaugeSettings.progressBar2, BarGaugeSettings.progressBar3, BarGaugeSettings.progressBar4,
		BarGaugeSettings.progressBar5, BarGaugeSettings.progressBar6, BarGaugeSettings.progressBar7, BarGaugeSettings.progressBar8,
		BarGaugeSettings.progressBar9, BarGaugeSettings.progressBar10
	};
	private final TextView[] valueViews = {
		BarGaugeSettings.valueText1, BarGaugeSettings.valueText2, BarGaugeSettings.valueText3, BarGaugeSettings.valueText4, BarGaugeSettings.valueText5,
		BarGaugeSettings.valueText6, BarGaugeSettings.valueText7, BarGaugeSettings.valueText8, BarGaugeSettings.valueText9, BarGaugeSettings.valueText10
	};
	private final TextView[] unitViews = {
		BarGaugeSettings.descText1, BarGaugeSettings.descText2, BarGaugeSettings.descText3, BarGaugeSettings.descText4, BarGaugeSettings.descText5,
		BarGaugeSettings.descText6, BarGaugeSettings.descText7, BarGaugeSettings.descText8, BarGaugeSettings.descText9, BarGaugeSettings.descText10
	};

	public void update() {
		if (GaugeSettings.defaultSetting == null) {
			GaugeSettings.defaultSetting = String.valueOf(0);
		}
		GaugeBinder binder = new GaugeBinder();
		for (int i = 1; i < 11; i++) {
			// Runs for all ten bars before any values are built.
			binder.applyProgressBarColors(this.progressBars[i - 1], this.valueViews[i - 1], this.unitViews[i - 1], GaugeSettings.layoutGaugeColor, GaugeSettings.layoutTextColor);
		}
		GaugeValues values = new GaugeValues();
		for (int i = 1; i < 11; i++) {
			Object[] gauge = values.buildGaugeValues(this.keys[i - 1], maxValues[i - 1], this.unitKeys[i - 1], minValues[i - 1], this.labelKeys[i - 1]);
			int min = ((Integer) gauge[0]).intValue();
			int max = ((Integer) gauge[1]).intValue();
			String valueText = String.valueOf(gauge[6]);
			String unitText = String.valueOf(gauge[7]);
			String barColor = String.valueOf(gauge[9]);
			// The range is max - min and the progress is the value shifted by min, truncated to
			// int. Example: min -40, max 160 and value "25.7" give range 200 and progress 65.
			// Float.parseFloat throws NumberFormatException if the value text is not numeric.
			binder.applyTextAndProgress(this.valueViews[i - 1], this.unitViews[i - 1], this.progressBars[i - 1], valueText, unitText, max - min, (int) (Float.parseFloat(valueText) - ((float) min)));
			// A fresh white drawable is loaded on every pass and tinted with MULTIPLY, so the
			// white base takes the chosen colour.
			if (barColor.equals(GaugeSettings.layoutGaugeColor)) {
				this.progressBars[i - 1].setProgressDrawable(TunerView2.appResources.getDrawable(R.drawable.progressbar_white));
				this.progressBars[i - 1].getProgressDrawable().setColorFilter(Color.parseColor(GaugeSettings.layoutGaugeColor), PorterDuff.Mode.MULTIPLY);
			} else {
				this.progressBars[i - 1].setProgressDrawable(TunerView2.appResources.getDrawable(R.drawable.progressbar_white));
				this.progressBars[i - 1].getProgressDrawable().setColorFilter(Color.parseColor(barColor), PorterDuff.Mode.MULTIPLY);
			}
		}
	}
}
