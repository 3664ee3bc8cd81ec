/*
 * An activity that starts Previews.dryLoad and then shows a new TornadoWallpaper5View as its whole
 * content.
 */
package com.cylatra.application;

import android.app.Activity;
import android.os.Bundle;

import com.cylatra.application.selector.graphics.Previews;
import com.cylatra.ui.TornadoWallpaper5View;

public class WallpaperActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The selector test treats dryLoad as filling the preview cache in the background.
        Previews.dryLoad();
        setContentView(new TornadoWallpaper5View(this));
    }
}
