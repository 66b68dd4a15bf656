/*
 * Holds everything known about one disk (identity, capacity, health, power management, security,
 * SMART, wear, cache and license state) as public mutable fields. Callers fill the fields
 * directly, and the getters only read them to build display text. Size is in bytes and is shown in
 * GB by dividing by 1024 three times. Temperature and power-on hours turn into localized text,
 * with a fallback when no value is present.
 */
package com.mibevan.management.consumer.model;

import com.mibevan.management.consumer.Resources;

import java.text.NumberFormat;
import java.util.ArrayList;

public class DiskInformation
{

	public String manId = "";
	public String configId = "";
	public String oemId = "";
	public String customerId = "";
	public int deviceId;
	public int overallHealthStatus;
	public String overallHealth = "";
	public int state;
	public long size;
	public String oSName = "";
	public String serialNumber = "";
	public String wwn = "";
	public String modelNumber = "";
	public String controllerType = "";
	public String chipStepping = "";
	public String formFactor = "";
	public String usedSpace = "";
	public String firmwareRevision = "";
	public String freeSpace = "";
	public String driverVersion = "";
	public String driverDate = "";
	public String driverProvider = "";
	public String fwRevision = "";
	public boolean bootDrive;
	public String powerState = "";
	public String powerOnHours = "";
	public boolean APMSupported;
	public boolean HIPMSupported;
	public boolean DIPMSupported;
	public boolean PUISSupported;
	public boolean APMEnabled;
	public boolean HIPMEnabled;
	public boolean DIPMEnabled;
	public boolean PUISEnabled;
	public int apmLevel;
	public boolean securitySupported;
	public boolean isSecurityEnabled;
	public boolean isLocked;

	// ------------freeze state-----------------
	public boolean isFrozen;

	// ------------enhanced erase supported-----------
	public boolean isEnhancedEraseSupported;

	// ------------Self-test support--------
	public boolean isSelfTestSupported;

	public boolean isExtendedSelfTestSupported;

	public boolean isSelectiveSelfTextSupported;

	// ------------------TCG supported------------
	public boolean tcgSupported;

	public String interfaceType = "";
	public String negIntSpeed = "";
	public String ataVerSupp = "";
	public String sataIntSpeed = "";
	public String sataIntSpeedSupported = "";
	public boolean ncq;
	public String deviceOSName = "";

	/**
	 * Starts as an empty list rather than null, so callers can iterate over it before any SMART
	 * attributes are added.
	 */
	public ArrayList<SMARTAttribute> smartAttrs = new ArrayList<SMARTAttribute>();

	public long deviceTotalUserCapacityInBytes;

	public int lifetimeLeft;

	/**
	 * These start empty like smartAttrs, so histories can be appended without a null check.
	 */
	public ArrayList<LibInterface.RawLog> readsHistory = new ArrayList<LibInterface.RawLog>();
	public ArrayList<LibInterface.RawLog> writesHistory = new ArrayList<LibInterface.RawLog>();

	public long maxLBA;

	public int logicalSectorSize;

	public long temperature;

	public long temperatureThreshold;

	public String APMLevelStr;
	/**
	 * Stays null unless cache properties are assigned, so readers must check it before using the
	 * cache counters.
	 */
	public DuraCacheProperties dcProps = null;

	public boolean licensed;
	public boolean configured;

	public boolean hasMBR;
	public boolean isMasterCapMaximum;
	public boolean isIDEMode;

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();

		builder.append("modelNumber: " + modelNumber + "\n");
		// The first division is long integer division and the rest is float division; 500107862016
		// bytes gives about 465.76.
		builder.append("deviceOSName: " + deviceOSName + " Size: " + (size /1024 /1024.0f /1024)+ "\n");
		builder.append("S/N: " + serialNumber + " WWN: " + wwn + "\n");

		return builder.toString();
	}

	public String getDiskDisplayString() {
		return deviceOSName + " (" + getDiskSizeString() + ")";
	}

	public String getDiskIDString() {
		return "Disk " + deviceId;
	}

	public String getDiskSizeString() {
		// The default-locale NumberFormat rounds to at most three fraction digits and may add
		// grouping separators, so 500107862016 bytes becomes "465.762 GB" in an English locale.
		return NumberFormat.getInstance().format((float) size / 1024f / 1024f / 1024f).trim() + " GB";
	}

	public long getMaxLBAValue() {
		return maxLBA;
	}

	public String getTemperatureString() {
		// A zero or negative reading counts as no reading; otherwise the value is followed by the
		// degree-Celsius sign U+2103.
		if (temperature <= 0)
			return Resources.get().getString("valueNotAvailable");
		else
			return String.valueOf(temperature) + "\u2103";
	}

	public String getPowerOnDays() {
		// Null, empty or blank text yields an empty string rather than "0 days".
		if (this.powerOnHours == null || this.powerOnHours.trim().length() == 0) {
			return "";
		} else {
			// Non-numeric text makes parseInt throw NumberFormatException, which propagates to the
			// caller.
			int powerOnHrs = Integer.parseInt(this.powerOnHours.trim());
			// Integer division drops partial days, so 50 hours gives "2 days".
			return NumberFormat.getInstance().format(powerOnHrs /24).trim() + " days";
		}
	}
}
