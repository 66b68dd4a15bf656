/*
 * Plain record of one HDD: its name, size, configured state and device id.
 */
package com.mibevan.management.consumer.model;

public class HDDInformation
{
	public String hddName;

	public long size;

	public int configuredState;

	public int deviceId;
}
