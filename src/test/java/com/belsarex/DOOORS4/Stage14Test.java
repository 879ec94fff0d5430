/*
 * Plays Stage14 through a Host: the door at (320, 427) first stays shut, then tap counts set the
 * dials along y 428 to 2, 6, 0 and 1, and the next door tap opens it.
 */
package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;

import com.belsarex.Renderer.Stage14R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage14Test {
	private final Host host = new Host();

	@Test
	public void dialsAt2601OpenTheDoor() {
		host.launch(Stage14.class);
		Stage14R room = (Stage14R) host.renderer();
		host.frames(1);
		host.tap(320, 427);
		assertEquals(0, room.opendoor);

		// The dials start at 0; the third one stays there.
		host.taps(74, 428, 2);
		host.taps(178, 428, 6);
		// One tap from 0 gives the 1 of the fourth dial, at x 566.
		host.taps(566, 428, 1);
		host.tap(320, 427);
		assertEquals(1, room.opendoor);

		host.clears(320, 427, 14, Stage15.class);
	}
}
