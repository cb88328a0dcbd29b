package com.pellefen.tunerviewlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pellefen.tunerviewlite.device.TuningDevice.Channel;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeLayoutSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

/** Issue 8: connect, live values, auto-reconnect, disconnect and CSV recording, from the app's start with the device stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = HeadUnit.SCREEN)
public class DbgTest {
    private Car car;

    @Before
    public void pair() {
        car = Car.pair();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File[] logs = Environment.getExternalStoragePublicDirectory("/TunerViewLite/").listFiles();
        if (logs != null) for (File log : logs) log.delete();
    }

    @After
    public void leave() {
        car.leave();
    }

    private static String drawerRow(ActivityController<TunerView2> app, int position) {
        ListView drawer = app.get().findViewById(R.id.left_drawer);
        TextView row = drawer.getAdapter().getView(position, null, drawer).findViewById(R.id.row_text);
        return row.getText().toString();
    }

    private static void clickDrawer(ActivityController<TunerView2> app, int position) {
        ListView drawer = app.get().findViewById(R.id.left_drawer);
        drawer.performItemClick(null, position, position);
        Car.until(() -> true, "the click");
    }

    private static boolean connectingShown(ActivityController<TunerView2> app) {
        return app.get().findViewById(R.id.connecting).getVisibility() == View.VISIBLE;
    }

    private static void storeAutoConnect(String timeout) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("bt_connect", true).putString("device_address", Car.ADDRESS)
                .putString("autoconnect_delay", "200").putString("autoconnect_timeout", timeout).commit();
    }

    private static List<String> csvLines() throws IOException {
        File[] logs = Environment.getExternalStoragePublicDirectory("/TunerViewLite/").listFiles((d, n) -> n.matches("TunerView_.*\\.csv"));
        assertEquals(1, logs.length);
        return Files.readAllLines(logs[0].toPath());
    }

    /** Version line, protocol, 45-column header and units row, then rows of 45 columns; returns the rows. */
    private static List<String> assertWellFormed(List<String> lines) {
        assertEquals("TunerView for Android v1.6.6", lines.get(0));
        assertEquals(GaugeSettings.protocolName, lines.get(1));
        assertTrue(lines.get(2).startsWith("Timestamp,RPM,SPEED,GEAR,TPS,MAP,"));
        for (String line : lines.subList(2, lines.size())) {
            assertEquals(line, 45, line.split(",", -1).length);
        }
        return lines.subList(4, lines.size());
    }

    @Test
    public void disconnectFromDrawerResetsValuesAndClosesTheLog() throws IOException {
        ActivityController<TunerView2> app = car.start();
        car.connect(app, false);
        clickDrawer(app, 3);
        System.err.println("DBG rec=" + GaugeSettings.csvRecording + " row3=" + drawerRow(app, 3) + " files=" + java.util.Arrays.toString(Environment.getExternalStoragePublicDirectory("/TunerViewLite/").listFiles()));
        car.set(Channel.RPM, 3000);
        System.err.println("DBG rec=" + GaugeSettings.csvRecording);
        clickDrawer(app, 1);
        Car.until(() -> !TunerView2.isConnected, "the link to close");
        assertEquals("0", GaugeSettings.rpm[0]);
        assertEquals("Connect", drawerRow(app, 1));
        assertFalse(GaugeSettings.csvRecording);
        assertFalse(assertWellFormed(csvLines()).isEmpty());
    }
}
