package com.talreren.dbr;

/**
 * Details of a barcode that depend on its symbology; built by the native side.
 */
public class BarcodeDetails {
}
