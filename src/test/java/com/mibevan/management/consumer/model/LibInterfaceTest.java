package com.mibevan.management.consumer.model;

import static org.junit.Assert.*;

import com.mibevan.management.consumer.SMARTHistoryRecord;
import com.mibevan.management.consumer.Utils;
import com.mibevan.management.consumer.ui.wizard.exportsupportlogs.EslOperationModel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sflib.SF_DEVICE_CONFIG_T;
import sflib.StringMappings;

/**
 * LibInterface on a copy of the sample drive file with another maker's drive (id 5) and 55 more
 * logged events in 2023.
 */
public class LibInterfaceTest {

	static LibInterface lib;
	static HashMap<Integer, DiskInformation> devices = new HashMap<Integer, DiskInformation>();

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void setUp() throws Exception {
		StringBuilder b = new StringBuilder(new String(Files.readAllBytes(new File(
				System.getProperty("sflib.devices")).toPath()), StandardCharsets.UTF_8).replace("drives=1,2", "drives=1,2,5"));
		b.append("\ndrive.5.osName=SAMSUNG SSD 870 EVO 500GB\n");
		for (int i = 0; i < 55; i++)
			b.append(String.format("event.%d=2|1|3|201|2023-Jan-01 00:%02d:00|Old event %d|||%n", 7 + i, i, i));
		File drives = File.createTempFile("drives", ".properties");
		drives.deleteOnExit();
		Files.write(drives.toPath(), b.toString().getBytes(StandardCharsets.UTF_8));
		System.setProperty("sflib.devices", drives.getPath());
		lib = LibInterface.getInstance();
		assertEquals(0, lib.init(devices));
	}

	@Test
	public void drivesAreTheVendorsWithTheirDataConverted() {
		assertEquals(new HashSet<Integer>(Arrays.asList(1, 2)), devices.keySet());
		DiskInformation sata = devices.get(1);
		DiskInformation nvme = devices.get(2);
		assertEquals("101234567168", sata.usedSpace);
		assertEquals("138822842368", sata.freeSpace);
		assertEquals("5230", sata.powerOnHours);
		assertEquals(StringMappings.OVERALL_HEALTH_STATES[5], nvme.overallHealth);
		assertEquals(StringMappings.SATA_POWER_STATES[1], sata.powerState);
		assertEquals(Utils.APMLevelToStr(254), sata.APMLevelStr);
		assertNull(nvme.APMLevelStr);
		assertEquals("NVMe", nvme.interfaceType);
		assertFalse(nvme.isSelectiveSelfTextSupported);

		SMARTAttribute temp = null;
		for (SMARTAttribute a : sata.smartAttrs)
			if (a.id == 194)
				temp = a;
		assertEquals("Temperature", temp.name);
		assertEquals(34, temp.rawValue);
		assertEquals(3, temp.state);
		assertEquals("Old age", temp.type);

		assertTrue(sata.configured);
		assertEquals("CacheGroup1", sata.dcProps.cacheGroupName);
		assertEquals(1000204886016L, sata.dcProps.cachedHDDs.get(0).size);
		assertFalse(nvme.configured);
		assertNull(nvme.dcProps);

		// A config change event names the drive as the OS sees it
		SF_DEVICE_CONFIG_T config = new SF_DEVICE_CONFIG_T();
		config.deviceId = 2;
		System.arraycopy("KINGSTON NEW NAME".getBytes(), 0, config.deviceAddress.deviceOSName, 0, 17);
		DiskInformation added = LibInterface.getDiskInformation(config);
		assertEquals("KINGSTON NEW NAME", added.deviceOSName);
		assertEquals("SNV310M8500G", added.modelNumber);

		// Each SMART read is one history record
		ArrayList<SMARTHistoryRecord> before = new ArrayList<SMARTHistoryRecord>();
		assertTrue(lib.getSMARTHistory(1, 194, null, null, before));
		assertEquals(0, lib.refreshSmart(1, new ArrayList<SMARTAttribute>()));
		ArrayList<SMARTHistoryRecord> after = new ArrayList<SMARTHistoryRecord>();
		assertTrue(lib.getSMARTHistory(1, 194, null, null, after));
		assertEquals(before.size() + 1, after.size());
		assertEquals(34, after.get(after.size() - 1).rawValue);
		after.clear();
		assertTrue(lib.getSMARTHistory(1, 194, null, "2020-Jan-01 00:00:00", after));
		assertTrue(after.isEmpty());
	}

