/*
 * Pushes measured values, scales, units and colours into custom gauge views and plain Android
 * widgets, and most methods end with invalidate() so the view redraws with the new state. Several
 * methods also keep a peak-hold marker per gauge. That state lives in static GaugeSettings arrays
 * indexed by gaugeIndex, and each method family has its own arrays: plain, A, B, C and D. Colour
 * strings go through Color.parseColor, and some methods first swap a colour for another one chosen
 * by GaugeSettings.layoutMode. Static methods serve callers such as GaugeLoader, while the
 * instance methods need a GaugeBinder object.
 */
package com.pellefen.tunerviewlite.dashboard;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.layouts.gauges.AnalogDetailed;
import com.pellefen.tunerviewlite.layouts.gauges.Aventador;
import com.pellefen.tunerviewlite.layouts.gauges.BTTFText;
import com.pellefen.tunerviewlite.layouts.gauges.CircleGauge;
import com.pellefen.tunerviewlite.layouts.gauges.Graph1;
import com.pellefen.tunerviewlite.layouts.gauges.Graph2;
import com.pellefen.tunerviewlite.layouts.gauges.Graph3;
import com.pellefen.tunerviewlite.layouts.gauges.Graph4;
import com.pellefen.tunerviewlite.layouts.gauges.HorizontalGauge;
import com.pellefen.tunerviewlite.layouts.gauges.HorizontalGauge2;
import com.pellefen.tunerviewlite.layouts.gauges.KITT;
import com.pellefen.tunerviewlite.layouts.gauges.QuarterGauge;
import com.pellefen.tunerviewlite.layouts.gauges.SquareDigital;
import com.pellefen.tunerviewlite.layouts.gauges.TenGenCircle;
import com.pellefen.tunerviewlite.layouts.gauges.TenGenVertical;
import com.pellefen.tunerviewlite.layouts.gauges.TunerViewTextView;
import com.pellefen.tunerviewlite.layouts.gauges.VerticalGauge;
import com.pellefen.tunerviewlite.layouts.gauges.VerticalGauge2;

/**
 * Holds no state of its own; all remembered values, such as the peaks, live in GaugeSettings.
 */
