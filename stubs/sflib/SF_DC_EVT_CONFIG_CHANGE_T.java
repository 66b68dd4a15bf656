/*
 * Stand-in for the SFLIB binding's DuraCache configuration change event details (the native
 * library and its JNA binding cannot be had).
 */
package sflib;

import com.sun.jna.Structure;

/**
 * changeType 1: the SSD caches hard drives (again or now more of them), 2: it caches none.
 */
@Structure.FieldOrder({"changeType"})
public class SF_DC_EVT_CONFIG_CHANGE_T extends Structure {
	public int changeType;
}
