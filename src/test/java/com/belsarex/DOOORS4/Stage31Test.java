package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;

import com.belsarex.Renderer.Stage31R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage31Test {
	private final Host host = new Host();

	@Test
	public void switchOnAndSliderAtSlotFourOpenTheDoor() {
		host.launch(Stage31.class);
		Stage31R room = (Stage31R) host.renderer();
		host.frames(1);
		// The door is tapped before the switch works, so it stays shut.
		host.tap(320, 425);
		assertEquals(0, room.opendoor);

		// Item 16 from the box at the lower left, used on the panel at the right, makes the switch work.
		host.tap(50, 630).frames(1);
		host.tap(442, 795).frames(1);
		host.tap(520, 520).frames(1);
		host.tap(510, 148).frames(1);
		// The slider handle, dragged down 80 from 360, rests right on 440, slot 4.
		host.drag(120, 400, 120, 480, 4).frames(5);
		// A delta of 0 means the handle must land exactly on the slot value, not merely near it.
		assertEquals(440f, room.hint_pos, 0f);
		host.tap(320, 425);
		assertEquals(1, room.opendoor);

		host.clears(320, 425, 31, Stage32.class);
	}
}
