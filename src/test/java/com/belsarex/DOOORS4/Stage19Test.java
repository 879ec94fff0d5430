package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;

import com.belsarex.Renderer.Stage19R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage19Test {
	private final Host host = new Host();

	@Test
	public void switchesAt2052OpenTheDoor() {
		host.launch(Stage19.class);
		Stage19R room = (Stage19R) host.renderer();
		host.frames(1);
		// Taps stay above y 428: below it the yellow ball's box takes every tap.
		host.tap(320, 350);
		assertEquals(0, room.opendoor);

		// The switches start at 0; the second one stays there.
		host.taps(74, 380, 2);
		host.taps(462, 380, 5);
		host.taps(566, 380, 2);
		host.tap(320, 350);
		assertEquals(1, room.opendoor);

		host.clears(320, 350, 19, Stage20.class);
	}
}
