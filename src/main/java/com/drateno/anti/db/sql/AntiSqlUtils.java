package com.drateno.anti.db.sql;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.anti.db.AntiDatabaseManager;
import com.drateno.anti.entity.AntiUserData;
import com.drateno.anti.entity.PlayedTimeRecord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Title: AntiSqlUtils
 */
public class AntiSqlUtils {

    public static String userAgent;

    public static String getUserAgent() {
        if (TextUtils.isEmpty(userAgent)) {
            StringBuffer userAgentBuilder = new StringBuffer();
            String androidVersion = android.os.Build.VERSION.RELEASE;
            // Detect the Android version
            if (androidVersion.length() > 0) {
                userAgentBuilder.append(androidVersion);
            } else {
                userAgentBuilder.append("1.0");
            }
            userAgentBuilder.append("; ");
            // Get the Android locale which should resemble, e.g., 'en-us'
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            if (language != null) {
                userAgentBuilder.append(language.toLowerCase(locale));
                String country = locale.getCountry();
                if (!TextUtils.isEmpty(country)) {
                    userAgentBuilder.append("-");
                    userAgentBuilder.append(country.toLowerCase(locale));
                }
            } else {
                userAgentBuilder.append("");
            }
            // Add the model name
            if ("".equals(android.os.Build.VERSION.CODENAME) && android.os.Build.MODEL.length() > 0) {
                userAgentBuilder.append("; ");
                userAgentBuilder.append(android.os.Build.MODEL);
            }
            if (android.os.Build.ID.length() > 0) {
                userAgentBuilder.append(" Build/");
                userAgentBuilder.append(android.os.Build.ID);
            }
            String mobilePrefix = "Mobile ";
            userAgent = String.format(
                    "Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/533.1 (KHTML, like Gecko) Version/5.0 %sSafari/533.1",
                    userAgentBuilder, mobilePrefix);
        }

        return userAgent;
    }

    /**
     * 查询指定日期游戏时长信息
     *
     * @param accountId    账号id：不能为空
     * @param appKey       游戏appKey：不能为空
     * @param publishCode  渠道标识：不能为空
     * @param playerType   角色类型：不能为空
     * @param happenedDate 指定日期
     * @return {@link PlayedTimeRecord}
     */
    public static PlayedTimeRecord queryPlayedTime(String accountId, String appKey, String publishCode, AntiUserData.PlayerType playerType, Date happenedDate) {
        PlayedTimeRecord record = null;
        String playerId = getPlayTimePlayerId(accountId, appKey, publishCode);
        if (TextUtils.isEmpty(playerId)) {
            YLog.e("[Yodo1AntiAddiction][PlayTimeSQLFunction]", "queryPlayedTime error! playerId is null");
            return record;
        }
        ArrayList<HashMap<String, String>> results;
        String selectSql;
        if (playerType == AntiUserData.PlayerType.Guest) {
            selectSql = "select * from AntiUserPlayTime where playerId=? and businessType=?";
            results = AntiDatabaseManager.getInstance().query(selectSql, new String[]{playerId, playerType.value() + ""});
        } else {
            selectSql = "select * from AntiUserPlayTime where playerId=? and businessType=? and happenDate=?";
            results = AntiDatabaseManager.getInstance().query(selectSql, new String[]{playerId, playerType.value() + "", formatDate(happenedDate)});
        }
        if (results.size() > 0) {
            if (results.size() > 1) {
                YLog.e("[Yodo1AntiAddiction][PlayTimeSQLFunction]", "query localDB warning, playtime not-only, playerId = " + playerId);
            }
            HashMap<String, String> map = results.get(0);
            String timeReportedStr = map.get("playTimeReported");
            String timeAwaitStr = map.get("playTimeAwait");
            String happenDate = map.get("happenDate");
            record = new PlayedTimeRecord();
            if (isDecimal(timeReportedStr)) {
                record.setTimeReportedValue(Integer.parseInt(timeReportedStr));
            }
            if (isDecimal(timeAwaitStr)) {
                record.setTimeAwaitValue(Integer.parseInt(timeAwaitStr));
            }
            record.setHappenDate(happenDate);
        } else {
            YLog.d("[Yodo1AntiAddiction][PlayTimeSQLFunction]", "query localDB warning, playedTime not-exist, playerId = " + playerId);
        }
        return record;
    }

