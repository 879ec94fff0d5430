package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.Sensor;

import com.belsarex.Renderer.Stage32R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage32Test {
	private final Host host = new Host();

	@Test
	public void digitsFiveZeroEightThreeOpenTheDoor() {
		host.launch(Stage32.class);
		Stage32R room = (Stage32R) host.renderer();
		host.frames(1);
		host.tap(320, 425);
		assertEquals(0, room.opendoor);

		// Each switch starts at 1 and counts up by one a tap, 9 going round to 0.
		host.taps(74, 396, 4);
		host.taps(174, 396, 9);
		host.taps(466, 396, 7);
		host.taps(566, 396, 2);
		host.tap(320, 425);
		assertEquals(1, room.opendoor);

		host.clears(320, 425, 32, Stage33.class);
	}

	@Test
	public void tabletTiltKeepsItsAxisWhileCompassReadingsArrive() {
		// Global.tablet is static and outlives this test, so it is put back in finally for the
		// tests that follow.
		int tablet = Global.tablet;
		Global.tablet = 1;
		try {
			host.launch(Stage32.class);
			Stage32R room = (Stage32R) host.renderer();
			host.frames(1);
			// On a tablet the second axis drives the object: tilted that way (-1) it goes right.
			for (int i = 0; i < 10; i++) {
				host.sensor(Sensor.TYPE_ACCELEROMETER, 3, -1, 9);
				host.sensor(Sensor.TYPE_MAGNETIC_FIELD, 20, -30, -40);
			}
			assertTrue(room.obj_position > 320);
		} finally {
			Global.tablet = tablet;
		}
	}
}
