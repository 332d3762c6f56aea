package common.engine.core;

import android.app.Activity;
import android.os.Handler;

import common.engine.core.ads.BannerAds;
import common.engine.core.ads.InterstitialAds;

/**
 * Stand-in for the maker's base activity (its library is not available): an Activity with the
 * handler, the two ad objects and the page part that the game's activity uses. The ad and page
 * parts do nothing.
 */
public class BaseActivity extends Activity {

    public Handler handler;
    public BannerAds ads;
    public InterstitialAds adsMain;
    public final Page page = new Page();

    /** Stand-in: no ad service is started. */
    public void initAds(String appId) {
    }

    /** Stand-in for the library's page part. */
    public static class Page {
        public void init() {
        }
    }
}
