package com.tencent.ysdk.shell.module.sandbox.pipe;

import com.tencent.ysdk.libware.file.Logger;

import java.util.Map;

/**
 * Stand-in for YSDK's sandbox pipe, which can't be had here: no handler answers an event.
 */
public class PipeEventHandler {

    public static Map dispatchEvent(int pipeEvent, Map msgMap) {
        Logger.d("YSDK_PIPE", "dispatchEvent " + pipeEvent + " " + msgMap + ": no handler here");
        return null;
    }
}
