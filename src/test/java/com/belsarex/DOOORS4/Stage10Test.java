package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;

import com.belsarex.Renderer.Stage10R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage10Test {
	private final Host host = new Host();

	@Test
	public void outletDialsAt4602OpenTheDoor() {
		host.launch(Stage10.class);
		Stage10R room = (Stage10R) host.renderer();
		host.frames(1);
		host.tap(320, 427);
		assertEquals(0, room.opendoor);

		// In the outlet view turn the top dial 4 times, the right one 6 and the left one 2.
		host.tap(590, 430);
		host.taps(320, 220, 4);
		host.taps(460, 360, 6);
		host.taps(180, 360, 2);
		host.tap(320, 670);
		host.tap(320, 427);
		assertEquals(1, room.opendoor);

		host.clears(320, 427, 10, Stage11.class);
	}
}