class GaugeBinder {
    /**
     * Every array must have at least five entries, because indexes 0 to 4 are read without checks.
     * Each setter gets its five entries joined as "v0;v1;v2;v3;v4", so position i in every string
     * comes from index i of its array. Peak hold looks only at textValues[0] and
     * progressValues[0], which must parse as floats or Float.parseFloat throws
     * NumberFormatException.
     */
    static void applyAventador(Aventador gauge, String[] progressMinValues, String[] progressMaxValues, String[] progressSmallValues, String[] progressLargeValues, String[] progressRangeValues, String[] progressValues, String[] textValues, String[] unitValues, String[] colorValues, String[] floatValues, String[] dividerValues, int type, int gaugeIndex) {
        // Peak hold: keep the highest value, reset it after 50 updates without a new peak.
        if (Float.parseFloat(textValues[0]) >= GaugeSettings.peakValues[gaugeIndex]) {
            // The comparison is >=, so a reading equal to the stored peak also counts as a new
            // peak and restarts the count. Example: the stored peak is 3000 and the reading is
            // 3000, so the counter goes back to 0.
            GaugeSettings.peakValues[gaugeIndex] = Float.parseFloat(textValues[0]);
            GaugeSettings.peakIndicators[gaugeIndex] = Float.parseFloat(progressValues[0]);
            GaugeSettings.peakCounters[gaugeIndex] = 0.0f;
        } else {
            GaugeSettings.peakCounters[gaugeIndex] = GaugeSettings.peakCounters[gaugeIndex] + 1.0f;
        }
        // This check runs after the increment, and exact float equality works because the counter
        // only ever steps by 1.0 from 0. Example: the peak is 3000 and fifty readings of 2900
        // follow. The fiftieth reading brings the counter to 50, so the peak drops to 2900 and the
        // counter restarts.
        if (GaugeSettings.peakCounters[gaugeIndex] == 50.0f) {
            GaugeSettings.peakCounters[gaugeIndex] = 0.0f;
            GaugeSettings.peakValues[gaugeIndex] = Float.parseFloat(textValues[0]);
            GaugeSettings.peakIndicators[gaugeIndex] = Float.parseFloat(progressValues[0]);
        }
        // The marker is drawn from the progress value saved with the peak, not from the peak text
        // itself.
        gauge.setMaxIndicator(GaugeSettings.peakIndicators[gaugeIndex]);
        gauge.setProgress(progressValues[0] + ";" + progressValues[1] + ";" + progressValues[2] + ";" + progressValues[3] + ";" + progressValues[4]);
        gauge.setProgressMin(progressMinValues[0] + ";" + progressMinValues[1] + ";" + progressMinValues[2] + ";" + progressMinValues[3] + ";" + progressMinValues[4]);
        gauge.setProgressMax(progressMaxValues[0] + ";" + progressMaxValues[1] + ";" + progressMaxValues[2] + ";" + progressMaxValues[3] + ";" + progressMaxValues[4]);
        gauge.setProgressSmall(progressSmallValues[0] + ";" + progressSmallValues[1] + ";" + progressSmallValues[2] + ";" + progressSmallValues[3] + ";" + progressSmallValues[4]);
        gauge.setProgressLarge(progressLargeValues[0] + ";" + progressLargeValues[1] + ";" + progressLargeValues[2] + ";" + progressLargeValues[3] + ";" + progressLargeValues[4]);
        gauge.setProgressRange(progressRangeValues[0] + ";" + progressRangeValues[1] + ";" + progressRangeValues[2] + ";" + progressRangeValues[3] + ";" + progressRangeValues[4]);
        gauge.setFloat(floatValues[0] + ";" + floatValues[1] + ";" + floatValues[2] + ";" + floatValues[3] + ";" + floatValues[4]);
        gauge.setDivider(dividerValues[0] + ";" + dividerValues[1] + ";" + dividerValues[2] + ";" + dividerValues[3] + ";" + dividerValues[4]);
        gauge.setUnit(unitValues[0] + ";" + unitValues[1] + ";" + unitValues[2] + ";" + unitValues[3] + ";" + unitValues[4]);
        gauge.setValue(textValues[0] + ";" + textValues[1] + ";" + textValues[2] + ";" + textValues[3] + ";" + textValues[4]);
        gauge.setProgressColor(colorValues[0] + ";" + colorValues[1] + ";" + colorValues[2] + ";" + colorValues[3] + ";" + colorValues[4]);
        // These colors come from the layout 20 settings, not from colorValues. Color.parseColor
        // throws IllegalArgumentException for a string it cannot read.
        gauge.setScaleColor(Color.parseColor(GaugeSettings.layout20ScaleColor));
        // The text colour and inner side background also come from the layout 20 settings, and
        // each string must parse.
        gauge.setTextColor(Color.parseColor(GaugeSettings.layout20TextColor));
        gauge.setInnerBackgroundColorSide(Color.parseColor(GaugeSettings.layout20BackgroundColor));
        // The type is set last among the setters, and invalidate() then requests one redraw for
        // all of them.
        gauge.setType(type);
        gauge.invalidate();
    }

    /**
     * The title goes to a separate TextView after the gauge redraw has been requested; that
     * TextView redraws itself when its text changes.
     */
    static void applyBttfText(BTTFText gauge, String text, TextView titleView, String title) {
        gauge.setValue(text);
        gauge.invalidate();
        titleView.setText(title);
    }

    /**
     * The unit string goes in as the description text under the value.
     */
    static void applyCircleGauge(CircleGauge gauge, int progressMin, int progressMax, int progressSmall, int progressLarge, float progressRange, float progress, String value, String unit, int type, String color) {
        gauge.setText(value);
        gauge.setTextDesc(unit);
        gauge.setProgress(progress);
        gauge.setProgressMin(progressMin);
        gauge.setProgressMax(progressMax);
        gauge.setProgressSmall(progressSmall);
        gauge.setProgressLarge(progressLarge);
        gauge.setProgressRange(progressRange);
        gauge.setType(type);
        // Only type 2 reads the first longitudinal and lateral display texts, and they must parse
        // as floats.
        if (type == 2) {
            gauge.setLongAcc(Float.parseFloat(GaugeSettings.longDisplayText[0]));
            gauge.setLatAcc(Float.parseFloat(GaugeSettings.latDisplayText[0]));
        }

        // The colour must be in a form Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB";
        // any other string throws IllegalArgumentException.
        gauge.setGBackgroundColor(Color.parseColor(color));
        gauge.invalidate();
    }

