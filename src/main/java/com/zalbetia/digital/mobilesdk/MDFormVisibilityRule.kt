package com.zalbetia.digital.mobilesdk

/**
 * When a component shows: each entry names another component by uniqueName and the answers to it
 * that show this one, and all entries must hold. A checkbox answer holds when it picks any of them.
 */
public class MDFormVisibilityRule(internal val conditions: Map<String, List<Any>>)
