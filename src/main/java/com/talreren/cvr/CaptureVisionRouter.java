/*
 * Wraps a native capture engine addressed by the handle mInstance, and almost every method
 * forwards to a native call that carries that handle. Single-image capture goes through
 * captureObject, which first blocks in loadResource while the models and code specs the template
 * names are loaded, and then picks a native entry point by input type. Continuous capture runs
 * through setInput, which attaches an image source and its receivers, and startCapturing, which
 * queues a task on a one-thread executor that waits for the license, stops any earlier run and
 * then starts native capture. One RouterState object holds the capturing, paused and stopped
 * flags; pause, resume, start, stop and destroy write them, and the result dispatcher and
 * intermediate result manager receive the same object. Listeners and filters are kept in maps from
 * the Java object to the native key so they can be removed later, and finalize tears the native
 * instance down through destroy.
 */
package com.talreren.cvr;

import app.camera.wrapper.AssetFileReader;
import app.camera.wrapper.NativeLibLoader;
import app.camera.wrapper.RouterState;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.talreren.core.basic_structures.CompletionListener;
import com.talreren.core.basic_structures.ImageData;
import com.talreren.core.basic_structures.ImageSourceAdapter;
import com.talreren.core.log.DmLog;
import com.talreren.cvr.intermediate_results.IntermediateResultManager;
import com.talreren.cvr.resource_loader.ResourceLoaderWrapper;
import com.talreren.internal.ContextProvider;
import com.talreren.license.LicenseManager;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

/**
 * The CaptureVisionRouter class orchestrates the capture, decoding and recognition processes in single-frame or continuous-frame workflows.
 */
public class CaptureVisionRouter {
    private static final String TAG = "CaptureVisionRouter";

    static {
        // Reading the field forces the loader class to initialize.
        int status = NativeLibLoader.DEFAULT_FLAGS;
    }

    /**
     * Maps each registered filter to the nonzero key that nativeAddResultFilter returned; the
     * remove methods read the key back from here, so a filter whose add returned 0 is never stored
     * and removing it only touches the map.
     */
    private final ConcurrentHashMap<CapturedResultFilter, Long> mapCRF = new ConcurrentHashMap<>();
    /**
     * Same pattern as mapCRF, holding capture state listeners and the keys from
     * nativeAddCaptureStateListener.
     */
    private final ConcurrentHashMap<CaptureStateListener, Long> mapCSL = new ConcurrentHashMap<>();
    /**
     * Same pattern as mapCRF, holding image source state listeners and the keys from
     * nativeAddImageSourceStateListener.
     */
    private final ConcurrentHashMap<ImageSourceStateListener, Long> mapISSL = new ConcurrentHashMap<>();
    /**
     * Null until the first addResultReceiver call; after that it holds the Java receivers and is
     * known to native code by its nativeInstance key. While it is null, removeResultReceiver and
     * removeAllResultReceivers do nothing.
     */
    private com.talreren.cvr.native_crr.ResultDispatcher nativeCRR;
    /**
     * Created on first request by getBufferedItemsManager from whatever mInstance holds at that
     * moment.
     */
    private BufferedItemsManager mBIMgr;
    /**
     * Flags shared by reference with the result dispatcher and the intermediate result manager, so
     * writes here are what those objects see.
     */
    private final RouterState mRouterState = new RouterState();
    private IntermediateResultManager mIRMgr;
    /**
     * Native key of the captured-result receiver that setInput attaches; it stays 0 until setInput
     * runs, is passed back to native code on the next setInput, and is reset to 0 in destroy.
     */
    private long mAddressCRRForDCE = 0;
    /**
     * Native key of the intermediate-result receiver that setInput attaches; it is handled like
     * mAddressCRRForDCE.
     */
    private long mAddressIRRForDCE = 0;
    /**
     * Native handle passed to every instance-level native call; it is 0 until the constructor runs
     * and takes the return value of nativeDestroyInstance in destroy.
     */
    private long mInstance = 0;
    /**
     * The adapter from the most recent setInput call, returned as is by getInput; it is null
     * before the first call.
     */
    private ImageSourceAdapter mImageSourceAdapter;

    /**
     * Creates the native instance and initializes it with the default settings.
     * */
    public CaptureVisionRouter() {
        // The native instance has to exist before resetSettings, because loading templates passes
        // mInstance to native code.
        DmLog.i(TAG, "init CaptureVisionRouter: Func start.");
        // First setup instance for getting instanceId
        mInstance = nativeCreateInstance();
        // Initialize instance with default settings.
        try {
            // A failure to load the default templates is only logged here, so construction still
            // completes and the router is left with whatever settings the native instance had.
            resetSettings();
        } catch (CaptureVisionRouterException e) {
            Log.e(TAG, "init CaptureVisionRouter. resetSettings: errorCode: " + e.errorCode + " errorMessage: " + e.getMessage());
        }
        DmLog.i(TAG, "init CaptureVisionRouter: after nativeCreateInstance.");
        // Fetched eagerly so the intermediate result manager is bound to mRouterState before any
        // capture starts.
        mIRMgr = getIntermediateResultManager();
        DmLog.i(TAG, "init CaptureVisionRouter: Func end.");
    }

