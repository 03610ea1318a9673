/*
 * Routes captured results from a native instance to registered receivers, filtering each callback
 * by a per-receiver bitmask. addReceiver builds that mask by reflection. For each result-type bit,
 * the native side supplies a callback name and argument descriptors, and the bit is set when the
 * receiver's class resolves that method to a different declaration than the interface does. After
 * every add, remove or clear, the union of all masks is pushed to the native instance. Every
 * delivery also requires gate.isActive() to be true.
 */
package com.talreren.cvr.native_crr;

import app.camera.wrapper.RouterState;

import com.talreren.core.basic_structures.OriginalImageResultItem;
import com.talreren.cvr.CapturedResult;
import com.talreren.cvr.CapturedResultReceiver;
import com.talreren.dbr.DecodedBarcodesResult;
import com.talreren.dcp.ParsedResult;
import com.talreren.ddn.ProcessedDocumentResult;
import com.talreren.dlr.RecognizedTextLinesResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ResultDispatcher implements CapturedResultReceiver {
    /**
     * Checked once per receiver inside each dispatch loop, so if it turns inactive partway through
     * a loop, the remaining receivers are skipped.
     */
    public final RouterState gate;
    /**
     * Handle from nativeCreateInstance that is passed to every native call; finalize destroys it
     * and sets it to zero.
     */
    public long nativeInstance;

    /**
     * Maps each receiver to its observed mask; adding the same receiver again replaces its mask.
     * ConcurrentHashMap iterators are weakly consistent, so dispatch loops do not throw if
     * receivers change while they run.
     */
    public final ConcurrentHashMap<CapturedResultReceiver, Integer> receivers = new ConcurrentHashMap<>();
    /**
     * Bitwise OR of all receiver masks; it is sent to the native side after every change.
     */
    public int observedTypes = 0;
    // Observed-type mask checked for processed document results
    public final int processedDocumentTypesMask = 88;

    public ResultDispatcher(RouterState gate) {
        this.gate = gate;
        // Hands this dispatcher to the native side when it is created, so the handle exists before
        // any receiver is added.
        this.nativeInstance = NativeClass.nativeCreateInstance(this);
    }

    /**
     * Drops every receiver and tells the native side that no result types are observed.
     */
    public final void clearReceivers() {
        receivers.clear();
        observedTypes = 0;
        NativeClass.nativeSetObservedTypes(this.nativeInstance, observedTypes);
    }

    public final void addReceiver(CapturedResultReceiver capturedResultReceiver) {
        if (capturedResultReceiver == null) return;
        Class<?> receiverClass = capturedResultReceiver.getClass();
        int observedMask = 0;
        // One bit per result type; a type is observed when the receiver overrides its callback
        for (int observedResult = 1; observedResult <= 64; observedResult <<= 1) {
            // Element 0 is the callback name; any further elements are argument type descriptors
            // for that bit.
            String[] methodNameAndArgsName = NativeClass.nativeGetMethodNameAndArgsName(observedResult);
            assert methodNameAndArgsName != null && methodNameAndArgsName.length >= 1;
            String methodName = methodNameAndArgsName[0];
            // One argument slot per descriptor after the name, e.g. a two-element array gives a
            // single-parameter lookup.
            Class<?>[] argTypes = new Class<?>[methodNameAndArgsName.length - 1];
            try {
                for (int i = 1; i < methodNameAndArgsName.length; i++) {
                    String argName = methodNameAndArgsName[i];
                    // Turns a descriptor into a class name, e.g.
                    // "Lcom/talreren/dbr/DecodedBarcodesResult;" becomes
                    // "com.talreren.dbr.DecodedBarcodesResult".
                    argName = argName.replace("/", ".");
                    argName = argName.replace(";", "");
                    if (argName.startsWith("L")) {
                        argName = argName.substring(1);
                    }
                    // If a descriptor names no loadable class, the catch below leaves this bit
                    // unset.
                    argTypes[i - 1] = Class.forName(argName);
                }
                // getMethod returns the interface declaration when the receiver does not override
                // it, so the Methods are equal and no bit is added. A receiver overriding only the
                // callbacks that dispatch checks with bits 2 and 4 ends with mask 6.
                boolean isEqual = CapturedResultReceiver.class.getMethod( methodName, argTypes)
                        .equals(receiverClass.getMethod(methodName, argTypes));
                observedMask |= isEqual ? 0 : observedResult;
            } catch (ClassNotFoundException | NoSuchMethodException x) {
                // Ignore
            }
        }
        try {
            Class<?>[] argTypes = new Class<?>[1];
            argTypes[0] = CapturedResult.class;
            boolean isEqual = CapturedResultReceiver.class
                    .getMethod("onCapturedResultReceived", argTypes)
                    .equals(receiverClass.getMethod("onCapturedResultReceived", argTypes));

            // The highest bit marks an overridden onCapturedResultReceived
            observedMask |= isEqual ? 0 : 0x80000000;
        } catch (NoSuchMethodException x) {
            // Ignore
        }
        // put replaces an earlier mask, but the OR below never clears bits, so stale bits remain
        // in observedTypes until a remove or clear.
        receivers.put(capturedResultReceiver, observedMask);
        observedTypes |= observedMask;
        NativeClass.nativeSetObservedTypes(this.nativeInstance, observedTypes);
    }

    public final void removeReceiver(CapturedResultReceiver capturedResultReceiver) {
        if (capturedResultReceiver == null) return;
        receivers.remove(capturedResultReceiver);
        // Rebuilt from scratch because another receiver may still need a bit the removed one had.
        observedTypes = 0;
        for (Map.Entry<CapturedResultReceiver, Integer> receiver : receivers.entrySet()) {
            observedTypes |= receiver.getValue();
        }
        NativeClass.nativeSetObservedTypes(this.nativeInstance, observedTypes);
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        NativeClass.nativeDestroyInstance(nativeInstance);
        nativeInstance = 0;
    }

    /**
     * Sent to every receiver without a mask check, unlike the typed callbacks below.
     */
    @Override
    public final void onCapturedResultReceived(CapturedResult capturedResult) {
        for (Map.Entry<CapturedResultReceiver, Integer> receiver : receivers.entrySet()) {
            if (gate.isActive()) receiver.getKey().onCapturedResultReceived(capturedResult);
        }
    }

    @Override
    public final void onDecodedBarcodesReceived(DecodedBarcodesResult decodedBarcodesResult) {
        for (Map.Entry<CapturedResultReceiver, Integer> receiver : receivers.entrySet()) {
            // Bit 2 gates barcode results.
            if ((receiver.getValue() & 2) != 0) {
                if (gate.isActive()) receiver.getKey().onDecodedBarcodesReceived(decodedBarcodesResult);
            }
        }
    }

    @Override
    public final void onOriginalImageResultReceived(OriginalImageResultItem originalImageResultItem) {
        for (Map.Entry<CapturedResultReceiver, Integer> receiver : receivers.entrySet()) {
            // Bit 1 gates original image results.
            if ((receiver.getValue() & 1) != 0) {
                if (gate.isActive()) receiver.getKey().onOriginalImageResultReceived(originalImageResultItem);
            }
        }
    }

    @Override
    public final void onParsedResultsReceived(ParsedResult parsedResult) {
        for (Map.Entry<CapturedResultReceiver, Integer> receiver : receivers.entrySet()) {
            // Bit 0x20 gates parsed results.
            if ((receiver.getValue() & 0x20) != 0) {
                if (gate.isActive()) receiver.getKey().onParsedResultsReceived(parsedResult);
            }
        }
    }

    @Override
    public final void onProcessedDocumentResultReceived(ProcessedDocumentResult processedDocumentResult) {
        for (Map.Entry<CapturedResultReceiver, Integer> receiver : receivers.entrySet()) {
            // 88 is 0x58, so any of bits 0x08, 0x10 or 0x40 makes the receiver get processed
            // document results.
            if ((receiver.getValue() & processedDocumentTypesMask) != 0) {
                if (gate.isActive()) {
                    receiver.getKey().onProcessedDocumentResultReceived(processedDocumentResult);
                }
            }
        }
    }

    @Override
    public final void onRecognizedTextLinesReceived(RecognizedTextLinesResult recognizedTextLinesResult) {
        for (Map.Entry<CapturedResultReceiver, Integer> receiver : receivers.entrySet()) {
            // Bit 4 gates recognized text line results.
            if ((receiver.getValue() & 4) != 0) {
                if (gate.isActive()) receiver.getKey().onRecognizedTextLinesReceived(recognizedTextLinesResult);
            }
        }
    }
}
