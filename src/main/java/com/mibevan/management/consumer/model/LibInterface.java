package com.mibevan.management.consumer.model;

import com.mibevan.management.consumer.SMARTHistoryRecord;
import com.mibevan.management.consumer.Utils;
import com.mibevan.management.consumer.ui.wizard.exportsupportlogs.EslOperationModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.sun.jna.Native;
import com.sun.jna.ptr.IntByReference;

import sflib.SF_DC_HDD_INFO_T;
import sflib.SF_DEVICE_CONFIG_T;
import sflib.SF_EVT_INFO_T;
import sflib.SF_SMART_ATTR_T;
import sflib.SF_SMART_HISTORY_T;
import sflib.SflibLibrary;
import sflib.StringMappings;

/**
 * Bridge to the drive library SFLIB. It calls the library and turns its data into the model's
 * classes. Only the vendor's drives are kept.
 */
public class LibInterface {

	/**
	 * Most event log records one query returns
	 */
	public static final int EVENT_PAGE_SIZE = 50;

	private static final int MAX_DEVICES = 32;
	private static final int MAX_SMART_ATTRS = 64;
	private static final int MAX_HISTORY = 2000;
	private static final int MAX_HDDS = 32;
	private static final int TEXT_SIZE = 512;

	private static LibInterface instance = null;

	private final SflibLibrary lib = SflibLibrary.INSTANCE;

	private LibInterface() {
	}

	public static synchronized LibInterface getInstance() {
		if (instance == null)
			instance = new LibInterface();
		return instance;
	}

	/**
	 * Starts the library and fills devices with the drives it finds. Returns the library's error
	 * code, 0 on success.
	 */
	public int init(HashMap<Integer, DiskInformation> devices) {
		int ret = lib.SFLIB_Init();
		if (ret != 0)
			return ret;
		return readDevices(devices);
	}

	public void exitLibrary() {
		lib.SFLIB_Exit();
	}

	public void getSystemInfo(SystemInfo info) {
		byte[] name = new byte[TEXT_SIZE];
		byte[] ip = new byte[TEXT_SIZE];
		byte[] user = new byte[TEXT_SIZE];
		byte[] osVersion = new byte[TEXT_SIZE];
		if (lib.SFLIB_GetSystemInfo(name, ip, user, osVersion, TEXT_SIZE) == 0) {
			info.name = Native.toString(name);
			info.ip = Native.toString(ip);
			info.user = Native.toString(user);
			info.osVersion = Native.toString(osVersion);
		}
	}

	/**
	 * Returns the registration id, or -1 when the library refused the callback.
	 */
	public int registerEventCallback(SflibLibrary.pCallBackFunc callback) {
		IntByReference regId = new IntByReference();
		if (lib.SFLIB_RegisterEventCallback(callback, regId) != 0)
			return -1;
		return regId.getValue();
	}

	public void unregisterEventCallback(int regId) {
		lib.SFLIB_UnregisterEventCallback(regId);
	}

	/**
	 * Adds one page of the event log, newest first, to events, and the count of the matching
	 * records after that page to recordsLeft. False when the library could not read the log.
	 */
	public boolean getEventLogsForFilter(EventLogFilterParameters filter, ArrayList<Event> events,
			StringBuffer recordsLeft) {
		SF_EVT_INFO_T[] page = (SF_EVT_INFO_T[]) new SF_EVT_INFO_T().toArray(EVENT_PAGE_SIZE);
		IntByReference count = new IntByReference(page.length);
		IntByReference left = new IntByReference();
		if (lib.SFLIB_GetEventLogs(filter.startDate, filter.endDate, filter.startId, page, count, left) != 0)
			return false;
		for (int i = 0; i < count.getValue(); i++) {
			SF_EVT_INFO_T e = page[i];
			events.add(new Event(filter.startId + i, e.evtSeverity, Native.toString(e.deviceDsplayName), e.code,
					e.evtType, Native.toString(e.evtMessage), Native.toString(e.timeStampLocal),
					Native.toString(e.evtMessageLongDesc), Native.toString(e.correctiveAction), e.deviceId));
		}
		recordsLeft.append(left.getValue());
		return true;
	}

