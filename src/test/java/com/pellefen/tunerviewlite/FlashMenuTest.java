/*
 * Drives the KTuner flash menu through the app's drawer on the head-unit screen, with a paired Car
 * whose device records each command it receives and answers with the unit info, codes or flash
 * result the test set. Each test pairs a Car and calls enterMenu. It then clicks drawer rows and
 * dialog buttons, and waits with Car.until for the device's answers to reach the screen. The car
 * field is shared by the helpers: sent counts exact commands the device got, rows reads the drawer
 * labels, and follow records each text a view takes. TunerView2.flashMode and
 * GaugeSettings.awaitingInfo are static and outlive the activity, so leave resets them after each
 * test.
 */
package com.pellefen.tunerviewlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pellefen.tunerviewlite.gaugeconfig.FlashProgressViews;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The KTuner menu (flash screen) with the tuning device stand-in: unit info, flash, codes, onboard log, back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = HeadUnit.SCREEN)
public class FlashMenuTest {
    /**
     * Set by each test through Car.pair; it stays null in a test that fails before pairing, which
     * is why leave checks it.
     */
    private Car car;

    @After
    public void leave() {
        // Unplugging here means the next test starts with no device attached from this one.
        if (car != null) car.leave();
        // Both flags are static, so without this reset the next test's wait in enterMenu could see
        // a value left over from this test.
        TunerView2.flashMode = false;
        GaugeSettings.awaitingInfo = false;
    }

    /** Starts the app, connects the paired device and picks "KTuner Menu"; waits for the unit info reply. */
    private ActivityController<TunerView2> enterMenu() {
        ActivityController<TunerView2> app = HeadUnit.start();
        car.connect(app, false);
        pick(app, "KTuner Menu");
        // Exactly one requestInfo must have been sent, so entering the menu asks for the unit info
        // once; awaitingInfo going false means the reply was handled.
        Car.until(() -> !GaugeSettings.awaitingInfo && sent(FlashCommands.requestInfo) == 1, "the unit info reply");
        return app;
    }

