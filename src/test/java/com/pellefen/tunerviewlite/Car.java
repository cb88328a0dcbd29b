package com.pellefen.tunerviewlite;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import com.pellefen.tunerviewlite.device.TuningDevice;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.util.Collections;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * The car's side of a test: the tuning device stand-in, paired with the head unit's Bluetooth
 * (Robolectric's adapter), and plugged into the socket the app's DeviceLink opens. Robolectric
 * hands every createRfcommSocketToServiceRecord the same socket until ShadowBluetoothDevice.reset(),
 * so plugIn() finds the app's socket by asking for one, and a closed socket (after unplug()) keeps
 * further connects failing until plugIn() makes a fresh one.
 */
public final class Car {
    /**
     * The address is also what ConnectTest stores as "device_address", so the app's lookup by
     * stored address reaches this device.
     */
    public static final String NAME = "KTuner", ADDRESS = "00:11:22:33:AA:BB";
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public final TuningDevice device = new TuningDevice();
    public final BluetoothDevice bluetoothDevice;
    private BluetoothSocket socket;
    private ActivityController<TunerView2> app;

    private Car() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getRemoteDevice and the bonded set below use the same BluetoothDevice, so the paired row
        // and the socket belong to one device.
        bluetoothDevice = adapter.getRemoteDevice(ADDRESS);
        shadowOf(bluetoothDevice).setName(NAME);
        // This is the only bonded device, so DeviceListActivity's paired list has it at row 0, the
        // row pick() taps.
        shadowOf(adapter).setBondedDevices(Collections.singleton(bluetoothDevice));
        // settle() waits for three packets, so this period sets how long each settle() takes.
        device.setPeriod(50);
    }

    /** Pairs the device with the head unit (listed by DeviceListActivity); call before the app connects. */
    public static Car pair() {
        return new Car();
    }

    /** HeadUnit.start(), remembered so that leave() can close the app. */
    public ActivityController<TunerView2> start() {
        app = HeadUnit.start();
        return app;
    }

    /**
     * The user's way in: drawer "Connect", the paired row in DeviceListActivity (with the auto
     * connect box as given), back to TunerView2 with the list's result; then plugs the device in.
     */
    public void connect(ActivityController<TunerView2> app, boolean autoConnect) {
        pick(app, autoConnect);
        plugIn();
    }

    /** connect() without plugging in: TunerView2 is back on screen and connecting (or failing). */
    public void pick(ActivityController<TunerView2> app, boolean autoConnect) {
        TunerView2 activity = app.get();
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // Drawer position 1 is the Connect/Disconnect row.
        drawer.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult request;
        // Skips any other activity the app started for a result; a DeviceListActivity request must
        // follow, or the loop reaches a null request.
        do {
            request = shadowOf(activity).getNextStartedActivityForResult();
        } while (!request.intent.getComponent().getClassName().equals(DeviceListActivity.class.getName()));
        // The app goes behind the list and comes back in lifecycle order: result delivered after
        // restart and before resume, as Android does.
        app.pause().stop();
        ActivityController<DeviceListActivity> list = Robolectric.buildActivity(DeviceListActivity.class, request.intent).setup();
        list.get().<CheckBox>findViewById(R.id.autoconnect).setChecked(autoConnect);
        ListView paired = list.get().findViewById(R.id.paired_devices);
        // Row 0 is the paired device; the click gets that row's own view rather than null.
        paired.performItemClick(paired.getAdapter().getView(0, null, paired), 0, 0);
        app.restart();
        activity.onActivityResult(request.requestCode, shadowOf(list.get()).getResultCode(), shadowOf(list.get()).getResultIntent());
        app.resume();
        // The list is torn down only after TunerView2 is resumed.
        list.pause().stop().destroy();
    }

    /** Waits until the app's DeviceLink is connected, then plugs the device into its socket's pipes. */
    public void plugIn() {
        // A socket from an earlier plugIn() was closed by unplug(); reset() makes Robolectric hand
        // out a fresh one for the app's next connect.
        if (socket != null) {
            ShadowBluetoothDevice.reset();
            socket = null;
        }
        // Only once the app has connected is the socket asked for next the one the app already
        // holds.
        until(() -> TunerView2.isConnected, "the app to connect");
        try {
            socket = bluetoothDevice.createRfcommSocketToServiceRecord(SERIAL_PORT);
        } catch (IOException e) {
            // No IOException is expected here; one fails the test.
            throw new AssertionError(e);
        }
        ShadowBluetoothSocket pipes = shadowOf(socket);
        // The device reads what the app writes and feeds what the app reads.
        device.attach(pipes.getOutputStreamSink(), pipes.getInputStreamFeeder());
    }

    /**
     * For @After: closes the app started by start() (its onDestroy closes the link and stops the
     * retry timer), unplugs the device and clears the link state the app keeps in statics, which
     * Robolectric carries from one test to the next.
     */
    public void leave() {
        // app is null when a test started the app with HeadUnit.start() directly; that app is left
        // as it is.
        if (app != null) app.pause().stop().destroy();
        // Detaching before the statics are cleared keeps no packet arriving on a link marked
        // closed.
        device.detach();
        TunerView2.isConnected = false;
        GaugeSettings.csvRecording = false;
    }

    /** Pulls the device out: the app loses the link, and reconnects fail until plugIn(). */
    public void unplug() {
        device.detach();
    }

    /** Sets a channel and waits until the app has drawn a live packet carrying it. */
    public void set(TuningDevice.Channel channel, double value) {
        device.set(channel, value);
        settle();
    }

    /**
     * Waits until the app has read three more live packets, then runs what they posted. The second
     * of them was built after this call began, and the reader posts a packet before it reads the
     * next one.
     */
    public void settle() {
        long sent = device.packetsSent();
        until(() -> {
            try {
                // With sent = 10 this waits for packet 13 to go out and for the app's input to be
                // drained.
                return device.packetsSent() >= sent + 3 && socket.getInputStream().available() == 0;
            } catch (IOException e) {
                // A closed socket (after unplug()) ends the wait instead of running into the
                // timeout.
                return true;
            }
        }, "live packets to be read");
        // Runs what the reader posted for the packets just read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (5 s at most, real time). */
    public static void until(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Idling before each check lets posted work run first; until(() -> true, ...) is thus
            // one idle of the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            // The 10 ms sleep gives the app's own threads real time to run.
            sleep(10);
        }
    }

    /** Lets real time pass (the app's timers and threads run on it), running the main looper. */
    public static void pass(long millis) {
        long end = System.currentTimeMillis() + millis;
        // until() gives up after 5 s, so millis must stay under 5000.
        until(() -> System.currentTimeMillis() >= end, "time to pass");
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
