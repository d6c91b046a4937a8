/*
 * Adapts the HiAd advertising SDK to the BaseADS interface and serves splash, native interstitial
 * and rewarded video ads. postInjectMgr reads build-config keys for test mode, review mode,
 * portrait forcing and the three slot ids, so it must run before any load method that uses them.
 * Splash and interstitial ads load on demand and report through the stored IAdAllCallBackListener.
 * The rewarded video is preloaded ahead of time and kept fresh by two ResumeabelThread timers:
 * waitThread retries after a failed load, and checkThread revalidates a loaded ad. The protocol
 * check can divert the first splash to HWADSProtocolActivity, which returns to the class saved in
 * nextClass.
 */
package com.fenrovan.yuki.library;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;
import android.view.WindowManager;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.HiAdSplash;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.RewardAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.AdActionListener;
import com.huawei.openalliance.ad.inter.listeners.AdListener;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;
import com.huawei.openalliance.ad.views.PPSSplashView;
import com.fenrovan.utils.ICallBack;
import com.fenrovan.utils.ResumeabelThread;
import com.fenrovan.yuki.library.huaweiads.R;
import com.fenrovan.yuki.sdkmerge.BaseADS;
import com.fenrovan.yuki.sdkmerge.IAdAllCallBackListener;
import com.fenrovan.yuki.sdkmerge.IRewardAdsChanged;
import com.fenrovan.yuki.sdkmerge.SDKMergeManager;
import com.fenrovan.yuki.util.SharedInfoService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HWADSImpl extends BaseADS {
    /**
     * Static handle set in postInjectMgr so that HWADSProtocolActivity can reach this instance to
     * request permissions and pass on their results.
     */
    public static HWADSImpl ins ;
    /**
     * Hand-off slot for the native interstitial activities; addNativeAdView sets it just before it
     * starts one of them, since the Intent carries no extras.
     */
    public static INativeAd nativeInsertAd; // 原生插屏
    /**
     * Preference key where the protocol screen stores the user's choice to not show it again.
     */
    public static String HWNOTSHOW = "HWADS_NOTSHOW";
    /**
     * Preference key that records protocol agreement; its value is also passed to the SDK's
     * enableUserInfo before splash and interstitial loads.
     */
    public static String HWYSXY = "HWADS_YSXY";
    /**
     * Activity class that HWADSProtocolActivity starts once the user answers; checkYSXY sets it
     * from the activity it finishes.
     */
    public static Class<?> nextClass;

    static String TAG = "library_hwads";
    /**
     * waitThread schedules one retry after a failed video load, and checkThread repeats a validity
     * check on a loaded video; onPause and onResume pause and resume both.
     */
    ResumeabelThread checkThread, waitThread;
    IRewardAdsChanged videoStateListener;
    boolean isDebug = true;

    void Logd(String msg){
        if(isDebug)
            Log.d(TAG,msg);
    }
    @Override
    public void setEnabeld(boolean enabeld){
        super.setEnabeld(enabeld);
        // Passes the same flag to the SDK's user-info switch, so turning the ads off also turns
        // user info off.
        HiAd.getInstance(application).enableUserInfo(enabeld);
        Logd("设置华为广告"+(enabeld?"开启":"关闭"));
    }
    Application application;
    Activity gameActivity, splashActivity;
    IAdAllCallBackListener splashCallback, insertCallback;
    /**
     * Milliseconds; the video retry waits one unit (10 s) and the validity check runs every three
     * units (30 s).
     */
    private static final int AD_TIMEOUT = 10000;
    private int defaultSlogan = R.drawable.default_slogan;
    INativeAd nativeAd;
    boolean TEST_MODE = false;
    boolean force_portrait = true;  // 强制竖屏
    @Override
    public void postInjectMgr() {
        ins = this;
        String testMode = (String) sdkMergeManager.getBuildConfig("BC_HWADS_TESTMODE");
        // Any non-empty landscape value turns portrait forcing off, and an empty value keeps it
        // on.
        force_portrait = ((String) sdkMergeManager.getBuildConfig("BC_HWADS_LANDSCAPE")).isEmpty() ;
        // Any non-empty value turns test mode on, and each load method then swaps its slot id for
        // a fixed test id.
        if(testMode.isEmpty()){
            TEST_MODE = false;
            Logd("启用华为广告正式版本");
        }else {
            TEST_MODE = true;
            Logd("启用华为广告测试版本");
        }
        String reviewMode = (String)sdkMergeManager.getBuildConfig("BC_HWADS_REVIEW_MODE");
        if(!reviewMode.isEmpty()){forReview =true;}
        SPLASH_ID = (String) sdkMergeManager.getBuildConfig("BC_HWADS_SPLASH_ID");
        INSERT_ID = (String) sdkMergeManager.getBuildConfig("BC_HWADS_INSERT_ID");
        VIDEO_ID = (String) sdkMergeManager.getBuildConfig("BC_HWADS_VIDEO_ID");
    }

    String SPLASH_ID = "", INSERT_ID = "", VIDEO_ID = "";
    String curNativeAdId;

    @Override
    public void onCreateApplication(Application application) {
        this.application = application;
        super.onCreateApplication(application);
        HiAd.getInstance(application).initLog(isDebug, Log.INFO);
        // This reads force_portrait, which postInjectMgr sets, so it needs that call to have run
        // first.
        if(force_portrait)
            sdkMergeManager.setSpalshOrientation(SDKMergeManager.ScreenOrientation.PORTRAIT);
    }

    @Override
    public void onCreateActivity(Activity activity) {
        gameActivity = activity;
        super.onCreateActivity(activity);
    }
    public boolean forReview = false;
    /**
     * Device type sent with the splash slot and with every loader request.
     */
    private int deviceType = 4;
    @Override
    public void showSplashAd(Activity target, IAdAllCallBackListener callback) {
        splashCallback = callback;
        splashActivity = target;
        // 隐藏状态栏
        target.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Android4.4以后可以使用透明导航栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            target.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        loadAd(target);
    }
    /**
     * Builds the splash slot and loads it into the layout's PPSSplashView; results reach
     * splashCallback through the listeners set below.
     */
    private void loadAd(Activity target) {
        Log.d(TAG, "loadAd");
        // The layout must be set before findViewById can find splash_ad_view.
        target.setContentView(R.layout.activity_splash);

        // When the protocol screen is launched, this activity is finished and no ad loads, so
        // splashCallback gets no result from this call.
        if(!checkYSXY(target))return;
        boolean enabled = SharedInfoService.getInstance(application).getIsAgreeProtocol(HWYSXY);
        // Brings the SDK user-info switch in line with the stored agreement on every splash load.
        setEnabeld(enabled);

        // 定义开屏广告参数, 方向: 0 横屏, 1 竖屏
        int splashOrientation;
        if(sdkMergeManager.getOrientation() == SDKMergeManager.ScreenOrientation.LANDSCAPE){
            splashOrientation = 0;
        }else {
            splashOrientation = 1;
        }
        // Portrait forcing overrides the game orientation: LANDSCAPE with force_portrait true
        // still gives 1.
        if(force_portrait)
            splashOrientation = 1;
        List<String> adIdList = new ArrayList<>(1);
        // 测试广告位 adid
        String adId_Test = "j2kvcvt4p0";
        if (TEST_MODE) {
            adIdList.add(adId_Test);
        } else {
            adIdList.add(SPLASH_ID);
        }
        AdSlotParam.Builder slotBuilder = new AdSlotParam.Builder();
        slotBuilder.setAdIds(adIdList)
                .setDeviceType(deviceType)
                .setTest(TEST_MODE)
                .setOrientation(splashOrientation);

        HiAdSplash.getInstance(target).setSloganDefTime(2000);
        // Checks that the slot is available before using the view; if it isn't, failure is
        // reported at once and no load starts.
        if (!HiAdSplash.getInstance(target).isAvailable(slotBuilder.build())) {
            splashCallback.onAdFailed("未准备好");
            return;
        }
        PPSSplashView splashView = target.findViewById(R.id.splash_ad_view);
        splashView.setAdSlotParam(slotBuilder.build());
        splashView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(TAG, "onAdFailedToLoad: " + errorCode);
                splashCallback.onAdFailed("错误:" + errorCode);
            }

            @Override
            public void onAdLoaded() {
                splashCallback.onAdReady();
                Log.d(TAG, "onAdLoaded");
            }

            @Override
            public void onAdDismissed() {
                Log.d(TAG, "onAdDismissed");
                splashCallback.onAdClose();
            }
        });

        splashView.setAdActionListener(new AdActionListener() {
            @Override
            public void onAdShowed() {

            }
            @Override
            public void onAdClick() {
                Log.d(TAG, "点击华为开屏广告");
                splashCallback.onAdClick();
                // Read by onResumeSplash: coming back from the clicked ad counts as closing the
                // splash.
                clickSplash = true;
            }

        });
        // 启动开屏广告
        splashView.loadAd();
    }
    boolean clickSplash =false;
    @Override
    public void onResumeSplash(){
        super.onResumeSplash();
        Log.d(TAG, "splash on resume");
        // Only a resume after a click closes the splash; clearing the flag stops a later resume
        // from closing it again.
        if(clickSplash){
            Log.d(TAG, " 关闭 ");
            clickSplash = false;
            splashCallback.onAdClose();
        }
    }
    /* 原生插屏 */
    private void loadAd() {
        HiAd.getInstance(application).enableUserInfo(SharedInfoService.getInstance(application).getIsAgreeProtocol(HWYSXY));
        curNativeAdId = INSERT_ID;
        if (TEST_MODE) {
            curNativeAdId = "u7m3hc4gvm";
        }
        // 原生插屏加载
        NativeAdLoader loader = new NativeAdLoader(application, new String[]{
                curNativeAdId
        });

        loader.enableDirectReturnVideoAd(true);
        loader.setListener(new NativeAdListener() {
            @Override
            public void onAdsLoaded(Map<String, List<INativeAd>> ad) {
                // ad返回结果编码检测与异常处理。
                if (!checkAdMap(ad) || ad.get(curNativeAdId) == null || ad.get(curNativeAdId).isEmpty()) {
                    insertCallback.onAdFailed("nativeAdLoadFailed" + " checkMapFailed");
                    Log.e(TAG, "NativeAdListener.onAdsLoaded, ad.size:" + (ad == null ? null : ad.size()));
                    return;
                }
                insertCallback.onAdReady();
                // 获取广告数据并展示
                Log.i(TAG, "onAdsLoaded");
                //noinspection ConstantConditions
                nativeAd = ad.get(curNativeAdId).get(0);
                addNativeAdView(nativeAd);
            }

            @Override
            public void onAdFailed(int err) {
                Log.e(TAG, "NativeAdListener.onAdFailed, errorCode:" + err);
                insertCallback.onAdFailed("NativeAdListener.onAdFailed, errorCode:" + err);
            }
        });

        loader.loadAds(deviceType, TEST_MODE);
    }

    private boolean checkAdMap(Map ad) {
        if (ad == null || ad.isEmpty()) {
            Log.e(TAG, "checkAdMap failed, ad.size:" + (ad == null ? null : ad.size()));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sends the close to the insertCallback stored by the last showInsertAd.
     */
    public void onInsertClose() {
        insertCallback.onAdClose();
    }

    private void addNativeAdView(INativeAd nativeAd) {
        // Each rejection here, for missing image infos or a creative type other than 103 or 3,
        // reports onAdFailed and starts no activity.
        if (null ==  nativeAd|| nativeAd.getImageInfos() == null || nativeAd.getImageInfos().isEmpty()) {
            insertCallback.onAdFailed("nativead == null || nativeAd.getImageInfos() == null ");
            return;
        }
        // 只支持 103 和 3 两种素材类型
        int creativeType = nativeAd.getCreativeType();
        if (creativeType != 103
                && creativeType != 3) {
            insertCallback.onAdFailed("原生插屏类型错误");
            return;
        }
        HWADSImpl.nativeInsertAd = nativeAd;
        insertCallback.onAdShow();
        // Picks the landscape or portrait activity by the game's orientation, not by
        // force_portrait.
        if (sdkMergeManager.getOrientation() == SDKMergeManager.ScreenOrientation.LANDSCAPE) {
            gameActivity.startActivity(new Intent(gameActivity, HWNativeInsertAdsActivityLand.class));
        } else {
            gameActivity.startActivity(new Intent(gameActivity, HWNativeInsertAdsActivityPor.class));
        }

    }

    @Override
    public void showInsertAd(Activity target, IAdAllCallBackListener callback) {
        insertCallback = callback;
        Logd("调用华为广告");
        loadAd();
    }

    @Override
    public void showVideoAd(Activity target, IAdAllCallBackListener callback) {
        // Shows nothing unless a preloaded ad exists and is still valid and unexpired.
        if(rewardAd==null||!rewardAd.isValid()||rewardAd.isExpired()){
            callback.onAdFailed("当前视频广告无效");
            return;
        }
        rewardAd.show(target, new IRewardAdStatusListener() {
            @Override
            public void onAdShown() {
                callback.onAdShow();
                // Showing uses up the ad: clearing it makes checkVideoStateAndPreload mark the
                // video unloaded, notify the listener and begin loading the next one.
                rewardAd = null;
                checkVideoStateAndPreload();
            }

            @Override
            public void onAdClicked() {
                callback.onAdClick();
            }

            @Override
            public void onRewarded() {
                callback.onVideoPlayComplete();
            }

            @Override
            public void onAdError(int errorCode, int extra) {
                callback.onAdFailed("IRewardAdStatusListener.onAdError, errorCode:" + errorCode + ", " + extra);
            }

            @Override
            public void onAdClosed() {
                callback.onAdClose();

            }

            @Override
            public void onAdCompleted() {

            }
        });
    }
    @Override
    public boolean hasSplashAd(){
        // In test mode a slot counts as present even when its id is empty, because a test id takes
        // its place.
        return TEST_MODE || !SPLASH_ID.isEmpty();
    }

    @Override
    public boolean hasInertAd() {
        return TEST_MODE || !INSERT_ID.isEmpty();
    }
    @Override
    public boolean hasVideoAd() {
        return TEST_MODE || !VIDEO_ID.isEmpty();
    }
    @Override
    public void onConfigurationChangedSplash(Configuration newConfig) {
        super.onConfigurationChangedSplash(newConfig);
    }

    boolean firstRun = true;
    boolean checkYSXY(Activity activity){
        SharedInfoService mgr = SharedInfoService.getInstance(application);
        // Diverts at most once per instance. It happens only if the user has not chosen to skip
        // the screen, and a required permission is missing or the protocol is not agreed.
        if(firstRun && !mgr.getIsAgreeProtocol(HWNOTSHOW) &&
                (!hasNecessaryPMSGranted(activity)|| !mgr.getIsAgreeProtocol(HWYSXY))) {
            firstRun = false;
            nextClass = activity.getClass();
            Intent intent = new Intent(application, HWADSProtocolActivity.class);
            activity.startActivity(intent);
            // The calling activity is finished; the protocol screen later starts nextClass in its
            // place.
            activity.finish();
            return false;
        }
        return true;
    }
    @Override
    protected ArrayList<String> addMustPMList(){
        ArrayList<String> result;
        // From Android 10 the base list is used; earlier versions require only READ_PHONE_STATE
        // instead of it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            result = super.addMustPMList();
        }else{
            result = new ArrayList<String>(){{
                add(android.Manifest.permission.READ_PHONE_STATE);
            }};
        }
        return result;
    }
    @Override
    public boolean needPreloadVideo() {
        return hasVideoAd();
    }
    boolean videoLoaded;
    IRewardAd rewardAd;
    RewardAdLoader rewardAdLoader;
    @Override
    public void preloadVideo() {
        Logd("准备加载视频广告");
        // Returns early while a loaded ad is held, so repeated calls do not send a new request.
        if(videoLoaded && rewardAd != null){
            return;
        }
        String videoID = "";

        if (TEST_MODE) {
            videoID = "e7hm5vx799";
        } else {
            videoID = VIDEO_ID;
        }
        rewardAdLoader = new RewardAdLoader(application, new String[]{videoID});

        // 广告加载监听器
        String finalVideoID = videoID;
        // Every failure path calls waitNextPreload, so a failed load is retried after AD_TIMEOUT.
        rewardAdLoader.setListener(new RewardAdListener() {
            @Override
            public void onAdsLoaded(Map<String, List<IRewardAd>> ad) {
                if (!checkAdMap(ad)) {
                    Log.e(TAG, "RewardAdListener.onAdsLoaded, ad.size:" + (ad == null ? null : ad.size()));
                    waitNextPreload();
                   return;
                }
                // ad返回结果编码检测与异常处理。
                List<IRewardAd> rewardAdList = ad.get(finalVideoID);
                if (rewardAdList == null || rewardAdList.isEmpty()) {
                    Log.e(TAG, "rewardAdList, ad.size:" + (rewardAdList == null ? null : rewardAdList.size()));
                    waitNextPreload();
                    return;
                }
                // Stored before it is validated; an invalid ad stays stored but videoLoaded stays
                // false, so the retry still reloads.
                rewardAd = rewardAdList.get(0);
                if(rewardAd == null){
                    Logd("rewardad =null");
                    waitNextPreload();
                    return;
                }
                if(rewardAd.isExpired() || !rewardAd.isValid()){
                    Logd("rewardad 无效");
                    waitNextPreload();
                    return;
                }
                Logd("加载成功");
                // 这里回调已经具备播放条件
                onVideoLoaded();
            }

            @Override
            public void onAdFailed(int errorCode) {
                // 稍后再次预加载
                waitNextPreload();

                Log.e(TAG, "RewardAdListener.onAdFailed, errorCode:" + errorCode);
            }
        });
        Logd("加载");
        rewardAdLoader.loadAds(deviceType, TEST_MODE);
    }
    /**
     * Keeps a single retry timer: while waitThread is non-null, later failures return here without
     * scheduling anything.
     */
    void waitNextPreload(){
        if(waitThread != null){
            // 已经创建等待线程
            return;
        }
        // 10秒后再次预加载
        waitThread = new ResumeabelThread(AD_TIMEOUT, new ICallBack() {
            @Override
            public void Run() {
                // Skips the retry if a load has succeeded in the meantime.
                if(!videoLoaded){
                    preloadVideo();
                }
            }
        });
        waitThread.start();
    }
    /**
     * Marks the video ready, tells the registered listener, and starts the 30-second check unless
     * one is already running.
     */
    void onVideoLoaded(){
        videoLoaded = true;
        if(videoStateListener != null){
            Log.d(TAG, "onVideoLoaded: 状态改变");
            videoStateListener.onStateChange(true);
        }
        if(checkThread != null){
            // 已经在检测中了
            return;
        }
        // 开始检测广告有效性 30秒检测一次
        checkThread = new ResumeabelThread(AD_TIMEOUT * 3, new ICallBack() {
            @Override
            public void Run() {
                // 检测状态
                checkVideoStateAndPreload();
            }
        });
        checkThread.start();
    }
    /**
     * A valid ad ends the check. Otherwise the state is reset and the listener gets false. The
     * check thread is stopped and cleared so the next onVideoLoaded can start a new one, and then
     * a reload begins.
     */
    private void checkVideoStateAndPreload(){
        if(rewardAd!=null
                &&!rewardAd.isExpired()
                &&rewardAd.isValid()){
            Logd("状态检测完成，广告有效");
            return;
        }
        Logd("状态检测完成，广告失效 准备重新加载");
        rewardAd = null;
        videoLoaded = false;
        if(videoStateListener!= null){
            videoStateListener.onStateChange(false);
        }
        if(checkThread != null)
            checkThread.interrupt();
        checkThread = null;
        preloadVideo();
    }
    @Override
    public boolean videoHasLoaded() {
        return videoLoaded;
    }

    @Override
    public void onResume(){
        if(waitThread != null) waitThread.resumeThread();
        if(checkThread != null) checkThread.resumeThread();
        super.onResume();
    }
    @Override
    public void onPause(){
        // Pauses both timers while the host is paused; onResume resumes them.
        if(waitThread != null) waitThread.pauseThread();
        if(checkThread != null) checkThread.pauseThread();
        super.onPause();
    }
    @Override
    public void registVideoAdsState(IRewardAdsChanged videoStateListener) {
        this.videoStateListener = videoStateListener;
    }

    @Override
    public String getName() {
        return "huaweiads";
    }
}
