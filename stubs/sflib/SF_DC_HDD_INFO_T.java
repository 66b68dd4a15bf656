/*
 * Stand-in for the SFLIB binding's DuraCache hard drive record (the native library and its JNA
 * binding cannot be had).
 */
package sflib;

import com.sun.jna.Structure;

/**
 * A hard drive DuraCache can cache. configuredState is 1 while an SSD caches it.
 */
@Structure.FieldOrder({"deviceId", "size", "configuredState", "hddName"})
public class SF_DC_HDD_INFO_T extends Structure {
	public int deviceId;
	public long size;
	public int configuredState;
	public byte[] hddName = new byte[256];
}
