package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;

import com.belsarex.Renderer.Stage39R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage39Test {
	private final Host host = new Host();

	@Test
	public void oldManGivenItem14AndItem7OnTheDoorwayClearTheStage() {
		host.launch(Stage39.class);
		Stage39R room = (Stage39R) host.renderer();
		host.frames(1);
		// The closed door drops the stone; the old man is back to himself once it lifts again.
		host.tap(320, 425);
		assertEquals(0, room.opendoor);
		host.frames(100);
		assertEquals(0, room.oyaji_state);

		host.tap(320, 795).frames(1);
		host.tap(530, 500);
		// State 4, reached by giving him the item, is what lets the door open.
		assertEquals(4, room.oyaji_state);
		host.tap(320, 425);
		assertEquals(1, room.opendoor);
		// Item 7 on the open doorway sets the wooden door behind it alight; it burns away in 100 frames.
		host.tap(76, 795).frames(1);
		// 105 frames leave 5 frames of margin over the 100 that the burn takes.
		host.tap(320, 425).frames(105);
		assertEquals(2, room.tree_state);

		host.clears(320, 425, 39, Stage40.class);
	}
}
