/*
 * Turns one named live reading from the shared GaugeSettings arrays into what a dial needs: scale
 * limits, tick spacing, needle fraction, formatted text, unit label, display type, colour, scaling
 * flag and the lowest and highest values seen. buildGaugeValues picks the reading by display name,
 * fills the instance fields, calls trackMinMax and then pickColor, and packs the fields into an
 * Object array. The fields persist between calls, so any field a branch does not set keeps what
 * the previous call left there. trackMinMax writes back into the settings arrays, and the RPM
 * branch can rewrite the live RPM, so each call also mutates shared state.
 */
package com.pellefen.tunerviewlite;

import java.util.Locale;

/**
 * Each instance holds the result of its last build; fields are overwritten per call rather than
 * reset, so one instance used for several gauges carries values over wherever a branch leaves a
 * field alone.
 */
public class GaugeValues {
    /**
     * Span of the dial in its own units and the divisor behind fraction; usually maxValue minus
     * minValue, while Battery, SPEED and Brake Pressure use maxValue alone, which is the same
     * because their minimum is zero.
     */
    private int range;
    /**
     * Dial limits in dial units; for scaled gauges these are the real value times scaleFactor, for
     * example -10 to 30 for a bar dial reading -1 to 3.
     */
    private int maxValue;
    /**
     * Negative for readings centred on zero, such as fuel trims, ignition, cam angles and gauge
     * pressures.
     */
    private int minValue;
    /**
     * Minor and major tick spacing in dial units, copied unchanged into the result.
     */
    private int minorTick;
    private int majorTick;
    /**
     * Needle position, normally the reading's offset from minValue divided by range, so 0 is the
     * low end and 1 the high end; only the O2 branch clamps it.
     */
    private float fraction;
    /**
     * Set only by pickColor, so an unrecognised display name returns the colour from the previous
     * call.
     */
    private String color;
    /**
     * Reading formatted as text with Locale.US; trackMinMax and pickColor parse it back as a
     * float, so it must stay a plain number without unit or grouping.
     */
    private String displayValue;
    /**
     * Label shown with the value; most carry a short gauge tag in parentheses.
     */
    private String unit;
    /**
     * 0 for most gauges, 1 for Steering Angle and 2 for Acceleration, passed through unchanged to
     * the result.
     */
    private int displayType;
    /**
     * Pattern set by the pressure and DIFP branches before displayValue is built; it keeps its
     * last value between calls.
     */
    private String format;
    /**
     * True when dial units are the real value multiplied by scaleFactor; Battery with factor 10
     * maps 14 V to 140 on a 0 to 200 dial.
     */
    private boolean scaled = false;
    /**
     * Divides dial units back to real units; the RPM branch sets 1000 in layout mode 13 while
     * leaving scaled false.
     */
    private float scaleFactor = 1;
    /**
     * Copies of slots 1 and 2 of the last tracked array, returned as the last two elements of the
     * result.
     */
    private String minSeen;
    private String maxSeen;

    // slot 0 holds the live value, slot 1 the lowest and slot 2 the highest value seen
    private void trackMinMax (String [] arrayName) {
        // A null slot means nothing is recorded yet, so the current value seeds it; equal values
        // leave the slot alone. Example: slot 1 holds "12.5" and displayValue is "11.0", so slot 1
        // becomes "11.0".
        if (arrayName[1] != null) {if (Float.parseFloat(displayValue)<Float.parseFloat(arrayName[1])) {arrayName[1] = displayValue;}}
        else {arrayName[1] = displayValue;}
        // Same rule for the maximum; on the first call both slots take the current value, so
        // minimum and maximum start equal.
        if (arrayName[2] != null) {if (Float.parseFloat(displayValue)>Float.parseFloat(arrayName[2])) {arrayName[2] = displayValue;}}
        else {arrayName[2] = displayValue;}
        // The stored strings are displayValue as formatted, so the recorded extremes carry the
        // gauge's own decimals and, for SPEED, the corrected whole number.
        minSeen = arrayName[1];
        maxSeen = arrayName[2];
    }

    /**
     * Chooses from three bands of the parsed displayValue: at or above alertHigh gives hotColor,
     * strictly between the two gives the current layout's colour, at or below alertLow gives
     * defaultColor. With alertLow 10 and alertHigh 90, 95 and 90 give hotColor, 50 the layout
     * colour and 10 defaultColor. A value that fails all three comparisons leaves color unchanged.
     */
    private void pickColor(String defaultColor, String hotColor, Float alertLow, Float alertHigh) {
        if (Float.parseFloat(displayValue) >= alertHigh) {
            color = hotColor;
        } else if (Float.parseFloat(displayValue) < alertHigh && Float.parseFloat(displayValue) > alertLow) {
            if (GaugeSettings.layoutMode == 0) {
                color = GaugeSettings.layoutGaugeColor;
            } else if (GaugeSettings.layoutMode == 2) {
                color = GaugeSettings.layout02BackgroundColor;
            } else if (GaugeSettings.layoutMode == 3) {
                color = GaugeSettings.layout3BackgroundColor;
            } else if (GaugeSettings.layoutMode == 4) {
                color = GaugeSettings.layout04TextColor;
            } else if (GaugeSettings.layoutMode == 5) {
                color = GaugeSettings.layout05BackgroundColor;
            } else if (GaugeSettings.layoutMode == 6) {
                color = GaugeSettings.layout06GaugeColor;
            } else if (GaugeSettings.layoutMode == 8) {
                color = GaugeSettings.layout08TextColor;
            } else if (GaugeSettings.layoutMode == 13) {
                color = GaugeSettings.layout13GaugeColor;
            } else if (GaugeSettings.layoutMode == 14) {
                color = GaugeSettings.layout14GaugeColor;
            } else if (GaugeSettings.layoutMode == 15) {
                color = GaugeSettings.layout15BackgroundColor;
            } else if (GaugeSettings.layoutMode == 16) {
                color = GaugeSettings.layout16BackgroundColor;
            } else if (GaugeSettings.layoutMode == 17) {
                // Mode 17 uses a fixed colour literal instead of a setting.
                color = "#80000000";
            } else if (GaugeSettings.layoutMode == 18) {
                color = GaugeSettings.layout18GaugeColor;
            } else if (GaugeSettings.layoutMode == 19) {
                color = GaugeSettings.layout19GaugeColor;
            } else if (GaugeSettings.layoutMode == 20) {
                color = GaugeSettings.layout20GaugeColor;
            } else if (GaugeSettings.layoutMode == 21) {
                color = GaugeSettings.layout21GaugeColor;
            } else if (GaugeSettings.layoutMode == 22) {
                color = GaugeSettings.layout22GaugeColor;
            } else {
                color = GaugeSettings.defaultThemeColor;
            }
        } else if (Float.parseFloat(displayValue) <= alertLow) {
            color = defaultColor;
        }
    }

