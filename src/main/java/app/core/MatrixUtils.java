/*
 * Changes a 4x4 OpenGL matrix in place about the point (0.5, 0.5). Each method translates there,
 * applies its transform, and translates back, so the change pivots on that point rather than the
 * origin.
 */
package app.core;

import android.opengl.Matrix;

public abstract class MatrixUtils {
    public static void rotateAroundCenter(float[] matrix, float degree) {
        Matrix.translateM(matrix, 0, 0.5f, 0.5f, 0.0f);
        Matrix.rotateM(matrix, 0, degree, 0, 0, 1);
        Matrix.translateM(matrix, 0, -0.5f, -0.5f, 0.0f);
    }

    public static void flipVertically(float[] matrix) {
        // Mirrors y around 0.5, so 0 maps to 1 and 1 maps to 0, while x is untouched.
        Matrix.translateM(matrix, 0, 0, 0.5f, 0);
        Matrix.scaleM(matrix, 0, 1, -1, 1);
        Matrix.translateM(matrix, 0, -0.0f, -0.5f, 0);
    }
}
