package com.alleto.tsp5inaline;

/**
 * The game's addresses: its page in the store, and pages of the studio's site.
 */
public class Links {

    private static final String SITE = "http://www.games-studio.example";

    public static String storeUrl() {
        return "market://details?id=com.alleto.tsp5inaline";
    }

    public static String pageUrl() {
        return SITE + "/games";
    }

    public static String alternateUrl() {
        return SITE + "/apps";
    }
}
