/*
 * Builds a Swing panel showing one disk's details: a gradient header with name, size, health and
 * cache status, and a tabbed pane with details, interface, SMART, power, security, namespace and
 * cache tabs. setData copies a DiskInformation into these sub-views and stores the device id and
 * APM settings in fields that the header buttons and APM dialogs read later, so setData must run
 * before those controls act on a real disk. A change listener on the tabs shows the SMART refresh
 * and copy buttons only on the SMART tab and sets the global help context. Double-clicking a SMART
 * row opens a history chart, and the two APM dialogs pass the user's choice to
 * LibInterface.setAPM.
 */
package com.mibevan.management.consumer.ui;

import com.mibevan.management.consumer.HelpResources;
import com.mibevan.management.consumer.Resources;
import com.mibevan.management.consumer.Utils;
import com.mibevan.management.consumer.model.DataModel;
import com.mibevan.management.consumer.model.DiskInformation;
import com.mibevan.management.consumer.model.LibInterface;
import com.mibevan.management.consumer.model.SMARTAttribute;
import com.mibevan.management.consumer.ui.DiskAttributesView.DiskAttribute;
import com.mibevan.management.consumer.ui.charts.SMARTAttributeHistoryChart;
import com.mibevan.management.consumer.ui.tables.FSMTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import sflib.StringMappings;

/**
 * Outer panel that owns the header and tab pane; its fields are shared with the inner classes,
 * which read them when their buttons and listeners fire.
 */
public class DiskDetailsView extends JPanel
{
   private static final long serialVersionUID = 1L;
   /**
    * Static, so every instance shares it; each constructor overwrites it before the tab pane reads
    * it for its preferred width.
    */
   private static int WINDOW_WIDTH = 970;

   // SubPanels
   DiskDetailsTopPanel topPanel = null;
   DetailsTabbedPane tabPanel = null;
   /**
    * Assigned inside DiskDetailsTopPanel.createContents, not here; the tab change listener toggles
    * its visibility.
    */
   JButtonLSI refreshButton;
   JButtonLSI copyToClipboard;
   /**
    * Parent window for the lazily created APM dialogs and the SMART history chart.
    */
   Window owner;

   /**
    * Starts at -1 and holds the id from the last setData; the refresh, copy and APM actions all
    * send this id.
    */
   private int currentDeviceId = -1;

   /**
    * Both dialogs are created on first use and reused; each opening calls setData on them with
    * current values.
    */
   private APMLevelEditDialog levelDialog;
   private APMStateEditDialog stateDialog;

   /**
    * Cached from the last setData so the APM buttons can pre-fill their dialogs without keeping
    * the DiskInformation.
    */
   private int apmLevel;
   private boolean apmEnabled;

   /**
    * WINDOW_WIDTH must be set before createContents, because the tab pane sizes itself from it
    * during construction.
    */
   public DiskDetailsView(int windowWidth, Window owner)
   {
      WINDOW_WIDTH = windowWidth;
      this.owner = owner;
      setOpaque(false);
      createContents();

   }

