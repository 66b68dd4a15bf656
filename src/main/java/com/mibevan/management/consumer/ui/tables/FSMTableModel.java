package com.mibevan.management.consumer.ui.tables;

import java.util.ArrayList;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Rows of one kind under fixed column names. The rows may change on the library's callback thread
 * or the polling thread: they change at once, and the tables are told on the event dispatch
 * thread.
 */
public abstract class FSMTableModel<T> extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	protected final ArrayList<T> data = new ArrayList<T>();

	private final String[] colNames;

	protected FSMTableModel(String[] colNames) {
		this.colNames = colNames;
	}

	@Override
	public void fireTableChanged(final TableModelEvent e) {
		if (SwingUtilities.isEventDispatchThread()) {
			super.fireTableChanged(e);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					FSMTableModel.super.fireTableChanged(e);
				}
			});
		}
	}

	@Override
	public synchronized int getRowCount() {
		return data.size();
	}

	@Override
	public int getColumnCount() {
		return colNames.length;
	}

	@Override
	public String getColumnName(int column) {
		return colNames[column];
	}
}
