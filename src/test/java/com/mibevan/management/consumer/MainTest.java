/*
 * Starts the whole program once for the class, in a temporary home folder, and drives it from the
 * test thread through invokeAndWait, so each check reads Swing state only after queued work has
 * run. Two tests start a separate JVM on SecondStart and expect exit status 255: once while this
 * program is running with the same home, and once without a drive file. Dialogs the program shows
 * are answered by AppTestSupport.answerDialog threads. Rescan waits on a latch counted down by an
 * event listener.
 */
package com.mibevan.management.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mibevan.management.consumer.model.DataModel;
import com.mibevan.management.consumer.model.IEventListener;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.MenuItem;
import java.awt.SystemTray;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts the program as main() does, with the drives of stubs/drives.properties.
 */
public class MainTest {

	private static File home;
	private static Main main;

	@BeforeClass
	public static void start() throws Exception {
		home = Files.createTempDirectory("home").toFile();
		// The second-start test passes this same user.home to the other JVM, so that start meets
		// the program already running here.
		System.setProperty("user.home", home.getPath());
		// A home folder without help pages.
		System.setProperty("fsm.home", home.getPath());
		Main.main(new String[0]);
		main = DataModel.getInstance().getMainClass();
		// Lets the start-up work queued on the event thread finish before any test runs.
		idle();
	}

	@Test
	public void startShowsTheSummaryWithARowPerDrive() {
		assertTrue(main.isVisible());
		assertTrue(main.summary.isSelected());
		SummaryView summary = AppTestSupport.findAll(main.contentPanel, SummaryView.class).get(0);
		// Two rows, one for each drive in the sample file.
		assertEquals(2, summary.diskSummaryView.summaryTable.getRowCount());
		assertTrue(summary.diskSummaryView.evtSnapTable.getRowCount() > 0);
		assertEquals(1, SystemTray.getSystemTray().getTrayIcons().length);
	}

