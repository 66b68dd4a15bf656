/*
 * Holds one SMART attribute and renders it as a CSV row. getString writes the fields in the same
 * column order as getHeader, so currValue falls under Normalized and rawValue falls under Raw; the
 * two methods must change together.
 */
package com.mibevan.management.consumer.model;

public class SMARTAttribute {
	public long id;
	public String name;
	public long currValue;
	public long rawValue;
	public long worstValue;
	public long flags;
	public long threshold;
	public String type;
	public String updated;
	public long state;

	public static String getHeader(){
		return "Id" + "," +
					"Attribute" + "," +
					"State" + "," +
					"Flags" + "," +	
					"Normalized" + "," +	
					"Worst" + "," +	
					"Threshold" + "," +	
					"Raw" + "," + 
					"Type" + "," +	
					"Updated"; 
	}
	
	public String getString(){
	return id + "," +
		 name + "," +
		 state + "," +
		 flags + "," +	
		 currValue + "," +	
		 worstValue + "," +	
		 threshold + "," +	
		 rawValue + "," +	
		 type + "," +	
		 updated; 
	}
}
