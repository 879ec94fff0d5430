/*
 * Checks, through the renderer's public state, that dials set to 2, 5, 6 and 0 open the door and
 * clear the stage. It also checks that a tablet tilt moves the cat right while compass readings
 * arrive in between, and that a second finger turns only the dial under it.
 */
package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.Sensor;
import android.view.MotionEvent;

import com.belsarex.Renderer.Stage37R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage37Test {
	private final Host host = new Host();

	@Test
	public void dialsTwoFiveSixZeroOpenTheDoor() {
		host.launch(Stage37.class);
		Stage37R room = (Stage37R) host.renderer();
		host.frames(1);
		host.tap(320, 427);
		assertEquals(0, room.opendoor);

		// No tilt: the cat stays at the left, clear of the door. Each dial turns one eighth a tap.
		host.taps(74, 428, 2);
		host.taps(178, 428, 5);
		// No fourth dial is tapped, so the 0 of the code is the position that dial is left in.
		host.taps(462, 428, 6);
		host.tap(320, 427);
		assertEquals(1, room.opendoor);

		host.clears(320, 427, 37, Stage38.class);
	}

	@Test
	public void tabletTiltKeepsItsAxisWhileCompassReadingsArrive() {
		// Global.tablet is static and shared by every test in the run. It is saved here and
		// restored in finally so the other tests keep the phone path.
		int tablet = Global.tablet;
		Global.tablet = 1;
		try {
			host.launch(Stage37.class);
			Stage37R room = (Stage37R) host.renderer();
			host.frames(1);
			// Tilted toward the right (-1 on the first axis), the cat slides right from 110.
			for (int i = 0; i < 10; i++) {
				host.sensor(Sensor.TYPE_ACCELEROMETER, -1, 3, 9);
				host.sensor(Sensor.TYPE_MAGNETIC_FIELD, 20, -30, -40);
			}
			assertTrue(room.ballposition > 110);
		} finally {
			Global.tablet = tablet;
		}
	}

	@Test
	public void secondFingerDownDoesNotTurnTheHeldDialAgain() {
		host.launch(Stage37.class);
		Stage37R room = (Stage37R) host.renderer();
		host.frames(1);
		host.touch(MotionEvent.ACTION_DOWN, 74, 428);
		host.touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 74, 428, 178, 428);
		assertEquals(1, room.sw_cnt[0]);
		assertEquals(1, room.sw_cnt[1]);
	}
}
