/*
 * Stands in for the live data model with two fixed in-memory disks, so the UI can run without real
 * hardware. The constructor puts the same disk objects into a two-element array and into the
 * devices map. Lookups by id read the array, while the summary table and getDevices share the map.
 * Most interface methods are empty or return constants, but the four cache-membership methods call
 * the LibInterface singleton, and copyClipboardSmart runs a real save dialog and writes a CSV
 * file. refreshDCProps changes the shared disk objects in place, so later reads see the new
 * values.
 */
package com.mibevan.management.consumer.model;

import com.mibevan.management.consumer.Main;
import com.mibevan.management.consumer.Resources;
import com.mibevan.management.consumer.Utils;
import com.mibevan.management.consumer.ui.tables.DiskSummaryTableModel;
import com.mibevan.management.consumer.ui.tables.EventsTableModel;
import com.mibevan.management.consumer.ui.tables.RunningOperationsModel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import sflib.SF_EVT_INFO_T;
import sflib.StringMappings;

/**
 * Mock data model for testing multiple disks.
 */
public class MockDataModel implements IDataModel {

	/**
	 * Holds the two disks at positions equal to their deviceId; getDiskInformation, getDiskList
	 * and refreshDCProps rely on that order.
	 */
	DiskInformation[] disks;

	/**
	 * Keyed by deviceId and holding the same objects as disks, so a change made through either is
	 * visible through both.
	 */
	private HashMap<Integer, DiskInformation> devices = new HashMap<Integer, DiskInformation>();

