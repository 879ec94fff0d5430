/*
 * Plays Stage23 through a Host: item 8 is taken in close-up 2 and rubbed on the hint in close-up
 * 1, which sets hint_state to 1. Switch taps then give 2, 2, 1, 1 and the door opens.
 */
package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;

import com.belsarex.Renderer.Stage23R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage23Test {
	private final Host host = new Host();

	@Test
	public void hintRubbedWithItem8AndSwitches2211OpenTheDoor() {
		host.launch(Stage23.class);
		Stage23R room = (Stage23R) host.renderer();
		host.frames(1);
		host.tap(320, 400);
		assertEquals(0, room.opendoor);

		// Close-up 2: pick up item 8, go back, select it.
		host.tap(517, 603).tap(360, 250).tap(320, 670).frames(1);
		// The frame after the tap lets the renderer read the item choice before close-up 1 is
		// opened.
		host.tap(198, 795).frames(1);
		// Close-up 1: rub the hint with item 8, go back.
		host.tap(110, 535).tap(420, 220).tap(320, 670);
		// The hint is checked before the switches, so a failed close-up step shows up first.
		assertEquals(1, room.hint_state);

		// The top row at y 300 takes two taps per switch, the row at y 430 one each.
		host.tap(124, 300).tap(124, 300);
		host.tap(516, 300).tap(516, 300);
		host.tap(124, 430);
		host.tap(516, 430);
		host.tap(320, 400);
		assertEquals(1, room.opendoor);

		host.clears(320, 400, 23, Stage24.class);
	}
}
