/*
 * Click listener that keeps a value view, three gauge views and a context from construction, and
 * on each tap passes them, plus the tapped view, to the controller's pickGaugeColor. One
 * controller method can therefore serve many gauges that differ only in the views bound here.
 */
package com.pellefen.tunerviewlite.gaugeconfig;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pellefen.tunerviewlite.layouts.gauges.CircleGauge;
import com.pellefen.tunerviewlite.layouts.gauges.RPMRacing;
import com.pellefen.tunerviewlite.layouts.gauges.VerticalGauge2;
import com.pellefen.tunerviewlite.dashboard.gaugeconfig.Layout05Gauges;

public final class GaugeTapListener implements View.OnClickListener {
    /**
     * All six fields are final and set once by the constructor, so the same listener instance can
     * handle repeated taps with identical arguments.
     */
    public final Layout05Gauges controller;
    public final TextView valueView;
    public final CircleGauge circleGauge;
    public final RPMRacing rpmGauge;
    public final VerticalGauge2 barGauge;
    public final Context context;

    public GaugeTapListener(
            Layout05Gauges controller,
            TextView valueView,
            CircleGauge circleGauge,
            RPMRacing rpmGauge,
            VerticalGauge2 barGauge,
            Context context
    ) {
        this.controller = controller;
        this.valueView = valueView;
        this.circleGauge = circleGauge;
        this.rpmGauge = rpmGauge;
        this.barGauge = barGauge;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        // Fields are passed through exactly as given to the constructor; this class makes no null
        // checks of its own, and the tapped view goes last.
        controller.pickGaugeColor(valueView, circleGauge, rpmGauge, barGauge, context, v);
    }
}
