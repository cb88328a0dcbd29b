/*
 * Refreshes a layout of text pairs, a progress bar and a vertical gauge held in Layout07Settings.
 * update fills five text pairs from built values. It then sets the bar from rpm, the vertical
 * gauge from the first extra value, a sixth pair from corrected speed and the seventh text from
 * gear. primaryValue and secondaryValue pass text to updateLabel and are then reused for the speed
 * pair.
 */
package com.pellefen.tunerviewlite.dashboard;

import android.widget.TextView;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.GaugeValues;
import com.pellefen.tunerviewlite.gaugeconfig.Layout07Settings;

public class TextUpdater {
	private final String[] labelKeys = {GaugeSettings.Layout_07_Gauge01, GaugeSettings.Layout_07_Gauge02, GaugeSettings.Layout_07_Gauge03, GaugeSettings.Layout_07_Gauge04, GaugeSettings.Layout_07_Gauge05};
	private final TextView[] labelViews = {
		Layout07Settings.gaugeText1, Layout07Settings.gaugeText2, Layout07Settings.gaugeText3, Layout07Settings.gaugeText4,
		Layout07Settings.gaugeText5
	};
	private final GaugeBinder binder = new GaugeBinder();
	private final TextView[] unitViews = {
		Layout07Settings.gaugeDesc1, Layout07Settings.gaugeDesc2, Layout07Settings.gaugeDesc3, Layout07Settings.gaugeDesc4,
		Layout07Settings.gaugeDesc5
	};
	private String primaryValue;

	private String secondaryValue;

	private void updateLabel(int index) {
		GaugeBinder.applyTextPair(this.labelViews[index - 1], this.primaryValue, this.unitViews[index - 1], this.secondaryValue);
	}

	public void update() {
		if (GaugeSettings.defaultSetting == null) {
			GaugeSettings.defaultSetting = String.valueOf(0);
		}
		GaugeValues values = new GaugeValues();
		for (int i = 1; i < 6; i++) {
			// Fixed limits and empty colour keys are used because only the two text slots are
			// read.
			Object[] gauge = values.buildGaugeValues(this.labelKeys[i - 1], 10000.0f, "", -10000.0f, "");
			this.primaryValue = String.valueOf(gauge[6]);
			this.secondaryValue = String.valueOf(gauge[7]);
			updateLabel(i);
		}
		// Integer.parseInt throws NumberFormatException on non-numeric text, which stops the
		// remaining steps of update.
		this.binder.applyProgressBar(Layout07Settings.gaugeProgressBar, 11000, Integer.parseInt(GaugeSettings.rpmValues[0]));
		this.binder.applyVerticalGauge(Layout07Settings.verticalGauge, 0, 100, 100, 100, Integer.parseInt(GaugeSettings.extraValues[0]));
		// Speed corrected by the configured percentage
		this.primaryValue = String.valueOf((int) (((float) Integer.parseInt(GaugeSettings.speedValues[0])) + ((((float) Integer.parseInt(GaugeSettings.speedValues[0])) / 100.0f) * ((float) Integer.valueOf(GaugeSettings.speedCorrection).intValue()))));
		// Any unit other than exactly "km/h" is labelled "mph".
		if (GaugeSettings.speedUnit.equals("km/h")) {
			this.secondaryValue = "km/h";
		} else {
			this.secondaryValue = "mph";
		}
		GaugeBinder.applyTextPair(Layout07Settings.gaugeText6, this.primaryValue, Layout07Settings.gaugeDesc6, this.secondaryValue);
		// Gear 0 is shown as neutral
		if (Integer.parseInt(GaugeSettings.gearValues[0]) == 0) {
			Layout07Settings.gaugeText7.setText("N");
		} else {
			// Any non-zero gear shows the stored text as it is.
			Layout07Settings.gaugeText7.setText(String.valueOf(GaugeSettings.gearValues[0]));
		}
	}
}