	/**
	 * The drive a config change event names, read from the library.
	 */
	public static DiskInformation getDiskInformation(SF_DEVICE_CONFIG_T config) {
		DiskInformation di = getInstance().readDisk(config.deviceId);
		// The event tells the name the OS gives the drive
		di.deviceOSName = Native.toString(config.deviceAddress.deviceOSName);
		return di;
	}

	/**
	 * Lets the library look for drives again, then fills devices with them.
	 */
	public int rescanDisks(HashMap<Integer, DiskInformation> devices) {
		int ret = lib.SFLIB_RescanDevices();
		if (ret != 0)
			return ret;
		return readDevices(devices);
	}

	public int refreshSSDList(HashMap<Integer, DiskInformation> devices) {
		return readDevices(devices);
	}

	/**
	 * Reads the drive's SMART attributes into attrs (the library logs them into its history).
	 * Returns the library's error code, 0 on success.
	 */
	public int refreshSmart(int deviceId, ArrayList<SMARTAttribute> attrs) {
		SF_SMART_ATTR_T[] list = (SF_SMART_ATTR_T[]) new SF_SMART_ATTR_T().toArray(MAX_SMART_ATTRS);
		IntByReference count = new IntByReference(list.length);
		int ret = lib.SFLIB_GetSMARTAttributes(deviceId, list, count);
		if (ret != 0)
			return ret;
		attrs.clear();
		for (int i = 0; i < count.getValue(); i++) {
			SMARTAttribute a = new SMARTAttribute();
			a.id = list[i].id;
			a.name = Native.toString(list[i].name);
			a.state = list[i].state;
			a.flags = list[i].flags;
			a.currValue = list[i].currValue;
			a.worstValue = list[i].worstValue;
			a.threshold = list[i].threshold;
			a.rawValue = list[i].rawValue;
			a.type = Native.toString(list[i].type);
			a.updated = Native.toString(list[i].updated);
			attrs.add(a);
		}
		return 0;
	}

	/**
	 * Adds the history of one SMART attribute between the two times (library date format, null =
	 * open side), oldest first.
	 */
	public boolean getSMARTHistory(int deviceId, long attrId, String startTime, String endTime,
			ArrayList<SMARTHistoryRecord> records) {
		SF_SMART_HISTORY_T[] list = (SF_SMART_HISTORY_T[]) new SF_SMART_HISTORY_T().toArray(MAX_HISTORY);
		IntByReference count = new IntByReference(list.length);
		if (lib.SFLIB_GetSMARTHistory(deviceId, (int) attrId, startTime, endTime, list, count) != 0)
			return false;
		for (int i = 0; i < count.getValue(); i++) {
			SMARTHistoryRecord r = new SMARTHistoryRecord();
			r.normValue = list[i].normValue;
			r.rawValue = (int) list[i].rawValue;
			r.timeStamp = Native.toString(list[i].timeStamp);
			records.add(r);
		}
		return true;
	}

	/**
	 * Reads the DuraCache properties of the drive again; it is configured while it caches a hard
	 * drive.
	 */
	public void refreshDCProps(int deviceId, HashMap<Integer, DiskInformation> devices) {
		DiskInformation di = devices.get(deviceId);
		if (di != null)
			setDCProps(di);
	}

	/**
	 * Fills the cache properties and counters of a drive that caching was just enabled on.
	 */
	public void addDCPerfData(int deviceId, HashMap<Integer, DiskInformation> devices) {
		DiskInformation di = devices.get(deviceId);
		if (di == null)
			return;
		if (di.dcProps == null)
			di.dcProps = new DuraCacheProperties();
		readDCProps(deviceId, di.dcProps);
	}

	public boolean isCachingEnabled() {
		return lib.SFLIB_DC_IsCachingEnabled() == 1;
	}

