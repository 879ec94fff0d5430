package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.belsarex.Renderer.Stage21R;
import com.belsarex.framework.XMLManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage21Test {
	private final Host host = new Host();

	@Test
	public void twoFingerSwipesSlideThePanelOffTheDoor() {
		Stage21 stage = host.launch(Stage21.class);
		Stage21R room = (Stage21R) host.renderer();
		host.frames(1);
		host.tap(320, 400);
		assertEquals(0, room.opendoor);

		// Left: 4 -> 5, then down three times: 5 -> 8 -> 9 -> 10.
		swipe(560, 200, 560, 400, -60, 0);
		host.frames(18);
		assertEquals(5, room.door_state);
		for (int i = 0; i < 3; i++) {
			swipe(100, 100, 540, 100, 0, 60);
			host.frames(34);
		}
		assertEquals(10, room.door_state);

		host.tap(320, 400);
		assertEquals(1, room.opendoor);

		host.tap(320, 400);
		assertEquals(21, XMLManager.read_xml("conf", "clearstage", stage));
		host.frames(30);
		assertNull(shadowOf(stage).peekNextStartedActivity());
		host.frames(35);
		assertEquals(Stage22.class, host.next().getClass());
	}

	/** Two fingers put down at (ax,ay) and (bx,by), moved together by (dx,dy), then lifted. */
	private void swipe(float ax, float ay, float bx, float by, float dx, float dy) {
		host.touch(MotionEvent.ACTION_DOWN, ax, ay);
		touch2(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), ax, ay, bx, by);
		touch2(MotionEvent.ACTION_MOVE, ax, ay, bx, by);
		// The stage reads the second finger one event late, so the end point comes twice.
		touch2(MotionEvent.ACTION_MOVE, ax + dx, ay + dy, bx + dx, by + dy);
		touch2(MotionEvent.ACTION_MOVE, ax + dx, ay + dy, bx + dx, by + dy);
		touch2(MotionEvent.ACTION_POINTER_UP | (1 << 8), ax + dx, ay + dy, bx + dx, by + dy);
		host.touch(MotionEvent.ACTION_UP, ax + dx, ay + dy);
	}

	/** Host has no two-pointer events: this sends one, in design coordinates. */
	private void touch2(int action, float ax, float ay, float bx, float by) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		float[][] at = {{ax, ay}, {bx, by}};
		for (int i = 0; i < 2; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = Global.mOffsetX + at[i][0] / 640 * Global.mWidth;
			coords[i].y = Global.mOffsetY + at[i][1] / 960 * Global.mHeight;
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		host.activity.dispatchTouchEvent(event);
		event.recycle();
	}
}
