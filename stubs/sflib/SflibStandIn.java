/*
 * Stand-in for the drive maker's native library SFLIB, which cannot be had. It plays the drives
 * described in the file named by the system property sflib.devices (default
 * stubs/drives.properties, whose comments give the format) and raises the library's events. Each
 * SMART read takes the drive's SMART lines afresh from that file.
 */
package sflib;

import com.mibevan.management.consumer.Utils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import com.sun.jna.ptr.IntByReference;

/**
 * SFLIB in plain Java. The drives are the properties of the device file; what changes at run time
 * (APM, space after an erase, DuraCache) is kept in the same properties. Every event raised is
 * logged and handed to the callbacks on one daemon thread of its own; timed operations run on a
 * daemon timer.
 */
public class SflibStandIn implements SflibLibrary {

	private static final int ERROR = 1;
	private static final int SEV_INFO = 2;
	private static final int SEV_WARNING = 3;

	private static final long SHORT_TEST_MS = 20000;
	private static final long SELECTIVE_TEST_MS = 60000;
	private static final long EXTENDED_TEST_MS = 120000;
	private static final long ERASE_MS = 5000;

	private static final String[] TEST_NAMES = {"Short", "Extended", "Selective"};
	private static final String[] LOG_SECTIONS = {"Identify data", "Diagnostic identity", "Diagnostic information",
			"Configuration drive unique data", "Manufacturing defect list", "Grown defect list",
			"Drive format settings", "SMART attribute log", "Panic data", "Event log"};

	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss", Locale.ENGLISH);
	private final SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss", Locale.ENGLISH);

	private Properties props = new Properties();
	/**
	 * The event log, oldest first
	 */
	private final ArrayList<LogRecord> log = new ArrayList<LogRecord>();
	private final ArrayList<HistoryRecord> history = new ArrayList<HistoryRecord>();
	private final HashMap<Integer, pCallBackFunc> callbacks = new HashMap<Integer, pCallBackFunc>();
	private int nextRegId = 1;
	/**
	 * The last self-test of each drive, by device id
	 */
	private final HashMap<Integer, SelfTest> selfTests = new HashMap<Integer, SelfTest>();
	private final HashSet<Integer> erasing = new HashSet<Integer>();

