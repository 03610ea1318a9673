package com.talreren.dcp.dataclass;

/**
 * Extra information of the parse-result JSON.
 */
public class ExtraInfo {
}
