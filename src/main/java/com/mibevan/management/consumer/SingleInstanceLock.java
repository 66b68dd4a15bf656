package com.mibevan.management.consumer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * Keeps a second copy of the application from running, by a lock on a file in the user's
 * application folder that is held until the process ends.
 */
public class SingleInstanceLock {

	private static FileChannel channel;
	private static FileLock lock;

	private SingleInstanceLock() {

	}

	/**
	 * Takes the lock on the first call. Returns false when another process holds it.
	 */
	public static boolean isSingleInstance() {
		if (lock != null)
			return true;
		try {
			File folder = new File(System.getProperty("user.home"), Resources.get().getString("logfolder"));
			folder.mkdirs();
			channel = new RandomAccessFile(new File(folder, "instance.lock"), "rw").getChannel();
			lock = channel.tryLock();
			return lock != null;
		} catch (IOException e) {
			// The lock file cannot be used, so the check cannot be made.
			e.printStackTrace();
			return true;
		}
	}
}
