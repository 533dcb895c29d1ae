/*
 * Reads a JSON object from a stream that subclasses supply, parses it once and keeps it in memory
 * until cleared. Sections are the whole object, and articles are the articles object under a
 * section id. Both go through getContent, which loads lazily under a lock so that concurrent first
 * reads parse only once.
 */
package com.eldatec.libs.support.repository;

import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonKnowledgeBaseRepository implements KnowledgeBaseRepository {
    private static final String LOG_TAG = "JsonKnowledgeBaseRepository";

    /**
     * Null means not loaded; it is set only after a successful parse, so a read or parse failure
     * leaves it null and the next call tries again.
     */
    private JSONObject content;

    protected abstract InputStream getInputStream() throws Exception;

    private JSONObject getContent() throws Exception {
        synchronized (this) {
            if (content == null) {
                Log.v(LOG_TAG, "Loading content from stream");
                InputStream is = getInputStream();

                StringBuilder fileContents = new StringBuilder();

                try {
                    Reader inputStreamReader = new InputStreamReader(is);
                    char[] buffer = new char[1024];
                    int length;

                    // Keeps reading until read returns -1 at the end of the stream.
                    while ((length = inputStreamReader.read(buffer)) >= 0) {
                        fileContents.append(buffer, 0, length);
                    }
                }
                finally {
                    is.close();
                }

                try {
                    JSONObject masterJsonContent = new JSONObject(fileContents.toString());
                    content = masterJsonContent;

                    Log.v(LOG_TAG, "Loading completed");
                }
                catch (JSONException ex) {
                    Log.w(LOG_TAG, "Invalid JSON content", ex);
                    throw ex;
                }
            }

            return content;
        }
    }

    @Override public void clearCachedData() {
        // The next read calls getInputStream again, so a subclass that has switched its source is
        // read afresh.
        content = null;
    }

    @Override public JSONObject getSections() throws Exception {
        return getContent();
    }

    @Override public JSONObject getArticles(String sectionId) throws Exception {
        JSONObject content = getContent();
        // Throws JSONException when the section id or its articles key is missing.
        return content.getJSONObject(sectionId).getJSONObject("articles");
    }
}
