package com.pellefen.tunerviewlite.layouts.gauges;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.util.AttributeSet;
import android.view.View;

import com.pellefen.tunerviewlite.R;
import com.pellefen.tunerviewlite.AttributeIds;

/**
 * Horizontal bar gauge: the bar fills from the left to progress (0..1) in progressColor, over a
 * tick scale from progressMin to progressMax in scaleColor; text is drawn above the bar on the
 * left, textDesc on the right. HorizontalGauge2 and VerticalGauge2 share its attributes and
 * setters.
 */
public class HorizontalGauge extends View {

	float progress;
	int progressMin;
	int progressMax;
	int progressSmall;
	int progressLarge;
	int progressColor;
	int textColor;
	int scaleColor;
	int gBackgroundColor;
	String text;
	String textDesc;

	public HorizontalGauge(Context context, AttributeSet attrs) {
		// Defaults for attributes the layout leaves out come from the circularProgressBarStyle
		// theme attribute.
		this(context, attrs, R.attr.circularProgressBarStyle);
	}

	public HorizontalGauge(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Same attribute indices as CircleGauge.
		TypedArray a = context.obtainStyledAttributes(attrs, AttributeIds.attrIdsGroup029, defStyle, 0);

		// The defaults give a 0..100 scale with a small tick every 2 and a large tick every 10.
		setProgress( a.getFloat(3, 0) );
		setProgressMin( a.getInt(7, 0) );
		setProgressMax( a.getInt(6, 100) );
		setProgressSmall( a.getInt(9, 2) );
		setProgressLarge( a.getInt(5, 10) );

		setProgressColor(a.getColor(4, Color.GREEN));
		setGBackgroundColor(a.getColor(0, Color.DKGRAY));

		setText(a.getString(11));
		setTextDesc(a.getString(13));
		setTextColor(a.getColor(12, Color.WHITE));
		setScaleColor(a.getColor(10, Color.WHITE));

		// Recycled only after every read; the TypedArray must not be touched after this.
		a.recycle();
	}

	/**
	 * Background: a gradient from black at the top to gBackgroundColor at the bottom.
	 */
	void drawBackground(Canvas canvas) {
		Paint pg = new Paint();
		pg.setAntiAlias(true);
		pg.setShader(new LinearGradient(0, 0, 0, getHeight(), Color.BLACK, gBackgroundColor, TileMode.CLAMP));
		// Corners are rounded by 8% of the height, the same as the side margins in onDraw.
		canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), getHeight()*0.08f, getHeight()*0.08f, pg);
	}

	/**
	 * Large ticks win over small ticks, as in CircleGauge: returns 2 for a large tick, 1 for a
	 * small one, 0 for none.
	 */
	int tick(int i) {
		// Large is checked first, so a value divisible by both, e.g. 10 with small 2 and large 10,
		// gets the large tick.
		if(i % progressLarge == 0) return 2;
		return (i % progressSmall == 0) ? 1 : 0;
	}

	Paint paint(int color, float size, Align align) {
		Paint p = new Paint();
		p.setColor(color);
		p.setAntiAlias(true);
		p.setTextSize(size);
		p.setTextAlign(align);
		p.setShadowLayer(15f, 5f, 5f, Color.BLACK);
		return p;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		// Margins equal the corner radius, so the bar and text stay clear of the rounded corners.
		float left = h*0.08f, right = w - h*0.08f;
		// e.g. min 0 and max 100 on a 400 px bar puts value 50 at 200 px from the bar's start
		float span = Math.max(1, progressMax - progressMin);

		// The background goes first and everything else is drawn over it.
		drawBackground(canvas);

		Paint p = paint(textColor, h*0.3f, Align.LEFT);
		if(text != null) canvas.drawText(text, left, h*0.34f, p);
		// The same paint is reused for textDesc at two thirds of the size, right-aligned to the
		// right margin.
		p.setTextSize(h*0.2f);
		p.setTextAlign(Align.RIGHT);
		if(textDesc != null) canvas.drawText(textDesc, right, h*0.34f, p);

		// bar, then its frame
		p = new Paint();
		p.setColor(progressColor);
		p.setStyle(Style.FILL);
		// progress is clamped to 0..1 by setProgress, so the fill never passes the frame's right
		// edge.
		canvas.drawRect(left, h*0.42f, left + (right - left)*progress, h*0.62f, p);
		p.setColor(scaleColor);
		p.setStyle(Style.STROKE);
		p.setStrokeWidth(h*0.02f);
		p.setAntiAlias(true);
		canvas.drawRect(left, h*0.42f, right, h*0.62f, p);

		for(int i = progressMin; i <= progressMax; i++) {
			int t = tick(i);
			if(t == 0) continue;
			// span is at least 1, so with min equal to max the only mark lands at left.
			float x = left + (right - left)*(i - progressMin)/span;
			p.setStrokeWidth(t == 2 ? h*0.02f : h*0.01f);
			canvas.drawLine(x, h*0.66f, x, t == 2 ? h*0.78f : h*0.72f, p);
		}

		p = paint(scaleColor, h*0.16f, Align.LEFT);
		canvas.drawText(String.valueOf(progressMin), left, h*0.95f, p);
		p.setTextAlign(Align.RIGHT);
		canvas.drawText(String.valueOf(progressMax), right, h*0.95f, p);
	}

	public void setGBackgroundColor(int gaugeBgColor) {
		this.gBackgroundColor = gaugeBgColor;
		invalidate();
	}

	/**
	 * Clamps to 0..1.
	 */
	public void setProgress(float progress) {
		if(progress > 1.0f) {
			this.progress = 1.0f;
		} else if (progress < 0.0f) {
			this.progress = 0;
		} else {
			this.progress = progress;
		}
		invalidate();
	}

	public void setProgressColor(int progressColor) {
		this.progressColor = progressColor;
		invalidate();
	}

	public void setProgressLarge(int large) {
		this.progressLarge = large;
		invalidate();
	}

	public void setProgressMax(int max) {
		this.progressMax = max;
		invalidate();
	}

	public void setProgressMin(int min) {
		this.progressMin = min;
		invalidate();
	}

	public void setProgressSmall(int small) {
		this.progressSmall = small;
		invalidate();
	}

	public void setScaleColor(int color) {
		this.scaleColor = color;
		invalidate();
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	public void setTextColor(int color) {
		this.textColor = color;
		invalidate();
	}

	public void setTextDesc(String text) {
		this.textDesc = text;
		invalidate();
	}
}
