/*
 * Sells consumable Google Play items for the Unity side through the in-app billing v3 helper. The
 * constructor sets up the helper and caches each item's price. requestMarket then queries the
 * inventory and either offers to consume purchases still owned, or confirms and launches a new
 * purchase whose result comes back through onActivityResult. A successful purchase is consumed,
 * with retries, before Unity is told it completed. mBillingRunning and itemID hold the one request
 * in progress, and finishBillingRunning resets them.
 */
package jp.ixdario.services.purchase;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.android.vending.billing.v3.IabHelper;
import com.android.vending.billing.v3.IabResult;
import com.android.vending.billing.v3.Inventory;
import com.android.vending.billing.v3.Purchase;
import com.android.vending.billing.v3.SkuDetails;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import jp.torverix.number.R;
import jp.torverix.number.UnityController;
import jp.ixdario.common.Consts;
import jp.ixdario.common.Debug;
import jp.ixdario.common.UnityRoutes;

import org.json.JSONObject;

public class CheckOutV3 extends InAppPurchase {
	/**
	 * Bound on consumption attempts: with 3, the first and second failures retry, and the third
	 * gives up with an error dialog.
	 */
	private static int IABV3_API_RETRY_LIMIT = 3;
	/**
	 * Maps SKU to price string and is filled once helper setup succeeds; it stays empty until
	 * then.
	 */
	private static Hashtable<String,String> prices = new Hashtable<String, String>();
	
	/**
	 * Set by each constructor call; requestMarket and onActivityResult act on this stored object.
	 */
	static CheckOutV3 instance;
	public static final Map<String, Integer> PRODUCTS = Collections.unmodifiableMap(new HashMap<String, Integer>() {
		private static final long serialVersionUID = -3766222317020037838L;

		{
			try {

				// Builds a map from SKU to string resource id by reflection over R.string: a field
				// named item_coin becomes key coin with that field's resource id. On an exception
				// the map keeps only the entries added before it.
				for( Field f : R.string.class.getFields()){
					String name = f.getName();

					if(name.startsWith("item_")){
						put(name.replace("item_",""),Integer.valueOf(String.valueOf(f.get(null))));
					}
				}
			
			} catch(Exception e){
				Log.e("ItemName",e.getMessage());
			}
		}
	});

	//購入ライブラリ
	IabHelper mHelper;
	//自作変数
	private final String TAG = "BillingV3";
	private int consumptionRetry = 0;
	final int RC_REQUEST = 10001;
	final int USER_CANCELED = -1005;
	ArrayList<Purchase> mPurchaseList = new ArrayList<Purchase>();

	/**
	 * True from requestMarket until finishBillingRunning; while it is set, new requests are
	 * ignored.
	 */
	boolean mBillingRunning;


	private String itemID;
	
	@Override
	public String getProductPrice(String product){
		return prices.get(product);
	}
	/**
	 * google play query
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");
			// On a failed query no dialog is shown and the method returns.
			if (result.isFailure()) {
				return;
			}

			boolean hasPurchase = false;
			mPurchaseList.clear();

			// clear the list one before getting it
			List<Purchase> inventoryList = inventory.getAllPurchases();

			if( inventoryList != null && inventoryList.size() > 0 ){
				for( Purchase p : inventoryList){

					// verifyDeveloperPayload accepts every purchase, so every owned purchase is
					// kept for consumption.
					if( verifyDeveloperPayload(p) ){
						hasPurchase = true;
						mPurchaseList.add(p);
					}
				}
			}

			if( hasPurchase ){
				//アイテムリストから商品情報を取得
				SkuDetails item_details = inventory.getSkuDetails(mPurchaseList.get(0).getSku());
				String productName = item_details.getTitle();
				//回復画面表示
				showConsumeDialog(productName);
			} else {
				//商品購入を促すダイアログ出力

				String message = String.format(
						UnityController.getActivity().getString(R.string.dialog_message_terms_conditions),
						UnityController.getActivity().getString( PRODUCTS.get(itemID) ));

				// Asks the user to confirm before buying; cancelling by button or by back both end
				// the request.
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(UnityController.getActivity());
				alertBuilder.setTitle(R.string.confirm);
				alertBuilder.setMessage(message);

				//キャンセル時
				alertBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finishBillingRunning();
					}
				});

				//ボタン設定
				alertBuilder.setPositiveButton(R.string.next, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Defers launching the purchase flow to a later turn of the looper of the
						// thread running onClick; RC_REQUEST ties the result to onActivityResult,
						// and the developer payload is empty.
						Handler handler = new Handler();
						handler.post(new Runnable() {
							public void run() {
								mHelper.launchPurchaseFlow(
										UnityController.getActivity(),
										itemID,
										"inapp",
										RC_REQUEST,
										mPurchaseFinishedListener,
										"");
							}
						});
					}
				});

				alertBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						finishBillingRunning();

					}
				});

				alertBuilder.create().show();
			}
		}
	};

	/**
	 * google play purchase
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener(){
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

			Debug.d(TAG, "[IABV3] Purchase finished: " + result + ", purchase: " + purchase);

			if (result.isFailure()) {
				Debug.e( TAG, "[IABV3] Purchase failed : " + result);
				// A user cancel ends the request silently; any other failure shows a network error
				// first.
				if( result.getResponse() != USER_CANCELED ){
					showSimpleDialog(R.string.network_error , R.string.network_purchase_error, R.string.ok );
				}
				finishBillingRunning();

			} else if ( !verifyDeveloperPayload(purchase)) {
				Debug.e( TAG, "[IABV3] Purchase verifyDeveloperPayload failed : " + purchase);
				showSimpleDialog( R.string.payload_error, R.string.payload_purchase_error, R.string.ok );
				finishBillingRunning();

			} else {
				Debug.d( TAG, "[IABV3] Purchase successful. Start consume item");
				// Items are consumed right away so they can be bought again; Unity is only told of
				// the purchase once consumption succeeds.
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}
		}
	};

	/**
	 * google play consume
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener(){
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (result.isSuccess()) {

				// Reports the item stored at request time, not the SKU of the consumed purchase.
				UnityRoutes.PURCHASE.purchaseCompleted(itemID);
				finishBillingRunning();
			} else {
				Debug.e( TAG, "[IABV3] Consumption failed. consume item " + result );

				// Response 8 is not retried: the player sees a delay notice and the request ends.
				if (result.getResponse() == 8) {
					showSimpleDialog(R.string.network_error , R.string.network_purchase_delay, R.string.ok);
					finishBillingRunning();
					return;

				} else {

					consumptionRetry++;

					if (consumptionRetry < IABV3_API_RETRY_LIMIT && purchase != null) {
						Log.e(TAG, "[IABV3] Consumption finished. retry " + purchase + "  retry=" + consumptionRetry);
						mHelper.consumeAsync(purchase, mConsumeFinishedListener);

					} else {
						showSimpleDialog(R.string.network_error, R.string.network_error_occurred, R.string.ok );
						finishBillingRunning();
					}
				}
			}
			Log.d(TAG, "End consumption flow.");
		}
	};

	/**
	 * finish
	 */
	private void finishBillingRunning(){
		// Tells Unity purchaseFailed, clears the request and lets requestMarket accept a new one;
		// the success path reaches it too, right after purchaseCompleted.
		UnityRoutes.PURCHASE.purchaseFailed();
		itemID = "";
		mBillingRunning = false;
	}

