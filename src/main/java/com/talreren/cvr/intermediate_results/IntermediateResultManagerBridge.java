/*
 * Static, null-tolerant entry points that let code outside the package reach the manager's
 * package-private controller release and router-state setter.
 */
package com.talreren.cvr.intermediate_results;

import app.camera.wrapper.RouterState;

public abstract class IntermediateResultManagerBridge {

    public static void releaseController(IntermediateResultManager m) {
        if (m != null) {
            m.removeResultReceiverController();
        }
    }

    public static void applyRouterState(IntermediateResultManager m, RouterState r) {
        if (m != null) {
            m.setRouterState(r);
        }
    }

}
