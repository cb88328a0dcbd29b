package com.pellefen.tunerviewlite.dashboard;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.GaugeValues;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeLayoutManager;
import com.pellefen.tunerviewlite.layouts.gauges.HorizontalGauge2;

/**
 * Refreshes eleven dashboard gauges: slot 1 uses the detailed analog layout, slots 2 to 11 use the
 * horizontal bars in the gauges array.
 */
public class GaugeUpdater1 {
	/**
	 * The keys, altKeys, unitKeys, minValues and maxValues arrays are parallel and must each hold
	 * 11 entries, because update() indexes all five with i - 1 for i from 1 to 11.
	 */
	private final String[] keys = {
		GaugeSettings.updater1Key01, GaugeSettings.updater1Key02, GaugeSettings.updater1Key03, GaugeSettings.updater1Key04, GaugeSettings.updater1Key05,
		GaugeSettings.updater1Key06, GaugeSettings.updater1Key07, GaugeSettings.updater1Key08, GaugeSettings.updater1Key09, GaugeSettings.updater1Key10,
		GaugeSettings.updater1Key11
	};
	private final String[] altKeys = {
		GaugeSettings.updater1AltKey01, GaugeSettings.updater1AltKey02, GaugeSettings.updater1AltKey03, GaugeSettings.updater1AltKey04, GaugeSettings.updater1AltKey05,
		GaugeSettings.updater1AltKey06, GaugeSettings.updater1AltKey07, GaugeSettings.updater1AltKey08, GaugeSettings.updater1AltKey09, GaugeSettings.updater1AltKey10,
		GaugeSettings.updater1AltKey11
	};
	private final String[] unitKeys = {
		GaugeSettings.updater1UnitKey01, GaugeSettings.updater1UnitKey02, GaugeSettings.updater1UnitKey03, GaugeSettings.updater1UnitKey04,
		GaugeSettings.updater1UnitKey05, GaugeSettings.updater1UnitKey06, GaugeSettings.updater1UnitKey07, GaugeSettings.updater1UnitKey08,
		GaugeSettings.updater1UnitKey09, GaugeSettings.updater1UnitKey10, GaugeSettings.updater1UnitKey11
	};
	private final Float[] minValues = {
		GaugeSettings.updater1Min01, GaugeSettings.updater1Min02, GaugeSettings.updater1Min03, GaugeSettings.updater1Min04, GaugeSettings.updater1Min05,
		GaugeSettings.updater1Min06, GaugeSettings.updater1Min07, GaugeSettings.updater1Min08, GaugeSettings.updater1Min09, GaugeSettings.updater1Min10,
		GaugeSettings.updater1Min11
	};
	private final Float[] maxValues = {
		GaugeSettings.updater1Max01, GaugeSettings.updater1Max02, GaugeSettings.updater1Max03, GaugeSettings.updater1Max04, GaugeSettings.updater1Max05,
		GaugeSettings.updater1Max06, GaugeSettings.updater1Max07, GaugeSettings.updater1Max08, GaugeSettings.updater1Max09, GaugeSettings.updater1Max10,
		GaugeSettings.updater1Max11
	};
	/**
	 * This array holds only ten bars, for slots 2 to 11, so updateGauge reads it at index - 2;
	 * slot 1's gauge01Bar is bound separately.
	 */
	private final HorizontalGauge2[] gauges = {
		GaugeLayoutManager.gauge02Bar, GaugeLayoutManager.gauge03Bar, GaugeLayoutManager.gauge04Bar, GaugeLayoutManager.gauge05Bar, GaugeLayoutManager.gauge06Bar,
		GaugeLayoutManager.gauge07Bar, GaugeLayoutManager.gauge08Bar, GaugeLayoutManager.gauge09Bar, GaugeLayoutManager.gauge10Bar, GaugeLayoutManager.gauge11Bar
	};
	private int barHeight;
	private int barSpacing;
	private int barWidth;
	private int originX;
	private int originY;
	private float scale;
	private String maxLabel;
	private String minLabel;
	private String valueLabel;
	private float threshold;
	private boolean visible;
	private int unitLabel;

	// The first gauge uses the detailed layout, the others are horizontal bars
	private void updateGauge(int index) {
		// Index 1 maps to gauge01Bar; any other index maps to gauges[index - 2], so index 0 or
		// values above 11 fall outside the array.
		if (index == 1) {
			GaugeBinder.applyAnalogDetailedAlt(GaugeLayoutManager.gauge01Bar, originX, originY, barWidth, barHeight, barSpacing, scale, minLabel, maxLabel, unitLabel, valueLabel, visible, threshold, 0);
		} else {
			GaugeBinder.applyHorizontalGauge2(this.gauges[index - 2], originX, originY, barWidth, barHeight, barSpacing, scale, minLabel, maxLabel, 0, valueLabel);
		}
	}

	/**
	 * Builds the values for each slot and binds them in slot order; each pass overwrites the
	 * shared fields before updateGauge reads them.
	 */
	public void update() {
		// Sets defaultSetting to "0" before any values are built, so that lookups reading it never
		// see null.
		if (GaugeSettings.defaultSetting == null) {
			GaugeSettings.defaultSetting = String.valueOf(0);
		}
		new GaugeBinder();
		GaugeValues values = new GaugeValues();
		for (int i = 1; i < 12; i++) {
			// The argument order is key, max, unit key, min, alt key; the max comes before the
			// min.
			Object[] gauge = values.buildGaugeValues(this.keys[i - 1], maxValues[i - 1], unitKeys[i - 1], minValues[i - 1], altKeys[i - 1]);
			originX = ((Integer) gauge[0]).intValue();
			originY = ((Integer) gauge[1]).intValue();
			barWidth = ((Integer) gauge[2]).intValue();
			barHeight = ((Integer) gauge[3]).intValue();
			barSpacing = ((Integer) gauge[4]).intValue();
			scale = ((Float) gauge[5]).floatValue();
			minLabel = String.valueOf(gauge[6]);
			maxLabel = String.valueOf(gauge[7]);
			// Element 8 of the built array is not read here.
			valueLabel = String.valueOf(gauge[9]);
			visible = ((Boolean) gauge[10]).booleanValue();
			threshold = ((Float) gauge[11]).floatValue();
			updateGauge(i);
		}
	}
}
