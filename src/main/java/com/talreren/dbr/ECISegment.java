/*
 * Plain holder for one ECI segment: its ECI value, charset encoding name, start index and length.
 * The fields are public and mutable, but the constructor is package-private.
 */
package com.talreren.dbr;

public class ECISegment {
    public int eciValue;
    public String charsetEncoding;
    public int startIndex;
    public int length;

    ECISegment(int eciValue, String charsetEncoding, int startIndex, int length){
        this.eciValue = eciValue;
        this.charsetEncoding = charsetEncoding;
        this.startIndex = startIndex;
        this.length = length;
    }

    @Override
    public String toString() {
        // Prints every field, quoting the charset name.
        return "ECISegment{" +
                "eciValue=" + eciValue +
                ", charsetEncoding='" + charsetEncoding + '\'' +
                ", startIndex=" + startIndex +
                ", length=" + length +
                '}';
    }
}
