package com.pellefen.tunerviewlite.layouts.gauges;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Value readout of the kv2 and rd2 layouts: BTTFText's attributes, setters and drawing; the
 * layouts name this class.
 */
public class TunerViewTextView extends BTTFText {

	public TunerViewTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The colour picker's preview sets only the colour, so the view redraws itself.
	 */
	@Override
	public void setTextColor(int textColor) {
		super.setTextColor(textColor);
		invalidate();
	}

	/**
	 * BTTFText draws the value without a null check; a layout without a value attribute gets "-"
	 * until the first update.
	 */
	@Override
	public void setValue(String value) {
		// Null from any later update also becomes "-", not only at construction.
		super.setValue(value == null ? "-" : value);
		invalidate();
	}
}
