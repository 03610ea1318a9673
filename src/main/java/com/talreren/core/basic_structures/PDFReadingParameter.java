package com.talreren.core.basic_structures;

/**
 * How the pages of a PDF are read; handed to the native side.
 */
public class PDFReadingParameter {
}
