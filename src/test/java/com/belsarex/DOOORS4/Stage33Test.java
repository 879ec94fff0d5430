package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;

import com.belsarex.Renderer.Stage33R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage33Test {
	private final Host host = new Host();

	@Test
	public void dialsFiveFiveSevenSevenOpenTheDoor() {
		host.launch(Stage33.class);
		Stage33R room = (Stage33R) host.renderer();
		host.frames(1);
		host.tap(320, 425);
		assertEquals(0, room.opendoor);

		// The room darkens frame by frame some seconds in and then ignores taps; no frame is
		// drawn between these taps, so it stays light whatever the machine's speed.
		tapTimes(156, 344, 5);
		tapTimes(484, 344, 5);
		tapTimes(156, 464, 7);
		tapTimes(484, 464, 7);
		host.tap(320, 425);
		assertEquals(1, room.opendoor);

		host.clears(320, 425, 33, Stage34.class);
	}

	private void tapTimes(float x, float y, int times) {
		for (int i = 0; i < times; i++) {
			host.tap(x, y);
		}
	}
}
