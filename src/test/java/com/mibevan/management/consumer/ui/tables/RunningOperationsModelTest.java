/*
 * Ties a RunningOperationsModel to an FSMTable and adds a short self-test and a secure erase on
 * device 1. It checks the rendered cells: the abort caption in column 5, the progress bar in
 * column 4 and the status in column 3. cell returns the component the table's renderer prepares,
 * which is what the table would paint. A listener counts model change events, checking that each
 * setter on an operation fires exactly one.
 */
package com.mibevan.management.consumer.ui.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mibevan.management.consumer.Resources;
import com.mibevan.management.consumer.model.RunningOperation;
import com.mibevan.management.consumer.model.SMARTTestOperation;
import com.mibevan.management.consumer.model.SecureEraseOperation;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.Test;

import sflib.SflibLibrary;

public class RunningOperationsModelTest {

	/**
	 * Returns once every event queued before it has run, so change events already posted are
	 * counted before the next read.
	 */
	private static void flushEdt() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	private static Object cell(FSMTable table, int row, int column) {
		return table.prepareRenderer(table.getCellRenderer(row, column), row, column);
	}

	@Test
	public void rowsProgressAndAbortColumn() throws Exception {
		RunningOperationsModel model = new RunningOperationsModel();
		FSMTable table = new FSMTable(model);
		model.setRenderers(table);
		final int[] changes = {0};
		model.addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				changes[0]++;
			}
		});

		// Device 1 is in the stand-in drive file.
		SMARTTestOperation test = new SMARTTestOperation(1, SflibLibrary.SF_OP_SMART_SHORT, "2013-Feb-14 03:00:00");
		SecureEraseOperation erase = new SecureEraseOperation(1, "2013-Feb-14 03:01:00");
		model.addOperation(test);
		model.addOperation(erase);

		// A running self-test can be aborted; a secure erase cannot and has no known progress.
		String abort = Resources.get().getString("abort");
		assertEquals(abort, ((JLabel) cell(table, 0, 5)).getText());
		assertEquals("", ((JLabel) cell(table, 1, 5)).getText());
		assertTrue(((JProgressBar) cell(table, 1, 4)).isIndeterminate());

		// Progress and status changes refresh the tables through the model.
		flushEdt();
		// Taken after a flush, so changes fired by addOperation are not counted.
		int before = changes[0];
		test.setProgress(40);
		test.setStatus(RunningOperation.STATUS_COMPLETED_SUCCESS);
		flushEdt();
		// Two changes, one from setProgress and one from setStatus.
		assertEquals(before + 2, changes[0]);
		JProgressBar bar = (JProgressBar) cell(table, 0, 4);
		assertFalse(bar.isIndeterminate());
		assertEquals(40, bar.getValue());
		assertEquals(RunningOperation.STATUS_COMPLETED_SUCCESS, model.getValueAt(0, 3));

		// A completed operation shows full progress and no abort caption.
		test.setComplete(true);
		erase.setComplete(true);
		assertEquals("", ((JLabel) cell(table, 0, 5)).getText());
		// Once complete, the erase's bar shows 100 even though its progress was unknown.
		assertEquals(100, ((JProgressBar) cell(table, 1, 4)).getValue());
	}
}
