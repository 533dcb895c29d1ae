/*
 * Persists SDK state in one SharedPreferences file, reached through a process-wide singleton from
 * getInstance, which must first be called with a non-null Context before any instance method can
 * work. Most values come as get/save pairs: getters return a fixed default when the key is absent,
 * and savers write synchronously with commit. Some keys are fixed strings, while others are built
 * by appending a fixed suffix to a key the caller passes, so one setting can be kept separately
 * per ad type or per item. Beyond plain storage, the class normalises the device id, merges IMEI
 * lists, keeps a de-duplicated comma-separated MD5 list and enforces lower bounds on the no-ad
 * settings.
 */
package com.altavel.adsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.altavel.adsdk.DeviceInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * 管理SharePreference的类, 用来记录激活和一些服务器的数据
 */
public class PreferencesHelper {
    /**
     * Keys for the values kept in the preferences file; the public ones can also be passed to
     * hasKey, which checks a raw key without adding any prefix or suffix.
     */
    public static final String CONFIG_TIME = "config_time";
    public final static String APPID = "appid";
    public static final String HEART_TIME = "heart_time"; // 记录上一次心跳激活的时间
    public static final String PLAYVURL_TIME="PLAYVURL_TIME";
    public static final String VURL_MD5="VURL_MD5";
    public static final String DID = "altavel_did";
    public static final String COLLECT_TIME = "collect_time"; // 记录上次收集数据的时间
    public static final String COLLECT_INDEX = "collect_index";// 记录收集的次数
    /**
     * File name shared by every getter and saver, so all entries live together and a key name must
     * stay unique across the whole class.
     */
    private static final String NAME = "Altavel";
    public static final String IM = "im"; // 存储IMEI号
    public static final String LGD = "lgd";
    public static final String LTD = "ltd";
    public static final String NR = "NR";
    public static final String STIME = "STIME"; // 记录激活阶段开始时间
    public static final String BTIME = "BTIME"; // 记录激活彻底结束时间
    public static final String VTIME = "VTIME"; //成功播放一个视频间隔时间
    public static final String NTIME = "NTIME"; //创建native广告间隔时间
    public static final String ITIME = "ITIME"; //全屏广告间隔时间
    public static final String DEL_DIR_TIME = "DEL_DIR_TIME"; //记录文件的删除时间
    public static final String NATIVE_TIME = "NATIVE_TIME"; //记录native广告得保留修改时间

    public static final String MI_SPLASH = "MI_SPLASH"; //记录米多展示开屏广告的ID
    public static final String MI_INTERST = "MI_INTERST"; //记录米多展示插屏广告的ID
    public static final String MI_APPID = "MI_APPID"; //记录米多展示的appid
    /**
     * Private, so these values can be read and written only through the methods below; NOADNUM and
     * NOADWAIT are used as suffixes after a type string rather than as complete keys.
     */
    private static final String BCONT = "BCONT"; //记录激活阶段执行次数
    private static final String SCONT = "SCONT"; //记录激活彻底结束后执行的次数
    private static final String ICONT = "ICONT"; //记录全屏广告请求执行的次数
    private static final String VCONT = "VCONT";
    private static final String NCONT = "NCONT";
    private static final String NOADNUM = "NOADNUM"; //如果连续多少次（无填充或者服务错误）
    private static final String NOADWAIT = "NOADWAIT"; //暂停时间
    /**
     * Used as a prefix: the stored key is SIGNIN_AID followed by the caller's key.
     */
    private static final String SIGNIN_AID = "SIGNIN_AID";
    /**
     * Instance fields rather than static constants, but used the same way, as suffixes appended to
     * a caller-supplied key.
     */
    private String INSTALL_SUCC="INSTALL_SUCC";
    private String APPACTIVE="APPACTIVE";

    /**
     * Static and set only by the constructor, so every instance method depends on getInstance
     * having created the instance once; the application context is kept rather than the caller's,
     * so keeping it for the process lifetime does not hold on to an Activity.
     */
    private static Context context;
    private static PreferencesHelper dbHelper;

    /**
     * Private, so instances come only from getInstance.
     */
    private PreferencesHelper(Context context) {
        PreferencesHelper.context = context.getApplicationContext();
    }

    /**
     * Returns an empty string, not null, when no app id has been saved.
     */
    public String getAppid() {
        SharedPreferences sp = context.getSharedPreferences(NAME, 0);
        return sp.getString(APPID, "");
    }

