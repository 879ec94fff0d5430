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
		tapTimes(74, 2);
		tapTimes(178, 6);
		tapTimes(566, 1);
		host.tap(320, 427);
		assertEquals(1, room.opendoor);

		host.clears(320, 427, 14, Stage15.class);
	}

	private void tapTimes(float x, int times) {
		for (int i = 0; i < times; i++) {
			host.tap(x, 428);
		}
	}
}
