/*
 * Defines a result callback and its ResultCode enum, whose integer values let a result be stored
 * or sent as a number and mapped back.
 */
package com.drateno.android.ops.utils;

public interface Yodo1OpsCallback {
	public static enum  ResultCode{
		Success("成功",1),
		Failed("失败",0),
		Cancel("取消",2),
		Payment_Omissive("漏单",4),
		
		;
		private String name = "";
		private int value;
		private ResultCode(String name , int value){
			this.name = name;
			this.value = value;
		}
		public String toString() {
			return this.name;
		}
		public int value(){
			return this.value;
		}
		/**
		 * Scans all constants in order, and an unmatched value maps to Failed, so toEntry(4) gives
		 * Payment_Omissive but toEntry(3) gives Failed.
		 */
		public static ResultCode toEntry(int value){
			ResultCode result = Failed;
			ResultCode[] entries = values();
			for(ResultCode code : entries){
				if(code.value() == value){
					result = code;
					break;
				}
			}
			return result;
		}
	};
	/**
	 * 返回的结果，回调函数
	 * @param resultCode
	 * @param message
	 */
	public void onResult(ResultCode resultCode , String message);
}
