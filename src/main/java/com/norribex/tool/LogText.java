/*
 * Writes a string to a .txt file in the root of external storage, replacing earlier contents
 * because FileWriter opens without append. I/O errors are printed, not thrown, so callers cannot
 * tell whether the write worked.
 */
package com.norribex.tool;

import android.os.Environment;

import java.io.FileWriter;
import java.io.IOException;

public class LogText {
	/**
	 * 保存看文件
	 * @param log 字符串
	 * @param filename 文件名
	 */
	public static void saveFile(String log,String filename) {
		String filepath = Environment.getExternalStorageDirectory()
				+ "/"+filename+".txt";
		FileWriter writer = null;
		try {
			writer = new FileWriter(filepath); 
			writer.write(log);
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			// writer stays null when the FileWriter constructor failed; otherwise flush and close
			// run even after a failed write.
			if (writer != null) {
				try {
					writer.flush();
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 *保存到看文件
	 * @param log
	 */
	public static void saveFile2(String log) {
		String filepath = Environment.getExternalStorageDirectory()
				+ "/log2.txt";
		FileWriter writer = null;
		try {
			writer = new FileWriter(filepath); 
			writer.write(log);
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			if (writer != null) {
				try {
					writer.flush();
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