    /**
     * Captures an image file with the specified template.
     *
     * @param filePath path of the file
     * @param templateName template to use
     * @return CapturedResult
     */
    public CapturedResult capture(String filePath, String templateName){
        return captureObject(filePath, templateName);
    }

    /**
     * Captures the bytes of an image file with the specified template.
     *
     * @param contentBytes bytes
     * @param templateName template to use
     * @return CapturedResult object.
     */
    public CapturedResult capture(byte[] contentBytes, String templateName){
        return captureObject(contentBytes, templateName);
    }

    /**
     * Captures an ImageData object.
     *
     * @param imageData The ImageData object to be recognized.
     * @param templateName The name of the template.
     * @return A CapturedResult object with information about the results of the processing.
     */
    public CapturedResult capture(ImageData imageData, String templateName){
        return captureObject(imageData, templateName);
    }

    /**
     * Captures a Bitmap object.
     *
     * @param image image to use
     * @param templateName The name of the template.
     */
    public CapturedResult capture(Bitmap image, String templateName){
    return captureObject(image, templateName);
  }

    /**
     * Takes the four public capture overloads. It loads the template's resources synchronously,
     * which can block for up to 60 s, then sets capturing to true only for the duration of the
     * native call. An object of an unsupported type is logged and answered with an empty
     * CapturedResult, and no exception is thrown.
     */
    @SuppressLint("RestrictedApi")
    private CapturedResult captureObject(Object object, String templateName) {
        DmLog.i(TAG, "capture: Func start. " +
                "Called with: Object = [" + object + "]" +
                " templateName = [" + templateName + "]");
        // Runs on the caller's thread, so the caller waits until the queued load tasks finish or
        // the 60 s wait in loadResource runs out.
        loadResource(templateName);
        CapturedResult result;
        mRouterState.capturing = true;
        // A null object is routed to the image data path because of the explicit null test, since
        // instanceof is false for null.
        if (object == null || object instanceof ImageData) {
            result = nativeCaptureImageData(mInstance, (ImageData) object, templateName);
        } else if (object instanceof byte[]) {
            result = nativeCaptureFileBytes(mInstance, (byte[]) object, templateName);
        } else if (object instanceof String) {
            result = nativeCaptureFile(mInstance, (String) object, templateName);
        } else if (object instanceof Bitmap) {
            // The Bitmap is first converted with ImageData.fromBitmap and then goes through the
            // same native call as an ImageData input.
            result = nativeCaptureImageData(mInstance, ImageData.fromBitmap((Bitmap) object), templateName);
        } else {
            DmLog.e(TAG, "captureObject: obj type(" + object.getClass() + ") is not support to be captured.");
            result = new CapturedResult();
        }
        mRouterState.capturing = false;
        DmLog.i(TAG, "capture: Func end. Returned: " + result);
        return result;
    }

    /**
     * Static, so it acts on the loader's shared buffers for every router in the process and not
     * just this instance.
     */
    public static void clearDLModelBuffers() {
        ResourceLoaderWrapper.clearModelBuffers();
    }

    /**
     * Static native call that passes the intra-op thread count straight through, with no check on
     * its value here.
     */
    public static native void setGlobalIntraOpNumThreads(int intraOpNum);

    /**
     * Gets the type-2 loader, makes sure loadedByClass holds a list under its delegate's class
     * name, and calls setup with the application context and that list. loadResource runs it on
     * its pool when the template reports hasDLR.
     */
    public static void preloadDlrGroup2() {
        ResourceLoaderWrapper loader = ResourceLoaderWrapper.forType(2);
        Application application = ContextProvider.appContext;
        ConcurrentHashMap loadedByClass = ResourceLoaderWrapper.loadedByClass;
        CopyOnWriteArrayList list = (CopyOnWriteArrayList) loadedByClass.get(loader.delegate.getClass().getName());
        // Makes sure a list exists under the loader's class name before it is handed to the loader.
        // This matches the key that loadResource and ensureLoaded read.
        if (list == null) {
            // computeIfAbsent is atomic, so if another thread created the list after the get
            // above, that list is used and no second one replaces it.
            list = (CopyOnWriteArrayList) loadedByClass.computeIfAbsent(loader.delegate.getClass().getName(), name -> new CopyOnWriteArrayList<>());
        }
        // The list object stored in the shared map is the one passed to setup, so any names setup
        // adds to it are seen by later lookups under the same key.
        loader.setup(application, list);
    }

    /**
     * The context argument is ignored; assets and loaders use ContextProvider.appContext.
     */
    @Deprecated
    public CaptureVisionRouter(Context context) {
        this();
    }

    /**
     * Same steps as preloadDlrGroup2, but for loader type 4.
     */
    public static void preloadDlrGroup4() {
        ResourceLoaderWrapper loader = ResourceLoaderWrapper.forType(4);
        Application application = ContextProvider.appContext;
        ConcurrentHashMap loadedByClass = ResourceLoaderWrapper.loadedByClass;
        CopyOnWriteArrayList list = (CopyOnWriteArrayList) loadedByClass.get(loader.delegate.getClass().getName());
        if (list == null) {
            list = (CopyOnWriteArrayList) loadedByClass.computeIfAbsent(loader.delegate.getClass().getName(), name -> new CopyOnWriteArrayList<>());
        }
        loader.setup(application, list);
    }

