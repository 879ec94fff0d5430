package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;

import com.belsarex.Renderer.Stage29R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage29Test {
	private final Host host = new Host();

	@Test
	public void fiveHitsOnTheHighlightedSwitchUnlockTheDoor() {
		host.launch(Stage29.class);
		Stage29R room = (Stage29R) host.renderer();
		host.frames(1);
		// Before any switch is hit, the door tap leaves it shut.
		host.tap(320, 400);
		assertEquals(0, room.opendoor);

		// The highlight moves only when a frame is drawn, so five taps in a row all hit the one shown.
		float[] lit = room.sw_pos[room.sw_hit_num];
		for (int k = 0; k < 5; k++) {
			host.tap(lit[0], lit[1]);
		}
		assertEquals(5, room.lamp_cnt);
		assertEquals(1, room.opendoor);
		// Unlocked (1) is not yet open; one more tap on the door opens it (2).
		host.tap(320, 400);
		assertEquals(2, room.opendoor);

		host.clears(320, 400, 29, Stage30.class);
	}
}
