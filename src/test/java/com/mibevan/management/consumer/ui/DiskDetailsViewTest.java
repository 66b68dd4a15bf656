/*
 * Exercises DiskDetailsView inside a visible frame against a temporary copy of the sample drives:
 * drive 1 SATA with a cache configuration and APM, drive 2 NVMe. setUp builds the view on the
 * event thread and registers a model listener that refills it with the drive whose id is in
 * shownId, so show() sets that id and fills the view, and later updates from library events or a
 * refresh land in the same view. Modal dialogs are handled from other threads: click() presses
 * without waiting, waitFor() polls the open windows and answer() replies to a sequence of dialogs.
 * Rows are read with value(), which pairs a name label with the label after it.
 */
package com.mibevan.management.consumer.ui;

import static org.junit.Assert.*;

import com.mibevan.management.consumer.AppTestSupport;
import com.mibevan.management.consumer.Resources;
import com.mibevan.management.consumer.Utils;
import com.mibevan.management.consumer.model.DataModel;
import com.mibevan.management.consumer.model.DiskInformation;
import com.mibevan.management.consumer.model.IDataModelListener;
import com.mibevan.management.consumer.model.SMARTAttribute;
import com.mibevan.management.consumer.ui.charts.SMARTAttributeHistoryChart;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sflib.StringMappings;

/**
 * The drive details view built as SummaryView builds it, on a copy of the stand-in drives (1 SATA
 * with DuraCache and APM, 2 NVMe). A model listener refills it as SummaryView does.
 */
public class DiskDetailsViewTest {
	/**
	 * Every caption is looked up in this bundle, so the tests follow whatever text it supplies.
	 */
	private static final ResourceBundle res = Resources.get();
	private static DiskDetailsView view;
	/**
	 * Drive that the model listener refills the view with; written only by show().
	 */
	private static int shownId;
	private static File drives;

