/*
 * Shows and edits polling and logging settings kept in static fields of SFLIBSettings. Parallel
 * tables map each combo-box index to a stored value (SMART in minutes, events in seconds) and each
 * value back to its index. fillData turns stored values into selections, and saveSettings turns
 * selections back into values before writing them out. The constructor builds the widgets,
 * attaches listeners and then loads the data. Any edit reveals a hidden Save button, which saves,
 * confirms and hides itself again, and each onShow reloads the stored values.
 */
package com.mibevan.management.consumer;

import com.mibevan.management.consumer.ui.JButtonLSI;
import com.mibevan.management.consumer.ui.TitlePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import sflib.SFLIBSettings;

public class SettingsView extends JPanel implements FSMView {

    private static final long serialVersionUID = 1L;

    private static final ResourceBundle res = Resources.get();

    /**
     * Reverse lookups from stored value to combo index, and each must agree with its array below:
     * 28800 maps to 1 because eventFreq[1] is 28800.
     */
    private static final HashMap<Integer, Integer> smartFreqHash = new HashMap<Integer, Integer>();
    private static final HashMap<Integer, Integer> eventFreqHash = new HashMap<Integer, Integer>();

    /**
     * Index i holds the value stored when combo item i is selected, so entries must stay in the
     * order the items are added in initView.
     */
    private static final int []smartFreq = new int[4];
    private static final int []eventFreq = new int[5];

    static {
        smartFreq[0] = 0; // disabled
        smartFreqHash.put(0, 0);
        smartFreq[1] = 30; // 30 min
        smartFreqHash.put(30, 1);
        smartFreq[2] = 60; // 1 hr
        smartFreqHash.put(60, 2);
        smartFreq[3] = 180; // 3 hr
        smartFreqHash.put(180, 3);

        eventFreq[0] = 0; // disabled
        eventFreqHash.put(0, 0);
        eventFreq[1] = 28800; // 8 hr
        eventFreqHash.put(28800, 1);
        eventFreq[2] = 86400; // 24 hr
        eventFreqHash.put(86400, 2);
        eventFreq[3] = 172800; // 48 hr
        eventFreqHash.put(172800, 3);
        // 86400 * 7 = 604800 seconds, the value behind the last event item.
        eventFreq[4] = 86400 * 7; // 7 days
        eventFreqHash.put(86400 * 7, 4);
    }

    private TitlePanel titlePanel;
    private JPanel contentPanel;

    private JButtonLSI save;
    private JCheckBox logData;
    private JComboBox smartPollingFreq;
    private JComboBox eventPollingFreq;

    public SettingsView() {
        this.setOpaque(false);
        setLayout(new BorderLayout());
        initView();
        initListeners();
        fillData();
    }

