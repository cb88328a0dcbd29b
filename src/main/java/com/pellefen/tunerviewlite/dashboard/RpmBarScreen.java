/*
 * Drives a horizontal RPM gauge with a peak marker and background colours that change as RPM nears
 * layout08RpmLimit, then fills ten text gauges. updateGauge clamps the RPM, sets progress and
 * gear, and updates the peak-hold state. That state is kept in static GaugeSettings fields, so it
 * lasts across calls and instances. The method then picks colours and starts or stops the
 * TunerView2 graph timer by RPM band. Last, it passes elements 6, 7 and 9 of each gauge's value
 * array to GaugeBinder.applyTunerViewText.
 */
package com.pellefen.tunerviewlite.dashboard;

import android.graphics.Color;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.GaugeValues;
import com.pellefen.tunerviewlite.TunerView2;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeLayoutSettings;
import com.pellefen.tunerviewlite.layouts.gauges.TunerViewTextView;

/** Horizontal RPM bar plus 10 text gauges (gauge02..gauge11), each fed by its own
 * set of key arrays. */
public class RpmBarScreen {

  // 10 entries → i=1..10.
  private final String[] nameKeysRpm = {
      GaugeSettings.layout08Gauge02Parameter, GaugeSettings.layout08Gauge03Parameter, GaugeSettings.layout08Gauge04Parameter,
      GaugeSettings.layout08Gauge05Parameter, GaugeSettings.layout08Gauge06Parameter, GaugeSettings.layout08Gauge07Parameter,
      GaugeSettings.layout08Gauge08Parameter, GaugeSettings.layout08Gauge09Parameter, GaugeSettings.layout08Gauge10Parameter,
      GaugeSettings.layout08Gauge11Parameter};
  /**
   * LowColor settings, passed fifth; valKeysRpm goes third, decRpm fourth and decDescRpm second.
   */
  private final String[] descKeysRpm = {
      GaugeSettings.layout08Gauge02LowColor, GaugeSettings.layout08Gauge03LowColor, GaugeSettings.layout08Gauge04LowColor,
      GaugeSettings.layout08Gauge05LowColor, GaugeSettings.layout08Gauge06LowColor, GaugeSettings.layout08Gauge07LowColor,
      GaugeSettings.layout08Gauge08LowColor, GaugeSettings.layout08Gauge09LowColor, GaugeSettings.layout08Gauge10LowColor,
      GaugeSettings.layout08Gauge11LowColor};
  private final String[] valKeysRpm  = {
      GaugeSettings.layout08Gauge02Color, GaugeSettings.layout08Gauge03Color, GaugeSettings.layout08Gauge04Color,
      GaugeSettings.layout08Gauge05Color, GaugeSettings.layout08Gauge06Color, GaugeSettings.layout08Gauge07Color,
      GaugeSettings.layout08Gauge08Color, GaugeSettings.layout08Gauge09Color, GaugeSettings.layout08Gauge10Color,
      GaugeSettings.layout08Gauge11Color};
  private final Float[]  decRpm      = {
      GaugeSettings.layout08Gauge02LowLimit, GaugeSettings.layout08Gauge03LowLimit, GaugeSettings.layout08Gauge04LowLimit,
      GaugeSettings.layout08Gauge05LowLimit, GaugeSettings.layout08Gauge06LowLimit, GaugeSettings.layout08Gauge07LowLimit,
      GaugeSettings.layout08Gauge08LowLimit, GaugeSettings.layout08Gauge09LowLimit, GaugeSettings.layout08Gauge10LowLimit,
      GaugeSettings.layout08Gauge11LowLimit};
  private final Float[]  decDescRpm  = {
      GaugeSettings.layout08Gauge02Limit, GaugeSettings.layout08Gauge03Limit, GaugeSettings.layout08Gauge04Limit,
      GaugeSettings.layout08Gauge05Limit, GaugeSettings.layout08Gauge06Limit, GaugeSettings.layout08Gauge07Limit,
      GaugeSettings.layout08Gauge08Limit, GaugeSettings.layout08Gauge09Limit, GaugeSettings.layout08Gauge10Limit,
      GaugeSettings.layout08Gauge11Limit};