	/*
	 * protected
	 */
	protected boolean verifyDeveloperPayload(Purchase p) {
		// Returning false here would drop a purchase from the recovery list and reject a fresh
		// purchase with a payload error.
		return true;
	}

	/**
	 * Constructor
	 */
	public CheckOutV3() {

		instance = this;
		itemID = "";

		// The helper is built with the activity and the key from Consts; setup runs
		// asynchronously, and its listener fills prices.
		mHelper = new IabHelper(UnityController.getActivity(),Consts.getPurchaseKey());
		mHelper.enableDebugLogging(true);

		//ライブラリ設定
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

			@Override
			public void onIabSetupFinished(IabResult result) {
				// call the google play library to list in-app items
				if (result.isSuccess()) {
					// Get details of all SKUs registered in google play.
					ArrayList<String> skuList = new ArrayList<String>();
					for( String i: PRODUCTS.keySet() ){
						skuList.add(i);
					}

					Bundle querySkus = new Bundle();
					querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

					try{
						// Calls the billing service directly with API version 3. Price strings are
						// stored only on a zero response code, and any exception, such as bad
						// JSON, leaves prices as filled so far.
						Bundle skuDetails = mHelper.getService().getSkuDetails(3, UnityController.getActivity().getPackageName(), "inapp", querySkus );

						int response = skuDetails.getInt("RESPONSE_CODE");

						if (response == 0) {
							ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");

							for (String thisResponse : responseList) {
								JSONObject object = new JSONObject(thisResponse);
								String sku = object.getString("productId");
								String price = object.getString("price");
								prices.put(sku, price);
							}
						}
					} catch( Exception e ){}
				}
			}

		});
	}

	/**
	 * requestMarket
	 */
	@Override
	public void requestMarket(String item_id) {

		Log.d(TAG, "[IABV3] request :" + item_id);

		// A call made while another request is running is dropped, not queued.
		if (!instance.mBillingRunning) {
			instance.mBillingRunning = true;
			instance.itemID = item_id;
			instance.mHelper.queryInventoryAsync(instance.mGotInventoryListener);
		}
	}

	/**
	 * 商品回復ダイアログ表示
	 */
	public void showConsumeDialog(String productName){

		// Offers to restore purchases found owned; closing or cancelling ends the request with
		// nothing consumed.
		String message = String.format(UnityController.getActivity().getString(R.string.dialog_message_terms_recovery), productName);

		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(UnityController.getActivity());

		alertBuilder.setTitle(R.string.dialog_title_terms_recovery);
		alertBuilder.setMessage(message);


		//キャンセル時
		alertBuilder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which){
				finishBillingRunning();
			}
		});


		//ボタン設定
		alertBuilder.setPositiveButton(R.string.dialog_button_terms_conditions_exec, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which){
				//未消費購入リストを一つずつ回復客さす
				for( Purchase p : mPurchaseList){
					// Each consumption reports through mConsumeFinishedListener, so each success
					// calls purchaseCompleted with the same itemID.
					mHelper.consumeAsync(p, mConsumeFinishedListener);
				}
			}
		});

		alertBuilder.setOnCancelListener(new DialogInterface.OnCancelListener(){
			public void onCancel(DialogInterface dialog){
				finishBillingRunning();
			}
		});


		//ダイアログ作成
		alertBuilder.create().show();
	}

	/**
	 * ダイアログ表示
	 * @param titleId title resource id
	 * @param messageId message resource id
	 * @param positiveButtonStrId button string resource id
	 */
	private void showSimpleDialog(int titleId, int messageId, int positiveButtonStrId) {
		new AlertDialog.Builder(UnityController.getActivity())
				.setTitle(titleId)
				.setMessage(messageId)
				.setPositiveButton(positiveButtonStrId, null)
				.create().show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Must be forwarded from the activity so the helper can complete a purchase flow started
		// with RC_REQUEST and call mPurchaseFinishedListener.
		if (instance != null && instance.mHelper != null) {
			instance.mHelper.handleActivityResult(requestCode, resultCode, data);
		}
	}
}
