/*
 * Runs a results update, first trying an interstitial when at least AD_INTERVAL has passed since
 * AdFlags.lastAdTime, then handing the update to RemoteDataSource with onDone. The ad loads and
 * shows on its own callback, and the update does not wait for it.
 */
package util;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import br.com.meldario.eltenex.R;
import remote.RemoteDataSource;

/**
 * The results update: an interstitial when one is due, then the download, then onDone.
 */
public class AdManager {

	/** Time between two interstitials. */
	public static final long AD_INTERVAL = 5 * 60 * 1000;

	/**
	 * Created on the first getInstance call and shared from then on; getInstance is synchronized
	 * so two threads cannot each create one.
	 */
	private static AdManager instance;

	public static synchronized AdManager getInstance() {
		if (instance == null)
			instance = new AdManager();
		return instance;
	}

	public void showAd(final Activity activity, Runnable onDone) {
		long now = System.currentTimeMillis();
		// AD_INTERVAL is 300000 ms and lastAdTime starts at 0, so the first call is due; a call
		// 60000 ms after the last stamp is not due.
		if (now - AdFlags.lastAdTime >= AD_INTERVAL) {
			// Stamped before the load, so the interval counts from the attempt even when no ad
			// loads.
			AdFlags.lastAdTime = now;
			InterstitialAd.load(activity, activity.getString(R.string.id_editor_tela_inteira),
					new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
						@Override
						public void onAdLoaded(InterstitialAd ad) {
							ad.show(activity);
						}
					});
		}
		// Runs whether or not an ad was due.
		RemoteDataSource.getInstance(activity).updateResults(activity, onDone);
	}
}
