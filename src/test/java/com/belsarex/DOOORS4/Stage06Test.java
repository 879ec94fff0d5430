package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;

import com.belsarex.Renderer.Stage06R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage06Test {
	private final Host host = new Host();

	@Test
	public void bothBarsTiltedUpToTheirSwitchesOpenTheDoor() {
		host.launch(Stage06.class);
		Stage06R room = (Stage06R) host.renderer();
		host.frames(1);
		// Knock above the ball, which would take taps lower down.
		host.tap(320, 360);
		assertEquals(0, room.opendoor);

		// Each reading past 3 moves the bars one step: 544 - 382 = 162 up for the left bar,
		// then 706 - 382 = 324 the other way for the right one.
		tilt(5, 162);
		assertEquals(1, room.sw_state[0]);
		tilt(-5, 324);
		assertEquals(1, room.sw_state[1]);
		host.tap(320, 360);
		assertEquals(1, room.opendoor);

		// Taps at y 360 like the knock above, away from the ball lower down.
		host.clears(320, 360, 6, Stage07.class);
	}

	/**
	 * Feeds the same accelerometer reading `readings` times; only the sign of x differs between
	 * the two bars.
	 */
	private void tilt(float x, int readings) {
		for (int i = 0; i < readings; i++) {
			host.sensor(Sensor.TYPE_ACCELEROMETER, x, 0, 8.5f);
		}
	}
}
