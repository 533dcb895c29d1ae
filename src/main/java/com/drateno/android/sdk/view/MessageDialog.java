/*
 * Builds an alert-style dialog entirely in code: a white vertical layout holding an optional
 * title, a message whose links can be clicked, and a row of negative, neutral and positive buttons
 * in that left-to-right order. The title and all buttons start hidden. setTitle and the button
 * setters show a part only when given non-empty text. Each setter returns this so calls can be
 * chained before show(), and dismiss() closes the underlying Dialog.
 */
package com.drateno.android.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 消息对话框：标题、消息（可含可点击的链接）和最多三个按钮，设置方法可链式调用
 */
public class MessageDialog {
    private final Context context;
    private final Dialog dialog;
    private final TextView titleView;
    private final TextView messageView;
    private final Button positiveButton;
    private final Button negativeButton;
    private final Button neutralButton;

    public MessageDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        // The window's own title bar is removed; titleView stands in for it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // These padding values are raw pixels, not density-independent units.
        root.setPadding(40, 40, 40, 20);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setVisibility(View.GONE);
        messageView = new TextView(context);
        // LinkMovementMethod lets link spans in the message respond to taps; plain text is
        // unaffected.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // The order of these calls fixes the on-screen order: negative on the left, positive on
        // the right.
        negativeButton = addButton(buttons);
        neutralButton = addButton(buttons);
        positiveButton = addButton(buttons);
        root.addView(titleView);
        root.addView(messageView);
        root.addView(buttons);
        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Width 0 with weight 1 splits the row equally among visible buttons. GONE buttons take no
     * space, so two visible buttons each get half the width.
     */
    private Button addButton(LinearLayout parent) {
        Button button = new Button(context);
        button.setVisibility(View.GONE);
        parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private MessageDialog setButton(Button button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        // Null or empty text hides the button even if a listener is given, so calling a setter
        // with "" removes a button set earlier.
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public MessageDialog setTitle(CharSequence title) {
        titleView.setText(title);
        // As with the buttons, an empty title hides the title view again.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public MessageDialog setTitle(int titleId) {
        // The resource-id overloads resolve text through context.getString, which throws
        // Resources.NotFoundException for an unknown id.
        return setTitle(context.getString(titleId));
    }

    public MessageDialog setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    public MessageDialog setMessage(int messageId) {
        return setMessage(context.getString(messageId));
    }

    public MessageDialog setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(positiveButton, text, listener);
    }

    public MessageDialog setPositiveButton(int textId, View.OnClickListener listener) {
        return setPositiveButton(context.getString(textId), listener);
    }

    public MessageDialog setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(negativeButton, text, listener);
    }

    public MessageDialog setNegativeButton(int textId, View.OnClickListener listener) {
        return setNegativeButton(context.getString(textId), listener);
    }

    public MessageDialog setNeutralButton(String text, View.OnClickListener listener) {
        return setButton(neutralButton, text, listener);
    }

    public MessageDialog setNeutralButton(int textId, View.OnClickListener listener) {
        return setNeutralButton(context.getString(textId), listener);
    }

    public MessageDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /**
     * Lets the caller handle key events such as back before the dialog's default handling.
     */
    public MessageDialog setOnKeyListener(DialogInterface.OnKeyListener listener) {
        dialog.setOnKeyListener(listener);
        return this;
    }

    public MessageDialog show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
