/*
 * Redraws a racing layout from static GaugeSettings values onto the views in Layout05Gauges.
 * refreshRacing clamps the RPM and sets the main bar's progress, RPM text and corrected speed
 * text. It picks a bar colour from the RPM limits and a shift-light image from how far RPM sits
 * below rpmLimit. It then fills three circle gauges, the gear text, two text bars and one vertical
 * bar. Each gauge gets a value array from GaugeValues.buildGaugeValues, and circle gauges receive
 * theirs through instance fields that drawPanel reads right after the loop fills them.
 */
package com.pellefen.tunerviewlite.dashboard;

import android.graphics.Color;
import android.widget.TextView;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.GaugeValues;
import com.pellefen.tunerviewlite.R;
import com.pellefen.tunerviewlite.dashboard.gaugeconfig.Layout05Gauges;

public class RacingScreen {
  /**
   * The En arrays cover gauges 03 to 05; the Sp arrays below cover bars 01 and 02.
   */
  private final String[] rpmKeysEn = {
      GaugeSettings.gauge03Param, GaugeSettings.gauge04Param, GaugeSettings.gauge05Param};
  private final String[] spKeysEn  = {
      GaugeSettings.gauge03Color, GaugeSettings.gauge04Color, GaugeSettings.gauge05Color};
  private final String[] shKeysEn  = {
      GaugeSettings.gauge03LowColor, GaugeSettings.gauge04LowColor, GaugeSettings.gauge05LowColor};
  private final Float[]  decEn     = {
      GaugeSettings.gauge03LowLimit, GaugeSettings.gauge04LowLimit, GaugeSettings.gauge05LowLimit};
  private final Float[]  decDescEn = {
      GaugeSettings.gauge03Limit, GaugeSettings.gauge04Limit, GaugeSettings.gauge05Limit};

  private final String[] rpmKeysSp = {GaugeSettings.bar01Param, GaugeSettings.bar02Param};
  /**
   * spKeysSp holds LowColor settings while spKeysEn holds Color settings; the two buildGaugeValues
   * calls swap their argument positions, so both pass Color third and LowColor fifth.
   */
  private final String[] spKeysSp  = {GaugeSettings.bar01LowColor, GaugeSettings.bar02LowColor};
  private final String[] shKeysSp  = {GaugeSettings.bar01Color, GaugeSettings.bar02Color};
  private final Float[]  decSp     = {GaugeSettings.bar01LowLimit, GaugeSettings.bar02LowLimit};
  private final Float[]  decDescSp = {GaugeSettings.bar01Limit, GaugeSettings.bar02Limit};

  /**
   * Value and description views of the two bars, indexed like the Sp arrays.
   */
  private final TextView[] spV = {
      Layout05Gauges.bar01Text, Layout05Gauges.bar02Text};
  private final TextView[] spD = {
      Layout05Gauges.bar01TextDesc, Layout05Gauges.bar02TextDesc};

  /**
   * These fields hold elements 0 to 9 of the current value array for drawPanel; elements 10 and 11
   * are not read in this class.
   */
  private int rpmValue;
  private int speedValue;
  private int valueC;
  private int valueD;
  private int valueE;
  private float floatA;
  private String textA;
  private String textB;
  private int valueF;
  private String textC;

  /**
   * Replaced with a new instance at the start of each refreshRacing.
   */
  private GaugeBinder painter = new GaugeBinder();

  /**
   * An i of 1, 2 or 3 draws gauge03Bar, gauge04Bar or gauge05Bar with the current field values;
   * any other value draws nothing.
   */
  private void drawPanel(int i) {
    switch (i) {
      case 1:
        GaugeBinder.applyCircleGauge(
            Layout05Gauges.gauge03Bar, rpmValue, speedValue, valueC, valueD, valueE,
            floatA, textA, textB, valueF, textC);
        break;
      case 2:
        GaugeBinder.applyCircleGauge(
            Layout05Gauges.gauge04Bar, rpmValue, speedValue, valueC, valueD, valueE,
            floatA, textA, textB, valueF, textC);
        break;
      case 3:
        GaugeBinder.applyCircleGauge(
            Layout05Gauges.gauge05Bar, rpmValue, speedValue, valueC, valueD, valueE,
            floatA, textA, textB, valueF, textC);
        break;
    }
  }