    /**
     * Only the text, unit, min and max labels and the background colour reach the gauge.
     */
    static void applySquareDigital(SquareDigital gauge, String minLabel, String maxLabel, int minValue, int maxValue, float value, float progress, String text, String textDesc, String color) {
        gauge.setValue(text);
        gauge.setUnit(textDesc);
        gauge.setMin(minLabel);
        gauge.setMax(maxLabel);
        gauge.setGBackgroundColor(Color.parseColor(color));
        gauge.invalidate();
    }

    /**
     * Only the title gets the layout 07 text colour; the value view keeps whatever colour it
     * already had.
     */
    static void applyTextPair(TextView titleView, String title, TextView valueView, String value) {
        titleView.setTextColor(Color.parseColor(GaugeSettings.Layout_07_TextColor));
        titleView.setText(title);
        valueView.setText(value);
    }

    /**
     * The title and the value become the gauge's main and secondary text.
     */
    static void applyHorizontalGauge2(HorizontalGauge2 gauge, int progressMin, int progressMax, int progressSmall, int progressLarge, float progressRange, float progress, String title, String value, int type, String color) {
        gauge.setText(title);
        gauge.setTextDesc(value);
        gauge.setProgress(progress);
        gauge.setProgressMin(progressMin);
        gauge.setProgressMax(progressMax);
        gauge.setProgressSmall(progressSmall);
        gauge.setProgressLarge(progressLarge);
        // The match is an exact, case-sensitive String.equals. In layout mode 21, a colour equal
        // to sourceColor is drawn as replacementColor, and "#FF0000" would not match "#ff0000". In
        // every other mode, or when the strings differ, the colour passes through unchanged.
        if (GaugeSettings.layoutMode == 21 && color.equals(GaugeSettings.sourceColor)) {
            gauge.setProgressColor(Color.parseColor(GaugeSettings.replacementColor));
        } else {
            gauge.setProgressColor(Color.parseColor(color));
        }

        gauge.invalidate();
    }

    /**
     * Same steps as applyHorizontalGauge2, but with no colour substitution.
     */
    static void applyHorizontalGauge(HorizontalGauge gauge, int progressMin, int progressMax, int progressSmall, int progressLarge, float progressRange, float progress, String title, String value, int type, String color) {
        gauge.setText(title);
        gauge.setTextDesc(value);
        gauge.setProgress(progress);
        gauge.setProgressMin(progressMin);
        gauge.setProgressMax(progressMax);
        gauge.setProgressSmall(progressSmall);
        gauge.setProgressLarge(progressLarge);
        gauge.setProgressColor(Color.parseColor(color));
        gauge.invalidate();
    }

    static void applyVerticalGauge2(VerticalGauge2 gauge, int progressMin, int progressMax, int progressSmall, int progressLarge, float progressRange, float progress, String title, String value, int type, String color) {
        gauge.setText(title);
        gauge.setTextDesc(value);
        gauge.setProgress(progress);
        gauge.setProgressMin(progressMin);
        gauge.setProgressMax(progressMax);
        gauge.setProgressSmall(progressSmall);
        gauge.setProgressLarge(progressLarge);
        // Modes 2 and 5 draw the background colour (between the limits) as the gauge colour. In
        // any other mode, the color passes through unchanged.
        if (GaugeSettings.layoutMode == 2) {
            // The match is an exact string comparison, so a colour written differently, for
            // example in lower case, is not replaced.
            if (color.equals(GaugeSettings.layout02BackgroundColor)) {
                color = GaugeSettings.layout02GaugeColor;
            }
        } else if (GaugeSettings.layoutMode == 5 && color.equals(GaugeSettings.layout05BackgroundColor)) {
            color = GaugeSettings.layout05GaugeColor;
        }

        gauge.setProgressColor(Color.parseColor(color));
        gauge.invalidate();
    }

