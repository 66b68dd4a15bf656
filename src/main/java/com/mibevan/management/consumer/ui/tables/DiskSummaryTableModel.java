package com.mibevan.management.consumer.ui.tables;

import com.mibevan.management.consumer.model.DiskInformation;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.table.AbstractTableModel;

/**
 * One editable column with one DiskInformation per row. The summary view draws and edits each
 * cell as a dashboard panel.
 */
public class DiskSummaryTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private ArrayList<DiskInformation> data = new ArrayList<DiskInformation>();

	/**
	 * Replaces the rows with the drives of the map, in the map's order.
	 */
	public void setData(HashMap<Integer, DiskInformation> devices) {
		data = new ArrayList<DiskInformation>(devices.values());
		// A structure change makes the table drop the panel being edited, which would otherwise
		// keep showing the drive it was made for.
		fireTableStructureChanged();
	}

	public void clear() {
		data = new ArrayList<DiskInformation>();
		fireTableStructureChanged();
	}

	@Override
	public int getRowCount() {
		return data.size();
	}

	@Override
	public int getColumnCount() {
		return 1;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return data.get(rowIndex);
	}

	/**
	 * Editable so that a click installs the editor panel and its Details button can react.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return true;
	}
}
