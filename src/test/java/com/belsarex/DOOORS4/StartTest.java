/*
 * Launches the splash screen on a portrait screen half the design width. It checks that the splash
 * stores the top and bottom margin, then starts the main menu and finishes itself.
 */
package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belsarex.framework.XMLManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	@Config(qualifiers = "w320dp-h570dp-port-mdpi")
	public void splashStoresMarginThenOpensMenu() {
		Host host = new Host();
		start splash = host.launch(start.class);
		assertNotNull(splash.findViewById(android.R.id.content));
		// 320 wide is half the design width, so 480 of 570 are used: 45 above and below.
		assertEquals(45, XMLManager.read_xml("display", "yohaku", splash));

		// No activity has started by 1400 ms, but the menu has started after a further 200 ms, so
		// the splash's delay ends within that window.
		host.idle(1400);
		assertEquals(null, shadowOf(splash).peekNextStartedActivity());
		host.idle(200);
		Intent menu = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
