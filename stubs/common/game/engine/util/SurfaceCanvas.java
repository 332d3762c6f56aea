package common.game.engine.util;

import android.graphics.Canvas;
import android.view.SurfaceView;

/**
 * Replacement for the maker's SurfaceCanvas: the canvas of one frame, locked from a SurfaceView's
 * holder. The caller posts it back through the holder.
 */
public class SurfaceCanvas {

    public Canvas canvas;
    private final SurfaceView view;

    public SurfaceCanvas(SurfaceView view) {
        this.view = view;
    }

    /** Sets canvas, null when the surface gives none. */
    public void lockCanvas() {
        canvas = view.getHolder().lockCanvas();
    }
}
