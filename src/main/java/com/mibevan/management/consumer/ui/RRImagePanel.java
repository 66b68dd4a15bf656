/*
 * Paints a loaded background image clipped to a rounded rectangle, using the same offscreen-image
 * steps as RRColorPanel. The image buffer is a fixed 970 x 606, whatever the component's size. A
 * larger panel therefore shows only that area, and a smaller one cuts the buffer off at its own
 * bounds.
 */
package com.mibevan.management.consumer.ui;

import com.mibevan.management.consumer.Utils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class RRImagePanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private Image bg = null;
	private int arcSize = 10;
	
	public RRImagePanel(String imagePath, int arcSize) {
		this.arcSize = arcSize;
		this.bg = Utils.loadImage(imagePath);
		setOpaque(false);
	}
	

	@Override
	public void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D)g.create();

		int width = 970, height = 606;
		BufferedImage image = g2d.getDeviceConfiguration()
				.createCompatibleImage(width, height,
				BufferedImage.TRANSLUCENT);
		Graphics2D g2 = image.createGraphics();
		g2.setComposite(AlphaComposite.Clear);
		g2.fillRect(0, 0, width, height);
		g2.setComposite(AlphaComposite.Src);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(Color.WHITE);
		g2.fillRoundRect(0, 0, width, height, arcSize, arcSize);
		// SrcAtop keeps only the image pixels that fall on the white rounded shape, which cuts off
		// the corners. The image is drawn at its own size, unscaled.
		g2.setComposite(AlphaComposite.SrcAtop);
		g2.drawImage(bg, 0, 0, null);
		g2.dispose();
		g2d.drawImage(image, 0, 0, this);
		g2d.dispose();
	}
}
