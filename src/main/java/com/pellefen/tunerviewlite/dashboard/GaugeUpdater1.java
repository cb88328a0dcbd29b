/*
 * Refreshes eleven gauges of one layout, all static fields of GaugeLayoutManager: the first
 * through GaugeBinder.applyAnalogDetailedAlt, the rest as HorizontalGauge2 bars. update builds one
 * value array per gauge from five parallel settings arrays, stores its twelve slots in instance
 * fields and calls updateGauge, which picks the binder method by index. The fields carry values
 * from update to updateGauge within a single loop pass and are overwritten on the next.
 */
package com.pellefen.tunerviewlite.dashboard;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.GaugeValues;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeLayoutManager;
import com.pellefen.tunerviewlite.layouts.gauges.HorizontalGauge2;

public class GaugeUpdater1 {
	/**
	 * Each of the five settings arrays has eleven entries; position i - 1 belongs to gauge i.
	 */
	private final String[] keys = {
		GaugeSettings.layout21Gauge01, GaugeSettings.layout21Gauge02, GaugeSettings.layout21Gauge03, GaugeSettings.layout21Gauge04, GaugeSettings.layout21Gauge05,
		GaugeSettings.layout21Gauge06, GaugeSettings.layout21Gauge07, GaugeSettings.layout21Gauge08, GaugeSettings.layout21Gauge09, GaugeSettings.layout21Gauge10,
		GaugeSettings.layout21Gauge11
	};
	private final String[] altKeys = {
		GaugeSettings.layout21Gauge01LowColor, GaugeSettings.layout21Gauge02LowColor, GaugeSettings.layout21Gauge03LowColor, GaugeSettings.layout21Gauge04LowColor, GaugeSettings.layout21Gauge05LowColor,
		GaugeSettings.layout21Gauge06LowColor, GaugeSettings.layout21Gauge07LowColor, GaugeSettings.layout21Gauge08LowColor, GaugeSettings.layout21Gauge09LowColor, GaugeSettings.layout21Gauge10LowColor,
		GaugeSettings.layout21Gauge11LowColor
	};
	private final String[] unitKeys = {
		GaugeSettings.layout21Gauge01Color, GaugeSettings.layout21Gauge02Color, GaugeSettings.layout21Gauge03Color, GaugeSettings.layout21Gauge04Color,
		GaugeSettings.layout21Gauge05Color, GaugeSettings.layout21Gauge06Color, GaugeSettings.layout21Gauge07Color, GaugeSettings.layout21Gauge08Color,
		GaugeSettings.layout21Gauge09Color, GaugeSettings.layout21Gauge10Color, GaugeSettings.layout21Gauge11Color
	};
	private final Float[] minValues = {
		GaugeSettings.layout21Gauge01LowLimit, GaugeSettings.layout21Gauge02LowLimit, GaugeSettings.layout21Gauge03LowLimit, GaugeSettings.layout21Gauge04LowLimit, GaugeSettings.layout21Gauge05LowLimit,
		GaugeSettings.layout21Gauge06LowLimit, GaugeSettings.layout21Gauge07LowLimit, GaugeSettings.layout21Gauge08LowLimit, GaugeSettings.layout21Gauge09LowLimit, GaugeSettings.layout21Gauge10LowLimit,
		GaugeSettings.layout21Gauge11LowLimit
	};
	private final Float[] maxValues = {
		GaugeSettings.layout21Gauge01Limit, GaugeSettings.layout21Gauge02Limit, GaugeSettings.layout21Gauge03Limit, GaugeSettings.layout21Gauge04Limit, GaugeSettings.layout21Gauge05Limit,
		GaugeSettings.layout21Gauge06Limit, GaugeSettings.layout21Gauge07Limit, GaugeSettings.layout21Gauge08Limit, GaugeSettings.layout21Gauge09Limit, GaugeSettings.layout21Gauge10Limit,
		GaugeSettings.layout21Gauge11Limit
	};
	/**
	 * Holds only gauges 2 to 11, so it has ten entries and is read at index - 2: gauge 2 maps to
	 * position 0. The references are copied from GaugeLayoutManager when the updater is
	 * constructed.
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
		// Only index 1 uses the slot 8 value, the visible flag and the threshold; the bar path
		// passes 0 as its tenth argument.
		if (index == 1) {
			GaugeBinder.applyAnalogDetailedAlt(GaugeLayoutManager.gauge01Bar, originX, originY, barWidth, barHeight, barSpacing, scale, minLabel, maxLabel, unitLabel, valueLabel, visible, threshold, 0);
		} else {
			GaugeBinder.applyHorizontalGauge2(this.gauges[index - 2], originX, originY, barWidth, barHeight, barSpacing, scale, minLabel, maxLabel, 0, valueLabel);
		}
	}

	public void update() {
		if (GaugeSettings.defaultSetting == null) {
			GaugeSettings.defaultSetting = String.valueOf(0);
		}
		new GaugeBinder();
		GaugeValues values = new GaugeValues();
		// i runs 1 to 11, one pass per gauge, reading the settings arrays at i - 1.
		for (int i = 1; i < 12; i++) {
			Object[] gauge = values.buildGaugeValues(this.keys[i - 1], maxValues[i - 1], unitKeys[i - 1], minValues[i - 1], altKeys[i - 1]);
			originX = ((Integer) gauge[0]).intValue();
			originY = ((Integer) gauge[1]).intValue();
			barWidth = ((Integer) gauge[2]).intValue();
			barHeight = ((Integer) gauge[3]).intValue();
			barSpacing = ((Integer) gauge[4]).intValue();
			scale = ((Float) gauge[5]).floatValue();
			minLabel = String.valueOf(gauge[6]);
			maxLabel = String.valueOf(gauge[7]);
			// Element 8 of the built array holds the configured gauge type.
			unitLabel = ((Integer) gauge[8]).intValue();
			valueLabel = String.valueOf(gauge[9]);
			// Slots 10 and 11 must hold a Boolean and a Float; another type throws
			// ClassCastException before this gauge is updated.
			visible = ((Boolean) gauge[10]).booleanValue();
			threshold = ((Float) gauge[11]).floatValue();
			updateGauge(i);
		}
	}
}