	public boolean addDCHdd(int ssdId, String hddName) {
		return lib.SFLIB_DC_AddHDD(ssdId, hddName) == 0;
	}

	public boolean addDCSsd(int hddId, String ssdWWN) {
		return lib.SFLIB_DC_AddSSD(hddId, ssdWWN) == 0;
	}

	public boolean removeDCSsd(int hddId, String ssdWWN) {
		return lib.SFLIB_DC_RemoveSSD(hddId, ssdWWN) == 0;
	}

	public boolean removeDCHdd(int ssdId, String hddName) {
		return lib.SFLIB_DC_RemoveHDD(ssdId, hddName) == 0;
	}

	/**
	 * The hard drives DuraCache can cache; empty when the library could not list them.
	 */
	public ArrayList<HDDInformation> getSupportedHDDs() {
		SF_DC_HDD_INFO_T[] hdds = (SF_DC_HDD_INFO_T[]) new SF_DC_HDD_INFO_T().toArray(MAX_HDDS);
		IntByReference count = new IntByReference(hdds.length);
		if (lib.SFLIB_DC_GetSupportedHDDs(hdds, count) != 0)
			return new ArrayList<HDDInformation>();
		return toHDDs(hdds, count.getValue());
	}

	/**
	 * testType: 7 short, 8 extended, 9 selective. True when the library started the test; its row
	 * comes from the library's operation events.
	 */
	public boolean startSMARTSelfTest(int deviceId, int testType) {
		return lib.SFLIB_StartSMARTSelfTest(deviceId, testType) == 0;
	}

	public boolean abortSMARTSelfTest(int deviceId) {
		return lib.SFLIB_AbortSMARTSelfTest(deviceId) == 0;
	}

	/**
	 * Adds the result text and the percent remaining of the drive's self-test. False when the
	 * library has no status or the test failed or was aborted.
	 */
	public boolean getSMARTSelfTestStatus(int deviceId, StringBuffer result, StringBuffer percentRemaining) {
		IntByReference percent = new IntByReference();
		IntByReference status = new IntByReference();
		byte[] text = new byte[TEXT_SIZE];
		if (lib.SFLIB_GetSMARTSelfTestStatus(deviceId, percent, status, text, text.length) != 0)
			return false;
		result.append(Native.toString(text));
		percentRemaining.append(percent.getValue());
		return status.getValue() != SflibLibrary.SF_OP_STATUS_FAILURE
				&& status.getValue() != SflibLibrary.SF_OP_STATUS_ABORTED;
	}

	/**
	 * True when the library started the erase; its row comes from the library's operation events.
	 */
	public boolean secureErase(int deviceId) {
		return lib.SFLIB_SecureErase(deviceId) == 0;
	}

	/**
	 * True when the library accepted the APM state and level; the details follow from its power
	 * management event.
	 */
	public boolean setAPM(int deviceId, boolean state, int level) {
		return lib.SFLIB_SetAPM(deviceId, state ? 1 : 0, level) == 0;
	}

	/**
	 * Writes the support log file(s) of the model's type and sections into its folder.
	 */
	public boolean exportSupportLogs(int deviceId, EslOperationModel model) {
		int sections = (model.isIdentifyData() ? SflibLibrary.SF_LOG_IDENTIFY_DATA : 0)
				| (model.isDiagIdentity() ? SflibLibrary.SF_LOG_DIAG_IDENTITY : 0)
				| (model.isDiagInfo() ? SflibLibrary.SF_LOG_DIAG_INFO : 0)
				| (model.isCduData() ? SflibLibrary.SF_LOG_CDU_DATA : 0)
				| (model.isMfgDefectList() ? SflibLibrary.SF_LOG_MFG_DEFECT_LIST : 0)
				| (model.isGrownDefectList() ? SflibLibrary.SF_LOG_GROWN_DEFECT_LIST : 0)
				| (model.isDriveFormatSetting() ? SflibLibrary.SF_LOG_FORMAT_SETTINGS : 0)
				| (model.isSmartAttributeLog() ? SflibLibrary.SF_LOG_SMART_ATTRIBUTES : 0)
				| (model.isPanicData() ? SflibLibrary.SF_LOG_PANIC_DATA : 0)
				| (model.isEventLog() ? SflibLibrary.SF_LOG_EVENT_LOG : 0);
		// The model's types 0 text, 1 binary and 2 both are the library's
		return lib.SFLIB_ExportSupportLogs(deviceId, model.getFilePath(), model.getType(), sections) == 0;
	}

