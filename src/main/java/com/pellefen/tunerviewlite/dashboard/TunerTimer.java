/*
 * Runs once per dashboard refresh to drive an RPM gauge with peak hold and shift-light colours,
 * two digital panels, and a drag-timing state machine. refresh is the public entry point: it
 * updates the RPM gauge, fetches each panel's values from GaugeValues into scratch fields, hands
 * them to updatePanel, and then calls updateState. updateState keeps the run's state in static
 * GaugeSettings fields (mode, phase, runState, armed, fault and the active flags) and writes
 * results to GaugeSettings4 views. Four TunerView2 chronometers carry the timing: chronoOne for
 * the start lights and reaction time, accelChrono for the speed run, quarterChrono for the two
 * distances, and chronoTwo for the gap between calls. phase moves from 0 (idle) to 1 (counting
 * down) to 2 (green shown), and runState becomes 1 once a launch is detected.
 */
package com.pellefen.tunerviewlite.dashboard;

import android.graphics.Color;
import android.location.Location;
import android.os.SystemClock;
import android.view.View;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.GaugeValues;
import com.pellefen.tunerviewlite.R;
import com.pellefen.tunerviewlite.TunerView2;
import com.pellefen.tunerviewlite.gaugeconfig.GaugeSettings4;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * All timing and run state lives in static fields of GaugeSettings and TunerView2, so every
 * instance of this class reads and changes the same run.
 */
public class TunerTimer {

    private GaugeBinder dataHelper = new GaugeBinder();

    /**
     * Parallel arrays indexed by panel number minus one, giving panel 1 the gauge-2 settings and
     * panel 2 the gauge-3 settings. The values are copied when the instance is created, so later
     * changes to those GaugeSettings fields are not seen here.
     */
    private final String[] fieldNames = new String[]{
            GaugeSettings.layout16Gauge2Parameter,
            GaugeSettings.layout16Gauge3Parameter
    };

    /**
     * Sent to buildGaugeValues as its fourth argument, holding the gauge low-limit settings.
     */
    private final Float[] maxValues = new Float[]{
            GaugeSettings.layout16Gauge2LowLimit,
            GaugeSettings.layout16Gauge3LowLimit
    };

    /**
     * Sent to buildGaugeValues as its second argument, holding the gauge limit settings.
     */
    private final Float[] minValues = new Float[]{
            GaugeSettings.layout16Gauge2Limit,
            GaugeSettings.layout16Gauge3Limit
    };

    private final String[] fieldLabels = new String[]{
            GaugeSettings.layout16Gauge2LowColor,
            GaugeSettings.layout16Gauge3LowColor
    };



    private final String[] fieldTexts = new String[]{
            GaugeSettings.layout16Gauge2Color,
            GaugeSettings.layout16Gauge3Color
    };


    /**
     * Scratch fields that refresh fills for one panel at a time and updatePanel reads straight
     * afterwards. Between calls they hold only the values of the last panel processed.
     */
    private int valueOne = 0;
    private int valueTwo = 0;
    private int valueThree = 0;
    private int valueFour = 0;
    private int valueFive = 0;
    private float ratio = 0;
    private String labelOne = null;
    private String labelTwo = null;
    private int mode;
    private String textOne = null;
    private String textTwo = null;
    private String textThree = null;


