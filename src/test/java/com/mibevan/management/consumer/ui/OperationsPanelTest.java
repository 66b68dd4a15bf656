/*
 * Exercises the Operations tab on drive 1 of the shared DataModel: a self-test, an abort from the
 * operations table, a secure erase and the export logs wizard. setUp builds one OperationsPanel on
 * the event thread and starts a watcher thread. Every 100 ms the watcher records the message of
 * any showing, unanswered JOptionPane and answers it Yes, so modal confirmations never block a
 * test. Each test notes the row count, starts an operation, gets the new row through waitForRow,
 * waits for it to finish and then calls waitIdle, which leaves drive 1 free for the next test. dm,
 * ops, panel and messages are static and shared, so tests clear messages just before the action
 * whose dialogs they check.
 */
package com.mibevan.management.consumer.ui;

import static org.junit.Assert.*;

import com.mibevan.management.consumer.AppTestSupport;
import com.mibevan.management.consumer.Resources;
import com.mibevan.management.consumer.SummaryView;
import com.mibevan.management.consumer.model.DataModel;
import com.mibevan.management.consumer.model.IDataModel;
import com.mibevan.management.consumer.model.LibInterface;
import com.mibevan.management.consumer.model.RunningOperation;
import com.mibevan.management.consumer.model.SecureEraseOperation;
import com.mibevan.management.consumer.ui.tables.FSMTable;
import com.mibevan.management.consumer.ui.tables.RunningOperationsModel;
import com.mibevan.management.consumer.ui.wizard.WizardDialog;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sflib.SflibLibrary;

/**
 * The Operations tab's operations, run on the stand-in drive 1. Option panes are answered Yes by a
 * watcher thread.
 */
public class OperationsPanelTest {

	/**
	 * Synchronized because the watcher's tasks add to it on the event thread while test threads
	 * read and clear it.
	 */
	static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
	static IDataModel dm;
	static RunningOperationsModel ops;
	static OperationsPanel panel;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void setUp() throws Exception {
		dm = DataModel.getInstance();
		ops = dm.getRunningOperationsModel();
		onEdt(new Runnable() {
			public void run() {
				panel = new OperationsPanel(null, Integer.MAX_VALUE);
			}
		});
		Thread watcher = new Thread() {
			public void run() {
				while (true) {
					try {
						for (Window w : Window.getWindows()) {
							for (final JOptionPane p : AppTestSupport.findAll(w, JOptionPane.class)) {
								// Only panes still holding UNINITIALIZED_VALUE are answered, so a
								// pane answered on an earlier pass is not recorded twice; panes in
								// hidden windows are skipped.
								if (w.isShowing() && p.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
									// On the event thread, which the modal dialog's loop runs
									onEdt(new Runnable() {
										public void run() {
											messages.add(String.valueOf(p.getMessage()));
											p.setValue(JOptionPane.YES_OPTION);
										}
									});
								}
							}
						}
						Thread.sleep(100);
					} catch (Exception e) {
						// Any exception ends the watcher loop, and later dialogs are then left
						// unanswered.
						return;
					}
				}
			}
		};
		// A daemon thread, so the endless loop does not keep the JVM running after the tests
		// finish.
		watcher.setDaemon(true);
		watcher.start();
	}

