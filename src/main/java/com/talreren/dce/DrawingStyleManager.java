package com.talreren.dce;

import android.content.res.Resources;

import com.talreren.internal.ContextProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import res.CameraViewColors;
import res.CameraViewDimens;

/**
 * <p>
 * This class maintains a series of styles of the drawing items.
 * </p>
 */
public class DrawingStyleManager {
    /**
     * Shared by all callers. Preset styles 1 to 8 are added lazily by getDrawingStyle, and user
     * styles are stored from 1024 upward.
     */
    private final static Map<Integer, DrawingStyle> mStylesMap = new ConcurrentHashMap<>();

    /**
     * Next user style ID to hand out. It starts above the preset range 1 to 8, so user styles
     * don't replace presets unless setNextUserStyleId moves the counter into that range.
     */
    private static int nextUserStyleId = 1024;

    /**
     * Preset IDs. Their styles are built from app resources on first lookup in getDrawingStyle,
     * not here.
     */
    public static final int STYLE_BLUE_STROKE = 1;
    public static final int STYLE_GREEN_STROKE = 2;
    public static final int STYLE_ORANGE_STROKE = 3;
    public static final int STYLE_YELLOW_STROKE = 4;
    public static final int STYLE_BLUE_STROKE_FILL = 5;
    public static final int STYLE_GREEN_STROKE_FILL = 6;
    public static final int STYLE_ORANGE_STROKE_FILL = 7;
    public static final int STYLE_YELLOW_STROKE_FILL = 8;

    static int getNextUserStyleId() {
        return nextUserStyleId;
    }

    static void setNextUserStyleId(int id) {
        nextUserStyleId = id;
    }

    static Map getStylesMap() {
        return mStylesMap;
    }

    /***
     * Create a new DrawingStyle.
     * @param strokeColor The stroke color.
     * @param strokeWidth The stroke width.
     * @param fillColor   The fill color.
     * @param textColor   The text color.
     * @return Returns the new style Id.
     */
    public static int createDrawingStyle(final int strokeColor, final float strokeWidth, final int fillColor, final int textColor) {
        // Takes the current counter as the ID, then advances it. The first call returns 1024, the
        // next 1025, and so on.
        DrawingStyle itemStyle = new DrawingStyle(nextUserStyleId, strokeColor, strokeWidth, fillColor, textColor);
        mStylesMap.put(nextUserStyleId, itemStyle);
        nextUserStyleId++;
        return itemStyle.getId();
    }

    /**
     * <p>
     * This is a builder used to build a drawing style.
     * </p>
     */
    public static class Builder {
        private int textColor;
        private int strokeColor;
        private float strokeWidth;
        private int fillColor;
        private String fontFamily;
        private float fontSize;

        /**
         * Defaults come from app resources, so ContextProvider.appContext must be set before a
         * Builder is created.
         */
        public Builder() {
            Resources resources = ContextProvider.appContext.getResources();
            strokeColor = resources.getColor(CameraViewColors.YELLOW_STROKE);
            strokeWidth = resources.getDimension(CameraViewDimens.STROKE_WIDTH);
            fillColor = resources.getColor(CameraViewColors.YELLOW_FILL);
            textColor = resources.getColor(CameraViewColors.TEXT);
            fontSize = 14;
            fontFamily = "";
        }

        /**
         * Sets line color.
         *
         * @param color line color
         * @return this builder
         */
        public Builder setStrokeColor(final int color) {
            strokeColor = color;
            return this;
        }

        /**
         * Sets fill color.
         *
         * @param color fill color
         * @return this builder
         */
        public Builder setFillColor(final int color) {
            fillColor = color;
            return this;
        }

        /**
         * Sets text color.
         *
         * @param color text color
         * @return this builder
         */
        public Builder setTextColor(final int color) {
            textColor = color;
            return this;
        }

        /**
         * Sets line width.
         *
         * @param width the line width to set
         * @return this builder
         */
        public Builder setStrokeWidth(final float width) {
            strokeWidth = width;
            return this;
        }

        /**
         * Sets font size.
         *
         * @param size the font size to set
         * @return this builder
         */
        public Builder setFontSize(final float size) {
            fontSize = size;
            return this;
        }

        public Builder setFontFamily(final String fontFamily) {
            this.fontFamily = fontFamily;
            return this;
        }

