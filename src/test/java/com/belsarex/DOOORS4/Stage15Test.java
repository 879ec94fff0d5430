package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;

import com.belsarex.Renderer.Stage15R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage15Test {
	private final Host host = new Host();

	@Test
	public void itemsFromTheCloseUpRevealTheHintAndSwitches235OpenTheDoor() {
		host.launch(Stage15.class);
		Stage15R room = (Stage15R) host.renderer();
		host.frames(1);
		host.tap(320, 427);
		assertEquals(0, room.opendoor);

		// Item 2 selected (the renderer reads the choice on the next frame), open the close-up,
		// take item 6 with it, then item 7 from under the cover, and close the view.
		host.tap(198, 795).frames(1);
		host.tap(460, 440);
		host.tap(300, 200).tap(330, 470).frames(1);
		host.tap(320, 670);
		// Item 7 on the hint panel; the hint fades in over 51 frames.
		host.tap(76, 795).frames(1);
		// The 51 frames let the fade finish, when hint_state reaches 2.
		host.tap(564, 380).frames(51);
		assertEquals(2, room.hint_state);

		// The switches start at 1: one, two and four taps give 2, 3, 5.
		host.tap(76, 268);
		host.tap(76, 388).tap(76, 388);
		host.tap(76, 508).tap(76, 508).tap(76, 508).tap(76, 508);
		host.tap(320, 427);
		assertEquals(1, room.opendoor);

		host.clears(320, 427, 15, Stage16.class);
	}
}
