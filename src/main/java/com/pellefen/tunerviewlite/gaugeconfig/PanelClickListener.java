package com.pellefen.tunerviewlite.gaugeconfig;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellefen.tunerviewlite.layouts.gauges.CircleGauge;

/**
 * Sends a tap on the gauge-colour button of the layout 3 colours dialog to the controller's
 * gauge colour picker (pickGaugeColor), along with the swatch and the two preview views.
 */
public final class PanelClickListener implements View.OnClickListener {
    /**
     * All fields are final and set once, so each listener stays bound to the swatch and previews
     * of the dialog that built it.
     */
    public final Layout3Settings controller;
    public final TextView swatchView;
    public final CircleGauge circleGauge;
    public final ProgressBar progressBar;
    public final Context context;

    public PanelClickListener(
            Layout3Settings controller,
            TextView swatchView,
            CircleGauge circleGauge,
            ProgressBar progressBar,
            Context context
    ) {
        this.controller = controller;
        this.swatchView = swatchView;
        this.circleGauge = circleGauge;
        this.progressBar = progressBar;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        // The tapped view goes last so pickGaugeColor also gets the button itself.
        controller.pickGaugeColor(swatchView, circleGauge, progressBar, context, v);
    }
}
