/*
 * Custom Android View that paints a round gauge: a filled dial with an outline and a
 * radial-gradient inner face, an optional bitmap logo, either a green value box or a unit caption,
 * a progress arc, tick marks with numeric labels, and a gradient needle. The constructor reads
 * every setting from styled XML attributes through the setters, then clears the constructing flag
 * so later setProgress calls trigger a redraw. onDraw works only from fields: progress, a 0..1
 * fraction, is multiplied by scaleDegree to give both the arc sweep and the needle angle, and
 * scaleDirection rotates the whole dial around its centre. Progress and progress colour are
 * carried across state saves in a Bundle built by onSaveInstanceState and read back by
 * onRestoreInstanceState.
 */
package com.pellefen.tunerviewlite.layouts.gauges;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.pellefen.tunerviewlite.AttributeIds;
import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.R;

public class New_Gauge extends View {
	/**
	 * Fraction of the full sweep shown by the arc and needle; setProgress keeps it within 0..1.
	 */
	private float progress;
	private int progressMin;
	private int progressSmall;
	private int progressLarge;
	private int progressColor;
	private int progressMax;
	/**
	 * Number of tick steps that span scaleDegree; each pass of the tick loop in onDraw rotates by
	 * scaleDegree / progressRange degrees.
	 */
	private float progressRange;
	/**
	 * Reused by each large tick in onDraw to hold its label text.
	 */
	private String scaleLabel;
	/**
	 * Degrees swept when progress is 1, e.g. 270 gives a three-quarter dial.
	 */
	private float scaleDegree;
	private int backgroundColor;
	private int innerBackgroundColorSide;
	private int innerBackgroundColorCenter;
	private int scaleColor;
	/**
	 * Degrees the whole dial is rotated about the view centre; logo and text are counter-rotated
	 * so they stay upright.
	 */
	private int scaleDirection;
	private int needleColor;
	private int needleColorSide;

	/**
	 * When true, large-tick labels are i / divider as a float; otherwise they are i / 10 in
	 * integer arithmetic.
	 */
	private boolean floatMode;
	private float divider;
	
	private String unit;
	private String value;
	private boolean display;
	private boolean displayUp;
	private boolean logo;
	/**
	 * Places the unit caption when display is false; values 0 to 4 are handled and any other value
	 * draws no caption.
	 */
	private int textPosition;
	private boolean gear;
	private boolean led;
	private int ledSide;
	
	/**
	 * Suppresses invalidate in setProgress while the constructor is still applying attributes;
	 * cleared as the constructor's last step.
	 */
	private boolean constructing = true;

	public New_Gauge(Context context, AttributeSet attrs) {
		// Layout inflation path; uses R.attr.circularProgressBarStyle as the default style
		// attribute.
		this(context, attrs, R.attr.circularProgressBarStyle);
	}

