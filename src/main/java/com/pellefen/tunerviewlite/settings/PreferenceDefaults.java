/*
 * Fills in default values for the shared GaugeSettings string fields that are still null or empty,
 * and leaves any field that already holds text untouched. Each check is independent, so the order
 * of the lines does not matter and a second call changes nothing. Several defaults here differ
 * from the fallbacks PreferenceLoader passes to SharedPreferences. A field only gets the value
 * from this class when it is null or was loaded as an empty string.
 */
package com.pellefen.tunerviewlite.settings;

import com.pellefen.tunerviewlite.GaugeSettings;

public class PreferenceDefaults {

    public void applyDefaults() {

        // An empty string counts as unset, so a blank value saved in preferences is replaced here.
        // For example, an empty shiftLight becomes "0", while PreferenceLoader's fallback for a
        // missing key is "6500".
        if (GaugeSettings.shiftLight == null || GaugeSettings.shiftLight.isEmpty()) GaugeSettings.shiftLight = "0"; // Shiftlight
        if (GaugeSettings.ectLimit == null || GaugeSettings.ectLimit.isEmpty()) GaugeSettings.ectLimit = "100"; // ECT Limit
        if (GaugeSettings.mapLimit == null || GaugeSettings.mapLimit.isEmpty()) GaugeSettings.mapLimit = "7"; // MAP Limit
        if (GaugeSettings.o2Offset == null || GaugeSettings.o2Offset.isEmpty()) GaugeSettings.o2Offset = "0"; // O2 Offset
        if (GaugeSettings.o2VoltMin == null || GaugeSettings.o2VoltMin.isEmpty()) GaugeSettings.o2VoltMin = "0"; // O2 Min V
        if (GaugeSettings.afrMax == null || GaugeSettings.afrMax.isEmpty()) GaugeSettings.afrMax = "20"; // O2 Max AFR
        if (GaugeSettings.afrMin == null || GaugeSettings.afrMin.isEmpty()) GaugeSettings.afrMin = "10"; // O2 Min AFR
        if (GaugeSettings.o2VoltMax == null || GaugeSettings.o2VoltMax.isEmpty()) GaugeSettings.o2VoltMax = "5"; // O2 Max V
        if (GaugeSettings.mapVoltMin == null || GaugeSettings.mapVoltMin.isEmpty()) GaugeSettings.mapVoltMin = "0"; // MAP Min V
        if (GaugeSettings.mapMax == null || GaugeSettings.mapMax.isEmpty()) GaugeSettings.mapMax = "1"; // MAP Max Val
        if (GaugeSettings.mapMin == null || GaugeSettings.mapMin.isEmpty()) GaugeSettings.mapMin = "-1"; // MAP Min Val
        if (GaugeSettings.mapVoltMax == null || GaugeSettings.mapVoltMax.isEmpty()) GaugeSettings.mapVoltMax = "5"; // MAP Max V
        // The TPS voltage range defaults to 0.45 to 4.5 here, against 0.41 to 4.7 in
        // PreferenceLoader.
        if (GaugeSettings.tpsVoltMin == null || GaugeSettings.tpsVoltMin.isEmpty()) GaugeSettings.tpsVoltMin = "0.45"; // TPS Min V
        if (GaugeSettings.tpsMax == null || GaugeSettings.tpsMax.isEmpty()) GaugeSettings.tpsMax = "100"; // TPS Max Val
        if (GaugeSettings.tpsMin == null || GaugeSettings.tpsMin.isEmpty()) GaugeSettings.tpsMin = "0"; // TPS Min Val
        if (GaugeSettings.tpsVoltMax == null || GaugeSettings.tpsVoltMax.isEmpty()) GaugeSettings.tpsVoltMax = "4.5"; // TPS Max V
        if (GaugeSettings.gaugeColor == null || GaugeSettings.gaugeColor.isEmpty()) GaugeSettings.gaugeColor = "White"; // Gauge Color
        if (GaugeSettings.textColor == null || GaugeSettings.textColor.isEmpty()) GaugeSettings.textColor = "White"; // Text Color
        if (GaugeSettings.gcPosition == null || GaugeSettings.gcPosition.isEmpty()) GaugeSettings.gcPosition = "0";
        if (GaugeSettings.tcPosition == null || GaugeSettings.tcPosition.isEmpty()) GaugeSettings.tcPosition = "0";
        // Ten comma-separated entries for gauges and four for LEDs. The string is only checked for
        // emptiness, not for how many entries it holds.
        if (GaugeSettings.gaugePositions == null || GaugeSettings.gaugePositions.isEmpty()) GaugeSettings.gaugePositions = "0,1,2,3,4,5,6,6,6,6"; // Gauge Positions
        if (GaugeSettings.ledPositions == null || GaugeSettings.ledPositions.isEmpty()) GaugeSettings.ledPositions = "0,1,2,3"; // Led Positions
        // Layout falls back to "race" here but to "kv2" in PreferenceLoader.
        if (GaugeSettings.layoutName == null || GaugeSettings.layoutName.isEmpty())
            GaugeSettings.layoutName = "race"; // Layout

    }
}
