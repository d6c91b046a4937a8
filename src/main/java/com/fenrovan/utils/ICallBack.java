/*
 * The action that ResumeabelThread repeats and that a native ad view's close button runs.
 */
package com.fenrovan.utils;

public interface ICallBack {
    void Run();
}
