/*
 * Drives the whole app through Car, starting from TunerView2's launch. Each test pairs a fresh Car
 * in @Before and starts TunerView2 through car.start(), so @After can close it. The test then taps
 * drawer rows, the device list or stored preferences to connect, and asserts on toasts, drawer
 * labels, the connecting overlay, the static link state and the CSV file in Robolectric's external
 * storage. Drawer row 1 toggles Connect and Disconnect, and row 3 toggles CSV recording. Waits go
 * through Car.until, which idles the main looper against real time, because the link and its
 * retries run on the app's own threads and timers.
 */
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
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

/** Connect, live values, auto-reconnect, disconnect and CSV recording, from the app's start with the device stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = HeadUnit.SCREEN)
public class ConnectTest {
    /**
     * A fresh Car per test; pairing sets the one bonded device on Robolectric's adapter before the
     * app starts and reads the bonded list.
     */
    private Car car;

    /**
     * Runs before each test, so the bonded device exists when DeviceListActivity asks the adapter
     * for paired devices.
     */
    @Before
    public void pair() {
        car = Car.pair();
    }

    /**
     * Closes the started app and clears TunerView2.isConnected and GaugeSettings.csvRecording,
     * statics that would otherwise carry into the next test.
     */
    @After
    public void leave() {
        car.leave();
    }

    /**
     * Reads a label by asking the drawer's adapter for a new row view, so it shows the adapter's
     * current data rather than a row already on screen; position 1 is Connect/Disconnect and
     * position 3 is the CSV row.
     */
    private static String drawerRow(ActivityController<TunerView2> app, int position) {
        ListView drawer = app.get().findViewById(R.id.left_drawer);
        TextView row = drawer.getAdapter().getView(position, null, drawer).findViewById(R.id.row_text);
        return row.getText().toString();
    }

    /**
     * The click passes a null view; Car.until, whose condition holds at once, then idles the main
     * looper so that any toast or relabelled row the click posted is in place before the caller
     * asserts.
     */
    private static void clickDrawer(ActivityController<TunerView2> app, int position) {
        ListView drawer = app.get().findViewById(R.id.left_drawer);
        drawer.performItemClick(null, position, position);
        Car.until(() -> true, "the click");
    }

    /**
     * The connecting overlay is visible while the app retries a lost link.
     */
    private static boolean connectingShown(ActivityController<TunerView2> app) {
        return app.get().findViewById(R.id.connecting).getVisibility() == View.VISIBLE;
    }

    private static void storeAutoConnect(String timeout) {
        // Stored before car.start() so that the app connects to Car.ADDRESS by itself; commit()
        // rather than apply() writes the values at once, and every value except bt_connect is a
        // string.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("bt_connect", true).putString("device_address", Car.ADDRESS)
                .putString("autoconnect_delay", "200").putString("autoconnect_timeout", timeout).commit();
    }

    private static List<String> csvLines() throws IOException {
        // listFiles returns null if the folder is missing, so a test with no log fails here; the
        // pattern skips other files in the folder.
        File[] logs = Environment.getExternalStoragePublicDirectory("/TunerViewLite/").listFiles((d, n) -> n.matches("TunerView_.*\\.csv"));
        // Exactly one log is allowed, so a second file opened by a repeated tap also fails the
        // test.
        assertEquals(1, logs.length);
        return Files.readAllLines(logs[0].toPath());
    }

    /** Version line, protocol, 45-column header and units row, then rows of 45 columns; returns the rows. */
    private static List<String> assertWellFormed(List<String> lines) {
        assertEquals("TunerView for Android v1.6.6", lines.get(0));
        assertEquals(GaugeSettings.protocolName, lines.get(1));
        assertTrue(lines.get(2).startsWith("Timestamp,RPM,SPEED,GEAR,TPS,MAP,"));
        // The limit of -1 keeps trailing empty fields, so a row ending in blank columns still
        // counts 45; the header and units rows, from index 2 on, are checked too.
        for (String line : lines.subList(2, lines.size())) {
            assertEquals(line, 45, line.split(",", -1).length);
        }
        // Skips the version, protocol, header and units lines; an empty list means no packet row
        // was written.
        return lines.subList(4, lines.size());
    }

    @Test
    public void connectFromDrawerShowsToastAndDisconnectRow() {
        ActivityController<TunerView2> app = car.start();
        assertEquals("Connect", drawerRow(app, 1));
        // connect() returns only after TunerView2.isConnected is set and the main looper has run,
        // so the toast and the relabelled row are already in place.
        car.connect(app, false);
        assertEquals("Connected to " + Car.NAME, ShadowToast.getTextOfLatestToast());
        assertEquals("Disconnect", drawerRow(app, 1));
    }

    /** Drawer "Connect" opens the device list. */
    private static DeviceListActivity openDeviceList(ActivityController<TunerView2> app) {
        clickDrawer(app, 1);
        // The drawer click may start other activities first; these are skipped until the
        // DeviceListActivity intent, as Car.pick does.
        Intent pick = shadowOf(app.get()).getNextStartedActivity();
        while (!pick.getComponent().getClassName().equals(DeviceListActivity.class.getName())) {
            pick = shadowOf(app.get()).getNextStartedActivity();
        }
        // The list is built from the app's own intent and set up, but no result is sent back to
        // TunerView2; these tests drive the list alone.
        return Robolectric.buildActivity(DeviceListActivity.class, pick).setup().get();
    }

    @Test
    public void deviceListShowsPairedDevicesAndScansForOthers() {
        ActivityController<TunerView2> app = car.start();
        DeviceListActivity list = openDeviceList(app);
        assertEquals(Car.NAME + "\n" + Car.ADDRESS, rowText(list.findViewById(R.id.paired_devices), 0));
        list.findViewById(R.id.button_scan).performClick();
        // Scan starts discovery on Robolectric's adapter, which reports it.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:66");
        // A scan result arrives as an ACTION_FOUND broadcast; this device has no name and is not
        // bonded, so its row shows placeholder text in place of a name.
        list.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, other));
        Car.until(() -> true, "the broadcast");
        assertEquals("Name will appear on connection\n11:22:33:44:55:66", rowText(list.findViewById(R.id.new_devices), 0));
    }

    /** A scan that finds nothing shows a row that says so; tapping that row picks no device. */
    @Test
    public void theNothingFoundRowPicksNoDevice() {
        DeviceListActivity list = openDeviceList(car.start());
        // Remembered so that the final assertion shows the tap on the empty row changed nothing.
        String address = GaugeSettings.deviceAddress;
        list.findViewById(R.id.button_scan).performClick();
        // A finished discovery with no devices found adds the row that says so.
        list.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        Car.until(() -> true, "the broadcast");
        ListView found = list.findViewById(R.id.new_devices);
        assertEquals("No devices have been found", rowText(found, 0));
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        // The activity stays open, so no result reaches TunerView2.
        assertFalse(list.isFinishing());
        assertEquals(address, GaugeSettings.deviceAddress);
    }

    private static String rowText(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    @Test
    public void autoConnectStoresThePickAndTheTimerConnects() {
        ActivityController<TunerView2> app = car.start();
        // With the box checked, the pick is written to preferences for the start-up timer, as well
        // as connecting now.
        car.connect(app, true);
        assertEquals(Car.ADDRESS, TunerView2.prefs.getString("device_address", null));
        assertTrue(TunerView2.prefs.getBoolean("bt_connect", false));
        assertEquals("Connected to " + Car.NAME, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void livePacketsRedrawTheLayoutAndConnectResetsMax() {
        // Seeded above the value set below, so the final "3000" shows that the connect reset it
        // rather than a maximum keeping 9000.
        GaugeSettings.rpm[2] = "9000";
        ActivityController<TunerView2> app = car.start();
        car.connect(app, false);
        // set() waits for three more live packets and runs the main looper, so the layout has
        // drawn the value.
        car.set(Channel.RPM, 3000);
        // Reads the private value field by reflection, since the view offers no getter.
        assertEquals("3000", ReflectionHelpers.getField(GaugeLayoutSettings.gauge10Text, "value"));
        assertEquals("3000", GaugeSettings.rpm[2]);
    }

    @Test
    public void lostLinkShowsConnectingUntilTheLinkComesBack() {
        // A longer timeout than the next test's "2", so retries are still running when the device
        // is plugged back in.
        storeAutoConnect("100");
        ActivityController<TunerView2> app = car.start();
        // No pick: the stored preferences make the app connect by itself, and plugIn() waits for
        // that.
        car.plugIn();
        // The detached device drops the link, and the closed socket makes each retry fail until
        // plugIn() resets Robolectric's devices.
        car.unplug();
        Car.until(() -> connectingShown(app), "the connecting overlay");
        // The failure toast proves that a retry has run and failed while the overlay stays up.
        Car.until(() -> "Unable to connect device".equals(ShadowToast.getTextOfLatestToast()), "a failed retry");
        assertTrue(connectingShown(app));
        // The fresh socket lets the next retry succeed, and the overlay hides once the link is
        // back.
        car.plugIn();
        Car.until(() -> !connectingShown(app), "the overlay to hide");
        assertEquals("Disconnect", drawerRow(app, 1));
    }

    @Test
    public void retriesStopAtTheTimeout() {
        // A timeout of "2" against a delay of "200", so the retries give up soon after the link
        // drops.
        storeAutoConnect("2");
        ActivityController<TunerView2> app = car.start();
        car.plugIn();
        car.unplug();
        Car.until(() -> "Unable to connect device".equals(ShadowToast.getTextOfLatestToast()) && !connectingShown(app), "the retries to give up");
        // Cleared so that any toast seen after the wait must come from a retry that ran after
        // giving up.
        ShadowToast.reset();
        // Real time passes with the looper running; a retry timer still running would post a
        // failure toast or show the overlay.
        Car.pass(500);
        assertFalse(connectingShown(app));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertFalse(TunerView2.isConnected);
        assertEquals("Connect", drawerRow(app, 1));
    }

    @Test
    public void disconnectFromDrawerResetsValuesAndClosesTheLog() throws IOException {
        ActivityController<TunerView2> app = car.start();
        car.connect(app, false);
        // Row 3 starts recording while connected; the RPM packet that follows writes at least one
        // row.
        clickDrawer(app, 3);
        car.set(Channel.RPM, 3000);
        // Row 1 now reads Disconnect, so this tap closes the link and, with it, the log.
        clickDrawer(app, 1);
        Car.until(() -> !TunerView2.isConnected, "the link to close");
        // The live values are reset: rpm[0] is back to "0", although 3000 was drawn.
        assertEquals("0", GaugeSettings.rpm[0]);
        assertEquals("Connect", drawerRow(app, 1));
        assertFalse(GaugeSettings.csvRecording);
        assertFalse(assertWellFormed(csvLines()).isEmpty());
    }

    @Test
    public void recordToCsvWritesHeaderUnitsAndOneRowAPacket() throws IOException {
        ActivityController<TunerView2> app = car.start();
        // Recording before a connect is refused with a toast, and no log is opened.
        clickDrawer(app, 3);
        assertEquals("You need to connect first.", ShadowToast.getTextOfLatestToast());
        car.connect(app, false);
        clickDrawer(app, 3);
        // The row's label flips while a log is open and flips back when it closes.
        assertEquals("Stop Record to CSV", drawerRow(app, 3));
        car.set(Channel.RPM, 3000);
        clickDrawer(app, 3);
        assertEquals("Record to CSV", drawerRow(app, 3));
        List<String> rows = assertWellFormed(csvLines());
        assertFalse(rows.isEmpty());
        // Column 1 is RPM, going by the header that assertWellFormed checks; the last row holds
        // the value set above.
        assertEquals("3000", rows.get(rows.size() - 1).split(",")[1]);
    }

    @Test
    public void gpsAndAccelerometerReachTheirCsvColumns() throws IOException {
        // Both sensors are added before car.start(), so they are present when the app starts and
        // can register for them.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf(sensors).addSensor(gyroscope);
        ActivityController<TunerView2> app = car.start();
        car.connect(app, false);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.5);
        fix.setLongitude(-120.25);
        fix.setAltitude(100);
        fix.setBearing(90);
        fix.setAccuracy(5);
        // Robolectric hands the location to the listeners on the app's LocationManager.
        shadowOf((LocationManager) app.get().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Readings of 1, 0.5 and -1 g; the expected columns show them as -1.000, -0.500 and 1.000,
        // which is each value divided by 9.80665 with the sign flipped.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{9.80665f, 4.903325f, -9.80665f}).build(), accelerometer);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyroscope, new float[]{0.5f, 0.5f, 0.5f}).build(), gyroscope);
        clickDrawer(app, 3);
        // Waits for live packets, so that a row with the sensor values is written before recording
        // stops.
        car.settle();
        clickDrawer(app, 3);
        List<String> rows = assertWellFormed(csvLines());
        String[] last = rows.get(rows.size() - 1).split(",");
        // Columns 37 to 44 of 45: latitude, longitude, altitude and bearing as doubles, accuracy 5
        // as an integer, then the three accelerations to three decimals.
        assertEquals("35.5,-120.25,100.0,90.0,5,-1.000,-0.500,1.000", String.join(",", java.util.Arrays.copyOfRange(last, 37, 45)));
    }

    /** A log file that can't be made leaves recording off, so the next tap tries again. */
    @Test
    public void aLogThatCannotBeMadeLeavesRecordingOff() throws IOException {
        File folder = Environment.getExternalStoragePublicDirectory("/TunerViewLite/");
        folder.getParentFile().mkdirs();
        // An empty file takes the log folder's path, so the app can create neither the folder nor
        // a log in it.
        Files.write(folder.toPath(), new byte[0]);
        ActivityController<TunerView2> app = car.start();
        car.connect(app, false);
        // The tap fails to open a log, so recording stays off and the row keeps its "Record to
        // CSV" label.
        clickDrawer(app, 3);
        assertFalse(GaugeSettings.csvRecording);
        assertEquals("Record to CSV", drawerRow(app, 3));
        // A second tap tries again and fails the same way.
        clickDrawer(app, 3);
        assertFalse(GaugeSettings.csvRecording);
    }

    @Test
    public void connectFailurePostsToastAndStateNone() throws IOException {
        // Robolectric hands the same socket to every request for this device, so closing it here
        // makes the app's connect fail.
        car.bluetoothDevice.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")).close();
        ActivityController<TunerView2> app = car.start();
        // Only pick(), with no plugIn(), since no connect can succeed.
        car.pick(app, false);
        Car.until(() -> "Unable to connect device".equals(ShadowToast.getTextOfLatestToast()), "the failure toast");
        assertFalse(TunerView2.isConnected);
        assertEquals("Connect", drawerRow(app, 1));
    }

    @Test
    public void lostLinkWhileRecordingLeavesAWellFormedFile() throws IOException {
        ActivityController<TunerView2> app = car.start();
        car.connect(app, false);
        clickDrawer(app, 3);
        car.set(Channel.RPM, 2500);
        // The link drops while the log is still open.
        car.unplug();
        Car.until(() -> !TunerView2.isConnected, "the link to drop");
        // Back after the loss; recording must be off by now, and the file must still have its
        // header, its units row and at least one 45-column row.
        app.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(GaugeSettings.csvRecording);
        assertFalse(assertWellFormed(csvLines()).isEmpty());
    }
}
