/*
 * Int constants for verification status. IntDef lets lint flag other ints where the annotation is
 * used, and SOURCE retention keeps it out of compiled classes.
 */
package com.talreren.core.basic_structures;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Whether a result item passed the cross verification of several frames.
 */
@IntDef({EnumCrossVerificationStatus.CVS_NOT_VERIFIED, EnumCrossVerificationStatus.CVS_PASSED,
        EnumCrossVerificationStatus.CVS_FAILED})
@Retention(RetentionPolicy.SOURCE)
public @interface EnumCrossVerificationStatus {
    int CVS_NOT_VERIFIED = 0;
    int CVS_PASSED = 1;
    int CVS_FAILED = 2;
}
