/*
 * Checks the More Info buttons through raw touch events. Delete arms on press, disarms on release
 * and wipes saved progress, so the stage select then opens only stage 1. A release away from the
 * pressed button does nothing. Full taps open the website view and return to the menu.
 */
package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import com.belsarex.Renderer.MoreinfoR;
import com.belsarex.framework.XMLManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreInfoTest {
	private final Host host = new Host();

	@Test
	public void deleteResetsProgress() {
		Moreinfo info = host.launch(Moreinfo.class);
		// Progress is seeded before the press so the reset has something to clear.
		XMLManager.write_xml("conf", "clearstage", 3, info);
		XMLManager.write_xml("item", "item5", 1, info);
		host.frames(1);

		host.touch(MotionEvent.ACTION_DOWN, 320, 530);
		assertEquals(1, ((MoreinfoR) host.renderer()).delete_btn);
		host.touch(MotionEvent.ACTION_UP, 320, 530);
		assertEquals(0, ((MoreinfoR) host.renderer()).delete_btn);
		assertEquals(0, XMLManager.read_xml("item", "item5", info));

		loadgame select = host.launch(loadgame.class);
		// With progress wiped, the tile at (198, 260) opens nothing, and the one at (76, 260)
		// still opens Stage01.
		host.frames(1).tap(198, 260);
		assertNull(shadowOf(select).peekNextStartedActivity());
		host.tap(76, 260);
		assertEquals(Stage01.class, host.next().getClass());
	}

	@Test
	public void releaseActsOnlyOnThePressedButton() {
		host.launch(Moreinfo.class);
		host.frames(1);
		// Pressed on website, released on Facebook: nothing opens.
		host.touch(MotionEvent.ACTION_DOWN, 320, 620).touch(MotionEvent.ACTION_UP, 320, 710);
		assertNull(shadowOf(host.activity).peekNextStartedActivity());

		host.tap(320, 620);
		// The web intent is only inspected, not followed with next(), because it names no
		// component class.
		Intent web = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(Moreinfo.WEBSITE_URL, web.getDataString());

		host.tap(320, 800);
		assertEquals(MainActivity.class, host.next().getClass());
	}
}
