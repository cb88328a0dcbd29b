package com.pellefen.tunerviewlite.layouts.gauges;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The horizontal bar of the em and gtr3 layouts: same attributes, setters and drawing as
 * HorizontalGauge; the layouts name this class.
 */
public class HorizontalGauge2 extends HorizontalGauge {

	public HorizontalGauge2(Context context, AttributeSet attrs) {
		// Adds nothing: HorizontalGauge's constructor reads the attributes and its onDraw draws
		// the bar.
		super(context, attrs);
	}
}
