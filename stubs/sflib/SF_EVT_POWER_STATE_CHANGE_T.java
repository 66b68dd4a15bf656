/*
 * Stand-in for the SFLIB binding's power state change event details (the native library and its
 * JNA binding cannot be had).
 */
package sflib;

import com.sun.jna.Structure;

/**
 * The new power state, an index into StringMappings.SATA_POWER_STATES.
 */
@Structure.FieldOrder({"newState"})
public class SF_EVT_POWER_STATE_CHANGE_T extends Structure {

	@Structure.FieldOrder({"evtStateSataPower"})
	public static class SF_POWER_STATE_T extends Structure {
		public int evtStateSataPower;
	}

	public SF_POWER_STATE_T newState;
}