    /**
     * Sets the value and unit texts, then the widget's minimum, maximum and progress; it does not
     * call invalidate(). applyGraph2, applyGraph3 and applyGraph4 repeat these same steps for
     * their own widget types.
     */
    static void applyGraph1(Graph1 widget, TextView valueText, String value, TextView unitText, String unit, int progressMin, int progressMax, int progress) {
        valueText.setText(value);
        unitText.setText(unit);
        widget.setProgressMin(progressMin);
        widget.setProgressMax(progressMax);
        widget.setProgress(progress);
    }

    static void applyGraph2(Graph2 widget, TextView valueText, String value, TextView unitText, String unit, int progressMin, int progressMax, int progress) {
        valueText.setText(value);
        unitText.setText(unit);
        widget.setProgressMin(progressMin);
        widget.setProgressMax(progressMax);
        widget.setProgress(progress);
    }

    static void applyGraph3(Graph3 widget, TextView valueText, String value, TextView unitText, String unit, int progressMin, int progressMax, int progress) {
        valueText.setText(value);
        unitText.setText(unit);
        widget.setProgressMin(progressMin);
        widget.setProgressMax(progressMax);
        widget.setProgress(progress);
    }

    static void applyGraph4(Graph4 widget, TextView valueText, String value, TextView unitText, String unit, int progressMin, int progressMax, int progress) {
        valueText.setText(value);
        unitText.setText(unit);
        widget.setProgressMin(progressMin);
        widget.setProgressMax(progressMax);
        widget.setProgress(progress);
    }

    /**
     * Unlike most binders here, it does not call invalidate() after the setters.
     */
    static void applyKitt(KITT gauge, int progressMin, int progressMax, String value, String unit, float progress, boolean hasFloat, float divider) {
        gauge.setFloat(hasFloat);
        gauge.setDivider(divider);
        gauge.setProgressMin(progressMin);
        gauge.setProgressMax(progressMax);
        gauge.setValue(value);
        gauge.setUnit(unit);
        gauge.setProgress(progress);
    }

    /**
     * Peak state lives in the A arrays, separate from the B, C and D arrays, so the same
     * gaugeIndex tracks its own peak in each method. The value string feeds only the peak
     * comparison, because this method never calls setValue.
     */
    static void applyAnalogDetailed(AnalogDetailed gauge, int progressMin, int progressMax, int progressSmall, int progressLarge, float progressRange, float progress, String value, String unit, int type, String color, boolean hasFloat, float divider, int gaugeIndex) {
        // Peak hold: keep the highest value, reset it after 50 updates without a new peak.
        if (Float.parseFloat(value) >= GaugeSettings.peakValuesA[gaugeIndex]) {
            GaugeSettings.peakValuesA[gaugeIndex] = Float.parseFloat(value);
            // The marker position is the progress at the moment of the peak, so the marker stays
            // put while the needle falls.
            GaugeSettings.peakIndicatorsA[gaugeIndex] = progress;
            GaugeSettings.peakCountersA[gaugeIndex] = 0.0f;
        } else {
            GaugeSettings.peakCountersA[gaugeIndex] = GaugeSettings.peakCountersA[gaugeIndex] + 1.0f;
        }
        if (GaugeSettings.peakCountersA[gaugeIndex] == 50.0f) {
            GaugeSettings.peakCountersA[gaugeIndex] = 0.0f;
            GaugeSettings.peakValuesA[gaugeIndex] = Float.parseFloat(value);
            GaugeSettings.peakIndicatorsA[gaugeIndex] = progress;
        }

        // The type is set before the acceleration values, which only type 2 reads.
        gauge.setType(type);
        if (type == 2) {
            gauge.setLongAcc(Float.parseFloat(GaugeSettings.longDisplayText[0]));
            gauge.setLatAcc(Float.parseFloat(GaugeSettings.latDisplayText[0]));
        }

        gauge.setMaxIndicator(GaugeSettings.peakIndicatorsA[gaugeIndex]);
        gauge.setProgress(progress);
        gauge.setProgressMin(progressMin);
        gauge.setProgressMax(progressMax);
        gauge.setProgressSmall(progressSmall);
        gauge.setProgressLarge(progressLarge);
        gauge.setProgressRange(progressRange);
        gauge.setFloat(hasFloat);
        gauge.setDivider(divider);
        gauge.setUnit(unit);
        gauge.setProgressColor(Color.parseColor(color));
        gauge.invalidate();
    }

