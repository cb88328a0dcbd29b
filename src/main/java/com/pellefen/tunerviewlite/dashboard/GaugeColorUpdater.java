package com.pellefen.tunerviewlite.dashboard;

import android.graphics.Color;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.GaugeValues;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeConfigurator2;

/**
 * Binds ten horizontal gauges and then recolours each progress bar from element 9 of its built
 * values.
 */
public class GaugeColorUpdater {
	/**
	 * These five key and bound arrays are parallel and need ten entries each, for i from 1 to 10.
	 */
	private final String[] keys = {
		GaugeSettings.colorGaugeKey01, GaugeSettings.colorGaugeKey02, GaugeSettings.colorGaugeKey03, GaugeSettings.colorGaugeKey04, GaugeSettings.colorGaugeKey05,
		GaugeSettings.colorGaugeKey06, GaugeSettings.colorGaugeKey07, GaugeSettings.colorGaugeKey08, GaugeSettings.colorGaugeKey09, GaugeSettings.colorGaugeKey10
	};
	private final Float[] minValues = {
		GaugeSettings.colorGaugeMin01, GaugeSettings.colorGaugeMin02, GaugeSettings.colorGaugeMin03, GaugeSettings.colorGaugeMin04, GaugeSettings.colorGaugeMin05,
		GaugeSettings.colorGaugeMin06, GaugeSettings.colorGaugeMin07, GaugeSettings.colorGaugeMin08, GaugeSettings.colorGaugeMin09, GaugeSettings.colorGaugeMin10
	};
	private final Float[] maxValues = {
		GaugeSettings.colorGaugeMax01, GaugeSettings.colorGaugeMax02, GaugeSettings.colorGaugeMax03, GaugeSettings.colorGaugeMax04, GaugeSettings.colorGaugeMax05,
		GaugeSettings.colorGaugeMax06, GaugeSettings.colorGaugeMax07, GaugeSettings.colorGaugeMax08, GaugeSettings.colorGaugeMax09, GaugeSettings.colorGaugeMax10
	};
	private final String[] labelKeys = {
		GaugeSettings.colorGaugeLabelKey01, GaugeSettings.colorGaugeLabelKey02, GaugeSettings.colorGaugeLabelKey03, GaugeSettings.colorGaugeLabelKey04,
		GaugeSettings.colorGaugeLabelKey05, GaugeSettings.colorGaugeLabelKey06, GaugeSettings.colorGaugeLabelKey07, GaugeSettings.colorGaugeLabelKey08,
		GaugeSettings.colorGaugeLabelKey09, GaugeSettings.colorGaugeLabelKey10
	};
	private final String[] unitKeys = {
		GaugeSettings.colorGaugeUnitKey01, GaugeSettings.colorGaugeUnitKey02, GaugeSettings.colorGaugeUnitKey03, GaugeSettings.colorGaugeUnitKey04,
		GaugeSettings.colorGaugeUnitKey05, GaugeSettings.colorGaugeUnitKey06, GaugeSettings.colorGaugeUnitKey07, GaugeSettings.colorGaugeUnitKey08,
		GaugeSettings.colorGaugeUnitKey09, GaugeSettings.colorGaugeUnitKey10
	};
	private final GaugeBinder binder = new GaugeBinder();
	private int originX;
	private int originY;
	private int width;
	private int height;
	private int spacing;
	private float scale;
	private String valueText;
	private String maxText;
	private String colorHex;

