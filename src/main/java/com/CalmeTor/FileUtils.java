package com.CalmeTor;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileUtils {

	/**
	 * Absolute paths of the files in Pictures/TravelApps, where the camera saves, sorted by name.
	 * Empty when the folder is missing.
	 */
	public static List<String> ReadFromDir() {
		List<String> paths = new ArrayList<String>();
		File[] files = new File(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"TravelApps").listFiles();
		if (files != null) {
			for (File file : files)
				paths.add(file.getAbsolutePath());
		}
		Collections.sort(paths);
		return paths;
	}
}
