package com.pellefen.tunerviewlite.dashboard;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.GaugeValues;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeSettingsDialogs;

/**
 * Refreshes six square digital gauges from the shared settings.
 */
public class DigitalGaugeUpdater {
    private GaugeBinder renderer = new GaugeBinder();

    private int digitalRpm, digitalSpeed, digitalTemp;
    private int digitalMin, digitalMax, digitalDecimals;
    private float digitalScale;
    private String digitalUnit, digitalLabel, digitalText;
    private String digitalSecondary, digitalTertiary;

    private final String[] labels = {
            GaugeSettings.digitalGaugeLabel1, GaugeSettings.digitalGaugeLabel2, GaugeSettings.digitalGaugeLabel3,
            GaugeSettings.digitalGaugeLabel4, GaugeSettings.digitalGaugeLabel5, GaugeSettings.digitalGaugeLabel6
    };

    private final Float[] maxValues = {
            GaugeSettings.digitalGaugeMax1, GaugeSettings.digitalGaugeMax2, GaugeSettings.digitalGaugeMax3,
            GaugeSettings.digitalGaugeMax4, GaugeSettings.digitalGaugeMax5, GaugeSettings.digitalGaugeMax6
    };

    private final Float[] minValues = {
            GaugeSettings.digitalGaugeMin1, GaugeSettings.digitalGaugeMin2, GaugeSettings.digitalGaugeMin3,
            GaugeSettings.digitalGaugeMin4, GaugeSettings.digitalGaugeMin5, GaugeSettings.digitalGaugeMin6
    };

    private final String[] units = {
            GaugeSettings.digitalGaugeUnit1, GaugeSettings.digitalGaugeUnit2, GaugeSettings.digitalGaugeUnit3,
            GaugeSettings.digitalGaugeUnit4, GaugeSettings.digitalGaugeUnit5, GaugeSettings.digitalGaugeUnit6
    };

    private final String[] titles = {
            GaugeSettings.digitalGaugeTitle1, GaugeSettings.digitalGaugeTitle2, GaugeSettings.digitalGaugeTitle3,
            GaugeSettings.digitalGaugeTitle4, GaugeSettings.digitalGaugeTitle5, GaugeSettings.digitalGaugeTitle6
    };

    /**
     * Slots 1 to 6 map to gauge01Bar to gauge06Bar; other numbers are ignored.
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

    /**
     * Fields are shared across slots, so each slot's values must be set before its updateGauge
     * call.
     */
    public void refresh() {
        renderer = new GaugeBinder();
        if (GaugeSettings.baseValue == null) GaugeSettings.baseValue = String.valueOf(0);
        GaugeValues gaugeValues = new GaugeValues();

        for(int i = 1; i < 7; i++) {
            Object[] gauge;

            gauge = gaugeValues.buildGaugeValues(labels[i - 1], minValues[i - 1], titles[i - 1],
                    maxValues[i - 1], units[i - 1]);

            // These casts need at least 14 entries, since entries 12 and 13 are read as the
            // secondary and tertiary text.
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
            digitalSecondary = String.valueOf(gauge[12]);
            digitalTertiary = String.valueOf(gauge[13]);

            updateGauge(i);
        }
    }

}
