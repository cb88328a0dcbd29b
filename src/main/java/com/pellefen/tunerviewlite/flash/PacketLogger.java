/*
 * Decodes one ECU data packet into display strings and, while CSV recording is on, appends one
 * comma-separated log line built from them. decode reads little-endian 16-bit fields and single
 * bytes at fixed offsets, scales them, converts some to the temperature, pressure or speed unit
 * chosen in GaugeSettings, and stores each result as a string in slot 0 of a shared SensorValues
 * array. Each field has its own length check, so a short packet updates only the fields it fully
 * contains and the rest keep whatever was stored there before. The CSV step then reads all those
 * shared slots back, adds GPS and accelerometer values from GaugeSettings, and appends the joined
 * line to TunerView2.logWriter.
 */
package com.pellefen.tunerviewlite.flash;

import android.os.SystemClock;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.SensorValues;
import com.pellefen.tunerviewlite.TunerView2;
import com.pellefen.tunerviewlite.UnitConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Each instance keeps one rows buffer that decode fills and then empties once per line, so calls
 * on the same instance build their lines in the same list.
 */
public class PacketLogger {
    // Contains the formated values to be logged.
    private final List<String> rows = new ArrayList<>();

    // A reference to the instance of FirebaseCrashlytics.
    final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

    /**
     * The array must not be null, since every check reads data.length; an empty array updates no
     * field but still writes a CSV line from the values already stored. Decoding always finishes
     * before the CSV step, so the line reflects this packet wherever it was long enough. The
     * blocks are not in offset order, but each reads only its own bytes, so their order does not
     * change the result.
     */
    public void decode(byte[] data) {
        if (data.length >= 15) {
            // Bytes 13 and 14 form a little-endian value, low byte first; the & 0xff stops sign
            // extension of each byte. Example: 0x2C, 0x01 gives 0x012C = 300.
            int T_C1_ECU = ((data[13] & 0xff) + ((data[14] & 0xff) << 8));
            // The cast to short makes the value signed, so 0xFF9C becomes -100 instead of 65436,
            // allowing temperatures below zero.
            float rawTemp = (short) T_C1_ECU;
            // Units of 0.1 degree: 300 gives 30.0 °C and -100 gives -10.0 °C. The product is
            // computed in float and then widened to double, so the stored text may carry float
            // rounding digits.
            double tempCelsius = rawTemp * 0.1F;
            // 30.0 °C gives 30 * 1.8 + 32 = 86.0 °F; both values are computed but only one is
            // stored.
            double tempFahrenheit = tempCelsius * 1.8F + 32;

            // Any unit string other than exactly °C takes the Fahrenheit branch.
            if (GaugeSettings.temperatureUnit.equals("\u00b0C")) {
                SensorValues.ecuTemp1[0] = String.valueOf(tempCelsius);
            } else {
                SensorValues.ecuTemp1[0] = String.valueOf(tempFahrenheit);

            }
        }

        if (data.length >= 17) {
            // Same signed tenths decoding as the first temperature, using bytes 15 and 16.
            int T_C2_ECU = ((data[15] & 0xff) + ((data[16] & 0xff) << 8));
            float rawTemp = (short) T_C2_ECU;
            double tempCelsius = rawTemp * 0.1F;
            double tempFahrenheit = tempCelsius * 1.8F + 32;
            if (GaugeSettings.temperatureUnit.equals("\u00b0C")) {
                SensorValues.ecuTemp2[0] = String.valueOf(tempCelsius);
            } else {
                SensorValues.ecuTemp2[0] = String.valueOf(tempFahrenheit);

            }
        }

        if (data.length >= 13) {
            // Lambda 1 value
            int L1_ECU = ((data[11] & 0xff) + ((data[12] & 0xff) << 8));
            // Raw 32768 maps to 14.7 and raw 16384 to 7.35; the raw value is unsigned, so the
            // result stays between 0 and just under 29.4.
            float Lambda1_Value = L1_ECU / 32768F * 14.7F;
            SensorValues.lambda1[0] = String.valueOf(Lambda1_Value);
        }

        // MAP Sensor
        if (data.length >= 7) {
            // Using | here instead of + gives the same number, because the low byte and the
            // shifted high byte share no bits.
            int MapVolt_ECU = ((data[5] & 0xff) | ((data[6] & 0xff) << 8));
            // Dividing by 7.6 gives mBar: raw 7600 gives 1000.0 mBar. Every branch below converts
            // from this mBar value.
            double MapVolt = MapVolt_ECU / 7.6F;
            // since log is in mBar
            UnitConverter unitConverter = new UnitConverter();
            // A pressure unit matching none of the cases leaves mapPressure holding its earlier
            // value.
            switch (GaugeSettings.pressureUnit) {
                case "mBar":
                    SensorValues.mapPressure[0] = String.valueOf(MapVolt);
                    break;
                case "KPA":
                    SensorValues.mapPressure[0] = String.valueOf(unitConverter.convert(MapVolt, "mbar_to_kpa"));
                    break;
                case "BAR":
                    SensorValues.mapPressure[0] = String.valueOf(unitConverter.convert(MapVolt, "mbar_to_bar"));
                    break;
                case "BARabs":
                    SensorValues.mapPressure[0] = String.valueOf(unitConverter.convert(MapVolt, "mbar_to_bar_abs"));
                    break;
                case "PSIabs":
                    SensorValues.mapPressure[0] = String.valueOf(unitConverter.convert(MapVolt, "mbar_to_psi_abs"));
                    break;
                case "PSI":
                    SensorValues.mapPressure[0] = String.valueOf(unitConverter.convert(MapVolt, "mbar_to_psi"));
                    break;
            }
        }

        // Cyclinder A/F
        if (data.length >= 9) {
            // Raw units of 1/200, truncated by the int cast, so raw 2940 (14.7) is stored as 14.
            // An integer string is needed here because the CSV step reads this slot with
            // Integer.parseInt.
            int AFR = (int) ((data[7] & 0xff | (data[8] & 0xff) << 8) / 200.0F);
            SensorValues.cylinderAfr[0] = String.valueOf(AFR);
        }

        // RPM
        if (data.length >= 5) {
            // Unsigned count taken as is: bytes 0xB8, 0x0B give 3000. Stored as an integer string,
            // which the CSV step parses with Integer.parseInt.
            int RPM = ((data[3] & 0xff) + ((data[4] & 0xff) << 8));
            SensorValues.rpm[0] = String.valueOf(RPM);
        }

        // Vehicle Speed
        if (data.length >= 11) {
            // Unsigned 16-bit speed from bytes 9 and 10, passed to convertSpeed unscaled.
            int VSS = ((data[9] & 0xff) + ((data[10] & 0xff) << 8));
            String speedUnit = GaugeSettings.speedUnit;
            // Speed is only converted when the unit is not exactly "km/h". The km/h branch stores
            // an integer string; the CSV writer parses either form as a float and truncates it.
            if (speedUnit.equals("km/h")) {
                SensorValues.vehicleSpeed[0] = String.valueOf(VSS);
            } else {
                UnitConverter unitConverter = new UnitConverter();
                SensorValues.vehicleSpeed[0] = String.valueOf(unitConverter.convertSpeed(VSS));
            }
        }
        // IGN_ADV
        if (data.length >= 23) {
            int temp = ((data[21] & 0xff) + ((data[22] & 0xff) << 8));
            // Unsigned tenths: raw 150 gives 15.0. Unlike the IAC and correction fields below,
            // this value is not cast to short, so it never goes negative.
            float IGN_ADV = temp / 10F;
            SensorValues.ignitionAdvance[0] = String.valueOf(IGN_ADV);
        }

        // TPS Value
        if (data.length >= 19) {
            int TPS_V = ((data[17] & 0xff) + ((data[18] & 0xff) << 8));
            // Stored unscaled as an integer string, which the CSV step needs for Integer.parseInt.
            SensorValues.throttlePosition[0] = String.valueOf(TPS_V);
        }

        // BatVoltage
        if (data.length >= 21) {
            // Integer division by 200 drops the fraction: raw 2800 and raw 2899 both give 14.
            int BatVoltage = ((data[19] & 0xff) + ((data[20] & 0xff) << 8)) / 200;
            SensorValues.batteryVoltage[0] = String.valueOf(BatVoltage);
        }

        // IAC Value
        if (data.length >= 25) {
            // Cast to short so the value is signed: 0xFFF6 gives -10, stored as -1.0 after
            // dividing by 10.
            short temp = (short) ((data[23] & 0xff) | (data[24] & 0xff) << 8);
            float IAC = temp / 10F;
            SensorValues.iac[0] = String.valueOf(IAC);
        }

        // Air/Fuel Correction #1
        if (data.length >= 41) {
            // Signed tenths like IAC; AAC and AAP below use the same decoding at their own
            // offsets.
            short temp = (short) ((data[39] & 0xff) | (data[40] & 0xff) << 8);
            float Fuel_Corr1 = temp / 10F;
            SensorValues.fuelCorrection1[0] = String.valueOf(Fuel_Corr1);
        }

        // Air/Fuel Correction #2
        if (data.length >= 43) {
            short temp = (short) ((data[41] & 0xff) | (data[42] & 0xff) << 8);
            float Fuel_Corr2 = temp / 10F;
            SensorValues.fuelCorrection2[0] = String.valueOf(Fuel_Corr2);
        }

        // AAC
        if (data.length >= 45) {
            short temp = (short) ((data[43] & 0xff) | (data[44] & 0xff) << 8);
            float AAC = temp / 10F;
            SensorValues.aac[0] = String.valueOf(AAC);
        }

        // AAP
        if (data.length >= 47) {
            short temp = (short) ((data[45] & 0xff) | (data[46] & 0xff) << 8);
            float AAP = temp / 10F;
            SensorValues.aap[0] = String.valueOf(AAP);
        }
        // baro
        if (data.length >= 51) {
            int temp = ((data[49] & 0xff) | (data[50] & 0xff) << 8);
            // Raw 32768 gives 1.0, so the largest raw value, 65535, stays just under 2.0.
            float baro = temp / 32768F;
            SensorValues.baro[0] = String.valueOf(baro);
        }
        // MAT
        if (data.length >= 49) {
            int MAT = ((data[47] & 0xff) + ((data[48] & 0xff) << 8));
            // Half-unit steps: raw 100 gives 50.0.
            float _MAT = MAT / 2F;
            SensorValues.mat[0] = String.valueOf(_MAT);
        }

        // Second pressure value
        if (data.length >= 27) {
            int HeadBatVoltage = ((data[25] & 0xff) | ((data[26] & 0xff) << 8));
            // Same 7.6 scale and unit switch as the first MAP value, writing mapPressure2 from
            // bytes 25 and 26.
            double HeadBatVoltage2 = HeadBatVoltage / 7.6F;
            // since log is in mBar
            UnitConverter unitConverter = new UnitConverter();
            switch (GaugeSettings.pressureUnit) {
                case "mBar":
                    SensorValues.mapPressure2[0] = String.valueOf(HeadBatVoltage2);
                    break;
                case "KPA":
                    SensorValues.mapPressure2[0] = String.valueOf(unitConverter.convert(HeadBatVoltage2, "mbar_to_kpa"));
                    break;
                case "BAR":
                    SensorValues.mapPressure2[0] = String.valueOf(unitConverter.convert(HeadBatVoltage2, "mbar_to_bar"));
                    break;
                case "BARabs":
                    SensorValues.mapPressure2[0] = String.valueOf(unitConverter.convert(HeadBatVoltage2, "mbar_to_bar_abs"));
                    break;
                case "PSIabs":
                    SensorValues.mapPressure2[0] = String.valueOf(unitConverter.convert(HeadBatVoltage2, "mbar_to_psi_abs"));
                    break;
                case "PSI":
                    SensorValues.mapPressure2[0] = String.valueOf(unitConverter.convert(HeadBatVoltage2, "mbar_to_psi"));
                    break;
            }
        }

        // Third pressure value
        if (data.length >= 29) {
            int HeadBatVoltage_Raw = ((data[27] & 0xff) | ((data[28] & 0xff) << 8));
            // Same scale and unit switch again, writing mapPressure3 from bytes 27 and 28.
            double HeadBatVoltageRaw = HeadBatVoltage_Raw / 7.6F;
            // since log is in mBar
            UnitConverter unitConverter = new UnitConverter();
            switch (GaugeSettings.pressureUnit) {
                case "mBar":
                    SensorValues.mapPressure3[0] = String.valueOf(HeadBatVoltageRaw);
                    break;
                case "KPA":
                    SensorValues.mapPressure3[0] = String.valueOf(unitConverter.convert(HeadBatVoltageRaw, "mbar_to_kpa"));
                    break;
                case "BAR":
                    SensorValues.mapPressure3[0] = String.valueOf(unitConverter.convert(HeadBatVoltageRaw, "mbar_to_bar"));
                    break;
                case "BARabs":
                    SensorValues.mapPressure3[0] = String.valueOf(unitConverter.convert(HeadBatVoltageRaw, "mbar_to_bar_abs"));
                    break;
                case "PSIabs":
                    SensorValues.mapPressure3[0] = String.valueOf(unitConverter.convert(HeadBatVoltageRaw, "mbar_to_psi_abs"));
                    break;
                case "PSI":
                    SensorValues.mapPressure3[0] = String.valueOf(unitConverter.convert(HeadBatVoltageRaw, "mbar_to_psi"));
                    break;
            }
        }

        // Baro MV
        if (data.length >= 31) {
            // Signed 16-bit value stored without scaling, so 0xFFFF is stored as -1.
            short BaroMV = (short) (((data[29] & 0xff) + ((data[30] & 0xff) << 8)));
            SensorValues.baroMv[0] = String.valueOf(BaroMV);
        }

        // ESP_ESS
        if (data.length >= 33) {
            int temp = ((data[31] & 0xff) | ((data[32] & 0xff) << 8));
            // Integer division by 1000 keeps only whole thousands: raw 2500 gives 2.
            int ESP_ESS = temp / 1000;
            SensorValues.espEss[0] = String.valueOf(ESP_ESS);
        }

        // CPU Idle
        if (data.length >= 35) {
            int temp = ((data[33] & 0xff) | ((data[34] & 0xff) << 8));
            // Same truncating division by 1000 as ESP_ESS.
            int CPU_IDLE = temp / 1000;
            SensorValues.cpuIdle[0] = String.valueOf(CPU_IDLE);
        }

        // Speed Sensor Count
        if (data.length >= 37) {
            // Both counts are stored unscaled; the CSV step later writes them with the pressure
            // precision.
            int SSCnt = ((data[35] & 0xff) + ((data[36] & 0xff) << 8));
            SensorValues.speedSensorCount[0] = String.valueOf(SSCnt);
        }
        // LaptopM Count
        if (data.length >= 39) {
            int LTMCnt = ((data[37] & 0xff) + ((data[38] & 0xff) << 8));
            SensorValues.ltmCount[0] = String.valueOf(LTMCnt);
        }

        // T_C1_ECU2
        if (data.length >= 53) {
            // The third and fourth temperatures use the same signed tenths decoding at bytes 51-52
            // and 53-54.
            int T_C3_ECU = ((data[51] & 0xff) + ((data[52] & 0xff) << 8));
            float rawTemp = (short) T_C3_ECU;
            double tempCelsius = rawTemp * 0.1F;
            double tempFahrenheit = tempCelsius * 1.8F + 32;

            if (GaugeSettings.temperatureUnit.equals("\u00b0C")) {
                SensorValues.ecuTemp3[0] = String.valueOf(tempCelsius);
            } else {
                SensorValues.ecuTemp3[0] = String.valueOf(tempFahrenheit);

            }
        }

        // T_C2_ECU2
        if (data.length >= 55) {
            int T_C4_ECU = ((data[53] & 0xff) + ((data[54] & 0xff) << 8));
            float rawTemp = (short) T_C4_ECU;
            double tempCelsius = rawTemp * 0.1F;
            double tempFahrenheit = tempCelsius * 1.8F + 32;
            if (GaugeSettings.temperatureUnit.equals("\u00b0C")) {
                SensorValues.ecuTemp4[0] = String.valueOf(tempCelsius);
            } else {
                SensorValues.ecuTemp4[0] = String.valueOf(tempFahrenheit);

            }
        }

        // Post Log 1
        if (data.length >= 56) {
            // The bounds test uses the unsigned byte, but the stored value is the signed byte. A
            // value from 50 to 200 is skipped and postLog1 keeps its previous value; 30 is stored
            // as 30, while 240 passes the test and is stored as -16.
            int tempVar = (data[55] & 0xff);
            if (tempVar < 50 || tempVar > 200) {
                int Post1 = data[55];
                SensorValues.postLog1[0] = String.valueOf(Post1);
            }
        }

        // Post Log 2
        if (data.length >= 57) {
            // Same filter and signed store for bytes 56, 57 and 58 into postLog2 to postLog4.
            int tempVar = (data[56] & 0xff);
            if (tempVar < 50 || tempVar > 200) {
                int Post2 = data[56];
                SensorValues.postLog2[0] = String.valueOf(Post2);
            }
        }
        // Post Log 3
        if (data.length >= 58) {
            int tempVar = (data[57] & 0xff);
            if (tempVar < 50 || tempVar > 200) {
                int Post3 = data[57];
                SensorValues.postLog3[0] = String.valueOf(Post3);
            }
        }
        // Post Log 4
        if (data.length >= 59) {
            int tempVar = (data[58] & 0xff);
            if (tempVar < 50 || tempVar > 200) {
                int Post4 = data[58];
                SensorValues.postLog4[0] = String.valueOf(Post4);
            }
        }
        // Knock Value
        if (data.length >= 61) {
            short temp = (short) ((data[59] & 0xff) | (data[60] & 0xff) << 8);
            // Signed tenths: raw 25 gives 2.5 and 0xFFF6 gives -1.0.
            float knock = temp / 10F;
            SensorValues.knock[0] = String.valueOf(knock);
        }
        // Emulated Primary Pulse, clamped to [-2, 2]
        if (data.length >= 63) {
            short pingTemp = (short) ((data[61] & 0xff) | (data[62] & 0xff) << 8);
            // Signed raw value over 3000: 4500 gives 1.5, while 9000 gives 3.0 and is clamped to
            // 2.0 by the checks below.
            double epp = pingTemp / 3000F;
            if (epp <= -2) {
                epp = -2;
            } else if (epp >= 2) {
                epp = 2;
            }
            // A zero reading forces the stored value to exactly 0.
            if (pingTemp == 0) {
                epp = 0;
            }
            SensorValues.emulatedPrimaryPulse[0] = String.valueOf(epp);
        }
        // Emulated Secondary Pulse, clamped to [-2, 2] and negated
        if (data.length >= 65) {
            short sstemp = (short) ((data[63] & 0xff) | (data[64] & 0xff) << 8);
            // Centred on 2048 with 800 counts per unit: 2048 gives 0.0, 2848 gives 1.0 and 3648
            // gives 2.0.
            double ess = (sstemp - 2048) / 800F;
            if (ess <= -2) {
                ess = -2;
            } else if (ess >= 2) {
                ess = 2;
            }
            // Without this, a zero reading would give -2048 / 800 = -2.56, clamped to -2; forcing
            // 0 makes a zero reading show as no pulse.
            if (sstemp == 0) {
                ess = 0;
            }
            // ess - ess * 2 equals -ess, so raw 2848 is stored as -1.0.
            SensorValues.emulatedSecondaryPulse[0] = String.valueOf(ess - ess * 2);
        }
        // EGT
        if (data.length >= 67) {
            int ETtemp = ((data[65] & 0xff) + ((data[66] & 0xff) << 8));
            // Offset of 104 and divisor of 4 before the 14.5038 factor, truncated by the int cast:
            // raw 504 gives 400 / 4 * 14.5038 = 1450.38, stored as 1450.
            int ET = (int) ((ETtemp - 104F) / 4F * 14.5038F);
            // Raw values below 104 give a negative result, which is floored at 0.
            if (ET < 0) {
                ET = 0;
            }
            SensorValues.egt[0] = String.valueOf(ET);
        }
        // Gear
        if (data.length >= 68) {
            // Single unsigned byte, 0 to 255, stored unscaled.
            int geardata = data[67] & 0xff;
            SensorValues.gear[0] = String.valueOf(geardata);
        }
        // IAT
        if (data.length >= 69) {
            double IATtemp = data[68] & 0xff;
            // Offset of 40 with one-degree steps: byte 100 gives 60.0 °C or 140.0 °F, and byte 0
            // gives -40.0 °C.
            double IATVar1 = IATtemp - 40F;
            double IATVar2 = IATVar1 * 1.8F + 32;
            if (GaugeSettings.temperatureUnit.equals("\u00b0C")) {
                SensorValues.intakeAirTemp[0] = String.valueOf(IATVar1);
            } else {
                SensorValues.intakeAirTemp[0] = String.valueOf(IATVar2);

            }
        }
        /* CSV Writer */
        if (GaugeSettings.csvRecording) {
            // Stays 0.0 when the formatted time splits into anything other than two or three
            // parts.
            float elapsedTime = 0.0F;

            // Elapsed time in seconds.
            String time = TunerView2.timeFormat.format(new Date(SystemClock.elapsedRealtime() - TunerView2.chronoOne.getBase()));
            // The text comes from the time since the chronometer base, formatted with
            // TunerView2.timeFormat, and its parts are read as colon-separated numbers.
            String[] timeSplit = time.split(":");

            // Mins:Secs or Hours:Mins:Secs
            if (timeSplit.length == 2) {
                // Example: "01:05" gives 1 * 60 + 5 = 65.0 seconds.
                elapsedTime = Float.parseFloat(timeSplit[0]) * 60 + Float.parseFloat(timeSplit[1]);
            } else if (timeSplit.length == 3) {
                // Example: "1:02:03" gives 3600 + 120 + 3 = 3723.0 seconds.
                elapsedTime = Float.parseFloat(timeSplit[0]) * 60 * 60 + Float.parseFloat(timeSplit[1]) * 60 + Float.parseFloat(timeSplit[2]);
            }

            // Time (s)
            rows.add(String.format(Locale.US, "%1.3f", elapsedTime));
            // Three of these four fields must hold integer strings, because a decimal string makes
            // Integer.parseInt throw; speed may be decimal and is truncated to an integer.
            rows.add(String.valueOf(Integer.parseInt(SensorValues.rpm[0])));
            rows.add(String.valueOf((int) Float.parseFloat(SensorValues.vehicleSpeed[0])));
            rows.add(String.valueOf(Integer.parseInt(SensorValues.throttlePosition[0])));
            rows.add(String.valueOf(Integer.parseInt(SensorValues.cylinderAfr[0])));
            // Precision depends on the pressure unit
            switch (GaugeSettings.pressureUnit) {
                // PSI, PSIabs and KPA use two decimals, BAR and BARabs three, and mBar one. A unit
                // outside these six adds none of these five columns, so the line has five fewer
                // fields.
                case "PSI":
                case "PSIabs":
                case "KPA":
                    rows.add(String.format(Locale.US, "%1.2f", Float.parseFloat(SensorValues.mapPressure[0])));
                    rows.add(String.format(Locale.US, "%1.2f", Float.parseFloat(SensorValues.mapPressure2[0])));
                    rows.add(String.format(Locale.US, "%1.2f", Float.parseFloat(SensorValues.mapPressure3[0])));
                    // The two count fields get the same precision as the pressures, so a count of
                    // 7 is written as 7.00 under PSI.
                    rows.add(String.format(Locale.US, "%1.2f", Float.parseFloat(SensorValues.speedSensorCount[0])));
                    rows.add(String.format(Locale.US, "%1.2f", Float.parseFloat(SensorValues.ltmCount[0])));
                    break;
                case "BARabs":
                case "BAR":
                    rows.add(String.format(Locale.US, "%1.3f", Float.parseFloat(SensorValues.mapPressure[0])));
                    rows.add(String.format(Locale.US, "%1.3f", Float.parseFloat(SensorValues.mapPressure2[0])));
                    rows.add(String.format(Locale.US, "%1.3f", Float.parseFloat(SensorValues.mapPressure3[0])));
                    rows.add(String.format(Locale.US, "%1.3f", Float.parseFloat(SensorValues.speedSensorCount[0])));
                    rows.add(String.format(Locale.US, "%1.3f", Float.parseFloat(SensorValues.ltmCount[0])));
                    break;
                case "mBar":
                    rows.add(String.format(Locale.US, "%1.1f", Float.parseFloat(SensorValues.mapPressure[0])));
                    rows.add(String.format(Locale.US, "%1.1f", Float.parseFloat(SensorValues.mapPressure2[0])));
                    rows.add(String.format(Locale.US, "%1.1f", Float.parseFloat(SensorValues.mapPressure3[0])));
                    rows.add(String.format(Locale.US, "%1.1f", Float.parseFloat(SensorValues.speedSensorCount[0])));
                    rows.add(String.format(Locale.US, "%1.1f", Float.parseFloat(SensorValues.ltmCount[0])));
                    break;
            }
            // Each slot read from here on must hold a numeric string, including slots this packet
            // was too short to update, because Float.parseFloat throws otherwise and the exception
            // leaves decode before the write. The columns run ecuTemp1, ecuTemp3, ecuTemp2,
            // ecuTemp4, so reordering these lines changes the column order of every line written.
            rows.add(String.format(Locale.US, "%1.1f", Float.parseFloat(SensorValues.ecuTemp1[0])));
            rows.add(String.format(Locale.US, "%1.1f", Float.parseFloat(SensorValues.ecuTemp3[0])));
            rows.add(String.format(Locale.US, "%1.1f", Float.parseFloat(SensorValues.ecuTemp2[0])));
            rows.add(String.format(Locale.US, "%1.1f", Float.parseFloat(SensorValues.ecuTemp4[0])));
            // %s on a Float prints Float.toString, so 2.0 appears as 2.0 and very small or very
            // large values appear in E notation.
            rows.add(String.format(Locale.US, "%s", Float.parseFloat(SensorValues.fuelCorrection1[0])));
            rows.add(String.format(Locale.US, "%s", Float.parseFloat(SensorValues.fuelCorrection2[0])));
            rows.add(String.format(Locale.US, "%s", Float.parseFloat(SensorValues.aac[0])));
            rows.add(String.format(Locale.US, "%s", Float.parseFloat(SensorValues.aap[0])));
            rows.add(String.format(Locale.US, "%1.2f", Float.parseFloat(SensorValues.baro[0])));
            rows.add(String.format(Locale.US, "%1.1f", Float.parseFloat(SensorValues.mat[0])));
            rows.add(String.format(Locale.US, "%1.1f", Float.parseFloat(SensorValues.lambda1[0])));
            rows.add(String.format(Locale.US, "%s",Float.parseFloat(SensorValues.postLog1[0])));
            rows.add(String.format(Locale.US, "%s",Float.parseFloat(SensorValues.postLog2[0])));
            rows.add(String.format(Locale.US, "%s",Float.parseFloat(SensorValues.postLog3[0])));
            rows.add(String.format(Locale.US, "%s",Float.parseFloat(SensorValues.postLog4[0])));
            rows.add(String.format(Locale.US, "%s",Float.parseFloat(SensorValues.gear[0])));
            rows.add(String.format(Locale.US, "%1.2f",Float.parseFloat(SensorValues.iac[0])));
            rows.add(String.format(Locale.US, "%1.1f",Float.parseFloat(SensorValues.ignitionAdvance[0])));
            // batteryVoltage holds a whole number, so it is written as, for example, 14.0.
            rows.add(String.format(Locale.US, "%s",Float.parseFloat(SensorValues.batteryVoltage[0])));
            rows.add(String.format(Locale.US, "%s",Float.parseFloat(SensorValues.baroMv[0])));
            rows.add(String.format(Locale.US, "%s",Float.parseFloat(SensorValues.espEss[0])));
            rows.add(String.format(Locale.US, "%s",Float.parseFloat(SensorValues.cpuIdle[0])));
            rows.add(String.format(Locale.US, "%1.2f",Float.parseFloat(SensorValues.knock[0])));
            rows.add(String.format(Locale.US, "%1.2f",Float.parseFloat(SensorValues.emulatedPrimaryPulse[0])));
            rows.add(String.format(Locale.US, "%1.2f",Float.parseFloat(SensorValues.emulatedSecondaryPulse[0])));
            rows.add(String.format(Locale.US, "%s",Float.parseFloat(SensorValues.egt[0])));
            rows.add(String.format(Locale.US, "%s",Float.parseFloat(SensorValues.intakeAirTemp[0])));

            // GPS and accelerometer values come from GaugeSettings rather than the packet, so they
            // show whatever the latest location or sensor update stored.
            rows.add(String.valueOf(GaugeSettings.currentLat));
            rows.add(String.valueOf(GaugeSettings.currentLon));
            rows.add(String.format(Locale.US, "%1.1f", GaugeSettings.gpsAltitude));
            rows.add(String.format(Locale.US, "%1.1f", GaugeSettings.gpsBearing));
            // The cast truncates the accuracy, so 4.8 is written as 4.
            rows.add(String.valueOf((int) GaugeSettings.gpsAccuracy));
            rows.add(String.format(Locale.US, "%1.3f", GaugeSettings.accelX));
            rows.add(String.format(Locale.US, "%1.3f", GaugeSettings.accelY));
            rows.add(String.format(Locale.US, "%1.3f", GaugeSettings.accelZ));

            // combine entries, leaving out the last comma
            StringBuilder sb = new StringBuilder();
            // Joins the fields with commas and ends the line with a newline: fields "1.000" and
            // "3000" become "1.000,3000" followed by a newline.
            for (int i = 0; i < rows.size(); i++) {
                if (i == rows.size() - 1) {
                    sb.append(rows.get(i)).append("\n");
                } else {
                    sb.append(rows.get(i)).append(",");
                }
            }
            try{
                // rows is emptied only after the append succeeds.
                TunerView2.logWriter.append(sb.toString());
                rows.clear();
            } catch (Exception e){
                // Log the error.
                crashlytics.log(String.valueOf(e));
                // A failed write is logged to Crashlytics and printed, and decode then returns
                // normally.
                e.printStackTrace();
            }
        }
    }
}
