/*
 * Click handler that dismisses the given dialog and then sets the static
 * ThirdSplashActivity.updateShown field to "1".
 */
package app.splash.listeners;

import android.app.Dialog;
import android.view.View;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.splashexit.activity.ThirdSplashActivity;

public class DismissDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;

            public DismissDialogClickListener(ThirdSplashActivity.VersionCheckTask versionCheckTask, Dialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The field is static, so the "1" outlives this dialog and can be read by any code
                // that checks updateShown.
                ThirdSplashActivity.updateShown = "1";
            }
        }
