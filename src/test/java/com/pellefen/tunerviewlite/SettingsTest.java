/*
 * Drives the dashboard activity, TunerView2, through its side drawer and checks what the settings
 * screen, the layout picker and the screen set-up leave behind. Each test starts the dashboard,
 * either paired through Car or plainly through HeadUnit. It taps drawer rows by their fixed
 * position and follows the started intent to build TunerView_Preferences. It then changes values
 * and returns or restarts, and checks the result. The tests and the app share the default
 * SharedPreferences and static fields such as GaugeSettings and Layout07Settings. The order
 * matters: a value must be stored before the lifecycle step that reads it, either a restart or a
 * fresh creation.
 */
package com.pellefen.tunerviewlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.pellefen.tunerviewlite.gaugeconfig.Layout07Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.List;

/** The settings screen, the layout picker and the dashboard's screen set-up, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = HeadUnit.SCREEN)
public class SettingsTest {
    /**
     * Set only by the test that pairs a device; every other test leaves it null.
     */
    private Car car;

    @After
    public void leave() {
        // The null check lets the tests that never pair a device share this teardown.
        if (car != null) car.leave();
    }

    /**
     * This is the same default preference file the settings screen writes, so a test can seed
     * values before a start and read what a pick stored.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static ListView drawer(TunerView2 dashboard) {
        return dashboard.findViewById(R.id.left_drawer);
    }

    private static void tapDrawerRow(TunerView2 dashboard, int position) {
        ListView list = drawer(dashboard);
        // Fires the list's item-click listener with a freshly built row view and the position as
        // id, the way a tap on that row would, without opening the drawer first.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static List<String> drawerRows(TunerView2 dashboard) {
        ListAdapter adapter = drawer(dashboard).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Reads each row from a freshly inflated view, so the list follows the adapter's
            // order; a row view without R.id.row_text would throw here.
            rows.add(((TextView) adapter.getView(i, null, drawer(dashboard)).findViewById(R.id.row_text)).getText().toString());
        }
        return rows;
    }

    /** Drawer "Setup": the settings screen the dashboard opens. */
    private static ActivityController<TunerView_Preferences> openSetup(ActivityController<TunerView2> dashboard) {
        // Position 6 is "Setup": the drawer rows are "", Connect, Open Log, Record to CSV, Set
        // Colors, Switch Layout, Setup, KTuner Menu, counted from 0.
        tapDrawerRow(dashboard.get(), 6);
        // Drains the queue of started intents, skipping any that have no component or name another
        // class, until the settings screen's intent turns up or the queue is empty.
        for (Intent next; (next = shadowOf(dashboard.get()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(TunerView_Preferences.class.getName())) {
                // The dashboard is paused and stopped first, as when a new activity covers it;
                // back() relies on this, because it calls restart on a stopped activity.
                dashboard.pause().stop();
                return Robolectric.buildActivity(TunerView_Preferences.class, next).setup();
            }
        }
        throw new AssertionError("Setup did not open TunerView_Preferences");
    }

    /** Taps a list row of the settings screen, picks an entry in its dialog and returns the row's summary as shown. */
    private static String choose(TunerView_Preferences screen, String key, int entry) {
        ListView rows = screen.getListView();
        int row = 0;
        while (rows.getAdapter().getItem(row) != screen.findPreference(key)) row++;
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        HeadUnit.idle(0);
        // Picks the entry in the latest alert dialog, which is the one the row tap just opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
        HeadUnit.idle(0);
        // Builds a fresh row view, so the summary read reflects the value after the pick.
        return ((TextView) rows.getAdapter().getView(row, null, rows).findViewById(android.R.id.summary)).getText().toString();
    }

    /** Back from the settings screen to the dashboard. */
    private static void back(ActivityController<TunerView_Preferences> setup, ActivityController<TunerView2> dashboard) {
        // The settings screen is torn down fully before the dashboard goes through restart and
        // resume, so the dashboard's code that runs on coming back sees the stored values.
        setup.pause().stop().destroy();
        dashboard.restart().resume();
    }

    /** Units, protocol and auto-connect: shown with their values, stored when changed, used when the dashboard comes back (it connects by itself); a cleared Max RPM falls back to 7000. */
    @Test
    public void settingsChangedOnTheScreenApplyWhenTheDashboardComesBack() {
        // Pairing happens before the start and is kept in the field, so the teardown can end it.
        car = Car.pair();
        // Uses commit rather than apply, so both values are on disk before the dashboard is
        // created and reads them.
        prefs().edit().putString("layout_preference", "ex1").putString("device_address", Car.ADDRESS).commit();
        ActivityController<TunerView2> dashboard = car.start();
        // The starting state: mph before any change, the KTuner row present, and no connecting
        // indicator while auto-connect is off.
        assertEquals("mph", Layout07Settings.gaugeDesc6.getText().toString());
        assertTrue(drawerRows(dashboard.get()).contains("KTuner Menu"));
        assertEquals(View.GONE, dashboard.get().findViewById(R.id.connecting).getVisibility());

        ActivityController<TunerView_Preferences> setup = openSetup(dashboard);
        TunerView_Preferences screen = setup.get();
        ListPreference speed = (ListPreference) screen.findPreference("speed_reference");
        assertEquals("mph", speed.getSummary().toString());
        // A summary of "7000" is shown with nothing stored; the fallback checked after back()
        // gives the same number.
        assertEquals("7000", screen.findPreference("maxrpm").getSummary().toString());
        assertEquals("Uncheck to disable", screen.findPreference("GPSLog").getSummary().toString());
        // Values are set on the preference objects instead of through dialogs; the summaries read
        // next show that the screen refreshed them on the change.
        speed.setValue("km/h");
        ((ListPreference) screen.findPreference("protocol_preference")).setValue("KTunerFlashV2");
        ((CheckBoxPreference) screen.findPreference("bt_connect")).setChecked(true);
        assertEquals("km/h", speed.getSummary().toString());
        assertEquals("Uncheck to disable", screen.findPreference("bt_connect").getSummary().toString());
        ((EditTextPreference) screen.findPreference("maxrpm")).setText("");
        back(setup, dashboard);
        // 70 is 7000 / 100: the cleared field falls back to 7000 and is held in hundreds.
        assertEquals(70, GaugeSettings.maxRpmHundreds);

        assertEquals("km/h", Layout07Settings.gaugeDesc6.getText().toString());
        // After protocol KTunerFlashV2 is chosen, the drawer no longer lists "KTuner Menu".
        assertFalse(drawerRows(dashboard.get()).contains("KTuner Menu"));
        assertEquals(View.VISIBLE, dashboard.get().findViewById(R.id.connecting).getVisibility());
        Car.until(() -> TunerView2.isConnected, "the app to connect by itself");
    }

    /** Each brightness entry picked from its row shows as the row's summary; brightness and GPS logging are read when the dashboard is created: the next start uses them. */
    @Test
    public void brightnessAndGpsLogApplyFromTheNextStart() {
        // Started without pairing, so the car field stays null for this test.
        ActivityController<TunerView2> first = HeadUnit.start();
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS logging is on when nothing is stored, so the first dashboard registers itself for
        // location updates.
        assertTrue(shadowOf(location).getLocationUpdateListeners().contains(first.get()));

        ActivityController<TunerView_Preferences> setup = openSetup(first);
        String[] entries = setup.get().getResources().getStringArray(R.array.brightness_entries);
        // The order 0, 1, 3, 2 makes each pick differ from the one before it and ends on entry 2,
        // whose stored value "b50" is checked next; the following start expects brightness 0.5
        // from it.
        for (int entry : new int[] {0, 1, 3, 2}) {
            assertEquals(entries[entry], choose(setup.get(), "brightness_preference", entry));
        }
        assertEquals("b50", prefs().getString("brightness_preference", null));
        ((CheckBoxPreference) setup.get().findPreference("GPSLog")).setChecked(false);
        // Both activities are destroyed before a new dashboard starts, because brightness and GPS
        // logging are read only at creation.
        setup.pause().stop().destroy();
        first.destroy();

        TunerView2 next = HeadUnit.start().get();
        assertEquals(0.5f, next.getWindow().getAttributes().screenBrightness, 0.001f);
        // The same LocationManager shadow serves both starts, so the check is against the new
        // activity, which must not be registered after GPSLog was unchecked.
        assertFalse(shadowOf(location).getLocationUpdateListeners().contains(next));
    }

    /** Drawer "Switch Layout": each of the 21 buttons shows and stores its layout; the last one comes back after a restart. */
    @Test
    public void layoutPickerShowsAndStoresEachLayout() {
        // buttons and names are parallel: the button at index i must store names[i], and both hold
        // 21 items.
        int[] buttons = {R.id.bgtr, R.id.banalog, R.id.bgrafix, R.id.brd2, R.id.brace, R.id.bgtr2, R.id.bex1,
                R.id.bkv2, R.id.bbttf, R.id.bkitt, R.id.bmustang, R.id.bgraph, R.id.bmustang2, R.id.bdigital,
                R.id.bdrag, R.id.bq8, R.id.btg, R.id.bvb, R.id.bav, R.id.bem, R.id.bgtr3};
        String[] names = {"gtr", "analog_lcd", "grafix", "rd2", "race", "gtr2", "ex1", "kv2", "bttf", "kitt",
                "mustang", "graph", "mustang2", "digital", "drag", "q8", "tg", "vb", "av", "em", "gtr3"};
        ActivityController<TunerView2> dashboard = HeadUnit.start();
        ViewGroup content = dashboard.get().findViewById(android.R.id.content);
        for (int i = 0; i < buttons.length; i++) {
            // Keeps the current content view, so the later assertNotSame proves the pick replaced
            // the layout rather than only storing its name.
            View shown = content.getChildAt(0);
            // Position 5 is "Switch Layout"; each pass opens a fresh picker, because a pick closes
            // the old one.
            tapDrawerRow(dashboard.get(), 5);
            Dialog picker = ShadowDialog.getLatestDialog();
            picker.findViewById(buttons[i]).performClick();
            HeadUnit.idle(0);
            assertFalse(names[i], picker.isShowing());
            assertEquals(names[i], prefs().getString("layout_preference", null));
            assertNotSame(names[i], shown, content.getChildAt(0));
        }
        // The dashboard is destroyed so the next start has to read the layout from the stored
        // preference.
        dashboard.pause().stop().destroy();

        HeadUnit.start();
        assertEquals("gtr3", GaugeSettings.layoutName);
        // The mode stored for gtr3 is 22, not its index 20 in the arrays.
        assertEquals(22, GaugeSettings.layoutMode);
    }

    /** Full screen without system bars, the screen kept on, the drawer's rows, and a swipe from the left edge opens it. */
    @Test
    public void dashboardScreenIsFullKeptOnWithItsDrawer() {
        TunerView2 dashboard = HeadUnit.start().get();
        int flags = dashboard.getWindow().getDecorView().getSystemUiVisibility();
        // Compared through a mask, so other system UI flags may also be set.
        int hidden = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        assertEquals(hidden, flags & hidden);
        // The latest wake lock created is taken as the dashboard's; it must be held while the
        // dashboard runs.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        assertEquals("TunerViewLite:WakeLock", shadowOf(wakeLock).getTag());
        List<String> rows = new ArrayList<>();
        // The first drawer row has empty text.
        rows.add("");
        rows.add("Connect");
        rows.add("Open Log");
        rows.add("Record to CSV");
        rows.add("Set Colors");
        rows.add("Switch Layout");
        rows.add("Setup");
        rows.add("KTuner Menu");
        assertEquals(rows, drawerRows(dashboard));

        DrawerLayout drawerLayout = dashboard.findViewById(R.id.drawer_layout);
        assertFalse(drawerLayout.isDrawerOpen(Gravity.START));
        // The swipe runs along the vertical middle of the drawer layout.
        float y = drawerLayout.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Goes down at x = 10, inside the left edge zone where DrawerLayout catches a drag that
        // opens the drawer.
        drawerLayout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Moves from x = 30 to 450 in steps of 20, giving 22 moves, each stamped x ms after the
        // down event.
        for (int x = 30; x <= 450; x += 20) {
            drawerLayout.dispatchTouchEvent(MotionEvent.obtain(down, down + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Lifts at x = 450 at 500 ms, after the last move.
        drawerLayout.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_UP, 450, y, 0));
        // Waits 1000 ms so the drawer's settle animation can finish before its state is read.
        HeadUnit.idle(1000);
        assertTrue(drawerLayout.isDrawerOpen(Gravity.START));
    }
}
