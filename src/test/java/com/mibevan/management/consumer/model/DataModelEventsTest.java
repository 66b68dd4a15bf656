package com.mibevan.management.consumer.model;

import static org.junit.Assert.*;

import com.mibevan.management.consumer.Utils;
import com.mibevan.management.consumer.ui.tables.EventsTableModel;
import com.mibevan.management.consumer.ui.tables.RunningOperationsModel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import sflib.SF_DC_EVT_CONFIG_CHANGE_T;
import sflib.SF_EVT_CONFIG_CHANGE_T;
import sflib.SF_EVT_INFO_T;
import sflib.SF_EVT_OPERATION_T;
import sflib.SF_EVT_POWER_MANAGEMENT_T;
import sflib.SF_EVT_POWER_STATE_CHANGE_T;
import sflib.SF_EVT_SECURITY_STATE_CHANGE_T;
import sflib.StringMappings;

/**
 * Library events reaching DataModel as the program builds it, on a copy of the sample drive file
 * with a third vendor drive, id 4.
 */
public class DataModelEventsTest {

	static File drives;
	static String sample;
	static IDataModel dm;
	static int fired = 0;

	@BeforeClass
	public static void setUp() throws Exception {
		sample = new String(Files.readAllBytes(new File(System.getProperty("sflib.devices")).toPath()),
				StandardCharsets.UTF_8);
		drives = File.createTempFile("drives", ".properties");
		drives.deleteOnExit();
		write(sample.replace("drives=1,2", "drives=1,2,4") + copyOfDrive1(4, "KINGSTON SA410S37120G"));
		System.setProperty("sflib.devices", drives.getPath());
		dm = DataModel.getInstance();
	}