    /**
     * Same flow as applyAnalogDetailed, but with the B peak arrays, and the value string is also
     * passed to the gauge with setValue.
     */
    static void applyAnalogDetailedValue(AnalogDetailed gauge, int progressMin, int progressMax, int progressSmall, int progressLarge, float progressRange, float progress, String value, String unit, int type, String color, boolean hasFloat, float divider, int gaugeIndex) {
        // Peak hold: keep the highest value, reset it after 50 updates without a new peak.
        if (Float.parseFloat(value) >= GaugeSettings.peakValuesB[gaugeIndex]) {
            GaugeSettings.peakValuesB[gaugeIndex] = Float.parseFloat(value);
            GaugeSettings.peakIndicatorsB[gaugeIndex] = progress;
            GaugeSettings.peakCountersB[gaugeIndex] = 0.0f;
        } else {
            GaugeSettings.peakCountersB[gaugeIndex] = GaugeSettings.peakCountersB[gaugeIndex] + 1.0f;
        }
        if (GaugeSettings.peakCountersB[gaugeIndex] == 50.0f) {
            GaugeSettings.peakCountersB[gaugeIndex] = 0.0f;
            GaugeSettings.peakValuesB[gaugeIndex] = Float.parseFloat(value);
            GaugeSettings.peakIndicatorsB[gaugeIndex] = progress;
        }

        gauge.setType(type);
        if (type == 2) {
            gauge.setLongAcc(Float.parseFloat(GaugeSettings.longDisplayText[0]));
            gauge.setLatAcc(Float.parseFloat(GaugeSettings.latDisplayText[0]));
        }

        gauge.setMaxIndicator(GaugeSettings.peakIndicatorsB[gaugeIndex]);
        gauge.setProgress(progress);
        gauge.setProgressMin(progressMin);
        gauge.setProgressMax(progressMax);
        gauge.setProgressSmall(progressSmall);
        gauge.setProgressLarge(progressLarge);
        gauge.setProgressRange(progressRange);
        gauge.setFloat(hasFloat);
        gauge.setDivider(divider);
        gauge.setUnit(unit);
        gauge.setValue(value);
        gauge.setProgressColor(Color.parseColor(color));
        gauge.invalidate();
    }

    /**
     * Same steps as applyAnalogDetailed, with its own C peak arrays.
     */
    static void applyAnalogDetailedAlt(AnalogDetailed gauge, int progressMin, int progressMax, int progressSmall, int progressLarge, float progressRange, float progress, String value, String unit, int type, String color, boolean hasFloat, float divider, int gaugeIndex) {
        // Peak hold: keep the highest value, reset it after 50 updates without a new peak.
        if (Float.parseFloat(value) >= GaugeSettings.peakValuesC[gaugeIndex]) {
            GaugeSettings.peakValuesC[gaugeIndex] = Float.parseFloat(value);
            GaugeSettings.peakIndicatorsC[gaugeIndex] = progress;
            GaugeSettings.peakCountersC[gaugeIndex] = 0.0f;
        } else {
            GaugeSettings.peakCountersC[gaugeIndex] = GaugeSettings.peakCountersC[gaugeIndex] + 1.0f;
        }
        if (GaugeSettings.peakCountersC[gaugeIndex] == 50.0f) {
            GaugeSettings.peakCountersC[gaugeIndex] = 0.0f;
            GaugeSettings.peakValuesC[gaugeIndex] = Float.parseFloat(value);
            GaugeSettings.peakIndicatorsC[gaugeIndex] = progress;
        }

        gauge.setType(type);
        if (type == 2) {
            gauge.setLongAcc(Float.parseFloat(GaugeSettings.longDisplayText[0]));
            gauge.setLatAcc(Float.parseFloat(GaugeSettings.latDisplayText[0]));
        }

        gauge.setMaxIndicator(GaugeSettings.peakIndicatorsC[gaugeIndex]);
        gauge.setProgress(progress);
        gauge.setProgressMin(progressMin);
        gauge.setProgressMax(progressMax);
        gauge.setProgressSmall(progressSmall);
        gauge.setProgressLarge(progressLarge);
        gauge.setProgressRange(progressRange);
        gauge.setFloat(hasFloat);
        gauge.setDivider(divider);
        gauge.setUnit(unit);
        gauge.setProgressColor(Color.parseColor(color));
        gauge.invalidate();
    }

