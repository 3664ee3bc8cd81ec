package com.cylatra.element.painters;

import android.graphics.Bitmap;

import com.cylatra.application.TornadoApplication;
import com.cylatra.choices.ChoiceManager;
import com.cylatra.element.logic.Movement;

public class CurrentPainter {

    /**
     * The sprite sheet of the option that the "elements" choice holds: frames in columns, states
     * in rows.
     */
    public static Bitmap getElement(Movement movement, float velocityX) {
        return TornadoApplication.getOptionImage("elements", (Integer) ChoiceManager.getDefaultChoiceMap().getValue("elements"));
    }
}
