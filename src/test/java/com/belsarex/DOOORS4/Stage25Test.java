package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;

import com.belsarex.Renderer.Stage25R;
import com.belsarex.framework.XMLManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage25Test {
	private final Host host = new Host();

	@Test
	public void rockingTheBallBreaksTheDoor() {
		Stage25 stage = host.launch(Stage25.class);
		Stage25R room = (Stage25R) host.renderer();
		host.frames(1);
		// The closed door takes no tap (no ball in front of it at y 300).
		host.tap(320, 300);
		assertEquals(0, room.opendoor);
		// The stored "clearstage" setting must read 0 before this stage is played.
		assertEquals(0, XMLManager.read_xml("conf", "clearstage", stage));

		// Tip back and forth three times; each swing takes 27 frames, the third hit breaks the door.
		for (int i = 0; i < 3; i++) {
			// Face down, then face up: z of -9.8 and then 9.8 swing the ball one way and back.
			host.sensor(Sensor.TYPE_ACCELEROMETER, 0, 0, -9.8f).frames(27);
			host.sensor(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.8f).frames(27);
		}
		assertEquals(12, room.ball_state);
		// Tilt left: the ball hops aside and the doorway opens.
		host.sensor(Sensor.TYPE_ACCELEROMETER, -9.8f, 0, 0).frames(20);
		assertEquals(1, room.opendoor);

		// Tap the doorway above the ball.
		host.clears(320, 300, 25, Stage26.class);
	}
}
