/*
 * Decodes byte packets from a connected device and turns them into shared state in GaugeSettings
 * and on-screen feedback. handlePacket has two modes chosen by the static
 * GaugeSettings.awaitingInfo flag. While the flag is set, the packet is read as a unit-info reply
 * of two option bytes plus up to seven length-prefixed text fields; otherwise the first byte
 * selects a flash-status packet (E2) or a trouble-code packet (AA). Several flash outcomes call
 * finishFlash, which sets the flag and writes FlashCommands.requestInfo to
 * DeviceLink.outputStream, so the device's next reply is decoded as unit info, after which the
 * flag is cleared again.
 */
package com.pellefen.tunerviewlite.flash;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.pellefen.tunerviewlite.DeviceLink;
import com.pellefen.tunerviewlite.FlashCommands;
import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.R;
import com.pellefen.tunerviewlite.TunerView2;
import com.pellefen.tunerviewlite.gaugeconfig.FlashProgressViews;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes packets coming back from the device: unit info, flash status and
 * trouble codes. Flash status updates the user-facing state and the progress
 * view; once a flash ends, unit info is requested again via {@link FlashCommands}.
 */
public class FlashResponseHandler {

    /**
     * Status codes carried in the second byte of an E2 packet, kept as hex text because
     * handlePacket matches them against the hex form of that byte; ZERO_BYTE marks an empty length
     * byte in the info fields.
     */
    private static final String ZERO_BYTE             = "00";
    private static final String ERASE_ECU             = "80";
    private static final String FLASH_GOOD            = "81";
    private static final String ECU_NOT_READY         = "82";
    private static final String AUTHORIZATION_FAILED  = "83";
    private static final String VOLTAGE_ERROR         = "84";
    private static final String ERASE_FAILED          = "85";
    private static final String FLASH_FAILED          = "86";
    private static final String ECU_LOCKED            = "88";
    private static final String ENGINE_ACTIVE_ERROR   = "8A";
    private static final String DATA_INTEGRITY_ERROR  = "93";
    private static final String ECU_NOT_SETUP         = "96";
    private static final String ENGINE_ON             = "97";

