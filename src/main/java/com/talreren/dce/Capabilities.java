/*
 * Plain public fields with no checks. Each range is a min and max pair; zoom has only a maximum.
 */
package com.talreren.dce;

/**
 * What the camera can do: its zoom, focus distance (in diopters), exposure time (in nanoseconds)
 * and ISO ranges.
 */
public class Capabilities {
    public float maxZoomFactor;
    public float minFocalLength;
    public float maxFocalLength;
    public long minExposureTime;
    public long maxExposureTime;
    public int minISO;
    public int maxISO;
}
