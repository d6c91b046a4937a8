/*
 * SDKMergeManager forwards pay, doQuery and exitGame to the first registered plug-in of this type,
 * and throws when none is registered.
 */
package com.fenrovan.yuki.sdkmerge;

/**
 * A channel plug-in: it takes the game's payments, the query for undelivered purchases and the
 * exit prompt.
 */
public abstract class BaseSDK extends BaseTool {
    public abstract void pay(int productID, float price, String name, IPaySuccessInterface callback);

    public abstract void doQuery(IPaySuccessInterface result);

    public abstract void exitGame(IExitInterface exit);
}
