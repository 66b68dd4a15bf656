package com.mibevan.management.consumer.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * Icon that paints its base image and then every added icon over it, in the order added.
 */
public class OverlayIcon extends ImageIcon {

	private static final long serialVersionUID = 1L;
	private ArrayList<ImageIcon> overlays = new ArrayList<ImageIcon>();

	public OverlayIcon(ImageIcon base) {
		super(base.getImage());
	}

	public void add(ImageIcon icon) {
		overlays.add(icon);
	}

	@Override
	public synchronized void paintIcon(Component c, Graphics g, int x, int y) {
		super.paintIcon(c, g, x, y);
		for (ImageIcon icon : overlays) {
			icon.paintIcon(c, g, x, y);
		}
	}
}