        /**
         * Creates a {@link DrawingStyle} and registers it.
         *
         * @return the new style ID
         */
        public int build() {
            // Draws from the same counter as createDrawingStyle, so IDs from both paths never
            // repeat while the counter only moves forward.
            DrawingStyle style = new DrawingStyle(DrawingStyleManager.getNextUserStyleId(), strokeColor, strokeWidth, fillColor, textColor, fontSize, fontFamily);
            DrawingStyleManager.getStylesMap().put(DrawingStyleManager.getNextUserStyleId(), style);
            DrawingStyleManager.setNextUserStyleId(DrawingStyleManager.getNextUserStyleId() + 1);
            return style.getId();
        }
    }

    /***
     * Get the drawing style info by style ID 
     * @param styleId The style ID
     * @return Returns the drawing style info, if there is no style with specified ID, it will return null.
     */
    public static DrawingStyle getDrawingStyle(int styleId) {
        // A map entry wins over the preset switch, including one stored under an ID from 1 to 8.
        // IDs outside 1 to 8 with no entry return null.
        DrawingStyle style = mStylesMap.get(styleId);
        // Resources are read even on a cache hit, so appContext must be set for every lookup.
        Resources resources = ContextProvider.appContext.getResources();
        if (style == null && styleId > 0 && styleId <= 8) {
            // Presets 1 to 4 are stroke only, with fill 0. Presets 5 to 8 add the matching fill
            // colour. Each preset is cached after its first build, so later lookups return the
            // same object.
            switch (styleId) {
                case STYLE_BLUE_STROKE:
                    style = new DrawingStyle(styleId, resources.getColor(CameraViewColors.BLUE_STROKE), resources.getDimension(CameraViewDimens.STROKE_WIDTH), 0, resources.getColor(CameraViewColors.TEXT));
                    mStylesMap.put(styleId, style);
                    break;
                case STYLE_GREEN_STROKE:
                    style = new DrawingStyle(styleId, resources.getColor(CameraViewColors.GREEN_STROKE), resources.getDimension(CameraViewDimens.STROKE_WIDTH), 0, resources.getColor(CameraViewColors.TEXT));
                    mStylesMap.put(styleId, style);
                    break;
                case STYLE_ORANGE_STROKE:
                    style = new DrawingStyle(styleId, resources.getColor(CameraViewColors.ORANGE_STROKE), resources.getDimension(CameraViewDimens.STROKE_WIDTH), 0, resources.getColor(CameraViewColors.TEXT));
                    mStylesMap.put(styleId, style);
                    break;
                case STYLE_YELLOW_STROKE:
                    style = new DrawingStyle(styleId, resources.getColor(CameraViewColors.YELLOW_STROKE), resources.getDimension(CameraViewDimens.STROKE_WIDTH), 0, resources.getColor(CameraViewColors.TEXT));
                    mStylesMap.put(styleId, style);
                    break;
                case STYLE_BLUE_STROKE_FILL:
                    style = new DrawingStyle(styleId, resources.getColor(CameraViewColors.BLUE_STROKE), resources.getDimension(CameraViewDimens.STROKE_WIDTH), resources.getColor(CameraViewColors.BLUE_FILL), resources.getColor(CameraViewColors.TEXT));
                    mStylesMap.put(styleId, style);
                    break;
                case STYLE_GREEN_STROKE_FILL:
                    style = new DrawingStyle(styleId, resources.getColor(CameraViewColors.GREEN_STROKE), resources.getDimension(CameraViewDimens.STROKE_WIDTH), resources.getColor(CameraViewColors.GREEN_FILL), resources.getColor(CameraViewColors.TEXT));
                    mStylesMap.put(styleId, style);
                    break;
                case STYLE_ORANGE_STROKE_FILL:
                    style = new DrawingStyle(styleId, resources.getColor(CameraViewColors.ORANGE_STROKE), resources.getDimension(CameraViewDimens.STROKE_WIDTH), resources.getColor(CameraViewColors.ORANGE_FILL), resources.getColor(CameraViewColors.TEXT));
                    mStylesMap.put(styleId, style);
                    break;
                case STYLE_YELLOW_STROKE_FILL:
                    style = new DrawingStyle(styleId, resources.getColor(CameraViewColors.YELLOW_STROKE), resources.getDimension(CameraViewDimens.STROKE_WIDTH), resources.getColor(CameraViewColors.YELLOW_FILL), resources.getColor(CameraViewColors.TEXT));
                    mStylesMap.put(styleId, style);
                    break;
                default:
                    break;
            }
        }
        return style;
    }
}
