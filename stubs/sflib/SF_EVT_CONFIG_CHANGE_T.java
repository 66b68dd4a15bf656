/*
 * Stand-in for the SFLIB binding's configuration change event details (the native library and its
 * JNA binding cannot be had).
 */
package sflib;

import com.sun.jna.Structure;

/**
 * A drive came or went: changeType 1 added, 2 removed, 3 changed.
 */
@Structure.FieldOrder({"changeType", "modifiedConfig"})
public class SF_EVT_CONFIG_CHANGE_T extends Structure {
	public int changeType;
	public SF_DEVICE_CONFIG_T modifiedConfig;
}
