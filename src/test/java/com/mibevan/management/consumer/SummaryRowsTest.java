/*
 * Builds a SummaryView on a copy of the sample drive file in which drive 1 has health 3 and
 * temperature 40, and drive 2 health 2 and temperature 75, and checks each table row and the
 * Details and Back navigation. The copy is selected through the sflib.devices system property. Row
 * contents are read by calling the cell renderer directly and collecting its JLabels with
 * AppTestSupport.findAll; the helpers label, icons and text search those lists. Navigation runs on
 * the event thread and is checked through which panel bgPanel holds and how many listeners the
 * event model has.
 */
package com.mibevan.management.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mibevan.management.consumer.model.DataModel;
import com.mibevan.management.consumer.model.DiskInformation;
import com.mibevan.management.consumer.ui.JButtonLSI;

import java.awt.Color;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The summary rows of two drives in different health, on a copy of the sample drive file.
 */
public class SummaryRowsTest {

	/**
	 * Temporary copy that the library reads; store() rewrites it from props.
	 */
	private static File drives;
	private static Properties props = new Properties();

	@BeforeClass
	public static void useCopy() throws Exception {
		// The path is relative, so the tests must run with the project root as working directory.
		props.load(new FileInputStream("stubs/drives.properties"));
		props.setProperty("drive.1.health", "3");
		props.setProperty("drive.1.temperature", "40");
		props.setProperty("drive.2.health", "2");
		props.setProperty("drive.2.temperature", "75");
		drives = File.createTempFile("drives", ".properties");
		store();
		System.setProperty("sflib.devices", drives.getPath());
	}

	@Test
	public void rowsShowEachDriveAndDetailsGoBackToThem() throws Exception {
		final SummaryView[] view = new SummaryView[1];
		// The view is built on the event thread; the one-element array lets the anonymous class
		// hand it back.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				view[0] = new SummaryView(970, null);
			}
		});
		final JTable table = view[0].diskSummaryView.summaryTable;
		assertEquals(2, table.getRowCount());
		Icon[] icons = new Icon[2];
		for (int row = 0; row < 2; row++) {
			DiskInformation di = (DiskInformation) table.getValueAt(row, 0);
			Container panel = (Container) table.getCellRenderer(row, 0).getTableCellRendererComponent(table,
					di, false, false, row, 0);
			ArrayList<JLabel> labels = AppTestSupport.findAll(panel, JLabel.class);
			JLabel temperature = label(labels, di.getTemperatureString());
			// The threshold is above 70, so drive 2 at 75 must be red and drive 1 at 40 green.
			assertEquals(di.temperature > 70 ? Utils.TEMPERATURE_RED : Utils.TEMPERATURE_GREEN, temperature.getForeground());
			assertTrue(text(labels).contains(di.deviceOSName));
			assertTrue(text(labels).contains(di.overallHealth));
			assertTrue(text(labels).contains(di.getPowerOnDays()));
			// The sample's SATA drive 1 is configured for DuraCache, the NVMe drive 2 is not
			label(labels, di.deviceId == 1 ? "Configured" : "Not configured");
			icons[row] = Resources.iconFromOverallState(di);
			assertTrue(icons(labels).contains(icons[row]));
		}
		// Health 3 and health 2 must give different icon objects.
		assertNotSame(icons[0], icons[1]);

		// A row's Details button shows that drive's details; Back shows the rows again.
		int listeners = DataModel.getInstance().getEvtSnapModel().getTableModelListeners().length;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Editing the cell creates the editor component, which holds a clickable Details
				// button; the renderer's panel is only painted.
				table.editCellAt(1, 0);
				AppTestSupport.button((Container) table.getEditorComponent(), JButtonLSI.class,
						Resources.get().getString("diskDetails")).doClick();
			}
		});
		assertSame(view[0].bgPanel, view[0].diskDetails.getParent());
		// detailsDeviceId records whose details are shown, here the drive of row 1.
		assertEquals(((DiskInformation) table.getValueAt(1, 0)).deviceId, view[0].detailsDeviceId);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				view[0].backButton.doClick();
			}
		});
		assertNull(view[0].diskDetails.getParent());
		assertSame(view[0].bgPanel, view[0].diskSummaryView.getParent());
		// Back also switches the help context to the summary page.
		assertEquals(HelpResources.SUMMARY_HELP, HelpResources.helpContext);
		// The rows shown again replace the old ones, which no longer listen to the model
		assertEquals(listeners, DataModel.getInstance().getEvtSnapModel().getTableModelListeners().length);
	}

	/**
	 * Returns the first label with exactly this text; no match fails the test.
	 */
	private static JLabel label(ArrayList<JLabel> labels, String text) {
		for (JLabel l : labels) {
			if (text.equals(l.getText())) {
				return l;
			}
		}
		throw new AssertionError("No label " + text);
	}

	/**
	 * Collects every label's icon, null included for labels without one, for contains checks.
	 */
	private static ArrayList<Icon> icons(ArrayList<JLabel> labels) {
		ArrayList<Icon> all = new ArrayList<Icon>();
		for (JLabel l : labels) {
			all.add(l.getIcon());
		}
		return all;
	}

	/**
	 * Joins every label's text with newlines so a value can be found whatever label shows it; a
	 * null text appears as "null".
	 */
	private static String text(ArrayList<JLabel> labels) {
		StringBuilder all = new StringBuilder();
		for (JLabel l : labels) {
			all.append(l.getText()).append('\n');
		}
		return all.toString();
	}

	/**
	 * Writes props over the temporary copy with no comment line.
	 */
	private static void store() throws Exception {
		FileOutputStream out = new FileOutputStream(drives);
		props.store(out, null);
		out.close();
	}
}
