/*
 * Holds a Matrix. The second constructor copies the given matrix, so later changes to the source
 * do not reach the holder.
 */
package app.camera.wrapper;

import android.graphics.Matrix;

public final class MatrixHolder {
    public Matrix matrix;

    public MatrixHolder() {
        this.matrix = new Matrix();
    }

    public MatrixHolder(Matrix matrix) {
        this.matrix = new Matrix(matrix);
    }
}
