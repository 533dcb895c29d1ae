/*
 * Adapts the HelpStack Zendesk gear so tickets carry app, device and player details and
 * knowledge-base items come from a KnowledgeBaseRepository. createNewTicket builds a JSON array of
 * custom fields on a new thread. The values come from the SupportManager's analytics, billing and
 * metadata providers plus the PlayerInfo, and the array goes to the createNewTicket overload that
 * accepts custom fields. fetchKBArticle runs FetchArticlesTask, which lists the repository's
 * sections when no parent is given and one section's articles otherwise. The result or error is
 * reported through the listener pair. Proxy URL, user and key are read from the manager's config
 * once, at construction.
 */
package com.eldatec.libs.support.provider.top;

import android.os.AsyncTask;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melnerix.helpstack.gears.HSZendeskGear;
import com.melnerix.helpstack.logic.OnFetchedArraySuccessListener;
import com.melnerix.helpstack.logic.OnNewTicketFetchedSuccessListener;
import com.melnerix.helpstack.model.HSKBItem;
import com.melnerix.helpstack.model.HSUploadAttachment;
import com.melnerix.helpstack.model.HSUser;
import com.eldatec.libs.analytics.AnalyticsInfo;
import com.eldatec.libs.analytics.AnalyticsInfoRetriever;
import com.eldatec.libs.analytics.AnalyticsManager;
import com.eldatec.libs.billing.BillingManager;
import com.eldatec.libs.core.PlayerInfo;
import com.eldatec.libs.support.SupportManager;
import com.eldatec.libs.support.SupportMetaDataProvider;
import com.eldatec.libs.support.repository.KnowledgeBaseRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Top Specific Implementation for HelpStack Gear to satisfy our needs
 */
public class HSTopGear extends HSZendeskGear {
    /**
     * Pretty-printing Gson used only to serialize the metadata provider's map into the
     * extra-metadata field.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // Zendesk custom field ids
    private static final int CUSTOM_FIELD_PRODUCT = 35201608;
    private static final int CUSTOM_FIELD_VERSION = 35240587;
    private static final int CUSTOM_FIELD_OS = 35226827;
    private static final int CUSTOM_FIELD_DEVICE = 35190068;
    private static final int CUSTOM_FIELD_FIRST_INSTALL_ID = 35240847;
    private static final int CUSTOM_FIELD_ADVERTISER_ID = 35240867;
    private static final int CUSTOM_FIELD_LOCALE = 32717648;
    private static final int CUSTOM_FIELD_OS_VERSION = 35190028;
    private static final int CUSTOM_FIELD_ACTIVATION_DATE = 35202088;
    private static final int CUSTOM_FIELD_LAST_SECTION_KB = 56459447;
    private static final int CUSTOM_FIELD_LAST_ARTICLE_KB = 56790448;
    private static final int CUSTOM_FIELD_IS_PAYING_USER = 35241027;
    private static final int CUSTOM_FIELD_EXTRA_METADATA = 35202068;
    private static final int CUSTOM_FIELD_PLAYER_ID = 78807787;

    private final SupportManager supportManager;
    private final KnowledgeBaseRepository repository;
    private final PlayerInfo playerInfo;

    /**
     * Constructor for the class
     * @param supportManager Support Manager
     * @param repository repository with the articles
     * @param playerInfo info of the current player
     */
    public HSTopGear(SupportManager supportManager, KnowledgeBaseRepository repository, PlayerInfo playerInfo) {
        // The proxy settings are copied into the superclass here, so this gear keeps them even if
        // the config changes later; TopSupportProvider builds a fresh gear in onConfigReady to
        // pick up current values.
        super(supportManager.getConfig().getProxyUrl(), supportManager.getConfig().getProxyUser(), supportManager.getConfig().getProxyKey());
        this.supportManager = supportManager;
        this.repository = repository;
        this.playerInfo = playerInfo;
    }