	public New_Gauge(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The value and unit keep "-" unless the attributes supply strings further down.
		this.value = "-";
		this.unit = "-";
		this.logo = false;
		this.gear = false;
		this.ledSide = 0;
		
		// RETRIEVE OUR CUSTOM ATTRIBUTES
		final TypedArray styledAttributes = context.obtainStyledAttributes(
				attrs, AttributeIds.attrIdsGroup144, defStyleAttr, 0);

		// Each index picks a position in AttributeIds.attrIdsGroup144; the second argument is used
		// when neither the XML nor the style sets that attribute.
		this.setProgress(styledAttributes.getFloat(18, 0f));
		this.setProgressMin(styledAttributes.getInt(24, 0));
		this.setProgressMax(styledAttributes.getInt(23, 100));
		this.setProgressSmall(styledAttributes.getInt(26, 2));
		this.setProgressLarge(styledAttributes.getInt(22, 10));
		this.setProgressRange(styledAttributes.getFloat(25, 100f));
		
		this.setFloat(styledAttributes.getBoolean(21, false));
		this.setDivider(styledAttributes.getFloat(20, 10f));
		
		this.setProgressColor(styledAttributes.getColor(19, 0xFF00FF00));
		this.setScaleColor(styledAttributes.getColor(27, 0xFFFFFFFF));
		this.setGBackgroundColor(styledAttributes.getColor(2, 0xFFFFFFFF));
		this.setInnerBackgroundColorSide(styledAttributes.getColor(
				7, Color.parseColor("#60000000")));
		this.setInnerBackgroundColorCenter(styledAttributes.getColor(6, 0xFF444444));
		this.setNeedleColor(styledAttributes.getColor(16, 0xFFFF0000));
		this.setNeedLeColorSide(styledAttributes.getColor(17, 0xFFFF0000));
		this.setScaleDirection(styledAttributes.getInt(29, 0));
		this.setScaleDegree(styledAttributes.getFloat(28, 360f));
		
		// getString returns null when the attribute is absent, in which case the "-" defaults set
		// above are kept.
		if (styledAttributes.getString(34) != null) this.setValue(styledAttributes.getString(34));
		if (styledAttributes.getString(33) != null) this.setUnit(styledAttributes.getString(33));
		this.setDisplay(styledAttributes.getBoolean(3, true));
		this.setDisplayUp(styledAttributes.getBoolean(4, false));

		this.setLogo(styledAttributes.getBoolean(11, false));
		this.setTextPosition(styledAttributes.getInt(31, 0));
		this.setGear(styledAttributes.getBoolean(5, false));
		
		this.setLED(styledAttributes.getBoolean(9, false));
		this.setLEDSide(styledAttributes.getInt(10, 0));
				
		// Returns the TypedArray to the system pool; it must not be read after this.
		styledAttributes.recycle();
		// From here on setProgress invalidates the view.
		constructing = false;
	}

	/**
	 * Schedules onDraw through invalidate; setProgressColor is its only caller.
	 */
	private void refresh() {
		invalidate();
	}
	
	public float getProgress() {
		return progress;
	}

	public int getProgressColor() {
		return progressColor;
	}

