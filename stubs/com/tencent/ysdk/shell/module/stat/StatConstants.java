package com.tencent.ysdk.shell.module.stat;

/**
 * Stand-in for YSDK's report constants: the event types that the facade names.
 */
public class StatConstants {
    public enum EventType {
        Click
    }
}
