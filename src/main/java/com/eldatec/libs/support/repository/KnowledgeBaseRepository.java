/*
 * Contract for knowledge base sources: refresh and clear calls, plus JSON reads of sections and
 * per-section articles meant for worker threads.
 */
package com.eldatec.libs.support.repository;

import android.support.annotation.WorkerThread;

import org.json.JSONObject;

public interface KnowledgeBaseRepository {
    void refreshData(boolean force);
    void clearCachedData();
    @WorkerThread JSONObject getSections() throws Exception;
    @WorkerThread JSONObject getArticles(String sectionId) throws Exception;
}
