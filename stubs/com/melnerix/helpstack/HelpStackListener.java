/*
 * Stand-in for the help-desk library HelpStack (com.melnerix.helpstack): told what the player does in the help UI.
 */
package com.melnerix.helpstack;

public abstract class HelpStackListener {

    public void onOpenHelp(String sourceLabel) {
    }

    public void onCloseHelp() {
    }

    public void onViewArticle(String articleTitle) {
    }

    public void onCloseArticle(String articleTitle) {
    }

    public void onReviewArticle(String articleTitle, boolean reviewIsPositive) {
    }

    public void onTicketSubmitted(String ticketId) {
    }

    public void onFailedToSubmitTicket(Exception error) {
    }
}