	private int readDevices(HashMap<Integer, DiskInformation> devices) {
		int[] ids = new int[MAX_DEVICES];
		IntByReference count = new IntByReference(ids.length);
		int ret = lib.SFLIB_GetDeviceList(ids, count);
		if (ret != 0)
			return ret;
		for (int i = 0; i < count.getValue(); i++) {
			// Only the vendor's drives, by the test DataModel.addDisk uses
			if (text(ids[i], "osName").toUpperCase().contains("KINGSTON"))
				devices.put(ids[i], readDisk(ids[i]));
		}
		return 0;
	}

	private DiskInformation readDisk(int id) {
		DiskInformation di = new DiskInformation();
		di.deviceId = id;
		di.deviceOSName = text(id, "osName");
		di.modelNumber = text(id, "model");
		di.serialNumber = text(id, "serial");
		di.wwn = text(id, "wwn");
		di.fwRevision = text(id, "firmware");
		di.controllerType = text(id, "controller");
		di.chipStepping = text(id, "chipStepping");
		di.formFactor = text(id, "formFactor");
		di.driverProvider = text(id, "driverProvider");
		di.driverVersion = text(id, "driverVersion");
		di.driverDate = text(id, "driverDate");
		di.size = number(id, "size");
		di.usedSpace = String.valueOf(number(id, "usedSpace"));
		di.freeSpace = String.valueOf(number(id, "freeSpace"));
		di.overallHealthStatus = (int) number(id, "health");
		di.overallHealth = StringMappings.OVERALL_HEALTH_STATES[di.overallHealthStatus];
		di.powerState = StringMappings.SATA_POWER_STATES[(int) number(id, "powerState")];
		di.powerOnHours = String.valueOf(number(id, "powerOnHours"));
		di.lifetimeLeft = (int) number(id, "lifetimeLeft");
		di.temperature = number(id, "temperature");
		di.temperatureThreshold = number(id, "temperatureThreshold");

		di.APMSupported = flag(id, "apmSupported");
		di.APMEnabled = flag(id, "apmEnabled");
		di.apmLevel = (int) number(id, "apmLevel");
		if (di.APMEnabled)
			di.APMLevelStr = Utils.APMLevelToStr(di.apmLevel);
		di.HIPMSupported = flag(id, "hipmSupported");
		di.HIPMEnabled = flag(id, "hipmEnabled");
		di.DIPMSupported = flag(id, "dipmSupported");
		di.DIPMEnabled = flag(id, "dipmEnabled");
		di.PUISSupported = flag(id, "puisSupported");
		di.PUISEnabled = flag(id, "puisEnabled");

		di.securitySupported = flag(id, "securitySupported");
		di.isSecurityEnabled = flag(id, "securityEnabled");
		di.isLocked = flag(id, "locked");
		di.isFrozen = flag(id, "frozen");
		di.isEnhancedEraseSupported = flag(id, "enhancedEraseSupported");
		di.tcgSupported = flag(id, "tcgSupported");
		di.isSelfTestSupported = flag(id, "selfTest");
		di.isExtendedSelfTestSupported = flag(id, "extendedSelfTest");
		di.isSelectiveSelfTextSupported = flag(id, "selectiveSelfTest");

		di.interfaceType = text(id, "interface");
		di.ataVerSupp = text(id, "ataVersion");
		di.negIntSpeed = text(id, "sataSpeed");
		di.sataIntSpeedSupported = text(id, "sataSpeedSupported");
		di.ncq = flag(id, "ncq");

		refreshSmart(id, di.smartAttrs);

		di.licensed = flag(id, "dc.licensed");
		setDCProps(di);
		return di;
	}

