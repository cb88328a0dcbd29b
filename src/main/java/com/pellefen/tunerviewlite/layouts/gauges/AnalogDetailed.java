/*
 * Custom View that draws one of three gauge faces, chosen by type: a circular dial with ticks,
 * labels, a progress sweep, a peak marker and a needle (0); a wheel image rotated by progress (1);
 * or a crosshair plot with a dot placed by latAcc and longAcc (2). The constructor reads styled
 * attributes into fields through the setters, then clears initializing so that later setProgress
 * calls trigger redraws. onDraw reads these fields on every pass, together with static
 * GaugeSettings values for the theme color, protocol name, gear, gauge value and label. progress
 * is a 0–1 fraction that is multiplied by scaleDegree to give an angle in degrees.
 */
package com.pellefen.tunerviewlite.layouts.gauges;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.pellefen.tunerviewlite.AttributeIds;
import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.R;

public class AnalogDetailed extends View {
	/**
	 * Stays true while the constructor applies attributes, so setProgress skips invalidate until
	 * construction has finished.
	 */
	private boolean initializing = true;
	/**
	 * progress and maxIndicator are fractions turned into degrees by multiplying by scaleDegree.
	 * progressRange is the number of tick steps that scaleDegree is split into, and divider turns
	 * a tick index into its label.
	 */
	private float maxIndicator, latAcc, longAcc,
			progress, progressRange, divider, scaleDegree;
	/**
	 * scaleDirection is a rotation in degrees applied to the whole type 0 face. type picks the
	 * face drawn in onDraw.
	 */
	private int backgroundColor, innerBackgroundColorCenter, innerBackgroundColorSide,
			scaleAlpha, progressColor, scaleColor, textColor, scaleDirection,
			progressMin, progressMax, progressSmall, progressLarge,
			needleColor, needleColorSide, textPosition, type;
	private boolean floating, gear = false, logo = false;
	private String unit = "-", scaleLabel, value = "-";

	public AnalogDetailed(Context context, AttributeSet attr) {
		this(context, attr, R.attr.circularProgressBarStyle);
	}

	public AnalogDetailed(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		final TypedArray a = context.obtainStyledAttributes(attr,
				AttributeIds.attrIdsGroup144, defStyle, 0);
		// Each index is a position within AttributeIds.attrIdsGroup144, and the second argument is
		// the default used when the attribute is absent.
		setProgress(a.getFloat(18, 0.0f));
		setProgressMin(a.getInt(24, 0));
		setProgressMax(a.getInt(23, 100));
		setProgressSmall(a.getInt(26, 2));
		setProgressLarge(a.getInt(22, 10));
		// With the defaults (min 0, max 100, range 100, degree 360), each tick step turns 3.6°, so
		// tick 100 lands on tick 0 at the top.
		setProgressRange(a.getFloat(25, 100.0f));
		setFloat(a.getBoolean(21, false));
		setDivider(a.getFloat(20, 10.0f));
		setProgressColor(a.getColor(19, Color.GREEN));
		setScaleColor(a.getColor(27, Color.WHITE));
		setTextColor(a.getColor(30, Color.WHITE));
		setGBackgroundColor(a.getColor(2, Color.WHITE));
		setInnerBackgroundColorSide(a.getColor(7, Color.BLACK));
		setInnerBackgroundColorCenter(a.getColor(6, Color.DKGRAY));
		setNeedleColor(a.getColor(16, Color.RED));
		setNeedLeColorSide(a.getColor(17, Color.RED));
		setScaleDirection(a.getInt(29, 0));
		// The default of 360 makes the scale span the full circle.
		setScaleDegree(a.getFloat(28, 360.0f));
		// getString returns null when the attribute is absent, which replaces the "-" default
		// of value. An absent unit keeps its "-" default.
		setValue(a.getString(34));
		String unitAttr = a.getString(33);
		setUnit(unitAttr != null ? unitAttr : unit);
		setLogo(a.getBoolean(11, false));
		setGear(a.getBoolean(5, false));
		setScaleAlpha(a.getInt(0, 255));
		setTextPosition(a.getInt(31, 0));
		setMaxIndicator(a.getFloat(13, 0.0f));
		setType(a.getInt(32, 0));
		setLongAcc(a.getFloat(12, 0.00f));
		setLatAcc(a.getFloat(8, 0.00f));
		a.recycle();
		initializing = false;
	}

