package com.mibevan.management.consumer;

import com.mibevan.management.consumer.model.DiskInformation;
import com.mibevan.management.consumer.ui.OverlayIcon;

import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

public class Resources {
	
	private static ResourceBundle instance = null;
	
	private static HashMap<Integer, OverlayIcon> statusVsIconsMap = new HashMap<Integer, OverlayIcon>();
	
	private Resources() {
		
	}
	
	/**
	 * Loads the "fsm" bundle for the default locale on the first call and returns that same bundle
	 * afterwards.
	 */
	public static ResourceBundle get() {
		if(Resources.instance == null) {
			Resources.instance = ResourceBundle.getBundle("fsm", Locale.getDefault());
		}
		
		return Resources.instance;
	}
	
	// maps the drive's reported overall health status to a combined status
	public static int getSSDCombinedStatus(DiskInformation drv) {
		// Codes 1 and 3 map to good, 2 and 4 to bad, 5 to warning, and any other value to unknown.
		// The result is always 0 to 3.
		switch (drv.overallHealthStatus) {
			case 5:
				return 2; // WARNING
			case 1:
			case 3:
				return 0; // GOOD
			case 2:
			case 4:
				return 1; // BAD
			default: // support all other codes 
				return 3; // UNKNOWN
		}
	}
		
	/**
	 * The cache key is the status and the licensed flag, so each base image keeps its own icon
	 * for each status. Later drives with the same status and flag reuse that icon.
	 */
	public static ImageIcon iconFromOverallState(DiskInformation drv) {
		int status = getSSDCombinedStatus(drv);
		int key = drv.licensed ? status + 4 : status;
		OverlayIcon icon;

		icon = statusVsIconsMap.get(key);
		if(null != icon) {
			return icon;
		}

		if(drv.licensed)
			icon = new OverlayIcon(Utils.loadImageIcon("images/base_dc.png"));
		else
			icon = new OverlayIcon(Utils.loadImageIcon("images/base_ssd.png"));

		switch (status) {
			case 0: // good
				icon.add(Utils.loadImageIcon("images/status_good.png"));
				break;
			case 1: // bad
				icon.add(Utils.loadImageIcon("images/status_bad.png"));
				break;
			case 2: // warning
				icon.add(Utils.loadImageIcon("images/status_warning.png"));
				break;
			default: // unknown (3)
				icon.add(Utils.loadImageIcon("images/status_unknown.png"));
		}

		// Images for each status are loaded only once per run.
		statusVsIconsMap.put(key, icon);

		return icon;
	}
}
