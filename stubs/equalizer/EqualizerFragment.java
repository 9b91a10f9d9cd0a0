/*
 * Stand-in for the outside equalizer library that the player's menu opens (no package registry
 * serves it): a small working Fragment on android.media.audiofx.Equalizer under readable names.
 */
package equalizer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Equalizer shown over the player: one SeekBar per band of an Equalizer on the given audio
 * session, in the accent colour. Close (or back) pops it off the back stack; the effect is
 * released in onDestroy.
 */
public class EqualizerFragment extends Fragment {
    public static final String KEY_SESSION = "audio_session_id";
    public static final String KEY_COLOR = "accent_color";
    public int audioSessionId;
    public int accentColor = Color.WHITE;
    public Equalizer equalizer;

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Collects the audio session and the accent colour, then builds the fragment. */
    public static class Builder {
        public int audioSessionId;
        public int accentColor = Color.WHITE;

        public Builder setAudioSessionId(int audioSessionId) {
            this.audioSessionId = audioSessionId;
            return this;
        }

        public Builder setAccentColor(int accentColor) {
            this.accentColor = accentColor;
            return this;
        }

        public EqualizerFragment build() {
            EqualizerFragment fragment = new EqualizerFragment();
            fragment.audioSessionId = audioSessionId;
            fragment.accentColor = accentColor;
            return fragment;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            audioSessionId = savedInstanceState.getInt(KEY_SESSION);
            accentColor = savedInstanceState.getInt(KEY_COLOR, accentColor);
        }
        try {
            equalizer = new Equalizer(0, audioSessionId);
            equalizer.setEnabled(true);
        } catch (RuntimeException e) {
            // no equalizer for this session on this device: the view says so
            e.printStackTrace();
            equalizer = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_SESSION, audioSessionId);
        outState.putInt(KEY_COLOR, accentColor);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(16);
        content.setPadding(padding, padding, padding, padding);
        TextView title = label(context, "Equalizer", 20);
        title.setTextColor(accentColor);
        content.addView(title);
        if (equalizer == null) {
            content.addView(label(context, "No equalizer for this audio", 14));
        } else {
            final short[] range = equalizer.getBandLevelRange();
            short[] levels = equalizer.getProperties().bandLevels;
            for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
                content.addView(label(context, frequencyText(equalizer.getCenterFreq(band)), 14));
                SeekBar seekBar = new SeekBar(context);
                seekBar.setMax(range[1] - range[0]);
                seekBar.setProgress(levels[band] - range[0]);
                seekBar.setProgressTintList(ColorStateList.valueOf(accentColor));
                seekBar.setThumbTintList(ColorStateList.valueOf(accentColor));
                final short bandIndex = band;
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                        if (fromUser && equalizer != null) {
                            equalizer.setBandLevel(bandIndex, (short) (progress + range[0]));
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar bar) {}

                    @Override
                    public void onStopTrackingTouch(SeekBar bar) {}
                });
                content.addView(seekBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));
            }
        }
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getParentFragmentManager().popBackStack();
            }
        });
        content.addView(close);
        ScrollView root = new ScrollView(context);
        root.setBackgroundColor(0xE6000000);
        // takes the touches so they do not reach the player's gestures below
        root.setClickable(true);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(content);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }
    }

    public TextView label(Context context, String text, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return view;
    }

    /** Band centre from milliHertz: "60 Hz", "14 kHz". */
    public static String frequencyText(int milliHertz) {
        int hertz = milliHertz / 1000;
        return hertz < 1000 ? hertz + " Hz" : hertz / 1000 + " kHz";
    }

    public int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