	@Test
	public void selfTestShowsProgressAndCompletes() throws Exception {
		// Only the tests the drive supports are offered: device 2 runs no selective test.
		selectDrive(panel.testDriveCombo, 2);
		assertEquals(2, panel.testTypeCombo.getItemCount());
		selectDrive(panel.testDriveCombo, 1);
		assertEquals(3, panel.testTypeCombo.getItemCount());
		// The count is taken before the click, so waitForRow can expect exactly one new row, at
		// index rows.
		int rows = ops.getRowCount();
		click(panel.runTestButton);
		RunningOperation op = waitForRow(rows);
		assertEquals(Resources.get().getString("runDiagnosticsLabelShort"), op.opName);
		assertTrue(op.isAbortable());

		// Exit lists it, and the busy drive is refused without a second row.
		ArrayList<String> running = new ArrayList<String>();
		assertTrue(dm.isAnyOperationInProgress(running));
		// Each entry has the form "name on disk", with the localized word for "on" placed between
		// spaces.
		assertTrue(running.contains(op.opName + " " + Resources.get().getString("on") + " " + op.disk));
		messages.clear();
		// The second click is on a busy drive: the watcher records the driveBusy message, and the
		// row count must stay at rows + 1.
		click(panel.runTestButton);
		assertEquals(Collections.singletonList(Resources.get().getString("driveBusy")), messages);
		assertEquals(rows + 1, ops.getRowCount());

		// The stand-in's short test takes about 20 s; progress is polled as Main.UpdateOps does.
		boolean moved = false;
		// Polls up to 60 times, one second apart. moved becomes true once any poll sees progress
		// strictly between 0 and 100 and stays true after that.
		for (int i = 0; i < 60 && !op.isComplete(); i++) {
			op.updateStatus();
			moved |= op.progress > 0 && op.progress < 100;
			Thread.sleep(1000);
		}
		assertTrue(moved);
		assertTrue(op.isComplete());
		assertEquals(100, op.progress);
		assertEquals(RunningOperation.STATUS_COMPLETED_SUCCESS, op.status);
		waitIdle(1);
	}

