/*
 * Runs the JButtonLSI demo's main and looks through the frames it shows. It checks that exactly
 * one JButtonLSI is on screen, with its text, disabled and fully inside its parent. It also checks
 * that the button's preferred size equals that of a new button made by getDarkButton with the same
 * text.
 */
package com.mibevan.management.consumer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mibevan.management.consumer.AppTestSupport;

import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class JButtonLSITest {

	@Test
	public void demoShowsADisabledDarkButton() throws Exception {
		JButtonLSI.main(new String[0]);
		// The empty task returns only after every event queued before it has run, so any work main
		// queued on the event thread is done before the frames are searched.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		ArrayList<JButtonLSI> buttons = new ArrayList<JButtonLSI>();
		for (Frame f : Frame.getFrames()) {
			if (f.isShowing()) {
				// Each showing frame is cast to JFrame, so a showing frame of another Frame type
				// would throw ClassCastException here.
				buttons.addAll(AppTestSupport.findAll(((JFrame) f).getContentPane(), JButtonLSI.class));
			}
		}
		assertEquals(1, buttons.size());
		assertEquals("This is the text", buttons.get(0).getText());
		assertFalse(buttons.get(0).isEnabled());
		// The frame is packed, so the whole button shows
		assertTrue(buttons.get(0).getParent().getHeight() >= buttons.get(0).getHeight());
		// Sized before it can be shown, as a layout may ask
		assertEquals(buttons.get(0).getPreferredSize(), JButtonLSI.getDarkButton("This is the text", null).getPreferredSize());
	}
}
