/*
 * Reports SDK initialization statistics through StatLogger: start records the current time and
 * logs the step, suc logs the milliseconds elapsed since that start, and fail logs an error code
 * and text. The start time is one static field, so suc measures from the latest start call of any
 * step.
 */
package cn.uc.paysdk;

import cn.uc.paysdk.shell.StatLogger;

public class InitLog {
	private static long startTimeMillis = 0l;
	
	/* Step codes for init statistics */
	public final static int STEP_1 = 1;
	
	public final static int STEP_2 = 2;
	
	public final static int STEP_3 = 3;
	
	public final static int STEP_4 = 4;
	
	public final static int STEP_5 = 5;
	
	public final static int STEP_6 = 6;
	public final static int STEP_6_ALT = 6;
	
	public final static int STEP_8 = 8;
	
	public final static int STEP_9 = 9;
	
	public static void fail(String step,int code,String desc ) {
		StatLogger.logStat("init_fail", step, String.valueOf(code), desc, "", "", "");
	}
	public static void start(String step) {
		startTimeMillis = System.currentTimeMillis();
		StatLogger.logStat("init_start", step, "", "", "", "", "");
	}
	
	
	public static void suc(String step) {
		 long successTimeMillis = System.currentTimeMillis()-startTimeMillis;
		StatLogger.logStat("init_suc", step,  String.valueOf(successTimeMillis), "", "", "", "");
	}
}
