/*
 * Initialises LibInterface against a temporary copy of the sample drive file that also lists a
 * drive 5 with another maker's name, and checks that init keeps only drives 1 and 2 and converts
 * their values. The copy is made from the file sflib.devices names and then replaces it in that
 * property, so later readers of the property get the copy. init fills the shared devices map. The
 * test also builds a DiskInformation from a hand-made config structure.
 */
package com.mibevan.management.consumer.model;

import static org.junit.Assert.*;

import com.mibevan.management.consumer.Utils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.BeforeClass;
import org.junit.Test;

import sflib.SF_DEVICE_CONFIG_T;
import sflib.StringMappings;

/**
 * LibInterface on a copy of the sample drive file with another maker's drive (id 5).
 */
public class LibInterfaceTest {

	static LibInterface lib;
	static HashMap<Integer, DiskInformation> devices = new HashMap<Integer, DiskInformation>();

	@BeforeClass
	public static void setUp() throws Exception {
		StringBuilder b = new StringBuilder(new String(Files.readAllBytes(new File(
				System.getProperty("sflib.devices")).toPath()), StandardCharsets.UTF_8).replace("drives=1,2", "drives=1,2,5"));
		b.append("\ndrive.5.osName=OTHER MAKER SSD 500G\n");
		File drives = File.createTempFile("drives", ".properties");
		drives.deleteOnExit();
		Files.write(drives.toPath(), b.toString().getBytes(StandardCharsets.UTF_8));
		System.setProperty("sflib.devices", drives.getPath());
		lib = LibInterface.getInstance();
		// 0 is the expected result of init, which also fills devices.
		assertEquals(0, lib.init(devices));
	}

	@Test
	public void drivesAreTheVendorsWithTheirDataConverted() {
		assertEquals(new HashSet<Integer>(Arrays.asList(1, 2)), devices.keySet());
		DiskInformation sata = devices.get(1);
		DiskInformation nvme = devices.get(2);
		// Sizes and hours arrive as decimal strings.
		assertEquals("101234567168", sata.usedSpace);
		assertEquals("138822842368", sata.freeSpace);
		assertEquals("5230", sata.powerOnHours);
		assertEquals(StringMappings.OVERALL_HEALTH_STATES[5], nvme.overallHealth);
		assertEquals(StringMappings.SATA_POWER_STATES[1], sata.powerState);
		assertEquals("Maximum performance", sata.APMLevelStr);
		assertNull(nvme.APMLevelStr);
		assertEquals("NVMe", nvme.interfaceType);
		assertFalse(nvme.isSelectiveSelfTextSupported);

		SMARTAttribute temp = null;
		for (SMARTAttribute a : sata.smartAttrs)
			if (a.id == Utils.SMARTATTRIBUTE_Temperature)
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
		// 17 is the length of the name, copied into the otherwise zeroed field.
		System.arraycopy("KINGSTON NEW NAME".getBytes(), 0, config.deviceAddress.deviceOSName, 0, 17);
		DiskInformation added = LibInterface.getDiskInformation(config);
		assertEquals("KINGSTON NEW NAME", added.deviceOSName);
		// The OS name comes from the config structure, the model number from drive 2's stored
		// data.
		assertEquals("NVME SSD 500G", added.modelNumber);
	}
}
