/*
 * Hosts the real-name certification flow as a full-screen activity with a header (app icon, title,
 * back button) above a container whose fragment is swapped by selectView. onCreate sets up the
 * window and header, renders the app icon into a bitmap for the round icon view, then shows screen
 * 0. selectView picks a fragment by index, showFragment puts it in the container and records it as
 * currentFragment, and updateHeader sets title and back button; only the help screen (index 3)
 * goes on the back stack and shows the back button. finishWithResult reports the outcome to
 * AntiAddictionHelper and closes the activity.
 */
package com.drateno.anti.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drateno.android.sdk.kit.RR;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.anti.entity.Yodo1AntiAddictionEvent;
import com.drateno.anti.helper.AntiAddictionHelper;
import com.drateno.anti.view.basic.CircleIconView;
import com.drateno.anti.view.fragment.AdultCertificationFragment;
import com.drateno.anti.view.fragment.CertificationHelpFragment;
import com.drateno.anti.view.fragment.MinorCertificationFragment;
import com.drateno.anti.view.fragment.RealNameFragment;

public class Yodo1CertificationActivity extends Activity
{

    public FragmentManager      fragmentManager;
    public CircleIconView       gameIcon;
    public TextView             titleView;
    public LinearLayout         backButtonLayout;
    /**
     * The fragment last passed to showFragment; onBackPressed checks it to decide whether the
     * system back key does anything.
     */
    public CertificationFragment currentFragment;

    /**
     * Popping the back stack leaves the help screen, and resetting the header to state 0 hides
     * this button again.
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick( View v )
        {
            Yodo1CertificationActivity.this.getFragmentManager()
                    .popBackStack();
            Yodo1CertificationActivity.updateHeader( Yodo1CertificationActivity.this, 0 );
        }
    };

    /**
     * Replaces the content of the realname_layout_content container; addToStack is true only for
     * the help screen, so the back button can pop back to the screen before it.
     */
    public static void showFragment( Yodo1CertificationActivity activity, CertificationFragment fragment,
            boolean addToStack )
    {
        activity.currentFragment = fragment;
        FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
        transaction.replace( RR.id( activity, "realname_layout_content" ), activity.currentFragment );

        if ( addToStack )
        {
            transaction.addToBackStack( null );
        }
        // Set directly before commit, so the fragment has the activity even before its own
        // onAttach runs.
        activity.currentFragment.activity = activity;
        transaction.commit();
    }

    @Override
    public void onBackPressed()
    {
        // The back key is ignored while a fragment is shown
        if ( currentFragment == null )
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        // Applied before super.onCreate so the Oreo-only theme is in place before the window is
        // built; other API levels keep their default theme.
        if ( Build.VERSION.SDK_INT == Build.VERSION_CODES.O )
        {
            this.setTheme( RR.style( this, "Yodo1CertificationActivityTheme_Oreo" ) );
        }

        super.onCreate( savedInstanceState );

        // requestWindowFeature has to come before setContentView or the platform throws; the
        // fullscreen flag hides the status bar.
        this.requestWindowFeature( Window.FEATURE_NO_TITLE );
        this.getWindow()
                .setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );

        setFinishOnTouchOutside( false );

        setContentView( RR.layout( this, "drateno_anti_certification_main" ) );

        this.getWindow()
                .setLayout( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );

        fragmentManager = this.getFragmentManager();
        backButtonLayout = (LinearLayout) findViewById( RR.id( this, "realname_btn_back" ) );
        gameIcon = (CircleIconView) findViewById( RR.id( this, "realname_iv_gameicon" ) );
        titleView = (TextView) findViewById( RR.id( this, "realname_tv_title" ) );

        backButtonLayout.setOnClickListener( backClickListener );

