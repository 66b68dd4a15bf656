/*
 * Stand-in for the SFLIB binding's device configuration record (the native library and its JNA
 * binding cannot be had).
 */
package sflib;

import com.sun.jna.Structure;

/**
 * The drive a configuration change is about: its device id and the name the OS gives it.
 */
@Structure.FieldOrder({"deviceId", "deviceAddress"})
public class SF_DEVICE_CONFIG_T extends Structure {

	@Structure.FieldOrder({"deviceOSName"})
	public static class SF_DEVICE_ADDRESS_T extends Structure {
		public byte[] deviceOSName = new byte[256];
	}

	public int deviceId;
	public SF_DEVICE_ADDRESS_T deviceAddress;
}
