/*
 * Keeps downloaded knowledge base JSON as encrypted per-language files in the app cache directory
 * and serves the parsed content for one chosen language. refreshData starts a background
 * RefreshDataTask that tries the device language and then US English. For each, the task keeps a
 * cache file younger than one day or downloads a new one, and records the winning language in
 * currentLanguage. Reads use the inherited parsing, with getInputStream decrypting the file for
 * currentLanguage.
 */
package com.eldatec.libs.support.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldatec.libs.core.Logger;
import com.eldatec.libs.support.SupportConfig;
import com.eldatec.libs.support.SupportManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

class CachedKnowledgeBaseRepository extends JsonKnowledgeBaseRepository {
    private static final String TEMP_FILE = "support-cache-temp.json";
    private static final String CACHE_FILE = "support-cache-%s.json";
    /**
     * Cache files older than this, one day in milliseconds, are fetched again.
     */
    private static final long UPDATE_TIME_INTERVAL = TimeUnit.DAYS.toMillis(1);
    private static final String SHARED_PREFS_NAME = "customer-support";

    private final SupportManager supportManager;
    /**
     * Set by refreshData before a task starts and reset by the task when it ends; while true,
     * further refresh calls are ignored.
     */
    private boolean refreshing;
    private SharedPreferences sharedPrefs;
    /**
     * Language whose cache file getInputStream reads; it starts as the device language and changes
     * only when a task finds or downloads a file.
     */
    private String currentLanguage;

    CachedKnowledgeBaseRepository(SupportManager supportManager) {
        this.supportManager = supportManager;
        this.sharedPrefs = supportManager.getContext().getSharedPreferences(SHARED_PREFS_NAME, 0);
        this.currentLanguage = Locale.getDefault().getLanguage();
    }

    private class RefreshDataTask implements Runnable {
        private final boolean forceUpdate;
        private final Set<String> languageCodes;
        private final File tempDownloadFile;
        private final AmazonS3Downloader downloader;

        private RefreshDataTask(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
            // Insertion order sets the try order, and the set drops the duplicate when the device
            // language is already English: a French device gives fr then en, and an English one
            // gives only en.
            this.languageCodes = new LinkedHashSet<>();

            languageCodes.add(Locale.getDefault().getLanguage());
            languageCodes.add(Locale.US.getLanguage());

            tempDownloadFile = new File(
                supportManager.getContext().getCacheDir(),
                TEMP_FILE
            );

            SupportConfig config = supportManager.getConfig();
            this.downloader = new AmazonS3Downloader(supportManager.getContext(), "us-east-1", config.getKbRepo(), config.getKbBucket(), config.getKbAccessKey(), config.getKbSecretKey());
        }

        /**
         * A forced refresh always fetches again; otherwise a file modified 23 hours ago counts as
         * good and one modified 25 hours ago does not.
         */
        private boolean isCacheGood(String languageCode) {
            if (forceUpdate)
                return false;

            File cachedFile = getCachedFile(languageCode);
            if (cachedFile.exists()) {
                long lastUpdated = cachedFile.lastModified();
                return (System.currentTimeMillis() - lastUpdated) < UPDATE_TIME_INTERVAL;
            }

            return false;
        }

        /**
         * Downloads the language's JSON into the temp file, then encrypts it into the cache file,
         * and returns false on any exception; the temp file is deleted in both outcomes.
         */
        private boolean fetchContent(String languageCode) {
            boolean success;

            try {
                downloader.download(languageCode + ".json", tempDownloadFile);
                finalizeDownload(languageCode);
                success = true;
            }
            catch (Exception e) {
                Logger.warn(this, "Couldn't finalize download for language: " + languageCode, e);
                success = false;
            }
            finally {
                tempDownloadFile.delete();
            }

            return success;
        }

