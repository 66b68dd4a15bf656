/*
 * Defines the model that the UI reads disks, events, table models and system details from, and
 * through which it issues power, security, APM and cache operations. Disks are looked up by device
 * id, both singly and as a map. Changes reach objects registered through addDataModelListener or
 * addEventListener when updateListeners or updateEventListeners is called.
 */
package com.mibevan.management.consumer.model;

import com.mibevan.management.consumer.Main;
import com.mibevan.management.consumer.ui.tables.DiskSummaryTableModel;
import com.mibevan.management.consumer.ui.tables.EventsTableModel;
import com.mibevan.management.consumer.ui.tables.RunningOperationsModel;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;

import sflib.SF_EVT_INFO_T;

public interface IDataModel {

    ArrayList<DiskInformation> getDiskList();
    DiskInformation getDiskInformation(int DeviceID);

    /**
     * Each of these getters returns a table model that Swing tables can display directly.
     */
    DiskSummaryTableModel getSummaryModel();
    EventsTableModel getEventsModel();
    EventsTableModel getEvtSnapModel();
    RunningOperationsModel getRunningOperationsModel();

    void rescanDisks();
    void reloadDisks();

    void addDataModelListener(IDataModelListener l);
    void removeDataModelListener(IDataModelListener l);
    void updateListeners();

    void queryAndUpdateEventLogs();
    void queryAndUpdateClearEventLogStatus();

    void addDisk(DiskInformation d);
    void removeDisk(int deviceId);

    void updatePowerState (int deviceID, int powerState);
    void updateSecurityState(int deviceID, int securityState);

    void updateAPM (int deviceID, byte pmEnable, byte newLevel, byte[] newLevelStr);

    void updateDCConfig(SF_EVT_INFO_T dcEvent);
    /**
     * The caller names the operations to check, and the result tells whether any of them is
     * running.
     */
    boolean isAnyOperationInProgress(ArrayList<String> operations);

    void smartDataPolled();

    boolean isCachingEnabled();

    ArrayList<HDDInformation> getSupportedHDDs();

    void refreshDCProps(int DeviceID);

    void refreshSmart(int DeviceID);

    void copyClipboardSmart(int DeviceID, JPanel panel);

    void destroy();

    String getSystemName();

    String getSystemIP();
    String getUser();

    String getOSVersion();
    String getOSName();


	/**
	 * isBusy is keyed by a boxed device id, while setBusy is keyed by a component name.
	 */
	boolean isBusy(Integer deviceId);
	void setBusy(String componentName, boolean busy);

	/**
	 * For the Hdd methods ssdID names the caching SSD and the string the HDD; for the Ssd methods
	 * hddID names the HDD and the string the SSD. Each returns a boolean result.
	 */
	boolean addDCHdd(int ssdID, String hddName);
	boolean addDCSsd(int hddID, String ssdWWN);
	boolean removeDCHdd(int ssdID, String hddName);
	boolean removeDCSsd(int hddID, String ssdWWN);

	HashMap<Integer, DiskInformation> getDevices();

	void setMainClass(Main mainclass);

	int getDiskCount();
	int[] getDiskIds();
	ArrayList<DiskInformation> getConfiguredSSDs();
	ArrayList<DiskInformation> getLicensedSSDs();

	void addEventListener(IEventListener l);
	void removeEventListener(IEventListener l);
	void updateEventListeners();

	Main getMainClass();

	/**
	 * This overload takes filter parameters and returns a boolean, unlike the no-argument void
	 * version above.
	 */
	boolean queryAndUpdateEventLogs(LibInterface.EventLogFilterParameters eventLogFilterParameters);




}
