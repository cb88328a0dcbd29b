/*
 * Refreshes six circle gauges and two vertical bar gauges. The first loop builds a value array for
 * each circle slot from its label, limit and color settings, copies it into the vertical fields,
 * and calls updateGauge, which passes them to GaugeBinder.applyCircleGauge. The second loop does
 * the same for the two bars but calls applyVerticalGauge2 directly. Both loops share the same
 * scratch fields, so the bar values overwrite whatever the sixth circle slot left there.
 */
package com.pellefen.tunerviewlite.dashboard;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.GaugeValues;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeConfig;
import com.pellefen.tunerviewlite.layouts.gauges.VerticalGauge2;

public class VerticalGaugeUpdater {
    private GaugeBinder renderer = new GaugeBinder();
    /**
     * These hold only the slot being processed and are rewritten by elements 0 to 9 of each value
     * array.
     */
    private int verticalRpm, verticalSpeed, verticalTemp;
    private int verticalMin, verticalMax, verticalDecimals;
    private float verticalScale;
    private String verticalUnit, verticalLabel, verticalText;

    /**
     * The bar arrays are parallel, with index 0 for bar 1 and index 1 for bar 2. labelsA is passed
     * first to buildGaugeValues, scalesA (Limit) second, titlesB (Color) third, scalesB (LowLimit)
     * fourth and labelsB (LowColor) last.
     */
    private final String[] labelsA = {GaugeSettings.vertBar01Label, GaugeSettings.vertBar02Label};
    private final String[] labelsB = {GaugeSettings.vertBar01LowColor, GaugeSettings.vertBar02LowColor};
    private final String[] titlesB = {GaugeSettings.vertBar01Color, GaugeSettings.vertBar02Color};
    /**
     * Unlike the Float arrays elsewhere, these are primitive float arrays, so the limits are
     * stored as plain numbers when the object is built.
     */
    private final float[] scalesB = {GaugeSettings.vertBar01LowLimit, GaugeSettings.vertBar02LowLimit};
    private final float[] scalesA = {GaugeSettings.vertBar01Limit, GaugeSettings.vertBar02Limit};
    /**
     * The two bar views are read from GaugeConfig once, at construction.
     */
    private final VerticalGauge2[] gauges = {GaugeConfig.vertProgress1, GaugeConfig.vertProgress2};

    private final String[] labelsC = {
            GaugeSettings.gauge01Label, GaugeSettings.gauge02Label, GaugeSettings.gauge03Label,
            GaugeSettings.gauge04Label, GaugeSettings.gauge05Label, GaugeSettings.gauge06Label
    };

    /**
     * This array holds the LowLimit settings and goes in fourth. minValuesC holds Limit and goes
     * in second, matching the argument order used for the bars.
     */
    private final Float[] maxValuesC = {
            GaugeSettings.gauge01LowLimit, GaugeSettings.gauge02LowLimit, GaugeSettings.gauge03LowLimit,
            GaugeSettings.gauge04LowLimit, GaugeSettings.gauge05LowLimit, GaugeSettings.gauge06LowLimit
    };

    private final Float[] minValuesC = {
            GaugeSettings.gauge01Limit, GaugeSettings.gauge02Limit, GaugeSettings.gauge03Limit,
            GaugeSettings.gauge04Limit, GaugeSettings.gauge05Limit, GaugeSettings.gauge06Limit
    };

    private final String[] unitsC = {
            GaugeSettings.gauge01LowColor, GaugeSettings.gauge02LowColor, GaugeSettings.gauge03LowColor,
            GaugeSettings.gauge04LowColor, GaugeSettings.gauge05LowColor, GaugeSettings.gauge06LowColor
    };

    private final String[] titlesC = {
            GaugeSettings.gauge01Color, GaugeSettings.gauge02Color, GaugeSettings.gauge03Color,
            GaugeSettings.gauge04Color, GaugeSettings.gauge05Color, GaugeSettings.gauge06Color
    };

    /**
     * Slots 1 to 6 select GaugeConfig.gauge1 to gauge6, and every case passes the same fields.
     * Other values of i apply nothing.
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

    public void refresh() {
        renderer = new GaugeBinder();
        // Sets the shared baseValue to "0" when it is still null, before either loop builds
        // values.
        if (GaugeSettings.baseValue == null) GaugeSettings.baseValue = String.valueOf(0);
        GaugeValues gaugeValues = new GaugeValues();

        // i runs from 1 to 6 over the circle settings, which are read at i - 1.
        for (int i = 1; i < 7; i++) {
            Object[] gauge;

            gauge = gaugeValues.buildGaugeValues(labelsC[i - 1], minValuesC[i - 1], titlesC[i - 1],
                    maxValuesC[i - 1], unitsC[i - 1]);

            // Elements 0 to 4 and 8 must be Integers and 5 a Float, or the unboxing casts throw.
            // Elements 6, 7 and 9 become strings, with null turning into "null".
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

        // i runs over 1 and 2 for the two bars. There is no switch here; gauges[i - 1] picks the
        // view, so i = 2 uses vertProgress2.
        for (int i = 1; i < 3; i++) {
            Object[] gauge;

            gauge = gaugeValues.buildGaugeValues(labelsA[i - 1], scalesA[i - 1], titlesB[i - 1],
                    scalesB[i - 1], labelsB[i - 1]);

            // The same positional layout as the circle loop, elements 0 to 9.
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

            // The decimals value is passed, as for the circle gauges.
            GaugeBinder.applyVerticalGauge2(gauges[i - 1], verticalRpm, verticalSpeed, verticalTemp,
                    verticalMin, verticalMax, verticalScale, verticalUnit, verticalLabel, verticalDecimals, verticalText);
        }

    }

}
