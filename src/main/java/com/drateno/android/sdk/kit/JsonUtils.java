/*
 * Offers JSON helpers: a validity check that accepts only JSON objects, reading and writing
 * "<name>.json" text files in the app cache directory, and a JSONObject subclass whose lookups
 * return null instead of throwing. Reading and writing build the same path from the name, so text
 * written with writeJson can be read back with readJson under that name.
 */
package com.drateno.android.sdk.kit;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * 判断字符串是否为json
     */
    public static boolean isJson(String content){
        // Null or empty content is rejected before parsing; a JSON array such as "[1]" also
        // returns false because only an object is parsed.
        if(TextUtils.isEmpty(content)){
            return false;
        }
        try {
            new JSONObject(content);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 从 *.json 文件中读取数据
     *
     * @param fileName *.json的名字
     */
    public static String readJson(Context context, String fileName) {
        File file = new File(context.getCacheDir(), fileName+".json");
        final StringBuffer sb = new StringBuffer();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            String temp = null;
            while ((temp = br.readLine()) != null) {
                // Lines are joined with no separator, so a file holding "{" and "}" on two lines
                // comes back as "{}". Any failure, including a missing file, is logged and leaves
                // whatever was read so far, possibly "".
                sb.append(temp);
            }
        } catch (Exception e) {
            YLog.d("Exception readJson:" + e.getMessage());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();
    }

    /**
     * 返回一个JSON对象
     */
    public static WrapJSONObject toJSONObject(String jsonData) throws JSONException {
        return new WrapJSONObject(jsonData);
    }

    /**
     * @param cxt 上下文
     * @param obj 要保存的json字符串
     * @param fileName 要保存到文件名称
     */
    public static void writeJson(Context cxt, Object obj, String fileName) {
        BufferedWriter bw = null;
        File file = new File(cxt.getCacheDir(), fileName+".json");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            bw = new BufferedWriter(new FileWriter(file));
            // A null object writes an empty file; FileWriter truncates any earlier content.
            String data = (obj == null ? "" : obj.toString());
            bw.write(data);
        } catch (IOException e) {
            YLog.d("Exception writeJson:" + e.getMessage());
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    YLog.d("JsonUtils",e);
                }
            }
        }
    }

    public static class WrapJSONObject extends JSONObject {

        public WrapJSONObject(String content) throws JSONException {
            super(content);
        }

        @Override
        public Object get(String name) {
            // Routes get through opt so that a missing key yields null instead of a JSONException.
            return this.opt(name);
        }

        @Override
        public Object opt(String name) {
            Object result = super.opt(name);
            // JSONObject.NULL, which is what a JSON null parses to, is also mapped to Java null.
            if (result == null || result == NULL) return null;
            return result;
        }
    }
}