    /**
     * Same steps as preloadDlrGroup2, but for loader type 3.
     */
    public static void preloadDlrGroup3() {
        ResourceLoaderWrapper loader = ResourceLoaderWrapper.forType(3);
        Application application = ContextProvider.appContext;
        ConcurrentHashMap loadedByClass = ResourceLoaderWrapper.loadedByClass;
        CopyOnWriteArrayList list = (CopyOnWriteArrayList) loadedByClass.get(loader.delegate.getClass().getName());
        if (list == null) {
            list = (CopyOnWriteArrayList) loadedByClass.computeIfAbsent(loader.delegate.getClass().getName(), name -> new CopyOnWriteArrayList<>());
        }
        loader.setup(application, list);
    }

    /**
     * The order matters here. stopped is set first so a pending start loop exits, and the start
     * thread ends once it is idle. Capture is then stopped before its receivers and listeners are
     * detached. The native instance is destroyed last, because every earlier call still needs
     * mInstance.
     */
    private void destroy() {
        DmLog.i(TAG, "destroy: Func start.");
        mRouterState.stopped = true;
        // shutdown does not interrupt anything. A queued start task still runs its loadResource
        // step, then sees stopped already set and leaves the loop without starting. After this
        // call, any later startCapturing submission is dropped without a trace, because
        // DiscardOldestPolicy does nothing once the executor is shut down.
        startCapturingThread.shutdown();
        nativeStopCapture(mInstance, true);
        nativeRemoveCapturedResultReceiverForDCE(mInstance, mAddressCRRForDCE);
        mAddressCRRForDCE = 0;
        nativeRemoveIntermediateResultReceiverForDCE(mInstance, mAddressIRRForDCE);
        mAddressIRRForDCE = 0;
        removeAllImageSourceStateListeners();
        removeAllCaptureStateListeners();
        // The manager's controller is released while mInstance is still valid, and the field is
        // cleared.
        com.talreren.cvr.intermediate_results.IntermediateResultManagerBridge.releaseController(mIRMgr);
        mIRMgr = null;
        mInstance = nativeDestroyInstance(mInstance);
        DmLog.i(TAG, "destroy: Func end.");
    }

    /**
     * Asks native code which models and code specs the template needs and queues a load task for
     * each one not yet recorded. It then waits up to 60 s for them. captureObject, the
     * startCapturing task and switchCapturingTemplate all call it.
     */
    private void loadResource(String templateName) {
        DCVResources dcvResources = nativeGetDCVResources(mInstance, templateName);
        DmLog.d(TAG, "loadResource: after nativeGetDCVResources. resources = " + dcvResources);

        // Each call creates its own four-thread pool, so up to four loads run in parallel, and the
        // pool is shut down before the method returns.
        ExecutorService executor = Executors.newFixedThreadPool(4);
        ResourceLoaderWrapper modelLoader = ResourceLoaderWrapper.forType(0);
        // The check for each model happens when tasks are queued, not when they run.
        for (int i = 0; i < dcvResources.modelParameters.length; ++i) {
            ModelParameter modelParameter = dcvResources.modelParameters[i];
            final String modelName = modelParameter.modelName;
            // The instance count from the template is handed to ensureLoaded for this model.
            final int modelInstances = modelParameter.modelInstancesCount;
            String DLRClassName = modelLoader.delegate.getClass().getName();
            CopyOnWriteArrayList<String> DLRModelList = (CopyOnWriteArrayList<String>) ResourceLoaderWrapper.loadedByClass.get(DLRClassName);
            // A model is skipped only if its name is already listed in loadedByClass under the class
            // name of modelLoader.delegate. A missing list means nothing is recorded yet, so every model is
            // queued.
            if (DLRModelList == null || !DLRModelList.contains(modelName)) {
                // Each missing model gets a separate task.
                executor.execute(() -> modelLoader.ensureLoaded(ContextProvider.appContext, modelName, modelInstances));
            }
        }

        // Code specs are all or nothing. If even one is missing from the list, a single task loads
        // every spec in order, including those already listed. For example, specs [A, B] with list
        // [A] give hasDCPX false, so ensureLoaded runs for A and then B; with list [A, B] no task
        // is queued.
        if (dcvResources.hasDCP) {
            ResourceLoaderWrapper parserLoader = ResourceLoaderWrapper.forType(1);
            boolean hasDCPX = true;
            final String[] codeSpecs = dcvResources.codeSpecs;
            for (int i = 0; i < codeSpecs.length; ++i) {
                String codeSpec = codeSpecs[i];
                String DCPXClassName = parserLoader.delegate.getClass().getName();
                CopyOnWriteArrayList<String> DCPXCodeSpecList = (CopyOnWriteArrayList<String>) ResourceLoaderWrapper.loadedByClass.get(DCPXClassName);
                if (DCPXCodeSpecList == null || !DCPXCodeSpecList.contains(codeSpec)) {
                    hasDCPX = false;
                }
            }
            if (!hasDCPX) {
                executor.execute(() -> {
                    final String[] codeSpecs2 = dcvResources.codeSpecs;
                    for (int i = 0; i < codeSpecs2.length; ++i) {
                        String codeSpec = codeSpecs2[i];
                        // Parsers are loaded with an instance count of 0, unlike models, which
                        // pass modelInstancesCount.
                        parserLoader.ensureLoaded(ContextProvider.appContext, codeSpec, 0);
                    }
                });
            }
        }
        // The three preload tasks share the pool with the model and parser tasks, and nothing
        // fixes their order relative to those tasks.
        if (dcvResources.hasDLR) {
            executor.execute(CaptureVisionRouter::preloadDlrGroup2);
            executor.execute(CaptureVisionRouter::preloadDlrGroup4);
            executor.execute(CaptureVisionRouter::preloadDlrGroup3);
        }
        // Shutdown ExecutorService
        executor.shutdown();
        try {
            // A timeout is only logged. The method returns anyway, the tasks go on in the
            // background, and the capture goes ahead with whatever has loaded so far.
            if (!executor.awaitTermination(60, TimeUnit.SECONDS)) {
                Log.e(TAG, "loadResource: something went wrong in awaitTermination process.");
            }
        } catch (InterruptedException e) {
            // An interrupt during the wait is logged, and the method then returns normally.
            Log.e(TAG, "loadResource: something went wrong in awaitTermination process.", e);
        }
        DmLog.i(TAG, "loadResource: Func end.");
    }

