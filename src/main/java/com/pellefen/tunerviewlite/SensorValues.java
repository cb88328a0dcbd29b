package com.pellefen.tunerviewlite;

/**
 * The channel arrays PacketLogger decodes into, under PacketLogger's names. Each is the
 * GaugeSettings array the gauges read for that CSV column (the column is named on the right).
 */
public class SensorValues {
    /**
     * Each field holds the array object GaugeSettings held when this class was loaded. Writing an
     * element reaches the gauges, but assigning a new array to either field breaks the link
     * without any error.
     */
    public static String[] rpm = GaugeSettings.rpm;                                   // RPM
    public static String[] vehicleSpeed = GaugeSettings.speed;                        // SPEED
    /**
     * Pair each field with its channel by the GaugeSettings array and the column on the right, not
     * by the field name; throttlePosition, for example, carries GEAR.
     */
    public static String[] throttlePosition = GaugeSettings.gear;                     // GEAR
    public static String[] cylinderAfr = GaugeSettings.throttlePosition;              // TPS
    public static String[] mapPressure = GaugeSettings.manifoldPressure;              // MAP
    public static String[] mapPressure2 = GaugeSettings.turboPressure;                // Turbo Pressure
    public static String[] mapPressure3 = GaugeSettings.turboPressureTarget;          // Turbo Pressure Target
    public static String[] speedSensorCount = GaugeSettings.difp;                     // DIFP
    public static String[] ltmCount = GaugeSettings.difpTarget;                       // DIFP Target
    public static String[] ecuTemp1 = GaugeSettings.coolantTemp;                      // ECT
    public static String[] ecuTemp3 = GaugeSettings.coolantTemp2;                     // ECT2
    public static String[] ecuTemp2 = GaugeSettings.intakeAirTemp;                    // IAT
    public static String[] ecuTemp4 = GaugeSettings.intakeAirTemp2;                   // IAT2
    public static String[] fuelCorrection1 = GaugeSettings.camCommand;                // CamCommand
    public static String[] fuelCorrection2 = GaugeSettings.camActual;                 // CamActual
    public static String[] aac = GaugeSettings.camExhaustCommand;                     // CamEXCommand
    public static String[] aap = GaugeSettings.camExhaustActual;                      // CamEXActual
    public static String[] baro = GaugeSettings.knockControl;                         // Knock Control
    public static String[] mat = GaugeSettings.knockRetard;                           // Knock Retard
    public static String[] lambda1 = GaugeSettings.airFuelRatio;                      // O2
    public static String[] postLog1 = GaugeSettings.stftBank1;                        // STFTB1
    public static String[] postLog2 = GaugeSettings.ltftBank1;                        // LTFTB1
    public static String[] postLog3 = GaugeSettings.stftBank2;                        // STFTB2
    public static String[] postLog4 = GaugeSettings.ltftBank2;                        // LTFTB2
    public static String[] gear = GaugeSettings.ethanol;                              // Ethanol
    public static String[] iac = GaugeSettings.ignition;                              // Ignition
    public static String[] ignitionAdvance = GaugeSettings.battery;                   // Battery
    public static String[] batteryVoltage = GaugeSettings.throttleCommand;            // TPS.CMD
    public static String[] baroMv = GaugeSettings.wastegateDuty;                      // EWG Duty
    public static String[] espEss = GaugeSettings.wastegatePosition;                  // EWG Position
    public static String[] cpuIdle = GaugeSettings.wastegateTarget;                   // EWG Target
    public static String[] knock = GaugeSettings.steeringAngle;                       // Steering Angle
    public static String[] emulatedPrimaryPulse = GaugeSettings.acceleration;         // LongAcc
    /**
     * Its own one-element array, so LatAcc values stored here reach no gauge.
     */
    public static String[] emulatedSecondaryPulse = {"0"};                            // LatAcc (no gauge)
    public static String[] egt = GaugeSettings.brakePressure;                         // Brake Pressure
    public static String[] intakeAirTemp = GaugeSettings.transmissionTemp;            // Transmission Temperature
}
