/*
 * Checks that opening the game activity with UmengImpl registered initialises UMConfigure with the
 * YUKI_BC_UMENG_KEY and YUKI_BC_UMENG_CHANNLE values set by TestGame.
 */
package com.fenrovan.yuki.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrovan.yuki.sdkmerge.SDKMergeManager;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UmengImplTest {
    @Test
    public void gameActivityInitialisesUmengWithKeyAndChannel() {
        new TestGame().create(SDKMergeManager.ScreenOrientation.PORTRAIT, new UmengImpl()).start();
        assertTrue(UMConfigure.getInitStatus());
        assertEquals("umeng-key", UMConfigure.sAppkey);
        assertEquals("test-channel", UMConfigure.sChannel);
    }
}
