/*
 * Copies the shared progress percentage and status message from GaugeSettings into the progress
 * bar and two text views of FlashProgressViews, showing the percentage as text followed by " %".
 */
package com.pellefen.tunerviewlite.dashboard;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.gaugeconfig.FlashProgressViews;

public class StatusUpdater {
    public void apply() {
        FlashProgressViews.progressBar.setProgress(GaugeSettings.progressPercent);
        FlashProgressViews.flashPercent.setText(GaugeSettings.progressPercent + " %");
        FlashProgressViews.flashInfo.setText(GaugeSettings.statusMessage);
    }
}