    /**
     * Ends a flash session by asking the device for unit info. The flag is set before the write so
     * the reply, however fast it arrives, is decoded by the info branch of handlePacket. If the
     * write throws, the exception is only printed and the flag stays set, so the next packet of
     * any kind is read as unit info.
     */
    private void finishFlash() {
        GaugeSettings.awaitingInfo = true;
        try {
            DeviceLink.outputStream.write(FlashCommands.requestInfo);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes one packet and updates GaugeSettings, changes the progress view or shows a dialog.
     * It touches views and builds dialogs, so it must run on the UI thread. The info branch reads
     * buffer[1] and buffer[2] and so needs at least three bytes; the other branches read buffer[0]
     * and buffer[1].
     */
    public void handlePacket(byte[] buffer, Activity activity) {
        if (GaugeSettings.awaitingInfo) {
            // Adding 256 forces a nine-digit binary string whose leading 1 is cut off, leaving
            // exactly eight digits with leading zeros kept, most significant bit first. For
            // buffer[2] = 0x05: 5 + 256 = 261 gives "100000101", then "00000101", so
            // flashOptionsB[5] and flashOptionsB[7] become true and index 0 holds the top bit.
            String binary = Integer.toBinaryString((buffer[2] & 0xff) + 256).substring(1);
            char[] bits = binary.toCharArray();
            // A fresh array each time, so no bit from an earlier packet survives.
            GaugeSettings.flashOptionsB = new boolean[8];
            for (int i = 0; i < binary.length(); i++) {
                if (bits[i] == '1')      GaugeSettings.flashOptionsB[i] = true;
                else if (bits[i] == '0') GaugeSettings.flashOptionsB[i] = false;
            }

            // Same eight-bit expansion, applied to buffer[1] and stored in flashOptionsA.
            String binary2 = Integer.toBinaryString((buffer[1] & 0xff) + 256).substring(1);
            char[] bits2 = binary2.toCharArray();
            GaugeSettings.flashOptionsA = new boolean[8];
            for (int i = 0; i < binary2.length(); i++) {
                if (bits2[i] == '1')      GaugeSettings.flashOptionsA[i] = true;
                else if (bits2[i] == '0') GaugeSettings.flashOptionsA[i] = false;
            }

            // Text fields are parsed only when bytes follow the option bytes; a three-byte reply
            // leaves the stored names unchanged.
            if (buffer.length > 3) {
                // Each text field is a length byte followed by that many characters.
                String info1 = "", info2 = "", info3 = "", info4 = "", info5 = "", info6 = "", info7 = "";
                // s is the read position of the next field's length byte; each group consumes one
                // length byte and then its characters.
                int s = 3;
                for (int group = 0; group < 7; group++) {
                    for (int i = s; i < buffer.length; i++) {
                        // A nonzero length byte starts a field. The length is taken as a signed
                        // byte, so only values 1 to 127 copy characters; larger values copy none
                        // and just advance past the length byte.
                        if (!TunerView2.bytesToHex(new byte[]{buffer[i]}).equals(ZERO_BYTE)) {
                            int length = buffer[i];
                            s++;
                            int next = s;
                            // Copies at most length bytes and stops at the buffer end, so a
                            // truncated field yields a shorter string. Each byte is decoded on its
                            // own with the platform default charset. From index 3, the bytes 03
                            // 'A' 'B' 'C' 00 02 'X' 'Y' give info1 "ABC", info2 empty, info3 "XY"
                            // and the rest empty.
                            for (int i2 = s; i2 < s + length && i2 < buffer.length; i2++) {
                                if      (group == 0) { info1 += new String(new byte[]{buffer[i2]}); next++; }
                                else if (group == 1) { info2 += new String(new byte[]{buffer[i2]}); next++; }
                                else if (group == 2) { info3 += new String(new byte[]{buffer[i2]}); next++; }
                                else if (group == 3) { info4 += new String(new byte[]{buffer[i2]}); next++; }
                                else if (group == 4) { info5 += new String(new byte[]{buffer[i2]}); next++; }
                                else if (group == 5) { info6 += new String(new byte[]{buffer[i2]}); next++; }
                                else if (group == 6) { info7 += new String(new byte[]{buffer[i2]}); next++; }
                            }
                            // Moves past the copied characters; break leaves the scan so the next
                            // group begins at this position.
                            s = next;
                            break;
                        } else {
                            // A zero length byte means an empty field: the position moves one byte
                            // and the group keeps an empty string. Once s reaches the buffer end
                            // the scan loop does not run, so the remaining groups stay empty.
                            if      (group == 0) { s++; break; }
                            else if (group == 1) { if (buffer[i] != 0) group++; s++; break; }
                            else if (group == 2) { if (buffer[i] != 0) group++; s++; break; }
                            else if (group == 3) { if (buffer[i] != 0) group++; s++; break; }
                            else if (group == 4) { if (buffer[i] != 0) group++; s++; break; }
                            else if (group == 5) { if (buffer[i] != 0) group++; s++; break; }
                            else if (group == 6) { if (buffer[i] != 0) group++; s++; break; }
                        }
                    }
                }
                // Fields the packet did not carry are stored as empty strings, overwriting earlier
                // names.
                if (!info1.equals(GaugeSettings.infoText1)) GaugeSettings.infoText1 = info1;
                if (!info2.equals(GaugeSettings.tuneSlot2Name)) GaugeSettings.tuneSlot2Name = info2;
                if (!info3.equals(GaugeSettings.tuneSlot3Name)) GaugeSettings.tuneSlot3Name = info3;
                if (!info4.equals(GaugeSettings.tuneSlot4Name)) GaugeSettings.tuneSlot4Name = info4;
                if (!info5.equals(GaugeSettings.tuneSlot5Name)) GaugeSettings.tuneSlot5Name = info5;
                if (!info6.equals(GaugeSettings.tuneSlot6Name)) GaugeSettings.tuneSlot6Name = info6;
                if (!info7.equals(GaugeSettings.infoText7)) GaugeSettings.infoText7 = info7;
            }
            // Clearing the flag sends every later packet to the status and code branch until
            // finishFlash sets it again.
            GaugeSettings.awaitingInfo = false;
        } else {
            String id = TunerView2.bytesToHex(new byte[]{buffer[0]});
            if (id.equals("E2")) {
                String code = TunerView2.bytesToHex(new byte[]{buffer[1]});
                // The status byte is read unsigned. Values 1 to 99 are progress percentages, while
                // every named code is 0x80 (128) or above and never falls in that range. So 0x32
                // shows 50 percent, and 0x81 skips both progress checks and matches FLASH_GOOD.
                int progress = buffer[1] & 0xFF;
                // Zero means idle: the bar is hidden and the prompt to choose a tune is shown.
                if (progress == 0)   { FlashProgressViews.flashProgress.setVisibility(View.INVISIBLE); GaugeSettings.statusMessage = "Make Sure You're Connected And Choose A Tune To Flash"; }
                if (progress > 0 && progress < 100) { FlashProgressViews.flashProgress.setVisibility(View.VISIBLE); GaugeSettings.progressPercent = progress; GaugeSettings.statusMessage = "Flashing.\nDo Not Disconnect or Close the App."; }
                // The good, authorization, voltage, erase-failed, flash-failed, data-integrity and
                // not-set-up outcomes call finishFlash to refresh unit info. Erasing, not ready,
                // locked, engine active and engine on only change the message and visibility.
                // Values 100 to 127 and unlisted codes change nothing.
                if (code.equals(ERASE_ECU)) {
                    FlashProgressViews.flashProgress.setVisibility(View.VISIBLE);
                    GaugeSettings.statusMessage = "Erasing ECU. This Can Take Some Time.";
                } else if (code.equals(FLASH_GOOD)) {
                    FlashProgressViews.flashProgress.setVisibility(View.VISIBLE);
                    GaugeSettings.statusMessage = "Flash Successful";
                    // Set explicitly because 0x81 lies outside the 1 to 99 progress range.
                    GaugeSettings.progressPercent = 100;
                    finishFlash();
                } else if (code.equals(ECU_NOT_READY)) {
                    FlashProgressViews.flashProgress.setVisibility(View.INVISIBLE);
                    GaugeSettings.statusMessage = "ECU Not Ready";
                } else if (code.equals(AUTHORIZATION_FAILED)) {
                    FlashProgressViews.flashProgress.setVisibility(View.INVISIBLE);
                    GaugeSettings.statusMessage = "Authorization Failed";
                    finishFlash();
                } else if (code.equals(VOLTAGE_ERROR)) {
                    FlashProgressViews.flashProgress.setVisibility(View.INVISIBLE);
                    GaugeSettings.statusMessage = "A Voltage Error Occurred On Pin 12 Of OBD. Make Sure The Device Is Connected Properly.";
                    finishFlash();
                } else if (code.equals(ERASE_FAILED)) {
                    FlashProgressViews.flashProgress.setVisibility(View.INVISIBLE);
                    GaugeSettings.statusMessage = "Erase Failed";
                    finishFlash();
                } else if (code.equals(FLASH_FAILED)) {
                    FlashProgressViews.flashProgress.setVisibility(View.INVISIBLE);
                    GaugeSettings.statusMessage = "Flash Attempt Failed.";
                    finishFlash();
                } else if (code.equals(ECU_LOCKED)) {
                    FlashProgressViews.flashProgress.setVisibility(View.INVISIBLE);
                    GaugeSettings.statusMessage = "This Unit Is Locked To An ECU Other Than The One You're Attempting To Flash";
                } else if (code.equals(ENGINE_ACTIVE_ERROR)) {
                    // The bar stays visible for this code, unlike the other error codes.
                    FlashProgressViews.flashProgress.setVisibility(View.VISIBLE);
                    GaugeSettings.statusMessage = "Please Key Off And On To Continue";
                } else if (code.equals(DATA_INTEGRITY_ERROR)) {
                    FlashProgressViews.flashProgress.setVisibility(View.INVISIBLE);
                    GaugeSettings.statusMessage = "A Data Integrity Error Occurred - Please Reload The Tune File";
                    finishFlash();
                } else if (code.equals(ECU_NOT_SETUP)) {
                    FlashProgressViews.flashProgress.setVisibility(View.INVISIBLE);
                    GaugeSettings.statusMessage = "The Unit Has Not Been Setup. Connect To KTuner To Load Tune Files.";
                    finishFlash();
                } else if (code.equals(ENGINE_ON)) {
                    FlashProgressViews.flashProgress.setVisibility(View.INVISIBLE);
                    GaugeSettings.statusMessage = "The Engine Cannot Be Running";
                }
            } else if (id.equals("AA")) {
                String code = TunerView2.bytesToHex(new byte[]{buffer[1]});
                if (code.equals("55")) {
                    // Trouble codes are read as two-byte pairs starting at index 2, stopping at a
                    // 0000 pair or when fewer than two bytes remain.
                    List<String> DTCList = new ArrayList<>();
                    int offset = 2;
                    for (int i = offset; i + 1 < buffer.length; i++) {
                        byte[] x = new byte[2];
                        for (int i2 = 0; i2 < 2; i2++) x[i2] = buffer[i + i2];
                        if (TunerView2.bytesToHex(x).equals("0000")) break;
                        DTCList.add(TunerView2.bytesToHex(x));
                        // Together with the loop's own increment this steps two bytes per pair, so
                        // AA 55 03 01 C1 23 00 00 yields "0301" and "C123".
                        i++;
                    }
                    FlashProgressViews.flashProgress.setVisibility(View.INVISIBLE);
                    StringBuilder Message = new StringBuilder();
                    for (int i = 0; i < DTCList.size(); i++) {
                        // A leading C or D maps to U0 or U1 followed by the remaining three
                        // digits, and any other pair is prefixed with P. So "0301" becomes P0301,
                        // "C123" becomes U0123 and "D456" becomes U1456. An empty list still shows
                        // the dialog, with no codes in it.
                        if (DTCList.get(i).startsWith("C")) {
                            Message.append("U0").append(DTCList.get(i).substring(1));
                        } else if (DTCList.get(i).startsWith("D")) {
                            Message.append("U1").append(DTCList.get(i).substring(1));
                        } else {
                            Message.append("P").append(DTCList.get(i));
                        }
                        Message.append("\n");
                    }
                    new AlertDialog.Builder(activity)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle("Active Codes:")
                            .setMessage(Message.toString())
                            .setNegativeButton("OK", (dialog, which) -> { })
                            .show();
                } else if (code.equals("56")) {
                    // Acknowledgement for subcode 56; any other AA subcode, and any packet id
                    // other than E2 or AA, is ignored.
                    new AlertDialog.Builder(activity)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(R.string.app_name)
                            .setMessage("Codes Are Cleared")
                            .setNegativeButton("OK", (dialog, which) -> { })
                            .show();
                }
            }
        }
    }
}