	/**
	 * Each case binds the gauge before setting its progress colour, so the colour taken from
	 * colorHex is applied last. An index outside 1 to 10 does nothing.
	 */
	private void applyColor(int index) {
		switch (index) {
			case 1:
				GaugeBinder.applyHorizontalGauge(GaugeConfigurator2.gauge01, this.originX, this.originY, this.width, this.height, this.spacing, this.scale, this.valueText, this.maxText, 0, this.colorHex);
				// Color.parseColor throws IllegalArgumentException if colorHex is not a colour
				// string it accepts, such as "#RRGGBB".
				GaugeConfigurator2.gauge01.setProgressColor(Color.parseColor(this.colorHex));
				return;
			case 2:
				GaugeBinder.applyHorizontalGauge(GaugeConfigurator2.gauge02, this.originX, this.originY, this.width, this.height, this.spacing, this.scale, this.valueText, this.maxText, 0, this.colorHex);
				GaugeConfigurator2.gauge02.setProgressColor(Color.parseColor(this.colorHex));
				return;
			case 3:
				GaugeBinder.applyHorizontalGauge(GaugeConfigurator2.gauge03, this.originX, this.originY, this.width, this.height, this.spacing, this.scale, this.valueText, this.maxText, 0, this.colorHex);
				GaugeConfigurator2.gauge03.setProgressColor(Color.parseColor(this.colorHex));
				return;
			case 4:
				GaugeBinder.applyHorizontalGauge(GaugeConfigurator2.gauge04, this.originX, this.originY, this.width, this.height, this.spacing, this.scale, this.valueText, this.maxText, 0, this.colorHex);
				GaugeConfigurator2.gauge04.setProgressColor(Color.parseColor(this.colorHex));
				return;
			case 5:
				GaugeBinder.applyHorizontalGauge(GaugeConfigurator2.gauge05, this.originX, this.originY, this.width, this.height, this.spacing, this.scale, this.valueText, this.maxText, 0, this.colorHex);
				GaugeConfigurator2.gauge05.setProgressColor(Color.parseColor(this.colorHex));
				return;
			case 6:
				GaugeBinder.applyHorizontalGauge(GaugeConfigurator2.gauge06, this.originX, this.originY, this.width, this.height, this.spacing, this.scale, this.valueText, this.maxText, 0, this.colorHex);
				GaugeConfigurator2.gauge06.setProgressColor(Color.parseColor(this.colorHex));
				return;
			case 7:
				GaugeBinder.applyHorizontalGauge(GaugeConfigurator2.gauge07, this.originX, this.originY, this.width, this.height, this.spacing, this.scale, this.valueText, this.maxText, 0, this.colorHex);
				GaugeConfigurator2.gauge07.setProgressColor(Color.parseColor(this.colorHex));
				return;
			case 8:
				GaugeBinder.applyHorizontalGauge(GaugeConfigurator2.gauge08, this.originX, this.originY, this.width, this.height, this.spacing, this.scale, this.valueText, this.maxText, 0, this.colorHex);
				GaugeConfigurator2.gauge08.setProgressColor(Color.parseColor(this.colorHex));
				return;
			case 9:
				GaugeBinder.applyHorizontalGauge(GaugeConfigurator2.gauge09, this.originX, this.originY, this.width, this.height, this.spacing, this.scale, this.valueText, this.maxText, 0, this.colorHex);
				GaugeConfigurator2.gauge09.setProgressColor(Color.parseColor(this.colorHex));
				return;
			case 10:
				GaugeBinder.applyHorizontalGauge(GaugeConfigurator2.gauge10, this.originX, this.originY, this.width, this.height, this.spacing, this.scale, this.valueText, this.maxText, 0, this.colorHex);
				GaugeConfigurator2.gauge10.setProgressColor(Color.parseColor(this.colorHex));
				return;
			default:
				return;
		}
	}

	public void update() {
		if (GaugeSettings.defaultSetting == null) {
			GaugeSettings.defaultSetting = String.valueOf(0);
		}
		GaugeValues values = new GaugeValues();
		for (int i = 1; i < 11; i++) {
			// The argument order matches the other updaters: key, max, unit key, min, then the
			// label key in the last position.
			Object[] gauge = values.buildGaugeValues(this.keys[i - 1], maxValues[i - 1], unitKeys[i - 1], minValues[i - 1], labelKeys[i - 1]);
			this.originX = ((Integer) gauge[0]).intValue();
			this.originY = ((Integer) gauge[1]).intValue();
			this.width = ((Integer) gauge[2]).intValue();
			this.height = ((Integer) gauge[3]).intValue();
			this.spacing = ((Integer) gauge[4]).intValue();
			this.scale = ((Float) gauge[5]).floatValue();
			this.valueText = String.valueOf(gauge[6]);
			this.maxText = String.valueOf(gauge[7]);
			// Element 9 is used both as the text passed to the binder and as the colour parsed in
			// applyColor.
			this.colorHex = String.valueOf(gauge[9]);
			applyColor(i);
		}
	}
}
