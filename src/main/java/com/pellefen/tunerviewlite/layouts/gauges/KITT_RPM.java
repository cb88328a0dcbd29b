package com.pellefen.tunerviewlite.layouts.gauges;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * The rpm bar of the KITT layout: KITT's segments laid out horizontally, lit from the left up to
 * progress, with the rpm number above them and a label every 1000 rpm below.
 */
public class KITT_RPM extends KITT {

	public KITT_RPM(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		float left = h * 0.1f, right = w - h * 0.1f;
		float span = Math.max(1, progressMax - progressMin);
		canvas.drawColor(Color.BLACK);

		Paint p = textPaint(h * 0.3f);
		p.setTextAlign(Paint.Align.RIGHT);
		// The number is right-aligned and " rpm" left-aligned at the same point, so the two meet
		// at the centre.
		canvas.drawText(value, w * 0.5f, h * 0.32f, p);
		p.setTextAlign(Paint.Align.LEFT);
		p.setTextSize(h * 0.15f);
		canvas.drawText(" rpm", w * 0.5f, h * 0.32f, p);

		// Forty segments across the width instead of KITT's twenty in a column.
		drawSegments(canvas, left, h * 0.4f, right, h * 0.72f, false, 40);

		// e.g. min 0 and max 8000 gives labels 0 to 8 in thousands of rpm
		p.setTextAlign(Paint.Align.CENTER);
		// Labels step by 1000 from progressMin, so they fall on whole thousands only when
		// progressMin is a multiple of 1000.
		for (int i = progressMin; i <= progressMax; i += 1000) {
			canvas.drawText(String.valueOf(i / 1000), left + (right - left) * (i - progressMin) / span, h * 0.92f, p);
		}
	}

	public void setRPMText(int rpm) {
		setValue(String.valueOf(rpm));
	}
}
