/*
 * Refreshes the six analog detailed gauges. For each slot, refresh builds an Object array of
 * display values from that slot's parameter, limit and color settings, copies its elements into
 * the detailed fields, and calls updateGauge. updateGauge passes those fields to
 * GaugeBinder.applyAnalogDetailed for the matching GaugeSettings2 bar. The fields are scratch
 * state shared by the two methods, so a slot's values must be copied in just before its
 * updateGauge call.
 */
package com.pellefen.tunerviewlite.dashboard;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.GaugeValues;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeSettings2;

public class AnalogDetailedUpdater {
    private final GaugeBinder renderer = new GaugeBinder();

    /**
     * These hold the slot being processed and are overwritten on every pass of the loop, so after
     * refresh they hold the values for slot 6.
     */
    private int detailedRpm, detailedSpeed, detailedTemp;
    private int detailedMin, detailedMax, detailedDecimals;
    private float detailedScale, detailedOffset;
    private String detailedUnit, detailedLabel, detailedText;
    private boolean detailedFlag;

    /**
     * The five settings arrays are indexed 0 to 5 for slots 1 to 6. Their initializers read the
     * static GaugeSettings fields once, when this object is constructed, so later changes to those
     * fields reach only a new instance.
     */
    private final String[] labels = {
            GaugeSettings.layout13Gauge01Parameter, GaugeSettings.layout13Gauge02Parameter,
            GaugeSettings.layout13Gauge03Parameter, GaugeSettings.layout13Gauge04Parameter,
            GaugeSettings.layout13Gauge05Parameter, GaugeSettings.layout13Gauge06Parameter
    };

    /**
     * This array holds each slot's LowLimit setting and goes in as the fourth argument of
     * buildGaugeValues. minValues holds the Limit setting and goes in second.
     */
    private final Float[] maxValues = {
            GaugeSettings.layout13Gauge01LowLimit, GaugeSettings.layout13Gauge02LowLimit,
            GaugeSettings.layout13Gauge03LowLimit, GaugeSettings.layout13Gauge04LowLimit,
            GaugeSettings.layout13Gauge05LowLimit, GaugeSettings.layout13Gauge06LowLimit
    };

    private final Float[] minValues = {
            GaugeSettings.layout13Gauge01Limit, GaugeSettings.layout13Gauge02Limit,
            GaugeSettings.layout13Gauge03Limit, GaugeSettings.layout13Gauge04Limit,
            GaugeSettings.layout13Gauge05Limit, GaugeSettings.layout13Gauge06Limit
    };

    /**
     * This array holds the LowColor settings, passed last to buildGaugeValues. titles holds the
     * Color settings, passed third.
     */
    private final String[] units = {
            GaugeSettings.layout13Gauge01LowColor, GaugeSettings.layout13Gauge02LowColor,
            GaugeSettings.layout13Gauge03LowColor, GaugeSettings.layout13Gauge04LowColor,
            GaugeSettings.layout13Gauge05LowColor, GaugeSettings.layout13Gauge06LowColor
    };

    private final String[] titles = {
            GaugeSettings.layout13Gauge01Color, GaugeSettings.layout13Gauge02Color,
            GaugeSettings.layout13Gauge03Color, GaugeSettings.layout13Gauge04Color,
            GaugeSettings.layout13Gauge05Color, GaugeSettings.layout13Gauge06Color
    };

    /**
     * Slot i selects its bar and passes i - 1 as the last argument: slot 1 goes to gauge01Bar with
     * 0, and slot 6 goes to gauge06Bar with 5. Any i outside 1 to 6 matches no case, so nothing is
     * applied.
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

    public void refresh() {
        // Sets the shared baseValue to "0" when it is still null, before any gauge values are
        // built.
        if (GaugeSettings.baseValue == null) GaugeSettings.baseValue = String.valueOf(0);
        GaugeValues gaugeValues = new GaugeValues();

        // i runs from 1 to 6, and the arrays are read at i - 1. For example, i = 3 reads index 2
        // of every settings array and then calls updateGauge(3).
        for (int i = 1; i < 7; i++) {
            Object[] gauge;
            gauge = gaugeValues.buildGaugeValues(labels[i - 1], minValues[i - 1], titles[i - 1],
                    maxValues[i - 1], units[i - 1]);

            // Elements are read by position, and all twelve, 0 to 11, are used. Casting an Object
            // to a primitive unboxes it, so elements 0 to 4 and 8 must be Integers, 5 and 11
            // Floats, and 10 a Boolean. Any other type throws ClassCastException, and null throws
            // NullPointerException.
            detailedRpm = (int) gauge[0];
            detailedSpeed = (int) gauge[1];
            detailedTemp = (int) gauge[2];
            detailedMin = (int) gauge[3];
            detailedMax = (int) gauge[4];
            detailedScale = (float) gauge[5];
            // Elements 6, 7 and 9 go through String.valueOf, which turns a null element into the
            // text "null" instead of failing.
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
