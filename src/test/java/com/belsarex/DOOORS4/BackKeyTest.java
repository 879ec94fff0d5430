/*
 * Checks on stage 3 that the back key starts no activity before the first frame is drawn, and that
 * after one frame the same key opens the menu.
 */
package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {
	private final Host host = new Host();

	@Test
	public void backOpensMenuOnlyAfterFirstFrame() {
		Stage03 stage = host.launch(Stage03.class);
		stage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(shadowOf(stage).peekNextStartedActivity());

		// One frame is drawn, and the clock moves 16 ms.
		host.frames(1);
		stage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class, host.next().getClass());
	}
}
