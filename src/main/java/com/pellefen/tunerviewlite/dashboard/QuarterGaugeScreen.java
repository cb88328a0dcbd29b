package com.pellefen.tunerviewlite.dashboard;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.GaugeValues;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeSettingsManager;
import com.pellefen.tunerviewlite.layouts.gauges.QuarterGauge;

/**
 * Eight quarter gauges, each drawn from the same index in the five key arrays and the gauges
 * array.
 */
public class QuarterGaugeScreen {
  // 8 entries → i=1..8.
  private final QuarterGauge[] gauges = {
      GaugeSettingsManager.gauge01, GaugeSettingsManager.gauge02, GaugeSettingsManager.gauge03, GaugeSettingsManager.gauge04,
      GaugeSettingsManager.gauge05, GaugeSettingsManager.gauge06, GaugeSettingsManager.gauge07, GaugeSettingsManager.gauge08};

  private final String[] nameKeys  = {
      GaugeSettings.quarterName1, GaugeSettings.quarterName2, GaugeSettings.quarterName3, GaugeSettings.quarterName4,
      GaugeSettings.quarterName5, GaugeSettings.quarterName6, GaugeSettings.quarterName7, GaugeSettings.quarterName8};
  private final String[] valueKeys = {
      GaugeSettings.quarterValue1, GaugeSettings.quarterValue2, GaugeSettings.quarterValue3, GaugeSettings.quarterValue4,
      GaugeSettings.quarterValue5, GaugeSettings.quarterValue6, GaugeSettings.quarterValue7, GaugeSettings.quarterValue8};
  private final String[] descKeys  = {
      GaugeSettings.quarterDesc1, GaugeSettings.quarterDesc2, GaugeSettings.quarterDesc3, GaugeSettings.quarterDesc4,
      GaugeSettings.quarterDesc5, GaugeSettings.quarterDesc6, GaugeSettings.quarterDesc7, GaugeSettings.quarterDesc8};
  private final Float[]  sizeKeys  = {
      GaugeSettings.quarterSize1, GaugeSettings.quarterSize2, GaugeSettings.quarterSize3, GaugeSettings.quarterSize4,
      GaugeSettings.quarterSize5, GaugeSettings.quarterSize6, GaugeSettings.quarterSize7, GaugeSettings.quarterSize8};
  private final Float[]  start     = {
      GaugeSettings.quarterStart1, GaugeSettings.quarterStart2, GaugeSettings.quarterStart3, GaugeSettings.quarterStart4,
      GaugeSettings.quarterStart5, GaugeSettings.quarterStart6, GaugeSettings.quarterStart7, GaugeSettings.quarterStart8};

  /**
   * Only 1..8 select a gauge; any other index returns without drawing, guarding the gauges[i - 1]
   * access.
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
    // Reads the fields filled by refresh for this index, so it must run right after they are
    // assigned.
    GaugeBinder.applyQuarterGauge(g, finalGaugeValuesA, finalGaugeValuesB, finalGaugeValuesC,
        finalGaugeValuesD, finalGaugeValuesE, finalGaugeValuesF, finalGaugeValuesG,
        finalGaugeValuesH, finalGaugeValuesI, finalGaugeValuesJ, finalGaugeValuesK,
        finalGaugeValuesL);
  }

  /**
   * Per‑gauge scratch fields holding the twelve elements of the last built value array,
   * overwritten on every loop pass.
   */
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
      // Arguments go in the order name, start, description, size, value.
      Object[] v = finalValues.buildGaugeValues(
          nameKeys[k], start[k], descKeys[k], sizeKeys[k], valueKeys[k]);
      // The casts assume buildGaugeValues returns exactly these types at each index; a mismatch
      // throws ClassCastException.
      finalGaugeValuesA = (int) v[0];
      finalGaugeValuesB = (int) v[1];
      finalGaugeValuesC = (int) v[2];
      finalGaugeValuesD = (int) v[3];
      finalGaugeValuesE = (int) v[4];
      finalGaugeValuesF = (float) v[5];
      finalGaugeValuesG = String.valueOf(v[6]);
      finalGaugeValuesH = String.valueOf(v[7]);
      finalGaugeValuesI = (int) v[8];
      finalGaugeValuesJ = String.valueOf(v[9]);
      finalGaugeValuesK = (boolean) v[10];
      finalGaugeValuesL = (float) v[11];

      // Drawing per index inside the loop is required because the next pass overwrites the fields.
      drawGauge(i);
    }
  }
}