    public void saveAppid(String appid) {
        SharedPreferences localSharedPreferences = context.getSharedPreferences(NAME, 0);
        Editor edit = localSharedPreferences.edit();
        edit.putString(APPID, appid);
        edit.commit();
    }

    public long getHeartTime() {
        SharedPreferences sp = context.getSharedPreferences(NAME, 0);
        long time = sp.getLong(HEART_TIME, 0l);
        return time;
    }

    /**
     * Stores the current wall-clock time in milliseconds rather than a caller value; getHeartTime
     * returns 0 until this has run once.
     */
    public void saveHeartTime() {
        SharedPreferences localSharedPreferences = context.getSharedPreferences(NAME, 0);
        Editor edit = localSharedPreferences.edit();
        edit.putLong(HEART_TIME, System.currentTimeMillis());
        edit.commit();
    }

    /**
     * Unlike getAppid, the MI_ getters return null when nothing is stored, so callers must
     * null-check their results.
     */
    public String getMI_APPID() {
        SharedPreferences sp = context.getSharedPreferences(NAME, 0);
        return sp.getString(MI_APPID, null);
    }

    public void saveMI_APPID(String appid) {
        SharedPreferences localSharedPreferences = context.getSharedPreferences(NAME, 0);
        Editor edit = localSharedPreferences.edit();
        edit.putString(MI_APPID, appid);
        edit.commit();
    }

    public String getMI_INTERST() {
        SharedPreferences sp = context.getSharedPreferences(NAME, 0);
        return sp.getString(MI_INTERST, null);
    }

    public void saveMI_INTERST(String interst) {
        SharedPreferences localSharedPreferences = context.getSharedPreferences(NAME, 0);
        Editor edit = localSharedPreferences.edit();
        edit.putString(MI_INTERST, interst);
        edit.commit();
    }

    public String getMI_SPLASH() {
        SharedPreferences sp = context.getSharedPreferences(NAME, 0);
        return sp.getString(MI_SPLASH, null);
    }

    public void saveMI_SPLASH(String splash) {
        SharedPreferences localSharedPreferences = context.getSharedPreferences(NAME, 0);
        Editor edit = localSharedPreferences.edit();
        edit.putString(MI_SPLASH, splash);
        edit.commit();
    }

    /**
     * 单例，返回一个实例
     */
    public static synchronized PreferencesHelper getInstance(Context context) {
        // Synchronized so two threads cannot each create an instance; a null context before the
        // first creation returns null, and once created the context argument is ignored, so the
        // first caller's application context is used from then on.
        if (dbHelper == null && context != null) {
            dbHelper = new PreferencesHelper(context);
        }
        return dbHelper;
    }

    /**
     * Reads with MODE_MULTI_PROCESS while saveNR writes with mode 0; returns false until saveNR
     * has stored true, and true afterwards, because nothing in this class clears NR.
     */
    public boolean isNeverRun() {
        SharedPreferences sp = context.getSharedPreferences(NAME,
                Context.MODE_MULTI_PROCESS);
        boolean nr = sp.getBoolean(NR, false);
        return nr;
    }

    public void saveNR() {
        // Any exception from storage is swallowed, so a failed write leaves NR unset without
        // telling the caller.
        try {
            SharedPreferences localSharedPreferences = context
                    .getSharedPreferences(NAME, 0);
            Editor edit = localSharedPreferences.edit();
            edit.putBoolean(NR, true);
            edit.commit();
        } catch (Exception e) {
        }
    }

    public int getCollectIndex() {
        SharedPreferences sp = context.getSharedPreferences(NAME,
                Context.MODE_MULTI_PROCESS);
        int index = sp.getInt(COLLECT_INDEX, 0);
        return index;
    }

    public void saveCollectIndex() {
        try {
            SharedPreferences localSharedPreferences = context
                    .getSharedPreferences(NAME, 0);
            // Read, add one, write: the first call stores 1, the next 2, and so on; failures are
            // silently ignored as in saveNR.
            int old = localSharedPreferences.getInt(COLLECT_INDEX, 0) + 1;
            Editor edit = localSharedPreferences.edit();
            edit.putInt(COLLECT_INDEX, old);
            edit.commit();
        } catch (Exception e) {
        }
    }

