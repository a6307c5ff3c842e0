/*
 * Holds one process-wide mutable flag, true by default, that any code can read or change at run
 * time.
 */
package com.example.administrator.yiluxue.http;

public class LogSwitch {

    public static boolean enabled = true;

}
