package com.mibevan.management.consumer.ui.tables;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Table used for the list views. Every row has the same fixed height, which the mouse listeners
 * of the views rely on when they turn a click height into a row.
 */
public class FSMTable extends JTable {

	private static final long serialVersionUID = 1L;

	/**
	 * When true, a cell drawn by a label shows the label's text as its tool tip.
	 */
	public boolean enableToolTip = false;

	public FSMTable(TableModel model) {
		super(model);
		setRowHeight(20);
		setFillsViewportHeight(true);
		setShowVerticalLines(false);
		getTableHeader().setReorderingAllowed(false);
	}

	/**
	 * Sets the preferred width of the columns in view order. Extra widths are ignored.
	 */
	public void setColumnWidths(int[] widths) {
		for (int i = 0; i < widths.length && i < getColumnModel().getColumnCount(); i++) {
			getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
		}
	}

	/**
	 * JTable also prepares the renderer to find a cell's tool tip, so the text set here is what the
	 * tool tip shows.
	 */
	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Component c = super.prepareRenderer(renderer, row, column);
		if (enableToolTip && c instanceof JLabel) {
			String text = ((JLabel) c).getText();
			((JLabel) c).setToolTipText((text == null || text.length() == 0) ? null : text);
		}
		return c;
	}
}
