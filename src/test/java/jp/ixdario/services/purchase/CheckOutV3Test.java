/*
 * Drives in-app purchases through the game activity. requestMarket shows a confirm dialog, and its
 * positive button starts the store's purchase screen with request code 10001. That screen's result
 * decides whether Unity receives PURCHASE.purchaseCompleted with the sku or purchaseFailed().
 * IabHelper.sell offers a product with its title and price before the activity starts. Dialogs and
 * clicks are settled by idling the main looper.
 */
package jp.ixdario.services.purchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.android.vending.billing.v3.IabHelper;
import com.android.vending.billing.v3.IabResult;
import com.android.vending.billing.v3.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import jp.torverix.number.Unity;
import jp.torverix.number.UnityPlayerProxyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckOutV3Test {

    private UnityPlayerProxyActivity activity;

    @Before
    public void reset() {
        // Runs before every test, ahead of any sell call.
        IabHelper.reset();
    }

    private void start() {
        activity = Robolectric.buildActivity(UnityPlayerProxyActivity.class).setup().get();
    }

    private static AlertDialog dialog() {
        // Runs queued main-thread work so a dialog posted there exists before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Lets work posted by the click run before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The store's purchase screen answers the pending purchase flow. */
    private void storeAnswers(int resultCode) {
        ShadowActivity.IntentForResult buy = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10001, buy.requestCode);
        // The result reaches the activity's onActivityResult, which passes it on to
        // UnityController.
        shadowOf(activity).receiveResult(buy.intent, resultCode, null);
    }

    @Test
    public void unpaidPurchaseEndsInANetworkErrorAndPurchaseFailed() {
        start();
        InAppPurchase.INSTANCE.requestMarket("coin_100");
        AlertDialog confirm = dialog();
        assertEquals("Buy 100 Coins? Purchases are not refundable.", message(confirm));
        click(confirm, DialogInterface.BUTTON_POSITIVE);

        // The store reports success, but coin_100 was never offered with sell, and the game shows
        // an error dialog and fails.
        storeAnswers(Activity.RESULT_OK);

        assertEquals("The purchase could not be completed.", message(dialog()));
        assertEquals(Arrays.asList("PURCHASE.purchaseFailed()"), Unity.messages());
    }

    @Test
    public void paidPurchaseIsConsumedAndCompleted() {
        IabHelper.sell("coin_500", "500 Coins", "$4.99");
        start();
        // Prices come from what sell offered; an sku never offered gives null.
        assertEquals("$4.99", InAppPurchase.INSTANCE.getProductPrice("coin_500"));
        assertNull(InAppPurchase.INSTANCE.getProductPrice("coin_100"));

        InAppPurchase.INSTANCE.requestMarket("coin_500");
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        storeAnswers(Activity.RESULT_OK);

        assertEquals(Arrays.asList("PURCHASE.purchaseCompleted(coin_500)", "PURCHASE.purchaseFailed()"), Unity.messages());
    }

    @Test
    public void cancellingTheConfirmOrThePurchaseShowsNoErrorAndFails() {
        start();
        InAppPurchase.INSTANCE.requestMarket("coin_100");
        AlertDialog confirm = dialog();
        // A second request while one runs is ignored.
        InAppPurchase.INSTANCE.requestMarket("coin_500");
        // Declining the confirm sends purchaseFailed() at once.
        click(confirm, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("PURCHASE.purchaseFailed()"), Unity.messages());

        // A new request is accepted once the first has ended.
        InAppPurchase.INSTANCE.requestMarket("coin_100");
        AlertDialog second = dialog();
        click(second, DialogInterface.BUTTON_POSITIVE);
        storeAnswers(Activity.RESULT_CANCELED);
        // The latest dialog is still the confirm, so a cancelled store screen shows no error
        // dialog.
        assertEquals(second, dialog());
        assertEquals(Arrays.asList("PURCHASE.purchaseFailed()", "PURCHASE.purchaseFailed()"), Unity.messages());
    }

    @Test
    public void anUnconsumedPurchaseIsRecoveredFirst() {
        IabHelper.sell("coin_100", "100 Coins", "$0.99");
        start();
        IabHelper store = new IabHelper(activity, "key");
        // A purchase made through a separate helper with request code 7 completes outside the
        // game's flow and is left unconsumed.
        store.launchPurchaseFlow(activity, "coin_100", "inapp", 7, new IabHelper.OnIabPurchaseFinishedListener() {
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            }
        }, "");
        store.handleActivityResult(7, Activity.RESULT_OK, null);

        InAppPurchase.INSTANCE.requestMarket("coin_500");
        AlertDialog recovery = dialog();
        // The pending coin_100 is offered first, named by the title given to sell, before the
        // requested coin_500.
        assertEquals("Your purchase of 100 Coins has not been delivered yet. Deliver it now?", message(recovery));
        click(recovery, DialogInterface.BUTTON_POSITIVE);

        // Accepting delivers it; the expected messages name coin_500, the sku that was requested.
        assertEquals(Arrays.asList("PURCHASE.purchaseCompleted(coin_500)", "PURCHASE.purchaseFailed()"), Unity.messages());
    }
}
