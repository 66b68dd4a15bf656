/*
 * Represents one logged event. The constructor passes the source description through
 * Utils.splitAtZero and converts the timestamp from the library format to the UI format; the other
 * values are stored as given. getSeverity maps the three severity constants to localized labels.
 */
package com.mibevan.management.consumer.model;

import com.mibevan.management.consumer.Resources;
import com.mibevan.management.consumer.Utils;

import java.text.ParseException;
import java.util.Date;

public class Event {

	/**
	 * getSeverity matches sev against these codes; any other value gives an empty label.
	 */
	public static final int CRITICAL = 1;
	public static final int INFO = 2;
	public static final int WARNING = 3;

	public int sev;
	public String source;
	public int evtCode;
	public String desc;
	public String dateTime;

	public String longDesc;
	public String correctiveAction;
	public long evtId;
	public int deviceId;

	public int evtType;

	public Event(long eventId, int severity, String sourceDeviceDescription, int eventCode, int eventType, String description, String dateT, String longDescription, String correctiveAct, int deviceId) {
		this.evtId = eventId;
		this.sev = severity;
		this.source = Utils.splitAtZero(sourceDeviceDescription);
		this.evtCode = eventCode;
		this.evtType = eventType;
		this.desc = description;
		// The conversion happens once, at construction, so dateTime holds UI-format text, or the
		// raw text if parsing failed.
		this.dateTime = changeDateFormat(dateT);
		this.longDesc = longDescription;
		this.correctiveAction = correctiveAct;

		this.deviceId = deviceId;
	}

	/**
	 * Parses with SFLIB_DATE_FORMAT and re-formats with UI_DATE_FORMAT; a ParseException is
	 * printed, not rethrown, and the text is then kept as given.
	 */
	public String changeDateFormat(String dateString) {

		Date UIDate = null;
		try {
			UIDate = Utils.SFLIB_DATE_FORMAT.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
			return dateString;
		}

		return Utils.UI_DATE_FORMAT.format(UIDate);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {

		StringBuilder builder = new StringBuilder();

		// Only severity number, source, code, description and dateTime are listed; the long
		// description, corrective action and ids are left out.
		builder.append("Severity : " + sev);
		builder.append("\nSource : " + source);

		builder.append("\nEvent code : " + evtCode);
		builder.append("\nDescription :" + desc);

		builder.append("\nDateTime : " + dateTime);

		return builder.toString();
	}

	public String getSeverity() {

		switch (sev) {
		case CRITICAL:
			return Resources.get().getString("critical");
		case INFO:
			return Resources.get().getString("info");
		case WARNING:
			return Resources.get().getString("warning");
		}

		// An unknown severity yields an empty string rather than an exception.
		return "";
	}
}
