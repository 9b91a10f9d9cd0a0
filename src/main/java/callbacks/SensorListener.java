/*
 * Reads only the absolute x and y values of each accelerometer sample. It compares them with each
 * other and with MIN_GRAVITY. The two player flags are checked before any of this, so samples do
 * nothing while the screen is fixed.
 */
package callbacks;

import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import call.share.hdvideoplayer.hdmaxvideoplayer.allformetvideoplayer.saxvideoplayer.activitymain.activity.activity.HDMXPlayerPlayer;

/**
 * Accelerometer listener of the player. While the "screen" setting is "automatic"
 * (autoOrientation) and the user has not turned the screen with the orientation button, it turns
 * the player to landscape when gravity pulls mostly along the device's x axis and to portrait when
 * it pulls mostly along y. A device lying flat (gravity on z) changes nothing.
 */
public class SensorListener implements SensorEventListener {
    /** Half of g: the axis must carry at least this much gravity to count. */
    public static final float MIN_GRAVITY = 4.9F;
    public HDMXPlayerPlayer player;

    public SensorListener(HDMXPlayerPlayer player) {
        this.player = player;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!player.autoOrientation || player.orientationChanged) {
            return;
        }
        float x = Math.abs(event.values[0]);
        float y = Math.abs(event.values[1]);
        int orientation;
        // Examples: x 9.6 and y 1.1 give landscape; x 3.0 and y 4.0 give nothing, because neither
        // passes 4.9; equal x and y also give nothing.
        if (x > y && x > MIN_GRAVITY) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (y > x && y > MIN_GRAVITY) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            return;
        }
        // Requesting only on a change avoids repeating the same request for every sample while the
        // device is held still.
        if (player.getRequestedOrientation() != orientation) {
            player.setRequestedOrientation(orientation);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}
}