    /**
     * Advances the drag-timing state machine by one step and is meant to be called on every
     * refresh, because each countdown step, timeout and distance check is tested only when this
     * method runs. It arms the run, then steps the start lights, then handles a stop, then applies
     * timeouts, launch, finish and distance marks, then integrates distance, and finally refreshes
     * the live timer texts.
     */
    private void updateState() {
        // The "ss.SSS" pattern renders only the seconds and milliseconds of an elapsed span. For
        // example, 2345 ms elapsed formats as "02.345", which Float.valueOf reads as 2.345. Past
        // 59.999 seconds the value starts again from 0, and this is why the timeouts below compare
        // against 59.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ss.SSS");

        // Mode 1 starts the countdown only from a button press. Every other mode arms itself as
        // soon as the timer is idle.
        if (GaugeSettings.mode == 1) {
            if( (GaugeSettings.runState == 0) && (GaugeSettings.phase == 0) ) {

                // When idle in mode 1, the prompt is hidden, the start lights are blanked and the
                // button is enabled, but the run stays unarmed until the button is pressed.
                GaugeSettings4.getReadyLayout.setVisibility(View.INVISIBLE);
                GaugeSettings4.dragStartButton.setEnabled(true);
                GaugeSettings4.dragTreeImage.setImageResource(R.drawable.dr_none);
                GaugeSettings.armed = false;
            }


            // A new listener is registered on every call and replaces the previous one. The button
            // is disabled before any state check, so a second tap cannot start another countdown.
            GaugeSettings4.dragStartButton.setOnClickListener(view -> {
                GaugeSettings4.dragStartButton.setEnabled(false);

                // A press acts only when the timer is idle. In any other state the button is
                // enabled again and nothing else changes.
                if( (GaugeSettings.runState == 0) && (GaugeSettings.phase == 0) ) {

                    GaugeSettings4.dragTreeImage.setImageResource(R.drawable.dr_stage);
                    // Restarting chronoOne from zero means the countdown thresholds below are
                    // measured from this press.
                    TunerView2.chronoOne.setBase(SystemClock.elapsedRealtime());
                    TunerView2.chronoOne.start();
                    GaugeSettings.phase = 1;
                    GaugeSettings.armed = true;
                }

                else {
                    GaugeSettings4.dragStartButton.setEnabled(true);
                }

            });
        }

        else
        {
            // Outside mode 1, an idle timer arms itself and starts the countdown at once. The idle
            // test needs runState 0, so after a launch the timer arms again only once the stop
            // reset below clears runState.
            if( (GaugeSettings.runState == 0) && (GaugeSettings.phase == 0) ) {
                GaugeSettings.armed = true;
                GaugeSettings4.dragTreeImage.setImageResource(R.drawable.dr_none);
                TunerView2.chronoOne.setBase(SystemClock.elapsedRealtime());
                TunerView2.chronoOne.start();
                GaugeSettings.phase = 1;
            }
        }


        // This check comes after the idle branch above may have enabled the button, so a lost
        // connection always leaves the button disabled.
        if (TunerView2.isConnected == false)
        {
            GaugeSettings4.dragStartButton.setEnabled(false);
        }


        switch (GaugeSettings.mode) {

            case 0:


                // In mode 0 the countdown starts on its own, so the button stays disabled in this
                // mode.
                GaugeSettings4.dragStartButton.setEnabled(false);
                if( (GaugeSettings.phase == 1) && (GaugeSettings.runState == 0) )
                {

                    // Each threshold is tested separately on every call, and later steps overwrite
                    // earlier ones. At 5.5 s, for example, the prompt is first shown (over 3 s)
                    // and then hidden again (over 5 s). As a result the get-ready prompt is
                    // visible only between 3 and 5 seconds, and the lights step through stage,
                    // yellow 1 to 3 and green at 2, 6, 7, 8 and 9 seconds.
                    if(Float.valueOf(simpleDateFormat.format(new Date(SystemClock.elapsedRealtime() - TunerView2.chronoOne.getBase()))) > 2)
                    {

                        GaugeSettings4.getReadyLayout.setVisibility(View.INVISIBLE);
                        // Returns the reaction-time text to white, clearing any green or red left
                        // from a previous run.
                        GaugeSettings4.rtTimeText.setTextColor(Color.WHITE);
                        GaugeSettings4.dragTreeImage.setImageResource(R.drawable.dr_stage);


                    }


                    if(Float.valueOf(simpleDateFormat.format(new Date(SystemClock.elapsedRealtime() - TunerView2.chronoOne.getBase()))) > 3)
                    {

                        GaugeSettings4.getReadyLayout.setVisibility(View.VISIBLE);

                    }


                    if(Float.valueOf(simpleDateFormat.format(new Date(SystemClock.elapsedRealtime() - TunerView2.chronoOne.getBase()))) > 5)
                    {

                        GaugeSettings4.getReadyLayout.setVisibility(View.INVISIBLE);

                        // At 5 s the previous run's results are cleared to their zero texts before
                        // the yellow lights begin.
                        GaugeSettings4.dateAndTimeText.setText("");
                        GaugeSettings4.rtTimeText.setText("0.000");
                        GaugeSettings4.octaveTimeText.setText("0.000");
                        GaugeSettings4.octaveTrapSpeedText.setText("0");
                        GaugeSettings4.quarterTimeText.setText("0.000");
                        GaugeSettings4.quarterTrapSpeedText.setText("0");
                        GaugeSettings4.zeroHundredText.setText("0");

                    }


                    if(Float.valueOf(simpleDateFormat.format(new Date(SystemClock.elapsedRealtime() - TunerView2.chronoOne.getBase()))) > 6)
                    {

                        GaugeSettings4.getReadyLayout.setVisibility(View.INVISIBLE);
                        GaugeSettings4.dragTreeImage.setImageResource(R.drawable.dr_yellow1);

                    }

                    if(Float.valueOf(simpleDateFormat.format(new Date(SystemClock.elapsedRealtime() - TunerView2.chronoOne.getBase()))) > 7)
                    {

                        GaugeSettings4.getReadyLayout.setVisibility(View.INVISIBLE);
                        GaugeSettings4.dragTreeImage.setImageResource(R.drawable.dr_yellow2);

                    }

                    if(Float.valueOf(simpleDateFormat.format(new Date(SystemClock.elapsedRealtime() - TunerView2.chronoOne.getBase()))) > 8)
                    {

                        GaugeSettings4.getReadyLayout.setVisibility(View.INVISIBLE);
                        GaugeSettings4.dragTreeImage.setImageResource(R.drawable.dr_yellow3);

                    }

                    if(Float.valueOf(simpleDateFormat.format(new Date(SystemClock.elapsedRealtime() - TunerView2.chronoOne.getBase()))) > 9)
                    {

                        // At 9 s the green light is shown and chronoOne is restarted, so from here
                        // on chronoOne's elapsed time is the reaction time measured from green.
                        GaugeSettings4.getReadyLayout.setVisibility(View.INVISIBLE);
                        GaugeSettings4.dragTreeImage.setImageResource(R.drawable.dr_green);
                        TunerView2.chronoOne.stop();
                        TunerView2.chronoOne.setBase(SystemClock.elapsedRealtime());
                        TunerView2.chronoOne.start();
                        GaugeSettings.phase = 2;
                    }

                }

                // A launch detected while phase is still 1 is a start before green: the lights
                // show red and phase returns to 0. Because runState stays 1, the timer does not
                // arm again until the stop reset clears it.
                if( (GaugeSettings.phase == 1) && (GaugeSettings.runState == 1) )
                {
                    GaugeSettings4.getReadyLayout.setVisibility(View.INVISIBLE);
                    GaugeSettings4.dragTreeImage.setImageResource(R.drawable.dr_red);
                    GaugeSettings.phase = 0;

                }
                break;

            case 1:
                if( (GaugeSettings.phase == 1) && (GaugeSettings.runState == 0) )
                {
                    // In mode 1 the button press has already started chronoOne, so this sequence
                    // is shorter: results are cleared after 1 s, yellow 1 to 3 show after 2, 3 and
                    // 4 s, and green after 5 s.
                    GaugeSettings4.rtTimeText.setTextColor(Color.WHITE);
                    GaugeSettings4.dragTreeImage.setImageResource(R.drawable.dr_stage);

                    if(Float.valueOf(simpleDateFormat.format(new Date(SystemClock.elapsedRealtime() - TunerView2.chronoOne.getBase()))) > 1)
                    {

                        GaugeSettings4.getReadyLayout.setVisibility(View.INVISIBLE);

                        GaugeSettings4.dateAndTimeText.setText("");
                        GaugeSettings4.rtTimeText.setText("0.000");
                        GaugeSettings4.octaveTimeText.setText("0.000");
                        GaugeSettings4.octaveTrapSpeedText.setText("0");
                        GaugeSettings4.quarterTimeText.setText("0.000");
                        GaugeSettings4.quarterTrapSpeedText.setText("0");
                        GaugeSettings4.zeroHundredText.setText("0");


                    }

                    if(Float.valueOf(simpleDateFormat.format(new Date(SystemClock.elapsedRealtime() - TunerView2.chronoOne.getBase()))) > 2)
                    {

                        GaugeSettings4.getReadyLayout.setVisibility(View.INVISIBLE);
                        GaugeSettings4.dragTreeImage.setImageResource(R.drawable.dr_yellow1);

                    }

                    if(Float.valueOf(simpleDateFormat.format(new Date(SystemClock.elapsedRealtime() - TunerView2.chronoOne.getBase()))) > 3)
                    {

                        GaugeSettings4.getReadyLayout.setVisibility(View.INVISIBLE);
                        GaugeSettings4.dragTreeImage.setImageResource(R.drawable.dr_yellow2);

                    }

                    if(Float.valueOf(simpleDateFormat.format(new Date(SystemClock.elapsedRealtime() - TunerView2.chronoOne.getBase()))) > 4)
                    {

                        GaugeSettings4.getReadyLayout.setVisibility(View.INVISIBLE);
                        GaugeSettings4.dragTreeImage.setImageResource(R.drawable.dr_yellow3);

                    }

                    if(Float.valueOf(simpleDateFormat.format(new Date(SystemClock.elapsedRealtime() - TunerView2.chronoOne.getBase()))) > 5)
                    {

                        // Green at 5 s restarts chronoOne for the reaction time, in the same way
                        // as the mode 0 sequence at 9 s.
                        GaugeSettings4.getReadyLayout.setVisibility(View.INVISIBLE);
                        GaugeSettings4.dragTreeImage.setImageResource(R.drawable.dr_green);
                        TunerView2.chronoOne.stop();
                        TunerView2.chronoOne.setBase(SystemClock.elapsedRealtime());
                        TunerView2.chronoOne.start();
                        GaugeSettings.phase = 2;
                    }
                }

                if( (GaugeSettings.phase == 1) && (GaugeSettings.runState == 1) )
                {
                    GaugeSettings4.getReadyLayout.setVisibility(View.INVISIBLE);
                    GaugeSettings4.dragTreeImage.setImageResource(R.drawable.dr_red);
                    GaugeSettings.phase = 0;

                }

                break;

            case 2:

                // Mode 2 has no countdown. As soon as the timer arms, the lights jump straight to
                // green and phase moves to 2 on the same call.
                GaugeSettings4.dragStartButton.setEnabled(false);
                if( (GaugeSettings.phase == 1) && (GaugeSettings.runState == 0) )
                {

                        GaugeSettings4.getReadyLayout.setVisibility(View.INVISIBLE);
                        GaugeSettings4.dragTreeImage.setImageResource(R.drawable.dr_green);
                        TunerView2.chronoOne.stop();
                        TunerView2.chronoOne.setBase(SystemClock.elapsedRealtime());
                        TunerView2.chronoOne.start();
                        GaugeSettings.phase = 2;
                }

                if( (GaugeSettings.phase == 1) && (GaugeSettings.runState == 1) )
                {
                    GaugeSettings4.getReadyLayout.setVisibility(View.INVISIBLE);
                    GaugeSettings4.dragTreeImage.setImageResource(R.drawable.dr_red);
                    GaugeSettings.phase = 0;

                }
                break;
        }


        // Stop reset: once speed drops to zero or below after a launch, every timer, flag and
        // distance is cleared. The best times are set back to "59.999", the largest value the
        // "ss.SSS" pattern can produce, so any time recorded in the next run will replace them.
        // All start and end coordinates are set to the current position.
        if(Float.valueOf(GaugeSettings.speedValues[0])<=0) {
            if (GaugeSettings.mode == 1) {
                if (GaugeSettings.runState == 1) {
                    // Only the mode 1 reset enables the button and clears armed, because in mode 1
                    // a new run needs a button press.
                    GaugeSettings4.dragStartButton.setEnabled(true);
                    TunerView2.quarterChrono.stop();
                    TunerView2.accelChrono.stop();
                    TunerView2.chronoOne.stop();
                    GaugeSettings.runState = 0;
                    GaugeSettings.phase = 0;
                    TunerView2.quarterChrono.setBase(SystemClock.elapsedRealtime());
                    TunerView2.accelChrono.setBase(SystemClock.elapsedRealtime());
                    TunerView2.chronoOne.setBase(SystemClock.elapsedRealtime());
                    GaugeSettings.phase = 0;
                    GaugeSettings.speedOneActive = 0;
                    GaugeSettings.speedTwoActive = 0;
                    GaugeSettings.quarterReady = 0;
                    GaugeSettings.distanceAccum = 0;
                    GaugeSettings.fault = 0;
                    GaugeSettings.bestTimeOne = "59.999";
                    GaugeSettings.bestTimeThree = "59.999";
                    GaugeSettings.bestTimeTwo = "59.999";
                    GaugeSettings.runDone = false;
                    GaugeSettings.armed = false;

                    GaugeSettings.startLat = GaugeSettings.currentLat;
                    GaugeSettings.startLon = GaugeSettings.currentLon;
                    GaugeSettings.endLat = GaugeSettings.currentLat;
                    GaugeSettings.endLon = GaugeSettings.currentLon;
                }

            }

            else {
                // This reset leaves armed and the button untouched. On the next call the idle
                // branch at the top arms the timer again by itself.
                if (GaugeSettings.runState == 1) {
                    TunerView2.quarterChrono.stop();
                    TunerView2.accelChrono.stop();
                    TunerView2.chronoOne.stop();
                    GaugeSettings.runState = 0;
                    GaugeSettings.phase = 0;
                    TunerView2.quarterChrono.setBase(SystemClock.elapsedRealtime());
                    TunerView2.accelChrono.setBase(SystemClock.elapsedRealtime());
                    TunerView2.chronoOne.setBase(SystemClock.elapsedRealtime());
                    GaugeSettings.phase = 0;
                    GaugeSettings.speedOneActive = 0;
                    GaugeSettings.speedTwoActive = 0;
                    GaugeSettings.quarterReady = 0;
                    GaugeSettings.distanceAccum = 0;
                    GaugeSettings.fault = 0;
                    GaugeSettings.bestTimeOne = "59.999";
                    GaugeSettings.bestTimeThree = "59.999";
                    GaugeSettings.bestTimeTwo = "59.999";
                    GaugeSettings.runDone = false;

                    GaugeSettings.startLat = GaugeSettings.currentLat;
                    GaugeSettings.startLon = GaugeSettings.currentLon;
                    GaugeSettings.endLat = GaugeSettings.currentLat;
                    GaugeSettings.endLon = GaugeSettings.currentLon;
                }
            }
        }


        // If the speed run has gone past 59 seconds it is abandoned: the time shows "N/A" and
        // fault is set. With fault at 1, no new launch, finish or distance mark is recorded until
        // the stop reset clears it.
        if( (GaugeSettings.speedOneActive ==1) && (Float.valueOf(simpleDateFormat.format(new Date(SystemClock.elapsedRealtime() - TunerView2.accelChrono.getBase()))) > 59))
        {
            TunerView2.accelChrono.stop();
            GaugeSettings.speedOneActive=0;
            GaugeSettings4.zeroHundredText.setText("N/A");
            TunerView2.accelChrono.setBase(SystemClock.elapsedRealtime());
            GaugeSettings.fault = 1;
        }

        // quarterChrono timeout
        if( (GaugeSettings.speedTwoActive ==1) && (Float.valueOf(simpleDateFormat.format(new Date(SystemClock.elapsedRealtime() - TunerView2.quarterChrono.getBase()))) > 59))
        {
            // The distance run times out in the same way, marking both the eighth and quarter
            // results "N/A" and clearing the distance travelled so far.
            TunerView2.quarterChrono.stop();
            GaugeSettings.speedTwoActive=0;
            GaugeSettings4.quarterTimeText.setText("N/A");
            GaugeSettings4.quarterTrapSpeedText.setText("N/A");
            GaugeSettings.quarterReady = 0;
            GaugeSettings4.octaveTimeText.setText("N/A");
            GaugeSettings4.octaveTrapSpeedText.setText("N/A");
            GaugeSettings.distanceAccum = 0;
            TunerView2.quarterChrono.setBase(SystemClock.elapsedRealtime());
            GaugeSettings.fault = 1;
        }


        // The launch window and the finish speed depend on the unit. For mph, a run starts below
        // 30 and the speed time is taken at 59. For any other unit, the run starts below 50 and
        // the time is taken at 100.
        int starterSpeed = 0;
        int finishSpeed = 0;

        if(GaugeSettings.speedUnit.equals("mph"))
        {
            starterSpeed = 30;
            finishSpeed = 59;
        }
        else
        {
            starterSpeed = 50;
            finishSpeed = 100;
        }


        // A launch counts only while speed is above zero and below the starter speed. The
        // conditions in the next check allow it only once per armed run: both active flags must be
        // 0, runDone false, fault 0 and armed true.
        if( (Float.valueOf(GaugeSettings.speedValues[0])>0) && (Float.valueOf(GaugeSettings.speedValues[0])<starterSpeed) )
        {

                if((GaugeSettings.runDone == false) && (GaugeSettings.fault == 0) && (GaugeSettings.speedOneActive == 0) && (GaugeSettings.speedTwoActive == 0) && (GaugeSettings.armed == true)) {

                    GaugeSettings.runState = 1;

                    // In phase 2 the green light has been shown, so chronoOne's elapsed time is
                    // the reaction time and is shown in green. Mode 2 shows "N/A" instead, because
                    // it has no countdown to react to.
                    if(GaugeSettings.phase == 2) {
                        if(GaugeSettings.mode != 2) {
                            GaugeSettings4.rtTimeText.setTextColor(Color.GREEN);
                            GaugeSettings4.rtTimeText.setText(String.valueOf(Float.valueOf(simpleDateFormat.format(new Date(
                                    SystemClock.elapsedRealtime() - TunerView2.chronoOne.getBase())))));
                        }
                        else
                        {
                            GaugeSettings4.rtTimeText.setTextColor(Color.WHITE);
                            GaugeSettings4.rtTimeText.setText("N/A");
                        }
                    }

                    else if(GaugeSettings.phase == 1) {

                        // In phase 1 the launch came before green, so the countdown time is
                        // shifted by the green threshold (9 s in mode 0, 5 s in mode 1) and shown
                        // in red as a negative value. For example, a mode 0 launch at 8.600 s
                        // shows about -0.4.
                        if(GaugeSettings.mode != 2) {
                            if (GaugeSettings.mode == 0) {
                                GaugeSettings4.rtTimeText.setTextColor(Color.RED);
                                GaugeSettings4.rtTimeText.setText(String.valueOf(Float.valueOf(simpleDateFormat.format(new Date(
                                        SystemClock.elapsedRealtime() - TunerView2.chronoOne.getBase()))) - 9));
                            }
                            else if (GaugeSettings.mode == 1) {
                                GaugeSettings4.rtTimeText.setTextColor(Color.RED);
                                GaugeSettings4.rtTimeText.setText(String.valueOf(Float.valueOf(simpleDateFormat.format(new Date(
                                        SystemClock.elapsedRealtime() - TunerView2.chronoOne.getBase()))) - 5));
                            }
                        }
                        else
                        {
                            GaugeSettings4.rtTimeText.setTextColor(Color.WHITE);
                            GaugeSettings4.rtTimeText.setText("N/A");
                        }
                    }

                    // The speed run and distance run both start from this moment. Setting
                    // quarterReady to 1 opens the eighth-distance mark, and distanceAccum is
                    // zeroed so the distance is measured from the launch point.
                    TunerView2.chronoOne.stop();
                    TunerView2.quarterChrono.setBase(SystemClock.elapsedRealtime());
                    TunerView2.accelChrono.setBase(SystemClock.elapsedRealtime());
                    TunerView2.accelChrono.start();
                    TunerView2.quarterChrono.start();
                    GaugeSettings.speedOneActive=1;
                    GaugeSettings.speedTwoActive=1;
                    GaugeSettings.quarterReady = 1;
                    GaugeSettings.distanceAccum = 0;

                    // Pattern K gives the hour on a 0 to 11 scale before the AM/PM marker, and
                    // Locale.US fixes the marker text.
                    String date = new SimpleDateFormat("dd/MM/yyyy, K:mm:ss a", Locale.US).format(new Date());
                    GaugeSettings4.dateAndTimeText.setText(date);

                    // The run's start position is the current position at launch, and the end
                    // position is moved along while the run is in progress.
                    GaugeSettings.startLat = GaugeSettings.currentLat;
                    GaugeSettings.startLon = GaugeSettings.currentLon;
                    GaugeSettings.endLat = GaugeSettings.currentLat;
                    GaugeSettings.endLon = GaugeSettings.currentLon;

                    GaugeSettings4.zeroHundredText.setTextColor(Color.WHITE);
                    GaugeSettings4.octaveTimeText.setTextColor(Color.WHITE);
                    GaugeSettings4.octaveTrapSpeedText.setTextColor(Color.WHITE);

                    GaugeSettings4.quarterTimeText.setTextColor(Color.WHITE);
                    GaugeSettings4.quarterTrapSpeedText.setTextColor(Color.WHITE);

                }

        }



        // Reaching the finish speed ends the speed run. The elapsed time is written and turned
        // green only if it beats bestTimeOne, but the chronometer stops either way.
        if( (Float.valueOf(GaugeSettings.speedValues[0])>=finishSpeed) && (GaugeSettings.fault == 0) && (GaugeSettings.speedOneActive == 1) )
        {

                GaugeSettings.tempTimeOne = simpleDateFormat.format(new Date(SystemClock.elapsedRealtime() - TunerView2.accelChrono.getBase()));
                if (Float.valueOf(GaugeSettings.bestTimeOne) > Float.valueOf(GaugeSettings.tempTimeOne)) {
                    GaugeSettings.bestTimeOne = GaugeSettings.tempTimeOne;
                    GaugeSettings4.zeroHundredText.setTextColor(Color.GREEN);
                    GaugeSettings4.zeroHundredText.setText(GaugeSettings.tempTimeOne);
                }
                TunerView2.accelChrono.stop();
                GaugeSettings.speedOneActive=0;
                TunerView2.accelChrono.setBase(SystemClock.elapsedRealtime());
        }







        // distanceAccum is in kilometres, so 0.201 and 0.402 are about an eighth and a quarter of
        // a mile. The eighth mark is taken once, because quarterReady is cleared whether or not a
        // best time was set.
        if( (GaugeSettings.distanceAccum >= 0.201f) && (GaugeSettings.fault == 0) && (GaugeSettings.quarterReady == 1) ) {


                GaugeSettings.tempTimeTwo = simpleDateFormat.format(new Date(SystemClock.elapsedRealtime() - TunerView2.quarterChrono.getBase()));
                // A time of 3.0 s or less is not taken as a best eighth time.
                if (Float.valueOf(GaugeSettings.bestTimeTwo) > Float.valueOf(GaugeSettings.tempTimeTwo) && Float.valueOf(GaugeSettings.tempTimeTwo) > 3.0f) {
                    GaugeSettings.bestTimeTwo = GaugeSettings.tempTimeTwo;
                    GaugeSettings4.octaveTimeText.setTextColor(Color.GREEN);
                    GaugeSettings4.octaveTimeText.setText(GaugeSettings.tempTimeTwo);
                    // The trap speed is the speed at the moment the mark is reached, and it is
                    // shown truncated to an integer.
                    GaugeSettings.speedAtTimeTwo = Float.valueOf(GaugeSettings.speedValues[0]);

                    GaugeSettings4.octaveTrapSpeedText.setTextColor(Color.GREEN);
                    GaugeSettings4.octaveTrapSpeedText.setText(Integer.toString((int) GaugeSettings.speedAtTimeTwo));
                }

                GaugeSettings.quarterReady = 0;

        }




        // The quarter mark ends the distance run. A best time is kept only if it is over 7.0 s.
        if( (GaugeSettings.distanceAccum >= 0.402f) && (GaugeSettings.fault == 0) && (GaugeSettings.speedTwoActive == 1) ) {

                GaugeSettings.tempTimeThree = simpleDateFormat.format(new Date(SystemClock.elapsedRealtime() - TunerView2.quarterChrono.getBase()));
                if (Float.valueOf(GaugeSettings.bestTimeThree) > Float.valueOf(GaugeSettings.tempTimeThree) && Float.valueOf(GaugeSettings.tempTimeThree) > 7.0f) {
                    GaugeSettings.bestTimeThree = GaugeSettings.tempTimeThree;
                    GaugeSettings4.quarterTimeText.setTextColor(Color.GREEN);
                    GaugeSettings4.quarterTimeText.setText(GaugeSettings.tempTimeThree);
                    GaugeSettings.speedAtTimeThree = Float.valueOf(GaugeSettings.speedValues[0]);

                    GaugeSettings4.quarterTrapSpeedText.setTextColor(Color.GREEN);
                    GaugeSettings4.quarterTrapSpeedText.setText(Integer.toString((int) GaugeSettings.speedAtTimeThree));



                }
                // If the finish speed was never reached by the quarter mark, the speed result
                // shows "N/A". Its flag and chronometer are left unchanged.
                if(GaugeSettings.speedOneActive == 1)
                {
                    GaugeSettings4.zeroHundredText.setText("N/A");
                }

                TunerView2.quarterChrono.stop();
                GaugeSettings.speedTwoActive=0;
                GaugeSettings.distanceAccum = 0;
                TunerView2.quarterChrono.setBase(SystemClock.elapsedRealtime());
                // runDone stops the live timer texts below and blocks another launch until the
                // stop reset clears it.
                GaugeSettings.runDone = true;

                if(GaugeSettings.screenshot) {
                    TunerView2.saveScreenshot(GaugeSettings4.activity);
                }

        }

        // The interval added here is the one stored on the previous call. The interval since
        // chronoTwo's last restart is then stored for the next call, so lastTickText must already
        // hold a number before the first call.
        GaugeSettings.tickDelta = GaugeSettings.tickDelta + Float.valueOf(GaugeSettings.lastTickText);
        GaugeSettings.lastTickText = simpleDateFormat.format(new Date(SystemClock.elapsedRealtime() - TunerView2.chronoTwo.getBase()));

        if(GaugeSettings.speedUnit.equals("mph"))
        {
            // Speed is converted to metres per second (0.44704 per mph, 0.2777778 per km/h),
            // multiplied by seconds to give metres, and divided by 1000 to give kilometres. For
            // example, 60 mph over 0.1 s adds 60 × 0.44704 × 0.1 / 1000 ≈ 0.00268 km.
            GaugeSettings.totalDistance = GaugeSettings.totalDistance + Float.valueOf(GaugeSettings.speedValues[0]) * 0.44704f * GaugeSettings.tickDelta / 1000;
            GaugeSettings.distanceAccum = GaugeSettings.distanceAccum + Float.valueOf(GaugeSettings.speedValues[0]) * 0.44704f * GaugeSettings.tickDelta / 1000;
        }
        else
        {
            GaugeSettings.totalDistance = GaugeSettings.totalDistance + Float.valueOf(GaugeSettings.speedValues[0]) * 0.2777778f * GaugeSettings.tickDelta / 1000;
            GaugeSettings.distanceAccum = GaugeSettings.distanceAccum + Float.valueOf(GaugeSettings.speedValues[0]) * 0.2777778f * GaugeSettings.tickDelta / 1000;
        }

        // tickDelta is cleared and chronoTwo restarted, so the next call measures only the time
        // since this point.
        GaugeSettings.tickDelta = 0;
        TunerView2.chronoTwo.stop();
        TunerView2.chronoTwo.setBase(SystemClock.elapsedRealtime());
        TunerView2.chronoTwo.start();


        float[] results = new float[1];

        // While the run is still going, the end position follows the current position and each
        // open timer shows its running time. The trap speeds show the current speed until their
        // marks are reached.
        if(GaugeSettings.runDone == false)
        {


            GaugeSettings.endLat = GaugeSettings.currentLat;
            GaugeSettings.endLon = GaugeSettings.currentLon;
            Location.distanceBetween(GaugeSettings.startLat, GaugeSettings.startLon, GaugeSettings.endLat, GaugeSettings.endLon, results);

            if(GaugeSettings.speedOneActive == 1)
            {
                GaugeSettings4.zeroHundredText.setText(simpleDateFormat.format(new Date(SystemClock.elapsedRealtime() - TunerView2.accelChrono.getBase())));
            }

            if(GaugeSettings.quarterReady == 1)
            {
                GaugeSettings4.octaveTimeText.setText(simpleDateFormat.format(new Date(SystemClock.elapsedRealtime() - TunerView2.quarterChrono.getBase())));
                GaugeSettings.speedAtTimeTwo = Float.valueOf(GaugeSettings.speedValues[0]);
                GaugeSettings4.octaveTrapSpeedText.setText(Integer.toString((int) GaugeSettings.speedAtTimeTwo));

            }

            if(GaugeSettings.speedTwoActive == 1)
            {
                GaugeSettings4.quarterTimeText.setText(simpleDateFormat.format(new Date(SystemClock.elapsedRealtime() - TunerView2.quarterChrono.getBase())));
                GaugeSettings.speedAtTimeThree = Float.valueOf(GaugeSettings.speedValues[0]);
                GaugeSettings4.quarterTrapSpeedText.setText(Integer.toString((int) GaugeSettings.speedAtTimeThree));
            }

        }

    }

