/*
 * A borderless button with no filled content area that shows only its icon and is sized to that
 * icon. Mouse events set hover and press flags, and paint draws the whole button at an opacity
 * chosen from them: 0.80 at rest, 1.0 while hovering and 0.75 while pressed.
 */
package com.mibevan.management.consumer.ui;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class ImageButton extends JButton {
	private static final long serialVersionUID = 1L;

	Image bg = null;
	Image fg = null;
	boolean hovering = false;
	boolean pressed = false;

	public ImageButton(ImageIcon bg) {
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder());
		setContentAreaFilled(false);
		setIcon(bg);
		setSize(bg.getIconWidth(), bg.getIconHeight());

		addMouseListener(new MouseListener() {
			public void mouseReleased(MouseEvent e) {
				pressed = false;
				hovering = false;
			}

			public void mousePressed(MouseEvent e) {
				pressed = true;
				hovering = false;
			}

			public void mouseExited(MouseEvent e) {
				hovering = false;
			}

			public void mouseEntered(MouseEvent e) {
				hovering = true;
			}

			public void mouseClicked(MouseEvent e) {

			}
		});

	}

	public void paint(Graphics g) {
		float alpha = 0.80f;
		if (hovering) {
			alpha = 1.0f;
		}
		// Pressed is checked last, so it wins over hovering.
		if (pressed) {
			alpha = 0.75f;
		}

		// Painting goes through a copy of the graphics, so the alpha composite does not carry over
		// to the caller's context. The copy is disposed afterwards.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setComposite(AlphaComposite.getInstance(
				AlphaComposite.SRC_OVER, alpha));
		super.paint(g2);
		g2.dispose();
	}
}
