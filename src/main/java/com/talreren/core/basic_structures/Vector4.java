/*
 * Holds four ints in a public array; the no-argument constructor leaves all four at zero, and
 * toString prints them in index order.
 */
package com.talreren.core.basic_structures;

import java.util.Arrays;

public class Vector4 {
    public Vector4() {
        values = new int[4];
    }

    public Vector4(int n0, int n1, int n2, int n3) {
        values = new int[4];
        this.values[0] = n0;
        this.values[1] = n1;
        this.values[2] = n2;
        this.values[3] = n3;
    }

    public int[] values;

    @Override
    public String toString() {
        return "Vector4{" +
                "value=" + Arrays.toString(values) +
                '}';
    }
}
