/*
 * Stand-in for the SFLIB binding's event details union (the native library and its JNA binding
 * cannot be had).
 */
package sflib;

import com.sun.jna.Union;

/**
 * Event details; setType selects the member that matches the event type.
 */
public class SF_EVT_STRUCT_U extends Union {
	public SF_EVT_CONFIG_CHANGE_T evtConfigChange;
	public SF_EVT_OPERATION_T evtOp;
	public SF_EVT_POWER_STATE_CHANGE_T evtStateChangePower;
	public SF_EVT_SECURITY_STATE_CHANGE_T evtStateChangeSecurity;
	public SF_DC_EVT_CONFIG_CHANGE_T evtDcConfigChange;
	public SF_EVT_POWER_MANAGEMENT_T evtPowerManagement;
}
