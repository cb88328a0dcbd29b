/*
 * Only the data source differs from Graph1; the constructor passes its arguments straight through.
 */
package com.pellefen.tunerviewlite.layouts.gauges;

import android.content.Context;
import android.util.AttributeSet;

import com.pellefen.tunerviewlite.GaugeSettings;

/**
 * Graph1 drawn over GaugeSettings.graph4Values.
 */
public class Graph4 extends Graph1 {

	public Graph4(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	Integer[] drawValues() {
		// Returns the static array itself, not a copy, so every Graph4 instance reads the same
		// one.
		return GaugeSettings.graph4Values;
	}
}
