/*
 * Runs the dashboard screen. It inflates one of many gauge layouts chosen by the
 * "layout_preference" value, keeps a Bluetooth link to a data device alive with a timed retry
 * loop, and repaints the active layout each time messageHandler receives a packet. Packets travel
 * from DeviceLink to messageHandler, then through the flash packet and response handlers, and then
 * startFlashTask runs the updater that matches GaugeSettings.layoutMode. GPS fixes, accelerometer
 * readings and an optional CSV recording feed or read the same static GaugeSettings fields. Much
 * of the state is static, so onResume works as a full rebuild, and many handlers call it directly
 * after changing that state. The drawer built by updateDrawerMenu has to keep its positions
 * aligned with onDrawerItemSelected, and a separate flash mode swaps both the screen and that
 * menu.
 */
package com.pellefen.tunerviewlite;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.StrictMode;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pellefen.tunerviewlite.dashboard.AnalogDetailedUpdater;
import com.pellefen.tunerviewlite.dashboard.DigitalGaugeUpdater;
import com.pellefen.tunerviewlite.dashboard.FourTextScreen;
import com.pellefen.tunerviewlite.dashboard.GaugeColorUpdater;
import com.pellefen.tunerviewlite.dashboard.GaugeLoader;
import com.pellefen.tunerviewlite.dashboard.GaugePanel;
import com.pellefen.tunerviewlite.dashboard.GaugeUpdater1;
import com.pellefen.tunerviewlite.dashboard.GaugeUpdater2;
import com.pellefen.tunerviewlite.dashboard.GraphUpdater;
import com.pellefen.tunerviewlite.dashboard.KittUpdater;
import com.pellefen.tunerviewlite.dashboard.ProgressBarUpdater;
import com.pellefen.tunerviewlite.dashboard.QuarterGaugeScreen;
import com.pellefen.tunerviewlite.dashboard.RacingScreen;
import com.pellefen.tunerviewlite.dashboard.RpmBarScreen;
import com.pellefen.tunerviewlite.dashboard.ScaleGaugeUpdater;
import com.pellefen.tunerviewlite.dashboard.SegmentUpdater;
import com.pellefen.tunerviewlite.dashboard.StatusUpdater;
import com.pellefen.tunerviewlite.dashboard.TenGaugeScreen;
import com.pellefen.tunerviewlite.dashboard.TextGaugeUpdater;
import com.pellefen.tunerviewlite.dashboard.TextUpdater;
import com.pellefen.tunerviewlite.dashboard.TunerTimer;
import com.pellefen.tunerviewlite.dashboard.VerticalGaugeUpdater;
import com.pellefen.tunerviewlite.gaugeconfig.BarGaugeSettings;
import com.pellefen.tunerviewlite.gaugeconfig.FlashProgressViews;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeConfig;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeConfigurator;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeConfigurator2;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeConfigurator3;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeDialogs;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeLayoutConfig;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeLayoutManager;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeLayoutSettings;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeScreenController;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeSettings2;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeSettings3;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeSettings4;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeSettings5;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeSettingsDialogs;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeSettingsManager;
import com.pellefen.tunerviewlite.gaugeconfig.GraphLayoutConfig;
import com.pellefen.tunerviewlite.gaugeconfig.KittGaugeConfig;
import com.pellefen.tunerviewlite.gaugeconfig.Layout07Settings;
import com.pellefen.tunerviewlite.gaugeconfig.Layout3Settings;
import com.pellefen.tunerviewlite.dashboard.gaugeconfig.Layout05Gauges;
import com.pellefen.tunerviewlite.flash.FlashPacketHandler;
import com.pellefen.tunerviewlite.flash.FlashResponseHandler;
import com.pellefen.tunerviewlite.layouts.gauges.AnalogDetailed;
import com.pellefen.tunerviewlite.layouts.gauges.Aventador;
import com.pellefen.tunerviewlite.layouts.gauges.CircleGauge;
import com.pellefen.tunerviewlite.layouts.gauges.HorizontalGauge;
import com.pellefen.tunerviewlite.layouts.gauges.HorizontalGauge2;
import com.pellefen.tunerviewlite.layouts.gauges.QuarterGauge;
import com.pellefen.tunerviewlite.layouts.gauges.RPMRacing;
import com.pellefen.tunerviewlite.layouts.gauges.SquareDigital;
import com.pellefen.tunerviewlite.layouts.gauges.TenGenCircle;
import com.pellefen.tunerviewlite.layouts.gauges.TenGenVertical;
import com.pellefen.tunerviewlite.layouts.gauges.TunerViewTextView;
import com.pellefen.tunerviewlite.layouts.gauges.VerticalGauge2;
import com.pellefen.tunerviewlite.settings.PreferenceDefaults;
import com.pellefen.tunerviewlite.settings.PreferenceLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This is the "main" class that dictates what the device will do.
 * All of the gauge and bluetooth values and settings are initialized here
 *
 * @see TunerView_Preferences
 * @see TunerView_OpenLog
 * @see com.pellefen.tunerviewlite.layouts
 * @see com.pellefen.tunerviewlite.dashboard
 */
