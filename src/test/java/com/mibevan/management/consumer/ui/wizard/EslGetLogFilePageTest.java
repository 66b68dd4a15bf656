package com.mibevan.management.consumer.ui.wizard;

import static org.junit.Assert.*;

import com.mibevan.management.consumer.Resources;
import com.mibevan.management.consumer.ui.wizard.exportsupportlogs.EslGetLogFilePage;
import com.mibevan.management.consumer.ui.wizard.exportsupportlogs.EslOperationModel;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The options page's rules: type and section check boxes into the model, and Next with none
 * checked.
 */
public class EslGetLogFilePageTest {

	Boolean next;
	EslGetLogFilePage page;

	@Test
	public void typeAndSectionsGoIntoModel() throws Exception {
		final EslOperationModel model = new EslOperationModel();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				page = new EslGetLogFilePage(new Wizard() {
					public void enableNext(boolean b) {
						next = b;
					}
				}, model);
			}
		});
		AbstractButton eventLog = button(page, "eventLogLabel");
		AbstractButton cdu = button(page, "configDriveUniqueLabel");

		// Text: event log and CDU data are off and cannot be checked.
		assertFalse(eventLog.isEnabled() || eventLog.isSelected() || cdu.isEnabled() || cdu.isSelected());
		assertTrue(page.onNext());
		assertEquals(0, model.getType());
		assertEquals(System.getProperty("user.home"), model.getFilePath());
		assertTrue(model.isIdentifyData() && model.isSmartAttributeLog() && model.isPanicData());
		assertFalse(model.isEventLog() || model.isCduData());

		// Binary enables and checks them; an unchecked section goes into the model unchecked.
		button(page, "logFileTypeBinary").doClick();
		assertTrue(eventLog.isEnabled() && eventLog.isSelected() && cdu.isEnabled() && cdu.isSelected());
		button(page, "identifyDataLabel").doClick();
		assertTrue(page.onNext());
		assertEquals(1, model.getType());
		assertTrue(model.isEventLog() && model.isCduData());
		assertFalse(model.isIdentifyData());

		button(page, "logFileTypeBoth").doClick();
		assertTrue(page.onNext());
		assertEquals(2, model.getType());
		assertEquals(Resources.get().getString("logFileTypeBoth"), model.getTypeString());

		// No section checked disables Next; checking one enables it again.
		button(page, "delesectAllLabel").doClick();
		assertEquals(Boolean.FALSE, next);
		button(page, "panicDataLabel").doClick();
		assertEquals(Boolean.TRUE, next);
	}

	static AbstractButton button(Component c, String key) {
		if (c instanceof AbstractButton && Resources.get().getString(key).equals(((AbstractButton) c).getText())) {
			return (AbstractButton) c;
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				AbstractButton b = button(child, key);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}
}