   /**
    * Fills every tab for one disk and records the id and APM values for later actions. The header
    * shows the OS name and size in GB: size 500107862016 bytes divided three times by 1024 gives
    * about 465.76, which NumberFormat renders as "465.762" in a locale using a point, with the
    * unit appended without a space.
    */
   public void setData(DiskInformation diskInfo)
   {
      // These three fields must be updated here because the header buttons and APM dialogs read
      // them later, not the DiskInformation.
      currentDeviceId = diskInfo.deviceId;
      apmLevel = diskInfo.apmLevel;
      apmEnabled = diskInfo.APMEnabled;
      // populate top panel
      topPanel.diskNameSize.setText(diskInfo.deviceOSName.trim() + " ("
            + NumberFormat.getInstance().format(diskInfo.size / 1024F / 1024F / 1024F).trim()
            + Resources.get().getString("gb") + ")");
      topPanel.diskStatus.setText(diskInfo.overallHealth);
      topPanel.diskImage.setIcon(Resources.iconFromOverallState(diskInfo));
      // The cache status label text depends only on the configured flag; the cache tab is shown or
      // hidden near the end of this method using the same flag.
      if (diskInfo.configured)
      {
         topPanel.duraCacheStatus.setText(Resources.get().getString("duraCacheConfigured"));
      }
      else
      {
         topPanel.duraCacheStatus.setText(Resources.get().getString("duraCacheNotConfigured"));
      }

      // populate asset tab panels
      ArrayList<DiskAttribute> assetAttributes = new ArrayList<DiskAttribute>();
      // Each DiskAttribute pairs a localized label with a value string; rows appear in the order
      // added.
      assetAttributes.add(new DiskAttribute(Resources.get().getString("diskDescription"), diskInfo.deviceOSName));
      assetAttributes.add(new DiskAttribute(Resources.get().getString("wwn"), diskInfo.wwn));
      assetAttributes.add(new DiskAttribute(Resources.get().getString("serialNumber"), diskInfo.serialNumber));
      assetAttributes.add(new DiskAttribute(Resources.get().getString("controllerType"), diskInfo.controllerType));
      assetAttributes.add(new DiskAttribute(Resources.get().getString("modelNumber"), diskInfo.modelNumber));
      assetAttributes.add(new DiskAttribute(Resources.get().getString("chipStepping"), diskInfo.chipStepping));
      assetAttributes.add(new DiskAttribute(Resources.get().getString("formFactor"), diskInfo.formFactor));
      // usedSpace is turned into a double so that the 1024 divisions are done in floating point.
      // Here a space separates the number from the unit.
      double usedSize = Double.parseDouble(diskInfo.usedSpace);
      // Example: usedSpace "107374182400" parses to 1.073741824E11, divides to 100, and shows as
      // "100 " plus the unit text. A null or non-numeric string makes Double.parseDouble throw,
      // leaving the tabs after the header unfilled.
      String sizeString = NumberFormat.getInstance().format(usedSize / 1024 / 1024 / 1024).trim() + " "
            + Resources.get().getString("gb");
      assetAttributes.add(new DiskAttribute(Resources.get().getString("usedSpace"), sizeString));
      assetAttributes.add(new DiskAttribute(Resources.get().getString("firmwareVersion"), diskInfo.fwRevision));
      // Same conversion as used space, applied to the free-space string.
      double freeSize = Double.parseDouble(diskInfo.freeSpace);
      String freeSizeString = NumberFormat.getInstance().format(freeSize / 1024 / 1024 / 1024).trim() + " "
            + Resources.get().getString("gb");
      assetAttributes.add(new DiskAttribute(Resources.get().getString("freeSpace"), freeSizeString));

      // Driver provider, date and version go to the second panel of the details tab.
      ArrayList<DiskAttribute> versionAttributes = new ArrayList<DiskAttribute>();
      versionAttributes.add(new DiskAttribute(Resources.get().getString("driverName"), diskInfo.driverProvider));
      versionAttributes.add(new DiskAttribute(Resources.get().getString("releaseDate"), diskInfo.driverDate));
      versionAttributes.add(new DiskAttribute(Resources.get().getString("driverVersion"), diskInfo.driverVersion));

      // setDetails receives both the section title and the rows, so the placeholder titles given
      // at construction are replaced here.
      tabPanel.assetDetailsPanel.setDetails(Resources.get().getString("diskDetailsAsset"), assetAttributes);
      tabPanel.assetVersionPanel.setDetails(Resources.get().getString("diskDetailsVersion"), versionAttributes);

      // populate power tab panels
      ArrayList<DiskAttribute> powerDetails = new ArrayList<DiskAttribute>();
      powerDetails.add(new DiskAttribute(Resources.get().getString("powerState"), diskInfo.powerState));
      powerDetails.add(new DiskAttribute(Resources.get().getString("powerOnHours"), diskInfo.powerOnHours));

      ArrayList<DiskAttribute> powerCapabilities = new ArrayList<DiskAttribute>();
      // Boolean capabilities are shown through Utils.ynFromBoolean, while enable states below use
      // Utils.edFromBoolean.
      powerCapabilities.add(new DiskAttribute(Resources.get().getString("apmSupported"),
            Utils.ynFromBoolean(diskInfo.APMSupported)));
      powerCapabilities.add(new DiskAttribute(Resources.get().getString("dipmSupported"),
            Utils.ynFromBoolean(diskInfo.DIPMSupported)));
      powerCapabilities.add(new DiskAttribute(Resources.get().getString("hipmSupported"),
            Utils.ynFromBoolean(diskInfo.HIPMSupported)));
      powerCapabilities.add(new DiskAttribute(Resources.get().getString("puisSupported"),
            Utils.ynFromBoolean(diskInfo.PUISSupported)));

      ArrayList<DiskAttribute> powerState = new ArrayList<DiskAttribute>();
      powerState.add(new DiskAttribute(Resources.get().getString("apmState"), Utils.edFromBoolean(diskInfo.APMEnabled)));
      powerState
            .add(new DiskAttribute(Resources.get().getString("puisState"), Utils.edFromBoolean(diskInfo.PUISEnabled)));
      // The APM level row is added only when APM is enabled, so this panel has four or five rows
      // depending on that flag.
      if (apmEnabled)
       powerState
            .add(new DiskAttribute(Resources.get().getString("apmLevel"),
        diskInfo.APMLevelStr.trim()));

      powerState.add(new DiskAttribute(Resources.get().getString("dipmState"), Utils
            .edFromBoolean(diskInfo.DIPMEnabled)));
      powerState
            .add(new DiskAttribute(Resources.get().getString("hipmState"), Utils.edFromBoolean(diskInfo.HIPMEnabled)));

      // Titles passed here replace the fixed English titles used when these panels were built in
      // createPowerTab.
      tabPanel.powerDetailsPanel.setDetails(Resources.get().getString("details"), powerDetails);
      tabPanel.powerCapabilitiesPanel.setDetails(Resources.get().getString("capabilities"), powerCapabilities);
      tabPanel.powerStatePanel.setDetails(Resources.get().getString("state"), powerState);

      // populate security tab panels
      ArrayList<DiskAttribute> secDetails = new ArrayList<DiskAttribute>();
      // Five yes/no rows built from the security flags of the disk.
      secDetails.add(new DiskAttribute(Resources.get().getString("securitySupported"), Utils
            .ynFromBoolean(diskInfo.securitySupported)));
      secDetails.add(new DiskAttribute(Resources.get().getString("securityLocked"), Utils
            .ynFromBoolean(diskInfo.isLocked)));
      secDetails.add(new DiskAttribute(Resources.get().getString("securityEnabled"), Utils
            .ynFromBoolean(diskInfo.isSecurityEnabled)));
      secDetails.add(new DiskAttribute(Resources.get().getString("frozen"), Utils.ynFromBoolean(diskInfo.isFrozen)));
      secDetails.add(new DiskAttribute(Resources.get().getString("tcgSupported"), Utils
            .ynFromBoolean(diskInfo.tcgSupported)));
      // The security tab has a single details panel.
      tabPanel.secDetailsPanel.setDetails(Resources.get().getString("details"), secDetails);

      // populate smart tab panels
      tabPanel.smartTableModel.setData(diskInfo, diskInfo.smartAttrs);

      // The match against the localized "nvme" string ignores case. For NVMe disks the namespace
      // tab is shown. The Interface rows are rebuilt for every disk.
      tabPanel.showNamespaceTab(diskInfo.interfaceType.equalsIgnoreCase(Resources.get().getString("nvme")));
      {
         // populate interface tab panels
         ArrayList<DiskAttribute> interfaceDetails = new ArrayList<DiskAttribute>();
         // The link power state row below reuses diskInfo.powerState, the same value shown on the
         // power tab.
         interfaceDetails.add(new DiskAttribute(Resources.get().getString("interfaceType"), diskInfo.interfaceType));
         interfaceDetails
               .add(new DiskAttribute(Resources.get().getString("ataVersionSupported"), diskInfo.ataVerSupp));
         interfaceDetails.add(new DiskAttribute(Resources.get().getString("ncq"), Utils.edFromBoolean(diskInfo.ncq)));
         interfaceDetails
               .add(new DiskAttribute(Resources.get().getString("negotiatedSATAInterfaceSpeed"), diskInfo.negIntSpeed));
         interfaceDetails.add(new DiskAttribute(Resources.get().getString("sataInterfaceSpeedSupported"),
               "" + diskInfo.sataIntSpeedSupported));
         // Concatenating with "" turns the value into its string form, so a null shows as the text
         // "null".
         interfaceDetails
               .add(new DiskAttribute(Resources.get().getString("sataLinkPowerState"), "" + diskInfo.powerState));
         tabPanel.intDetailsPanel.setDetails(Resources.get().getString("details"), interfaceDetails);
      }
      // Cache properties are pushed only for configured disks; otherwise the panel keeps its
      // earlier contents but is removed from the tabs below.
      if (diskInfo.configured)
         tabPanel.duracachePanel.setData(diskInfo.dcProps);
      // Called after showNamespaceTab, so when both are shown the cache tab ends up after the
      // namespace tab.
      tabPanel.showDuraCacheTab(diskInfo.configured);
      // Marks the tab pane for relayout after tabs and row counts may have changed.
      tabPanel.invalidate();

   }

