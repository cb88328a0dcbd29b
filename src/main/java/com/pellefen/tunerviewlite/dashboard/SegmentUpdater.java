/*
 * Refreshes a layout of six ProgressBar rows and three circle gauges, all held in Layout3Settings.
 * update first applies the layout gauge and text colours to the six bars. It then builds values
 * for each bar, sets text and progress and tints a white drawable. Last, it builds values for the
 * three circle gauges and passes them through instance fields to updateSegment. The two passes use
 * separate settings arrays: keys, altKeys, unitKeys and the plain limits serve the circles, while
 * labelKeys, unitKeys2, valueKeys and the step limits serve the bars.
 */
package com.pellefen.tunerviewlite.dashboard;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.GaugeValues;
import com.pellefen.tunerviewlite.R;
import com.pellefen.tunerviewlite.TunerView2;
import com.pellefen.tunerviewlite.gaugeconfig.Layout3Settings;

public class SegmentUpdater {
	/**
	 * Circle-gauge settings: three entries in each array, read at i - 1 for gauge i.
	 */
	private final String[] keys = {GaugeSettings.layout3Gauge01, GaugeSettings.layout3Gauge02, GaugeSettings.layout3Gauge03};
	private final String[] altKeys = {GaugeSettings.layout3Gauge01LowColor, GaugeSettings.layout3Gauge02LowColor, GaugeSettings.layout3Gauge03LowColor};
	private final String[] unitKeys = {GaugeSettings.layout3Gauge01Color, GaugeSettings.layout3Gauge02Color, GaugeSettings.layout3Gauge03Color};
	private final Float[] minValues = {GaugeSettings.layout3Gauge01LowLimit, GaugeSettings.layout3Gauge02LowLimit, GaugeSettings.layout3Gauge03LowLimit};
	private final Float[] maxValues = {GaugeSettings.layout3Gauge01Limit, GaugeSettings.layout3Gauge02Limit, GaugeSettings.layout3Gauge03Limit};
	/**
	 * Bar settings: six entries in each array, read in the second loop of update.
	 */
	private final String[] labelKeys = {
		GaugeSettings.layout3Bar01, GaugeSettings.layout3Bar02, GaugeSettings.layout3Bar03,
		GaugeSettings.layout3Bar04, GaugeSettings.layout3Bar05, GaugeSettings.layout3Bar06
	};
	private final String[] unitKeys2 = {
		GaugeSettings.layout3Bar01LowColor, GaugeSettings.layout3Bar02LowColor, GaugeSettings.layout3Bar03LowColor,
		GaugeSettings.layout3Bar04LowColor, GaugeSettings.layout3Bar05LowColor, GaugeSettings.layout3Bar06LowColor
	};
	private final String[] valueKeys = {
		GaugeSettings.layout3Bar01Color, GaugeSettings.layout3Bar02Color, GaugeSettings.layout3Bar03Color,
		GaugeSettings.layout3Bar04Color, GaugeSettings.layout3Bar05Color, GaugeSettings.layout3Bar06Color
	};
	/**
	 * Lower and upper limits of the six bars, passed as the fourth and second arguments of
	 * buildGaugeValues.
	 */
	private final Float[] stepMinValues = {
		GaugeSettings.layout3Bar01LowLimit, GaugeSettings.layout3Bar02LowLimit, GaugeSettings.layout3Bar03LowLimit,
		GaugeSettings.layout3Bar04LowLimit, GaugeSettings.layout3Bar05LowLimit, GaugeSettings.layout3Bar06LowLimit
	};
	private final Float[] stepMaxValues = {
		GaugeSettings.layout3Bar01Limit, GaugeSettings.layout3Bar02Limit, GaugeSettings.layout3Bar03Limit,
		GaugeSettings.layout3Bar04Limit, GaugeSettings.layout3Bar05Limit, GaugeSettings.layout3Bar06Limit
	};
	/**
	 * View references are copied from Layout3Settings when the updater is constructed, in the same
	 * order as the bar settings.
	 */
	private final ProgressBar[] progressBars = {
		Layout3Settings.progressBar01, Layout3Settings.progressBar02, Layout3Settings.progressBar03,
		Layout3Settings.progressBar04, Layout3Settings.progressBar05, Layout3Settings.progressBar06
	};
	private final TextView[] valueViews = {
		Layout3Settings.bar01Text, Layout3Settings.bar02Text, Layout3Settings.bar03Text,
		Layout3Settings.bar04Text, Layout3Settings.bar05Text, Layout3Settings.bar06Text
	};
	private final TextView[] unitViews = {
		Layout3Settings.bar01DescText, Layout3Settings.bar02DescText, Layout3Settings.bar03DescText,
		Layout3Settings.bar04DescText, Layout3Settings.bar05DescText, Layout3Settings.bar06DescText
	};
	/**
	 * This field and the ones below it are filled by the circle loop and read by updateSegment in
	 * the same pass.
	 */
	private int originX;
	private int originY;
	private int barWidth;
	private int barHeight;
	private int spacing;
	private float scale;
	private String minText;
	private String maxText;
	private int steps;
	private String colorHex;

