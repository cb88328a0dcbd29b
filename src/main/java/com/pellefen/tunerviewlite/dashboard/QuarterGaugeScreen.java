/*
 * Redraws eight quarter-circle gauges from static GaugeSettings values. refresh takes the k-th
 * entry of five parallel key arrays and builds a twelve-element array with
 * GaugeValues.buildGaugeValues. It copies every element into the finalGaugeValues fields, and
 * drawGauge then hands those fields to GaugeBinder.applyQuarterGauge for gauge k. The fields are
 * the only link between the two methods, so drawGauge draws whatever the most recent loop step
 * stored.
 */
package com.pellefen.tunerviewlite.dashboard;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.GaugeValues;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeSettingsManager;
import com.pellefen.tunerviewlite.layouts.gauges.QuarterGauge;

public class QuarterGaugeScreen {
  // 8 entries → i=1..8.
  private final QuarterGauge[] gauges = {
      GaugeSettingsManager.gauge01, GaugeSettingsManager.gauge02, GaugeSettingsManager.gauge03, GaugeSettingsManager.gauge04,
      GaugeSettingsManager.gauge05, GaugeSettingsManager.gauge06, GaugeSettingsManager.gauge07, GaugeSettingsManager.gauge08};

  /**
   * Gauge parameter names, passed first to buildGaugeValues; start goes second, descKeys third,
   * sizeKeys fourth and valueKeys fifth.
   */
  private final String[] nameKeys  = {
      GaugeSettings.layout17Gauge01, GaugeSettings.layout17Gauge02, GaugeSettings.layout17Gauge03, GaugeSettings.layout17Gauge04,
      GaugeSettings.layout17Gauge05, GaugeSettings.layout17Gauge06, GaugeSettings.layout17Gauge07, GaugeSettings.layout17Gauge08};
  /**
   * LowColor settings, the fifth argument.
   */
  private final String[] valueKeys = {
      GaugeSettings.layout17Gauge01LowColor, GaugeSettings.layout17Gauge02LowColor, GaugeSettings.layout17Gauge03LowColor, GaugeSettings.layout17Gauge04LowColor,
      GaugeSettings.layout17Gauge05LowColor, GaugeSettings.layout17Gauge06LowColor, GaugeSettings.layout17Gauge07LowColor, GaugeSettings.layout17Gauge08LowColor};
  private final String[] descKeys  = {
      GaugeSettings.layout17Gauge01Color, GaugeSettings.layout17Gauge02Color, GaugeSettings.layout17Gauge03Color, GaugeSettings.layout17Gauge04Color,
      GaugeSettings.layout17Gauge05Color, GaugeSettings.layout17Gauge06Color, GaugeSettings.layout17Gauge07Color, GaugeSettings.layout17Gauge08Color};
  /**
   * LowLimit settings, the fourth argument.
   */
  private final Float[]  sizeKeys  = {
      GaugeSettings.layout17Gauge01LowLimit, GaugeSettings.layout17Gauge02LowLimit, GaugeSettings.layout17Gauge03LowLimit, GaugeSettings.layout17Gauge04LowLimit,
      GaugeSettings.layout17Gauge05LowLimit, GaugeSettings.layout17Gauge06LowLimit, GaugeSettings.layout17Gauge07LowLimit, GaugeSettings.layout17Gauge08LowLimit};
  /**
   * Limit settings, the second argument.
   */
  private final Float[]  start     = {
      GaugeSettings.layout17Gauge01Limit, GaugeSettings.layout17Gauge02Limit, GaugeSettings.layout17Gauge03Limit, GaugeSettings.layout17Gauge04Limit,
      GaugeSettings.layout17Gauge05Limit, GaugeSettings.layout17Gauge06Limit, GaugeSettings.layout17Gauge07Limit, GaugeSettings.layout17Gauge08Limit};

  /**
   * Any i from 1 to 8 selects gauges[i - 1]; any other value returns without drawing, which keeps
   * the index inside the array.
   */
  private void drawGauge(int i) {
    QuarterGauge g;
    switch (i) {
      case 1: g = gauges[i - 1]; break;
      case 2: g = gauges[i - 1]; break;
      case 3: g = gauges[i - 1]; break;
      case 4: g = gauges[i - 1]; break;
      case 5: g = gauges[i - 1]; break;
      case 6: g = gauges[i - 1]; break;
      case 7: g = gauges[i - 1]; break;
      case 8: g = gauges[i - 1]; break;
      default: return;
    }
    // Arguments A to L follow the element order 0 to 11 of the value array.
    GaugeBinder.applyQuarterGauge(g, finalGaugeValuesA, finalGaugeValuesB, finalGaugeValuesC,
        finalGaugeValuesD, finalGaugeValuesE, finalGaugeValuesF, finalGaugeValuesG,
        finalGaugeValuesH, finalGaugeValuesI, finalGaugeValuesJ, finalGaugeValuesK,
        finalGaugeValuesL);
  }

  private int finalGaugeValuesA;
  private int finalGaugeValuesB;
  private int finalGaugeValuesC;
  private int finalGaugeValuesD;
  private int finalGaugeValuesE;
  private float finalGaugeValuesF;
  private String finalGaugeValuesG, finalGaugeValuesH;
  private int finalGaugeValuesI;
  private String finalGaugeValuesJ;
  private boolean finalGaugeValuesK;
  private float finalGaugeValuesL;

  public void refresh() {
    // Fall back to "0" when the base value is unset
    if (GaugeSettings.baseValue == null) {
      GaugeSettings.baseValue = String.valueOf(0);
    }

    GaugeBinder painter = new GaugeBinder();
    GaugeValues finalValues = new GaugeValues();

    for (int i = 1; i < 9; i++) {
      int k = i - 1;
      Object[] v = finalValues.buildGaugeValues(
          nameKeys[k], start[k], descKeys[k], sizeKeys[k], valueKeys[k]);
      // These casts unbox: an element of another boxed type throws ClassCastException, and a null
      // element throws NullPointerException.
      finalGaugeValuesA = (int) v[0];
      finalGaugeValuesB = (int) v[1];
      finalGaugeValuesC = (int) v[2];
      finalGaugeValuesD = (int) v[3];
      finalGaugeValuesE = (int) v[4];
      finalGaugeValuesF = (float) v[5];
      // String.valueOf turns a null element into the text "null" rather than failing.
      finalGaugeValuesG = String.valueOf(v[6]);
      finalGaugeValuesH = String.valueOf(v[7]);
      finalGaugeValuesI = (int) v[8];
      finalGaugeValuesJ = String.valueOf(v[9]);
      finalGaugeValuesK = (boolean) v[10];
      finalGaugeValuesL = (float) v[11];

      // Must follow the twelve assignments, since drawGauge reads only the fields.
      drawGauge(i);
    }
  }
}
