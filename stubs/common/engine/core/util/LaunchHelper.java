package common.engine.core.util;

import android.app.Activity;
import android.os.Handler;

/**
 * Replacement for the maker's LaunchHelper: it starts the game once, posted on the given handler
 * so that the activity's onCreate has finished first, in a 32-bit surface (game mode 1) at the
 * display's own size (negative sizes).
 */
public class LaunchHelper {

    public interface Listener {
        void startGame(int gameMode, int width, int height);
    }

    private final Handler handler;
    private final Runnable start;

    public LaunchHelper(Activity activity, Handler handler, int screenWidth, final Listener listener) {
        this.handler = handler;
        start = new Runnable() {
            public void run() {
                listener.startGame(1, -1, -1);
            }
        };
        handler.post(start);
    }

    /** A start that has not run yet is dropped. */
    public void release() {
        handler.removeCallbacks(start);
    }
}