	/**
	 * A new temporary folder for each test, removed afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void setUp() throws Exception {
		// A copy of the sample drives, whose SMART values a test changes
		drives = File.createTempFile("drives", ".properties");
		drives.deleteOnExit();
		Files.copy(new File(System.getProperty("sflib.devices")).toPath(), drives.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		System.setProperty("sflib.devices", drives.getPath());
		// The frame is packed and shown so the view's components report isShowing and have a
		// window to open dialogs from.
		edt(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				view = new DiskDetailsView(970, frame);
				frame.add(view);
				frame.pack();
				frame.setVisible(true);
			}
		});
		// The listener reads shownId at each model update, so it always follows the drive last
		// passed to show().
		DataModel.getInstance().addDataModelListener(new IDataModelListener() {
			public void dataModelUpdated() {
				view.setData(DataModel.getInstance().getDiskInformation(shownId));
			}
		});
	}

	@Test
	public void tabsShowTheDriveValues() throws Exception {
		// kinds adds 1 for an NVMe drive and 2 for a configured one, so the final 3 needs both
		// kinds, for example drive 2 plus drive 1.
		int kinds = 0;
		for (DiskInformation di : DataModel.getInstance().getDiskList()) {
			show(di.deviceId);
			ArrayList<String> tabs = new ArrayList<String>();
			for (int i = 0; i < view.tabPanel.getTabCount(); i++)
				tabs.add(view.tabPanel.getTitleAt(i));
			boolean nvme = di.interfaceType.equals("NVMe");
			kinds += (nvme ? 1 : 0) + (di.configured ? 2 : 0);
			// The Namespace tab exists only for NVMe drives and the cache tab only for configured
			// drives.
			assertEquals(nvme, tabs.contains(res.getString("tabNamespace")));
			assertEquals(di.configured, tabs.contains(res.getString("tabDuraCache")));
			assertTrue(texts(view.topPanel).toString().contains(di.deviceOSName));
			assertEquals(di.serialNumber, value(view.tabPanel.assetDetailsPanel, res.getString("serialNumber")));
			assertEquals(di.driverVersion, value(view.tabPanel.assetVersionPanel, res.getString("driverVersion")));
			assertEquals(di.powerOnHours, value(view.tabPanel.powerDetailsPanel, res.getString("powerOnHours")));
			assertEquals(Utils.ynFromBoolean(di.APMSupported),
					value(view.tabPanel.powerCapabilitiesPanel, res.getString("apmSupported")));
			assertEquals(Utils.edFromBoolean(di.APMEnabled), value(view.tabPanel.powerStatePanel, res.getString("apmState")));
			assertEquals(Utils.ynFromBoolean(di.tcgSupported), value(view.tabPanel.secDetailsPanel, res.getString("tcgSupported")));
			// One table row per SMART attribute.
			assertEquals(di.smartAttrs.size(), view.tabPanel.smartTableModel.getRowCount());
			assertEquals(di.interfaceType, value(view.tabPanel.intDetailsPanel, res.getString("interfaceType")));
			if (di.configured) {
				DuraCacheTabPanel dc = AppTestSupport.findAll(view.tabPanel, DuraCacheTabPanel.class).get(0);
				assertEquals(di.dcProps.cacheGroupName, value(dc, res.getString("cacheGroupName")));
				// The first cached disk's name must be a row name with a label after it.
				assertNotNull(value(dc, di.dcProps.cachedHDDs.get(0).hddName));
			}
		}
		assertEquals("an NVMe and a configured sample drive", 3, kinds);
	}

	@Test
	public void refreshShowsTheDrivesNewSmartValues() throws Exception {
		show(1);
		selectTab("tabSmart");
		assertTrue(view.refreshButton.isVisible() && view.copyToClipboard.isVisible());
		// The drive's temperature (attribute 194) rises from 34 to 41
		Files.write(drives.toPath(), new String(Files.readAllBytes(drives.toPath()), "UTF-8")
				.replace("Temperature|3|34|34|51|0|34|", "Temperature|3|34|41|51|0|41|").getBytes("UTF-8"));
		edt(new Runnable() {
			public void run() {
				view.refreshButton.doClick();
			}
		});
		int rows = 0;
		for (int row = 0; row < view.tabPanel.smartTableModel.getRowCount(); row++) {
			// Column -1 yields the row's whole SMARTAttribute.
			SMARTAttribute a = (SMARTAttribute) view.tabPanel.smartTableModel.getValueAt(row, -1);
			if (a.id == Utils.SMARTATTRIBUTE_Temperature) {
				assertEquals(41, a.rawValue);
				rows++;
			}
		}
		// Exactly one temperature row, so the refresh replaced the rows instead of adding new
		// ones.
		assertEquals(1, rows);
	}

	@Test
	public void saveAsCsvChecksTheNameAndAsksBeforeOverwriting() throws Exception {
		final DiskInformation di = show(1);
		File dir = tmp.newFolder();
		File csv = new File(dir, "smart1.csv");
		Files.write(csv.toPath(), "old".getBytes());
		ArrayList<String> messages = new ArrayList<String>();
		// First "smart.1", which must be rejected with an invalid-name message acknowledged by OK,
		// then "smart1", which becomes the existing smart1.csv and raises an overwrite question
		// answered YES.
		Thread answers = answer(messages, new File(dir, "smart.1"), JOptionPane.OK_OPTION, new File(dir, "smart1"),
				JOptionPane.YES_OPTION);
		click(view.copyToClipboard);
		// Waits at most 20 seconds; a dialog that never came shows up as a wrong message count.
		answers.join(20000);
		// Lets work queued after the last answer finish before the file is checked.
		edt(new Runnable() {
			public void run() {
			}
		});
		assertEquals(2, messages.size());
		assertTrue(messages.get(0).startsWith("Invalid file name"));
		assertTrue(messages.get(1).contains("already exists"));
		List<String> lines = Files.readAllLines(csv.toPath());
		// Attribute rows plus two lines: the header is the second line and the attributes start on
		// the third.
		assertEquals(di.smartAttrs.size() + 2, lines.size());
		assertEquals(SMARTAttribute.getHeader(), lines.get(1));
		assertEquals(di.smartAttrs.get(0).getString(), lines.get(2));
		// The rejected name must not have produced a file.
		assertFalse(new File(dir, "smart.1.csv").exists());
	}

	@Test
	public void doubleClickOpensTheHistoryAndApplyDrawsTheChart() throws Exception {
		show(1);
		selectTab("tabSmart");
		final JTable table = AppTestSupport.findAll(view.tabPanel, JTable.class).get(0);
		// Posted without waiting so this thread can go on polling for the chart window; the event
		// is a double-click at x 5, halfway down the first row.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, table.getRowHeight() / 2, 2,
						false));
			}
		});
		final Window chart = waitFor(SMARTAttributeHistoryChart.class, null);
		assertTrue(texts(chart).toString().contains("future release"));
		final ChartPanel cp = AppTestSupport.findAll(chart, ChartPanel.class).get(0);
		edt(new Runnable() {
			public void run() {
				AppTestSupport.findAll(chart, ImageButton.class).get(0).doClick();
				button(chart, res.getString("reset")).doClick();
				ArrayList<JComboBox> combos = AppTestSupport.findAll(chart, JComboBox.class);
				// Chooses 23 and 59 in the third and fourth combo boxes before Apply draws the
				// chart.
				combos.get(2).setSelectedItem(23);
				combos.get(3).setSelectedItem(59);
				button(chart, res.getString("apply")).doClick();
			}
		});
		// The chart window must name the attribute of the first table row, the one that was
		// double-clicked.
		assertTrue(texts(chart).contains(view.tabPanel.smartTableModel.getValueAt(0, 1)));
		assertTrue(cp.isShowing());
		assertTrue(cp.getChart().getXYPlot().getDataset().getItemCount(0) > 0);
		edt(new Runnable() {
			public void run() {
				button(chart, res.getString("close")).doClick();
			}
		});
	}

	@Test
	public void apmDialogsChangeTheStateAndLevel() throws Exception {
		show(1);
		String state = res.getString("apmState");
		String level = res.getString("apmLevel");
		apmDialog("editAPMState", res.getString("disabled"), null);
		await(state, res.getString("disabled"));
		// Once disabled, the Power tab no longer lists a level row.
		assertNull(value(view.tabPanel.powerStatePanel, level));

		Window d = apmDialog("editAPMState", res.getString("enabled"), "Minimum power consumption without Standby");
		// With enabled chosen, the dialog also shows a second FSMComboBox for the level.
		assertTrue(AppTestSupport.findAll(d, FSMComboBox.class).get(1).isVisible());
		await(state, res.getString("enabled"));
		await(level, "Minimum power consumption without Standby");

		apmDialog("editAPMLevel", null, "Maximum performance");
		await(level, "Maximum performance");

		// The NVMe drive has no APM: the library refuses
		show(2);
		// For drive 2 the dialog stays open with the failure text, and assertRefused closes it
		// with Cancel.
		assertRefused(apmDialog("editAPMState", null, null), "setAPMStateFail");
		assertRefused(apmDialog("editAPMLevel", null, null), "setAPMLevelFail");
	}

	@Test
	public void smartTableUnitsAndStateColours() throws Exception {
		final ArrayList<SMARTAttribute> attrs = new ArrayList<SMARTAttribute>();
		attrs.add(attr(Utils.SMARTATTRIBUTE_Temperature, "Temperature", 3));
		attrs.add(attr(Utils.SMARTATTRIBUTE_WearRangeDelta, "Wear Range Delta", 4));
		attrs.add(attr(9, "Power-On Hours", 5));
		attrs.add(attr(9, "Unknown Attribute", 42));
		// Built with a null first argument and four attributes that all hold currValue 40 and
		// rawValue 7. Column 4 shows the current value and column 7 the raw one: Temperature adds
		// its unit to both, Wear Range Delta only to the raw value, id 9 gives "7 ", and column 2
		// turns state 5 into its SF_SMART_ATTR_STATE text but leaves 42 as a number.
		DiskDetailsView.SmartTableModel m = new DiskDetailsView.SmartTableModel(null, attrs);
		String celsius = Utils.getUnit(Utils.SMARTATTRIBUTE_Temperature, true);
		assertEquals("40" + celsius, m.getValueAt(0, 4));
		assertEquals("7" + celsius, m.getValueAt(0, 7));
		assertEquals(40L, m.getValueAt(1, 4));
		assertEquals("7" + Utils.getUnit(Utils.SMARTATTRIBUTE_WearRangeDelta, true), m.getValueAt(1, 7));
		assertEquals("7 ", m.getValueAt(2, 7));
		assertEquals(StringMappings.SF_SMART_ATTR_STATE[5], m.getValueAt(2, 2));
		assertEquals(42L, m.getValueAt(3, 2));

		show(1);
		final JTable table = AppTestSupport.findAll(view.tabPanel, JTable.class).get(0);
		final ArrayList<Object> colours = new ArrayList<Object>();
		edt(new Runnable() {
			public void run() {
				// Loads the same attributes into the live table, then asks the renderer for the
				// state column's colour of each row.
				view.tabPanel.smartTableModel.setData(null, attrs);
				for (int row = 0; row < 4; row++)
					colours.add(table.prepareRenderer(table.getCellRenderer(row, 2), row, 2).getForeground());
			}
		});
		// States 3, 4 and 5 render green, yellow and red, and state 42 falls back to black.
		assertEquals(Utils.DARK_GREEN, colours.get(0));
		assertEquals(Utils.DARK_YELLOW, colours.get(1));
		assertEquals(Utils.DARK_RED, colours.get(2));
		assertEquals(java.awt.Color.BLACK, colours.get(3));
	}

	/**
	 * Every attribute gets currValue 40 and rawValue 7, so only id, name and state differ.
	 */
	private static SMARTAttribute attr(long id, String name, long state) {
		SMARTAttribute a = new SMARTAttribute();
		a.id = id;
		a.name = name;
		a.state = state;
		a.currValue = 40;
		a.rawValue = 7;
		return a;
	}

