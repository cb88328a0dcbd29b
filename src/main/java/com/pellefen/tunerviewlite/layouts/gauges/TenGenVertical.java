package com.pellefen.tunerviewlite.layouts.gauges;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.pellefen.tunerviewlite.AttributeIds;
import com.pellefen.tunerviewlite.R;

/**
 * The vertical member of the TenGen family: value and unit on top, below them a bar filled from
 * the bottom to progress (0..1), with a scale whose labels follow TenGenCircle's rule.
 */
public class TenGenVertical extends View {
	private boolean floating;
	private float divider, progress;
	private int progressColor, progressMax, progressMin, scaleColor, textColor;
	private String value, unit;

	public TenGenVertical(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.circularProgressBarStyle);
	}

	public TenGenVertical(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Same attribute indices as TenGenCircle.
		TypedArray a = context.obtainStyledAttributes(attrs, AttributeIds.attrIdsGroup144, defStyle, 0);
		setProgress(a.getFloat(18, 0));
		setProgressMin(a.getInt(24, 0));
		setProgressMax(a.getInt(23, 100));
		setFloat(a.getBoolean(21, false));
		// divider defaults to 10 here, unlike KITT's 1.
		setDivider(a.getFloat(20, 10));
		setProgressColor(a.getColor(19, 0xFFFF0000));
		setScaleColor(a.getColor(27, 0xFFFFFFFF));
		setTextColor(a.getColor(30, 0xFFFFFFFF));
		String s = a.getString(34);
		setValue(s == null ? "-" : s);
		s = a.getString(33);
		// onDraw calls unit.equals, so a missing unit becomes "-" rather than null.
		setUnit(s == null ? "-" : s);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final float w = getWidth(), h = getHeight();
		// The smaller of 30% of the width and 10% of the height, so value and unit fit both narrow
		// and short views.
		float textSize = Math.min(w * 0.3F, h * 0.1F);
		// top leaves room for the value and unit lines; the bar spans 12% to 45% of the width.
		float left = w * 0.12F, right = w * 0.45F, top = textSize * 2.2F, bottom = h - w * 0.08F;

		Paint bgPaint = new Paint();
		bgPaint.setShader(new LinearGradient(0, 0, w, 0, 0xFF000000, 0xFF444444, Shader.TileMode.MIRROR));
		canvas.drawRect(0, 0, w, h, bgPaint);

		Paint textPaint = new Paint();
		textPaint.setColor(textColor);
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(textSize);
		canvas.drawText(value, w / 2, textSize, textPaint);
		textPaint.setTextSize(textSize * 0.6F);
		canvas.drawText(unit, w / 2, textSize * 1.8F, textPaint);

		// Frame in scaleColor; the bar is shaded dark at its sides like TenGenCircle's arc.
		Paint framePaint = new Paint();
		framePaint.setColor(scaleColor);
		framePaint.setAntiAlias(true);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(w * 0.02F);
		Paint progressBarPaint = new Paint();
		// Black at the left edge to progressColor in the middle, mirrored back to black at the
		// right edge.
		progressBarPaint.setShader(new LinearGradient(left, 0, (left + right) / 2, 0, 0xFF000000, progressColor, Shader.TileMode.MIRROR));
		// The fill goes before the frame so the frame line stays on top of it.
		canvas.drawRect(left, bottom - (bottom - top) * progress, right, bottom, progressBarPaint);
		canvas.drawRect(new RectF(left, top, right, bottom), framePaint);

		// Twenty steps over progressMin..progressMax; every fifth gets a large mark and a label.
		// Labels: with floating set, i / divider as a float; otherwise "rpm" shows thousands and
		// any other unit i / (int) divider, as in TenGenCircle.
		Paint labelPaint = new Paint();
		labelPaint.setColor(scaleColor);
		labelPaint.setAntiAlias(true);
		labelPaint.setTextSize(Math.min(w * 0.14F, h * 0.05F));
		for (int k = 0; k <= 20; k++) {
			float y = bottom - (bottom - top) * k / 20;
			if (k % 5 == 0) {
				// Integer arithmetic: e.g. min 0 and max 8000 label 0, 2000, 4000, 6000 and 8000
				// at k 0, 5, 10, 15 and 20.
				int i = progressMin + (progressMax - progressMin) * k / 20;
				// e.g. 6000 shows 6 with unit "rpm", 600 with another unit and divider 10, and
				// 600.0 with floating.
				String tickLabel = floating ? String.valueOf(i / (float) divider) : String.valueOf(unit.equals("rpm") ? i / 1000 : i / (int) divider);
				canvas.drawLine(w * 0.5F, y, w * 0.62F, y, framePaint);
				// A third of the text size lowers the baseline so the label sits roughly centred
				// on its mark.
				canvas.drawText(tickLabel, w * 0.65F, y + labelPaint.getTextSize() / 3, labelPaint);
			} else {
				canvas.drawLine(w * 0.5F, y, w * 0.56F, y, framePaint);
			}
		}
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
	 * progress is clamped to 0..1, as in TenGenCircle.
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

	public void setProgressColor(int progressColor) {
		this.progressColor = progressColor;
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

	public void setScaleColor(int scaleColor) {
		this.scaleColor = scaleColor;
		invalidate();
	}

	public void setValue(String value) {
		this.value = value;
		invalidate();
	}

	public void setTextColor(int color) {
		this.textColor = color;
		invalidate();
	}

	public void setUnit(String unit) {
		this.unit = unit;
		invalidate();
	}
}
