/*
 * Keeps a nine-slot text-gauge layout in step with SharedPreferences and lets the user choose what
 * each slot shows. loadSettings copies the saved parameter names under keys Layout09_Gauge01 to
 * Layout09_Gauge09 into GaugeSettings static fields. initViews stores the nine BTTFText gauges,
 * their nine description TextViews and the protocol text in static fields of this class, then
 * wires a tap and a long press on each gauge. A long press opens a dialog over
 * GaugeSettings.parameterAdapter. Picking a row saves that slot's key and the GaugePositions
 * string, reloads both into GaugeSettings and calls TextGaugeUpdater.refresh, so
 * TunerView2.drawerLayout, TunerView2.prefs and the adapter must be set before any tap, press or
 * pick.
 */
package com.pellefen.tunerviewlite.gaugeconfig;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.R;
import com.pellefen.tunerviewlite.TunerView2;
import com.pellefen.tunerviewlite.dashboard.TextGaugeUpdater;
import com.pellefen.tunerviewlite.layouts.gauges.BTTFText;

/**
 * Every field is static, so one initViews call fills them for all instances, and a later call with
 * another activity replaces the views held here.
 */
public class GaugeLayoutConfig {

        /**
         * Bound to R.id.protocol_t in initViews and null until then; no listener is attached to
         * it.
         */
        public static TextView protocolText;

        /**
         * Gauge slots 1 to 9, matching by number the keys Layout09_Gauge01 to Layout09_Gauge09 and
         * the fields layout09Gauge01 to layout09Gauge09.
         */
        public static BTTFText gauge01, gauge02, gauge03, gauge04, gauge05, gauge06, gauge07, gauge08, gauge09;
        /**
         * Label views paired by number with gauge01 to gauge09; initViews binds them, but nothing
         * in this class writes text to them.
         */
        public static TextView gauge01Desc, gauge02Desc, gauge03Desc, gauge04Desc, gauge05Desc, gauge06Desc, gauge07Desc, gauge08Desc, gauge09Desc;


        /**
         * Reads the nine slot names from prefs into GaugeSettings. A missing key falls back to its
         * own default, so a fresh install shows RPM, SPEED, coolant and intake temperatures, MAP
         * and so on. Nothing is written back, so a default is not stored until a pick in a
         * long-press dialog saves that key.
         */
        public void loadSettings(SharedPreferences prefs){

                // The stored value is the row text picked in the long-press dialog, so these
                // defaults are parameter names in that same text form.
                GaugeSettings.layout09Gauge01 =      prefs.getString("Layout09_Gauge01", "RPM");
                GaugeSettings.layout09Gauge02 =      prefs.getString("Layout09_Gauge02", "SPEED");
                GaugeSettings.layout09Gauge03 =      prefs.getString("Layout09_Gauge03", "Engine Coolant Temperature");
                GaugeSettings.layout09Gauge04 =      prefs.getString("Layout09_Gauge04", "Intake Air Temperature" );
                GaugeSettings.layout09Gauge05 =      prefs.getString("Layout09_Gauge05", "MAP");
                GaugeSettings.layout09Gauge06 =      prefs.getString("Layout09_Gauge06", "Battery");
                GaugeSettings.layout09Gauge07 =      prefs.getString("Layout09_Gauge07", "Ignition");
                GaugeSettings.layout09Gauge08 =      prefs.getString("Layout09_Gauge08", "Throttle Position");
                // Slot 9 defaults to SPEED, the same as slot 2, so two slots can show one
                // parameter; neither this method nor the pickers reject duplicates.
                GaugeSettings.layout09Gauge09 =      prefs.getString("Layout09_Gauge09", "SPEED");

        }

