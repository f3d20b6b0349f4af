/*
 * Stores text in plain files as Base64.encode output and reads it back with Base64.decode, so
 * write and read work as a pair. Appending decodes the current content, joins the new text and
 * rewrites the whole file. canWrite probes writability before each write, and delete removes a
 * file or a whole directory tree.
 */
package com.galrelor.utils;

import com.galrelor.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtil {
	
	public static void write(String pathUri, String data, boolean append){

		File file = new File(pathUri);
		// canWrite may create parent directories as a side effect of its probe, and they stay even
		// if the write then fails.
		if(!canWrite(file)) return;

		FileOutputStream stream = null;
		try {
			if (append){
				String existing = read(pathUri);
				// The file holds one encoded block, so new text is joined to the decoded old text
				// and the whole is re-encoded; a missing or unreadable file (null) means data is
				// written alone. E.g. old "ab" plus "cd" stores the encoding of "abcd".
				if (existing != null) data = existing + data;
			}
			// Opened without the append flag, so the file is replaced on every write.
			stream = new FileOutputStream(file);
			stream.write(Base64.encode(data.getBytes()).getBytes());
		} catch (Exception e) {
			Logger.e(e);
		}finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
					Logger.e(e);
				}
			}
		}
	}
	
	public static void write(String pathUri, String data) {
		write(pathUri, data, false);
	}

	public static String read(String pathUri){
		File file = new File(pathUri);
		if (!file.canRead()) {
			return null;
		}
		BufferedReader br = null;
		try {
			InputStream inputStream = new FileInputStream(pathUri);
			br = new BufferedReader(new InputStreamReader(inputStream));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			return Base64.decode(sb.toString());
		} catch (FileNotFoundException e) {
			Logger.d("%s: File not found", pathUri);
		} catch (Exception e) {
			Logger.e(e);
		}finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					Logger.w(e);
				}
			}
		}
		return null;
	}

	public static boolean canWrite(File dir) {
		boolean res = dir.exists() && dir.canWrite();
		// For a path that does not exist yet, writability is tested by really creating the file,
		// and its parents if missing, then deleting the file again; directories made by mkdirs are
		// left in place.
		if (!res && !dir.exists()) {
			try {
				if (dir.isDirectory()) {
					res = dir.mkdirs() && dir.delete();
				} else {
					File parentFile = dir.getParentFile();
					if (parentFile.exists()) {
						res = dir.createNewFile() && dir.delete();
					} else {
						res = parentFile.mkdirs() && dir.createNewFile() && dir.delete();
					}
				}
			} catch (IOException e) {
				Logger.d(e);
			}
		}
		return res;
	}

	/**
	 * Recursive: a directory's children are deleted depth-first before the directory itself; the
	 * result reflects only the final delete, and is false for null or a missing file.
	 */
	public static boolean delete(File file) {
		if (file == null) return false;
		if (file.exists()) {
			if (file.isFile()) {
				return file.delete();
			}
			File[] files = file.listFiles();
			for (File f : files) {
				delete(f);
			}
			return file.delete();
		}
		return false;
	}

}
