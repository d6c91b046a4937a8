/*
 * Connects the game to Huawei Mobile Services through the BaseSDK hooks: sign-in and an update
 * check when the activity is created, the floating buoy on pause and resume, consumable payments,
 * recovery of owned purchases, and an exit dialog. A pay call stores the request in shared fields.
 * doPay or doPay2 then asks IAP for a purchase intent and launches its resolution for a result.
 * onActivityResult routes each request code: signatures are checked with doCheck and orders go to
 * DelivalProduct, which reports to the stored callback and consumes the token. postInjectMgr must
 * run before any signature check, and onCreateActivity before the other activity-based calls.
 */
package com.fenrovan.yuki.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.fenrovan.yuki.sdkmerge.BaseSDK;
import com.fenrovan.yuki.sdkmerge.IExitInterface;
import com.fenrovan.yuki.sdkmerge.IPaySuccessInterface;
import com.fenrovan.yuki.sdkmerge.SDKMergeManager;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import org.json.JSONException;

/**
 * Holds the current activity, the buoy client and the latest payment request in instance fields,
 * and keeps the IAP public key in a static field.
 */
public class HWImpl extends BaseSDK {
    private final static String TAGHW = "library_huawei";

    // request code, set it
    private final static int SIGN_IN_INTENT = 1009;
    /**
     * Request codes given to startResolutionForResult; onActivityResult tells the flows apart by
     * them, so each must differ from the others and from SIGN_IN_INTENT.
     */
    private static final int PAY_INTENT_QUERY = 6666;
    private static final int PAY_INTENT_NOT_LOGIN = 6688;
    private static final int PAY_FOR_IAP = 8888;
    /**
     * Algorithm name for java.security.Signature, RSA over a SHA-256 digest, used for both
     * payment-data and purchase-data signatures.
     */
    private static final String SIGN_ALGORITHMS = "SHA256WithRSA";

    /**
     * Filled by UpdateCallBack when an update is found; checkUpdatePop passes it to the update
     * dialog, so it must be set before that call.
     */
    private ApkUpgradeInfo apkUpgradeInfo;
    // 是否使用华为后台配置的商品
    boolean isHWProductConfig = false;
    /**
     * Called from UpdateCallBack right after it stores apkUpgradeInfo, and uses the GameActivity
     * set by onCreateActivity.
     */
    public void checkUpdatePop() {
        // 显示升级提示框
        JosApps.getAppUpdateClient(GameActivity).showUpdateDialog(GameActivity, apkUpgradeInfo, false);
    }

    /**
     * Set by onCreateActivity; every IAP client, dialog and UI-thread post in this class uses it,
     * so those calls need onCreateActivity to have run first.
     */
    Activity GameActivity;
    /**
     * Created in init; onPause and onResume hide and show the floating window through it, so they
     * depend on init having run.
     */
    BuoyClient buoyClient;

    /**
     * Runs in a fixed order: it initialises the JOS apps client and starts an asynchronous update
     * check whose answer arrives in UpdateCallBack. It then creates the buoy client and launches
     * the game sign-in screen with SIGN_IN_INTENT, so the result comes back through
     * onActivityResult.
     */
    private void init() {
        JosApps.getJosAppsClient(GameActivity).init();
        Log.i(TAGHW, "初始化成功 | init success");

        // 检查应用更新
        AppUpdateClient appUpdateClient = JosApps.getAppUpdateClient(GameActivity);
        appUpdateClient.checkAppUpdate(GameActivity, new UpdateCallBack(this));

        buoyClient = Games.getBuoyClient(GameActivity);
        ////// 以下为登录的代码 ////////
        HuaweiIdAuthParams mAuthParam = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME)
                .createParams();