	private final ExecutorService delivery = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "SFLIB events");
			t.setDaemon(true);
			return t;
		}
	});
	private final Timer timer = new Timer("SFLIB operations", true);

	public SflibStandIn() {
		utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	@Override
	public synchronized int SFLIB_Init() {
		Properties p = readDeviceFile();
		if (p == null)
			return ERROR;
		props = p;
		log.clear();
		try {
			for (int n = 1; props.getProperty("event." + n) != null; n++) {
				String[] f = props.getProperty("event." + n).split("\\|", -1);
				int deviceId = Integer.parseInt(f[1].trim());
				log.add(new LogRecord(Integer.parseInt(f[0].trim()), deviceId, Integer.parseInt(f[2].trim()),
						Integer.parseInt(f[3].trim()), dateFormat.parse(f[4].trim()), get(deviceId, "osName"), f[5],
						f[6], f[7]));
			}
		} catch (ParseException | RuntimeException e) {
			e.printStackTrace();
			return ERROR;
		}
		Collections.sort(log, new Comparator<LogRecord>() {
			@Override
			public int compare(LogRecord a, LogRecord b) {
				return a.time.compareTo(b.time);
			}
		});
		return 0;
	}

	@Override
	public synchronized int SFLIB_Exit() {
		callbacks.clear();
		return 0;
	}

	@Override
	public int SFLIB_SetSettings(int smartPollingFrequencyInMin, int eventPollingFrequencyInSec, boolean logData) {
		// The stand-in polls nothing, so the settings are not kept
		return 0;
	}

	@Override
	public synchronized int SFLIB_RegisterEventCallback(pCallBackFunc callback, IntByReference regId) {
		if (callback == null)
			return ERROR;
		callbacks.put(nextRegId, callback);
		regId.setValue(nextRegId++);
		return 0;
	}

	@Override
	public synchronized int SFLIB_UnregisterEventCallback(int regId) {
		return callbacks.remove(regId) != null ? 0 : ERROR;
	}

	@Override
	public int SFLIB_GetSystemInfo(byte[] name, byte[] ip, byte[] user, byte[] osVersion, int size) {
		try {
			InetAddress host = InetAddress.getLocalHost();
			put(name, host.getHostName(), size);
			// The first IPv4 address that is not the loopback one, else the host's
			String address = host.getHostAddress();
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
				for (InetAddress a : Collections.list(ni.getInetAddresses()))
					if (a instanceof Inet4Address && !a.isLoopbackAddress() && address.startsWith("127."))
						address = a.getHostAddress();
			put(ip, address, size);
		} catch (IOException e) {
			return ERROR;
		}
		put(user, System.getProperty("user.name"), size);
		put(osVersion, System.getProperty("os.name") + " " + System.getProperty("os.version"), size);
		return 0;
	}

	@Override
	public synchronized int SFLIB_GetDeviceList(int[] deviceIds, IntByReference count) {
		List<Integer> ids = ids(props.getProperty("drives"));
		int n = Math.min(ids.size(), count.getValue());
		for (int i = 0; i < n; i++)
			deviceIds[i] = ids.get(i);
		count.setValue(n);
		return 0;
	}

	@Override
	public synchronized int SFLIB_RescanDevices() {
		Properties fresh = readDeviceFile();
		if (fresh == null)
			return ERROR;
		List<Integer> before = ids(props.getProperty("drives"));
		List<Integer> after = ids(fresh.getProperty("drives"));
		// Drives already attached keep their state; only the ones that came or went change.
		for (int id : before) {
			if (!after.contains(id)) {
				raise(configChange(2, id), SEV_WARNING, id, SF_EVT_CONFIG_CHANGE, 102, "Drive removed",
						"The drive was removed from the system.", "Attach the drive again if it was not removed on purpose.");
				Iterator<Object> keys = props.keySet().iterator();
				while (keys.hasNext())
					if (keys.next().toString().startsWith("drive." + id + "."))
						keys.remove();
			}
		}
		props.setProperty("drives", fresh.getProperty("drives", ""));
		for (int id : after) {
			if (!before.contains(id)) {
				for (String key : fresh.stringPropertyNames())
					if (key.startsWith("drive." + id + "."))
						props.setProperty(key, fresh.getProperty(key));
				raise(configChange(1, id), SEV_INFO, id, SF_EVT_CONFIG_CHANGE, 101, "Drive added",
						"The drive was attached to the system.", "No action is needed.");
			}
		}
		return 0;
	}

	@Override
	public synchronized int SFLIB_GetDeviceProperty(int deviceId, String name, byte[] value, int size) {
		String v = props.getProperty("drive." + deviceId + "." + name);
		if (v == null || !attached(deviceId))
			return ERROR;
		put(value, v, size);
		return 0;
	}

	@Override
	public synchronized int SFLIB_GetSMARTAttributes(int deviceId, SF_SMART_ATTR_T[] attrs, IntByReference count) {
		// The SMART lines are read afresh from the device file, so a value changed there shows
		Properties file = readDeviceFile();
		if (!attached(deviceId) || file == null)
			return ERROR;
		String prefix = "drive." + deviceId + ".smart.";
		TreeMap<Integer, String> found = new TreeMap<Integer, String>();
		for (String key : file.stringPropertyNames())
			if (key.startsWith(prefix))
				found.put(Integer.valueOf(key.substring(prefix.length())), file.getProperty(key));
		Date now = now();
		int n = 0;
		for (Map.Entry<Integer, String> e : found.entrySet()) {
			if (n == count.getValue())
				break;
			// name|state|flags|normalized|worst|threshold|raw|type|updated
			String[] f = e.getValue().split("\\|", -1);
			SF_SMART_ATTR_T a = attrs[n++];
			a.id = e.getKey();
			put(a.name, f[0], a.name.length);
			a.state = Integer.parseInt(f[1].trim());
			a.flags = Integer.parseInt(f[2].trim());
			a.currValue = Integer.parseInt(f[3].trim());
			a.worstValue = Integer.parseInt(f[4].trim());
			a.threshold = Integer.parseInt(f[5].trim());
			a.rawValue = Long.parseLong(f[6].trim());
			put(a.type, f[7], a.type.length);
			put(a.updated, f[8], a.updated.length);
			// Every read is logged into the SMART history
			history.add(new HistoryRecord(deviceId, a.id, now, a.currValue, a.rawValue));
		}
		count.setValue(n);
		return 0;
	}

	@Override
	public synchronized int SFLIB_GetSMARTHistory(int deviceId, int attrId, String startTime, String endTime,
			SF_SMART_HISTORY_T[] records, IntByReference count) {
		Date[] range = range(startTime, endTime);
		if (range == null)
			return ERROR;
		ArrayList<HistoryRecord> found = new ArrayList<HistoryRecord>();
		for (HistoryRecord h : history)
			if (h.deviceId == deviceId && h.attrId == attrId && inRange(h.time, range))
				found.add(h);
		int n = Math.min(found.size(), count.getValue());
		for (int i = 0; i < n; i++) {
			HistoryRecord h = found.get(found.size() - n + i);
			records[i].normValue = h.normValue;
			records[i].rawValue = h.rawValue;
			put(records[i].timeStamp, dateFormat.format(h.time), records[i].timeStamp.length);
		}
		count.setValue(n);
		return 0;
	}

	@Override
	public synchronized int SFLIB_GetEventLogs(String startTime, String endTime, long startId, SF_EVT_INFO_T[] events,
			IntByReference count, IntByReference recordsLeft) {
		Date[] range = range(startTime, endTime);
		if (range == null)
			return ERROR;
		ArrayList<LogRecord> found = new ArrayList<LogRecord>();
		for (int i = log.size() - 1; i >= 0; i--)
			if (inRange(log.get(i).time, range))
				found.add(log.get(i));
		int first = (int) Math.min(startId, found.size());
		int n = Math.min(count.getValue(), found.size() - first);
		for (int i = 0; i < n; i++)
			fill(events[i], found.get(first + i));
		count.setValue(n);
		recordsLeft.setValue(found.size() - first - n);
		return 0;
	}

	@Override
	public synchronized int SFLIB_StartSMARTSelfTest(int deviceId, int testType) {
		String support = testType == SF_OP_SMART_SHORT ? "selfTest"
				: testType == SF_OP_SMART_EXTENDED ? "extendedSelfTest"
				: testType == SF_OP_SMART_SELECTIVE ? "selectiveSelfTest" : null;
		if (support == null || !flag(deviceId, support) || busy(deviceId))
			return ERROR;
		SelfTest test = new SelfTest(deviceId, testType);
		selfTests.put(deviceId, test);
		timer.schedule(test, test.duration);
		raiseOperation(deviceId, testType, SF_OP_STATUS_STARTED);
		return 0;
	}

	@Override
	public synchronized int SFLIB_AbortSMARTSelfTest(int deviceId) {
		SelfTest test = selfTests.get(deviceId);
		if (test == null || test.status != SF_OP_STATUS_IN_PROGRESS)
			return ERROR;
		test.cancel();
		test.status = SF_OP_STATUS_ABORTED;
		raiseOperation(deviceId, test.type, SF_OP_STATUS_ABORTED);
		return 0;
	}

	@Override
	public synchronized int SFLIB_GetSMARTSelfTestStatus(int deviceId, IntByReference percentRemaining,
			IntByReference status, byte[] result, int size) {
		SelfTest test = selfTests.get(deviceId);
		if (test == null)
			return ERROR;
		percentRemaining.setValue(test.percentRemaining());
		status.setValue(test.status);
		put(result, test.status == SF_OP_STATUS_IN_PROGRESS ? "Self-test routine in progress"
				: test.status == SF_OP_STATUS_SUCCESS ? "Self-test routine completed without error"
				: "Self-test routine aborted by the host", size);
		return 0;
	}

	@Override
	public synchronized int SFLIB_SecureErase(final int deviceId) {
		// As the drive would, one without security support or with its security frozen refuses
		if (!attached(deviceId) || busy(deviceId) || !flag(deviceId, "securitySupported") || flag(deviceId, "frozen"))
			return ERROR;
		erasing.add(deviceId);
		raiseOperation(deviceId, SF_OP_SECURE_ERASE, SF_OP_STATUS_STARTED);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				synchronized (SflibStandIn.this) {
					erasing.remove(deviceId);
					// All the space is free after the erase
					long free = number(deviceId, "freeSpace") + number(deviceId, "usedSpace");
					props.setProperty("drive." + deviceId + ".freeSpace", String.valueOf(free));
					props.setProperty("drive." + deviceId + ".usedSpace", "0");
					raiseOperation(deviceId, SF_OP_SECURE_ERASE, SF_OP_STATUS_SUCCESS);
				}
			}
		}, ERASE_MS);
		return 0;
	}

	@Override
	public synchronized int SFLIB_SetAPM(int deviceId, int enable, int level) {
		if (!flag(deviceId, "apmSupported") || (enable != 0 && (level < 1 || level > 254)))
			return ERROR;
		props.setProperty("drive." + deviceId + ".apmEnabled", String.valueOf(enable != 0));
		if (enable != 0)
			props.setProperty("drive." + deviceId + ".apmLevel", String.valueOf(level));
		int current = (int) number(deviceId, "apmLevel");
		// The level's text as the program's APM table words it
		String text = Utils.APMLevelToStr(current);
		SF_EVT_INFO_T.ByValue evt = new SF_EVT_INFO_T.ByValue();
		evt.evtStruct.setType(SF_EVT_POWER_MANAGEMENT_T.class);
		evt.evtStruct.evtPowerManagement.pmEnable = (byte) (enable != 0 ? 1 : 0);
		evt.evtStruct.evtPowerManagement.newLevel = (byte) current;
		put(evt.evtStruct.evtPowerManagement.nexwPMLevelStr, text, evt.evtStruct.evtPowerManagement.nexwPMLevelStr.length);
		raise(evt, SEV_INFO, deviceId, SF_EVT_POWER_MANAGEMENT, 401, "APM settings changed",
				enable != 0 ? "APM is enabled at level " + current + " (" + text + ")." : "APM is disabled.",
				"No action is needed.");
		return 0;
	}

	@Override
	public synchronized int SFLIB_ExportSupportLogs(int deviceId, String folder, int type, int sections) {
		if (!attached(deviceId) || folder == null || !new File(folder).isDirectory() || sections == 0)
			return ERROR;
		File base = new File(folder, "SupportLog_Disk" + deviceId + "_"
				+ new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
		try {
			if (type != SF_LOG_TYPE_BINARY) {
				Writer w = new FileWriter(base.getPath() + ".txt");
				w.write("Support log of " + get(deviceId, "osName") + ", " + dateFormat.format(new Date()) + "\n");
				for (int i = 0; i < LOG_SECTIONS.length; i++)
					if ((sections & (1 << i)) != 0)
						w.write("\n== " + LOG_SECTIONS[i] + " ==\n" + logSection(deviceId, 1 << i));
				w.close();
			}
			if (type != SF_LOG_TYPE_TEXT) {
				// Each section: its flag, the length of its data, the data
				DataOutputStream out = new DataOutputStream(new FileOutputStream(base.getPath() + ".bin"));
				for (int i = 0; i < LOG_SECTIONS.length; i++) {
					if ((sections & (1 << i)) != 0) {
						byte[] data = logSection(deviceId, 1 << i).getBytes(StandardCharsets.UTF_8);
						out.writeInt(1 << i);
						out.writeInt(data.length);
						out.write(data);
					}
				}
				out.close();
			}
		} catch (IOException e) {
			return ERROR;
		}
		return 0;
	}

	@Override
	public synchronized int SFLIB_DC_IsCachingEnabled() {
		for (int id : ids(props.getProperty("drives")))
			if (!ids(get(id, "dc.hdds")).isEmpty())
				return 1;
		return 0;
	}

	@Override
	public synchronized int SFLIB_DC_GetSupportedHDDs(SF_DC_HDD_INFO_T[] hdds, IntByReference count) {
		return hddList(ids(props.getProperty("hdds")), hdds, count);
	}

	@Override
	public synchronized int SFLIB_DC_GetCachedHDDs(int ssdId, SF_DC_HDD_INFO_T[] hdds, IntByReference count) {
		if (!attached(ssdId))
			return ERROR;
		return hddList(ids(get(ssdId, "dc.hdds")), hdds, count);
	}

	@Override
	public synchronized int SFLIB_DC_AddHDD(int ssdId, String hddName) {
		return cache(ssdId, hddByName(hddName), true);
	}

	@Override
	public synchronized int SFLIB_DC_AddSSD(int hddId, String ssdWWN) {
		return cache(ssdByWwn(ssdWWN), hddId, true);
	}

	@Override
	public synchronized int SFLIB_DC_RemoveSSD(int hddId, String ssdWWN) {
		return cache(ssdByWwn(ssdWWN), hddId, false);
	}

	@Override
	public synchronized int SFLIB_DC_RemoveHDD(int ssdId, String hddName) {
		return cache(ssdId, hddByName(hddName), false);
	}

	/**
	 * Lets the SSD cache the hard drive, or stop caching it, and raises the DuraCache event:
	 * change type 2 when the SSD caches no hard drive any more, else 1.
	 */
	private int cache(int ssdId, int hddId, boolean add) {
		List<Integer> hdds = ids(get(ssdId, "dc.hdds"));
		if (!flag(ssdId, "dc.licensed") || !ids(props.getProperty("hdds")).contains(hddId)
				|| (add ? cachingSsd(hddId) != -1 : !hdds.contains(hddId)))
			return ERROR;
		if (add)
			hdds.add(hddId);
		else
			hdds.remove(Integer.valueOf(hddId));
		props.setProperty("drive." + ssdId + ".dc.hdds", hdds.toString().replaceAll("[\\[\\] ]", ""));
		SF_EVT_INFO_T.ByValue evt = new SF_EVT_INFO_T.ByValue();
		evt.evtStruct.setType(SF_DC_EVT_CONFIG_CHANGE_T.class);
		evt.evtStruct.evtDcConfigChange.changeType = hdds.isEmpty() ? 2 : 1;
		String hddName = props.getProperty("hdd." + hddId + ".name", "");
		raise(evt, SEV_INFO, ssdId, SF_EVT_DC_CONFIG_CHANGE, 500 + evt.evtStruct.evtDcConfigChange.changeType,
				"DuraCache configuration changed", add ? "The SSD now caches " + hddName + "."
						: "The SSD no longer caches " + hddName + ".", "No action is needed.");
		return 0;
	}

	private int hddList(List<Integer> ids, SF_DC_HDD_INFO_T[] hdds, IntByReference count) {
		int n = Math.min(ids.size(), count.getValue());
		for (int i = 0; i < n; i++) {
			int id = ids.get(i);
			hdds[i].deviceId = id;
			hdds[i].size = Long.parseLong(props.getProperty("hdd." + id + ".size", "0").trim());
			hdds[i].configuredState = cachingSsd(id) != -1 ? 1 : 0;
			put(hdds[i].hddName, props.getProperty("hdd." + id + ".name", ""), hdds[i].hddName.length);
		}
		count.setValue(n);
		return 0;
	}

	private int cachingSsd(int hddId) {
		for (int id : ids(props.getProperty("drives")))
			if (ids(get(id, "dc.hdds")).contains(hddId))
				return id;
		return -1;
	}

	private int hddByName(String name) {
		for (int id : ids(props.getProperty("hdds")))
			if (props.getProperty("hdd." + id + ".name", "").equals(name))
				return id;
		return -1;
	}

	private int ssdByWwn(String wwn) {
		for (int id : ids(props.getProperty("drives")))
			if (get(id, "wwn").equals(wwn))
				return id;
		return -1;
	}

	/**
	 * The text of one support log section
	 */
	private String logSection(int deviceId, int section) {
		StringBuilder b = new StringBuilder();
		String prefix = "drive." + deviceId + ".";
		TreeMap<String, String> sorted = new TreeMap<String, String>();
		for (String key : props.stringPropertyNames())
			if (key.startsWith(prefix))
				sorted.put(key.substring(prefix.length()), props.getProperty(key));
		if (section == SF_LOG_IDENTIFY_DATA || section == SF_LOG_SMART_ATTRIBUTES) {
			// Identify data: the drive's own fields; SMART: its attributes
			for (Map.Entry<String, String> e : sorted.entrySet())
				if (e.getKey().startsWith("smart.") == (section == SF_LOG_SMART_ATTRIBUTES))
					b.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
		} else if (section == SF_LOG_EVENT_LOG) {
			for (LogRecord r : log)
				if (r.deviceId == deviceId)
					b.append(dateFormat.format(r.time)).append("  ").append(r.severity).append("  ").append(r.code)
							.append("  ").append(r.message).append('\n');
		} else {
			b.append("No entries.\n");
		}
		return b.toString();
	}

	/**
	 * Logs an event and hands it to the callbacks on the delivery thread.
	 */
	private void raise(final SF_EVT_INFO_T.ByValue evt, int severity, int deviceId, int type, int code,
			String message, String longDesc, String action) {
		LogRecord r = new LogRecord(severity, deviceId, type, code, now(), get(deviceId, "osName"), message, longDesc,
				action);
		log.add(r);
		fill(evt, r);
		// The receiver reads the structure from its memory
		evt.write();
		final ArrayList<pCallBackFunc> targets = new ArrayList<pCallBackFunc>(callbacks.values());
		delivery.execute(new Runnable() {
			@Override
			public void run() {
				for (pCallBackFunc cb : targets)
					cb.callback(evt);
			}
		});
	}

	private void raiseOperation(int deviceId, int opType, int status) {
		String name = opType == SF_OP_SECURE_ERASE ? "Secure erase" : TEST_NAMES[opType - SF_OP_SMART_SHORT]
				+ " SMART self-test";
		String state = status == SF_OP_STATUS_STARTED ? "started"
				: status == SF_OP_STATUS_SUCCESS ? "completed" : "aborted";
		SF_EVT_INFO_T.ByValue evt = new SF_EVT_INFO_T.ByValue();
		evt.evtStruct.setType(SF_EVT_OPERATION_T.class);
		evt.evtStruct.evtOp.evtOpType = opType;
		evt.evtStruct.evtOp.evtOpStatus = status;
		raise(evt, status == SF_OP_STATUS_ABORTED ? SEV_WARNING : SEV_INFO, deviceId, SF_EVT_OPERATION,
				200 + status, name + " " + state, "The " + name.toLowerCase() + " " + state + " on the drive.",
				status == SF_OP_STATUS_ABORTED ? "Run the operation again to get its result." : "No action is needed.");
	}

	private SF_EVT_INFO_T.ByValue configChange(int changeType, int deviceId) {
		SF_EVT_INFO_T.ByValue evt = new SF_EVT_INFO_T.ByValue();
		evt.evtStruct.setType(SF_EVT_CONFIG_CHANGE_T.class);
		evt.evtStruct.evtConfigChange.changeType = changeType;
		evt.evtStruct.evtConfigChange.modifiedConfig.deviceId = deviceId;
		byte[] name = evt.evtStruct.evtConfigChange.modifiedConfig.deviceAddress.deviceOSName;
		put(name, get(deviceId, "osName"), name.length);
		return evt;
	}

	private void fill(SF_EVT_INFO_T e, LogRecord r) {
		e.evtSeverity = r.severity;
		put(e.deviceDsplayName, r.deviceName, e.deviceDsplayName.length);
		e.evtType = r.type;
		put(e.evtMessage, r.message, e.evtMessage.length);
		put(e.timeStampLocal, dateFormat.format(r.time), e.timeStampLocal.length);
		put(e.evtMessageLongDesc, r.longDesc, e.evtMessageLongDesc.length);
		put(e.correctiveAction, r.action, e.correctiveAction.length);
		e.code = r.code;
		e.deviceId = r.deviceId;
		put(e.timeStampUtc, utcFormat.format(r.time), e.timeStampUtc.length);
	}

	private Properties readDeviceFile() {
		Properties p = new Properties();
		try (Reader r = new InputStreamReader(new FileInputStream(System.getProperty("sflib.devices",
				"stubs/drives.properties")), StandardCharsets.UTF_8)) {
			p.load(r);
			return p;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private boolean attached(int deviceId) {
		return ids(props.getProperty("drives")).contains(deviceId);
	}

	private boolean busy(int deviceId) {
		SelfTest test = selfTests.get(deviceId);
		return erasing.contains(deviceId) || (test != null && test.status == SF_OP_STATUS_IN_PROGRESS);
	}

	private String get(int deviceId, String name) {
		return props.getProperty("drive." + deviceId + "." + name, "");
	}

	private boolean flag(int deviceId, String name) {
		return Boolean.parseBoolean(get(deviceId, name).trim());
	}

	private long number(int deviceId, String name) {
		String v = get(deviceId, name).trim();
		return v.length() == 0 ? 0 : Long.parseLong(v);
	}

	private static List<Integer> ids(String list) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		if (list != null)
			for (String id : list.split(","))
				if (id.trim().length() > 0)
					ids.add(Integer.valueOf(id.trim()));
		return ids;
	}

	private Date parse(String time) throws ParseException {
		return time == null ? null : dateFormat.parse(time);
	}

	/**
	 * The start and end of a range, either null for an open side; null when a time is not in the
	 * library's format
	 */
	private Date[] range(String startTime, String endTime) {
		try {
			return new Date[] {parse(startTime), parse(endTime)};
		} catch (ParseException e) {
			return null;
		}
	}

	private static boolean inRange(Date time, Date[] range) {
		return (range[0] == null || !time.before(range[0])) && (range[1] == null || !time.after(range[1]));
	}

	/**
	 * Now, to the second, as the library's time stamps are
	 */
	private static Date now() {
		return new Date(System.currentTimeMillis() / 1000 * 1000);
	}

	/**
	 * Writes the text NUL terminated into the array, cut to fit size
	 */
	private static void put(byte[] dst, String text, int size) {
		byte[] b = text.getBytes();
		Arrays.fill(dst, (byte) 0);
		System.arraycopy(b, 0, dst, 0, Math.max(0, Math.min(b.length, Math.min(size, dst.length) - 1)));
	}

	private static class LogRecord {
		final int severity;
		final int deviceId;
		final int type;
		final int code;
		final Date time;
		final String deviceName;
		final String message;
		final String longDesc;
		final String action;

		LogRecord(int severity, int deviceId, int type, int code, Date time, String deviceName, String message,
				String longDesc, String action) {
			this.severity = severity;
			this.deviceId = deviceId;
			this.type = type;
			this.code = code;
			this.time = time;
			this.deviceName = deviceName;
			this.message = message;
			this.longDesc = longDesc;
			this.action = action;
		}
	}

	private static class HistoryRecord {
		final int deviceId;
		final int attrId;
		final Date time;
		final int normValue;
		final long rawValue;

		HistoryRecord(int deviceId, int attrId, Date time, int normValue, long rawValue) {
			this.deviceId = deviceId;
			this.attrId = attrId;
			this.time = time;
			this.normValue = normValue;
			this.rawValue = rawValue;
		}
	}

	/**
	 * A running or finished self-test; as a timer task it completes the test.
	 */
	private class SelfTest extends TimerTask {
		final int deviceId;
		final int type;
		final long start = System.currentTimeMillis();
		final long duration;
		int status = SF_OP_STATUS_IN_PROGRESS;

		SelfTest(int deviceId, int type) {
			this.deviceId = deviceId;
			this.type = type;
			duration = type == SF_OP_SMART_SHORT ? SHORT_TEST_MS
					: type == SF_OP_SMART_EXTENDED ? EXTENDED_TEST_MS : SELECTIVE_TEST_MS;
		}

		/**
		 * At least 1 while the test runs, 0 once it is over
		 */
		int percentRemaining() {
			if (status != SF_OP_STATUS_IN_PROGRESS)
				return 0;
			long left = duration - (System.currentTimeMillis() - start);
			return (int) Math.max(1, Math.ceil(left * 100.0 / duration));
		}

		@Override
		public void run() {
			synchronized (SflibStandIn.this) {
				if (status != SF_OP_STATUS_IN_PROGRESS)
					return;
				status = SF_OP_STATUS_SUCCESS;
				raiseOperation(deviceId, type, SF_OP_STATUS_SUCCESS);
			}
		}
	}
}
