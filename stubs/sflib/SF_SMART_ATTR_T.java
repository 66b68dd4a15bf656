/*
 * Stand-in for the SFLIB binding's SMART attribute record (the native library and its JNA binding
 * cannot be had).
 */
package sflib;

import com.sun.jna.Structure;

/**
 * One SMART attribute of a drive. state indexes StringMappings.SF_SMART_ATTR_STATE.
 */
@Structure.FieldOrder({"id", "state", "flags", "currValue", "worstValue", "threshold", "rawValue", "name", "type",
		"updated"})
public class SF_SMART_ATTR_T extends Structure {
	public int id;
	public int state;
	public int flags;
	public int currValue;
	public int worstValue;
	public int threshold;
	public long rawValue;
	public byte[] name = new byte[64];
	public byte[] type = new byte[32];
	public byte[] updated = new byte[32];
}
