package common.engine.core.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.RelativeLayout;

/**
 * Stand-in for the maker's banner ads: no ad service is rebuilt and nothing goes on the network.
 * It keeps the banner's place: getAdHeight is the height a standard banner takes.
 */
public class BannerAds {

    public interface Listener {
        void onAdLoaded();

        void onAdFailed();

        void onAdClosed();
    }

    public static void setEnabled(boolean enabled) {
    }

    public BannerAds(Activity activity, Handler handler, boolean fixedLayout, boolean testMode, String adUnit,
            Object extras, Listener listener, boolean optionA, boolean optionB, boolean optionC) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }

    public void attachTo(RelativeLayout layout) {
    }

    /** A standard banner is 50 dp tall. */
    public int getAdHeight(Context context) {
        return Math.round(50 * context.getResources().getDisplayMetrics().density);
    }
}
