/*
 * Style values are fixed once by the package-private constructors. Only the getters are public, so
 * outside code can read a style but cannot make or change one.
 */
package com.talreren.dce;

/**
 * How drawing items are drawn: stroke colour and width, fill colour (0 for none), text colour,
 * and the text's size (in sp) and font family ("" for the default one). DrawingStyleManager
 * hands out their ids.
 */
public class DrawingStyle {
    private final int id;
    private final int strokeColor;
    private final float strokeWidth;
    private final int fillColor;
    private final int textColor;
    private final float fontSize;
    /**
     * Must not be null, because textPaint calls isEmpty on it.
     */
    private final String fontFamily;

    DrawingStyle(int id, int strokeColor, float strokeWidth, int fillColor, int textColor) {
        // The short form fills in a 14 sp text size and an empty font family, which textPaint
        // treats as the default typeface.
        this(id, strokeColor, strokeWidth, fillColor, textColor, 14, "");
    }

    DrawingStyle(int id, int strokeColor, float strokeWidth, int fillColor, int textColor, float fontSize, String fontFamily) {
        this.id = id;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.fillColor = fillColor;
        this.textColor = textColor;
        this.fontSize = fontSize;
        this.fontFamily = fontFamily;
    }

    public int getId() {
        return id;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getFontSize() {
        return fontSize;
    }

    public String getFontFamily() {
        return fontFamily;
    }
}
