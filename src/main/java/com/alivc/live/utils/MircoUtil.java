package com.alivc.live.utils;

public class MircoUtil {
    /**
     * Returns the method name found at index 1 of the current thread's stack trace.
     */
    public static  String __FUNCTION__() {
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        return stacks[1].getMethodName();
    }

    public static void ASSERT(boolean flag) {
    }



}
