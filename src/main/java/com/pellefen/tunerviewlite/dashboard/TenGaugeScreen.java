package com.pellefen.tunerviewlite.dashboard;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.GaugeValues;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeDialogs;

/**
 * Five circle rings and four vertical bars fed from nine key sets; the trailing argument passes
 * the zero‑based slot.
 */
public class TenGaugeScreen {
  // 9 entries → i=1..9.
  private final String[] nameKeys = {
      GaugeSettings.tenGenName1, GaugeSettings.tenGenName2, GaugeSettings.tenGenName3,
      GaugeSettings.tenGenName4, GaugeSettings.tenGenName5, GaugeSettings.tenGenName6,
      GaugeSettings.tenGenName7, GaugeSettings.tenGenName8, GaugeSettings.tenGenName9};
  private final Float[] sizeKeys = {
      GaugeSettings.tenGenSize1, GaugeSettings.tenGenSize2, GaugeSettings.tenGenSize3,
      GaugeSettings.tenGenSize4, GaugeSettings.tenGenSize5, GaugeSettings.tenGenSize6,
      GaugeSettings.tenGenSize7, GaugeSettings.tenGenSize8, GaugeSettings.tenGenSize9};
  private final Float[] startKeys = {
      GaugeSettings.tenGenStart1, GaugeSettings.tenGenStart2, GaugeSettings.tenGenStart3,
      GaugeSettings.tenGenStart4, GaugeSettings.tenGenStart5, GaugeSettings.tenGenStart6,
      GaugeSettings.tenGenStart7, GaugeSettings.tenGenStart8, GaugeSettings.tenGenStart9};
  private final String[] valueKeys = {
      GaugeSettings.tenGenValue1, GaugeSettings.tenGenValue2, GaugeSettings.tenGenValue3,
      GaugeSettings.tenGenValue4, GaugeSettings.tenGenValue5, GaugeSettings.tenGenValue6,
      GaugeSettings.tenGenValue7, GaugeSettings.tenGenValue8, GaugeSettings.tenGenValue9};
  private final String[] subKeys = {
      GaugeSettings.tenGenSub1, GaugeSettings.tenGenSub2, GaugeSettings.tenGenSub3,
      GaugeSettings.tenGenSub4, GaugeSettings.tenGenSub5, GaugeSettings.tenGenSub6,
      GaugeSettings.tenGenSub7, GaugeSettings.tenGenSub8, GaugeSettings.tenGenSub9};

  /**
   * Scratch fields holding the last built value array, overwritten every loop pass before drawRing
   * reads them.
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
   * Cases 1..5 are circles and 6..9 vertical bars; the vertical call uses only elements 0, 1, 5,
   * 6, 7, 9, 10 and 11.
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

    GaugeValues finalValues = new GaugeValues();

    for (int i = 1; i < 10; i++) {
      int k = i - 1;
      // Arguments go in the order name, start, sub, size, value; all five arrays must stay aligned
      // to index k.
      Object[] values = finalValues.buildGaugeValues(
          nameKeys[k], startKeys[k], subKeys[k], sizeKeys[k], valueKeys[k]);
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
      // Casts assume elements 10 and 11 are a boolean and a float; a different type throws
      // ClassCastException.
      finalGaugeValuesK = (boolean) values[10];
      finalGaugeValuesL = (float) values[11];

      // Must be called before the next pass overwrites the fields.
      drawRing(i);
    }
  }
}
