/*
 * A single label holds both the icon and the text. Each show call replaces the previous icon and
 * message, and the text first passes through Utils.wrapText with 400 so long messages wrap.
 */
package com.mibevan.management.consumer.ui;

import com.mibevan.management.consumer.Utils;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Transparent panel showing one message with the look and feel's warning or information icon.
 */
public class MessagePanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JLabel message = new JLabel();

	public MessagePanel() {
		setOpaque(false);
		// Ten pixels between the icon and the wrapped text.
		message.setIconTextGap(10);
		add(message);
	}

	public void showWarningMessage(String text) {
		showMessage(UIManager.getIcon("OptionPane.warningIcon"), text);
	}

	public void showInformationMessage(String text) {
		showMessage(UIManager.getIcon("OptionPane.informationIcon"), text);
	}

	private void showMessage(Icon icon, String text) {
		message.setIcon(icon);
		message.setText(Utils.wrapText(400, text));
	}
}
