package com.mibevan.management.consumer.ui;

import com.mibevan.management.consumer.Utils;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * Panel that draws the loaded image, stretched to its size, as its background.
 */
public class BGImagePanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private Image bg = null;

	public BGImagePanel(String imagePath) {
		this.bg = Utils.loadImage(imagePath);
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.drawImage(bg, 0, 0, getWidth(), getHeight(), this);
	}
}
