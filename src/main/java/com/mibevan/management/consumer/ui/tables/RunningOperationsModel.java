package com.mibevan.management.consumer.ui.tables;

import com.mibevan.management.consumer.Resources;
import com.mibevan.management.consumer.model.RunningOperation;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Running operations in the order they started: time, operation, drive, status, progress and the
 * abort column. Rows are only appended, so a row index keeps naming the same operation.
 */
public class RunningOperationsModel extends FSMTableModel<RunningOperation> {

	private static final long serialVersionUID = 1L;

	public static final int[] colWidths = {150, 170, 300, 140, 140, 60};

	private static final int COL_PROGRESS = 4;
	private static final int COL_ABORT = 5; // SummaryView listens for clicks on this column

	private static final String[] colNames = {
		Resources.get().getString("opColTime"),
		Resources.get().getString("opColOperation"),
		Resources.get().getString("opColDisk"),
		Resources.get().getString("status"),
		Resources.get().getString("opColProgress"),
		Resources.get().getString("abort")
	};

	public RunningOperationsModel() {
		super(colNames);
	}

	/**
	 * Adds the operation as the last row. Its progress and status changes then refresh this model.
	 */
	public synchronized void addOperation(RunningOperation op) {
		op.setOpModel(this);
		data.add(op);
		fireTableDataChanged();
	}

	/**
	 * @return the operation at the row, or null when there is no such row
	 */
	public synchronized RunningOperation getOperation(int row) {
		if (row < 0 || row >= data.size()) {
			return null;
		}
		return data.get(row);
	}

	public ArrayList<RunningOperation> getData() {
		return data;
	}

	/**
	 * The progress column gives the progress as an Integer, -1 while unknown. The abort column
	 * gives the operation itself.
	 */
	@Override
	public synchronized Object getValueAt(int rowIndex, int columnIndex) {
		RunningOperation op = data.get(rowIndex);
		switch (columnIndex) {
		case 0:
			return op.time;
		case 1:
			return op.opName;
		case 2:
			return op.disk;
		case 3:
			return op.status;
		case COL_PROGRESS:
			return op.progress;
		case COL_ABORT:
			return op;
		}
		return null;
	}

	/**
	 * Installs the progress bar and abort renderers on the table's progress and abort columns.
	 */
	public void setRenderers(JTable table) {
		table.getColumnModel().getColumn(COL_PROGRESS).setCellRenderer(new ProgressRenderer());
		table.getColumnModel().getColumn(COL_ABORT).setCellRenderer(new AbortRenderer());
	}

	/**
	 * Progress bar with the percentage, or an indeterminate bar for a progress of -1.
	 */
	static class ProgressRenderer extends JProgressBar implements TableCellRenderer {

		private static final long serialVersionUID = 1L;

		public ProgressRenderer() {
			super(0, 100);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			int progress = (Integer) value;
			setIndeterminate(progress == -1);
			setStringPainted(progress != -1);
			if (progress != -1) {
				setValue(progress);
			}
			return this;
		}
	}

	/**
	 * Shows the abort caption while the operation can still be aborted, and nothing otherwise.
	 */
	static class AbortRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		public AbortRenderer() {
			setHorizontalAlignment(JLabel.CENTER);
			// DefaultTableCellRenderer keeps this as the colour of unselected cells.
			setForeground(Color.BLUE);
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			RunningOperation op = (RunningOperation) value;
			boolean abortable = op.isAbortable() && !op.isComplete();
			return super.getTableCellRendererComponent(table, abortable ? Resources.get().getString("abort") : "", isSelected, hasFocus, row, column);
		}
	}
}
