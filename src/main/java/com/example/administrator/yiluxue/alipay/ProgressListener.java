/*
 * Single-method listener that receives an integer progress value.
 */
package com.example.administrator.yiluxue.alipay;

public interface ProgressListener {
    void onProgress(int i);
}