	/**
	 * Reads the drive's DuraCache properties; it is configured while it caches a hard drive.
	 */
	private void setDCProps(DiskInformation di) {
		DuraCacheProperties dc = new DuraCacheProperties();
		di.configured = readDCProps(di.deviceId, dc) > 0;
		di.dcProps = di.configured ? dc : null;
	}

	/**
	 * Fills dc and returns the count of hard drives the SSD caches.
	 */
	private int readDCProps(int ssdId, DuraCacheProperties dc) {
		SF_DC_HDD_INFO_T[] hdds = (SF_DC_HDD_INFO_T[]) new SF_DC_HDD_INFO_T().toArray(MAX_HDDS);
		IntByReference count = new IntByReference(hdds.length);
		if (lib.SFLIB_DC_GetCachedHDDs(ssdId, hdds, count) != 0)
			return 0;
		dc.cacheGroupName = text(ssdId, "dc.groupName");
		dc.cachingMode = (byte) number(ssdId, "dc.mode");
		dc.totalCacheSize = number(ssdId, "dc.totalSize");
		dc.cacheSizeInUse = number(ssdId, "dc.sizeInUse");
		dc.cacheHits = number(ssdId, "dc.hits");
		dc.cacheMisses = number(ssdId, "dc.misses");
		dc.cachedHDDs = toHDDs(hdds, count.getValue());
		return count.getValue();
	}

	private static ArrayList<HDDInformation> toHDDs(SF_DC_HDD_INFO_T[] hdds, int count) {
		ArrayList<HDDInformation> list = new ArrayList<HDDInformation>();
		for (int i = 0; i < count; i++) {
			HDDInformation h = new HDDInformation();
			h.deviceId = hdds[i].deviceId;
			h.hddName = Native.toString(hdds[i].hddName);
			h.size = hdds[i].size;
			h.configuredState = hdds[i].configuredState;
			list.add(h);
		}
		return list;
	}

	/**
	 * A property of the drive as text, "" when the library has none.
	 */
	private String text(int deviceId, String name) {
		byte[] value = new byte[TEXT_SIZE];
		if (lib.SFLIB_GetDeviceProperty(deviceId, name, value, value.length) != 0)
			return "";
		return Native.toString(value);
	}

	private long number(int deviceId, String name) {
		String value = text(deviceId, name).trim();
		return value.length() == 0 ? 0 : Long.parseLong(value);
	}

	private boolean flag(int deviceId, String name) {
		return Boolean.parseBoolean(text(deviceId, name).trim());
	}

	/**
	 * One reading of a lifetime counter
	 */
	public static class RawLog {
		public long recId;
		public String timeStamp;
		public long rawValue;

		public RawLog(long recId, String timeStamp, long rawValue) {
			this.recId = recId;
			this.timeStamp = timeStamp;
			this.rawValue = rawValue;
		}

		public static void printValues(ArrayList<RawLog> values) {
			for (RawLog r : values)
				System.out.println(r.recId + " " + r.timeStamp + " " + r.rawValue);
		}
	}

	/**
	 * Name, IP address, user and OS version of this computer
	 */
	public static class SystemInfo {
		public String name;
		public String ip;
		public String user;
		public String osVersion;
	}

	/**
	 * Selects event log records: those between the start and end date (library date format, null
	 * = open side), from record startId on, counted newest first.
	 */
	public static class EventLogFilterParameters {
		private long startId;
		private String startDate;
		private String endDate;

		public void setStartId(long startId) {
			this.startId = startId;
		}

		public void setStartDate(String startDate) {
			this.startDate = startDate;
		}

		public void setEndDate(String endDate) {
			this.endDate = endDate;
		}
	}
}
