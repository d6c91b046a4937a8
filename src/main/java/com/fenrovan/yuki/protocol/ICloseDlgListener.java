/*
 * Told when the consent dialog's close button dismisses it, apart from agree or disagree.
 */
package com.fenrovan.yuki.protocol;

public interface ICloseDlgListener {
    void onCloseDlg();
}
