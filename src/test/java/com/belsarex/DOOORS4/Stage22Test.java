package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;

import com.belsarex.Renderer.Stage22R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage22Test {
	private final Host host = new Host();

	@Test
	public void bothMoaiAtSixOpenTheDoor() {
		host.launch(Stage22.class);
		Stage22R room = (Stage22R) host.renderer();
		host.frames(1);
		host.tap(320, 400);
		// The right moai is under the sliding panel: a tap there only grabs the panel.
		host.tap(500, 530);
		assertEquals(0, room.opendoor);
		assertEquals(0, room.moai_cnt[1]);

		// The left moai takes its six taps now; the right one only after the panel has moved.
		host.taps(140, 530, 6);
		// Slide the panel right, off the right moai, then count it up.
		host.drag(450, 600, 650, 600, 4);
		// The panel ends at 660 after a 200 px drag, past the right moai tapped at x 500.
		assertEquals(660, room.moai_pos, 0);
		host.taps(500, 530, 6);
		host.tap(320, 400);
		assertEquals(1, room.opendoor);

		host.clears(320, 400, 22, Stage23.class);
	}
}
