/*
 * Stand-in for the SFLIB binding's table of display texts for the library's codes (the native
 * library and its JNA binding cannot be had).
 */
package sflib;

/**
 * Display texts of the library's codes, indexed by the code.
 */
public class StringMappings {

	/**
	 * SATA link power states
	 */
	public static final String[] SATA_POWER_STATES = {"Unknown", "Active", "Partial", "Slumber", "DevSleep"};

	/**
	 * Overall drive health: 1 and 3 good, 2 and 4 bad, 5 warning
	 */
	public static final String[] OVERALL_HEALTH_STATES = {"Unknown", "Normal", "Failed", "Good", "Critical",
			"Warning"};

	/**
	 * SMART attribute states; 3, 4 and 5 are shown green, yellow and red.
	 */
	public static final String[] SF_SMART_ATTR_STATE = {"Unknown", "Not supported", "Informational", "OK",
			"Warning", "Threshold exceeded"};
}
