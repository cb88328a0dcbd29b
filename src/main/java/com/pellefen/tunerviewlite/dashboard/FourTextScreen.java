/*
 * Redraws a screen made of one RPM bar and four text gauges from static GaugeSettings values.
 * refresh first recolours and invalidates the four text views, then clamps and scales the current
 * RPM into a progress fraction for the bar. It then builds a value array per text gauge through
 * GaugeValues.buildGaugeValues and passes elements 6, 7 and 9 to
 * GaugeBinder.applyTunerViewTextAlt. The key and view arrays are filled when an instance is
 * created, so a later reassignment of those static fields is not seen by that instance.
 */
package com.pellefen.tunerviewlite.dashboard;

import android.graphics.Color;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.GaugeValues;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeScreenController;
import com.pellefen.tunerviewlite.layouts.gauges.TunerViewTextView;

/** FourTextScreen — the bar at {@link GaugeScreenController#gauge01Bar} and the 4 labelled texts
 * {@link GaugeScreenController#gauge02}..{@link GaugeScreenController#gauge05}. */
public class FourTextScreen {

  // 4 entries → i=1..4.
  private final String[] titleKeys = {
      GaugeSettings.layout04Gauge01Parameter, GaugeSettings.layout04Gauge02Parameter,
      GaugeSettings.layout04Gauge03Parameter, GaugeSettings.layout04Gauge04Parameter};
  /**
   * Holds the LowColor settings, passed as the fifth argument of buildGaugeValues.
   */
  private final String[] valKeys   = {
      GaugeSettings.layout04Gauge01LowColor, GaugeSettings.layout04Gauge02LowColor,
      GaugeSettings.layout04Gauge03LowColor, GaugeSettings.layout04Gauge04LowColor};
  /**
   * Holds the Color settings, passed as the third argument.
   */
  private final String[] unitKeys  = {
      GaugeSettings.layout04Gauge01Color, GaugeSettings.layout04Gauge02Color,
      GaugeSettings.layout04Gauge03Color, GaugeSettings.layout04Gauge04Color};
  /**
   * Holds the LowLimit settings, passed as the fourth argument.
   */
  private final Float[]  szKeys    = {
      GaugeSettings.layout04Gauge01LowLimit, GaugeSettings.layout04Gauge02LowLimit,
      GaugeSettings.layout04Gauge03LowLimit, GaugeSettings.layout04Gauge04LowLimit};
  /**
   * Holds the Limit settings, passed as the second argument; index k of every key array belongs to
   * the same gauge.
   */
  private final Float[]  offKeys   = {
      GaugeSettings.layout04Gauge01Limit, GaugeSettings.layout04Gauge02Limit,
      GaugeSettings.layout04Gauge03Limit, GaugeSettings.layout04Gauge04Limit};

  /**
   * Index k matches index k of the key arrays, so entry 0 of each array drives gauge02.
   */
  private final TunerViewTextView[] vt = {
      GaugeScreenController.gauge02, GaugeScreenController.gauge03,
      GaugeScreenController.gauge04, GaugeScreenController.gauge05};

  /**
   * Text colour is re‑parsed on every refresh; an unparsable layout04TextColor throws
   * IllegalArgumentException.
   */
  public void refresh() {
    GaugeScreenController.gauge02.setTextColor(Color.parseColor(GaugeSettings.layout04TextColor));
    GaugeScreenController.gauge03.setTextColor(Color.parseColor(GaugeSettings.layout04TextColor));
    GaugeScreenController.gauge04.setTextColor(Color.parseColor(GaugeSettings.layout04TextColor));
    GaugeScreenController.gauge05.setTextColor(Color.parseColor(GaugeSettings.layout04TextColor));
    GaugeScreenController.gauge02.invalidate();
    GaugeScreenController.gauge03.invalidate();
    GaugeScreenController.gauge04.invalidate();
    GaugeScreenController.gauge05.invalidate();

    // Fall back to "0" when the base value is unset
    if (GaugeSettings.baseValue == null) {
      GaugeSettings.baseValue = String.valueOf(0);
    }

    GaugeBinder painter = new GaugeBinder();
    GaugeValues finalValues = new GaugeValues();

    // Caps the shared reading at maxRpmHundreds * 100 and writes the cap back into rpmValues[0],
    // so later readers see it too: with 80 hundreds, a reading of 8500 becomes "8000". A
    // non-numeric reading makes parseInt throw NumberFormatException.
    if (Integer.parseInt(GaugeSettings.rpmValues[0]) > (GaugeSettings.maxRpmHundreds * 100)) {
      GaugeSettings.rpmValues[0] = String.valueOf((GaugeSettings.maxRpmHundreds * 100));
    }
    // The 1f literal makes the division floating-point, giving the share of full scale: 4000 of
    // 8000 is 0.5, and the next line sends 0.501. A maxRpmHundreds of 0 makes the divisor zero and
    // the result not finite.
    double tmp = (1f / (GaugeSettings.maxRpmHundreds * 100)) * (Integer.parseInt(GaugeSettings.rpmValues[0]));
    GaugeScreenController.gauge01Bar.setProgress((float) (tmp + 0.001f));
    GaugeScreenController.gauge01Bar.setValue(GaugeSettings.gearValues[0]);
    GaugeScreenController.gauge01Bar.setProgressMin(0);
    // Max and range are given in hundreds of RPM, while setProgress above takes the 0..1 fraction.
    GaugeScreenController.gauge01Bar.setProgressMax(GaugeSettings.maxRpmHundreds);
    GaugeScreenController.gauge01Bar.setProgressRange(GaugeSettings.maxRpmHundreds);
    GaugeScreenController.gauge01Bar.setProgressSmall(1);
    GaugeScreenController.gauge01Bar.setProgressLarge(10);
    GaugeScreenController.gauge01Bar.invalidate();
    GaugeScreenController.gauge01Bar.setValue(GaugeSettings.gearValues[0]);

    // i runs 1 to 4 and k = i - 1 indexes the arrays from 0 to 3.
    for (int i = 1; i < 5; i++) {
      int k = i - 1;
      // Only elements 6, 7 and 9 of the returned array are used here; String.valueOf turns a null
      // element into the text "null" rather than failing.
      Object[] values = finalValues.buildGaugeValues(
          titleKeys[k], offKeys[k], unitKeys[k], szKeys[k], valKeys[k]);
      painter.applyTunerViewTextAlt(
          vt[k], String.valueOf(values[6]), String.valueOf(values[7]), String.valueOf(values[9]));
    }
  }
}
