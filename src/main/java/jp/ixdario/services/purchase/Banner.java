/*
 * Keeps one AdMob banner in a static field shared by every method. createBanner builds it, loads
 * an ad and adds it to the bottom layout, and the other methods toggle it, click it, expose it or
 * pass activity lifecycle events to it. All but changeAdmob skip the work while no banner exists,
 * so createBanner must run before changeAdmob.
 */
package jp.ixdario.services.purchase;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import jp.torverix.number.R;
import jp.torverix.number.UnityController;

public class Banner {
	static AdView mAdView;

	private static boolean isAdCanShow = false;
	public Banner() { 
		if(isAdCanShow) {
		}
	}
	
	public static void createBanner(Activity _activity,String unitId){

		LinearLayout bottom = (LinearLayout)_activity.findViewById(R.id.bottom);
        
        mAdView = new AdView(_activity);
        // The ad unit id is read from the admob_id string resource.
        mAdView.setAdUnitId(_activity.getString(R.string.admob_id));
        mAdView.setAdSize(AdSize.BANNER);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        
        bottom.addView(mAdView);
	}
	
	public static void changeAdmob(boolean answer){
		ImageView answerView = (ImageView) UnityController.activity.findViewById(R.id.anserview);
		// Shows exactly one of the two views: true shows the answer image and hides the banner,
		// and false does the reverse.
		answerView.setVisibility(answer?ImageView.VISIBLE:ImageView.GONE);
		mAdView.setVisibility(!answer?AdView.VISIBLE:AdView.GONE);
	}
	
	public static void setVisibility(boolean isShow){
		if( mAdView != null ){
			mAdView.setVisibility(isShow?AdView.VISIBLE:AdView.GONE);
		}
	}
	
	public static boolean performClickAdmob(){
		if( mAdView != null ){
			return mAdView.performClick();
		} else {
			return false;
		}
	}
	
	public static View getAdView(){
		if( mAdView != null ){
			return mAdView;
		} else {
			return null;
		}
	}
	
	public static void onDestroy(){
		if( mAdView != null ){
			mAdView.destroy();
		}
	}
	
	public static void onPause(){
		if( mAdView != null ){
			mAdView.pause();
		}
	}
	
	public static void onResume(){
		if( mAdView != null ){
			mAdView.resume();
		}
	}
}
