package com.pellefen.tunerviewlite;

/**
 * Commands written to DeviceLink.outputStream. Each is a command byte and its argument; the
 * replies the app reads are framed as described in DeviceLink.
 */
public class FlashCommands {
    /** Unit info; answered by the info reply (49 ...). */
    public static final byte[] requestInfo = {(byte) 0xF0, 0x00};
    /** Flash the factory tune (also used for recovery); answered by E2 status packets. */
    public static final byte[] flashTune = {(byte) 0xF1, 0x01};
    /**
     * Slots 2 to 6 use the same F1 command as flashTune, with the slot number as the argument.
     */
    public static final byte[] flashSlot2 = {(byte) 0xF1, 0x02};
    public static final byte[] flashSlot3 = {(byte) 0xF1, 0x03};
    public static final byte[] flashSlot4 = {(byte) 0xF1, 0x04};
    public static final byte[] flashSlot5 = {(byte) 0xF1, 0x05};
    public static final byte[] flashSlot6 = {(byte) 0xF1, 0x06};
    /** Leave the flash screen; no reply. */
    public static final byte[] exitFlash = {(byte) 0xF2, 0x00};
    /** Onboard logging on and off; no reply. */
    public static final byte[] startOnboardLog = {(byte) 0xF3, 0x01};
    /**
     * Same command byte as startOnboardLog; the argument 00 turns logging off.
     */
    public static final byte[] stopOnboardLog = {(byte) 0xF3, 0x00};
    /** Trouble codes; answered by AA 55 ... 00 00 and AA 56. */
    public static final byte[] checkCodes = {(byte) 0xF4, 0x55};
    /**
     * The argument 55 or 56 matches the second byte of the reply, AA 55 or AA 56.
     */
    public static final byte[] clearCodes = {(byte) 0xF4, 0x56};
}
