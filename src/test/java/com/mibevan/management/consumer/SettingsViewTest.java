/*
 * Drives SettingsView through an edit and a save, then checks that the values come back as they
 * would after a restart, without touching the user's real settings. The setup points user.home at
 * a temporary folder before SFLIBSettings is first loaded, and the view is refreshed with onShow
 * as the application does. After saving, a separate class loader reads the stored
 * sflib.properties, acting as the next start, and new views must show the saved choices.
 */
package com.mibevan.management.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mibevan.management.consumer.ui.JButtonLSI;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import org.junit.BeforeClass;
import org.junit.Test;

import sflib.SFLIBSettings;

public class SettingsViewTest {

	private static File home;

	@BeforeClass
	public static void setUpHome() throws Exception {
		// Before SFLIBSettings loads, so the real home is never read or written.
		home = Files.createTempDirectory("settingsHome").toFile();
		System.setProperty("user.home", home.getPath());
	}

	private static SettingsView shownView() {
		SettingsView view = new SettingsView();
		// As Main does when the tab is selected.
		view.onShow();
		return view;
	}

	@Test
	public void savedSettingsAreShownAfterRestart() throws Exception {
		SettingsView view = shownView();
		JButtonLSI save = AppTestSupport.button(view, JButtonLSI.class, Resources.get().getString("save"));
		// Controls are found by position, the second combo box and the first check box, so
		// reordering the view's controls breaks these lookups.
		JComboBox eventFreq = AppTestSupport.findAll(view, JComboBox.class).get(1);
		JCheckBox logData = AppTestSupport.findAll(view, JCheckBox.class).get(0);
		assertEquals(1, eventFreq.getSelectedIndex());
		assertFalse(logData.isSelected());
		assertFalse(save.isVisible());

		eventFreq.setSelectedIndex(2);
		assertTrue(save.isVisible());
		// onShow reloads the stored settings and hides Save, dropping the unsaved change, which is
		// why the same index is chosen again below.
		view.onShow();
		assertFalse(save.isVisible());
		logData.doClick();
		assertTrue(save.isVisible());
		eventFreq.setSelectedIndex(2);

		String[] message = new String[1];
		// The Save click shows a message dialog that answerDialog deals with on its own thread;
		// join waits until the message has been recorded.
		Thread answer = AppTestSupport.answerDialog(message);
		save.doClick();
		answer.join();
		assertEquals(Resources.get().getString("settingSaved"), message[0]);
		assertFalse(save.isVisible());
		assertTrue(new File(home, "SSDToolbox/sflib.properties").isFile());

		// A fresh copy of the class reads the file as at the next start.
		URL classes = SFLIBSettings.class.getProtectionDomain().getCodeSource().getLocation();
		// With a null parent the loader does not reuse the already loaded class, so its static
		// fields are initialised again from the saved file.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { classes }, null)) {
			Class<?> fresh = loader.loadClass("sflib.SFLIBSettings");
			assertEquals(0, fresh.getField("smartPollingFrequencyInMin").getInt(null));
			// Combo index 2 was stored as 86400 seconds, and the new view below maps that value
			// back to index 2.
			assertEquals(86400, fresh.getField("eventPollingFrequencyInSec").getInt(null));
			assertTrue(fresh.getField("logData").getBoolean(null));
		}
		SettingsView again = shownView();
		assertEquals(2, AppTestSupport.findAll(again, JComboBox.class).get(1).getSelectedIndex());
		assertTrue(AppTestSupport.findAll(again, JCheckBox.class).get(0).isSelected());

		// A stored frequency the combo does not offer shows the default
		SFLIBSettings.eventPollingFrequencyInSec = 3600;
		// 3600 is not one of the combo's values, so the view falls back to index 1, the same as
		// with no saved file.
		assertEquals(1, AppTestSupport.findAll(shownView(), JComboBox.class).get(1).getSelectedIndex());
	}
}
