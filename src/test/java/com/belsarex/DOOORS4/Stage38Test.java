package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;

import com.belsarex.Renderer.Stage38R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage38Test {
	private final Host host = new Host();

	@Test
	public void malletTuneAndBothItemsUnlockTheDoor() {
		host.launch(Stage38.class);
		Stage38R room = (Stage38R) host.renderer();
		host.frames(1);
		host.tap(320, 425);
		assertEquals(0, room.opendoor);

		// The mallet (item 17) from the close-up at the right.
		host.tap(590, 510).tap(300, 400).frames(1);
		host.tap(320, 670).tap(442, 795).frames(1);
		// With the mallet, the xylophone in the cupboard played 2,4,1,5,3,0 frees item 18.
		host.tap(100, 480).tap(350, 360);
		// The keys must be struck in this order; mokkin_pos gives each key's x, and all keys lie
		// on y 360.
		for (int key : new int[] { 2, 4, 1, 5, 3, 0 }) {
			host.tap(room.mokkin_pos[key], 360);
		}
		assertEquals(1, room.mokkin_lock_state);
		host.tap(320, 670).tap(170, 470).frames(1);
		assertEquals(1, room.item18);
		// Item 8, then item 18, on the box at the upper left, and a tap on it unlocks.
		host.tap(320, 670).tap(198, 795).frames(1);
		host.tap(120, 350).tap(320, 360).frames(1);
		host.tap(442, 795).frames(1);
		host.tap(170, 360).frames(1);
		// The first tap comes after item 18 is placed, and this second tap is the one that
		// unlocks.
		host.tap(170, 360);
		assertEquals(1, room.lock_state);
		host.tap(320, 670).tap(320, 425);
		assertEquals(1, room.opendoor);

		host.clears(320, 425, 38, Stage39.class);
	}
}
