/*
 * Regroups a captured result's items into a document-processing result. Only detected quads,
 * deskewed images and enhanced images are kept, each kind in its own array. The image hash, tag,
 * rotation matrix and error details are copied from the source. transformFrom is the path that
 * fills the arrays; the public constructor leaves them null.
 */
package com.talreren.ddn;

import android.graphics.Matrix;

import com.talreren.core.basic_structures.CapturedResultBase;
import com.talreren.core.basic_structures.CapturedResultItem;
import com.talreren.core.basic_structures.ImageTag;
import com.talreren.cvr.CapturedResult;

import java.util.ArrayList;

public class ProcessedDocumentResult extends CapturedResultBase {
  private DeskewedImageResultItem[] deskewedImageResultItems;
  private DetectedQuadResultItem[] detectedQuadResultItems;
  private EnhancedImageResultItem[] enhancedImageResultItems;

  public ProcessedDocumentResult() {
    super();
  }
  
  private ProcessedDocumentResult(String originalImageHashId, ImageTag originalImageTag, float[] rotationMatrix, int errorCode, String errorMsg, DeskewedImageResultItem[] deskewedImageResultItems, DetectedQuadResultItem[] detectedQuadResultItems, EnhancedImageResultItem[] enhancedImageResultItems){
    super(originalImageHashId, originalImageTag, rotationMatrix, errorCode, errorMsg);
    this.deskewedImageResultItems = deskewedImageResultItems;
    this.detectedQuadResultItems = detectedQuadResultItems;
    this.enhancedImageResultItems = enhancedImageResultItems;
  }
  
  public static ProcessedDocumentResult transformFrom(CapturedResult capturedResult){
    ArrayList<DetectedQuadResultItem> detectedQuadResultItems = new ArrayList<>();
    ArrayList<DeskewedImageResultItem> deskewedImageResultItems = new ArrayList<>();
    ArrayList<EnhancedImageResultItem> enhancedImageResultItems = new ArrayList<>();

    for (CapturedResultItem item : capturedResult.getItems()) {
      // 8: detected quad, 16: deskewed image, 64: enhanced image
      switch (item.getType()) {
        // Each item is cast by its type code, so an item reporting one of these codes must be of
        // the matching class or the cast throws ClassCastException; items of any other type are
        // dropped.
        case 8:
          detectedQuadResultItems.add((DetectedQuadResultItem)item);
          break;
        case 16:
          deskewedImageResultItems.add((DeskewedImageResultItem)item);
          break;
        case 64:
          enhancedImageResultItems.add((EnhancedImageResultItem)item);
          break;
        default:
          break;
      }
    }

    // When none of the three kinds is present, no result is built and the caller gets null.
    if (detectedQuadResultItems.isEmpty() && deskewedImageResultItems.isEmpty() && enhancedImageResultItems.isEmpty()) {
      return null;
    }

    // A missing rotation matrix becomes identity, so rotationMatrix always holds nine values, for
    // example 1,0,0,0,1,0,0,0,1.
    float[] rotationMatrix = new float[9];
    Matrix matrix = capturedResult.getRotationTransformMatrix();
    if (matrix == null)
      matrix = new Matrix();
    matrix.getValues(rotationMatrix);

    // A kind that is absent gets an empty array, not null, whenever another kind is present.
    return new ProcessedDocumentResult(
      capturedResult.getOriginalImageHashId(), 
      capturedResult.getOriginalImageTag(), 
      rotationMatrix, 
      capturedResult.getErrorCode(), 
      capturedResult.getErrorMessage(), 
      deskewedImageResultItems.toArray(new DeskewedImageResultItem[0]), 
      detectedQuadResultItems.toArray(new DetectedQuadResultItem[0]), 
      enhancedImageResultItems.toArray(new EnhancedImageResultItem[0]));
  }

  /**
   * Returns the stored array itself, not a copy, so changes made by the caller show up here.
   */
  public DeskewedImageResultItem[] getDeskewedImageResultItems(){
    return deskewedImageResultItems;
  }

  public DetectedQuadResultItem[] getDetectedQuadResultItems(){
    return detectedQuadResultItems;
  }

  public EnhancedImageResultItem[] getEnhancedImageResultItems(){
    return enhancedImageResultItems;
  }
}
