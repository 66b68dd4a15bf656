/*
 * Holds one java.util.logging Logger for the application, which init sets up to also write to
 * rotating files and which get hands out. get works before init, but file output only starts once
 * init has run.
 */
package com.mibevan.management.consumer;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class FSMLogger {
	
	private static FileHandler fileHandler;

	private static SimpleFormatter formatter;

	private static Logger logger = Logger
			.getLogger(FSMLogger.class.getName());

	public static void init() throws SecurityException, IOException {
		// This block configures the logger with handler and formatter
		String logFolder = System.getProperty("user.home") + File.separatorChar + Resources.get().getString("logfolder");
		// mkdir creates only the last folder level and returns false, without throwing, when the
		// folder already exists.
		new File(logFolder).mkdir();
		// %h expands to the user home and %g to the generation number, so two files of at most
		// 1024000 bytes each rotate, and append mode keeps earlier content.
		fileHandler = new FileHandler(
				"%h/SSDToolbox/ssdtoolbox_%g.log", 1024000, 2, true);
		formatter = new SimpleFormatter();
		fileHandler.setFormatter(formatter);
		logger.addHandler(fileHandler);
		logger.setLevel(Level.INFO);
		logger.info("Logger initialized.");
	}
	
	public static Logger get() {
		return logger;
	}
}
