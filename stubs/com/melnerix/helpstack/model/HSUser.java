/*
 * Stand-in for the help-desk library HelpStack (com.melnerix.helpstack): the user who reports an issue.
 */
package com.melnerix.helpstack.model;

public class HSUser {

    private final String email;

    public HSUser(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
