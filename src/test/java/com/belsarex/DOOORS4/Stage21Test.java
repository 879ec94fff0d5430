package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.belsarex.Renderer.Stage21R;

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
			// The fingers are 440 apart at y 100 and move 60 down; 34 frames let each slide end.
			swipe(100, 100, 540, 100, 0, 60);
			host.frames(34);
		}
		assertEquals(10, room.door_state);

		host.tap(320, 400);
		assertEquals(1, room.opendoor);

		host.clears(320, 400, 21, Stage22.class);
	}

	/** Two fingers put down at (ax,ay) and (bx,by), moved together by (dx,dy), then lifted. */
	private void swipe(float ax, float ay, float bx, float by, float dx, float dy) {
		host.touch(MotionEvent.ACTION_DOWN, ax, ay);
		// 1 << 8 is pointer index 1 shifted by ACTION_POINTER_INDEX_SHIFT, which is 8.
		host.touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), ax, ay, bx, by);
		host.touch(MotionEvent.ACTION_MOVE, ax, ay, bx, by);
		// The stage reads the second finger one event late, so the end point comes twice.
		host.touch(MotionEvent.ACTION_MOVE, ax + dx, ay + dy, bx + dx, by + dy);
		host.touch(MotionEvent.ACTION_MOVE, ax + dx, ay + dy, bx + dx, by + dy);
		host.touch(MotionEvent.ACTION_POINTER_UP | (1 << 8), ax + dx, ay + dy, bx + dx, by + dy);
		host.touch(MotionEvent.ACTION_UP, ax + dx, ay + dy);
	}
}