	/**
	 * Any index outside 1 to 3 falls to the default branch and changes nothing.
	 */
	private void updateSegment(int index) {
		switch (index) {
			case 1:
				// Unlike the horizontal bar updaters, the slot 8 value is passed as the tenth
				// argument.
				GaugeBinder.applyCircleGauge(Layout3Settings.gauge01Bar, this.originX, this.originY, this.barWidth, this.barHeight, this.spacing, this.scale, this.minText, this.maxText, this.steps, this.colorHex);
				return;
			case 2:
				GaugeBinder.applyCircleGauge(Layout3Settings.gauge02Bar, this.originX, this.originY, this.barWidth, this.barHeight, this.spacing, this.scale, this.minText, this.maxText, this.steps, this.colorHex);
				return;
			case 3:
				GaugeBinder.applyCircleGauge(Layout3Settings.gauge03Bar, this.originX, this.originY, this.barWidth, this.barHeight, this.spacing, this.scale, this.minText, this.maxText, this.steps, this.colorHex);
				return;
			default:
				return;
		}
	}

	public void update() {
		if (GaugeSettings.defaultSetting == null) {
			GaugeSettings.defaultSetting = String.valueOf(0);
		}
		GaugeBinder binder = new GaugeBinder();
		GaugeValues values = new GaugeValues();
		for (int i = 1; i < 7; i++) {
			// Colours are applied to all six bars before any of their values are built.
			binder.applyProgressBarColors(this.progressBars[i - 1], this.valueViews[i - 1], this.unitViews[i - 1], GaugeSettings.layout3GaugeColor, GaugeSettings.layout3TextColor);
		}
		for (int i = 1; i < 7; i++) {
			// Argument order is key, upper limit, colour key, lower limit, low-colour key, as in
			// every call of buildGaugeValues here.
			Object[] gauge = values.buildGaugeValues(this.labelKeys[i - 1], stepMaxValues[i - 1], this.valueKeys[i - 1], stepMinValues[i - 1], this.unitKeys2[i - 1]);
			int min = ((Integer) gauge[0]).intValue();
			int max = ((Integer) gauge[1]).intValue();
			String valueText = String.valueOf(gauge[6]);
			String unitText = String.valueOf(gauge[7]);
			String barColor = String.valueOf(gauge[9]);
			// Logs each bar's max and progress as they are before this pass changes them, at error
			// level with an empty tag.
			Log.e("", "Progress" + i + " Max: " + this.progressBars[i - 1].getMax() + " Progress: " + this.progressBars[i - 1].getProgress());
			// A bar in the background colour (between its limits) falls back to the gauge colour before the
			// comparison below.
			if (barColor.equals(GaugeSettings.layout3BackgroundColor)) {
				barColor = GaugeSettings.layout3GaugeColor;
			}
			// Example: min 0, max 120 and value "87.9" give range 120 and progress 87; non-numeric
			// value text throws NumberFormatException.
			binder.applyTextAndProgress(this.valueViews[i - 1], this.unitViews[i - 1], this.progressBars[i - 1], valueText, unitText, max - min, (int) (Float.parseFloat(valueText) - ((float) min)));
			// After the fallback above, a bar whose colour matched the background colour is tinted
			// with layout3GaugeColor; any other colour string is parsed and used as it is.
			if (barColor.equals(GaugeSettings.layout3GaugeColor)) {
				this.progressBars[i - 1].setProgressDrawable(TunerView2.appResources.getDrawable(R.drawable.progressbar_white));
				this.progressBars[i - 1].getProgressDrawable().setColorFilter(Color.parseColor(GaugeSettings.layout3GaugeColor), PorterDuff.Mode.MULTIPLY);
			} else {
				this.progressBars[i - 1].setProgressDrawable(TunerView2.appResources.getDrawable(R.drawable.progressbar_white));
				this.progressBars[i - 1].getProgressDrawable().setColorFilter(Color.parseColor(barColor), PorterDuff.Mode.MULTIPLY);
			}
		}
		// The circle gauges are refreshed only after all six bars.
		for (int i = 1; i < 4; i++) {
			Object[] gauge = values.buildGaugeValues(this.keys[i - 1], this.maxValues[i - 1], this.unitKeys[i - 1], this.minValues[i - 1], this.altKeys[i - 1]);
			this.originX = ((Integer) gauge[0]).intValue();
			this.originY = ((Integer) gauge[1]).intValue();
			this.barWidth = ((Integer) gauge[2]).intValue();
			this.barHeight = ((Integer) gauge[3]).intValue();
			this.spacing = ((Integer) gauge[4]).intValue();
			this.scale = ((Float) gauge[5]).floatValue();
			this.minText = String.valueOf(gauge[6]);
			this.maxText = String.valueOf(gauge[7]);
			// Slot 8 must hold an Integer; another type throws ClassCastException before
			// updateSegment runs.
			this.steps = ((Integer) gauge[8]).intValue();
			this.colorHex = String.valueOf(gauge[9]);
			updateSegment(i);
		}
	}
}
