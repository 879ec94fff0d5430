package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.belsarex.Renderer.Stage09R;
import com.belsarex.framework.XMLManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage09Test {
	private final Host host = new Host();

	@Test
	public void switchesSetTo2301OpenTheDoor() {
		Stage09 stage = host.launch(Stage09.class);
		Stage09R room = (Stage09R) host.renderer();
		host.frames(1);
		host.tap(320, 427);
		assertEquals(0, room.opendoor);

		// Each press is a tap (down and up); the last switch but one stays at 0.
		host.tap(74, 400).tap(74, 400);
		host.tap(178, 400).tap(178, 400).tap(178, 400);
		host.tap(566, 400);
		host.tap(320, 427);
		assertEquals(1, room.opendoor);

		host.tap(320, 427);
		assertEquals(9, XMLManager.read_xml("conf", "clearstage", stage));
		host.frames(30);
		assertNull(shadowOf(stage).peekNextStartedActivity());
		host.frames(35);
		assertEquals(Stage10.class, host.next().getClass());
	}
}