    /**
     * Copies the scratch fields into the digital gauge of the given panel: 1 selects gauge2Digital
     * and 2 selects gauge3Digital. Any other number does nothing.
     */
    private void updatePanel(final int panel){

        switch (panel) {

            case 1:
                GaugeBinder.applySquareDigital(GaugeSettings4.gauge2Digital, textTwo, textThree, valueThree, valueFour, valueFive, ratio,labelOne, labelTwo, textOne);
                break;

            case 2:
                GaugeBinder.applySquareDigital(GaugeSettings4.gauge3Digital, textTwo, textThree, valueThree, valueFour, valueFive, ratio,labelOne, labelTwo, textOne);
                break;
            default:
                break;

        }


    }

    /**
     * Called for each dashboard frame. The RPM gauge is drawn first, then the two panels, and
     * updateState runs last so the drag timing advances once per refresh. rpmValues[0] and
     * shiftLight must hold integer text, or Integer.parseInt throws NumberFormatException.
     */
    public void refresh(){

        if (GaugeSettings.valueText == null) {
            GaugeSettings.valueText = String.valueOf(0);
        }

        /*
         * Clamp the RPM reading to the gauge range.
         */
        if (Integer.parseInt(GaugeSettings.rpmValues[0]) > GaugeSettings.maxRpmHundreds * 100) {
            // Only the upper end is clamped. A negative reading is left as it is.
            GaugeSettings.rpmValues[0] = String.valueOf(GaugeSettings.maxRpmHundreds * 100);
        }

        // maxRpmHundreds is in hundreds of rpm. Progress is rpm divided by full scale, plus 0.001. For
        // example, maxRpmHundreds 80 and 4000 rpm give 4000 / 8000 + 0.001 = 0.501.
        GaugeSettings4.rpmGauge.setProgress((1F / (GaugeSettings.maxRpmHundreds * 100) * Integer.parseInt(GaugeSettings.rpmValues[0]) + 0.001F));
        // The displayed value is taken from displayValues rather than the clamped rpm string.
        GaugeSettings4.rpmGauge.setValue(String.valueOf(GaugeSettings.displayValues[0]));

        // A reading equal to or above the held peak replaces it and restarts the hold count. Any
        // lower reading adds one to the count.
        if ((int) Integer.parseInt(GaugeSettings.rpmValues[0]) >= GaugeSettings.peakRpm) {
            GaugeSettings.peakRpm = Integer.parseInt(GaugeSettings.rpmValues[0]);
            GaugeSettings.peakProgress =
                    (double) (1F / (GaugeSettings.maxRpmHundreds * 100)) * GaugeSettings.peakRpm + 0.001F;
            GaugeSettings.peakHoldCount = 0;
        } else {
            GaugeSettings.peakHoldCount = GaugeSettings.peakHoldCount + 1F;
        }
        /*
         * After 50 frames without a new peak, the held peak
         * is reset to the current reading.
         */
        if (GaugeSettings.peakHoldCount == 50) {
            // The hold count is cleared when it reaches 50, so a new count to 50 starts from the
            // current reading.
            GaugeSettings.peakHoldCount = 0;
            GaugeSettings.peakRpm = Integer.parseInt(GaugeSettings.rpmValues[0]);
            GaugeSettings.peakProgress =
                    (double) (1F / (GaugeSettings.maxRpmHundreds * 100)) * GaugeSettings.peakRpm + 0.001F;
        }

        // The shift point is in rpm. Below it, three bands each 510 rpm wide set the gauge
        // colours, and at or above it the graph timer is started.
        int shiftPoint = Integer.parseInt(GaugeSettings.shiftLight);

        if (Integer.parseInt(GaugeSettings.rpmValues[0]) >= shiftPoint) {
            TunerView2.startGraphTimer();

        } else if (Integer.parseInt(GaugeSettings.rpmValues[0]) < shiftPoint && Integer.parseInt(GaugeSettings.rpmValues[0]) > shiftPoint - 510) {
            // In the band just below the shift point, red rises with rpm and the centre turns
            // yellow. For example, with a shift point of 6000 and 5800 rpm, (5800 − 5490) / 2 =
            // 155 gives rgb(155, 0, 0). The largest value, from 5999 rpm, is 254, so it stays
            // within the colour range.
            TunerView2.stopGraphTimer();
            GaugeSettings4.rpmGauge.setGBackgroundColor(Color.rgb((Integer.parseInt(GaugeSettings.rpmValues[0]) -
                    (shiftPoint - 510)) / 2, 0, 0));

            GaugeSettings4.rpmGauge.setInnerBackgroundColorSide(Color.argb(0, (Integer.parseInt(GaugeSettings.rpmValues[0]) -
                    (shiftPoint - 510)) / 2, 0, 0));

            GaugeSettings4.rpmGauge.setInnerBackgroundColorCenter(Color.rgb(255, 255, 0));
        } else if (Integer.parseInt(GaugeSettings.rpmValues[0]) < shiftPoint - 510 && Integer.parseInt(GaugeSettings.rpmValues[0]) > shiftPoint - 1020) {
            // In the next band down, the centre's red part rises from 0 toward 254 over full
            // green, moving from green toward yellow. The bounds use strict comparisons, so a
            // reading exactly on a band edge, such as 5490 with a shift point of 6000, matches no
            // branch and keeps the previous colours.
            TunerView2.stopGraphTimer();
            GaugeSettings4.rpmGauge.setGBackgroundColor(Color.parseColor("#60000000"));
            GaugeSettings4.rpmGauge.setInnerBackgroundColorSide(Color.parseColor("#00000000"));
            GaugeSettings4.rpmGauge.setInnerBackgroundColorCenter(Color.rgb((Integer.parseInt(GaugeSettings.rpmValues[0]) -
                    (shiftPoint - 1020)) / 2, 255, 0));
        } else if (Integer.parseInt(GaugeSettings.rpmValues[0]) < shiftPoint - 1020 && Integer.parseInt(GaugeSettings.rpmValues[0]) > shiftPoint - 1530) {
            // In the third band the centre's green part rises from 0 toward 254. More than 1530
            // rpm below the shift point, the centre is a fixed grey.
            TunerView2.stopGraphTimer();
            GaugeSettings4.rpmGauge.setGBackgroundColor(Color.parseColor("#60000000"));
            GaugeSettings4.rpmGauge.setInnerBackgroundColorSide(Color.parseColor("#00000000"));
            GaugeSettings4.rpmGauge.setInnerBackgroundColorCenter(Color.rgb(0, (Integer.parseInt(GaugeSettings.rpmValues[0]) -
                    (shiftPoint - 1530)) / 2, 0));
        } else if (Integer.parseInt(GaugeSettings.rpmValues[0]) < shiftPoint - 1530) {
            TunerView2.stopGraphTimer();
            GaugeSettings4.rpmGauge.setGBackgroundColor(Color.parseColor("#60000000"));
            GaugeSettings4.rpmGauge.setInnerBackgroundColorSide(Color.parseColor("#00000000"));
            GaugeSettings4.rpmGauge.setInnerBackgroundColorCenter(Color.parseColor("#444444"));
        }

        // The scale runs from 0 to maxRpmHundreds, so it is in hundreds of rpm while setProgress
        // above takes a fraction of full scale.
        GaugeSettings4.rpmGauge.setProgressMin(0);
        GaugeSettings4.rpmGauge.setProgressMax(GaugeSettings.maxRpmHundreds);
        GaugeSettings4.rpmGauge.setProgressRange(GaugeSettings.maxRpmHundreds);
        GaugeSettings4.rpmGauge.setProgressSmall(1);
        GaugeSettings4.rpmGauge.setProgressLarge(10);
        GaugeSettings4.rpmGauge.invalidate();

        GaugeSettings4.rpmGauge.setValue(String.valueOf(GaugeSettings.displayValues[0]));



        // buildGaugeValues returns an Object array whose entries are unboxed by position below, so
        // a change to that array's order or types breaks these casts with a ClassCastException.
        GaugeValues gaugeValues = new GaugeValues();

        /*
         * Loop around panels to set new values.
         * Each panel will display new values based on
         * settings.
         */
        for (int i = 1; i < 3; i++) {


            /*
             * Get new values.
             */
            Object[] result = gaugeValues.buildGaugeValues(fieldNames[i - 1], minValues[i - 1],fieldTexts[i - 1], maxValues[i - 1], fieldLabels[i - 1]);
            // Panel i reads element i − 1 of each settings array. For example, panel 2 uses the
            // gauge-3 entries.
            valueOne = (Integer) result[0];
            valueTwo = (Integer) result[1];

            // square Gauges

            valueThree = (Integer) result[2];
            valueFour = (Integer) result[3];
            valueFive = (Integer) result[4];
            ratio = (Float) result[5];
            labelOne = String.valueOf(result[6]);
            labelTwo = String.valueOf(result[7]);

            mode = (Integer) result[8];

            textOne = String.valueOf(result[9]);
            // Entries 12 and 13 give the two remaining texts, and entries 10 and 11 are not read.
            textTwo = String.valueOf(result[12]);
            textThree = String.valueOf(result[13]);


            /*
             * Update panel with new values.
             */
            updatePanel(i);

        }

        // updateState runs after the panels are drawn, so the drag timing is stepped exactly once
        // per refresh.
        updateState();



    }
}
