/*
 * An abstract class with no members, declaring no state or behaviour.
 */
package com.talreren.cvr;

public abstract class AbstractCvrMarker {
}
