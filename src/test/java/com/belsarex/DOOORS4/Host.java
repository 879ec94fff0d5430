package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belsarex.framework.XMLManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Field;
import java.time.Duration;

import glhost.FrameDriver;

/**
 * Plays the game on the Robolectric host as the system would: it starts an activity, drives its
 * GL renderer a frame per 16 ms of clock, touches in the 640x960 design frame, tilts and shakes
 * through the sensor manager, and follows the activity that the current one starts.
 */
public class Host {
	public Activity activity;
	private FrameDriver driver;

	public Host() {
		// Every media source reports a 1000 ms length with no prepare delay, so MediaPlayer calls
		// work on the host.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE));
		// Registered, so screens asking for an accelerometer or a magnetic sensor find one, and
		// sensor() can reach their listeners.
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
	}

	/** Starts the screen and gives its GL view a surface; no frame is drawn yet. */
	public <T extends Activity> T launch(Class<T> screen) {
		T started = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen))
				.setup().get();
		activity = started;
		// Cleared, so a screen without a GL view gets no frames, and renderer() on it throws.
		driver = null;
		GLSurfaceView view = findGL(started.getWindow().getDecorView());
		if (view != null) {
			View root = started.getWindow().getDecorView();
			// The decor view's size is given as the surface size, and the renderer sets the
			// viewport from it.
			driver = new FrameDriver(view, root.getWidth(), root.getHeight());
		}
		return started;
	}

	/** The renderer of the current screen. */
	public GLSurfaceView.Renderer renderer() {
		return driver.renderer();
	}

	/** Draws count frames, the clock moving 16 ms after each, so timers run as at 60 fps. */
	public Host frames(int count) {
		for (int i = 0; i < count; i++) {
			// A finishing screen gets no more frames, but the clock still moves.
			if (driver != null && !activity.isFinishing()) {
				driver.drawFrame();
			}
			// Posted tasks that fall due within these 16 ms run here.
			idle(16);
		}
		return this;
	}

	public Host idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		return this;
	}

	/** A touch down and up at (x, y) of the 640x960 design frame. */
	public Host tap(float x, float y) {
		return touch(MotionEvent.ACTION_DOWN, x, y).touch(MotionEvent.ACTION_UP, x, y);
	}

	/** The same tap, times over. */
	public Host taps(float x, float y, int times) {
		for (int i = 0; i < times; i++) {
			tap(x, y);
		}
		return this;
	}

	/** One touch event with a pointer at each (x, y) pair given, pointer ids 0, 1, ... */
	public Host touch(int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			// This is the inverse of the screens' mapping. For example, x 320 in a 480-wide
			// viewport at offset 0 becomes 240.
			coords[i].x = Global.mOffsetX + xy[2 * i] / 640 * Global.mWidth;
			coords[i].y = Global.mOffsetY + xy[2 * i + 1] / 960 * Global.mHeight;
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with no meta state, buttons or edge flags.
		MotionEvent event = MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0);
		activity.dispatchTouchEvent(event);
		// Recycled after dispatch, so a screen must not keep the event.
		event.recycle();
		return this;
	}

	/** A press at (x1, y1) moved in steps to (x2, y2) and released there. */
	public Host drag(float x1, float y1, float x2, float y2, int steps) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= steps; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
		}
		return touch(MotionEvent.ACTION_UP, x2, y2);
	}

	/** One sensor reading of the given type to every listener that registered for it. */
	public Host sensor(int type, float... values) {
		SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = manager.getDefaultSensor(type);
		shadowOf(manager).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values)
						.setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
		return this;
	}

	/**
	 * Taps the open door at (x, y): the stage is saved as cleared (number), and a second later,
	 * not before, the next screen opens.
	 */
	public void clears(float x, float y, int number, Class<? extends Activity> nextScreen) {
		Activity stage = activity;
		tap(x, y);
		// The save happens on the tap itself, before any frame.
		assertEquals(number, XMLManager.read_xml("conf", "clearstage", stage));
		// 30 frames is 480 ms, which is too early. 65 frames in all is 1040 ms, just past the
		// second.
		frames(30);
		assertNull(shadowOf(stage).peekNextStartedActivity());
		frames(35);
		assertEquals(nextScreen, next().getClass());
	}

	/** Starts the screen that the current one asked for, as the system would, or null if none. */
	public Activity next() {
		// Unlike peek, this takes the intent, so each started screen is followed once.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(
					intent.getComponent().getClassName());
			return launch(screen);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Reads a field, private ones too, of the object or of its superclasses. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		// getDeclaredField looks at one class only. The search goes from the subclass upwards, and
		// the first match wins.
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				continue;
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException("no field " + name);
	}

	/**
	 * Depth first, so the first GL view in child order is returned.
	 */
	private static GLSurfaceView findGL(View view) {
		if (view instanceof GLSurfaceView) {
			return (GLSurfaceView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				GLSurfaceView found = findGL(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
