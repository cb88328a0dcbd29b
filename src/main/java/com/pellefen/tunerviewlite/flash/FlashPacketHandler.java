package com.pellefen.tunerviewlite.flash;

/**
 * Decodes a live-data packet into the channel values; PacketLogger does the decoding and writes
 * the CSV row while recording.
 */
public class FlashPacketHandler {
    public void handleBytes(byte[] bytes) {
        // A new PacketLogger for every packet, so no instance state carries over between packets.
        new PacketLogger().decode(bytes);
    }
}
