package com.pellefen.tunerviewlite.gaugeconfig;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellefen.tunerviewlite.R;
import com.pellefen.tunerviewlite.TunerView2;

/**
 * Holds the flash progress views in static fields so other classes can reach them after initViews
 * runs.
 */
public class FlashProgressViews {

    public static LinearLayout flashProgress;
    public static RelativeLayout mainLayout;
    public static TextView flashPercent, flashInfo;
    public static ProgressBar progressBar;

    /**
     * Must run after the layout with these ids is set. If ktuner_main is absent, setting its click
     * listener throws.
     */
    public void initViews(Context c, Activity a){

        flashProgress = (LinearLayout)a.findViewById(R.id.flash_progress);
        progressBar = (ProgressBar)a.findViewById(R.id.progressF);
        flashPercent = (TextView)a.findViewById(R.id.flash_percent);
        flashInfo = (TextView)a.findViewById(R.id.flash_info);

        mainLayout = (RelativeLayout)a.findViewById(R.id.ktuner_main);
        // A tap on empty main-layout space opens the drawer, the same as tapping a gauge.
        mainLayout.setOnClickListener(view -> TunerView2.drawerLayout.openDrawer(Gravity.START));

    }
}
