/*
 * Refreshes eight vertical bar gauges in one pass. The five per-slot setting arrays and the gauge
 * array are filled when a GaugePanel is constructed. refresh then walks the slots, has GaugeValues
 * build a value array from each slot's label, limits and colours, and hands eight of those
 * elements to GaugeBinder.applyTenGenVertical with the matching view.
 */
package com.pellefen.tunerviewlite.dashboard;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.GaugeValues;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeConfigurator3;
import com.pellefen.tunerviewlite.layouts.gauges.TenGenVertical;

/**
 * Eight vertical bars fed from the per-gauge settings GaugeConfigurator3 loads from the
 * "Layout19_Vert0N" keys; the trailing argument passes the zero-based slot.
 */
public class GaugePanel {
  // 8 entries → i=1..8.
  private final String[] labelKeys = {
      GaugeSettings.gauge1Label, GaugeSettings.gauge2Label, GaugeSettings.gauge3Label,
      GaugeSettings.gauge4Label, GaugeSettings.gauge5Label, GaugeSettings.gauge6Label,
      GaugeSettings.gauge7Label, GaugeSettings.gauge8Label};
  /**
   * Like the other five arrays, this one copies the static fields when the panel is constructed,
   * so a later change to a GaugeSettings limit or a GaugeConfigurator3 view is only seen by a new
   * GaugePanel.
   */
  private final Float[] limitKeys = {
      GaugeSettings.gauge1Limit, GaugeSettings.gauge2Limit, GaugeSettings.gauge3Limit,
      GaugeSettings.gauge4Limit, GaugeSettings.gauge5Limit, GaugeSettings.gauge6Limit,
      GaugeSettings.gauge7Limit, GaugeSettings.gauge8Limit};
  private final String[] colorKeys = {
      GaugeSettings.gauge1Color, GaugeSettings.gauge2Color, GaugeSettings.gauge3Color,
      GaugeSettings.gauge4Color, GaugeSettings.gauge5Color, GaugeSettings.gauge6Color,
      GaugeSettings.gauge7Color, GaugeSettings.gauge8Color};
  private final Float[] lowLimitKeys = {
      GaugeSettings.gauge1LowLimit, GaugeSettings.gauge2LowLimit, GaugeSettings.gauge3LowLimit,
      GaugeSettings.gauge4LowLimit, GaugeSettings.gauge5LowLimit, GaugeSettings.gauge6LowLimit,
      GaugeSettings.gauge7LowLimit, GaugeSettings.gauge8LowLimit};
  private final String[] lowColorKeys = {
      GaugeSettings.gauge1LowColor, GaugeSettings.gauge2LowColor, GaugeSettings.gauge3LowColor,
      GaugeSettings.gauge4LowColor, GaugeSettings.gauge5LowColor, GaugeSettings.gauge6LowColor,
      GaugeSettings.gauge7LowColor, GaugeSettings.gauge8LowColor};
  private final TenGenVertical[] gauges = {
      GaugeConfigurator3.gauge1, GaugeConfigurator3.gauge2, GaugeConfigurator3.gauge3,
      GaugeConfigurator3.gauge4, GaugeConfigurator3.gauge5, GaugeConfigurator3.gauge6,
      GaugeConfigurator3.gauge7, GaugeConfigurator3.gauge8};

  /**
   * The vertical bar uses only elements 0, 1, 5, 6, 7, 9, 10 and 11 of the built value array,
   * as in TenGaugeScreen.
   */
  public void refresh() {
    GaugeValues finalValues = new GaugeValues();

    // i runs from 1 to 8 and k = i - 1 picks the same slot in every array, so i = 8 reads
    // labelKeys[7], limitKeys[7] and gauge8.
    for (int i = 1; i < 9; i++) {
      int k = i - 1;
      // Arguments go in the order label, high limit, high colour, low limit, low colour.
      Object[] values = finalValues.buildGaugeValues(
          labelKeys[k], limitKeys[k], colorKeys[k], lowLimitKeys[k], lowColorKeys[k]);
      // The casts need values 0 and 1 to be Integer, 5 and 11 Float and 10 Boolean; a null in any
      // of those throws NullPointerException on unboxing, while String.valueOf turns a null 6, 7
      // or 9 into "null".
      GaugeBinder.applyTenGenVertical(gauges[k],
          (int) values[0], (int) values[1], (float) values[5], String.valueOf(values[6]),
          String.valueOf(values[7]), String.valueOf(values[9]), (boolean) values[10],
          (float) values[11], k);
    }
  }
}