    /**
     * No peak hold here; the scale, format, unit, value and colour are set, then one redraw is
     * requested.
     */
    static void applyQuarterGauge(QuarterGauge gauge, int progressMin, int progressMax, int progressSmall, int progressLarge, float progressRange, float progress, String value, String unit, int type, String color, boolean hasFloat, float divider) {
        gauge.setProgress(progress);
        gauge.setProgressMin(progressMin);
        gauge.setProgressMax(progressMax);
        gauge.setProgressSmall(progressSmall);
        gauge.setProgressLarge(progressLarge);
        gauge.setProgressRange(progressRange);
        gauge.setFloat(hasFloat);
        gauge.setDivider(divider);
        gauge.setUnit(unit);
        gauge.setValue(value);
        gauge.setProgressColor(Color.parseColor(color));
        gauge.invalidate();
    }

    /**
     * Peak hold uses the D arrays. The marker is set first, then the centre colour, type, scale
     * and value.
     */
    static void applyTenGenCircle(TenGenCircle gauge, int progressMin, int progressMax, int progressSmall, int progressLarge, float progressRange, float progress, String value, String unit, int type, String color, boolean hasFloat, float divider, int gaugeIndex) {
        // Peak hold: keep the highest value, reset it after 50 updates without a new peak.
        if (Float.parseFloat(value) >= GaugeSettings.peakValuesD[gaugeIndex]) {
            GaugeSettings.peakValuesD[gaugeIndex] = Float.parseFloat(value);
            GaugeSettings.peakIndicatorsD[gaugeIndex] = progress;
            GaugeSettings.peakCountersD[gaugeIndex] = 0.0f;
        } else {
            GaugeSettings.peakCountersD[gaugeIndex] = GaugeSettings.peakCountersD[gaugeIndex] + 1.0f;
        }
        if (GaugeSettings.peakCountersD[gaugeIndex] == 50.0f) {
            GaugeSettings.peakCountersD[gaugeIndex] = 0.0f;
            GaugeSettings.peakValuesD[gaugeIndex] = Float.parseFloat(value);
            GaugeSettings.peakIndicatorsD[gaugeIndex] = progress;
        }

        gauge.setMaxIndicator(GaugeSettings.peakIndicatorsD[gaugeIndex]);
        // When the colour equals blankColorKey, the centre falls back to the fixed grey "#444444".
        // The progress colour further down always parses the colour string as given.
        gauge.setInnerBackgroundColorCenter(!color.equals(GaugeSettings.blankColorKey) ? Color.parseColor(color) : Color.parseColor("#444444"));
        gauge.setType(type);
        if (type == 2) {
            gauge.setLongAcc(Float.parseFloat(GaugeSettings.longDisplayText[0]));
            gauge.setLatAcc(Float.parseFloat(GaugeSettings.latDisplayText[0]));
        }

        gauge.setProgress(progress);
        gauge.setProgressMin(progressMin);
        gauge.setProgressMax(progressMax);
        gauge.setProgressSmall(progressSmall);
        gauge.setProgressLarge(progressLarge);
        gauge.setProgressRange(progressRange);
        gauge.setFloat(hasFloat);
        gauge.setDivider(divider);
        gauge.setUnit(unit);
        gauge.setValue(value);
        gauge.setProgressColor(Color.parseColor(color));
        gauge.invalidate();
    }

