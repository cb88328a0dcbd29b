/*
 * Checks both ends of the live data path. First, DeviceLink, connected to a paired fake car, reads
 * bytes that arrive in arbitrary pieces through the shadow socket and posts each complete packet
 * to a Handler. Second, FlashPacketHandler turns one live packet into display strings under the
 * static unit settings. The second test calls the handler directly and needs no connection.
 */
package com.pellefen.tunerviewlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pellefen.tunerviewlite.device.TuningDevice;
import com.pellefen.tunerviewlite.device.TuningDevice.Channel;
import com.pellefen.tunerviewlite.flash.FlashPacketHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** DeviceLink's framing and the live packet's decoding into the channel arrays the gauges read. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = HeadUnit.SCREEN)
public class LinkTest {

    @Test
    public void framingCutsAStreamFedInPiecesIntoPackets() throws Exception {
        Car car = Car.pair();
        TuningDevice device = car.device;
        device.set(Channel.RPM, 3000);
        device.setCodes(0x0103, 0xC123);
        device.setUnitInfo(0x80, 0x05, "Info", "Slot2", "", "Slot4", "Slot5", "Slot6", "Info7");
        List<Message> posted = new ArrayList<>();
        DeviceLink link = new DeviceLink(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) keeps a copy, because the Handler recycles the original once
                // handleMessage returns and would clear what and obj before the assertions read
                // them.
                posted.add(Message.obtain(msg));
            }
        });
        link.connect(car.bluetoothDevice);
        // The messages posted on connect are awaited and then cleared, so only the packets fed
        // below are counted.
        Car.until(() -> posted.size() == 3, "the link's device name and states 2 and 3");
        posted.clear();

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0x00); // not a packet start: dropped
        stream.write(device.livePacket());
        stream.write(new byte[]{(byte) 0xE2, 0x32});
        stream.write(device.codesReply());
        stream.write(new byte[]{(byte) 0xAA, 0x56});
        stream.write(device.infoReply());
        byte[] bytes = stream.toByteArray();
        BluetoothSocket socket = car.bluetoothDevice.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        // Bytes written to this feeder come out of the socket's input stream, where the link reads
        // them.
        OutputStream toApp = shadowOf(socket).getInputStreamFeeder();
        // Seven-byte pieces split packets across writes, so the framing must keep a partial packet
        // until the rest arrives; the short sleep lets each piece be read on its own.
        for (int from = 0; from < bytes.length; from += 7) {
            toApp.write(Arrays.copyOfRange(bytes, from, Math.min(bytes.length, from + 7)));
            toApp.flush();
            Thread.sleep(2);
        }
        // The leading 0x00 gives no post, the live packet gives one, and each of the four replies
        // gives one.
        Car.until(() -> posted.size() == 5, "five packets");

        // The live packet is posted with what 4 and each reply with what 5, each carrying exactly
        // its own bytes as obj.
        assertEquals(4, posted.get(0).what);
        assertArrayEquals(device.livePacket(), (byte[]) posted.get(0).obj);
        byte[][] responses = {{(byte) 0xE2, 0x32}, device.codesReply(), {(byte) 0xAA, 0x56}, device.infoReply()};
        for (int i = 0; i < responses.length; i++) {
            assertEquals(5, posted.get(i + 1).what);
            assertArrayEquals(responses[i], (byte[]) posted.get(i + 1).obj);
        }
        link.closeConnection();
    }

    @Test
    public void livePacketLandsConvertedInTheGaugeArrays() {
        // The unit settings are static and choose the conversions checked below, so they must be
        // set before decoding.
        GaugeSettings.temperatureUnit = "\u00b0F";
        GaugeSettings.pressureUnit = "PSI";
        GaugeSettings.speedUnit = "mph";
        TuningDevice device = new TuningDevice();
        device.set(Channel.RPM, 3000);
        device.set(Channel.SPEED_KMH, 100);
        device.set(Channel.COOLANT_C, 90);
        device.set(Channel.MAP_MBAR, 2013.25);
        device.set(Channel.GEAR, 42);
        device.set(Channel.TRANSMISSION_C, 25);

        new FlashPacketHandler().handleBytes(device.livePacket());

        assertEquals("3000", GaugeSettings.rpm[0]);
        // 100 km/h is 62.1 mph, shown as the whole number 62; 90 °C is 90 × 1.8 + 32 = 194 °F; 25
        // °C is 77 °F.
        assertEquals("62", GaugeSettings.speed[0]);
        assertEquals(194.0, Double.parseDouble(GaugeSettings.coolantTemp[0]), 0.01);
        // 14.504 PSI is 1000 mbar, so the 2013.25 mbar set above is expected to be shown less
        // 1013.25 mbar.
        assertEquals(14.504, Double.parseDouble(GaugeSettings.manifoldPressure[0]), 0.01);
        assertEquals("42", GaugeSettings.gear[0]);
        assertEquals(77.0, Double.parseDouble(GaugeSettings.transmissionTemp[0]), 0.01);
    }
}
