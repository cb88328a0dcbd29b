/*
 * Refreshes ten horizontal gauges held as static fields of GaugeConfigurator2 from stored
 * settings. update walks indices 1 to 10 and calls GaugeValues.buildGaugeValues with five
 * arguments taken from the same position of five parallel arrays: parameter key, upper limit,
 * colour key, lower limit and low-colour key. It copies chosen slots of the returned Object array
 * into instance fields, then calls applyColor, which reads those fields back. The fields are
 * therefore a hand-off inside one loop pass and hold meaningful values only right after update
 * sets them. Each gauge goes through GaugeBinder.applyHorizontalGauge and then has its progress
 * colour set from the same hex string.
 */
package com.pellefen.tunerviewlite.dashboard;

import android.graphics.Color;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.GaugeValues;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeConfigurator2;

public class GaugeColorUpdater {
	/**
	 * The five arrays below are parallel and read at position i - 1 for gauge i, so all five must
	 * keep ten entries in the same gauge order.
	 */
	private final String[] keys = {
		GaugeSettings.layout06Bar01Parameter, GaugeSettings.layout06Bar02Parameter, GaugeSettings.layout06Bar03Parameter, GaugeSettings.layout06Bar04Parameter, GaugeSettings.layout06Bar05Parameter,
		GaugeSettings.layout06Bar06Parameter, GaugeSettings.layout06Bar07Parameter, GaugeSettings.layout06Bar08Parameter, GaugeSettings.layout06Bar09Parameter, GaugeSettings.layout06Bar10Parameter
	};
	/**
	 * Lower limits, passed as the fourth argument of buildGaugeValues.
	 */
	private final Float[] minValues = {
		GaugeSettings.layout06Bar01LowLimit, GaugeSettings.layout06Bar02LowLimit, GaugeSettings.layout06Bar03LowLimit, GaugeSettings.layout06Bar04LowLimit, GaugeSettings.layout06Bar05LowLimit,
		GaugeSettings.layout06Bar06LowLimit, GaugeSettings.layout06Bar07LowLimit, GaugeSettings.layout06Bar08LowLimit, GaugeSettings.layout06Bar09LowLimit, GaugeSettings.layout06Bar10LowLimit
	};
	/**
	 * Upper limits, passed as the second argument of buildGaugeValues.
	 */
	private final Float[] maxValues = {
		GaugeSettings.layout06Bar01Limit, GaugeSettings.layout06Bar02Limit, GaugeSettings.layout06Bar03Limit, GaugeSettings.layout06Bar04Limit, GaugeSettings.layout06Bar05Limit,
		GaugeSettings.layout06Bar06Limit, GaugeSettings.layout06Bar07Limit, GaugeSettings.layout06Bar08Limit, GaugeSettings.layout06Bar09Limit, GaugeSettings.layout06Bar10Limit
	};
	/**
	 * Passed as the fifth argument of buildGaugeValues.
	 */
	private final String[] labelKeys = {
		GaugeSettings.layout06Bar01LowColor, GaugeSettings.layout06Bar02LowColor, GaugeSettings.layout06Bar03LowColor, GaugeSettings.layout06Bar04LowColor,
		GaugeSettings.layout06Bar05LowColor, GaugeSettings.layout06Bar06LowColor, GaugeSettings.layout06Bar07LowColor, GaugeSettings.layout06Bar08LowColor,
		GaugeSettings.layout06Bar09LowColor, GaugeSettings.layout06Bar10LowColor
	};
	/**
	 * Passed as the third argument of buildGaugeValues.
	 */
	private final String[] unitKeys = {
		GaugeSettings.layout06Bar01Color, GaugeSettings.layout06Bar02Color, GaugeSettings.layout06Bar03Color, GaugeSettings.layout06Bar04Color,
		GaugeSettings.layout06Bar05Color, GaugeSettings.layout06Bar06Color, GaugeSettings.layout06Bar07Color, GaugeSettings.layout06Bar08Color,
		GaugeSettings.layout06Bar09Color, GaugeSettings.layout06Bar10Color
	};
	private final GaugeBinder binder = new GaugeBinder();
	/**
	 * This field and the ones below it are overwritten on every loop pass of update and read by
	 * applyColor in that same pass.
	 */
	private int originX;
	private int originY;
	private int width;
	private int height;
	private int spacing;
	private float scale;
	private String valueText;
	private String maxText;
	/**
	 * Slot 9 of the built array as text; Color.parseColor throws IllegalArgumentException for a
	 * string it cannot parse, which ends update before the remaining gauges are refreshed.
	 */
	private String colorHex;

	/**
	 * Maps the 1-based index to the matching static gauge; any index outside 1 to 10 falls to the
	 * default branch and changes nothing.
	 */
	private void applyColor(int index) {
		switch (index) {
			case 1:
				// colorHex goes to applyHorizontalGauge as text and is also parsed into an int
				// colour for setProgressColor; 0 fills the tenth argument.
				GaugeBinder.applyHorizontalGauge(GaugeConfigurator2.gauge01, this.originX, this.originY, this.width, this.height, this.spacing, this.scale, this.valueText, this.maxText, 0, this.colorHex);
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
		// Gives the shared defaultSetting the text "0" when it is still null, before any values
		// are built.
		if (GaugeSettings.defaultSetting == null) {
			GaugeSettings.defaultSetting = String.valueOf(0);
		}
		GaugeValues values = new GaugeValues();
		// i runs 1 to 10 so it can be passed straight to applyColor, while the arrays are read at
		// i - 1; for example, i = 3 reads the third entries and drives gauge03.
		for (int i = 1; i < 11; i++) {
			Object[] gauge = values.buildGaugeValues(this.keys[i - 1], maxValues[i - 1], unitKeys[i - 1], minValues[i - 1], labelKeys[i - 1]);
			// The casts need Integer in slots 0 to 4 and Float in slot 5; any other type throws
			// ClassCastException and stops the loop.
			this.originX = ((Integer) gauge[0]).intValue();
			this.originY = ((Integer) gauge[1]).intValue();
			this.width = ((Integer) gauge[2]).intValue();
			this.height = ((Integer) gauge[3]).intValue();
			this.spacing = ((Integer) gauge[4]).intValue();
			this.scale = ((Float) gauge[5]).floatValue();
			// String.valueOf turns a null slot into the text "null" instead of throwing.
			this.valueText = String.valueOf(gauge[6]);
			this.maxText = String.valueOf(gauge[7]);
			this.colorHex = String.valueOf(gauge[9]);
			applyColor(i);
		}
	}
}
