/*
 * Click handler for the update prompt's button. It keeps only the dialog, and its lasting effect
 * is the static ThirdSplashActivity.updateShown flag, set after the click.
 */
package app.splash.listeners;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.splashexit.activity.ThirdSplashActivity;

/**
 * Update button of the update prompt: opens this app's store page (the web page when no store app
 * is installed), dismisses the dialog and records that the prompt has been shown.
 */
public class UpdateClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public UpdateClickListener(ThirdSplashActivity.VersionCheckTask versionCheckTask, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        try {
            // The market scheme targets an installed store app. When no activity handles it, the
            // catch falls back to the https store page for the same package name.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
        dialog.dismiss();
        // Stored as the string "1", not a boolean, so readers of the flag must compare strings.
        ThirdSplashActivity.updateShown = "1";
    }
}