    /**
     * 构建游戏登录用户在防沉迷体系内的唯一id
     * <br>
     * 规则：id = gameAccount_gameAppKey_publishChannel
     *
     * @param gameAccount   游戏登录账号
     * @param gameAppkey    游戏appkey
     * @param publishCode   游戏渠道标示
     * @return              用户id
     */
    public static String getPlayTimePlayerId(String gameAccount, String gameAppkey, String publishCode) {
        if (TextUtils.isEmpty(gameAccount) && TextUtils.isEmpty(gameAppkey) && TextUtils.isEmpty(publishCode)) {
            YLog.e("[Yodo1AntiAddiction][PlayTimeSQLFunction]", "getPlayerId failed, params error : accountId = " + gameAccount + ", appkey = " + gameAppkey + ", publishCode = " + publishCode);
            return "";
        }
        return gameAccount + "_" + gameAppkey + "_" + publishCode;
    }

    /**
     * 格式化日期字符串
     *
     * @param date 日期
     * @return     yyyy-MM-dd
     */
    public static String formatDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    /**
     * 向context关联的文件中写入数据
     *
     * @param context  context对象
     * @param fileName 文件名称
     * @param data     待写入的数据字符串
     */
    public static void writeFile(Context context, String fileName, String data) {
        YLog.d("[Yodo1AntiAddiction][FileDataUtils]", "write, file: " + fileName + ", content: " + data);
        FileOutputStream output;
        try {
            output = context.openFileOutput(fileName, 0);
            OutputStreamWriter writer = new OutputStreamWriter(output, "UTF-8");
            writer.write(data);
            writer.flush();
            output.flush();
            writer.close();
            output.close();
            YLog.d("[Yodo1AntiAddiction][FileDataUtils]", "write end ...");
        } catch (Exception e) {
            YLog.e("[Yodo1AntiAddiction][FileDataUtils]", e);
        }
    }