    /**
     * 根据天来记录时间的
     */
    public int getCollectTime() {

        // Returns the value written by saveCollectTime, or 0 if it has never run.
        SharedPreferences sp = context.getSharedPreferences(NAME,
                Context.MODE_MULTI_PROCESS);
        int scanTime = sp.getInt(PreferencesHelper.COLLECT_TIME, 0);
        return scanTime;
    }

    public void saveCollectTime() {
        SharedPreferences sp = context.getSharedPreferences(NAME,
                Context.MODE_MULTI_PROCESS);
        // The value stored is whatever DeviceInfo.getToday returns, so readers compare whole day
        // values rather than exact times.
        int dayOfYear = DeviceInfo.getToday();
        Editor edit = sp.edit();
        edit.putInt(COLLECT_TIME, dayOfYear);
        edit.commit();
    }

    /**
     * 根据天来记录时间的
     */
    public int getConfigTime() {
        // Same scheme as the collect time, but read and written with mode 0; returns 0 until
        // saveConfigTime has run.
        SharedPreferences sp = context.getSharedPreferences(NAME, 0);
        int day = sp.getInt(PreferencesHelper.CONFIG_TIME, 0);
        return day;
    }

    public void saveConfigTime() {
        SharedPreferences localSharedPreferences = context.getSharedPreferences(NAME, 0);
        int dayOfYear = DeviceInfo.getToday();
        Editor edit = localSharedPreferences.edit();
        edit.putInt(CONFIG_TIME, dayOfYear);
        edit.commit();
    }

    /**
     * Lgd and Ltd are plain strings stored as given; both getters return an empty string when
     * unset.
     */
    public String getLgd() {
        SharedPreferences sp = context.getSharedPreferences(NAME, 0);
        return sp.getString(LGD, "");
    }

    public void saveLgd(String lgd) {
        SharedPreferences localSharedPreferences = context.getSharedPreferences(NAME, 0);
        Editor edit = localSharedPreferences.edit();
        edit.putString(LGD, lgd);
        edit.commit();
    }

    public String getLtd() {
        SharedPreferences sp = context.getSharedPreferences(NAME, 0);
        return sp.getString(LTD, "");
    }

    public void saveLtd(String ltd) {
        SharedPreferences localSharedPreferences = context.getSharedPreferences(NAME, 0);
        Editor edit = localSharedPreferences.edit();
        edit.putString(LTD, ltd);
        edit.commit();
    }

    // 去掉连字符后最多保留32个字符
    public String getDid() {
        // Normalises on read as well as on write, so the result follows the same rules as saveDid
        // whatever is stored; null stays null.
        SharedPreferences sp = context.getSharedPreferences(NAME, 0);
        String did = sp.getString(DID, null);
        if (did != null) {
            did = did.replace("-", "").trim();
        }
        // Example: a 36-character UUID such as 123e4567-e89b-12d3-a456-426614174000 loses its four
        // hyphens and becomes exactly 32 characters, so it is not cut; only longer values are
        // reduced to their first 32 characters.
        if (did != null && did.length() > 32) {
            did = did.substring(0, 32);
            SDKLog.e("info","getDid---------->"+did);
        }
        return did;
    }

    public void saveDid(String did) {
        // Null is accepted and passed to putString, which SharedPreferences treats as removing the
        // key, so getDid then returns null.
        if (did != null) {
            did = did.replace("-", "").trim();
        }
        if (did != null && did.length() > 32) {
            did = did.substring(0, 32);
            SDKLog.e("info","deviceinfo---------->"+did);
        }
        SharedPreferences localSharedPreferences = context.getSharedPreferences(NAME, 0);
        Editor edit = localSharedPreferences.edit();
        edit.putString(DID, did);
        edit.commit();
    }

