/*
 * A toggle button with white 15-point text, a padded empty border and no focus. Its size is taken
 * from the first icon. It paints nothing of its own while unselected. When selected, it draws a
 * red rounded box with a black outline behind the normal content. Mouse listeners keep hover and
 * press flags.
 */
package com.mibevan.management.consumer.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

public class ImageToggleButton extends JToggleButton {
	private static final long serialVersionUID = 1L;
	ImageIcon bg = null;
	ImageIcon bgPressed = null;
	ImageIcon bgHover = null;
	boolean hovering = false;
	boolean pressed = false;

	public ImageToggleButton(ImageIcon bg, ImageIcon bgPressed, ImageIcon bgHover) {
		this.bg = bg;
		this.bgPressed = bgPressed;
		this.bgHover = bgHover;
		setOpaque(false);
		setContentAreaFilled(false);
		setBorder(BorderFactory.createEmptyBorder(7, 10, 7, 10));
		setForeground(Color.WHITE);
		setFont(getFont().deriveFont(15.0f));
		setFocusable(false);
		// The size comes from the first icon, so that icon must not be null.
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

	protected void paintComponent(Graphics g) {
		if (isSelected()) {
			g.setColor(new Color(200, 15, 35));
			// The box is inset 2 pixels from each edge, with 5-pixel corner arcs.
			g.fillRoundRect(2, 2, getWidth()-4, getHeight()-4, 5, 5);
			g.setColor(Color.BLACK);
			g.drawRoundRect(2, 2, getWidth()-4, getHeight()-4, 5, 5);
		}
		// The superclass paints after the box, so the text lands on top of the red fill.
		super.paintComponent(g);
	}

}
