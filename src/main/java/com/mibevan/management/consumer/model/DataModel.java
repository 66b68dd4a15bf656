package com.mibevan.management.consumer.model;

import com.mibevan.management.consumer.FSMLogger;
import com.mibevan.management.consumer.Main;
import com.mibevan.management.consumer.Resources;
import com.mibevan.management.consumer.Utils;
import com.mibevan.management.consumer.ui.tables.DiskSummaryTableModel;
import com.mibevan.management.consumer.ui.tables.EventsTableModel;
import com.mibevan.management.consumer.ui.tables.RunningOperationsModel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import sflib.SF_DC_EVT_CONFIG_CHANGE_T;
import sflib.SF_EVT_CONFIG_CHANGE_T;
import sflib.SF_EVT_INFO_T;
import sflib.SF_EVT_OPERATION_T;
import sflib.SF_EVT_POWER_MANAGEMENT_T;
import sflib.SF_EVT_POWER_STATE_CHANGE_T;
import sflib.SF_EVT_SECURITY_STATE_CHANGE_T;
import sflib.SflibLibrary;
import sflib.StringMappings;

public class DataModel implements IDataModel {

	private static final int	MODE_PRODUCTION	= 0;
	private static final int	MODE_MOCK		= 1;
	Main						main;

	/**
	 * Controls global behavior of Model like mock data etc
	 */
	private static int							mode				= MODE_PRODUCTION;
	/**
	 * singleton instance
	 */
	private static IDataModel								instance			= null;
	/**
	 * {@link HashMap} to store all the device ids and their
	 * {@link DiskInformation} Key: device id (Integer), Value:
	 * {@link DiskInformation}
	 */
	private HashMap<Integer, DiskInformation>			devices				= new HashMap<>();
	/**
	 * Contains the events table model of snapshot section
	 */
	private EventsTableModel							evtSnapModel		= null;
	/**
	 * Contains the events table model for Events section
	 */
	private EventsTableModel							eventsModel			= null;

	/**
	 * Contains the disk list data model
	 */
	private DiskSummaryTableModel						summaryModel		= null;

	private RunningOperationsModel						runningOpsModel		= null;
	/**
	 * Contains the data model objects of running operations, keyed by device id and operation type
	 */
	private HashMap<String, RunningOperation>			operationsMap		= new HashMap<String, RunningOperation>();

	/**
	 * Stores the callback function pointer for event registration
	 */
	public static SflibLibrary.pCallBackFunc							eventCallback		= null;
	/**
	 * Stores the event registration id
	 */
	private int											regId				= -1;

	/**
	 * Set of all the Data Model Listeners
	 */
	private HashMap<IDataModelListener, IDataModelListener>	listeners			= new HashMap<>();
	/**
	 * Set of all the Event Listeners
	 */
	private HashMap<IEventListener, IEventListener>			evtListeners		= new HashMap<>();


	/**
	 * Contains the system information about the system. Details like IP, name and etc
	 */
	private LibInterface.SystemInfo								sysInfo				= new LibInterface.SystemInfo();
	private static Logger							LOGGER				= FSMLogger.get();

	/**
	 * Contains the name of Operating system on which this app is running
	 */
	private String									osName;

