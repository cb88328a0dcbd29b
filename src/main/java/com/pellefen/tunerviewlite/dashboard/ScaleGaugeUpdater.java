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
            GaugeSettings.scaleGaugeLabel1, GaugeSettings.scaleGaugeLabel2, GaugeSettings.scaleGaugeLabel3,
            GaugeSettings.scaleGaugeLabel4, GaugeSettings.scaleGaugeLabel5
    };

    private final String[] unitsF = {
            GaugeSettings.scaleGaugeUnit1, GaugeSettings.scaleGaugeUnit2, GaugeSettings.scaleGaugeUnit3,
            GaugeSettings.scaleGaugeUnit4, GaugeSettings.scaleGaugeUnit5
    };

    private final String[] titlesF = {
            GaugeSettings.scaleGaugeTitle1, GaugeSettings.scaleGaugeTitle2, GaugeSettings.scaleGaugeTitle3,
            GaugeSettings.scaleGaugeTitle4, GaugeSettings.scaleGaugeTitle5
    };

    private final Float[] maxValuesF = {
            GaugeSettings.scaleGaugeMax1, GaugeSettings.scaleGaugeMax2, GaugeSettings.scaleGaugeMax3,
            GaugeSettings.scaleGaugeMax4, GaugeSettings.scaleGaugeMax5
    };

    private final Float[] minValuesF = {
            GaugeSettings.scaleGaugeMin1, GaugeSettings.scaleGaugeMin2, GaugeSettings.scaleGaugeMin3,
            GaugeSettings.scaleGaugeMin4, GaugeSettings.scaleGaugeMin5
    };

    /**
     * Every built value is stored as a string, one slot per entry, because applyAventador takes
     * string arrays.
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

        // Color.parseColor throws IllegalArgumentException on an unknown color string, so bad
        // color settings stop the whole refresh.
        GaugeSettings5.gauge.setScaleColor(Color.parseColor(GaugeSettings.scaleGaugeScaleColor));
        GaugeSettings5.gauge.setTextColor(Color.parseColor(GaugeSettings.scaleGaugeTextColor));
        GaugeSettings5.gauge.setInnerBackgroundColorSide(Color.parseColor(GaugeSettings.scaleGaugeInnerBackgroundColor));
        // Forces a redraw so the new colors appear even if no value changes.
        GaugeSettings5.gauge.invalidate();

        for (int i = 0; i < 5; i++) {
            Object[] gauge;
            gauge = gaugeValues.buildGaugeValues(labelsF[i], minValuesF[i], titlesF[i], maxValuesF[i], unitsF[i]);

            // The casts still check each element's type before it is turned into a string, so a
            // wrong type fails here rather than in the view.
            valuesF[i] = String.valueOf((int) gauge[0]);
            unitsG[i] = String.valueOf((int) gauge[1]);
            titlesG[i] = String.valueOf((int) gauge[2]);
            decimalsG[i] = String.valueOf((int) gauge[3]);
            scalesG[i] = String.valueOf((int) gauge[4]);
            flagsG[i] = String.valueOf((float) gauge[5]);
            textsG[i] = String.valueOf(gauge[6]);
            extraG[i] = String.valueOf(gauge[7]);
            countG[i] = String.valueOf(gauge[8]);
            offsetG[i] = String.valueOf(gauge[9]);
            flagsH[i] = String.valueOf((boolean) gauge[10]);
            offsetH[i] = String.valueOf((float) gauge[11]);
        }

        // The count comes only from the first entry and must parse as an int, or
        // NumberFormatException is thrown.
        GaugeBinder.applyAventador(GaugeSettings5.gauge, valuesF, unitsG, titlesG, decimalsG, scalesG,
                flagsG, textsG, extraG, offsetG, flagsH, offsetH, Integer.parseInt(countG[0]), 0);
    }
}
