/*
 * Renders every cell of an event table with one reused opaque label, turning the text red when the
 * row's severity value reads "Critical". Each render call also restyles the table header: it fixes
 * column order and widths, gives each header a light blue background, and installs the nested
 * renderer with a JLabel as the header value for the rendered column and for column 0. Column 0's
 * header label is centred and the others are left-aligned.
 */
package com.mibevan.management.consumer.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class EventTableCellRenderer extends JLabel implements TableCellRenderer {

	private static final long serialVersionUID = 1L;
	
	public EventTableCellRenderer() {
	    setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
		// This header setup runs on every cell render, so the header keeps this look for as long
		// as the table uses this renderer.
		table.getTableHeader().setBackground(new Color(235, 239,249));
		table.getTableHeader().setReorderingAllowed(false);
		table.getTableHeader().setResizingAllowed(false);
		JLabel header_lbl = new JLabel(table.getColumnName(column), JLabel.LEFT );
		header_lbl.setBorder(UIManager
                .getBorder(BorderFactory.createEmptyBorder()));
		// The nested renderer draws a header by returning its value, which is why a JLabel is
		// stored as each column's header value.
		JComponentTableCellRenderer jct = new JComponentTableCellRenderer();
		TableColumnModel cm = table.getColumnModel();
        TableColumn currentColumn = cm.getColumn(column);
        currentColumn.setHeaderRenderer(jct);
        currentColumn.setHeaderValue(header_lbl);
		// When column is 0, this centred label replaces the left-aligned one set just above.
		JLabel first_header_lbl = new JLabel(table.getColumnName(0), JLabel.CENTER );
		
		TableColumn firstColumn = cm.getColumn(0);
        firstColumn.setHeaderRenderer(jct);
        firstColumn.setHeaderValue(first_header_lbl);
      //to set the forground and background color of rows
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}
		
		/*
		 * set color for critical events
		 */
		Object severity=table.getModel().getValueAt(row, 1);
		// Severity is read from model column 1 whatever column is being drawn, so every cell of a
		// critical row turns red. The match ignores case and overrides the selection colour.
		if(severity.toString().equalsIgnoreCase("Critical")){
			setForeground(Color.RED);
		}
		setFont(table.getFont());
		// A null value renders as empty text.
		setText((value == null) ? "" : value.toString());
		
		// The same label instance is returned for every cell, so each call must reset colours,
		// font and text.
		return this;
	}
	
	/**
	 * Returns the header value itself, so any header value given to it must be a JComponent or the
	 * cast fails.
	 */
	class JComponentTableCellRenderer implements TableCellRenderer {

	    public Component getTableCellRendererComponent(JTable table,
	            Object value, boolean isSelected, boolean hasFocus, int row,
	            int column) {
	        return (JComponent) value;
	    }

	}

}
