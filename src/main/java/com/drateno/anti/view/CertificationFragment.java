/*
 * Base class for the certification screens that keeps a typed reference to the hosting
 * Yodo1CertificationActivity while attached. Both onAttach overloads fill it, because older
 * platforms call only the Activity one, and onDestroy clears it again.
 */
package com.drateno.anti.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

public class CertificationFragment extends Fragment
{

    public Yodo1CertificationActivity activity;

    @Override
    public void onAttach( Activity activity )
    {
        super.onAttach( activity );
        if ( activity instanceof Yodo1CertificationActivity )
        {
            this.activity = (Yodo1CertificationActivity) activity;
        }
    }

    @Override
    public void onAttach( Context context )
    {
        super.onAttach( context );
        if ( context instanceof Yodo1CertificationActivity )
        {
            this.activity = (Yodo1CertificationActivity) context;
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        activity = null;
    }
}
