package com.mibevan.management.consumer.ui;

import com.mibevan.management.consumer.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A titled list of name and value rows. The title sits at the top and the rows below it; the
 * SOUTH slot of its BorderLayout is free for controls.
 */
public class DiskAttributesView extends JPanel {

	private static final long serialVersionUID = 1L;
	private static final int NAME_WIDTH = 260;
	private static final int ROW_HEIGHT = 18;

	private JLabel titleLabel;
	private JPanel rowsPanel;

	public DiskAttributesView(String title, ArrayList<DiskAttribute> list) {
		setOpaque(false);
		setLayout(new BorderLayout(0, 2));
		setBorder(new EmptyBorder(4, 10, 4, 10));

		titleLabel = new JLabel();
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 13f));
		titleLabel.setForeground(Utils.TITLE_TEXT_COLOR);
		rowsPanel = new JPanel(new GridLayout(0, 1));
		rowsPanel.setOpaque(false);
		rowsPanel.setBorder(new EmptyBorder(0, 15, 0, 0));

		add(titleLabel, BorderLayout.NORTH);
		add(rowsPanel, BorderLayout.CENTER);
		setDetails(title, list);
	}

	/**
	 * Replaces the title and all rows. A null list leaves no rows.
	 */
	public void setDetails(String title, ArrayList<DiskAttribute> list) {
		titleLabel.setText(title);
		rowsPanel.removeAll();
		if (list != null) {
			for (DiskAttribute att : list) {
				JLabel name = new JLabel(att.name);
				name.setFont(name.getFont().deriveFont(Font.PLAIN, 12f));
				name.setForeground(Utils.TITLE_TEXT_COLOR);
				name.setPreferredSize(new Dimension(NAME_WIDTH, ROW_HEIGHT));
				JLabel value = new JLabel(att.value);
				value.setFont(value.getFont().deriveFont(Font.PLAIN, 12f));
				value.setForeground(Color.BLACK);

				JPanel row = new JPanel(new BorderLayout());
				row.setOpaque(false);
				row.add(name, BorderLayout.WEST);
				row.add(value, BorderLayout.CENTER);
				rowsPanel.add(row);
			}
		}
		revalidate();
		repaint();
	}

	/**
	 * Never taller than needed, so a vertical BoxLayout leaves spare height below the list.
	 */
	@Override
	public Dimension getMaximumSize() {
		return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
	}

	/**
	 * One row of the list.
	 */
	public static class DiskAttribute {
		public final String name;
		public final String value;

		public DiskAttribute(String name, String value) {
			this.name = name;
			this.value = value;
		}
	}
}
