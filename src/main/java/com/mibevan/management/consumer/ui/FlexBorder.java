package com.mibevan.management.consumer.ui;

import java.awt.Color;

import javax.swing.border.LineBorder;

/**
 * Plain square border of the given colour and thickness.
 */
public class FlexBorder extends LineBorder {

	private static final long serialVersionUID = 1L;

	public FlexBorder(Color color, int thickness) {
		super(color, thickness);
	}
}
