package com.mibevan.management.consumer.ui.tables;

import com.mibevan.management.consumer.Resources;
import com.mibevan.management.consumer.model.Event;

import java.util.ArrayList;

/**
 * Events shown newest first: date and time, severity, source and description. The event log
 * arrives newest first and live events are put on top. With a row limit only the newest rows are
 * kept.
 */
public class EventsTableModel extends FSMTableModel<Event> {

	private static final long serialVersionUID = 1L;

	public static final int[] colWidths = {150, 90, 220, 500};

	/**
	 * Column 1 holds the severity text, which EventTableCellRenderer reads to colour critical rows.
	 */
	private static final String[] colNames = {
		Resources.get().getString("eventsColDateTime"),
		Resources.get().getString("eventsColSeverity"),
		Resources.get().getString("eventsColSource"),
		Resources.get().getString("eventsColDescription")
	};

	private final int maxRows; // 0 for no limit

	private boolean moreRecordsAvialable = false;
	private boolean filterApplied = false;
	private boolean eventLogCleared = false;

	public EventsTableModel(ArrayList<Event> events) {
		this(events, 0);
	}

	public EventsTableModel(ArrayList<Event> events, int maxRows) {
		super(colNames);
		this.maxRows = maxRows;
		if (events != null) {
			setData(events);
		}
	}

	/**
	 * Replaces the rows with the given events, which must be newest first.
	 */
	public synchronized void setData(ArrayList<Event> events) {
		data.clear();
		for (Event e : events) {
			if (maxRows > 0 && data.size() >= maxRows) {
				break;
			}
			data.add(e);
		}
		fireTableDataChanged();
	}

	public synchronized void clear() {
		data.clear();
		fireTableDataChanged();
	}

	/**
	 * Puts a live event on top, dropping the oldest row beyond the limit.
	 */
	public synchronized void addEvent(Event event) {
		data.add(0, event);
		if (maxRows > 0 && data.size() > maxRows) {
			data.remove(data.size() - 1);
		}
		fireTableDataChanged();
	}

	/**
	 * @return the event at the row, or null when there is no such row
	 */
	public synchronized Event getSelectedRowObject(int row) {
		if (row < 0 || row >= data.size()) {
			return null;
		}
		return data.get(row);
	}

	@Override
	public synchronized Object getValueAt(int rowIndex, int columnIndex) {
		// A row dropped by another thread before the table heard of it shows empty.
		if (rowIndex >= data.size()) {
			return "";
		}
		Event e = data.get(rowIndex);
		switch (columnIndex) {
		case 0:
			return e.dateTime;
		case 1:
			return e.getSeverity();
		case 2:
			return e.source;
		case 3:
			return e.desc;
		}
		return null;
	}

	public boolean isMoreRecordsAvialable() {
		return moreRecordsAvialable;
	}

	public void setMoreRecordsAvialable(boolean moreRecordsAvialable) {
		this.moreRecordsAvialable = moreRecordsAvialable;
	}

	public boolean isFilterApplied() {
		return filterApplied;
	}

	public void setFilterApplied(boolean filterApplied) {
		this.filterApplied = filterApplied;
	}

	public void setEventLogCleared(boolean eventLogCleared) {
		this.eventLogCleared = eventLogCleared;
	}
}
