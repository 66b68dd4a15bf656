/*
 * Builds a grid whose first row is a bold title spanning two columns. Each following row holds a
 * localized label with a colon in column 0 and a value from the DataModel singleton in column 1.
 * The shared row counter places rows in the order they are added. A final empty label in column 2,
 * below the last row, absorbs the spare space.
 */
package com.mibevan.management.consumer.ui;

import com.mibevan.management.consumer.Resources;
import com.mibevan.management.consumer.Utils;
import com.mibevan.management.consumer.model.DataModel;
import com.mibevan.management.consumer.model.IDataModel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Product title above the system information that the data model read from the library at start.
 */
public class AboutPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * This is the next free grid row. The title takes row 0 and the five addRow calls take rows 1
	 * to 5, which leaves 6 for the filler.
	 */
	private int row = 0;

	public AboutPanel() {
		setOpaque(false);
		setLayout(new GridBagLayout());
		setBorder(new EmptyBorder(20, 30, 20, 30));

		JLabel title = new JLabel(Resources.get().getString("fsmTitle"));
		title.setFont(title.getFont().deriveFont(Font.BOLD, 20f));
		title.setForeground(Utils.TITLE_TEXT_COLOR);
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = row++;
		// Spans both the label and value columns, and the bottom inset of 20 sets the title apart
		// from the first row.
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(0, 0, 20, 0);
		add(title, c);

		IDataModel data = DataModel.getInstance();
		addRow("aboutSystemName", data.getSystemName());
		addRow("aboutSystemIP", data.getSystemIP());
		addRow("aboutUser", data.getUser());
		addRow("aboutOSName", data.getOSName());
		addRow("aboutOSVersion", data.getOSVersion());

		// Takes the remaining space so the rows stay at the top left.
		c = new GridBagConstraints();
		c.gridx = 2;
		c.gridy = row;
		c.weightx = 1;
		c.weighty = 1;
		add(new JLabel(), c);
	}

	/**
	 * Both labels reuse one constraints object with only gridx changed. GridBagLayout copies the
	 * constraints when a component is added, so the second add does not move the first label.
	 */
	private void addRow(String key, String value) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = row++;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(4, 0, 4, 20);
		c.gridx = 0;
		add(new JLabel(Resources.get().getString(key) + ":"), c);
		c.gridx = 1;
		add(new JLabel(value), c);
	}
}
