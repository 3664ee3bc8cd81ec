package com.cylatra.choices;

import com.cylatra.R;
import com.cylatra.application.TornadoApplication;

public class ChoiceManager {

    /**
     * The image choices drawn over the background, in the order the selector lists them.
     */
    private static final String[] OVER_BACKGROUND = {"layers", "decoration", "elements", "emoji", "frame"};

    private static ChoiceMap sDefaultChoiceMap;

    /**
     * The app's choices with their defaults, made once and shared with the wallpaper.
     */
    public static synchronized ChoiceMap getDefaultChoiceMap() {
        if (sDefaultChoiceMap == null) {
            ChoiceMap map = new ChoiceMap();
            map.add("background_style_v3", 0, 3, new ChoiceInvalidators(OVER_BACKGROUND));
            for (String key : OVER_BACKGROUND)
                map.add(key, 0, 2, null);
            map.add("yourname", TornadoApplication.getContext().getString(R.string.yourname_default), 0, null);
            sDefaultChoiceMap = map;
        }
        return sDefaultChoiceMap;
    }
}
