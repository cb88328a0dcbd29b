package com.pellefen.tunerviewlite.dashboard;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.GaugeValues;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeSettings2;

/**
 * Pushes the six configured analog detailed gauges from the shared settings into their bars on
 * each refresh.
 */
public class AnalogDetailedUpdater {
    private final GaugeBinder renderer = new GaugeBinder();

    private int detailedRpm, detailedSpeed, detailedTemp;
    private int detailedMin, detailedMax, detailedDecimals;
    private float detailedScale, detailedOffset;
    private String detailedUnit, detailedLabel, detailedText;
    private boolean detailedFlag;

    /**
     * These arrays are filled once, when the object is built, so later changes to the
     * GaugeSettings fields are not seen until a new instance is made.
     */
    private final String[] labels = {
            GaugeSettings.analogDetailedLabel1, GaugeSettings.analogDetailedLabel2,
            GaugeSettings.analogDetailedLabel3, GaugeSettings.analogDetailedLabel4,
            GaugeSettings.analogDetailedLabel5, GaugeSettings.analogDetailedLabel6
    };

    private final Float[] maxValues = {
            GaugeSettings.analogDetailedMax1, GaugeSettings.analogDetailedMax2,
            GaugeSettings.analogDetailedMax3, GaugeSettings.analogDetailedMax4,
            GaugeSettings.analogDetailedMax5, GaugeSettings.analogDetailedMax6
    };

    private final Float[] minValues = {
            GaugeSettings.analogDetailedMin1, GaugeSettings.analogDetailedMin2,
            GaugeSettings.analogDetailedMin3, GaugeSettings.analogDetailedMin4,
            GaugeSettings.analogDetailedMin5, GaugeSettings.analogDetailedMin6
    };

    private final String[] units = {
            GaugeSettings.analogDetailedUnit1, GaugeSettings.analogDetailedUnit2,
            GaugeSettings.analogDetailedUnit3, GaugeSettings.analogDetailedUnit4,
            GaugeSettings.analogDetailedUnit5, GaugeSettings.analogDetailedUnit6
    };

    private final String[] titles = {
            GaugeSettings.analogDetailedTitle1, GaugeSettings.analogDetailedTitle2,
            GaugeSettings.analogDetailedTitle3, GaugeSettings.analogDetailedTitle4,
            GaugeSettings.analogDetailedTitle5, GaugeSettings.analogDetailedTitle6
    };

    /**
     * Slot numbers run 1 to 6; any other value matches no case and updates nothing. The last
     * argument is the zero-based slot index.
     */
    private void updateGauge(int i) {
        switch (i) {
           case 1:
                GaugeBinder.applyAnalogDetailed(GaugeSettings2.gauge01Bar, detailedRpm, detailedSpeed, detailedTemp,
                        detailedMin, detailedMax, detailedScale, detailedUnit, detailedLabel, detailedDecimals,
                        detailedText, detailedFlag, detailedOffset, 0);
                break;
            case 2:
                GaugeBinder.applyAnalogDetailed(GaugeSettings2.gauge02Bar,
                        detailedRpm,
                        detailedSpeed,
                        detailedTemp,
                        detailedMin,
                        detailedMax,
                        detailedScale,
                        detailedUnit,
                        detailedLabel,
                        detailedDecimals,
                        detailedText,
                        detailedFlag,
                        detailedOffset,
                        1);
                break;
            case 3:
                GaugeBinder.applyAnalogDetailed(GaugeSettings2.gauge03Bar, detailedRpm, detailedSpeed, detailedTemp,
                        detailedMin, detailedMax, detailedScale, detailedUnit, detailedLabel, detailedDecimals,
                        detailedText, detailedFlag, detailedOffset, 2);
                break;
            case 4:
                GaugeBinder.applyAnalogDetailed(GaugeSettings2.gauge04Bar, detailedRpm, detailedSpeed, detailedTemp,
                        detailedMin, detailedMax, detailedScale, detailedUnit, detailedLabel, detailedDecimals,
                        detailedText, detailedFlag, detailedOffset, 3);
                break;
            case 5:
                GaugeBinder.applyAnalogDetailed(GaugeSettings2.gauge05Bar, detailedRpm, detailedSpeed, detailedTemp,
                        detailedMin, detailedMax, detailedScale, detailedUnit, detailedLabel, detailedDecimals,
                        detailedText, detailedFlag, detailedOffset, 4);
                break;
            case 6:
                GaugeBinder.applyAnalogDetailed(GaugeSettings2.gauge06Bar, detailedRpm, detailedSpeed, detailedTemp,
                        detailedMin, detailedMax, detailedScale, detailedUnit, detailedLabel, detailedDecimals,
                        detailedText, detailedFlag, detailedOffset, 5);
                break;
        }
    }

    /**
     * Each pass reuses the same fields, so the values for one slot must all be set before
     * updateGauge runs for it.
     */
    public void refresh() {
        // A null baseValue is replaced with "0" before any gauge values are built from the
        // settings.
        if (GaugeSettings.baseValue == null) GaugeSettings.baseValue = String.valueOf(0);
        GaugeValues gaugeValues = new GaugeValues();

        for (int i = 1; i < 7; i++) {
            Object[] gauge;
            // The arrays are indexed from 0 while slots count from 1, hence i - 1.
            gauge = gaugeValues.buildGaugeValues(labels[i - 1], minValues[i - 1], titles[i - 1],
                    maxValues[i - 1], units[i - 1]);

            // The casts assume buildGaugeValues returns at least 12 entries in this exact order
            // and type; a mismatch throws ClassCastException or ArrayIndexOutOfBoundsException.
            detailedRpm = (int) gauge[0];
            detailedSpeed = (int) gauge[1];
            detailedTemp = (int) gauge[2];
            detailedMin = (int) gauge[3];
            detailedMax = (int) gauge[4];
            detailedScale = (float) gauge[5];
            detailedUnit = String.valueOf(gauge[6]);
            detailedLabel = String.valueOf(gauge[7]);
            detailedDecimals = (int) gauge[8];
            detailedText = String.valueOf(gauge[9]);
            detailedFlag = (boolean) gauge[10];
            detailedOffset = (float) gauge[11];

            updateGauge(i);
        }
    }

}
