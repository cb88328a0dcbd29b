package com.pellefen.tunerviewlite;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The Bluetooth serial (RFCOMM, SPP) link to the tuning device. connect() opens the socket on its
 * own thread, and a second thread reads the stream, cuts it into packets and posts them to the
 * Handler: what 1 = state in arg1 (0 none, 1 idle, 2 connecting, 3 connected), 2 = "device_name",
 * 3 = "toast", 4 = live-data packet, 5 = flash response (obj is the packet's byte[]).
 *
 * Framing, device to app (the first byte is the packet type, which fixes how the rest is read):
 *   4C + 68 bytes           live data, 69 bytes in all; bytes 1 and 2 are not read (send 00 00) -> what 4
 *   E2 cc                   flash status                                                      -> what 5
 *   AA 56                   codes cleared                                                     -> what 5
 *   AA 55 (hi lo)... 00 00  trouble codes, 2 bytes each, ended by 00 00                       -> what 5
 *   49 fa fb + 7 x (len, len ASCII bytes, len 0..127)  info reply to requestInfo              -> what 5
 *   any other first byte is dropped, so the reader finds the next packet start.
 * App to device: every FlashCommands member is 2 bytes, a command byte and its argument.
 */
public class DeviceLink {
    /**
     * This is the standard Serial Port Profile UUID, so the device must offer an SPP service
     * record under it.
     */
    private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final int LIVE = 0x4C, STATUS = 0xE2, CODES = 0xAA, INFO = 0x49, LIVE_LENGTH = 69;
    // A failed socket connect is retried while retryCount, the failures since the last
    // connection (TunerView2 zeroes it when the device list opens), is below this.
    private static final int MAX_RETRIES = 2;
    public static OutputStream outputStream;
    static int retryCount;
    InputStream inputStream;

    private final Handler handler;
    private int state;
    private BluetoothSocket socket;
    /**
     * Volatile because each worker compares these fields with itself from its own thread. Clearing
     * a field is how stopThreads tells that worker to quit.
     */
    private volatile Thread connectThread, readThread;

    public DeviceLink(Handler handler) {
        this.handler = handler;
    }

    public synchronized int getState() {
        return state;
    }

    private synchronized void setState(int newState) {
        state = newState;
        handler.obtainMessage(1, newState, -1).sendToTarget();
    }

    /** Drops whatever is left of an earlier link and leaves this one idle, ready for connect(). */
    public synchronized void start() {
        stopThreads();
        setState(1);
    }

    /** Opens the link on a new thread, so the caller (main thread or a Timer) does not block. */
    public synchronized void connect(final BluetoothDevice device) {
        stopThreads();
        // Assigned before start() and under this lock, so openSocket's first check finds its own
        // thread.
        connectThread = new Thread(() -> openSocket(device), "DeviceLinkConnect");
        setState(2);
        connectThread.start();
    }

    /** Closes the socket, if any, and posts state 0. outputStream stays set (closed) on purpose. */
    public synchronized void closeConnection() {
        stopThreads();
        setState(0);
    }

    /**
     * The caller holds the lock. Closing the socket is what unblocks a worker stuck in connect()
     * or a read; that worker then throws and finds it was superseded.
     */
    private void stopThreads() {
        connectThread = null;
        readThread = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }
    }

    private void openSocket(BluetoothDevice device) {
        Thread self = Thread.currentThread();
        BluetoothSocket attempt = null;
        while (true) {
            try {
                attempt = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
                synchronized (this) {
                    if (connectThread != self) {
                        attempt.close();
                        return;
                    }
                    // Published before the blocking connect() so that a later stopThreads can
                    // close it and abort the attempt.
                    socket = attempt;
                }
                attempt.connect();
                break;
            } catch (IOException | SecurityException e) {
                synchronized (this) {
                    // Superseded: the failure came from another caller closing the socket, and
                    // that caller has already posted its state.
                    if (connectThread != self) return;
                    stopThreads();
                    // Starting from retryCount 0 this gives three attempts in all. Failures at
                    // counts 0 and 1 retry at once; a failure at count 2 gives up.
                    if (retryCount++ >= MAX_RETRIES) {
                        postToast("Unable to connect device");
                        setState(0);
                        return;
                    }
                    // stopThreads cleared this field, so it is restored here; otherwise the retry
                    // would be taken for superseded.
                    connectThread = self;
                }
            }
        }
        synchronized (this) {
            // closeConnection or connect may have run after connect() returned.
            if (connectThread != self) return;
            try {
                inputStream = attempt.getInputStream();
                outputStream = attempt.getOutputStream();
            } catch (IOException e) {
                stopThreads();
                postToast("Unable to connect device");
                setState(0);
                return;
            }
            retryCount = 0;
            connectThread = null;
            // Assigned before start() and before state 3 is posted, so the handler sees the name,
            // then state 3, then packets.
            readThread = new Thread(this::readPackets, "DeviceLinkRead");
            Message msg = handler.obtainMessage(2);
            Bundle bundle = new Bundle();
            bundle.putString("device_name", device.getName());
            msg.setData(bundle);
            handler.sendMessage(msg);
            setState(3);
            readThread.start();
        }
    }

    private void readPackets() {
        Thread self = Thread.currentThread();
        DataInputStream in = new DataInputStream(inputStream);
        try {
            while (readThread == self) {
                // Entering the flash screen leaves flashPending set: ask for the unit info, whose
                // reply FlashResponseHandler reads while awaitingInfo is set.
                if (TunerView2.flashPending) {
                    TunerView2.flashPending = false;
                    GaugeSettings.awaitingInfo = true;
                    outputStream.write(FlashCommands.requestInfo);
                }
                int type = in.readUnsignedByte();
                if (type == LIVE) {
                    // A fresh array each time, because the handler reads it later on the main
                    // thread and a reused buffer would be overwritten.
                    byte[] live = new byte[LIVE_LENGTH];
                    live[0] = (byte) type;
                    in.readFully(live, 1, LIVE_LENGTH - 1);
                    handler.obtainMessage(4, live).sendToTarget();
                    continue;
                }
                ByteArrayOutputStream packet = new ByteArrayOutputStream();
                packet.write(type);
                if (type == STATUS) {
                    packet.write(in.readUnsignedByte());
                } else if (type == CODES) {
                    int code = in.readUnsignedByte();
                    packet.write(code);
                    if (code == 0x55) {
                        int hi, lo;
                        // Example: AA 55 01 23 00 00 posts all six bytes. The 00 00 terminator
                        // stays in the packet, and a code of 00 00 cannot be sent.
                        do {
                            hi = in.readUnsignedByte();
                            lo = in.readUnsignedByte();
                            packet.write(hi);
                            packet.write(lo);
                        } while (hi != 0 || lo != 0);
                    } else if (code != 0x56) {
                        // AA followed by anything but 55 or 56 is dropped together with its second
                        // byte.
                        continue;
                    }
                } else if (type == INFO) {
                    packet.write(in.readUnsignedByte());
                    packet.write(in.readUnsignedByte());
                    for (int field = 0; field < 7; field++) {
                        // The length is 0..255 here, and write(int) keeps the low 8 bits, so the
                        // length byte is copied unchanged.
                        byte[] text = new byte[in.readUnsignedByte()];
                        in.readFully(text);
                        packet.write(text.length);
                        packet.write(text);
                    }
                } else {
                    continue;
                }
                handler.obtainMessage(5, packet.toByteArray()).sendToTarget();
            }
        } catch (IOException e) {
            // Also reached when stopThreads closes the socket under a blocked read, when the info
            // request write fails, and on EOFException at the end of the stream.
            synchronized (this) {
                // A link closed by closeConnection() or connect() has already posted its state.
                if (readThread == self) {
                    stopThreads();
                    postToast("Device connection was lost");
                    setState(0);
                }
            }
        }
    }

    private void postToast(String text) {
        Message msg = handler.obtainMessage(3);
        Bundle bundle = new Bundle();
        bundle.putString("toast", text);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
}
