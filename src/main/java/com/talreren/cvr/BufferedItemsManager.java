/*
 * Holds the handle of a router's native instance; instances come only from the package-private
 * newInstance, because the constructor is private.
 */
package com.talreren.cvr;

/**
 * Manages the memory buffers that a router's native instance uses, by that instance's handle.
 */
public class BufferedItemsManager {
    private final long routerInstance;

    private BufferedItemsManager(long routerInstance) {
        this.routerInstance = routerInstance;
    }

    static BufferedItemsManager newInstance(long routerInstance) {
        return new BufferedItemsManager(routerInstance);
    }
}
