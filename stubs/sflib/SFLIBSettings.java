/*
 * Stand-in for the settings class shipped with the SFLIB binding, which cannot be had. It keeps
 * the polling and logging settings in a properties file in the home folder's SSDToolbox folder and
 * hands them to the library.
 */
package sflib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class SFLIBSettings {

	/** 0 disables SMART polling. */
	public static int smartPollingFrequencyInMin = 0;

	/** 0 disables event polling; 28800 is 8 hours. */
	public static int eventPollingFrequencyInSec = 28800;

	public static boolean logData = false;

	private static final String SMART_KEY = "smartPollingFrequencyInMin";
	private static final String EVENT_KEY = "eventPollingFrequencyInSec";
	private static final String LOG_KEY = "logData";

	static {
		readSettings();
	}

	private SFLIBSettings() {}

	/**
	 * The folder is taken from user.home each time, so it follows the property when it changes.
	 */
	private static File getSettingsFile() {
		return new File(System.getProperty("user.home") + File.separatorChar + "SSDToolbox", "sflib.properties");
	}

	/**
	 * Keeps the defaults when the file is missing or cannot be read.
	 */
	private static void readSettings() {
		File f = getSettingsFile();
		if (!f.exists()) {
			return;
		}
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(f)) {
			p.load(in);
			smartPollingFrequencyInMin = Integer.parseInt(p.getProperty(SMART_KEY, "" + smartPollingFrequencyInMin).trim());
			eventPollingFrequencyInSec = Integer.parseInt(p.getProperty(EVENT_KEY, "" + eventPollingFrequencyInSec).trim());
			logData = Boolean.parseBoolean(p.getProperty(LOG_KEY, "" + logData).trim());
		} catch (IOException | NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the three fields to the settings file, creating its folder. Errors are printed.
	 */
	public static void writeSettings() {
		File f = getSettingsFile();
		f.getParentFile().mkdirs();
		Properties p = new Properties();
		p.setProperty(SMART_KEY, "" + smartPollingFrequencyInMin);
		p.setProperty(EVENT_KEY, "" + eventPollingFrequencyInSec);
		p.setProperty(LOG_KEY, "" + logData);
		try (OutputStream out = new FileOutputStream(f)) {
			p.store(out, "SFLIB settings");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hands the current values to the library; true when it accepted them.
	 */
	public static boolean setParamsToLib() {
		return SflibLibrary.INSTANCE.SFLIB_SetSettings(smartPollingFrequencyInMin, eventPollingFrequencyInSec, logData) == 0;
	}
}
