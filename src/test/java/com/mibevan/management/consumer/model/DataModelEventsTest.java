/*
 * Feeds hand-built library event structures into DataModel through its eventCallback, as the
 * native library would, and checks the drives, the event list and the running-operations table
 * that result. Each event comes from event(), which numbers the message with the shared fired
 * counter and stamps the current time. fire() writes the structure's fields, invokes the callback
 * and then waits until the event dispatch thread has run everything queued before. The DataModel
 * singleton is shared across tests, so rows and drive state carry over, and checks compare with
 * counts taken at their start.
 */
package com.mibevan.management.consumer.model;

import static org.junit.Assert.*;

import com.mibevan.management.consumer.Utils;
import com.mibevan.management.consumer.ui.tables.RunningOperationsModel;

import java.util.Date;

import javax.swing.SwingUtilities;

import org.junit.Test;

import sflib.SF_DC_EVT_CONFIG_CHANGE_T;
import sflib.SF_EVT_CONFIG_CHANGE_T;
import sflib.SF_EVT_INFO_T;
import sflib.SF_EVT_OPERATION_T;
import sflib.SF_EVT_POWER_STATE_CHANGE_T;
import sflib.SF_EVT_SECURITY_STATE_CHANGE_T;
import sflib.SflibLibrary;
import sflib.StringMappings;

/**
 * Library events reaching DataModel as the program builds it, on the sample drives.
 */
public class DataModelEventsTest {

	static IDataModel dm = DataModel.getInstance();
	/**
	 * Events built so far; the latest event's message is "Test event " followed by this count.
	 */
	static int fired = 0;

	@Test
	public void anotherMakersDriveIsNotAdded() throws Exception {
		// No drive and no row
		int rows = dm.getEvtSnapModel().getRowCount();
		// A config change for device 9 whose OS name belongs to another maker.
		fire(configChange(1, 9, "OTHER MAKER SSD 500G"));
		assertNull(dm.getDiskInformation(9));
		assertEquals(rows, dm.getEvtSnapModel().getRowCount());
	}

	@Test
	public void operationEventsStartAndEndRows() throws Exception {
		RunningOperationsModel ops = dm.getRunningOperationsModel();
		// op type, start status, end status, row status expected
		Object[][] cases = {{7, 6, 1, RunningOperation.STATUS_COMPLETED_SUCCESS},
				{8, 2, 4, RunningOperation.STATUS_COMPLETED_ERROR}, {9, 6, 5, RunningOperation.STATUS_ABORTED},
				{7, 6, 3, RunningOperation.STATUS_OPERATION_NOT_ATTEMPTED},
				{12, 6, 1, RunningOperation.STATUS_COMPLETED_SUCCESS},
				{12, 2, 4, RunningOperation.STATUS_COMPLETED_ERROR}, {12, 6, 5, RunningOperation.STATUS_ABORTED}};
		for (Object[] c : cases) {
			int type = (Integer) c[0];
			int rows = ops.getRowCount();
			fire(operation(type, (Integer) c[1]));
			// An in-progress event keeps the one row
			fire(operation(type, SflibLibrary.SF_OP_STATUS_STARTED));
			assertEquals(rows + 1, ops.getRowCount());
			// The new row sits at the old row count, the end of the table.
			RunningOperation op = ops.getOperation(rows);
			assertEquals(type == SflibLibrary.SF_OP_SECURE_ERASE, op instanceof SecureEraseOperation);
			assertFalse(op.isComplete());
			// The drive stays busy from the first event until the ending one.
			assertTrue(dm.isBusy(1));
			fire(operation(type, (Integer) c[2]));
			assertTrue(op.isComplete());
			assertEquals(c[3], op.status);
			assertFalse(dm.isBusy(1));
		}
	}

	@Test
	public void anEventWithAnUnreadableTimeIsStillListed() throws Exception {
		SF_EVT_INFO_T.ByValue e = event(6, 1);
		// Zeroed first so the text is not followed by leftover characters of the date that event()
		// wrote.
		java.util.Arrays.fill(e.timeStampLocal, (byte) 0);
		put(e.timeStampLocal, "not a time");
		fire(e);
		// Row 0 is expected to hold the event just fired.
		Event listed = dm.getEvtSnapModel().getSelectedRowObject(0);
		assertEquals("Test event " + fired, listed.desc);
		// The text that could not be read as a time is kept as the date string.
		assertEquals("not a time", listed.dateTime);
	}

