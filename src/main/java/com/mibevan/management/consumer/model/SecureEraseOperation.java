/*
 * Represents a secure erase that shows no measurable progress and cannot be aborted. updateStatus
 * only keeps progress at -1 and never marks the operation complete.
 */
package com.mibevan.management.consumer.model;

import com.mibevan.management.consumer.Resources;

public class SecureEraseOperation extends RunningOperation {
	public static final String OPERATION_NAME = Resources.get().getString(
			"secureEraseLabel");

	public SecureEraseOperation(int deviceId, String startTime) {
		// Pass isIndefinite as true
		super(OPERATION_NAME, deviceId, startTime, true, 0);
	}

	@Override
	public boolean isAbortable() {
		return false;
	}

	@Override
	public boolean abort() {
		return false;

	}

	@Override
	public void updateStatus() {
		setProgress(-1);
	}
}
