package com.galrelor.utils;

import android.app.Activity;

public class Utils {

    /**
     * Activity meta-data that holds the game url.
     */
    private static final String GAME_URL_METADATA_NAME = "29sdk_game_url";

    /**
     * Reads the game url from the meta-data of the given activity's manifest entry; null when it
     * is not declared there.
     */
    public static String getGameUrl(Activity activity) {
        // The game's manifest must use exactly this meta-data name, so renaming the constant
        // changes what every game has to declare.
        return MetaUtil.getActivityValue(activity, GAME_URL_METADATA_NAME);
    }
}
