/*
 * Paints a white rounded-rectangle panel with a coloured outline and transparent corners.
 * paintComponent draws the shape into an offscreen translucent image the size of the component,
 * then copies it onto a copy of the Graphics. It disposes that copy, so the caller's Graphics
 * stays unchanged.
 */
package com.mibevan.management.consumer.ui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class RRColorPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private Color borderColor = null;
	private int arcSize = 10;
	
	public RRColorPanel(Color borderColor, int arcSize) {
		this.arcSize = arcSize;
		this.borderColor = borderColor;
		setOpaque(false);
	}
	

	@Override
	public void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D)g.create();

		int width = getWidth(), height = getHeight();
		BufferedImage image = g2d.getDeviceConfiguration()
				.createCompatibleImage(width, height,
				BufferedImage.TRANSLUCENT);
		Graphics2D g2 = image.createGraphics();
		// Clearing first leaves every pixel fully transparent, so the area outside the rounded
		// fill stays see-through. Src then writes the white fill without blending.
		g2.setComposite(AlphaComposite.Clear);
		g2.fillRect(0, 0, width, height);
		g2.setComposite(AlphaComposite.Src);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(Color.WHITE);
		g2.fillRoundRect(0, 0, width, height, arcSize, arcSize);
		// With SrcAtop, borderColor only lands on pixels already painted white, so the outline never
		// fills the corners.
		g2.setComposite(AlphaComposite.SrcAtop);
		g2.setColor(borderColor);
		// The outline is a plain rectangle, and width - 1 and height - 1 keep its right and bottom
		// lines inside the image.
		g2.drawRect(0, 0, width - 1, height - 1);
		g2.dispose();
		g2d.drawImage(image, 0, 0, this);
		g2d.dispose();
	}
}
