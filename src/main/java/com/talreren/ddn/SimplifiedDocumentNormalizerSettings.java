/*
 * Holds the settings of a document normalizer as public fields and converts them to and from JSON
 * text through a default JSON parser proxy. toString lists every field, including array contents.
 */
package com.talreren.ddn;

import com.talreren.core.json.JsonParserProxy;

import java.util.Arrays;

/**
 * Settings of the Simplified Document Normalizer.
 */
public class SimplifiedDocumentNormalizerSettings {

  /**
   * Private, so code outside the class cannot create settings with every field left at zero or
   * null.
   */
  private SimplifiedDocumentNormalizerSettings()
  {
  }

  SimplifiedDocumentNormalizerSettings(int[] grayscaleTransformationModes,
      int[] grayscaleEnhancementModes,
      int colourMode,
      int[] pageSize,
      int brightness,
      int contrast,
      int maxThreadsInOneTask,
      int scaleDownThreshold,
      int minQuadrilateralAreaRatio,
      int expectedDocumentsCount) {
    // Arrays are kept by reference, not copied, so later changes the caller makes to them show up
    // in these settings.
    this.grayscaleTransformationModes = grayscaleTransformationModes;
    this.grayscaleEnhancementModes = grayscaleEnhancementModes;
    this.colourMode = colourMode;
    this.pageSize = pageSize;
    this.brightness = brightness;
    this.contrast = contrast;
    this.maxThreadsInOneTask = maxThreadsInOneTask;
    this.scaleDownThreshold = scaleDownThreshold;
    this.minQuadrilateralAreaRatio = minQuadrilateralAreaRatio;
    this.expectedDocumentsCount = expectedDocumentsCount;
  }

  /**
   * Each call creates a new default proxy, which maps the JSON text onto the fields of a new
   * settings object.
   */
  public static SimplifiedDocumentNormalizerSettings fromJson(String json) {
    return JsonParserProxy.newDefaultProxy().fromJson(json, SimplifiedDocumentNormalizerSettings.class);
  }

  /**
   * Like fromJson, this creates a new default proxy on each call.
   */
  public String toJson() {
    return JsonParserProxy.newDefaultProxy().toJson(this);
  }

  @Override
  public String toString() {
    // Arrays.toString prints array contents, so a pageSize of {1, 2} shows as [1, 2], and it
    // prints a null array as null instead of throwing.
    return "SimplifiedDocumentNormalizerSettings{" +
        "grayscaleTransformationModes=" + Arrays.toString(grayscaleTransformationModes) +
        ", grayscaleEnhancementModes=" + Arrays.toString(grayscaleEnhancementModes) +
        ", colourMode=" + colourMode +
        ", pageSize=" + Arrays.toString(pageSize) +
        ", brightness=" + brightness +
        ", contrast=" + contrast +
        ", maxThreadsInOneTask=" + maxThreadsInOneTask +
        ", scaleDownThreshold=" + scaleDownThreshold +
        ", minQuadrilateralAreaRatio=" + minQuadrilateralAreaRatio +
        ", expectedDocumentsCount=" + expectedDocumentsCount +
        '}';
  }

  public int[] grayscaleTransformationModes;

  public int[] grayscaleEnhancementModes;

  public int colourMode;


  public int[] pageSize;

  public int brightness;

  public int contrast;

  public int maxThreadsInOneTask;

  public int scaleDownThreshold;

  public int minQuadrilateralAreaRatio;

  public int expectedDocumentsCount;

}