   /**
    * Builds the header and tab pane and wires the tab listener that depends on both.
    */
   private void createContents()
   {
      setLayout(new BorderLayout());
      // The header must exist first, since its constructor assigns refreshButton and
      // copyToClipboard, which the change listener dereferences.
      topPanel = new DiskDetailsTopPanel();
      tabPanel = new DetailsTabbedPane();
      tabPanel.setOpaque(false);

      // Added after the tab pane's constructor has added its tabs, so those initial additions fire
      // no event here; later tab adds, removes and selections do.
      tabPanel.addChangeListener(new ChangeListener()
      {

         public void stateChanged(ChangeEvent e)
         {
            // Tabs are recognised by their localized titles, so the titles here must match those
            // passed to addTab.
            String selectedName = tabPanel.getTitleAt(tabPanel.getSelectedIndex());
            // Both buttons are hidden first and re-shown only for the SMART tab, so every other
            // tab ends with them hidden.
            refreshButton.setVisible(false);
            copyToClipboard.setVisible(false);

            // HelpResources.helpContext is static, so the last selected tab decides the help topic
            // for the whole application.
            if (selectedName.equals(Resources.get().getString("tabSmart")))
            {
               refreshButton.setVisible(true);
               copyToClipboard.setVisible(true);
               HelpResources.helpContext = HelpResources.SUMMARY_SMART;
            }
            else if (selectedName.equals(Resources.get().getString("tabDetails")))
            {
                  HelpResources.helpContext = HelpResources.SUMMARY_DETAILS;
            }
            else if (selectedName.equals(Resources.get().getString("tabInterface")))
            {
                  HelpResources.helpContext = HelpResources.SUMMARY_INTERFACE;
            }
            else if (selectedName.equals(Resources.get().getString("tabPower")))
            {
                  HelpResources.helpContext = HelpResources.SUMMARY_POWER;
            }
            else if (selectedName.equals(Resources.get().getString("tabSecurity")))
            {
                  HelpResources.helpContext = HelpResources.SUMMARY_SECURITY;
            }
            else if (selectedName.equals(Resources.get().getString("tabDuraCache")))
            {
                  HelpResources.helpContext = HelpResources.SUMMARY_DURACACHE;
            }

             else
             {
                // The namespace tab, or any title not matched above, falls back to the main help
                // topic.
                HelpResources.helpContext = HelpResources.MAIN;
             }
          }
      });

      // BorderLayout keeps the header at its preferred height and gives the rest of the space to
      // the tabs.
      add(topPanel, BorderLayout.NORTH);
      add(tabPanel, BorderLayout.CENTER);
   }

   /**
    * Index 0 is the details tab, the first tab added by the DetailsTabbedPane constructor.
    */
   public void resetTabIndex()
   {
      tabPanel.setSelectedIndex(0);
   }

   /**
    * The table model used for all SMART attributes tables.
    */
   static class SmartTableModel extends AbstractTableModel
   {
      private static final long serialVersionUID = 1L;
      /**
       * Header strings are looked up once, when the class is initialized, and reused for every
       * table built from this model.
       */
      private static final String COL_ID = Resources.get().getString("smartID");
      private static final String COL_ATTR_NAME = Resources.get().getString("attributes");
      private static final String COL_STATE = Resources.get().getString("state");
      private static final String COL_FLAGS = Resources.get().getString("flags");
      private static final String COL_NORM_VAL = Resources.get().getString("normalized");
      private static final String COL_WORST_VAL = Resources.get().getString("worst");
      private static final String COL_THRESHOLD = Resources.get().getString("threshold");
      private static final String COL_RAW = Resources.get().getString("raw");
      private static final String COL_TYPE = Resources.get().getString("type");
      private static final String COL_UPDATED = Resources.get().getString("updated");

      /**
       * Kept so the double-click handler can hand the owning disk to the history chart together
       * with the attribute.
       */
      private DiskInformation di;
      /**
       * May be null before the first setData; getRowCount then reports zero rows.
       */
      ArrayList<SMARTAttribute> data;
      int rowCount;

      /**
       * Column order here defines the model indices used in getValueAt, the width array in
       * createSmartTab and the state column index 2 in the renderer.
       */
      static final String[] colNames =
      {COL_ID, COL_ATTR_NAME, COL_STATE, COL_FLAGS, COL_NORM_VAL, COL_WORST_VAL, COL_THRESHOLD, COL_RAW, COL_TYPE,
            COL_UPDATED};

      /**
       * Created with nulls in createSmartTab, giving an empty table until setData supplies a disk.
       */
      public SmartTableModel(DiskInformation di, ArrayList<SMARTAttribute> data)
      {
         this.di = di;
         this.data = data;
      }

      /**
       * fireTableDataChanged makes the table re-read every row and cell from the new list.
       */
      public void setData(DiskInformation di, ArrayList<SMARTAttribute> data)
      {
         this.data = data;
         this.di = di;
         fireTableDataChanged();
      }

      public DiskInformation getDiskInformation()
      {
         return di;
      }

      @Override
      public int getColumnCount()
      {
         return colNames.length;
      }

      @Override
      public int getRowCount()
      {
         if (data != null)
            return data.size();
         return 0;
      }

