package com.pellefen.tunerviewlite.layouts.gauges;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One cell of the log table: its value as text, on a fill shaded from green at progressMin to red
 * at progressMax. Label cells keep min and max equal and are not shaded. The setters run on the
 * loader's worker thread, so they only store; the loader invalidates on the UI thread.
 */
public class LogTableView extends View {
	/**
	 * Starts as "" so a cell drawn before its first value is empty and unshaded.
	 */
	private String value = "";
	private float progressMin, progressMax;

	public LogTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		// Read once into a local because the loader's thread may replace value while this draws.
		String v = value;
		Paint p = new Paint();
		p.setAntiAlias(true);
		// "" (a cleared cell) and min == max (labels) leave the cell unshaded
		if (v.length() > 0 && progressMax > progressMin) {
			float f = (Float.parseFloat(v) - progressMin) / (progressMax - progressMin);
			// Values outside min..max are clamped and take the end colours.
			f = Math.max(0, Math.min(1, f));
			// hue 120 (green) at min down to 0 (red) at max
			p.setColor(Color.HSVToColor(new float[] { 120 * (1 - f), 0.9f, 0.55f }));
			canvas.drawRect(1, 1, w - 1, h - 1, p);
		}
		p.setColor(Color.WHITE);
		p.setTextAlign(Paint.Align.CENTER);
		p.setTextSize(Math.min(h * 0.5f, w * 0.25f));
		// Baseline at half of the height plus 0.7 text sizes, which roughly centres the glyphs
		// vertically.
		canvas.drawText(v, w / 2, (h + p.getTextSize() * 0.7f) / 2, p);
	}

	public void setProgressMax(float max) {
		this.progressMax = max;
	}

	public void setProgressMin(float min) {
		this.progressMin = min;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
