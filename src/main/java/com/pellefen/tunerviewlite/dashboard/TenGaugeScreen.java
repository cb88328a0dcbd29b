/*
 * Redraws nine gauges of one layout, five circular bars and four vertical bars held in
 * GaugeDialogs, from static GaugeSettings values. refreshRing builds a twelve-element array for
 * entry k of five parallel key arrays with GaugeValues.buildGaugeValues and copies every element
 * into the finalGaugeValues fields. drawRing then passes those fields to GaugeBinder for the gauge
 * chosen by i. Each call also passes a 0-based slot number, 0 to 8, matching the array position of
 * the settings used.
 */
package com.pellefen.tunerviewlite.dashboard;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.GaugeValues;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeDialogs;

public class TenGaugeScreen {
  // 9 entries → i=1..9.
  private final String[] nameKeys = {
      GaugeSettings.layout18Gauge01, GaugeSettings.layout18Gauge02, GaugeSettings.layout18Gauge03,
      GaugeSettings.layout18Gauge04, GaugeSettings.layout18Gauge05, GaugeSettings.layout18Vert01,
      GaugeSettings.layout18Vert02, GaugeSettings.layout18Vert03, GaugeSettings.layout18Vert04};
  /**
   * LowLimit settings, the fourth argument of buildGaugeValues; startKeys goes second, subKeys
   * third and valueKeys fifth.
   */
  private final Float[] sizeKeys = {
      GaugeSettings.layout18Gauge01LowLimit, GaugeSettings.layout18Gauge02LowLimit, GaugeSettings.layout18Gauge03LowLimit,
      GaugeSettings.layout18Gauge04LowLimit, GaugeSettings.layout18Gauge05LowLimit, GaugeSettings.layout18Vert01LowLimit,
      GaugeSettings.layout18Vert02LowLimit, GaugeSettings.layout18Vert03LowLimit, GaugeSettings.layout18Vert04LowLimit};
  private final Float[] startKeys = {
      GaugeSettings.layout18Gauge01Limit, GaugeSettings.layout18Gauge02Limit, GaugeSettings.layout18Gauge03Limit,
      GaugeSettings.layout18Gauge04Limit, GaugeSettings.layout18Gauge05Limit, GaugeSettings.layout18Vert01Limit,
      GaugeSettings.layout18Vert02Limit, GaugeSettings.layout18Vert03Limit, GaugeSettings.layout18Vert04Limit};
  private final String[] valueKeys = {
      GaugeSettings.layout18Gauge01LowColor, GaugeSettings.layout18Gauge02LowColor, GaugeSettings.layout18Gauge03LowColor,
      GaugeSettings.layout18Gauge04LowColor, GaugeSettings.layout18Gauge05LowColor, GaugeSettings.layout18Vert01LowColor,
      GaugeSettings.layout18Vert02LowColor, GaugeSettings.layout18Vert03LowColor, GaugeSettings.layout18Vert04LowColor};
  private final String[] subKeys = {
      GaugeSettings.layout18Gauge01Color, GaugeSettings.layout18Gauge02Color, GaugeSettings.layout18Gauge03Color,
      GaugeSettings.layout18Gauge04Color, GaugeSettings.layout18Gauge05Color, GaugeSettings.layout18Vert01Color,
      GaugeSettings.layout18Vert02Color, GaugeSettings.layout18Vert03Color, GaugeSettings.layout18Vert04Color};

  /**
   * Fields A to L receive elements 0 to 11 of the current value array, and drawRing reads them
   * right after.
   */
  private int finalGaugeValuesA;
  private int finalGaugeValuesB;
  private int finalGaugeValuesC;
  private int finalGaugeValuesD;
  private int finalGaugeValuesE;
  private float finalGaugeValuesF;
  private String finalGaugeValuesG;
  private String finalGaugeValuesH;
  private int finalGaugeValuesI;
  private String finalGaugeValuesJ;
  private boolean finalGaugeValuesK;
  private float finalGaugeValuesL;

  private final GaugeBinder painter = new GaugeBinder();

