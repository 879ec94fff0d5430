package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.belsarex.Renderer.Stage18R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage18Test {
	private final Host host = new Host();

	@Test
	public void ropeCutAndBallDraggedDownLeftOpenTheDoor() {
		host.launch(Stage18.class);
		Stage18R room = (Stage18R) host.renderer();
		host.frames(1);
		host.tap(320, 427);
		assertEquals(0, room.opendoor);

		// Item 7 on the rope; it fades away over 51 frames and frees the lower (x) handle.
		host.tap(76, 795).frames(1);
		host.tap(546, 600).frames(51);
		host.drag(500, 650, 100, 650, 3);
		// Starts on the upper (y) handle at 50, 206 and drags it down by 394.
		host.drag(50, 206, 50, 600, 3);
		assertEquals(140, room.ball_pos_x, 0);
		assertEquals(566, room.ball_pos_y, 0);
		host.tap(320, 427);
		assertEquals(1, room.opendoor);

		host.clears(320, 427, 18, Stage19.class);
	}

	@Test
	public void handleLetGoByOneOfTwoFingersStaysWithThatFinger() {
		host.launch(Stage18.class);
		Stage18R room = (Stage18R) host.renderer();
		host.frames(1);
		// Action code for a second finger going down, with its pointer index 1 packed above
		// ACTION_POINTER_INDEX_SHIFT.
		int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

		// The first finger drags the upper (y) handle down to 300; a second rests at the top.
		host.touch(MotionEvent.ACTION_DOWN, 50, 206).touch(MotionEvent.ACTION_MOVE, 50, 300);
		host.touch(secondDown, 50, 300, 320, 100);
		assertEquals(300, room.ball_pos_y, 0);

		// The handle's finger lifts; a new finger (the free id 0, so index 0) touches away from the
		// handle and moves: the ball stays.
		host.touch(MotionEvent.ACTION_POINTER_UP, 50, 300, 320, 100);
		host.touch(MotionEvent.ACTION_POINTER_DOWN, 600, 100, 320, 100);
		host.touch(MotionEvent.ACTION_MOVE, 600, 150, 320, 100);
		// Stays at 300 only if the move of the new index-0 finger is not taken as the handle's.
		assertEquals(300, room.ball_pos_y, 0);
	}
}
