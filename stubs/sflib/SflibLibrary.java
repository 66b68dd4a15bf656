/*
 * Stand-in for the JNA binding of the drive maker's native library SFLIB, which cannot be had.
 * The functions keep the library's C style; INSTANCE is the plain Java stand-in SflibStandIn
 * instead of Native.load.
 */
package sflib;

import com.sun.jna.Callback;
import com.sun.jna.Library;
import com.sun.jna.ptr.IntByReference;

/**
 * The SFLIB functions the program calls. Unless told otherwise they return 0 on success. Where a
 * function fills an array, count holds the array's length on the call and the number of entries
 * filled on return.
 */
public interface SflibLibrary extends Library {

	SflibLibrary INSTANCE = new SflibStandIn();

	/**
	 * Event types (SF_EVT_INFO_T.evtType)
	 */
	int SF_EVT_CONFIG_CHANGE = 1;
	int SF_EVT_OPERATION = 3;
	int SF_EVT_POWER_MANAGEMENT = 8;
	int SF_EVT_DC_CONFIG_CHANGE = 9;

	/**
	 * Operation types and states (SF_EVT_OPERATION_T)
	 */
	int SF_OP_SMART_SHORT = 7;
	int SF_OP_SMART_EXTENDED = 8;
	int SF_OP_SMART_SELECTIVE = 9;
	int SF_OP_SECURE_ERASE = 12;
	int SF_OP_STATUS_SUCCESS = 1;
	int SF_OP_STATUS_IN_PROGRESS = 2;
	int SF_OP_STATUS_FAILURE = 4;
	int SF_OP_STATUS_ABORTED = 5;
	int SF_OP_STATUS_STARTED = 6;

	/**
	 * Support log sections, ORed together for SFLIB_ExportSupportLogs
	 */
	int SF_LOG_IDENTIFY_DATA = 0x001;
	int SF_LOG_DIAG_IDENTITY = 0x002;
	int SF_LOG_DIAG_INFO = 0x004;
	int SF_LOG_CDU_DATA = 0x008;
	int SF_LOG_MFG_DEFECT_LIST = 0x010;
	int SF_LOG_GROWN_DEFECT_LIST = 0x020;
	int SF_LOG_FORMAT_SETTINGS = 0x040;
	int SF_LOG_SMART_ATTRIBUTES = 0x080;
	int SF_LOG_PANIC_DATA = 0x100;
	int SF_LOG_EVENT_LOG = 0x200;

	/**
	 * Support log file types
	 */
	int SF_LOG_TYPE_TEXT = 0;
	int SF_LOG_TYPE_BINARY = 1;

	/**
	 * Event callback. The library calls it on its own thread.
	 */
	interface pCallBackFunc extends Callback {
		int callback(SF_EVT_INFO_T.ByValue pEventDetail);
	}

	int SFLIB_Init();

	int SFLIB_Exit();

	int SFLIB_SetSettings(int smartPollingFrequencyInMin, int eventPollingFrequencyInSec, boolean logData);

	int SFLIB_RegisterEventCallback(pCallBackFunc callback, IntByReference regId);

	int SFLIB_UnregisterEventCallback(int regId);

	/**
	 * Each text is written NUL terminated into an array of the given size.
	 */
	int SFLIB_GetSystemInfo(byte[] name, byte[] ip, byte[] user, byte[] osVersion, int size);

	int SFLIB_GetDeviceList(int[] deviceIds, IntByReference count);

	/**
	 * Looks for drives again; config change events follow for the drives that came or went.
	 */
	int SFLIB_RescanDevices();

	/**
	 * One property of a drive as NUL terminated text, by name (see stubs/drives.properties).
	 * Nonzero when the drive or the property is unknown.
	 */
	int SFLIB_GetDeviceProperty(int deviceId, String name, byte[] value, int size);

	/**
	 * Reads the SMART attributes and logs them into the SMART history.
	 */
	int SFLIB_GetSMARTAttributes(int deviceId, SF_SMART_ATTR_T[] attrs, IntByReference count);

	/**
	 * History of one attribute between two times (library date format, null = open side), oldest
	 * first; the newest records when there are more than fit.
	 */
	int SFLIB_GetSMARTHistory(int deviceId, int attrId, String startTime, String endTime,
			SF_SMART_HISTORY_T[] records, IntByReference count);

	/**
	 * Event log records between two times (library date format, null = open side), newest first,
	 * starting at record startId of that range. recordsLeft receives the count after the page.
	 */
	int SFLIB_GetEventLogs(String startTime, String endTime, long startId, SF_EVT_INFO_T[] events,
			IntByReference count, IntByReference recordsLeft);

	int SFLIB_StartSMARTSelfTest(int deviceId, int testType);

	int SFLIB_AbortSMARTSelfTest(int deviceId);

	/**
	 * Percent remaining (0 when done), the state (SF_OP_STATUS_*) and the result text of the last
	 * self-test.
	 */
	int SFLIB_GetSMARTSelfTestStatus(int deviceId, IntByReference percentRemaining, IntByReference status,
			byte[] result, int size);

	int SFLIB_SecureErase(int deviceId);

	int SFLIB_SetAPM(int deviceId, int enable, int level);

	/**
	 * Writes the support log file(s) of the given type with the given sections into folder.
	 */
	int SFLIB_ExportSupportLogs(int deviceId, String folder, int type, int sections);

	/**
	 * 1 while any SSD caches a hard drive, else 0
	 */
	int SFLIB_DC_IsCachingEnabled();

	int SFLIB_DC_GetSupportedHDDs(SF_DC_HDD_INFO_T[] hdds, IntByReference count);

	int SFLIB_DC_GetCachedHDDs(int ssdId, SF_DC_HDD_INFO_T[] hdds, IntByReference count);

	int SFLIB_DC_AddHDD(int ssdId, String hddName);

	int SFLIB_DC_AddSSD(int hddId, String ssdWWN);

	int SFLIB_DC_RemoveSSD(int hddId, String ssdWWN);

	int SFLIB_DC_RemoveHDD(int ssdId, String hddName);
}