    /**
     * Sets the scale, format, unit, value and colour, then requests a redraw.
     */
    static void applyTenGenVertical(TenGenVertical gauge, int progressMin, int progressMax, float progress, String value, String unit, String color, boolean hasFloat, float divider, int gaugeIndex) {
        gauge.setProgress(progress);
        gauge.setProgressMin(progressMin);
        gauge.setProgressMax(progressMax);
        gauge.setFloat(hasFloat);
        gauge.setDivider(divider);
        gauge.setUnit(unit);
        gauge.setValue(value);
        gauge.setProgressColor(Color.parseColor(color));
        gauge.invalidate();
    }

    /**
     * Android's ProgressBar clamps progress to its current max, so the max is set first to avoid
     * clamping against an old max. The cast truncates toward zero, so 42.9f becomes 42.
     */
    void applyProgressBar(ProgressBar bar, int max, float progress) {
        bar.setMax(max);
        bar.setProgress((int) progress);
    }

    /**
     * Progress is turned into a fraction of progressMax: with a max of 8000 and progress 2000, f
     * is 1/8000 and the gauge gets 0.25. The fraction does not use progressMin. A max of 0 raises
     * no exception, because float division gives Infinity, or NaN when progress is also 0.
     */
    void applyVerticalGauge(VerticalGauge gauge, int progressMin, int progressMax, int progressSmall, int progressLarge, float progress) {
        gauge.setProgressMin(progressMin);
        gauge.setProgressMax(progressMax);
        gauge.setProgressSmall(progressSmall);
        gauge.setProgressLarge(progressLarge);
        float f = 1.0f / ((float) progressMax);
        gauge.setProgress(f * progress);
        gauge.invalidate();
    }

    /**
     * The value and unit are drawn in the one parsed colour.
     */
    void applyTunerViewText(TunerViewTextView gauge, String value, String unit, String color) {
        gauge.setValue(value);
        gauge.setUnit(unit);
        gauge.setTextColor(Color.parseColor(color));
        gauge.invalidate();
    }

    /**
     * The max is set before the progress for the same clamping reason as in applyProgressBar.
     */
    public void applyTextAndProgress(TextView valueText, TextView unitText, ProgressBar progressBar, String value, String unit, int max, int progress) {
        valueText.setText(value);
        unitText.setText(unit);
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        progressBar.invalidate();
    }

    /**
     * Same steps as applyTunerViewText.
     */
    void applyTunerViewTextAlt(TunerViewTextView gauge, String value, String unit, String color) {
        gauge.setValue(value);
        gauge.setUnit(unit);
        gauge.setTextColor(Color.parseColor(color));
        gauge.invalidate();
    }

    /**
     * A colour equal to the layout 05 background would make the text invisible, so the layout 05
     * text colour takes its place. Only valueText is recoloured, and unitText keeps its current
     * colour.
     */
    void applyTextColors(TextView valueText, TextView unitText, String value, String unit, String color) {
        String colorToUse = color;
        if (color.equals(GaugeSettings.layout05BackgroundColor)) {
            colorToUse = GaugeSettings.layout05TextColor;
        }
        valueText.setText(value);
        unitText.setText(unit);
        valueText.setTextColor(Color.parseColor(colorToUse));

        valueText.invalidate();
        unitText.invalidate();
    }

    void applyProgressBarColors(ProgressBar bar, TextView valueText, TextView unitText, String progressColor, String textColor) {
        // With MULTIPLY, each pixel of the progress drawable is multiplied by the colour, so white
        // parts take the given colour and dark parts stay dark.
        bar.getProgressDrawable().setColorFilter(Color.parseColor(progressColor), PorterDuff.Mode.MULTIPLY);
        bar.invalidate();
        // The same parsed text colour is applied to both labels, and each label is invalidated
        // after its change.
        valueText.setTextColor(Color.parseColor(textColor));
        valueText.invalidate();
        unitText.setTextColor(Color.parseColor(textColor));
        unitText.invalidate();
    }
}
