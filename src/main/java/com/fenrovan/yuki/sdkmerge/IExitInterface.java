/*
 * The game's answer to the channel plug-in's exit prompt: leave or stay.
 */
package com.fenrovan.yuki.sdkmerge;

public interface IExitInterface {
    void exit();

    void cancel();
}