  public void refreshRacing() {
    painter = new GaugeBinder();
    // Fall back to "0" when the base value is unset
    if (GaugeSettings.baseValue == null) {
      GaugeSettings.baseValue = String.valueOf(0);
    }

    GaugeValues finalValues = new GaugeValues();

    // Caps the shared reading at maxRpmHundreds * 100 and stores the cap back in rpmValues[0], so
    // the RPM text and colour tests below use the capped value.
    if (Integer.parseInt(GaugeSettings.rpmValues[0]) > (GaugeSettings.maxRpmHundreds * 100)) {
      GaugeSettings.rpmValues[0] = String.valueOf((GaugeSettings.maxRpmHundreds * 100));
    }
    // Share of full scale through floating-point division: 3000 of 8000 gives 0.375, sent as
    // 0.376.
    double tmp = (1f / (GaugeSettings.maxRpmHundreds * 100)) * (Integer.parseInt(GaugeSettings.rpmValues[0]));
    Layout05Gauges.gauge01Bar.setProgress((float) (tmp + 0.001f));
    Layout05Gauges.gauge01Bar.setRPMText((Integer.parseInt(GaugeSettings.rpmValues[0])));
    // Adds speedCorrection once per whole hundred of speed, using integer division: a speed of 150
    // with a correction of 5 shows 155, while any speed under 100 is shown unchanged.
    Layout05Gauges.gauge01Bar.setSpeedText((Integer.parseInt(GaugeSettings.speedValues[0]) + ((Integer.parseInt(GaugeSettings.speedValues[0]) / 100) * (Integer.valueOf(GaugeSettings.speedCorrection)))));
    // Any unit other than exactly "km/h" is shown as "mph"; a null speedUnit throws
    // NullPointerException.
    if (GaugeSettings.speedUnit.equals("km/h")) {
      Layout05Gauges.gauge01Bar.setSpeedUnit("km/h");
    } else {
      Layout05Gauges.gauge01Bar.setSpeedUnit("mph");
    }
    // Rpm exactly equal to rpmLimit matches none of these branches and keeps the previous
    // colour.
    if (Integer.parseInt(GaugeSettings.rpmValues[0]) > GaugeSettings.rpmLimit) {
      Layout05Gauges.gauge01Bar.setProgressColor(Color.parseColor(GaugeSettings.rpmColor));
    } else if (Integer.parseInt(GaugeSettings.rpmValues[0]) <= GaugeSettings.rpmLowLimit) {
      Layout05Gauges.gauge01Bar.setProgressColor(Color.parseColor(GaugeSettings.rpmLowColor));
    } else if ((Integer.parseInt(GaugeSettings.rpmValues[0]) < GaugeSettings.rpmLimit) && (Integer.parseInt(GaugeSettings.rpmValues[0]) > GaugeSettings.rpmLowLimit)) {
      Layout05Gauges.gauge01Bar.setProgressColor(Color.parseColor(GaugeSettings.layout05GaugeColor));
    }
    Layout05Gauges.gauge01Bar.setProgressMax(GaugeSettings.maxRpmHundreds);
    Layout05Gauges.gauge01Bar.invalidate();
    // Shift light by distance below the int-truncated rpmLimit: at or above the limit it shows
    // image 6, and each 150 RPM band below limit - 150 steps down one image, until the light is
    // off at or below limit - 900. Readings from limit - 150 to limit - 1, and those exactly on a
    // band edge such as limit - 300, match no branch and keep the previous image. With rpmLimit
    // 7000, a reading of 6800 shows image 5, while 6900 leaves the image unchanged.
    if (Integer.parseInt(GaugeSettings.rpmValues[0]) >= (int) GaugeSettings.rpmLimit) {
      Layout05Gauges.revLimitImage.setImageResource(R.drawable.racing_shiftlight_6);
    } else if ((Integer.parseInt(GaugeSettings.rpmValues[0]) < ((int) GaugeSettings.rpmLimit - 150)) && (Integer.parseInt(GaugeSettings.rpmValues[0]) > ((int) GaugeSettings.rpmLimit - 300))) {
      Layout05Gauges.revLimitImage.setImageResource(R.drawable.racing_shiftlight_5);
    } else if ((Integer.parseInt(GaugeSettings.rpmValues[0]) < ((int) GaugeSettings.rpmLimit - 300)) && (Integer.parseInt(GaugeSettings.rpmValues[0]) > ((int) GaugeSettings.rpmLimit - 450))) {
      Layout05Gauges.revLimitImage.setImageResource(R.drawable.racing_shiftlight_4);
    } else if ((Integer.parseInt(GaugeSettings.rpmValues[0]) < ((int) GaugeSettings.rpmLimit - 450)) && (Integer.parseInt(GaugeSettings.rpmValues[0]) > ((int) GaugeSettings.rpmLimit - 600))) {
      Layout05Gauges.revLimitImage.setImageResource(R.drawable.racing_shiftlight_3);
    } else if ((Integer.parseInt(GaugeSettings.rpmValues[0]) < ((int) GaugeSettings.rpmLimit - 600)) && (Integer.parseInt(GaugeSettings.rpmValues[0]) > ((int) GaugeSettings.rpmLimit - 750))) {
      Layout05Gauges.revLimitImage.setImageResource(R.drawable.racing_shiftlight_2);
    } else if ((Integer.parseInt(GaugeSettings.rpmValues[0]) < ((int) GaugeSettings.rpmLimit - 750)) && (Integer.parseInt(GaugeSettings.rpmValues[0]) > ((int) GaugeSettings.rpmLimit - 900))) {
      Layout05Gauges.revLimitImage.setImageResource(R.drawable.racing_shiftlight_1);
    } else if (Integer.parseInt(GaugeSettings.rpmValues[0]) <= ((int) GaugeSettings.rpmLimit - 900)) {
      Layout05Gauges.revLimitImage.setImageResource(R.drawable.racing_shiftlight_off);
    }

    // Three circle gauges, each built from Param, Limit, Color, LowLimit and LowColor for entry k.
    for (int i = 1; i < 4; i++) {
      int k = i - 1;
      Object[] values = finalValues.buildGaugeValues(
          rpmKeysEn[k], decDescEn[k], spKeysEn[k], decEn[k], shKeysEn[k]);
      rpmValue = (int) values[0];
      speedValue = (int) values[1];
      valueC = (int) values[2];
      valueD = (int) values[3];
      valueE = (int) values[4];
      floatA = (float) values[5];
      textA = String.valueOf(values[6]);
      textB = String.valueOf(values[7]);
      valueF = (int) values[8];
      textC = String.valueOf(values[9]);
      drawPanel(i);
    }
    // The gear text comes straight from gearValues[0], under a fixed "GEAR" label.
    Layout05Gauges.gauge06Text.setText(GaugeSettings.gearValues[0]);
    Layout05Gauges.gauge06TextDesc.setText("GEAR");
    // Only elements 6, 7 and 9 are needed for the two text bars.
    for (int i = 1; i < 3; i++) {
      int k = i - 1;
      Object[] values = finalValues.buildGaugeValues(rpmKeysSp[k], decDescSp[k], shKeysSp[k], decSp[k], spKeysSp[k]);
      textA = String.valueOf(values[6]);
      textB = String.valueOf(values[7]);
      textC = String.valueOf(values[9]);
      painter.applyTextColors(spV[k], spD[k], textA, textB, textC);
    }
    // Runs once, for i = 1, and reads the vertBar01 settings directly rather than from an array.
    for (int i = 1; i < 2; i++) {
      Object[] values = finalValues.buildGaugeValues(GaugeSettings.vertBar01Param, GaugeSettings.vertBar01Limit,
          GaugeSettings.vertBar01Color, GaugeSettings.vertBar01LowLimit, GaugeSettings.vertBar01LowColor);
      rpmValue = (int) values[0];
      speedValue = (int) values[1];
      valueC = (int) values[2];
      valueD = (int) values[3];
      valueE = (int) values[4];
      floatA = (float) values[5];
      textA = String.valueOf(values[6]);
      textB = String.valueOf(values[7]);
      valueF = (int) values[8];
      textC = String.valueOf(values[9]);
      // Passes 0 where drawPanel passes valueF.
      GaugeBinder.applyVerticalGauge2(
          Layout05Gauges.vertProgress01, rpmValue, speedValue, valueC, valueD, valueE,
          floatA, textA, textB, 0, textC);
    }
  }
}
