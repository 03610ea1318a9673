/*
 * Immutable record of a model name and its instance count.
 */
package com.talreren.cvr;

final public class ModelParameter {
  public final String modelName;
  public final int modelInstancesCount;

  public ModelParameter(String modelName, int modelInstancesCount) {
    // A null name is stored as an empty string, so modelName is never null.
    this.modelName = modelName == null ? "" : modelName;
    this.modelInstancesCount = modelInstancesCount;
  }

  @Override
  final public String toString() {
    return "ModelParameter{" +
      "modelName='" + modelName + '\'' +
      ", modelInstancesCount=" + modelInstancesCount +
      '}';
  }
}
