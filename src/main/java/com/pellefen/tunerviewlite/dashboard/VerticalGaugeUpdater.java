package com.pellefen.tunerviewlite.dashboard;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.GaugeValues;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeConfig;
import com.pellefen.tunerviewlite.layouts.gauges.VerticalGauge2;

/**
 * Refreshes six circle gauges and then two vertical progress gauges from the shared settings.
 */
public class VerticalGaugeUpdater {
    private GaugeBinder renderer = new GaugeBinder();
    private int verticalRpm, verticalSpeed, verticalTemp;
    private int verticalMin, verticalMax, verticalDecimals;
    private float verticalScale;
    private String verticalUnit, verticalLabel, verticalText;

    /**
     * Captured at construction, so later changes to the GaugeSettings fields or to the view
     * references in GaugeConfig are not picked up by this instance.
     */
    private final String[] labelsA = {GaugeSettings.verticalGaugeLabel1, GaugeSettings.verticalGaugeLabel2};
    private final String[] labelsB = {GaugeSettings.verticalGaugeUnit1, GaugeSettings.verticalGaugeUnit2};
    private final String[] titlesB = {GaugeSettings.verticalGaugeTitle1, GaugeSettings.verticalGaugeTitle2};
    /**
     * Primitive float arrays, unlike the Float arrays below, so a null setting here throws during
     * construction.
     */
    private final float[] scalesB = {GaugeSettings.verticalGaugeMax1, GaugeSettings.verticalGaugeMax2};
    private final float[] scalesA = {GaugeSettings.verticalGaugeMin1, GaugeSettings.verticalGaugeMin2};
    private final VerticalGauge2[] gauges = {GaugeConfig.vertProgress1, GaugeConfig.vertProgress2};

    private final String[] labelsC = {
            GaugeSettings.circleGaugeLabel1, GaugeSettings.circleGaugeLabel2, GaugeSettings.circleGaugeLabel3,
            GaugeSettings.circleGaugeLabel4, GaugeSettings.circleGaugeLabel5, GaugeSettings.circleGaugeLabel6
    };

    private final Float[] maxValuesC = {
            GaugeSettings.circleGaugeMax1, GaugeSettings.circleGaugeMax2, GaugeSettings.circleGaugeMax3,
            GaugeSettings.circleGaugeMax4, GaugeSettings.circleGaugeMax5, GaugeSettings.circleGaugeMax6
    };

    private final Float[] minValuesC = {
            GaugeSettings.circleGaugeMin1, GaugeSettings.circleGaugeMin2, GaugeSettings.circleGaugeMin3,
            GaugeSettings.circleGaugeMin4, GaugeSettings.circleGaugeMin5, GaugeSettings.circleGaugeMin6
    };

    private final String[] unitsC = {
            GaugeSettings.circleGaugeUnit1, GaugeSettings.circleGaugeUnit2, GaugeSettings.circleGaugeUnit3,
            GaugeSettings.circleGaugeUnit4, GaugeSettings.circleGaugeUnit5, GaugeSettings.circleGaugeUnit6
    };

    private final String[] titlesC = {
            GaugeSettings.circleGaugeTitle1, GaugeSettings.circleGaugeTitle2, GaugeSettings.circleGaugeTitle3,
            GaugeSettings.circleGaugeTitle4, GaugeSettings.circleGaugeTitle5, GaugeSettings.circleGaugeTitle6
    };

