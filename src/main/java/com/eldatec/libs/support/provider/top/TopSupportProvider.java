/*
 * Implements SupportProvider on top of HelpStack. The constructor wires together a
 * DefaultKnowledgeBaseRepository, a HelpStack instance using TopHttpStack, an analytics listener
 * and an HSTopGear. showHelp decides whether report-issue appears, logs the opening and shows the
 * help UI. onConfigReady refreshes the repository and swaps in a new gear built from the current
 * config. It then checks for support replies and passes the count to the optional callback.
 */
package com.eldatec.libs.support.provider.top;

import android.app.Activity;
import android.text.TextUtils;

import com.melnerix.helpstack.HSHelpStack;
import com.melnerix.helpstack.HelpStackListener;
import com.melnerix.helpstack.logic.HSGear;
import com.melnerix.helpstack.logic.TFGTicketMediator;
import com.eldatec.libs.billing.BillingManager;
import com.eldatec.libs.core.PlayerInfo;
import com.eldatec.libs.support.SupportConfig;
import com.eldatec.libs.support.SupportManager;
import com.eldatec.libs.support.SupportManagerBuilder;
import com.eldatec.libs.support.SupportProvider;
import com.eldatec.libs.support.repository.DefaultKnowledgeBaseRepository;
import com.eldatec.libs.support.repository.KnowledgeBaseRepository;

import java.util.HashMap;
import java.util.Map;

/**
 * Customer support based on a customized HelpStack library.
 */
public class TopSupportProvider implements SupportProvider {

    private HSHelpStack helpStack;
    private SupportManager supportManager;
    private KnowledgeBaseRepository repository;
    private SupportManagerBuilder.NewIssueReplyCallback issueReplyCallback;
    private final PlayerInfo playerInfo;

    public TopSupportProvider(SupportManager supportManager, PlayerInfo playerInfo, SupportManagerBuilder.NewIssueReplyCallback newIssueReplyCallback) {
        this.supportManager = supportManager;
        this.repository = new DefaultKnowledgeBaseRepository(supportManager);

        // HelpStack receives the secure HTTP stack here, so its Volley requests go through
        // TFGSecureUrlConnection.
        this.helpStack = HSHelpStack.getInstance(supportManager.getContext(), new TopHttpStack(supportManager.getContext()));
        this.helpStack.setListener(new AnalyticsHelpStackListener());
        this.helpStack.setGear(new HSTopGear(supportManager, repository, playerInfo));
        this.issueReplyCallback = newIssueReplyCallback;
        this.playerInfo = playerInfo;
    }

    @Override
    public void showHelp(Activity activity, String sourceTag) {
        BillingManager billingManager = supportManager.getBillingManager();
        // Report-issue is shown only to paying users; without a billing manager the HelpStack
        // setting stays as it was.
        if (billingManager != null)
            helpStack.setShowReportIssue(billingManager.isPayingUser());

        // With the listener set in the constructor, this records sourceTag as lastLocation and
        // sends FAQOpen before the help UI appears.
        HelpStackListener listener = helpStack.getListener();
        listener.onOpenHelp(sourceTag);
        helpStack.showHelp(activity);
    }

    /**
     * Asks the gear to count tickets with new replies, but only when the ticket mediator exists
     * and has a user email; otherwise nothing happens and the callback is never called.
     */
    private void checkIfThereUpdatesOnTickets() {
        String emailUser = null;
        TFGTicketMediator instance = TFGTicketMediator.getInstance();
        if (instance != null) {
            emailUser = instance.getUserEmail();
        }
        if (emailUser != null) {
            HSGear.TicketsUpdateCallback callback = new HSGear.TicketsUpdateCallback() {
                @Override
                public void onUpdateFinished(int numberOfTicketsUpdated) {
                    if (issueReplyCallback != null) {
                        issueReplyCallback.onFoundTicketsWithUnseenUpdates(numberOfTicketsUpdated);
                    }
                }
            };
            helpStack.getGear().checkIfThereAreUpdatesOnTickets(callback, helpStack.getRequestQueue(), emailUser);
        }
    }

    @Override
    public void onConfigReady(SupportConfig config) {
        boolean kbConfigChanged = config.isKbConfigChanged();
        repository.refreshData(kbConfigChanged);
        // A new gear is needed because HSTopGear copies the proxy URL, user and key in its
        // constructor, so the previous gear would keep the old proxy settings.
        helpStack.setGear(new HSTopGear(supportManager, repository, playerInfo));
        // Runs after the gear swap, so the update check uses the gear built from the new config.
        checkIfThereUpdatesOnTickets();
    }

    @Override
    public void clearCachedData() {
        repository.clearCachedData();
    }

    /**
     * Turns HelpStack UI events into analytics events. lastLocation and lastArticle carry context
     * between callbacks, so later events can report where help was opened and which article was
     * open.
     */
    private class AnalyticsHelpStackListener extends HelpStackListener {
        String lastLocation;
        String lastArticle;

        @Override
        public void onOpenHelp(String sourceLabel) {
            this.lastLocation = sourceLabel;
            Map<String, String> additionalInfo = new HashMap<>();
            additionalInfo.put("source", check(sourceLabel));
            supportManager.getAnalyticsManager().sendEvent("FAQOpen", additionalInfo);
        }

        @Override
        public void onCloseHelp() {
            supportManager.getAnalyticsManager().sendEvent("FAQExit");
        }

        @Override
        public void onViewArticle(String articleTitle) {
            this.lastArticle = articleTitle;
            Map<String, String> additionalInfo = new HashMap<>();
            additionalInfo.put("source", check(lastLocation));
            additionalInfo.put("id_article", check(lastArticle));
            supportManager.getAnalyticsManager().sendEvent("FAQViewArticle", additionalInfo);
        }

        @Override
        public void onCloseArticle(String articleTitle) {
            // Clearing the article means a ticket submitted after leaving an article reports
            // "undefined" as id_article.
            this.lastArticle = null;
        }

        @Override
        public void onReviewArticle(String articleTitle, boolean reviewIsPositive) {
            Map<String, String> additionalInfo = new HashMap<>();
            additionalInfo.put("source", check(lastLocation));
            // Uses the reviewed title passed in, not lastArticle.
            additionalInfo.put("id_article", check(articleTitle));
            additionalInfo.put("helpful", String.valueOf(reviewIsPositive));
            supportManager.getAnalyticsManager().sendEvent("FAQReviewArticle", additionalInfo);
        }

        @Override
        public void onTicketSubmitted(String ticketId) {
            Map<String, String> additionalInfo = new HashMap<>();
            additionalInfo.put("source", check(lastLocation));
            additionalInfo.put("id_article", check(lastArticle));
            additionalInfo.put("id_ticket", check(ticketId));
            supportManager.getAnalyticsManager().sendEvent("FAQTicketSubmitted", additionalInfo);
        }

        @Override
        public void onFailedToSubmitTicket(Exception error) {
            Map<String, String> additionalInfo = new HashMap<>();
            additionalInfo.put("source", check(lastLocation));
            additionalInfo.put("id_article", check(lastArticle));
            // String.valueOf gives "null" for a null error, so the event always carries a reason.
            additionalInfo.put("reason", String.valueOf(error));
            supportManager.getAnalyticsManager().sendEvent("FAQTicketFailed", additionalInfo);
        }

        private String check(String s) {
            // Null and empty values both become "undefined", so no event field is ever null or
            // empty.
            return TextUtils.isEmpty(s) ? "undefined" : s;
        }
    }
}
