/*
 * Copies nine floats as a row-major 3x3 matrix and computes the inverse from cofactors. The
 * constructor and getValues both copy, so no array is shared with callers.
 */
package com.zenbefen.android.factory.pictureedit;

/**
 * 3x3 矩阵，9 个数按行存放（与 android.graphics.Matrix.getValues 的顺序相同），用来求逆
 */
public class Matrix3 {
    private final float[] data = new float[9];

    public Matrix3(float[] values) {
        System.arraycopy(values, 0, data, 0, 9);
    }

    /**
     * 逆矩阵 = 伴随矩阵 / 行列式；行列式为 0（不可逆）时得到单位矩阵
     */
    public Matrix3 inverseMatrix() {
        float a = data[0], b = data[1], c = data[2];
        float d = data[3], e = data[4], f = data[5];
        float g = data[6], h = data[7], i = data[8];
        // First-row cofactors, reused for both the determinant and the first column of the
        // inverse.
        float c11 = e * i - f * h, c12 = f * g - d * i, c13 = d * h - e * g;
        float det = a * c11 + b * c12 + c * c13;
        // Only an exact zero determinant takes this branch.
        if (det == 0) {
            return new Matrix3(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        }
        // Entry (r, c) is the cofactor of (c, r) divided by det, which is the transposed cofactor
        // matrix.
        return new Matrix3(new float[]{
                c11 / det, (c * h - b * i) / det, (b * f - c * e) / det,
                c12 / det, (a * i - c * g) / det, (c * d - a * f) / det,
                c13 / det, (b * g - a * h) / det, (a * e - b * d) / det});
    }

    public float[] getValues() {
        float[] values = new float[9];
        System.arraycopy(data, 0, values, 0, 9);
        return values;
    }
}
