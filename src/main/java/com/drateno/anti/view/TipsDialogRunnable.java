/*
 * Creates and shows a CertificationTipsDialog for the stored activity and error type when run, so
 * showing the dialog can be posted to run later, such as on the UI thread.
 */
package com.drateno.anti.view;

public class TipsDialogRunnable implements Runnable
{
    public final Yodo1CertificationActivity activity;
    public final CertificationTipsDialog.ErrorType result;

    public TipsDialogRunnable( Yodo1CertificationActivity activity, CertificationTipsDialog.ErrorType result )
    {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run()
    {
        new CertificationTipsDialog( activity, this.result ).show();
    }
}
