/*
 * Tracks a SMART self-test. The test type selects a localized name, and the disk is marked busy.
 * Each updateStatus call polls the library for the percent remaining and the result text until the
 * test finishes.
 */
package com.mibevan.management.consumer.model;

import com.mibevan.management.consumer.Resources;

import sflib.SflibLibrary;

public class SMARTTestOperation  extends RunningOperation {
	private static final String[] OPERATION_NAME = { 
		Resources.get().getString("runDiagnosticsLabelShort"), 
		Resources.get().getString("runDiagnosticsLabelExtended"), 
		Resources.get().getString("runDiagnosticsLabelSelective") 
	};

	public SMARTTestOperation(int deviceId, int testType, String startTime){
		// Test type codes must be the three consecutive values starting at SF_OP_SMART_SHORT; any
		// other value throws ArrayIndexOutOfBoundsException.
		super(OPERATION_NAME[testType - SflibLibrary.SF_OP_SMART_SHORT], deviceId, startTime, false, 0);
		DiskInformation dev = DataModel.getInstance().getDiskInformation(deviceId);
		
		if(dev != null) {
			DataModel.getInstance().setBusy(dev.wwn, true);
		}
	}
	
	@Override
	public boolean isAbortable() {		
		return true;
	}

	@Override
	public boolean abort() {
		return LibInterface.getInstance().abortSMARTSelfTest(deviceId);
	}

	@Override
	public void updateStatus() {
		StringBuffer result = new StringBuffer();
		StringBuffer percentRemaining = new StringBuffer();
		int percentage = 0;
		boolean status = LibInterface.getInstance().getSMARTSelfTestStatus(
				deviceId, result, percentRemaining);
		try {
			// The library reports the percent remaining, so a value of 30 gives a progress of 70.
			percentage = Integer.parseInt(percentRemaining.toString());
			this.setProgress((100 - percentage));
		} catch (NumberFormatException e) {

		}
		// If the text is not a number, percentage stays 0 and the test is treated as finished. The
		// boolean from the library decides between success and error.
		if (percentage == 0) {
			if (status) {
				this.setStatus(RunningOperation.STATUS_COMPLETED_SUCCESS);
			} else {
				this.setStatus(RunningOperation.STATUS_COMPLETED_ERROR);
			}
			this.setResult(result.toString());
			this.setComplete(true);
		}
	}
}
