/*
 * Builds a new GaugeSettings.channelNames array for the protocol named in
 * GaugeSettings.protocolName, replacing the previous array instead of editing it in place.
 */
package com.pellefen.tunerviewlite;

class ChannelNameInitializer {
    /**
     * Two protocol strings share one case, so both get the same 35 names, each stored at its
     * channel position: 0 for RPM up to 34 for transmission temperature. Any other protocol name
     * matches no case and leaves channelNames as it was. A null protocolName makes the String
     * switch throw NullPointerException.
     */
    void initChannelNames() {
        switch (GaugeSettings.protocolName){
            case "KTunerFlashV2":
            case "KTunerFlashV1.2":
                // The size is fixed at 35 to hold slots 0 through 34. Adding a channel means
                // raising this number along with the new assignment, or that write throws
                // ArrayIndexOutOfBoundsException.
                GaugeSettings.channelNames = new String[35];
                GaugeSettings.channelNames[0] = "RPM";
                GaugeSettings.channelNames[1] = "SPEED";
                GaugeSettings.channelNames[2] = "MAP";
                GaugeSettings.channelNames[3] = "O2";
                GaugeSettings.channelNames[4] = "Throttle Position";
                GaugeSettings.channelNames[5] = "Engine Coolant Temperature";
                GaugeSettings.channelNames[6] = "Intake Air Temperature";
                GaugeSettings.channelNames[7] = "Gear";
                GaugeSettings.channelNames[8] = "TPS.CMD";
                GaugeSettings.channelNames[9] = "Battery";
                GaugeSettings.channelNames[10] = "Ignition";
                GaugeSettings.channelNames[11] = "CAM Command";
                GaugeSettings.channelNames[12] = "CAM Actual";
                GaugeSettings.channelNames[13] = "CAM EX Command";
                GaugeSettings.channelNames[14] = "CAM EX Actual";
                GaugeSettings.channelNames[15] = "Knock Control";
                GaugeSettings.channelNames[16] = "Knock Retard";
                GaugeSettings.channelNames[17] = "TurboC Pressure";
                GaugeSettings.channelNames[18] = "TurboC Pressure Target";
                GaugeSettings.channelNames[19] = "EWG Duty";
                GaugeSettings.channelNames[20] = "EWG Position";
                GaugeSettings.channelNames[21] = "EWG Target";
                GaugeSettings.channelNames[22] = "DIFP";
                GaugeSettings.channelNames[23] = "DIFP Target";
                GaugeSettings.channelNames[24] = "2nd Engine Coolant Temperature";
                GaugeSettings.channelNames[25] = "2nd Intake Air Temperature";
                GaugeSettings.channelNames[26] = "STFTB1";
                GaugeSettings.channelNames[27] = "LTFTB1";
                GaugeSettings.channelNames[28] = "STFTB2";
                GaugeSettings.channelNames[29] = "LTFTB2";
                GaugeSettings.channelNames[30] = "Steering Angle";
                GaugeSettings.channelNames[31] = "Acceleration";
                GaugeSettings.channelNames[32] = "Brake Pressure";
                GaugeSettings.channelNames[33] = "Ethanol";
                GaugeSettings.channelNames[34] = "Transmission Temperature";
                break;
        }
    }
}
