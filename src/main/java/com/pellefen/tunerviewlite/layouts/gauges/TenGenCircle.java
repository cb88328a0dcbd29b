/*
 * Draws a round gauge whose look depends on type: 0 paints a rotating-tick dial with a needle, a
 * peak marker and centred value and unit text; 1 spins a steering-wheel drawable by the progress
 * fraction; 2 plots a dot on a crosshair from latAcc and longAcc. The constructor reads styled
 * attributes through the setters while ready is true, so setProgress does not request a redraw
 * during loading. Afterwards setProgress and setProgressColor invalidate, while the other setters
 * only store values that take effect on the next onDraw. Progress and its colour survive
 * configuration changes through a Bundle built in onSaveInstanceState.
 */
package com.pellefen.tunerviewlite.layouts.gauges;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.pellefen.tunerviewlite.AttributeIds;
import com.pellefen.tunerviewlite.R;

public class TenGenCircle extends View {
	private boolean display, displayUp, floating, gear, ready;
	/**
	 * progress and maxIndicator are fractions of the scale: onDraw multiplies them by scaleDegree
	 * to get the needle and marker angles, so 0.5 on a 360-degree scale points half way round.
	 */
	private float divider, latAcc, longAcc, maxIndicator, progress, progressRange;
	private float scaleDegree;
	/**
	 * progressMin, progressMax, progressSmall and progressLarge are tick steps walked in onDraw,
	 * not pixel values; progressLarge and progressSmall are moduli that pick which steps get a
	 * long labelled tick or a short one.
	 */
	private int gBackgroundColor, innerBackgroundColorSide, innerBackgroundColorCenter, scaleDirection, needleColor, needleColorSide, progressColor, progressMax, progressMin,
			progressSmall, progressLarge, type, scaleColor, textColor, textPosition;
	private String value, unit;

	/**
	 * Holds the last tick label drawn; onDraw rebuilds it for every long tick.
	 */
	private String tickLabel;

	public TenGenCircle(Context context, AttributeSet attrs) {
		// Passes the style attribute as the default style, so a theme that sets it supplies values
		// for any attribute the layout leaves out.
		this(context, attrs, R.attr.circularProgressBarStyle);
	}

	public TenGenCircle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Set before reading attributes so setProgress skips invalidate while the view is still
		// being built; cleared at the end of the constructor.
		this.ready = true;
		this.value = "-";
		this.unit = "-";
		this.gear = false;

		// The numeric indices below are positions in the AttributeIds.attrIdsGroup144 array, each
		// paired with the default used when the layout does not set that attribute.
		TypedArray a = context.obtainStyledAttributes(attrs, AttributeIds.attrIdsGroup144, defStyle, 0);


		setProgress(a.getFloat(18, 0));
		setProgressMin(a.getInt(24, 0));
		setProgressMax(a.getInt(23, 100));
		setProgressSmall(a.getInt(26, 2));
		setProgressLarge(a.getInt(22, 10));
		setProgressRange(a.getFloat(25, 100));
		setFloat(a.getBoolean(21, false));
		setDivider(a.getFloat(20, 10));
		setProgressColor(a.getColor(19, 0xFFFF0000));
		setScaleColor(a.getColor(27, 0xFFFFFFFF));

		setGBackgroundColor(a.getColor(2, 0xFFFFFFFF));

		setInnerBackgroundColorSide(a.getColor(7, Color.parseColor("#60000000")));
		setInnerBackgroundColorCenter(a.getColor(6, 0xFF444444));