    /**
     * Puts each value into a map keyed by field id, so every id appears at most once, and then
     * turns each entry into one {id, value} object. Because the map is a HashMap, the order of the
     * array is not fixed.
     */
    private JSONArray buildCustomFields(String lastSectionSeen, String lastArticleSeen) {
        AnalyticsManager analyticsManager = supportManager.getAnalyticsManager();
        
        // For example, version 2.1 with build 57 gives "2.1 (57)", and language en with region US
        // gives "en-US".
        String version = String.format(Locale.US, "%s (%s)", analyticsManager.getInfo(AnalyticsInfo.VERSION),
                analyticsManager.getInfo(AnalyticsInfo.BUILD_NUMBER));
        String sysLocale = String.format(Locale.US, "%s-%s", analyticsManager.getInfo(AnalyticsInfo.LANGUAGE_CODE),
                analyticsManager.getInfo(AnalyticsInfo.REGION_CODE));

        Map<Integer, Object> customFields = new HashMap<>();
        customFields.put(CUSTOM_FIELD_PRODUCT, supportManager.getContext().getPackageName());
        customFields.put(CUSTOM_FIELD_VERSION, version);
        customFields.put(CUSTOM_FIELD_OS, "Android");
        customFields.put(CUSTOM_FIELD_DEVICE, analyticsManager.getInfo(AnalyticsInfo.DEVICE_MODEL));
        customFields.put(CUSTOM_FIELD_FIRST_INSTALL_ID,
                AnalyticsInfoRetriever.getFirstInstallId(supportManager.getContext()));
        customFields.put(CUSTOM_FIELD_ADVERTISER_ID,
                AnalyticsInfoRetriever.getAdvertisingId(supportManager.getContext()));
        customFields.put(CUSTOM_FIELD_LOCALE, sysLocale);
        customFields.put(CUSTOM_FIELD_OS_VERSION, analyticsManager.getInfo(AnalyticsInfo.SYSTEM_VERSION));
        customFields.put(CUSTOM_FIELD_ACTIVATION_DATE,
                AnalyticsInfoRetriever.getActivationDate(supportManager.getContext()));
        customFields.put(CUSTOM_FIELD_LAST_SECTION_KB, lastSectionSeen);
        customFields.put(CUSTOM_FIELD_LAST_ARTICLE_KB, lastArticleSeen);

        BillingManager billingManager = supportManager.getBillingManager();
        // Without a billing manager the paying-user field is omitted entirely rather than sent as
        // false.
        if (billingManager != null) {
            customFields.put(CUSTOM_FIELD_IS_PAYING_USER, billingManager.isPayingUser() ? "true" : "false");
        }

        SupportMetaDataProvider metaDataProvider = supportManager.getMetaDataProvider();
        // The provider fills a fresh map for each ticket; if it adds nothing, the field is still
        // sent, holding an empty JSON object.
        if (metaDataProvider != null) {
            HashMap<String,Object> extraMeta = new HashMap<>();
            metaDataProvider.onTicketExtraDataRequested(extraMeta);
            customFields.put(CUSTOM_FIELD_EXTRA_METADATA, GSON.toJson(extraMeta));
        }

        String playerId = playerInfo.getId();
        // A null player id is sent as an empty string so the player field is always present.
        if(playerId == null) playerId = "";
        customFields.put(CUSTOM_FIELD_PLAYER_ID, playerId);

        //Created the required format zendesk expects for custom fields, i.e: [{"id": 134759, "value": "values"}]
        JSONArray jArray = new JSONArray();
        for (Map.Entry<Integer, Object> customField : customFields.entrySet()) {
            Map<String, Object> item = new HashMap<>();
            item.put("id", customField.getKey());
            item.put("value", customField.getValue());
            jArray.put(new JSONObject(item));
        }

        return jArray;
    }