      /**
       * The unit comes from Utils.getUnit by attribute id and is cleared for attributes named
       * "Unknown Attribute", so their values never carry a unit.
       */
      @Override
      public Object getValueAt(int row, int column)
      {
         SMARTAttribute attribute = data.get(row);
         String unit = Utils.getUnit(attribute.id, true);
         if (attribute.name.equals("Unknown Attribute"))
            unit = "";

         switch (column)
         {
            // JTable passes a negative column index through unchanged to the model, which lets the
            // mouse listener fetch the whole SMARTAttribute.
            case -1: // Whole attribute; used by SMARTTableMouseListener.
               return attribute;
            case 0:
               return attribute.id;
            case 1:
               return attribute.name;
            case 2:
               // Display the "string" representation of the enumeration.
               if (attribute.state >= StringMappings.SF_SMART_ATTR_STATE.length)
                  return attribute.state;
               // A state value at or beyond the mapping table's length is returned as a number
               // rather than a name, so the renderer's name comparisons never match it.
               return StringMappings.SF_SMART_ATTR_STATE[(int) attribute.state];
            case 3:
               return attribute.flags;
            case 4:
               // Only the temperature attribute has its unit appended in the normalized, worst and
               // threshold columns; others return the bare value.
               if (attribute.id == Utils.SMARTATTRIBUTE_Temperature)
                  return attribute.currValue + unit;
               else
                  return attribute.currValue;
            case 5:
               if (attribute.id == Utils.SMARTATTRIBUTE_Temperature)
                  return attribute.worstValue + unit;
               else
                  return attribute.worstValue;
            case 6:
               if (attribute.id == Utils.SMARTATTRIBUTE_Temperature)
                  return attribute.threshold + unit;
               else
                  return attribute.threshold;
            // Raw values always get the unit: temperature and wear range delta directly, e.g. raw
            // 35 becomes "35" followed by the unit, others with a space between, leaving a
            // trailing space when the unit is empty.
            case 7:
               if (attribute.id == Utils.SMARTATTRIBUTE_Temperature
                     || attribute.id == Utils.SMARTATTRIBUTE_WearRangeDelta)
                  // no space between value and unit for these attributes
                  return attribute.rawValue + unit;
               else
                  return attribute.rawValue + " " + unit;
            case 8:
               return attribute.type;
            case 9:
               return attribute.updated;
         }
         // Reached only for column indices outside -1 to 9.
         return null;
      }

      @Override
      public String getColumnName(int column)
      {
         // Column identifiers default to these names, which lets createSmartTab find the state
         // column by its header text.
         return colNames[column];
      }

   }

   /**
    * Holds every detail tab and the SMART table. The namespace and cache tabs are added or removed
    * per disk through showNamespaceTab and showDuraCacheTab.
    */
   public class DetailsTabbedPane extends JTabbedPane
   {
      private static final long serialVersionUID = 1L;

      /**
       * Kept so the renderer, mouse listener and column widths can be attached after construction.
       */
      private FSMTable smartTable;
      /**
       * The scroll pane returned by createTabPanel, stored so the tab can later be removed and
       * re-added as one component.
       */
      private JComponent namespacePanel;
      /**
       * Built once and never added in the constructor; it becomes a tab only when a configured
       * disk is shown.
       */
      private DuraCacheTabPanel duracachePanel;

      /**
       * Package-visible so DiskDetailsView.setData can fill them directly.
       */
      DiskAttributesView assetDetailsPanel;
      DiskAttributesView assetVersionPanel;
      DiskAttributesView assetVolumePanel;

      DiskAttributesView powerDetailsPanel;
      DiskAttributesView powerCapabilitiesPanel;
      DiskAttributesView powerStatePanel;

      DiskAttributesView secDetailsPanel;
      DiskAttributesView intDetailsPanel;
      DiskAttributesView namespaceDetailsPanel;

      /**
       * The single model behind the SMART table; setData replaces its list instead of building a
       * new model.
       */
      SmartTableModel smartTableModel;

      /**
       * Tab order follows these calls: details, interface, SMART, power, security, namespace; the
       * cache tab is created but not added.
       */
      public DetailsTabbedPane()
      {
         setTabUI();
         createDiskDetailsTab();
         createInterfaceTab();
         createSmartTab();
         createPowerTab();
         createSecTab();
         createNamespaceTab();
         createDuracacheTab();
      }

      /**
       * Titles given here are placeholders; setData sets the real section titles with each update.
       */
      private void createDiskDetailsTab()
      {
         assetDetailsPanel = new DiskAttributesView(Resources.get().getString("diskDetailsAsset"), null);
         assetVersionPanel = new DiskAttributesView(Resources.get().getString("diskDetailsVersion"), null);
         createTabPanel(Resources.get().getString("tabDetails"), new DiskAttributesView[]
         {assetDetailsPanel, assetVersionPanel});
      }

      private void createSmartTab()
      {
         // Both arguments are null, so the table starts with zero rows.
         smartTableModel = new SmartTableModel(null, null);
         smartTable = new FSMTable(smartTableModel);
         // Ten widths, one per entry in SmartTableModel.colNames, in the same order.
         int[] colSizes =
         {30, 240, 90, 50, 75, 65, 75, 95, 110, 110};
         smartTable.setColumnWidths(colSizes);
         // Enables the tooltip behaviour of FSMTable for this table.
         smartTable.enableToolTip = true;
         JScrollPane scrollPane = new JScrollPane(smartTable);
         scrollPane.setBorder(BorderFactory.createEmptyBorder());
         addTab(Resources.get().getString("tabSmart"), scrollPane);

         // The listener reads the table's model, so it must be this table's own SmartTableModel.
         smartTable.addMouseListener(new SMARTTableMouseListener(smartTable));
         // Looks the column up by its localized header text; the custom renderer colours only that
         // column.
         smartTable.getColumn(SmartTableModel.COL_STATE).setCellRenderer(new SMARTTableCellRenderer());
      }

      /**
       * The state panel gets a row of two APM buttons below its attribute rows.
       */
      private void createPowerTab()
      {
         // Fixed English titles, replaced by localized ones in setData.
         powerDetailsPanel = new DiskAttributesView("Details", null);
         powerCapabilitiesPanel = new DiskAttributesView("Capabilities", null);
         powerStatePanel = new DiskAttributesView("State", null);
         JPanel apmButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
         apmButtons.setOpaque(false);
         apmButtons.add(createAPMButton("editAPMState"));
         apmButtons.add(createAPMButton("editAPMLevel"));
         // The APM buttons sit at the bottom of the state panel, under the rows filled by setData.
         powerStatePanel.add(apmButtons, BorderLayout.SOUTH);
         createTabPanel(Resources.get().getString("tabPower"), new DiskAttributesView[]
         {powerDetailsPanel, powerCapabilitiesPanel, powerStatePanel});
      }