  /**
   * Cases 1 to 5 draw circular gauges and cases 6 to 9 vertical ones, each passing i - 1 as the
   * last argument; any other i draws nothing.
   */
  private void drawRing(int i) {
    switch (i) {
      case 1:
        GaugeBinder.applyTenGenCircle(GaugeDialogs.gauge01Bar,
            finalGaugeValuesA, finalGaugeValuesB, finalGaugeValuesC, finalGaugeValuesD, finalGaugeValuesE,
            finalGaugeValuesF, finalGaugeValuesG, finalGaugeValuesH, finalGaugeValuesI,
            finalGaugeValuesJ, finalGaugeValuesK, finalGaugeValuesL, 0);
        break;
      case 2:
        GaugeBinder.applyTenGenCircle(GaugeDialogs.gauge02Bar,
            finalGaugeValuesA, finalGaugeValuesB, finalGaugeValuesC, finalGaugeValuesD, finalGaugeValuesE,
            finalGaugeValuesF, finalGaugeValuesG, finalGaugeValuesH, finalGaugeValuesI,
            finalGaugeValuesJ, finalGaugeValuesK, finalGaugeValuesL, 1);
        break;
      case 3:
        GaugeBinder.applyTenGenCircle(GaugeDialogs.gauge03Bar,
            finalGaugeValuesA, finalGaugeValuesB, finalGaugeValuesC, finalGaugeValuesD, finalGaugeValuesE,
            finalGaugeValuesF, finalGaugeValuesG, finalGaugeValuesH, finalGaugeValuesI,
            finalGaugeValuesJ, finalGaugeValuesK, finalGaugeValuesL, 2);
        break;
      case 4:
        GaugeBinder.applyTenGenCircle(GaugeDialogs.gauge04Bar,
            finalGaugeValuesA, finalGaugeValuesB, finalGaugeValuesC, finalGaugeValuesD, finalGaugeValuesE,
            finalGaugeValuesF, finalGaugeValuesG, finalGaugeValuesH, finalGaugeValuesI,
            finalGaugeValuesJ, finalGaugeValuesK, finalGaugeValuesL, 3);
        break;
      case 5:
        GaugeBinder.applyTenGenCircle(GaugeDialogs.gauge05Bar,
            finalGaugeValuesA, finalGaugeValuesB, finalGaugeValuesC, finalGaugeValuesD, finalGaugeValuesE,
            finalGaugeValuesF, finalGaugeValuesG, finalGaugeValuesH, finalGaugeValuesI,
            finalGaugeValuesJ, finalGaugeValuesK, finalGaugeValuesL, 4);
        break;
      case 6:
        GaugeBinder.applyTenGenVertical(GaugeDialogs.vert01Bar,
            finalGaugeValuesA, finalGaugeValuesB, finalGaugeValuesF, finalGaugeValuesG, finalGaugeValuesH,
            finalGaugeValuesJ, finalGaugeValuesK, finalGaugeValuesL, 5);
        break;
      case 7:
        GaugeBinder.applyTenGenVertical(GaugeDialogs.vert02Bar,
            finalGaugeValuesA, finalGaugeValuesB, finalGaugeValuesF, finalGaugeValuesG, finalGaugeValuesH,
            finalGaugeValuesJ, finalGaugeValuesK, finalGaugeValuesL, 6);
        break;
      case 8:
        GaugeBinder.applyTenGenVertical(GaugeDialogs.vert03Bar,
            finalGaugeValuesA, finalGaugeValuesB, finalGaugeValuesF, finalGaugeValuesG, finalGaugeValuesH,
            finalGaugeValuesJ, finalGaugeValuesK, finalGaugeValuesL, 7);
        break;
      case 9:
        GaugeBinder.applyTenGenVertical(GaugeDialogs.vert04Bar,
            finalGaugeValuesA, finalGaugeValuesB, finalGaugeValuesF, finalGaugeValuesG, finalGaugeValuesH,
            finalGaugeValuesJ, finalGaugeValuesK, finalGaugeValuesL, 8);
        break;
    }
  }

  public void refreshRing() {
    // Fall back to "0" when the base value is unset
    if (GaugeSettings.baseValue == null) {
      GaugeSettings.baseValue = String.valueOf(0);
    }

    // One GaugeValues instance serves all nine entries in this call.
    GaugeValues finalValues = new GaugeValues();

    // i runs 1 to 9 to match the cases of drawRing, with k = i - 1 indexing the arrays.
    for (int i = 1; i < 10; i++) {
      int k = i - 1;
      Object[] values = finalValues.buildGaugeValues(
          nameKeys[k], startKeys[k], subKeys[k], sizeKeys[k], valueKeys[k]);
      // The casts unbox, so an element of another boxed type throws ClassCastException and a null
      // one throws NullPointerException, before any gauge of this entry is drawn.
      finalGaugeValuesA = (int) values[0];
      finalGaugeValuesB = (int) values[1];
      finalGaugeValuesC = (int) values[2];
      finalGaugeValuesD = (int) values[3];
      finalGaugeValuesE = (int) values[4];
      finalGaugeValuesF = (float) values[5];
      finalGaugeValuesG = String.valueOf(values[6]);
      finalGaugeValuesH = String.valueOf(values[7]);
      finalGaugeValuesI = (int) values[8];
      finalGaugeValuesJ = String.valueOf(values[9]);
      finalGaugeValuesK = (boolean) values[10];
      finalGaugeValuesL = (float) values[11];

      // Must come after the twelve assignments, since drawRing reads only the fields.
      drawRing(i);
    }
  }
}
