/*
 * Refreshes the six square digital gauges. For each slot, refresh builds a value array from the
 * label, limit and color settings, copies elements into the digital fields, and calls updateGauge,
 * which passes them to GaugeBinder.applySquareDigital for the matching GaugeSettingsDialogs bar.
 * Elements 12 and 13 are read here too, so buildGaugeValues must return at least fourteen elements
 * for this class.
 */
package com.pellefen.tunerviewlite.dashboard;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.GaugeValues;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeSettingsDialogs;

public class DigitalGaugeUpdater {
    private GaugeBinder renderer = new GaugeBinder();

    /**
     * Scratch values for the current slot, overwritten on each pass. updateGauge passes
     * digitalTemp, digitalMin, digitalMax, digitalScale, the three strings and the two extra
     * strings. It does not pass digitalRpm, digitalSpeed or digitalDecimals.
     */
    private int digitalRpm, digitalSpeed, digitalTemp;
    private int digitalMin, digitalMax, digitalDecimals;
    private float digitalScale;
    private String digitalUnit, digitalLabel, digitalText;
    private String digitalSecondary, digitalTertiary;

    private final String[] labels = {
            GaugeSettings.labelGauge01, GaugeSettings.labelGauge02, GaugeSettings.labelGauge03,
            GaugeSettings.labelGauge04, GaugeSettings.labelGauge05, GaugeSettings.labelGauge06
    };

    /**
     * This array holds the lowLimit settings and goes in fourth to buildGaugeValues. minValues
     * holds the limit settings and goes in second. All these arrays keep the values present when
     * this instance is built.
     */
    private final Float[] maxValues = {
            GaugeSettings.lowLimitGauge01, GaugeSettings.lowLimitGauge02, GaugeSettings.lowLimitGauge03,
            GaugeSettings.lowLimitGauge04, GaugeSettings.lowLimitGauge05, GaugeSettings.lowLimitGauge06
    };

    private final Float[] minValues = {
            GaugeSettings.limitGauge01, GaugeSettings.limitGauge02, GaugeSettings.limitGauge03,
            GaugeSettings.limitGauge04, GaugeSettings.limitGauge05, GaugeSettings.limitGauge06
    };

    private final String[] units = {
            GaugeSettings.lowColorGauge01, GaugeSettings.lowColorGauge02, GaugeSettings.lowColorGauge03,
            GaugeSettings.lowColorGauge04, GaugeSettings.lowColorGauge05, GaugeSettings.lowColorGauge06
    };

    private final String[] titles = {
            GaugeSettings.colorGauge01, GaugeSettings.colorGauge02, GaugeSettings.colorGauge03,
            GaugeSettings.colorGauge04, GaugeSettings.colorGauge05, GaugeSettings.colorGauge06
    };

    /**
     * Slots 1 to 6 select gauge01Bar to gauge06Bar, and every case passes the same fields, with
     * digitalSecondary and digitalTertiary ahead of the numbers. Other values of i apply nothing.
     */
    private void updateGauge(int i) {
        switch (i) {
            case 1:
                GaugeBinder.applySquareDigital(GaugeSettingsDialogs.gauge01Bar, digitalSecondary, digitalTertiary,
                        digitalTemp, digitalMin, digitalMax, digitalScale, digitalUnit, digitalLabel, digitalText);
                break;
            case 2:
                GaugeBinder.applySquareDigital(GaugeSettingsDialogs.gauge02Bar, digitalSecondary, digitalTertiary,
                        digitalTemp, digitalMin, digitalMax, digitalScale, digitalUnit, digitalLabel, digitalText);
                break;
            case 3:
                GaugeBinder.applySquareDigital(GaugeSettingsDialogs.gauge03Bar, digitalSecondary, digitalTertiary,
                        digitalTemp, digitalMin, digitalMax, digitalScale, digitalUnit, digitalLabel, digitalText);
                break;
            case 4:
                GaugeBinder.applySquareDigital(GaugeSettingsDialogs.gauge04Bar, digitalSecondary, digitalTertiary,
                        digitalTemp, digitalMin, digitalMax, digitalScale, digitalUnit, digitalLabel, digitalText);
                break;
            case 5:
                GaugeBinder.applySquareDigital(GaugeSettingsDialogs.gauge05Bar, digitalSecondary, digitalTertiary,
                        digitalTemp, digitalMin, digitalMax, digitalScale, digitalUnit, digitalLabel, digitalText);
                break;
            case 6:
                GaugeBinder.applySquareDigital(GaugeSettingsDialogs.gauge06Bar, digitalSecondary, digitalTertiary,
                        digitalTemp, digitalMin, digitalMax, digitalScale, digitalUnit, digitalLabel, digitalText);
                break;
        }
    }

    public void refresh() {
        renderer = new GaugeBinder();
        // Sets the shared baseValue to "0" when it is still null, before any gauge values are
        // built.
        if (GaugeSettings.baseValue == null) GaugeSettings.baseValue = String.valueOf(0);
        GaugeValues gaugeValues = new GaugeValues();

        // i runs from 1 to 6, and the arrays are read at i - 1, so i = 1 uses the gauge 01
        // settings.
        for(int i = 1; i < 7; i++) {
            Object[] gauge;

            gauge = gaugeValues.buildGaugeValues(labels[i - 1], minValues[i - 1], titles[i - 1],
                    maxValues[i - 1], units[i - 1]);

            // Elements 0 to 4 and 8 must be Integers, and 5 must be a Float, because of the
            // unboxing casts. Elements 10 and 11 are skipped here.
            digitalRpm = (int) gauge[0];
            digitalSpeed = (int) gauge[1];
            digitalTemp = (int) gauge[2];
            digitalMin = (int) gauge[3];
            digitalMax = (int) gauge[4];
            digitalScale = (float) gauge[5];
            digitalUnit = String.valueOf(gauge[6]);
            digitalLabel = String.valueOf(gauge[7]);
            digitalDecimals = (int) gauge[8];
            digitalText = String.valueOf(gauge[9]);
            // Elements 12 and 13 become strings, so a null element reaches applySquareDigital as
            // "null".
            digitalSecondary = String.valueOf(gauge[12]);
            digitalTertiary = String.valueOf(gauge[13]);

            updateGauge(i);
        }
    }

}
