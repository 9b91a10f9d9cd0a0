package app.splash.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.splashexit.activity.ThankYouActivity;

import config.AppConfig;

public class ThankYouRateClickListener implements View.OnClickListener {
    public final ThankYouActivity thankYouActivity;
    public ThankYouRateClickListener(ThankYouActivity thankYouActivity) {
        this.thankYouActivity = thankYouActivity;
    }

    @Override
    public void onClick(View v) {
        // The flag is saved before the launch attempt, so it is stored even when no store app is
        // present and the toast path runs.
        AppConfig.putBoolean(thankYouActivity, "Rate_Dialog", true);
        Uri uri = Uri.parse("market://details?id=" + thankYouActivity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            thankYouActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(thankYouActivity.getApplicationContext(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }
}
