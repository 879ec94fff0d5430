package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;

import com.belsarex.Renderer.Stage26R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage26Test {
	private final Host host = new Host();

	@Test
	public void itemChainThroughTheSmallDoorsEndsWithTheKey() {
		host.launch(Stage26.class);
		Stage26R room = (Stage26R) host.renderer();
		host.frames(1);
		host.tap(320, 400);
		assertEquals(0, room.opendoor);

		// Item 5 digs item 9 out in close-up 3.
		host.tap(564, 795).frames(1);
		host.tap(516, 304).tap(160, 470).frames(1);
		host.tap(320, 795).tap(320, 670).frames(1);
		// Item 9 opens small door 2, which holds item 10.
		host.tap(124, 454).tap(427, 373).tap(320, 360).tap(320, 670).frames(1);
		host.tap(320, 795).frames(1);
		// Item 10 opens small door 1, which holds item 11.
		host.tap(124, 304).tap(427, 373).tap(320, 360).tap(320, 670).frames(1);
		host.tap(320, 795).frames(1);
		// Item 11 opens small door 4; the paper there hides key item 13.
		host.tap(516, 454).tap(427, 373).tap(120, 360).tap(100, 360).tap(320, 670).frames(1);
		// item13 is 1 once the key is out, before it is selected at x 442.
		assertEquals(1, room.item13);
		// Selects the key; the frame lets the renderer read the choice before the door tap.
		host.tap(442, 795).frames(1);

		host.tap(320, 400);
		assertEquals(1, room.opendoor);

		host.clears(320, 400, 26, Stage27.class);
	}
}
