/*
 * Refreshes nine text gauges and their label views, then handles a speed sound and blanks the
 * values while disconnected. For each slot, refresh builds a value array from the layout09
 * parameter, keeps elements 6 and 7 as title and value, and calls updateText. After the loop it
 * runs the one-shot sound check, then clears every gauge value if there is no connection.
 */
package com.pellefen.tunerviewlite.dashboard;

import android.widget.TextView;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.GaugeValues;
import com.pellefen.tunerviewlite.TunerView2;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeLayoutConfig;
import com.pellefen.tunerviewlite.layouts.gauges.BTTFText;

public class TextGaugeUpdater {
    private final GaugeBinder renderer = new GaugeBinder();

    /**
     * Scratch strings for the current slot. refresh writes them and updateText reads them, so they
     * must be set before each call.
     */
    private String title, value;

    /**
     * textGauges, labelViews and labels are parallel by index. The view references are read from
     * GaugeLayoutConfig when this object is constructed, so views reassigned later are not seen by
     * this instance.
     */
    private final BTTFText[] textGauges = {
            GaugeLayoutConfig.gauge01, GaugeLayoutConfig.gauge02, GaugeLayoutConfig.gauge03,
            GaugeLayoutConfig.gauge04, GaugeLayoutConfig.gauge05, GaugeLayoutConfig.gauge06,
            GaugeLayoutConfig.gauge07, GaugeLayoutConfig.gauge08, GaugeLayoutConfig.gauge09
    };

    private final TextView[] labelViews = {
            GaugeLayoutConfig.gauge01Desc, GaugeLayoutConfig.gauge02Desc, GaugeLayoutConfig.gauge03Desc,
            GaugeLayoutConfig.gauge04Desc, GaugeLayoutConfig.gauge05Desc, GaugeLayoutConfig.gauge06Desc,
            GaugeLayoutConfig.gauge07Desc, GaugeLayoutConfig.gauge08Desc, GaugeLayoutConfig.gauge09Desc
    };

    private final String[] labels = {
            GaugeSettings.layout09Gauge01, GaugeSettings.layout09Gauge02, GaugeSettings.layout09Gauge03,
            GaugeSettings.layout09Gauge04, GaugeSettings.layout09Gauge05, GaugeSettings.layout09Gauge06,
            GaugeSettings.layout09Gauge07, GaugeSettings.layout09Gauge08, GaugeSettings.layout09Gauge09
    };

    /**
     * i is 1-based: i = 1 uses index 0. An i outside 1 to 9 throws ArrayIndexOutOfBoundsException.
     */
    private void updateText(int i) {
        GaugeBinder.applyBttfText(textGauges[i - 1], title, labelViews[i - 1], value);
    }

    public void refresh() {
        if (GaugeSettings.baseValue == null) GaugeSettings.baseValue = String.valueOf(0);
        GaugeLayoutConfig.protocolText.setText(GaugeSettings.protocolName + " protocol");
        GaugeValues gaugeValues = new GaugeValues();

        for (int i = 1; i < 10; i++) {
            Object[] gauge;

            // Fixed limits of 10000 and -10000 and empty color strings are passed, because only
            // the title and value elements are used.
            gauge = gaugeValues.buildGaugeValues(labels[i - 1], 10000f, "", -10000f, "");
            title = String.valueOf(gauge[6]);
            value = String.valueOf(gauge[7]);

            updateText(i);
        }

        // Plays the sound once when the speed goes above 141 km/h (88 otherwise) and re-arms it below that
        if (GaugeSettings.sounds) {
            // The unit check is an exact, case-sensitive match. Any other string, including
            // "KM/H", takes the 88 branch.
            if (GaugeSettings.speedUnit.equals("km/h")) {
                // currentValues[0] is parsed on every refresh, and Float.parseFloat throws
                // NumberFormatException for non-numeric text. Trace: armed at 150 starts the sound
                // and disarms it. A refresh still at 150 does nothing more. A reading of exactly
                // 141 re-arms it, since the comparison is strict.
                if (Float.parseFloat(GaugeSettings.currentValues[0]) > 141) {
                    // While the sound is playing, the flag is kept cleared, so it cannot restart
                    // when playback ends while the speed stays high.
                    if (TunerView2.mediaPlayer.isPlaying()) {
                        GaugeSettings.speedSoundArmed = false;
                    } else if (GaugeSettings.speedSoundArmed) {
                        TunerView2.mediaPlayer.start();
                        GaugeSettings.speedSoundArmed = false;
                    }
                } else {
                    GaugeSettings.speedSoundArmed = true;
                }
            } else {
                if (Float.parseFloat(GaugeSettings.currentValues[0]) > 88) {
                    if (TunerView2.mediaPlayer.isPlaying()) {
                        GaugeSettings.speedSoundArmed = false;
                    } else if (GaugeSettings.speedSoundArmed) {
                        TunerView2.mediaPlayer.start();
                        GaugeSettings.speedSoundArmed = false;
                    }
                } else {
                    GaugeSettings.speedSoundArmed = true;
                }
            }
        }

        // This runs after the loop, so while disconnected each refresh replaces the values just
        // written with "". The label views keep their text.
        if (!TunerView2.isConnected) {
            GaugeLayoutConfig.gauge01.setValue("");
            GaugeLayoutConfig.gauge02.setValue("");
            GaugeLayoutConfig.gauge03.setValue("");
            GaugeLayoutConfig.gauge04.setValue("");
            GaugeLayoutConfig.gauge05.setValue("");
            GaugeLayoutConfig.gauge06.setValue("");
            GaugeLayoutConfig.gauge07.setValue("");
            GaugeLayoutConfig.gauge08.setValue("");
            GaugeLayoutConfig.gauge09.setValue("");

            GaugeLayoutConfig.gauge01.invalidate();
            GaugeLayoutConfig.gauge02.invalidate();
            GaugeLayoutConfig.gauge03.invalidate();
            GaugeLayoutConfig.gauge04.invalidate();
            GaugeLayoutConfig.gauge05.invalidate();
            GaugeLayoutConfig.gauge06.invalidate();
            GaugeLayoutConfig.gauge07.invalidate();
            GaugeLayoutConfig.gauge08.invalidate();
            GaugeLayoutConfig.gauge09.invalidate();
        }
    }

}
