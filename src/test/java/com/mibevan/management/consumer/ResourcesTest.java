/*
 * Checks how Resources turns a drive's overall health code into a combined status number and into
 * an icon. Drives come from drive(), which sets only the health code, plus licensed in the second
 * icon case, so results depend on those fields alone. The icon test paints into an RGB image and
 * compares single pixels with the separately loaded base and status images.
 */
package com.mibevan.management.consumer;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.junit.Test;

import com.mibevan.management.consumer.model.DiskInformation;

public class ResourcesTest {

	private static DiskInformation drive(int health) {
		DiskInformation di = new DiskInformation();
		di.overallHealthStatus = health;
		return di;
	}

	@Test
	public void combinedStatusCodes() {
		// Paired by index with status: health 1 and 3 expect 0, 2 and 4 expect 1, 5 expects 2, and
		// 0 and 6 expect 3.
		int[] health = {1, 3, 2, 4, 5, 0, 6};
		int[] status = {0, 0, 1, 1, 2, 3, 3};
		for (int i = 0; i < health.length; i++) {
			assertEquals("health " + health[i], status[i], Resources.getSSDCombinedStatus(drive(health[i])));
		}
	}

	@Test
	public void healthIconPaintsTheStatusOverTheDrive() {
		ImageIcon icon = Resources.iconFromOverallState(drive(2));
		BufferedImage img = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
		icon.paintIcon(null, img.getGraphics(), 0, 0);
		BufferedImage base = (BufferedImage) Utils.loadImage("images/base_ssd.png");
		BufferedImage bad = (BufferedImage) Utils.loadImage("images/status_bad.png");
		assertEquals(base.getWidth(), icon.getIconWidth());
		// The top-left pixel must come from the status image and the bottom-right one must match
		// the base image, so the status is drawn over the base rather than replacing it.
		assertEquals(bad.getRGB(0, 0), img.getRGB(0, 0));
		assertEquals(base.getRGB(0, 0), img.getRGB(base.getWidth() - 1, base.getHeight() - 1));

		// A licensed drive in the same state gets its own base image.
		DiskInformation licensed = drive(2);
		licensed.licensed = true;
		icon = Resources.iconFromOverallState(licensed);
		// Repaints into the same image; only the bottom-right pixel is compared, now against the
		// licensed base.
		icon.paintIcon(null, img.getGraphics(), 0, 0);
		BufferedImage dc = (BufferedImage) Utils.loadImage("images/base_dc.png");
		assertEquals(dc.getRGB(0, 0), img.getRGB(dc.getWidth() - 1, dc.getHeight() - 1));
	}
}
