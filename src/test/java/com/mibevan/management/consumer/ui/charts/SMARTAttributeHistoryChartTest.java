/*
 * Drives the settings of the SMART attribute history chart for drive 1's first attribute. It
 * applies an empty start date, a reversed range, a range without history and a one-day range, then
 * switches to an attribute id with no history. After each step the texts of the visible labels,
 * plus "chart" when a chart is shown, are joined into one string. These strings are checked
 * against localized messages once the event thread work has ended. All Swing steps run inside one
 * invokeAndWait.
 */
package com.mibevan.management.consumer.ui.charts;

import static org.junit.Assert.*;

import com.mibevan.management.consumer.AppTestSupport;
import com.mibevan.management.consumer.Resources;
import com.mibevan.management.consumer.model.DataModel;
import com.mibevan.management.consumer.model.DiskInformation;
import com.mibevan.management.consumer.model.SMARTAttribute;
import com.mibevan.management.consumer.ui.FSMCalendar;
import com.mibevan.management.consumer.ui.ImageButton;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.junit.Test;

/**
 * The history dialog's settings on the stand-in drive 1, whose SMART reads the library logs as
 * history (at start and at each refresh).
 */
public class SMARTAttributeHistoryChartTest {
	private static final ResourceBundle res = Resources.get();
	/**
	 * 86,400,000 ms, one day.
	 */
	private static final long DAY = 24 * 3600 * 1000L;

	@Test
	public void settingsCheckTheRangeAndApplyShowsChartOrMessage() throws Exception {
		final DiskInformation di = DataModel.getInstance().getDiskInformation(1);
		final SMARTAttributeHistoryChart chart = new SMARTAttributeHistoryChart(null);
		final ArrayList<String> shown = new ArrayList<String>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				chart.setData(di, di.smartAttrs.get(0));
				long now = System.currentTimeMillis();
				// Clearing the first calendar leaves no start date, so the first apply shows
				// invalidDateError.
				AppTestSupport.findAll(chart, FSMCalendar.class).get(0).clearDate();
				shown.add(apply(chart));
				// The start is now and the end a day earlier, a reversed range, which brings up
				// dateValidationMessage.
				range(chart, now, now - DAY);
				shown.add(apply(chart));
				// Three to two days ago, a range holding no history, so noSMARTHistoryForRange is
				// expected.
				range(chart, now - 3 * DAY, now - 2 * DAY);
				shown.add(apply(chart));
				// Today from 0:00 to 23:59 takes in the history read at start, so a chart shows
				// and the no-history message does not.
				range(chart, now, now);
				shown.add(apply(chart));
				SMARTAttribute none = new SMARTAttribute();
				// An attribute id with no history, so the chart area shows noSMARTHistory.
				none.id = 999;
				none.name = "None";
				chart.setData(di, none);
				shown.add(visibleTexts(chart, new ArrayList<String>()).toString());
			}
		});
		assertTrue(shown.get(0).contains(res.getString("invalidDateError")));
		assertTrue(shown.get(1).contains(res.getString("dateValidationMessage")));
		assertTrue(shown.get(2).contains(res.getString("noSMARTHistoryForRange")));
		assertTrue(shown.get(3).contains("chart"));
		assertFalse(shown.get(3).contains(res.getString("noSMARTHistoryForRange")));
		assertTrue(shown.get(4).contains(res.getString("noSMARTHistory")));
	}

	/** Sets the start day at 0:00 and the end day at 23:59. */
	private static void range(Container chart, long start, long end) {
		ArrayList<FSMCalendar> cals = AppTestSupport.findAll(chart, FSMCalendar.class);
		ArrayList<JComboBox> combos = AppTestSupport.findAll(chart, JComboBox.class);
		// The first calendar is the start and the second the end. Combos 0 and 1 set the start
		// hour and minute, and combos 2 and 3 the end hour and minute, in findAll order.
		cals.get(0).getdatechooser().setDate(new Date(start));
		cals.get(1).getdatechooser().setDate(new Date(end));
		// The int is boxed to an Integer, and the selection changes only if the combo holds an
		// equal item.
		combos.get(0).setSelectedItem(0);
		combos.get(1).setSelectedItem(0);
		combos.get(2).setSelectedItem(23);
		combos.get(3).setSelectedItem(59);
	}

	/** Opens the settings, presses Apply and returns what is then shown. */
	private static String apply(Container chart) {
		// The first ImageButton opens the settings, and every button captioned with the apply text
		// is then pressed.
		AppTestSupport.findAll(chart, ImageButton.class).get(0).doClick();
		for (JButton b : AppTestSupport.findAll(chart, JButton.class))
			if (res.getString("apply").equals(b.getText()))
				b.doClick();
		return visibleTexts(chart, new ArrayList<String>()).toString();
	}

	/** The texts of the visible labels, and "chart" for a visible chart. */
	private static ArrayList<String> visibleTexts(Container c, ArrayList<String> texts) {
		// Depth-first walk that skips invisible components and all of their children, so a label
		// inside a hidden panel is never reported.
		for (Component child : c.getComponents()) {
			if (!child.isVisible())
				continue;
			if (child instanceof JLabel)
				texts.add(((JLabel) child).getText());
			if (child instanceof ChartPanel && ((ChartPanel) child).getChart() != null)
				texts.add("chart");
			if (child instanceof Container)
				visibleTexts((Container) child, texts);
		}
		return texts;
	}

}
