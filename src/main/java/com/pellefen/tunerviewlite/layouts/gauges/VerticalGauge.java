package com.pellefen.tunerviewlite.layouts.gauges;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The bare vertical bar of layout ex1: VerticalGauge2 without text, so the bar and its scale use
 * the whole height. Its colours come from the attributes or their defaults.
 */
public class VerticalGauge extends VerticalGauge2 {

	public VerticalGauge(Context context, AttributeSet attrs) {
		// Adds nothing; the taller bar comes from VerticalGauge2.onDraw when text and textDesc are
		// both null.
		super(context, attrs);
	}
}
