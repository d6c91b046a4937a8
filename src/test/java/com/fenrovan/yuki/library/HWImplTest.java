/*
 * Robolectric tests that drive HWImpl through SDKMergeManager. TestGame builds the game, and the
 * in-memory Iap and HuaweiIdAuthManager services play the billing and sign-in side. Every screen
 * HWImpl opens with startActivityForResult is taken from the shadow activity by nextForResult. It
 * is then answered by passing a built intent to mgr.onActivityResult. Each test therefore runs in
 * order: start, take or answer the sign-in screen, set a signing key, pay or query, then answer
 * the payment screen. Outcomes are read from events.list. keyA is published to HWImpl as the app's
 * public key, and keyB signs data that must fail verification.
 */
package com.fenrovan.yuki.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.fenrovan.yuki.sdkmerge.IExitInterface;
import com.fenrovan.yuki.sdkmerge.SDKMergeManager;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HWImplTest {
    /**
     * Static and filled only while null, so both RSA pairs are generated once and reused by every
     * test; the instance fields below start fresh because JUnit makes a new instance per test.
     */
    private static KeyPair keyA, keyB;
    private final TestGame game = new TestGame();
    private final TestGame.Events events = new TestGame.Events();
    private HWImpl hw;

    @Before
    public void setUp() throws Exception {
        if (keyA == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keyA = generator.generateKeyPair();
            keyB = generator.generateKeyPair();
        }
        // Must run before start(), which hands this config map to a new SDKMergeManager; the value
        // is keyA's X.509-encoded public key in unwrapped Base64.
        game.config.put("BC_HUAWEI_IAP_PUBLIC_KEY", Base64.encodeToString(keyA.getPublic().getEncoded(), Base64.NO_WRAP));
    }

    private void start() {
        // A fresh HWImpl and manager on every call; updateDialogShowsOnlyANewerVersion calls start
        // twice so the second run sees the version published in between.
        hw = new HWImpl();
        game.create(SDKMergeManager.ScreenOrientation.PORTRAIT, hw).start();
    }

    private ShadowActivity.IntentForResult nextForResult() {
        // Removes and returns the oldest activity started for result that was not yet taken, or
        // null when none is left. Tests call it once to drop the sign-in screen of start(), so
        // later calls see the screen that follows.
        return shadowOf(game.activity).getNextStartedActivityForResult();
    }

    /** Starts the game and answers its sign-in screen as a signed-in player. */
    private void startSignedIn() {
        start();
        ShadowActivity.IntentForResult signIn = nextForResult();
        // Answers with the sign-in result for "player". The Iap service fails purchases and
        // isEnvReady with ORDER_HWID_NOT_LOGIN while no Huawei ID is signed in, as
        // payWhenSignedOutSignsInThenRetries shows.
        game.mgr.onActivityResult(signIn.requestCode, Activity.RESULT_OK, HuaweiIdAuthManager.signIn(game.app, "player"));
    }

    /** Answers the payment screen that the last pay opened. */
    private void answerPayment(int returnCode) {
        ShadowActivity.IntentForResult screen = nextForResult();
        assertEquals(Iap.ACTION_PAY, screen.intent.getAction());
        assertEquals(8888, screen.requestCode);
        // answerPaymentScreen records and signs a purchase only for ORDER_STATE_SUCCESS. It uses
        // the product and payload carried on the screen's intent, and the signing key set at this
        // moment, not the one set when pay was called.
        game.mgr.onActivityResult(8888, Activity.RESULT_OK, Iap.answerPaymentScreen(game.app, screen.intent, returnCode));
    }

    private List<String> owned() {
        List<String> owned = new ArrayList<>();
        // A null request works because the Iap service ignores it, and its task runs the listener
        // before this returns, so the list is already filled with the JSON of every unconsumed
        // purchase.
        Iap.getIapClient(game.activity).obtainOwnedPurchases(null)
                .addOnSuccessListener(r -> owned.addAll(r.getInAppPurchaseDataList()));
        return owned;
    }

    @Test
    public void startSignsInAndParsesTheResult() {
        start();
        ShadowActivity.IntentForResult signIn = nextForResult();
        assertEquals(HuaweiIdAuthManager.ACTION_SIGN_IN, signIn.intent.getAction());
        assertEquals(1009, signIn.requestCode);

        // The same request code is answered three ways, and each must leave its own line under the
        // log tag "library_huawei": a signed-in result, a cancelled empty intent that cannot be
        // parsed, and a null intent.
        game.mgr.onActivityResult(1009, Activity.RESULT_OK, HuaweiIdAuthManager.signIn(game.app, "player"));
        game.mgr.onActivityResult(1009, Activity.RESULT_CANCELED, new Intent());
        game.mgr.onActivityResult(1009, Activity.RESULT_CANCELED, null);
        String log = ShadowLog.getLogsForTag("library_huawei").toString();
        assertTrue(log.contains("sign in success."));
        assertTrue(log.contains("parseAuthResultFromIntent failed"));
        assertTrue(log.contains("signIn intent is null"));
    }

    @Test
    public void updateDialogShowsOnlyANewerVersion() {
        start();
        // No version has been published yet, so the first start must show no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Published before the second start, whose check must show a dialog naming the version
        // "1.1".
        AppUpdateClient.publishVersion(game.app, 2, "1.1");
        start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("1.1"));
    }

    @Test
    public void buoyShowsWhileResumed() {
        start();
        // The buoy is expected to follow the activity: shown on resume, hidden on pause.
        game.mgr.onResume();
        assertTrue(hw.buoyClient.isShowing());
        game.mgr.onPause();
        assertFalse(hw.buoyClient.isShowing());
    }

    @Test
    public void pricedPayIsDeliveredAndConsumed() throws Exception {
        startSignedIn();
        Iap.setSigningKey(game.app, keyA.getPrivate());
        // With BC_HUAWEI_USE_PRODUCT_CONFIG empty, the product id sent is "com.fenrovan.yuki."
        // plus the id, here "com.fenrovan.yuki.12". payForAnOwnedProductDeliversTheOwnedPurchase
        // shows this by pre-recording that purchase.
        game.mgr.pay(12, 6f, "gems", events);
        answerPayment(OrderStatusCode.ORDER_STATE_SUCCESS);

        assertEquals(Arrays.asList("complete 12", "success 12"), events.list);
        // Empty after success means HWImpl consumed the purchase it delivered.
        assertTrue(owned().isEmpty());
    }

    @Test
    public void pricedPayReportsCancelFailureAndBadSignatures() {
        startSignedIn();
        Iap.setSigningKey(game.app, keyA.getPrivate());
        game.mgr.pay(3, 1f, "coins", events);
        // Cancel and failure answers record no purchase; they must report "cancel 3" and "false
        // 4".
        answerPayment(OrderStatusCode.ORDER_STATE_CANCEL);
        game.mgr.pay(4, 1f, "coins", events);
        answerPayment(OrderStatusCode.ORDER_STATE_FAILED);
        game.mgr.pay(5, 1f, "coins", events);
        // Swapped after pay 5 opened its screen, so the answer is signed with keyB. That does not
        // match the published keyA, so the purchase must be reported false and left unconsumed: it
        // is the single owned purchase counted below.
        Iap.setSigningKey(game.app, keyB.getPrivate());
        answerPayment(OrderStatusCode.ORDER_STATE_SUCCESS);

        assertEquals(Arrays.asList("cancel 3", "false 4", "false 5"), events.list);
        assertEquals(1, owned().size());
    }

    @Test
    public void payStaysUnpaidWithoutASigningKey() {
        startSignedIn();
        game.mgr.pay(12, 6f, "gems", events);
        // Without setSigningKey every signature from the Iap service is empty. The test expects
        // HWImpl then to open no payment screen and report nothing.
        assertNull(nextForResult());
        assertTrue(events.list.isEmpty());
    }

    @Test
    public void payWhenSignedOutSignsInThenRetries() {
        start();
        // Drops the sign-in screen of start() unanswered, so the player stays signed out.
        nextForResult();
        Iap.setSigningKey(game.app, keyA.getPrivate());
        game.mgr.pay(12, 6f, "gems", events);
        ShadowActivity.IntentForResult signIn = nextForResult();
        // The purchase fails with ORDER_HWID_NOT_LOGIN and a sign-in intent as resolution, which
        // HWImpl is expected to open under request code 6688.
        assertEquals(6688, signIn.requestCode);

        // Answering it must make HWImpl repeat the pay, which opens the payment screen answered
        // next.
        game.mgr.onActivityResult(6688, Activity.RESULT_OK, HuaweiIdAuthManager.signIn(game.app, "player"));
        answerPayment(OrderStatusCode.ORDER_STATE_SUCCESS);
        assertEquals(Arrays.asList("complete 12", "success 12"), events.list);
    }

    @Test
    public void payForAnOwnedProductDeliversTheOwnedPurchase() {
        startSignedIn();
        Iap.setSigningKey(game.app, keyA.getPrivate());
        // An unconsumed purchase of the same product makes the Iap service fail the purchase with
        // ORDER_PRODUCT_OWNED instead of giving a payment screen.
        Iap.recordPurchase(game.app, "com.fenrovan.yuki.12", "12");
        game.mgr.pay(12, 6f, "gems", events);

        // No screen opens; HWImpl is expected to deliver the owned purchase instead.
        assertNull(nextForResult());
        assertEquals(Arrays.asList("complete 12", "success 12"), events.list);
    }

    @Test
    public void consoleProductPayUsesTheBareId() throws Exception {
        // With this flag the product id sent is the bare id "12".
        game.config.put("BC_HUAWEI_USE_PRODUCT_CONFIG", "1");
        startSignedIn();
        Iap.setSigningKey(game.app, keyA.getPrivate());
        game.mgr.pay(12, 6f, "gems", events);
        answerPayment(OrderStatusCode.ORDER_STATE_SUCCESS);

        assertEquals(Arrays.asList("complete 12", "success 12"), events.list);
        // Recording a purchase under the bare id proves which id is used. The second pay then hits
        // ORDER_PRODUCT_OWNED and delivers, making 2 + 2 = 4 events; a prefixed id would instead
        // open a payment screen and leave 2.
        Iap.recordPurchase(game.app, "12", "12");
        game.mgr.pay(12, 6f, "gems", events);
        assertEquals(4, events.list.size());
    }

    @Test
    public void queryReplenishesOnlyCorrectlySignedPurchases() {
        startSignedIn();
        Iap.setSigningKey(game.app, keyA.getPrivate());
        // Purchase 7 is signed with keyA and verifies; purchase 8 is signed with keyB, so its
        // signature fails against the published keyA.
        Iap.recordPurchase(game.app, "com.fenrovan.yuki.7", "7");
        Iap.setSigningKey(game.app, keyB.getPrivate());
        String forged = Iap.recordPurchase(game.app, "com.fenrovan.yuki.8", "8");
        game.mgr.doQuery(events);

        assertEquals(Arrays.asList("complete 7", "success 7"), events.list);
        // Only the forged purchase is still owned, so 7 was consumed after delivery and 8 was
        // neither delivered nor consumed.
        assertEquals(Arrays.asList(forged), owned());
    }

    @Test
    public void queryWhenSignedOutAsksToSignIn() {
        start();
        nextForResult();
        game.mgr.doQuery(events);
        // The query needs a signed-in player and is expected to open the sign-in screen under
        // request code 6666.
        assertEquals(6666, nextForResult().requestCode);
    }

    @Test
    public void exitDialogReportsEachButton() {
        start();
        List<String> calls = new ArrayList<>();
        IExitInterface exit = new IExitInterface() {
            @Override public void exit() { calls.add("exit"); }
            @Override public void cancel() { calls.add("cancel"); }
        };
        game.mgr.exitGame(exit);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The exact title and message text are checked.
        assertEquals("退出", shadowOf(dialog).getTitle().toString());
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dialog button clicks are delivered as a message on the main looper, so it is idled
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
        game.mgr.exitGame(exit);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("exit", "cancel"), calls);
    }

    @Test
    public void doCheckAcceptsOnlyTheMatchingKey() throws Exception {
        start();
        // Signs "data" with keyA as SHA256withRSA in unwrapped Base64, so doCheck can verify it
        // against keyA's public key published in the config.
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(keyA.getPrivate());
        signer.update("data".getBytes(StandardCharsets.UTF_8));
        String sign = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);

        assertTrue(HWImpl.doCheck("data", sign));
        assertFalse(HWImpl.doCheck("other", sign));
        // An empty key and a Base64 string that is not a key encoding must both give false rather
        // than throw.
        HWImpl.publicKey = "";
        assertFalse(HWImpl.doCheck("data", sign));
        HWImpl.publicKey = Base64.encodeToString("not a key".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        assertFalse(HWImpl.doCheck("data", sign));
    }
}