	private static DiskInformation show(final int id) throws Exception {
		// Set before filling, so a model update in between refills the same drive; the return
		// value is the model's current object for that id.
		shownId = id;
		edt(new Runnable() {
			public void run() {
				view.setData(DataModel.getInstance().getDiskInformation(id));
			}
		});
		return DataModel.getInstance().getDiskInformation(id);
	}

	private static void selectTab(final String key) throws Exception {
		edt(new Runnable() {
			public void run() {
				view.tabPanel.setSelectedIndex(view.tabPanel.indexOfTab(res.getString(key)));
			}
		});
	}

	/** Opens an APM dialog from the Power tab, makes the choices given and presses OK. */
	private static Window apmDialog(String caption, final String state, final String level) throws Exception {
		click(button(view.tabPanel.powerStatePanel, res.getString(caption)));
		final Window d = waitFor(Dialog.class, res.getString(caption));
		edt(new Runnable() {
			public void run() {
				ArrayList<FSMComboBox> combos = AppTestSupport.findAll(d, FSMComboBox.class);
				// A null choice leaves that combo as the dialog opened it; the state is always the
				// first combo and the level the last.
				if (state != null)
					combos.get(0).setSelectedItem(state);
				if (level != null)
					combos.get(combos.size() - 1).setSelectedItem(level);
				button(d, res.getString("ok")).doClick();
			}
		});
		// Returned so callers can check whether it is still open after OK.
		return d;
	}

