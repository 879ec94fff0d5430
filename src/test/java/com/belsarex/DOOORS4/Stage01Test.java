/*
 * Plays Stage01 through a Host: the door at (320, 428) stays shut until the taps and frames that
 * start at the left box set opendoor from 0 to 1.
 */
package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;

import com.belsarex.Renderer.Stage01R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage01Test {
	private final Host host = new Host();

	@Test
	public void keyFromTheLeftBoxOpensTheDoor() {
		host.launch(Stage01.class);
		Stage01R room = (Stage01R) host.renderer();
		host.frames(1);
		host.tap(320, 428);
		// The door is tapped before any other step, so it must still be shut here.
		assertEquals(0, room.opendoor);

		host.tap(100, 600).frames(7);
		host.tap(120, 480).tap(76, 795).frames(1);
		host.tap(320, 428);
		assertEquals(1, room.opendoor);

		host.clears(320, 428, 1, Stage02.class);
	}
}
