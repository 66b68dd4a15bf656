/*
 * Builds an undecorated, application-modal dialog whose size and background image depend on the
 * type passed in. The background panel holds a title strip, a white content area and an
 * image-backed button strip. Callers fill the areas through getContentPanel and getButtonPanel.
 * Dragging the background moves the dialog. setTitle writes into the title strip, since the dialog
 * has no native title bar.
 */
package com.mibevan.management.consumer.ui;

import com.mibevan.management.consumer.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class FSMDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private static final int WINDOW_WIDTH = 680;
	private static final int WINDOW_HEIGHT = 410;
	private static final int WINDOW_HEIGHT_SHORT = 165;
	private static final int WINDOW_WIDTH_SHORT = 450;
	private static String BCKGRND_IMG_SHORT = "images/fw_wizardwallpaper_short.png";
	private static String BCKGRND_IMG_LONG = "images/fw_wizardwallpaper.png";
	private static String BCKGRND_IMG_MED = "images/fw_wizardwallpaper_med.png";
	/**
	 * SMALL gives 450 by 165 and MEDIUM gives 680 by 165. LARGE, like any other value, gives 680
	 * by 410.
	 */
	public static final int SMALL = 0; 
	public static final int LARGE = 1;
	public static final int MEDIUM = 2;

	private TitlePanel titlePanel;
	private JPanel contentPanel, buttonPanel, mainPanel;
	protected Utils.WindowMoveListener mml;

	public FSMDialog(Window owner, int type) {
		super(owner);
		
		setUndecorated(true);
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setLocationRelativeTo(this);
		
		String imgString = "";
		if (type == SMALL) {
			setSize(WINDOW_WIDTH_SHORT, WINDOW_HEIGHT_SHORT);
			imgString = BCKGRND_IMG_SHORT;
		} else if (type == MEDIUM) {
			setSize(WINDOW_WIDTH, WINDOW_HEIGHT_SHORT);
			imgString = BCKGRND_IMG_MED;
		} else {
			setSize(WINDOW_WIDTH, WINDOW_HEIGHT);
			imgString = BCKGRND_IMG_LONG;
		}
		// The rounded image panel is used only when the window could be made transparent.
		// Otherwise a plain background-image panel is used.
		if (Utils.quietlyTryToMakeWindowTransparent(this)) {
			mainPanel = new RRImagePanel(imgString, 15);
		} else {
			mainPanel = new BGImagePanel(imgString);
		}
		// The listener is attached to the background panel, so presses and drags on it move this
		// dialog.
		mml = new Utils.WindowMoveListener(mainPanel, this);
		mainPanel.addMouseListener(mml);
		mainPanel.addMouseMotionListener(mml);
		// Centring is done after setSize, so the dialog's final dimensions are used.
		Utils.centerWindow(this);
		initDialog();
	}
	
	private void initDialog(){
		mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		titlePanel = new TitlePanel("", 5);
		mainPanel.add(titlePanel,BorderLayout.NORTH);
		contentPanel = new JPanel();
		contentPanel.setBackground(Color.WHITE);
		contentPanel.setLayout(new BorderLayout(0, 0));
		buttonPanel = new BGImagePanel("images/bottom_bgwizard.png");

		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(BorderLayout.NORTH, titlePanel);
		mainPanel.add(BorderLayout.CENTER, contentPanel);
		mainPanel.add(BorderLayout.SOUTH, buttonPanel);

		setLayout(new BorderLayout());
		add(BorderLayout.CENTER, mainPanel);
	}

	public JPanel getContentPanel() {
		return contentPanel;
	}

	public JPanel getButtonPanel() {
		return buttonPanel;
	}

	/**
	 * Overrides the window title so the text appears in the custom title panel.
	 */
	public void setTitle(String title) {
		titlePanel.setTitleLabelText(title);
	}
}
