/*
 * Refreshes six KITT gauges and an RPM gauge, then runs a speed alarm sound, all from shared state
 * in GaugeSettings, KittGaugeConfig and TunerView2. refresh builds values for each parameter with
 * fixed limits, stores them in fields and calls updateKitt for the gauge at that position. It then
 * sets the RPM gauge from the first entry of rpmValues. When sounds is on, it arms or fires the
 * alarm from the first entry of speedValues, using alarmTriggered across calls.
 */
package com.pellefen.tunerviewlite.dashboard;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.GaugeValues;
import com.pellefen.tunerviewlite.TunerView2;
import com.pellefen.tunerviewlite.gaugeconfig.KittGaugeConfig;
import com.pellefen.tunerviewlite.layouts.gauges.KITT;

public class KittUpdater {
	private boolean enabled = false;
	private final String[] keys = {
		GaugeSettings.kittGauge01Parameter, GaugeSettings.kittGauge02Parameter, GaugeSettings.kittGauge03Parameter,
		GaugeSettings.kittGauge04Parameter, GaugeSettings.kittGauge05Parameter, GaugeSettings.kittGauge06Parameter
	};
	private int maxValue;
	private int minValue;
	private final KITT[] kitts = {
		KittGaugeConfig.gaugeBar1, KittGaugeConfig.gaugeBar2, KittGaugeConfig.gaugeBar3,
		KittGaugeConfig.gaugeBar4, KittGaugeConfig.gaugeBar5, KittGaugeConfig.gaugeBar6
	};
	private final GaugeBinder binder = new GaugeBinder();
	/**
	 * Starts at 1.0 but is overwritten from slot 11 before updateKitt first reads it.
	 */
	private float intensity = 1.0f;
	private float level;
	private String primaryText;
	private String unitText;

	private void updateKitt(int index) {
		GaugeBinder.applyKitt(this.kitts[index - 1], this.minValue, this.maxValue, this.primaryText, this.unitText, this.level, this.enabled, this.intensity);
	}

	public void refresh() {
		if (GaugeSettings.defaultSetting == null) {
			GaugeSettings.defaultSetting = String.valueOf(0);
		}
		GaugeValues values = new GaugeValues();
		for (int i = 1; i < 7; i++) {
			Object[] gauge = values.buildGaugeValues(this.keys[i - 1], 10000.0f, "", -10000.0f, "");
			this.minValue = ((Integer) gauge[0]).intValue();
			this.maxValue = ((Integer) gauge[1]).intValue();
			this.primaryText = String.valueOf(gauge[6]);
			this.level = ((Float) gauge[5]).floatValue();
			this.unitText = String.valueOf(gauge[7]);
			this.enabled = ((Boolean) gauge[10]).booleanValue();
			this.intensity = ((Float) gauge[11]).floatValue();
			updateKitt(i);
		}
		// Example: rpm 4000 gives 4000 * 1.25E-4 + 0.001 = 0.501, and rpm 0 gives 0.001;
		// Integer.parseInt throws NumberFormatException on non-numeric text.
		KittGaugeConfig.rpmGauge.setProgress((((float) Integer.parseInt(GaugeSettings.rpmValues[0])) * 1.25E-4f) + 0.001f);
		KittGaugeConfig.rpmGauge.setRPMText(Integer.parseInt(GaugeSettings.rpmValues[0]));
		KittGaugeConfig.rpmGauge.setProgressMin(0);
		KittGaugeConfig.rpmGauge.setProgressMax(8000);
		// The alarm sounds once each time the speed goes over the limit and is re-armed when it drops back
		if (GaugeSettings.sounds) {
			// The limit depends on the unit string: 140 when it equals "km/h" and 90 for any other
			// unit.
			if (GaugeSettings.speedUnit.equals("km/h")) {
				// At or below the limit the alarm is armed. Above it, a sound already playing
				// disarms it; otherwise an armed alarm starts playback once and disarms. Example
				// with km/h: 130 arms, 150 starts the sound, and further readings of 150 do
				// nothing until speed returns to 140 or less.
				if (Integer.parseInt(GaugeSettings.speedValues[0]) <= 140) {
					GaugeSettings.alarmTriggered = true;
				} else if (TunerView2.mediaPlayer.isPlaying()) {
					GaugeSettings.alarmTriggered = false;
				} else if (GaugeSettings.alarmTriggered) {
					TunerView2.mediaPlayer.start();
					GaugeSettings.alarmTriggered = false;
				}
			} else if (Integer.parseInt(GaugeSettings.speedValues[0]) <= 90) {
				GaugeSettings.alarmTriggered = true;
			} else if (TunerView2.mediaPlayer.isPlaying()) {
				GaugeSettings.alarmTriggered = false;
			} else if (GaugeSettings.alarmTriggered) {
				TunerView2.mediaPlayer.start();
				GaugeSettings.alarmTriggered = false;
			}
		}
	}
}
