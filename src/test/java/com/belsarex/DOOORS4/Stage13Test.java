/*
 * Plays Stage13 through a Host: a first door tap leaves opendoor at 0, then tap counts set the
 * four dials along y 396 to 4, 5, 0 and 0, and the next door tap opens it.
 */
package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;

import com.belsarex.Renderer.Stage13R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage13Test {
	private final Host host = new Host();

	@Test
	public void dialsAt4500OpenTheDoor() {
		host.launch(Stage13.class);
		Stage13R room = (Stage13R) host.renderer();
		host.frames(1);
		host.tap(320, 427);
		assertEquals(0, room.opendoor);

		// The dials start at 1 and wrap from 9 to 0: 3 taps give 4, 4 give 5, 9 give 0.
		host.taps(74, 396, 3);
		host.taps(174, 396, 4);
		// Each of the last two dials needs the full wrap back to 0, so it takes nine taps, the
		// most of any dial.
		host.taps(466, 396, 9);
		host.taps(566, 396, 9);
		host.tap(320, 427);
		assertEquals(1, room.opendoor);

		host.clears(320, 427, 13, Stage14.class);
	}
}
