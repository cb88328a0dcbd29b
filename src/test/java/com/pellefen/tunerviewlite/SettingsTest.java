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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.List;

/** The settings screen, the layout picker and the dashboard's screen set-up, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = HeadUnit.SCREEN)
public class SettingsTest {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static ListView drawer(TunerView2 dashboard) {
        return dashboard.findViewById(R.id.left_drawer);
    }

    private static void tapDrawerRow(TunerView2 dashboard, int position) {
        ListView list = drawer(dashboard);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static List<String> drawerRows(TunerView2 dashboard) {
        ListAdapter adapter = drawer(dashboard).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(((TextView) adapter.getView(i, null, drawer(dashboard)).findViewById(R.id.row_text)).getText().toString());
        }
        return rows;
    }

    /** Drawer "Setup": the settings screen the dashboard opens. */
    private static ActivityController<TunerView_Preferences> openSetup(ActivityController<TunerView2> dashboard) {
        tapDrawerRow(dashboard.get(), 6);
        for (Intent next; (next = shadowOf(dashboard.get()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(TunerView_Preferences.class.getName())) {
                dashboard.pause().stop();
                return Robolectric.buildActivity(TunerView_Preferences.class, next).setup();
            }
        }
        throw new AssertionError("Setup did not open TunerView_Preferences");
    }

    /** Back from the settings screen to the dashboard. */
    private static void back(ActivityController<TunerView_Preferences> setup, ActivityController<TunerView2> dashboard) {
        setup.pause().stop().destroy();
        dashboard.restart().resume();
    }

    /** Units, protocol and auto-connect: shown with their values, stored when changed, used when the dashboard comes back. */
    @Test
    public void settingsChangedOnTheScreenApplyWhenTheDashboardComesBack() {
        prefs().edit().putString("layout_preference", "ex1").putString("device_address", Car.ADDRESS).commit();
        System.out.println("T " + System.nanoTime()/1000000 + " prefs().edit().putString(layout_preference, ex1).putString(d");
        ActivityController<TunerView2> dashboard = HeadUnit.start();
        System.out.println("T " + System.nanoTime()/1000000 + " ActivityController<TunerView2> dashboard = HeadUnit.start();");
        assertEquals("mph", Layout07Settings.gaugeDesc6.getText().toString());
        System.out.println("T " + System.nanoTime()/1000000 + " assertEquals(mph, Layout07Settings.gaugeDesc6.getText().toSt");
        assertTrue(drawerRows(dashboard.get()).contains("KTuner Menu"));
        System.out.println("T " + System.nanoTime()/1000000 + " assertTrue(drawerRows(dashboard.get()).contains(KTuner Menu)");

        ActivityController<TunerView_Preferences> setup = openSetup(dashboard);
        System.out.println("T " + System.nanoTime()/1000000 + " ActivityController<TunerView_Preferences> setup = openSetup(");
        TunerView_Preferences screen = setup.get();
        System.out.println("T " + System.nanoTime()/1000000 + " TunerView_Preferences screen = setup.get();");
        ListPreference speed = (ListPreference) screen.findPreference("speed_reference");
        System.out.println("T " + System.nanoTime()/1000000 + " ListPreference speed = (ListPreference) screen.findPreferenc");
        assertEquals("mph", speed.getSummary().toString());
        System.out.println("T " + System.nanoTime()/1000000 + " assertEquals(mph, speed.getSummary().toString());");
        assertEquals("7000", screen.findPreference("maxrpm").getSummary().toString());
        System.out.println("T " + System.nanoTime()/1000000 + " assertEquals(7000, screen.findPreference(maxrpm).getSummary(");
        assertEquals("Uncheck to disable", screen.findPreference("GPSLog").getSummary().toString());
        System.out.println("T " + System.nanoTime()/1000000 + " assertEquals(Uncheck to disable, screen.findPreference(GPSLo");
        speed.setValue("km/h");
        System.out.println("T " + System.nanoTime()/1000000 + " speed.setValue(km/h);");
        ((ListPreference) screen.findPreference("protocol_preference")).setValue("KTunerFlashV2");
        System.out.println("T " + System.nanoTime()/1000000 + " ((ListPreference) screen.findPreference(protocol_preference)");
        ((CheckBoxPreference) screen.findPreference("bt_connect")).setChecked(true);
        System.out.println("T " + System.nanoTime()/1000000 + " ((CheckBoxPreference) screen.findPreference(bt_connect)).set");
        assertEquals("km/h", speed.getSummary().toString());
        System.out.println("T " + System.nanoTime()/1000000 + " assertEquals(km/h, speed.getSummary().toString());");
        assertEquals("Uncheck to disable", screen.findPreference("bt_connect").getSummary().toString());
        System.out.println("T " + System.nanoTime()/1000000 + " assertEquals(Uncheck to disable, screen.findPreference(bt_co");
        back(setup, dashboard);
        System.out.println("T " + System.nanoTime()/1000000 + " back(setup, dashboard);");

        assertEquals("km/h", Layout07Settings.gaugeDesc6.getText().toString());
        System.out.println("T " + System.nanoTime()/1000000 + " assertEquals(km/h, Layout07Settings.gaugeDesc6.getText().toS");
        assertFalse(drawerRows(dashboard.get()).contains("KTuner Menu"));
        System.out.println("T " + System.nanoTime()/1000000 + " assertFalse(drawerRows(dashboard.get()).contains(KTuner Menu");
        assertEquals(View.VISIBLE, dashboard.get().findViewById(R.id.connecting).getVisibility());
        System.out.println("T " + System.nanoTime()/1000000 + " assertEquals(View.VISIBLE, dashboard.get().findViewById(R.id");

        setup = openSetup(dashboard);
        System.out.println("T " + System.nanoTime()/1000000 + " setup = openSetup(dashboard);");
        ((CheckBoxPreference) setup.get().findPreference("bt_connect")).setChecked(false);
        System.out.println("T " + System.nanoTime()/1000000 + " ((CheckBoxPreference) setup.get().findPreference(bt_connect)");
        back(setup, dashboard);
        System.out.println("T " + System.nanoTime()/1000000 + " back(setup, dashboard);");
        assertEquals(View.GONE, dashboard.get().findViewById(R.id.connecting).getVisibility());
        System.out.println("T " + System.nanoTime()/1000000 + " assertEquals(View.GONE, dashboard.get().findViewById(R.id.co");
    }

    /** Brightness and GPS logging are read when the dashboard is created: the next start uses them. */
    @Test
    public void brightnessAndGpsLogApplyFromTheNextStart() {
        ActivityController<TunerView2> first = HeadUnit.start();
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(location).getLocationUpdateListeners().contains(first.get()));

        ActivityController<TunerView_Preferences> setup = openSetup(first);
        ((ListPreference) setup.get().findPreference("brightness_preference")).setValue("b50");
        ((CheckBoxPreference) setup.get().findPreference("GPSLog")).setChecked(false);
        setup.pause().stop().destroy();
        first.destroy();

        TunerView2 next = HeadUnit.start().get();
        assertEquals(0.5f, next.getWindow().getAttributes().screenBrightness, 0.001f);
        assertFalse(shadowOf(location).getLocationUpdateListeners().contains(next));
    }

    /** Drawer "Switch Layout": each of the 21 buttons shows and stores its layout; the last one comes back after a restart. */
    @Test
    public void layoutPickerShowsAndStoresEachLayout() {
        int[] buttons = {R.id.bgtr, R.id.banalog, R.id.bgrafix, R.id.brd2, R.id.brace, R.id.bgtr2, R.id.bex1,
                R.id.bkv2, R.id.bbttf, R.id.bkitt, R.id.bmustang, R.id.bgraph, R.id.bmustang2, R.id.bdigital,
                R.id.bdrag, R.id.bq8, R.id.btg, R.id.bvb, R.id.bav, R.id.bem, R.id.bgtr3};
        String[] names = {"gtr", "analog_lcd", "grafix", "rd2", "race", "gtr2", "ex1", "kv2", "bttf", "kitt",
                "mustang", "graph", "mustang2", "digital", "drag", "q8", "tg", "vb", "av", "em", "gtr3"};
        ActivityController<TunerView2> dashboard = HeadUnit.start();
        System.out.println("T " + System.nanoTime()/1000000 + " ActivityController<TunerView2> dashboard = HeadUnit.start();");
        ViewGroup content = dashboard.get().findViewById(android.R.id.content);
        System.out.println("T " + System.nanoTime()/1000000 + " ViewGroup content = dashboard.get().findViewById(android.R.i");
        for (int i = 0; i < buttons.length; i++) {
            View shown = content.getChildAt(0);
            tapDrawerRow(dashboard.get(), 5);
            Dialog picker = ShadowDialog.getLatestDialog();
            picker.findViewById(buttons[i]).performClick();
            HeadUnit.idle(0);
            assertFalse(names[i], picker.isShowing());
            assertEquals(names[i], prefs().getString("layout_preference", null));
            assertNotSame(names[i], shown, content.getChildAt(0));
        }
        dashboard.pause().stop().destroy();
        System.out.println("T " + System.nanoTime()/1000000 + " dashboard.pause().stop().destroy();");

        HeadUnit.start();
        System.out.println("T " + System.nanoTime()/1000000 + " HeadUnit.start();");
        assertEquals("gtr3", GaugeSettings.layoutName);
        System.out.println("T " + System.nanoTime()/1000000 + " assertEquals(gtr3, GaugeSettings.layoutName);");
        assertEquals(22, GaugeSettings.layoutMode);
        System.out.println("T " + System.nanoTime()/1000000 + " assertEquals(22, GaugeSettings.layoutMode);");
    }

    /** Full screen without system bars, the screen kept on, the drawer's rows, and a swipe from the left edge opens it. */
    @Test
    public void dashboardScreenIsFullKeptOnWithItsDrawer() {
        TunerView2 dashboard = HeadUnit.start().get();
        System.out.println("T " + System.nanoTime()/1000000 + " TunerView2 dashboard = HeadUnit.start().get();");
        int flags = dashboard.getWindow().getDecorView().getSystemUiVisibility();
        System.out.println("T " + System.nanoTime()/1000000 + " int flags = dashboard.getWindow().getDecorView().getSystemUi");
        int hidden = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        System.out.println("T " + System.nanoTime()/1000000 + " int hidden = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI");
        assertEquals(hidden, flags & hidden);
        System.out.println("T " + System.nanoTime()/1000000 + " assertEquals(hidden, flags & hidden);");
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        System.out.println("T " + System.nanoTime()/1000000 + " PowerManager.WakeLock wakeLock = ShadowPowerManager.getLates");
        assertTrue(wakeLock.isHeld());
        System.out.println("T " + System.nanoTime()/1000000 + " assertTrue(wakeLock.isHeld());");
        assertEquals("TunerViewLite:WakeLock", shadowOf(wakeLock).getTag());
        System.out.println("T " + System.nanoTime()/1000000 + " assertEquals(TunerViewLite:WakeLock, shadowOf(wakeLock).getT");
        List<String> rows = new ArrayList<>();
        System.out.println("T " + System.nanoTime()/1000000 + " List<String> rows = new ArrayList<>();");
        rows.add("");
        System.out.println("T " + System.nanoTime()/1000000 + " rows.add();");
        rows.add("Connect");
        System.out.println("T " + System.nanoTime()/1000000 + " rows.add(Connect);");
        rows.add("Open Log");
        System.out.println("T " + System.nanoTime()/1000000 + " rows.add(Open Log);");
        rows.add("Record to CSV");
        System.out.println("T " + System.nanoTime()/1000000 + " rows.add(Record to CSV);");
        rows.add("Set Colors");
        System.out.println("T " + System.nanoTime()/1000000 + " rows.add(Set Colors);");
        rows.add("Switch Layout");
        System.out.println("T " + System.nanoTime()/1000000 + " rows.add(Switch Layout);");
        rows.add("Setup");
        System.out.println("T " + System.nanoTime()/1000000 + " rows.add(Setup);");
        rows.add("KTuner Menu");
        System.out.println("T " + System.nanoTime()/1000000 + " rows.add(KTuner Menu);");
        assertEquals(rows, drawerRows(dashboard));
        System.out.println("T " + System.nanoTime()/1000000 + " assertEquals(rows, drawerRows(dashboard));");

        DrawerLayout drawerLayout = dashboard.findViewById(R.id.drawer_layout);
        System.out.println("T " + System.nanoTime()/1000000 + " DrawerLayout drawerLayout = dashboard.findViewById(R.id.draw");
        assertFalse(drawerLayout.isDrawerOpen(Gravity.START));
        System.out.println("T " + System.nanoTime()/1000000 + " assertFalse(drawerLayout.isDrawerOpen(Gravity.START));");
        float y = drawerLayout.getHeight() / 2f;
        System.out.println("T " + System.nanoTime()/1000000 + " float y = drawerLayout.getHeight() / 2f;");
        long down = SystemClock.uptimeMillis();
        System.out.println("T " + System.nanoTime()/1000000 + " long down = SystemClock.uptimeMillis();");
        drawerLayout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        System.out.println("T " + System.nanoTime()/1000000 + " drawerLayout.dispatchTouchEvent(MotionEvent.obtain(down, dow");
        for (int x = 30; x <= 450; x += 20) {
            drawerLayout.dispatchTouchEvent(MotionEvent.obtain(down, down + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        drawerLayout.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_UP, 450, y, 0));
        System.out.println("T " + System.nanoTime()/1000000 + " drawerLayout.dispatchTouchEvent(MotionEvent.obtain(down, dow");
        HeadUnit.idle(1000);
        System.out.println("T " + System.nanoTime()/1000000 + " HeadUnit.idle(1000);");
        assertTrue(drawerLayout.isDrawerOpen(Gravity.START));
        System.out.println("T " + System.nanoTime()/1000000 + " assertTrue(drawerLayout.isDrawerOpen(Gravity.START));");
    }
}