    private native DCVResources nativeGetDCVResources(long instance, String templateName);

    /**
     * Registers the dispatcher by its nativeInstance key; addResultReceiver and setInput call it.
     */
    private native void nativeAddResultReceiver(long instance, long receiverKey);

    private native void nativeRemoveResultReceiver(long instance, long receiverKey);

    private native IntermediateResultManager nativeGetIntermediateResultManager(long instance);

    /**
     * The return value replaces mInstance in destroy.
     */
    private native long nativeDestroyInstance(long instance);

    private native long nativeCreateInstance();

    /**
     * Receives the previous key as its last argument and returns the key that setInput stores.
     */
    private native long nativeAddCapturedResultReceiverForDCE(long instanceId, ImageSourceAdapter adapter, long addressKeyCRR);

    private native long nativeAddIntermediateResultReceiverForDCE(long instance, ImageSourceAdapter adapter, long addressIRRForDCE);

    private native long nativeAddCaptureStateListener(long instance, CaptureStateListener listener);

    private native long nativeAddImageSourceStateListener(long instance, ImageSourceStateListener listener);

    private native void nativeUpdateSettings(long instance, SimplifiedCaptureVisionSettings settings, String templateName);

    private native SimplifiedCaptureVisionSettings nativeGetSimplifiedSettings(long instance, String templateName) throws CaptureVisionRouterException;

    private native void nativeInitSettings(long instance, String templateContent) throws CaptureVisionRouterException;

    private native String nativeOutputSettings(long instance, String templateName, boolean includeOthers) throws CaptureVisionRouterException;

    private native void nativeOutputSettingsToFile(long instance, String filePath, String templateName, boolean includeOthers) throws CaptureVisionRouterException;

    private native void nativeInitSettingsFromFile(long instance, String filePath);

    /**
     * Every call shown here passes false for isIgnoreCheck.
     */
    private native void nativeStartCapture(long instance, boolean isIgnoreCheck, String templateName) throws CaptureVisionRouterException;

    /**
     * Every call shown here passes true for clearResults.
     */
    private native void nativeStopCapture(long instance, boolean clearResults);

    private native void nativeSwitchCapturingTemplate(long instanceId, String templateName);

    private native void nativePauseCapturing(long instance);

    private native void nativeResumeCapturing(long instance);

    private native void nativeSetInput(long instance, ImageSourceAdapter adapter, long addressKeyCRR);

    private native CapturedResult nativeCaptureFileBytes(long instance, byte[] fileBytes, String templateName);

    private native CapturedResult nativeCaptureFile(long instance, String fileName, String templateName);

    private native CapturedResult nativeCaptureImageData(long instance, ImageData imageData, String templateName);

    private native String[] nativeGetTemplateNames(long instance);

    private native long nativeAddResultFilter(long instance, CapturedResultFilter filter);

    private native void nativeRemoveResultFilter(long instance, long resultFilterKey);

    private native void nativeRemoveCapturedResultReceiverForDCE(long instance, long capturedResultReceiverKeyForDCE);

    private native void nativeRemoveIntermediateResultReceiverForDCE(long instance, long addressIRRForDCE);

    private native void nativeRemoveCaptureStateListener(long instance, long listenerKey);

    private native void nativeRemoveImageSourceStateListener(long instance, long listenerKey);

    /**
     * Unregisters the dispatcher from native code and drops the reference, so the next
     * addResultReceiver call builds and registers a fresh dispatcher with no receivers.
     */
    private void removeResultReceiverController() {
        com.talreren.cvr.native_crr.ResultDispatcher nativeCRR = this.nativeCRR;
        if (nativeCRR != null) {
            nativeRemoveResultReceiver(mInstance, nativeCRR.nativeInstance);
            this.nativeCRR = null;
        }
    }

