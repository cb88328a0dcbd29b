package com.pellefen.tunerviewlite.device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * A stand-in for the tuning device in the car, not the device itself: it speaks the framing
 * described at the top of DeviceLink over a pair of streams (the Bluetooth serial link). While
 * attached it streams live packets built from the channel values it is given, and it answers the
 * FlashCommands: requestInfo with an info reply built from its unit info, a flash command with E2
 * status steps (erase, percent, then the flash result), checkCodes with AA 55 and the codes it
 * holds, clearCodes with AA 56 after clearing them. Every packet is computed from these inputs.
 */
public class TuningDevice {
    /** The live packet's fields at their byte offsets, as PacketLogger.decode reads them, named by their CSV column. */
    public enum Channel {
        RPM(3, 2, 1, 0), MAP_MBAR(5, 2, 7.6, 0), TPS(7, 2, 200, 0), SPEED_KMH(9, 2, 1, 0),
        O2_AFR(11, 2, 32768 / 14.7, 0), COOLANT_C(13, 2, 10, 0), INTAKE_AIR_C(15, 2, 10, 0), GEAR(17, 2, 1, 0),
        TPS_COMMAND(19, 2, 200, 0), BATTERY_V(21, 2, 10, 0), IGNITION(23, 2, 10, 0), TURBO_MBAR(25, 2, 7.6, 0),
        TURBO_TARGET_MBAR(27, 2, 7.6, 0), EWG_DUTY(29, 2, 1, 0), EWG_POSITION(31, 2, 1000, 0), EWG_TARGET(33, 2, 1000, 0),
        DIFP(35, 2, 1, 0), DIFP_TARGET(37, 2, 1, 0), CAM_COMMAND(39, 2, 10, 0),
        CAM_ACTUAL(41, 2, 10, 0), CAM_EX_COMMAND(43, 2, 10, 0), CAM_EX_ACTUAL(45, 2, 10, 0), KNOCK_RETARD(47, 2, 2, 0), KNOCK_CONTROL(49, 2, 32768, 0),
        COOLANT2_C(51, 2, 10, 0), INTAKE_AIR2_C(53, 2, 10, 0), STFT_B1(55, 1, 1, 0), LTFT_B1(56, 1, 1, 0),
        STFT_B2(57, 1, 1, 0), LTFT_B2(58, 1, 1, 0), STEERING_ANGLE(59, 2, 10, 0), LONG_ACC(61, 2, 3000, 0),
        LAT_ACC(63, 2, -800, 2048), BRAKE_PRESSURE_PSI(65, 2, 4 / 14.5038, 104), ETHANOL(67, 1, 1, 0), TRANSMISSION_C(68, 1, 1, 40);

        final int offset, size;
        final double scale, bias;

        Channel(int offset, int size, double scale, double bias) {
            this.offset = offset;
            this.size = size;
            this.scale = scale;
            this.bias = bias;
        }
    }

    public static final int LIVE_LENGTH = 69;

    private final Map<Channel, Double> values = new EnumMap<>(Channel.class);
    private final List<Integer> codes = new ArrayList<>();
    private final List<byte[]> received = new ArrayList<>();
    private int optionsA, optionsB;
    private String[] infoTexts = new String[7];
    private int flashResult = 0x81, flashSteps = 4;
    private volatile int periodMs = 100, packetsSent;
    private volatile OutputStream toApp;
    private Thread liveThread, commandThread;

    public synchronized void set(Channel channel, double value) {
        values.put(channel, value);
    }

    /** Option bytes A and B of the info reply and its seven texts: info 1, slot 2..6 names, info 7. */
    public synchronized void setUnitInfo(int optionsA, int optionsB, String... texts) {
        this.optionsA = optionsA;
        this.optionsB = optionsB;
        infoTexts = texts;
    }

    /** The trouble codes the device holds, each a 16-bit word (0x0301 is shown as P0301). */
    public synchronized void setCodes(int... held) {
        codes.clear();
        for (int code : held) codes.add(code);
    }

    /** The E2 code that ends a flash (0x81 flash good) and the number of steps it takes. */
    public synchronized void setFlashResult(int code, int steps) {
        flashResult = code;
        flashSteps = steps;
    }

    /** Milliseconds between live packets; 0 sends none. */
    public void setPeriod(int millis) {
        periodMs = millis;
    }

