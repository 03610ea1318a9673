/*
 * Each module's static getVersion returns its own version number followed by the engine's
 * algorithm version in parentheses. Because the call is static, no router, reader or camera object
 * has to be built first. The test reads all eight modules in turn and compares each string
 * exactly.
 */
package com.talreren;

import static org.junit.Assert.assertEquals;

import com.talreren.cvr.CaptureVisionRouterModule;
import com.talreren.dbr.BarcodeReaderModule;
import com.talreren.dce.CameraEnhancerModule;
import com.talreren.dcp.CodeParserModule;
import com.talreren.dcp.dedicator.CodeParserDedicatorModule;
import com.talreren.ddn.DocumentNormalizerModule;
import com.talreren.dip.ImageProcessingModule;
import com.talreren.dlr.LabelRecognizerModule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each module's version: its own number and the engine's (the stand-in's) algorithm version. */
@RunWith(RobolectricTestRunner.class)
public class ModuleVersionsTest {
  @Test
  public void eachModuleGivesItsVersion() {
    // The leading numbers differ from module to module, while the parenthesised algorithm part is
    // identical for all of them, as it comes from the one engine.
    assertEquals("3.4.12(Algorithm:stand-in)", CaptureVisionRouterModule.getVersion());
    assertEquals("11.4.10(Algorithm:stand-in)", BarcodeReaderModule.getVersion());
    assertEquals("4.4.10(Algorithm:stand-in)", LabelRecognizerModule.getVersion());
    assertEquals("3.4.10(Algorithm:stand-in)", DocumentNormalizerModule.getVersion());
    assertEquals("3.4.10(Algorithm:stand-in)", CodeParserModule.getVersion());
    assertEquals("3.4.10(Algorithm:stand-in)", CodeParserDedicatorModule.getVersion());
    assertEquals("3.4.10(Algorithm:stand-in)", ImageProcessingModule.getVersion());
    assertEquals("4.3.6(Algorithm:stand-in)", CameraEnhancerModule.getVersion());
  }
}