        /**
         * Looks views up by id in the given activity and wires their listeners; the Context
         * argument is not read. findViewById returns null for an id missing from the current
         * content view, and the listener calls below would then throw, so the layout holding
         * Gauge01 to Gauge09 must be set first.
         */
        public void initViews(Context c, Activity a){

                // Each cast assumes the layout declares that id as a BTTFText; any other view type
                // throws ClassCastException here.
                gauge01 = (BTTFText)a.findViewById(R.id.Gauge01);
                gauge02 = (BTTFText)a.findViewById(R.id.Gauge02);
                gauge03 = (BTTFText)a.findViewById(R.id.Gauge03);
                gauge04 = (BTTFText)a.findViewById(R.id.Gauge04);
                gauge05 = (BTTFText)a.findViewById(R.id.Gauge05);
                gauge06 = (BTTFText)a.findViewById(R.id.Gauge06);
                gauge07 = (BTTFText)a.findViewById(R.id.Gauge07);
                gauge08 = (BTTFText)a.findViewById(R.id.Gauge08);
                gauge09 = (BTTFText)a.findViewById(R.id.Gauge09);

                // Labels are found the same way, and each is cast to TextView.
                gauge01Desc = (TextView)a.findViewById(R.id.Gauge01TextDesc);
                gauge02Desc = (TextView)a.findViewById(R.id.Gauge02TextDesc);
                gauge03Desc = (TextView)a.findViewById(R.id.Gauge03TextDesc);
                gauge04Desc = (TextView)a.findViewById(R.id.Gauge04TextDesc);
                gauge05Desc = (TextView)a.findViewById(R.id.Gauge05TextDesc);
                gauge06Desc = (TextView)a.findViewById(R.id.Gauge06TextDesc);
                gauge07Desc = (TextView)a.findViewById(R.id.Gauge07TextDesc);
                gauge08Desc = (TextView)a.findViewById(R.id.Gauge08TextDesc);
                gauge09Desc = (TextView)a.findViewById(R.id.Gauge09TextDesc);

                // Looked up after the gauges and stored as is.
                protocolText = (TextView)a.findViewById(R.id.protocol_t);

                // A tap on any gauge calls openDrawer(Gravity.START) on the shared drawer. Every slot below
                // repeats this.
                gauge01.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
                // Slot 1's picker. The dialog is built again on each long press, so it always
                // reads the adapter and prefs as they stand at that moment.
                gauge01.setOnLongClickListener(arg0 -> {

                        // The activity, not the Context argument, is passed, so the dialog
                        // attaches to that activity's window.
                        AlertDialog.Builder builder = new AlertDialog.Builder(a);

                        builder.setIcon(R.drawable.ic_launcher);
                        builder.setTitle("Select Parameter:");

                        // All nine pickers use this one adapter, so changing its items changes
                        // every slot's list. It is read at press time, so it has to be set before
                        // the first long press.
                        final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;

                        // Cancel only closes the dialog; nothing is saved, and GaugeSettings keeps
                        // its current values.
                        builder.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());

                        // which is the tapped row's index, and getItem(which) returns that row's
                        // text. Picking a row also closes the list dialog.
                        builder.setAdapter(arrayAdapter, (dialog, which) -> {
                                String strName = arrayAdapter.getItem(which);
                                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                                // String.valueOf turns a null item into the text "null", so a null
                                // is never stored under the key.
                                editor.putString("Layout09_Gauge01", String.valueOf(strName));
                                // Rebuilds GaugePositions from the ten in-memory values
                                // gaugePosition0 to gaugePosition9, joined by commas in index
                                // order. With 0 to 7 followed by 7 and 7, the result is
                                // "0,1,2,3,4,5,6,7,7,7". Nothing in this handler changes those
                                // values, so this saves them as they already stand.
                                editor.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition0) + "," + String.valueOf(GaugeSettings.gaugePosition1) +
                                        "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) +
                                        "," + String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) +
                                        "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9));
                                // apply updates the in-memory preferences at once and writes to
                                // disk in the background, so the reads just below already see both
                                // new values.
                                editor.apply();
                                // Both fields are reloaded from prefs, not set from strName
                                // directly. The defaults apply only to an absent key, and each key
                                // was put just above.
                                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                                GaugeSettings.layout09Gauge01 = TunerView2.prefs.getString("Layout09_Gauge01", "RPM");
                                // refresh is called only once both GaugeSettings fields hold the
                                // new values, so any read of them during it sees this pick.
                                new TextGaugeUpdater().refresh();
                                // Resets the decor view's system UI visibility after the dialog
                                // with a raw int flag value; every slot's handler passes the same
                                // value.
                                a.getWindow().getDecorView().setSystemUiVisibility(5894);
                        });
                        // show builds and displays the dialog and returns at once, so the handler
                        // ends before any pick and the save runs later in the click callback.
                        builder.show();
                        // Returning true reports the long press as consumed.
                        return true;
                });

                gauge02.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
                // Slot 2's picker. It matches slot 1's except that it writes the key
                // Layout09_Gauge02 and the field layout09Gauge02.
                gauge02.setOnLongClickListener(arg0 -> {
                        AlertDialog.Builder builder = new AlertDialog.Builder(a);

                        builder.setIcon(R.drawable.ic_launcher);
                        builder.setTitle("Select Parameter:");

                        final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;

                        builder.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());

                        builder.setAdapter(arrayAdapter, (dialog, which) -> {
                                String strName = arrayAdapter.getItem(which);
                                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                                // Only this slot's key changes; the other eight slot keys stay as
                                // saved.
                                editor.putString("Layout09_Gauge02", String.valueOf(strName));
                                editor.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition0) + "," + String.valueOf(GaugeSettings.gaugePosition1) +
                                        "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) +
                                        "," + String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) +
                                        "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9));
                                editor.apply();
                                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                                // The fallback here is RPM, while loadSettings uses SPEED for this
                                // key. After the apply above the key exists, so this fallback is
                                // not reached.
                                GaugeSettings.layout09Gauge02 = TunerView2.prefs.getString("Layout09_Gauge02", "RPM");
                                new TextGaugeUpdater().refresh();
                                a.getWindow().getDecorView().setSystemUiVisibility(5894);
                        });
                        builder.show();
                        return true;
                });

                gauge03.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
                // Slot 3's picker, writing the key Layout09_Gauge03 and the field layout09Gauge03.
                gauge03.setOnLongClickListener(arg0 -> {
                        AlertDialog.Builder builder = new AlertDialog.Builder(a);

                        builder.setIcon(R.drawable.ic_launcher);
                        builder.setTitle("Select Parameter:");

                        final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;

                        builder.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());

                        builder.setAdapter(arrayAdapter, (dialog, which) -> {
                                String strName = arrayAdapter.getItem(which);
                                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                                // Picking, for example, the row "MAP" stores "MAP" here, and the
                                // read below then sets layout09Gauge03 to "MAP".
                                editor.putString("Layout09_Gauge03", String.valueOf(strName));
                                editor.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition0) + "," + String.valueOf(GaugeSettings.gaugePosition1) +
                                        "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) +
                                        "," + String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) +
                                        "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9));
                                editor.apply();
                                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                                // loadSettings falls back to Engine Coolant Temperature for this
                                // key; this read uses RPM, and neither fallback applies once the
                                // key is saved.
                                GaugeSettings.layout09Gauge03 = TunerView2.prefs.getString("Layout09_Gauge03", "RPM");
                                new TextGaugeUpdater().refresh();
                                a.getWindow().getDecorView().setSystemUiVisibility(5894);
                        });
                        builder.show();
                        return true;
                });
                gauge04.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
                // Slot 4's picker, writing the key Layout09_Gauge04 and the field layout09Gauge04.
                gauge04.setOnLongClickListener(arg0 -> {
                        AlertDialog.Builder builder = new AlertDialog.Builder(a);

                        builder.setIcon(R.drawable.ic_launcher);
                        builder.setTitle("Select Parameter:");

                        final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;

                        builder.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());

                        builder.setAdapter(arrayAdapter, (dialog, which) -> {
                                String strName = arrayAdapter.getItem(which);
                                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                                editor.putString("Layout09_Gauge04", String.valueOf(strName));
                                editor.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition0) + "," + String.valueOf(GaugeSettings.gaugePosition1) +
                                        "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) +
                                        "," + String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) +
                                        "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9));
                                // Saves this slot's key and GaugePositions in one apply, so the
                                // two values change together in memory.
                                editor.apply();
                                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                                GaugeSettings.layout09Gauge04 = TunerView2.prefs.getString("Layout09_Gauge04", "RPM");
                                new TextGaugeUpdater().refresh();
                                a.getWindow().getDecorView().setSystemUiVisibility(5894);
                        });
                        builder.show();
                        return true;
                });
                gauge05.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
                // Slot 5's picker, writing the key Layout09_Gauge05 and the field layout09Gauge05.
                gauge05.setOnLongClickListener(arg0 -> {
                        AlertDialog.Builder builder = new AlertDialog.Builder(a);

                        builder.setIcon(R.drawable.ic_launcher);
                        builder.setTitle("Select Parameter:");

                        final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;

                        builder.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());

                        builder.setAdapter(arrayAdapter, (dialog, which) -> {
                                String strName = arrayAdapter.getItem(which);
                                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                                // If the user picks the row "Battery", Layout09_Gauge05 becomes
                                // "Battery", and layout09Gauge05 then reads back "Battery".
                                editor.putString("Layout09_Gauge05", String.valueOf(strName));
                                editor.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition0) + "," + String.valueOf(GaugeSettings.gaugePosition1) +
                                        "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) +
                                        "," + String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) +
                                        "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9));
                                editor.apply();
                                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                                GaugeSettings.layout09Gauge05 = TunerView2.prefs.getString("Layout09_Gauge05", "RPM");
                                // A new TextGaugeUpdater is made for each pick, and refresh is
                                // called on it right away.
                                new TextGaugeUpdater().refresh();
                                a.getWindow().getDecorView().setSystemUiVisibility(5894);
                        });
                        builder.show();
                        return true;
                });
                gauge06.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
                // Slot 6's picker, writing the key Layout09_Gauge06 and the field layout09Gauge06.
                gauge06.setOnLongClickListener(arg0 -> {
                        AlertDialog.Builder builder = new AlertDialog.Builder(a);

                        builder.setIcon(R.drawable.ic_launcher);
                        builder.setTitle("Select Parameter:");

                        final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;

                        builder.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());

                        builder.setAdapter(arrayAdapter, (dialog, which) -> {
                                String strName = arrayAdapter.getItem(which);
                                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                                editor.putString("Layout09_Gauge06", String.valueOf(strName));
                                editor.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition0) + "," + String.valueOf(GaugeSettings.gaugePosition1) +
                                        "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) +
                                        "," + String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) +
                                        "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9));
                                editor.apply();
                                // GaugePositions is read back in the same way as in every slot, so
                                // after any pick it equals the string just built from the ten
                                // position values.
                                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                                GaugeSettings.layout09Gauge06 = TunerView2.prefs.getString("Layout09_Gauge06", "RPM");
                                new TextGaugeUpdater().refresh();
                                a.getWindow().getDecorView().setSystemUiVisibility(5894);
                        });
                        builder.show();
                        return true;
                });
                gauge07.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
                // Slot 7's picker, writing the key Layout09_Gauge07 and the field layout09Gauge07.
                gauge07.setOnLongClickListener(arg0 -> {
                        AlertDialog.Builder builder = new AlertDialog.Builder(a);

                        builder.setIcon(R.drawable.ic_launcher);
                        builder.setTitle("Select Parameter:");

                        final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;

                        builder.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());

                        builder.setAdapter(arrayAdapter, (dialog, which) -> {
                                String strName = arrayAdapter.getItem(which);
                                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                                // The key text must match the one loadSettings reads,
                                // Layout09_Gauge07, or the pick would not survive the next load.
                                editor.putString("Layout09_Gauge07", String.valueOf(strName));
                                editor.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition0) + "," + String.valueOf(GaugeSettings.gaugePosition1) +
                                        "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) +
                                        "," + String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) +
                                        "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9));
                                editor.apply();
                                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                                GaugeSettings.layout09Gauge07 = TunerView2.prefs.getString("Layout09_Gauge07", "RPM");
                                new TextGaugeUpdater().refresh();
                                a.getWindow().getDecorView().setSystemUiVisibility(5894);
                        });
                        builder.show();
                        return true;
                });
                gauge08.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
                // Slot 8's picker, writing the key Layout09_Gauge08 and the field layout09Gauge08.
                gauge08.setOnLongClickListener(arg0 -> {
                        AlertDialog.Builder builder = new AlertDialog.Builder(a);

                        builder.setIcon(R.drawable.ic_launcher);
                        builder.setTitle("Select Parameter:");

                        final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;

                        builder.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());

                        builder.setAdapter(arrayAdapter, (dialog, which) -> {
                                String strName = arrayAdapter.getItem(which);
                                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                                editor.putString("Layout09_Gauge08", String.valueOf(strName));
                                editor.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition0) + "," + String.valueOf(GaugeSettings.gaugePosition1) +
                                        "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) +
                                        "," + String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) +
                                        "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9));
                                editor.apply();
                                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                                // Only layout09Gauge08 is reloaded here; the other slot fields in
                                // GaugeSettings keep their current values.
                                GaugeSettings.layout09Gauge08 = TunerView2.prefs.getString("Layout09_Gauge08", "RPM");
                                new TextGaugeUpdater().refresh();
                                a.getWindow().getDecorView().setSystemUiVisibility(5894);
                        });
                        builder.show();
                        return true;
                });
                gauge09.setOnClickListener(v -> TunerView2.drawerLayout.openDrawer(Gravity.START));
                // Slot 9's picker, the last one. It writes the key Layout09_Gauge09 and the field
                // layout09Gauge09.
                gauge09.setOnLongClickListener(arg0 -> {
                        AlertDialog.Builder builder = new AlertDialog.Builder(a);

                        builder.setIcon(R.drawable.ic_launcher);
                        builder.setTitle("Select Parameter:");

                        final ArrayAdapter<String> arrayAdapter = GaugeSettings.parameterAdapter;

                        builder.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());

                        builder.setAdapter(arrayAdapter, (dialog, which) -> {
                                String strName = arrayAdapter.getItem(which);
                                SharedPreferences.Editor editor = TunerView2.prefs.edit();
                                // Picking the same row that another slot holds is allowed, and
                                // both slots then store the same name.
                                editor.putString("Layout09_Gauge09", String.valueOf(strName));
                                editor.putString("GaugePositions", String.valueOf(GaugeSettings.gaugePosition0) + "," + String.valueOf(GaugeSettings.gaugePosition1) +
                                        "," + String.valueOf(GaugeSettings.gaugePosition2) + "," + String.valueOf(GaugeSettings.gaugePosition3) + "," + String.valueOf(GaugeSettings.gaugePosition4) +
                                        "," + String.valueOf(GaugeSettings.gaugePosition5) + "," + String.valueOf(GaugeSettings.gaugePosition6) + "," + String.valueOf(GaugeSettings.gaugePosition7) +
                                        "," + String.valueOf(GaugeSettings.gaugePosition8) + "," + String.valueOf(GaugeSettings.gaugePosition9));
                                editor.apply();
                                GaugeSettings.gaugePositions = TunerView2.prefs.getString("GaugePositions", "0,1,2,3,4,5,6,7,7,7");
                                // loadSettings falls back to SPEED for this key; here the fallback
                                // is RPM and is not reached after the apply above.
                                GaugeSettings.layout09Gauge09 = TunerView2.prefs.getString("Layout09_Gauge09", "RPM");
                                new TextGaugeUpdater().refresh();
                                a.getWindow().getDecorView().setSystemUiVisibility(5894);
                        });
                        builder.show();
                        // Reports the long press as consumed, as slot 1's handler does.
                        return true;
                });
        }

}
