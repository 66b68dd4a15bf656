/*
 * Stand-in for the SFLIB binding's SMART history record (the native library and its JNA binding
 * cannot be had).
 */
package sflib;

import com.sun.jna.Structure;

/**
 * The values one SMART attribute had when the library read it.
 */
@Structure.FieldOrder({"normValue", "rawValue", "timeStamp"})
public class SF_SMART_HISTORY_T extends Structure {
	public int normValue;
	public long rawValue;
	/**
	 * Library date format, for example "2013-Feb-14 03:00:00"
	 */
	public byte[] timeStamp = new byte[32];
}
