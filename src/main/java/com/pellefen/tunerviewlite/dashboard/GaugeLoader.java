/*
 * For each of six gauges, the loader builds that gauge's display values from its GaugeSettings
 * entries through GaugeValues, then hands them to a GaugeSettings3 gauge view. refresh() runs the
 * gauges in order 1 to 6. Each pass stores the built values in the loader's fields, then calls
 * updateGauge, which reads those fields and picks the view and peak index for the gauge number.
 * The fields therefore hold only the gauge currently being processed.
 */
package com.pellefen.tunerviewlite.dashboard;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.GaugeValues;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeSettings3;

public class GaugeLoader {
    /**
     * These fields are written by refresh() just before updateGauge reads them, and each loop pass
     * overwrites them.
     */
    private int type;
    private int progressMin;
    private int progressMax;
    private int progressSmall;
    private int progressLarge;

    private float range;
    private int progress;
    private float divider;

    private String color;
    private String value;
    private String unit;

    private boolean flag;

    /**
     * Array initialisers copy the static GaugeSettings values when a GaugeLoader is constructed,
     * so later changes to those statics are not seen by this instance.
     */
    private final String[] valueKeys = new String[]{
            GaugeSettings.name01, GaugeSettings.name02, GaugeSettings.name03, GaugeSettings.name04, GaugeSettings.name05, GaugeSettings.name06
    };

    /**
     * Holds the six gauges' low limits, passed as the fourth argument of buildGaugeValues.
     */
    private final Float[] rangeFloats = new Float[]{
            GaugeSettings.gauge01LowLimit, GaugeSettings.gauge02LowLimit, GaugeSettings.gauge03LowLimit, GaugeSettings.gauge04LowLimit, GaugeSettings.gauge05LowLimit, GaugeSettings.gauge06LowLimit
    };

    /**
     * Holds the six gauges' limits, passed as the second argument of buildGaugeValues.
     */
    private final Float[] dividers = new Float[]{
            GaugeSettings.gauge01Limit, GaugeSettings.gauge02Limit, GaugeSettings.gauge03Limit, GaugeSettings.gauge04Limit, GaugeSettings.gauge05Limit, GaugeSettings.gauge06Limit
    };

    /**
     * Holds the six gauges' low colours, passed as the fifth argument of buildGaugeValues.
     */
    private final String[] unitKeys = new String[]{
            GaugeSettings.gauge01LowColor, GaugeSettings.gauge02LowColor, GaugeSettings.gauge03LowColor, GaugeSettings.gauge04LowColor, GaugeSettings.gauge05LowColor, GaugeSettings.gauge06LowColor
    };

    /**
     * Holds the six gauges' colours, passed as the third argument of buildGaugeValues.
     */
    private final String[] colorKeys = new String[]{
            GaugeSettings.gauge01Color, GaugeSettings.gauge02Color, GaugeSettings.gauge03Color, GaugeSettings.gauge04Color, GaugeSettings.gauge05Color, GaugeSettings.gauge06Color
    };

    private final GaugeBinder binder = new GaugeBinder();

    /**
     * Maps the 1-based gauge number to its view and to the 0-based peak index, so gauge 3 uses
     * gauge03Bar and index 2. Any number outside 1 to 6 does nothing.
     */
    private void updateGauge(int i) {
        switch (i) {
            case 1:
                GaugeBinder.applyAnalogDetailedValue(GaugeSettings3.gauge01Bar, progressMin, progressMax, progressSmall, progressLarge, progress, range, value, unit, type, color, flag, divider, 0);
                break;
            case 2:
                GaugeBinder.applyAnalogDetailedValue(GaugeSettings3.gauge02Bar, progressMin, progressMax, progressSmall, progressLarge, progress, range, value, unit, type, color, flag, divider, 1);
                break;
            case 3:
                GaugeBinder.applyAnalogDetailedValue(GaugeSettings3.gauge03Bar, progressMin, progressMax, progressSmall, progressLarge, progress, range, value, unit, type, color, flag, divider, 2);
                break;
            case 4:
                GaugeBinder.applyAnalogDetailedValue(GaugeSettings3.gauge04Bar, progressMin, progressMax, progressSmall, progressLarge, progress, range, value, unit, type, color, flag, divider, 3);
                break;
            case 5:
                GaugeBinder.applyAnalogDetailedValue(GaugeSettings3.gauge05Bar, progressMin, progressMax, progressSmall, progressLarge, progress, range, value, unit, type, color, flag, divider, 4);
                break;
            case 6:
                GaugeBinder.applyAnalogDetailedValue(GaugeSettings3.gauge06Bar, progressMin, progressMax, progressSmall, progressLarge, progress, range, value, unit, type, color, flag, divider, 5);
                break;
        }
    }

    public void refresh() {
        // The fallback value is set to "0" when it is null, before any gauge values are built.
        if (GaugeSettings.fallbackValue == null) {
            GaugeSettings.fallbackValue = String.valueOf(0);
        }
        GaugeValues gaugeValues = new GaugeValues();

        // The loop runs i from 1 to 6, so index i - 1 covers the six array entries.
        for (int i = 1; i < 7; i++) {
            Object[] values = gaugeValues.buildGaugeValues(valueKeys[i - 1], dividers[i - 1], colorKeys[i - 1], rangeFloats[i - 1], unitKeys[i - 1]);
            // Slots 0 to 4 and 8 must hold Integers, 5 and 11 Floats, and 10 a Boolean. A wrong
            // type throws ClassCastException, and a null in one of these slots throws
            // NullPointerException on unboxing.
            progressMin = (int) values[0];
            progressMax = (int) values[1];
            progressSmall = (int) values[2];
            progressLarge = (int) values[3];
            progress = (int) values[4];
            range = (float) values[5];
            // String.valueOf turns a null entry into the text "null" instead of throwing.
            value = String.valueOf(values[6]);
            unit = String.valueOf(values[7]);
            type = (int) values[8];
            color = String.valueOf(values[9]);
            flag = (boolean) values[10];
            divider = (float) values[11];
            updateGauge(i);
        }
    }
}
