/*
 * Mutable static app-wide settings: a debug flag and an API key string.
 */
package com.example.administrator.yiluxue.event;

public class AppConfig{
    public static Boolean debugEnabled = false;
    public static String apiKey = "YOUR_API_KEY";

}
