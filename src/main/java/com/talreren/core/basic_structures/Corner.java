package com.talreren.core.basic_structures;

/**
 * A corner where two edges meet; built and read by the native side.
 */
public class Corner {
}