    private void initView() {
        titlePanel = new TitlePanel(Resources.get().getString("settings"));

        this.contentPanel = new JPanel();
        this.contentPanel.setOpaque(false);
        contentPanel.setLayout(new GridBagLayout());
        contentPanel.setBorder(new EmptyBorder(15, 15, 15, 15));

        JLabel smartFreqLabel = new JLabel(res.getString("smartPollingFreq"));
        smartPollingFreq = new JComboBox();
        // The SMART label and combo are disabled, so the SMART frequency cannot be changed from
        // this screen.
        smartFreqLabel.setEnabled(false);
        smartFreqLabel.setToolTipText("SMART logs available in future release");
        smartPollingFreq.setEnabled(false);
        smartPollingFreq.setToolTipText("SMART logs available in future release");
        Utils.setComboUI(smartPollingFreq, Color.BLACK);
        smartPollingFreq.addItem(res.getString("disabled"));
        for (int i = 1; i < smartFreq.length; i++) {
            String timeUnit;
            // Minutes are divided into whole hours: 30 gives 0 and is shown as 30 min, 60 gives 1
            // hr, and 180 gives 3 hrs.
            int time = smartFreq[i] / 60;
            if (0 == time) {
                time = smartFreq[i];
                timeUnit = res.getString("min");
            }
            else {
                timeUnit = (time > 1) ? res.getString("hrs") : res.getString("hr"); 
            }

            smartPollingFreq.addItem(time + " " + timeUnit);
        }

        JLabel eventFreqLabel = new JLabel(res.getString("eventPollingFreq"));
        eventPollingFreq = new JComboBox();
        Utils.setComboUI(eventPollingFreq, Color.BLACK);
        eventPollingFreq.addItem(res.getString("disabled"));
        // The loop stops before the last entry. 28800, 86400 and 172800 seconds divided by 3600
        // show as 8, 24 and 48 hrs, and the 7-day value is added separately as Weekly.
        for (int i = 1; i < eventFreq.length-1; i++) {
            int time = eventFreq[i] / 3600;

            eventPollingFreq.addItem(time + " " + res.getString("hrs"));
        }

        // last value is in weeks.
        eventPollingFreq.addItem("Weekly");

        JPanel logDataPanel = Utils.getHorizontalPanel();
        logDataPanel.setAlignmentX(LEFT_ALIGNMENT);
        JLabel logLabel = new JLabel(res.getString("logData"));
        logData = new JCheckBox();
        logData.setOpaque(false);
        logData.setSelected(false);
        logDataPanel.add(logData);
        logDataPanel.add(Utils.getHorizontalGap(10));
        logDataPanel.add(logLabel);

        save = JButtonLSI.getDarkButton(res.getString("save"), null);
        // Save stays hidden until one of the inputs fires the shared listener.
        save.setVisible(false);

        // One constraints object is reused for every cell, so any setting not reset carries over,
        // such as weighty 0.5 and the NORTHWEST anchor set for the first cell.
        GridBagConstraints c = new GridBagConstraints();

        c.gridy = 0;
        c.gridx = 0;
        c.weighty = 0.5;
        c.insets = new Insets(20, 2, 10, 10);
        c.anchor = GridBagConstraints.NORTHWEST;
        contentPanel.add(smartFreqLabel, c);

        c.gridy = 0;
        c.gridx = 1;
        c.weighty = 0.5;
        // Internal padding widens each combo and is set back to 0 before the next label.
        c.ipadx = 40;
        c.insets = new Insets(10, 10, 10, 10);
        contentPanel.add(smartPollingFreq, c);

        c.gridy = 0;
        c.gridx = 2;
        c.ipadx = 0;
        c.insets = new Insets(20, 20, 10, 10);
        contentPanel.add(eventFreqLabel, c);

        c.gridy = 0;
        c.gridx = 3;
        c.ipadx = 40;
        c.insets = new Insets(10, 10, 10, 10);
        contentPanel.add(eventPollingFreq, c);

        c.gridy = 1;
        c.gridx = 0;
        c.ipadx = 0;
        // The logging checkbox row spans the two left columns.
        c.gridwidth = 2;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(10, 0, 10, 10);
        contentPanel.add(logDataPanel, c);

        // Row 2 is left empty, and Save sits alone in row 3, one column wide.
        c.gridy = 3;
        c.gridx = 0;
        c.ipadx = 0;
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(0, 0, 10, 10);
        contentPanel.add(save, c);

        contentPanel.setAlignmentY(TOP_ALIGNMENT);

        JPanel centralPanel = new JPanel();
        centralPanel.setOpaque(false);
        // The default FlowLayout of a JPanel keeps contentPanel at its own preferred size inside
        // this fixed 650 by 350 area.
        centralPanel.setPreferredSize(new Dimension(650, 350));
        centralPanel.add(contentPanel);

        this.add(BorderLayout.NORTH, titlePanel);
        this.add(BorderLayout.CENTER, centralPanel);

        // Initial selection for each combo-box.
        // Default values
        smartPollingFreq.setSelectedIndex(0);
        eventPollingFreq.setSelectedIndex(1); //0, 28800, 86400, 172800, 604800. Default: 28800
    }

    private void initListeners() {
        // Saving writes the values, shows a confirmation dialog with no parent window and hides
        // Save until the next edit.
        save.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                saveSettings();
                JOptionPane.showMessageDialog(null,
                        Resources.get().getString("settingSaved"));
                setSaveVisible(false);
            }
        });

        // All combo-boxes and checkbox use same listener.
        ActionListener settingsUpdater = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setSaveVisible(true);
            }
        };

        // JComboBox fires an action event whenever its selection is set, even from code, so the
        // selections made in fillData also reach this listener.
        smartPollingFreq.addActionListener(settingsUpdater);
        eventPollingFreq.addActionListener(settingsUpdater);
        logData.addActionListener(settingsUpdater);
    }

    private void fillData() {
        // The stored SMART frequency is not read: looking up 0 always yields index 0, the disabled
        // item.
        smartPollingFreq.setSelectedIndex(smartFreqHash.get(0));
        // A stored value that is not one of the five in eventFreq shows the default, 8 hours.
        eventPollingFreq.setSelectedIndex(eventFreqHash.getOrDefault(SFLIBSettings.eventPollingFrequencyInSec, 1));
        logData.setSelected(SFLIBSettings.logData);
    }

    private void saveSettings() {
        // Each selected index becomes its stored value, so Weekly at index 4 becomes 604800
        // seconds. With the SMART combo held at index 0, this stores 0 minutes.
        SFLIBSettings.smartPollingFrequencyInMin = smartFreq[smartPollingFreq.getSelectedIndex()];
        SFLIBSettings.eventPollingFrequencyInSec = eventFreq[eventPollingFreq.getSelectedIndex()];
        SFLIBSettings.logData = logData.isSelected();
        // Writing happens only after all three fields are assigned.
        SFLIBSettings.writeSettings();
    }

    private void setSaveVisible(boolean b) {
        save.setVisible(b);
    }

    @Override
    public boolean onHide() {
        return true;
    }

    @Override
    public void onShow() {
        // Save is hidden after fillData because the combo selections made in fillData fire the
        // listener that shows it.
        fillData();
        setSaveVisible(false);
    }
}
