/*
 * Callback pair: onSuccess once the task has begun, onFailure with a code and a message.
 */
package com.talreren.core.basic_structures;

/**
 * Told whether a started task (such as starting to capture) has begun.
 */
public interface CompletionListener {
    void onSuccess();

    void onFailure(int errorCode, String errorString);
}