public class TunerView2 extends FragmentActivity
        implements LocationListener, SensorEventListener, View.OnClickListener {

    /**
     * Application context kept in a static field so that static helpers such as saveScreenshot can
     * show a toast without an activity reference. It is assigned in onCreate.
     */
    public static Context appContext;
    /**
     * CSV writer opened by the start branch of toggleCsvLogging. The stop branch and stopLogging
     * flush and close it, so it is open only between a start and a stop of recording.
     */
    public static FileWriter logWriter;
    public static TextView headerText;

    /**
     * Set in onCreate and set again just before each flash packet or response is handled in
     * messageHandler.
     */
    public static Resources appResources;
    /**
     * After onCreate this is true only when the GPS provider was enabled and the "GPSLog"
     * preference is on. onDestroy checks it before removing location updates.
     */
    private static boolean gpsEnabled;
    /**
     * Lookup table for bytesToHex. Index 0 to 15 gives the matching upper-case hex character.
     */
    private static final char[] hexDigits = "0123456789ABCDEF".toCharArray();

    public static CircleGauge circleGauge;

    public static QuarterGauge quarterGauge;

    public static TunerViewTextView tunerViewText;

    /**
     * Loaded from asset font files in onCreate. Because these fields are static, any later reader
     * gets the fonts from the most recent onCreate.
     */
    public static Typeface typefaceVenus, typefaceLcd, typefaceLato, typefaceEthno;

    /**
     * onResume assigns a sound to this only in layout modes 11 and 12. Other modes leave whatever
     * player was assigned before.
     */
    public static MediaPlayer mediaPlayer;

    /**
     * Shift-light timer owned by startGraphTimer and stopGraphTimer. It is null whenever no
     * flashing is scheduled, and both methods test for exactly that.
     */
    private static Timer graphTimer;
    /**
     * Auto-connect retry timer that runs ResetTask. Null means no retry round is active, and
     * messageHandler reads that to decide whether the connecting overlay stays visible.
     */
    private static Timer connectTimer;

    /**
     * Set when the flash screen is entered from the drawer. onResume clears it whenever flashMode
     * is false.
     */
    static boolean flashPending;
    /**
     * While true, onResume inflates the flash screen instead of a gauge layout, startFlashTask
     * runs only StatusUpdater, updateDrawerMenu builds the flash menu, and drawer positions 2 to
     * 12 go to handleFlashMenuItem.
     */
    public static boolean flashMode;
    /**
     * Recorded from the current configuration at each onResume.
     */
    private static int orientation;

    /**
     * Overlay shown during a retry round. onResume looks it up again after inflating any gauge
     * layout, but not after inflating the flash screen.
     */
    private static LinearLayout connectingLayout;
    private static TextView connectingText;

    public static DrawerLayout drawerLayout;

    /**
     * chronoOne and chronoTwo time a CSV recording. Both start from the current elapsedRealtime
     * when recording begins and stop when it ends.
     */
    public static Chronometer chronoOne, chronoTwo, accelChrono, quarterChrono;
    /**
     * Rebuilt in GMT each time recording starts or stops, so formatting a millisecond duration
     * adds no zone offset.
     */
    public static SimpleDateFormat timeFormat;

    /**
     * Default shared preferences, read again in each onResume. The drawer's disconnect path writes
     * "bt_connect" through it.
     */
    public static SharedPreferences prefs;

    /**
     * The "GPSLog" preference, default true, read once in onCreate. Every location request in this
     * class is gated on it.
     */
    private static boolean gpsLogPref;

    private static String logStamp;
    public static Chronometer lapChrono;
    /**
     * When true, the next onResume opens the device list with request code 1 and then clears the
     * flag.
     */
    private static boolean showDeviceListOnResume = false;
    /**
     * When true, the next onResume clears the flag and runs stopLogging.
     */
    private static boolean disconnectOnResume = false;
    /**
     * Reset to 0 in onDestroy.
     */
    private static int restartCount = 0;
    private static boolean firstStart = true;
    private static boolean connectPending;
    /**
     * Default Bluetooth adapter, looked up in onCreate. A null result makes onCreate show a toast
     * and finish the activity.
     */
    private static BluetoothAdapter bluetoothAdapter = null;
    /**
     * Written only by messageHandler from DeviceLink state messages. It is read across the class
     * to pick drawer labels, decide whether to sweep gauges and allow device commands.
     */
    public static boolean isConnected = false;
    /**
     * Captured from the first accelerometer reading that arrives while baseX is still 0.
     */
    private double baseX = 0, baseY = 0, baseZ = 0;

    int menuIndex = 0;
    /**
     * Starts true, so the first onResume plays the gauge sweep. saveLayoutPreference sets it
     * again, and onResume clears it after one sweep.
     */
    private boolean needsRefresh = true;
    /**
     * Built on the main thread with the no-argument constructor. Runnables that animateGauges
     * posts from its worker thread therefore run on the main thread, where views may be changed.
     */
    private final Handler uiHandler = new Handler();

    /**
     * Device name taken from the last message with what == 2. It is used only in that message's
     * toast.
     */
    private String connectedDeviceName = null;
    /**
     * Kept so each layout button handler can cancel the dialog after saving its choice.
     */
    private Dialog layoutDialog;
    /**
     * Parallel to drawerIcons: entry i labels drawer position i. handleFlashMenuItem matches these
     * labels by exact text, so a label edit must be made in both places.
     */
    private String[] drawerLabels;
    private Integer[] drawerIcons;
    /**
     * Drawer list of the current content view. onResume looks it up again after each
     * setContentView, before updateDrawerMenu fills it.
     */
    private ListView drawerList;

    /**
     * Layout settings objects, one per layout. onResume creates only the one for the current
     * layout name, so the others may be null or left from an earlier layout. The colour entry in
     * onDrawerItemSelected calls the one that matches layoutMode.
     */
    private BarGaugeSettings barGaugeSettings;
    private GaugeConfigurator2 gaugeConfigurator2;
    private GaugeConfig gaugeConfig;
    private Layout3Settings layout3Settings;
    private GaugeScreenController gaugeScreenController;
    private Layout05Gauges raceGaugeSettings;
    private Layout07Settings layout07Settings;
    private GaugeLayoutSettings gaugeLayoutSettings;
    private GaugeLayoutConfig gaugeLayoutConfig;
    private KittGaugeConfig kittGaugeConfig;
    private GaugeSettings2 gaugeSettings2;
    private GaugeSettings3 gaugeSettings3;
    private GaugeSettingsDialogs gaugeSettingsDialogs;
    private GaugeSettings4 gaugeSettings4;
    private GaugeSettingsManager gaugeSettingsManager;
    private GaugeDialogs gaugeDialogs;
    private GaugeConfigurator3 gaugeConfigurator3;
    private GaugeSettings5 gaugeSettings5;
    private GraphLayoutConfig graphLayoutConfig;
    private GaugeLayoutManager gaugeLayoutManager;
    private GaugeConfigurator gaugeConfigurator;
    private FlashProgressViews flashProgressViews;
    /**
     * Bluetooth link that posts to messageHandler. createBtHandler replaces it on start, on every
     * connect attempt from the drawer, and on a successful enable request.
     */
    private DeviceLink btConnection = null;

    /**
     * True only when external storage reported MEDIA_MOUNTED at onCreate. toggleCsvLogging does
     * nothing when it is false.
     */
    private boolean sdCardMounted = false;

    /**
     * Filled by onResume with every sensor the device reports. sensorsRegistered keeps listener
     * registration to the first pass per activity instance.
     */
    List<Sensor> sensorList = null;
    boolean sensorsRegistered = false;
    Sensor[] sensorArray;
    String[] sensorNames;
    /**
     * Count of retry ticks in the current auto-connect round. It is compared against the numeric
     * string GaugeSettings.connectTimeout, and a non-numeric timeout makes each parse throw
     * NumberFormatException.
     */
    int connectCounter;

    private LocationManager locationManager;

    private Location lastLocation;
    /**
     * Full wake lock acquired in onCreate with no timeout. It holds until onDestroy releases it.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Assigned first in onCreate because catch blocks throughout the class log through it.
     */
    FirebaseCrashlytics crashLogger;

    /**
     * Ends a CSV recording if one is running, closes the Bluetooth link and its streams if
     * connected, resets parameter arrays, and then rebuilds the screen through onResume. Called
     * from onResume itself when disconnectOnResume is set, and from drawer positions 1 and 2.
     */
    private void stopLogging() {

        try {
            if (GaugeSettings.csvRecording) {
                // In GMT, formatting a duration of 83500 ms gives 00:01:23.500 without adding a
                // zone offset.
                timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);
                timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                chronoOne.stop();
                chronoTwo.stop();

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("_MM-dd-yyyy_HHmm", Locale.US);
                logStamp = simpleDateFormat.format(new Date());

                // Flush comes before close so buffered rows reach the file. If either call throws,
                // csvRecording stays true and the outer catch logs the exception.
                logWriter.flush();
                logWriter.close();
                GaugeSettings.csvRecording = false;


            }

            // Only the output stream is a static DeviceLink field; the input stream belongs to
            // this btConnection instance. An IOException here is logged and the reset and rebuild
            // below still run.
            if (isConnected) {
                try {
                    btConnection.closeConnection();
                    OutputStream tmpOut = DeviceLink.outputStream;
                    if (tmpOut != null) {
                        DeviceLink.outputStream.close();
                    }

                    InputStream tmpIn = btConnection.inputStream;
                    if (tmpIn != null) {
                        btConnection.inputStream.close();
                    }


                } catch (IOException e) {
                    crashLogger.log(String.valueOf(e));
                    e.printStackTrace();
                }
            }

            // Runs whether or not a recording or a connection was open.
            new ParamArrayResetter().resetParams();

            // Rebuilds the layout, timers and drawer so that the menu shows Connect and the CSV
            // label matches the stopped recording.
            onResume();
        } catch (IOException e) {
            crashLogger.log(String.valueOf(e));

            e.printStackTrace();
        }

    }

    /**
     * Hides the status and navigation bars in sticky immersive mode, and lays content out as if
     * the bars were absent so nothing shifts when a swipe shows them for a moment. onCreate,
     * onResume and the dialog "No" handlers each call it again.
     */
    private void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        final int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * Accelerometer found in onCreate. onResume registers it at the fastest delay, and
     * onSensorChanged reads only this sensor type.
     */
    private Sensor accelSensor;
    private SensorManager sensorManager;

    /**
     * Sends the FlashCommands.flashTune bytes over the shared DeviceLink output stream, then
     * rebuilds the screen. Both the Flash Factory and the Recovery Mode confirmations lead here. A
     * failed write is logged and skips onResume.
     */
    private void onFlashTuneYes(DialogInterface dialog, int id) {

        try {

            DeviceLink.outputStream.write(FlashCommands.flashTune);

            onResume();
        } catch (IOException e) {
            crashLogger.log(String.valueOf(e));
            e.printStackTrace();
        }
    }

    /**
     * Keeps flash mode on when the user declines to leave it, and restores the immersive UI that
     * the dialog may have exposed.
     */
    private void onFlashExitNo(DialogInterface dialog, int id) {

        hideSystemUi();
        drawerLayout.closeDrawers();
    }

    /**
     * Creates a new player from the raw resource on every call and starts it. messageHandler plays
     * it when the link comes up in layout mode 12.
     */
    private void playKittPowerup() {
        MediaPlayer mediaPlayerKittPowerUp =
                MediaPlayer.create(this, R.raw.kitt_powerup);
        mediaPlayerKittPowerUp.start();
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background. The
     * PreferenceLoader call inside the following onResume therefore already reads the new layout
     * name. needsRefresh makes that onResume play the gauge sweep for the new layout.
     */
    private void saveLayoutPreference(String layoutName) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("layout_preference", layoutName);
        editor.apply();

        needsRefresh = true;
        onResume();
    }

    /**
     * Declining a slot flash sends nothing; it only restores the immersive UI and closes the
     * drawer.
     */
    private void onFlashSlot6No(DialogInterface dialog, int id) {

        hideSystemUi();
        drawerLayout.closeDrawers();
    }

    /**
     * Both flash flags are cleared before onResume, so it inflates the saved gauge layout rather
     * than the flash screen. The exit command is sent only while connected, and a failed write is
     * logged without stopping the rebuild.
     */
    private void onFlashExitYes(DialogInterface dialog, int id) {

        flashMode = false;
        GaugeSettings.flashSession = false;

        if (isConnected) {
            try {
                DeviceLink.outputStream.write(FlashCommands.exitFlash);
            } catch (IOException e) {
                crashLogger.log(String.valueOf(e));
                e.printStackTrace();
            }
        }

        onResume();
    }

    /**
     * Builds the layout picker. Each button handler stores a layout name and mode, saves the name
     * and cancels the dialog. The names must be ones that onResume's layout switch recognises;
     * otherwise no layout is inflated.
     */
    private void showLayoutDialog() {

        layoutDialog = new Dialog(this);
        layoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        layoutDialog.setContentView(R.layout.layout_selection);
        layoutDialog.setTitle("Select Layout");
        (layoutDialog.findViewById(R.id.bgtr)).setOnClickListener(this::onBgtrClick);
        (layoutDialog.findViewById(R.id.banalog)).setOnClickListener(this::onAnalogClick);
        (layoutDialog.findViewById(R.id.bgrafix)).setOnClickListener(this::onGrafixClick);
        (layoutDialog.findViewById(R.id.brd2)).setOnClickListener(this::onRd2Click);
        (layoutDialog.findViewById(R.id.brace)).setOnClickListener(this::onRaceClick);
        (layoutDialog.findViewById(R.id.bgtr2)).setOnClickListener(this::onGtr2Click);
        (layoutDialog.findViewById(R.id.bex1)).setOnClickListener(this::onEx1Click);
        (layoutDialog.findViewById(R.id.bkv2)).setOnClickListener(this::onKv2Click);
        (layoutDialog.findViewById(R.id.bbttf)).setOnClickListener(this::onBttfClick);
        (layoutDialog.findViewById(R.id.bkitt)).setOnClickListener(this::onKittClick);
        (layoutDialog.findViewById(R.id.bmustang)).setOnClickListener(this::onMustangClick);
        (layoutDialog.findViewById(R.id.bgraph)).setOnClickListener(this::onGraphClick);
        (layoutDialog.findViewById(R.id.bmustang2)).setOnClickListener(this::onMustang2Click);
        (layoutDialog.findViewById(R.id.bdigital)).setOnClickListener(this::onDigitalClick);
        (layoutDialog.findViewById(R.id.bdrag)).setOnClickListener(this::onDragClick);
        (layoutDialog.findViewById(R.id.bq8)).setOnClickListener(this::onQ8Click);
        (layoutDialog.findViewById(R.id.btg)).setOnClickListener(this::onTgClick);
        (layoutDialog.findViewById(R.id.bvb)).setOnClickListener(this::onVbClick);
        layoutDialog.setCancelable(true);
        layoutDialog.show();

        (layoutDialog.findViewById(R.id.bav)).setOnClickListener(this::onAvClick);
        (layoutDialog.findViewById(R.id.bem)).setOnClickListener(this::onEmClick);
        (layoutDialog.findViewById(R.id.bgtr3)).setOnClickListener(this::onGtr3Click);
        layoutDialog.setCancelable(true);
        layoutDialog.show();
    }

    /**
     * Copies the layout keys just loaded from preferences into the saved fields. onResume calls it
     * right after PreferenceLoader, so the copy always matches the values just read.
     */
    private static void copyPrefsValues() {
        GaugeSettings.savedLayoutKey = GaugeSettings.layoutKey;
        GaugeSettings.savedLayoutSubKey = GaugeSettings.layoutSubKey;
    }

    public static String sharedText;
    public static String sharedLabel;
    public static String sharedTitle;
    public static String sharedValue;
    public static String sharedUnit;
    public static String sharedCaption;
    /**
     * Static view slots. Being static, each one holds whatever view was assigned last, across
     * activity instances.
     */
    public static ProgressBar progressBar;
    public static VerticalGauge2 verticalGauge;
    public static HorizontalGauge horizontalGauge;
    public static RPMRacing rpmRacing;
    public static AnalogDetailed analogDetailed;
    public static TenGenVertical tenGenVertical;
    public static TenGenCircle tenGenCircle;
    public static SquareDigital squareDigital;
    public static TextView infoText;
    public static TextView statusText;
    public static HorizontalGauge2 horizontalGauge2;
    public static Aventador aventador;
    // Scratch values and preview targets of the colour dialogs in the layout settings classes.
    public static String lowColor, highColor, gaugeColor, textColor, scaleColor, backgroundColor;
    public static String tempLowColor, tempHighColor, tempGaugeColor, tempTextColor, tempScaleColor, tempBackgroundColor;
    public static String pendingLowColor, pendingHighColor, pendingGaugeColor, pendingTextColor, pendingScaleColor, pendingBackgroundColor;
    public static String selectedLowColor, selectedHighColor, selectedGaugeColor, selectedTextColor, selectedScaleColor, selectedBackgroundColor;
    public static String pickedLowColor, pickedHighColor, pickedTextColor, pickedScaleColor, pickedBackgroundColor;
    public static String editLowColor, editHighColor, editGaugeColor, editTextColor, editBackgroundColor;
    public static String gaugeColorHex, textColorHex, scaleColorHex, backgroundColorHex, progressColorHex;
    public static String gaugeColorValue, textColorValue, scaleColorValue;
    public static TextView colorSwatch, colorPreview, colorPreviewView, colorTarget, pickedView, pickedPreview, pendingColorView, selectedColorView;
    public static TextView previewText, previewTextDesc, colorPreviewText, colorPreviewDesc;
    public static TunerViewTextView previewTextView;
    public static ProgressBar previewBar, colorPreviewBar;
    public static VerticalGauge2 vertGauge, colorVertGauge;
    public static CircleGauge colorCircleGauge;
    public static RPMRacing rpmGauge;
    public static AnalogDetailed pickedGauge, previewAnalogGauge;
    public static HorizontalGauge2 previewHorizontalGauge;
    public static TenGenVertical pendingGauge, previewVertical;
    public static TenGenCircle previewCircle;
    public static SquareDigital colorPreviewDigital, pickedDigital;
    public static QuarterGauge previewGauge;
    public static Aventador aventadorTarget;

    /**
     * Sets up everything that must exist before the first onResume: logging, fonts, device check,
     * preferences, GPS, wake lock, Bluetooth adapter and storage state. The content view itself is
     * not inflated here; onResume does that from the saved layout name.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come first, because the catch blocks that may run during the rest of setup log
        // through crashLogger.
        crashLogger = FirebaseCrashlytics.getInstance();
        connectCounter = 0;

        // createFromAsset throws a RuntimeException if a font file is missing from assets, which
        // would stop onCreate here.
        typefaceVenus = Typeface.createFromAsset(getAssets(), "venus.ttf");
        typefaceLcd = Typeface.createFromAsset(getAssets(), "LiquidCrystal.otf");
        typefaceLato = Typeface.createFromAsset(getAssets(), "Lato-BlackItalic.ttf");
        typefaceEthno = Typeface.createFromAsset(getAssets(), "ethnocentric.ttf");

        appContext = getApplicationContext();

        // A window feature has to be requested before any content view is set. onResume calls
        // setContentView later, so this is early enough.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        hideSystemUi();

        // Build.BRAND picks one of three branches, and each can show an alert whose OK button
        // finishes the activity. The default branch alerts for every brand not listed. The second
        // branch alerts only when model, manufacturer and device all differ from the expected
        // values. The alert does not block, so the rest of onCreate and onResume still run until
        // OK is pressed.
        switch (android.os.Build.BRAND) {
            case "Honda":
                if (!android.os.Build.BRAND.equals("Honda") && !android.os.Build.MANUFACTURER.equals("MITSUBISHI ELECTRIC")) {

                    new AlertDialog.Builder(this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(R.string.app_name)
                            .setMessage("Sorry, this device not supported at the moment")
                            .setPositiveButton("OK", (dialog, id) -> onUnsupportedExitHonda(dialog, id)).show();
                }
                break;

            case "Android":
                if (!android.os.Build.MODEL.equals("px5") && !android.os.Build.MANUFACTURER.equals("rockchip") && !android.os.Build.DEVICE.equals("px5")) {

                    new AlertDialog.Builder(this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(R.string.app_name)
                            .setMessage("Sorry, this device not supported at the moment")
                            .setPositiveButton("OK", (dialog, id) -> onExitConfirm(dialog, id)).show();
                }
                break;


            default:
                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.app_name)
                        .setMessage("Sorry, this device not supported at the moment")
                        .setPositiveButton("OK", (dialog, id) -> onUnsupportedExit(dialog, id)).show();
                break;
        }

        // A null SensorManager leaves accelSensor null.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            accelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Defaults are applied after loadPreferences, so they fill only values still null or empty.
        new PreferenceLoader().loadPreferences(prefs);
        // PreferenceDefaults runs after PreferenceLoader, so it sees the loaded values and can
        // only fill the gaps the loader left.
        new PreferenceDefaults().applyDefaults();

        // Resources kept in a static field so code outside the activity can reach them.
        appResources = getResources();

        // Changes the process-wide default locale, so later default-locale formatting uses US
        // conventions. For example, a decimal prints as 1.5 rather than 1,5.
        Locale.setDefault(new Locale("en", "US"));

        // Read only here; onResume and startLocationUpdates reuse this cached value.
        gpsLogPref = prefs.getBoolean("GPSLog", true);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // A null LocationManager leaves gpsEnabled at its previous value. That value is false on
        // the first launch, because the static field defaults to false.
        if (locationManager != null) {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }

        // After this, gpsEnabled is true only when both the provider and the preference are on.
        if (!gpsEnabled || !gpsLogPref) {
            gpsEnabled = false;
        }
        // Installs a thread policy that detects nothing, so disk or network calls on the main
        // thread raise no StrictMode penalty.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        hideSystemUi();

        // Values other than b100, b50 and b10, including the default "auto", leave
        // screenBrightness untouched and so follow the system setting. For example, "b50" sets
        // 0.5f, half of full window brightness.
        String selectedBrightness = prefs.getString("brightness_preference", "auto");

        WindowManager.LayoutParams params = getWindow().getAttributes();
        switch (selectedBrightness) {
            case "b100":
                params.screenBrightness = 1;
                getWindow().setAttributes(params);
                break;

            case "b50":
                params.screenBrightness = 0.5f;
                getWindow().setAttributes(params);
                break;

            case "b10":
                params.screenBrightness = 0.1f;
                getWindow().setAttributes(params);
                break;

        }

        // Requests GPS updates at most every 100 ms and only after moving at least 1 m. The
        // provider's last fix seeds lastLocation.
        if (gpsEnabled && gpsLogPref) {
            // With neither fine nor coarse location granted, onCreate returns here. That also
            // skips the wake lock, the Bluetooth adapter lookup and the storage check below, so
            // bluetoothAdapter keeps its earlier value (null on the first launch) and onStart
            // shows its Bluetooth toast.
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                return;
            }

            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            if (locationManager != null) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 1, this);
            }

            if (locationManager != null) {
                lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            }
        }

        // FULL_WAKE_LOCK keeps screen and keyboard backlight on. The tag appears in system wake
        // lock dumps.
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "TunerViewLite:WakeLock");
        }

        // initialize bluetooth
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // if the adapter is null, then Bluetooth is not supported
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
            // finish() followed by return stops the rest of setup. The wake lock is never acquired
            // on this path, which onDestroy's isHeld check allows for.
            finish();
            return;
        }
        // Held for the life of the activity. onDestroy releases it.
        wakeLock.acquire();

        // Storage state is sampled once. Mounting or unmounting later does not change
        // sdCardMounted until the next onCreate.
        String state = Environment.getExternalStorageState();

        switch (state) {
            case Environment.MEDIA_MOUNTED:

                sdCardMounted = true;
                break;
            // Read-only storage falls through to default, so recording is refused both when
            // storage is read-only and when it is absent.
            case Environment.MEDIA_MOUNTED_READ_ONLY:

            default:

                sdCardMounted = false;
                break;
        }

    }

    /**
     * Releases everything onCreate and onResume acquired: the wake lock, GPS updates, the
     * Bluetooth link, sensor listeners and both static timers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // wakeLock stays null when PowerManager was unavailable or onCreate returned early, so it
        // is checked before use.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

        // Updates are removed only when gpsEnabled and gpsLogPref were both true at onCreate.
        if (gpsEnabled && gpsLogPref) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }

        // Closes the link and then its streams. An IOException is logged and also triggers
        // finish(), which the end of this method calls anyway.
        if (isConnected) {
            try {
                btConnection.closeConnection();
                DeviceLink.outputStream.close();
                InputStream tmpIn = btConnection.inputStream;

                if (tmpIn != null) {
                    btConnection.inputStream.close();
                }


            } catch (IOException e) {
                e.printStackTrace();
                crashLogger.log(String.valueOf(e));
                finish();
            }
        }

        restartCount = 0;

        // Removes every sensor registration made for this listener, including the accelerometer
        // registered by each onResume.
        SensorManager manager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        if (manager != null) {
            manager.unregisterListener(this);
        }

        // Both timers are static and would keep firing after this activity is gone. They are
        // nulled so that startGraphTimer and handleConnectTimeout build new ones next time.
        if (graphTimer != null) {
            graphTimer.cancel();
            graphTimer = null;
        }

        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer = null;
        }

        // Requests a garbage collection and finishes. finish() on an activity that is already
        // being destroyed has no further effect.
        System.gc();
        finish();
    }

    /**
     * Each layout button stores the same name and mode pair that onResume assigns for that name,
     * here "gtr" and mode 0. onResume runs at once through saveLayoutPreference and sets the mode
     * from the name again, so the two must agree.
     */
    private void onBgtrClick(View view) {
        GaugeSettings.layoutName = "gtr";
        GaugeSettings.layoutMode = 0;
        saveLayoutPreference(GaugeSettings.layoutName);
        layoutDialog.cancel();
    }

    /**
     * Cancelling the quit dialog leaves the activity running; the CSV file has already been closed
     * by onKeyDown.
     */
    private void onQuitCancel(DialogInterface dialog, int id) {
        hideSystemUi();
        drawerLayout.closeDrawers();
    }

    /**
     * Performs one repaint of the current screen, using the values the packet handlers have just
     * stored. Flash mode always uses StatusUpdater. Otherwise layoutMode picks a new updater
     * object for each call. Modes 1 and 10 have no case and repaint nothing. messageHandler calls
     * it after every handled packet, and onResume calls it once after building the layout.
     */
    private static void startFlashTask() {

        if (flashMode) {
            new StatusUpdater().apply();


        } else
            switch (GaugeSettings.layoutMode) {

                case 0:
                    new ProgressBarUpdater().update();

                    break;

                case 2:

                    new VerticalGaugeUpdater().refresh();


                    break;

                case 3:
                    new SegmentUpdater().update();

                    break;
                case 4:

                    new FourTextScreen().refresh();

                    break;

                case 5:

                    new RacingScreen().refreshRacing();

                    break;
                case 6:

                    new GaugeColorUpdater().update();

                    break;

                case 7:

                    new TextUpdater().update();

                    break;

                case 8:
                    new RpmBarScreen().updateGauge();



                    break;
                case 9:

                    new GraphUpdater().refresh();

                    break;
                case 11:

                    new TextGaugeUpdater().refresh();

                    break;
                case 12:
                    new KittUpdater().refresh();
                    break;
                case 13:
                    new AnalogDetailedUpdater().refresh();
                    break;

                case 14:

                    new GaugeLoader().refresh();
                    break;

                case 15:
                    new DigitalGaugeUpdater().refresh();
                    break;

                case 16:

                    new TunerTimer().refresh();

                    break;
                case 17:
                    new QuarterGaugeScreen().refresh();
                    break;

                case 18:
                    new TenGaugeScreen().refreshRing();
                    break;
                case 19:

                    new GaugePanel().refresh();
                    break;

                case 20:
                    new ScaleGaugeUpdater().refresh();
                    break;

                case 21:
                    new GaugeUpdater1().update();
                    break;
                case 22:
                    new GaugeUpdater2().update();
                    break;
            }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * The enable request is sent on every onStart without checking isEnabled. onActivityResult
     * case 2 recreates DeviceLink on RESULT_OK or shows a toast otherwise. When the adapter is
     * null, only a toast is shown.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (bluetoothAdapter != null) {
            // Ask the user to turn Bluetooth on; the result arrives in onActivityResult

            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, 2);
            // Set whenever the enable request is sent.
            bluetoothRequested = true;

            // Makes sure a DeviceLink exists before onResume checks its state. onActivityResult
            // may still replace it.
            if (btConnection == null) {
                createBtHandler();
            }
        } else {

            Toast.makeText(this, "Something wrong with the Bluetooth in your device. Check Bluetooth Permissions.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Rebuilds drawerLabels and drawerIcons as index-aligned arrays for the current mode,
     * connection state and protocol, then attaches a new adapter and click listener. Position 0 is
     * always a blank entry with the logo, and the positions that follow must match the cases in
     * onDrawerItemSelected.
     */
    private void updateDrawerMenu() {

        ArrayAdapter<String> adapter;

        // Flash menus may vary in length. handleFlashMenuItem therefore looks up the label at the
        // clicked position instead of relying on fixed positions.
        if (flashMode) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

            List<String> menuItems = new ArrayList<>();
            List<Integer> iconResources = new ArrayList<>();

            // With flashOptionsA[0] set, the menu is a fixed four entries: header, Connect or
            // Disconnect, the recovery entry and Back, at positions 0 to 3.
            if (GaugeSettings.flashOptionsA[0]) {

                if (isConnected) {
                    drawerLabels = new String[] {
                            "",
                            "Disconnect",
                            "Recovery Mode",
                            "Back"
                    };
                } else {
                    drawerLabels = new String[] {
                            "",
                            "Connect",
                            "Recover Mode",
                            "Back"
                    };
                }

                drawerIcons = new Integer[] {
                        R.drawable.tv_for_k,
                        R.mipmap.t_connect,
                        R.mipmap.t_flash,
                        R.mipmap.t_exit
                };

            } else {

                // Built entry by entry, so each label and icon is appended in the same step to
                // keep both lists the same length.
                menuItems.add("");
                iconResources.add(R.drawable.tv_for_k);

                if (isConnected) {
                    menuItems.add("Disconnect");
                } else {
                    menuItems.add("Connect");
                }
                iconResources.add(R.mipmap.t_connect);

                // When connected, positions 2 to 5 hold the onboard logging and code entries, and
                // the flash slots follow from position 6.
                if (isConnected) {
                    menuItems.add("Start Onboard Logging");
                    iconResources.add(R.mipmap.t_klog_start);

                    menuItems.add("Stop Onboard Logging");
                    iconResources.add(R.mipmap.t_klog_stop);

                    menuItems.add("Check Codes");
                    iconResources.add(R.mipmap.t_check);

                    menuItems.add("Clear Codes");
                    iconResources.add(R.mipmap.t_clear);
                }

                // Slots are appended from option bit 7 down to bit 2, then Back. Example:
                // disconnected with only bits 7 and 3 set gives header, Connect, Flash Factory,
                // the slot 3 entry and Back at positions 0 to 4.
                if (GaugeSettings.flashOptionsB[7]) {
                    menuItems.add("Flash Factory");
                    iconResources.add(R.mipmap.t_flash);
                }

                if (GaugeSettings.flashOptionsB[6]) {
                    menuItems.add("Flash: " + GaugeSettings.tuneSlot6Name);
                    iconResources.add(R.mipmap.t_flash);
                }

                if (GaugeSettings.flashOptionsB[5]) {
                    menuItems.add("Flash: " + GaugeSettings.tuneSlot5Name);
                    iconResources.add(R.mipmap.t_flash);
                }
                if (GaugeSettings.flashOptionsB[4]) {
                    menuItems.add("Flash: " + GaugeSettings.tuneSlot4Name);
                    iconResources.add(R.mipmap.t_flash);
                }
                if (GaugeSettings.flashOptionsB[3]) {
                    menuItems.add("Flash: " + GaugeSettings.tuneSlot3Name);
                    iconResources.add(R.mipmap.t_flash);
                }
                if (GaugeSettings.flashOptionsB[2]) {
                    menuItems.add("Flash: " + GaugeSettings.tuneSlot2Name);
                    iconResources.add(R.mipmap.t_flash);
                }
                menuItems.add("Back");

                iconResources.add(R.mipmap.t_exit);

                // Turns the two lists into the arrays that the adapter and handleFlashMenuItem
                // read.
                drawerLabels = menuItems.toArray(new String[0]);
                drawerIcons = iconResources.toArray(new Integer[0]);
            }
        } else {

            // The label at position 3 reflects csvRecording as it is at build time. Callers
            // rebuild the drawer after toggling so the label stays current.
            String toggleString;
            if (GaugeSettings.csvRecording) {
                toggleString = "Stop Record to CSV";
            } else {
                toggleString = "Record to CSV";
            }

            // Every branch requests sensor-driven orientation, so the screen may rotate whichever
            // menu is shown.
            if (isConnected) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

                // Only one protocol name adds an eighth entry at position 7, which
                // onDrawerItemSelected uses to enter the flash screen. All other protocols get
                // seven entries.
                switch (GaugeSettings.protocolName) {
                    case "KTunerFlashV1.2":
                        drawerLabels = new String[] {
                                "",
                                "Disconnect",
                                "Open Log",
                                toggleString,
                                "Set Colors",
                                "Switch Layout",
                                "Setup",
                                "KTuner Menu"
                        };
                        drawerIcons = new Integer[] {
                                R.drawable.tv_for_k,
                                R.mipmap.t_connect,
                                R.mipmap.t_openlog,
                                R.mipmap.t_savelog,
                                R.mipmap.t_gauge_color,
                                R.mipmap.t_layout,
                                R.mipmap.t_setup,
                                R.mipmap.ktuner
                        };
                        break;

                    default:

                        drawerLabels = new String[] {
                                "",
                                "Disconnect",
                                "Open Log",
                                toggleString,
                                "Set Colors",
                                "Switch Layout",
                                "Setup"
                        };
                        drawerIcons = new Integer[] {
                                R.drawable.tv_for_k,
                                R.mipmap.t_connect,
                                R.mipmap.t_openlog,
                                R.mipmap.t_savelog,
                                R.mipmap.t_gauge_color,
                                R.mipmap.t_layout,
                                R.mipmap.t_setup
                        };

                        break;
                }

            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

                switch (GaugeSettings.protocolName) {
                    case "KTunerFlashV1.2":
                        drawerLabels = new String[] {
                                "",
                                "Connect",
                                "Open Log",
                                toggleString,
                                "Set Colors",
                                "Switch Layout",
                                "Setup",
                                "KTuner Menu"
                        };
                        drawerIcons = new Integer[] {
                                R.drawable.tv_for_k,
                                R.mipmap.t_connect,
                                R.mipmap.t_openlog,
                                R.mipmap.t_savelog,
                                R.mipmap.t_gauge_color,
                                R.mipmap.t_layout,
                                R.mipmap.t_setup,
                                R.mipmap.ktuner
                        };
                        break;
                    default:
                        drawerLabels = new String[] {
                                "",
                                "Connect",
                                "Open Log",
                                toggleString,
                                "Set Colors",
                                "Switch Layout",
                                "Setup"
                        };
                        drawerIcons = new Integer[] {
                                R.drawable.tv_for_k,
                                R.mipmap.t_connect,
                                R.mipmap.t_openlog,
                                R.mipmap.t_savelog,
                                R.mipmap.t_gauge_color,
                                R.mipmap.t_layout,
                                R.mipmap.t_setup
                        };
                        break;
                }
            }
        }

        // A new adapter and click listener are attached on every call, so the list always shows
        // the arrays just built.
        adapter = new DrawerListAdapter(this, drawerLabels, drawerIcons);
        adapter.notifyDataSetChanged();
        drawerList.setAdapter(adapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener());

        // The toggle gets a new Toolbar that is never attached, and it serves only as a drawer
        // listener that invalidates the options menu when the drawer opens or closes.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, new Toolbar(this), R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View view) {

                invalidateOptionsMenu();
            }
        };

        // Replaces whatever drawer listener an earlier call set, so listeners do not pile up.
        drawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * Finishes only after onKeyDown has already closed the CSV file through toggleCsvLogging.
     */
    private void onQuitConfirm(DialogInterface dialog, int id) {
        finish();
    }

    private void onAnalogClick(View view) {
        GaugeSettings.layoutName = "analog_lcd";
        GaugeSettings.layoutMode = 2;
        saveLayoutPreference(GaugeSettings.layoutName);
        layoutDialog.cancel();
    }

    /**
     * Plays a start-up sweep on a background thread in three phases of 100 steps each, with 10 ms
     * sleeps between steps: needles up, needles down, then scales fading in. That is about three
     * seconds in total. Each step is posted to uiHandler so that views change on the main thread.
     * A posted step reads layoutMode when it runs, not when it was posted.
     */
    private void animateGauges() {
        new Thread() {
            public void run() {
                int i;
                // Sweep every gauge of the current layout up
                for (i = 0; i < 100; i++) {

                    // The loop counter is copied into a final local so the lambda captures this
                    // step's value.
                    final int value = i;
                    uiHandler.post(() -> {

                        // Ranges from 0.00 at i = 0 to 0.99 at i = 99 in steps of 0.01.
                        float progress = value * 0.01F;

                        // Modes without a case here (0, 9, 11, 12 and 15) skip the needle sweep.
                        switch (GaugeSettings.layoutMode) {
                            case 2:
                                GaugeConfig.vertProgress1.setProgress(progress);
                                GaugeConfig.vertProgress2.setProgress(progress);
                                GaugeConfig.gauge1.setProgress(progress);
                                GaugeConfig.gauge2.setProgress(progress);
                                GaugeConfig.gauge3.setProgress(progress);
                                GaugeConfig.gauge4.setProgress(progress);
                                GaugeConfig.gauge5.setProgress(progress);
                                GaugeConfig.gauge6.setProgress(progress);
                                break;
                            case 3:
                                Layout3Settings.gauge01Bar.setProgress(progress);
                                Layout3Settings.gauge02Bar.setProgress(progress);
                                Layout3Settings.gauge03Bar.setProgress(progress);
                                break;
                            case 4:
                                GaugeScreenController.gauge01Bar.setProgress(value * 0.001F);
                                break;
                            case 5:
                                Layout05Gauges.vertProgress01.setProgress(progress);
                                Layout05Gauges.gauge01Bar.setProgress(progress);
                                Layout05Gauges.gauge04Bar.setProgress(progress);
                                Layout05Gauges.gauge03Bar.setProgress(progress);
                                Layout05Gauges.gauge05Bar.setProgress(progress);
                                break;

                            case 6:

                                GaugeConfigurator2.gauge01.setProgress(progress);
                                GaugeConfigurator2.gauge02.setProgress(progress);
                                GaugeConfigurator2.gauge03.setProgress(progress);
                                GaugeConfigurator2.gauge04.setProgress(progress);
                                GaugeConfigurator2.gauge05.setProgress(progress);
                                GaugeConfigurator2.gauge06.setProgress(progress);
                                GaugeConfigurator2.gauge07.setProgress(progress);
                                GaugeConfigurator2.gauge08.setProgress(progress);
                                GaugeConfigurator2.gauge09.setProgress(progress);
                                GaugeConfigurator2.gauge10.setProgress(progress);
                                break;

                            case 7:
                                // The horizontal bar takes an integer, so it gets value × 10,
                                // rising from 0 to 990 in steps of 10.
                                Layout07Settings.gaugeProgressBar.setProgress(value * 10);
                                Layout07Settings.verticalGauge.setProgress(progress);
                                break;
                            case 8:
                                // From 90 upward the shift-light timer runs. Below 90 it is
                                // stopped and the background colours follow bands. Example: value
                                // 85 falls in the 81 to 89 band, which gives an outer and side
                                // colour of rgb(10, 0, 0) and a yellow centre. Values of exactly
                                // 60, 70 and 80 match no band and keep the previous colours.
                                GaugeLayoutSettings.rpmGauge.setProgress(progress);
                                GaugeSettings.progressValue = progress;

                                if (value >= 90) {
                                    startGraphTimer();

                                } else {
                                    if (value < 90 && value > 80) {
                                        stopGraphTimer();
                                        GaugeLayoutSettings.rpmGauge.setGBackgroundColor(Color.rgb((value - 80) * 2, 0, 0));
                                        GaugeLayoutSettings.rpmGauge.setInnerBackgroundColorSide(Color.rgb((value - 80) * 2, 0, 0));
                                        GaugeLayoutSettings.rpmGauge.setInnerBackgroundColorCenter(Color.rgb(255, 255, 0));
                                    } else if (value < 80 && value > 70) {

                                        stopGraphTimer();

                                        GaugeLayoutSettings.rpmGauge.setGBackgroundColor(Color.parseColor("#000000"));
                                        GaugeLayoutSettings.rpmGauge.setInnerBackgroundColorSide(Color.parseColor("#000000"));
                                        GaugeLayoutSettings.rpmGauge.setInnerBackgroundColorCenter(Color.rgb(((value - 70) * 2), 255, 0));

                                    } else if (value < 70 && value > 60) {
                                        stopGraphTimer();

                                        GaugeLayoutSettings.rpmGauge.setGBackgroundColor(Color.parseColor("#000000"));
                                        GaugeLayoutSettings.rpmGauge.setInnerBackgroundColorSide(Color.parseColor("#000000"));
                                        GaugeLayoutSettings.rpmGauge.setInnerBackgroundColorCenter(Color.rgb(0, (((value - 60) * 2)), 0));


                                    } else if (value < 60) {
                                        stopGraphTimer();

                                        GaugeLayoutSettings.rpmGauge.setGBackgroundColor(Color.rgb(0, 0, 0));
                                        GaugeLayoutSettings.rpmGauge.setInnerBackgroundColorSide(Color.parseColor("#000000"));
                                        GaugeLayoutSettings.rpmGauge.setInnerBackgroundColorCenter(Color.parseColor("#444444"));
                                    }

                                }

                                break;

                            case 13:
                                // Scales are hidden at every up step and then faded back in by the
                                // third loop, so only the needles move during the sweep.
                                GaugeSettings2.gauge01Bar.setScaleAlpha(0);
                                GaugeSettings2.gauge02Bar.setScaleAlpha(0);
                                GaugeSettings2.gauge03Bar.setScaleAlpha(0);
                                GaugeSettings2.gauge04Bar.setScaleAlpha(0);
                                GaugeSettings2.gauge05Bar.setScaleAlpha(0);
                                GaugeSettings2.gauge06Bar.setScaleAlpha(0);

                                GaugeSettings2.gauge01Bar.setProgress(progress);
                                GaugeSettings2.gauge02Bar.setProgress(progress);
                                GaugeSettings2.gauge03Bar.setProgress(progress);
                                GaugeSettings2.gauge04Bar.setProgress(progress);
                                GaugeSettings2.gauge05Bar.setProgress(progress);
                                GaugeSettings2.gauge06Bar.setProgress(progress);
                                break;

                            case 14:
                                GaugeSettings3.gauge01Bar.setScaleAlpha(0);
                                GaugeSettings3.gauge02Bar.setScaleAlpha(0);
                                GaugeSettings3.gauge03Bar.setScaleAlpha(0);
                                GaugeSettings3.gauge04Bar.setScaleAlpha(0);
                                GaugeSettings3.gauge05Bar.setScaleAlpha(0);
                                GaugeSettings3.gauge06Bar.setScaleAlpha(0);

                                GaugeSettings3.gauge01Bar.setProgress(progress);
                                GaugeSettings3.gauge02Bar.setProgress(progress);
                                GaugeSettings3.gauge03Bar.setProgress(progress);
                                GaugeSettings3.gauge04Bar.setProgress(progress);
                                GaugeSettings3.gauge05Bar.setProgress(progress);
                                GaugeSettings3.gauge06Bar.setProgress(progress);
                                break;

                            case 16:
                                // Same banding and timer thresholds as mode 8, but the background
                                // colours include an alpha channel, so the mode 16 gauge stays
                                // partly transparent.
                                GaugeSettings4.rpmGauge.setProgress(progress);
                                GaugeSettings.progressValue = progress;

                                if (value >= 90) {
                                    startGraphTimer();

                                } else {
                                    if (value < 90 && value > 80) {
                                        stopGraphTimer();
                                        GaugeSettings4.rpmGauge.setGBackgroundColor(Color.argb(60, (value - 80) * 2, 0, 0));
                                        GaugeSettings4.rpmGauge.setInnerBackgroundColorSide(Color.argb(0, (value - 80) * 2, 0, 0));
                                        GaugeSettings4.rpmGauge.setInnerBackgroundColorCenter(Color.rgb(255, 255, 0));
                                    } else if (value < 80 && value > 70) {

                                        stopGraphTimer();

                                        GaugeSettings4.rpmGauge.setGBackgroundColor(Color.parseColor("#60000000"));
                                        GaugeSettings4.rpmGauge.setInnerBackgroundColorSide(Color.parseColor("#00000000"));
                                        GaugeSettings4.rpmGauge.setInnerBackgroundColorCenter(Color.rgb(((value - 70) * 2), 255, 0));

                                    } else if (value < 70 && value > 60) {
                                        stopGraphTimer();

                                        GaugeSettings4.rpmGauge.setGBackgroundColor(Color.parseColor("#60000000"));
                                        GaugeSettings4.rpmGauge.setInnerBackgroundColorSide(Color.parseColor("#00000000"));
                                        GaugeSettings4.rpmGauge.setInnerBackgroundColorCenter(Color.rgb(0, (((value - 60) * 2)), 0));


                                    } else if (value < 60) {
                                        stopGraphTimer();

                                        GaugeSettings4.rpmGauge.setGBackgroundColor(Color.argb(60, 0, 0, 0));
                                        GaugeSettings4.rpmGauge.setInnerBackgroundColorSide(Color.parseColor("#00000000"));
                                        GaugeSettings4.rpmGauge.setInnerBackgroundColorCenter(Color.parseColor("#444444"));
                                    }

                                }

                                break;

                            case 17:
                                GaugeSettingsManager.gauge01.setProgress(progress);
                                GaugeSettingsManager.gauge02.setProgress(progress);
                                GaugeSettingsManager.gauge03.setProgress(progress);
                                GaugeSettingsManager.gauge04.setProgress(progress);
                                GaugeSettingsManager.gauge05.setProgress(progress);
                                GaugeSettingsManager.gauge06.setProgress(progress);
                                GaugeSettingsManager.gauge07.setProgress(progress);
                                GaugeSettingsManager.gauge08.setProgress(progress);
                                break;

                            case 18:
                                GaugeDialogs.gauge01Bar.setProgress(progress);
                                GaugeDialogs.gauge02Bar.setProgress(progress);
                                GaugeDialogs.gauge03Bar.setProgress(progress);
                                GaugeDialogs.gauge04Bar.setProgress(progress);
                                GaugeDialogs.gauge05Bar.setProgress(progress);

                                GaugeDialogs.vert01Bar.setProgress(progress);
                                GaugeDialogs.vert02Bar.setProgress(progress);
                                GaugeDialogs.vert03Bar.setProgress(progress);
                                GaugeDialogs.vert04Bar.setProgress(progress);

                                break;
                            case 19:
                                GaugeConfigurator3.gauge1.setProgress(progress);
                                GaugeConfigurator3.gauge2.setProgress(progress);
                                GaugeConfigurator3.gauge3.setProgress(progress);
                                GaugeConfigurator3.gauge4.setProgress(progress);
                                GaugeConfigurator3.gauge5.setProgress(progress);
                                GaugeConfigurator3.gauge6.setProgress(progress);
                                GaugeConfigurator3.gauge7.setProgress(progress);
                                GaugeConfigurator3.gauge8.setProgress(progress);
                                break;

                            case 20:
                                // This gauge takes one string of five semicolon-separated values,
                                // one per needle. For example, 0.5 becomes "0.5;0.5;0.5;0.5;0.5".
                                // Its scale alpha is held at 0 and its offset at 1.0 during the up
                                // sweep.
                                GaugeSettings5.gauge.setmAlpha(0);
                                GaugeSettings5.gauge.setProgress(progress + ";" + progress + ";" + progress + ";" + progress + ";" + progress);
                                GaugeSettings5.gauge.setOffset(1.0F);
                                GaugeSettings5.gauge.invalidate();
                                break;

                            case 21:
                                // Only gauge01Bar's scale is hidden here, and the fade loop
                                // restores only that one. invalidate forces each bar to redraw
                                // with the new value.
                                GaugeLayoutManager.gauge01Bar.setScaleAlpha(0);
                                GaugeLayoutManager.gauge01Bar.setProgress(progress);
                                GaugeLayoutManager.gauge02Bar.setProgress(progress);
                                GaugeLayoutManager.gauge03Bar.setProgress(progress);
                                GaugeLayoutManager.gauge04Bar.setProgress(progress);
                                GaugeLayoutManager.gauge05Bar.setProgress(progress);
                                GaugeLayoutManager.gauge06Bar.setProgress(progress);
                                GaugeLayoutManager.gauge07Bar.setProgress(progress);
                                GaugeLayoutManager.gauge08Bar.setProgress(progress);
                                GaugeLayoutManager.gauge09Bar.setProgress(progress);
                                GaugeLayoutManager.gauge10Bar.setProgress(progress);
                                GaugeLayoutManager.gauge11Bar.setProgress(progress);
                                GaugeLayoutManager.gauge01Bar.invalidate();
                                GaugeLayoutManager.gauge02Bar.invalidate();
                                GaugeLayoutManager.gauge03Bar.invalidate();
                                GaugeLayoutManager.gauge04Bar.invalidate();
                                GaugeLayoutManager.gauge05Bar.invalidate();
                                GaugeLayoutManager.gauge06Bar.invalidate();
                                GaugeLayoutManager.gauge07Bar.invalidate();
                                GaugeLayoutManager.gauge08Bar.invalidate();
                                GaugeLayoutManager.gauge09Bar.invalidate();
                                GaugeLayoutManager.gauge10Bar.invalidate();
                                GaugeLayoutManager.gauge11Bar.invalidate();
                                break;

                            case 22:
                                GaugeConfigurator.gauge01Bar.setProgress(progress);
                                GaugeConfigurator.gauge02Bar.setProgress(progress);
                                GaugeConfigurator.gauge03Bar.setProgress(progress);
                                GaugeConfigurator.gauge04Bar.setProgress(progress);
                                GaugeConfigurator.gauge05Bar.setProgress(progress);
                                GaugeConfigurator.gauge06Bar.setProgress(progress);
                                GaugeConfigurator.gauge07Bar.setProgress(progress);
                                GaugeConfigurator.gauge08Bar.setProgress(progress);
                                GaugeConfigurator.gauge09Bar.setProgress(progress);
                                GaugeConfigurator.gauge10Bar.setProgress(progress);
                                GaugeConfigurator.gauge11Bar.setProgress(progress);
                                GaugeConfigurator.gauge12Bar.setProgress(progress);
                                break;

                        }

                    });
                    try {
                        // Paces the sweep. Posts do not wait for the main thread, so if the main
                        // thread is slow, steps queue up and then run close together.
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        crashLogger.log(String.valueOf(e));
                        e.printStackTrace();
                    }
                }


                // ... and back down
                for (i = 0; i < 100; i++) {
                    final int value = i;
                    uiHandler.post(() -> {

                        float progress = (100.0F - value) * 0.01F;

                        switch (GaugeSettings.layoutMode) {
                            case 2:
                                GaugeConfig.vertProgress1.setProgress(progress);
                                GaugeConfig.vertProgress2.setProgress(progress);
                                GaugeConfig.gauge1.setProgress(progress);
                                GaugeConfig.gauge2.setProgress(progress);
                                GaugeConfig.gauge3.setProgress(progress);
                                GaugeConfig.gauge4.setProgress(progress);
                                GaugeConfig.gauge5.setProgress(progress);
                                GaugeConfig.gauge6.setProgress(progress);
                                break;
                            case 3:
                                Layout3Settings.gauge01Bar.setProgress(progress);
                                Layout3Settings.gauge02Bar.setProgress(progress);
                                Layout3Settings.gauge03Bar.setProgress(progress);
                                break;
                            case 4:
                                GaugeScreenController.gauge01Bar.setProgress(progress);
                                break;

                            case 5:
                                Layout05Gauges.vertProgress01.setProgress(progress);
                                Layout05Gauges.gauge01Bar.setProgress(progress);
                                Layout05Gauges.gauge04Bar.setProgress(progress);
                                Layout05Gauges.gauge03Bar.setProgress(progress);
                                Layout05Gauges.gauge05Bar.setProgress(progress);
                                break;

                            case 6:
                                GaugeConfigurator2.gauge01.setProgress(progress);
                                GaugeConfigurator2.gauge02.setProgress(progress);
                                GaugeConfigurator2.gauge03.setProgress(progress);
                                GaugeConfigurator2.gauge04.setProgress(progress);
                                GaugeConfigurator2.gauge05.setProgress(progress);
                                GaugeConfigurator2.gauge06.setProgress(progress);
                                GaugeConfigurator2.gauge07.setProgress(progress);
                                GaugeConfigurator2.gauge08.setProgress(progress);
                                GaugeConfigurator2.gauge09.setProgress(progress);
                                GaugeConfigurator2.gauge10.setProgress(progress);
                                break;

                            case 7:
                                // Mirrors the up sweep on the integer bar: (100 − value) × 10
                                // falls from 1000 to 10.
                                Layout07Settings.gaugeProgressBar.setProgress((100 - value) * 10);
                                Layout07Settings.verticalGauge.setProgress(progress);
                                break;
                            case 8:
                                GaugeLayoutSettings.rpmGauge.setProgress(progress);

                                if (value > 99) {
                                    GaugeSettings.progressValue = 0;
                                }

                                // Bands test 100 − value, so the colour ramp plays in reverse. For
                                // example, i = 15 maps to 85, the red band.
                                if (100 - value >= 90) {
                                    startGraphTimer();

                                } else {
                                    if (100 - value < 90 && 100 - value > 80) {
                                        stopGraphTimer();
                                        GaugeLayoutSettings.rpmGauge.setGBackgroundColor(Color.rgb((100 - value - 80) * 2, 0, 0));
                                        GaugeLayoutSettings.rpmGauge.setInnerBackgroundColorSide(Color.rgb((100 - value - 80) * 2, 0, 0));
                                        GaugeLayoutSettings.rpmGauge.setInnerBackgroundColorCenter(Color.rgb(255, 255, 0));
                                    } else if (100 - value < 80 && 100 - value > 70) {

                                        stopGraphTimer();

                                        GaugeLayoutSettings.rpmGauge.setGBackgroundColor(Color.parseColor("#000000"));
                                        GaugeLayoutSettings.rpmGauge.setInnerBackgroundColorSide(Color.parseColor("#000000"));
                                        GaugeLayoutSettings.rpmGauge.setInnerBackgroundColorCenter(Color.rgb(((100 - value - 70) * 2), 255, 0));

                                    } else if (100 - value < 70 && 100 - value > 60) {
                                        stopGraphTimer();

                                        GaugeLayoutSettings.rpmGauge.setGBackgroundColor(Color.parseColor("#000000"));
                                        GaugeLayoutSettings.rpmGauge.setInnerBackgroundColorSide(Color.parseColor("#000000"));
                                        GaugeLayoutSettings.rpmGauge.setInnerBackgroundColorCenter(Color.rgb(0, (((100 - value - 60) * 2)), 0));


                                    } else if (100 - value < 60) {
                                        stopGraphTimer();

                                        GaugeLayoutSettings.rpmGauge.setGBackgroundColor(Color.rgb(0, 0, 0));
                                        GaugeLayoutSettings.rpmGauge.setInnerBackgroundColorSide(Color.parseColor("#000000"));
                                        GaugeLayoutSettings.rpmGauge.setInnerBackgroundColorCenter(Color.parseColor("#444444"));
                                    }

                                }

                                break;

                            case 13:
                                GaugeSettings2.gauge01Bar.setProgress(progress);
                                GaugeSettings2.gauge02Bar.setProgress(progress);
                                GaugeSettings2.gauge03Bar.setProgress(progress);
                                GaugeSettings2.gauge04Bar.setProgress(progress);
                                GaugeSettings2.gauge05Bar.setProgress(progress);
                                GaugeSettings2.gauge06Bar.setProgress(progress);
                                break;

                            case 14:
                                GaugeSettings3.gauge01Bar.setProgress(progress);
                                GaugeSettings3.gauge02Bar.setProgress(progress);
                                GaugeSettings3.gauge03Bar.setProgress(progress);
                                GaugeSettings3.gauge04Bar.setProgress(progress);
                                GaugeSettings3.gauge05Bar.setProgress(progress);
                                GaugeSettings3.gauge06Bar.setProgress(progress);
                                break;

                            case 16:
                                GaugeSettings4.rpmGauge.setProgress(progress);

                                if (value > 99) {
                                    GaugeSettings.progressValue = 0;
                                }

                                if (100 - value >= 90) {
                                    startGraphTimer();

                                } else {
                                    if (100 - value < 90 && 100 - value > 80) {
                                        stopGraphTimer();
                                        GaugeSettings4.rpmGauge.setGBackgroundColor(Color.argb(60, (100 - value - 80) * 2, 0, 0));
                                        GaugeSettings4.rpmGauge.setInnerBackgroundColorSide(Color.argb(0, (100 - value - 80) * 2, 0, 0));
                                        GaugeSettings4.rpmGauge.setInnerBackgroundColorCenter(Color.rgb(255, 255, 0));
                                    } else if (100 - value < 80 && 100 - value > 70) {

                                        stopGraphTimer();

                                        GaugeSettings4.rpmGauge.setGBackgroundColor(Color.parseColor("#60000000"));
                                        GaugeSettings4.rpmGauge.setInnerBackgroundColorSide(Color.parseColor("#00000000"));
                                        GaugeSettings4.rpmGauge.setInnerBackgroundColorCenter(Color.rgb(((100 - value - 70) * 2), 255, 0));

                                    } else if (100 - value < 70 && 100 - value > 60) {
                                        stopGraphTimer();

                                        GaugeSettings4.rpmGauge.setGBackgroundColor(Color.parseColor("#60000000"));
                                        GaugeSettings4.rpmGauge.setInnerBackgroundColorSide(Color.parseColor("#00000000"));
                                        GaugeSettings4.rpmGauge.setInnerBackgroundColorCenter(Color.rgb(0, (((100 - value - 60) * 2)), 0));


                                    } else if (100 - value < 60) {
                                        stopGraphTimer();

                                        GaugeSettings4.rpmGauge.setGBackgroundColor(Color.argb(60, 0, 0, 0));
                                        GaugeSettings4.rpmGauge.setInnerBackgroundColorSide(Color.parseColor("#00000000"));
                                        GaugeSettings4.rpmGauge.setInnerBackgroundColorCenter(Color.parseColor("#444444"));
                                    }

                                }

                                break;

                            case 17:
                                GaugeSettingsManager.gauge01.setProgress(progress);
                                GaugeSettingsManager.gauge02.setProgress(progress);
                                GaugeSettingsManager.gauge03.setProgress(progress);
                                GaugeSettingsManager.gauge04.setProgress(progress);
                                GaugeSettingsManager.gauge05.setProgress(progress);
                                GaugeSettingsManager.gauge06.setProgress(progress);
                                GaugeSettingsManager.gauge07.setProgress(progress);
                                GaugeSettingsManager.gauge08.setProgress(progress);
                                break;

                            case 18:
                                GaugeDialogs.gauge01Bar.setProgress(progress);
                                GaugeDialogs.gauge02Bar.setProgress(progress);
                                GaugeDialogs.gauge03Bar.setProgress(progress);
                                GaugeDialogs.gauge04Bar.setProgress(progress);
                                GaugeDialogs.gauge05Bar.setProgress(progress);

                                GaugeDialogs.vert01Bar.setProgress(progress);
                                GaugeDialogs.vert02Bar.setProgress(progress);
                                GaugeDialogs.vert03Bar.setProgress(progress);
                                GaugeDialogs.vert04Bar.setProgress(progress);

                                break;
                            case 19:

                                GaugeConfigurator3.gauge1.setProgress(progress);
                                GaugeConfigurator3.gauge2.setProgress(progress);
                                GaugeConfigurator3.gauge3.setProgress(progress);
                                GaugeConfigurator3.gauge4.setProgress(progress);
                                GaugeConfigurator3.gauge5.setProgress(progress);
                                GaugeConfigurator3.gauge6.setProgress(progress);
                                GaugeConfigurator3.gauge7.setProgress(progress);
                                GaugeConfigurator3.gauge8.setProgress(progress);
                                break;

                            case 20:
                                GaugeSettings5.gauge.setmAlpha(0);
                                GaugeSettings5.gauge.setProgress(progress + ";" + progress + ";" + progress + ";" + progress + ";" + progress);
                                // On the way down the offset follows progress instead of staying
                                // at 1.0.
                                GaugeSettings5.gauge.setOffset(progress);
                                GaugeSettings5.gauge.invalidate();
                                break;

                            case 21:
                                GaugeLayoutManager.gauge01Bar.setProgress(progress);
                                GaugeLayoutManager.gauge02Bar.setProgress(progress);
                                GaugeLayoutManager.gauge03Bar.setProgress(progress);
                                GaugeLayoutManager.gauge04Bar.setProgress(progress);
                                GaugeLayoutManager.gauge05Bar.setProgress(progress);
                                GaugeLayoutManager.gauge06Bar.setProgress(progress);
                                GaugeLayoutManager.gauge07Bar.setProgress(progress);
                                GaugeLayoutManager.gauge08Bar.setProgress(progress);
                                GaugeLayoutManager.gauge09Bar.setProgress(progress);
                                GaugeLayoutManager.gauge10Bar.setProgress(progress);
                                GaugeLayoutManager.gauge11Bar.setProgress(progress);
                                GaugeLayoutManager.gauge01Bar.invalidate();
                                GaugeLayoutManager.gauge02Bar.invalidate();
                                GaugeLayoutManager.gauge03Bar.invalidate();
                                GaugeLayoutManager.gauge04Bar.invalidate();
                                GaugeLayoutManager.gauge05Bar.invalidate();
                                GaugeLayoutManager.gauge06Bar.invalidate();
                                GaugeLayoutManager.gauge07Bar.invalidate();
                                GaugeLayoutManager.gauge08Bar.invalidate();
                                GaugeLayoutManager.gauge09Bar.invalidate();
                                GaugeLayoutManager.gauge10Bar.invalidate();
                                GaugeLayoutManager.gauge11Bar.invalidate();
                                break;

                            case 22:
                                GaugeConfigurator.gauge01Bar.setProgress(progress);
                                GaugeConfigurator.gauge02Bar.setProgress(progress);
                                GaugeConfigurator.gauge03Bar.setProgress(progress);
                                GaugeConfigurator.gauge04Bar.setProgress(progress);
                                GaugeConfigurator.gauge05Bar.setProgress(progress);
                                GaugeConfigurator.gauge06Bar.setProgress(progress);
                                GaugeConfigurator.gauge07Bar.setProgress(progress);
                                GaugeConfigurator.gauge08Bar.setProgress(progress);
                                GaugeConfigurator.gauge09Bar.setProgress(progress);
                                GaugeConfigurator.gauge10Bar.setProgress(progress);
                                GaugeConfigurator.gauge11Bar.setProgress(progress);
                                GaugeConfigurator.gauge12Bar.setProgress(progress);
                                break;


                        }

                    });
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        crashLogger.log(String.valueOf(e));
                        e.printStackTrace();
                    }
                }


                // Fade the gauge scales back in
                for (i = 0; i < 100; i++) {
                    final int value = i;
                    uiHandler.post(() -> {

                        // Alpha runs from 0 at i = 0 to 252 at i = 99, because 99 × 2.55 = 252.45
                        // and the cast truncates.
                        int alpha = (int) (value * 2.55F);

                        switch (GaugeSettings.layoutMode) {

                            case 13:
                                GaugeSettings2.gauge01Bar.setScaleAlpha(alpha);
                                GaugeSettings2.gauge02Bar.setScaleAlpha(alpha);
                                GaugeSettings2.gauge03Bar.setScaleAlpha(alpha);
                                GaugeSettings2.gauge04Bar.setScaleAlpha(alpha);
                                GaugeSettings2.gauge05Bar.setScaleAlpha(alpha);
                                GaugeSettings2.gauge06Bar.setScaleAlpha(alpha);
                                GaugeSettings2.gauge01Bar.invalidate();
                                GaugeSettings2.gauge02Bar.invalidate();
                                GaugeSettings2.gauge03Bar.invalidate();
                                GaugeSettings2.gauge04Bar.invalidate();
                                GaugeSettings2.gauge05Bar.invalidate();
                                GaugeSettings2.gauge06Bar.invalidate();
                                break;

                            case 14:
                                GaugeSettings3.gauge01Bar.setScaleAlpha(alpha);
                                GaugeSettings3.gauge02Bar.setScaleAlpha(alpha);
                                GaugeSettings3.gauge03Bar.setScaleAlpha(alpha);
                                GaugeSettings3.gauge04Bar.setScaleAlpha(alpha);
                                GaugeSettings3.gauge05Bar.setScaleAlpha(alpha);
                                GaugeSettings3.gauge06Bar.setScaleAlpha(alpha);
                                GaugeSettings3.gauge01Bar.invalidate();
                                GaugeSettings3.gauge02Bar.invalidate();
                                GaugeSettings3.gauge03Bar.invalidate();
                                GaugeSettings3.gauge04Bar.invalidate();
                                GaugeSettings3.gauge05Bar.invalidate();
                                GaugeSettings3.gauge06Bar.invalidate();
                                break;

                            case 20:
                                GaugeSettings5.gauge.setmAlpha(alpha);
                                GaugeSettings5.gauge.invalidate();
                                break;


                            case 21:
                                GaugeLayoutManager.gauge01Bar.setScaleAlpha(alpha);
                                GaugeLayoutManager.gauge01Bar.invalidate();
                                break;

                        }

                    });
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        crashLogger.log(String.valueOf(e));
                        e.printStackTrace();
                    }
                }
            }
        }.start();

    }

    /**
     * Starts shift light timer when RPM about to get red line
     *
     * @see ColorFlashTask
     */
    public static void startGraphTimer() {

        // The null check means repeated calls, such as every sweep step at or above 90, never
        // stack timers. The first run is immediate because the start time is new Date(), and it
        // then repeats every 100 ms.
        if (graphTimer == null) {
            graphTimer = new Timer();
            graphTimer.scheduleAtFixedRate(new ColorFlashTask(0xFFFF0000), new Date(), 100);
        }
    }

    /**
     * "grafix" maps to mode 3, matching onResume's case for that name.
     */
    private void onGrafixClick(View view) {
        GaugeSettings.layoutName = "grafix";
        GaugeSettings.layoutMode = 3;
        saveLayoutPreference(GaugeSettings.layoutName);
        layoutDialog.cancel();
    }

    /**
     * Required by View.OnClickListener. Clicks delivered here do nothing.
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * The list position passed on equals the index into drawerLabels and drawerIcons.
     */
    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            onDrawerItemSelected(position);
        }
    }


    /**
     * Shift-light blinker run by graphTimer on the Timer's own thread every 100 ms. It alternates
     * a bright red state and a dim state, so one full on-off cycle takes 200 ms. The first run
     * shows the dim state because flashToggle starts false. Only layout modes 8 and 16 are
     * affected.
     */
    static class ColorFlashTask extends TimerTask {
        final int colorIndex;
        Boolean flashToggle;

        ColorFlashTask(int colorIndex) {
            this.colorIndex = colorIndex;
            flashToggle = false;
        }

        @Override
        public void run() {

            if (flashToggle) {

                switch (GaugeSettings.layoutMode) {
                    case 8:
                        GaugeLayoutSettings.rpmGauge.setGBackgroundColor(Color.parseColor("#FFFF0000"));
                        GaugeLayoutSettings.rpmGauge.setInnerBackgroundColorSide(Color.parseColor("#00FF0000"));
                        GaugeLayoutSettings.rpmGauge.setInnerBackgroundColorCenter(Color.parseColor("#FFFFFF00"));
                        break;

                    case 16:
                        GaugeSettings4.rpmGauge.setGBackgroundColor(Color.parseColor("#FFFF0000"));
                        GaugeSettings4.rpmGauge.setInnerBackgroundColorSide(Color.parseColor("#00FF0000"));
                        GaugeSettings4.rpmGauge.setInnerBackgroundColorCenter(Color.parseColor("#FFFFFF00"));
                        break;

                }
            } else {

                switch (GaugeSettings.layoutMode) {
                    case 8:
                        GaugeLayoutSettings.rpmGauge.setGBackgroundColor(Color.parseColor("#60000000"));
                        GaugeLayoutSettings.rpmGauge.setInnerBackgroundColorSide(Color.parseColor("#00000000"));
                        GaugeLayoutSettings.rpmGauge.setInnerBackgroundColorCenter(Color.parseColor("#FFFFFF00"));

                        break;

                    case 16:
                        GaugeSettings4.rpmGauge.setGBackgroundColor(Color.parseColor("#60000000"));
                        GaugeSettings4.rpmGauge.setInnerBackgroundColorSide(Color.parseColor("#00000000"));
                        GaugeSettings4.rpmGauge.setInnerBackgroundColorCenter(Color.parseColor("#FFFFFF00"));

                        break;

                }
            }

            // Flipped after each tick so the next tick draws the other state.
            flashToggle = !flashToggle;
        }
    }

    /**
     * "rd2" maps to mode 4.
     */
    private void onRd2Click(View view) {
        GaugeSettings.layoutName = "rd2";
        GaugeSettings.layoutMode = 4;
        saveLayoutPreference(GaugeSettings.layoutName);
        layoutDialog.cancel();
    }

    /**
     * Turns each byte into two upper-case hex characters, high nibble first. Example: byte 0xA7
     * (−89 as a Java byte) becomes 167 after masking; 167 >>> 4 = 10 gives 'A' and 167 & 0x0F = 7
     * gives '7', so the output is "A7". An empty array gives an empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns a negative byte into 0 to 255, so the shift cannot produce a
            // negative index.
            int v = bytes[i] & 0xFF;
            hexChars[i * 2] = hexDigits[v >>> 4];
            hexChars[i * 2 + 1] = hexDigits[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Captures the activity's root view into a JPEG in a TunerView folder under the public DCIM
     * directory, and shows a toast through the static appContext on success.
     */
    public static void saveScreenshot(Activity activity) {
        Date now = new Date();
        android.text.format.DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

        try {
            // Create folder if it doesn't exist
            File dirImages = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "TunerView");
            if (!dirImages.exists()) {
                dirImages.mkdirs();
            }
            // Set file name and location
            String imageName = dirImages + "/" + "TunerViewDrag_" + now + ".jpg";

            // Create View to be captured
            View imageView = activity.getWindow().getDecorView().getRootView();
            imageView.setDrawingCacheEnabled(true);

            // Save bitmap
            Bitmap bitmap = Bitmap.createBitmap(imageView.getDrawingCache());
            imageView.setDrawingCacheEnabled(false);

            // Save to image file
            File imageFile = new File(imageName);
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            // Quality 100 is the highest JPEG setting, trading file size for detail.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();

            int duration = Toast.LENGTH_SHORT;
            Toast.makeText(appContext, "Screenshot saved ...", duration).show();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * "race" maps to mode 5, whose settings object is kept in raceGaugeSettings.
     */
    private void onRaceClick(View view) {
        GaugeSettings.layoutName = "race";
        GaugeSettings.layoutMode = 5;
        saveLayoutPreference(GaugeSettings.layoutName);
        layoutDialog.cancel();
    }

    private void onGtr2Click(View view) {
        GaugeSettings.layoutName = "gtr2";
        GaugeSettings.layoutMode = 6;
        saveLayoutPreference(GaugeSettings.layoutName);
        layoutDialog.cancel();
    }

    /**
     * "ex1" maps to mode 7, which the sweep drives through an integer progress bar.
     */
    private void onEx1Click(View view) {
        GaugeSettings.layoutName = "ex1";
        GaugeSettings.layoutMode = 7;
        saveLayoutPreference(GaugeSettings.layoutName);

        layoutDialog.cancel();
    }

    /**
     * "kv2" maps to mode 8, one of the two modes with the shift light.
     */
    private void onKv2Click(View view) {
        GaugeSettings.layoutName = "kv2";
        GaugeSettings.layoutMode = 8;
        saveLayoutPreference(GaugeSettings.layoutName);
        layoutDialog.cancel();
    }

    /**
     * "bttf" maps to mode 11. messageHandler uses that mode to play the connect and disconnect
     * sounds and to blank the nine text gauges on disconnect.
     */
    private void onBttfClick(View view) {
        GaugeSettings.layoutName = "bttf";
        GaugeSettings.layoutMode = 11;
        saveLayoutPreference(GaugeSettings.layoutName);
        layoutDialog.cancel();
    }

    /**
     * "kitt" maps to mode 12, which has the power-up sound on connect and its own media player in
     * onResume.
     */
    private void onKittClick(View view) {
        GaugeSettings.layoutName = "kitt";
        GaugeSettings.layoutMode = 12;
        saveLayoutPreference(GaugeSettings.layoutName);
        layoutDialog.cancel();
    }

    private void onMustangClick(View view) {
        GaugeSettings.layoutName = "mustang";
        GaugeSettings.layoutMode = 13;
        saveLayoutPreference(GaugeSettings.layoutName);
        layoutDialog.cancel();
    }

    /**
     * "graph" maps to mode 9. That mode has no case in startFlashTask's switch for the sweep, or
     * in the colour dialog menu.
     */
    private void onGraphClick(View view) {
        GaugeSettings.layoutName = "graph";
        GaugeSettings.layoutMode = 9;
        saveLayoutPreference(GaugeSettings.layoutName);
        layoutDialog.cancel();
    }

    /**
     * One retry tick of the auto-connect round, run every autoconnectDelay ms on connectTimer's
     * thread. Anything that touches views is sent to the main thread through runOnUiThread.
     */
    private class ResetTask extends TimerTask {
        /**
         * Runs on the main thread; a toast cannot be shown from the Timer thread.
         */
        private void showResetToast() {
            Toast.makeText(TunerView2.this, "Resetting Bluetooth device ...", Toast.LENGTH_SHORT).show();
        }

        /**
         * Ends the round when the tick budget is spent: it hides the overlay, cancels the timer,
         * and rebuilds the drawer before nulling the timer field.
         */
        private void hideConnecting() {
            if (connectingLayout.getVisibility() == View.VISIBLE) {
                connectingLayout.setVisibility(View.GONE);
            }

            if (connectTimer != null) {
                connectTimer.cancel();
                updateDrawerMenu();
                connectTimer = null;
            }
        }

        /**
         * Same steps as hideConnecting, used when a tick finds the link already connected.
         */
        private void hideConnectingAlt() {
            if (connectingLayout.getVisibility() == View.VISIBLE) {
                connectingLayout.setVisibility(View.GONE);
            }

            if (connectTimer != null) {
                connectTimer.cancel();
                updateDrawerMenu();
                connectTimer = null;
            }
        }

        @Override
        public void run() {

            if (!isConnected) {

                // Ticks with counter 0 up to connectTimeout try to connect. Example: with timeout
                // "10", ticks 0 to 10 make attempts and the twelfth tick ends the round.
                if (connectCounter <= Integer.parseInt(GaugeSettings.connectTimeout)) {

                    // An attempt is made only when getState returns neither 2 nor 3. In those two
                    // states the tick just counts.
                    if (btConnection.getState() != 2 && btConnection.getState() != 3) {
                        btConnection.closeConnection();

                        new Intent().putExtra("device_address", GaugeSettings.deviceAddress);

                        // With btReset on, the adapter is switched off once, at the midpoint tick,
                        // using integer division. For example, timeout "10" disables it at tick 5,
                        // and "7" at tick 3.
                        if (GaugeSettings.btReset) {

                            if (connectCounter == Integer.parseInt(GaugeSettings.connectTimeout) / 2) {

                                runOnUiThread(this::showResetToast);
                                // The next tick finds the adapter off and calls enable() instead
                                // of connecting, so a reset uses up at least one tick.
                                bluetoothAdapter.disable();
                            }
                        }



                        // With no saved address no attempt is made, but the counter still
                        // advances, so the round still ends on time.
                        if (GaugeSettings.deviceAddress != null) {
                            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(GaugeSettings.deviceAddress);
                            if (device != null) {
                                if (bluetoothAdapter.isEnabled()) {

                                    btConnection.connect(device);
                                } else {
                                    bluetoothAdapter.enable();
                                }
                            }
                        }

                    }

                    connectCounter++;

                } else {
                    runOnUiThread(this::hideConnecting);
                }
            } else {
                // A connection found by any tick restarts the count and closes the overlay on the
                // main thread.
                connectCounter = 0;
                runOnUiThread(this::hideConnectingAlt);
            }

        }

    }

    private boolean bluetoothRequested;

    /**
     * Each call replaces btConnection, so later getState and connect calls go to the new instance
     * that posts to messageHandler.
     */
    private void createBtHandler() {
        btConnection = new DeviceLink(messageHandler);
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again. The field is nulled so the next
     * startGraphTimer creates a new Timer.
     */
    public static void stopGraphTimer() {
        if (graphTimer != null) {
            graphTimer.cancel();
            graphTimer = null;
        }
    }

    /**
     * Created on the main thread, so handleMessage runs there and may touch views directly.
     * Messages come from DeviceLink: what 1 carries a state in arg1, what 2 a device name, what 3
     * a toast text, and what 4 and 5 a byte[] packet in obj. Only what 1 (with arg1 0, 2 or 3) and
     * what 5 reach the drawer rebuild at the end.
     */
    @SuppressLint("HandlerLeak")
    private final Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    switch (msg.arg1) {
                        case 0:
                            // isConnected still holds the old value here, so the sound plays only
                            // when going from connected to not connected.
                            if (isConnected && GaugeSettings.layoutMode == 11) {
                                playFluxOff();
                            }

                            isConnected = false;

                            // When auto-connect is on, a drop starts a retry round right away.
                            if (GaugeSettings.btConnectEnabled) {
                                handleConnectTimeout();
                            }

                            if (GaugeSettings.layoutMode == 11) {
                                if (!isConnected) {
                                    GaugeLayoutConfig.gauge01.setValue("");
                                    GaugeLayoutConfig.gauge02.setValue("");
                                    GaugeLayoutConfig.gauge03.setValue("");
                                    GaugeLayoutConfig.gauge04.setValue("");
                                    GaugeLayoutConfig.gauge05.setValue("");
                                    GaugeLayoutConfig.gauge06.setValue("");
                                    GaugeLayoutConfig.gauge07.setValue("");
                                    GaugeLayoutConfig.gauge08.setValue("");
                                    GaugeLayoutConfig.gauge09.setValue("");

                                    GaugeLayoutConfig.gauge01.invalidate();
                                    GaugeLayoutConfig.gauge02.invalidate();
                                    GaugeLayoutConfig.gauge03.invalidate();
                                    GaugeLayoutConfig.gauge04.invalidate();
                                    GaugeLayoutConfig.gauge05.invalidate();
                                    GaugeLayoutConfig.gauge06.invalidate();
                                    GaugeLayoutConfig.gauge07.invalidate();
                                    GaugeLayoutConfig.gauge08.invalidate();
                                    GaugeLayoutConfig.gauge09.invalidate();
                                }
                            }

                            // The overlay follows whether a retry round is running: it is hidden
                            // with no timer and shown while one exists.
                            if (connectTimer == null) {
                                if (connectingLayout.getVisibility() == View.VISIBLE) {
                                    connectingLayout.setVisibility(View.GONE);
                                }
                            } else if (connectingLayout.getVisibility() == View.GONE) {
                                connectingLayout.setVisibility(View.VISIBLE);
                            }

                            break;

                        // Unlike arg1 0, this state shows the overlay whether or not a retry round
                        // is running.
                        case 2:

                            isConnected = false;

                            if (GaugeSettings.layoutMode == 11) {
                                if (!isConnected) {
                                    GaugeLayoutConfig.gauge01.setValue("");
                                    GaugeLayoutConfig.gauge02.setValue("");
                                    GaugeLayoutConfig.gauge03.setValue("");
                                    GaugeLayoutConfig.gauge04.setValue("");
                                    GaugeLayoutConfig.gauge05.setValue("");
                                    GaugeLayoutConfig.gauge06.setValue("");
                                    GaugeLayoutConfig.gauge07.setValue("");
                                    GaugeLayoutConfig.gauge08.setValue("");
                                    GaugeLayoutConfig.gauge09.setValue("");

                                    GaugeLayoutConfig.gauge01.invalidate();
                                    GaugeLayoutConfig.gauge02.invalidate();
                                    GaugeLayoutConfig.gauge03.invalidate();
                                    GaugeLayoutConfig.gauge04.invalidate();
                                    GaugeLayoutConfig.gauge05.invalidate();
                                    GaugeLayoutConfig.gauge06.invalidate();
                                    GaugeLayoutConfig.gauge07.invalidate();
                                    GaugeLayoutConfig.gauge08.invalidate();
                                    GaugeLayoutConfig.gauge09.invalidate();
                                }
                            }

                            if (connectingLayout.getVisibility() == View.GONE) {
                                connectingLayout.setVisibility(View.VISIBLE);
                            }

                            break;

                        case 3:
                            isConnected = true;

                            // The link just came up, so values from any earlier session are zeroed
                            // before new packets arrive.
                            GaugeSettings.peakX = 0;
                            GaugeSettings.progressValue = 0;
                            GaugeSettings.progressFloat = 0;

                            // Each buffer gets a new six-element zero array rather than being
                            // cleared in place.
                            GaugeSettings.sampleBufferA = new float[] {
                                    0f, 0f, 0f, 0f, 0f, 0f
                            };
                            GaugeSettings.sampleBufferB = new float[] {
                                    0f, 0f, 0f, 0f, 0f, 0f
                            };
                            GaugeSettings.sampleBufferC = new float[] {
                                    0f, 0f, 0f, 0f, 0f, 0f
                            };

                            new ParamArrayClearer().clearParamArrays();

                            switch (GaugeSettings.layoutMode) {
                                case 11:
                                    playFluxOn();
                                    break;
                                case 12:
                                    playKittPowerup();
                                    break;
                            }

                            // Ends any retry round, so ResetTask stops and the counter starts from
                            // zero on the next drop.
                            if (connectTimer != null) {
                                connectTimer.cancel();
                                connectTimer = null;
                            }

                            connectCounter = 0;

                            if (connectingLayout.getVisibility() == View.VISIBLE) {
                                connectingLayout.setVisibility(View.GONE);
                            }

                            break;

                        // Any other arg1 returns before the drawer rebuild.
                        default:
                            return;
                    }
                    break;
                case 2:
                    // The name comes from the message bundle under "device_name". A missing key
                    // gives null, and the toast then reads "Connected to null".
                    connectedDeviceName = msg.getData().getString("device_name");

                    Toast toast = Toast.makeText(getApplicationContext(), "Connected to " + connectedDeviceName, Toast.LENGTH_SHORT);
                    toast.show();
                    return;

                case 3:

                    // Shows whatever text DeviceLink put under "toast" and returns without
                    // rebuilding the drawer.
                    toast = Toast.makeText(getApplicationContext(), msg.getData().getString("toast"), Toast.LENGTH_SHORT);
                    toast.show();

                    return;

                // Data packet. Only the two flash protocol names are decoded and repainted;
                // packets for any other protocol are dropped. The method returns, so a data packet
                // never rebuilds the drawer.
                case 4:
                    appResources = getResources();
                    switch (GaugeSettings.protocolName) {
                        case "KTunerFlashV2":
                        case "KTunerFlashV1.2":
                            // msg.obj must be a byte[]; any other type throws ClassCastException
                            // on the main thread.
                            new FlashPacketHandler().handleBytes((byte[]) msg.obj);
                            startFlashTask();
                            break;

                    }
                    return;

                // Response packet. It is decoded for every protocol and, through break, also
                // rebuilds the drawer, so menus that depend on flash options can change.
                case 5:
                    appResources = getResources();

                    new FlashResponseHandler().handlePacket((byte[]) msg.obj, TunerView2.this);
                    startFlashTask();

                    break;

                default:
                    return;
            }

            // Reached only by what 1 with arg1 0, 2 or 3, and by what 5.
            updateDrawerMenu();


        }
    };

    /**
     * Starts an auto-connect round if none is running and ticks remain, or ends the round once the
     * counter has passed connectTimeout. Nothing happens without a saved device address or while
     * connected. The drawer is rebuilt in every case so Connect or Disconnect stays current.
     */
    private void handleConnectTimeout() {

        if (!isConnected && GaugeSettings.deviceAddress != null) {
            if (connectCounter <= Integer.parseInt(GaugeSettings.connectTimeout)) {

                // The first tick runs immediately because the start time is new Date(). Example:
                // delay "1000" then ticks once per second.
                if (connectTimer == null) {
                    if (connectingLayout.getVisibility() == View.GONE) {
                        connectingLayout.setVisibility(View.VISIBLE);
                    }
                    connectTimer = new Timer();
                    // autoconnectDelay is a numeric string of milliseconds. A non-numeric value throws
                    // NumberFormatException here.
                    connectTimer.scheduleAtFixedRate(new ResetTask(), new Date(), Integer.parseInt(GaugeSettings.autoconnectDelay));
                }
            } else {
                // The counter has passed the budget, so any leftover timer and overlay are cleared
                // instead of starting a new round.
                if (connectingLayout.getVisibility() == View.VISIBLE) {
                    connectingLayout.setVisibility(View.GONE);
                }

                if (connectTimer != null) {
                    connectTimer.cancel();
                    connectTimer = null;
                }
            }
        }
        updateDrawerMenu();
    }

    /**
     * "vb" maps to mode 19.
     */
    private void onVbClick(View view) {
        GaugeSettings.layoutName = "vb";
        GaugeSettings.layoutMode = 19;
        saveLayoutPreference(GaugeSettings.layoutName);
        layoutDialog.cancel();
    }

    /**
     * "av" maps to mode 20, whose gauge takes semicolon-joined progress strings.
     */
    private void onAvClick(View view) {
        GaugeSettings.layoutName = "av";
        GaugeSettings.layoutMode = 20;
        saveLayoutPreference(GaugeSettings.layoutName);
        layoutDialog.cancel();
    }

    /**
     * "em" maps to mode 21.
     */
    private void onEmClick(View view) {
        GaugeSettings.layoutName = "em";
        GaugeSettings.layoutMode = 21;
        saveLayoutPreference(GaugeSettings.layoutName);
        layoutDialog.cancel();
    }

    /**
     * "gtr3" maps to mode 22.
     */
    private void onGtr3Click(View view) {
        GaugeSettings.layoutName = "gtr3";
        GaugeSettings.layoutMode = 22;
        saveLayoutPreference(GaugeSettings.layoutName);
        layoutDialog.cancel();
    }

    /**
     * "tg" maps to mode 18.
     */
    private void onTgClick(View view) {
        GaugeSettings.layoutName = "tg";
        GaugeSettings.layoutMode = 18;
        saveLayoutPreference(GaugeSettings.layoutName);
        layoutDialog.cancel();
    }

    /**
     * "q8" maps to mode 17.
     */
    private void onQ8Click(View view) {
        GaugeSettings.layoutName = "q8";
        GaugeSettings.layoutMode = 17;
        saveLayoutPreference(GaugeSettings.layoutName);
        layoutDialog.cancel();
    }

    /**
     * "drag" maps to mode 16, the second shift-light mode.
     */
    private void onDragClick(View view) {
        GaugeSettings.layoutName = "drag";
        GaugeSettings.layoutMode = 16;
        saveLayoutPreference(GaugeSettings.layoutName);
        layoutDialog.cancel();
    }

    /**
     * "digital" maps to mode 15.
     */
    private void onDigitalClick(View view) {
        GaugeSettings.layoutName = "digital";
        GaugeSettings.layoutMode = 15;
        saveLayoutPreference(GaugeSettings.layoutName);
        layoutDialog.cancel();
    }

    /**
     * "mustang2" maps to mode 14.
     */
    private void onMustang2Click(View view) {
        GaugeSettings.layoutName = "mustang2";
        GaugeSettings.layoutMode = 14;
        saveLayoutPreference(GaugeSettings.layoutName);
        layoutDialog.cancel();
    }

    /**
     * Request code 1 is the device list opened from the drawer or from onResume. Request code 2 is
     * the enable-Bluetooth request from onStart.
     */
    @TargetApi(21)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case 1:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The device list returns the chosen address under "device_address". A null
                    // address skips the connect attempt.
                    final String address = data.getExtras().getString("device_address");

                    if (address != null) {
                        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
                        if (device != null) {
                            btConnection.connect(device);
                        }
                    }

                }

                break;

            case 2:

                // On RESULT_OK a new DeviceLink replaces the one onStart made; any other result
                // only shows a toast.
                if (resultCode == Activity.RESULT_OK) {
                    createBtHandler();
                } else {
                    Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }


    /**
     * Sends the slot 6 command bytes and rebuilds the screen. A write failure is logged and skips
     * onResume. Slots 5 to 2 below follow the same pattern with their own commands.
     */
    private void onFlashSlot6Yes(DialogInterface dialog, int id) {

        try {

            DeviceLink.outputStream.write(FlashCommands.flashSlot6);

            onResume();
        } catch (IOException e) {
            crashLogger.log(String.valueOf(e));
            e.printStackTrace();
        }
    }

    private void onFlashSlot5No(DialogInterface dialog, int id) {

        hideSystemUi();
        drawerLayout.closeDrawers();
    }

    private void onFlashSlot5Yes(DialogInterface dialog, int id) {

        try {

            DeviceLink.outputStream.write(FlashCommands.flashSlot5);

            onResume();
        } catch (IOException e) {
            crashLogger.log(String.valueOf(e));
            e.printStackTrace();
        }
    }

    private void onFlashSlot4No(DialogInterface dialog, int id) {

        hideSystemUi();
        drawerLayout.closeDrawers();
    }

    private void onFlashSlot4Yes(DialogInterface dialog, int id) {

        try {

            DeviceLink.outputStream.write(FlashCommands.flashSlot4);

            onResume();
        } catch (IOException e) {
            crashLogger.log(String.valueOf(e));
            e.printStackTrace();
        }
    }

    private void onFlashSlot3No(DialogInterface dialog, int id) {

        hideSystemUi();
        drawerLayout.closeDrawers();
    }

    private void onFlashSlot3Yes(DialogInterface dialog, int id) {

        try {

            DeviceLink.outputStream.write(FlashCommands.flashSlot3);

            onResume();
        } catch (IOException e) {
            crashLogger.log(String.valueOf(e));
            e.printStackTrace();
        }
    }

    private void onFlashSlot2No(DialogInterface dialog, int id) {

        hideSystemUi();
        drawerLayout.closeDrawers();
    }

    private void onFlashSlot2Yes(DialogInterface dialog, int id) {

        try {

            DeviceLink.outputStream.write(FlashCommands.flashSlot2);

            onResume();
        } catch (IOException e) {
            crashLogger.log(String.valueOf(e));
            e.printStackTrace();
        }
    }

    private void onFlashBackNo(DialogInterface dialog, int id) {

        hideSystemUi();
        drawerLayout.closeDrawers();
    }

    /**
     * Same steps as onFlashExitYes: clear both flash flags, send the exit command only if
     * connected, and rebuild the normal layout.
     */
    private void onFlashBackYes(DialogInterface dialog, int id) {

        flashMode = false;
        GaugeSettings.flashSession = false;

        if (isConnected) {
            try {
                DeviceLink.outputStream.write(FlashCommands.exitFlash);
            } catch (IOException e) {
                crashLogger.log(String.valueOf(e));
                e.printStackTrace();
            }
        }

        onResume();
    }

    /**
     * Finishes the activity when OK is pressed on the unsupported-device alert from the first
     * brand branch.
     */
    private void onUnsupportedExitHonda(DialogInterface dialog, int id) {
        finish();
    }

    private void onExitConfirm(DialogInterface dialog, int id) {
        finish();
    }

    /**
     * Works from the label at the clicked position rather than the position itself, so it works
     * with every length of flash menu. Slot labels are compared with the current tune slot names,
     * checked from slot 6 down to slot 2. If two slots share a name, the higher slot's dialog
     * wins: with slots 6 and 3 both named X, "Flash: X" opens slot 6.
     */
    private void handleFlashMenuItem(int menuItem) {

        // Logging and code commands are written only while connected; otherwise a toast asks the
        // user to connect. A write failure is logged and skips onResume.
        if (drawerLabels[menuItem].equals("Start Onboard Logging")) {
            if (isConnected) {
                try {
                    DeviceLink.outputStream.write(FlashCommands.startOnboardLog);
                    Toast.makeText(this, "Onboard logging started.", Toast.LENGTH_SHORT).show();
                    onResume();
                } catch (IOException e) {
                    crashLogger.log(String.valueOf(e));
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(this, "You need to connect first.", Toast.LENGTH_SHORT).show();
            }
        } else if (drawerLabels[menuItem].equals("Stop Onboard Logging")) {
            if (isConnected) {
                try {
                    DeviceLink.outputStream.write(FlashCommands.stopOnboardLog);
                    Toast.makeText(this, "Onboard logging stopped.", Toast.LENGTH_SHORT).show();
                    onResume();
                } catch (IOException e) {
                    crashLogger.log(String.valueOf(e));
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(this, "You need to connect first.", Toast.LENGTH_SHORT).show();
            }

        } else if (drawerLabels[menuItem].equals("Check Codes")) {
            if (isConnected) {
                try {
                    DeviceLink.outputStream.write(FlashCommands.checkCodes);
                    Toast.makeText(this, "Reading Codes...", Toast.LENGTH_SHORT).show();
                    onResume();
                } catch (IOException e) {
                    crashLogger.log(String.valueOf(e));
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(this, "You need to connect first.", Toast.LENGTH_SHORT).show();
            }

        } else if (drawerLabels[menuItem].equals("Clear Codes")) {
            if (isConnected) {
                try {
                    DeviceLink.outputStream.write(FlashCommands.clearCodes);
                    Toast.makeText(this, "Clearing Codes...", Toast.LENGTH_SHORT).show();
                    onResume();
                } catch (IOException e) {
                    crashLogger.log(String.valueOf(e));
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(this, "You need to connect first.", Toast.LENGTH_SHORT).show();
            }

        } else if (drawerLabels[menuItem].equals("Flash Factory")) {
            // Flash Factory and Recovery Mode both confirm through the same pair of handlers, and
            // both send flashTune.
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.app_name)
                    .setMessage("Are you sure you want to flash this tune?")
                    .setNegativeButton("No", (dialog, id) -> onFlashTuneNo(dialog, id)).setPositiveButton("Yes", (dialog, id) -> onFlashTuneYes(dialog, id)).show();

        } else if (drawerLabels[menuItem].equals("Recovery Mode")) {
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.app_name)
                    .setMessage("Are you sure you want to flash this tune?")
                    .setNegativeButton("No", (dialog, id) -> onFlashTuneNo(dialog, id)).setPositiveButton("Yes", (dialog, id) -> onFlashTuneYes(dialog, id)).show();
        } else if (drawerLabels[menuItem].equals("Flash: " + GaugeSettings.tuneSlot6Name)) {

            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.app_name)
                    .setMessage("Are you sure you want to flash " + GaugeSettings.tuneSlot6Name + "?")
                    .setNegativeButton("No", (dialog, id) -> onFlashSlot6No(dialog, id)).setPositiveButton("Yes", (dialog, id) -> onFlashSlot6Yes(dialog, id)).show();
        } else if (drawerLabels[menuItem].equals("Flash: " + GaugeSettings.tuneSlot5Name)) {

            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.app_name)
                    .setMessage("Are you sure you want to flash " + GaugeSettings.tuneSlot5Name + "?")
                    .setNegativeButton("No", (dialog, id) -> onFlashSlot5No(dialog, id)).setPositiveButton("Yes ", (dialog, id) -> onFlashSlot5Yes(dialog, id)).show();
        } else if (drawerLabels[menuItem].equals("Flash: " + GaugeSettings.tuneSlot4Name)) {

            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.app_name)
                    .setMessage("Are you sure you want to flash " + GaugeSettings.tuneSlot4Name + "?")
                    .setNegativeButton("No", (dialog, id) -> onFlashSlot4No(dialog, id)).setPositiveButton("Yes", (dialog, id) -> onFlashSlot4Yes(dialog, id)).show();
        } else if (drawerLabels[menuItem].equals("Flash: " + GaugeSettings.tuneSlot3Name)) {

            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.app_name)
                    .setMessage("Are you sure you want to flash " + GaugeSettings.tuneSlot3Name + "?")
                    .setNegativeButton("No", (dialog, id) -> onFlashSlot3No(dialog, id)).setPositiveButton("Yes", (dialog, id) -> onFlashSlot3Yes(dialog, id)).show();
        } else if (drawerLabels[menuItem].equals("Flash: " + GaugeSettings.tuneSlot2Name)) {

            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.app_name)
                    .setMessage("Are you sure you want to flash " + GaugeSettings.tuneSlot2Name + "?")
                    .setNegativeButton("No", (dialog, id) -> onFlashSlot2No(dialog, id)).setPositiveButton("Yes", (dialog, id) -> onFlashSlot2Yes(dialog, id)).show();
        } else if (drawerLabels[menuItem].equals("Back")) {
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.app_name)
                    .setMessage("Are you sure you want to exit from flash menu?")
                    .setNegativeButton("No", (dialog, id) -> onFlashBackNo(dialog, id)).setPositiveButton("Yes", (dialog, id) -> onFlashBackYes(dialog, id)).show();
        }


    }

    /**
     * Creates and starts a new player for the connect sound in mode 11.
     */
    private void playFluxOn() {
        MediaPlayer mediaPlayerFluxOn =
                MediaPlayer.create(this, R.raw.flux_on);
        mediaPlayerFluxOn.start();
    }

    private void onFlashTuneNo(DialogInterface dialog, int id) {
        drawerLayout.closeDrawers();

        hideSystemUi();
    }

    private void onUnsupportedExit(DialogInterface dialog, int id) {
        finish();
    }

    /**
     * Creates and starts a new player for the disconnect sound in mode 11. messageHandler plays it
     * only on a drop from a live connection.
     */
    private void playFluxOff() {
        MediaPlayer mediaPlayerFluxOff =
                MediaPlayer.create(this, R.raw.flux_off);
        mediaPlayerFluxOff.start();
    }

    /**
     * Starts or stops CSV recording, depending on GaugeSettings.csvRecording. It does nothing
     * unless external storage was mounted at onCreate. Starting writes header rows and starts both
     * chronometers from zero; stopping halts them and closes the file.
     */
    void toggleCsvLogging() {

        if (sdCardMounted) {
            try {

                if (!GaugeSettings.csvRecording) {

                    // The flag is set once the file is opened. If FileWriter throws, the flag
                    // stays false and the chronometers never start.
                    File root = Environment.getExternalStoragePublicDirectory("/TunerViewLite/");
                    // mkdirs() returns false when the folder exists or cannot be made. A real
                    // failure surfaces when FileWriter opens the file.
                    root.mkdirs();

                    Locale l = Locale.US;

                    // The name is "TunerView" followed by the pattern _MM-dd-yyyy_HHmm and ".csv".
                    // Starting twice in the same minute gives the same name, and FileWriter
                    // truncates the earlier file.
                    SimpleDateFormat s = new SimpleDateFormat("_MM-dd-yyyy_HHmm", l);
                    logStamp = s.format(new Date());

                    File gpsfile = new File(root, "TunerView" + logStamp + ".csv");

                    logWriter = new FileWriter(gpsfile);
                    GaugeSettings.csvRecording = true;
                    // The first two rows are always a version line and the protocol name.
                    logWriter.append("TunerView for Android v1.6.6\n");
                    logWriter.append(GaugeSettings.protocolName + "\n");

                    String speedConv = GaugeSettings.speedUnit;
                    String tempConv = GaugeSettings.temperatureUnit;
                    String pressureConv = GaugeSettings.pressureUnit;

                    // Only the two flash protocols get column-name and unit rows. Other protocols
                    // get just the first two lines.
                    switch (GaugeSettings.protocolName) {
                        case "KTunerFlashV1.2":

                        case "KTunerFlashV2":

                            logWriter.append(
                                    "Timestamp,RPM,SPEED,GEAR,TPS,MAP,Turbo Pressure,Turbo Pressure Target,DIFP,DIFP Target,ECT,ECT2,IAT,IAT2,CamCommand,CamActual,CamEXCommand,CamEXActual,Knock Control,Knock Retard,O2,STFTB1,LTFTB1,STFTB2,LTFTB2,Ethanol,Ignition,Battery,TPS.CMD,EWG Duty,EWG Position,EWG Target,Steering Angle,LongAcc,LatAcc,Brake Pressure,Transmission Temperature,Latitude,Longitude,Altitude,Heading,Accuracy,Acc X,Acc Y,Acc Z\n"
                            );

                            // Units line up with the column names by index. For example, the third
                            // slot, speedUnit, sits under SPEED, and slots 6 to 10 carry
                            // pressureUnit under the five pressure columns.
                            logWriter.append("sec,rpm," + speedConv + ",,%," + pressureConv + "," + pressureConv + "," + pressureConv + "," + pressureConv + "," + pressureConv + "," + tempConv + "," + tempConv + "," + tempConv + "," + tempConv + ",deg,deg,deg,deg,,deg,AFR,%,%,%,%,%,deg,V,%,%,%,deg,deg,G,G," + tempConv + ",,,,,,,,,\n");
                            break;
                    }

                    // Setting the base to the current elapsedRealtime makes both chronometers read
                    // zero at the moment recording starts.
                    chronoOne.setBase(SystemClock.elapsedRealtime());
                    chronoOne.start();

                    timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);
                    timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                    chronoTwo.setBase(SystemClock.elapsedRealtime());
                    chronoTwo.start();
                } else {

                    // The flag is cleared before close. If flush or close throws, recording still
                    // counts as stopped and the catch logs the error.
                    chronoOne.stop();
                    chronoTwo.stop();
                    GaugeSettings.csvRecording = false;

                    SimpleDateFormat s = new SimpleDateFormat("_MM-dd-yyyy_HHmm", Locale.US);
                    logStamp = s.format(new Date());

                    logWriter.flush();
                    logWriter.close();
                }

            } catch (IOException e) {
                crashLogger.log(String.valueOf(e));

                e.printStackTrace();
            }
        }

    }

    /**
     * Back in flash mode asks whether to leave flash mode. Back while recording first stops the
     * recording and then asks whether to quit. Otherwise the default back handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (flashMode) {
                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.app_name)
                        .setMessage("Are you sure you want to exit from flash menu?")
                        .setNegativeButton("No", (dialog, id) -> onFlashExitNo(dialog, id))
                        .setPositiveButton("Yes", (dialog, id) -> onFlashExitYes(dialog, id)).show();
                return true;
            }

            // The file is closed before the dialog appears, so recording has stopped even if the
            // user then cancels the quit.
            if (GaugeSettings.csvRecording) {
                toggleCsvLogging();
                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.quit)
                        .setMessage(R.string.quitq)
                        .setNegativeButton(android.R.string.cancel, (dialog, id) -> onQuitCancel(dialog, id))
                        .setPositiveButton(android.R.string.ok, (dialog, id) -> onQuitConfirm(dialog, id)).show();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Copies each fix into the shared GaugeSettings fields that other code reads. A null location
     * leaves the previous values.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            GaugeSettings.currentLat = location.getLatitude();
            GaugeSettings.currentLon = location.getLongitude();

            GaugeSettings.gpsAltitude = location.getAltitude();

            GaugeSettings.gpsBearing = location.getBearing();

            GaugeSettings.gpsAccuracy = location.getAccuracy();
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * synchronized on the activity, like onResume, so the two cannot interleave when onResume is
     * also called directly from handlers.
     */
    @Override
    public synchronized void onPause() {
        super.onPause();


        // Any retry round is dropped and the counter reset, so onResume starts a new round from
        // zero.
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer = null;
        }

        connectCounter = 0;


    }

    /**
     * Rebuilds the whole screen: location and sensor registration, preference parsing, layout
     * inflation, chronometer lookup, auto-connect, sweep animation and drawer. Many handlers call
     * it directly after changing state, so every step here has to be safe to repeat. The layout
     * must be inflated before the views and the drawer that depend on it are looked up.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public synchronized void onResume() {
        super.onResume();

        // Outside flash mode, any leftover flash flags are cleared so the gauge layout does not
        // inherit them.
        if (!flashMode) {
            flashPending = false;
            GaugeSettings.flashSession = false;
        }

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Like onCreate's request, this one follows the "GPSLog" preference.
        if (locationManager != null && gpsLogPref) {
            // Requests every GPS fix with no time or distance limit. startLocationUpdates below
            // requests again for the same listener with 100 ms and 1 m limits.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        }

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        if (sensorManager != null) {
            sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
        }

        // Rebuilt on every call, but filled only during the first registration pass.
        sensorArray = new Sensor[sensorList.size()];

        // Allocated once. Names left null are filled with "Not Supported".
        if (sensorNames == null) {
            sensorNames = new String[sensorList.size()];
        }

        // Registration happens once per activity instance, because sensorsRegistered is set after
        // the first pass and is not reset in this class. onDestroy unregisters them all.
        if (!sensorsRegistered) {
            if (sensorList.size() != 0) {
                for (int i = 0; i < sensorList.size(); ++i) {
                    sensorArray[i] = sensorList.get(i);

                    // Skips type 25 and the significant-motion, step-detector and step-counter
                    // types. Significant motion is a trigger sensor, for which registerListener
                    // does not register.
                    if (sensorArray[i].getType() != 25 && sensorArray[i].getType() != Sensor.TYPE_SIGNIFICANT_MOTION && sensorArray[i].getType() != Sensor.TYPE_STEP_DETECTOR && sensorArray[i].getType() != Sensor.TYPE_STEP_COUNTER) {
                        sensorManager.registerListener(this, sensorArray[i], SensorManager.SENSOR_DELAY_NORMAL);
                    }

                    if (sensorNames[i] == null) {
                        sensorNames[i] = "Not Supported";
                    }

                }
            }
        }

        sensorsRegistered = true;

        hideSystemUi();

        orientation = getResources().getConfiguration().orientation;

        prefs = PreferenceManager.getDefaultSharedPreferences(this);



        // Loads preferences again so that changes made in the preferences screen take effect on
        // return.
        new PreferenceLoader().loadPreferences(prefs);

        copyPrefsValues();

        // Both settings are comma-separated integers. A needs at least 10 entries and B at least
        // 4. Example: "5,1,2,3,4,6,7,8,9,10" sets configA to 5 and configJ to 10. Fewer entries
        // throw ArrayIndexOutOfBoundsException, and non-numeric ones throw NumberFormatException.
        String lisAStr = GaugeSettings.tableConfigA;
        String [] lisAItems = lisAStr.split(",");

        String lisBStr = GaugeSettings.tableConfigB;
        String [] lisBItems = lisBStr.split(",");

        GaugeSettings.configA = Integer.valueOf(lisAItems[0]);
        GaugeSettings.configB = Integer.valueOf(lisAItems[1]);
        GaugeSettings.configC = Integer.valueOf(lisAItems[2]);
        GaugeSettings.configD = Integer.valueOf(lisAItems[3]);
        GaugeSettings.configE = Integer.valueOf(lisAItems[4]);
        GaugeSettings.configF = Integer.valueOf(lisAItems[5]);
        GaugeSettings.configG = Integer.valueOf(lisAItems[6]);
        GaugeSettings.configH = Integer.valueOf(lisAItems[7]);
        GaugeSettings.configI = Integer.valueOf(lisAItems[8]);
        GaugeSettings.configJ = Integer.valueOf(lisAItems[9]);

        GaugeSettings.configK = Integer.valueOf(lisBItems[0]);
        GaugeSettings.configL = Integer.valueOf(lisBItems[1]);
        GaugeSettings.configM = Integer.valueOf(lisBItems[2]);
        GaugeSettings.configN = Integer.valueOf(lisBItems[3]);

        // Channel names must exist before the adapter below and before the range checks that
        // compare against their count.
        new ChannelNameInitializer().initChannelNames();

        GaugeSettings.parameterAdapter = new ArrayAdapter<>(this, android.R.layout.select_dialog_item, GaugeSettings.channelNames);

        // An index greater than the number of channel names falls back to 1; an index equal to the
        // count is kept. For example, with 40 names, 41 becomes 1 and 40 stays. configK to configN
        // are not checked here.
        if (GaugeSettings.configA > GaugeSettings.channelNames.length) {
            GaugeSettings.configA = 1;
        }

        if (GaugeSettings.configB > GaugeSettings.channelNames.length) {
            GaugeSettings.configB = 1;
        }

        if (GaugeSettings.configC > GaugeSettings.channelNames.length) {
            GaugeSettings.configC = 1;
        }

        if (GaugeSettings.configD > GaugeSettings.channelNames.length) {
            GaugeSettings.configD = 1;
        }

        if (GaugeSettings.configE > GaugeSettings.channelNames.length) {
            GaugeSettings.configE = 1;
        }

        if (GaugeSettings.configF > GaugeSettings.channelNames.length) {
            GaugeSettings.configF = 1;
        }

        if (GaugeSettings.configG > GaugeSettings.channelNames.length) {
            GaugeSettings.configG = 1;
        }

        if (GaugeSettings.configH > GaugeSettings.channelNames.length) {
            GaugeSettings.configH = 1;
        }

        if (GaugeSettings.configI > GaugeSettings.channelNames.length) {
            GaugeSettings.configI = 1;
        }

        if (GaugeSettings.configJ > GaugeSettings.channelNames.length) {
            GaugeSettings.configJ = 1;
        }

        if (!flashMode) {

            // Each case sets the mode, creates and loads that layout's settings, inflates the
            // layout, looks up the drawer, and only then calls initViews, which needs the inflated
            // views. A name with no case inflates nothing and leaves the previous content and
            // mode.
            switch (GaugeSettings.layoutName) {

                case "gtr":
                    GaugeSettings.layoutMode = 0;
                    barGaugeSettings = new BarGaugeSettings();
                    barGaugeSettings.loadSettings(prefs);
                    setContentView(R.layout.gtr);
                    drawerLayout = findViewById(R.id.drawer_layout);
                    drawerList = findViewById(R.id.left_drawer);
                    barGaugeSettings.initViews(this, this);
                    break;


                case "analog_lcd":
                    GaugeSettings.layoutMode = 2;
                    gaugeConfig = new GaugeConfig();
                    gaugeConfig.loadSettings(prefs);
                    setContentView(R.layout.analog_lcd);
                    drawerLayout = findViewById(R.id.drawer_layout);
                    drawerList = findViewById(R.id.left_drawer);
                    gaugeConfig.initViews(this, this);
                    break;


                case "grafix":
                    GaugeSettings.layoutMode = 3;
                    layout3Settings = new Layout3Settings();
                    layout3Settings.loadSettings(prefs);
                    setContentView(R.layout.grafix_gauge);
                    drawerLayout = findViewById(R.id.drawer_layout);
                    drawerList = findViewById(R.id.left_drawer);
                    layout3Settings.initViews(this, this);
                    break;


                case "rd2":
                    GaugeSettings.layoutMode = 4;

                    gaugeScreenController = new GaugeScreenController();
                    gaugeScreenController.loadSettings(prefs);
                    setContentView(R.layout.rd2);
                    drawerLayout = findViewById(R.id.drawer_layout);
                    drawerList = findViewById(R.id.left_drawer);
                    gaugeScreenController.initViews(this, this);
                    break;


                case "race":
                    GaugeSettings.layoutMode = 5;
                    raceGaugeSettings = new Layout05Gauges();
                    raceGaugeSettings.loadSettings(prefs);
                    setContentView(R.layout.rpmracing);
                    drawerLayout = findViewById(R.id.drawer_layout);
                    drawerList = findViewById(R.id.left_drawer);
                    raceGaugeSettings.initViews(this, this);
                    break;


                case "gtr2":
                    GaugeSettings.layoutMode = 6;

                    gaugeConfigurator2 = new GaugeConfigurator2();
                    gaugeConfigurator2.loadSettings(prefs);
                    setContentView(R.layout.gtr2);
                    drawerLayout = findViewById(R.id.drawer_layout);
                    drawerList = findViewById(R.id.left_drawer);
                    gaugeConfigurator2.initViews(this, this);
                    break;


                case "ex1":
                    GaugeSettings.layoutMode = 7;

                    layout07Settings = new Layout07Settings();
                    layout07Settings.loadSettings(prefs);
                    setContentView(R.layout.ex1);
                    drawerLayout = findViewById(R.id.drawer_layout);
                    drawerList = findViewById(R.id.left_drawer);
                    layout07Settings.initViews(this, this);
                    break;

                case "kv2":
                    GaugeSettings.layoutMode = 8;
                    gaugeLayoutSettings = new GaugeLayoutSettings();
                    gaugeLayoutSettings.loadSettings(prefs);
                    setContentView(R.layout.kv2);
                    drawerLayout = findViewById(R.id.drawer_layout);
                    drawerList = findViewById(R.id.left_drawer);
                    gaugeLayoutSettings.initViews(this, this);
                    break;

                case "bttf":
                    GaugeSettings.layoutMode = 11;

                    gaugeLayoutConfig = new GaugeLayoutConfig();
                    gaugeLayoutConfig.loadSettings(prefs);
                    setContentView(R.layout.timemachine);
                    drawerLayout = findViewById(R.id.drawer_layout);
                    drawerList = findViewById(R.id.left_drawer);
                    gaugeLayoutConfig.initViews(this, this);
                    break;

                case "kitt":
                    GaugeSettings.layoutMode = 12;

                    kittGaugeConfig = new KittGaugeConfig();
                    kittGaugeConfig.loadSettings(prefs);
                    setContentView(R.layout.kitt);
                    drawerLayout = findViewById(R.id.drawer_layout);
                    drawerList = findViewById(R.id.left_drawer);
                    kittGaugeConfig.initViews(this, this);
                    break;

                case "mustang":
                    GaugeSettings.layoutMode = 13;

                    gaugeSettings2 = new GaugeSettings2();
                    gaugeSettings2.loadSettings(prefs);
                    setContentView(R.layout.mustang);
                    drawerLayout = findViewById(R.id.drawer_layout);
                    drawerList = findViewById(R.id.left_drawer);
                    gaugeSettings2.initViews(this, this);
                    break;

                case "mustang2":
                    GaugeSettings.layoutMode = 14;
                    gaugeSettings3 = new GaugeSettings3();
                    gaugeSettings3.loadSettings(prefs);
                    setContentView(R.layout.mustang2);
                    drawerLayout = findViewById(R.id.drawer_layout);
                    drawerList = findViewById(R.id.left_drawer);
                    gaugeSettings3.initViews(this, this);
                    break;

                case "digital":
                    GaugeSettings.layoutMode = 15;
                    gaugeSettingsDialogs = new GaugeSettingsDialogs();
                    gaugeSettingsDialogs.loadSettings(prefs);
                    setContentView(R.layout.digital);
                    drawerLayout = findViewById(R.id.drawer_layout);
                    drawerList = findViewById(R.id.left_drawer);
                    gaugeSettingsDialogs.initViews(this, this);
                    break;

                case "graph":
                    GaugeSettings.layoutMode = 9;

                    graphLayoutConfig = new GraphLayoutConfig();
                    graphLayoutConfig.loadSettings(prefs);
                    setContentView(R.layout.graph_layout);
                    drawerLayout = findViewById(R.id.drawer_layout);
                    drawerList = findViewById(R.id.left_drawer);
                    graphLayoutConfig.initViews(this, this);
                    break;

                case "drag":
                    GaugeSettings.layoutMode = 16;
                    gaugeSettings4 = new GaugeSettings4();
                    gaugeSettings4.loadSettings(prefs);
                    setContentView(R.layout.drag);
                    drawerLayout = findViewById(R.id.drawer_layout);
                    drawerList = findViewById(R.id.left_drawer);
                    gaugeSettings4.initViews(this, this);
                    break;


                case "q8":
                    GaugeSettings.layoutMode = 17;
                    gaugeSettingsManager = new GaugeSettingsManager();
                    gaugeSettingsManager.loadSettings(prefs);
                    setContentView(R.layout.quarter_layout);
                    drawerLayout = findViewById(R.id.drawer_layout);
                    drawerList = findViewById(R.id.left_drawer);
                    gaugeSettingsManager.initViews(this, this);
                    break;


                case "tg":
                    GaugeSettings.layoutMode = 18;
                    gaugeDialogs = new GaugeDialogs();
                    gaugeDialogs.loadSettings(prefs);
                    setContentView(R.layout.tengen_layout);
                    drawerLayout = findViewById(R.id.drawer_layout);
                    drawerList = findViewById(R.id.left_drawer);
                    gaugeDialogs.initViews(this, this);
                    break;

                case "vb":
                    GaugeSettings.layoutMode = 19;

                    gaugeConfigurator3 = new GaugeConfigurator3();
                    gaugeConfigurator3.loadSettings(prefs);
                    setContentView(R.layout.vbar_layout);
                    drawerLayout = findViewById(R.id.drawer_layout);
                    drawerList = findViewById(R.id.left_drawer);
                    gaugeConfigurator3.initViews(this, this);
                    break;

                case "av":
                    GaugeSettings.layoutMode = 20;
                    gaugeSettings5 = new GaugeSettings5();
                    gaugeSettings5.loadSettings(prefs);
                    setContentView(R.layout.aventador);
                    drawerLayout = findViewById(R.id.drawer_layout);
                    drawerList = findViewById(R.id.left_drawer);
                    gaugeSettings5.initViews(this, this);
                    break;

                case "em":
                    GaugeSettings.layoutMode = 21;
                    gaugeLayoutManager = new GaugeLayoutManager();
                    gaugeLayoutManager.loadSettings(prefs);
                    setContentView(R.layout.em);
                    drawerLayout = findViewById(R.id.drawer_layout);
                    drawerList = findViewById(R.id.left_drawer);
                    gaugeLayoutManager.initViews(this, this);
                    break;

                case "gtr3":
                    GaugeSettings.layoutMode = 22;
                    gaugeConfigurator = new GaugeConfigurator();
                    gaugeConfigurator.loadSettings(prefs);
                    setContentView(R.layout.gtr3);
                    drawerLayout = findViewById(R.id.drawer_layout);
                    drawerList = findViewById(R.id.left_drawer);
                    gaugeConfigurator.initViews(this, this);
                    break;
            }

            // The overlay views are looked up after the layout is inflated, because every gauge
            // layout supplies its own copy.
            connectingLayout = findViewById(R.id.connecting);
            connectingText = findViewById(R.id.conntext);

        } else {
            // Flash mode inflates its own screen and paints the current status at once, with no
            // gauge settings object.
            flashProgressViews = new FlashProgressViews();
            setContentView(R.layout.ktunerflash);
            drawerLayout = findViewById(R.id.drawer_layout);
            drawerList = findViewById(R.id.left_drawer);
            flashProgressViews.initViews(this, this);
            new StatusUpdater().apply();
        }

        // Only modes 11 and 12 load a sound into the shared player. Other modes leave the previous
        // one.
        if (GaugeSettings.layoutMode == 11) {
            mediaPlayer = MediaPlayer.create(this, R.raw.timetravel);

        } else if (GaugeSettings.layoutMode == 12) {
            mediaPlayer = MediaPlayer.create(this, R.raw.kitt_boost);

        }


        // The drawer is looked up again so the reflection below acts on the layout just inflated.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Widen the edge area that opens the drawer
        try {
            // Reaches the private left-edge drag helper of DrawerLayout and its edge size by
            // reflection. If those fields are not found, the exception is logged and the default
            // edge stays.
            Field mDragger = drawerLayout.getClass().getDeclaredField("mLeftDragger");
            mDragger.setAccessible(true);
            ViewDragHelper draggerObj = (ViewDragHelper) mDragger.get(drawerLayout);

            Field mEdgeSize = draggerObj.getClass().getDeclaredField("mEdgeSize");
            mEdgeSize.setAccessible(true);
            int edge = mEdgeSize.getInt(draggerObj);

            // Quadruples the swipe zone that opens the drawer. For example, an edge of 20 px
            // becomes 80 px.
            mEdgeSize.setInt(draggerObj, edge * 4);
        } catch (NoSuchFieldException e) {
            crashLogger.log(String.valueOf(e));
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            crashLogger.log(String.valueOf(e));
            e.printStackTrace();
        }




        // chronoOne is looked up only while it is null, so it keeps the first view found. The
        // other chronometers are refreshed from each new layout.
        if (chronoOne == null) {
            chronoOne = findViewById(R.id.chronometer1);
        }
        chronoTwo = findViewById(R.id.chronometer2);

        accelChrono = findViewById(R.id.accelchrono);

        quarterChrono = findViewById(R.id.quartertime);

        // Registers the accelerometer at the fastest rate on every call, separately from the
        // one-time pass over all sensors above.
        sensorManager.registerListener(this, accelSensor, SensorManager.SENSOR_DELAY_FASTEST);


        // A DeviceLink in state 0 is started here. Any other state is left as it is.
        if (btConnection != null && btConnection.getState() == 0) {
            btConnection.start();
        }

        // Paints the new layout with the current values right away, instead of waiting for the
        // next packet.
        startFlashTask();

        if (!isConnected && GaugeSettings.btConnectEnabled) {

            // A spent retry budget is reset here, so each resume while disconnected with
            // auto-connect on gets a full new round.
            if (connectCounter >= Integer.parseInt(GaugeSettings.connectTimeout)) {
                connectCounter = 0;
                if (connectTimer != null) {
                    connectTimer.cancel();
                    connectTimer = null;
                }
            }
            handleConnectTimeout();
        }

        if (showDeviceListOnResume) {
            DeviceLink.retryCount = 0;
            Intent serverIntent = new Intent(this, DeviceListActivity.class);
            startActivityForResult(serverIntent, 1);
            firstStart = false;
            showDeviceListOnResume = false;
        }

        if (disconnectOnResume) {
            disconnectOnResume = false;
            stopLogging();

        }

        // The sweep runs only while disconnected, so live values are not overwritten. needsRefresh
        // is cleared either way, so a later connection does not replay it.
        if (needsRefresh) {
            if (!isConnected) {
                animateGauges();
            }
            needsRefresh = false;
        }

        // Also seeds the GPS fields from the last known fix.
        startLocationUpdates();

        // Comes last because it needs the drawer list of the layout just inflated and the final
        // connection state.
        updateDrawerMenu();


    }

    /**
     * Requests GPS updates again and copies the last known fix into GaugeSettings. It runs only
     * when the "GPSLog" preference and the GPS provider are both on. Any exception is logged, and
     * lastLocation is returned as it stands.
     */
    @SuppressLint("MissingPermission")
    private Location startLocationUpdates() {
        try {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {

                if (gpsLogPref && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 1, this);

                    // getLastKnownLocation returns null when no fix is known. The reads below then
                    // throw NullPointerException, which the catch logs, leaving the GPS fields
                    // unchanged.
                    lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                    GaugeSettings.currentLat = lastLocation.getLatitude();
                    GaugeSettings.currentLon = lastLocation.getLongitude();

                    GaugeSettings.gpsAltitude = lastLocation.getAltitude();

                    GaugeSettings.gpsBearing = lastLocation.getBearing();

                    GaugeSettings.gpsAccuracy = lastLocation.getAccuracy();
                }
            }
        } catch (Exception e) {
            crashLogger.log(String.valueOf(e));
            e.printStackTrace();
        }
        return lastLocation;
    }

    /**
     * Handles drawer taps by position, using the index layout built by updateDrawerMenu. In flash
     * mode, positions 2 to 12 go to handleFlashMenuItem, which resolves them by label. Position 1
     * means connect or disconnect in both modes, and position 0, the header, does nothing.
     */
    private void onDrawerItemSelected(int position) {

        Intent intent;

        switch (position) {
            case 1:
                if (isConnected) {

                    // stopLogging closes the link and calls onResume, which may start a new retry
                    // round. The cancel that follows ends that round.
                    stopLogging();

                    if (connectTimer != null) {
                        connectTimer.cancel();
                        connectTimer = null;
                    }

                    // Puts the counter at the retry budget, so the next onResume's reset check
                    // sees a spent round.
                    connectCounter = Integer.parseInt(GaugeSettings.connectTimeout);

                    // Auto-connect is turned off and saved under "bt_connect", so a manual
                    // disconnect stays off across restarts.
                    if (GaugeSettings.btConnectEnabled) {
                        GaugeSettings.btConnectEnabled = false;
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("bt_connect", GaugeSettings.btConnectEnabled);
                        editor.apply();
                    }


                } else {
                    // Starts from a new DeviceLink and a zero counter, then opens the device list.
                    // onActivityResult request code 1 connects to the chosen address.
                    connectCounter = 0;
                    createBtHandler();
                    Intent serverIntent = new Intent(this, DeviceListActivity.class);
                    startActivityForResult(serverIntent, 1);
                    firstStart = false;
                    connectPending = false;
                    showDeviceListOnResume = false;
                }
                break;
            // Recording needs a live connection. onResume then refreshes the drawer label either
            // way.
            case 3:
                if (flashMode) {
                    handleFlashMenuItem(3);
                } else {
                    if (isConnected) {
                        toggleCsvLogging();
                        onResume();
                    } else {
                        Toast.makeText(this, "You need to connect first.", Toast.LENGTH_LONG).show();
                        onResume();
                    }
                }
                break;

            // Positions 8 to 12 exist only in the longer flash menus and do nothing in the normal
            // menu.
            case 11:
                if (flashMode) {
                    handleFlashMenuItem(11);
                }
                break;
            case 12:
                if (flashMode) {
                    handleFlashMenuItem(12);
                }
                break;

            case 9:
                if (flashMode) {
                    handleFlashMenuItem(9);
                }
                break;

            case 10:
                if (flashMode) {
                    handleFlashMenuItem(10);
                }
                break;
            // Opens the layout picker outside flash mode.
            case 5:
                if (flashMode) {
                    handleFlashMenuItem(5);
                } else {

                    showLayoutDialog();
                }
                break;
            case 6:
                if (flashMode) {
                    handleFlashMenuItem(6);
                } else {
                    intent = new Intent(this, TunerView_Preferences.class);
                    startActivity(intent);
                }
                break;
            // Before the log viewer opens, a live session is shut down and auto-connect is
            // switched off in memory only. Unlike position 1, this does not save "bt_connect".
            case 2:
                if (flashMode) {
                    handleFlashMenuItem(2);
                } else {

                    if (isConnected) {


                        stopLogging();

                        if (graphTimer != null) {
                            graphTimer.cancel();
                            graphTimer = null;
                        }

                        if (connectTimer != null) {
                            connectTimer.cancel();
                            connectTimer = null;
                        }
                        GaugeSettings.btConnectEnabled = false;


                    }

                    intent = new Intent(this, TunerView_OpenLog.class);
                    startActivity(intent);
                }
                break;

            // Opens the colour dialog of the current layout's settings object. Modes 9, 11 and 12
            // have no branch, so for them the drawer just closes.
            case 4:
                if (flashMode) {
                    handleFlashMenuItem(4);
                } else {

                    if (GaugeSettings.layoutMode == 0) {
                        barGaugeSettings.showColorDialog(this, this);
                    } else if (GaugeSettings.layoutMode == 2) {
                        gaugeConfig.showColorDialog(this, this);
                    } else if (GaugeSettings.layoutMode == 3) {
                        layout3Settings.showColorDialog(this, this);
                    } else if (GaugeSettings.layoutMode == 4) {
                        gaugeScreenController.showColorDialog(this, this);
                    } else if (GaugeSettings.layoutMode == 5) {
                        raceGaugeSettings.showColorDialog(this, this);
                    } else if (GaugeSettings.layoutMode == 6) {
                        gaugeConfigurator2.showColorDialog(this, this);
                    } else if (GaugeSettings.layoutMode == 7) {
                        layout07Settings.showColorDialog(this, this);
                    } else if (GaugeSettings.layoutMode == 8) {
                        gaugeLayoutSettings.showColorDialog(this, this);
                    } else if (GaugeSettings.layoutMode == 13) {
                        gaugeSettings2.showColorDialog(this, this);
                    } else if (GaugeSettings.layoutMode == 14) {
                        gaugeSettings3.showColorDialog(this, this);
                    } else if (GaugeSettings.layoutMode == 15) {
                        gaugeSettingsDialogs.showColorDialog(this, this);
                    } else if (GaugeSettings.layoutMode == 16) {
                        gaugeSettings4.showColorDialog(this, this);
                    } else if (GaugeSettings.layoutMode == 17) {
                        gaugeSettingsManager.showColorDialog(this, this);
                    } else if (GaugeSettings.layoutMode == 18) {
                        gaugeDialogs.showColorDialog(this, this);
                    } else if (GaugeSettings.layoutMode == 19) {
                        gaugeConfigurator3.showColorDialog(this, this);
                    } else if (GaugeSettings.layoutMode == 20) {
                        gaugeSettings5.showColorDialog(this, this);
                    } else if (GaugeSettings.layoutMode == 21) {
                        gaugeLayoutManager.showColorDialog(this, this);
                    } else if (GaugeSettings.layoutMode == 22) {
                        gaugeConfigurator.showColorDialog(this, this);
                    }

                    drawerLayout.closeDrawers();
                }
                break;

            // Enters flash mode only for one protocol name; for any other protocol, position 7
            // does nothing.
            case 7:
                if (flashMode) {
                    handleFlashMenuItem(7);
                } else {

                    switch (GaugeSettings.protocolName) {
                        case "KTunerFlashV1.2":
                            flashPending = true;
                            flashMode = true;
                            GaugeSettings.flashSession = true;
                            GaugeSettings.statusMessage = "Make Sure You're Connected And Choose A Tune To Flash";
                            GaugeSettings.progressPercent = 0;
                            // All flash options start false, so until the device reports its
                            // options, the flash menu has only the header, Connect or Disconnect,
                            // any connected-only entries, and Back.
                            GaugeSettings.flashOptionsA = new boolean[8];
                            GaugeSettings.flashOptionsB = new boolean[8];
                            flashProgressViews = new FlashProgressViews();
                            setContentView(R.layout.ktunerflash);
                            drawerLayout = findViewById(R.id.drawer_layout);
                            drawerList = findViewById(R.id.left_drawer);
                            flashProgressViews.initViews(this, this);
                            new StatusUpdater().apply();
                            // Runs the flash branch of onResume, which inflates the same screen
                            // again and builds the flash drawer.
                            onResume();
                            break;
                    }
                }
                break;

            case 8:
                if (flashMode) {
                    handleFlashMenuItem(8);
                }

                break;
        }
    }

    /**
     * Converts accelerometer readings from m/s² to g and stores them with the sign inverted in
     * GaugeSettings. Every other sensor type is ignored.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {

        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }

        // Runs on every reading while baseX is 0, so an exact 0 on the x axis makes the next
        // reading become the base.
        if (baseX == 0) {
            baseX = event.values[0];
            baseY = event.values[1];
            baseZ = event.values[2];

        }

        // Dividing by standard gravity gives g. For example, an x value of 4.903 m/s² becomes 0.5
        // g, which is stored as −0.5.
        double accelXVal = event.values[0] / 9.80665f;
        double accelYVal = event.values[1] / 9.80665f;
        double accelZVal = event.values[2] / 9.80665f;

        // Readings in g with the sign inverted
        GaugeSettings.accelX = accelXVal - accelXVal * 2.0;
        GaugeSettings.accelY = accelYVal - accelYVal * 2.0;
        GaugeSettings.accelZ = accelZVal - 2.0 * accelZVal;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Rebuilds the current layout through onResume whenever this callback fires, for example on a
     * rotation that the sensor orientation request allows.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