	public MockDataModel() {
		// Sized at exactly two; getDiskIds and getDiskList assume this length.
		disks = new DiskInformation[2];

		// 1st device
		DiskInformation disk1 = new DiskInformation();
		disks[0] = disk1;

		disk1.deviceId = 0;
		disk1.modelNumber = "Toshiba W1D0E837";
		disk1.deviceOSName = "Corsair Accelerator SSD ATA Device[Disk1]";
		disk1.interfaceType = "SATA";
		disk1.size = -1220542464L;
		disk1.securitySupported = true;
		disk1.isLocked = false;
		disk1.overallHealthStatus = 3;
		// The health text is looked up by index with the numeric status, so the two fields must be
		// set together.
		disk1.overallHealth = StringMappings.OVERALL_HEALTH_STATES[disk1.overallHealthStatus];
		disk1.deviceTotalUserCapacityInBytes = 87878765L;
		disk1.fwRevision = "12.345.24";
		disk1.isSecurityEnabled = true;
		disk1.configId = "27040";
		disk1.oemId = "123";
		disk1.customerId = "123456";
		disk1.temperature = 85;
		disk1.temperatureThreshold = 80;
		disk1.powerOnHours = "1120";
		disk1.freeSpace = "2000";
		disk1.usedSpace = "8000";
		disk1.isSelfTestSupported = false;
		disk1.isExtendedSelfTestSupported = false;
		disk1.isSelectiveSelfTextSupported = true;
		disk1.maxLBA = 678;
		
		// This one list becomes both the read and the write history below, so both show identical
		// data and a change to one is a change to the other.
		ArrayList<LibInterface.RawLog> tmpArrayList = new ArrayList<LibInterface.RawLog>();
		tmpArrayList.add(new LibInterface.RawLog(1, "2013-Feb-14 03:00:00", 12736276));
		tmpArrayList.add(new LibInterface.RawLog(2, "2013-Feb-14 02:30:00", 8));
		tmpArrayList.add(new LibInterface.RawLog(2, "2013-Feb-14 01:00:00", 8));
		tmpArrayList.add(new LibInterface.RawLog(4, "2013-Feb-14 00:30:00", 8));
		tmpArrayList.add(new LibInterface.RawLog(5, "2013-Feb-14 00:01:00", 5));
		tmpArrayList.add(new LibInterface.RawLog(6, "2013-Feb-13 24:00:00", 5));
		tmpArrayList.add(new LibInterface.RawLog(7, "2013-Feb-13 23:30:00", 3));
		tmpArrayList.add(new LibInterface.RawLog(8, "2013-Feb-13 23:00:00", 3));
		tmpArrayList.add(new LibInterface.RawLog(9, "2013-Feb-13 22:30:00", 3));
		tmpArrayList.add(new LibInterface.RawLog(10, "2013-Feb-13 22:00:00", 1));
		disk1.APMEnabled = true;
		disk1.apmLevel = 0xFD;
		disk1.APMLevelStr = Utils.APM_LEVEL_INT_POWER_WO_STANDBY_STR;
		disk1.readsHistory = tmpArrayList;
		disk1.writesHistory = tmpArrayList;
		disk1.hasMBR = false;
		disk1.licensed = true;
		disk1.configured = false;
		// Only the first disk gets cache properties; disk2.dcProps is never assigned in this
		// constructor.
		disk1.dcProps = new DuraCacheProperties();
		disk1.dcProps.cacheHits = 80;
		disk1.dcProps.cacheMisses = 20;
		disk1.dcProps.totalCacheSize = 117198593L;
		disk1.dcProps.cacheSizeInUse = 12334L;
		disk1.dcProps.cachingMode = 1;
		disk1.dcProps.cachedHDDs = new ArrayList<HDDInformation>();
		HDDInformation h = new HDDInformation();
		h.deviceId = 0;
		h.hddName = "HDD1";
		disk1.dcProps.cachedHDDs.add(h);
		disk1.dcProps.cacheGroupName = "CacheGroup1";
		
		disk1.lifetimeLeft = 50;

		// This list is also given to the second disk, so a SMART export produces the same rows for
		// either disk.
		ArrayList<SMARTAttribute> smartAttrs = new ArrayList<SMARTAttribute>();
		SMARTAttribute a1 = new SMARTAttribute();
		a1.id = 231;
		a1.name = "SSD Life Left";
		a1.currValue = 10;
		a1.rawValue = 0;
		a1.worstValue = 10;
		a1.threshold = 10;
		a1.type = "Pre-fail";
		a1.updated = "Always";
		a1.flags = 19;
		a1.state = 5;

		SMARTAttribute a2 = new SMARTAttribute();
		// Written as 002 and 001, these are octal literals in Java; for single digits the values
		// are still 2 and 1.
		a2.id = 002;
		a2.name = "def";
		a2.currValue = 67;
		a2.rawValue = 45;
		a2.worstValue = 9;
		a2.threshold = 898989;
		a2.type = "type";
		a2.updated = "updated";
		a2.flags = 123;
		a2.state = 3;

		SMARTAttribute a3 = new SMARTAttribute();
		a3.id = 001;
		a3.name = "abc";
		a3.currValue = 100;
		a3.rawValue = 35;
		a3.worstValue = 9;
		a3.threshold = 120;
		a3.type = "type";
		a3.updated = "updated";
		a3.flags = 123;
		a3.state = 4;
		smartAttrs.add(a1);
		smartAttrs.add(a2);
		smartAttrs.add(a3);
		disk1.smartAttrs = smartAttrs;

		// 2nd device
		DiskInformation disk2 = new DiskInformation();
		disks[1] = disk2;

		disk2.deviceId = 1;
		disk2.modelNumber = "Toshiba W1D0E888";
		disk2.deviceOSName = "Toshiba W1D0E888";
		disk2.interfaceType = "NVME";
		disk2.size = -117440512L;
		disk2.securitySupported = true;
		disk2.isLocked = false;
		disk2.overallHealthStatus = 2;
		disk2.overallHealth = StringMappings.OVERALL_HEALTH_STATES[disk2.overallHealthStatus];
		disk2.deviceTotalUserCapacityInBytes = 3456787L;
		disk2.fwRevision = "12.345.24";
		disk2.isSecurityEnabled = false;
		disk2.configId = "";
		disk2.oemId = "";
		disk2.customerId = "";
		disk2.bootDrive = true;
		disk2.isSelfTestSupported = true;
		disk2.isExtendedSelfTestSupported = true;
		disk2.isSelectiveSelfTextSupported = true;
		disk2.maxLBA = 555;
		disk2.smartAttrs = smartAttrs;
		disk2.temperature = 0;
		disk2.powerOnHours = "100";
		disk2.usedSpace = "2000";
		disk2.freeSpace = "4000";
		disk2.hasMBR = true;
		disk2.licensed = true;
		disk2.configured = false;
		disk2.lifetimeLeft = 10;

		// Registered under deviceId 0 and 1, which match the array positions.
		devices.put(disk1.deviceId, disk1);
		devices.put(disk2.deviceId, disk2);
	}

	@Override
	public void updateSecurityState(int deviceId, int securityState) {}
	
	@Override
	public Main getMainClass() {
		// No Main instance is kept, and setMainClass ignores its argument, so this always returns
		// null.
		return null;
	}

	@Override
	public void setMainClass(Main main) {

	}

	/**
	 * Only plain files ending in .csv, in any letter case, are listed, and directories so that the
	 * user can move through them.
	 */
	class CSVFilter extends FileFilter
	{
		public boolean accept(File f)
		{
			return f.isDirectory() || (f.isFile() && f.getName().toLowerCase().endsWith(".csv"));
		}

