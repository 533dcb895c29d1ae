/*
 * Builds a bottom-anchored, non-cancelable tips dialog whose color, icon, title and body come from
 * the ErrorType given to the constructor. The type is stored before show(), and onCreate, which
 * runs on the first show, reads it after inflating the layout and looking up the views. The
 * confirm button gets a DismissClickListener, so pressing it is the way the dialog closes.
 */
package com.drateno.anti.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.drateno.android.sdk.kit.RR;
import com.drateno.anti.manager.UserDataManager;

public class CertificationTipsDialog extends Dialog
{

    public TextView  titleText;
    public TextView  contentText;
    public TextView  confirmButton;
    public ImageView lineImage;
    public ImageView iconImage;
    public ErrorType errorType;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setContentView( RR.layout( getContext(), "drateno_anti_certification_dialog" ) );

        // Both the back key and outside touches are blocked, so the user has to press the confirm
        // button.
        setCancelable( false );
        setCanceledOnTouchOutside( false );
        final Window window = getWindow();
        window.setGravity( Gravity.BOTTOM );
        window.setWindowAnimations( RR.style( getContext(), "Yodo1CertificationTipsDialogAnimStyle" ) );
        // Full screen width with the height following the content; together with the bottom
        // gravity this makes the dialog a sheet along the lower edge.
        window.setLayout( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        lineImage = (ImageView) findViewById( RR.id( getContext(), "drateno_realname_dialog_iv_lines" ) );
        iconImage = (ImageView) findViewById( RR.id( getContext(), "drateno_realname_dialog_iv_icon" ) );
        titleText = (TextView) findViewById( RR.id( getContext(), "drateno_realname_dialog_tv_title" ) );
        contentText = (TextView) findViewById( RR.id( getContext(), "drateno_realname_dialog_tv_content" ) );
        confirmButton = (TextView) findViewById( RR.id( getContext(), "drateno_realname_dialog_tv_btnok" ) );

        // UnLink and TopLimit use the warning color and UnVerified uses the error color, each with
        // its own icon, title and body text.
        switch ( errorType )
        {
            case UnLink:
                lineImage.setBackgroundColor( RR.colorTo( getContext(), "drateno_minors_realname_dialog_color_warning" ) );
                titleText.setTextColor( RR.colorTo( getContext(), "drateno_minors_realname_dialog_color_warning" ) );
                iconImage.setBackgroundResource( RR.drawable( getContext(), "drateno_anti_error_unlink" ) );
                titleText.setText( RR.string( getContext(), "drateno_minors_dialog_title_unlink" ) );
                contentText.setText( RR.string( getContext(), "drateno_minors_dialog_content_unlink" ) );
                break;

            case TopLimit:
                lineImage.setBackgroundColor( RR.colorTo( getContext(), "drateno_minors_realname_dialog_color_warning" ) );
                titleText.setTextColor( RR.colorTo( getContext(), "drateno_minors_realname_dialog_color_warning" ) );
                iconImage.setBackgroundResource( RR.drawable( getContext(), "drateno_anti_error_ban" ) );
                titleText.setText( RR.string( getContext(), "drateno_minors_dialog_title_toplimit" ) );
                String content3 = RR.stringTo( getContext(), "drateno_minors_dialog_content_toplimit" );
                contentText.setText( content3 );
                break;

            case UnVerified:
                lineImage.setBackgroundColor( RR.colorTo( getContext(), "drateno_minors_realname_dialog_color_error" ) );
                titleText.setTextColor( RR.colorTo( getContext(), "drateno_minors_realname_dialog_color_error" ) );
                iconImage.setBackgroundResource( RR.drawable( getContext(), "drateno_anti_error_user" ) );

                titleText.setText( RR.string( getContext(), "drateno_minors_dialog_title_unverified" ) );
                String content2 = RR.stringTo( getContext(), "drateno_minors_dialog_content_unverified" );
                // The %s position is taken from the unformatted template; after formatting, the
                // retry count starts at that same index, so a one-character span there colors it.
                // Example: with %s at index 4 and a retry count of 3, index 4 of the formatted
                // text holds the 3.
                int startPosition = content2.indexOf( "%s" );
                // The retry count is appended to an empty string so it can fill the %s
                // placeholder.
                content2 = String.format( content2, UserDataManager.getInstance()
                        .getUserData()
                        .getRetryTimes() + "" );

                SpannableStringBuilder style = new SpannableStringBuilder( content2 );
                style.setSpan( new ForegroundColorSpan( RR.colorTo( getContext(), "drateno_minors_realname_dialog_color_error" ) ),
                        startPosition, startPosition + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                contentText.setText( style );

                break;
            default:
                break;
        }


        DismissClickListener dismissClickListener = new DismissClickListener( this );
        confirmButton.setOnClickListener( dismissClickListener );
    }

    /**
     * The theme goes to the Dialog constructor so it applies before any view is created; errorType
     * must be given here because onCreate reads it.
     */
    public CertificationTipsDialog( Context context, ErrorType errorType )
    {
        super( context, RR.style( context, "Yodo1CertificationTipsDialogTheme" ) );
        this.errorType = errorType;
    }

    /**
     * The three error kinds the dialog can show; each carries a display text that toString returns
     * in place of the constant name.
     */
    public enum ErrorType
    {
        UnLink( "无法连接网络", 1 ),
        TopLimit( "达到验证次数上限", 2 ),
        UnVerified( "实名验证失败", 0 );

        public String text;

        ErrorType( String value, int index )
        {
            this.text = value;
        }

        @Override
        public String toString()
        {
            return this.text;
        }
    }
}