        /**
         * Copies the temp file through an encrypting stream into the cache file. On any failure
         * the partial cache file is deleted, because its fresh modification time would otherwise
         * make isCacheGood accept a truncated file.
         */
        private void finalizeDownload(String languageCode) throws Exception {
            File cachedFile = getCachedFile(languageCode);

            InputStream inputStream = new FileInputStream(tempDownloadFile);
            OutputStream outputStream = null;
            boolean complete = false;

            try {
                outputStream = new CipherOutputStream(new FileOutputStream(cachedFile), com.eldatec.libs.core.Cipher.getCipher(Cipher.ENCRYPT_MODE));

                byte[] buffer = new byte[1024];
                int bytesRead;

                while ((bytesRead = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, bytesRead);
                }

                // Closing flushes the cipher's final block; complete is set only afterwards, so a
                // close that fails also removes the file.
                outputStream.close();
                complete = true;
            }
            finally {
                if (!complete) {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        }
                        catch (Exception ignored) {
                        }
                    }
                    cachedFile.delete();
                }
                inputStream.close();
            }
        }

        /**
         * Runs on the thread started by refreshData. After the loop it drops only the inherited
         * parsed content, not the files the override deletes, so the next read parses the file for
         * currentLanguage. If every language failed, currentLanguage stays as it was.
         */
        @Override public void run() {
            Logger.log(this, "Checking help data for languages: %s", this.languageCodes);

            for (String languageCode : languageCodes) {
                // The first language with a good cache or a successful download wins and ends the
                // loop; a failed language falls through to the next one.
                if (isCacheGood(languageCode)) {
                    // If cache is usable, use it
                    Logger.log(this, "Using cached help data for language: %s", languageCode);
                    currentLanguage = languageCode;
                    refreshing = false;
                    break;
                }
                else if (fetchContent(languageCode)) {
                    // If old cache is not usable, but fetch is successful, use it
                    Logger.log(this, "Using downloaded content for language: " + languageCode);
                    currentLanguage = languageCode;
                    refreshing = false;
                    break;
                }
                else {
                    Logger.warn(this, "Error while downloading content for language: " + languageCode);
                }
            }

            // Parse the refreshed (or other language's) file on the next read
            CachedKnowledgeBaseRepository.super.clearCachedData();
            // Allow later refreshes even when every language failed
            refreshing = false;
        }
    }

    //---------------------------------------------------------------------------------------------
    // Public Methods
    //---------------------------------------------------------------------------------------------

    @Override public void refreshData(boolean force) {
        // A refresh requested while a task runs is dropped, not queued, even when force is true.
        if (refreshing) {
            Logger.log(this, "Refresh skipped: already refreshing");
            return;
        }

        refreshing = true;
        new Thread(new RefreshDataTask(force)).start();
    }

    /**
     * Besides dropping the parsed content, clears the shared preferences and deletes every
     * cache-directory file whose name starts with support-cache, which covers each per-language
     * file and the temp download file.
     */
    @Override public void clearCachedData() {
        super.clearCachedData();
        sharedPrefs.edit().clear().apply();
        File[] filesToDelete = supportManager.getContext().getCacheDir().listFiles();
        for (File fileToDelete : filesToDelete) {
            if (fileToDelete.getName().startsWith("support-cache")) {
                fileToDelete.delete();

                Logger.log(this, "Deleted cache file: %s", fileToDelete.getName());
            }
        }
    }

    //---------------------------------------------------------------------------------------------
    // Private Methods
    //---------------------------------------------------------------------------------------------

    @Override protected InputStream getInputStream() throws Exception {
        // A missing file is logged and rethrown, so a composite caller can fall back to another
        // source.
        File cachedFile = getCachedFile(currentLanguage);

        try {
            Cipher cipher = com.eldatec.libs.core.Cipher.getCipher(Cipher.DECRYPT_MODE);
            return new CipherInputStream(new FileInputStream(cachedFile), cipher);
        }
        catch (FileNotFoundException ex) {
            Logger.log(CachedKnowledgeBaseRepository.this, "Couldn't find cached file at: %s", cachedFile.getAbsolutePath());
            throw ex;
        }
    }

    private File getCachedFile(String languageCode) {
        // Builds names such as support-cache-en.json, using a fixed locale so the device locale
        // does not affect formatting.
        final String cachedFileName = String.format(Locale.US, CACHE_FILE, languageCode);
        final Context context = supportManager.getContext();
        return new File(context.getCacheDir(), cachedFileName);
    }
}