  /**
   * Entry k shows the gauge whose settings sit at index k, starting with gauge02.
   */
  private final TunerViewTextView[] viewsRpm = {
      GaugeLayoutSettings.gauge02Text, GaugeLayoutSettings.gauge03Text, GaugeLayoutSettings.gauge04Text,
      GaugeLayoutSettings.gauge05Text, GaugeLayoutSettings.gauge06Text, GaugeLayoutSettings.gauge07Text,
      GaugeLayoutSettings.gauge08Text, GaugeLayoutSettings.gauge09Text, GaugeLayoutSettings.gauge10Text,
      GaugeLayoutSettings.gauge11Text};

  public void updateGauge() {
    // Fall back to "0" when the base value is unset
    if (GaugeSettings.baseValue == null) {
      GaugeSettings.baseValue = String.valueOf(0);
    }

    GaugeBinder painter = new GaugeBinder();
    GaugeValues finalValues = new GaugeValues();

    // Caps the shared reading at maxRpmHundreds * 100 and writes it back, so every later parse in
    // this call sees the capped value.
    if (Integer.parseInt(GaugeSettings.rpmValues[0]) > (GaugeSettings.maxRpmHundreds * 100)) {
      GaugeSettings.rpmValues[0] = String.valueOf((GaugeSettings.maxRpmHundreds * 100));
    }
    double tmp = (1f / (GaugeSettings.maxRpmHundreds * 100)) * (Integer.parseInt(GaugeSettings.rpmValues[0]));
    GaugeLayoutSettings.rpmGauge.setProgress((float) (tmp + 0.001f));
    GaugeLayoutSettings.rpmGauge.setValue(String.valueOf(GaugeSettings.gearValues[0]));

    // A reading at or above the stored peak becomes the new peak, its position is stored as the
    // bar's 0..1 fraction plus 0.001, and the hold counter restarts; a steady reading equal to the
    // peak keeps restarting it.
    if (Integer.parseInt(GaugeSettings.rpmValues[0]) >= GaugeSettings.peakRpm) {
      GaugeSettings.peakRpm = Integer.parseInt(GaugeSettings.rpmValues[0]);
      double minRange = (1f / (GaugeSettings.maxRpmHundreds * 100)) * (double) (GaugeSettings.peakRpm);
      GaugeSettings.peakProgress = minRange + 0.001f;
      GaugeSettings.peakHoldTicks = 0;
    } else {
      // Counts calls spent below the peak.
      GaugeSettings.peakHoldTicks = GaugeSettings.peakHoldTicks + 1;
    }
    // After 50 calls in a row below the peak, the peak drops to the current reading and the
    // counter restarts, so this code never lets the counter pass 50. With a peak of 6500 and
    // readings near 4000, the 50th such call sets the peak to that reading.
    if (GaugeSettings.peakHoldTicks == 50) {
      GaugeSettings.peakHoldTicks = 0;
      GaugeSettings.peakRpm = Integer.parseInt(GaugeSettings.rpmValues[0]);
      double minRange = (1f / (GaugeSettings.maxRpmHundreds * 100)) * (double) (GaugeSettings.peakRpm);
      GaugeSettings.peakProgress = minRange + 0.001f;
    }
    // RPM colour in the 4 ranges
    int topRpmbar = (int) GaugeSettings.layout08RpmLimit;
    // At or above the limit only the graph timer is started; the gauge colours keep whatever the
    // last band set.
    if (Integer.parseInt(GaugeSettings.rpmValues[0]) >= topRpmbar) {
      TunerView2.startGraphTimer();
    } else if ((Integer.parseInt(GaugeSettings.rpmValues[0]) < topRpmbar) && (Integer.parseInt(GaugeSettings.rpmValues[0]) > topRpmbar - 510)) {
      TunerView2.stopGraphTimer();
      // The red side colour rises across the top band: with a limit of 7000, a reading of 6800
      // gives (6800 - 6490) / 2 = 155, so rgb(155, 0, 0) beside a yellow centre.
      GaugeLayoutSettings.rpmGauge.setGBackgroundColor(Color.rgb((Integer.parseInt(GaugeSettings.rpmValues[0]) - (topRpmbar - 510)) / 2, 0, 0));
      GaugeLayoutSettings.rpmGauge.setInnerBackgroundColorSide(Color.rgb((Integer.parseInt(GaugeSettings.rpmValues[0]) - (topRpmbar - 510)) / 2, 0, 0));
      GaugeLayoutSettings.rpmGauge.setInnerBackgroundColorCenter(Color.rgb(255, 255, 0));
    } else if ((Integer.parseInt(GaugeSettings.rpmValues[0]) < topRpmbar - 510) && (Integer.parseInt(GaugeSettings.rpmValues[0]) > topRpmbar - 1020)) {
      TunerView2.stopGraphTimer();
      GaugeLayoutSettings.rpmGauge.setGBackgroundColor(Color.parseColor("#000000"));
      GaugeLayoutSettings.rpmGauge.setInnerBackgroundColorSide(Color.parseColor("#000000"));
      // The centre moves from green toward yellow: with a limit of 7000, a reading of 6200 gives
      // (6200 - 5980) / 2 = 110, so rgb(110, 255, 0).
      GaugeLayoutSettings.rpmGauge.setInnerBackgroundColorCenter(Color.rgb((Integer.parseInt(GaugeSettings.rpmValues[0]) - (topRpmbar - 1020)) / 2, 255, 0));
    } else if ((Integer.parseInt(GaugeSettings.rpmValues[0]) < topRpmbar - 1020) && (Integer.parseInt(GaugeSettings.rpmValues[0]) > topRpmbar - 1530)) {
      TunerView2.stopGraphTimer();
      GaugeLayoutSettings.rpmGauge.setGBackgroundColor(Color.parseColor("#000000"));
      GaugeLayoutSettings.rpmGauge.setInnerBackgroundColorSide(Color.parseColor("#000000"));
      // The green centre brightens with RPM: with a limit of 7000, a reading of 5700 gives (5700 -
      // 5470) / 2 = 115, so rgb(0, 115, 0).
      GaugeLayoutSettings.rpmGauge.setInnerBackgroundColorCenter(Color.rgb(0, (Integer.parseInt(GaugeSettings.rpmValues[0]) - (topRpmbar - 1530)) / 2, 0));
    } else if (Integer.parseInt(GaugeSettings.rpmValues[0]) < topRpmbar - 1530) {
      TunerView2.stopGraphTimer();
      GaugeLayoutSettings.rpmGauge.setGBackgroundColor(Color.parseColor("#000000"));
      GaugeLayoutSettings.rpmGauge.setInnerBackgroundColorSide(Color.parseColor("#000000"));
      // Readings exactly on limit - 510, limit - 1020 or limit - 1530 match no branch and leave
      // the timer and colours as they were.
      GaugeLayoutSettings.rpmGauge.setInnerBackgroundColorCenter(Color.parseColor("#444444"));
    }

    // Min, max and range are in hundreds of RPM, while setProgress takes the fraction.
    GaugeLayoutSettings.rpmGauge.setProgressMin(0);
    GaugeLayoutSettings.rpmGauge.setProgressMax(GaugeSettings.maxRpmHundreds);
    GaugeLayoutSettings.rpmGauge.setProgressRange(GaugeSettings.maxRpmHundreds);
    GaugeLayoutSettings.rpmGauge.setProgressSmall(1);
    GaugeLayoutSettings.rpmGauge.setProgressLarge(10);
    GaugeLayoutSettings.rpmGauge.invalidate();
    GaugeLayoutSettings.rpmGauge.setValue(String.valueOf(GaugeSettings.gearValues[0]));


    // Ten text gauges: i runs 1 to 10 and k runs 0 to 9.
    for (int i = 1; i < 11; i++) {
      int k = i - 1;
      Object[] values = finalValues.buildGaugeValues(nameKeysRpm[k], decDescRpm[k],
          valKeysRpm[k], decRpm[k], descKeysRpm[k]);
      painter.applyTunerViewText(
          viewsRpm[k], String.valueOf(values[6]), String.valueOf(values[7]), String.valueOf(values[9]));
    }
  }
}
