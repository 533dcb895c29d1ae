/*
 * Stand-in for the help-desk library HelpStack (com.melnerix.helpstack): a knowledge-base item, a section or an article.
 */
package com.melnerix.helpstack.model;

public class HSKBItem {

    private final String id;
    private final String subject;
    private final String body;

    private HSKBItem(String id, String subject, String body) {
        this.id = id;
        this.subject = subject;
        this.body = body;
    }

    public static HSKBItem createForSection(String id, String name) {
        return new HSKBItem(id, name, null);
    }

    public static HSKBItem createForArticle(String id, String subject, String body) {
        return new HSKBItem(id, subject, body);
    }

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public boolean isSection() {
        return body == null;
    }
}
