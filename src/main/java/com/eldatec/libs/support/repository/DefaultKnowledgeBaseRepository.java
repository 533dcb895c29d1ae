/*
 * Combines the cached-download source and the bundled-asset source, in that order, behind one
 * KnowledgeBaseRepository. Refresh and clear calls go to both sources. Reads try the cached source
 * first and fall back to the asset when it throws, for instance when no cache file exists yet.
 */
package com.eldatec.libs.support.repository;

import com.eldatec.libs.core.Logger;
import com.eldatec.libs.support.SupportManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DefaultKnowledgeBaseRepository implements KnowledgeBaseRepository {
    private final List<KnowledgeBaseRepository> delegates = new ArrayList<>();

    public DefaultKnowledgeBaseRepository(SupportManager supportManager) {
        // Order matters: the first delegate that answers without throwing supplies the data.
        delegates.add(new CachedKnowledgeBaseRepository(supportManager));
        delegates.add(new AssetKnowledgeBaseRepository(supportManager.getContext()));
    }

    @Override public void refreshData(boolean force) {
        Logger.log(this, "Refreshing help data; force=" + force);
        for (KnowledgeBaseRepository delegate : delegates)
            delegate.refreshData(force);
    }

    @Override public void clearCachedData() {
        for (KnowledgeBaseRepository delegate : delegates)
            delegate.clearCachedData();
    }

    /**
     * Each failure is logged and the next delegate is tried; a RuntimeException is thrown only
     * when every delegate fails.
     */
    @Override public JSONObject getSections() throws Exception {
        for (KnowledgeBaseRepository delegate : delegates) {
            try {
                return delegate.getSections();
            }
            catch (Exception e) {
                Logger.warn(this, e);
            }
        }

        throw new RuntimeException("No delegate could fulfill the request");
    }

    @Override public JSONObject getArticles(String sectionId) throws Exception {
        for (KnowledgeBaseRepository delegate : delegates) {
            try {
                return delegate.getArticles(sectionId);
            }
            catch (Exception e) {
                Logger.warn(this, e);
            }
        }

        throw new RuntimeException("No delegate could fulfill the request");
    }
}