	/**
	 * map to store the busy status of all the disks, keyed by wwn
	 */
	private static Map<String, Boolean> diskBusyStatusMap = null;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.mibevan.management.consumer.model.IDataModel#getDevices()
	 */
	@Override
	public HashMap<Integer, DiskInformation> getDevices() {
		return devices;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mibevan.management.consumer.model.IDataModel#getOSName()
	 */
	@Override
	public String getOSName() {
		return osName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.mibevan.management.consumer.model.IDataModel#setBusy(java.lang.String,
	 * boolean)
	 */
	@Override
	public void setBusy(String wwn, boolean state) {
		diskBusyStatusMap.put(wwn, state);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mibevan.management.consumer.model.IDataModel#isBusy(java.lang.Integer
	 * )
	 */
	@Override
	public boolean isBusy(Integer deviceId) {
		DiskInformation di = getInstance().getDiskInformation(deviceId);
		return Boolean.TRUE.equals(diskBusyStatusMap.get(di.wwn));
	}

	/**
	 * Creates the instance lazily, choosing the mock model by mode. If construction throws, or the
	 * native library cannot load, instance stays null. The method then returns null, and the next
	 * call tries again.
	 */
	public static synchronized IDataModel getInstance() {
		if (instance == null)
			try {
				if (mode == MODE_MOCK)
					instance = new MockDataModel();
				else
					instance = new DataModel();
			} catch (Exception e) {
				e.printStackTrace();
				instance = null;
			} catch (UnsatisfiedLinkError e) {
				instance = null;
			}
		return instance;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mibevan.management.consumer.model.IDataModel#setMainClass(com.mibevan.
	 * management.consumer.Main)
	 */
	@Override
	public void setMainClass(Main main) {
		this.main = main;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mibevan.management.consumer.model.IDataModel#getMainClass()
	 */
	@Override
	public Main getMainClass() {
		return main;
	}

	/**
	 * Private constructor
	 */
	private DataModel() throws Exception {
		// Set all the data to this model
		devices.clear();

		// init fills devices directly. A nonzero return aborts construction, which getInstance
		// turns into a null instance.
		int ret = LibInterface.getInstance().init(devices);

		if (ret != 0) {
			LOGGER.severe("Library initialization failed with return code :" + ret);
			throw new Exception("Error occured while initializing the library: " + ret);
		}

		// The busy map is static and keyed by wwn, not device id. Each disk found here starts as
		// not busy.
		diskBusyStatusMap = new ConcurrentHashMap<String, Boolean>();
		Iterator<DiskInformation> it = devices.values().iterator();
		while(it.hasNext()) {
			DiskInformation di = it.next();
			diskBusyStatusMap.put(di.wwn, false);
		}


		LibInterface.getInstance().getSystemInfo(sysInfo);
		this.osName = System.getProperty("os.name");

		evtSnapModel = new EventsTableModel(null, 20);
		eventsModel = new EventsTableModel(null);
		summaryModel = new DiskSummaryTableModel();
		summaryModel.setData(devices);

		runningOpsModel = new RunningOperationsModel();
		// JNA only keeps a weak hold on a callback, so the object is stored in a static field to
		// keep it reachable for as long as the native library may call it.
		eventCallback = new SflibLibrary.pCallBackFunc() {
			@Override
			public int callback(SF_EVT_INFO_T.ByValue pEventDetail) {
				processEvent(pEventDetail);
				return 0;
			}
		};

		// Register event callback
		this.regId = LibInterface.getInstance().registerEventCallback(eventCallback);
		// -1 marks a failed registration. destroy() skips unregistering in that case.
		if(regId == -1) {
			LOGGER.warning("Event Registration failed! Event updates will not be available.");
		} else {
			LOGGER.info("Event registration Successful with ID :" + regId);
		}

		// Query the latest event logs and update
		queryAndUpdateEventLogs();
	}

	/**
	 * Reads the event logs for the given filter and fills the events table model.
	 * 
	 * @param evtFilter
	 *            filter to read the event logs with
	 * @param isSnapEvents
	 *            whether the snapshot events model is refilled as well
	 * @return false if the event logs could not be read
	 */
	private boolean queryAndUpdateEventLogs(LibInterface.EventLogFilterParameters evtFilter, boolean isSnapEvents) {

		ArrayList<Event> evt = new ArrayList<>();
		StringBuffer recordsLeftString = new StringBuffer();
		

		// The models are cleared only after a successful read, so a failed read leaves the rows
		// already shown.
		if (!LibInterface.getInstance().getEventLogsForFilter(evtFilter, evt, recordsLeftString)) {
			LOGGER.warning("************COULD NOT READ EVENT LOGS***************");
			return false;
		}

		eventsModel.clear();
		

		// The library returns the count of remaining records as text. It must parse as a decimal
		// integer, and any value above zero enables the "more records" state.
		if(Integer.parseInt(recordsLeftString.toString()) > 0){
			eventsModel.setMoreRecordsAvialable(true);
		} else {
			eventsModel.setMoreRecordsAvialable(false);
		}

		eventsModel.setData(evt);

		// Only the unfiltered query refills the snapshot model. The filtered overload leaves it as
		// it was.
		if (isSnapEvents) {
			evtSnapModel.clear();
			evtSnapModel.setData(evt);
		}

		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mibevan.management.consumer.model.IDataModel#queryAndUpdateEventLogs(
	 * )
	 */
	@Override
	public void queryAndUpdateEventLogs() {
		
		LibInterface.EventLogFilterParameters evtFilter = new LibInterface.EventLogFilterParameters();
		// Start id 0 with no other criteria reads from the first record.
		evtFilter.setStartId(0);
		
		queryAndUpdateEventLogs(evtFilter, true);
		eventsModel.setFilterApplied(false);
	}
	
	@Override
	public void queryAndUpdateClearEventLogStatus(){
		// The listeners are told after the cleared flag is set.
		eventsModel.setEventLogCleared(true);
		updateListeners();
	}

	/**
	 * Called whenever an event arrives from the library. Updates {@link DiskInformation} as needed by checking the event. It also
	 * updates {@link RunningOperation} by maintaining in {@link HashMap} through disk id and operation type key. On updation it
	 * fires events to listeners
	 * 
	 * @param pEventDetail
	 *            structure passed from the library
	 */
	protected void processEvent(SF_EVT_INFO_T.ByValue pEventDetail) {
		pEventDetail.readField("evtSeverity");
		pEventDetail.readField("deviceDsplayName");
		pEventDetail.readField("evtType");
		pEventDetail.readField("evtMessage");

		pEventDetail.readField("timeStampLocal");
		pEventDetail.readField("evtMessageLongDesc");
		pEventDetail.readField("code");
		pEventDetail.readField("deviceId");
		pEventDetail.readField("evtDevType");
		pEventDetail.readField("timeStampUtc"); 

		// The per-field reads come first, then read() refreshes the whole structure from native
		// memory before evtType is tested.
		pEventDetail.read();

		// A SMART poll adds no row to either events model and never reaches updateEventListeners.
		// It only reloads the disks.
		if (pEventDetail.evtType == 7) {
			// Come out of this function as there's no log/event present for smart data poll.
			LOGGER.info("SMART Data has been polled.");
			getInstance().smartDataPolled();
			return;
		}

		// Select the union member of evtStruct that matches the event type
		switch (pEventDetail.evtType) {
		case SflibLibrary.SF_EVT_CONFIG_CHANGE: {
			pEventDetail.evtStruct.setType(SF_EVT_CONFIG_CHANGE_T.class);
			pEventDetail.evtStruct.read();
			
			break;
		}
		case SflibLibrary.SF_EVT_OPERATION: {
			pEventDetail.evtStruct.setType(SF_EVT_OPERATION_T.class);
			pEventDetail.evtStruct.read();
			break;
		}
		case 4: {
			pEventDetail.evtStruct.setType(SF_EVT_POWER_STATE_CHANGE_T.class);
			pEventDetail.evtStruct.read();
			break;
		}
		case 5: {
			pEventDetail.evtStruct.setType(SF_EVT_SECURITY_STATE_CHANGE_T.class);
			pEventDetail.evtStruct.read();
			break;
		}
		case SflibLibrary.SF_EVT_DC_CONFIG_CHANGE: {
			pEventDetail.evtStruct.setType(SF_DC_EVT_CONFIG_CHANGE_T.class);
			pEventDetail.evtStruct.read();
			break;
		}
		case SflibLibrary.SF_EVT_POWER_MANAGEMENT: {
			pEventDetail.evtStruct.setType(SF_EVT_POWER_MANAGEMENT_T.class);
			pEventDetail.evtStruct.read();
			break;
		}
		
		
		default:
			break;
		}

		// The Runnables below hold the struct reference, not copies of its fields, so they read
		// the fields when they run on the event dispatch thread.
		// This second read fills the union member chosen by setType above. Event types without a
		// case leave the union unselected.
		pEventDetail.read();
		
		// The event id is -1 here. trim() drops every char up to U+0020, which includes the NUL
		// padding of the fixed-size arrays.
		final Event event = new Event(-1, pEventDetail.evtSeverity, new String(pEventDetail.deviceDsplayName).trim(),pEventDetail.code,pEventDetail.evtType, new String(pEventDetail.evtMessage).trim(), 
				new String(pEventDetail.timeStampLocal).trim(), new String(pEventDetail.evtMessageLongDesc).trim(),new String(pEventDetail.correctiveAction).trim(),pEventDetail.deviceId); 
		
		// Filter out events if it is coming for a different vendor.
		
		// First check if event arrived for which there is a device.
		DiskInformation di = getInstance().getDiskInformation(pEventDetail.deviceId);
		
		// An event for a device id not in the model is kept only if the OS name in the
		// config-change member contains the vendor string. The upper-casing makes that test
		// case-insensitive.
		if(di == null) {
			// No device is found in the model.
			// Second possibility, event is added for a non-kingston device
			String vendorName = Utils.splitAtZero(pEventDetail.evtStruct.evtConfigChange.modifiedConfig.deviceAddress.deviceOSName).toUpperCase();
			if(!vendorName.contains("KINGSTON")){
				LOGGER.info("Ignoring the event from device");
				return;
			}
		}

		// Add the event as we reached at the point.
		evtSnapModel.addEvent(event);

		// While a filter is applied, live events go only to the snapshot model, so the filtered
		// view gets no rows that might not match. queryAndUpdateEventLogs() clears the flag again.
		if (!eventsModel.isFilterApplied()) {
			eventsModel.addEvent(event);
		}

		switch (pEventDetail.evtType) {
		/**
		 * Event: Type -CONFIG_CHANGE
		 */
		case SflibLibrary.SF_EVT_CONFIG_CHANGE: {
			switch (pEventDetail.evtStruct.evtConfigChange.changeType) {
			case 1:
			case 3:
				// Change types 1 and 3 both add a disk, and 2 removes one. The disk object is
				// built on the callback thread, but the map change and the listener calls happen
				// on the event dispatch thread.
				final DiskInformation newDi = LibInterface.getDiskInformation(pEventDetail.evtStruct.evtConfigChange.modifiedConfig);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						getInstance().addDisk(newDi);
					};
				});
				break;

			case 2: {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						getInstance().removeDisk(pEventDetail.deviceId);
					};
				});
			}
				break;
			default:
				break;
			}
		}
			break;
			/**
			 * Event: OPERATION
			 */
		case SflibLibrary.SF_EVT_OPERATION: {
			
			pEventDetail.readField("evtStruct");

			SF_EVT_OPERATION_T evtOp = pEventDetail.evtStruct.evtOp;
			evtOp.read();
			RunningOperation op = null;
			// Key is device id and op type, for example device 3 with op type 8 gives "3:8". The
			// start event puts an entry under it, and every terminal status removes it.
			String key = pEventDetail.deviceId + ":" + evtOp.evtOpType;

			switch (evtOp.evtOpType) {
			// Firmware update
			case 13: {
				switch (evtOp.evtOpStatus) {
				case SflibLibrary.SF_OP_STATUS_SUCCESS:
					LOGGER.info("Event: Firmware update: Operation completed with success.");
					setBusy(di.wwn, false);
					// Firmware update is complete. Reload disks.
					getInstance().reloadDisks();
					break;
				case 3:
				case SflibLibrary.SF_OP_STATUS_FAILURE:
				case SflibLibrary.SF_OP_STATUS_ABORTED:
					LOGGER.info("Event: Firmware update: Operation failed.");
					setBusy(di.wwn, false);
					// Firmware update is complete. Reload disks.
					getInstance().reloadDisks();
					break;
				case SflibLibrary.SF_OP_STATUS_STARTED:
					LOGGER.info("Event: Firmware update: Operation started.");
					setBusy(di.wwn, true);
					break;


				default:
					break;
				}
			}
			break;
			// SMART tests
			case 4:
			case SflibLibrary.SF_OP_SMART_SHORT:
			case SflibLibrary.SF_OP_SMART_EXTENDED:
			case SflibLibrary.SF_OP_SMART_SELECTIVE:
			case 10: {
				switch (evtOp.evtOpStatus) {
				case SflibLibrary.SF_OP_STATUS_SUCCESS:
					LOGGER.info("Event: SMART Self test: Operation completed with success.");

					// Mark this operation as complete and success.
					op = operationsMap.remove(key);

					if (op != null) {
						// The same object was added to the running-operations model when the
						// operation started, so this updates that row in place.
						op.setComplete(true);
						op.setStatus(RunningOperation.STATUS_COMPLETED_SUCCESS);
					}
					
					setBusy(di.wwn, false);

					break;
				case SflibLibrary.SF_OP_STATUS_IN_PROGRESS:
				case SflibLibrary.SF_OP_STATUS_STARTED:
					// Only the row shows op types 4 and 10 as 8. The map key built above keeps the
					// raw type, so the start event and its terminal event still meet under the
					// same key, for example "3:10".
					int optype = evtOp.evtOpType;
					// Op types 4 and 10 are shown as op type 8
					if (optype == 4 || 
							optype == 10) {
						optype = SflibLibrary.SF_OP_SMART_EXTENDED;
					}
					LOGGER.info("Event: SMART Self test: Operation started or in progress.");
					setBusy(di.wwn, true);
					LOGGER.info("Event: SMART Self test: Optype: " + evtOp.evtOpType);

					// An in-progress event keeps the row added when the operation started.
					if (operationsMap.containsKey(key)) {
						break;
					}
					// Add a row.
					op = new SMARTTestOperation(pEventDetail.deviceId,
							optype, new String(pEventDetail.timeStampLocal).trim());
					operationsMap.put(key, op);

					getInstance().getRunningOperationsModel().addOperation(op);
					break;

				case 3:
					LOGGER.info("Event: SMART Self test: Operation was not attempted.");
					// Mark this operation as complete but not attempted.
					op = operationsMap.remove(key);
					if (op != null) {
						op.setComplete(true);
						op.setStatus(RunningOperation.STATUS_OPERATION_NOT_ATTEMPTED);
					}
					setBusy(di.wwn, false);
					break;

				case SflibLibrary.SF_OP_STATUS_FAILURE:
					LOGGER.info("Event: SMART Self test: Operation completed with failure.");
					// Mark this operation as complete with error.
					op = operationsMap.remove(key);
					if (op != null) {
						op.setComplete(true);
						op.setStatus(RunningOperation.STATUS_COMPLETED_ERROR);
					}

					setBusy(di.wwn, false);
					break;
				case SflibLibrary.SF_OP_STATUS_ABORTED:
					LOGGER.info("Event: SMART Self test: Operation has been aborted.");
					// Mark this operation as complete and aborted.
					op = operationsMap.remove(key);
					if (op != null) {
						op.setComplete(true);
						op.setStatus(RunningOperation.STATUS_ABORTED);
					}

					setBusy(di.wwn, false);
					break;
				}
			}
			break;
			// Secure erase
			case SflibLibrary.SF_OP_SECURE_ERASE: {
				switch (evtOp.evtOpStatus) {
				case SflibLibrary.SF_OP_STATUS_SUCCESS:
					LOGGER.info("Event: Secure Erase : Operation completed with success.");

					// Mark this operation as complete and success.
					op = operationsMap.remove(key);
					if (op != null) {
						op.setComplete(true);
						op.setStatus(RunningOperation.STATUS_COMPLETED_SUCCESS);
					}
					setBusy(di.wwn, false);
					break;
				case SflibLibrary.SF_OP_STATUS_IN_PROGRESS:
				case SflibLibrary.SF_OP_STATUS_STARTED:
					LOGGER.info("Event: Secure Erase : Operation started or in progress.");
					setBusy(di.wwn, true);
					// An in-progress event keeps the row added when the operation started.
					if (operationsMap.containsKey(key)) {
						break;
					}
					// Add a row.
					op = new SecureEraseOperation(pEventDetail.deviceId,
							new String(pEventDetail.timeStampLocal).trim());
					operationsMap.put(key, op);

					getInstance().getRunningOperationsModel().addOperation(op);
					break;
				case 3:
					LOGGER.info("Event: Secure Erase : Operation was not attempted.");
					// Mark this operation as complete but not attempted.
					op = operationsMap.remove(key);
					if (op != null) {
						op.setComplete(true);
						op.setStatus(RunningOperation.STATUS_OPERATION_NOT_ATTEMPTED);
					}
					setBusy(di.wwn, false);
					break;

				case SflibLibrary.SF_OP_STATUS_FAILURE:
					LOGGER.info("Event: Secure Erase : Operation completed with failure.");

					// Mark this operation as complete with error.
					op = operationsMap.remove(key);

					if (op != null) {
						op.setComplete(true);
						op.setStatus(RunningOperation.STATUS_COMPLETED_ERROR);
					}
					setBusy(di.wwn, false);
					break;
				case SflibLibrary.SF_OP_STATUS_ABORTED:
					LOGGER.info("Event: Secure Erase : Operation was aborted.");

					// Mark this operation as complete and aborted.
					op = operationsMap.remove(key);
					if (op != null) {
						op.setComplete(true);
						op.setStatus(RunningOperation.STATUS_ABORTED);
					}

					setBusy(di.wwn, false);
				}
			}
			default:
				break;
			}
			break;
		}
		/**
		 * Event: DC_CONFIG_CHANGE
		 */
		case SflibLibrary.SF_EVT_DC_CONFIG_CHANGE: {
			// The DC config update runs on the event dispatch thread, then data model listeners
			// are notified.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					getInstance().updateDCConfig(pEventDetail);
					updateListeners();
				};
			});
			
		}
		break;
		/**
		 * Event: POWER_STATE_CHANGE
		 */
		case 4: {

			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					getInstance().updatePowerState(pEventDetail.deviceId, pEventDetail.evtStruct.evtStateChangePower.newState.evtStateSataPower);
					updateListeners();

				};
			});

			break;
		}
		/**
		 * Event: SECURITY_STATE_CHANGE
		 */
		case 5: {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					getInstance().updateSecurityState(pEventDetail.deviceId, pEventDetail.evtStruct.evtStateChangeSecurity.newState.evtStateSataSecurity);
					updateListeners();
				};
			});

			break;
		}
		/**
		 * Event: POWER_MANAGEMENT
		 */
		case SflibLibrary.SF_EVT_POWER_MANAGEMENT: {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					getInstance().updateAPM(pEventDetail.deviceId, pEventDetail.evtStruct.evtPowerManagement.pmEnable,
							pEventDetail.evtStruct.evtPowerManagement.newLevel, pEventDetail.evtStruct.evtPowerManagement.nexwPMLevelStr);
				updateListeners();
				}

			});
			break;
		}
		

		default:
			break;
		}
		// Call the event listeners
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				updateEventListeners();
			};
		});
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.mibevan.management.consumer.model.IDataModel#getDiskInformation(int
	 * )
	 */
	@Override
	public DiskInformation getDiskInformation(int deviceId) {
		// Returns null for an id not in the model.
		return devices.get(deviceId);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mibevan.management.consumer.model.IDataModel#getDiskCount()
	 */
	@Override
	public int getDiskCount() {
		return devices.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mibevan.management.consumer.model.IDataModel#getLicensedSSDs()
	 */
	@Override
	public ArrayList<DiskInformation> getLicensedSSDs() {
		ArrayList<DiskInformation> ssds = new ArrayList<>();
		Set<Integer> ids = devices.keySet();
		for(Integer id : ids) {
			DiskInformation di = devices.get(id);
			if(di.licensed)
				ssds.add(di);
		}
		return ssds;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.mibevan.management.consumer.model.IDataModel#getConfiguredSSDs()
	 */
	@Override
	public ArrayList<DiskInformation> getConfiguredSSDs() {
		ArrayList<DiskInformation> ssds = new ArrayList<>();
		Set<Integer> ids = devices.keySet();
		for(Integer id : ids) {
			DiskInformation di = devices.get(id);
			if(di.configured)
				ssds.add(di);
		}
		return ssds;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.mibevan.management.consumer.model.IDataModel#isCachingEnabled()
	 */
	@Override
	public boolean isCachingEnabled() {
		return LibInterface.getInstance().isCachingEnabled();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mibevan.management.consumer.model.IDataModel#addDCHdd(int,
	 * java.lang.String)
	 */
	@Override
	public boolean addDCHdd(int ssdId, String hddWWN) {
		return LibInterface.getInstance().addDCHdd(ssdId, hddWWN);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mibevan.management.consumer.model.IDataModel#addDCSsd(int,
	 * java.lang.String)
	 */
	@Override
	public boolean addDCSsd(int hddId, String ssdWWN) {
		return LibInterface.getInstance().addDCSsd(hddId, ssdWWN);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mibevan.management.consumer.model.IDataModel#removeDCSsd(int,
	 * java.lang.String)
	 */
	@Override
	public boolean removeDCSsd(int hddId, String ssdWWN) {
		return LibInterface.getInstance().removeDCSsd(hddId, ssdWWN);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mibevan.management.consumer.model.IDataModel#removeDCHdd(int,
	 * java.lang.String)
	 */
	@Override
	public boolean removeDCHdd(int ssdId, String hddWWN) {
		return LibInterface.getInstance().removeDCHdd(ssdId, hddWWN);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.mibevan.management.consumer.model.IDataModel#getSupportedHDDs()
	 */
	@Override
	public ArrayList<HDDInformation> getSupportedHDDs() {
		return LibInterface.getInstance().getSupportedHDDs();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mibevan.management.consumer.model.IDataModel#getDiskIds()
	 */
	@Override
	public int[] getDiskIds() {
		// Ids come out in HashMap iteration order, not sorted.
		int[] ids = new int[devices.keySet().size()];
		int index = 0;
		for(Integer id : devices.keySet())
			ids[index++] = id;
		return ids;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mibevan.management.consumer.model.IDataModel#getEvtSnapModel()
	 */
	@Override
	public EventsTableModel getEvtSnapModel() {
		return evtSnapModel;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mibevan.management.consumer.model.IDataModel#getEventsModel()
	 */
	@Override
	public EventsTableModel getEventsModel() {
		return eventsModel;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mibevan.management.consumer.model.IDataModel#getSummaryModel()
	 */
	@Override
	public DiskSummaryTableModel getSummaryModel() {
		return summaryModel;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mibevan.management.consumer.model.IDataModel#getDiskList()
	 */
	@Override
	public ArrayList<DiskInformation> getDiskList() {
		ArrayList<DiskInformation> diskList = new ArrayList<>();
		// This returns a new list, so changes to it do not alter devices.
		diskList.addAll(devices.values());
		return diskList;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mibevan.management.consumer.model.IDataModel#rescanDisks()
	 */
	@Override
	public void rescanDisks() {
		summaryModel.clear();
		// Remove all the disks
		devices.clear();
		// devices is emptied before the library refills it, so the map holds only what this rescan
		// returned.
		if (LibInterface.getInstance().rescanDisks(devices) != 0) {
			LOGGER.severe("Rescan of the disks failed.");
		}

		// Remove the wwn that are no longer present in disk
		Collection<DiskInformation> dis = devices.values();
		ArrayList<String> wwns = new ArrayList<>();
		for(DiskInformation di : dis) {
			wwns.add(di.wwn);
			if(!diskBusyStatusMap.containsKey(di.wwn))
				diskBusyStatusMap.put(di.wwn, false);
		}

		ArrayList<String> wwnsInMap = new ArrayList<>();
		Iterator<String> it = diskBusyStatusMap.keySet().iterator();
		while(it.hasNext())
			wwnsInMap.add(it.next());

		// Keys are copied first so entries can be removed without modifying the key set during
		// iteration. Wwns still present keep their busy state, new ones start false, and absent
		// ones are dropped.
		for(String wwn : wwnsInMap) {
			if(!wwns.contains(wwn)) {
				// Disk is no longer exist
				diskBusyStatusMap.remove(wwn);
			}
		}
		summaryModel.setData(devices);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mibevan.management.consumer.model.IDataModel#refreshDCProps(int)
	 */
	@Override
	public void refreshDCProps(int deviceId) {
		LibInterface.getInstance().refreshDCProps(deviceId, devices);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mibevan.management.consumer.model.IDataModel#refreshSmart(int)
	 */
	@Override
	public void refreshSmart(int deviceId) {
		DiskInformation di = devices.get(deviceId);
		if (di != null) {
			if (LibInterface.getInstance().refreshSmart(deviceId, di.smartAttrs) == 0)
				updateListeners();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.mibevan.management.consumer.model.IDataModel#copyClipboardSmart(
	 * int, javax.swing.JPanel)
	 */
	@Override
	public void copyClipboardSmart(int deviceId, final JPanel panel) {
		DiskInformation di = devices.get(deviceId);
		if (di != null) {
			// The CSV holds the model number, then the attribute header, then one line per SMART
			// attribute.
			String smartAttrs = di.modelNumber + "\n";
			smartAttrs += SMARTAttribute.getHeader() + "\n";
			for (SMARTAttribute sa : di.smartAttrs) {
				smartAttrs += sa.getString() + "\n";
			}

			JFileChooser fc = new JFileChooser();
			fc.setFileFilter(new CSVFilter());;
			fc.setAcceptAllFileFilterUsed(false);
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			boolean showDialog = true;
			// The dialog repeats after an invalid name or a refused overwrite. It stops on cancel
			// or once a write has been attempted.
			while (showDialog) {
				int returnVal = fc.showSaveDialog(panel);
				if (returnVal == JFileChooser.APPROVE_OPTION) {

					File fileTosave = fc.getSelectedFile();
					if (!isValidName(fileTosave.getPath())) {
						JOptionPane.showMessageDialog(null, "Invalid file name! Filename can contain only alphanumeric characters", "Invalid name", JOptionPane.ERROR_MESSAGE);
					} else {
						showDialog = false;
						// Append the .csv extension if the selected path lacks it
						if (!fc.getSelectedFile().getAbsolutePath().endsWith(".csv"))
						{	
							fileTosave = new File(fc.getSelectedFile() + ".csv");
						}
						// Ask before overwriting an existing file
						if (fileTosave.exists())
						{
							int choice = JOptionPane.showConfirmDialog(null, "Given file already exists. Do you want to overwrite it?", "File Exists", JOptionPane.YES_NO_OPTION);
							// Any answer but Yes, including closing the dialog, reopens the chooser.
							if (choice != JOptionPane.YES_OPTION) {
								showDialog = true;
								continue;
							}
						}
						// The writer is closed on success and on an I/O error alike.
						try (BufferedWriter writer = new BufferedWriter(new FileWriter(fileTosave))) {
							writer.write(smartAttrs);
							writer.flush();
						} catch (IOException ioException) {
							JOptionPane.showMessageDialog(null, "There is some I/O error!!", "I/O Error", JOptionPane.ERROR_MESSAGE);
						}
					}
				} else
					showDialog = false;

			}
		}
	}

	/**
	 * Checks whether the file selected Filename contains alphanumeric characters only
	 * @param filePathName Filepath which is to be copied
	 * @return true if the part after the last path separator is alphanumeric
	 */
	public static boolean isValidName(String filePathName) {
		// Only the text after the last platform separator is tested, and it must be letters and
		// digits only, with empty allowed. For example, "C:\\logs\\disk1" (Windows) or "/tmp/disk1"
		// (Linux) passes but "disk1.csv" fails because of the dot. The ".csv" extension is appended later.
		String name = filePathName.substring(filePathName.lastIndexOf(File.separatorChar) + 1);
		return name.matches("^[A-Za-z0-9]*$");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mibevan.management.consumer.model.IDataModel#reloadDisks()
	 */
	@Override
	public void reloadDisks() {
		// The clear and refill both run on the event dispatch thread. The busy map is not touched
		// here.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				summaryModel.clear();
				// Remove all the disks
				devices.clear();
				if (LibInterface.getInstance().refreshSSDList(devices) != 0) {
					LOGGER.severe("Reload of the disk list failed.");
				}
				summaryModel.setData(devices);
			}
		});

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.mibevan.management.consumer.model.IDataModel#getRunningOperationsModel
	 * ()
	 */
	@Override
	public RunningOperationsModel getRunningOperationsModel() {
		return runningOpsModel;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mibevan.management.consumer.model.IDataModel#destroy()
	 */
	@Override
	public void destroy() {
		// Unregister with library
		if (regId != -1)
			LibInterface.getInstance().unregisterEventCallback(regId);

		LibInterface.getInstance().exitLibrary();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mibevan.management.consumer.model.IDataModel#
	 * addDataModelListener
	 * (com.mibevan.management.consumer.model.IDataModelListener)
	 */
	@Override
	public void addDataModelListener(IDataModelListener listener) {
		synchronized (listeners) {
			// The map is used as a set, with key equal to value, so adding the same listener twice
			// keeps one entry.
			listeners.put(listener, listener);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mibevan.management.consumer.model.IDataModel#
	 * removeDataModelListener
	 * (com.mibevan.management.consumer.model.IDataModelListener)
	 */
	@Override
	public void removeDataModelListener(IDataModelListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * Calls the dataModelUpdated method of the data model listeners.
	 */
	@Override
	public void updateListeners() {
		// Listeners are called while the lock is held, so a listener must not add or remove
		// listeners from inside dataModelUpdated.
		synchronized (listeners) {
			Iterator<IDataModelListener> iter = listeners.keySet().iterator();

			while (iter.hasNext()) {
				iter.next().dataModelUpdated();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.mibevan.management.consumer.model.IDataModel#getSystemName()
	 */
	@Override
	public String getSystemName() {
		return sysInfo.name;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mibevan.management.consumer.model.IDataModel#getSystemIP()
	 */
	@Override
	public String getSystemIP() {
		return sysInfo.ip;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mibevan.management.consumer.model.IDataModel#getUser()
	 */
	@Override
	public String getUser() {
		return sysInfo.user;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mibevan.management.consumer.model.IDataModel#getOSVersion()
	 */
	@Override
	public String getOSVersion() {
		return sysInfo.osVersion;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mibevan.management.consumer.model.IDataModel#addDisk(com.mibevan.
	 * management.consumer.model.DiskInformation)
	 */
	@Override
	public void addDisk(DiskInformation disk) {
		// The vendor test is case-insensitive. Other devices are not added and listeners are not
		// called.
		if(disk.deviceOSName.toUpperCase().contains("KINGSTON")){
			// Add only Kingston devices
		devices.put(disk.deviceId, disk);
		diskBusyStatusMap.put(disk.wwn, false);
		updateListeners();
		} else {
			System.out.println("Ignoring the device in addDisk");
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mibevan.management.consumer.model.IDataModel#removeDisk(int
	 * )
	 */
	@Override
	public void removeDisk(int deviceId) {
		// The busy map is keyed by wwn, so the removed disk's wwn is needed to drop its entry.
		DiskInformation removed = devices.remove(deviceId);

		// The busy map is keyed by wwn
		if (removed != null)
			diskBusyStatusMap.remove(removed.wwn);

		updateListeners();
	}



	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mibevan.management.consumer.model.IDataModel#updatePowerState
	 * (int, int)
	 */
	@Override
	public void updatePowerState(int deviceId, int newState) {
		DiskInformation di = devices.get(deviceId);
		if (di == null)
			return;
		// newState must be a valid index into SATA_POWER_STATES. An unknown device id is ignored.
		di.powerState = StringMappings.SATA_POWER_STATES[newState];

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mibevan.management.consumer.model.IDataModel#
	 * updateSecurityState(int, int)
	 */
	@Override
	public void updateSecurityState(int deviceId, int newState) {
		DiskInformation di = devices.get(deviceId);
		if (di == null)
			return;
		// States 1 and 2 clear all three flags. 3 sets frozen only, 4 and 5 set enabled and
		// locked, 6 sets enabled only, and 7 sets enabled and frozen. Any other value leaves the
		// flags unchanged.
		switch (newState) {
		case 1: {
			di.isSecurityEnabled = false;
			di.isLocked = false;
			di.isFrozen = false;
		}
		break;
		case 2: {
			di.isSecurityEnabled = false;
			di.isLocked = false;
			di.isFrozen = false;
		}
		break;
		case 3: {
			di.isSecurityEnabled = false;
			di.isLocked = false;
			di.isFrozen = true;
		}
		break;
		case 4: {
			di.isSecurityEnabled = true;
			di.isLocked = true;
			di.isFrozen = false;
		}
		break;
		case 5: {
			di.isSecurityEnabled = true;
			di.isLocked = true;
			di.isFrozen = false;
		}
		break;
		case 6: {
			di.isSecurityEnabled = true;
			di.isLocked = false;
			di.isFrozen = false;
		}
		break;
		case 7: {
			di.isSecurityEnabled = true;
			di.isLocked = false;
			di.isFrozen = true;
		}
		break;
		default: {
			break;
		}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.mibevan.management.consumer.model.IDataModel#updateDCConfig(sflib.SF_EVT_INFO_T)
	 */
	@Override
	public void updateDCConfig(SF_EVT_INFO_T evtStruct) {
		// Change type 1 marks the device configured with free and used space "0" and "100". Type 2
		// reverses this and clears dcProps. The device id must be present in devices.
		switch(evtStruct.evtStruct.evtDcConfigChange.changeType){
		// Data caching enabled
		case 1 : {
			DiskInformation ssdDevice = devices.get(evtStruct.deviceId);
			ssdDevice.configured = true;
			// Refresh the cache performance details
			LibInterface.getInstance().addDCPerfData(ssdDevice.deviceId, devices);
			ssdDevice.freeSpace = "0";
			ssdDevice.usedSpace = "100";
			break;
		}
		// Data caching disabled
		case 2 : {
			DiskInformation ssdDevice = devices.get(evtStruct.deviceId);
			ssdDevice.configured = false;
			// empty the dcProps
			ssdDevice.dcProps = null;

			ssdDevice.freeSpace = "100";
			ssdDevice.usedSpace = "0";
			break;
		}
		default:
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mibevan.management.consumer.model.IDataModel#
	 * isAnyOperationInProgress(java.util.ArrayList)
	 */
	@Override
	public boolean isAnyOperationInProgress(ArrayList<String> messages) {
		// This flag becomes true when any operation is not yet complete, and it is returned.
		// messages is cleared first and gets one "name on disk" line per such operation.
		boolean anyInProgress = false;
		messages.clear();

		if (runningOpsModel.getData() != null && runningOpsModel.getData().size() > 0) {
			for (RunningOperation op : runningOpsModel.getData()) {
				if (!op.isComplete()) {
					anyInProgress = true;
					// Each message joins the operation name, the localized "on" and the disk.
					messages.add(op.opName + " " + Resources.get().getString("on") + " " + op.disk);
				}
			}
		}
		return anyInProgress;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mibevan.management.consumer.model.IDataModel#smartDataPolled(
	 * )
	 */
	@Override
	public void smartDataPolled() {
		LOGGER.info("SMART Data Polled event arrived.");

		// Reload the disk information on the event dispatch thread
		reloadDisks();
	}

	@Override
	public void updateAPM(int deviceId, byte pmEnable, byte newLevel, byte[] newLevelStr) {
		DiskInformation di = getDiskInformation(deviceId);
		// When APM is disabled, the previous level and level string are kept.
		di.APMEnabled = pmEnable != 0;

		if (di.APMEnabled) {
			// The mask makes the signed byte unsigned, so apmLevel is always 0 to 255. For example,
			// byte -2 becomes 254.
			di.apmLevel = newLevel & 0xFF;
			// new String(byte[]) decodes with the platform default charset.
			di.APMLevelStr = new String(newLevelStr);
		} 
	}

	/**
	 * File filter for CSV files
	 */
	class CSVFilter extends FileFilter {

		// Accept only files ending with .csv
		public boolean accept(File f) {
			// Regular files whose name ends in ".csv", in any case, are accepted, and folders so
			// that the user can move through them.
			if (f.isFile()) {
				return f.getName().toLowerCase().endsWith(".csv");
			}
			return f.isDirectory();
		}

		//The description of this filter
		public String getDescription() {
			return "CSV(*.csv)";
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mibevan.management.consumer.model.IDataModel#
	 * addEventListener(com.mibevan.management.consumer.model.IEventListener)
	 */
	@Override
	public void addEventListener(IEventListener listener) {
		evtListeners.put(listener, listener);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mibevan.management.consumer.model.IDataModel#
	 * removeEventListener(com.mibevan.management.consumer.model.
	 * IEventListener)
	 */
	@Override
	public void removeEventListener(IEventListener listener) {
		evtListeners.remove(listener);
	}

	/* (non-Javadoc)
	 * @see com.mibevan.management.consumer.model.IDataModel#updateEventListeners()
	 */
	@Override
	public void updateEventListeners() {
		// Called on the event dispatch thread after each processed event.
		for (IEventListener l : evtListeners.keySet()) {
			l.eventArrived();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.mibevan.management.consumer.model.IDataModel#queryAndUpdateEventLogs(com.mibevan.management.consumer.model.LibInterface.EventLogFilterParameters)
	 */
	@Override
	public boolean queryAndUpdateEventLogs(LibInterface.EventLogFilterParameters evtFilter) {
		// Does not refill the snapshot model and does not set the filter flag; the caller sets the
		// flag.
		return queryAndUpdateEventLogs(evtFilter, false);
	}

}
