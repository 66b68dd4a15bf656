package com.mibevan.management.consumer.ui;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JLabel;

public class UnderlinedLabel extends JLabel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Each label keeps its own colour. The no-arg constructor uses green.
	 */
	Color underLineColor;
	
	public UnderlinedLabel() {
		this("", Color.GREEN);
	}
	
	public UnderlinedLabel(String text, Color underLineColor) {
		super(text);
		this.underLineColor = underLineColor;
	}
	
	@Override
	public void paint(Graphics g) {    	
    	super.paint(g);
    	// The line sits at label height minus descent plus 2, e.g. 20 - 4 + 2 = 18, and spans the
    	// text width.
        g.setColor(underLineColor);
        g.drawLine(0, getHeight()-getFontMetrics(getFont()).getDescent()+2, getFontMetrics(getFont()).stringWidth(getText()), getHeight()-getFontMetrics(getFont()).getDescent()+2);
    }

}
