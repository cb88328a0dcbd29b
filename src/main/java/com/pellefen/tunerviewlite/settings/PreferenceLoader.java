/*
 * Copies the settings kept in SharedPreferences into static GaugeSettings fields, one key per
 * field, in a single pass. Each getter's second argument is used only when the key is absent. A
 * key stored as an empty string stays empty, which PreferenceDefaults can later replace. Most
 * values, including numbers and colors, stay strings; a few are read as booleans or ints, and two
 * are parsed to int here.
 */
package com.pellefen.tunerviewlite.settings;

import android.content.SharedPreferences;

import com.pellefen.tunerviewlite.GaugeSettings;

public class PreferenceLoader {

    /**
     * SharedPreferences throws ClassCastException when a key holds a different type than the
     * getter asks for. Each key here must therefore keep the type it is read with.
     */
    public void loadPreferences(SharedPreferences prefs) {

        // General / non-layout settings
        GaugeSettings.ectLimit = prefs.getString("ect_limit", "93");
        // The ECT limit just above falls back to "93", while PreferenceDefaults uses "100" for a
        // null or empty value. The MAP limit fallback "7" is the same in both.
        GaugeSettings.mapLimit = prefs.getString("map_limit", "7");
        // Units are stored as display strings such as "°F", "PSI" and "mph", and nothing is
        // converted here.
        GaugeSettings.temperatureUnit = prefs.getString("temp_reference", "°F");
        GaugeSettings.pressureUnit = prefs.getString("press_reference", "PSI");
        GaugeSettings.speedUnit = prefs.getString("speed_reference", "mph");

        GaugeSettings.mapList = prefs.getString("map_list_preference", "stock");
        GaugeSettings.o2List = prefs.getString("o2_list_preference", "stock_o2");
        // The O2 offset falls back to "0.0" here but to "0" in PreferenceDefaults.
        GaugeSettings.o2Offset = prefs.getString("o2offset_preference", "0.0");

        GaugeSettings.connectionType = prefs.getString("connection_preference", "bluetooth");
        GaugeSettings.protocolName = prefs.getString("protocol_preference", "KTunerFlashV1.2");

        // The custom-O2 switch and its four calibration strings are read independently. The
        // voltage and AFR values are loaded even when the switch is off, and the same holds for
        // the MAP block below.
        GaugeSettings.enableCustomO2 = prefs.getBoolean("EnableCustomO2", false);
        GaugeSettings.o2VoltMin = prefs.getString("vmin", "0");
        GaugeSettings.o2VoltMax = prefs.getString("vmax", "5");
        GaugeSettings.afrMin = prefs.getString("afrmin", "10");
        GaugeSettings.afrMax = prefs.getString("afrmax", "20");

        GaugeSettings.enableCustomMap = prefs.getBoolean("EnableCustomMAP", false);
        GaugeSettings.mapVoltMin = prefs.getString("map_vmin", "0");
        GaugeSettings.mapVoltMax = prefs.getString("map_vmax", "5");
        GaugeSettings.mapMin = prefs.getString("map_min", "-1");
        GaugeSettings.mapMax = prefs.getString("map_max", "1");

        // These TPS fallbacks win over the 0.45 and 4.5 in PreferenceDefaults whenever no TPS keys
        // are stored. That class only fills fields that are null or empty, and these fallbacks are
        // neither.
        GaugeSettings.tpsVoltMin = prefs.getString("tps_vmin", "0.41");
        GaugeSettings.tpsVoltMax = prefs.getString("tps_vmax", "4.7");
        GaugeSettings.tpsMin = prefs.getString("tps_min", "0");
        GaugeSettings.tpsMax = prefs.getString("tps_max", "100");

        // The shift light falls back to "6500" for a missing key, but an empty stored value later
        // becomes "0" through PreferenceDefaults.
        GaugeSettings.shiftLight = prefs.getString("shiftlight", "6500");

        GaugeSettings.gaugeColor = prefs.getString("GaugeColor", "White");
        GaugeSettings.textColor = prefs.getString("TextColor", "White");
        GaugeSettings.gcPosition = prefs.getString("GCPosition", "0");
        GaugeSettings.tcPosition = prefs.getString("TCPosition", "0");
        // The default gives ten gauge slots, the last four all 6, and four LED slots.
        GaugeSettings.gaugePositions = prefs.getString("GaugePositions", "0,1,2,3,4,5,6,6,6,6");
        GaugeSettings.ledPositions = prefs.getString("LedPositions", "0,1,2,3");

        // A stored empty string stays empty here, and PreferenceDefaults then turns it into "race"
        // rather than "kv2".
        GaugeSettings.layoutName = prefs.getString("layout_preference", "kv2");
        GaugeSettings.btConnectEnabled = prefs.getBoolean("bt_connect", false);
        // Device address and, further down, user fall back to null, so both stay null until a
        // value has been saved.
        GaugeSettings.deviceAddress = prefs.getString("device_address", null);
        // Kept in hundreds of rpm using integer division, so "7000" gives 70 and "6550" gives 65.
        // A non-numeric or empty value falls back to the default of 7000.
        try {
            GaugeSettings.maxRpmHundreds = Integer.valueOf(prefs.getString("maxrpm", "7000")) / 100;
        } catch (NumberFormatException e) {
            GaugeSettings.maxRpmHundreds = 7000 / 100;
        }
        GaugeSettings.user = prefs.getString("user", null);

        GaugeSettings.speedCorrection = prefs.getString("vssoffset", "0");
        // map_style is read with getInt, so it must be saved as an int and not as a string like
        // most keys here.
        GaugeSettings.mapStyle = prefs.getInt("map_style", 1);
        GaugeSettings.mapZoom = prefs.getBoolean("map_zoom", true);
        GaugeSettings.reverseLandscape = prefs.getBoolean("reverselandscape", false);
        // Unlike maxrpm above, this parse has no fallback. A stored value that is not an integer
        // throws NumberFormatException out of the method, and every field from o2Unit onward keeps
        // its previous value.
        GaugeSettings.o2Decimal = Integer.valueOf(prefs.getString("o2decimal", "1"));
        GaugeSettings.o2Unit = prefs.getString("o2unit", "AFR");

        // Layout 01 keys feed fields that carry no number in their name.
        GaugeSettings.layoutGaugeColor = prefs.getString("Layout01_GaugeColor", "White");
        GaugeSettings.layoutTextColor = prefs.getString("Layout01_TextColor", "White");

        GaugeSettings.layout02GaugeColor = prefs.getString("Layout02_GaugeColor", "White");
        GaugeSettings.layout02TextColor = prefs.getString("Layout02_TextColor", "White");
        GaugeSettings.layout02ScaleColor = prefs.getString("Layout02_ScaleColor", "White");
        // Background colors fall back to Black and most others to White. Each layout reads only
        // the keys it defines, so layout 04 has just a text color.
        GaugeSettings.layout02BackgroundColor = prefs.getString("Layout02_BackgroundColor", "Black");

        GaugeSettings.layout3GaugeColor = prefs.getString("Layout03_GaugeColor", "White");
        GaugeSettings.layout3TextColor = prefs.getString("Layout03_TextColor", "White");
        GaugeSettings.layout3ScaleColor = prefs.getString("Layout03_ScaleColor", "White");
        GaugeSettings.layout3BackgroundColor = prefs.getString("Layout03_BackgroundColor", "Black");

        GaugeSettings.layout04TextColor = prefs.getString("Layout04_TextColor", "White");

        GaugeSettings.layout05GaugeColor = prefs.getString("Layout05_GaugeColor", "White");
        GaugeSettings.layout05TextColor = prefs.getString("Layout05_TextColor", "White");
        GaugeSettings.layout05ScaleColor = prefs.getString("Layout05_ScaleColor", "White");
        GaugeSettings.layout05BackgroundColor = prefs.getString("Layout05_BackgroundColor", "Black");

        GaugeSettings.layout06GaugeColor = prefs.getString("Layout06_GaugeColor", "White");
        GaugeSettings.layout06TextColor = prefs.getString("Layout06_TextColor", "White");
        GaugeSettings.layout06ScaleColor = prefs.getString("Layout06_ScaleColor", "White");
        GaugeSettings.layout06BackgroundColor = prefs.getString("Layout06_BackgroundColor", "Black");

        GaugeSettings.Layout_07_TextColor = prefs.getString("Layout07_TextColor", "White");
        // Colors may be names such as White or hex strings like this one, so the fields can hold
        // either form.
        GaugeSettings.Layout_07_BackgroundColor = prefs.getString("Layout07_BackgroundColor", "#2d7fa7");

        GaugeSettings.layout08GaugeColor = prefs.getString("Layout08_GaugeColor", "White");
        GaugeSettings.layout08TextColor = prefs.getString("Layout08_TextColor", "White");
        GaugeSettings.layout08BackgroundColor = prefs.getString("Layout08_BackgroundColor", "Black");

        GaugeSettings.layout13GaugeColor = prefs.getString("Layout13_GaugeColor", "White");
        GaugeSettings.layout13TextColor = prefs.getString("Layout13_TextColor", "White");
        GaugeSettings.layout13ScaleColor = prefs.getString("Layout13_ScaleColor", "White");
        GaugeSettings.layout13BackgroundColor = prefs.getString("Layout13_BackgroundColor", "Black");

        GaugeSettings.layout14GaugeColor = prefs.getString("Layout14_GaugeColor", "White");
        GaugeSettings.layout14TextColor = prefs.getString("Layout14_TextColor", "White");
        GaugeSettings.layout14ScaleColor = prefs.getString("Layout14_ScaleColor", "White");
        GaugeSettings.layout14BackgroundColor = prefs.getString("Layout14_BackgroundColor", "Black");

        GaugeSettings.layout15TextColor = prefs.getString("Layout15_TextColor", "White");
        GaugeSettings.layout15ScaleColor = prefs.getString("Layout15_ScaleColor", "White");
        GaugeSettings.layout15BackgroundColor = prefs.getString("Layout15_BackgroundColor", "Black");

        GaugeSettings.layout16GaugeColor = prefs.getString("Layout16_GaugeColor", "White");
        GaugeSettings.layout16TextColor = prefs.getString("Layout16_TextColor", "White");
        GaugeSettings.layout16BackgroundColor = prefs.getString("Layout16_BackgroundColor", "Black");
        GaugeSettings.layout16ScaleColor = prefs.getString("Layout16_ScaleColor", "White");

        GaugeSettings.layout17GaugeColor = prefs.getString("Layout17_GaugeColor", "White");
        GaugeSettings.layout17TextColor = prefs.getString("Layout17_TextColor", "White");
        GaugeSettings.layout17BackgroundColor = prefs.getString("Layout17_BackgroundColor", "Black");
        GaugeSettings.layout17ScaleColor = prefs.getString("Layout17_ScaleColor", "White");

        // Layouts 18 and 19 have no background key, and layout 18's gauge color falls back to a
        // hex value rather than White.
        GaugeSettings.layout18GaugeColor = prefs.getString("Layout18_GaugeColor", "#00FFFF");
        GaugeSettings.layout18TextColor = prefs.getString("Layout18_TextColor", "White");
        GaugeSettings.layout18ScaleColor = prefs.getString("Layout18_ScaleColor", "White");

        GaugeSettings.layout19GaugeColor = prefs.getString("Layout19_GaugeColor", "White");
        GaugeSettings.layout19TextColor = prefs.getString("Layout19_TextColor", "White");
        GaugeSettings.layout19ScaleColor = prefs.getString("Layout19_ScaleColor", "White");

        GaugeSettings.layout20GaugeColor = prefs.getString("Layout20_GaugeColor", "White");
        GaugeSettings.layout20TextColor = prefs.getString("Layout20_TextColor", "White");
        GaugeSettings.layout20ScaleColor = prefs.getString("Layout20_ScaleColor", "White");
        GaugeSettings.layout20BackgroundColor = prefs.getString("Layout20_BackgroundColor", "Black");

        GaugeSettings.layout21GaugeColor = prefs.getString("Layout21_GaugeColor", "White");
        GaugeSettings.layout21TextColor = prefs.getString("Layout21_TextColor", "White");
        GaugeSettings.layout21ScaleColor = prefs.getString("Layout21_ScaleColor", "White");
        GaugeSettings.layout21BackgroundColor = prefs.getString("Layout21_BackgroundColor", "Black");

        GaugeSettings.layout22GaugeColor = prefs.getString("Layout22_GaugeColor", "White");
        GaugeSettings.layout22TextColor = prefs.getString("Layout22_TextColor", "White");
        GaugeSettings.layout22ScaleColor = prefs.getString("Layout22_ScaleColor", "White");
        GaugeSettings.layout22BackgroundColor = prefs.getString("Layout22_BackgroundColor", "Black");

        // DragMode is read as an int into mode and defaults to 1.
        GaugeSettings.mode = prefs.getInt("DragMode", 1);
        GaugeSettings.screenshot = prefs.getBoolean("Screenshot", true);
        GaugeSettings.sounds = prefs.getBoolean("sounds", false);
        GaugeSettings.firstDragLayout = prefs.getBoolean("firstdraglayout", true);
        // The auto-connect delay and timeout stay strings ("2000" and "20" by default) and are not
        // parsed here. A non-numeric value is therefore not caught by this method.
        GaugeSettings.autoconnectDelay = prefs.getString("autoconnect_delay", "2000");
        GaugeSettings.connectTimeout = prefs.getString("autoconnect_timeout", "20");
        GaugeSettings.btReset = prefs.getBoolean("bt_reset", false);

    }
}