      /**
       * A thin light button that opens the APM state or level dialog for the drive shown.
       */
      private JButtonLSI createAPMButton(final String caption)
      {
         // The caption is both the resource key for the label and the switch that decides which
         // dialog the button opens.
         JButtonLSI button = new JButtonLSI("images/rescan_normal.png", "images/rescan_hover.png", "",
               "images/rescan_select.png", Resources.get().getString(caption), null, Utils.TITLE_TEXT_COLOR, null, true);
         button.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               // Any caption other than "editAPMState" opens the level dialog.
               if (caption.equals("editAPMState"))
               {
                  // The dialog is built once; later clicks reuse it after setData refreshes its
                  // fields.
                  if (stateDialog == null)
                     stateDialog = new APMStateEditDialog(owner, FSMDialog.MEDIUM);
                  // Passes the id and enabled flag from the last setData; before any setData the
                  // id is -1.
                  stateDialog.setData(currentDeviceId, apmEnabled);
                  stateDialog.setVisible(true);
               }
               else
               {
                  if (levelDialog == null)
                     levelDialog = new APMLevelEditDialog(owner);
                  levelDialog.setData(currentDeviceId, apmEnabled, apmLevel);
                  levelDialog.setVisible(true);
               }
            }
         });
         return button;
      }

      /**
       * One details panel with a placeholder title, filled by setData.
       */
      private void createSecTab()
      {
         secDetailsPanel = new DiskAttributesView("Details", null);
         createTabPanel(Resources.get().getString("tabSecurity"), new DiskAttributesView[]
         {secDetailsPanel});
      }

      /**
       * The interface panel is the second tab, right after details.
       */
      private void createInterfaceTab()
      {
         intDetailsPanel = new DiskAttributesView("Details", null);
         createTabPanel(Resources.get().getString("tabInterface"), new DiskAttributesView[]
         {intDetailsPanel});
      }

      /**
       * Created and added like other tabs, so it is visible until the first setData hides it for
       * non-NVMe disks.
       */
      private void createNamespaceTab()
      {
         namespaceDetailsPanel = new DiskAttributesView("Details", null);
         // The returned scroll pane is what showNamespaceTab adds and removes later.
         namespacePanel = createTabPanel(Resources.get().getString("tabNamespace"), new DiskAttributesView[]
         {namespaceDetailsPanel});

      }

      /**
       * Only creates the panel; showDuraCacheTab decides whether it appears.
       */
      private void createDuracacheTab()
      {
         duracachePanel = new DuraCacheTabPanel();

      }

      /**
       * JTabbedPane removes a component's existing tab before adding it again, so repeated calls
       * with true keep one tab and move it to the end.
       */
      private void showDuraCacheTab(boolean show)
      {
         if (show)
            addTab(Resources.get().getString("tabDuraCache"), duracachePanel);
         else
            remove(duracachePanel);
      }

      /**
       * Same add or remove pattern as the cache tab, using the stored scroll pane.
       */
      private void showNamespaceTab(boolean show)
      {
         if (show)
            addTab(Resources.get().getString("tabNamespace"), namespacePanel);
         else
            remove(namespacePanel);

      }

      private void setTabUI()
      {
         setOpaque(false);
         // Example: with a window width of 970 the pane prefers 960 by 600 pixels.
         setPreferredSize(new Dimension(WINDOW_WIDTH - 10, 600));
         setTabPlacement(JTabbedPane.TOP);
         setUI(new PPTTabbedPaneUI());
         setForeground(new Color(132, 150, 175));
      }

      /**
       * Stacks the given attribute views vertically on a white panel, wraps it in a borderless
       * scroll pane, adds that as a tab and returns it.
       */
      private JScrollPane createTabPanel(String title, DiskAttributesView[] atts)
      {
         JPanel panel = new JPanel();
         panel.setBackground(Color.WHITE);
         panel.setOpaque(true);
         JPanel listPanel = new JPanel();
         listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.Y_AXIS));
         listPanel.setOpaque(false);
         // The list area has a fixed preferred size of 900 by 320, whatever the number of views.
         listPanel.setPreferredSize(new Dimension(900, 320));

         for (DiskAttributesView att : atts)
         {
            listPanel.add(att);
         }
         panel.setLayout(new BorderLayout());
         panel.add(listPanel, BorderLayout.NORTH);
         // Placing the list at NORTH keeps it at its preferred height with white space below.
         JScrollPane scrollPane = new JScrollPane(panel);
         scrollPane.setBorder(BorderFactory.createEmptyBorder());
         addTab(title, scrollPane);
         return scrollPane;

      }

      /**
       * Created on the first double-click and reused for later ones.
       */
      private SMARTAttributeHistoryChart historyChart;

      /**
       * Loads the chosen disk and attribute into the shared chart window and shows it.
       */
      private void showSMARTHistoryGraph(DiskInformation di, SMARTAttribute attr)
      {
         if (historyChart == null)
            historyChart = new SMARTAttributeHistoryChart(owner);
         historyChart.setAvailableForFutureData(di, attr);
         historyChart.setVisible(true);
      }

      /**
       * Renders the state column as bold, centered text, coloured by the state name.
       */
      private class SMARTTableCellRenderer extends JLabel implements TableCellRenderer
      {
         private static final long serialVersionUID = 1L;

         public SMARTTableCellRenderer()
         {
            super();
         }

         public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
               boolean hasFocus, int row, int column)
         {
            // Opaque so the white or selection background set next is actually painted.
            setOpaque(true);
            if (isSelected)
            {
               setBackground(table.getSelectionBackground());
            }
            else
            {
               setBackground(Color.white);
            }
            setForeground(Color.black);
            setHorizontalAlignment(JLabel.CENTER);
            setText(value == null ? "" : value.toString());
            setFont(table.getFont().deriveFont(Font.BOLD, 12f));
            // Column is a view index; colouring applies only where it equals 2.
            if (column == 2)
            {
               // Reads the model value again so the comparison uses the same string getValueAt
               // produced.
               String strValue = table.getModel().getValueAt(row, 2).toString();
               // Names at positions 3, 4 and 5 of the state table select green, yellow and red;
               // any other value stays black.
               if (strValue.equalsIgnoreCase(StringMappings.SF_SMART_ATTR_STATE[3]))
               {
                  setForeground(Utils.DARK_GREEN);
               }
               if (strValue.equalsIgnoreCase(StringMappings.SF_SMART_ATTR_STATE[4]))
               {
                  setForeground(Utils.DARK_YELLOW);
               }
               if (strValue.equalsIgnoreCase(StringMappings.SF_SMART_ATTR_STATE[5]))
               {
                  setForeground(Utils.DARK_RED);
               }
            }

            return this;
         }
      }

      /**
       * This listener is added to the SMART-attributes table; it will respond
       * to double clicks, which will trigger the history-chart dialog to
       * appear.
       */
      private class SMARTTableMouseListener extends MouseAdapter
      {
         /**
          * The table whose rows are mapped from click positions.
          */
         private final JTable table;

         public SMARTTableMouseListener(final JTable table)
         {
            this.table = table;
         }

         @Override
         public void mouseClicked(MouseEvent e)
         {
            // Show the history window on a double-click.
            if (e.getClickCount() == 2 && !e.isConsumed())
            {
               e.consume();
               // Row comes from the click height, e.g. y 47 with a row height of 20 gives row 2;
               // clicks below the last row fail the bound check.
               int rowNumber = e.getY() / table.getRowHeight();
               if (rowNumber < table.getRowCount() && rowNumber >= 0)
               {
                  // Column -1 returns the whole SMARTAttribute instead of one cell value.
                  Object o = table.getValueAt(rowNumber, -1);
                  // Guards against a null or other object before casting.
                  if (o instanceof SMARTAttribute)
                  {
                     // The disk comes from the model, so the chart gets the disk that supplied the
                     // clicked row.
                     showSMARTHistoryGraph(((SmartTableModel) table.getModel()).getDiskInformation(),
                           (SMARTAttribute) o);
                  }
               }
            }
         }
      }
   }

   /**
    * Header strip showing the disk image, name and size, status, and the SMART refresh and copy
    * buttons.
    */
   public class DiskDetailsTopPanel extends JPanel
   {
      private static final long serialVersionUID = 1L;

      /**
       * Also passed to DataModel.copyClipboardSmart when copying.
       */
      private JPanel mainPanel;
      JLabel diskImage;
      JLabel diskNameSize;
      JLabel diskStatus;
      JLabel duraCacheStatus;

      /**
       * createContents later sets the panel non-opaque, which overrides this call.
       */
      public DiskDetailsTopPanel()
      {
         setOpaque(true);
         createContents();
      }

      @Override
      protected void paintComponent(Graphics g)
      {
         Graphics2D g2d = (Graphics2D) g;
         // Vertical gradient from white at the top to light blue at the bottom edge.
         g2d.setPaint(new GradientPaint(0, 0, Color.WHITE, 0, getHeight(), new Color(240, 245, 251)));
         g2d.fillRect(0, 0, getWidth(), getHeight());
         // Called after the fill; since the panel ends non-opaque, the superclass does not paint
         // over the gradient.
         super.paintComponent(g);
      }

      private void createContents()
      {
         mainPanel = new JPanel();
         mainPanel.setLayout(new BorderLayout());
         mainPanel.setOpaque(false);

         // Initial icon only; setData swaps it for one derived from the disk's overall state.
         diskImage = new JLabel(new ImageIcon(Utils.loadImage("images/base_ssd.png")));
         // The panel's layout is replaced by a horizontal BoxLayout at the end, which lays
         // children out in add order: gap, image, gap, strut, main panel.
         add(Box.createRigidArea(new Dimension(20, 0)));
         add(diskImage, BorderLayout.WEST);
         add(Box.createRigidArea(new Dimension(5, 0)));

         JPanel nameSizePanel = new JPanel();
         // Placeholder text shown until setData writes the real name and size.
         diskNameSize = new JLabel("Drives 1 - Toshiba W1D0E837 (160 GB)");
         diskNameSize.setFont(getFont().deriveFont(Font.BOLD, 12f));
         diskNameSize.setForeground(Color.BLACK);
         nameSizePanel.add(diskNameSize, BorderLayout.WEST);
         nameSizePanel.setOpaque(false);

         JLabel statusLabel = new JLabel("Status : ");
         statusLabel.setFont(getFont().deriveFont(Font.BOLD, 12f));
         // Placeholder status; setData sets the disk's overall health text.
         diskStatus = new UnderlinedLabel("Normal", Color.GREEN);
         diskStatus.setFont(getFont().deriveFont(12f));

         // Label read from resources; the status label beside it comes from setData.
         JLabel duraCacheLabel = new JLabel(Resources.get().getString("duracacheLabel"));
         statusLabel.setFont(getFont().deriveFont(Font.BOLD, 12f));
         duraCacheStatus = new JLabel(Resources.get().getString("duraCacheConfigured"));
         duraCacheStatus.setFont(getFont().deriveFont(12f));

         // Two rows: the name and size alone, then the status label followed by its value on one
         // baseline.
         GroupLayout groupLayout = new GroupLayout(nameSizePanel);
         nameSizePanel.setLayout(groupLayout);
         groupLayout.setAutoCreateGaps(true);
         groupLayout.setAutoCreateContainerGaps(true);
         GroupLayout.ParallelGroup horizontalGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
         horizontalGroup.addComponent(diskNameSize);
         horizontalGroup
               .addGroup(groupLayout.createSequentialGroup().addGroup(
                     groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(statusLabel))
                     .addGroup(
                           groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(diskStatus)));
         groupLayout.setHorizontalGroup(groupLayout.createSequentialGroup().addGroup(horizontalGroup));
         groupLayout.setVerticalGroup(groupLayout
               .createSequentialGroup()
               .addGroup(
                     groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(diskNameSize))
               .addGroup(
                     groupLayout
                           .createParallelGroup(GroupLayout.Alignment.LEADING)
                           .addGroup(
                                 groupLayout.createSequentialGroup().addGroup(
                                       groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                             .addComponent(diskStatus).addComponent(statusLabel)))));

         mainPanel.add(nameSizePanel, BorderLayout.WEST);
         // Hidden until the tab listener shows it for the SMART tab.
         refreshButton = JButtonLSI.getLightButton(Resources.get().getString("smartRefresh"),
               "images/rescanIcon.png", Utils.TITLE_TEXT_COLOR);
         refreshButton.setVisible(false);
         refreshButton.addActionListener(new ActionListener()
         {
            @Override
            public void actionPerformed(ActionEvent arg0)
            {
               // Uses the id stored by the last setData, so it asks DataModel to refresh the disk
               // currently shown.
               DataModel.getInstance().refreshSmart(currentDeviceId);
            }
         });

         // Has no icon and, like the refresh button, stays hidden outside the SMART tab.
         copyToClipboard = JButtonLSI.getLightButton(Resources.get().getString("copyToClipboard"), null, Utils.TITLE_TEXT_COLOR);
         copyToClipboard.setVisible(false);
         copyToClipboard.addActionListener(new ActionListener()
         {
            @Override
            public void actionPerformed(ActionEvent arg0)
            {
               DataModel.getInstance().copyClipboardSmart(currentDeviceId, mainPanel);
            }
         });

         // The inner panel sits at SOUTH, so the buttons align with the bottom of the header.
         JPanel buttonPanel = new JPanel(new BorderLayout(5, 5));
         buttonPanel.setOpaque(false);
         JPanel innerPanel = new JPanel(new FlowLayout());
         innerPanel.setOpaque(false);
         innerPanel.add(refreshButton);
         innerPanel.add(copyToClipboard);
         buttonPanel.add(innerPanel, BorderLayout.SOUTH);
         mainPanel.add(buttonPanel, BorderLayout.EAST);

         // Final opacity setting, which lets paintComponent's gradient show through.
         setOpaque(false);
         setPreferredSize(new Dimension(950, 100));
         // Must come after the adds above for BoxLayout to arrange the existing children.
         setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
         add(Box.createRigidArea(new Dimension(0, 1)));
         add(mainPanel, BorderLayout.CENTER);

      }

   }

   /**
    * Small dialog that changes the APM level of one disk, keeping its current enabled state.
    */
   private class APMLevelEditDialog extends FSMDialog
   {
      private static final long serialVersionUID = 1L;

      /**
       * OK applies the level through LibInterface and closes only on success.
       */
      private JButtonLSI ok;
      private JButtonLSI cancel;
      private JLabel errorTxt;
      private FSMComboBox levelCombo;

      private int deviceId;
      /**
       * Maps each level label shown in the combo back to its numeric level; filled lazily by
       * getAPMLevelData.
       */
      private HashMap<String, Integer> data;
      /**
       * The enabled flag from setData, sent unchanged with the new level.
       */
      private boolean state;

      /**
       * Contents must exist before button handlers are attached, since the handlers reference ok
       * and cancel.
       */
      public APMLevelEditDialog(Window owner)
      {
         super(owner, FSMDialog.SMALL);
         setTitle(Resources.get().getString("editAPMLevel"));
         createDialogContents();
         initButtonHandlers();
      }

      /**
       * Called before each showing to load the disk and clear any earlier error message.
       */
      private void setData(int deviceId, boolean state, int apmLevel)
      {
         this.deviceId = deviceId;
         this.state = state;
         // Selects the label Utils.APMLevelToStr gives for the current numeric level.
         levelCombo.setSelectedItem(Utils.APMLevelToStr(apmLevel));
         errorTxt.setText("");

      }

      /**
       * Lays out the label and level combo on one line, an error label under it, and the OK and
       * Cancel buttons in the dialog's button panel.
       */
      private void createDialogContents()
      {
         JLabel editAPMLevelText = new JLabel();
         editAPMLevelText.setText(Resources.get().getString("editAPMLevelText"));
         editAPMLevelText.setOpaque(false);

         // Fills the combo from the map's keys, which also initializes the data field used by
         // getLevel.
         DefaultComboBoxModel levelModel = new DefaultComboBoxModel(getAPMLevelData());
         levelCombo = new FSMComboBox(levelModel, false);
         levelCombo.setBackground(Color.WHITE);
         levelCombo.setModel(levelModel);
         levelCombo.setFont(levelCombo.getFont().deriveFont(Font.PLAIN, 11f));
         levelCombo.setForeground(Utils.TITLE_TEXT_COLOR);
         levelCombo.setBorder(BorderFactory.createEmptyBorder());
         levelCombo.setMaximumSize(new Dimension(285, 25));
         levelCombo.setPreferredSize(new Dimension(285, 25));

         JPanel levelLine = Utils.getHorizontalPanel();
         levelLine.add(editAPMLevelText);
         levelLine.add(Utils.getHorizontalGap(12));
         levelLine.add(levelCombo);

         errorTxt = new JLabel();
         errorTxt.setText("");
         errorTxt.setOpaque(false);
         errorTxt.setFont(errorTxt.getFont().deriveFont(Font.PLAIN, 12f));
         errorTxt.setForeground(Color.RED);

         levelLine.setAlignmentX(Component.LEFT_ALIGNMENT);
         errorTxt.setAlignmentX(Component.LEFT_ALIGNMENT);

         JPanel contentPanel = getContentPanel();
         contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
         contentPanel.setBorder(new EmptyBorder(10, 20, 6, 6));
         contentPanel.add(levelLine);
         contentPanel.add(Utils.getVerticalGap(8));
         contentPanel.add(errorTxt);
         ok = JButtonLSI.getDarkButton(Resources.get().getString("ok"), null);
         ok.setEnabled(true);
         cancel = JButtonLSI.getDarkButton(Resources.get().getString("cancel"), null);
         JPanel buttonPanel = getButtonPanel();
         buttonPanel.add(ok);
         buttonPanel.add(Utils.getHorizontalGap(20));
         buttonPanel.add(cancel);
      }

      /**
       * Converts the selected label back to its number through the same map that filled the combo.
       */
      private int getLevel()
      {
         return data.get(levelCombo.getSelectedItem());
      }

      /**
       * Loads the label-to-level map once and returns its keys as combo items.
       */
      private Object[] getAPMLevelData()
      {
         if (data == null)
            data = Utils.getAPMLevelData();

         return data.keySet().toArray();
      }

      /**
       * OK keeps the dialog open with an error text when setAPM returns false; Cancel always hides
       * and disposes it.
       */
      private void initButtonHandlers()
      {
         ok.addActionListener(new ActionListener()
         {

            public void actionPerformed(ActionEvent e)
            {
               // Sends the stored id and enabled flag with the chosen level.
               if (LibInterface.getInstance().setAPM(deviceId, state, getLevel()))
               {
                  setVisible(false);
                  dispose();
               }
               else
               {
                  errorTxt.setText(Resources.get().getString("setAPMLevelFail"));
               }

            }
         });
         cancel.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent evt)
            {
               setVisible(false);
               dispose();
            }
         });
      }

   }

   /**
    * Dialog that switches APM on or off and, when turning it on from off, also lets the user pick
    * a level.
    */
   private class APMStateEditDialog extends FSMDialog
   {
      private static final long serialVersionUID = 1L;

      private JButtonLSI ok;
      private JButtonLSI cancel;
      private FSMComboBox state;
      private FSMComboBox level;
      private JLabel errorTxt;
      JLabel editAPMLevelText;

      /**
       * Whether APM was enabled when the dialog opened; the state listener shows the level combo
       * only when this is false.
       */
      private boolean wasEnabled = false;

      /**
       * Device id from the last setData, sent with the new state.
       */
      private int deviceId;

      /**
       * The mode is passed straight to FSMDialog; the caller uses MEDIUM.
       */
      public APMStateEditDialog(Window owner, int mode)
      {
         super(owner, mode);
         setTitle(Resources.get().getString("editAPMState"));
         createDialogContents();
         initButtonHandlers();
      }

      /**
       * Resets the dialog for one disk: selects the current state and clears the error message.
       */
      private void setData(int deviceId, boolean wasEnabled)
      {
         // wasEnabled is assigned before the selection is set because the state combo's listener
         // reads it.
         this.wasEnabled = wasEnabled;
         this.deviceId = deviceId;
         state.setSelectedItem(Utils.edFromBoolean(this.wasEnabled));
         errorTxt.setText("");
      }

      /**
       * The state combo holds the localized enabled and disabled strings, which OK converts back
       * with Utils.edToBoolean.
       */
      private void createDialogContents()
      {
         String[] data =
         {Resources.get().getString("enabled"), Resources.get().getString("disabled")};

         DefaultComboBoxModel stateModel = new DefaultComboBoxModel(data);
         state = new FSMComboBox(stateModel, false);
         state.setBackground(Color.WHITE);
         state.setModel(stateModel);
         state.setFont(state.getFont().deriveFont(Font.PLAIN, 11f));
         state.setForeground(Utils.TITLE_TEXT_COLOR);
         state.setBorder(BorderFactory.createEmptyBorder());
         state.setMaximumSize(new Dimension(80, 25));
         state.setPreferredSize(new Dimension(80, 25));
         // Shows the level picker and its label only for a change from disabled to enabled; every
         // other selection hides them.
         state.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               if (!wasEnabled && state.getSelectedItem().equals(Resources.get().getString("enabled")))
               {
                  level.setVisible(true);
                  editAPMLevelText.setVisible(true);
               }

               else
               {
                  level.setVisible(false);
                  editAPMLevelText.setVisible(false);
               }

            }
         });

         JLabel editAPMStateText = new JLabel();
         editAPMStateText.setText(Resources.get().getString("editAPMStateText"));
         editAPMStateText.setOpaque(false);

         // Level labels come from the same map OK uses to look up the numeric level.
         DefaultComboBoxModel levelModel = new DefaultComboBoxModel(Utils.getAPMLevelData().keySet().toArray());
         level = new FSMComboBox(stateModel, false);
         level.setBackground(Color.WHITE);
         level.setModel(levelModel);
         level.setFont(level.getFont().deriveFont(Font.PLAIN, 11f));
         level.setForeground(Utils.TITLE_TEXT_COLOR);
         level.setBorder(BorderFactory.createEmptyBorder());
         level.setMaximumSize(new Dimension(285, 25));
         level.setPreferredSize(new Dimension(285, 25));
         // Hidden until the state listener reveals it.
         level.setVisible(false);
         editAPMLevelText = new JLabel();
         editAPMLevelText.setText(Resources.get().getString("editAPMLevelText"));
         editAPMLevelText.setOpaque(false);
         editAPMLevelText.setVisible(false);

         errorTxt = new JLabel();
         errorTxt.setText("");
         errorTxt.setOpaque(false);
         errorTxt.setFont(errorTxt.getFont().deriveFont(Font.PLAIN, 12f));
         errorTxt.setForeground(Color.RED);

         JPanel stateLine = Utils.getHorizontalPanel();
         stateLine.add(editAPMStateText);
         stateLine.add(Utils.getHorizontalGap(20));
         stateLine.add(state);
         stateLine.add(Utils.getHorizontalGap(20));
         stateLine.add(editAPMLevelText);
         stateLine.add(Utils.getHorizontalGap(20));
         stateLine.add(level);
         stateLine.setAlignmentX(Component.LEFT_ALIGNMENT);
         errorTxt.setAlignmentX(Component.LEFT_ALIGNMENT);

         JPanel contentPanel = getContentPanel();
         contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
         contentPanel.setBorder(new EmptyBorder(10, 30, 6, 6));
         contentPanel.add(stateLine);
         contentPanel.add(Utils.getVerticalGap(8));
         contentPanel.add(errorTxt);
         ok = JButtonLSI.getDarkButton(Resources.get().getString("ok"), null);
         cancel = JButtonLSI.getDarkButton(Resources.get().getString("cancel"), null);
         JPanel buttonPanel = getButtonPanel();
         buttonPanel.add(ok);
         buttonPanel.add(Utils.getHorizontalGap(20));
         buttonPanel.add(cancel);
      }

      /**
       * Same close-on-success, error-on-failure handling as the level dialog, with its own failure
       * message.
       */
      private void initButtonHandlers()
      {
         ok.addActionListener(new ActionListener()
         {

            public void actionPerformed(ActionEvent e)
            {
               // Sends the chosen state and the number mapped from the level combo's selection,
               // even when the level picker is hidden.
               if (LibInterface.getInstance().setAPM(deviceId,
                     Utils.edToBoolean((String) state.getSelectedItem()),
                     Utils.getAPMLevelData().get(level.getSelectedItem())))
               {
                  setVisible(false);
                  dispose();
               }
               else
               {
                  errorTxt.setText(Resources.get().getString("setAPMStateFail"));
               }

            }
         });
         cancel.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent evt)
            {
               setVisible(false);
               dispose();
            }
         });
      }

   }
}
