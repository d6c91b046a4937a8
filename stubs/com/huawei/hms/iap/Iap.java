/* Stand-in for Huawei's IAP SDK (not served here): an in-memory billing service of the app. It
 * answers unpaid: it owns nothing and signs nothing until a test's own call gives it a signing key
 * (setSigningKey) or records a purchase (recordPurchase, or answerPaymentScreen with success).
 * Purchases need a signed-in Huawei ID. */
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.huawei.hmf.tasks.Task;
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
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public class Iap {
    public static final String ACTION_PAY = "com.huawei.hms.iap.action.PAY";
    public static final String EXTRA_RETURN_CODE = "returnCode";
    private static final String EXTRA_PRODUCT_ID = "productId";
    private static final String EXTRA_PAYLOAD = "developerPayload";
    private static final String EXTRA_DATA = "inAppPurchaseData";
    private static final String EXTRA_SIGNATURE = "inAppDataSignature";

    private static Store store;

    public static IapClient getIapClient(Activity activity) {
        return store(activity);
    }

    /** A test's own call: signs payment data and purchases with key from now on. */
    public static void setSigningKey(Context context, PrivateKey key) {
        store(context).key = key;
    }

    /** A test's own call: the player bought productId (unconsumed); returns its purchase JSON. */
    public static String recordPurchase(Context context, String productId, String developerPayload) {
        return store(context).record(productId, developerPayload);
    }

    /** The payment screen's answer when the player ends it with returnCode (a test's own call). */
    public static Intent answerPaymentScreen(Context context, Intent screen, int returnCode) {
        Intent answer = new Intent().putExtra(EXTRA_RETURN_CODE, returnCode);
        if (returnCode == OrderStatusCode.ORDER_STATE_SUCCESS) {
            Store s = store(context);
            String data = s.record(screen.getStringExtra(EXTRA_PRODUCT_ID), screen.getStringExtra(EXTRA_PAYLOAD));
            answer.putExtra(EXTRA_DATA, data).putExtra(EXTRA_SIGNATURE, s.owned.get(data));
        }
        return answer;
    }

    /** The billing state of one app process. */
    private static synchronized Store store(Context context) {
        Context app = context.getApplicationContext();
        if (store == null || store.app != app) store = new Store(app);
        return store;
    }

    private static class Store implements IapClient {
        final Context app;
        PrivateKey key;
        /** Owned, unconsumed purchases: JSON to signature. */
        final Map<String, String> owned = new LinkedHashMap<>();
        int nextToken = 1;

        Store(Context app) {
            this.app = app;
        }

        String sign(String content) {
            // With no key the signature here is an empty string; Huawei's IAP service always
            // returns signed purchase data.
            if (key == null) return "";
            try {
                Signature signature = Signature.getInstance("SHA256withRSA");
                signature.initSign(key);
                signature.update(content.getBytes(StandardCharsets.UTF_8));
                return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }

        String record(String productId, String payload) {
            try {
                String data = new JSONObject().put("productId", productId).put("developerPayload", payload)
                        .put("purchaseToken", "token-" + nextToken++).put("purchaseState", 0).toString();
                owned.put(data, sign(data));
                return data;
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        private static <T> Task<T> fail(int code, Intent resolution) {
            return Task.forFailure(new IapApiException(new Status(code, resolution)));
        }

        /** The owned purchase whose field equals value, or null. */
        private String ownedWith(Function<InAppPurchaseData, String> field, String value) {
            for (String data : owned.keySet()) {
                try {
                    if (field.apply(new InAppPurchaseData(data)).equals(value)) return data;
                } catch (JSONException ignored) {
                }
            }
            return null;
        }

        @Override
        public Task<IsEnvReadyResult> isEnvReady() {
            // Only sign-in is checked here; the HMS isEnvReady also fails when the account's
            // country or region does not support IAP.
            if (!HuaweiIdAuthManager.isSignedIn(app)) {
                return fail(OrderStatusCode.ORDER_HWID_NOT_LOGIN, HuaweiIdAuthManager.signInIntent());
            }
            return Task.forResult(new IsEnvReadyResult());
        }

        private Task<PurchaseIntentResult> purchase(PurchaseIntentReq req, JSONObject paymentData) {
            if (!HuaweiIdAuthManager.isSignedIn(app)) {
                return fail(OrderStatusCode.ORDER_HWID_NOT_LOGIN, HuaweiIdAuthManager.signInIntent());
            }
            if (ownedWith(InAppPurchaseData::getProductId, req.getProductId()) != null) {
                return fail(OrderStatusCode.ORDER_PRODUCT_OWNED, null);
            }
            Intent screen = new Intent(ACTION_PAY).putExtra(EXTRA_PRODUCT_ID, req.getProductId())
                    .putExtra(EXTRA_PAYLOAD, req.getDeveloperPayload());
            String data = paymentData == null ? null : paymentData.toString();
            return Task.forResult(new PurchaseIntentResult(new Status(OrderStatusCode.ORDER_STATE_SUCCESS, screen),
                    data, data == null ? null : sign(data)));
        }

        @Override
        public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
            return purchase(req, null);
        }

        @Override
        public Task<PurchaseIntentResult> createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq req) {
            try {
                return purchase(req, new JSONObject().put("productId", req.getProductId())
                        .put("productName", req.getProductName()).put("amount", req.getAmount())
                        .put("currency", req.getCurrency()).put("country", req.getCountry())
                        .put("developerPayload", req.getDeveloperPayload()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
            return new PurchaseResultInfo(data.getIntExtra(EXTRA_RETURN_CODE, OrderStatusCode.ORDER_STATE_FAILED),
                    data.getStringExtra(EXTRA_DATA), data.getStringExtra(EXTRA_SIGNATURE));
        }

        @Override
        public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
            // The request is ignored here and every unconsumed purchase comes back in one list;
            // HMS filters by the request's price type and pages results with a continuation token.
            return Task.forResult(new OwnedPurchasesResult(new ArrayList<>(owned.keySet()), new ArrayList<>(owned.values())));
        }

        @Override
        public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
            String data = ownedWith(InAppPurchaseData::getPurchaseToken, req.getPurchaseToken());
            if (data == null) return fail(OrderStatusCode.ORDER_PRODUCT_NOT_OWNED, null);
            owned.remove(data);
            return Task.forResult(new ConsumeOwnedPurchaseResult());
        }
    }
}
