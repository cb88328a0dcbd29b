/*
 * Refreshes twelve HorizontalGauge2 bars held as static fields of GaugeConfigurator from twelve
 * sets of settings keys and limits. update builds one value array per bar with GaugeValues, copies
 * its slots into instance fields and calls updateGauge, which passes those fields to
 * GaugeBinder.applyHorizontalGauge2 for the bar at the same position. The fields carry values only
 * from one loop pass to its own updateGauge call.
 */
package com.pellefen.tunerviewlite.dashboard;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.GaugeValues;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeConfigurator;
import com.pellefen.tunerviewlite.layouts.gauges.HorizontalGauge2;

public class GaugeUpdater2 {
	/**
	 * The five settings arrays are parallel, with twelve entries each; position i - 1 belongs to
	 * bar i.
	 */
	private final String[] keys = {
		GaugeSettings.updater2Key01, GaugeSettings.updater2Key02, GaugeSettings.updater2Key03, GaugeSettings.updater2Key04, GaugeSettings.updater2Key05,
		GaugeSettings.updater2Key06, GaugeSettings.updater2Key07, GaugeSettings.updater2Key08, GaugeSettings.updater2Key09, GaugeSettings.updater2Key10,
		GaugeSettings.updater2Key11, GaugeSettings.updater2Key12
	};
	private final String[] altKeys = {
		GaugeSettings.updater2AltKey01, GaugeSettings.updater2AltKey02, GaugeSettings.updater2AltKey03, GaugeSettings.updater2AltKey04, GaugeSettings.updater2AltKey05,
		GaugeSettings.updater2AltKey06, GaugeSettings.updater2AltKey07, GaugeSettings.updater2AltKey08, GaugeSettings.updater2AltKey09, GaugeSettings.updater2AltKey10,
		GaugeSettings.updater2AltKey11, GaugeSettings.updater2AltKey12
	};
	private final String[] unitKeys = {
		GaugeSettings.updater2UnitKey01, GaugeSettings.updater2UnitKey02, GaugeSettings.updater2UnitKey03, GaugeSettings.updater2UnitKey04,
		GaugeSettings.updater2UnitKey05, GaugeSettings.updater2UnitKey06, GaugeSettings.updater2UnitKey07, GaugeSettings.updater2UnitKey08,
		GaugeSettings.updater2UnitKey09, GaugeSettings.updater2UnitKey10, GaugeSettings.updater2UnitKey11, GaugeSettings.updater2UnitKey12
	};
	private final Float[] minValues = {
		GaugeSettings.updater2Min01, GaugeSettings.updater2Min02, GaugeSettings.updater2Min03, GaugeSettings.updater2Min04, GaugeSettings.updater2Min05,
		GaugeSettings.updater2Min06, GaugeSettings.updater2Min07, GaugeSettings.updater2Min08, GaugeSettings.updater2Min09, GaugeSettings.updater2Min10,
		GaugeSettings.updater2Min11, GaugeSettings.updater2Min12
	};
	private final Float[] maxValues = {
		GaugeSettings.updater2Max01, GaugeSettings.updater2Max02, GaugeSettings.updater2Max03, GaugeSettings.updater2Max04, GaugeSettings.updater2Max05,
		GaugeSettings.updater2Max06, GaugeSettings.updater2Max07, GaugeSettings.updater2Max08, GaugeSettings.updater2Max09, GaugeSettings.updater2Max10,
		GaugeSettings.updater2Max11, GaugeSettings.updater2Max12
	};
	/**
	 * Bar references are copied from GaugeConfigurator when the updater is constructed, in the
	 * same order as the settings arrays.
	 */
	private final HorizontalGauge2[] gauges = {
		GaugeConfigurator.gauge01Bar, GaugeConfigurator.gauge02Bar, GaugeConfigurator.gauge03Bar, GaugeConfigurator.gauge04Bar,
		GaugeConfigurator.gauge05Bar, GaugeConfigurator.gauge06Bar, GaugeConfigurator.gauge07Bar, GaugeConfigurator.gauge08Bar, GaugeConfigurator.gauge09Bar,
		GaugeConfigurator.gauge10Bar, GaugeConfigurator.gauge11Bar, GaugeConfigurator.gauge12Bar
	};
	private float scale;
	private int originX;
	private int originY;
	private int width;
	private int height;
	private int spacing;
	private String minText;
	private String maxText;
	private float threshold;
	private String colorHex;
	private boolean visible;

	private void updateGauge(int index) {
		// index is 1-based, so bar 1 is at position 0; 0 fills the tenth argument.
		GaugeBinder.applyHorizontalGauge2(this.gauges[index - 1], this.originX, this.originY, this.width, this.height, this.spacing, this.scale, this.minText, this.maxText, 0, this.colorHex);
	}

	public void update() {
		if (GaugeSettings.defaultSetting == null) {
			GaugeSettings.defaultSetting = String.valueOf(0);
		}
		new GaugeBinder();
		GaugeValues values = new GaugeValues();
		// i runs 1 to 12, one pass per bar.
		for (int i = 1; i < 13; i++) {
			Object[] gauge = values.buildGaugeValues(this.keys[i - 1], maxValues[i - 1], unitKeys[i - 1], minValues[i - 1], altKeys[i - 1]);
			this.originX = ((Integer) gauge[0]).intValue();
			this.originY = ((Integer) gauge[1]).intValue();
			this.width = ((Integer) gauge[2]).intValue();
			this.height = ((Integer) gauge[3]).intValue();
			this.spacing = ((Integer) gauge[4]).intValue();
			this.scale = ((Float) gauge[5]).floatValue();
			this.minText = String.valueOf(gauge[6]);
			this.maxText = String.valueOf(gauge[7]);
			this.colorHex = String.valueOf(gauge[9]);
			// The casts of slots 10 and 11 throw ClassCastException if buildGaugeValues puts
			// another type there, and then the bar is not updated.
			this.visible = ((Boolean) gauge[10]).booleanValue();
			this.threshold = ((Float) gauge[11]).floatValue();
			updateGauge(i);
		}
	}
}
