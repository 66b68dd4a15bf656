/*
 * Stand-in for the SFLIB binding's power management (APM) event details (the native library and
 * its JNA binding cannot be had).
 */
package sflib;

import com.sun.jna.Structure;

/**
 * The APM state after a change: enabled flag, level (1 to 254) and the level's text.
 */
@Structure.FieldOrder({"pmEnable", "newLevel", "nexwPMLevelStr"})
public class SF_EVT_POWER_MANAGEMENT_T extends Structure {
	public byte pmEnable;
	public byte newLevel;
	public byte[] nexwPMLevelStr = new byte[64];
}
