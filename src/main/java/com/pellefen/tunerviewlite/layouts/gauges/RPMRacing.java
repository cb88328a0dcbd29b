package com.pellefen.tunerviewlite.layouts.gauges;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.pellefen.tunerviewlite.AttributeIds;
import com.pellefen.tunerviewlite.R;

/**
 * Main rpm bar of the racing layout: a horizontal bar filled to progress (0..1) over a scale of
 * 0..progressMax in hundreds of rpm, the rpm number below it on the left and the speed with its
 * unit on the right. It has no background of its own.
 */
public class RPMRacing extends View {
	private float progress;
	private int progressColor, progressMax, scaleColor, textColor, rpm, speed;
	/**
	 * Shown until setSpeedUnit is called.
	 */
	private String speedUnit = "km/h";

	public RPMRacing(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.circularProgressBarStyle);
	}

	public RPMRacing(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Same attribute indices as TenGenCircle.
		TypedArray a = context.obtainStyledAttributes(attrs, AttributeIds.attrIdsGroup144, defStyle, 0);
		setProgress(a.getFloat(18, 0));
		// Default 80 is 8000 rpm, since the maximum is in hundreds of rpm.
		setProgressMax(a.getInt(23, 80));
		setProgressColor(a.getColor(19, Color.GREEN));
		setScaleColor(a.getColor(27, Color.WHITE));
		setTextColor(a.getColor(30, Color.WHITE));
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final float w = getWidth(), h = getHeight();
		final float left = h * 0.05f, right = w - h * 0.05f, top = h * 0.08f, bottom = h * 0.4f;
		// At least 1, so a progressMax of 0 puts the one tick at left.
		float span = Math.max(1, progressMax);

		Paint barPaint = new Paint();
		barPaint.setColor(0xFF222222);
		// A dark track across the full width first, then the filled part over it.
		canvas.drawRect(left, top, right, bottom, barPaint);
		// Black at the top to progressColor at mid-height, mirrored back to black, so the fill
		// looks rounded.
		barPaint.setShader(new LinearGradient(0, top, 0, (top + bottom) / 2, 0xFF000000, progressColor, Shader.TileMode.MIRROR));
		canvas.drawRect(left, top, left + (right - left) * progress, bottom, barPaint);

		// A tick every 500 rpm, a long one with a label in thousands every 1000 rpm: with
		// progressMax 80 the labels run 0 to 8.
		Paint scalePaint = new Paint();
		scalePaint.setColor(scaleColor);
		scalePaint.setAntiAlias(true);
		scalePaint.setStrokeWidth(h * 0.015f);
		scalePaint.setTextAlign(Paint.Align.CENTER);
		scalePaint.setTextSize(h * 0.1f);
		// i is in hundreds of rpm: a step of 5 is 500 rpm and each multiple of 10 is 1000 rpm.
		for (int i = 0; i <= progressMax; i += 5) {
			float x = left + (right - left) * i / span;
			boolean large = i % 10 == 0;
			canvas.drawLine(x, bottom + h * 0.02f, x, bottom + (large ? h * 0.12f : h * 0.07f), scalePaint);
			if (large) canvas.drawText(String.valueOf(i / 10), x, bottom + h * 0.24f, scalePaint);
		}

		Paint textPaint = new Paint();
		textPaint.setColor(textColor);
		textPaint.setAntiAlias(true);
		textPaint.setShadowLayer(15f, 5f, 5f, Color.BLACK);
		textPaint.setTextSize(h * 0.3f);
		// rpm on the left, speed on the right, each followed by its unit in smaller type
		textPaint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(String.valueOf(rpm), left, h * 0.95f, textPaint);
		// Measured at the large size before shrinking, so " rpm" starts exactly where the number
		// ends.
		float rpmWidth = textPaint.measureText(String.valueOf(rpm));
		textPaint.setTextSize(h * 0.15f);
		canvas.drawText(" rpm", left + rpmWidth, h * 0.95f, textPaint);
		textPaint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(" " + speedUnit, right, h * 0.95f, textPaint);
		// Measured at the small size; the speed is then right-aligned to end where its unit
		// begins.
		float unitWidth = textPaint.measureText(" " + speedUnit);
		textPaint.setTextSize(h * 0.3f);
		canvas.drawText(String.valueOf(speed), right - unitWidth, h * 0.95f, textPaint);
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

	public void setProgressColor(int progressColor) {
		this.progressColor = progressColor;
		invalidate();
	}

	/**
	 * The maximum in hundreds of rpm.
	 */
	public void setProgressMax(int progressMax) {
		this.progressMax = progressMax;
		invalidate();
	}

	public void setRPMText(int rpm) {
		this.rpm = rpm;
		invalidate();
	}

	public void setScaleColor(int scaleColor) {
		this.scaleColor = scaleColor;
		invalidate();
	}

	public void setSpeedText(int speed) {
		this.speed = speed;
		invalidate();
	}

	public void setSpeedUnit(String unit) {
		this.speedUnit = unit;
		invalidate();
	}

	public void setTextColor(int color) {
		this.textColor = color;
		invalidate();
	}
}
