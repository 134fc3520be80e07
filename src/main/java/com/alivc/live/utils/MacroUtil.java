package com.alivc.live.utils;

public class MacroUtil {
    /**
     * Returns the name of the method that calls this one (index 1 of a stack trace taken here).
     */
    public static  String __FUNCTION__() {
        StackTraceElement[] stacks = new Throwable().getStackTrace();
        return stacks[1].getMethodName();
    }

    public static void ASSERT(boolean flag) {
    }



}
