/*
 * Holds capture settings (region of interest, output, parallelism and timing values, plus barcode,
 * label and document sub-settings) and converts them to and from JSON through a default
 * JsonParserProxy. Three static flags choose the path: when all are set the whole object is mapped
 * at once, otherwise the six basic values go through SettingsBasicValues and each enabled
 * sub-settings object is handled as a named member. The static initializer leaves all three set,
 * so the whole-object path is taken.
 */
package com.talreren.cvr;

import android.graphics.Point;

import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.core.json.JsonParserProxy;
import com.talreren.dbr.SimplifiedBarcodeReaderSettings;
import com.talreren.ddn.SimplifiedDocumentNormalizerSettings;
import com.talreren.dlr.SimplifiedLabelRecognizerSettings;

public class SimplifiedCaptureVisionSettings {
  /**
   * Static, so Gson neither writes nor reads these flags, and they apply to every instance.
   */
  private static boolean hasBarcodeSettings = true;
  private static boolean hasLabelSettings = true;
  private static boolean hasDocumentSettings = false;

  static {
    // Runs after the field initializer above, leaving hasDocumentSettings true.
    hasDocumentSettings = true;
  }

  /**
   * Default region is the square (0,0), (100,0), (100,100), (0,100), paired with
   * roiMeasuredInPercentage defaulting to true.
   */
  public Quadrilateral roi = new Quadrilateral(new Point(), new Point(100, 0), new Point(100, 100), new Point(0, 100));
  public boolean outputOriginalImage;
  public boolean roiMeasuredInPercentage = true;
  public int maxParallelTasks;
  public int timeout;
  public int minImageCaptureInterval;

  public SimplifiedBarcodeReaderSettings barcodeSettings;
  public SimplifiedLabelRecognizerSettings labelSettings;
  public SimplifiedDocumentNormalizerSettings documentSettings;

  /**
   * Gson can build instances through this private constructor, so field defaults such as roi
   * remain when the JSON omits them.
   */
  private SimplifiedCaptureVisionSettings() {
  }

  /**
   * Used by SettingsBasicValues; the sub-settings fields stay null here and fromJson fills them
   * afterwards.
   */
  private SimplifiedCaptureVisionSettings(boolean outputOriginalImage,
                                          Quadrilateral roi, boolean roiMeasuredInPercentage, int maxParallelTasks,
                                          int timeout, int minImageCaptureInterval) {
    this.outputOriginalImage = outputOriginalImage;
    this.roi = roi;
    this.roiMeasuredInPercentage = roiMeasuredInPercentage;
    this.maxParallelTasks = maxParallelTasks;
    this.timeout = timeout;
    this.minImageCaptureInterval = minImageCaptureInterval;
  }

  public static SimplifiedCaptureVisionSettings fromJson(String json) {
    JsonParserProxy proxy = JsonParserProxy.newDefaultProxy();
    SimplifiedCaptureVisionSettings ret = null;

    boolean checkDocumentSettings = hasDocumentSettings;
    boolean checkBarcodeSettings = hasBarcodeSettings;
    boolean checkLabelSettings = hasLabelSettings;

    if (checkDocumentSettings
      && checkBarcodeSettings
      && checkLabelSettings) {

      ret = proxy.fromJson(json, SimplifiedCaptureVisionSettings.class);
    } else {
      // Binding to SettingsBasicValues picks up only the six basic fields, since Gson ignores
      // unknown members; each sub-settings member is then bound on its own, and an absent member
      // leaves its field null.
      ret = proxy.fromJson(json, SettingsBasicValues.class)
        .toSimplifiedCaptureVisionSettings();
      if (checkBarcodeSettings) {
        ret.barcodeSettings = proxy.fromJsonMember(json, "barcodeSettings", SimplifiedBarcodeReaderSettings.class);
      }
      if (checkLabelSettings) {
        ret.labelSettings = proxy.fromJsonMember(json, "labelSettings", SimplifiedLabelRecognizerSettings.class);

      }
      if (checkDocumentSettings) {
        ret.documentSettings = proxy.fromJsonMember(json, "documentSettings", SimplifiedDocumentNormalizerSettings.class);
      }
    }

    return ret;
  }

  public String toJson() {
    JsonParserProxy proxy = JsonParserProxy.newDefaultProxy();
    boolean checkDocumentSettings = hasDocumentSettings;
    boolean checkBarcodeSettings = hasBarcodeSettings;
    boolean checkLabelSettings = hasLabelSettings;

    if (checkDocumentSettings
      && checkBarcodeSettings
      && checkLabelSettings) {
      // Writes all public fields, with null sub-settings written as null because the parser
      // serializes nulls.
      return proxy.toJson(this);
    }
    // Sub-settings are appended after the basic values in barcode, label, document order.
    String json = proxy.toJson(new SettingsBasicValues(this));
    if (checkBarcodeSettings) {
      json = proxy.addMemberToJson(barcodeSettings, "barcodeSettings", json);
    }

    if (checkLabelSettings) {
      json = proxy.addMemberToJson(labelSettings, "labelSettings", json);
    }

    if (checkDocumentSettings) {
      json = proxy.addMemberToJson(documentSettings, "documentSettings", json);
    }

    return json;
  }

  @Override
  public String toString() {
    // A disabled module prints "null" whatever its field holds.
    return "SimplifiedCaptureVisionSettings{" +
      "outputOriginalImage=" + outputOriginalImage +
      ", roi=" + roi +
      ", roiMeasuredInPercentage=" + roiMeasuredInPercentage +
      ", maxParallelTasks=" + maxParallelTasks +
      ", timeout=" + timeout +
      ", minImageCaptureInterval=" + minImageCaptureInterval +
      ", barcodeSettings=" + (hasBarcodeSettings ? barcodeSettings : "null") +
      ", labelSettings=" + (hasLabelSettings ? labelSettings : "null") +
      ", documentSettings=" + (hasDocumentSettings ? documentSettings : "null") +
      '}';
  }

  /**
   * Carries only the six basic values, with the same defaults as the outer class, so JSON can be
   * mapped without the sub-settings.
   */
  public static class SettingsBasicValues {
    public boolean outputOriginalImage;
    public Quadrilateral roi = new Quadrilateral(new Point(), new Point(100, 0), new Point(100, 100), new Point(0, 100));
    public boolean roiMeasuredInPercentage = true;
    public int maxParallelTasks;
    public int timeout;
    public int minImageCaptureInterval;

    public SettingsBasicValues() {
    }

    public SettingsBasicValues(SimplifiedCaptureVisionSettings settings) {
      if (settings != null) {
        this.outputOriginalImage = settings.outputOriginalImage;
        // Shares the roi object with the source settings rather than copying it.
        this.roi = settings.roi;
        this.roiMeasuredInPercentage = settings.roiMeasuredInPercentage;
        this.maxParallelTasks = settings.maxParallelTasks;
        this.timeout = settings.timeout;
        this.minImageCaptureInterval = settings.minImageCaptureInterval;
      }
    }

    public SimplifiedCaptureVisionSettings toSimplifiedCaptureVisionSettings() {
      return new SimplifiedCaptureVisionSettings(
        this.outputOriginalImage, this.roi, this.roiMeasuredInPercentage,
        this.maxParallelTasks, this.timeout, this.minImageCaptureInterval
      );
    }
  }
}