        // Any failure to load the app's own icon is only printed and leaves d null, which the else
        // branch logs.
        Drawable d = null;
        try
        {
            PackageManager pm = this.getPackageManager();
            d = pm.getApplicationIcon( pm.getApplicationInfo( this.getPackageName(), 0 ) );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

        if ( d != null )
        {
            int w = d.getIntrinsicWidth();
            int h = d.getIntrinsicHeight();
            // Translucent icons keep an alpha channel; only fully opaque ones use the 16-bit
            // RGB_565 format. Drawing into a bitmap is needed because CircleIconView expects a
            // BitmapDrawable, which setImageBitmap supplies.
            Bitmap.Config config =
                    d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
            Bitmap bitmap = Bitmap.createBitmap( w, h, config );
            Canvas canvas = new Canvas( bitmap );
            d.setBounds( 0, 0, w, h );
            d.draw( canvas );
            gameIcon.setImageBitmap( bitmap );
        }
        else
        {
            YLog.e( "[Yodo1AntiAddiction][Yodo1CertificationActivity]", ", setIconDrawable error, image is null" );
        }

        selectView( 0 );
    }

    /**
     * flag 3 (help screen) shows the help title and a visible back button; any other value shows
     * the normal title and hides the button while keeping its space. The null checks let it run
     * before the views are looked up.
     */
    public static void updateHeader( Yodo1CertificationActivity activity, int flag )
    {
        YLog.d( "[Yodo1AntiAddiction][Yodo1CertificationActivity]",
                "setHomeLayout Yodo1CertificationMainLayout flag = " + flag );
        if ( activity.titleView != null )
        {
            YLog.d( "[Yodo1AntiAddiction][Yodo1CertificationActivity]",
                    "setHomeLayout Yodo1CertificationMainLayout setTitle." );
            activity.titleView.setText( flag == 3 ? RR.string( activity,
                    "drateno_minors_view_realname_title_help" ) : RR.string( activity,
                    "drateno_minors_view_realname_title" ) );
        }
        if ( activity.backButtonLayout != null )
        {
            YLog.d( "[Yodo1AntiAddiction][Yodo1CertificationActivity]",
                    "setHomeLayout Yodo1CertificationMainLayout setBackButton." );
            activity.backButtonLayout
                    .setVisibility( flag == 3 ? View.VISIBLE : View.INVISIBLE );
        }
    }

    /**
     * Maps 1 to the minor screen, 2 to adult, 3 to help and any other value to the real-name
     * screen. runOnUiThread lets other threads switch screens; on the UI thread the Runnable runs
     * at once.
     */
    public void selectView( final int index )
    {
        YLog.d( "[Yodo1AntiAddiction][Yodo1CertificationActivity]", "selectView: " + index );
        this.runOnUiThread( new Runnable() {
            @Override
            public void run()
            {
                CertificationFragment fragment;
                switch ( index )
                {
                    case 1:
                        fragment = new MinorCertificationFragment();
                        showFragment( Yodo1CertificationActivity.this, fragment, false );
                        break;
                    case 2:
                        fragment = new AdultCertificationFragment();
                        showFragment( Yodo1CertificationActivity.this, fragment, false );
                        break;
                    case 3:
                        fragment = new CertificationHelpFragment();
                        showFragment( Yodo1CertificationActivity.this, fragment, true );
                        break;
                    default:
                        fragment = new RealNameFragment();
                        showFragment( Yodo1CertificationActivity.this, fragment, false );
                        break;
                }
                updateHeader( Yodo1CertificationActivity.this, index );
            }
        } );
    }

    /**
     * Reports the action to AntiAddictionHelper before finishing; msg goes only to the log.
     */
    public void finishWithResult( Yodo1AntiAddictionEvent.EventAction action, String msg )
    {
        YLog.d( "[Yodo1AntiAddiction][Yodo1CertificationActivity]",
                "callback, action = " + action.name() + ", msg = " + msg );
        AntiAddictionHelper.getInstance()
                .callbackCertification( action );
        this.finish();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
        return super.onKeyDown( keyCode, event );
    }

}
