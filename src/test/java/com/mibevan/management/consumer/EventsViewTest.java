/*
 * Tests the events view against a drive file it writes itself, with 70 dated events. It works the
 * view's calendars and buttons and checks the shared EventsTableModel. The model shows a
 * newest-first page of LibInterface.EVENT_PAGE_SIZE rows. More replaces that page with the next
 * older one in the same date range, Apply filters by date, and Reset returns to the newest page.
 * Live events are raised through the library by changing a drive's APM level.
 */
package com.mibevan.management.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mibevan.management.consumer.model.DataModel;
import com.mibevan.management.consumer.model.Event;
import com.mibevan.management.consumer.model.IEventListener;
import com.mibevan.management.consumer.model.LibInterface;
import com.mibevan.management.consumer.ui.FSMCalendar;
import com.mibevan.management.consumer.ui.JButtonLSI;
import com.mibevan.management.consumer.ui.tables.EventsTableModel;
import com.mibevan.management.consumer.ui.tables.FSMTable;

import java.awt.Color;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The library logs each live event, so the test that raises them runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EventsViewTest {

	private EventsView view;
	private EventsTableModel model;
	private ArrayList<FSMCalendar> cals;

	/**
	 * The sample drives with a log of 70 events instead of its own: event i is logged on March
	 * 10 + (i - 1) / 10 of 2020, ten a day, and every third one is critical.
	 */
	@BeforeClass
	public static void writeDriveFile() throws Exception {
		// The edited copy goes to a temp file, so the sample drive file itself is left as it is.
		File devices = File.createTempFile("drives", ".properties");
		devices.deleteOnExit();
		try (Writer w = new FileWriter(devices)) {
			// Every sample line not starting with "event." is copied, so the drives stay as in the
			// sample and only the log is replaced.
			for (String line : Files.readAllLines(new File(System.getProperty("sflib.devices")).toPath())) {
				if (!line.startsWith("event.")) {
					w.write(line + "\n");
				}
			}
			// The first field is 1 for every third event and 2 otherwise, and the tests treat 1 as
			// critical. Event 25, for example, gets day 10 + 24 / 10 = 12 and hour 24 % 10 + 1 =
			// 5, so it is logged at 2020-Mar-12 05:00:00.
			for (int i = 1; i <= 70; i++) {
				w.write("event." + i + "=" + (i % 3 == 0 ? 1 : 2) + "|1|6|" + i + "|2020-Mar-"
						+ (10 + (i - 1) / 10) + " " + String.format("%02d", (i - 1) % 10 + 1)
						+ ":00:00|evt " + i + "|long " + i + "|none\n");
			}
		}
		// Later reads of sflib.devices in this JVM now get the copy instead of the sample.
		System.setProperty("sflib.devices", devices.getPath());
	}

	@Before
	public void setUp() {
		// The whole log, as when the program starts.
		DataModel.getInstance().queryAndUpdateEventLogs();
		model = DataModel.getInstance().getEventsModel();
		view = new EventsView(null);
		// apply sets the first calendar as the start date and the second as the end date.
		cals = AppTestSupport.findAll(view, FSMCalendar.class);
	}

	private JButtonLSI button(String key) {
		return AppTestSupport.button(view, JButtonLSI.class, Resources.get().getString(key));
	}

	/**
	 * Parsed in English so the month names match under any default locale.
	 */
	private void apply(String start, String end) throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MMM-dd", Locale.ENGLISH);
		cals.get(0).getdatechooser().setDate(start == null ? null : f.parse(start));
		cals.get(1).getdatechooser().setDate(end == null ? null : f.parse(end));
		button("apply").doClick();
	}

	/** The rows as event numbers, newest first. */
	private void assertRows(int newest, int oldest) {
		// For example, assertRows(70, 21) expects 50 rows, with evt 70 first and evt 21 last.
		assertEquals(newest - oldest + 1, model.getRowCount());
		assertEquals("evt " + newest, model.getSelectedRowObject(0).desc);
		assertEquals("evt " + oldest, model.getSelectedRowObject(model.getRowCount() - 1).desc);
	}

	@Test
	public void listsTheNewestPageWithCriticalRowsRed() {
		FSMTable table = AppTestSupport.findAll(view, FSMTable.class).get(0);
		// Together with assertRows(70, 21), this pins the page size at 50 rows.
		assertEquals(LibInterface.EVENT_PAGE_SIZE, table.getRowCount());
		assertRows(70, 21);
		// evt 69 is critical, evt 70 is not.
		assertEquals(Color.RED, table.prepareRenderer(table.getCellRenderer(1, 3), 1, 3).getForeground());
		assertFalse(Color.RED.equals(table.prepareRenderer(table.getCellRenderer(0, 3), 0, 3).getForeground()));
		// Twenty older events are left after the first page, so More is offered.
		assertTrue(button("more").isVisible());
	}

	@Test
	public void filterAppliedAndReset() throws Exception {
		// Mar 11 and Mar 12 hold events 11 to 30, ten a day.
		apply("2020-Mar-11", "2020-Mar-12");
		assertRows(30, 11);
		assertTrue(model.isFilterApplied());
		// The 20 filtered rows fit one page, so More stays hidden.
		assertFalse(button("more").isVisible());
		// An empty date leaves that side open.
		apply("2020-Mar-15", null);
		// From Mar 15 on means days 15 and 16, which hold events 51 to 70.
		assertRows(70, 51);
		// Up to Mar 10 means day 10 only, which holds events 1 to 10.
		apply(null, "2020-Mar-10");
		assertRows(10, 1);

		// Reset clears both calendars and returns to the unfiltered newest page.
		button("reset").doClick();
		assertRows(70, 21);
		assertFalse(model.isFilterApplied());
		assertNull(cals.get(0).getDate());
		assertNull(cals.get(1).getDate());
		assertTrue(button("more").isVisible());
	}

	@Test
	public void moreShowsTheNextPageOfTheSameRange() throws Exception {
		// The table now holds only events 20 down to 1, not 70 down to 1, so More replaces the
		// page rather than adding to it; with nothing older left, More hides.
		button("more").doClick();
		assertRows(20, 1);
		assertFalse(button("more").isVisible());

		// From Mar 11 on there are 60 events: 70 down to 21 fill the first page, and More then
		// shows the remaining ten, 20 down to 11.
		apply("2020-Mar-11", null);
		assertRows(70, 21);
		assertTrue(button("more").isVisible());
		button("more").doClick();
		assertRows(20, 11);
		assertFalse(button("more").isVisible());
	}

	@Test
	public void whileFilteredLiveEventsStayOut() throws Exception {
		apply("2020-Mar-11", "2020-Mar-12");
		// While the filter is applied, the new event is not added to these rows.
		raiseLiveEvent();
		assertRows(30, 11);

		button("reset").doClick();
		Event live = raiseLiveEvent();
		// Once the filter is reset, the live event is added above the 50-row page, giving 51 rows
		// with it first.
		assertEquals(LibInterface.EVENT_PAGE_SIZE + 1, model.getRowCount());
		assertTrue(live == model.getSelectedRowObject(0));
	}

	/**
	 * Changes the APM level of drive 1, which makes the library send an event, and waits until the
	 * model has told its event listeners. The snapshot model takes every live event.
	 */
	private Event raiseLiveEvent() throws Exception {
		final CountDownLatch told = new CountDownLatch(1);
		final IEventListener listener = new IEventListener() {
			public void eventArrived() {
				told.countDown();
			}
		};
		DataModel.getInstance().addEventListener(listener);
		// The snapshot model's top row before the change; after the change it is compared with the
		// new top row to pick out the new event.
		Event before = DataModel.getInstance().getEvtSnapModel().getSelectedRowObject(0);
		assertTrue(LibInterface.getInstance().setAPM(1, true, 128));
		// The wait is bounded at five seconds, so a missing event fails the test instead of
		// hanging it.
		assertTrue(told.await(5, TimeUnit.SECONDS));
		// invokeAndWait also lets table notifications queued earlier on the event thread run
		// before the rows are read.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				DataModel.getInstance().removeEventListener(listener);
			}
		});
		Event live = DataModel.getInstance().getEvtSnapModel().getSelectedRowObject(0);
		// A different top row shows that the live event reached the snapshot model.
		assertNotSame(before, live);
		return live;
	}
}
