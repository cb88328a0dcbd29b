/*
 * Repaints one scale gauge that shows five entries. refresh first applies the layout20 scale, text
 * and background colors to GaugeSettings5.gauge. It then builds one value array per entry, turns
 * its elements into strings in parallel arrays, and passes those arrays to
 * GaugeBinder.applyAventador in a single call. Index i means the same entry in every array.
 */
package com.pellefen.tunerviewlite.dashboard;

import android.graphics.Color;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.GaugeValues;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeSettings5;

/**
 * Builds five scale gauge entries and sends them to the single GaugeSettings5 view in one call.
 */
public class ScaleGaugeUpdater {
    private final GaugeBinder renderer = new GaugeBinder();

    private final String[] labelsF = {
            GaugeSettings.gauge00Title, GaugeSettings.gauge01Title, GaugeSettings.gauge02Title,
            GaugeSettings.gauge03Title, GaugeSettings.gauge04Title
    };

    private final String[] unitsF = {
            GaugeSettings.gauge00LowColor, GaugeSettings.gauge01LowColor, GaugeSettings.gauge02LowColor,
            GaugeSettings.gauge03LowColor, GaugeSettings.gauge04LowColor
    };

    private final String[] titlesF = {
            GaugeSettings.gauge00Color, GaugeSettings.gauge01Color, GaugeSettings.gauge02Color,
            GaugeSettings.gauge03Color, GaugeSettings.gauge04Color
    };

    /**
     * This array holds the LowLimit settings, passed fourth to buildGaugeValues. minValuesF holds
     * Limit, passed second. Both are read once, when the instance is created.
     */
    private final Float[] maxValuesF = {
            GaugeSettings.gauge00LowLimit, GaugeSettings.gauge01LowLimit, GaugeSettings.gauge02LowLimit,
            GaugeSettings.gauge03LowLimit, GaugeSettings.gauge04LowLimit
    };

    private final Float[] minValuesF = {
            GaugeSettings.gauge00Limit, GaugeSettings.gauge01Limit, GaugeSettings.gauge02Limit,
            GaugeSettings.gauge03Limit, GaugeSettings.gauge04Limit
    };

    /**
     * Output arrays, one slot per entry, kept across refreshes. The loop overwrites all five slots
     * of each array before applyAventador reads them.
     */
    private String[] valuesF = new String[5];
    private String[] unitsG = new String[5];
    private String[] titlesG = new String[5];
    private String[] decimalsG = new String[5];
    private String[] scalesG = new String[5];
    private String[] flagsG = new String[5];
    private String[] textsG = new String[5];
    private String[] extraG = new String[5];
    private String[] countG = new String[5];
    private String[] offsetG = new String[5];
    private String[] flagsH = new String[5];
    private String[] offsetH = new String[5];

    public void refresh() {
        if (GaugeSettings.baseValue == null) GaugeSettings.baseValue = String.valueOf(0);
        GaugeValues gaugeValues = new GaugeValues();

        // Color.parseColor throws IllegalArgumentException for a color string it cannot parse,
        // which stops refresh before any values are built.
        GaugeSettings5.gauge.setScaleColor(Color.parseColor(GaugeSettings.layout20ScaleColor));
        GaugeSettings5.gauge.setTextColor(Color.parseColor(GaugeSettings.layout20TextColor));
        GaugeSettings5.gauge.setInnerBackgroundColorSide(Color.parseColor(GaugeSettings.layout20BackgroundColor));
        GaugeSettings5.gauge.invalidate();

        for (int i = 0; i < 5; i++) {
            Object[] gauge;
            gauge = gaugeValues.buildGaugeValues(labelsF[i], minValuesF[i], titlesF[i], maxValuesF[i], unitsF[i]);

            // Elements 0 to 4 are unboxed as Integers before conversion, so 7 becomes "7".
            // Elements 5 and 11 are unboxed as Floats, so 2.5 becomes "2.5", and element 10 as a
            // Boolean becomes "true" or "false".
            valuesF[i] = String.valueOf((int) gauge[0]);
            unitsG[i] = String.valueOf((int) gauge[1]);
            titlesG[i] = String.valueOf((int) gauge[2]);
            decimalsG[i] = String.valueOf((int) gauge[3]);
            scalesG[i] = String.valueOf((int) gauge[4]);
            flagsG[i] = String.valueOf((float) gauge[5]);
            textsG[i] = String.valueOf(gauge[6]);
            extraG[i] = String.valueOf(gauge[7]);
            // countG keeps element 8 and offsetG keeps element 9. Only countG[0] is used later, so
            // the first entry's count is the one passed.
            countG[i] = String.valueOf(gauge[8]);
            offsetG[i] = String.valueOf(gauge[9]);
            flagsH[i] = String.valueOf((boolean) gauge[10]);
            offsetH[i] = String.valueOf((float) gauge[11]);
        }

        // Integer.parseInt throws NumberFormatException unless countG[0] is an integer string. The
        // countG array itself is not passed.
        GaugeBinder.applyAventador(GaugeSettings5.gauge, valuesF, unitsG, titlesG, decimalsG, scalesG,
                flagsG, textsG, extraG, offsetG, flagsH, offsetH, Integer.parseInt(countG[0]), 0);
    }
}