	@Test
	public void eventLogIsPagedNewestFirstAndFilteredByDate() {
		// 61 records up to the end of 2024
		LibInterface.EventLogFilterParameters filter = new LibInterface.EventLogFilterParameters();
		filter.setEndDate("2024-Dec-31 23:59:59");
		ArrayList<Event> page = new ArrayList<Event>();
		StringBuffer left = new StringBuffer();
		assertTrue(lib.getEventLogsForFilter(filter, page, left));
		assertEquals(LibInterface.EVENT_PAGE_SIZE, page.size());
		assertEquals("11", left.toString());
		assertEquals("Lifetime low", page.get(0).desc);
		assertEquals(Event.CRITICAL, page.get(0).sev);
		assertEquals("KINGSTON SNV310M8500G", page.get(0).source);
		assertEquals("Old event 11", page.get(49).desc);

		filter.setStartId(50);
		page.clear();
		left.setLength(0);
		assertTrue(lib.getEventLogsForFilter(filter, page, left));
		assertEquals(11, page.size());
		assertEquals("0", left.toString());
		assertEquals("Old event 0", page.get(10).desc);

		filter.setStartId(0);
		filter.setStartDate("2024-Mar-01 00:00:00");
		filter.setEndDate("2024-Mar-31 23:59:59");
		page.clear();
		left.setLength(0);
		assertTrue(lib.getEventLogsForFilter(filter, page, left));
		assertEquals(4, page.size());
		assertEquals("Short SMART self-test completed", page.get(0).desc);

		filter.setStartDate("2024-03-01");
		assertFalse(lib.getEventLogsForFilter(filter, page, new StringBuffer()));
	}

	@Test
	public void operationsAndTheirRefusals() {
		assertFalse(lib.setAPM(2, true, 128)); // no APM on the NVMe drive
		assertFalse(lib.setAPM(99, true, 128));
		assertFalse(lib.startSMARTSelfTest(2, 9)); // no selective test on drive 2
		assertFalse(lib.startSMARTSelfTest(99, 7));
		assertFalse(lib.abortSMARTSelfTest(2));
		assertFalse(lib.getSMARTSelfTestStatus(99, new StringBuffer(), new StringBuffer()));
		assertNotEquals(0, lib.refreshSmart(99, new ArrayList<SMARTAttribute>()));
		assertEquals(-1, lib.registerEventCallback(null));

		assertTrue(lib.startSMARTSelfTest(2, 8));
		assertFalse(lib.startSMARTSelfTest(2, 7));
		assertFalse(lib.secureErase(2));
		StringBuffer result = new StringBuffer();
		StringBuffer percent = new StringBuffer();
		assertTrue(lib.getSMARTSelfTestStatus(2, result, percent));
		int remaining = Integer.parseInt(percent.toString());
		assertTrue(remaining > 90 && remaining <= 100);
		assertTrue(lib.abortSMARTSelfTest(2));
		result.setLength(0);
		percent.setLength(0);
		assertFalse(lib.getSMARTSelfTestStatus(2, result, percent));
		assertEquals("0", percent.toString());
		assertTrue(result.length() > 0);

		assertTrue(lib.secureErase(2));
		assertFalse(lib.secureErase(2));

		// DuraCache: drive 1 caches hard drive 3; drive 2 has no license
		assertTrue(lib.isCachingEnabled());
		assertEquals(2, lib.getSupportedHDDs().size());
		assertFalse(lib.addDCHdd(2, "ST2000DM008-2FR102"));
		assertTrue(lib.addDCHdd(1, "ST2000DM008-2FR102"));
		assertTrue(lib.removeDCHdd(1, "WDC WD10EZEX-08WN4A0"));
		assertTrue(lib.removeDCSsd(4, "50026b7267045a1c"));
		assertFalse(lib.isCachingEnabled());
		HashMap<Integer, DiskInformation> map = new HashMap<Integer, DiskInformation>();
		map.put(1, new DiskInformation());
		map.get(1).configured = true;
		lib.refreshDCProps(1, map);
		assertFalse(map.get(1).configured);
		assertNull(map.get(1).dcProps);
	}

	@Test
	public void supportLogsAreWrittenForTheChosenTypeAndSections() throws Exception {
		File both = tmp.newFolder();
		EslOperationModel model = new EslOperationModel();
		model.setFilePath(both.getPath());
		model.setType(2);
		model.setSmartAttributeLog(true);
		model.setEventLog(true);
		assertTrue(lib.exportSupportLogs(1, model));
		String[] names = both.list();
		Arrays.sort(names);
		assertEquals(2, names.length);
		assertTrue(names[0].endsWith(".bin"));
		assertTrue(names[1].endsWith(".txt"));
		String text = new String(Files.readAllBytes(new File(both, names[1]).toPath()), StandardCharsets.UTF_8);
		assertTrue(text.contains("== SMART attribute log =="));
		assertTrue(text.contains("smart.194: Temperature"));
		assertTrue(text.contains("== Event log =="));
		assertFalse(text.contains("== Identify data =="));

		File binary = tmp.newFolder();
		model.setFilePath(binary.getPath());
		model.setType(1);
		assertTrue(lib.exportSupportLogs(1, model));
		assertTrue(binary.list()[0].endsWith(".bin"));
		assertEquals(1, binary.list().length);

		model.setFilePath(new File(binary, "missing").getPath());
		assertFalse(lib.exportSupportLogs(1, model));
	}
}
