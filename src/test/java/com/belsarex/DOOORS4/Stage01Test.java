package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.belsarex.Renderer.Stage01R;
import com.belsarex.framework.XMLManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage01Test {
	private final Host host = new Host();

	@Test
	public void keyFromTheLeftBoxOpensTheDoor() {
		Stage01 stage = host.launch(Stage01.class);
		Stage01R room = (Stage01R) host.renderer();
		host.frames(1);
		host.tap(320, 428);
		assertEquals(0, room.opendoor);

		host.tap(100, 600).frames(7);
		host.tap(120, 480).tap(76, 795).frames(1);
		host.tap(320, 428);
		assertEquals(1, room.opendoor);

		host.tap(320, 428);
		assertEquals(1, XMLManager.read_xml("conf", "clearstage", stage));
		host.frames(30);
		assertNull(shadowOf(stage).peekNextStartedActivity());
		host.frames(35);
		assertEquals(Stage02.class, host.next().getClass());
	}
}