    /**
     * Merges new IMEIs into the stored ones: both strings are split on underscores, each part must
     * pass isIMEI, and the union is written back. The input must be non-null because it is
     * upper-cased first. The returned list follows HashSet iteration order, not input order.
     */
    public ArrayList<String> saveIMEI(String imei) {
        // Only the new input is upper-cased; stored parts keep their case, and the set removes
        // duplicates by exact string.
        String IMEI = imei.toUpperCase();
        SharedPreferences localSharedPreferences = context.getSharedPreferences(
                NAME, 0);
        Set<String> set = new HashSet<String>();
        String storeIMEI = localSharedPreferences.getString(IM, "");
        StringTokenizer st = new StringTokenizer(storeIMEI, "_");
        while (st.hasMoreTokens()) {
            String temp = st.nextToken();
            if (isIMEI(temp))
                set.add(temp);
        }
        // Example: stored "490154203237518_" plus input "490154203237518_356938035643809" yields a
        // set of two, saved as both values each followed by an underscore, in set order.
        StringTokenizer st1 = new StringTokenizer(IMEI, "_");
        while (st1.hasMoreTokens()) {
            String temp = st1.nextToken();
            if (isIMEI(temp))
                set.add(temp);
        }
        ArrayList<String> stringList = new ArrayList<String>();
        // Each part gets a trailing underscore, so a non-empty stored string always ends with '_';
        // StringTokenizer skips the empty piece after it on the next read.
        String newImei = "";
        for (String temp : set) {
            stringList.add(temp);
            newImei += (temp + "_");
        }
        Editor edit = localSharedPreferences.edit();
        edit.putString(IM, newImei);
        edit.commit();
        return stringList;
    }


    /**
     * Accepts 13 to 18 hex digits, since the regex needs at least 13 even though the length check
     * allows 12, and rejects any value containing nine identical decimal digits in a row; null
     * returns false. Example: 12345678901234 passes, while A000000000123 fails on its run of
     * zeros.
     */
    public static boolean isIMEI(String imei) {
        Pattern pattern_imei = Pattern.compile("^[0-9A-Fa-f]{13,18}+$");
        return imei != null && imei.length() >= 12 && imei.length() <= 18
                && pattern_imei.matcher(imei).matches()
                && imei.indexOf("000000000") == -1
                && imei.indexOf("111111111") == -1
                && imei.indexOf("222222222") == -1
                && imei.indexOf("333333333") == -1
                && imei.indexOf("444444444") == -1
                && imei.indexOf("555555555") == -1
                && imei.indexOf("666666666") == -1
                && imei.indexOf("777777777") == -1
                && imei.indexOf("888888888") == -1
                && imei.indexOf("999999999") == -1;
    }

    /**
     * DEL_DIR_TIME and NATIVE_TIME store the current time in milliseconds on save; their getters
     * return 0 when unset.
     */
    public long getDelDirTime() {
        SharedPreferences sp = context.getSharedPreferences(NAME, 0);
        long time = sp.getLong(DEL_DIR_TIME, 0l);
        return time;
    }

    public void saveDelDirTime() {
        SharedPreferences localSharedPreferences = context.getSharedPreferences(NAME, 0);
        Editor edit = localSharedPreferences.edit();
        edit.putLong(DEL_DIR_TIME, System.currentTimeMillis());
        edit.commit();
    }

    public void saveNativeTime() {
        SharedPreferences localSharedPreferences = context.getSharedPreferences(NAME, 0);
        Editor edit = localSharedPreferences.edit();
        edit.putLong(NATIVE_TIME, System.currentTimeMillis());
        edit.commit();
    }

    public long getNativeTime() {
        SharedPreferences sp = context.getSharedPreferences(NAME, 0);
        long time = sp.getLong(NATIVE_TIME, 0l);
        return time;
    }

    /**
     * Each caller key gets its own entry under SIGNIN_AID plus that key; getSignInAidDate returns
     * an empty string for a key never saved.
     */
    public void saveSignInAidDate(String key,String data) {
        SharedPreferences localSharedPreferences = context.getSharedPreferences(NAME, 0);
        Editor edit = localSharedPreferences.edit();
        edit.putString(SIGNIN_AID+key, data);
        edit.commit();
    }

    public String getSignInAidDate(String key) {
        SharedPreferences sp = context.getSharedPreferences(NAME, 0);
        String date = sp.getString(SIGNIN_AID+key, "");
        return date;
    }

    /**
     * Checks the key exactly as given, so entries written by the prefix and suffix methods are
     * found only with the full composed name.
     */
    public Boolean hasKey(String key) {
        SharedPreferences sp = context.getSharedPreferences(NAME, 0);
        return sp.contains(key);
    }

    /**
     * STIME, BTIME, ITIME, VTIME and NTIME are stored as caller-supplied strings rather than
     * numbers; each getter returns an empty string when unset, and nothing here parses them.
     */
    public String getStime() {
        SharedPreferences sp = context.getSharedPreferences(NAME, 0);
        return sp.getString(STIME, "");
    }

    public void saveStime(String t) {
        SharedPreferences localSharedPreferences = context.getSharedPreferences(NAME, 0);
        Editor edit = localSharedPreferences.edit();
        edit.putString(STIME, t);
        edit.commit();
    }

