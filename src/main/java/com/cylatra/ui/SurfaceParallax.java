/*
 * Listens to the gravity sensor, when the device has one, and keeps the latest X and Y readings
 * divided by standard gravity. run hands them, with a flag for whether any reading has arrived, to
 * every element's setParallaxScale. The fields are volatile, so values written in onSensorChanged
 * are seen by the thread that calls run. An owner replacing this object must call release, as
 * initCreated does.
 */
package com.cylatra.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.cylatra.element.Element;

/**
 * Scales the elements by the gravity sensor's latest reading, in units of the earth's gravity.
 */
public class SurfaceParallax implements SensorEventListener {

  private final SensorManager mSensorManager;
  private final SurfaceElements mElements;
  private volatile boolean mHasReading;
  private volatile float mGravityX, mGravityY;

  public SurfaceParallax(Context context, SurfaceElements elements) {
    mElements = elements;
    mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    Sensor gravity = mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
    // Without a gravity sensor no listener is registered and mHasReading stays false; the
    // wallpaper test expects a parallax scale of 1 then.
    if (gravity != null) mSensorManager.registerListener(this, gravity, SensorManager.SENSOR_DELAY_UI);
  }

  public void run() {
    for (Element element : mElements.mElements) {
      element.setParallaxScale(mHasReading, mGravityX, mGravityY);
    }
  }

  /**
   * Stops the readings of a parallax that is being replaced.
   */
  void release() {
    mSensorManager.unregisterListener(this);
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    // A reading equal to GRAVITY_EARTH gives 1, so an axis pointing straight down reads about 1
    // and a level axis about 0.
    mGravityX = event.values[0] / SensorManager.GRAVITY_EARTH;
    mGravityY = event.values[1] / SensorManager.GRAVITY_EARTH;
    mHasReading = true;
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }
}
