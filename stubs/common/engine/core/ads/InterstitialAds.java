package common.engine.core.ads;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for the maker's interstitial ads: no ad service is rebuilt, none is ever shown.
 */
public class InterstitialAds {

    public InterstitialAds(Activity activity, Handler handler, boolean fixedLayout, boolean testMode, String adUnit,
            long firstDelay, long interval, long retryDelay, boolean optionA, boolean optionB, boolean optionC,
            AdsManager.Listener listener) {
    }
}
