/*
 * A button that draws its own look. It paints a state image (normal, hover, pressed or disabled)
 * stretched to its bounds, then draws the icon and text as one block centred horizontally. Mouse
 * listeners keep the hover and press flags that paintComponent reads. getPreferredSize adds
 * padding around the text and icon, grows the result to the normal image's size, and fixes the
 * height at 22 for thin buttons. The static factories build dark and light presets from fixed
 * image paths.
 */
package com.mibevan.management.consumer.ui;

import com.mibevan.management.consumer.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class JButtonLSI extends JButton {
	private static final long serialVersionUID = 1L;
	boolean hovering = false;
	boolean pressed = false;
	private Image normalImage = null;
	private Image hoverImage = null;
	private Image selImage = null;
	private Image disImage = null;
	private Color textColor = Utils.DASHBOARD_TEXT_COLOR_DARK;
	private Color disColor = new Color(211, 211, 211);
	/**
	 * Used only by getPreferredSize, so setPadding takes effect at the next layout.
	 */
	private int padding = 8;//default padding around the button content
	
	private boolean thinButton = false;
	
	/**
	 * Delegates to the full constructor, then marks the button as thin for sizing.
	 */
	public JButtonLSI(String normalPath, String hoverPath, String disPath, String selPath, String text, String iconPath, Color textColor, Color disColor, boolean isThinButton) {
		this(normalPath, hoverPath, disPath, selPath, text, iconPath, textColor, disColor);
		this.thinButton = isThinButton;
	}
	
	public JButtonLSI(String normalPath, String hoverPath, String disPath,
			String selPath, String text, String iconPath, Color textColor, Color disColor) {
		// A null path leaves that state's image null, and paintComponent then draws no background
		// image in that state.
		if(normalPath !=null) normalImage = Utils.loadImage(normalPath);
		if(hoverPath !=null) hoverImage = Utils.loadImage(hoverPath);
		if(disPath !=null) disImage = Utils.loadImage(disPath);
		if(selPath !=null) selImage = Utils.loadImage(selPath);
		if(iconPath !=null){
			// The icon is looked up through the system class loader. If the resource is missing,
			// the button has no icon.
			URL imageURL = ClassLoader.getSystemResource(iconPath);
			if(imageURL !=null){
				setIcon(new ImageIcon(imageURL));
			}
		}
		if(text != null) setText(text);
		setBorderPainted(false);
		setOpaque(false);
		// Being non-opaque with no background, the button shows only the state image behind its
		// content.
		setBackground(null);
		if(textColor != null) {
			this.textColor = textColor;
			setForeground(textColor);
		}
		if(disColor !=null) this.disColor = disColor;
		
		init();
	}
	

	private void init() {
		addMouseListener(new MouseListener() {
			public void mouseReleased(MouseEvent e) {
				pressed = false;
				hovering = false;
			}

			public void mousePressed(MouseEvent e) {
				pressed = true;
				hovering = false;
			}

			// Leaving the button also clears pressed, so dragging off it drops the pressed look.
			public void mouseExited(MouseEvent e) {
				hovering = false;
				pressed = false;
			}

			public void mouseEntered(MouseEvent e) {
				hovering = true;
			}

			public void mouseClicked(MouseEvent e) {

			}
		});
	}
	
	public void paintComponent(Graphics g){
		// Later checks override earlier ones, so the order of priority is disabled, then pressed,
		// then hover, then normal.
		Image image = normalImage;
		if(hovering) image = hoverImage;
		if(pressed) image = selImage;
		if(!isEnabled()){
			image = disImage;
			setForeground(disColor);
		} else {
			setForeground(textColor);
		}
		
		if(image !=null) g.drawImage(image, 0, 0,getWidth(),getHeight(), null);
		
		Icon icon = getIcon();
		String str = getText();
		
		int strWidth = (int) g.getFontMetrics().getStringBounds(str, g).getWidth();
		int strHeight =  (int) g.getFontMetrics().getStringBounds(str, g).getHeight();
		int imgWidth = (icon !=null) ? icon.getIconWidth() : 0;
		int textGap = (icon !=null) ? getIconTextGap() : 0;
		
		// The icon, gap and text are centred as one block. Example: width 100, icon 16, gap 4 and
		// text 40 give xPos 50 - 30 = 20, so the icon starts at 20 and the text at 40.
		int xPos = (getWidth() / 2) - (((imgWidth+textGap+strWidth))/2);
		// yPos + strHeight is used as the text baseline. With height 30, text height 16 and
		// descent 4, yPos is 15 - 8 - 4 = 3 and the baseline falls at 19.
		int yPos = (getHeight() / 2) - (strHeight/2) - g.getFontMetrics().getDescent();
		// The icon is drawn at a fixed y of 8, not centred vertically.
		if(icon !=null) icon.paintIcon(this, g, xPos, 8);
		// Empty text skips drawing the string, leaving only the icon.
		if(!str.equals("")) g.drawString(str, xPos+imgWidth+textGap, yPos+strHeight);
	};
	
	public Dimension getPreferredSize(){
		Icon icon = getIcon();
		String str = getText();
		
		// Measured with the button's font, so the button need not be displayable yet.
		Rectangle2D strBounds = getFontMetrics(getFont()).getStringBounds(str, null);
		int strWidth = (int) strBounds.getWidth();
		int strHeight =  (int) strBounds.getHeight();
		int imgWidth = (icon !=null) ? icon.getIconWidth() : 0;
		int imgHeight = (icon !=null) ? icon.getIconHeight() : 0;
		int textGap = (icon !=null) ? getIconTextGap() : 0;
		
		// With the default padding of 8, no icon and text 90 wide, the width is 106 before it is
		// compared with the normal image's width.
		int width = (padding*2)+(imgWidth+textGap+strWidth);
		int height = (padding*2)+ ((strHeight > imgHeight) ? strHeight : imgHeight);
		
		// A thin button is always 22 high, and the image-height check below is skipped for it.
		if(thinButton) {
			
			height =22;
		}
		
		if(normalImage !=null){
			if(width < normalImage.getWidth(null)) width = normalImage.getWidth(null);
			if(!thinButton && height < normalImage.getHeight(null)) height = normalImage.getHeight(null);
		}
		
		return new Dimension(width, height);
	}
	
	public static JButtonLSI getDarkButton(String text, String iconPath){
		return new JButtonLSI("images/wizbutton_normal.png", "images/wizbutton_hover.png", "images/wizbutton_dis.png", "images/wizbutton_sel.png", text, iconPath, Color.WHITE, null);
	}
	
	
	public static JButtonLSI getDarkThinButton(String text, String iconPath){
		return new JButtonLSI("images/wizbutton_normal.png", "images/wizbutton_hover.png", "images/wizbutton_dis.png", "images/wizbutton_sel.png", text, iconPath, Color.WHITE, null, true);
	}
	
	public static JButtonLSI getLightButton(String text, String iconPath, Color textColor){
		return new JButtonLSI("images/rescan_normal.png", "images/rescan_hover.png","", "images/rescan_select.png", text, iconPath, textColor, null);
	}
	
	/**
	 * Shows a disabled dark button in a frame, which exercises the disabled image and colour.
	 */
	public static void main(String[] args) {

		JFrame frame = new JFrame();
		JPanel panel = new JPanel();
		JButtonLSI button = getDarkButton("This is the text", null);
		button.setEnabled(false);
		panel.add(button, BorderLayout.NORTH);
		frame.getContentPane().add(panel);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
		
		
	}

	public void setPadding(int padding) {
		this.padding = padding;
	}
}
