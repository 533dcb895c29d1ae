/*
 * Static helpers that read and write rows of table_records through the DatabaseProvider obtained
 * from each call's Context, copying columns to and from Record objects. Rows are keyed by the
 * generated _id, and insertRecord treats url as the matching key, so inserting the same url again
 * updates that row instead of adding a second one. getRptRecord selects by the rpt and deltimes
 * columns, which updateTaskid writes. getRecentRecords selects by dayOfYear compared with
 * DeviceInfo.getToday(), which updateDayOfYear writes. Every method is static synchronized, so all
 * of them lock on the DatabaseUtils class and run one at a time within a process.
 */
package com.altavel.adsdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.altavel.adsdk.DeviceInfo;

import java.util.ArrayList;

public class DatabaseUtils {
	
	
	/**
	 * 有记录则更新，没有则插入，并返回插入到数据库的广告的id
	 */
	public static synchronized long insertRecord(final Context context, final Record record) {
	 	// Stays -1 for a null record; otherwise the result is either the matched row's _id or
	 	// whatever the provider's insert returns.
	 	long id = -1;
		if(record == null ) return id;
		DatabaseProvider mProvider = DatabaseProvider.getDBProvider(context);
		int oldId = -1;
		String selection = "url" + "=?";
		//判断是否有重复记录
		Cursor cur = mProvider.query(
										"table_records", 
										new String[]{"_id"},
										selection,
										new String[]{record.getUrl()},
										null);
		// A null cursor is handled like a cursor with no match and falls through to the plain
		// insert in the outer else branch.
		if(cur != null){
			// If several rows share the url, each pass overwrites oldId, so the _id of the last
			// row read is the one updated.
			while(cur.moveToNext()){
				oldId = cur.getInt(0);
			}
			if (cur!=null) {
				cur.close();
			}
			//是否存在该记录
			if(oldId != -1){
				//更新记录
					ContentValues cv = new ContentValues();
					// The update path writes the same columns as the insert path except dayOfYear,
					// so an existing row keeps its stored day; filePath and deltimes are not
					// touched here either.
					cv.put("url",record.getUrl());
					// pkgName is written only when it is non-empty, so updating with an empty
					// package name keeps the one already stored.
					if(!TextUtils.isEmpty(record.getPkgName())){
						cv.put("pkgName", record.getPkgName());
					}
					//1 cname 
					cv.put("cname", record.getCname());
					//2 iaction 
					cv.put("iaction", record.getIaction());
					//3 apkmd5 
					cv.put("md5", record.getApkmd5());
					//4 downsucc 
					cv.put("downsucc", record.getDownsucc());
					//5 installsucc 
					cv.put("installsucc", record.getInstallsucc());
					//6 appactive
					cv.put("appactive", record.getAppactive());
					//7 sin
					cv.put("sin", record.getSin());
					//8 rpt
					cv.put("rpt", record.getRpt());
					//9 appname
					cv.put("appname", record.getAppname());
					//10 appicon
					cv.put("appicon", record.getAppicon());
					// count is the number of rows changed and is only logged; the id is
					// concatenated into the where clause rather than bound as an argument.
					int count = mProvider.update("table_records", cv, "_id"+"="+oldId, null);
					// A repeated url yields the same id each time, which callers can pass on to
					// updateRecord or getRecordById.
					id = oldId;
					SDKLog.e("DatabaseUtils:insertRecord --> update ", "id "+id+" count "+count);
			}else{
				// No row has this url, so a new row is inserted with dayOfYear set; filePath and
				// deltimes are left unset.
				ContentValues cv = new ContentValues();
				cv.put("url",record.getUrl());
				if(!TextUtils.isEmpty(record.getPkgName())){
					cv.put("pkgName", record.getPkgName());
				}
				//1 cname 
				cv.put("cname", record.getCname());
				//2 iaction 
				cv.put("iaction", record.getIaction());
				//3 apkmd5 
				cv.put("md5", record.getApkmd5());
				//4 downsucc 
				cv.put("downsucc", record.getDownsucc());
				//5 installsucc 
				cv.put("installsucc", record.getInstallsucc());
				//6 appactive
				cv.put("appactive", record.getAppactive());
				//7 sin
				cv.put("sin", record.getSin());
				//8 rpt
				cv.put("rpt", record.getRpt());
				//9 appname
				cv.put("appname", record.getAppname());
				//10 appicon
				cv.put("appicon", record.getAppicon());
				//11 dayofyear
				cv.put("dayOfYear", record.getDayofyear());
				id =mProvider.insert("table_records", cv);
				SDKLog.e("DatabaseUtils:insertRecord --> insert ", "retId "+id);
			}
		}else{
			// Same insert as above, used when the url query returned no cursor at all.
			ContentValues cv = new ContentValues();
			cv.put("url",record.getUrl());
			if(!TextUtils.isEmpty(record.getPkgName())){
				cv.put("pkgName", record.getPkgName());
			}
			//1 cname 
			cv.put("cname", record.getCname());
			//2 iaction 
			cv.put("iaction", record.getIaction());
			//3 apkmd5 
			cv.put("md5", record.getApkmd5());
			//4 downsucc 
			cv.put("downsucc", record.getDownsucc());
			//5 installsucc 
			cv.put("installsucc", record.getInstallsucc());
			//6 appactive
			cv.put("appactive", record.getAppactive());
			//7 sin
			cv.put("sin", record.getSin());
			//8 rpt
			cv.put("rpt", record.getRpt());
			//9 appname
			cv.put("appname", record.getAppname());
			//10 appicon
			cv.put("appicon", record.getAppicon());
			//11 dayofyear
			cv.put("dayOfYear", record.getDayofyear());
			id =mProvider.insert("table_records", cv);
			SDKLog.e("DatabaseUtils:insertRecord --> else insert ", "retId "+id);
		}
		return id;
			  
	}
	