	/**
	 * Unlike setProgress, this does not check initializing, so setProgressColor invalidates even
	 * during construction.
	 */
	private void refresh() {
		this.invalidate();
	}

	public float getProgress() {
		return progress;
	}

	public int getProgressColor() {
		return progressColor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// check the smaller value of width and height
		Float radSize = (float) ((Math.min(getWidth(), getHeight()) / 2) - 5);
		int mCenterX = getWidth() / 2;
		int mCenterY = getHeight() / 2;
		// Every size is a fraction of radSize, so the face scales with the view.
		float textScaleHeight = radSize * 0.1f;
		float textScaleBigHeight = (float) (radSize * 0.22f);
		float textScaleSmallHeight = radSize * 0.07f;
		float strokeLineHeight = radSize * 0.02f;
		float strokeLineShortHeight = radSize * 0.01f;
		float strokeLinebigHeight = radSize * 0.08f;
		// Width of the ring; the inner disc has radius radSize - logoAdj, that is 0.6 × radSize.
		float logoAdj = radSize * 0.40f;

		if (type == 0) {
			// This rotation comes before save(), so it is still in place after the restore()
			// below. The later -scaleDirection/+scaleDirection pairs only undo it around upright
			// text.
			canvas.rotate(this.scaleDirection, this.getWidth() / 2, this.getHeight() / 2);
			canvas.save();
			Paint TextPaint = new Paint();
			// Text big
			TextPaint.setColor(this.textColor);
			TextPaint.setAntiAlias(true);
			TextPaint.setStyle(Style.STROKE);
			TextPaint.setShadowLayer(15.0f, 5.0f, 5.0f, Color.BLACK);
			Paint ScalePaint = new Paint();
			// progressScale
			ScalePaint.setColor(scaleColor);
			ScalePaint.setStrokeWidth(5.0f);
			ScalePaint.setAntiAlias(true);
			ScalePaint.setStyle(Style.STROKE);
			ScalePaint.setShadowLayer(15.0f, 5.0f, 5.0f, Color.BLACK);
			ScalePaint.setAlpha(scaleAlpha);
			Paint borderPaint = new Paint();
			borderPaint.setColor(this.backgroundColor);
			borderPaint.setStyle(Style.FILL);
			borderPaint.setShader(new RadialGradient(mCenterX, mCenterY, radSize,
					innerBackgroundColorCenter, backgroundColor, TileMode.MIRROR));
			canvas.drawArc(new RectF(mCenterX - radSize, mCenterY - radSize,
					mCenterX + radSize, mCenterY + radSize), this.scaleDirection,
					360.00f, false, borderPaint);
			Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// With null positions the four colors are evenly spaced, so the sweep stays
			// backgroundColor and blends to progressColor over the last third of the circle. The
			// matrix below turns the gradient's end to the leading edge of the arc. E.g. progress
			// 0.5 with scaleDegree 360 gives -90 + 180 = 90°, which is where an arc from -90°
			// sweeping 180° ends.
			Shader shader = new SweepGradient(mCenterX, mCenterY, new int[] {
					backgroundColor, backgroundColor, backgroundColor, progressColor }, null);
			Matrix matrix = new Matrix();
			matrix.postRotate(-90.0F + progress * scaleDegree, mCenterX, mCenterY);
			shader.setLocalMatrix(matrix);
			progressPaint.setStyle(Paint.Style.FILL);
			progressPaint.setStrokeWidth(3.0F * strokeLinebigHeight);
			this.setLayerType(View.LAYER_TYPE_HARDWARE, progressPaint);
			progressPaint.setShader(shader);
			RectF oval = new RectF(mCenterX - radSize, mCenterY - radSize, mCenterX
					+ radSize, mCenterY + radSize);
			// useCenter=true draws a filled wedge from the top. The inner disc drawn later covers
			// its middle, leaving only a ring visible.
			canvas.drawArc(oval, -90, progress * scaleDegree, true, progressPaint);

			// Each pass draws at 12 o'clock and then rotates the canvas by
			// scaleDegree/progressRange, so tick i ends up at (i - progressMin) steps clockwise.
			// Multiples of progressLarge get long ticks and labels, other multiples of
			// progressSmall get short ticks, and the rest only rotate. A zero progressLarge or
			// progressSmall makes the modulo throw ArithmeticException.
			for (int i = progressMin; i <= progressMax; i++) {

				if (i % progressLarge == 0) {
					// line
					ScalePaint.setStrokeWidth(strokeLineHeight);
					// Text
					TextPaint.setTextSize(textScaleHeight);
					TextPaint.setAlpha(scaleAlpha);
					// line
					ScalePaint.setAntiAlias(true);
					ScalePaint.setColor(scaleColor);
					ScalePaint.setAlpha(scaleAlpha);
					// Two ticks per step: one inward from the outer edge and one outward from the
					// inner disc's edge.
					canvas.drawLine(mCenterX, mCenterY - radSize, mCenterX, mCenterY
							- radSize + textScaleHeight, ScalePaint);
					canvas.drawLine(mCenterX, mCenterY - (radSize - logoAdj), mCenterX,
							mCenterY - (radSize - logoAdj) - textScaleHeight, ScalePaint);
					// Text
					if (floating) {
						// Float division: i=25 with divider 10 gives "2.5". The integer branch
						// below gives "2", and a divider below 1 casts to 0 and throws
						// ArithmeticException.
						scaleLabel = String.valueOf(i / this.divider);
					} else {
						scaleLabel = String.valueOf(i / (int) this.divider);
					}
					// Centred horizontally on the tick, with its baseline textScaleBigHeight
					// inside the outer edge.
					canvas.drawText(scaleLabel, mCenterX - TextPaint.measureText(scaleLabel)
							/ 2, mCenterY - radSize + textScaleBigHeight, TextPaint);
				} else if (i % progressSmall == 0) {
					// line
					ScalePaint.setStrokeWidth(strokeLineShortHeight);
					ScalePaint.setTextSize(15.0f);
					// line
					ScalePaint.setAntiAlias(true);
					ScalePaint.setColor(scaleColor);
					ScalePaint.setAlpha(scaleAlpha);
					// Starts 10 px inside the edge, so short ticks sit clear of the rim.
					canvas.drawLine(mCenterX, mCenterY - radSize + 10, mCenterX,
							mCenterY - radSize + textScaleSmallHeight, ScalePaint);

					canvas.drawLine(mCenterX, mCenterY - (radSize - logoAdj)
							- 10, mCenterX, mCenterY
							- (radSize - logoAdj) - textScaleSmallHeight,
							ScalePaint);
				}
				canvas.rotate(scaleDegree / progressRange, mCenterX, mCenterY);
			}
			canvas.restore();
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// Picks the reference theme color by layoutMode. Mode 13 and any unlisted mode keep
			// defaultThemeColor.
			String progressColorPalette = GaugeSettings.defaultThemeColor;
			if (GaugeSettings.layoutMode == 13) {
				progressColorPalette = GaugeSettings.defaultThemeColor;
			} else if (GaugeSettings.layoutMode == 14) {
				progressColorPalette = GaugeSettings.layout14GaugeColor;
			} else if (GaugeSettings.layoutMode == 21) {
				progressColorPalette = GaugeSettings.layout21GaugeColor;
			}
			// A progressColor that differs from the theme color tints the inner disc with
			// progressColor; otherwise the disc uses the neutral innerBackgroundColorCenter
			// gradient.
			if (progressColor != Color.parseColor(progressColorPalette)) {
				paint.setShader(new RadialGradient(mCenterX, mCenterY, radSize - logoAdj,
						progressColor, backgroundColor, TileMode.MIRROR));
			} else {
				// shadow
				paint.setShader(new RadialGradient(mCenterX, mCenterY, radSize - logoAdj,
						innerBackgroundColorCenter, backgroundColor, TileMode.MIRROR));
			}
			canvas.drawCircle(mCenterX, mCenterY, radSize - logoAdj, paint);
			Paint trianglePaint = new Paint();
			trianglePaint.setStrokeWidth(strokeLineHeight * 1.2f);
			trianglePaint.setColor(Color.RED);
			// angle shifted by about 3π/2 so that zero points straight up
			float ETx1 = (float) (mCenterX - (radSize *
					Math.cos(Math.toRadians(maxIndicator * scaleDegree) - 4.715f)));
			float ETy1 = (float) (mCenterY - (radSize * Math.sin(Math
					.toRadians(maxIndicator * scaleDegree) - 4.715f)));
			float ETx2 = (float) (mCenterX - ((radSize - logoAdj) * Math.cos(Math
					.toRadians(maxIndicator * scaleDegree) - 4.715f)));
			float ETy2 = (float) (mCenterY - ((radSize - logoAdj) * Math.sin(Math
					.toRadians(maxIndicator * scaleDegree) - 4.715f)));
			trianglePaint.setAlpha(scaleAlpha);
			canvas.drawLine(ETx2, ETy2, ETx1, ETy1, trianglePaint);
			Paint trianglePaintEcuT = new Paint();
			// Same geometry as the marker but driven by progress, so the needle sits on the
			// sweep's leading edge.
			float Tx1 = (float) (mCenterX - (radSize * Math
					.cos(Math.toRadians(progress * scaleDegree) - 4.715f)));
			float Ty1 = (float) (mCenterY - (radSize * Math.sin(Math
					.toRadians(progress * scaleDegree) - 4.715f)));
			float Tx2 = (float) (mCenterX - ((radSize - logoAdj) * Math
					.cos(Math.toRadians(progress * scaleDegree) - 4.715f)));
			float Ty2 = (float) (mCenterY - ((radSize - logoAdj) * Math
					.sin(Math.toRadians(progress * scaleDegree) - 4.715f)));
			trianglePaintEcuT.setShadowLayer(12.0f, Tx1, Ty1, progressColor);
			trianglePaintEcuT.setAlpha(scaleAlpha);
			trianglePaintEcuT.setStrokeWidth(strokeLineHeight * 1.2f);
			trianglePaintEcuT.setShader(new LinearGradient(Tx2, Ty2, Tx1, Ty1,
					needleColor, needleColorSide, TileMode.MIRROR));
			canvas.drawLine(Tx2, Ty2, Tx1, Ty1, trianglePaintEcuT);
			ScalePaint.setStrokeWidth(strokeLineShortHeight);
			ScalePaint.setAlpha(scaleAlpha);
			// Outline circles at the outer edge and at the inner disc's edge.
			canvas.drawCircle(mCenterX, mCenterY, radSize, ScalePaint);
			canvas.drawCircle(mCenterX, mCenterY, radSize - logoAdj, ScalePaint);
			// center text (gear, value or custom text)
			if (logo) {
				Paint LogoPaint = new Paint();
				LogoPaint.setColor(this.textColor);
				LogoPaint.setAntiAlias(true);
				LogoPaint.setStyle(Style.FILL_AND_STROKE);
				LogoPaint.setTextAlign(Paint.Align.CENTER);
				LogoPaint.setTextSize(radSize * 0.68f);
				LogoPaint.setShadowLayer(15.0f, 5.0f, 5.0f, Color.BLACK);
				LogoPaint.setAlpha(scaleAlpha);
				// Undoes scaleDirection so the center text is upright; it is re-applied after the
				// text is drawn.
				canvas.rotate(-this.scaleDirection, this.getWidth() / 2, this.getHeight() / 2);
				// textPosition 0 shows the gear or the live gauge value from index 0 of the
				// GaugeSettings arrays. Any other value shows the value field, and a null value is
				// drawn as the text "null".
				if (this.textPosition == 0) {
					if (this.gear) {
						// Gear text is drawn only when protocolName matches one of these names;
						// otherwise the center stays empty.
						if (GaugeSettings.protocolName.equals("KTuner") ||
								GaugeSettings.protocolName.equals("KTunerFlashV1.2") ||
										GaugeSettings.protocolName.equals("KTunerFlashV2") ||
										GaugeSettings.protocolName.equals("NeptuneRTP") ||
										GaugeSettings.protocolName.equals("Neptune") ||
										GaugeSettings.protocolName.equals("NismotronicSA") ||
										GaugeSettings.protocolName.equals("HONDATA_S300_V3")) {
							canvas.drawText(String.valueOf(GaugeSettings.gearValues[0] + ""),
									getWidth() / 2, getHeight() / 2.0F + radSize / 3.6F, LogoPaint);
							// The caption reuses strokeLinebigHeight (0.08 × radSize) as its text
							// size and sits above center.
							LogoPaint.setTextSize(strokeLinebigHeight);
							canvas.drawText("GEAR", getWidth() / 2,
									getHeight() / 2.0F - radSize / 3.0F, LogoPaint);
						}
					} else {
						canvas.drawText(String.valueOf(GaugeSettings.gaugeValues[0] + ""), getWidth() / 2,
								getHeight() / 2.0F + radSize / 3.6F, LogoPaint);
						LogoPaint.setTextSize(strokeLinebigHeight);
						canvas.drawText(GaugeSettings.gaugeLabel, getWidth() / 2,
								getHeight() / 2.0F - radSize / 3.0F, LogoPaint);
					}
				} else {
					LogoPaint.setTextSize(radSize * 0.35f);
					canvas.drawText(value + "", getWidth() / 2,
							getHeight() / 2.0F + radSize / 6.0F, LogoPaint);
				}
				canvas.rotate(this.scaleDirection, this.getWidth() / 2, this.getHeight() / 2);
			}
			// Unit
			TextPaint.setTextAlign(Paint.Align.CENTER);
			TextPaint.setAlpha(scaleAlpha);
			TextPaint.setTextSize(radSize * 0.15f);
			// The unit is drawn upright, 0.85 × radSize below center, near the bottom of the dial.
			canvas.rotate(-this.scaleDirection, this.getWidth() / 2, this.getHeight() / 2);
			canvas.drawText(unit, getWidth() / 2, getHeight() / 2.0F + radSize * 0.85f,
					TextPaint);
			canvas.rotate(this.scaleDirection, this.getWidth() / 2, this.getHeight() / 2);
		} else if (type == 1) {
			// The whole face turns by progress × 360°, e.g. 0.25 turns the wheel 90° clockwise.
			// The radial background turns too but looks the same.
			canvas.rotate(progress * 360.0f, getWidth() / 2.0f, getHeight() / 2.0f);
			Drawable d = getResources().getDrawable(R.drawable.steering_wheel_10g);
			d.setBounds((int) (mCenterX - radSize), (int) (mCenterY - radSize),
					(int) (mCenterX + radSize), (int) (mCenterY + radSize));
			Paint borderPaint = new Paint();
			borderPaint.setColor(Color.parseColor("#10000000"));
			borderPaint.setStyle(Style.FILL);
			borderPaint.setShader(new RadialGradient(mCenterX, mCenterY, radSize,
					Color.BLACK, backgroundColor, TileMode.MIRROR));
			canvas.drawArc(new RectF(mCenterX - radSize, mCenterY - radSize,
					mCenterX + radSize, mCenterY + radSize), -90.0f, 360.00f, false,
					borderPaint);
			d.draw(canvas);
		} else if (type == 2) {
			canvas.save();
			Paint borderPaint = new Paint();
			borderPaint.setColor(backgroundColor);
			borderPaint.setStyle(Style.FILL);
			borderPaint.setShader(new RadialGradient(mCenterX, mCenterY, radSize,
					innerBackgroundColorCenter, backgroundColor, TileMode.MIRROR));
			canvas.drawCircle(mCenterX, mCenterY, radSize, borderPaint);
			Paint progressCircle = new Paint();
			progressCircle.setColor(scaleColor);
			progressCircle.setStrokeWidth(strokeLineShortHeight);
			progressCircle.setAntiAlias(true);
			progressCircle.setStyle(Style.STROKE);
			progressCircle.setAlpha(scaleAlpha);
			canvas.drawCircle(mCenterX, mCenterY, radSize, progressCircle);
			canvas.drawCircle(mCenterX, mCenterY, radSize/2, progressCircle);
			// (height - 2·radSize)/2 is the margin above the dial, so this line spans exactly the
			// dial's diameter; the next line does the same horizontally.
			canvas.drawLine(mCenterX, (getHeight()-radSize*2)/2, mCenterX,
					getHeight()-(getHeight()-radSize*2)/2, progressCircle);
			canvas.drawLine((getWidth()-radSize*2)/2, mCenterY,
					getWidth()-((getWidth()-radSize*2)/2), mCenterY, progressCircle);

			Paint borderPaint2 = new Paint();
			borderPaint2.setColor(progressColor);
			borderPaint2.setStyle(Style.FILL);
			borderPaint2.setShader(new RadialGradient(mCenterX, mCenterY, radSize/8, progressColor, Color.BLACK, TileMode.MIRROR));
			// The offsets simplify to the view center, so x = width/2 + latAcc × radSize/2 and y =
			// height/2 + longAcc × radSize/2. latAcc 1 puts the dot on the inner circle, latAcc 2
			// on the outer one, and positive longAcc moves it down.
			canvas.drawCircle((radSize*2/4*latAcc)+radSize*2/2+(getWidth()-radSize*2)/2, (radSize*2/4*longAcc)+radSize*2/2+(getHeight()-radSize*2)/2, radSize/10, borderPaint2);

		}
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Goes through setProgress so the value is clamped and redrawn. progressColor is assigned
		// directly, without refresh. A state that is not a Bundle passes to the superclass
		// unchanged.
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			setProgress(bundle.getFloat("new_progress"));
			int savedProgressColor = bundle.getInt("new_progress_color");
			if (savedProgressColor != progressColor) {
				progressColor = savedProgressColor;
			}
			super.onRestoreInstanceState(bundle.getParcelable("saved_state"));
			return;
		}
		super.onRestoreInstanceState(state);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		// The superclass state is nested under "saved_state" beside progress and progressColor; no
		// other field is saved.
		Bundle bundle = new Bundle();
		bundle.putParcelable("saved_state", super.onSaveInstanceState());
		bundle.putFloat("new_progress", this.progress);
		bundle.putInt("new_progress_color", this.progressColor);
		return bundle;
	}

	/**
	 * Like most setters here, this only stores the value. Only setProgress and setProgressColor
	 * request a redraw, so other changes show on the next invalidate.
	 */
	public void setGBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setInnerBackgroundColorSide(int innerBackgroundColorSide) {
		this.innerBackgroundColorSide = innerBackgroundColorSide;
	}

	public void setProgressColor(int progressColor) {
		this.progressColor = progressColor;
		refresh();
	}

	public void setScaleColor(int scaleColor) {
		this.scaleColor = scaleColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setInnerBackgroundColorCenter(int innerBackgroundColorCenter) {
		this.innerBackgroundColorCenter = innerBackgroundColorCenter;
	}

	/**
	 * Clamps to [0, 1], e.g. 1.3 becomes 1.0 and -0.2 becomes 0. NaN fails both tests and is
	 * stored as is.
	 */
	public void setProgress(float f) {
		if (f > 1.0f) {
			progress = 1.0f;
		} else if (f < 0.0f) {
			progress = 0.0f;
		} else {
			progress = f;
		}
		if (!initializing) {
			invalidate();
		}
	}

	public void setProgressMin(int progressMin) {
		this.progressMin = progressMin;
	}

	public void setProgressMax(int progressMax) {
		this.progressMax = progressMax;
	}

	public void setNeedleColor(int needleColor) {
		this.needleColor = needleColor;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * Divides scaleDegree into the per-tick rotation in onDraw.
	 */
	public void setProgressRange(float progressRange) {
		this.progressRange = progressRange;
	}

	public void setDivider(float divider) {
		this.divider = divider;
	}

	public void setFloat(boolean floating) {
		this.floating = floating;
	}

	public void setProgressSmall(int progressSmall) {
		this.progressSmall = progressSmall;
	}

	public void setProgressLarge(int progressLarge) {
		this.progressLarge = progressLarge;
	}

	/**
	 * A fraction like progress, but it is not clamped.
	 */
	public void setMaxIndicator(float maxIndicator) {
		this.maxIndicator = maxIndicator;
	}

	private void setScaleDirection(int scaleDirection) {
		this.scaleDirection = scaleDirection;
	}

	public void setScaleDegree(float scaleDegree) {
		this.scaleDegree = scaleDegree;
	}

	public void setScaleAlpha(int scaleAlpha) {
		this.scaleAlpha = scaleAlpha;
	}

	private void setLogo(boolean logo) {
		this.logo = logo;
	}

	private void setGear(boolean gear) {
		this.gear = gear;
	}

	private void setNeedLeColorSide(int needleColorSide) {
		this.needleColorSide = needleColorSide;
	}

	private void setTextPosition(int textPosition) {
		this.textPosition = textPosition;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * 0, 1 and 2 select a face; any other value draws nothing.
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * In type 2 this is measured in units of radSize/2 from the center, vertically; latAcc does
	 * the same horizontally.
	 */
	public void setLongAcc(float longAcc) {
		this.longAcc = longAcc;
	}

	public void setLatAcc(float latAcc) {
		this.latAcc = latAcc;
	}
}
