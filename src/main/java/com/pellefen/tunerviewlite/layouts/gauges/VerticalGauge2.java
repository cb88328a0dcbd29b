package com.pellefen.tunerviewlite.layouts.gauges;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.util.AttributeSet;

/**
 * HorizontalGauge standing up: text and textDesc on top, the bar fills from the bottom to
 * progress, with the tick scale to its right.
 */
public class VerticalGauge2 extends HorizontalGauge {

	public VerticalGauge2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		// The bar spans 12% to 45% of the width; the bottom margin is 8% of the width.
		float left = w*0.12f, right = w*0.45f, bottom = h - w*0.08f;
		// Without any text (VerticalGauge) the bar starts near the top edge.
		float top = (text == null && textDesc == null) ? w*0.1f : h*0.22f;
		float span = Math.max(1, progressMax - progressMin);

		drawBackground(canvas);

		Paint p = paint(textColor, Math.min(w*0.22f, h*0.09f), Align.CENTER);
		if(text != null) canvas.drawText(text, w/2f, h*0.1f, p);
		p.setTextSize(Math.min(w*0.14f, h*0.06f));
		if(textDesc != null) canvas.drawText(textDesc, w/2f, h*0.18f, p);

		// bar, then its frame
		p = new Paint();
		p.setColor(progressColor);
		p.setStyle(Style.FILL);
		canvas.drawRect(left, bottom - (bottom - top)*progress, right, bottom, p);
		p.setColor(scaleColor);
		p.setStyle(Style.STROKE);
		p.setStrokeWidth(w*0.02f);
		p.setAntiAlias(true);
		canvas.drawRect(left, top, right, bottom, p);

		for(int i = progressMin; i <= progressMax; i++) {
			int t = tick(i);
			if(t == 0) continue;
			// span is at least 1, so with min equal to max the only mark lands at the bottom.
			float y = bottom - (bottom - top)*(i - progressMin)/span;
			p.setStrokeWidth(t == 2 ? w*0.02f : w*0.01f);
			canvas.drawLine(w*0.5f, y, t == 2 ? w*0.62f : w*0.56f, y, p);
		}

		p = paint(scaleColor, w*0.14f, Align.LEFT);
		// The baseline one text size below top puts the max label beside the top of the bar.
		canvas.drawText(String.valueOf(progressMax), w*0.65f, top + w*0.14f, p);
		canvas.drawText(String.valueOf(progressMin), w*0.65f, bottom, p);
	}
}
