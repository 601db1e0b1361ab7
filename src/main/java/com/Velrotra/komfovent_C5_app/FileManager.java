/*
 * Both methods encode and decode UTF-8 and catch IOException by printing its stack trace, so a
 * caller gets an empty string from a missing or failed read and no sign at all of a failed write.
 */
package com.Velrotra.komfovent_C5_app;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

// reads and replaces the whole content of one text file in a folder
public class FileManager {
	private File file;

	public FileManager(String fileName, String folder) {
		file = new File(folder, fileName);
	}

	public String readFromFile() {
		if (!file.exists()) {
			return "";
		}
		try (FileInputStream in = new FileInputStream(file)) {
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				read += in.read(data, read, data.length - read);
			}
			return new String(data, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	public void writeFile(String text) {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Opening the stream has already emptied the file, so a null text leaves an empty file
			// rather than the old content.
			if (text != null) {
				out.write(text.getBytes("UTF-8"));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
