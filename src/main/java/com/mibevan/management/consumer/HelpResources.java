/*
 * Maps help topic keys to help files through the "help" resource bundle and opens the chosen file
 * in the desktop browser. Main writes one of the topic constants to helpContext whenever a tab is
 * entered. launch reads it at the moment help is requested, so the page opened follows the last
 * tab shown.
 */
package com.mibevan.management.consumer;

import java.awt.Desktop;
import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class HelpResources {

	private static ResourceBundle instance = null;
	
	/**
	 * Starts as "main": MAIN is a compile-time constant, so its value is already available here
	 * even though it is declared further down.
	 */
	public static String helpContext = HelpResources.MAIN;

	public static final String MAIN = "main";

	public static final String SUMMARY_HELP = "summary"; 
	
	public static final String EVENTS_HELP = "events";

	public static final String OPERATIONS_HELP = "operations";
	
	public static final String ABOUT_HELP = "about";

	public static final String SETTINGS_HELP = "settings";
	
	public static final String SUMMARY_DETAILS = "summary.details";

	public static final String SUMMARY_INTERFACE = "summary.interface";

	public static final String SUMMARY_SMART = "summary.smart";

	public static final String SUMMARY_POWER = "summary.power";

	public static final String SUMMARY_SECURITY = "summary.security";

	public static final String SUMMARY_DURACACHE = "summary.duracache";

	public static final String OPERATIONS_MANGESECURITY = "operations.manageSecurity";

	public static final String OPERATIONS_MANAGEDURACACHE = "operations.manageDuracache";

	public static final String OPERATIONS_FWUPDATE = "operations.firmwareUpdate";

	public static final String OPERATIONS_SECUREERASE = "operations.secureErase";

	public static final String OPERATIONS_RUNDIAGNOSTICS = "operations.runDiagnostics";

	public static final String OPERATIONS_CREATESUPPORTLOGS = "operations.createSupportLogs";

	public static final String OPERATIONS_MANAGELOGS = "operations.manageLogs";

	public static final String OPERATIONS_MANAGELOGS_EXPORTLOGS = "operations.manageLogs.exportLogs";

	public static final String OPERATIONS_MANAGELOGS_CLEARLOGS = "operations.manageLogs.clearLogs";

	private HelpResources() {}

	/**
	 * Loads the bundle for the default locale on the first call and returns the cached one
	 * afterwards, so a later locale change is not picked up.
	 */
	public static ResourceBundle get() {
		if(instance == null) {
			instance = ResourceBundle.getBundle("help", Locale.getDefault());
		}
		return instance;
	}
	
	/**
	 * Resolves the bundle value for helpContext against homeDir, e.g. value help/summary.html
	 * under /opt/app gives /opt/app/help/summary.html. A missing key, a missing file or a failed
	 * browse all end in the same nohelp dialog.
	 */
	public static void launch(final String homeDir) {
		try {
			String relativeHelpFile = get().getString(HelpResources.helpContext);
			File f = new File(homeDir + File.separatorChar + relativeHelpFile);
			if(!f.exists()) {
				throw new Exception();
			}
			Desktop.getDesktop().browse(f.toURI());
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, Resources.get().getString("nohelp"));
		}
	}

}
