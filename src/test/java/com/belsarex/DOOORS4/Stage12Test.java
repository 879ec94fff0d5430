/*
 * Plays Stage12 through a Host: a door tap first leaves opendoor at 0, then taps along y 650
 * switch on pins 1, 2, 4 and 6. Pin n lies at x 70 + 100(n − 1), so pin 4 is at 370.
 */
package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;

import com.belsarex.Renderer.Stage12R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage12Test {
	private final Host host = new Host();

	@Test
	public void pinsOnOnOffOnOffOnOpenTheDoor() {
		host.launch(Stage12.class);
		Stage12R room = (Stage12R) host.renderer();
		host.frames(1);
		host.tap(320, 427);
		assertEquals(0, room.opendoor);

		// Pins 1, 2, 4 and 6 on; 3 and 5 stay off.
		host.tap(70, 650).tap(170, 650).tap(370, 650).tap(570, 650);
		// The door is tapped again only after all four pins are set.
		host.tap(320, 427);
		assertEquals(1, room.opendoor);

		host.clears(320, 427, 12, Stage13.class);
	}
}
