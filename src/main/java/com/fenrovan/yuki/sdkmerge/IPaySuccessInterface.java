/*
 * The outcome of SDKMergeManager.pay or doQuery, reported by the channel plug-in for one product.
 */
package com.fenrovan.yuki.sdkmerge;

/** Each method gets the game's product id. */
public interface IPaySuccessInterface {
    void doPayComplete(int productID);

    void doPaySuccess(int productID);

    void doPayFalse(int productID);

    void doPayCancel(int productID);
}
