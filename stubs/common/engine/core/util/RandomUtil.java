package common.engine.core.util;

import java.util.Random;

/**
 * Replacement for the maker's RandomUtil: one shared random source.
 */
public class RandomUtil {

    private static final Random random = new Random();

    /** A random number from 0 up to, not including, bound. */
    public static int nextInt(int bound) {
        return random.nextInt(bound);
    }
}