		public String getDescription()
		{
			return "CSV(*.csv)";
		}
	}

	@Override
	public void refreshSmart(int deviceId) {

	}

	/**
	 * Only the platform separator counts. Everything after the last one must be letters or
	 * digits, so "report.csv" is rejected while an empty name passes. A null name throws
	 * NullPointerException.
	 */
	public static boolean isValidName(String fName) {
		int sepIndex = fName.lastIndexOf(File.separatorChar);
		fName = fName.substring(sepIndex+1);
		return fName.matches("^[A-Za-z0-9]*$");
	}

	@Override
	public void copyClipboardSmart(int deviceId, JPanel parent) {
		// Despite the method name, nothing reaches the clipboard: the method builds CSV text for
		// the disk's SMART attributes and saves it to a file the user picks. An unknown deviceId
		// does nothing.
		DiskInformation disk = devices.get(deviceId);
		if (disk != null) {

			// The text is the model number, the header row, then one row per attribute, each
			// ending in a newline.
			String val = disk.modelNumber + "\n";
			val += SMARTAttribute.getHeader() + "\n";

			for (SMARTAttribute attr : disk.smartAttrs) {
				val += attr.getString() + "\n";
			}

			JFileChooser fc = new JFileChooser();
			fc.setFileFilter(new CSVFilter());
			fc.setAcceptAllFileFilterUsed(false);
			// The dialog offers only .csv files and directories, and the user cannot select a
			// directory as the result.
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

			boolean done = false;
			// The dialog reopens after an invalid name or a declined overwrite. Cancel or closing
			// the dialog ends the loop, and so does any write attempt, even one that fails.
			while (!done) {
				int returnValue = fc.showSaveDialog(parent);
				if (returnValue == JFileChooser.APPROVE_OPTION) {
					File selectedFile = fc.getSelectedFile();
					// The check runs on the name as typed, before any extension is added, so a
					// name containing a dot, such as report.csv, is refused.
					if(!isValidName(selectedFile.getPath())) {
						JOptionPane.showMessageDialog(null, "Invalid file name! File name can contain only alphanumeric characters", "Invalid name", JOptionPane.ERROR_MESSAGE);
					} else {
						done = true;
						// A name that passed the check has no dot, so the extension is added for
						// every accepted name: for example, report becomes report.csv.
						if(!fc.getSelectedFile().getAbsolutePath().endsWith(".csv")){
							selectedFile = new File(fc.getSelectedFile()+".csv");
						}
						// The existence test uses the final .csv path, so it checks the file that
						// will actually be written.
						if(selectedFile.exists()){
							if (JOptionPane.showConfirmDialog(null,"Given file already exists. Do you want to overwrite it?", "File Exists", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
								// Setting done back to false and continuing reopens the dialog for
								// another name.
								done = false;
								continue; 
							}
						}			
						// FileWriter replaces any existing content, and try-with-resources closes
						// the writer on both success and error.
						try (BufferedWriter bw = new BufferedWriter(new FileWriter(
									selectedFile))) {
							bw.write(val);
							bw.flush();
						} catch (IOException e2) {
							// An I/O error is reported, but done stays true, so the user is not
							// asked again.
							JOptionPane.showMessageDialog(null, "There is some I/O error!!", "I/O Error", JOptionPane.ERROR_MESSAGE);
						}
					}
				} else {
					done = true;
				}
			}
		}
	}

	@Override
	public void refreshDCProps(int deviceId) {
		// The deviceId is ignored; disk 0's cache counters are always set to these fixed values,
		// so repeated calls change nothing further.
		disks[0].dcProps.cacheHits = 20;
		disks[0].dcProps.cacheSizeInUse = 60;
	}

	@Override
	public DiskInformation getDiskInformation(int deviceId) {
		// The id is used as an array index, so only 0 and 1 work; any other id throws
		// ArrayIndexOutOfBoundsException instead of returning null.
		return disks[deviceId];
	}

	@Override
	public int getDiskCount() {
		return disks.length;
	}

	@Override
	public int[] getDiskIds() {

		// Ids are inferred from the array length instead of being read from the disks: two entries
		// give {0, 1}, and any other positive length gives {0}.
		if (disks == null || disks.length <= 0) {
			return new int[0];
		}

		if (disks.length == 2) {
			return new int[] { 0, 1 };
		}

		return new int[] { 0 };
	}

	@Override
	public EventsTableModel getEvtSnapModel() {
		// Each call builds a new model from seven fixed events. Unlike getEventsModel, this passes
		// a second argument of 20 to EventsTableModel.
		Event[] events = new Event[] { 
				new Event(1, 2, "System",301, 1, "bootup-Self-testOK", "2014-Mar-24 11:33:16", "Error in SATA  Row0.", "", 0),
				new Event(2, 1, "Disk", 303, 2, "bootup-Self-testFailed", "2014-Mar-24 11:33:16", "Error in SATA Row1.", "", 0),
				new Event(3, 3, "Namespace", 311, 3, "bootup-Self-testOK", "2014-Mar-24 11:33:16", "Error in SATA  Row2.", "", 0),
				new Event(4, 1, "Namespace", 302, 4, "bootup-Self-testFailed", "2014-Mar-24 11:33:16", "Error in SATA  Row3.", "", 0),
				new Event(5, 2, "Disk", 304, 4, "self test OK", "2014-Mar-24 11:33:16", "Error in SATA  Row4.", "", 0),
				new Event(6, 2, "Disk", 333, 5, "lock Device", "2014-Mar-24 11:33:16", "Error in SATA  Row5.", "", 0),
				new Event(7, 2, "Namespace", 321, 6, "synched correctly", "2014-Mar-24 11:33:16", "Error in SATA  Row6.", "", 0),
		};

		ArrayList<Event> listToSort = new ArrayList<Event>();
		
		for(int i = 0; i < events.length; i++) {
			listToSort.add(events[i]);
		}
		
		return new EventsTableModel(listToSort, 20);
	}

	@Override
	public EventsTableModel getEventsModel() {
		// These are the same seven events as in getEvtSnapModel except for their fourth and fifth
		// arguments, and they go to the one-argument EventsTableModel constructor.
		Event[] events = new Event[] { 
				new Event(1, 2, "System",301, 1, "bootup-Self-testOK", "2014-Mar-24 11:33:16", "Error in SATA  Row0.", "", 0),
				new Event(2, 1, "Disk", 302, 2, "bootup-Self-testFailed", "2014-Mar-24 11:33:16", "Error in SATA Row1.", "", 0),
				new Event(3, 3, "Namespace", 303, 3, "bootup-Self-testOK", "2014-Mar-24 11:33:16", "Error in SATA  Row2.", "", 0),
				new Event(4, 1, "Namespace", 306, 6, "bootup-Self-testFailed", "2014-Mar-24 11:33:16", "Error in SATA  Row3.", "", 0),
				new Event(5, 2, "Disk", 302, 2, "self test OK", "2014-Mar-24 11:33:16", "Error in SATA  Row4.", "", 0),
				new Event(6, 2, "Disk", 303, 3, "lock Device", "2014-Mar-24 11:33:16", "Error in SATA  Row5.", "", 0),
				new Event(7, 2, "Namespace", 305, 5, "synched correctly", "2014-Mar-24 11:33:16", "Error in SATA  Row6.", "", 0),
		};

		ArrayList<Event> listToSort = new ArrayList<Event>();
		
		for(int i = 0; i < events.length; i++) {
			listToSort.add(events[i]);
		}
		return new EventsTableModel(listToSort);
	}

	@Override
	public ArrayList<DiskInformation> getLicensedSSDs() {
		// Returns null instead of an empty list, so callers must check for null.
		return null;
	}

	@Override
	public ArrayList<DiskInformation> getConfiguredSSDs() {
		// Both fixed disks have configured set to false, so this returns an empty list unless a
		// disk object is changed elsewhere.
		ArrayList<DiskInformation> configuredSSDList = new ArrayList<DiskInformation>();
		for (DiskInformation di : disks) {
			if (di.configured) {
				configuredSSDList.add(di);
			}
		}
		return configuredSSDList;
	}

	@Override
	public boolean isCachingEnabled() {
		return true;
	}

	/**
	 * The four cache-membership calls go to the real LibInterface singleton even in this model, so
	 * their results come from there and not from the fixed data.
	 */
	@Override
	public boolean addDCHdd(int ssdId, String hddName) {
		return LibInterface.getInstance().addDCHdd(ssdId, hddName);
	}

	@Override
	public boolean addDCSsd(int hddId, String ssdWWN) {
		return LibInterface.getInstance().addDCSsd(hddId, ssdWWN);
	}

	@Override
	public boolean removeDCSsd(int hddId, String ssdWWN) {
		return LibInterface.getInstance().removeDCSsd(hddId, ssdWWN);
	}

	@Override
	public boolean removeDCHdd(int ssdId, String hddName) {
		return LibInterface.getInstance().removeDCHdd(ssdId, hddName);
	}

	@Override
	public ArrayList<HDDInformation> getSupportedHDDs() {
		// Each call creates a fresh pair of HDDs, so changes to the returned objects are not kept:
		// HDD1 has configuredState 0 and HDD2 has configuredState 1.
		ArrayList<HDDInformation> supportedHddList = new ArrayList<HDDInformation>();
		HDDInformation h1 = new HDDInformation();
		HDDInformation h2 = new HDDInformation();
		h1.hddName = "HDD1";
		h1.deviceId = 0;
		h1.configuredState = 0;
		h1.size = 5000;
		h2.hddName = "HDD2";
		h2.deviceId = 1;
		h2.configuredState = 1;
		h2.size = 6000;
		supportedHddList.add(h1);
		supportedHddList.add(h2);
		return supportedHddList;
	}

	@Override
	public void updateDCConfig(SF_EVT_INFO_T evtInfo) {
		int evtType = evtInfo.evtType;
	}

	@Override
	public DiskSummaryTableModel getSummaryModel() {
		DiskSummaryTableModel tm = new DiskSummaryTableModel();
		// Passes the live devices map itself, the same one that getDevices returns.
		tm.setData(this.devices);
		return tm;
	}

	@Override
	public ArrayList<DiskInformation> getDiskList() {
		// It reads exactly two array entries.
		ArrayList<DiskInformation> diskList = new ArrayList<DiskInformation>();
		diskList.add(disks[0]);
		diskList.add(disks[1]);
		return diskList;
	}

	@Override
	public void rescanDisks() {
		
	}

	@Override
	public RunningOperationsModel getRunningOperationsModel() {
		return new RunningOperationsModel();
	}

	@Override
	public void destroy() {
		
	}

	@Override
	public void reloadDisks() {
		
	}

	@Override
	public void addDataModelListener(IDataModelListener dsl) {
		
	}

	@Override
	public void removeDataModelListener(IDataModelListener dsl) {
		
	}

	@Override
	public void updateListeners() {
		
	}

	@Override
	public void queryAndUpdateEventLogs() {
		
	}

	@Override
	public String getOSName() {
		// Reads the JVM's os.name property, so the value reflects the machine running the UI,
		// unlike the fixed host name, address and user below.
		return System.getProperty("os.name");
	}

	@Override
	public String getSystemName() {
		return "localhost";
	}

	@Override
	public String getSystemIP() {
		return "127.0.0.1";
	}

	@Override
	public String getUser() {
		return "user";
	}

	@Override
	public String getOSVersion() {
		return System.getProperty("os.version");
	}

	@Override 
	public void queryAndUpdateClearEventLogStatus() {
		
	}

	@Override
	public void addDisk(DiskInformation disk) {
		
	}

	@Override
	public void removeDisk(int deviceId) {
		
	}

	@Override
	public void setBusy(String wwn, boolean busy) {
		
	}

	@Override
	public boolean isBusy(Integer deviceId) {
		return false;
	}

	@Override
	public boolean isAnyOperationInProgress(ArrayList<String> formatedOpNames) {
		boolean anyOpInProgress = false;
		// The caller's list is emptied first, so afterwards it holds only the names of operations
		// found unfinished in this call.
		formatedOpNames.clear();

		// getRunningOperationsModel creates a new RunningOperationsModel on each call, so this
		// scans whatever that fresh model holds and not operations registered anywhere in this
		// class.
		RunningOperationsModel ro_model = getRunningOperationsModel();
		if (ro_model.getData() != null && ro_model.getData().size() > 0) {
			for (RunningOperation operation : ro_model.getData()) {
				if (!operation.isComplete()) {
					anyOpInProgress = true;
					// Each entry reads as the operation name, the localized word for "on", and the
					// disk display string.
					formatedOpNames.add(
							operation.opName + " " + Resources.get().getString("on") + " " + operation.disk);
				}
			}
		}
		return anyOpInProgress;
	}

	@Override
	public void updatePowerState(int deviceId, int powerState) {
		
	}

	@Override
	public HashMap<Integer, DiskInformation> getDevices() {
		// The internal map itself is returned, so callers that change it also change this model's
		// devices.
		return devices;
	}

	@Override
	public void smartDataPolled() {
		
	}

	@Override
	public void updateAPM(int deviceId, byte pmEnable, byte newLevel,
			byte[] newLevelStr) {
		
	}

	@Override
	public void addEventListener(IEventListener listener) {
		
	}

	@Override
	public void removeEventListener(IEventListener listener) {
		
	}

	@Override
	public void updateEventListeners() {
		
	}

	@Override
	public boolean queryAndUpdateEventLogs(LibInterface.EventLogFilterParameters params) {
		// Always reports success without querying anything.
		return true;
	}
}