	/**
	 * 更新记录的filePath,pkgName和dayOfYear
	 */
	public static synchronized long updateRecord(final Context context,final Record record,final long id) {
		// Returns the given id when the query produced a cursor, and -1 for a null record or a
		// null cursor.
		long retId = -1;
		if(record == null ) return retId;
		DatabaseProvider mProvider = DatabaseProvider.getDBProvider(context);
		String selection = "_id" + "=?";
		//查询该记录
		Cursor cur = mProvider.query(
										"table_records", 
										new String[]{"_id"},
										selection,
										new String[]{String.valueOf(id)},
										null);
		// The cursor is closed without being read, so the update below runs whenever any cursor
		// came back, whether or not it holds a row with this _id.
		if(cur != null){
			cur.close();
			ContentValues cv = new ContentValues();
			if(!TextUtils.isEmpty(record.getPkgName())){
				cv.put("pkgName", record.getPkgName());
			}
			// Unlike insertRecord, this writes filePath and overwrites dayOfYear; pkgName is again
			// written only when non-empty.
			cv.put("filePath",record.getFilePath());
			cv.put("dayOfYear",record.getDayofyear());
			int count = mProvider.update("table_records", cv, "_id"+"="+id , null);
			retId = id;
			SDKLog.e("DatabaseUtils:insertRecord --> updateRecord ", record.getFilePath()+" id "+id+" count "+count + record.getPkgName());
		}
			  
		return retId;
	}
	
	
	
