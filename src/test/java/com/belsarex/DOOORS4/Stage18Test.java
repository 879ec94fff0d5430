package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;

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
		host.drag(50, 206, 50, 600, 3);
		assertEquals(140, room.ball_pos_x, 0);
		assertEquals(566, room.ball_pos_y, 0);
		host.tap(320, 427);
		assertEquals(1, room.opendoor);

		host.clears(320, 427, 18, Stage19.class);
	}
}