    public void addCaptureStateListener(CaptureStateListener listener) {
        // A returned key of 0 is taken to mean the listener was not registered, so it is not
        // stored. Adding the same listener twice keeps only the later key in the map.
        long key = nativeAddCaptureStateListener(mInstance, listener);
        if (key != 0) {
            mapCSL.put(listener, key);
        }
    }

    public void addImageSourceStateListener(ImageSourceStateListener listener) {
        // Same rule as addCaptureStateListener: a key of 0 leaves the map unchanged.
        long key = nativeAddImageSourceStateListener(mInstance, listener);
        if (key != 0) {
            mapISSL.put(listener, key);
        }
    }

    public void addResultFilter(CapturedResultFilter filter) {
        // Same rule as addCaptureStateListener: a key of 0 leaves the map unchanged.
        long key = nativeAddResultFilter(mInstance, filter);
        if (key != 0) {
            mapCRF.put(filter, key);
        }
    }

    public void addResultReceiver(CapturedResultReceiver receiver) {
        DmLog.i(TAG, "addResultReceiver: Func start. " +
                "Called with: capturedResultReceiver = [" + receiver + "]");
        // The dispatcher is registered with native code only once, on the first call; later
        // receivers are only added to its Java-side collection.
        if (nativeCRR == null) {
            // The dispatcher shares the router state (capturing, paused, stopped).
            nativeCRR = new com.talreren.cvr.native_crr.ResultDispatcher(mRouterState);
            nativeAddResultReceiver(mInstance, nativeCRR.nativeInstance);
        }
        if (nativeCRR != null) {
            nativeCRR.addReceiver(receiver);
        }
    }

    // Releases the native instance when the router is garbage collected.
    @Override
    protected void finalize() throws Throwable {
        // destroy runs on the finalizer thread after super.finalize, so teardown happens only when
        // the garbage collector finalizes the router.
        super.finalize();
        destroy();
    }

    /**
     * Gets the manager which handles memory buffers used by the `CaptureVisionRouter`.
     * @return BufferedItemsManager object.
     */
    public BufferedItemsManager getBufferedItemsManager() {
        if (mBIMgr == null) {
            // Bound to mInstance as it is at first request; later calls return the same object.
            mBIMgr = BufferedItemsManager.newInstance(mInstance);
        }
        return mBIMgr;
    }

    public ImageSourceAdapter getInput() {
        return mImageSourceAdapter;
    }

    /**
     * Gets the manager which handles intermediate results.
     * @return IntermediateResultManager object.
     */
    public IntermediateResultManager getIntermediateResultManager() {
        if (mIRMgr == null) {
            // The constructor already calls this method, so in normal use the native fetch happens
            // once, and the state binding below happens only when a new manager is fetched.
            mIRMgr = nativeGetIntermediateResultManager(mInstance);
            // Share the router state with the manager
            com.talreren.cvr.intermediate_results.IntermediateResultManagerBridge.applyRouterState(mIRMgr, mRouterState);
        }
        return mIRMgr;
    }

    /**
     * Gets the simplified settings of the specified template.
     * @param templateName The name of the template.
     * @return SimplifiedCaptureVisionSettings object.
     */
    public SimplifiedCaptureVisionSettings getSimplifiedSettings(String templateName) throws CaptureVisionRouterException {
        DmLog.i(TAG, "getSimplifiedSettings: Func start. Called with: templateName = [" + templateName + "]");
        SimplifiedCaptureVisionSettings configuration;
        try {
            // Native failures are logged and rethrown unchanged; a returned null would throw
            // NullPointerException at the log call below.
            configuration = nativeGetSimplifiedSettings(mInstance, templateName);
        } catch (CaptureVisionRouterException e) {
            DmLog.e(TAG, "getSimplifiedSettings: errorCode: " + e.errorCode + " errorMessage: " + e.getMessage());
            throw e;
        }
        DmLog.i(TAG, "getSimplifiedSettings: Func end. " +
                "Returned: " + configuration.toString().replace(",", " "));
        return configuration;
    }

    /**
     * Gets all template names available for use.
     * @return Template names array.
     */
    public String[] getTemplateNames() {
        return nativeGetTemplateNames(mInstance);
    }

    /**
     * Specifies the preset template settings using their string content.
     * @param templateContent The template to be set.
     */
    public void initSettings(String templateContent) throws CaptureVisionRouterException {
        DmLog.i(TAG, "initSettings: Func start. Called with: content = [" + templateContent + "]");
        try {
            // The exception is logged and rethrown with its errorCode kept, which resetSettings
            // relies on.
            nativeInitSettings(mInstance, templateContent);
        } catch (CaptureVisionRouterException e) {
            DmLog.e(TAG, "initSettings: errorCode: " + e.errorCode + " errorMessage: " + e.getMessage());
            throw e;
        }
        DmLog.i(TAG, "initSettings: Func end.");
    }

