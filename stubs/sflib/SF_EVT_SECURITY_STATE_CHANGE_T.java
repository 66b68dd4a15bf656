/*
 * Stand-in for the SFLIB binding's security state change event details (the native library and
 * its JNA binding cannot be had).
 */
package sflib;

import com.sun.jna.Structure;

/**
 * The new ATA security state: 1 and 2 disabled, 3 frozen, 4 and 5 enabled and locked, 6 enabled,
 * 7 enabled and frozen.
 */
@Structure.FieldOrder({"newState"})
public class SF_EVT_SECURITY_STATE_CHANGE_T extends Structure {

	@Structure.FieldOrder({"evtStateSataSecurity"})
	public static class SF_SECURITY_STATE_T extends Structure {
		public int evtStateSataSecurity;
	}

	public SF_SECURITY_STATE_T newState;
}
