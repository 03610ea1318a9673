/*
 * Names one of six rules for turning field names into member names; IDENTITY keeps them exactly as
 * written.
 */
package com.talreren.core.json;

/**
 * How Java field names become JSON member names. Each constant has the name of Gson's
 * FieldNamingPolicy constant that it stands for.
 */
public enum DysFieldNamingPolicy {
  IDENTITY,
  UPPER_CAMEL_CASE,
  UPPER_CAMEL_CASE_WITH_SPACES,
  LOWER_CASE_WITH_UNDERSCORES,
  LOWER_CASE_WITH_DASHES,
  LOWER_CASE_WITH_DOTS
}