    /**
     * Specifies the template, using a specified template file, when setting runtime settings.
     * @param filePath A path to a template file, or a file name looked up under Templates/ in the assets.
     */
    public void initSettingsFromFile(String filePath) throws CaptureVisionRouterException {
        DmLog.i(TAG, "initSettingsFromFile: Func start. Called with: file = [" + filePath + "]");
        try {
            // Any '/' or '\' in the name marks a file-system path, and anything else is read from
            // assets. For example, "a.json" reads Templates/a.json from assets, while "cfg/a.json"
            // goes to native code as a path. A null filePath throws NullPointerException at the
            // first contains call.
            if (filePath.contains("/") || filePath.contains("\\")) {
                // Load specific settings from a file.
                nativeInitSettingsFromFile(mInstance, filePath);
            } else {
                // Try to load a configuration from the assets
                String assetsPath = "Templates/" + filePath;
                String configureJson = AssetFileReader.readText(ContextProvider.appContext, assetsPath);
                // A missing asset becomes error -10005, the code resetSettings checks before
                // falling back to its second template file.
                if (configureJson == null) {
                    DmLog.e(TAG,
                            "initSettingsFromFile: errorCode: -10005 errorMessage: Templates/" +
                                    filePath + " in assets directory is not found.");
                    throw new CaptureVisionRouterException(
                            -10005,
                            "Templates/" + filePath + " in assets directory is not found."
                    );
                }
                // The asset text goes through the same native call as initSettings.
                nativeInitSettings(mInstance, configureJson);
            }
        } catch (CaptureVisionRouterException e) {
            DmLog.e(TAG, "initSettingsFromFile: errorCode: " + e.errorCode + " errorMessage: " + e.getMessage());
            throw e;
        }
        DmLog.i(TAG, "initSettingsFromFile: Func end.");
    }

    /**
     * Outputs template string according to its name.
     * @param templateName The name of template.
     * @param requireDefaultValue The content of template should or should not contain default values.
     * @return Template string.
     */
    public String outputSettings(String templateName, boolean requireDefaultValue) throws CaptureVisionRouterException {
        DmLog.i(TAG, "outputSettings: Func start. " +
                "Called with: templateName = [" + templateName + "] includeDefaultValues = [" + requireDefaultValue + "]");
        String settings;
        try {
            // requireDefaultValue is passed as the native includeOthers argument.
            settings = nativeOutputSettings(mInstance, templateName, requireDefaultValue);
        } catch (CaptureVisionRouterException e) {
            DmLog.e(TAG, "outputSettings: errorCode: " + e.errorCode + " ,errorMessage: " + e.getMessage());
            throw e;
        }
        DmLog.i(TAG, "outputSettings: Func end. Returned: " + settings);
        return settings;
    }

    /**
     * Outputs template string to a file.
     * @param templateName The name of template.
     * @param filePath The file path to save template file.
     * @param requireDefaultValue The content of template should or should not contain default values.
     */
    public void outputSettingsToFile(String templateName, String filePath, boolean requireDefaultValue) throws CaptureVisionRouterException {
        DmLog.i(TAG, "outputSettingsToFile: Func start. " +
                "Called with: templateName = [" + templateName + "] " +
                "filePath = [" + filePath + "]" +
                " includeDefaultValues = [" + requireDefaultValue + "]");
        try {
            // The native signature takes filePath before templateName, which is the reverse of
            // this method's parameter order.
            nativeOutputSettingsToFile(mInstance, filePath, templateName, requireDefaultValue);
        } catch (CaptureVisionRouterException e) {
            DmLog.e(TAG, "outputSettingsToFile: errorCode: " + e.errorCode + " errorMessage: " + e.getMessage());
            throw e;
        }
        DmLog.i(TAG, "outputSettingsToFile: Func end.");
    }

    /**
     * Suspends the processing thread.
     */
    public void pauseCapturing() {
        DmLog.i(TAG, "pauseCapturing: Func start.");
        // The shared flag is set before the native pause, while resumeCapturing clears it only
        // after the native resume. As a result the flag reads paused for the whole window in which
        // native code may be paused.
        mRouterState.paused = true;
        nativePauseCapturing(mInstance);
        DmLog.i(TAG, "pauseCapturing: Func start.");
    }

    public void removeAllCaptureStateListeners() {
        // Each stored key is removed natively, then the map is cleared in one step.
        for (ConcurrentHashMap.Entry<CaptureStateListener, Long> captureStateListenerLongEntry : mapCSL.entrySet()) {
            nativeRemoveCaptureStateListener(mInstance, captureStateListenerLongEntry.getValue());
        }
        mapCSL.clear();
    }

    public void removeAllImageSourceStateListeners() {
        for (ConcurrentHashMap.Entry<ImageSourceStateListener, Long> imageSourceStateListenerLongEntry : mapISSL.entrySet()) {
            nativeRemoveImageSourceStateListener(mInstance, imageSourceStateListenerLongEntry.getValue());
        }
        mapISSL.clear();
    }

    public void removeAllResultFilters() {
        for (ConcurrentHashMap.Entry<CapturedResultFilter, Long> capturedResultFilterLongEntry : mapCRF.entrySet()) {
            nativeRemoveResultFilter(mInstance, capturedResultFilterLongEntry.getValue());
        }
        mapCRF.clear();
    }

    public void removeAllResultReceivers() {
        DmLog.i(TAG, "removeAllResultReceivers: Func start.");
        if (nativeCRR != null) {
            // Only the dispatcher's receivers are cleared; the dispatcher stays registered with
            // native code.
            nativeCRR.clearReceivers();
        }
    }

