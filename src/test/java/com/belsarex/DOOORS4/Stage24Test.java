/*
 * Plays Stage24 through a Host: the door at (320, 400) first stays shut, then two, one and three
 * taps on the switches at x 74, 178 and 566 along y 400 open it.
 */
package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;

import com.belsarex.Renderer.Stage24R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage24Test {
	private final Host host = new Host();

	@Test
	public void switches2103OpenTheDoor() {
		host.launch(Stage24.class);
		Stage24R room = (Stage24R) host.renderer();
		host.frames(1);
		host.tap(320, 400);
		assertEquals(0, room.opendoor);

		host.tap(74, 400).tap(74, 400);
		host.tap(178, 400);
		// The third switch takes no tap, which leaves the 0 of 2103.
		host.tap(566, 400).tap(566, 400).tap(566, 400);
		host.tap(320, 400);
		assertEquals(1, room.opendoor);

		host.clears(320, 400, 24, Stage25.class);
	}
}