    /**
     * 这个文件是否存在
     */
    public static boolean fileExists(Context context, String fileName) {
        File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + fileName);
        return file.exists();
    }

    /**
     * 用正则表达式判断字符串是否是数字
     *
     * @return 是数字返回true，否则返回false
     */
    public static boolean isDecimal(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        Pattern pattern = Pattern.compile("[0-9]*");
        if (str.indexOf(".") > 0) {
            if (str.indexOf(".") == str.lastIndexOf(".") && str.split("\\.").length == 2) { //判断是否有且仅有一个小数点
                str = str.replace(".", "");
            } else {
                return false;
            }
        }
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            return true;
        }
        return false;
    }

    /**
     * 新增用户游戏时长记录
     * <br>
     * 负数时长按0写入
     *
     * @param accountId      账号id：不能为空
     * @param appKey         游戏appKey：不能为空
     * @param publishCode    渠道标识：不能为空
     * @param playerType     角色类型：不能为空
     * @param happenedDate   指定日期
     * @param playedTime     游戏时长记录
     * @return               是否写入成功
     */
    public static boolean createPlayedTime(String accountId, String appKey, String publishCode, AntiUserData.PlayerType playerType, Date happenedDate, PlayedTimeRecord playedTime) {
        String playerId = getPlayTimePlayerId(accountId, appKey, publishCode);
        if (TextUtils.isEmpty(playerId)) {
            YLog.e("[Yodo1AntiAddiction][PlayTimeSQLFunction]", "createPlayedTime error! playerId is null");
            return false;
        }

        //设置游戏时长内容：已上报时长与等待上报时长，负数按0处理
        int playTimeReported = playedTime.getTimeReported().get();
        int playTimeAwait = playedTime.getTimeAwait().get();
        playTimeReported = playTimeReported < 0 ? 0 : playTimeReported;
        playTimeAwait = playTimeAwait < 0 ? 0 : playTimeAwait;

        String happenedDateStr = formatDate(happenedDate);
        String insertSql = "insert into AntiUserPlayTime(playerId,businessType,happenDate,playTimeReported,playTimeAwait) values (?,?,?,?,?)";
        return AntiDatabaseManager.getInstance().update(insertSql, new Object[]{
                playerId,
                playerType.value() + "",
                happenedDateStr,
                playTimeReported + "",
                playTimeAwait + ""
        });
    }

    /**
     * 执行由语句片段列表拼接成的SQL
     * <br>
     * 多个片段时以","连接，最后一个片段后追加")"
     *
     * @param sqlList SQL语句片段的集合
     */
    public static boolean runInListSql(List<String> sqlList) {
        String sql = "";
        if (sqlList.size() > 1) {
            sql = "";
            for (int idx = 0; idx < sqlList.size(); ++idx) {
                String temp = sqlList.get(idx);
                if (TextUtils.isEmpty(temp)) {
                    continue;
                }
                if (idx == sqlList.size() - 1) {
                    sql += temp + ")";
                } else {
                    sql += temp + ",";
                }
            }
        } else if (sqlList.size() == 1) {
            sql += sqlList.get(0);
        } else {
            return false;
        }

        return AntiDatabaseManager.getInstance().update(sql, null);
    }

    /**
     * 读取context关联文件中的数据
     *
     * @param context  context对象
     * @param fileName 文件名称
     * @return         数据字符串
     */
    public static String readFile(Context context, String fileName) {
        String content = "";
        try {
            FileInputStream instream = context.openFileInput(fileName);
            InputStreamReader inputreader = new InputStreamReader(instream, "UTF-8");
            char[] inputBuffer = new char[instream.available()];
            int length = 0;
            int count;
            while (length < inputBuffer.length && (count = inputreader.read(inputBuffer, length, inputBuffer.length - length)) > 0) {
                length += count;
            }
            inputreader.close();
            instream.close();
            content = new String(inputBuffer, 0, length);
            YLog.d("[Yodo1AntiAddiction][FileDataUtils]", "read, file: " + fileName + ", readContent = " + content);
        } catch (Exception e) {
            YLog.e("[Yodo1AntiAddiction][FileDataUtils]", e);
        }

        return content;
    }

    /**
     * 计算字符串摘要并输出为十六进制字符串
     *
     * @param source    待计算的字符串
     */
    public static String digestHex(String source) {
        String result = new String();
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(source.getBytes());
            byte[] hash = digest.digest();
            StringBuffer hex = new StringBuffer("");
            for (int i = 0; i < hash.length; i++) {
                int b = 0xFF & hash[i];
                if (b < 0x10) {
                    hex.append('0');
                }
                hex.append(Integer.toHexString(b));
            }
            result = hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String encode(String source) {
        return digestHex(source);
    }

    /**
     * 构建用户消费回执的id
     * <br>
     * 规则：id = gameAccount_appKey_publishCode
     *
     * @param accountId     用户登录id
     * @param appKey        游戏appKey
     * @param publishCode   渠道标识
     * @return              回执id
     */
    public static String getReceiptPlayerId(String accountId, String appKey, String publishCode) {
        if (TextUtils.isEmpty(accountId) && TextUtils.isEmpty(appKey) && TextUtils.isEmpty(publishCode)) {
            YLog.e("[Yodo1AntiAddiction][ProductReceiptSQLFunction]", "getPlayerId failed, params error : accountId = " + accountId + ", appkey = " + appKey + ", publishCode = " + publishCode);
            return "";
        }
        return accountId + "_" + appKey + "_" + publishCode;
    }

    /**
     * 读取Asset目录下的文件
     *
     * @param context  context对象
     * @param fileName 文件名称
     * @return         数据字符串
     */
    public static String readAssetFile(Context context, String fileName) {
        String result = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
            BufferedReader bufferedReader = new BufferedReader(inputReader);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            YLog.d("[Yodo1AntiAddiction][AssetsFileUtils]loadAssets, file: " + fileName + ", result: " + sb);
            result = sb.toString();
        } catch (Exception e) {
            YLog.e("[Yodo1AntiAddiction][AssetsFileUtils]", e.getMessage());
        }

        return result;
    }
}