	private static void assertRefused(final Window d, String key) throws Exception {
		// A refused change keeps the dialog showing, with the failure text in it.
		assertTrue(d.isShowing());
		assertTrue(texts(d).contains(res.getString(key)));
		edt(new Runnable() {
			public void run() {
				button(d, res.getString("cancel")).doClick();
			}
		});
	}

	/** Waits until the Power tab's State row shows the value (the library's event refills it). */
	private static void await(String row, String expected) throws Exception {
		// Polls up to 100 times 100 ms apart, about 10 seconds, and the final assertion then
		// reports any mismatch.
		for (int i = 0; i < 100 && !expected.equals(value(view.tabPanel.powerStatePanel, row)); i++)
			Thread.sleep(100);
		assertEquals(expected, value(view.tabPanel.powerStatePanel, row));
	}

	/** The value shown next to a row name of a name/value list, null without that row. */
	private static String value(Container panel, String name) {
		ArrayList<JLabel> labels = AppTestSupport.findAll(panel, JLabel.class);
		// Stops one short of the end because a match needs a following label; a name in the last
		// label counts as absent.
		for (int i = 0; i < labels.size() - 1; i++)
			if (name.equals(labels.get(i).getText()))
				return labels.get(i + 1).getText();
		return null;
	}

	/** Answers the next dialogs in turn: a File is chosen in the file chooser, a number pressed in a message. */
	private static Thread answer(final ArrayList<String> messages, final Object... answers) {
		Thread t = new Thread() {
			public void run() {
				try {
					for (final Object a : answers) {
						// Each answer waits for its own window, so answers must be listed in the
						// order the dialogs appear.
						final Window w = waitFor(a instanceof File ? JFileChooser.class : JOptionPane.class, null);
						edt(new Runnable() {
							public void run() {
								if (a instanceof File) {
									JFileChooser fc = AppTestSupport.findAll(w, JFileChooser.class).get(0);
									// A chooser that would not accept the folder records "folders
									// hidden", which throws the message count checks off.
									if (!fc.accept(((File) a).getParentFile()))
										messages.add("folders hidden");
									fc.setSelectedFile((File) a);
									fc.approveSelection();
								} else {
									JOptionPane pane = AppTestSupport.findAll(w, JOptionPane.class).get(0);
									messages.add(String.valueOf(pane.getMessage()));
									// Setting the pane's value closes its dialog with that option.
									pane.setValue(a);
								}
							}
						});
					}
				} catch (Exception e) {
					// Errors are only printed; the caller notices them through join timing out or
					// the messages recorded.
					e.printStackTrace();
				}
			}
		};
		t.start();
		return t;
	}

