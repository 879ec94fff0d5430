/*
 * Checks that each menu row, tapped at its centre (y 620, 710 or 800) after a frame has been
 * drawn, opens its screen, and that taps in a gap or above the rows start nothing.
 */
package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private final Host host = new Host();

	@Test
	public void rowsOpenTheirScreens() {
		host.launch(MainActivity.class);
		host.tap(320, 620);
		// Touches before the first frame are not read.
		assertNull(shadowOf(host.activity).peekNextStartedActivity());

		// After one frame the renderer reports loaded, so the same tap now opens Stage01.
		host.frames(1).tap(320, 620);
		assertEquals(Stage01.class, host.next().getClass());

		// The last tap finished the menu, so a fresh one is launched for each row.
		host.launch(MainActivity.class);
		host.frames(1).tap(320, 710);
		assertEquals(loadgame.class, host.next().getClass());

		host.launch(MainActivity.class);
		host.frames(1).tap(320, 800);
		assertEquals(Moreinfo.class, host.next().getClass());
	}

	@Test
	public void touchBetweenRowsOpensNothing() {
		host.launch(MainActivity.class);
		// y 665 falls in the gap between rows 1 and 2 (660 to 670), and y 400 lies above every
		// row.
		host.frames(1).tap(320, 665).tap(320, 400);
		assertNull(shadowOf(host.activity).peekNextStartedActivity());
	}
}