    /**
     * Called with a gauge's display name plus its alert thresholds and colours. Each recognised
     * name fills every dial field from its settings array, tracks extremes, then pickColor runs on
     * the fresh displayValue. Returns fourteen elements in fixed order: minValue, maxValue,
     * minorTick, majorTick, range, fraction, displayValue, unit, displayType, color, scaled,
     * scaleFactor, minSeen, maxSeen. A live string that Float.parseFloat cannot read throws
     * NumberFormatException out of this method.
     */
    public Object[] buildGaugeValues (String displayName, Float alertHigh, String hotColor, Float alertLow, String defaultColor) {
        // unknown gauges skip the colour update
        gauge: {
        // Matches by exact string equality, so names are case and space sensitive; a null
        // displayName throws NullPointerException.
        switch (displayName) {
            case "RPM":
                // Clamps the shared live RPM in place before anything reads it, so needle, text
                // and recorded maximum stay within the limit. Example: maxRpmHundreds 90 gives
                // 9000, and a reading of 9500 is rewritten as "9000" in GaugeSettings.rpm[0].
                if (Float.parseFloat(GaugeSettings.rpm[0]) > (GaugeSettings.maxRpmHundreds*100)) {GaugeSettings.rpm[0] = String.valueOf(GaugeSettings.maxRpmHundreds*100);}
                minValue = 0;
                maxValue = (100*GaugeSettings.maxRpmHundreds);
                minorTick = 100;
                majorTick = 1000;
                scaled = false;
                scaleFactor = 1;
                range = (100*GaugeSettings.maxRpmHundreds);
                // With a limit of 9000 and a reading of 4500, fraction is 4500/9000 = 0.5.
                fraction = ((1/(float)range) * Float.parseFloat(GaugeSettings.rpm[0]));
                // Keeps the RPM text as received rather than reparsing it, so an integer string
                // shows without a decimal point.
                displayValue = String.format(Locale.US,"%s", GaugeSettings.rpm[0]);
                unit = "rpm";
                displayType = 0;
                // Layout mode 13 alone gets a factor of 1000 here while scaled stays false.
                if (GaugeSettings.layoutMode == 13) {scaleFactor = 1000;}
                trackMinMax(GaugeSettings.rpm);
            break;

            case "Throttle Position":
                minValue = 0;
                maxValue = 100;
                minorTick = 2;
                majorTick = 10;
                range = (100 - minValue);
                scaled = false;
                scaleFactor = 1;
                // Percent over 100, so 37 gives 0.37; nothing clamps it, so readings outside 0 to
                // 100 give fractions outside 0 to 1.
                fraction = 1/(float)range * (Float.parseFloat(GaugeSettings.throttlePosition[0]));
                // The round trip through Float adds a trailing .0 to whole numbers, so "37"
                // becomes "37.0".
                displayValue = String.format(Locale.US,"%s", Float.parseFloat(GaugeSettings.throttlePosition[0]));
                unit = "% (TPS)";
                displayType = 0;
                trackMinMax(GaugeSettings.throttlePosition);
            break;

            case "TPS.CMD":
                minValue = 0;
                maxValue = 100;
                minorTick = 2;
                majorTick = 10;
                range = (100 - minValue);
                scaled = false;
                scaleFactor = 1;
                // Same percent mapping as Throttle Position, read from the commanded value.
                fraction = 1/(float)range * (Float.parseFloat(GaugeSettings.throttleCommand[0]));
                displayValue = String.format(Locale.US,"%s", Float.parseFloat(GaugeSettings.throttleCommand[0]));
                unit = "% (TPS.CMD)";
                displayType = 0;
                trackMinMax(GaugeSettings.throttleCommand);
            break;


            case "Ethanol":
                // Formatted before the scale fields, which works because nothing in this branch
                // reads displayValue until trackMinMax.
                displayValue = String.format(Locale.US,"%s", Float.parseFloat(GaugeSettings.ethanol[0]));
                minValue = 0;
                maxValue = 100;
                minorTick = 5;
                majorTick = 10;
                range = (100 - minValue);
                scaled = false;
                scaleFactor = 1;
                // Ethanol content of 85 gives 85/100 = 0.85.
                fraction = 1/(float)range * (Float.parseFloat(GaugeSettings.ethanol[0]));
                unit = "% (Ethanol)";
                displayType = 0;
                trackMinMax(GaugeSettings.ethanol);
            break;

            case "Ignition":
                minValue = -50;
                maxValue = 50;
                minorTick = 5;
                majorTick = 25;
                range = (maxValue - minValue);
                scaled = false;
                scaleFactor = 1;
                // Shifts by 50 so zero on the -50 to 50 dial sits at 0.5; 10 degrees gives
                // (10+50)/100 = 0.6. The literal 100 equals range.
                fraction = 1/(float)100 * (Float.parseFloat(GaugeSettings.ignition[0])+50);
                // Two decimals, so 10 shows as "10.00" and the tracked extremes keep that form.
                displayValue = String.format(Locale.US,"%1.2f", Float.parseFloat(GaugeSettings.ignition[0]));
                unit = "deg (IGN)";
                displayType = 0;
                trackMinMax(GaugeSettings.ignition);
            break;

            case "Knock Retard":
                minValue = 0;
                maxValue = 50;
                minorTick = 2;
                majorTick = 10;
                range = (maxValue - minValue);
                scaled = false;
                scaleFactor = 1;
                // Knock retard of 5 degrees gives 5/50 = 0.1.
                fraction = 1/(float)range * (Float.parseFloat(GaugeSettings.knockRetard[0]));
                displayValue = String.format(Locale.US,"%1.2f", Float.parseFloat(GaugeSettings.knockRetard[0]));
                unit = "deg (Knck Ret)";
                displayType = 0;
                trackMinMax(GaugeSettings.knockRetard);
            break;

            case "Knock Control":
                minValue = 0;
                maxValue = 200;
                minorTick = 5;
                majorTick = 20;
                range = (maxValue - minValue);
                scaled = true;
                scaleFactor = 100;
                // The dial runs 0 to 200 in hundredths, so a reading of 0.5 becomes 50 dial units
                // and 50/200 = 0.25; scaleFactor 100 converts back.
                fraction = 1/(float)range * ((Float.parseFloat(GaugeSettings.knockControl[0]))*100);
                displayValue = String.format(Locale.US,"%1.2f", Float.parseFloat(GaugeSettings.knockControl[0]));
                unit = "Knck Ctrl";
                displayType = 0;
                trackMinMax(GaugeSettings.knockControl);
            break;

            case "STFTB1":
                displayValue = String.format(Locale.US,"%s", Float.parseFloat(GaugeSettings.stftBank1[0]));
                minValue = -100;
                maxValue = 100;
                minorTick = 5;
                majorTick = 20;
                range = (maxValue - minValue);
                scaled = false;
                scaleFactor = 1;
                // Trims span -100 to 100 percent; adding 100 puts zero trim at 0.5, and -10 gives
                // 90/200 = 0.45.
                fraction = 1/(float)range * ((Float.parseFloat(GaugeSettings.stftBank1[0]))+100);
                unit = "% (STFTB1)";
                displayType = 0;
                trackMinMax(GaugeSettings.stftBank1);
            break;

            case "STFTB2":
                displayValue = String.format(Locale.US,"%s", Float.parseFloat(GaugeSettings.stftBank2[0]));
                minValue = -100;
                maxValue = 100;
                minorTick = 5;
                majorTick = 20;
                range = (maxValue - minValue);
                scaled = false;
                scaleFactor = 1;
                // Same centring as STFTB1: +20 gives 120/200 = 0.6.
                fraction = 1/(float)range * ((Float.parseFloat(GaugeSettings.stftBank2[0]))+100);
                unit = "% (STFTB2)";
                displayType = 0;
                trackMinMax(GaugeSettings.stftBank2);
            break;

            case "LTFTB1":
                displayValue = String.format(Locale.US,"%s", Float.parseFloat(GaugeSettings.ltftBank1[0]));
                minValue = -100;
                maxValue = 100;
                minorTick = 5;
                majorTick = 20;
                range = (maxValue - minValue);
                scaled = false;
                scaleFactor = 1;
                // Long-term trim uses the same centred scale; -5 gives 95/200 = 0.475.
                fraction = 1/(float)range * ((Float.parseFloat(GaugeSettings.ltftBank1[0]))+100);
                unit = "% (LTFTB1)";
                displayType = 0;
                trackMinMax(GaugeSettings.ltftBank1);
            break;

            case "LTFTB2":
                displayValue = String.format(Locale.US,"%s", Float.parseFloat(GaugeSettings.ltftBank2[0]));
                minValue = -100;
                maxValue = 100;
                minorTick = 5;
                majorTick = 20;
                range = (maxValue - minValue);
                scaled = false;
                scaleFactor = 1;
                // Same centred mapping for bank 2; 0 gives exactly 0.5.
                fraction = 1/(float)range * ((Float.parseFloat(GaugeSettings.ltftBank2[0]))+100);
                unit = "% (LTFTB2)";
                displayType = 0;
                trackMinMax(GaugeSettings.ltftBank2);
            break;

            case "Gear":
                minValue = 0;
                maxValue = 6;
                minorTick = 1;
                majorTick = 1;
                range = (maxValue - minValue);
                scaled = false;
                scaleFactor = 1;
                // Gear over six, so 3 gives 3/6 = 0.5 and 0 sits at the low end.
                fraction = (Float.parseFloat(GaugeSettings.gear[0]))* (1/(float)range);
                displayValue = String.format(Locale.US,"%s", Float.parseFloat(GaugeSettings.gear[0]));
                unit = "(GEAR)";
                displayType = 0;
                trackMinMax(GaugeSettings.gear);
            break;


            case "EWG Target":
                minValue = 0;
                maxValue = 100;
                minorTick = 2;
                majorTick = 10;
                range = (maxValue - minValue);
                scaled = false;
                scaleFactor = 1;
                // A target of 25 percent gives 25/100 = 0.25.
                fraction = (Float.parseFloat(GaugeSettings.wastegateTarget[0])* (1/(float)range));
                displayValue = String.format(Locale.US,"%s", Float.parseFloat(GaugeSettings.wastegateTarget[0]));
                unit = "% (EWG Target)";
                displayType = 0;
                trackMinMax(GaugeSettings.wastegateTarget);
            break;

            case "EWG Position":
                minValue = 0;
                maxValue = 100;
                minorTick = 2;
                majorTick = 10;
                range = (maxValue - minValue);
                scaled = false;
                scaleFactor = 1;
                // Position uses the same percent mapping as the target.
                fraction = 1/(float)range * (Float.parseFloat(GaugeSettings.wastegatePosition[0]));
                displayValue = String.format(Locale.US,"%s", Float.parseFloat(GaugeSettings.wastegatePosition[0]));
                unit = "% (EWG Pos)";
                displayType = 0;
                trackMinMax(GaugeSettings.wastegatePosition);
            break;

            case "EWG Duty":
                minValue = 0;
                maxValue = 100;
                minorTick = 2;
                majorTick = 10;
                range = (maxValue - minValue);
                scaled = false;
                scaleFactor = 1;
                // Duty of 80 percent gives 0.8.
                fraction = 1/(float)range * (Float.parseFloat(GaugeSettings.wastegateDuty[0]));
                displayValue = String.format(Locale.US,"%s", Float.parseFloat(GaugeSettings.wastegateDuty[0]));
                unit = "% (EWG Duty)";
                displayType = 0;
                trackMinMax(GaugeSettings.wastegateDuty);
            break;

            case "TurboC Pressure":
                // Scale and format follow the configured pressure unit; each case sets every dial
                // field and format, and a unit outside these six leaves all of them, format
                // included, as the previous call set them.
                switch (GaugeSettings.pressureUnit) {
                    case "KPA":
                        minValue = -100;
                        maxValue = 300;
                        minorTick = 10;
                        majorTick = 100;
                        range = (maxValue - minValue);
                        scaled = false;
                        scaleFactor = 1;
                        format = "%1.2f";
                        // Relative kPa offset by 100: a reading of 100 gives 200/400 = 0.5.
                        fraction = (1 / (float) range) * ((Float.parseFloat(GaugeSettings.turboPressure[0])) + 100);
                        unit = "KPA (TC)";
                    break;

                    case "BAR":
                        minValue = -10;
                        maxValue = 30;
                        minorTick = 2;
                        majorTick = 10;
                        range = (maxValue - minValue);
                        scaled = true;
                        scaleFactor = 10;
                        format = "%1.3f";
                        // The dial counts tenths of a bar from -10 to 30; 0.5 bar becomes
                        // (0.5+1)*10 = 15, and 15/40 = 0.375.
                        fraction = (1 / (float) range) * ((Float.parseFloat(GaugeSettings.turboPressure[0]) + 1) * 10);
                        unit = "Bar (TC)";
                    break;

                    case "BARabs":
                        minValue = 0;
                        maxValue = 40;
                        minorTick = 2;
                        majorTick = 10;
                        range = (maxValue - minValue);
                        scaled = true;
                        scaleFactor = 10;
                        format = "%1.3f";
                        // Absolute bar has no offset: 1.5 bar gives 15/40 = 0.375.
                        fraction = (1 / (float) range) * (Float.parseFloat(GaugeSettings.turboPressure[0]) * 10);
                        unit = "Bar (TC)";
                    break;

                    case "PSI":
                        minValue = -15;
                        maxValue = 45;
                        minorTick = 1;
                        majorTick = 5;
                        range = (maxValue - minValue);
                        scaled = false;
                        scaleFactor = 1;
                        format = "%1.2f";
                        // PSI offset by 15 on a 60-wide dial: 15 psi gives 30/60 = 0.5.
                        fraction = (1 / (float) range) * ((Float.parseFloat(GaugeSettings.turboPressure[0])) + 15);
                        unit = "PSI (TC)";
                    break;

                    case "PSIabs":
                        minValue = 0;
                        maxValue = 60;
                        minorTick = 1;
                        majorTick = 5;
                        range = (maxValue - minValue);
                        scaled = false;
                        scaleFactor = 1;
                        format = "%1.2f";
                        // Absolute PSI starts at zero, so 30 gives 30/60 = 0.5.
                        fraction = (1 / (float) range) * ((Float.parseFloat(GaugeSettings.turboPressure[0])));
                        unit = "PSI (TC)";
                    break;

                    case "mBar":
                        minValue = -1000;
                        maxValue = 3000;
                        minorTick = 100;
                        majorTick = 1000;
                        range = (maxValue - minValue);
                        scaled = false;
                        scaleFactor = 1;
                        format = "%1.1f";
                        // mBar offset by 1000 on a 4000-wide dial: 1000 gives 2000/4000 = 0.5.
                        fraction = (1 / (float) range) * ((Float.parseFloat(GaugeSettings.turboPressure[0]) + 1000));
                        unit = "mBar (TC)";
                    break;
                }
                // Runs after the unit switch because it needs the format that case chose: three
                // decimals for bar units, one for mBar, two otherwise.
                displayValue = String.format(Locale.US,format, Float.parseFloat(GaugeSettings.turboPressure[0]));
                displayType = 0;
                trackMinMax(GaugeSettings.turboPressure);
            break;

            case "TurboC Pressure Target":
                // Mirrors the TurboC Pressure scales for the target reading; only the unit labels
                // and the source array differ.
                switch (GaugeSettings.pressureUnit) {
                    case "KPA":
                        minValue = -100;
                        maxValue = 300;
                        minorTick = 10;
                        majorTick = 100;
                        range = (maxValue - minValue);
                        scaled = false;
                        scaleFactor = 1;
                        format = "%1.2f";
                        fraction = (1 / (float) range) * ((Float.parseFloat(GaugeSettings.turboPressureTarget[0])) + 100);
                        unit = "KPA (TC Target)";
                        break;

                    case "BAR":
                        minValue = -10;
                        maxValue = 30;
                        minorTick = 2;
                        majorTick = 10;
                        range = (maxValue - minValue);
                        scaled = true;
                        scaleFactor = 10;
                        format = "%1.3f";
                        fraction = (1 / (float) range) * ((Float.parseFloat(GaugeSettings.turboPressureTarget[0]) + 1) * 10);
                        unit = "Bar (TC Target)";
                        break;

                    case "BARabs":
                        minValue = 0;
                        maxValue = 40;
                        minorTick = 2;
                        majorTick = 10;
                        range = (maxValue - minValue);
                        scaled = true;
                        scaleFactor = 10;
                        format = "%1.3f";
                        fraction = (1 / (float) range) * (Float.parseFloat(GaugeSettings.turboPressureTarget[0]) * 10);
                        unit = "Bar (TC Target)";
                        break;

                    case "PSI":
                        minValue = -15;
                        maxValue = 45;
                        minorTick = 1;
                        majorTick = 5;
                        range = (maxValue - minValue);
                        scaled = false;
                        scaleFactor = 1;
                        format = "%1.2f";
                        fraction = (1 / (float) range) * ((Float.parseFloat(GaugeSettings.turboPressureTarget[0])) + 15);
                        unit = "PSI (TC Target)";
                        break;

                    case "PSIabs":
                        minValue = 0;
                        maxValue = 60;
                        minorTick = 1;
                        majorTick = 5;
                        range = (maxValue - minValue);
                        scaled = false;
                        scaleFactor = 1;
                        format = "%1.2f";
                        fraction = (1 / (float) range) * ((Float.parseFloat(GaugeSettings.turboPressureTarget[0])));
                        unit = "PSI (TC Target)";
                        break;

                    case "mBar":
                        minValue = -1000;
                        maxValue = 3000;
                        minorTick = 100;
                        majorTick = 1000;
                        range = (maxValue - minValue);
                        scaled = false;
                        scaleFactor = 1;
                        format = "%1.1f";
                        fraction = (1 / (float) range) * ((Float.parseFloat(GaugeSettings.turboPressureTarget[0]) + 1000));
                        unit = "mBar (TC Target)";
                        break;
                }
                // Built after the unit switch for the same reason as the actual pressure.
                displayValue = String.format(Locale.US,format, Float.parseFloat(GaugeSettings.turboPressureTarget[0]));
                displayType = 0;
                trackMinMax(GaugeSettings.turboPressureTarget);
            break;

            case "Steering Angle":
                displayValue = String.format(Locale.US,"%s", Float.parseFloat(GaugeSettings.steeringAngle[0]));
                minValue = -200;
                maxValue = 200;
                minorTick = 10;
                majorTick = 50;
                range = (maxValue - minValue);
                scaled = false;
                scaleFactor = 1;
                // Divides the angle by 400 with no minValue offset, so the fraction is signed
                // around zero: 100 degrees gives 0.25 and -100 gives -0.25.
                fraction = (1/(float)range) * Float.parseFloat(GaugeSettings.steeringAngle[0]);
                unit = "Steering Angle";
                displayType = 1;
                trackMinMax(GaugeSettings.steeringAngle);
            break;

            case "Acceleration":
                displayValue = String.format(Locale.US,"%s", Float.parseFloat(GaugeSettings.acceleration[0]));
                minValue = -10;
                maxValue = 10;
                minorTick = 1;
                majorTick = 2;
                range = (maxValue - minValue);
                scaled = false;
                scaleFactor = 1;
                // Subtracts 1 and multiplies by 10 before dividing by 20, so a reading of 1 gives
                // 0, 1.5 gives (0.5*10)/20 = 0.25 and 0 gives -0.5.
                fraction = (1/(float)range) * ((Float.parseFloat(GaugeSettings.acceleration[0])-1)*10);
                unit = "G";
                displayType = 2;
                trackMinMax(GaugeSettings.acceleration);
            break;

            case "MAP":
                // Protocol chooses the scale table; the two KTunerFlash names share one, and every
                // other name takes default, whose place first in the switch does not affect
                // matching.
                switch (GaugeSettings.protocolName) {
                    default:
                        switch (GaugeSettings.pressureUnit) {
                            case "KPA":
                                minValue = -100;
                                maxValue = 300;
                                minorTick = 10;
                                majorTick = 100;
                                range = (maxValue - minValue);
                                scaled = false;
                                scaleFactor = 1;
                                format = "%1.2f";
                                // Same mapping as TurboC Pressure in kPa: 0 gives 100/400 = 0.25.
                                fraction = (1 / (float) range) * ((Float.parseFloat(GaugeSettings.manifoldPressure[0])) + 100);
                                unit = "KPA (MAP)";
                            break;

                            case "BAR":
                                minValue = -10;
                                maxValue = 30;
                                minorTick = 2;
                                majorTick = 10;
                                range = (maxValue - minValue);
                                scaled = true;
                                scaleFactor = 10;
                                format = "%1.3f";
                                fraction = (1 / (float) range) * ((Float.parseFloat(GaugeSettings.manifoldPressure[0]) + 1) * 10);
                                unit = "Bar (MAP)";
                            break;

                            case "BARabs":
                                minValue = 0;
                                maxValue = 40;
                                minorTick = 2;
                                majorTick = 10;
                                range = (maxValue - minValue);
                                scaled = true;
                                scaleFactor = 10;
                                format = "%1.3f";
                                fraction = (1 / (float) range) * (Float.parseFloat(GaugeSettings.manifoldPressure[0]) * 10);
                                unit = "Bar (MAP)";
                            break;

                            case "PSI":
                                minValue = -15;
                                maxValue = 45;
                                minorTick = 1;
                                majorTick = 5;
                                range = (maxValue - minValue);
                                scaled = false;
                                scaleFactor = 1;
                                format = "%1.2f";
                                fraction = (1 / (float) range) * ((Float.parseFloat(GaugeSettings.manifoldPressure[0])) + 15);
                                unit = "PSI (MAP)";
                            break;

                            case "PSIabs":
                                minValue = 0;
                                maxValue = 60;
                                minorTick = 1;
                                majorTick = 5;
                                range = (maxValue - minValue);
                                scaled = false;
                                scaleFactor = 1;
                                format = "%1.2f";
                                fraction = (1 / (float) range) * ((Float.parseFloat(GaugeSettings.manifoldPressure[0])));
                                unit = "PSI (MAP)";
                            break;

                            case "mBar":
                                minValue = -1000;
                                maxValue = 3000;
                                minorTick = 100;
                                majorTick = 1000;
                                range = (maxValue - minValue);
                                scaled = false;
                                scaleFactor = 1;
                                format = "%1.1f";
                                fraction = (1 / (float) range) * ((Float.parseFloat(GaugeSettings.manifoldPressure[0]) + 1000));
                                unit = "mBar (MAP)";
                            break;
                        }
                    break;
                    // These protocols differ from the default table only in the PSI and PSIabs
                    // scales, and write range and the divisors as literals.
                    case "KTunerFlashV1.2":
                    case "KTunerFlashV2":
                        switch (GaugeSettings.pressureUnit) {
                            case "KPA":
                                minValue = -100;
                                maxValue = 300;
                                minorTick = 10;
                                majorTick = 100;
                                range = 400;
                                scaled = false;
                                scaleFactor = 1;
                                format = "%1.2f";
                                // The literal 400 equals maxValue minus minValue, so 100 kPa still
                                // gives 0.5.
                                fraction = 1/400f * ((Float.parseFloat(GaugeSettings.manifoldPressure[0])) + 100);
                                unit = "KPA (MAP)";
                            break;

                            case "BAR":
                                minValue = -10;
                                maxValue = 30;
                                minorTick = 2;
                                majorTick = 10;
                                range = (maxValue - minValue);
                                scaled = true;
                                scaleFactor = 10;
                                format = "%1.3f";
                                fraction = (1 / (float) range) * ((Float.parseFloat(GaugeSettings.manifoldPressure[0]) + 1) * 10);
                                unit = "Bar (MAP)";
                            break;

                            case "PSI":
                                minValue = -15;
                                maxValue = 40;
                                minorTick = 1;
                                majorTick = 5;
                                range = 55;
                                scaled = false;
                                scaleFactor = 1;
                                format = "%1.2f";
                                // Range 55 matches -15 to 40; 12.5 psi gives 27.5/55 = 0.5.
                                fraction = 1/55f * ((Float.parseFloat(GaugeSettings.manifoldPressure[0])) + 15);
                                unit = "PSI (MAP)";
                            break;

                            case "mBar":
                                minValue = -1000;
                                maxValue = 3000;
                                minorTick = 100;
                                majorTick = 1000;
                                range = 4000;
                                scaled = false;
                                scaleFactor = 1;
                                format = "%1.1f";
                                fraction = 1/4000f * ((Float.parseFloat(GaugeSettings.manifoldPressure[0])) + 1000);
                                unit = "mBar (MAP)";
                            break;

                            case "PSIabs":
                                minValue = 0;
                                maxValue = 55;
                                minorTick = 1;
                                majorTick = 5;
                                range = 55;
                                scaled = false;
                                scaleFactor = 1;
                                format = "%1.2f";
                                // Absolute PSI here tops out at 55, so 27.5 gives 0.5.
                                fraction = 1/55f * ((Float.parseFloat(GaugeSettings.manifoldPressure[0])));
                                unit = "PSI (MAP)";
                            break;

                            case "BARabs":
                                minValue = 0;
                                maxValue = 40;
                                minorTick = 2;
                                majorTick = 10;
                                range = (maxValue - minValue);
                                scaled = true;
                                scaleFactor = 10;
                                format = "%1.3f";
                                fraction = (1 / (float) range) * (Float.parseFloat(GaugeSettings.manifoldPressure[0]) * 10);
                                unit = "Bar (MAP)";
                            break;
                        }
                    break;
                }
                // Formatted after both nested switches so the chosen format applies; a unit that
                // no case matches reuses the previous format.
                displayValue = String.format(Locale.US,format, Float.parseFloat(GaugeSettings.manifoldPressure[0]));
                displayType = 0;
                trackMinMax(GaugeSettings.manifoldPressure);
            break;

            case "CAM Command":
                minValue = -50;
                maxValue = 50;
                minorTick = 2;
                majorTick = 10;
                range = (maxValue - minValue);
                scaled = false;
                scaleFactor = 1;
                // Cam angle over 100 with no offset, so 25 degrees gives 0.25 and negative angles
                // give negative fractions.
                fraction = (1/(float)range) * Float.parseFloat(GaugeSettings.camCommand[0]);
                displayValue = String.format(Locale.US,"%s", Float.parseFloat(GaugeSettings.camCommand[0]));
                unit = "deg (CAMC)";
                displayType = 0;
                trackMinMax(GaugeSettings.camCommand);
            break;

            case "CAM Actual":
                minValue = -50;
                maxValue = 50;
                minorTick = 2;
                majorTick = 10;
                range = (maxValue - minValue);
                scaled = false;
                scaleFactor = 1;
                // Same unshifted mapping as CAM Command for the measured angle.
                fraction = (1/(float)range) * Float.parseFloat(GaugeSettings.camActual[0]);
                displayValue = String.format(Locale.US,"%s", Float.parseFloat(GaugeSettings.camActual[0]));
                unit = "deg (CAM)";
                displayType = 0;
                trackMinMax(GaugeSettings.camActual);
            break;

            case "CAM EX Command":
                minValue = -50;
                maxValue = 50;
                minorTick = 2;
                majorTick = 10;
                range = (maxValue - minValue);
                scaled = false;
                scaleFactor = 1;
                // Exhaust cam command uses the same mapping; -10 gives -0.1.
                fraction = (1/(float)range) * Float.parseFloat(GaugeSettings.camExhaustCommand[0]);
                displayValue = String.format(Locale.US,"%s", Float.parseFloat(GaugeSettings.camExhaustCommand[0]));
                unit = "deg (CAMEX C)";
                displayType = 0;
                trackMinMax(GaugeSettings.camExhaustCommand);
            break;

            case "CAM EX Actual":
                minValue = -50;
                maxValue = 50;
                minorTick = 2;
                majorTick = 10;
                range = (maxValue - minValue);
                scaled = false;
                scaleFactor = 1;
                // Measured exhaust cam angle, mapped like the other cam gauges.
                fraction = (1/(float)range) * Float.parseFloat(GaugeSettings.camExhaustActual[0]);
                displayValue = String.format(Locale.US,"%s", Float.parseFloat(GaugeSettings.camExhaustActual[0]));
                unit = "deg (CAMEX)";
                displayType = 0;
                trackMinMax(GaugeSettings.camExhaustActual);
            break;

            case "2nd Engine Coolant Temperature":
                // One decimal whatever the unit; the reading is used as stored, and only the scale
                // and label follow temperatureUnit.
                displayValue = String.format(Locale.US,"%1.1f", Float.parseFloat(GaugeSettings.coolantTemp2[0]));
                // Anything other than the exact string "°C" selects the Fahrenheit scale.
                if (GaugeSettings.temperatureUnit.equals("°C")) {
                    minValue = -20;
                    maxValue = 120;
                    minorTick = 5;
                    majorTick = 20;
                    range = (maxValue - minValue);
                    scaled = false;
                    scaleFactor = 1;
                    // Celsius dial spans 140 degrees from -20; 50 °C gives 70/140 = 0.5.
                    fraction = (1/(float)range) *  ((Float.parseFloat(GaugeSettings.coolantTemp2[0])) + 20);
                    unit = "°C (ECT2)";
                } else {
                    minValue = -5;
                    maxValue = 255;
                    minorTick = 10;
                    majorTick = 20;
                    range = (maxValue - minValue);
                    scaled = false;
                    scaleFactor = 1;
                    // Fahrenheit dial spans 260 from -5; 125 °F gives 130/260 = 0.5.
                    fraction = (1/(float)range) * ((Float.parseFloat(GaugeSettings.coolantTemp2[0])) + 5);
                    unit = "°F (ECT2)";
                }
                displayType = 0;
                trackMinMax(GaugeSettings.coolantTemp2);
            break;

            case "Engine Coolant Temperature":
                displayValue = String.format(Locale.US,"%1.1f", Float.parseFloat(GaugeSettings.coolantTemp[0]));
                if (GaugeSettings.temperatureUnit.equals("°C")) {
                    minValue = -20;
                    maxValue = 120;
                    minorTick = 5;
                    majorTick = 20;
                    range = (maxValue - minValue);
                    scaled = false;
                    scaleFactor = 1;
                    // Same Celsius scale as the second coolant sensor; 100 °C gives 120/140 ≈
                    // 0.857.
                    fraction = (1/(float)range) * ((Float.parseFloat(GaugeSettings.coolantTemp[0])) +20);
                    unit = "°C (ECT)";
                } else {
                    minValue = -5;
                    maxValue = 255;
                    minorTick = 10;
                    majorTick = 20;
                    range = (maxValue - minValue);
                    scaled = false;
                    scaleFactor = 1;
                    // Same Fahrenheit scale; 212 °F gives 217/260 ≈ 0.835.
                    fraction = (1/(float)range) * ((Float.parseFloat(GaugeSettings.coolantTemp[0])) + 5);
                    unit = "°F (ECT)";
                }
                displayType = 0;
                trackMinMax(GaugeSettings.coolantTemp);
            break;

            case "2nd Intake Air Temperature":
                displayValue = String.format(Locale.US,"%1.1f", Float.parseFloat(GaugeSettings.intakeAirTemp2[0]));
                if (GaugeSettings.temperatureUnit.equals("°C")) {
                    minValue = -20;
                    maxValue = 120;
                    minorTick = 5;
                    majorTick = 20;
                    range = (maxValue - minValue);
                    scaled = false;
                    scaleFactor = 1;
                    // Intake air shares the coolant Celsius scale; 30 °C gives 50/140 ≈ 0.357.
                    fraction = (1/(float)range) * ((Float.parseFloat(GaugeSettings.intakeAirTemp2[0])) +20);
                    unit = "°C (IAT2)";
                } else {
                    minValue = -5;
                    maxValue = 255;
                    minorTick = 10;
                    // Intake air in Fahrenheit uses major ticks of 50, where coolant uses 20.
                    majorTick = 50;
                    range = (maxValue - minValue);
                    scaled = false;
                    scaleFactor = 1;
                    fraction = (1/(float)range) * ((Float.parseFloat(GaugeSettings.intakeAirTemp2[0])) + 5);
                    unit = "°F (IAT2)";
                }
                displayType = 0;
                trackMinMax(GaugeSettings.intakeAirTemp2);
            break;

            case "Intake Air Temperature":
                displayValue = String.format(Locale.US,"%1.1f", Float.parseFloat(GaugeSettings.intakeAirTemp[0]));
                if (GaugeSettings.temperatureUnit.equals("°C")) {
                    minValue = -20;
                    maxValue = 120;
                    minorTick = 5;
                    majorTick = 20;
                    range = (maxValue - minValue);
                    scaled = false;
                    scaleFactor = 1;
                    // Same mapping as the second intake sensor; 0 °C gives 20/140 ≈ 0.143.
                    fraction = (1/(float)range) * ((Float.parseFloat(GaugeSettings.intakeAirTemp[0])) +20);
                    unit = "°C (IAT)";
                } else {
                    minValue = -5;
                    maxValue = 255;
                    minorTick = 10;
                    majorTick = 50;
                    range = (maxValue - minValue);
                    scaled = false;
                    scaleFactor = 1;
                    fraction = (1/(float)range) * ((Float.parseFloat(GaugeSettings.intakeAirTemp[0])) + 5);
                    unit = "°F (IAT)";
                }
                displayType = 0;
                trackMinMax(GaugeSettings.intakeAirTemp);
            break;

            case "Transmission Temperature":
                displayValue = String.format(Locale.US,"%1.1f", Float.parseFloat(GaugeSettings.transmissionTemp[0]));
                if (GaugeSettings.temperatureUnit.equals("°C")) {
                    minValue = -40;
                    maxValue = 220;
                    minorTick = 5;
                    majorTick = 20;
                    range = (maxValue - minValue);
                    scaled = false;
                    scaleFactor = 1;
                    // Wider Celsius scale from -40 to 220, so 90 °C gives 130/260 = 0.5.
                    fraction = (1/(float)range) * ((Float.parseFloat(GaugeSettings.transmissionTemp[0])) +40);
                    unit = "°C (Trans)";
                } else {
                    minValue = -5;
                    maxValue = 420;
                    minorTick = 10;
                    majorTick = 50;
                    range = (maxValue - minValue);
                    scaled = false;
                    scaleFactor = 1;
                    // Fahrenheit span is 425 from -5, so 207.5 °F gives 0.5.
                    fraction = (1/(float)range) * ((Float.parseFloat(GaugeSettings.transmissionTemp[0])) + 5);
                    unit = "°F (Trans)";
                }
                displayType = 0;
                trackMinMax(GaugeSettings.transmissionTemp);
            break;

            case "Battery":
                minValue = 0;
                maxValue = 200;
                minorTick = 10;
                majorTick = 50;
                range = (maxValue);
                scaled = true;
                scaleFactor = 10;
                // Volts times 10 on a 0 to 200 dial: 14 V gives 140/200 = 0.7.
                fraction = ((1/(float)range) * ((Float.parseFloat(GaugeSettings.battery[0]))*10));
                displayValue = String.format(Locale.US,"%1.1f", Float.parseFloat(GaugeSettings.battery[0]));
                unit = "V (BAT)";
                displayType = 0;
                trackMinMax(GaugeSettings.battery);
            break;


            case "SPEED":
                minValue = 0;
                maxValue = 260;
                minorTick = 5;
                majorTick = 20;
                range = (maxValue);
                scaled = false;
                scaleFactor = 1;
                // Adds speedCorrection as a percentage of the reading: 100 with correction 5 gives
                // 100 + 100/100*5 = 105, and 105/260 ≈ 0.404. Integer.valueOf throws
                // NumberFormatException if the correction text is not a whole number.
                fraction = ((1/(float)range) * (((Float.parseFloat(GaugeSettings.speed[0])+Float.parseFloat(GaugeSettings.speed[0])/100*Integer.valueOf(GaugeSettings.speedCorrection)))));
                // Same corrected speed, cast to int so the text drops decimals: 104.9 shows as
                // "104".
                displayValue = String.format(Locale.US,"%s", (int) (Float.parseFloat(GaugeSettings.speed[0])+Float.parseFloat(GaugeSettings.speed[0])/100* Integer.valueOf(GaugeSettings.speedCorrection)));
                // Only the label changes; any unit other than "km/h" is labelled mph, and the
                // number is not converted.
                if (!GaugeSettings.speedUnit.equals("km/h")) {
                    unit = "mph";
                } else {
                    unit = "km/h";
                }
                displayType = 0;
                // Extremes are recorded from the corrected whole-number text, not from the raw
                // reading in slot 0.
                trackMinMax(GaugeSettings.speed);
            break;

            case "DIFP Target":
                minValue = 0;
                maxValue = 25000;
                minorTick = 1000;
                majorTick = 5000;
                range = maxValue-minValue;
                scaled = false;
                scaleFactor = 1;
                // A 25000-wide dial from zero: 12500 gives 0.5, and format "%s" on a Float prints
                // it as "12500.0".
                fraction = (1/(float)range) * Float.parseFloat(GaugeSettings.difpTarget[0]);
                format = "%s";
                displayValue = String.format(Locale.US,format, Float.parseFloat(GaugeSettings.difpTarget[0]));
                unit = "kPa (DIFPT)";
                displayType = 0;
                trackMinMax(GaugeSettings.difpTarget);
            break;

            case "DIFP":
                minValue = 0;
                maxValue = 25000;
                minorTick = 1000;
                majorTick = 5000;
                range = maxValue-minValue;
                scaled = false;
                scaleFactor = 1;
                // Same scale and text form as DIFP Target.
                fraction = (1/(float)range) * Float.parseFloat(GaugeSettings.difp[0]);
                format = "%s";
                displayValue = String.format(Locale.US,format, Float.parseFloat(GaugeSettings.difp[0]));
                unit = "kPa (DIFP)";
                displayType = 0;
                trackMinMax(GaugeSettings.difp);
            break;

            case "O2":
                minValue = 100;
                maxValue = 200;
                minorTick = 5;
                majorTick = 10;
                range = (maxValue - minValue);
                scaled = true;
                scaleFactor = 10;
                // The dial counts tenths of AFR from 100 to 200, so 14.7 gives (14.7-10)*10 = 47,
                // and 47/100 = 0.47.
                fraction = ((1 / (float) range) * ((Float.parseFloat(GaugeSettings.airFuelRatio[0]) - 10) * 10));
                // Only the top is clamped: a ratio above 20 pins at 1, while one below 10 still
                // gives a negative fraction.
                if (fraction > 1) {
                    fraction = 1f;
                }
                // The number of decimals comes from settings. For example, o2Decimal 2 builds
                // "%1.2f".
                String afrFormat = "%1." + GaugeSettings.o2Decimal + "f";
                // With o2Decimal 2, 14.7 shows as "14.70", and the tracked extremes keep that many
                // decimals.
                displayValue = String.format(Locale.US, afrFormat, Float.parseFloat(GaugeSettings.airFuelRatio[0]));
                unit = "AFR";
                displayType = 0;
                trackMinMax(GaugeSettings.airFuelRatio);
            break;

            case "WBO2":
                minValue = 100;
                maxValue = 200;
                minorTick = 5;
                majorTick = 10;
                range = (maxValue - minValue);
                scaled = true;
                scaleFactor = 10;
                // Same mapping as O2 but without the clamp and with one fixed decimal.
                fraction = ((1/(float)range) * (((Float.parseFloat(GaugeSettings.airFuelRatio[0])) - 10) * 10));
                displayValue = String.format(Locale.US,"%1.1f", Float.parseFloat(GaugeSettings.airFuelRatio[0]));
                unit = "AFR";
                displayType = 0;
                trackMinMax(GaugeSettings.airFuelRatio);
            break;

            case "Brake Pressure":
                displayValue = String.format(Locale.US,"%s", Float.parseFloat(GaugeSettings.brakePressure[0]));
                minValue = 0;
                maxValue = 1000;
                minorTick = 50;
                majorTick = 100;
                range = (maxValue);
                scaled = false;
                scaleFactor = 1;
                // Brake pressure over 1000: 250 gives 0.25.
                fraction = ((1/(float)range) * Float.parseFloat(GaugeSettings.brakePressure[0]));
                unit = "(Brake)";
                displayType = 0;
                trackMinMax(GaugeSettings.brakePressure);
            break;

            default:
                // Leaves the labelled block, so trackMinMax and pickColor are skipped and the
                // array returns the previous call's fields, or zeros, nulls and the field defaults
                // on a fresh instance.
                break gauge;
        }

        // Runs after trackMinMax on the same displayValue; for SPEED that is the corrected whole
        // number, for RPM the clamped text.
        pickColor(defaultColor, hotColor, alertLow, alertHigh);
        }

        // Readers take these elements by index, so this order must stay fixed; the ints and floats
        // are boxed to Integer and Float, and scaled to Boolean.
        return new Object[]{minValue, maxValue, minorTick, majorTick, range, fraction, displayValue, unit, displayType, color, scaled, scaleFactor, minSeen, maxSeen};
    }
}
