package com.talreren.dbr;

import com.talreren.core.basic_structures.CapturedResultItem;
import com.talreren.core.basic_structures.Quadrilateral;

/**
 * Class for the result item of decoded barcode.
 */
public class BarcodeResultItem extends CapturedResultItem {
    /**
     * Each field caches one native value once it has been read. A value of -1 or null means it has
     * not been fetched yet. A native result equal to that marker is fetched again on every call.
     */
    private transient long format = -1;
    private transient String formatString = null;
    private transient String text = null;
    private transient byte[] bytes = null;
    private transient Quadrilateral location = null;
    private transient int confidence = -1;
    private transient int angle = -1;
    private transient int moduleSize = -1;
    private transient BarcodeDetails details = null;

    /**
     * These are boxed so that null can mean "not fetched", because any primitive boolean would be
     * a real answer.
     */
    private transient Boolean isMirrored = null;
    private transient Boolean isDPM = null;

    private transient ECISegment[] eciSegments = null;

    protected BarcodeResultItem() {super();}

    protected BarcodeResultItem(long nativeInstance) {super(nativeInstance);}
    @Override
    protected CppProxy getCppProxy(long nativeInstance) {
        // Each subclass must return its own proxy type, since every getter casts cppInstance to
        // this class's CppProxy.
        return CppProxy.proxyFor(nativeInstance);
    }

    /**
     * Obtains the value of the barcode rotation angle.
     *
     * @return The barcode's rotation angle value.
     */
    public int getAngle() {
        // An angle of -1 cannot be told apart from "not cached", so it triggers a fresh native
        // read each time.
        if(angle != -1)
            return angle;
        return angle = CppProxy.getAngle((CppProxy)cppInstance, ((CppProxy) cppInstance).mInstance);
    }

    /**
     * Obtains the underlying bytes of the barcode value.
     *
     * @return  The barcode value's bytes.
     */
    public byte[] getBytes() {
        if(bytes != null)
            return bytes;
        // The cached array is returned as is, so a caller that changes it also changes what later
        // calls see.
        return bytes = CppProxy.getBytes((CppProxy)cppInstance, ((CppProxy) cppInstance).mInstance);
    }

    /**
     * Obtains the confidence for decoding the barcode result.
     *
     * @return An integer that represents the confidence level.
     */
    public int getConfidence() {
        if(confidence != -1)
            return confidence;
        return confidence = CppProxy.getConfidence((CppProxy)cppInstance, ((CppProxy) cppInstance).mInstance);
    }

    /**
     * Obtains the {@link BarcodeDetails} for the barcode.
     *
     * @return The {@link BarcodeDetails} instance.
     */
    public BarcodeDetails getDetails() {
        if(details != null)
            return details;
        return details = CppProxy.getDetails((CppProxy)cppInstance, ((CppProxy) cppInstance).mInstance);
    }

    public ECISegment[] getECISegments(){
        if(eciSegments != null)
            return eciSegments;
        // A null result is not cached, so it is looked up again on the next call.
        return eciSegments = CppProxy.getECISegments((CppProxy)cppInstance, ((CppProxy) cppInstance).mInstance);
    }

    /**
     * Obtains the symbology format as bit flags.
     *
     * @return The symbology format as bit flags.
     */
    public long getFormat() {
        // As a long, -1 has every bit set. A format mask with all bits set is therefore never
        // cached.
        if(format != -1)
            return format;
        return format = CppProxy.getFormat((CppProxy)cppInstance, ((CppProxy) cppInstance).mInstance);
    }

    /**
     * Obtains the name of symbology format.
     *
     * @return The name of symbology format.
     */
    public String getFormatString() {
        if(formatString != null)
            return formatString;
        return formatString = CppProxy.getFormatString((CppProxy)cppInstance, ((CppProxy)cppInstance).mInstance);
    }

    /**
     * Obtains four coordinates of a barcode in an image.
     *
     * @return The information of the barcode location.
     *
     * @see Quadrilateral
     */
    public Quadrilateral getLocation() {
        if(location != null)
            return location;
        return location = CppProxy.getLocation((CppProxy)cppInstance, ((CppProxy) cppInstance).mInstance);
    }

