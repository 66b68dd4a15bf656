/*
 * Draws a title bar with a rounded background and an optional left-aligned label. The constructors
 * chain down to the three-argument one, defaulting to arc size 15 and TYPE_FLAT_BOTTOM. That
 * constructor builds an inner FlowLayout panel at the west of a BorderLayout. paintComponent
 * rounds every corner, then squares off the bottom, top or both edges according to type, and draws
 * a border line along each flat edge.
 */
package com.mibevan.management.consumer.ui;

import com.mibevan.management.consumer.Utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TitlePanel extends JPanel {

	private static final long serialVersionUID = 1L;
	public static int TYPE_FLAT_BOTTOM = 0;
	public static int TYPE_FLAT_TOP = 1;
	public static int TYPE_FLAT_BOTH = 2;
	
	JPanel titlePanel = null;
	JLabel titleLabel = null;
	Dimension dimension;
	String labelText = null;
	private int arcSize = 15;
	private int type = TYPE_FLAT_BOTTOM;
	

	
	public TitlePanel(String labelText) {
		this(labelText, 15);
	}

	public TitlePanel(String labelText, int arcSize) {
		this(labelText, arcSize, TYPE_FLAT_BOTTOM);
	}

	
	public TitlePanel(String labelText, int arcSize, int type) {
		this.type = type;
		this.labelText = labelText;
		this.arcSize = arcSize;
		
		createContents();
	}
	
	
	private void createContents(){
		setOpaque(false);
		setLayout(new BorderLayout());
		titlePanel = new JPanel();
		titlePanel.setOpaque(false);
		titlePanel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
		titlePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 15, 4));
		// A null labelText creates no label here, and setTitleLabelText builds it later on demand.
		if(this.labelText != null){
			initTitleLabel();
		}
		add(titlePanel, BorderLayout.WEST);
	}
	
	public void setTitleLabelText(String text){
		// initTitleLabel first sets labelText, which the next line then replaces with the given
		// text.
		if(titleLabel == null){
			initTitleLabel();
		}
		titleLabel.setText(text);
	}
	
	private void initTitleLabel(){
		titleLabel = new JLabel();
		titleLabel.setText(labelText);
		titleLabel.setForeground(Utils.TITLE_TEXT_COLOR);
		titleLabel.setFont(titleLabel.getFont().deriveFont(14f));
		titlePanel.add(titleLabel);
	}
	
	
	@Override
	protected void paintComponent(Graphics graphics) {
		// The panel is not opaque and super is not called, so this fill is the only background
		// drawn.
		graphics.setColor(Utils.TITLE_BG_COLOR);
		graphics.fillRoundRect(0, 0, getWidth(), getHeight(), arcSize,  arcSize);

		// Any type other than the three constants leaves all four corners rounded and draws no
		// border line.
		if(type == TYPE_FLAT_BOTTOM){
			// The 15-pixel band covers the rounded corners as long as the corner radius, arcSize /
			// 2, is at most 15, which means arcSize up to 30. The default 15 gives a radius of
			// 7.5. The height argument runs past the bottom edge and is clipped.
			graphics.fillRect(0, getHeight() - 15, getWidth(), getHeight() -  1);
			graphics.setColor(Utils.TITLE_BORDER_COLOR);
			graphics.drawLine(0, getHeight() - 1, getWidth(), getHeight()-1);
		}else if(type == TYPE_FLAT_TOP){
			graphics.fillRect(0, 0, getWidth(), 15);
			graphics.setColor(Utils.TITLE_BORDER_COLOR);
			graphics.drawLine(0, 0, getWidth(), 0);
		}else if(type == TYPE_FLAT_BOTH){
			// Both edges show TITLE_BORDER_COLOR.
			graphics.fillRect(0, getHeight() - 15, getWidth(), getHeight() -  1);
			graphics.fillRect(0, 0, getWidth(), 15);
			graphics.setColor(Utils.TITLE_BORDER_COLOR);
			graphics.drawLine(0, getHeight() - 1, getWidth(), getHeight()-1);
			graphics.drawLine(0, 0, getWidth(), 0);
		}
	}
	
}