		setNeedleColor(a.getColor(16, 0xFFFFFF00));
		setNeedLeColorSide(a.getColor(17, 0xFFFFFF00));
		setScaleDirection(a.getInt(29, 0));
		setScaleDegree(a.getFloat(28, 360));
		// The "-" defaults set above stay unless the layout gives a string, so value and unit
		// start out non-null for the text calls in onDraw.
		if (a.getString(34) != null) setValue(a.getString(34));
		if (a.getString(33) != null) setUnit(a.getString(33));
		setDisplay(a.getBoolean(3, true));
		setDisplayUp(a.getBoolean(4, false));
		setTextPosition(a.getInt(31, 0));
		setGear(a.getBoolean(5, false));
		setMaxIndicator(a.getFloat(13, 0));
		setTextColor(a.getColor(30, 0xFFFFFFFF));
		setType(a.getInt(32, 0));
		setLongAcc(a.getFloat(12, 0));
		setLatAcc(a.getFloat(8, 0));
		// The TypedArray must be recycled after its last read; no attribute can be read past this
		// point.
		a.recycle();
		ready = false;
	}

	private void invalidateView() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final int centerX, centerY;
		float outerRadius;
		// Sizes are fractions of half the shorter side: for a 400 by 300 view min is 150,
		// outerRadius is 150 - 12 = 138 and innerRadius is 41.4. Every offset below scales with
		// outerRadius.
		final int min = Math.min(getWidth(), getHeight()) / 2;
		centerX = getWidth() / 2;
		centerY = getHeight() / 2;
		outerRadius = min - min * 0.08F;
		float innerRadius = outerRadius * 0.3F;
		float markTriangleTopOffset = (float) (outerRadius * 0.1);
		float textOffset = (float) (outerRadius * 0.22);
		float markRegularTopOffset = (float) (outerRadius * 0.07);
		float markerWidth = (float) (outerRadius * 0.03);
		float edgeWidth = (float) (outerRadius * 0.08);

		float bgrCircleWidth = (float) (edgeWidth * 0.9);
		Paint circleB = new Paint();
		circleB.setColor(scaleColor);
		circleB.setStrokeWidth((float) (edgeWidth * 1.5));
		circleB.setAntiAlias(true);
		circleB.setStyle(Paint.Style.STROKE);
		float smallMarkerTopOffset = (float) (outerRadius * 0.01);
		float innerGroundOffset = (float) (outerRadius * 0.2);

		// With MIRROR tiling the short gradient radius repeats outward as bands, so the outer ring
		// gets a banded shade rather than a flat colour.
		circleB.setShader(new RadialGradient(centerX, centerY, (float) (bgrCircleWidth * 1.2), scaleColor, 0xFF000000, Shader.TileMode.MIRROR));
		Paint circleBG = new Paint();
		circleBG.setStyle(Paint.Style.FILL_AND_STROKE);
		circleBG.setShader(new RadialGradient(centerX, centerY, outerRadius - innerRadius, innerBackgroundColorCenter, innerBackgroundColorSide, Shader.TileMode.MIRROR));
		// The inner background disc is drawn before the type switch, so it sits under every gauge
		// style.
		canvas.drawCircle(centerX, centerY, outerRadius - innerRadius, circleBG);
		if (type == 0) {
			// This rotation happens before save, so the later restore returns to a canvas still
			// turned by scaleDirection. The needle and peak marker are therefore drawn in that
			// turned frame.
			canvas.rotate(scaleDirection, (getWidth() / 2), (getHeight() / 2));
			canvas.save();
			Paint paint = new Paint();

			paint.setColor(scaleColor);

			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.STROKE);
			Paint paint2 = new Paint();
			paint2.setColor(scaleColor);
			paint2.setStrokeWidth((float) (edgeWidth * 1.5));
			paint2.setAntiAlias(true);
			paint2.setStyle(Paint.Style.STROKE);
			Paint paint3 = new Paint();
			paint3.setColor(gBackgroundColor);
			paint3.setStyle(Paint.Style.FILL);
			canvas.drawArc(new RectF(centerX - outerRadius, centerY - outerRadius, centerX + outerRadius, centerY + outerRadius), scaleDirection, 360, false, paint3);

			canvas.drawCircle(centerX, centerY, outerRadius, circleB);
			Paint paint4 = new Paint();
			paint4.setColor(textColor);

			paint4.setAntiAlias(true);
			paint4.setStyle(Paint.Style.STROKE);
			paint4.setTextAlign(Paint.Align.CENTER);
			float spaceLength = (float) (outerRadius * 0.50);
			paint4.setTextSize(spaceLength);
			// Undoing the direction turn keeps the value and unit text upright; the turn is
			// reapplied before the arc and ticks.
			canvas.rotate(-scaleDirection, (getWidth() / 2), (getHeight() / 2));

			canvas.drawText(value, centerX, centerY + markTriangleTopOffset, paint4);

			paint4.setTextAlign(Paint.Align.CENTER);
			paint4.setTextSize(innerGroundOffset);

			canvas.drawText(unit, centerX, centerY + innerRadius, paint4);

			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(outerRadius / (float) 12);

			paint.setTextAlign(Paint.Align.LEFT);

			canvas.rotate(scaleDirection, (getWidth() / 2), (getHeight() / 2));

			Paint progressBarPaint = new Paint();
			progressBarPaint.setColor(progressColor);
			progressBarPaint.setStyle(Paint.Style.STROKE);
			progressBarPaint.setStrokeWidth((float) (edgeWidth * 1.5));
			// The arc square is inset by 2.5 * bgrCircleWidth, which is 0.18 * outerRadius. The
			// coloured arc therefore has radius 0.82 * outerRadius, about 113 px for outerRadius
			// 138.
			RectF rectSquare = new RectF(centerX - (outerRadius - (bgrCircleWidth * 2.5F)), centerY - (outerRadius - (bgrCircleWidth * 2.5F)), centerX + (outerRadius - (bgrCircleWidth * 2.5F)),
					centerY + (outerRadius - (bgrCircleWidth * 2.5F)));
			progressBarPaint.setShader(new RadialGradient(centerX, centerY, (float) (bgrCircleWidth * 1.5F), progressColor, 0xFF000000, Shader.TileMode.MIRROR));

			// The arc starts at the top and sweeps the whole scaleDegree regardless of progress,
			// so it marks the extent of the scale rather than the current reading.
			canvas.drawArc(rectSquare, -90, scaleDegree, false, progressBarPaint);

			// Each step draws at the top of the canvas and then turns it by scaleDegree /
			// progressRange, so tick i lands at (i - progressMin) * scaleDegree / progressRange
			// degrees. With the defaults 0..100, range 100 and 360 degrees, that is 3.6 degrees
			// per step, with long ticks every 10 and short ones every 2. The bound is inclusive,
			// so the 100 tick falls on the 0 tick.
			for (int i = progressMin; i <= progressMax; i++) {
				if ((i % progressLarge) == 0) {
					paint2.setStrokeWidth(markerWidth);
					paint.setTextSize(markTriangleTopOffset * (float) 1.2);
					paint2.setAntiAlias(true);
					paint2.setColor(scaleColor);

					canvas.drawLine(centerX, centerY - (outerRadius), centerX, centerY - (outerRadius) + markTriangleTopOffset, paint2);

					// When floating is set, the label is i / divider as a float, so 25 with
					// divider 10 gives "2.5". Otherwise it uses integer division: by 1000 when
					// unit is exactly "rpm" (3000 gives "3"), and by divider truncated to int in
					// every other case (40 with divider 10 gives "4").
					tickLabel = floating ? String.valueOf(i / (float) divider) : String.valueOf(unit.equals("rpm") ? i / 1000 : i / (int) divider);
					// Subtracting half the measured width centres the label on the tick, because
					// paint is left-aligned at this point.
					canvas.drawText(tickLabel, centerX - (paint.measureText(tickLabel) / 2), centerY - outerRadius + textOffset, paint);
				} else if ((i % progressSmall) == 0) {
					paint2.setStrokeWidth(smallMarkerTopOffset);
					paint2.setTextSize(15);
					paint2.setAntiAlias(true);
					paint2.setColor(scaleColor);

					canvas.drawLine(centerX, centerY - (outerRadius) + 10, centerX, centerY - (outerRadius) + markRegularTopOffset, paint2);
				}

				canvas.rotate((float) (scaleDegree / progressRange), centerX, centerY);

			}
			// Drops all the per-tick rotations, so the needles are computed from the gauge centre
			// in the scaleDirection frame.
			canvas.restore();
			Paint maxPaint = new Paint();
			maxPaint.setStrokeWidth(markerWidth * 9 / 10);
			maxPaint.setStrokeCap(Paint.Cap.ROUND);
			maxPaint.setColor(Color.RED);
			// hyp and adj are 0.8 * outerRadius. The peak marker runs from hyp / 1.2 (about two
			// thirds of outerRadius) out to adj, along the angle maxIndicator * scaleDegree
			// shifted by the same 4.715-radian offset the needle uses.
			double adj = (outerRadius - innerGroundOffset);
			double opo = Math.sin(Math.toRadians(maxIndicator * scaleDegree) - (float) 4.715);
			double hyp;
			hyp = adj;
			canvas.drawLine((float) (centerX - (hyp / 1.2) * Math.cos(Math.toRadians(maxIndicator * scaleDegree) - (float) 4.715)),
					(float) (centerY - (hyp / 1.2) * Math.sin(Math.toRadians(maxIndicator * scaleDegree) - (float) 4.715)), (float) (centerX - (adj * Math.cos(Math.toRadians(maxIndicator * scaleDegree) - (float) 4.715))),
					(float) (centerY - (adj * opo)), maxPaint);

			Paint progressIndicatorPaint = new Paint();
			progressIndicatorPaint.setStrokeWidth(markerWidth * 2);
			progressIndicatorPaint.setStrokeCap(Paint.Cap.ROUND);

			adj = (outerRadius - innerGroundOffset);
			hyp = adj;
			// Stretching adj to 0.8 / 0.82 of outerRadius (about 0.976) makes the needle reach
			// nearly to the rim. It starts at the same inner point as the peak marker.
			adj = (adj / .82);

			// The gradient spans exactly the needle's two end points, fading from needleColorSide
			// at the inner end to needleColor at the tip.
			progressIndicatorPaint.setShader(new LinearGradient((float) (centerX - (hyp / 1.2) * Math.cos(Math.toRadians(progress * scaleDegree) - (float) 4.715)),
					(float) (centerY - (hyp / 1.2) * Math.sin(Math.toRadians(progress * scaleDegree) - (float) 4.715)), (float) (centerX - (adj * Math.cos(Math.toRadians(progress * scaleDegree) - (float) 4.715))),
					(float) (centerY - (adj * Math.sin(Math.toRadians(progress * scaleDegree) - (float) 4.715))), needleColorSide, needleColor, Shader.TileMode.MIRROR));

			canvas.drawLine((float) (centerX - (hyp / 1.2) * Math.cos(Math.toRadians(progress * scaleDegree) - (float) 4.715)),
					(float) (centerY - (hyp / 1.2) * Math.sin(Math.toRadians(progress * scaleDegree) - (float) 4.715)), (float) (centerX - (adj * Math.cos(Math.toRadians(progress * scaleDegree) - (float) 4.715))),
					(float) (centerY - (adj * Math.sin(Math.toRadians(progress * scaleDegree) - (float) 4.715))), progressIndicatorPaint);

		} else if (type == 1) {

			// The whole drawable turns by progress times a full turn about the view centre, so
			// progress 0.25 turns it 90 degrees clockwise.
			canvas.rotate(360 * progress, getWidth() / (float) 2, getHeight() / (float) 2);
			Drawable image = getResources().getDrawable(R.drawable.steering_wheel_10g);
			// Bounds are the outerRadius square around the centre, so the image scales with the
			// view.
			image.setBounds((int) (centerX - outerRadius), (int) (centerY - outerRadius), (int) (centerX + outerRadius), (int) (centerY + outerRadius));
			Paint arcPaint = new Paint();

			arcPaint.setColor(Color.parseColor("#10000000"));
			arcPaint.setStyle(Paint.Style.FILL);
			arcPaint.setShader(new RadialGradient(centerX, centerY, outerRadius, 0xFF000000, gBackgroundColor, Shader.TileMode.MIRROR));
			canvas.drawArc(new RectF(centerX - outerRadius, centerY - outerRadius, centerX + outerRadius, centerY + outerRadius), -90, 360, false, arcPaint);
			image.draw(canvas);
		} else if (type == 2) {
			canvas.save();
			Paint bgrCircle = new Paint();
			bgrCircle.setColor(gBackgroundColor);
			bgrCircle.setStyle(Paint.Style.FILL);
			bgrCircle.setShader(new RadialGradient(centerX, centerY, outerRadius, innerBackgroundColorCenter, gBackgroundColor, Shader.TileMode.MIRROR));
			canvas.drawCircle(centerX, centerY, outerRadius, bgrCircle);
			canvas.drawCircle(centerX, centerY, outerRadius - innerRadius, circleBG);
			Paint crossPaint = new Paint();

			crossPaint.setColor(scaleColor);
			crossPaint.setStrokeWidth(5);
			crossPaint.setAntiAlias(true);
			crossPaint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(centerX, centerY, outerRadius, circleB);
			canvas.drawCircle(centerX, centerY, outerRadius / 2, crossPaint);
			// The vertical and horizontal lines each span the outer diameter, since (height - 2 *
			// outerRadius) / 2 is the gap between the circle and the view edge.
			canvas.drawLine(centerX, ((getHeight() - outerRadius * 2) / 2), centerX, getHeight() - ((getHeight() - outerRadius * 2) / 2), crossPaint);
			canvas.drawLine(((getWidth() - outerRadius * 2) / 2), centerY, getWidth() - ((getWidth() - outerRadius * 2) / 2), centerY, crossPaint);

			Paint currentPaint = new Paint();

			currentPaint.setColor(progressColor);
			currentPaint.setStyle(Paint.Style.FILL);
			currentPaint.setShader(new RadialGradient(centerX, centerY, outerRadius / (float) 8, progressColor, 0xFF000000, Shader.TileMode.MIRROR));

			// The x term reduces to about centerX + (outerRadius / 2) * latAcc, and y likewise
			// with longAcc. A value of 1 therefore places the dot on the half-radius ring, and
			// positive longAcc moves it down. The dot radius is outerRadius / 10.
			canvas.drawCircle(((outerRadius * 2) / 4) * latAcc + (outerRadius * 2) / 2 + ((getWidth() - outerRadius * 2) / 2),
					((outerRadius * 2) / 4) * longAcc + (outerRadius * 2) / 2 + ((getHeight() - outerRadius * 2) / 2), outerRadius / 10, currentPaint);

		}
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Only a Bundle made by onSaveInstanceState is unpacked; any other state goes straight to
		// the superclass.
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			// setProgress clamps the value and, because ready is false by now, schedules a redraw.
			setProgress(bundle.getFloat("new_progress"));
			int newProgressColor = bundle.getInt("new_progress_color");
			if (newProgressColor != this.progressColor) {
				this.progressColor = newProgressColor;
			}
			super.onRestoreInstanceState(bundle.getParcelable("saved_state"));
			return;
		}
		super.onRestoreInstanceState(state);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		// The superclass state is nested under its own key so onRestoreInstanceState can hand it
		// back unchanged.
		bundle.putParcelable("saved_state", super.onSaveInstanceState());
		bundle.putFloat("new_progress", this.getProgress());
		bundle.putInt("new_progress_color", this.getProgressColor());
		return bundle;
	}

	public void setDivider(float divider) {
		this.divider = divider;
	}

	public void setFloat(boolean floating) {
		this.floating = floating;
	}

	private void setDisplay(boolean display) {
		this.display = display;
	}

	private void setDisplayUp(boolean displayUp) {
		this.displayUp = displayUp;
	}

	private void setGear(boolean gear) {
		this.gear = gear;
	}

	public void setGBackgroundColor(int gBackgroundColor) {
		this.gBackgroundColor = gBackgroundColor;
	}

	public void setInnerBackgroundColorCenter(int innerBackgroundColorCenter) {
		this.innerBackgroundColorCenter = innerBackgroundColorCenter;
	}

	public void setInnerBackgroundColorSide(int innerBackgroundColorSide) {
		this.innerBackgroundColorSide = innerBackgroundColorSide;
	}

	public void setLatAcc(float latAcc) {
		this.latAcc = latAcc;
	}

	public void setLongAcc(float longAcc) {
		this.longAcc = longAcc;
	}

	public float getProgress() {
		return this.progress;
	}

	/**
	 * Clamps to the 0..1 range onDraw expects, so 1.4 becomes 1 and -0.2 becomes 0. It redraws
	 * only once construction has finished.
	 */
	public void setProgress(float progress) {
		if (progress > 1f) {
			this.progress = 1;
		} else if (progress < 0) {
			this.progress = 0;
		} else {
			this.progress = progress;
		}

		if (!ready) {
			invalidate();
		}
	}

	public void setMaxIndicator(float maxIndicator) {
		this.maxIndicator = maxIndicator;
	}

	public void setNeedleColor(int needleColor) {
		this.needleColor = needleColor;
	}

	private void setNeedLeColorSide(int needleColorSide) {
		this.needleColorSide = needleColorSide;
	}

	/**
	 * Invalidates even during construction, unlike setProgress.
	 */
	public void setProgressColor(int progressColor) {
		this.progressColor = progressColor;
		invalidateView();
	}

	public int getProgressColor() {
		return this.progressColor;
	}

	public void setProgressMax(int progressMax) {
		this.progressMax = progressMax;
	}

	public void setProgressMin(int progressMin) {
		this.progressMin = progressMin;
	}

	public void setProgressLarge(int progressLarge) {
		this.progressLarge = progressLarge;
	}

	public void setProgressSmall(int progressSmall) {
		this.progressSmall = progressSmall;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Number of tick steps that fill scaleDegree; onDraw divides scaleDegree by it for the
	 * per-step turn. The last tick lands at the end of the arc when it equals progressMax -
	 * progressMin.
	 */
	public void setProgressRange(float range) {
		this.progressRange = range;
	}

	public void setScaleColor(int scaleColor) {
		this.scaleColor = scaleColor;
	}

	/**
	 * Sweep of the scale in degrees; it sets the arc length, the tick spacing and both needle
	 * angles.
	 */
	private void setScaleDegree(float degree) {
		this.scaleDegree = degree;
	}

	/**
	 * Degrees the dial is turned about its centre before the scale is drawn; the value and unit
	 * text are drawn unturned.
	 */
	private void setScaleDirection(int direction) {
		this.scaleDirection = direction;
	}

	/**
	 * Stored without a redraw, so the new text shows on the next draw, such as one triggered by
	 * setProgress.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	public void setTextColor(int color) {
		this.textColor = color;
	}

	private void setTextPosition(int position) {
		this.textPosition = position;
	}

	/**
	 * Also changes tick labels, since the exact unit "rpm" selects division by 1000.
	 */
	public void setUnit(String unit) {
		this.unit = unit;
	}
}
