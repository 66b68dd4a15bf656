/*
 * installDefaults narrows the basic insets. Tab backgrounds are plain rectangles, while tab
 * borders and the focus indicator draw nothing. The content border is one rectangle drawn from the
 * line just below the tab area to the bottom of the pane.
 */
package com.mibevan.management.consumer.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Flat tabs: the selected tab is white, the others light blue-grey, with no borders or focus
 * mark, over a thin content border.
 */
public class PPTTabbedPaneUI extends BasicTabbedPaneUI {

	private static final Color SELECTED_TAB = Color.WHITE;
	private static final Color TAB = new Color(221, 230, 238);
	private static final Color BORDER = new Color(189, 205, 218);

	@Override
	protected void installDefaults() {
		super.installDefaults();
		tabInsets = new Insets(4, 12, 4, 12);
		// Zero pad insets keep the selected tab the same size as the others, where the basic UI
		// would enlarge it.
		selectedTabPadInsets = new Insets(0, 0, 0, 0);
		tabAreaInsets = new Insets(2, 2, 0, 2);
		contentBorderInsets = new Insets(1, 1, 1, 1);
	}

	@Override
	protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
			boolean isSelected) {
		g.setColor(isSelected ? SELECTED_TAB : TAB);
		// Filling w - 1 leaves a one-pixel gap at the right edge, which is all that separates
		// neighbouring tabs once borders are gone.
		g.fillRect(x, y, w - 1, h);
	}

	@Override
	protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h,
			boolean isSelected) {
	}

	@Override
	protected void paintFocusIndicator(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex,
			Rectangle iconRect, Rectangle textRect, boolean isSelected) {
	}

	@Override
	protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
		Insets insets = tabPane.getInsets();
		// The pane's top inset plus the tab area height gives the first content line. The
		// rectangle starts one pixel above it, so its top edge touches the bottom of the tabs.
		int y = insets.top + calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
		g.setColor(BORDER);
		g.drawRect(insets.left, y - 1, tabPane.getWidth() - insets.left - insets.right - 1,
				tabPane.getHeight() - y - insets.bottom);
	}
}