    public void removeCaptureStateListener(CaptureStateListener listener) {
        // A null listener is ignored. A listener that was never stored causes no native call, only
        // a map remove that does nothing.
        if (listener == null) {
            return;
        }
        Long key = mapCSL.get(listener);
        if (key != null) {
            nativeRemoveCaptureStateListener(mInstance, key);
        }
        mapCSL.remove(listener);
    }

    public void removeImageSourceStateListener(ImageSourceStateListener listener) {
        // Same null and unknown-listener handling as removeCaptureStateListener.
        if (listener == null) {
            return;
        }
        Long key = mapISSL.get(listener);
        if (key != null) {
            nativeRemoveImageSourceStateListener(mInstance, key);
        }
        mapISSL.remove(listener);
    }

    public void removeResultFilter(CapturedResultFilter filter) {
        // Same null and unknown-filter handling as removeCaptureStateListener.
        if (filter == null) {
            return;
        }
        Long key = mapCRF.get(filter);
        if (key != null) {
            nativeRemoveResultFilter(mInstance, key);
        }
        mapCRF.remove(filter);
    }

    public void removeResultReceiver(CapturedResultReceiver receiver) {
        DmLog.i(TAG, "removeResultReceiver: Func start. Called with: capturedResultReceiver = [" + receiver + "]");
        // With no dispatcher yet there is nothing to remove, and the call does nothing.
        if (nativeCRR != null) {
            nativeCRR.removeReceiver(receiver);
        }
    }

    /**
     * Reset CaptureVisionRouter's setting default value.
     */
    public void resetSettings() throws CaptureVisionRouterException {
        // Neither name contains a slash, so both are read from assets under Templates/. The second
        // file is tried only when the first fails with -10005. Any other error, or a failure of
        // the second file, is thrown to the caller, and the finally block logs the end either way.
        DmLog.i(TAG, "resetSettings: Func start.");
        try {
            try {
                initSettingsFromFile("dbr-mobile-templates.json");
                DmLog.i(TAG, "resetSettings: init from dbr-mobile-templates.json");
            } catch (CaptureVisionRouterException e) {
                if (e.errorCode == -10005) {
                    initSettingsFromFile("dcv-mobile-templates.json");
                    DmLog.i(TAG, "resetSettings: init from dcv-mobile-templates.json");
                } else {
                    DmLog.e(TAG, "resetSettings: errorCode: " + e.errorCode + " errorMessage: " + e.getMessage());
                    throw e;
                }
            }
        } finally {
            DmLog.i(TAG, "resetSettings: Func end.");
        }
    }

    public void resumeCapturing() {
        DmLog.i(TAG, "resumeCapturing: Func start.");
        nativeResumeCapturing(mInstance);
        // The flag is cleared only after the native resume returns.
        mRouterState.paused = false;
        DmLog.i(TAG, "resumeCapturing: Func start.");
    }

    public void setInput(ImageSourceAdapter imageSourceAdapter) {
        DmLog.i(TAG, "setInput: Func start. " +
                "Called with: imageSourceAdapter = [" + imageSourceAdapter + "]");
        // The old captured-result key goes in with the new adapter; it is still 0 on the first
        // call.
        nativeSetInput(mInstance, imageSourceAdapter, mAddressCRRForDCE);
        if (nativeCRR != null) {
            // The dispatcher is unregistered before the adapter's receivers are attached and
            // registered again afterwards, so it ends up added after them.
            nativeRemoveResultReceiver(mInstance, nativeCRR.nativeInstance);
        }
        // Each receiver call gets the previous key and returns the one stored for the next
        // setInput and for destroy.
        mAddressCRRForDCE = nativeAddCapturedResultReceiverForDCE(mInstance, imageSourceAdapter, mAddressCRRForDCE);
        mAddressIRRForDCE = nativeAddIntermediateResultReceiverForDCE(mInstance, imageSourceAdapter, mAddressIRRForDCE);
        if (nativeCRR != null) {
            nativeAddResultReceiver(mInstance, nativeCRR.nativeInstance);
        }
        mImageSourceAdapter = imageSourceAdapter;
        // Success is judged only by a nonzero captured-result key.
        DmLog.i(TAG, "setInput: Func end. " +
                "Is setInput successfully: " + (mAddressCRRForDCE != 0));
    }

