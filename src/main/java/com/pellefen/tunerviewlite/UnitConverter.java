package com.pellefen.tunerviewlite;

/**
 * Converts an absolute pressure in mbar to the selected pressure unit, and a speed in km/h to mph.
 * The units without "abs" are relative to standard atmospheric pressure (1013.25 mbar).
 */
public class UnitConverter {
    private static final double ATMOSPHERE_MBAR = 1013.25;
    private static final double PSI_PER_MBAR = 0.0145038;

    public double convert(double mbar, String key) {
        switch (key) {
            case "mbar_to_kpa":
                // Gauge kPa: 2013.25 mbar gives (2013.25 - 1013.25) / 10 = 100. Below atmospheric
                // pressure the result is negative.
                return (mbar - ATMOSPHERE_MBAR) / 10;
            case "mbar_to_bar":
                return (mbar - ATMOSPHERE_MBAR) / 1000;
            case "mbar_to_bar_abs":
                return mbar / 1000;
            case "mbar_to_psi":
                return (mbar - ATMOSPHERE_MBAR) * PSI_PER_MBAR;
            case "mbar_to_psi_abs":
                return mbar * PSI_PER_MBAR;
            default:
                // Only these five keys are accepted; any other key throws, and a null key throws
                // NullPointerException from the switch.
                throw new IllegalArgumentException(key);
        }
    }

    /** Whole mph, rounded, since the CSV writer reads the speed back with Integer.parseInt. */
    public int convertSpeed(int kmh) {
        // Example: 100 km/h gives 62.14, which rounds to 62.
        return (int) Math.round(kmh / 1.609344);
    }
}