	@Test
	public void powerSecurityAndDuraCacheEventsChangeTheDrive() throws Exception {
		DiskInformation di = dm.getDiskInformation(1);
		SF_EVT_INFO_T.ByValue e = event(4, 1);
		e.evtStruct.setType(SF_EVT_POWER_STATE_CHANGE_T.class);
		// Power state 3 must appear as entry 3 of SATA_POWER_STATES.
		e.evtStruct.evtStateChangePower.newState.evtStateSataPower = 3;
		fire(e);
		assertEquals(StringMappings.SATA_POWER_STATES[3], di.powerState);

		// security state: enabled, locked, frozen
		int[][] security = {{7, 1, 0, 1}, {4, 1, 1, 0}, {3, 0, 0, 1}, {6, 1, 0, 0}, {1, 0, 0, 0}};
		for (int[] s : security) {
			e = event(5, 1);
			e.evtStruct.setType(SF_EVT_SECURITY_STATE_CHANGE_T.class);
			e.evtStruct.evtStateChangeSecurity.newState.evtStateSataSecurity = s[0];
			fire(e);
			assertEquals(s[1] == 1, di.isSecurityEnabled);
			assertEquals(s[2] == 1, di.isLocked);
			assertEquals(s[3] == 1, di.isFrozen);
		}

		e = event(SflibLibrary.SF_EVT_DC_CONFIG_CHANGE, 1);
		e.evtStruct.setType(SF_DC_EVT_CONFIG_CHANGE_T.class);
		// changeType 2 leaves the drive unconfigured with no cache properties; changeType 1
		// configures it again with its cached disk listed.
		e.evtStruct.evtDcConfigChange.changeType = 2;
		fire(e);
		assertFalse(di.configured);
		assertNull(di.dcProps);
		e.evtStruct.evtDcConfigChange.changeType = 1;
		fire(e);
		assertTrue(di.configured);
		assertEquals("Hard disk 1000G", di.dcProps.cachedHDDs.get(0).hddName);
	}

	/**
	 * Severity is INFO; the message and a timestamp in Utils.SFLIB_DATE_FORMAT are copied into the
	 * fixed byte fields with put.
	 */
	private static SF_EVT_INFO_T.ByValue event(int type, int deviceId) {
		SF_EVT_INFO_T.ByValue e = new SF_EVT_INFO_T.ByValue();
		e.evtType = type;
		e.deviceId = deviceId;
		e.evtSeverity = Event.INFO;
		put(e.evtMessage, "Test event " + (++fired));
		put(e.timeStampLocal, Utils.SFLIB_DATE_FORMAT.format(new Date()));
		return e;
	}

	/**
	 * The device id is set both on the event and on its modified configuration.
	 */
	private static SF_EVT_INFO_T.ByValue configChange(int changeType, int deviceId, String name) {
		SF_EVT_INFO_T.ByValue e = event(SflibLibrary.SF_EVT_CONFIG_CHANGE, deviceId);
		e.evtStruct.setType(SF_EVT_CONFIG_CHANGE_T.class);
		e.evtStruct.evtConfigChange.changeType = changeType;
		e.evtStruct.evtConfigChange.modifiedConfig.deviceId = deviceId;
		put(e.evtStruct.evtConfigChange.modifiedConfig.deviceAddress.deviceOSName, name);
		return e;
	}

	/**
	 * Operation events always target drive 1, the drive whose busy flag the tests check.
	 */
	private static SF_EVT_INFO_T.ByValue operation(int opType, int status) {
		SF_EVT_INFO_T.ByValue e = event(SflibLibrary.SF_EVT_OPERATION, 1);
		e.evtStruct.setType(SF_EVT_OPERATION_T.class);
		e.evtStruct.evtOp.evtOpType = opType;
		e.evtStruct.evtOp.evtOpStatus = status;
		return e;
	}

	/**
	 * Hands the event to the model as the library does, then lets the event dispatch thread catch
	 * up.
	 */
	private static void fire(SF_EVT_INFO_T.ByValue e) throws Exception {
		e.write();
		DataModel.eventCallback.callback(e);
		flushEdt();
	}

	/**
	 * Copies the platform-default bytes of text to the start of dst with no terminator; bytes past
	 * the text stay as they were, and text longer than dst throws ArrayIndexOutOfBoundsException.
	 */
	private static void put(byte[] dst, String text) {
		byte[] b = text.getBytes();
		System.arraycopy(b, 0, dst, 0, b.length);
	}

	/**
	 * invokeAndWait returns only after every task queued earlier has run, so the updates the
	 * callback posted are visible afterwards.
	 */
	private static void flushEdt() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}
}
