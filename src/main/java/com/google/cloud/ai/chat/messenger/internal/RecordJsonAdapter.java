/*
 * Holds the shared record adapter factory; being abstract, it has no instances of its own.
 */
package com.google.cloud.ai.chat.messenger.internal;

public abstract class RecordJsonAdapter extends JsonAdapter {

    /**
     * Created once at class initialization and shared by every subclass.
     */
    public static final RecordJsonAdapterFactory FACTORY = new RecordJsonAdapterFactory();
}
