/*
 * An abstract Dialog that shows one button per given share channel, in list order, each labelled
 * with the channel's enum constant name. A click calls the subclass's onChannelSelected with that
 * channel. The dialog does not dismiss itself, so closing it is left to the subclass. A cancel,
 * such as one from the back key, reaches the listener passed to setCancelListener.
 */
package com.drateno.android.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.drateno.sdk.share.constants.Yodo1SNSType;

import java.util.List;

/**
 * 分享渠道选择对话框：每个渠道一个按钮，取消时通知 CancelListener
 */
public abstract class ShareChannelDialog extends Dialog {

    public interface CancelListener {
        void onCancel();
    }

    public ShareChannelDialog(Context context, List<Yodo1SNSType> channels) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // An empty list yields a dialog with no buttons.
        for (final Yodo1SNSType snsType : channels) {
            Button button = new Button(context);
            // name() gives the constant's identifier, so labels are not localized.
            button.setText(snsType.name());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onChannelSelected(snsType);
                }
            });
            root.addView(button);
        }
        setContentView(root);
    }

    public abstract void onChannelSelected(Yodo1SNSType snsType);

    public void setCancelListener(final CancelListener listener) {
        // Each call installs a new OnCancelListener on the dialog, replacing the one set before.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel();
            }
        });
    }
}
