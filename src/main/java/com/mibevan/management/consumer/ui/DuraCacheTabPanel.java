/*
 * Stacks two DiskAttributesView lists vertically: the cache counters, then one row per cached hard
 * drive. Both lists start empty from a null list. setData replaces their titles and rows, so it
 * can be called again to refresh them. Sizes go through toGB and the hit and miss counters through
 * a default-locale NumberFormat.
 */
package com.mibevan.management.consumer.ui;

import com.mibevan.management.consumer.Resources;
import com.mibevan.management.consumer.model.DuraCacheProperties;
import com.mibevan.management.consumer.model.HDDInformation;
import com.mibevan.management.consumer.ui.DiskAttributesView.DiskAttribute;

import java.awt.BorderLayout;
import java.awt.Color;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * DuraCache tab of a configured drive: the cache counters and the hard drives it caches.
 */
public class DuraCacheTabPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private static final ResourceBundle res = Resources.get();

	private DiskAttributesView cachePanel;
	private DiskAttributesView hddPanel;

	public DuraCacheTabPanel() {
		setBackground(Color.WHITE);
		setOpaque(true);
		setLayout(new BorderLayout());

		cachePanel = new DiskAttributesView(res.getString("details"), null);
		hddPanel = new DiskAttributesView(res.getString("cachedHDDs"), null);
		JPanel listPanel = new JPanel();
		listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.Y_AXIS));
		listPanel.setOpaque(false);
		listPanel.add(cachePanel);
		listPanel.add(hddPanel);
		// In NORTH the box is given only its preferred height, so the lists stay at the top of the
		// white panel.
		add(listPanel, BorderLayout.NORTH);
	}

	/**
	 * Fills both lists from the drive's DuraCache properties.
	 */
	public void setData(DuraCacheProperties dcProps) {
		NumberFormat nf = NumberFormat.getInstance();
		ArrayList<DiskAttribute> cache = new ArrayList<DiskAttribute>();
		cache.add(new DiskAttribute(res.getString("cacheGroupName"), dcProps.cacheGroupName));
		// The caching mode is shown as string concatenation prints it, with no localized text.
		cache.add(new DiskAttribute(res.getString("cachingMode"), "" + dcProps.cachingMode));
		cache.add(new DiskAttribute(res.getString("totalCacheSize"), toGB(dcProps.totalCacheSize)));
		cache.add(new DiskAttribute(res.getString("cacheSizeInUse"), toGB(dcProps.cacheSizeInUse)));
		cache.add(new DiskAttribute(res.getString("cacheHits"), nf.format(dcProps.cacheHits)));
		cache.add(new DiskAttribute(res.getString("cacheMisses"), nf.format(dcProps.cacheMisses)));
		cachePanel.setDetails(res.getString("details"), cache);

		// One row per cached hard drive: its name and size.
		ArrayList<DiskAttribute> hdds = new ArrayList<DiskAttribute>();
		// cachedHDDs is iterated directly, so it must be non-null. An empty list leaves the second
		// view with its title and no rows.
		for (HDDInformation hdd : dcProps.cachedHDDs) {
			hdds.add(new DiskAttribute(hdd.hddName, toGB(hdd.size)));
		}
		hddPanel.setDetails(res.getString("cachedHDDs"), hdds);
	}

	/**
	 * Bytes as GB, the way the Details tab shows the used and free space.
	 */
	private static String toGB(long bytes) {
		// Divides by 1024 three times in floating point, so 1610612736 bytes gives 1.5. The
		// default NumberFormat keeps at most three fraction digits and groups by locale. The
		// localized gb string follows after a space.
		return NumberFormat.getInstance().format(bytes / 1024D / 1024 / 1024).trim() + " " + res.getString("gb");
	}
}