        // init oauth client
        HuaweiIdAuthService mAuthManager = HuaweiIdAuthManager.getService(GameActivity, mAuthParam);
        GameActivity.startActivityForResult(mAuthManager.getSignInIntent(), SIGN_IN_INTENT);
    }

    /**
     * Parses the sign-in result asynchronously, and both outcomes are only logged. Payments
     * therefore do not wait on this, and rely instead on the not-logged-in handling in doPay,
     * doPay2 and doQuery.
     */
    private void handleSignInResult(Intent data) {
        if (null == data) { Log.i(TAGHW, "signIn intent is null"); return; }

        Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
        authHuaweiIdTask.addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
            @Override
            public void onSuccess(AuthHuaweiId huaweiAccount) {
                Log.i(TAGHW, "sign in success.");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAGHW, "parseAuthResultFromIntent failed" + e);
            }
        });
    }

    //////////////////////////////////////////////////////////////////////////////////
    SDKMergeManager mgr;
    /**
     * Copies the injected manager and reads two build-config values: the base64 IAP public key
     * into the static publicKey used by doCheck, and the product-config switch. Until this runs,
     * doCheck returns false for every purchase.
     */
    @Override
    public void postInjectMgr() {
        mgr = sdkMergeManager;
        publicKey = (String)mgr.getBuildConfig("BC_HUAWEI_IAP_PUBLIC_KEY");
        isHWProductConfig = !((String)mgr.getBuildConfig("BC_HUAWEI_USE_PRODUCT_CONFIG")).isEmpty();
    }

    @Override
    public void onCreateApplication(Application app)
    {
        // Registers the Application with HuaweiMobileServicesUtil; this is the only hook here that
        // receives the Application rather than the activity.
        HuaweiMobileServicesUtil.setApplication(app);
    }
    ////////////////////////////////华为登陆&支付///////////////
    @Override
    public void onCreateActivity(Activity activity) {
        // Stored first because init and every later call use GameActivity.
        GameActivity = activity;
        Log.e(TAGHW, "进入GameActivity");
        init();
    }

    @Override
    public void onPause() {
        buoyClient.hideFloatWindow();
    }

    @Override
    public void onResume() {
        buoyClient.showFloatWindow();
    }

    /****************************************************支付**************************************************/
    IPaySuccessInterface currentPayResult;
    /**
     * These fields hold the latest request from pay. doPay reads them later on the UI thread, and
     * onActivityResult reports against currentProductID. A second pay call before the first
     * finishes replaces them, so results are reported under the newer ID. doQuery also replaces
     * currentPayResult.
     */
    int currentProductID;
    float currentPrice;
    String currentItemName;

    /**
     * Dispatches on the request code that each flow passed when it launched a sign-in intent or a
     * resolution; any other code is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(SIGN_IN_INTENT == requestCode) {
            handleSignInResult(data);
        }
        /**
         * doQuery 中引导用户登录后的返回
         */
        else if (requestCode == PAY_INTENT_QUERY) {
            //返回码，为0即成功
            int returnCode = 1;
            if (data != null) {
                returnCode = data.getIntExtra("returnCode", 1);
            }
        }
        /**
         * 支付时未登录，登录成功后重新发起支付
         */
        else if (requestCode == PAY_INTENT_NOT_LOGIN) {
            // A return code of 0 from the login resolution re-runs doPay with the stored request,
            // so an interrupted payment resumes without the game calling pay again; any other code
            // ends the request with no callback.
            int returnCode = IapClientHelper.parseRespCodeFromIntent( data);
            if(returnCode == 0 ) {
                if (currentPayResult != null) {
                    doPay();
                }
            }
        }
        /**
         * 支付界面返回的结果
         */
        else if (requestCode == PAY_FOR_IAP) {
            Log.d("IAP","requestcode = 8888");
            // Without data there is no purchase info to parse, so this request gets no callback.
            if (data == null) {
                Log.e("onActivityResult", "data is null");
                return;
            }
            //获取支付返回信息
            PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(GameActivity).parsePurchaseResultInfoFromIntent(data);
            // ORDER_PRODUCT_OWNED counts as a failure here, whereas a purchase-intent failure with
            // that code leads to checkOrder; return codes not listed make no callback.
            switch(purchaseResultInfo.getReturnCode()) {
                case OrderStatusCode.ORDER_STATE_CANCEL:
                    currentPayResult.doPayCancel(currentProductID);
                    // 支付取消
                    break;
                case OrderStatusCode.ORDER_STATE_FAILED:
                case OrderStatusCode.ORDER_PRODUCT_OWNED:
                    //支付失败
                    currentPayResult.doPayFalse(currentProductID);
                    break;
                case OrderStatusCode.ORDER_STATE_SUCCESS:
                    //支付成功
                    String InAppPurchaseDataStr = purchaseResultInfo.getInAppPurchaseData();//包含了支付成功后的订单信息
                    // 校验签名
                    boolean success = doCheck(InAppPurchaseDataStr, purchaseResultInfo.getInAppDataSignature());
                    if (success) {
                        DelivalProduct(InAppPurchaseDataStr);
                    } else {
                        currentPayResult.doPayFalse(currentProductID);
                        Log.e("IAP", "check 失败");
                    }
                    break;
            }
        }
        else {
            Log.e("TAG", "unknown requestCode in onActivityResult");
        }
    }

    /**
     * Stores the request in the shared fields before calling doPay, because doPay and the later
     * result handling read those fields instead of taking arguments.
     */
    @Override
    public void pay(int productID, float price, String name, IPaySuccessInterface callback) {
        currentPayResult = callback;
        currentProductID = productID;
        currentPrice = price;
        currentItemName = name;
        doPay();
    }

    /**
     * Requests a purchase intent for a product configured in the Huawei backend, using the bare
     * product ID as both product ID and developer payload. For productID 12 both are "12", and
     * DelivalProduct later parses the payload back to 12.
     */
    private void doPay2(){
        GameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String productId = String.valueOf(currentProductID);
                PurchaseIntentReq req = new PurchaseIntentReq();
                req.setProductId(productId);
                req.setPriceType(IapClient.PriceType.IN_APP_CONSUMABLE);
                req.setDeveloperPayload(productId);
                Task<PurchaseIntentResult> task = Iap.getIapClient(GameActivity).createPurchaseIntent(req);
                task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                    @Override
                    public void onSuccess(PurchaseIntentResult result) {
                        Log.d("IAP","PurchaseIntentResult success");
                        Status status = result.getStatus();
                        // Only a status with a resolution opens the payment screen; otherwise
                        // nothing more happens for this request.
                        if (status.hasResolution()) {
                            try {
                                status.startResolutionForResult(GameActivity,PAY_FOR_IAP);
                            } catch (IntentSender.SendIntentException exp) {
                            }
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.d("IAP","PurchaseIntentResult failed");
                        if (e instanceof IapApiException) {
                            IapApiException apiException = (IapApiException) e;
                            int returnCode = apiException.getStatusCode();
                            Log.d("IAP","PurchaseIntentResult failed code = " +returnCode);
                            switch (returnCode) {
                                case OrderStatusCode.ORDER_STATE_CANCEL:
                                    // 用户取消订单
                                    break;
                                // An owned but unconsumed copy stops a new purchase, so checkOrder
                                // verifies and delivers what is already owned instead.
                                case OrderStatusCode.ORDER_PRODUCT_OWNED:
                                    // check if there exists undelivered products.
                                    Log.d("IAP","已拥有该商品"+currentItemName);
                                    checkOrder();
                                    break;
                                // For not-logged-in and 60055, the exception's resolution is
                                // launched with PAY_INTENT_NOT_LOGIN, so that a successful login
                                // retries doPay from onActivityResult.
                                case OrderStatusCode.ORDER_HWID_NOT_LOGIN:
                                case 60055:
                                    // 用户未登录等需要用户处理的情况
                                    Status status = apiException.getStatus();
                                    if (status.hasResolution()) {
                                        try {
                                            status.startResolutionForResult(GameActivity,PAY_INTENT_NOT_LOGIN);
                                        } catch (IntentSender.SendIntentException exp) {

                                        }
                                    }
                                default:
                                    break;
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Picks the purchase path from isHWProductConfig. The priced path formats the amount with two
     * decimals (6.0f -> "6.00") using the default locale. It prefixes the product ID, e.g. 12 ->
     * "com.fenrovan.yuki.12".
     */
    private void doPay() {
        if(isHWProductConfig){
            doPay2(); return;
        }
        // The stored fields are read when the runnable runs on the UI thread, not when doPay is
        // called.
        GameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The developer payload stays the bare ID while the product ID carries the prefix,
                // so DelivalProduct can parse the payload as an integer; currency, channel,
                // catalog and country are fixed as written.
                PurchaseIntentWithPriceReq req = new PurchaseIntentWithPriceReq();
                // 课金目前写死
                req.setCurrency("CNY");
                req.setDeveloperPayload(String.valueOf(currentProductID));

                req.setPriceType(IapClient.PriceType.IN_APP_CONSUMABLE);
                req.setSdkChannel("3");
                req.setProductName(currentItemName);
                req.setAmount(String.format("%.2f", currentPrice));
                req.setProductId("com.fenrovan.yuki." + currentProductID); // 商品id
                req.setServiceCatalog("X6");
                req.setCountry("CN"); // 国家

                Task<PurchaseIntentResult> task = Iap.getIapClient(GameActivity).createPurchaseIntentWithPrice(req);

                task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                    @Override
                    public void onSuccess(PurchaseIntentResult result) {
                        Log.d("IAP","PurchaseIntentResult success");

                        // Unlike doPay2, this path first verifies the payment data against
                        // publicKey and opens the payment screen only if that passes. A failed
                        // check ends the request with a log line and no callback.
                        if(doCheck(result.getPaymentData(),result.getPaymentSignature()))
                        {
                            Log.d("IAP","purchase intent success");
                            Status status = result.getStatus();
                            if (status.hasResolution()) {
                                try {
                                    status.startResolutionForResult(GameActivity,PAY_FOR_IAP);
                                } catch (IntentSender.SendIntentException exp) {
                                }
                            }
                        }
                        else {
                            Log.d("IAP","purchase intent success docheck failed");
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.d("IAP","PurchaseIntentResult failed");
                        // Failure handling matches doPay2: owned products go to checkOrder, the
                        // login cases resume through PAY_INTENT_NOT_LOGIN, and other codes,
                        // including cancel, make no callback.
                        if (e instanceof IapApiException) {
                            IapApiException apiException = (IapApiException) e;
                            int returnCode = apiException.getStatusCode();
                            Log.d("IAP","PurchaseIntentResult failed code = " +returnCode);
                            switch (returnCode) {
                                case OrderStatusCode.ORDER_STATE_CANCEL:
                                    // 用户取消订单
                                    break;
                                case OrderStatusCode.ORDER_PRODUCT_OWNED:
                                    // check if there exists undelivered products.
                                    Log.d("IAP","已拥有该商品"+currentItemName);
                                    checkOrder();
                                    break;
                                case OrderStatusCode.ORDER_HWID_NOT_LOGIN:
                                case 60055:
                                    // 用户未登录等需要用户处理的情况
                                    Status status = apiException.getStatus();
                                    if (status.hasResolution()) {
                                        try {
                                            status.startResolutionForResult(GameActivity,PAY_INTENT_NOT_LOGIN);
                                        } catch (IntentSender.SendIntentException exp) {

                                        }
                                    }
                                default:
                                    break;
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Hands the decision back through the callback: confirming calls exit and cancelling calls
     * cancel, and this class never closes the activity itself.
     */
    @Override
    public void exitGame(IExitInterface exit) {
        new AlertDialog.Builder(GameActivity).setTitle("退出")
                .setMessage("是否退出游戏?").setPositiveButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which){
                exit.exit();
            }
        }).setNegativeButton("取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int which){
                exit.cancel();
            }
        }).show();
    }



    /**
     * Replaces the stored callback, checks the IAP environment, and starts checkOrder at once
     * without waiting for that check. If the check fails because the user is not signed in, the
     * sign-in resolution is launched with PAY_INTENT_QUERY.
     */
    @Override
    public void doQuery(IPaySuccessInterface result) {
        currentPayResult = result;
        // 此接口确保以下 API 接口可用
        Task<IsEnvReadyResult> task = Iap.getIapClient(GameActivity).isEnvReady();
        task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult isEnvReadyResult) {

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    if (status.getStatusCode() == OrderStatusCode.ORDER_HWID_NOT_LOGIN) {
                        // 未登录引导用户登录
                        if (status.hasResolution()) {
                            try {
                                status.startResolutionForResult(GameActivity,PAY_INTENT_QUERY);
                            } catch (IntentSender.SendIntentException exp) {

                            }
                        }
                    } else {
                        int returnCode = status.getStatusCode();
                    }
                }
            }
        });
        checkOrder();
    }

    /**
     * Lists owned consumables that are not yet consumed and delivers each one whose signature
     * verifies; unverified entries are skipped without a callback. Data and signature lists are
     * paired by index, so entry i of one must belong to entry i of the other.
     */
    private void checkOrder(){
        // 查询已购买未消耗的商品并补发
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(IapClient.PriceType.IN_APP_CONSUMABLE);
        Task<OwnedPurchasesResult> task2 = Iap.getIapClient(GameActivity).obtainOwnedPurchases(req);
        task2.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String  inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        String purchaseDataSignature = result.getInAppSignature().get(i);
                        if (doCheck(inAppPurchaseData, purchaseDataSignature)) {
                            DelivalProduct(inAppPurchaseData);
                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException)e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
            }
        });

    }
    /**
     * Base64 of an X.509-encoded RSA public key, read from build config in postInjectMgr; it is
     * static so the static doCheck can use it.
     */
    static String publicKey;
    /**
     * Returns true only when sign, base64-decoded, is a valid SHA256WithRSA signature of content's
     * UTF-8 bytes under publicKey. An empty key or any of the caught exceptions gives false, which
     * callers treat as an unverified purchase.
     */
    public static boolean doCheck(String content, String sign) {
        if (TextUtils.isEmpty(publicKey)) {
            Log.e(TAGHW,"publicKey is null");
            return false;
        }
        try {

            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] encodedKey = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);

            signature.initVerify(pubKey);
            signature.update(content.getBytes("utf-8"));

            return signature.verify( Base64.decode(sign, Base64.DEFAULT) );

        } catch (NoSuchAlgorithmException e) {
            Log.e(TAGHW,"doCheck NoSuchAlgorithmException" + e);
        } catch (InvalidKeySpecException e) {
            Log.e(TAGHW,"doCheck InvalidKeySpecException" + e);
        } catch (InvalidKeyException e) {
            Log.e(TAGHW,"doCheck InvalidKeyException" + e);
        } catch (SignatureException e) {
            Log.e(TAGHW,"doCheck SignatureException" + e);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAGHW,"doCheck UnsupportedEncodingException" + e);
        }

        return false;
    }

    /**
     * Delivers one verified purchase. It parses the JSON and requires purchase state 0, then calls
     * doPayComplete with the payload ID, consumes the token, and reports doPaySuccess or
     * doPayFalse by outcome. A JSON parse error leaves ps at -1, so nothing is reported or
     * consumed.
     */
    void DelivalProduct(String InAppPurchaseDataStr)
    {
        Log.e("IAP", "enter delival ");

        String purchaseToken ="";
        int id =0;int ps = -1;

        try {
            InAppPurchaseData inAppPurchaseData = new InAppPurchaseData(InAppPurchaseDataStr);
            purchaseToken = inAppPurchaseData.getPurchaseToken();
            // The payload holds the bare product ID set in doPay or doPay2, for example "12"
            // becomes 12.
            id = Integer.parseInt(inAppPurchaseData.getDeveloperPayload());
            ps = inAppPurchaseData.getPurchaseState();
        }catch (JSONException e){
        }

        Log.e("IAP", "status "+ps);
        if(ps != 0){
            return;
        }

        // When a callback is set, doPayComplete fires before consumption, followed by doPaySuccess
        // or doPayFalse once the consume task ends.
        if (currentPayResult != null) {
            currentPayResult.doPayComplete(id);
        }
        ConsumeOwnedPurchaseReq consumeOwnedPurchaseReq = new ConsumeOwnedPurchaseReq();
        consumeOwnedPurchaseReq.setPurchaseToken(purchaseToken);

        // Copied to a final local because id is reassigned above, and the anonymous listeners can
        // capture only effectively final variables.
        int finalId = id;
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(GameActivity).consumeOwnedPurchase(consumeOwnedPurchaseReq);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult consumeOwnedPurchaseResult) {
                Log.e("IAP", "consume OnSuccessListener ");
                if (currentPayResult != null) {
                    currentPayResult.doPaySuccess(finalId);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e("IAP", "consume failure ");
                if (currentPayResult != null) {
                    currentPayResult.doPayFalse(finalId);
                }
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException)e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
            }
        });
    }

    /**
     * Static nested class holding an explicit HWImpl reference. Only onUpdateInfo acts: it stores
     * the update info found in the intent and shows the update dialog, while the other callbacks
     * ignore their input.
     */
    static private class UpdateCallBack implements CheckUpdateCallBack {
        private HWImpl impl;

        private UpdateCallBack(HWImpl impl) {
            this.impl = impl;
        }

        @Override
        public void onUpdateInfo(Intent data) {
            if (data != null) {
                // The info arrives as a Serializable extra; anything that is not an
                // ApkUpgradeInfo, including a missing extra, is ignored.
                Serializable info = data.getSerializableExtra("updatesdk_update_info");
                if (info instanceof ApkUpgradeInfo) {
                    // 存储检测到的版本信息，在您的后续操作中会使用
                    impl.apkUpgradeInfo = (ApkUpgradeInfo) info;

                    // 显示升级提示框
                    impl.checkUpdatePop();
                }
            }
        }

        @Override
        public void onMarketInstallInfo(Intent data) {
        }

        @Override
        public void onMarketStoreError(int code) {
        }

        @Override
        public void onUpdateStoreError(int code) {
        }
    }


}
