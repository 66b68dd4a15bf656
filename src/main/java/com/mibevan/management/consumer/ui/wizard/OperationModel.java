package com.mibevan.management.consumer.ui.wizard;

import com.mibevan.management.consumer.model.DiskInformation;

/**
 * Choices shared by the pages of an operation wizard: the drive to act on.
 */
public class OperationModel {

	private DiskInformation disk;

	public DiskInformation getDisk() {
		return disk;
	}

	public void setDisk(final DiskInformation disk) {
		this.disk = disk;
	}
}
