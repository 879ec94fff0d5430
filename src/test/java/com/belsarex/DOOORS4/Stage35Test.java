/*
 * Checks, through the renderer's public state, that the two corner switches unlock the door once
 * the lever has opened the panel, and that the stage then clears. The switches work whether they
 * are tapped one after the other or held with two fingers at once.
 */
package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.belsarex.Renderer.Stage35R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage35Test {
	private final Host host = new Host();

	@Test
	public void cornerSwitchesOfThePanelOpenTheDoor() {
		host.launch(Stage35.class);
		Stage35R room = (Stage35R) host.renderer();
		host.frames(1);
		host.tap(320, 425);
		assertEquals(0, room.opendoor);

		// The lever at the right opens the 3x3 panel; only the top-left and bottom-right on unlock.
		host.tap(600, 400);
		host.tap(180, 220).tap(460, 500);
		assertEquals(1, room.lock_state);
		host.tap(320, 670);
		host.tap(320, 425);
		assertEquals(1, room.opendoor);

		host.clears(320, 425, 35, Stage36.class);
	}

	@Test
	public void twoFingersOnTheCornerSwitchesUnlock() {
		host.launch(Stage35.class);
		Stage35R room = (Stage35R) host.renderer();
		host.frames(1);
		host.tap(600, 400);
		host.touch(MotionEvent.ACTION_DOWN, 180, 220);
		// The second finger's event carries both pointers, with index 1 in the action. Switch 0,
		// already held, stays on, and the new corner still counts toward the unlock.
		host.touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 180, 220, 460, 500);
		assertEquals(1, room.sw_state[0]);
		assertEquals(1, room.lock_state);
	}
}