	/**
	 * Paints back to front: dial, inner face, logo, value box or caption, arc, ticks, then
	 * needles, so later items cover earlier ones.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		Paint backgroundPaint;
		// Integer division happens before the subtraction, e.g. a 301 x 400 view gives 150 - 5 =
		// 145; the 5 px margin keeps the 5-wide outline stroke inside the view.
		float radius = (Math.min(this.getWidth(), this.getHeight()) / 2) - 5; // Gauge radius
		// The rotation is applied before save(), so the restore() after the tick loop returns to
		// this rotated matrix and the needles share the arc's rotated frame.
		canvas.rotate(this.scaleDirection, this.getWidth() / 2, this.getHeight() / 2);
		canvas.save(); // Save the current canvas matrix

		// Set appropriate sizes for gauge elements based on the gauge radius
		int centerX = this.getWidth() / 2;
		int centerY = this.getHeight() / 2;
		// Every size is a fraction of radius so the gauge scales with the view; the inner face
		// ends at 0.7 radius and the needle tip sits at needleTransform, 0.8 radius.
		float backgroundRadius = radius * 0.3f;
		float midRadius = radius * 0.1f;
		float textRadius = radius * 0.22f;
		float strokeRadius = radius * 0.07f;
		float bigStrokeRadius = radius * 0.03f;
		float midStrokeRadius = radius * 0.01f;
		float progressWidth = radius * 0.08f;
		float progressMargins = progressWidth * 0.9f;
		float needleWidth = bigStrokeRadius * 0.9f;
		float needleTransform = radius - (radius * 0.2f);

		// Used to draw the unit text and the scale labels
		Paint scaleTextPaint = new Paint();
		scaleTextPaint.setColor(scaleColor);
		scaleTextPaint.setAntiAlias(true);
		scaleTextPaint.setStyle(Paint.Style.STROKE);

		// Used to draw the outer ring and the scale lines
		Paint scalePaint = new Paint();
		scalePaint.setColor(scaleColor);
		scalePaint.setStrokeWidth(5);
		scalePaint.setAntiAlias(true);
		scalePaint.setStyle(Paint.Style.STROKE);

		backgroundPaint = new Paint();
		backgroundPaint.setColor(backgroundColor);
		backgroundPaint.setStyle(Paint.Style.FILL);
		
		// A 360 degree sweep with a fill paint covers the whole disc; the circle after it strokes
		// the edge with scalePaint.
		canvas.drawArc(
				new RectF(centerX - radius, centerY - radius, centerX
						+ radius, centerY + radius), this.scaleDirection, 360, false,
				backgroundPaint);
		canvas.drawCircle(centerX, centerY, radius, scalePaint);

		backgroundPaint = new Paint();

		backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// The gradient runs from innerBackgroundColorCenter at the centre to
		// innerBackgroundColorSide at 0.7 radius, which is also the edge of the circle it fills.
		backgroundPaint.setShader(new RadialGradient(centerX, centerY,
				radius - backgroundRadius, this.innerBackgroundColorCenter,
				this.innerBackgroundColorSide, Shader.TileMode.MIRROR));

		canvas.drawCircle(centerX, centerY,
				radius - backgroundRadius, backgroundPaint);

		// If logo is enabled - draw it
		if(this.logo) {
			// Undoes the dial rotation so the logo is upright; the matching rotate at the end of
			// the block puts it back.
			canvas.rotate(-this.scaleDirection, this.getWidth() / 2, this.getHeight() / 2);
			float maxLogoSize;
			float scaleFactor;
			// The bitmap is decoded again on every draw.
			Bitmap logo = BitmapFactory.decodeResource(this.getResources(), R.drawable.ktuner_logo);
			int logoWidth2 = logo.getWidth();
			float logoLeft = logoWidth2;
			int logoHeight2 = logo.getHeight();
			float logoTop = (float) (logoHeight2);
			maxLogoSize = Math.min(this.getWidth() / 2, this.getHeight() / 2);
			// scaleFactor maps the bitmap width onto 0.45 of half the smaller view side, and the
			// height is divided by the same factor to keep the aspect ratio. For a 200 x 100
			// bitmap in a 400 x 300 view: maxLogoSize 150, half-width 67.5, half-height 33.75, and
			// the box is raised by 60.
			scaleFactor = (logoLeft / (0.45f * maxLogoSize));			
			logoLeft = logoLeft / scaleFactor;
			logoTop = logoTop / scaleFactor;
			float logoShift = maxLogoSize * 0.4f;
			canvas.drawBitmap(logo, null, new RectF(this.getWidth() / 2.0f - logoLeft, this.getHeight() / 2.0f - logoTop - logoShift, this.getWidth() / 2.0f + logoLeft, this.getHeight() / 2.0f + logoTop - logoShift), null);

			canvas.rotate(this.scaleDirection, this.getWidth() / 2, this.getHeight() / 2);
		}
		
		// In display mode the value string goes in a green box below the centre and no unit
		// caption is drawn; otherwise only the unit caption is drawn.
		if(this.display) {
			
			// Option to display values on the screen
			
			Paint ledPaint = new Paint();
			ledPaint.setColor(Color.GREEN);
			
			Paint ledFramePaint = new Paint();
			ledFramePaint.setColor(Color.BLACK);
			ledFramePaint.setAntiAlias(true);
			ledFramePaint.setStyle(Paint.Style.STROKE);
			ledFramePaint.setTextAlign(Paint.Align.CENTER);
			ledFramePaint.setTextSize((float) radius / 2f);
			
			// Counter-rotates so the box and text stay upright; the rotate after the if/else
			// restores the dial angle for both branches.
			canvas.rotate(-this.scaleDirection, this.getWidth() / 2,
					this.getHeight() / 2);			
			
			// The box spans radius/3.7 either side of the centre and runs from radius/4 to
			// radius/1.3 below it, and the baseline at radius/1.45 falls inside. With radius 100:
			// box about 54 px wide from y+25 to y+77, baseline near y+69.
			float VALUE_SIZE = radius/3.7f;
			float LED_POSITION = 1.3f;
			float LED_HEIGHT = 1.45f;
			float LED_ROUND = 4f;
						
			canvas.drawRoundRect(new RectF(this.getWidth() / 2.0f
					- VALUE_SIZE, this.getHeight() / 2.0f + radius / LED_ROUND,
					this.getWidth() / 2.0f + VALUE_SIZE,
					this.getHeight() / 2.0f + radius / LED_POSITION),
					10, 10, ledPaint);

			canvas.drawText(value, this.getWidth() / 2,
					this.getHeight() / 2.0f + radius / LED_HEIGHT, ledFramePaint);

			// Only LEFT alignment and radius/12 remain in effect here; the tick labels below
			// change the size but keep this alignment.
			scaleTextPaint.setTextAlign(Paint.Align.CENTER);
			scaleTextPaint.setTextSize(radius / 12f);
			scaleTextPaint.setTextAlign(Paint.Align.LEFT);
		}else{
			
			// Option to display values for individual gauge
			
			canvas.rotate(-this.scaleDirection, this.getWidth() / 2,
					this.getHeight() / 2);		

			scaleTextPaint.setTextAlign(Paint.Align.CENTER);
			scaleTextPaint.setTextSize(radius / 12f);
			// Positions 0 and 1 put the caption half a radius left or right of centre, moved down
			// half a radius when gear is set; 2 sits above centre and 3 below.
			if (this.textPosition == 0) {
			if (!this.gear){
				canvas.drawText(unit,
						this.getWidth() / 2 - radius / 2,
						this.getHeight() / 2.0f, scaleTextPaint);
			}else{
				canvas.drawText(unit, (float) (this.getWidth() / 2) - (radius / 2),
						this.getHeight() / 2.0f + (radius / 2), scaleTextPaint);
				}
			}
			else if (this.textPosition == 1) {
				if (!this.gear){
					canvas.drawText(unit,
							this.getWidth() / 2 + radius / 2,
							this.getHeight() / 2.0f, scaleTextPaint);
				}else{
					canvas.drawText(unit, (float) (this.getWidth() / 2) + (radius / 2),
							this.getHeight() / 2.0f + (radius / 2), scaleTextPaint);
				}
						
			} else if (this.textPosition == 2){
				canvas.drawText(unit, (float) (this.getWidth() / 2),
						this.getHeight() / 2.0f - radius / 3.2f, scaleTextPaint);
			} else if (this.textPosition == 3) {
				canvas.drawText(unit, (float) (this.getWidth() / 2),
						this.getHeight() / 2.0f + radius / 1.40f, scaleTextPaint);
			} else if (this.textPosition == 4) {
				// Position 4 with gear goes above centre when displayUp is set and near the bottom
				// at radius/1.1 otherwise; without gear it matches position 3.
				if (this.gear){
					if (this.displayUp)
					canvas.drawText(unit, (float) (this.getWidth() / 2),
							this.getHeight() / 2.0f - radius / 5f, scaleTextPaint);
					else
					canvas.drawText(unit, (float) (this.getWidth() / 2),
							this.getHeight() / 2.0f + radius / 1.1f, scaleTextPaint);
				}
				else
				canvas.drawText(unit, (float) (this.getWidth() / 2),
						this.getHeight() / 2.0f + radius / 1.4f, scaleTextPaint);
		}
		}

		// Rotate scale
		canvas.rotate(this.scaleDirection, this.getWidth() / 2, this.getHeight() / 2);

		// Draw gauge progress
		Paint paint = new Paint();
		// The arc starts at -90 degrees, 12 o'clock, and sweeps clockwise by progress *
		// scaleDegree, so progress 0.5 with scaleDegree 270 sweeps 135. Its oval is inset by 0.9
		// of the stroke width so the thick stroke stays inside the outer ring.
		paint.setColor(progressColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(progressWidth);
		canvas.drawArc(new RectF(centerX - (radius - progressMargins), centerY
				- (radius - progressMargins), centerX
				+ (radius - progressMargins), centerY
				+ (radius - progressMargins)), -90, progress * this.scaleDegree,
				false, paint);

		// Draw scale
		for (int i = this.progressMin; i <= this.progressMax; i++) {
			// Large ticks take precedence over small ones; progressLarge and progressSmall must be
			// non-zero, since integer % by zero throws ArithmeticException.
			if (i % this.progressLarge == 0.0) {
				scalePaint.setStrokeWidth(bigStrokeRadius);
				scaleTextPaint.setTextSize(midRadius);
				scalePaint.setAntiAlias(true);
				scalePaint.setColor(this.scaleColor);
				canvas.drawLine(centerX, centerY - radius, centerX, centerY
						- radius + midRadius, scalePaint);
				
				if(floatMode){
					// With divider 10, i = 25 gives "2.5"; divider 0 gives "Infinity" or "NaN"
					// text rather than an exception.
					scaleLabel = String.valueOf(i/this.divider);
				}
				else{
					// Integer division drops the remainder, so with the default progressLarge of
					// 10 the labels run 0, 1, 2 and so on.
					scaleLabel = String.valueOf(i/10);
				}
				canvas.drawText(scaleLabel, centerX
						- scaleTextPaint.measureText(scaleLabel) / 2, centerY
						- radius + textRadius, scaleTextPaint);

			} else {
				if ((i % this.progressSmall) == 0.0) {
					scalePaint.setStrokeWidth(midStrokeRadius);
					scalePaint.setTextSize(15);
					scalePaint.setAntiAlias(true);
					scalePaint.setColor(this.scaleColor);
					canvas.drawLine(centerX, centerY - radius + 10, centerX,
							centerY - radius + strokeRadius, scalePaint);
				}
			}
			// The rotation accumulates across passes and is undone by the restore() below.
			canvas.rotate(this.scaleDegree / this.progressRange, centerX, centerY);
		}
		
		canvas.restore(); // Restore the matrix
		
		// Draw needle
		Paint needlePaint = new Paint();
		needlePaint.setStrokeWidth(needleWidth);
		needlePaint.setColor(0xFFFF0000);
		// A fixed red segment from needleTransform/1.2 out to needleTransform, at
		// GaugeSettings.angleScale * scaleDegree degrees rather than the progress angle.
		// Subtracting 4.715 rad gives x close to centerX + r·sin and y close to centerY - r·cos,
		// so angle 0 points up and angles grow clockwise, as the arc does.
		canvas.drawLine(
				(float) (centerX - (needleTransform / 1.2)
						* Math.cos(Math
								.toRadians(GaugeSettings.angleScale * scaleDegree)
								- 4.715000f)),
								(float) (centerY - (needleTransform / 1.2)
										* Math.sin(Math
												.toRadians(GaugeSettings.angleScale * scaleDegree)
												- 4.715000f)),
												(float) (centerX - (needleTransform * Math.cos(Math
														.toRadians(GaugeSettings.angleScale * scaleDegree)
														- 4.715000f))),
														(float) (centerY - (needleTransform * Math.sin(Math
																.toRadians(GaugeSettings.angleScale * scaleDegree)
																- 4.715000f))), needlePaint);

		// Hub disc of 0.15 radius shaded from dark grey to black; it is drawn before the main
		// needle, which therefore lies on top of it.
		Paint needleCenter = new Paint();

		needleCenter.setColor(0xFF000000);
		needleCenter.setStyle(Paint.Style.FILL);
		needleCenter.setShader(new RadialGradient(centerX, centerY,
				radius * 0.15f, 0xFF444444, 0xFF000000,
				Shader.TileMode.MIRROR));
		canvas.drawCircle(centerX, centerY, radius * 0.15f, needleCenter);

		Paint needleColor = new Paint();
		needleColor.setStrokeWidth(bigStrokeRadius);
		// The gradient runs along the needle from needleColor at the centre to needleColorSide at
		// the tip, using the same tip point as the line below.
		needleColor.setShader(new LinearGradient(centerX, centerY,
				(float) (centerX - needleTransform
						* Math.cos(Math
								.toRadians(progress * this.scaleDegree)
								- 4.715000f)),
								(float) (centerY - needleTransform
										* Math.sin(Math
												.toRadians(progress * this.scaleDegree)
												- 4.715000f)),
								this.needleColor, this.needleColorSide, Shader.TileMode.MIRROR));
		// Main needle at progress * scaleDegree degrees: with scaleDegree 360, progress 0.25 gives
		// 90 degrees and a tip at (centerX + 0.8 radius, centerY), 3 o'clock before the dial
		// rotation.
		canvas.drawLine(
				centerX,
				centerY,
				(float) (centerX - needleTransform
						* Math.cos(Math
								.toRadians(progress * this.scaleDegree)
								- 4.715000f)),
								(float) (centerY - needleTransform
										* Math.sin(Math
												.toRadians(progress * this.scaleDegree)
												- 4.715000f)), needleColor);
	}

	/**
	 * Unpacks only a Bundle such as onSaveInstanceState builds; any other state goes to View
	 * unchanged. setProgress re-clamps and invalidates, while the colour is assigned directly
	 * without its own redraw.
	 */
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			final Bundle bundle = (Bundle) state;
			this.setProgress(bundle.getFloat("new_progress"));
			final int progressColor = bundle.getInt("new_progress_color");
			if (progressColor != this.progressColor) {
				this.progressColor = progressColor;
			}
			// View's own state was nested under "saved_state" and must be handed back to super.
			super.onRestoreInstanceState(bundle
					.getParcelable("saved_state"));
		} else {
			super.onRestoreInstanceState(state);
		}

	}

	/**
	 * Wraps View's state together with progress and colour; the keys must match those read in
	 * onRestoreInstanceState.
	 */
	@Override
	protected Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		final Bundle state = new Bundle();
		state.putParcelable("saved_state", superState);
		state.putFloat("new_progress", this.progress);
		state.putInt("new_progress_color", this.progressColor);
		return state;
	}

	/**
	 * Setters other than setProgress and setProgressColor only store the field, so a change shows
	 * on the next redraw.
	 */
	private void setDisplay(boolean display) {
		this.display = display;
	}

	private void setDisplayUp(boolean displayUp) {
		this.displayUp = displayUp;
	}

	private void setDivider(float divider) {
		this.divider = divider;
	}

	private void setFloat(boolean floatMode) {
		this.floatMode = floatMode;
	}

	private void setGear(boolean gear) {
		this.gear = gear;
	}

	private void setLED(boolean led) {
		this.led = led;
	}

	private void setLEDSide(int ledSide) {
		this.ledSide = ledSide;
	}

	private void setLogo(boolean logo) {
		this.logo = logo;
	}

	public void setGBackgroundColor(int newBackgroundColor) {
		this.backgroundColor = newBackgroundColor;
	}

	public void setInnerBackgroundColorCenter(int color) {
		this.innerBackgroundColorCenter = color;
	}

	public void setInnerBackgroundColorSide(int color) {
		this.innerBackgroundColorSide = color;
	}

	public void setNeedleColor(int color) {
		this.needleColor = color;
	}

	private void setNeedLeColorSide(int color) {
		this.needleColorSide = color;
	}

	/**
	 * Clamps to 0..1: 1.3 stores 1 and -0.2 stores 0. NaN fails both comparisons and is stored as
	 * it is.
	 */
	public void setProgress(float f) {
		if (f > 1) {
			this.progress = 1;
		}else if (f < 0) {
			this.progress = 0;
		} else {
			this.progress = f;
		}
		// Skipped while the constructor applies attributes.
		if(!constructing) {
			invalidate();
		}
	}

	/**
	 * Redraws at once, unlike the other colour setters, and does so even when called from the
	 * constructor.
	 */
	public void setProgressColor(int newProgressColor) {
		this.progressColor = newProgressColor;
		refresh();
	}

	public void setProgressLarge(int pLarge) {
		this.progressLarge = pLarge;
	}

	public void setProgressMax(int pMax) {
		this.progressMax = pMax;
	}

	public void setProgressMin(int pMin) {
		this.progressMin = pMin;
	}

	/**
	 * onDraw turns this into degrees per tick as scaleDegree / progressRange, e.g. 270 over 54
	 * gives 5 degrees.
	 */
	public void setProgressRange(float pRange) {
		this.progressRange = pRange;
	}

	public void setProgressSmall(int pSmall) {
		this.progressSmall = pSmall;
	}

	public void setScaleColor(int newScaleColor) {
		this.scaleColor = newScaleColor;
	}

	private void setScaleDegree(float angle) {
		this.scaleDegree = angle;
	}

	private void setScaleDirection(int pRotation) {
		this.scaleDirection = pRotation;
	}

	private void setTextPosition(int textPosition) {
		this.textPosition = textPosition;
	}

	private void setUnit(String text) {
		this.unit = text;
	}

	/**
	 * The new text appears in the value box on the next redraw, and only when display is set.
	 */
	public void setValue(String text) {
		this.value = text;
	}
}
