/*
 * Content for the About tab: a title panel fixed at the top over an AboutPanel. The BorderLayout
 * is set inside AddTitlePanel before aboutPanel is added without a constraint, so it lands in
 * CENTER. onHide always returns true, so this tab never blocks leaving.
 */
package com.mibevan.management.consumer;

import com.mibevan.management.consumer.ui.AboutPanel;
import com.mibevan.management.consumer.ui.TitlePanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class AboutView extends JPanel implements FSMView {
	
	private static final long serialVersionUID = 1L;

	JPanel titlePanel = null;
	
	JLabel titleLabel = null;
	
	public AboutView() {
		setOpaque(false);
		AddTitlePanel();
		AboutPanel aboutPanel = new AboutPanel();
		add(aboutPanel);		
	}
	
	private void AddTitlePanel() {	
		setLayout(new BorderLayout());
		titlePanel = new TitlePanel(Resources.get().getString("about"));
		add(titlePanel, BorderLayout.NORTH); 
	}

	@Override
	public void onShow() {
	
	}

	@Override
	public boolean onHide() {
		return true;
	}

}