	/**
	 * 获取需要汇报的广告信息
	 */
	public static synchronized ArrayList<Record> getRptRecord(final Context context) {
		DatabaseProvider mProvider = DatabaseProvider.getDBProvider(context);
		// The placeholder is bound to 1 below, so only rows with rpt = 1 and a deltimes of at most
		// 2 are returned; a row that updateTaskid set to 3 drops out.
		String selection = "rpt"+ " = ? and "+"deltimes"+" <= 2 ";
		Cursor cursor = mProvider.query(
			"table_records", 
			new String[]{	"_id",
					"url",		//1 url
					"pkgName",		//2 pkgName
					"filePath",		//3 filePath
					
					"cname",					//4 cname
					"iaction",					//5 iaction 
					"md5",			//6 apkmd5
					"downsucc",		//7 downSuc
					"installsucc",	//8 insSuc
					"appactive",		//9 appActive
					"sin" ,	//10 sin
					"rpt" ,	//11 rpt
					"dayOfYear" ,//12 dayofyear
					"deltimes" ,//13 删除的次数
					"appname",   //14 appname
					"appicon" //15 appicon
					},
			selection,
			new String[]{String.valueOf(1)},
			null);
		// The result is empty, never null, when the cursor is null or no row matches.
		ArrayList<Record> records = new ArrayList<Record>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Column 0 is _id, and every getter index below follows the projection order, so
				// adding or moving a projected column shifts all the indices after it.
				if (cursor.getInt(0) != -1) {
					Record r = new Record();
					r.setId(cursor.getLong(0));
					r.setUrl(cursor.getString(1));
					r.setPkgName(cursor.getString(2));
					r.setFilePath(cursor.getString(3));
					
					r.setCname(cursor.getString(4));
					r.setIaction(cursor.getString(5));
					r.setApkmd5(cursor.getString(6));
					r.setDownsucc(cursor.getString(7));
					r.setInstallsucc(cursor.getString(8));
					r.setAppactive(cursor.getString(9));
					r.setSin(cursor.getInt(10));
					r.setRpt(cursor.getInt(11));
					
					r.setDayofyear(cursor.getInt(12));
					// Only this reader projects deltimes; the other readers leave delTimes unset
					// on their Records.
					r.setDelTimes(cursor.getInt(13));
					r.setAppname(cursor.getString(14));
					r.setAppicon(cursor.getString(15));
					records.add(r);
				}
			}
		}
		if (cursor!=null) {
			cursor.close();
		}
		return records;
	}
	
	/**
	 * 获取今天的数据
	 */
	public static synchronized ArrayList<Record> getRecentRecords(final Context context) {
		DatabaseProvider mProvider = DatabaseProvider.getDBProvider(context);
		// The day is read once per call, so rows match only when their dayOfYear equals the value
		// DeviceInfo.getToday() returns at that moment.
		String selection = "dayOfYear"+ " = ? ";
		Cursor cursor = mProvider.query(
			"table_records", 
			new String[]{
					"_id",
					"url",		//1 url
					"pkgName",		//2 pkgName
					"filePath",		//3 filePath
					
					"cname",					//4 cname
					"iaction",					//5 iaction 
					"md5",			//6 apkmd5
					"downsucc",		//7 downSuc
					"installsucc",	//8 insSuc
					"appactive",		//9 appActive
					"sin" ,	//10 sin
					"rpt" ,	//11 rpt
					"dayOfYear",//12 dayofyear
					"appname", //13 appname
					"appicon" //14 appicon
					
					},
			selection,
			new String[]{String.valueOf(DeviceInfo.getToday())},
			null);
		
		ArrayList<Record> records = new ArrayList<Record>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				if (cursor.getInt(0) != -1) {
					Record r = new Record();
					r.setId(cursor.getLong(0));
					r.setUrl(cursor.getString(1));
					r.setPkgName(cursor.getString(2));
					r.setFilePath(cursor.getString(3));
					
					r.setCname(cursor.getString(4));
					r.setIaction(cursor.getString(5));
					r.setApkmd5(cursor.getString(6));
					r.setDownsucc(cursor.getString(7));
					r.setInstallsucc(cursor.getString(8));
					r.setAppactive(cursor.getString(9));
					r.setSin(cursor.getInt(10));
					r.setRpt(cursor.getInt(11));
					
					r.setDayofyear(cursor.getInt(12));
					
					// There is no deltimes in this projection, so appname and appicon sit at 13
					// and 14, one lower than in getRptRecord.
					r.setAppname(cursor.getString(13));
					r.setAppicon(cursor.getString(14));
					records.add(r);
				}
			}
		}
		if (cursor!=null) {
			cursor.close();
		}
		return records;
	}
	
	/**
	 * get a record by url
	 */
	public static synchronized Record getRecord(final Context context, final String url) {
		Record r = null;
		// A null or empty url returns null without querying.
		if(TextUtils.isEmpty(url) ) return r;
		DatabaseProvider mProvider = DatabaseProvider.getDBProvider(context);
		String selection = "url"+ "=?";
		Cursor cursor = mProvider.query(
			"table_records", 
			new String[]{	"_id",
					"url",		//1 url
					"pkgName",		//2 pkgName
					"filePath",		//3 filePath
					
					"cname",					//4 cname
					"iaction",					//5 iaction 
					"md5",			//6 apkmd5
					"downsucc",		//7 downSuc
					"installsucc",	//8 insSuc
					"appactive",		//9 appActive
					"sin" ,	//10 sin
					"rpt" ,	//11 rpt
					"dayOfYear"},//12 dayofyear
					
					selection,
			new String[]{String.valueOf(url)},
			null);
		if (cursor != null) {
			// When several rows share the url, each one replaces r and the last row read is
			// returned.
			while (cursor.moveToNext()) {
				if (cursor.getInt(0) != -1) {
					// The returned Record has no id, appname or appicon set, because _id is only
					// checked and those two columns are not projected.
					r = new Record();
					r.setUrl(cursor.getString(1));
					r.setPkgName(cursor.getString(2));
					r.setFilePath(cursor.getString(3));
					
					r.setCname(cursor.getString(4));
					r.setIaction(cursor.getString(5));
					r.setApkmd5(cursor.getString(6));
					r.setDownsucc(cursor.getString(7));
					r.setInstallsucc(cursor.getString(8));
					r.setAppactive(cursor.getString(9));
					r.setSin(cursor.getInt(10));
					r.setRpt(cursor.getInt(11));
					r.setDayofyear(cursor.getInt(12));
				}
			}
		}
		if (cursor!=null) {
			cursor.close();
		}
		return r;
	}
	
	/**
	 * 更新记录的删除次数
	 */
	public static synchronized void updateTaskid(final Context context,final long id,final int delTimes){
		DatabaseProvider mProvider = DatabaseProvider.getDBProvider(context);
		ContentValues cv = new ContentValues();
		// The stored count is replaced, not incremented, so the caller must pass the running
		// total; above 2 the row leaves getRptRecord's results.
		cv.put("deltimes", delTimes);
		int count = mProvider.update("table_records", cv, "_id"+"="+id, null);
		SDKLog.e(" doll", "updateTaskid "+ count);
	}
	
	/**
	 * 更新记录中的dayofYear
	 */
	public static synchronized void updateDayOfYear(final Context context,final ArrayList<Long> taskIds){
		DatabaseProvider mProvider = DatabaseProvider.getDBProvider(context);
		// Each id gets its own update. An empty list does nothing, and a null list throws
		// NullPointerException at size().
		for(int j=0;j<taskIds.size();j++){
			ContentValues cv = new ContentValues();
			cv.put("dayOfYear", DeviceInfo.getToday());
			int count = mProvider.update("table_records", cv, "_id"+"="+String.valueOf( taskIds.get(j) ), null);
			SDKLog.e(" doll", "updateDayOfYear "+ count);
		}
		
	}
	
	
	/**
	 * get a record by id
	 */
	public static synchronized Record getRecordById(final Context context, final long id) {
		Record r = null;
		// -1 is the value insertRecord and updateRecord return on failure, so it is rejected
		// without a query.
		if(id == -1 ) return r;
		DatabaseProvider mProvider = DatabaseProvider.getDBProvider(context);
		String selection = "_id"+ "=?";
		Cursor cursor = mProvider.query(
			"table_records", 
			new String[]{	"_id",
					"url",		//1 url
					"pkgName",		//2 pkgName
					"filePath",		//3 filePath
					
					"cname",					//4 cname
					"iaction",					//5 iaction 
					"md5",			//6 apkmd5
					"downsucc",		//7 downSuc
					"installsucc",	//8 insSuc
					"appactive",		//9 appActive
					"sin" ,	//10 sin
					"rpt" ,	//11 rpt
					"dayOfYear",//12 dayofyear
					"appname",//13 appname
					"appicon" },//14 appicon
					selection,
			new String[]{String.valueOf(id)},
			null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				if (cursor.getInt(0) != -1) {
					// As in getRecord, the result does not carry its id; unlike getRecord, appname
					// and appicon are filled in.
					r = new Record();
					r.setUrl(cursor.getString(1));
					r.setPkgName(cursor.getString(2));
					r.setFilePath(cursor.getString(3));
					
					r.setCname(cursor.getString(4));
					r.setIaction(cursor.getString(5));
					r.setApkmd5(cursor.getString(6));
					r.setDownsucc(cursor.getString(7));
					r.setInstallsucc(cursor.getString(8));
					r.setAppactive(cursor.getString(9));
					r.setSin(cursor.getInt(10));
					r.setRpt(cursor.getInt(11));
					r.setDayofyear(cursor.getInt(12));
					r.setAppname(cursor.getString(13));
					r.setAppicon(cursor.getString(14));
				}
			}
		}
		if (cursor!=null) {
			cursor.close();
		}
		return r;
	}
	
	/**
	 * get a record by pkg
	 */
	public static synchronized Record getRecordByPkg(final Context context, final String pkg) {
		Record r = null;
		// A null or empty package returns null; insertRecord never stores an empty pkgName, so
		// such rows could not match anyway.
		if(TextUtils.isEmpty(pkg) ) return r;
		DatabaseProvider mProvider = DatabaseProvider.getDBProvider(context);
		String selection = "pkgName"+ "=?";
		Cursor cursor = mProvider.query(
			"table_records", 
			new String[]{	"_id",
					"url",		//1 url
					"pkgName",		//2 pkgName
					"filePath",		//3 filePath
					
					"cname",					//4 cname
					"iaction",					//5 iaction 
					"md5",			//6 apkmd5
					"downsucc",		//7 downSuc
					"installsucc",	//8 insSuc
					"appactive",		//9 appActive
					"sin" ,	//10 sin
					"rpt" ,	//11 rpt
					"dayOfYear",//12 dayofyear
					"appname",//13 appname
					"appicon" },//14 appicon
					selection,
			new String[]{String.valueOf(pkg)},
			null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// If several rows share the package name, the last one read is returned.
				if (cursor.getInt(0) != -1) {
					r = new Record();
					r.setUrl(cursor.getString(1));
					r.setPkgName(cursor.getString(2));
					r.setFilePath(cursor.getString(3));
					
					r.setCname(cursor.getString(4));
					r.setIaction(cursor.getString(5));
					r.setApkmd5(cursor.getString(6));
					r.setDownsucc(cursor.getString(7));
					r.setInstallsucc(cursor.getString(8));
					r.setAppactive(cursor.getString(9));
					r.setSin(cursor.getInt(10));
					r.setRpt(cursor.getInt(11));
					r.setDayofyear(cursor.getInt(12));
					r.setAppname(cursor.getString(13));
					r.setAppicon(cursor.getString(14));
				}
			}
		}
		if (cursor!=null) {
			cursor.close();
		}
		return r;
	}
	
	
	
}