    /**
     * Builds each row through the adapter and reads its row_text, so the labels are those the
     * drawer draws; row 0 comes back as an empty string in every list checked here.
     */
    private static List<String> rows(ActivityController<TunerView2> app) {
        ListView drawer = app.get().findViewById(R.id.left_drawer);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            rows.add(((TextView) drawer.getAdapter().getView(i, null, drawer).findViewById(R.id.row_text)).getText().toString());
        }
        return rows;
    }

    private static void pick(ActivityController<TunerView2> app, String label) {
        ListView drawer = app.get().findViewById(R.id.left_drawer);
        int position = rows(app).indexOf(label);
        // The check is position > 0, not >= 0: row 0 is the blank header, so a label found only
        // there, or missing (-1), fails and prints the current rows.
        assertTrue(label + " in " + rows(app), position > 0);
        // The built row view is passed with both position and id set to the row index.
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
    }

    private static void answer(String question, int button) {
        // The latest dialog must carry exactly the expected question, so a different or stale
        // dialog fails before any button is pressed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(question, shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        // Idling runs what the click posted, so the dialog's effect has happened when answer
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Compares byte by byte against every command received, so repeats count separately; after a
     * flash requestInfo counts 2, once on entry and once after.
     */
    private int sent(byte[] command) {
        int count = 0;
        for (byte[] c : car.device.received()) if (Arrays.equals(command, c)) count++;
        return count;
    }

    /** The text the view shows now and each new text it shows after. */
    private static List<String> follow(TunerView2 activity, int id) {
        TextView view = activity.findViewById(id);
        // The first entry is the text shown now, before any change.
        List<String> texts = new ArrayList<>(Arrays.asList(view.getText().toString()));
        view.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) {
                // afterTextChanged can fire with the same text more than once; only a text
                // different from the last entry is added, so the list holds each change once.
                if (texts.isEmpty() || !texts.get(texts.size() - 1).equals(s.toString())) texts.add(s.toString());
            }
        });
        return texts;
    }

    @Test
    public void enterShowsFlashScreenAndTheUnitsSlots() {
        car = Car.pair();
        car.device.setUnitInfo(0x00, 0x23, "Info", "Stage1", "", "", "", "E85", "Info7");
        ActivityController<TunerView2> app = enterMenu();
        assertNotNull(app.get().findViewById(R.id.ktuner_main));
        assertEquals("Make Sure You're Connected And Choose A Tune To Flash",
                ((TextView) app.get().findViewById(R.id.flash_info)).getText().toString());
        // Slots given empty names get no row; the two named slots appear as "Flash: E85" then
        // "Flash: Stage1", after Flash Factory.
        assertEquals(Arrays.asList("", "Disconnect", "Start Onboard Logging", "Stop Onboard Logging", "Check Codes",
                "Clear Codes", "Flash Factory", "Flash: E85", "Flash: Stage1", "Back"), rows(app));
    }

    @Test
    public void flashSlotFollowsStatusToGoodAndAsksInfoAgain() throws InterruptedException {
        car = Car.pair();
        car.device.setUnitInfo(0x00, 0x20, "Info", "Stage1", "", "", "", "", "");
        ActivityController<TunerView2> app = enterMenu();
        // Live packets off and drained, so the Yes click is the next task and every status answer comes after it.
        car.device.setPeriod(0);
        // Thread.sleep waits in real time while the looper is held, so anything still on its way
        // arrives before idle() runs it.
        Thread.sleep(60);
        shadowOf(Looper.getMainLooper()).idle();
        pick(app, "Flash: Stage1");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to flash Stage1?", shadowOf(confirm).getMessage().toString());
        // The redraw replaces the flash_info view, so this reference changing marks the moment
        // onResume has run.
        TextView before = FlashProgressViews.flashInfo;
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Yes writes the command and redraws the flash screen (onResume): up to there, one task at a time.
        for (int i = 0; i < 100 && FlashProgressViews.flashInfo == before; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        // The watchers go on the new views; attached before the redraw they would follow views no
        // longer on screen.
        List<String> info = follow(app.get(), R.id.flash_info);
        List<String> percent = follow(app.get(), R.id.flash_percent);
        Car.until(() -> sent(FlashCommands.requestInfo) == 2 && !GaugeSettings.awaitingInfo, "the info asked again");
        assertEquals(1, sent(FlashCommands.flashSlot2));
        assertEquals(Arrays.asList("Make Sure You're Connected And Choose A Tune To Flash",
                "Erasing ECU. This Can Take Some Time.", "Flashing.\nDo Not Disconnect or Close the App.",
                "Flash Successful"), info);
        // Progress moves in steps of 25 from 0 to 100, each recorded once.
        assertEquals(Arrays.asList("0 %", "25 %", "50 %", "75 %", "100 %"), percent);
    }

    @Test
    public void recoveryFlashShowsTheErrorAndAsksInfoAgain() {
        car = Car.pair();
        car.device.setUnitInfo(0x80, 0x00, "", "", "", "", "", "", "");
        car.device.setFlashResult(0x86, 2);
        ActivityController<TunerView2> app = enterMenu();
        // With this unit info the menu offers only Recovery Mode besides Disconnect and Back.
        assertEquals(Arrays.asList("", "Disconnect", "Recovery Mode", "Back"), rows(app));
        pick(app, "Recovery Mode");
        answer("Are you sure you want to flash this tune?", DialogInterface.BUTTON_POSITIVE);
        Car.until(() -> sent(FlashCommands.requestInfo) == 2 && !GaugeSettings.awaitingInfo, "the info asked again");
        assertEquals(1, sent(FlashCommands.flashTune));
        assertEquals("Flash Attempt Failed.", ((TextView) app.get().findViewById(R.id.flash_info)).getText().toString());
        // After a failed flash the progress bar is hidden, not just stopped.
        assertEquals(View.INVISIBLE, app.get().findViewById(R.id.flash_progress).getVisibility());
    }

    @Test
    public void checkAndClearCodes() {
        car = Car.pair();
        car.device.setCodes(0x0301, 0xC123, 0xD001);
        ActivityController<TunerView2> app = enterMenu();
        pick(app, "Check Codes");
        assertEquals("Reading Codes...", ShadowToast.getTextOfLatestToast());
        // The toast shows at once; the codes dialog comes later, so the wait matches its title and
        // not any older dialog.
        Car.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Active Codes:".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())), "the codes");
        // Each code becomes a letter from its top two bits and four digits from the rest: 0xC123
        // has top bits 11, giving U, then 0, 1, 2, 3, so U0123; each line ends with a newline, the
        // last too.
        assertEquals("P0301\nU0123\nU1001\n", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        pick(app, "Clear Codes");
        Car.until(() -> "Codes Are Cleared".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), "codes cleared");
        assertEquals(1, sent(FlashCommands.checkCodes));
        assertEquals(1, sent(FlashCommands.clearCodes));
    }

    @Test
    public void onboardLoggingStartAndStop() {
        car = Car.pair();
        ActivityController<TunerView2> app = enterMenu();
        pick(app, "Start Onboard Logging");
        assertEquals("Onboard logging started.", ShadowToast.getTextOfLatestToast());
        pick(app, "Stop Onboard Logging");
        assertEquals("Onboard logging stopped.", ShadowToast.getTextOfLatestToast());
        // Index 0 is the requestInfo sent on entering the menu; start and stop follow in the order
        // picked.
        Car.until(() -> car.device.received().size() == 3, "the onboard commands");
        assertArrayEquals(FlashCommands.startOnboardLog, car.device.received().get(1));
        assertArrayEquals(FlashCommands.stopOnboardLog, car.device.received().get(2));
    }

    @Test
    public void backRowAndBackKeyLeaveForTheGauges() {
        car = Car.pair();
        ActivityController<TunerView2> app = enterMenu();
        pick(app, "Back");
        answer("Are you sure you want to exit from flash menu?", DialogInterface.BUTTON_POSITIVE);
        assertNull(app.get().findViewById(R.id.ktuner_main));
        // Back on the gauge screen the drawer lists KTuner Menu at row 7 again.
        assertEquals("KTuner Menu", rows(app).get(7));
        pick(app, "KTuner Menu");
        // The hardware back key asks the same question as the Back row.
        app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        answer("Are you sure you want to exit from flash menu?", DialogInterface.BUTTON_POSITIVE);
        assertFalse(TunerView2.flashMode);
        assertNull(app.get().findViewById(R.id.ktuner_main));
        // Each confirmed exit sends exitFlash once, so the row and the key together give two.
        Car.until(() -> sent(FlashCommands.exitFlash) == 2, "exitFlash twice");
    }
}
