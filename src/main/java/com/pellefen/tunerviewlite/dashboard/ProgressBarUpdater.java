package com.pellefen.tunerviewlite.dashboard;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.GaugeValues;
import com.pellefen.tunerviewlite.R;
import com.pellefen.tunerviewlite.TunerView2;
import com.pellefen.tunerviewlite.gaugeconfig.BarGaugeSettings;

/**
 * Drives ten progress bars with their value and unit text, then tints each bar.
 */
public class ProgressBarUpdater {
	private final String[] keys = {
		GaugeSettings.barKey01, GaugeSettings.barKey02, GaugeSettings.barKey03, GaugeSettings.barKey04, GaugeSettings.barKey05,
		GaugeSettings.barKey06, GaugeSettings.barKey07, GaugeSettings.barKey08, GaugeSettings.barKey09, GaugeSettings.barKey10
	};
	private final Float[] minValues = {
		GaugeSettings.barMin01, GaugeSettings.barMin02, GaugeSettings.barMin03, GaugeSettings.barMin04, GaugeSettings.barMin05,
		GaugeSettings.barMin06, GaugeSettings.barMin07, GaugeSettings.barMin08, GaugeSettings.barMin09, GaugeSettings.barMin10
	};
	private final Float[] maxValues = {
		GaugeSettings.barMax01, GaugeSettings.barMax02, GaugeSettings.barMax03, GaugeSettings.barMax04, GaugeSettings.barMax05,
		GaugeSettings.barMax06, GaugeSettings.barMax07, GaugeSettings.barMax08, GaugeSettings.barMax09, GaugeSettings.barMax10
	};
	private final String[] labelKeys = {
		GaugeSettings.barLabelKey01, GaugeSettings.barLabelKey02, GaugeSettings.barLabelKey03, GaugeSettings.barLabelKey04,
		GaugeSettings.barLabelKey05, GaugeSettings.barLabelKey06, GaugeSettings.barLabelKey07, GaugeSettings.barLabelKey08,
		GaugeSettings.barLabelKey09, GaugeSettings.barLabelKey10
	};
	private final String[] unitKeys = {
		GaugeSettings.barUnitKey01, GaugeSettings.barUnitKey02, GaugeSettings.barUnitKey03, GaugeSettings.barUnitKey04,
		GaugeSettings.barUnitKey05, GaugeSettings.barUnitKey06, GaugeSettings.barUnitKey07, GaugeSettings.barUnitKey08,
		GaugeSettings.barUnitKey09, GaugeSettings.barUnitKey10
	};
	private final ProgressBar[] progressBars = {
		BarGaugeSettings.progressBar1, BarGaugeSettings.progressBar2, BarGaugeSettings.progressBar3, BarGaugeSettings.progressBar4,
		BarGaugeSettings.progressBar5, BarGaugeSettings.progressBar6, BarGaugeSettings.progressBar7, BarGaugeSettings.progressBar8,
		BarGaugeSettings.progressBar9, BarGaugeSettings.progressBar10
	};
	private final TextView[] valueViews = {
		BarGaugeSettings.valueText1, BarGaugeSettings.valueText2, BarGaugeSettings.valueText3, BarGaugeSettings.valueText4, BarGaugeSettings.valueText5,
		BarGaugeSettings.valueText6, BarGaugeSettings.valueText7, BarGaugeSettings.valueText8, BarGaugeSettings.valueText9, BarGaugeSettings.valueText10
	};
	private final TextView[] unitViews = {
		BarGaugeSettings.descText1, BarGaugeSettings.descText2, BarGaugeSettings.descText3, BarGaugeSettings.descText4, BarGaugeSettings.descText5,
		BarGaugeSettings.descText6, BarGaugeSettings.descText7, BarGaugeSettings.descText8, BarGaugeSettings.descText9, BarGaugeSettings.descText10
	};

	/**
	 * Every bar is first reset to the default colour and label, and only then are the values
	 * applied and the tint chosen.
	 */
	public void update() {
		if (GaugeSettings.defaultSetting == null) {
			GaugeSettings.defaultSetting = String.valueOf(0);
		}
		GaugeBinder binder = new GaugeBinder();
		for (int i = 1; i < 11; i++) {
			binder.applyProgressBarColors(this.progressBars[i - 1], this.valueViews[i - 1], this.unitViews[i - 1], GaugeSettings.progressBarDefaultColor, GaugeSettings.progressBarDefaultLabel);
		}
		GaugeValues values = new GaugeValues();
		for (int i = 1; i < 11; i++) {
			Object[] gauge = values.buildGaugeValues(this.keys[i - 1], maxValues[i - 1], this.unitKeys[i - 1], minValues[i - 1], this.labelKeys[i - 1]);
			// Here elements 0 and 1 are read as the bar's min and max, not as position.
			int min = ((Integer) gauge[0]).intValue();
			int max = ((Integer) gauge[1]).intValue();
			String valueText = String.valueOf(gauge[6]);
			String unitText = String.valueOf(gauge[7]);
			String barColor = String.valueOf(gauge[9]);
			// The bar range is max - min and the progress is value - min. For example, with min
			// -20, max 120 and value 30, the range is 140 and the progress is 50. Float.parseFloat
			// throws if the value text is not numeric.
			binder.applyTextAndProgress(this.valueViews[i - 1], this.unitViews[i - 1], this.progressBars[i - 1], valueText, unitText, max - min, (int) (Float.parseFloat(valueText) - ((float) min)));
			if (barColor.equals(GaugeSettings.progressBarDefaultColor)) {
				// A fresh white drawable is set before tinting, so a MULTIPLY filter left from an
				// earlier colour does not stack onto the new one.
				this.progressBars[i - 1].setProgressDrawable(TunerView2.appResources.getDrawable(R.drawable.progressbar_white));
				this.progressBars[i - 1].getProgressDrawable().setColorFilter(Color.parseColor(GaugeSettings.progressBarDefaultColor), PorterDuff.Mode.MULTIPLY);
			} else {
				this.progressBars[i - 1].setProgressDrawable(TunerView2.appResources.getDrawable(R.drawable.progressbar_white));
				this.progressBars[i - 1].getProgressDrawable().setColorFilter(Color.parseColor(barColor), PorterDuff.Mode.MULTIPLY);
			}
		}
	}
}
