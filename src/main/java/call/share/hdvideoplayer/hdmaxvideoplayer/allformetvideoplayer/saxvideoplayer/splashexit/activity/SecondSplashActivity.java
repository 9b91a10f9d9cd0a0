package call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.splashexit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.splash.listeners.NativeAdLoadedContainerListener;
import app.splash.listeners.SecondSplashAdCloseListener;
import app.splash.listeners.SecondSplashInterstitialListener;
import app.splash.listeners.SecondSplashNativeAdListener;
import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.R;

/**
 * Second splash: a native ad card (hidden while there is no ad) and a start button that opens the
 * third splash, showing the interstitial if one has loaded.
 */
public class SecondSplashActivity extends AppCompatActivity {

    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_second_splash);

        LinearLayout container = findViewById(R.id.native_ad_container);
        loadNativeAd(this, new NativeAdLoadedContainerListener(this, container), new SecondSplashNativeAdListener(this));

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SecondSplashActivity.this, ThirdSplashActivity.class));
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new SecondSplashInterstitialListener(this));
    }

    /** Requests one native ad for the given screen; the listeners fill the container and the card. */
    public static void loadNativeAd(AppCompatActivity activity, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener, AdListener adListener) {
        AdLoader adLoader = new AdLoader.Builder(activity, activity.getString(R.string.admob_native))
                .forUnifiedNativeAd(loadedListener)
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setVideoOptions(new VideoOptions.Builder().build())
                        .build())
                .withAdListener(adListener)
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public static void populateNativeAd(SecondSplashActivity activity, UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        populateNativeAd(nativeAd, adView, new SecondSplashAdCloseListener(activity));
    }

    /**
     * Fills the ad view: video content goes into the MediaView, otherwise the first image is
     * shown; missing assets are hidden. setNativeAd comes last, after every asset view is set.
     */
    public static void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView, VideoController.VideoLifecycleCallbacks callbacks) {
        VideoController videoController = nativeAd.getVideoController();
        videoController.setVideoLifecycleCallbacks(callbacks);
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView imageView = adView.findViewById(R.id.ad_image);
        if (videoController.hasVideoContent()) {
            adView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);
            imageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
        }
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        showAdText(adView.getPriceView(), nativeAd.getPrice());
        showAdText(adView.getStoreView(), nativeAd.getStore());
        showAdText(adView.getAdvertiserView(), nativeAd.getAdvertiser());
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    // Shows the text, or hides the view when the ad has none.
    public static void showAdText(View view, String text) {
        if (text == null) {
            view.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) view).setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }
}