	@Test
	public void abortColumnClickAbortsAfterYes() throws Exception {
		final SummaryView[] view = new SummaryView[1];
		onEdt(new Runnable() {
			public void run() {
				// Built on the event thread. If more than one FSMTable in it uses ops as its
				// model, the loop below keeps the last one found.
				view[0] = new SummaryView(970, null);
			}
		});
		FSMTable opTable = null;
		for (FSMTable t : AppTestSupport.findAll(view[0], FSMTable.class)) {
			opTable = (t.getModel() == ops) ? t : opTable;
		}
		final FSMTable table = opTable;
		int rows = ops.getRowCount();
		// The extended test is started through LibInterface, not the panel, but its row still
		// appears in ops.
		assertTrue(LibInterface.getInstance().startSMARTSelfTest(1, SflibLibrary.SF_OP_SMART_EXTENDED));
		final RunningOperation op = waitForRow(rows);
		assertEquals(Resources.get().getString("runDiagnosticsLabelExtended"), op.opName);

		messages.clear();
		onEdt(new Runnable() {
			public void run() {
				// Column 5 holds the abort caption. The click lands 2 px inside the last row's
				// cell. The modal confirmation opens inside dispatchEvent and is answered by the
				// watcher, so messages is filled by the time invokeAndWait returns.
				Rectangle r = table.getCellRect(ops.getRowCount() - 1, 5, true);
				table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
						0, r.x + 2, r.y + 2, 1, false));
			}
		});
		assertEquals(Collections.singletonList(Resources.get().getString("abortoperation")), messages);
		// Waits at most 10 s, in 100 ms steps.
		for (int i = 0; i < 100 && !op.isComplete(); i++) {
			Thread.sleep(100);
		}
		assertEquals(RunningOperation.STATUS_ABORTED, op.status);
		waitIdle(1);
	}

	@Test
	public void secureEraseRowCompletes() throws Exception {
		selectDrive(panel.eraseDriveCombo, 1);
		int rows = ops.getRowCount();
		messages.clear();
		click(panel.eraseButton);
		assertEquals(1, messages.size());
		// The single erase confirmation must name drive 1's display string.
		assertTrue(messages.get(0).contains(dm.getDiskInformation(1).getDiskDisplayString()));
		RunningOperation op = waitForRow(rows);
		assertEquals(SecureEraseOperation.OPERATION_NAME, op.opName);
		// A secure erase reports -1, meaning no known progress.
		assertEquals(-1, op.progress);
		// Waits at most 20 s for the erase to finish.
		for (int i = 0; i < 200 && !op.isComplete(); i++) {
			Thread.sleep(100);
		}
		assertEquals(RunningOperation.STATUS_COMPLETED_SUCCESS, op.status);
		waitIdle(1);
	}

	@Test
	public void exportWizardWritesLogsIntoFolder() throws Exception {
		final File dir = tmp.newFolder();
		// invokeLater is used because the wizard is modal: invokeAndWait would block this thread
		// until the wizard closed. Instead the loop below looks for it every 100 ms, for up to 10
		// s.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				panel.exportLogsButton.doClick();
			}
		});
		WizardDialog wizard = null;
		for (int i = 0; i < 100 && wizard == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (w instanceof WizardDialog && w.isShowing()) {
					wizard = (WizardDialog) w;
				}
			}
		}
		assertNotNull(wizard);

		// The wizard's first FSMComboBox picks the drive, and its first JTextField takes the
		// target folder.
		selectDrive(AppTestSupport.findAll(wizard, FSMComboBox.class).get(0), 1);
		click(button(wizard, "wizardNext"));
		AppTestSupport.findAll(wizard, JTextField.class).get(0).setText(dir.getPath());
		click(button(wizard, "logFileTypeBinary"));
		click(button(wizard, "wizardNext"));
		boolean folderShown = false;
		// The next page must show the chosen folder path as the text of some label.
		for (JLabel l : AppTestSupport.findAll(wizard, JLabel.class)) {
			folderShown |= dir.getPath().equals(l.getText());
		}
		assertTrue(folderShown);
		messages.clear();
		click(button(wizard, "wizardFinish"));

		// Finish must bring up exactly the success pane, close the wizard and write exactly one
		// file ending in .bin.
		assertEquals(Collections.singletonList(Resources.get().getString("exportSupportLogsSuccess")), messages);
		assertFalse(wizard.isShowing());
		assertEquals(1, dir.list().length);
		assertTrue(dir.list()[0].endsWith(".bin"));
	}

	/**
	 * Polls every 100 ms, for up to 10 s, until the model has more than rows rows. It then asserts
	 * exactly one new row and returns the operation at index rows.
	 */
	static RunningOperation waitForRow(int rows) throws InterruptedException {
		for (int i = 0; i < 100 && ops.getRowCount() <= rows; i++) {
			Thread.sleep(100);
		}
		assertEquals(rows + 1, ops.getRowCount());
		return ops.getOperation(rows);
	}

	/**
	 * Polls drive deviceId every 100 ms, for up to 10 s, and fails if the drive is still busy.
	 */
	static void waitIdle(int deviceId) throws InterruptedException {
		for (int i = 0; i < 100 && dm.isBusy(deviceId); i++) {
			Thread.sleep(100);
		}
		assertFalse(dm.isBusy(deviceId));
	}

	static void selectDrive(final FSMComboBox combo, int deviceId) throws Exception {
		// The combo index is the drive's position in getDiskList, which assumes the combo lists
		// drives in that order. A drive missing from the list gives -1, which clears the
		// selection.
		final int index = dm.getDiskList().indexOf(dm.getDiskInformation(deviceId));
		onEdt(new Runnable() {
			public void run() {
				combo.setSelectedIndex(index);
			}
		});
	}

	static AbstractButton button(Container c, String key) {
		for (AbstractButton b : AppTestSupport.findAll(c, AbstractButton.class)) {
			// Buttons are matched by the localized caption for key, and only if showing, so
			// buttons on hidden wizard pages are skipped. No match throws AssertionError carrying
			// the key.
			if (b.isShowing() && Resources.get().getString(key).equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError(key);
	}

	static void click(final AbstractButton b) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				// invokeAndWait returns only after the click's listeners return, including any
				// modal dialog they open and the watcher answers.
				b.doClick();
			}
		});
	}

	static void onEdt(Runnable r) throws Exception {
		// Must be called off the event thread, because invokeAndWait throws an Error when called
		// on it; exceptions thrown by r come back wrapped in InvocationTargetException.
		SwingUtilities.invokeAndWait(r);
	}

}
