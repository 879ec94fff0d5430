package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;

import com.belsarex.Renderer.Stage35R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage35Test {
	private final Host host = new Host();

	@Test
	public void cornerSwitchesOfThePanelOpenTheDoor() {
		host.launch(Stage35.class);
		Stage35R room = (Stage35R) host.renderer();
		host.frames(1);
		host.tap(320, 425);
		assertEquals(0, room.opendoor);

		// The lever at the right opens the 3x3 panel; only the top-left and bottom-right on unlock.
		host.tap(600, 400);
		host.tap(180, 220).tap(460, 500);
		assertEquals(1, room.lock_state);
		host.tap(320, 670);
		host.tap(320, 425);
		assertEquals(1, room.opendoor);

		host.clears(320, 425, 35, Stage36.class);
	}
}
