/*
 * Stand-in for the SFLIB binding's operation event details (the native library and its JNA binding
 * cannot be had).
 */
package sflib;

import com.sun.jna.Structure;

/**
 * Progress of an operation. evtOpType: 7 short, 8 extended, 9 selective SMART self-test, 12
 * secure erase, 13 firmware update. evtOpStatus: 1 success, 2 in progress, 3 not attempted, 4
 * failure, 5 aborted, 6 started.
 */
@Structure.FieldOrder({"evtOpType", "evtOpStatus"})
public class SF_EVT_OPERATION_T extends Structure {
	public int evtOpType;
	public int evtOpStatus;
}
