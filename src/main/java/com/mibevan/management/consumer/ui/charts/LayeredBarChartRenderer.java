package com.mibevan.management.consumer.ui.charts;

import java.awt.Color;

import org.jfree.chart.renderer.category.LayeredBarRenderer;

/**
 * Layered bar renderer painting series 0 in the first colour and series 1 in the second.
 */
public class LayeredBarChartRenderer extends LayeredBarRenderer {

	private static final long serialVersionUID = 1L;

	public LayeredBarChartRenderer(Color first, Color second) {
		setSeriesPaint(0, first);
		setSeriesPaint(1, second);
	}
}
