/*
 * Checks two things. The About panel must show the program title first and every system value the
 * data model reports. Every help context that the main sources assign must map, through
 * HelpResources, to a file that exists under the working directory. The contexts are collected by
 * matching assignments in the source text, so a context set through some other form of expression
 * is not checked.
 */
package com.mibevan.management.consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mibevan.management.consumer.model.DataModel;
import com.mibevan.management.consumer.model.IDataModel;
import com.mibevan.management.consumer.ui.AboutPanel;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.swing.JLabel;

import org.junit.Test;

public class AboutAndHelpTest {

	@Test
	public void aboutShowsTitleAndSystemInformation() {
		IDataModel data = DataModel.getInstance();
		ArrayList<String> texts = new ArrayList<String>();
		// findAll walks in layout order, so texts.get(0) is the first label in the panel, which
		// must be the title.
		for (JLabel l : AppTestSupport.findAll(new AboutPanel(), JLabel.class)) {
			texts.add(l.getText());
		}
		assertEquals(Resources.get().getString("fsmTitle"), texts.get(0));
		String[] values = { data.getSystemName(), data.getSystemIP(), data.getUser(), data.getOSName(), data.getOSVersion() };
		for (String value : values) {
			// Each value must be non-empty first; otherwise the contains check could pass on a
			// blank label.
			assertFalse(value == null || value.isEmpty());
			assertTrue(value, texts.contains(value));
		}
	}

	@Test
	public void everyHelpContextHasAPage() throws Exception {
		// The contexts the code assigns, read from the sources, plus the initial one.
		Set<String> contexts = new TreeSet<String>();
		contexts.add(HelpResources.helpContext);
		// Group 1 captures a string literal and group 2 a HelpResources constant name; the
		// constant's value is then read by reflection.
		Pattern assign = Pattern.compile("helpContext\\s*=\\s*(?:\"([^\"]+)\"|HelpResources\\.(\\w+))");
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				Matcher m = assign.matcher(new String(Files.readAllBytes(p), "UTF-8"));
				while (m.find()) {
					contexts.add(m.group(1) != null ? m.group(1)
							: (String) HelpResources.class.getField(m.group(2)).get(null));
				}
			}
		}
		// A floor on the count makes a pattern that stops matching fail here, instead of passing
		// with only the initial context.
		assertTrue(contexts.size() >= 12);
		String home = System.getProperty("user.dir");
		for (String context : contexts) {
			// Bundle values are page paths relative to user.dir, the directory the tests run from.
			File page = new File(home + File.separatorChar + HelpResources.get().getString(context));
			assertTrue(context, page.isFile());
		}
	}
}
