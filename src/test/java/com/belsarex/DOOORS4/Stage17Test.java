/*
 * Plays Stage17 through a Host: six taps press switches 5, 2, 4, 3, 1 and 0 in that order, which
 * sets lock_state to 1. The first tap, (480, 492), is the bottom of the right column, switch 5.
 */
package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;

import com.belsarex.Renderer.Stage17R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage17Test {
	private final Host host = new Host();

	@Test
	public void switchesInTheOrder524310OpenTheDoor() {
		host.launch(Stage17.class);
		Stage17R room = (Stage17R) host.renderer();
		host.frames(1);
		host.tap(320, 427);
		assertEquals(0, room.opendoor);

		// Switches 0-2 are the left column (x 160) top to bottom, 3-5 the right one (x 480).
		host.tap(480, 492).tap(160, 492).tap(480, 376).tap(480, 260).tap(160, 376).tap(160, 260);
		// lock_state is checked before the door tap, so a wrong order shows up here rather than at
		// the door.
		assertEquals(1, room.lock_state);
		host.tap(320, 427);
		assertEquals(1, room.opendoor);

		host.clears(320, 427, 17, Stage18.class);
	}
}
