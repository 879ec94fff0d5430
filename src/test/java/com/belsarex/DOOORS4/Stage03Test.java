package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.Sensor;

import com.belsarex.Renderer.Stage03R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage03Test {
	private final Host host = new Host();

	@Test
	public void doorTiltedIntoTheFrameUnlocks() {
		host.launch(Stage03.class);
		Stage03R room = (Stage03R) host.renderer();
		host.frames(1);
		// The sliding door still rests at the left edge: tapping the frame does nothing.
		host.tap(320, 428);
		assertEquals(0, room.opendoor);

		// Tilt left to set the door sliding right, then hold the phone flat (the door coasts)
		// until it is inside 315..325, as a player watches it.
		for (int i = 0; i < 20; i++) {
			host.sensor(Sensor.TYPE_ACCELEROMETER, -5, 0, 8.5f);
		}
		// The cap of 1000 readings means a door that never passes 315 fails the checks below
		// instead of looping on.
		for (int i = 0; i < 1000 && room.doorposition <= 315; i++) {
			host.sensor(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.8f);
		}
		// One reading can also carry the door past 325, so the upper bound is checked as well.
		assertTrue(room.doorposition < 325);
		host.tap(320, 428);
		assertEquals(1, room.opendoor);

		host.clears(320, 428, 3, Stage04.class);
	}
}
