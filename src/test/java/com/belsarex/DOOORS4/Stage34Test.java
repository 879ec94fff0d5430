package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.belsarex.Renderer.Stage34R;
import com.belsarex.framework.XMLManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage34Test {
	private final Host host = new Host();

	@Test
	public void spreadFenceAndBallTiltedIntoTheNotchOpenTheDoor() {
		Stage34 stage = host.launch(Stage34.class);
		Stage34R room = (Stage34R) host.renderer();
		host.frames(1);

		// Two fingers low on the screen, spread apart, widen the fence until the door shows.
		twoFingers(MotionEvent.ACTION_DOWN, 20, 300);
		twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20, 300);
		for (int x = 304; x <= 620; x += 4) {
			twoFingers(MotionEvent.ACTION_MOVE, 20, x);
		}
		twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20, 620);
		twoFingers(MotionEvent.ACTION_UP, 20, 620);
		host.frames(1);
		assertEquals(150f, room.saku_def, 0f);
		host.tap(320, 300);
		assertEquals(0, room.opendoor);

		// Tilt left to start the ball, hold flat while it rolls, then tilt right to stop it at
		// about 160, where the dial turns -90 degrees and the lock light comes on.
		tilt(9.8f, 20);
		tilt(0f, 119);
		tilt(-9.8f, 20);
		host.frames(1);
		assertEquals(1, room.lock_state);
		host.tap(320, 300);
		assertEquals(1, room.opendoor);

		host.tap(320, 300);
		assertEquals(34, XMLManager.read_xml("conf", "clearstage", stage));
		host.frames(30);
		assertNull(shadowOf(stage).peekNextStartedActivity());
		host.frames(35);
		assertEquals(Stage35.class, host.next().getClass());
	}

	private void tilt(float x, int readings) {
		for (int i = 0; i < readings; i++) {
			host.sensor(Sensor.TYPE_ACCELEROMETER, x, 0f, x == 0f ? 9.8f : 0f);
		}
	}

	/** Host has no multi-pointer events: pointer 0 and pointer 1 at y 900, at the given x. */
	private void twoFingers(int action, float x0, float x1) {
		boolean one = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP;
		int count = one ? 1 : 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		float[] xs = { x0, x1 };
		for (int i = 0; i < count; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = Global.mOffsetX + xs[i] / 640 * Global.mWidth;
			coords[i].y = Global.mOffsetY + 900f / 960 * Global.mHeight;
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0);
		host.activity.dispatchTouchEvent(event);
		event.recycle();
	}
}
