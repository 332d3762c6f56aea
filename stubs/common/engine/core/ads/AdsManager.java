package common.engine.core.ads;

/**
 * Stand-in for the maker's ad manager: no ad service is started.
 */
public class AdsManager {

    public interface Listener {
        void onAdLoaded();

        void onAdFailed();

        void onAdClosed();
    }

    public static void initialize() {
    }
}