    /**
     * The counter getters return 0 when unset, and their savers store whatever value the caller
     * passes, so incrementing is left to the caller, unlike saveCollectIndex.
     */
    public int getScont() {
        SharedPreferences sp = context.getSharedPreferences(NAME, 0);
        return sp.getInt(SCONT, 0);
    }

    public void saveScont(int c) {
        SharedPreferences localSharedPreferences = context.getSharedPreferences(NAME, 0);
        Editor edit = localSharedPreferences.edit();
        edit.putInt(SCONT, c);
        edit.commit();
    }

    public String getBtime() {
        SharedPreferences sp = context.getSharedPreferences(NAME, 0);
        return sp.getString(BTIME, "");
    }

    public void saveBtime(String t) {
        SharedPreferences localSharedPreferences = context.getSharedPreferences(NAME, 0);
        Editor edit = localSharedPreferences.edit();
        edit.putString(BTIME, t);
        edit.commit();
    }

    public int getBcont() {
        SharedPreferences sp = context.getSharedPreferences(NAME, 0);
        return sp.getInt(BCONT, 0);
    }

    public void saveBcont(int b) {
        SharedPreferences localSharedPreferences = context.getSharedPreferences(NAME, 0);
        Editor edit = localSharedPreferences.edit();
        edit.putInt(BCONT, b);
        edit.commit();
    }

    public String getItime() {
        SharedPreferences sp = context.getSharedPreferences(NAME, 0);
        return sp.getString(ITIME, "");
    }

    public void saveItime(String ltd) {
        SharedPreferences localSharedPreferences = context.getSharedPreferences(NAME, 0);
        Editor edit = localSharedPreferences.edit();
        edit.putString(ITIME, ltd);
        edit.commit();
    }

    public int getIcont() {
        SharedPreferences sp = context.getSharedPreferences(NAME, 0);
        return sp.getInt(ICONT, 0);
    }

    public void saveIcont(int b) {
        SharedPreferences localSharedPreferences = context.getSharedPreferences(NAME, 0);
        Editor edit = localSharedPreferences.edit();
        edit.putInt(ICONT, b);
        edit.commit();
    }

    public String getVtime() {
        SharedPreferences sp = context.getSharedPreferences(NAME, 0);
        return sp.getString(VTIME, "");
    }

    public void saveVtime(String ltd) {
        SharedPreferences localSharedPreferences = context.getSharedPreferences(NAME, 0);
        Editor edit = localSharedPreferences.edit();
        edit.putString(VTIME, ltd);
        edit.commit();
    }

    public int getVcont() {
        SharedPreferences sp = context.getSharedPreferences(NAME, 0);
        return sp.getInt(VCONT, 0);
    }

    public void saveVcont(int b) {
        SharedPreferences localSharedPreferences = context.getSharedPreferences(NAME, 0);
        Editor edit = localSharedPreferences.edit();
        edit.putInt(VCONT, b);
        edit.commit();
    }

    public String getNtime() {
        SharedPreferences sp = context.getSharedPreferences(NAME, 0);
        return sp.getString(NTIME, "");
    }

    public void saveNtime(String ltd) {
        SharedPreferences localSharedPreferences = context.getSharedPreferences(NAME, 0);
        Editor edit = localSharedPreferences.edit();
        edit.putString(NTIME, ltd);
        edit.commit();
    }

    public int getNcont() {
        SharedPreferences sp = context.getSharedPreferences(NAME, 0);
        return sp.getInt(NCONT, 0);
    }

    public void saveNcont(int b) {
        SharedPreferences localSharedPreferences = context.getSharedPreferences(NAME, 0);
        Editor edit = localSharedPreferences.edit();
        edit.putInt(NCONT, b);
        edit.commit();
    }

    public void savaNoadnum(String type,int noadnum) {
        SharedPreferences localSharedPreferences = context.getSharedPreferences(NAME, 0);
        Editor edit = localSharedPreferences.edit();
        // Values below 5 are raised to 5, and getNoadnum also defaults to 5, so through this class
        // the value for a type is never below 5; e.g. type "x" with 2 stores 5 under "xNOADNUM".
        if (noadnum < 5) {
            noadnum = 5;
        }
        edit.putInt(type+NOADNUM, noadnum);
        edit.commit();
    }

