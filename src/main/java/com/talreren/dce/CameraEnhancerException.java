/*
 * An enhancer error whose engine code and message are both handed unchanged to CoreException.
 */
package com.talreren.dce;

import com.talreren.core.basic_structures.CoreException;

public class CameraEnhancerException extends CoreException {
    public CameraEnhancerException(int errorCode, String message) {
        super(errorCode, message);
    }
}
