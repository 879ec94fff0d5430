package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.belsarex.Renderer.Stage08R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage08Test {
	private final Host host = new Host();

	@Test
	public void doorLiftedAfterElevenScratchesOpens() {
		host.launch(Stage08.class);
		Stage08R room = (Stage08R) host.renderer();
		host.frames(1);
		// The springs still hold the door down: lifting it does nothing.
		host.drag(320, 428, 320, 200, 1);
		// Delta 0: door_pos_Y must not have moved at all.
		assertEquals(428, room.door_pos_Y, 0);

		// Each stroke down the door scratches one spring off: its first move only marks where
		// the finger is, the second counts.
		for (int i = 0; i < 11; i++) {
			host.drag(320, 300, 320, 400, 2);
		}
		assertEquals(11, room.door_state);
		// Take the door near its top and lift it by 228, to 200; it scrapes as it moves.
		shadowOf(Assets.sp).clearPlayed();
		// Sounds are cleared just before, so only this drag's scrape counts; 300 - 72 = 228 up
		// takes the door from 428 to 200.
		host.drag(320, 300, 320, 72, 1);
		assertEquals(200, room.door_pos_Y, 0);
		assertTrue(shadowOf(Assets.sp).wasResourcePlayed(R.raw.shaa));

		// Below the lifted door, so the tap does not take hold of it again.
		host.clears(320, 450, 8, Stage09.class);
	}
}
