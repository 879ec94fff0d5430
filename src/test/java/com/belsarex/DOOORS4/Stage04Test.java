package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;

import com.belsarex.Renderer.Stage04R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage04Test {
	private final Host host = new Host();

	@Test
	public void switchUnderTheCoverOpensTheDoor() {
		Stage04 stage = host.launch(Stage04.class);
		Stage04R room = (Stage04R) host.renderer();
		host.frames(1);
		host.tap(320, 428);
		assertEquals(0, room.opendoor);

		// Pick up item 2, select it, and go to the close-up.
		host.tap(550, 680).frames(1);
		// The frame after the selection lets the renderer read the choice before the close-up is
		// used.
		host.tap(198, 795).tap(76, 514).frames(1);
		// With item 2 take item 3 from the smoke; with item 3 open the cover, then press the switch.
		host.tap(160, 400).frames(1);
		host.tap(320, 360).tap(320, 360);
		// The bar at y 670 leaves the close-up, so the next tap reaches the door.
		host.tap(320, 670);
		host.tap(320, 428);
		// This stage marks the open door with 2.
		assertEquals(2, room.opendoor);

		host.clears(320, 428, 4, Stage05.class);
	}
}
