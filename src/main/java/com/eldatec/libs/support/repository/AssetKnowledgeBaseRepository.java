/*
 * Supplies the knowledge base JSON from the bundled support-local.json asset. A missing asset is
 * logged and the FileNotFoundException is rethrown, so the caller sees the failure.
 */
package com.eldatec.libs.support.repository;

import android.content.Context;

import com.eldatec.libs.core.Logger;

import java.io.FileNotFoundException;
import java.io.InputStream;

class AssetKnowledgeBaseRepository extends JsonKnowledgeBaseRepository {
    private static final String ASSET_FILE = "support-local.json";

    private final Context context;

    AssetKnowledgeBaseRepository(Context context) {
        this.context = context;
    }

    @Override protected InputStream getInputStream() throws Exception {
        try {
            return context.getAssets().open(ASSET_FILE);
        }
        catch (FileNotFoundException ex) {
            Logger.warn(this, "Couldn't find asset file named: %s", ASSET_FILE);
            throw ex;
        }
    }

    /**
     * Does nothing, since the asset's content is fixed.
     */
    @Override public void refreshData(boolean force) {
    }
}
