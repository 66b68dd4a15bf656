package com.mibevan.management.consumer.ui.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mibevan.management.consumer.Resources;
import com.mibevan.management.consumer.model.Event;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.Test;

public class EventsTableModelTest {

	private static Event event(long id, int sev) {
		return new Event(id, sev, "Drive 1", 300, 1, "event " + id, "2013-Feb-14 03:00:0" + id, "", "", 1);
	}

	@Test
	public void logNewestFirstAndLiveEventsOnTopWithinTheCap() throws Exception {
		Event e3 = event(3, Event.CRITICAL), e2 = event(2, Event.INFO), e1 = event(1, Event.WARNING);
		// The log arrives newest first; the snapshot keeps the newest two.
		EventsTableModel snap = new EventsTableModel(new ArrayList<Event>(Arrays.asList(e3, e2, e1)), 2);
		assertEquals(2, snap.getRowCount());
		assertSame(e3, snap.getSelectedRowObject(0));
		assertSame(e2, snap.getSelectedRowObject(1));
		assertEquals(Resources.get().getString("critical"), snap.getValueAt(0, 1));

		final boolean[] onEdt = {false};
		snap.addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				onEdt[0] = SwingUtilities.isEventDispatchThread();
			}
		});
		// A live event from another thread goes on top at once and pushes out the oldest row.
		Event live = event(4, Event.INFO);
		snap.addEvent(live);
		assertEquals(2, snap.getRowCount());
		assertSame(live, snap.getSelectedRowObject(0));
		assertSame(e3, snap.getSelectedRowObject(1));
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
			}
		});
		assertTrue("tables are told on the event dispatch thread", onEdt[0]);

		// Without a cap every event stays.
		EventsTableModel all = new EventsTableModel(null);
		all.setData(new ArrayList<Event>(Arrays.asList(e3, e2, e1)));
		all.addEvent(live);
		assertEquals(4, all.getRowCount());
		assertSame(live, all.getSelectedRowObject(0));
		assertSame(e1, all.getSelectedRowObject(3));
	}

	@Test
	public void selectedRowObjectOutOfRangeIsNull() {
		EventsTableModel model = new EventsTableModel(new ArrayList<Event>(Arrays.asList(event(1, Event.INFO))));
		assertNull(model.getSelectedRowObject(1));
		assertNull(model.getSelectedRowObject(-1));
		model.clear();
		assertNull(model.getSelectedRowObject(0));
	}
}