    public void savaNoadwait(String type,int noadwait) {
        SharedPreferences localSharedPreferences = context.getSharedPreferences(NAME, 0);
        Editor edit = localSharedPreferences.edit();
        // Same pattern with a floor of 1: zero or negative waits are saved as 1, and getNoadwait
        // defaults to 1.
        if (noadwait < 1) {
            noadwait = 1;
        }
        edit.putInt(type+NOADWAIT, noadwait);
        edit.commit();
    }


    /**
     * The argument must be the same type string passed to savaNoadnum; any other spelling reads
     * the default of 5.
     */
    public int getNoadnum(String key) {
        SharedPreferences sp = context.getSharedPreferences(NAME, 0);
        int noadnum = sp.getInt(key+NOADNUM, 5);
        return noadnum;
    }


    public int getNoadwait(String key) {
        SharedPreferences sp = context.getSharedPreferences(NAME, 0);
        int noadwait = sp.getInt(key+NOADWAIT, 1);
        return noadwait;
    }

    /**
     * Keeps a comma-separated list with no repeats and the newest MD5 last: existing entries equal
     * to md5 or empty are dropped, then md5 is appended. Example: stored "a,b,c" and md5 "b" gives
     * "a,c,b"; with nothing stored the result is just "b".
     */
    public void saveVurlMd5(String md5) {
        String[] resultArray = getVurlMd5Array();
        StringBuilder sb=new StringBuilder();
        if(resultArray!=null){
            SDKLog.d("VurlMd5","saveVurlMd5 notNull:"+Arrays.toString(resultArray));

            for (int i = 0; i < resultArray.length; i++) {
                if(!resultArray[i].equals(md5)&&!Utils.stringIsEmpty(resultArray[i])){
                    sb.append(resultArray[i]);
                    sb.append(",");
                }
            }

        }
        sb.append(md5);
        SharedPreferences localSharedPreferences = context.getSharedPreferences(NAME, 0);
        Editor edit = localSharedPreferences.edit();
        SDKLog.d("VurlMd5","saveVurlMd5 toString:"+sb.toString());
        edit.putString(VURL_MD5, sb.toString());
        edit.commit();
    }

    /**
     * Returns null rather than an empty array when Utils.stringIsEmpty reports the stored string
     * empty, so callers such as saveVurlMd5 must null-check; split also drops trailing empty
     * strings.
     */
    public String[] getVurlMd5Array() {
        SharedPreferences sp = context.getSharedPreferences(NAME, 0);
        String resultStr = sp.getString(VURL_MD5, "");
        SDKLog.d("VurlMd5","getVurlMd5Array resultStr:"+resultStr);
        try{
            if(!Utils.stringIsEmpty(resultStr)){
                return resultStr.split(",");
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Stored under the caller key followed by PLAYVURL_TIME; the time is whatever the caller
     * passes, and getPlayVurlTime returns 0 for a key never saved.
     */
    public void savaPlayVurlTime(String key,long time) {
        SharedPreferences localSharedPreferences = context.getSharedPreferences(NAME, 0);
        Editor edit = localSharedPreferences.edit();
        edit.putLong(key+PLAYVURL_TIME, time);
        edit.commit();
    }

    public long getPlayVurlTime(String key) {
        SharedPreferences sp = context.getSharedPreferences(NAME, 0);
        long time = sp.getLong(key+PLAYVURL_TIME, 0l);
        return time;
    }

    /**
     * Install-success and app-active strings are kept per caller key with the instance suffixes;
     * both getters return an empty string when unset.
     */
    public void savaInstallsucc(String key,String urls) {
        SharedPreferences localSharedPreferences = context.getSharedPreferences(NAME, 0);
        Editor edit = localSharedPreferences.edit();
        edit.putString(key+INSTALL_SUCC, urls);
        edit.commit();
    }

    public String getInstallsucc(String key) {
        SharedPreferences sp = context.getSharedPreferences(NAME, 0);
        String Installsuccs = sp.getString(key+INSTALL_SUCC, "");
        return Installsuccs;
    }

    public void savaAppactive(String key,String urls) {
        SharedPreferences localSharedPreferences = context.getSharedPreferences(NAME, 0);
        Editor edit = localSharedPreferences.edit();
        edit.putString(key+APPACTIVE, urls);
        edit.commit();
    }

    public String getAppactive(String key) {
        SharedPreferences sp = context.getSharedPreferences(NAME, 0);
        String Installsuccs = sp.getString(key+APPACTIVE, "");
        return Installsuccs;
    }

}
