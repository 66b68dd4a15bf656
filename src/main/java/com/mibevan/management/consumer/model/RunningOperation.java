/*
 * Base for a long-running disk operation shown as a row in a RunningOperationsModel table. The
 * constructor reformats the start time, fetches the disk's display text from the DataModel
 * singleton and marks the operation as running. Subclasses supply abort support and updateStatus.
 * After setOpModel attaches a table model, setProgress, setStatus and setComplete refresh that
 * table; before that, they only store values.
 */
package com.mibevan.management.consumer.model;

import com.mibevan.management.consumer.Resources;
import com.mibevan.management.consumer.Utils;
import com.mibevan.management.consumer.ui.tables.RunningOperationsModel;

import java.text.ParseException;
import java.util.Date;

public abstract class RunningOperation {
	/**
	 * The status labels are fetched from Resources once, when the class loads.
	 */
	public static final String STATUS_STARTED = Resources.get().getString(
			"opstatusstarted");
	public static final String STATUS_RUNNING = Resources.get().getString(
			"opstatusrunning");
	public static final String STATUS_COMPLETED_SUCCESS = Resources.get()
			.getString("opstatuscompletedsuccess");
	public static final String STATUS_COMPLETED_ERROR = Resources.get()
			.getString("opstatuscompletederror");
	public static final String STATUS_ABORTED = Resources.get().getString(
			"opstatusaborted");
	public static final String STATUS_OPERATION_NOT_ATTEMPTED = Resources.get()
			.getString("opstatusnotattempted");

	private String result;
	private boolean complete;

	public String time;
	public String opName;
	public String disk;
	public int deviceId;
	public String status;
	public boolean isIndefinite;
	public int progress;

	/**
	 * Stays null until setOpModel is called, and the setters skip the table refresh while it is
	 * null.
	 */
	public RunningOperationsModel model = null;

	public RunningOperation(String opName, int deviceId, String startTime,
			boolean isIndefinite, int progress) {
		this.time = changeDateFormat(startTime);
		this.opName = opName;
		this.deviceId = deviceId;
		// getDiskInformation must return a disk for this id; otherwise the chained call throws
		// NullPointerException.
		this.disk = DataModel.getInstance().getDiskInformation(deviceId)
				.getDiskDisplayString();
		this.isIndefinite = isIndefinite;
		if (isIndefinite) {
			// A progress of -1 marks an operation with no measurable progress, and the progress
			// argument is ignored in that case.
			this.progress = -1;
		} else {
			this.progress = progress;
		}
		this.status = STATUS_RUNNING;
	}

	public String changeDateFormat(String date){
		Date changedDate = null;
		try {
			// Converts the library's date text into the UI's date format.
			changedDate = Utils.SFLIB_DATE_FORMAT.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return Utils.UI_DATE_FORMAT.format(changedDate);
	}
	
	public abstract boolean isAbortable();

	public abstract boolean abort();

	public abstract void updateStatus();

	public boolean isComplete() {
		return complete;
	}

	public void setComplete(boolean complete) {
		// Progress is forced to 100 before the flag is stored, even when complete is false, and
		// setProgress triggers the table refresh.
		this.setProgress(100);
		this.complete = complete;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		if (this.model != null) {
			this.model.fireTableDataChanged();
		}
	}

	public void setOpModel(RunningOperationsModel model) {
		this.model = model;
	}

	public void setStatus(String status) {
		this.status = status;
		if (this.model != null) {
			this.model.fireTableDataChanged();
		}
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getResult() {
		return this.result;
	}
}