	@Test
	public void aSecondStartIsRefused() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Passes the same home folder as the running program, which is what makes this start
		// refused.
		Process second = new ProcessBuilder(java, "-Duser.home=" + home, "-cp",
				System.getProperty("java.class.path"), SecondStart.class.getName()).inheritIO().start();
		// System.exit(-1) after the not.single.instance message
		assertEquals(255, second.waitFor());
	}

	@Test
	public void aStartWithoutTheLibraryShowsTheErrorAndExits() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// A separate home folder, unlike the second-start test, so the exit must come from the
		// missing drive file rather than the running program.
		File other = Files.createTempDirectory("home").toFile();
		// No drives file, so the library does not start
		Process start = new ProcessBuilder(java, "-Duser.home=" + other, "-Dsflib.devices=" + new File(other, "none"),
				"-cp", System.getProperty("java.class.path"), SecondStart.class.getName()).inheritIO().start();
		// System.exit(-1) after the init.failed message
		assertEquals(255, start.waitFor());
	}

	@Test
	public void rescanShowsTheDrivesFoundOrTheNoDriveMessage() throws Exception {
		String sample = System.getProperty("sflib.devices");
		Properties drives = new Properties();
		try (FileInputStream in = new FileInputStream(sample)) {
			drives.load(in);
		}
		// The copy differs from the sample only in listing no drives; it is written into the temp
		// home.
		drives.setProperty("drives", "");
		File none = new File(home, "none.properties");
		try (FileOutputStream out = new FileOutputStream(none)) {
			drives.store(out, null);
		}
		System.setProperty("sflib.devices", none.getPath());
		// The finally restores the sample path even if the wait fails, so the second rescan and
		// later tests see both drives.
		try {
			// Both drives go, each with a config-change event
			rescan(2);
		} finally {
			System.setProperty("sflib.devices", sample);
		}
		SummaryView summary = AppTestSupport.findAll(main.contentPanel, SummaryView.class).get(0);
		assertEquals(0, summary.diskSummaryView.summaryTable.getRowCount());
		final JScrollPane scroll = AppTestSupport.findAll(summary.diskSummaryView, JScrollPane.class).get(0);
		// The empty table is expected to paint the no-drive message; the loop below counts pixels
		// of exactly NO_DISK_MSG_COLOR in this image of the scroll pane.
		final BufferedImage shot = new BufferedImage(scroll.getWidth(), scroll.getHeight(), BufferedImage.TYPE_INT_ARGB);
		// Painting runs on the event thread, and invokeAndWait returns only after it finishes.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Graphics g = shot.getGraphics();
				scroll.paint(g);
				g.dispose();
			}
		});
		int messagePixels = 0;
		for (int x = 0; x < shot.getWidth(); x++)
			for (int y = 0; y < shot.getHeight(); y++)
				messagePixels += shot.getRGB(x, y) == Utils.NO_DISK_MSG_COLOR.getRGB() ? 1 : 0;
		assertTrue("the no-drive message is painted", messagePixels > 0);

		// With the sample path restored, this rescan brings both drives back, again raising one
		// event per drive.
		rescan(2);
		summary = AppTestSupport.findAll(main.contentPanel, SummaryView.class).get(0);
		assertEquals(2, summary.diskSummaryView.summaryTable.getRowCount());
	}

	@Test
	public void tabsSwitchByClickAndByAltKey() throws Exception {
		click(main.events);
		assertView(EventsView.class, HelpResources.EVENTS_HELP);
		// Alt with O, T, A and S must select Operations, Settings, About and Summary in turn, each
		// setting its own help context.
		int[] keys = { KeyEvent.VK_O, KeyEvent.VK_T, KeyEvent.VK_A, KeyEvent.VK_S };
		Class<?>[] views = { OperationsView.class, SettingsView.class, AboutView.class, SummaryView.class };
		String[] contexts = { HelpResources.OPERATIONS_HELP, HelpResources.SETTINGS_HELP,
				HelpResources.ABOUT_HELP, HelpResources.SUMMARY_HELP };
		for (int i = 0; i < keys.length; i++) {
			// Sent through dispatchEvent on the event thread, the way a real key press reaches the
			// frame.
			final KeyEvent alt = new KeyEvent(main, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
					KeyEvent.ALT_DOWN_MASK, keys[i], KeyEvent.CHAR_UNDEFINED);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					main.dispatchEvent(alt);
				}
			});
			assertView(views[i], contexts[i]);
		}
	}

	@Test
	public void f1WithoutAHelpPageSaysSo() throws Exception {
		String[] message = new String[1];
		// Started before F1 so it is already polling when the dialog opens; the page is missing
		// because fsm.home points at the temp folder.
		Thread answer = AppTestSupport.answerDialog(message);
		final KeyEvent f1 = new KeyEvent(main, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_F1,
				KeyEvent.CHAR_UNDEFINED);
		// invokeLater, not invokeAndWait, because the modal message would block the event dispatch
		// until the answer thread presses its button.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				main.dispatchEvent(f1);
			}
		});
		// join returns once the answer thread has read the message and queued the click, or after
		// 200 polls of 50 ms, about 10 s.
		answer.join();
		assertEquals(Resources.get().getString("nohelp"), message[0]);
	}

	@Test
	public void exitButtonHidesToTheTrayAndTheTrayBringsItBack() throws Exception {
		String[] message = new String[1];
		Thread answer = AppTestSupport.answerDialog(message);
		// The second ImageButton in layout order is taken as the exit button.
		click(AppTestSupport.findAll(main.getContentPane(), com.mibevan.management.consumer.ui.ImageButton.class).get(1));
		answer.join();
		// Lets the click queued by the answer thread, and the hiding that follows it, run before
		// visibility is checked.
		idle();
		assertEquals(Resources.get().getString("backgroundRunningMessage"), message[0]);
		assertFalse(main.isVisible());

		// Tray menu items are used by position: 0 leads to Summary, 1 to About and 3 to Exit.
		MenuItem about = SystemTray.getSystemTray().getTrayIcons()[0].getPopupMenu().getItem(1);
		fire(about);
		assertTrue(main.isVisible());
		assertView(AboutView.class, HelpResources.ABOUT_HELP);
		fire(SystemTray.getSystemTray().getTrayIcons()[0].getPopupMenu().getItem(0));
		assertView(SummaryView.class, HelpResources.SUMMARY_HELP);

		// Exit asks first; Cancel leaves the program running.
		Thread cancel = AppTestSupport.answerDialog(message, "Cancel");
		fire(SystemTray.getSystemTray().getTrayIcons()[0].getPopupMenu().getItem(3));
		cancel.join();
		assertEquals(Resources.get().getString("really.exit"), message[0]);
		// A disposed frame would no longer be displayable, so this shows that Exit did not go
		// ahead after Cancel.
		assertTrue(main.isDisplayable());
		assertEquals(Frame.NORMAL, main.getState());
	}

	private static void assertView(Class<?> view, String context) throws Exception {
		idle();
		// Each switch must leave exactly one view in the content panel.
		assertEquals(1, main.contentPanel.getComponentCount());
		assertEquals(view, main.contentPanel.getComponent(0).getClass());
		// Switching view also sets the static HelpResources.helpContext.
		assertEquals(context, HelpResources.helpContext);
	}

	private static void click(final javax.swing.AbstractButton b) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	private static void fire(final MenuItem item) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Calls the item's first action listener directly, because an AWT MenuItem has no
				// doClick.
				item.getActionListeners()[0].actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, ""));
			}
		});
		idle();
	}

	/**
	 * An empty task run with invokeAndWait returns only after every task queued before it on the
	 * event thread has run.
	 */
	private static void idle() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	/**
	 * Presses the Summary's Rescan and waits until the model has handled the events the library
	 * raises for the drives that came or went.
	 */
	private static void rescan(int events) throws Exception {
		// One count per event the library raises; callers pass 2 because both sample drives go, or
		// both come back.
		final CountDownLatch handled = new CountDownLatch(events);
		final IEventListener listener = new IEventListener() {
			public void eventArrived() {
				handled.countDown();
			}
		};
		// The listener is added before Rescan is pressed so that no event is missed, and Summary
		// is clicked first so that a SummaryView is in the content panel.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				DataModel.getInstance().addEventListener(listener);
				main.summary.doClick();
				AppTestSupport.findAll(main.contentPanel, SummaryView.class).get(0).rescanButton.doClick();
			}
		});
		assertTrue(handled.await(5, TimeUnit.SECONDS));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				DataModel.getInstance().removeEventListener(listener);
			}
		});
	}

	/** Another start of the program, which answers its message (lock held or library failed). */
	public static class SecondStart {
		public static void main(String[] args) {
			// Started before main() because the message dialog would block main() until it is
			// answered; exit status -1 then reads as 255 in waitFor.
			AppTestSupport.answerDialog(new String[1]);
			Main.main(args);
		}
	}
}
