/*
 * Plays Stage28 through a Host: a first door tap leaves opendoor at 0, then each of the four
 * counters along y 408 is tapped the number of times in count, 7364, before the door tap opens it.
 */
package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;

import com.belsarex.Renderer.Stage28R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage28Test {
	private final Host host = new Host();

	@Test
	public void counters7364OpenTheDoor() {
		host.launch(Stage28.class);
		Stage28R room = (Stage28R) host.renderer();
		host.frames(1);
		host.tap(320, 400);
		assertEquals(0, room.opendoor);

		// switchX and count pair up by index: switchX[2] = 480 takes count[2] = 6 taps.
		float[] switchX = {64, 160, 480, 576};
		int[] count = {7, 3, 6, 4};
		// Each counter gets all its taps before the next, left to right.
		for (int j = 0; j < 4; j++) {
			for (int k = 0; k < count[j]; k++) {
				host.tap(switchX[j], 408);
			}
		}
		host.tap(320, 400);
		assertEquals(1, room.opendoor);

		host.clears(320, 400, 28, Stage29.class);
	}
}
