/*
 * Adds a new standard-size banner to the top area and then the bottom one, each with the ad unit
 * id read from adUnitRes, and requests an ad for each.
 */
package util;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Puts a banner into each of a screen's two banner areas.
 */
public class BannerAds {

	public static void load(LinearLayout top, LinearLayout bottom, int adUnitRes) {
		for (LinearLayout area : new LinearLayout[] { top, bottom }) {
			AdView banner = new AdView(area.getContext());
			banner.setAdSize(AdSize.BANNER);
			banner.setAdUnitId(area.getContext().getString(adUnitRes));
			area.addView(banner);
			banner.loadAd(new AdRequest.Builder().build());
		}
	}
}
