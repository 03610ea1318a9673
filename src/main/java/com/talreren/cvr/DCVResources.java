/*
 * Holds code spec strings, model parameters built from parallel name and count arrays, and four
 * module flags decoded from a bit set.
 */
package com.talreren.cvr;

import java.util.Arrays;

class DCVResources {
  /**
   * Defaults are empty arrays, so an instance made by the no-argument constructor has non-null
   * arrays.
   */
  String[] codeSpecs = new String[0];
  ModelParameter[] modelParameters = new ModelParameter[0];

  boolean hasDBR;
  boolean hasDLR;
  boolean hasDDN;
  boolean hasDCP;

  private DCVResources() {
  }

  /**
   * moduleFlags is a bit set: bit 0 DBR, bit 1 DLR, bit 2 DDN, bit 3 DCP. For example, 5 (0b0101) sets
   * hasDBR and hasDDN.
   */
  private DCVResources(String[] modelNames, String[] codeSpecs, int[] instanceCounts, int moduleFlags) {
    this.codeSpecs = codeSpecs;

    ModelParameter[] modelParameters = new ModelParameter[modelNames.length];
    for (int i = 0; i < modelNames.length; i++) {
      String modelName = modelNames[i];
      // Counts pair with names by index and missing counts default to 0, so names {"a","b"} with
      // counts {2} give a with 2 and b with 0; extra counts are ignored.
      int modelInstancesCount = i < instanceCounts.length ? instanceCounts[i] : 0;
      modelParameters[i] = new ModelParameter(modelName, modelInstancesCount);
    }
    this.modelParameters = modelParameters;
    hasDBR = (moduleFlags & 0x01) != 0;
    hasDLR = (moduleFlags & 0x02) != 0;
    hasDDN = (moduleFlags & 0x04) != 0;
    hasDCP = (moduleFlags & 0x08) != 0;
  }

  @Override
  public String toString() {
    return "DCVResources{"
      + "modelParameters=" + Arrays.toString(modelParameters)
      + ", codeSpecs=" + Arrays.toString(codeSpecs)
      + ", hasDBR=" + hasDBR
      + ", hasDLR=" + hasDLR
      + ", hasDDN=" + hasDDN
      + ", hasDCP=" + hasDCP
      + '}';
  }
}
