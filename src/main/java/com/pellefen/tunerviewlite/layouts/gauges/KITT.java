package com.pellefen.tunerviewlite.layouts.gauges;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pellefen.tunerviewlite.AttributeIds;
import com.pellefen.tunerviewlite.R;

/**
 * KITT-style segmented bar: value and unit on top, below them a column of lamp segments lit from
 * the bottom up to progress (0..1), with the max label above the column and the min label below.
 * KITT_RPM lays the same segments out horizontally.
 */
public class KITT extends View {
	boolean floating;
	float divider, progress;
	int progressColor, progressMax, progressMin, textColor;
	String value, unit;

	public KITT(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.circularProgressBarStyle);
	}

	public KITT(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Same attribute indices as TenGenCircle.
		TypedArray a = context.obtainStyledAttributes(attrs, AttributeIds.attrIdsGroup144, defStyle, 0);
		setProgress(a.getFloat(18, 0));
		setProgressMin(a.getInt(24, 0));
		setProgressMax(a.getInt(23, 100));
		setFloat(a.getBoolean(21, false));
		// divider defaults to 1, so integer labels show the raw scale values.
		setDivider(a.getFloat(20, 1));
		// progressColor and textColor have no setters in this class; only the layout attributes
		// set them.
		progressColor = a.getColor(19, Color.RED);
		textColor = a.getColor(30, Color.WHITE);
		String s = a.getString(34);
		// Missing strings become "-" and "" so onDraw always has text to draw after construction.
		setValue(s == null ? "-" : s);
		s = a.getString(33);
		setUnit(s == null ? "" : s);
		a.recycle();
	}

	/**
	 * Draws count segments between the given edges, lit up to progress: from the bottom when
	 * vertical, else from the left. Unlit segments show progressColor at low alpha.
	 */
	void drawSegments(Canvas canvas, float left, float top, float right, float bottom, boolean vertical, int count) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		// e.g. 200 px over 20 segments gives 10 px each, of which 15% is left as a gap between
		// segments.
		float len = ((vertical ? bottom - top : right - left)) / count;
		// e.g. progress 0.5 of 20 segments lights 10; any progress above 0 lights at least one
		int lit = (int) Math.ceil(progress * count);
		for (int k = 0; k < count; k++) {
			// Unlit segments keep progressColor's RGB with alpha 0x30, about 19% opacity.
			p.setColor(k < lit ? progressColor : (progressColor & 0x00FFFFFF) | 0x30000000);
			// Only lit segments glow; a radius of 0 clears the shadow layer.
			p.setShadowLayer(k < lit ? len * 0.3f : 0, 0, 0, progressColor);
			if (vertical) {
				canvas.drawRect(left, bottom - len * (k + 1) + len * 0.15f, right, bottom - len * k, p);
			} else {
				canvas.drawRect(left + len * k, top, left + len * (k + 1) - len * 0.15f, bottom, p);
			}
		}
	}

	Paint textPaint(float size) {
		Paint p = new Paint();
		p.setColor(textColor);
		p.setAntiAlias(true);
		p.setTextAlign(Paint.Align.CENTER);
		p.setTextSize(size);
		return p;
	}

	/**
	 * Scale label as TenGenCircle writes it: with floating set, i / divider as a float;
	 * otherwise i / (int) divider.
	 */
	String label(int i) {
		// e.g. divider 10 turns 8000 into "800", or "800.0" with floating; (int) truncates a
		// fractional divider first.
		return floating ? String.valueOf(i / divider) : String.valueOf(i / (int) divider);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		// The smaller of 28% of the width and 8% of the height, so text fits narrow columns and
		// short views alike.
		float ts = Math.min(w * 0.28f, h * 0.08f);
		canvas.drawColor(Color.BLACK);

		Paint p = textPaint(ts);
		canvas.drawText(value, w / 2, ts, p);
		p.setTextSize(ts * 0.6f);
		canvas.drawText(unit, w / 2, ts * 1.8f, p);
		canvas.drawText(label(progressMax), w / 2, ts * 2.6f, p);
		canvas.drawText(label(progressMin), w / 2, h - ts * 0.1f, p);

		// The column starts just below the max label and ends just above the min label.
		drawSegments(canvas, w * 0.2f, ts * 2.9f, w * 0.8f, h - ts * 0.8f, true, 20);
	}

	public void setDivider(float divider) {
		this.divider = divider;
		invalidate();
	}

	public void setFloat(boolean floating) {
		this.floating = floating;
		invalidate();
	}

	/**
	 * Clamps to 0..1 as the other gauges do.
	 */
	public void setProgress(float progress) {
		if (progress > 1f) {
			this.progress = 1;
		} else if (progress < 0) {
			this.progress = 0;
		} else {
			this.progress = progress;
		}
		invalidate();
	}

	public void setProgressMax(int progressMax) {
		this.progressMax = progressMax;
		invalidate();
	}

	public void setProgressMin(int progressMin) {
		this.progressMin = progressMin;
		invalidate();
	}

	public void setUnit(String unit) {
		this.unit = unit;
		invalidate();
	}

	public void setValue(String value) {
		this.value = value;
		invalidate();
	}
}
