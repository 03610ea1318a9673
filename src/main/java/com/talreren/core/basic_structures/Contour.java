package com.talreren.core.basic_structures;

/**
 * A contour found in an image; built and read by the native side.
 */
public class Contour {
}
