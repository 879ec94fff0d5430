package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.belsarex.Renderer.Stage27R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage27Test {
	private final Host host = new Host();

	@Test
	public void fourTimedReleasesOpenTheDoor() {
		host.launch(Stage27.class);
		Stage27R room = (Stage27R) host.renderer();
		host.frames(1);
		host.tap(320, 400);
		// A release before the meter reaches the window lights no lamp.
		host.touch(MotionEvent.ACTION_DOWN, 150, 490).frames(30).touch(MotionEvent.ACTION_UP, 150, 490);
		host.frames(1);
		// lamp_cnt is read one frame after the release, as in the loop below.
		assertEquals(0, room.lamp_cnt);
		assertEquals(0, room.opendoor);

		// Hold the button while the meter falls, and let go in the middle of the 370..420 window.
		for (int i = 0; i < 4; i++) {
			host.touch(MotionEvent.ACTION_DOWN, 150, 490);
			while (room.meter_pos > 395) {
				host.frames(1);
			}
			// The frame after the release lets the lamp be counted before the next press.
			host.touch(MotionEvent.ACTION_UP, 150, 490).frames(1);
		}
		assertEquals(4, room.lamp_cnt);
		// The fourth lamp opens the door with no further tap on it.
		assertEquals(1, room.opendoor);

		host.clears(320, 400, 27, Stage28.class);
	}
}
