/*
 * Records whether the current process's name contains ":main" and exposes the result as two flags.
 */
package com.ralsalia.weather.util;

public class RuntimeCheck {
    private static final String VLIFE_PROCESSNAME = ":main";
    private static boolean s_isUiProcess = false;
    private static boolean s_isVlifeProcess = false;

    public static void init(String processName) {
        // Both flags stay false until init runs. Calling init with names of both kinds would set
        // both flags.
        if (processName.contains(VLIFE_PROCESSNAME)) {
            s_isVlifeProcess = true;
        } else {
            s_isUiProcess = true;
        }
    }

    public static void CheckServiceProcess() {
    }

    public static void CheckMainUIThread() {
    }

    public static boolean IsUIProcess() {
        return s_isUiProcess;
    }

    public static boolean IsVlifeProcess() {
        return s_isVlifeProcess;
    }
}
