/*
 * Links the popup's volume bar to the music stream. The constructor sets the bar's maximum, and
 * the user's drags are passed on as volume steps.
 */
package floating;

import android.media.AudioManager;
import android.widget.SeekBar;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.classes.HDMXPlayerFloatingService;

/**
 * Volume bar of the popup window: its range is the music stream's volume steps, and moving it
 * sets that stream's volume.
 */
public class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public HDMXPlayerFloatingService service;

    public VolumeSeekListener(HDMXPlayerFloatingService service) {
        this.service = service;
        service.seek_volume_popUp.setMax(service.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags change the volume, so setting the bar's progress in code does not; flags
        // 0 shows no system volume panel.
        if (fromUser) {
            service.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
