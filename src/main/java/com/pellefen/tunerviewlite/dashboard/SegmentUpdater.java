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

/**
 * Fills six progress bars from the step arrays, then binds three circle gauges from the seg
 * arrays.
 */
public class SegmentUpdater {
	/**
	 * These five arrays have three entries each, matching the loop from 1 to 3; the six-entry
	 * arrays below serve the six bars.
	 */
	private final String[] keys = {GaugeSettings.segKey01, GaugeSettings.segKey02, GaugeSettings.segKey03};
	private final String[] altKeys = {GaugeSettings.segAltKey01, GaugeSettings.segAltKey02, GaugeSettings.segAltKey03};
	private final String[] unitKeys = {GaugeSettings.segUnitKey01, GaugeSettings.segUnitKey02, GaugeSettings.segUnitKey03};
	private final Float[] minValues = {GaugeSettings.segMin01, GaugeSettings.segMin02, GaugeSettings.segMin03};
	private final Float[] maxValues = {GaugeSettings.segMax01, GaugeSettings.segMax02, GaugeSettings.segMax03};
	private final String[] labelKeys = {
		GaugeSettings.segLabelKey01, GaugeSettings.segLabelKey02, GaugeSettings.segLabelKey03,
		GaugeSettings.segLabelKey04, GaugeSettings.segLabelKey05, GaugeSettings.segLabelKey06
	};
	private final String[] unitKeys2 = {
		GaugeSettings.segUnit2Key01, GaugeSettings.segUnit2Key02, GaugeSettings.segUnit2Key03,
		GaugeSettings.segUnit2Key04, GaugeSettings.segUnit2Key05, GaugeSettings.segUnit2Key06
	};
	private final String[] valueKeys = {
		GaugeSettings.segValueKey01, GaugeSettings.segValueKey02, GaugeSettings.segValueKey03,
		GaugeSettings.segValueKey04, GaugeSettings.segValueKey05, GaugeSettings.segValueKey06
	};
	private final Float[] stepMinValues = {
		GaugeSettings.segStepMin01, GaugeSettings.segStepMin02, GaugeSettings.segStepMin03,
		GaugeSettings.segStepMin04, GaugeSettings.segStepMin05, GaugeSettings.segStepMin06
	};
	private final Float[] stepMaxValues = {
		GaugeSettings.segStepMax01, GaugeSettings.segStepMax02, GaugeSettings.segStepMax03,
		GaugeSettings.segStepMax04, GaugeSettings.segStepMax05, GaugeSettings.segStepMax06
	};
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
	 * Only indexes 1 to 3 map to a circle gauge; any other index is ignored.
	 */
	private void updateSegment(int index) {
		switch (index) {
			case 1:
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
			binder.applyProgressBarColors(this.progressBars[i - 1], this.valueViews[i - 1], this.unitViews[i - 1], GaugeSettings.dashDefaultColor, GaugeSettings.dashDefaultLabelColor);
		}
		for (int i = 1; i < 7; i++) {
			// The argument order is label key, step max, value key, step min, then unit2 key, so
			// the roles of the key arrays differ from those in the circle loop.
			Object[] gauge = values.buildGaugeValues(this.labelKeys[i - 1], stepMaxValues[i - 1], this.valueKeys[i - 1], stepMinValues[i - 1], this.unitKeys2[i - 1]);
			int min = ((Integer) gauge[0]).intValue();
			int max = ((Integer) gauge[1]).intValue();
			String valueText = String.valueOf(gauge[6]);
			String unitText = String.valueOf(gauge[7]);
			String barColor = String.valueOf(gauge[9]);
			// This logs the bar's max and progress before the new values are applied.
			Log.e("", "Progress" + i + " Max: " + this.progressBars[i - 1].getMax() + " Progress: " + this.progressBars[i - 1].getProgress());
			// A bar with the no-colour marker falls back to the default dash colour before the
			// comparison below.
			if (barColor.equals(GaugeSettings.dashNoColorMarker)) {
				barColor = GaugeSettings.dashDefaultColor;
			}
			// Worked example: with min 0, max 100 and value "42.7", the range is 100 and the
			// progress is 42; the cast truncates.
			binder.applyTextAndProgress(this.valueViews[i - 1], this.unitViews[i - 1], this.progressBars[i - 1], valueText, unitText, max - min, (int) (Float.parseFloat(valueText) - ((float) min)));
			if (barColor.equals(GaugeSettings.dashDefaultColor)) {
				// The white drawable is replaced before MULTIPLY tinting so the tint starts from a
				// plain base each time.
				this.progressBars[i - 1].setProgressDrawable(TunerView2.appResources.getDrawable(R.drawable.progressbar_white));
				this.progressBars[i - 1].getProgressDrawable().setColorFilter(Color.parseColor(GaugeSettings.dashDefaultColor), PorterDuff.Mode.MULTIPLY);
			} else {
				this.progressBars[i - 1].setProgressDrawable(TunerView2.appResources.getDrawable(R.drawable.progressbar_white));
				this.progressBars[i - 1].getProgressDrawable().setColorFilter(Color.parseColor(barColor), PorterDuff.Mode.MULTIPLY);
			}
		}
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
			// Only the circle gauges read element 8, which is passed as steps.
			this.steps = ((Integer) gauge[8]).intValue();
			this.colorHex = String.valueOf(gauge[9]);
			updateSegment(i);
		}
	}
}