    @Override
    public void createNewTicket(
    		final String cancelTag,
    		final HSUser user,
            final String subject,
            final String details,
            final String lastSectionSeen,
            final String lastArticleSeen,
            final HSUploadAttachment[] attachments,
            final RequestQueue requestQueue,
            final OnNewTicketFetchedSuccessListener onSuccess,
            final Response.ErrorListener errorListener)
    {
        // The fields are built inside the new thread, so the analytics lookups and the metadata
        // provider callback run off the caller's thread, and this method returns before the ticket
        // is sent.
        new Thread(new Runnable() {
            public void run() {
                // The section and article arguments are used only to fill the custom fields handed
                // to the overload.
                createNewTicket(cancelTag,user, subject, details, attachments, requestQueue, onSuccess, errorListener, buildCustomFields(lastSectionSeen, lastArticleSeen));
            }
        }).start();
    }



    @Override
    public void fetchKBArticle(String cancelTag, HSKBItem parent, RequestQueue queue, OnFetchedArraySuccessListener success, Response.ErrorListener errors) {
        // The cancel tag and request queue are ignored; items come from the repository through an
        // AsyncTask rather than through Volley.
        new FetchArticlesTask(success, errors).execute(parent);
    }

    /**
     * Loads the section list or one section's articles off the main thread and reports from
     * onPostExecute on the main thread. Any exception is stored in error and produces a null
     * result.
     */
    private class FetchArticlesTask extends AsyncTask<HSKBItem, Void, HSKBItem[]> {
             private final OnFetchedArraySuccessListener successListener;
             private final Response.ErrorListener errorListener;
             private Exception error;

             private FetchArticlesTask(OnFetchedArraySuccessListener successListener, Response.ErrorListener errorListener) {
                 this.successListener = successListener;
                 this.errorListener = errorListener;
             }

             @Override
             protected HSKBItem[] doInBackground(HSKBItem... params) {
                 try {
                     String parent = null;
                     if (params != null && params.length > 0 && params[0] != null)
                         parent = params[0].getId();

                     // A missing parent, a null first item or an item with a null id all mean the
                     // top level, which returns one item per section.
                     if (parent == null) {
                         JSONObject sections = repository.getSections();
                         List<HSKBItem> sectionItems = new ArrayList<>(sections.length());
                         JSONArray sectionsKeys = sections.names();
                         for (int i = 0; sectionsKeys != null && i < sectionsKeys.length(); i++) {
                             String key = sectionsKeys.get(i).toString();
                             Object sectionObj = sections.get(key);
                             // Entries whose value is not a JSON object are skipped, so the result
                             // can be shorter than sections.length(). For example, {"12": {"name":
                             // "Billing"}} yields one section item with id "12" and name
                             // "Billing".
                             if (sectionObj instanceof JSONObject)
                                sectionItems.add(HSKBItem.createForSection(key, ((JSONObject)sectionObj).getString("name")));
                         }
                         return sectionItems.toArray(new HSKBItem[sectionItems.size()]);
                     } else {
                         JSONObject articles = repository.getArticles(parent);
                         // Sized to the article count and filled by key index. Every value here
                         // must be an object with name and content, otherwise getJSONObject or
                         // getString throws and the whole fetch fails.
                         HSKBItem[] articleItems = new HSKBItem[articles.length()];
                         JSONArray articlesKeys = articles.names();
                         for (int i = 0; articlesKeys != null && i < articlesKeys.length(); i++) {
                             String key = articlesKeys.get(i).toString();
                             JSONObject value = articles.getJSONObject(key);
                             articleItems[i] = HSKBItem.createForArticle(key, value.getString("name"), value.getString("content"));
                         }
                         return articleItems;
                     }
                 } catch (Exception e) {
                     // Any failure, such as malformed JSON or a repository error, is kept for
                     // onPostExecute, and the task returns null.
                     error = e;
                 }

                 return null;
             }

             @Override
             protected void onPostExecute(HSKBItem[] articles) {
                 // A null result only comes from the catch block, so error is set here and the
                 // listener receives it wrapped in a VolleyError.
                 if (articles != null) {
                     successListener.onSuccess(articles);
                 } else if (error != null) {
                     errorListener.onErrorResponse(new VolleyError(error));
                 }
             }
         }
}