	/** A showing window that is, or holds, a type and shows the text (when not null). */
	private static Window waitFor(Class<?> type, String text) throws Exception {
		// Up to 100 polls 100 ms apart; the first matching window wins.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && (type.isInstance(w) || !AppTestSupport.findAll(w, type).isEmpty())
						&& (text == null || texts(w).contains(text)))
					return w;
			Thread.sleep(100);
		}
		throw new AssertionError("No window " + type.getSimpleName() + " " + text);
	}

	/** Clicks on the event thread without waiting, for buttons that open a modal dialog. */
	private static void click(final AbstractButton b) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	private static AbstractButton button(Container c, String text) {
		for (AbstractButton b : AppTestSupport.findAll(c, AbstractButton.class))
			if (text.equals(b.getText()))
				return b;
		throw new AssertionError("No button " + text);
	}

	/**
	 * Collects only JLabel texts; button captions are not included.
	 */
	private static ArrayList<String> texts(Container c) {
		ArrayList<String> texts = new ArrayList<String>();
		for (JLabel l : AppTestSupport.findAll(c, JLabel.class))
			texts.add(l.getText());
		return texts;
	}


	private static void edt(Runnable r) throws Exception {
		// invokeAndWait rethrows an exception from r wrapped in InvocationTargetException, which
		// fails the test.
		SwingUtilities.invokeAndWait(r);
	}
}
