package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;

import com.belsarex.Renderer.Stage11R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage11Test {
	private final Host host = new Host();

	@Test
	public void sevenShakesOpenTheDoor() {
		host.launch(Stage11.class);
		Stage11R room = (Stage11R) host.renderer();
		host.frames(1);
		host.tap(320, 427);
		assertEquals(0, room.opendoor);

		// A shake: a jump along y, then three readings at rest so the filter settles before the next.
		for (int i = 0; i < 7; i++) {
			// 25 along y is far above the 9.8 of rest, so each loop counts one shake.
			host.sensor(Sensor.TYPE_ACCELEROMETER, 0, 25, 0);
			for (int j = 0; j < 3; j++) {
				// 9.80665 is standard gravity: the phone held upright and still.
				host.sensor(Sensor.TYPE_ACCELEROMETER, 0, 9.80665f, 0);
			}
		}
		assertEquals(7, room.sw_cnt);
		host.tap(320, 427);
		assertEquals(1, room.opendoor);

		host.clears(320, 427, 11, Stage12.class);
	}
}