    /**
     * Slots 1 to 6 map to GaugeConfig.gauge1 to gauge6; other numbers are ignored.
     */
    private void updateGauge(int i) {
        switch (i) {
            case 1:
                GaugeBinder.applyCircleGauge(GaugeConfig.gauge1, verticalRpm, verticalSpeed, verticalTemp,
                        verticalMin, verticalMax, verticalScale, verticalUnit, verticalLabel, verticalDecimals, verticalText);
                break;
            case 2:
                GaugeBinder.applyCircleGauge(GaugeConfig.gauge2, verticalRpm, verticalSpeed, verticalTemp,
                        verticalMin, verticalMax, verticalScale, verticalUnit, verticalLabel, verticalDecimals, verticalText);
                break;
            case 3:
                GaugeBinder.applyCircleGauge(GaugeConfig.gauge3, verticalRpm, verticalSpeed, verticalTemp,
                        verticalMin, verticalMax, verticalScale, verticalUnit, verticalLabel, verticalDecimals, verticalText);
                break;
            case 4:
                GaugeBinder.applyCircleGauge(GaugeConfig.gauge4, verticalRpm, verticalSpeed, verticalTemp,
                        verticalMin, verticalMax, verticalScale, verticalUnit, verticalLabel, verticalDecimals, verticalText);
                break;
            case 5:
                GaugeBinder.applyCircleGauge(GaugeConfig.gauge5, verticalRpm, verticalSpeed, verticalTemp,
                        verticalMin, verticalMax, verticalScale, verticalUnit, verticalLabel, verticalDecimals, verticalText);
                break;
            case 6:
                GaugeBinder.applyCircleGauge(GaugeConfig.gauge6, verticalRpm, verticalSpeed, verticalTemp,
                        verticalMin, verticalMax, verticalScale, verticalUnit, verticalLabel, verticalDecimals, verticalText);
                break;
        }
    }

    /**
     * Only the first ten entries of each built array are read here, so shorter arrays from
     * buildGaugeValues would still work for this updater.
     */
    public void refresh() {
        renderer = new GaugeBinder();
        if (GaugeSettings.baseValue == null) GaugeSettings.baseValue = String.valueOf(0);
        GaugeValues gaugeValues = new GaugeValues();

        // The circle gauges are drawn first; the vertical loop then overwrites the same fields.
        for (int i = 1; i < 7; i++) {
            Object[] gauge;

            gauge = gaugeValues.buildGaugeValues(labelsC[i - 1], minValuesC[i - 1], titlesC[i - 1],
                    maxValuesC[i - 1], unitsC[i - 1]);

            verticalRpm = (int) gauge[0];
            verticalSpeed = (int) gauge[1];
            verticalTemp = (int) gauge[2];
            verticalMin = (int) gauge[3];
            verticalMax = (int) gauge[4];
            verticalScale = (float) gauge[5];
            verticalUnit = String.valueOf(gauge[6]);
            verticalLabel = String.valueOf(gauge[7]);
            verticalDecimals = (int) gauge[8];
            verticalText = String.valueOf(gauge[9]);

            updateGauge(i);
        }

        // Only two vertical gauges exist, so the loop runs for i = 1 and 2.
        for (int i = 1; i < 3; i++) {
            Object[] gauge;

            // Arguments keep the order label, min, title, max, unit, matching the circle gauge
            // call above.
            gauge = gaugeValues.buildGaugeValues(labelsA[i - 1], scalesA[i - 1], titlesB[i - 1],
                    scalesB[i - 1], labelsB[i - 1]);

            verticalRpm = (int) gauge[0];
            verticalSpeed = (int) gauge[1];
            verticalTemp = (int) gauge[2];
            verticalMin = (int) gauge[3];
            verticalMax = (int) gauge[4];
            verticalScale = (float) gauge[5];
            verticalUnit = String.valueOf(gauge[6]);
            verticalLabel = String.valueOf(gauge[7]);
            verticalDecimals = (int) gauge[8];
            verticalText = String.valueOf(gauge[9]);

            // The decimals value is not passed; a fixed 0 is used for the vertical gauges.
            GaugeBinder.applyVerticalGauge2(gauges[i - 1], verticalRpm, verticalSpeed, verticalTemp,
                    verticalMin, verticalMax, verticalScale, verticalUnit, verticalLabel, 0, verticalText);
        }

    }

}
