/*
 * Converts Surface rotation constants to degrees and combines two rotations into the rotation
 * between them, modulo 360.
 */
package app.core;

import android.util.Log;
import android.view.Surface;

public abstract class RotationUtils {
    public static int getDisplayRotationDegrees(int surfaceRotation) {
        switch (surfaceRotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            // Any value other than the four Surface rotation constants is rejected.
            default:
                throw new IllegalArgumentException("Unsupported surface rotation: " + surfaceRotation);
        }
    }

    public static int getRelativeImageRotation(int destRotationDegrees, int sourceRotationDegrees, boolean isOppositeFacing) {
        int result;
        // For opposite facing, dest is subtracted from source and 360 is added to keep the result
        // non-negative for inputs 0 to 359: source 90 and dest 270 give (90-270+360)%360 = 180.
        // Otherwise the two add: 90 and 270 give 0.
        if (isOppositeFacing) {
            result = (sourceRotationDegrees - destRotationDegrees + 360) % 360;
        } else {
            result = (sourceRotationDegrees + destRotationDegrees) % 360;
        }

        // The debug message is built only when the tag is loggable at DEBUG level.
        if (Log.isLoggable("CameraOrientationUtil", Log.DEBUG)) {
            Log.d("CameraOrientationUtil", "getRelativeImageRotation: destRotationDegrees="
                    + destRotationDegrees
                    + ", sourceRotationDegrees=" + sourceRotationDegrees
                    + ", isOppositeFacing=" + isOppositeFacing
                    + ", result=" + result);
        }

        return result;
    }
}
