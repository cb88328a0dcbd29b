/*
 * Refreshes four graphs and the two text views of each, all held in GraphLayoutConfig. refresh
 * builds values for each graph parameter with fixed limits of -10000 and 10000 and empty colour
 * keys, parses slot 6 as a float and calls drawGraph. drawGraph passes the stored fields to the
 * applyGraph method matching the index. Unlike most updaters here, it does not set defaultSetting
 * first.
 */
package com.pellefen.tunerviewlite.dashboard;

import android.widget.TextView;

import com.pellefen.tunerviewlite.GaugeSettings;
import com.pellefen.tunerviewlite.GaugeValues;
import com.pellefen.tunerviewlite.gaugeconfig.GraphLayoutConfig;

public class GraphUpdater {
	private final String[] keys = {GaugeSettings.graph01Parameter, GaugeSettings.graph02Parameter, GaugeSettings.graph03Parameter, GaugeSettings.graph04Parameter};
	private final GaugeBinder binder = new GaugeBinder();
	private final TextView[] graphViews = {
		GraphLayoutConfig.gauge01Text, GraphLayoutConfig.gauge02Text, GraphLayoutConfig.gauge03Text,
		GraphLayoutConfig.gauge04Text
	};
	private String primaryText;
	private String unitText;
	private final TextView[] valueViews = {
		GraphLayoutConfig.gauge01TextDesc, GraphLayoutConfig.gauge02TextDesc, GraphLayoutConfig.gauge03TextDesc,
		GraphLayoutConfig.gauge04TextDesc
	};
	private int maxValue;
	private int minValue;
	private float scale;

	private void drawGraph(int index) {
		switch (index) {
			case 2:
				// scale * 1000 is truncated to int; for example, slot 6 text "12.3456" gives
				// 12345.
				GaugeBinder.applyGraph2(GraphLayoutConfig.graph2, this.graphViews[index - 1], this.primaryText, this.valueViews[index - 1], this.unitText, this.minValue, this.maxValue, (int) (this.scale * 1000.0f));
				return;
			case 3:
				GaugeBinder.applyGraph3(GraphLayoutConfig.graph3, this.graphViews[index - 1], this.primaryText, this.valueViews[index - 1], this.unitText, this.minValue, this.maxValue, (int) (this.scale * 1000.0f));
				return;
			case 4:
				GaugeBinder.applyGraph4(GraphLayoutConfig.graph4, this.graphViews[index - 1], this.primaryText, this.valueViews[index - 1], this.unitText, this.minValue, this.maxValue, (int) (this.scale * 1000.0f));
				return;
			// Case order has no effect; each index selects its own graph and the view pair at
			// index - 1.
			case 1:
				GaugeBinder.applyGraph1(GraphLayoutConfig.graph1, this.graphViews[index - 1], this.primaryText, this.valueViews[index - 1], this.unitText, this.minValue, this.maxValue, (int) (this.scale * 1000.0f));
				return;
			default:
				return;
		}
	}

	public void refresh() {
		GaugeValues values = new GaugeValues();
		for (int i = 1; i < 5; i++) {
			// Fixed limits and empty strings take the place of per-graph limits and colour keys.
			Object[] gauge = values.buildGaugeValues(this.keys[i - 1], 10000.0f, "", -10000.0f, "");
			this.minValue = ((Integer) gauge[0]).intValue();
			this.maxValue = ((Integer) gauge[1]).intValue();
			this.primaryText = String.valueOf(gauge[6]);
			// Float.parseFloat throws NumberFormatException if slot 6 is not numeric, including
			// the text "null" that String.valueOf gives for a null slot.
			this.scale = Float.parseFloat(this.primaryText);
			this.unitText = String.valueOf(gauge[7]);
			drawGraph(i);
		}
	}
}
