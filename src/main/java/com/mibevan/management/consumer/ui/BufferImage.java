package com.mibevan.management.consumer.ui;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Renders a panel that is not on screen into an image.
 */
public class BufferImage {

	private BufferImage() {

	}

	/**
	 * Lays the panel out at its preferred size and paints it into a translucent image of that
	 * size.
	 */
	public static BufferedImage createImage(JPanel panel) {
		Dimension size = panel.getPreferredSize();
		panel.setSize(size);
		// Without a peer, validate lays nothing out
		panel.addNotify();
		panel.validate();
		BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		panel.printAll(g);
		panel.removeNotify();
		g.dispose();
		return image;
	}
}
