package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.belsarex.Renderer.Stage20R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage20Test {
	private final Host host = new Host();

	@Test
	public void boxOpenedWithItems6And2AndColours5314OpenTheDoor() {
		host.launch(Stage20.class);
		Stage20R room = (Stage20R) host.renderer();
		host.frames(1);
		host.tap(320, 427);
		assertEquals(0, room.opendoor);

		// In the close-up of the box (opened and closed by the bar at y 670) item 6 and then
		// item 2 are used on it; each choice is read by the renderer on the next frame.
		host.tap(320, 795).frames(1);
		// The bar at y 670 opens the close-up; the tap on the box uses item 6.
		host.tap(320, 670).tap(320, 360);
		host.tap(198, 795).frames(1);
		host.tap(320, 360).tap(320, 670);
		// Back in the room the bar releases the box, which slides up over 23 frames.
		host.tap(320, 670).frames(23);
		assertEquals(4, room.sw_box_state);

		// The colour switches start at 0 and count up to 5.
		host.taps(140, 653, 5);
		host.taps(260, 653, 3);
		host.taps(380, 653, 1);
		host.taps(500, 653, 4);
		host.tap(320, 427);
		assertEquals(1, room.opendoor);

		host.clears(320, 427, 20, Stage21.class);
	}

	@Test
	public void leverGrabbedBySecondFingerFollowsIt() {
		host.launch(Stage20.class);
		Stage20R room = (Stage20R) host.renderer();
		host.frames(1);

		// One finger rests at the top; a second grabs the third lever and drags it down 50.
		host.touch(MotionEvent.ACTION_DOWN, 320, 100);
		// Second finger down, with index 1 packed into the action.
		host.touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				320, 100, 462, 150);
		host.touch(MotionEvent.ACTION_MOVE, 320, 100, 462, 200);
		// lever_pos[2] follows the second finger's y from 150 to 200 while the first finger rests.
		assertEquals(200, room.lever_pos[2], 0);
	}
}
