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
      GaugeSettings.rpmBarName1, GaugeSettings.rpmBarName2, GaugeSettings.rpmBarName3,
      GaugeSettings.rpmBarName4, GaugeSettings.rpmBarName5, GaugeSettings.rpmBarName6,
      GaugeSettings.rpmBarName7, GaugeSettings.rpmBarName8, GaugeSettings.rpmBarName9,
      GaugeSettings.rpmBarName10};
  private final String[] descKeysRpm = {
      GaugeSettings.rpmBarDesc1, GaugeSettings.rpmBarDesc2, GaugeSettings.rpmBarDesc3,
      GaugeSettings.rpmBarDesc4, GaugeSettings.rpmBarDesc5, GaugeSettings.rpmBarDesc6,
      GaugeSettings.rpmBarDesc7, GaugeSettings.rpmBarDesc8, GaugeSettings.rpmBarDesc9,
      GaugeSettings.rpmBarDesc10};
  private final String[] valKeysRpm  = {
      GaugeSettings.rpmBarVal1, GaugeSettings.rpmBarVal2, GaugeSettings.rpmBarVal3,
      GaugeSettings.rpmBarVal4, GaugeSettings.rpmBarVal5, GaugeSettings.rpmBarVal6,
      GaugeSettings.rpmBarVal7, GaugeSettings.rpmBarVal8, GaugeSettings.rpmBarVal9,
      GaugeSettings.rpmBarVal10};
  private final Float[]  decRpm      = {
      GaugeSettings.rpmBarDec1, GaugeSettings.rpmBarDec2, GaugeSettings.rpmBarDec3,
      GaugeSettings.rpmBarDec4, GaugeSettings.rpmBarDec5, GaugeSettings.rpmBarDec6,
      GaugeSettings.rpmBarDec7, GaugeSettings.rpmBarDec8, GaugeSettings.rpmBarDec9,
      GaugeSettings.rpmBarDec10};
  private final Float[]  decDescRpm  = {
      GaugeSettings.rpmBarDecDesc1, GaugeSettings.rpmBarDecDesc2, GaugeSettings.rpmBarDecDesc3,
      GaugeSettings.rpmBarDecDesc4, GaugeSettings.rpmBarDecDesc5, GaugeSettings.rpmBarDecDesc6,
      GaugeSettings.rpmBarDecDesc7, GaugeSettings.rpmBarDecDesc8, GaugeSettings.rpmBarDecDesc9,
      GaugeSettings.rpmBarDecDesc10};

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

    // The clamp writes back into the shared rpmValues[0], so every later read in this call, and
    // any other screen reading it afterwards, sees the capped value; a non-numeric string throws
    // NumberFormatException here.
    if (Integer.parseInt(GaugeSettings.rpmValues[0]) > (GaugeSettings.maxRpmHundreds * 100)) {
      GaugeSettings.rpmValues[0] = String.valueOf((GaugeSettings.maxRpmHundreds * 100));
    }
    // Progress is rpm as a fraction of the maximum: with maxRpmHundreds 80 and rpm 4000, 1/8000 ×
    // 4000 = 0.5; maxRpmHundreds of 0 makes the factor infinite.
    double tmp = (1f / (GaugeSettings.maxRpmHundreds * 100)) * (Integer.parseInt(GaugeSettings.rpmValues[0]));
    // The small 0.001 offset keeps the progress just above zero at 0 rpm and makes full scale read
    // 1.001.
    GaugeLayoutSettings.rpmGauge.setProgress((float) (tmp + 0.001f));
    GaugeLayoutSettings.rpmGauge.setValue(String.valueOf(GaugeSettings.gearValues[0]));

    // Ties with the stored peak also reset the hold counter, so holding exactly the peak rpm keeps
    // the marker alive.
    if (Integer.parseInt(GaugeSettings.rpmValues[0]) >= GaugeSettings.peakRpm) {
      GaugeSettings.peakRpm = Integer.parseInt(GaugeSettings.rpmValues[0]);
      double minRange = (1f / (GaugeSettings.maxRpmHundreds * 100)) * (double) (GaugeSettings.peakRpm);
      GaugeSettings.peakProgress = minRange + 0.001f;
      GaugeSettings.peakHoldTicks = 0;
    } else {
      GaugeSettings.peakHoldTicks = GaugeSettings.peakHoldTicks + 1;
    }
    // After 50 consecutive calls below the peak, the marker drops to the current rpm and counting
    // restarts.
    if (GaugeSettings.peakHoldTicks == 50) {
      GaugeSettings.peakHoldTicks = 0;
      GaugeSettings.peakRpm = Integer.parseInt(GaugeSettings.rpmValues[0]);
      double minRange = (1f / (GaugeSettings.maxRpmHundreds * 100)) * (double) (GaugeSettings.peakRpm);
      GaugeSettings.peakProgress = minRange + 0.001f;
    }
    // RPM colour in the 4 ranges
    int topRpmbar = (int) GaugeSettings.rpmBarTopRpm;
    // At or above the top rpm only the graph timer starts; the bar colours are left as set by the
    // previous call.
    if (Integer.parseInt(GaugeSettings.rpmValues[0]) >= topRpmbar) {
      TunerView2.startGraphTimer();
    } else if ((Integer.parseInt(GaugeSettings.rpmValues[0]) < topRpmbar) && (Integer.parseInt(GaugeSettings.rpmValues[0]) > topRpmbar - 510)) {
      TunerView2.stopGraphTimer();
      GaugeLayoutSettings.rpmGauge.setGBackgroundColor(Color.rgb((Integer.parseInt(GaugeSettings.rpmValues[0]) - (topRpmbar - 510)) / 2, 0, 0));
      GaugeLayoutSettings.rpmGauge.setInnerBackgroundColorSide(Color.rgb((Integer.parseInt(GaugeSettings.rpmValues[0]) - (topRpmbar - 510)) / 2, 0, 0));
      GaugeLayoutSettings.rpmGauge.setInnerBackgroundColorCenter(Color.rgb(255, 255, 0));
    } else if ((Integer.parseInt(GaugeSettings.rpmValues[0]) < topRpmbar - 510) && (Integer.parseInt(GaugeSettings.rpmValues[0]) > topRpmbar - 1020)) {
      TunerView2.stopGraphTimer();
      GaugeLayoutSettings.rpmGauge.setGBackgroundColor(Color.parseColor("#000000"));
      GaugeLayoutSettings.rpmGauge.setInnerBackgroundColorSide(Color.parseColor("#000000"));
      // Centre fades green to yellow: red channel (rpm − (top − 1020)) / 2 spans 0..255 over 510
      // rpm.
      GaugeLayoutSettings.rpmGauge.setInnerBackgroundColorCenter(Color.rgb((Integer.parseInt(GaugeSettings.rpmValues[0]) - (topRpmbar - 1020)) / 2, 255, 0));
    } else if ((Integer.parseInt(GaugeSettings.rpmValues[0]) < topRpmbar - 1020) && (Integer.parseInt(GaugeSettings.rpmValues[0]) > topRpmbar - 1530)) {
      TunerView2.stopGraphTimer();
      GaugeLayoutSettings.rpmGauge.setGBackgroundColor(Color.parseColor("#000000"));
      GaugeLayoutSettings.rpmGauge.setInnerBackgroundColorSide(Color.parseColor("#000000"));
      // Centre green channel ramps 0..255 across the lowest coloured band.
      GaugeLayoutSettings.rpmGauge.setInnerBackgroundColorCenter(Color.rgb(0, (Integer.parseInt(GaugeSettings.rpmValues[0]) - (topRpmbar - 1530)) / 2, 0));
    } else if (Integer.parseInt(GaugeSettings.rpmValues[0]) < topRpmbar - 1530) {
      TunerView2.stopGraphTimer();
      GaugeLayoutSettings.rpmGauge.setGBackgroundColor(Color.parseColor("#000000"));
      GaugeLayoutSettings.rpmGauge.setInnerBackgroundColorSide(Color.parseColor("#000000"));
      GaugeLayoutSettings.rpmGauge.setInnerBackgroundColorCenter(Color.parseColor("#444444"));
    }

    // Scale limits are in hundreds of rpm, while progress above is a 0..1 fraction.
    GaugeLayoutSettings.rpmGauge.setProgressMin(0);
    GaugeLayoutSettings.rpmGauge.setProgressMax(GaugeSettings.maxRpmHundreds);
    GaugeLayoutSettings.rpmGauge.setProgressRange(GaugeSettings.maxRpmHundreds);
    GaugeLayoutSettings.rpmGauge.setProgressSmall(1);
    GaugeLayoutSettings.rpmGauge.setProgressLarge(10);
    GaugeLayoutSettings.rpmGauge.invalidate();
    // Gear text is set again after invalidate, repeating the call made earlier in this method.
    GaugeLayoutSettings.rpmGauge.setValue(String.valueOf(GaugeSettings.gearValues[0]));


    // Index k runs 0..9; all six arrays must keep the same order so each key set lands on its
    // matching view.
    for (int i = 1; i < 11; i++) {
      int k = i - 1;
      // Argument order here is name, decimal‑description, value, decimal, description, unlike the
      // other screens.
      Object[] values = finalValues.buildGaugeValues(nameKeysRpm[k], decDescRpm[k],
          valKeysRpm[k], decRpm[k], descKeysRpm[k]);
      painter.applyTunerViewText(
          viewsRpm[k], String.valueOf(values[6]), String.valueOf(values[7]), String.valueOf(values[9]));
    }
  }
}
