package com.mibevan.management.consumer.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JLabel;

public class UnderlinedLabel extends JLabel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Static, so every constructor call given a colour changes it for all instances. The no-arg
	 * constructor reuses the last colour set.
	 */
	static Color underLineColor = Color.GREEN;
	
	public UnderlinedLabel() {
		this("", underLineColor);
	}
	
	public UnderlinedLabel(String text, Color underLineColor) {
		super(text);
		UnderlinedLabel.underLineColor = underLineColor;
	}
	
	@Override
	public void paint(Graphics g) {    	
    	super.paint(g);
    	// The line sits at clip height minus descent plus 2, e.g. 20 - 4 + 2 = 18, and spans the
    	// text width.
    	Rectangle box = g.getClipBounds();
        g.setColor(underLineColor);
        g.drawLine(0, box.height-getFontMetrics(getFont()).getDescent()+2, getFontMetrics(getFont()).stringWidth(getText()), box.height-getFontMetrics(getFont()).getDescent()+2);
    }

}
