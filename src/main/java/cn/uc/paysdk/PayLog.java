/*
 * Reports payment statistics through StatLogger as fixed event names with up to seven string
 * fields. start stamps a static start time that openSuc and paySuc subtract from the current time,
 * so they must follow start for the elapsed milliseconds to be meaningful; openFail and payFail
 * log no timing.
 */
package cn.uc.paysdk;

import cn.uc.paysdk.shell.StatLogger;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKError;

public class PayLog {
	private static long startTimeMillis = 0l;
	
	/* Step codes for pay statistics */
	public final static int STEP_1 = 1;
	
	public final static int STEP_2 = 2;
	
	public final static int STEP_3 = 3;
	
	public final static int STEP_4 = 4;
	
	public final static int STEP_5 = 5;
	
	public final static int STEP_6 = 6;
	
	public final static int STEP_7 = 7;
	
	public final static int STEP_8 = 8;
	
	public final static int STEP_9 = 9;
	
	
	public static void openFail(int code,String desc ) {
		StatLogger.logStat("open_pay_fail", String.valueOf(code), desc, "", "", "", "");
	}
	public static void start() {
		startTimeMillis = System.currentTimeMillis();
		StatLogger.logStat("open_pay_start", "", "", "", "", "", "");
	}
	
	
	public static void openSuc() {
		 long successTimeMillis = System.currentTimeMillis()-startTimeMillis;
		StatLogger.logStat("open_pay_suc",   String.valueOf(successTimeMillis), "", "", "", "", "");
	}
	/**
	 * A null error is still logged, with empty code and description fields.
	 */
	public static void payFail(SDKError sdkError ) {
		String code = "";
		String desc = "";
		if(sdkError!=null){
			code = String.valueOf(sdkError.getCode());
			desc = sdkError.getMessage();
		}
		StatLogger.logStat("pay_fail", code, desc, "", "", "", "");
	}
	/**
	 * The trade id stays empty when response is null, but the elapsed time is logged either way.
	 */
	public static void paySuc(Response response) {
		String tradeId = "";
		long successTimeMillis = System.currentTimeMillis()-startTimeMillis;
		if(response!=null){
			tradeId = response.getTradeId();
			successTimeMillis = System.currentTimeMillis()-startTimeMillis;
		}
		StatLogger.logStat("pay_suc", tradeId,  String.valueOf(successTimeMillis), "", "", "", "");
	}
}