	@Test
	public void rescanShowsDrivesThatCameOrWent() throws Exception {
		write(sample.replace("drives=1,2", "drives=1,2,3") + copyOfDrive1(3, "KINGSTON SA410S37240G"));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dm.rescanDisks();
			}
		});
		Event added = waitForEvent(dm.getEvtSnapModel(), "Drive added", 3);
		Event removed = waitForEvent(dm.getEvtSnapModel(), "Drive removed", 4);
		assertNotNull(added);
		assertNotNull(removed);
		assertTrue(indexOf(dm.getEventsModel(), added) >= 0);
		assertTrue(indexOf(dm.getEventsModel(), removed) >= 0);
		flushEdt();
		assertEquals(new HashSet<Integer>(Arrays.asList(1, 2, 3)), dm.getDevices().keySet());
		assertEquals("KINGSTON SA410S37240G", dm.getDiskInformation(3).deviceOSName);
		assertEquals(3, dm.getSummaryModel().getRowCount());
	}

	@Test
	public void liveEventReachesModelAndBothEventTables() throws Exception {
		assertTrue(LibInterface.getInstance().setAPM(1, true, 128));
		Event e = waitForEvent(dm.getEvtSnapModel(), "APM settings changed", 1);
		assertNotNull(e);
		assertTrue(indexOf(dm.getEventsModel(), e) >= 0);
		flushEdt();
		DiskInformation di = dm.getDiskInformation(1);
		assertTrue(di.APMEnabled);
		assertEquals(128, di.apmLevel);
		assertEquals(Utils.APMLevelToStr(128), di.APMLevelStr.trim());
	}

	@Test
	public void configChangesAddAndRemoveOnlyVendorDrives() throws Exception {
		fire(configChange(2, 2, "KINGSTON SNV310M8500G"));
		assertNull(dm.getDiskInformation(2));
		fire(configChange(1, 2, "KINGSTON SNV310M8500G"));
		assertEquals("SNV310M8500G", dm.getDiskInformation(2).modelNumber);

		// Another maker's drive: no drive and no row
		int rows = dm.getEvtSnapModel().getRowCount();
		fire(configChange(1, 9, "SAMSUNG SSD 870 EVO 500GB"));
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
			fire(operation(type, (Integer) c[1]));
			RunningOperation op = ops.getOperation(ops.getRowCount() - 1);
			assertEquals(type == 12, op instanceof SecureEraseOperation);
			assertFalse(op.isComplete());
			assertTrue(dm.isBusy(1));
			fire(operation(type, (Integer) c[2]));
			assertTrue(op.isComplete());
			assertEquals(c[3], op.status);
			assertFalse(dm.isBusy(1));
		}
	}

	@Test
	public void powerSecurityApmAndDuraCacheEventsChangeTheDrive() throws Exception {
		DiskInformation di = dm.getDiskInformation(1);
		SF_EVT_INFO_T.ByValue e = event(4, 1);
		e.evtStruct.setType(SF_EVT_POWER_STATE_CHANGE_T.class);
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

		fire(apm(1, 254, Utils.APMLevelToStr(254)));
		assertTrue(di.APMEnabled);
		assertEquals(254, di.apmLevel);
		assertEquals(Utils.APMLevelToStr(254), di.APMLevelStr.trim());
		fire(apm(0, 0, ""));
		assertFalse(di.APMEnabled);
		assertEquals(254, di.apmLevel);

		e = event(9, 1);
		e.evtStruct.setType(SF_DC_EVT_CONFIG_CHANGE_T.class);
		e.evtStruct.evtDcConfigChange.changeType = 2;
		fire(e);
		assertFalse(di.configured);
		assertNull(di.dcProps);
		e.evtStruct.evtDcConfigChange.changeType = 1;
		fire(e);
		assertTrue(di.configured);
		assertEquals("WDC WD10EZEX-08WN4A0", di.dcProps.cachedHDDs.get(0).hddName);
	}

	private static String copyOfDrive1(int id, String name) {
		StringBuilder b = new StringBuilder("\n");
		for (String line : sample.split("\n"))
			if (line.startsWith("drive.1."))
				b.append(line.replace("drive.1.", "drive." + id + ".").replace("50026b7267045a1c", "50026b72670450" + id))
						.append('\n');
		return b.toString().replace("KINGSTON SV310S37A240G ATA Device", name);
	}

	private static void write(String text) throws Exception {
		Files.write(drives.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static SF_EVT_INFO_T.ByValue event(int type, int deviceId) {
		SF_EVT_INFO_T.ByValue e = new SF_EVT_INFO_T.ByValue();
		e.evtType = type;
		e.deviceId = deviceId;
		e.evtSeverity = Event.INFO;
		put(e.evtMessage, "Test event " + (++fired));
		put(e.timeStampLocal, Utils.SFLIB_DATE_FORMAT.format(new Date()));
		return e;
	}

	private static SF_EVT_INFO_T.ByValue configChange(int changeType, int deviceId, String name) {
		SF_EVT_INFO_T.ByValue e = event(1, deviceId);
		e.evtStruct.setType(SF_EVT_CONFIG_CHANGE_T.class);
		e.evtStruct.evtConfigChange.changeType = changeType;
		e.evtStruct.evtConfigChange.modifiedConfig.deviceId = deviceId;
		put(e.evtStruct.evtConfigChange.modifiedConfig.deviceAddress.deviceOSName, name);
		return e;
	}

	private static SF_EVT_INFO_T.ByValue operation(int opType, int status) {
		SF_EVT_INFO_T.ByValue e = event(3, 1);
		e.evtStruct.setType(SF_EVT_OPERATION_T.class);
		e.evtStruct.evtOp.evtOpType = opType;
		e.evtStruct.evtOp.evtOpStatus = status;
		return e;
	}

	private static SF_EVT_INFO_T.ByValue apm(int enable, int level, String text) {
		SF_EVT_INFO_T.ByValue e = event(8, 1);
		e.evtStruct.setType(SF_EVT_POWER_MANAGEMENT_T.class);
		e.evtStruct.evtPowerManagement.pmEnable = (byte) enable;
		e.evtStruct.evtPowerManagement.newLevel = (byte) level;
		put(e.evtStruct.evtPowerManagement.nexwPMLevelStr, text);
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

	private static void put(byte[] dst, String text) {
		byte[] b = text.getBytes();
		System.arraycopy(b, 0, dst, 0, b.length);
	}

	private static void flushEdt() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	private static int indexOf(EventsTableModel model, Event e) {
		for (int row = 0; row < model.getRowCount(); row++)
			if (model.getSelectedRowObject(row) == e)
				return row;
		return -1;
	}

	/**
	 * Waits up to 5 s for the library's thread to deliver the event.
	 */
	private static Event waitForEvent(EventsTableModel model, String desc, int deviceId) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (int row = 0; row < model.getRowCount(); row++) {
				Event e = model.getSelectedRowObject(row);
				if (e != null && e.desc.equals(desc) && e.deviceId == deviceId)
					return e;
			}
			Thread.sleep(50);
		}
		return null;
	}
}
