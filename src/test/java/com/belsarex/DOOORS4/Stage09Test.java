package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;

import com.belsarex.Renderer.Stage09R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage09Test {
	private final Host host = new Host();

	@Test
	public void switchesSetTo2301OpenTheDoor() {
		host.launch(Stage09.class);
		Stage09R room = (Stage09R) host.renderer();
		host.frames(1);
		host.tap(320, 427);
		assertEquals(0, room.opendoor);

		// Each press is a tap (down and up); the last switch but one stays at 0.
		host.tap(74, 400).tap(74, 400);
		host.tap(178, 400).tap(178, 400).tap(178, 400);
		// Two, three, no and one taps give 2, 3, 0, 1, the digits in the test name.
		host.tap(566, 400);
		host.tap(320, 427);
		assertEquals(1, room.opendoor);

		host.clears(320, 427, 9, Stage10.class);
	}
}
