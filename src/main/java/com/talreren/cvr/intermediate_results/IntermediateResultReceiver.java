package com.talreren.cvr.intermediate_results;

/**
 * Receives the intermediate results of the router's stages.
 */
public interface IntermediateResultReceiver {
}
