/*
 * The log-level methods all have empty bodies, so calls such as SDKLog.e or SDKLog.d print
 * nothing, although callers still build their message strings. Only appendStringToFile does real
 * work.
 */
package com.altavel.adsdk.utils;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class SDKLog {
	
	public static void i(String tag, String msg) {
	}
	public static void i(String tag, String msg, Exception ei) {
	}
	public static void e(String tag, String msg) {
	}
	/**
	 * Opens the file in append mode on each call, writes with the platform default charset and
	 * closes it in finally; errors are printed and never thrown to the caller.
	 */
	public static void appendStringToFile(String fileName, String conent)
	{
		BufferedWriter out = null;
		try
		{
			out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName, true)));
			out.write(conent);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (out != null)
				{
					out.close();
				}
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	public static void e(String tag, String msg, Exception e) {
	}
	
	public static void d(String tag, String msg) {
	}
	
	public static void d(String tag, String msg, Exception e) {
	}
	public static void v(String tag, String msg) {
	}
	public static void v(String tag, String msg, Exception e) {
	}
	public static void w(String tag, String msg) {
	}
	public static void w(String tag, String msg, Exception e) {
	}
}
