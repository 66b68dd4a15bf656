/*
 * Stand-in for the SFLIB binding's event record (the native library and its JNA binding cannot be
 * had). It carries the fields the program reads; the text fields are fixed, NUL padded arrays.
 */
package sflib;

import com.sun.jna.Structure;

/**
 * One library event, handed to the event callback and returned by the event log query.
 */
@Structure.FieldOrder({"evtSeverity", "deviceDsplayName", "evtType", "evtMessage", "timeStampLocal",
		"evtMessageLongDesc", "correctiveAction", "code", "deviceId", "evtDevType", "timeStampUtc", "evtStruct"})
public class SF_EVT_INFO_T extends Structure {

	public static class ByValue extends SF_EVT_INFO_T implements Structure.ByValue {
	}

	/**
	 * 1 critical, 2 information, 3 warning
	 */
	public int evtSeverity;
	public byte[] deviceDsplayName = new byte[256];
	/**
	 * 1 config change, 3 operation, 4 power state, 5 security state, 6 health, 7 SMART poll, 8 power
	 * management, 9 DuraCache config change
	 */
	public int evtType;
	public byte[] evtMessage = new byte[256];
	/**
	 * Library date format, for example "2013-Feb-14 03:00:00"
	 */
	public byte[] timeStampLocal = new byte[32];
	public byte[] evtMessageLongDesc = new byte[512];
	public byte[] correctiveAction = new byte[512];
	public int code;
	public int deviceId;
	public int evtDevType;
	public byte[] timeStampUtc = new byte[32];
	/**
	 * Details of the event; the member that matches evtType is valid.
	 */
	public SF_EVT_STRUCT_U evtStruct;
}
