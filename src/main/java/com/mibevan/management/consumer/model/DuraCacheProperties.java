/*
 * Plain container for a cache group's hit and miss counts, sizes, caching mode and attached HDDs.
 */
package com.mibevan.management.consumer.model;

import java.util.ArrayList;

public class DuraCacheProperties
{
	public long cacheHits;
	public long cacheMisses;
	public long totalCacheSize;
	public long cacheSizeInUse;

	public byte cachingMode;

	public ArrayList<HDDInformation> cachedHDDs = new ArrayList<HDDInformation>();

	public String cacheGroupName;

}
