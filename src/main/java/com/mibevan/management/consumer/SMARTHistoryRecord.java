/*
 * Plain data holder for one SMART history sample: id, values, temperature readings and local and
 * UTC timestamp strings.
 */
package com.mibevan.management.consumer;

public class SMARTHistoryRecord {
    public long smartRecId;
    public int normValue;
    public int rawValue;
    public int rawValue2;
    public short currTempRawUsage;
    public short lowestTempRawUsage;
    public short highestTempRawUsage;
    public String timeStamp;
    public String timeStampUTC;
}