    /**
     * Starts image capturing.
     * @param templateName The name of the template.
     * @param completionListener A listener for getting CompletionListener
     *                           (CompletionListener can be called when startCapturing has completed execution.)
     */
    public void startCapturing(String templateName, CompletionListener completionListener) {
        DmLog.i(TAG, "startCapturing: Func start. " +
                "Called with: templateName = [" + templateName + "] completionHandler = [" + completionListener + "]");
        // The flag is cleared on the caller's thread before the task is queued, so a stopCapturing
        // made after this returns is seen by the task's loop.
        mRouterState.stopped = false;
        // The executor has one thread and a queue of one, and uses DiscardOldestPolicy. If calls
        // A, B and C come in quickly, A runs, B waits, and C evicts B, so B's task never runs and
        // its listener is never called.
        startCapturingThread.submit(
                () -> {
                    // Resources load on the executor thread, so the license wait below starts only
                    // after loading finishes or the 60 s wait runs out.
                    loadResource(templateName);

                    final long startTimeStamp = System.currentTimeMillis();
                    DmLog.i(TAG, "startCapturing: before looper in new Thread.");
                    // This loop polls every 16 ms (16000000 ns). During the first 10 s it waits
                    // for license initialization to finish. After 10 s it goes ahead whether or
                    // not the license is ready. Every path past the wait ends in break, so the
                    // native start is attempted once per request (twice on -10062). If
                    // stopCapturing sets stopped first, the loop exits without starting.
                    while(!mRouterState.stopped) {
                        // The park comes before any check, so even with the license ready the
                        // start is delayed by at least 16 ms.
                        LockSupport.parkNanos(16000000);
                        long now = System.currentTimeMillis();
                        // Example: if the license finishes at 300 ms, the first poll after that
                        // passes the wait; if it never finishes, the wait is skipped once 10000 ms
                        // have passed.
                        if (now - startTimeStamp < 10 * 1000) {
                            // Wait up to 10s for the license initialization to finish.
                            if (!LicenseManager.isInitLicenseFinished()) {
                                continue;
                            }
                        }
                        // Stop any previous capturing before starting again.
                        if (!mRouterState.stopped) {
                            // Skipped if stopCapturing ran during the wait.
                            nativeStopCapture(mInstance, true);
                        }
                        try {
                            DmLog.i(TAG, "startCapturing: before nativeStartCapture in new Thread. "
                                    + "Time consumed in looper: " + (System.currentTimeMillis() - startTimeStamp) + "ms.");

                            nativeStartCapture(mInstance, false, templateName);
                            DmLog.i(TAG, "startCapturing: after nativeStartCapture in new Thread.");

                            if (completionListener != null) {
                                // Listeners are called on the executor thread, not the caller's
                                // thread.
                                completionListener.onSuccess();
                            }
                        } catch (CaptureVisionRouterException e) {
                            // Error -10062 gets exactly one stop-and-retry. If the retry fails,
                            // the listener gets the retry's error code, not the first one; if it
                            // succeeds, onSuccess. In every case the first error is logged.
                            if (e.errorCode == -10062) {
                                // On this error, stop capturing and start again.
                                nativeStopCapture(mInstance, true);
                                try {
                                    DmLog.i(TAG, "startCapturing(restart after stopCapturing): " +
                                            "before nativeStartCapture in new Thread.");
                                    nativeStartCapture(mInstance, false, templateName);
                                    DmLog.i(TAG, "startCapturing(restart after stopCapturing): " +
                                            "after nativeStartCapture in new Thread.");
                                    if (completionListener != null) {
                                        completionListener.onSuccess();
                                    }
                                } catch (CaptureVisionRouterException e1) {
                                    if (completionListener != null) {
                                        completionListener.onFailure(e1.errorCode, e1.getMessage());
                                    }
                                }
                                DmLog.e(TAG, "startCapturing(restart after stopCapturing): " +
                                        "errorCode: " + e.errorCode + ", errorMessage: " + e.getMessage() + ".");
                            } else {
                                if (completionListener != null) {
                                    completionListener.onFailure(e.errorCode, e.getMessage());
                                }
                                DmLog.e(TAG, "startCapturing: " +
                                        "errorCode: " + e.errorCode + ", errorMessage: " + e.getMessage() + ".");
                            }
                        }
                        // If stopCapturing ran while the native start was in progress, capture is
                        // stopped again here, so a stop request made during startup is not lost.
                        if (mRouterState.stopped) {
                            nativeStopCapture(mInstance, true);
                        }
                        break;
                    }
                });
    }

    /**
     * Stops image capturing.
     */
    public void stopCapturing() {
        DmLog.i(TAG, "stopCapturing: Func start.");
        // The flag is set before the native stop. A task still in the wait loop then exits without
        // starting, and a task past the wait stops again at its final check.
        mRouterState.stopped = true;
        nativeStopCapture(mInstance, true);
        DmLog.i(TAG, "stopCapturing: Func end.");
    }

    public void switchCapturingTemplate(String templateName) {
        // Loading happens on the caller's thread and blocks it before the template switch.
        loadResource(templateName);
        nativeSwitchCapturingTemplate(mInstance, templateName);
    }

    /**
     * Updates the settings of the specified template.
     * @param templateName The name of the template to update.
     * @param settings Wanted structure.
     */
    public void updateSettings(String templateName, SimplifiedCaptureVisionSettings settings) {
        // A null settings argument throws NullPointerException while the log message is built,
        // before any native call.
        DmLog.i(TAG, "updateSettings: Func start. Called with: " +
                "templateName = [" + templateName + "] " +
                "settings = [" + settings.toString().replace(",", " ") + "]");
        nativeUpdateSettings(mInstance, settings, templateName);
        DmLog.i(TAG, "updateSettings: Func end.");
    }

    /**
     * The one worker thread runs start tasks one at a time. Because the queue holds just one task,
     * only the most recent waiting request survives, and destroy shuts this executor down.
     */
    private final ExecutorService startCapturingThread = new ThreadPoolExecutor(1, 1,
            0L, TimeUnit.MICROSECONDS,
            new ArrayBlockingQueue<>(1),
            new ThreadPoolExecutor.DiscardOldestPolicy());
}
