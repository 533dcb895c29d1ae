/*
 * Click listener that dismisses the CertificationTipsDialog it was built with; the dialog wires it
 * to its confirm button.
 */
package com.drateno.anti.view;

import android.view.View;

public class DismissClickListener implements View.OnClickListener
{
    public final CertificationTipsDialog dialog;

    public DismissClickListener( CertificationTipsDialog dialog )
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick( View v )
    {
        this.dialog.dismiss();
    }
}
