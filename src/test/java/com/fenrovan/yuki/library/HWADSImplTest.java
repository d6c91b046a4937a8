/*
 * Drives HWADSImpl through SDKMergeManager and the real activities under Robolectric. Each test
 * builds a manager for a test game with its own config. It then checks the splash, consent,
 * interstitial and reward-video flows by the events, logs and started activities they leave
 * behind. events records each ad callback as a short string.
 */
package com.fenrovan.yuki.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.fenrovan.yuki.library.huaweiads.R;
import com.fenrovan.yuki.sdkmerge.SDKMergeManager;
import com.fenrovan.yuki.sdkmerge.SplashActivity;
import com.fenrovan.yuki.util.SharedInfoService;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.NativeAdLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class HWADSImplTest {
    private final TestGame game = new TestGame();
    private final TestGame.Events events = new TestGame.Events();
    private final HWADSImpl ads = new HWADSImpl();

    @After
    public void stopTimers() {
        // Interrupting the plug-in's two timer threads ends their loops, so they do not run into
        // later tests.
        if (ads.waitThread != null) ads.waitThread.interrupt();
        if (ads.checkThread != null) ads.checkThread.interrupt();
        // UNFILLED is static, so a slot marked in one test is cleared before the next test.
        NativeAdLoader.UNFILLED.clear();
    }

    private void consentGiven() {
        // The stored agreement and the granted location permission let the splash skip the consent
        // screen.
        SharedInfoService.getInstance(game.app).setIsAgreeProtocl(HWADSImpl.HWYSXY, true);
        shadowOf(game.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private String startedClass(Activity from) {
        // Pops the next started intent, so each call sees a new one.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static void idle(long millis) {
        // Advances the main looper and the clock that Robolectric shows through SystemClock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void waitFor(List<String> list, String entry) throws InterruptedException {
        // Polls real time, up to 100 × 20 ms = 2 s, because the awaited entry comes from a
        // background thread.
        for (int i = 0; i < 100 && !list.contains(entry); i++) Thread.sleep(20);
        assertTrue(list + " lacks " + entry, list.contains(entry));
    }

    /** Agrees on the consent screen that the splash opened; returns it. */
    private Activity agree(Activity splash) {
        Intent intent = shadowOf(splash).getNextStartedActivity();
        Activity protocol = Robolectric.buildActivity(HWADSProtocolActivity.class, intent).setup().get();
        // The consent text is shown in a dialog, so the agree button is found through the latest
        // dialog rather than through the activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.protocol_agree).performClick();
        return protocol;
    }

    @Test
    public void firstSplashAsksForConsentAndRestartsAfterIt() {
        game.create(SDKMergeManager.ScreenOrientation.PORTRAIT, ads);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Without stored consent, the splash finishes during onCreate and opens the consent screen
        // instead of an ad.
        assertTrue(splash.isFinishing());
        Activity protocol = agree(splash);

        SharedInfoService info = SharedInfoService.getInstance(game.app);
        assertTrue(info.getIsAgreeProtocol(HWADSImpl.HWYSXY));
        // The box was left unticked, so only the agreement is stored.
        assertFalse(info.getIsAgreeProtocol(HWADSImpl.HWNOTSHOW));
        assertEquals(40006, shadowOf(protocol).getLastRequestedPermission().requestCode);
        protocol.onRequestPermissionsResult(40006, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denied permission still restarts the splash.
        assertEquals(SplashActivity.class.getName(), startedClass(protocol));

        shadowOf(game.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        protocol = agree(splash);
        // With the permission already granted, agreeing restarts the splash without waiting for an
        // answer.
        assertEquals(SplashActivity.class.getName(), startedClass(protocol));
    }

    @Test
    public void splashAdShowsThenOpensTheGame() {
        consentGiven();
        game.create(SDKMergeManager.ScreenOrientation.PORTRAIT, ads);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds on the looper let the shown splash ad run to its close.
        idle(2000);
        assertEquals(Arrays.asList("onAdReady", "onAdClose"), messages());
        // The test game's activity is plain Activity, so that is what the splash opens.
        assertEquals(Activity.class.getName(), startedClass(splash));
    }

    @Test
    public void clickedSplashClosesOnReturn() {
        consentGiven();
        game.create(SDKMergeManager.ScreenOrientation.PORTRAIT, ads);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.get().findViewById(R.id.splash_ad_view).performClick();
        // Pausing and resuming stands for the player coming back from the clicked ad;
        // onResumeSplash then closes the ad.
        controller.pause().resume();
        assertEquals(Arrays.asList("onAdReady", "onAdClick", "onAdClose"), messages());
        assertEquals(Activity.class.getName(), startedClass(controller.get()));
    }

    @Test
    public void splashFailsWithoutASlot() {
        consentGiven();
        game.config.put("BC_HWADS_SPLASH_ID", "");
        game.create(SDKMergeManager.ScreenOrientation.PORTRAIT, ads);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Without a slot the splash opens the game at once, and a direct request fails with the
        // plug-in's not-ready message.
        assertEquals(Activity.class.getName(), startedClass(splash));

        ads.showSplashAd(Robolectric.buildActivity(Activity.class).setup().get(), events);
        assertEquals(Arrays.asList("failed 未准备好"), events.list);
    }

    private List<String> messages() {
        List<String> messages = new CopyOnWriteArrayList<>();
        // Reads SplashActivity's log lines under its tag, so these tests depend on that tag and on
        // the messages it logs.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("yuki_splash")) messages.add(item.msg);
        return messages;
    }

    private void interstitial(SDKMergeManager.ScreenOrientation orientation, Class<? extends Activity> expected, int container) {
        game.create(orientation, ads).start();
        game.mgr.showInsertAd(game.activity, events);
        // ready and show arrive before showInsertAd returns; the ad itself appears in a separate
        // activity started from the game's activity.
        assertEquals(Arrays.asList("ready", "show"), events.list);
        Intent intent = shadowOf(game.activity).getNextStartedActivity();
        // The game's orientation picks the activity class: portrait or landscape.
        assertEquals(expected.getName(), intent.getComponent().getClassName());

        ActivityController<? extends Activity> controller = Robolectric.buildActivity(expected, intent).setup();
        // The container holds exactly the one ad view.
        assertEquals(1, ((ViewGroup) controller.get().findViewById(container)).getChildCount());
        controller.get().findViewById(R.id.ad_close).performClick();
        assertTrue(controller.get().isFinishing());
        // close is only asserted after the activity has been torn down.
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("ready", "show", "close"), events.list);
    }

    @Test
    public void interstitialShowsInThePortraitActivityAndCloses() {
        interstitial(SDKMergeManager.ScreenOrientation.PORTRAIT, HWNativeInsertAdsActivityPor.class, R.id.ad_center_pot);
    }

    @Test
    public void interstitialOfALandscapeGameUsesTheLandscapeActivity() {
        interstitial(SDKMergeManager.ScreenOrientation.LANDSCAPE, HWNativeInsertAdsActivityLand.class, R.id.ad_center);
    }

    @Test
    public void clickedInterstitialClosesOnReturnAndLoadErrorsFail() {
        game.create(SDKMergeManager.ScreenOrientation.PORTRAIT, ads).start();
        game.mgr.showInsertAd(game.activity, events);
        // The ad SDK's user-info switch stays off.
        assertFalse(HiAd.getInstance(game.app).isUserInfoEnabled());
        Intent intent = shadowOf(game.activity).getNextStartedActivity();
        ActivityController<HWNativeInsertAdsActivityPor> controller =
                Robolectric.buildActivity(HWNativeInsertAdsActivityPor.class, intent).setup();
        controller.get().findViewById(R.id.ad_content).performClick();
        // As with the splash, coming back from a clicked ad finishes the interstitial.
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());

        ads.INSERT_ID = "";
        events.list.clear();
        ads.showInsertAd(game.activity, events);
        // Clearing INSERT_ID makes the load report its error code through onAdFailed.
        assertEquals(Arrays.asList("failed NativeAdListener.onAdFailed, errorCode:204"), events.list);

        // A slot listed in UNFILLED fails with a different message than a missing slot does.
        NativeAdLoader.UNFILLED.add(ads.INSERT_ID = "insert-slot");
        events.list.clear();
        game.mgr.showInsertAd(game.activity, events);
        assertEquals(Arrays.asList("failed nativeAdLoadFailed checkMapFailed"), events.list);
    }

    @Test
    public void rewardVideoPreloadsShowsAndLoadsTheNext() {
        List<Boolean> states = new CopyOnWriteArrayList<>();
        game.create(SDKMergeManager.ScreenOrientation.PORTRAIT, ads);
        // Registered before start, so the preload that onCreateActivity starts already reports to
        // it.
        game.mgr.registVideoAdsState(states::add);
        game.start();
        assertTrue(game.mgr.videoHasLoaded());

        game.mgr.showVideoAd(game.activity, events);
        assertEquals(Arrays.asList("show", "reward", "close"), events.list);
        // true from the preload, false once that video is used, and true again when the next one
        // loads.
        assertEquals(Arrays.asList(true, false, true), states);
        assertTrue(game.mgr.videoHasLoaded());
    }

    @Test
    public void failedVideoLoadIsRetriedWhileResumed() throws InterruptedException {
        game.config.put("BC_HWADS_VIDEO_ID", "");
        game.create(SDKMergeManager.ScreenOrientation.PORTRAIT, ads).start();
        // With the video slot cleared the preload fails, so showing fails too.
        ads.preloadVideo();
        ads.showVideoAd(game.activity, events);
        assertEquals(Arrays.asList("failed 当前视频广告无效"), events.list);

        ads.VIDEO_ID = "video-slot";
        List<String> states = new CopyOnWriteArrayList<>();
        game.mgr.registVideoAdsState(loaded -> states.add("loaded " + loaded));
        game.mgr.onPause();
        // Twenty seconds of looper time while paused, plus 300 ms of real time for the timer
        // thread, bring no retry.
        idle(20000);
        Thread.sleep(300);
        assertTrue(states.isEmpty());
        game.mgr.onResume();
        // After resume, the retry loads with the slot that is now set; its report comes from
        // another thread, hence waitFor.
        idle(10000);
        waitFor(states, "loaded true");
    }

    @Test
    public void switchesFollowBuildConfig() {
        game.config.put("BC_HWADS_SPLASH_ID", "");
        game.config.put("BC_HWADS_INSERT_ID", "");
        game.config.put("BC_HWADS_VIDEO_ID", "");
        game.config.put("BC_HWADS_LANDSCAPE", "1");
        // Review mode "1" sets forReview, and clearing every slot turns off each kind of ad.
        game.config.put("BC_HWADS_REVIEW_MODE", "1");
        game.create(SDKMergeManager.ScreenOrientation.LANDSCAPE, ads);
        assertFalse(ads.hasSplashAd() || ads.hasInertAd() || ads.hasVideoAd());
        assertTrue(ads.forReview);
        // Here the splash orientation follows the game's orientation.
        assertEquals(SDKMergeManager.ScreenOrientation.LANDSCAPE, game.mgr.getSpalshOrientation());
        assertEquals("huaweiads", ads.getName());

        // Test mode offers all three kinds of ad even though the slots are still cleared.
        game.config.put("BC_HWADS_TESTMODE", "1");
        HWADSImpl testAds = new HWADSImpl();
        game.create(SDKMergeManager.ScreenOrientation.PORTRAIT, testAds);
        assertTrue(testAds.hasSplashAd() && testAds.hasInertAd() && testAds.hasVideoAd());
        assertEquals(SDKMergeManager.ScreenOrientation.PORTRAIT, game.mgr.getSpalshOrientation());
        testAds.setEnabeld(false);
        // Disabling the plug-in keeps the ad SDK's user info off.
        assertFalse(HiAd.getInstance(game.app).isUserInfoEnabled());
    }
}
