package com.talreren.ddn.intermediate_results;

import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.Quadrilateral;
import com.talreren.core.intermediate_results.RegionObjectElement;

/**
 * This {@link RegionObjectElement} object represents a rectified document image.
 * In a {@linkplain DeskewedImageUnit} object, location represents the specific area where this document image is positioned within the entire image object.
 */

public class DeskewedImageElement extends RegionObjectElement {

    /**
     * Creates a new native element and wraps the handle it returns.
     */
    public DeskewedImageElement() {
        super(nativeCreateInstance());
    }

    /**
     * Wraps an existing native handle instead of creating one. Being private, no other Java class
     * can call it.
     */
    private DeskewedImageElement(long nativeRef) {
        super(nativeRef);
    }


    @Override
    protected CppProxy getCppProxy(long nativeRef) {
        // Must return this subclass's proxy, because the methods below cast cppInstance to it.
        return CppProxy.forHandle(nativeRef);
    }

    private static native long nativeCreateInstance();

    /**
     * Returns the source deskew quadrilateral of the deskewed image.
     *
     * @return The source deskew quadrilateral.
     */
    public Quadrilateral getSourceDeskewQuad(){
        CppProxy proxy = (CppProxy) cppInstance;
        return CppProxy.getSourceDeskewQuad(proxy, proxy.mInstance);
    }

    /**
     * Sets the image data.
     *
     * @param imageData The image data to be set.
     * @return 0 if the image data is successfully set, non-zero otherwise.
     */
    public int setImageData(ImageData imageData){
        CppProxy proxy = (CppProxy) cppInstance;
        return CppProxy.setImageData(proxy, proxy.mInstance, imageData);
    }

    
    public static class CppProxy extends RegionObjectElement.CppProxy
    {



      protected CppProxy(long nativeRef)
      {
        super(nativeRef);
      }

      // Integrated version of getSourceDeskewQuad:
      static Quadrilateral getSourceDeskewQuad(CppProxy thisObj, long instance) {
        return thisObj.nativeGetSourceDeskewQuad(instance);
      }

      // Integrated version of setImageData:
      static int setImageData(CppProxy thisObj, long instance, ImageData imageData) {
        return thisObj.nativeSetImageData(instance, imageData);
      }

      /**
       * Package-private, unlike the public forHandle of the unit proxies.
       */
      static CppProxy forHandle(long nativeRef) {
        return createProxy(nativeRef);
      }

      private static CppProxy createProxy(long nativeRef) {
        return (CppProxy) getInstance(nativeRef, CppProxy.class);
      }

      /**
       * Both natives are synchronized on the proxy, so reading the source quad waits while
       * setImageData runs through the same proxy.
       */
      private native synchronized Quadrilateral nativeGetSourceDeskewQuad(long instance);

      private native synchronized int nativeSetImageData(long instance, ImageData imageData);

    }
}