    /**
     * Obtains the module size of the barcode.
     * @return The integer representing the size of the module of a 1D or 2D barcode.
     */
    public int getModuleSize() {
        if(moduleSize != -1)
            return moduleSize;
        return moduleSize = CppProxy.getModuleSize((CppProxy)cppInstance, ((CppProxy) cppInstance).mInstance);
    }

    /**
     * Obtains the barcode value.
     *
     * @return The barcode value.
     */
    public String getText() {
        if(text != null)
            return text;
        return text = CppProxy.getText((CppProxy)cppInstance, ((CppProxy) cppInstance).mInstance);
    }

    /**
     * Checks whether the barcode is a Direct Part Marking (DPM) Code.
     *
     * @return true if the barcode is a DPM Code, otherwise false.
     */
    public boolean isDPM() {
        if(isDPM != null)
            return isDPM;
        // Assigning to the Boolean field boxes the native value, so the result is cached after the
        // first call.
        return isDPM = CppProxy.isDPM((CppProxy)cppInstance, ((CppProxy) cppInstance).mInstance);
    }

    /**
     * Checks whether the barcode is mirrored.
     *
     * @return true if the barcode is mirrored, otherwise false.
     */
    public boolean isMirrored() {
        if(isMirrored != null)
            return isMirrored;
        return isMirrored = CppProxy.isMirrored((CppProxy)cppInstance, ((CppProxy) cppInstance).mInstance);
    }

    /** This class is a C/C++ Proxy of this class.**/
    public static class CppProxy extends CapturedResultItem.CppProxy {
        protected CppProxy(long nativeRef) {
            super(nativeRef);
        }

        /**
         * The native methods take the handle as an argument instead of reading it from the proxy,
         * and the static wrappers pass it through.
         */
        private native int nativeGetAngle(long mInstance);
        static int getAngle(CppProxy cp, long mInstance){
            return cp.nativeGetAngle(mInstance);
        }

        private native byte[] nativeGetBytes(long mInstance);
        static byte[] getBytes(CppProxy cp, long mInstance){
            return cp.nativeGetBytes(mInstance);
        }

        private native int nativeGetConfidence(long mInstance);
        static int getConfidence(CppProxy cp, long mInstance){
            return cp.nativeGetConfidence(mInstance);
        }

        private native BarcodeDetails nativeGetDetails(long mInstance);
        static BarcodeDetails getDetails(CppProxy cp, long mInstance){
            return cp.nativeGetDetails(mInstance);
        }

        private native ECISegment[] nativeGetECISegments(long mInstance);
        static ECISegment[] getECISegments(CppProxy cp, long mInstance){
            return cp.nativeGetECISegments(mInstance);
        }

        private native long nativeGetFormat(long mInstance);
        static long getFormat(CppProxy cp, long mInstance){
            return cp.nativeGetFormat(mInstance);
        }

        private native String nativeGetFormatString(long mInstance);
        static String getFormatString(CppProxy cp, long mInstance){
            return cp.nativeGetFormatString(mInstance);
        }

        private native Quadrilateral nativeGetLocation(long mInstance);
        static Quadrilateral getLocation(CppProxy cp, long mInstance){
            return cp.nativeGetLocation(mInstance);
        }

        private native int nativeGetModuleSize(long mInstance);
        static int getModuleSize(CppProxy cp, long mInstance){
            return cp.nativeGetModuleSize(mInstance);
        }

        private native String nativeGetText(long mInstance);
        static String getText(CppProxy cp, long mInstance){
            return cp.nativeGetText(mInstance);
        }

        private native boolean nativeIsDPM(long mInstance);
        static boolean isDPM(CppProxy cp, long mInstance){
            return cp.nativeIsDPM(mInstance);
        }

        private native boolean nativeIsMirrored(long mInstance);

        static boolean isMirrored(CppProxy cp, long mInstance){
            return cp.nativeIsMirrored(mInstance);
        }

        static CppProxy proxyFor(long nativeInstance) {
            return castInstance(nativeInstance);
        }

        /**
         * Asks the base proxy for an instance of this exact class for the handle, then casts the
         * result to the derived type.
         */
        private static CppProxy castInstance(long mInstance) {
            // Cast mInstance to derived type.
            return (CppProxy)CapturedResultItem.CppProxy.getInstance(mInstance, CppProxy.class);

        }
    }

}