    /** The commands the app wrote, 2 bytes each, oldest first. */
    public synchronized List<byte[]> received() {
        return new ArrayList<>(received);
    }

    /** How many live packets have been written to the app. */
    public int packetsSent() {
        return packetsSent;
    }

    public synchronized byte[] livePacket() {
        byte[] packet = new byte[LIVE_LENGTH];
        packet[0] = 0x4C;
        for (Map.Entry<Channel, Double> e : values.entrySet()) {
            Channel c = e.getKey();
            long raw = Math.round(e.getValue() * c.scale + c.bias);
            packet[c.offset] = (byte) raw;
            if (c.size == 2) packet[c.offset + 1] = (byte) (raw >> 8);
        }
        return packet;
    }

    public synchronized byte[] infoReply() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x49);
        out.write(optionsA);
        out.write(optionsB);
        for (int i = 0; i < 7; i++) {
            byte[] text = (i < infoTexts.length && infoTexts[i] != null ? infoTexts[i] : "").getBytes(StandardCharsets.US_ASCII);
            out.write(text.length);
            out.write(text, 0, text.length);
        }
        return out.toByteArray();
    }

    public synchronized byte[] codesReply() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0xAA);
        out.write(0x55);
        for (int code : codes) {
            out.write(code >> 8);
            out.write(code);
        }
        out.write(0);
        out.write(0);
        return out.toByteArray();
    }

    /** E2 80 (erase), E2 with each percent step, then E2 and the flash result. */
    public synchronized byte[] flashReplies() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0xE2);
        out.write(0x80);
        for (int step = 1; step < flashSteps; step++) {
            out.write(0xE2);
            out.write(100 * step / flashSteps);
        }
        out.write(0xE2);
        out.write(flashResult);
        return out.toByteArray();
    }

    /** Plugs the device into the link: it reads commands from fromApp and writes packets to toApp. */
    public synchronized void attach(InputStream fromApp, OutputStream toApp) {
        this.toApp = toApp;
        liveThread = new Thread(this::streamLive, "TuningDeviceLive");
        commandThread = new Thread(() -> answer(fromApp), "TuningDeviceCommands");
        liveThread.setDaemon(true);
        commandThread.setDaemon(true);
        liveThread.start();
        commandThread.start();
    }

    /** Unplugs the device: the app reads the end of its stream, as when the link is lost. */
    public synchronized void detach() {
        OutputStream out = toApp;
        toApp = null;
        if (liveThread != null) liveThread.interrupt();
        if (commandThread != null) commandThread.interrupt();
        try {
            if (out != null) out.close();
        } catch (IOException ignored) {
        }
    }

    private void send(byte[] packet) throws IOException {
        OutputStream out = toApp;
        if (out == null) throw new IOException("detached");
        out.write(packet);
        out.flush();
    }

    private void streamLive() {
        try {
            while (toApp != null) {
                if (periodMs > 0) {
                    send(livePacket());
                    packetsSent++;
                }
                Thread.sleep(periodMs > 0 ? periodMs : 20);
            }
        } catch (IOException | InterruptedException e) {
            // The app closed its end or the device was unplugged: nothing more to send.
        }
    }

    private void answer(InputStream fromApp) {
        byte[] command = new byte[2];
        while (toApp != null) {
            try {
                int first = fromApp.read();
                int second = first < 0 ? -1 : fromApp.read();
                if (second < 0) return; // the app closed the link
                command[0] = (byte) first;
                command[1] = (byte) second;
                synchronized (this) {
                    received.add(command.clone());
                }
                switch (first) {
                    case 0xF0: send(infoReply()); break;
                    case 0xF1: send(flashReplies()); break;
                    case 0xF4:
                        if (second == 0x56) {
                            setCodes();
                            send(new byte[]{(byte) 0xAA, 0x56});
                        } else {
                            send(codesReply());
                        }
                        break;
                    default: break; // exit flash and onboard logging need no answer
                }
            } catch (IOException e) {
                // A piped stream reports its writing thread's end as an error; the link itself
                // ends only when the app closes it or the device is unplugged.
                if (Thread.currentThread().isInterrupted() || toApp == null) return;
                try {
                    Thread.sleep(50);
                } catch (InterruptedException stop) {
                    return;
                }
            }
        }
    }
}
