/*
 * Static helpers that read, write and delete files in the app's private storage through
 * appContext, which NimbleSpark.onStart sets. Read and write report any IOException as false.
 */
package com.galsadex.nimblesparkouya;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class FileStore {

	public static volatile Context appContext = null;

	public static boolean readFile(String filePath, byte[] data) {

		FileInputStream stream;
		try {
			stream = appContext.openFileInput(filePath);
			// A single read of up to data.length bytes; a shorter read still returns true.
			stream.read(data, 0, data.length);
			stream.close();
			return true;
		}
		catch (IOException e) {}
		return false;
	}
	
	public static boolean writeFile(String filePath, byte[] data) {
		
		FileOutputStream stream;
		try {
			stream = appContext.openFileOutput(filePath, Context.MODE_PRIVATE);
			try { stream.write(data, 0, data.length); }
			finally { stream.close(); }
			return true;
		}
		catch (IOException e) {}
		return false;
	}

	public static void deleteFile(String filePath) {
		appContext.deleteFile(filePath);
	}
}
