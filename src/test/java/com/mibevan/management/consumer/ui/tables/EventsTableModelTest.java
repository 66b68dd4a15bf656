/*
 * Builds an EventsTableModel from three events given newest first, with a cap of 2. It checks that
 * only the first two are kept, in that order, and that column 1 shows the localized severity name.
 */
package com.mibevan.management.consumer.ui.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.mibevan.management.consumer.Resources;
import com.mibevan.management.consumer.model.Event;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class EventsTableModelTest {

	private static Event event(long id, int sev) {
		// The id becomes the last digit of the seconds, so ids 0 to 9 give well-formed timestamps.
		return new Event(id, sev, "Drive 1", 300, 1, "event " + id, "2013-Feb-14 03:00:0" + id, "", "", 1);
	}

	@Test
	public void logNewestFirstWithinTheCap() {
		Event e3 = event(3, Event.CRITICAL), e2 = event(2, Event.INFO), e1 = event(1, Event.WARNING);
		// The log arrives newest first; the snapshot keeps the newest two.
		EventsTableModel snap = new EventsTableModel(new ArrayList<Event>(Arrays.asList(e3, e2, e1)), 2);
		assertEquals(2, snap.getRowCount());
		assertSame(e3, snap.getSelectedRowObject(0));
		assertSame(e2, snap.getSelectedRowObject(1));
		assertEquals(Resources.get().getString("critical"), snap.getValueAt(0, 1));
	}
}
