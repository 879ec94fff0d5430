package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;

import com.belsarex.Renderer.Stage02R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage02Test {
	private final Host host = new Host();

	@Test
	public void bothBarsSlidRightOpenTheDoor() {
		host.launch(Stage02.class);
		Stage02R room = (Stage02R) host.renderer();
		host.frames(1);
		// Below the bars' boxes, so this knocks on the shut door.
		host.tap(320, 560);
		assertEquals(0, room.opendoor);

		// The other bar moves 80 to the right; the door is only tapped after both drags.
		host.drag(400, 360, 480, 360, 1);
		// Bar 1 must end past 600: 210 + 420.
		host.drag(210, 494, 630, 494, 1);
		host.tap(320, 428);
		assertEquals(1, room.opendoor);

		// The same point as the tap that found the door open.
		host.clears(320, 428, 2, Stage03.class);
	}
}
