/*
 * Stand-in for the help-desk library HelpStack (com.melnerix.helpstack): a file attached to a ticket
 * (the stand-in's form attaches none).
 */
package com.melnerix.helpstack.model;

public class HSUploadAttachment {
}
