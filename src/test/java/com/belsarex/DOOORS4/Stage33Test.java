package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import android.view.MotionEvent;

import com.belsarex.Renderer.Stage33R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage33Test {
	private final Host host = new Host();

	@Test
	public void dialsFiveFiveSevenSevenOpenTheDoor() {
		host.launch(Stage33.class);
		Stage33R room = (Stage33R) host.renderer();
		host.frames(1);
		host.tap(320, 425);
		assertEquals(0, room.opendoor);

		// The room darkens frame by frame some seconds in and then ignores taps; no frame is
		// drawn between these taps, so it stays light whatever the machine's speed.
		host.taps(156, 344, 5);
		host.taps(484, 344, 5);
		host.taps(156, 464, 7);
		host.taps(484, 464, 7);
		host.tap(320, 425);
		assertEquals(1, room.opendoor);

		host.clears(320, 425, 33, Stage34.class);
	}

	@Test
	public void onlyAShakeResetsTheLight() {
		host.launch(Stage33.class);
		Stage33R room = (Stage33R) host.renderer();
		host.frames(1);
		// The phone held upright and still: its first reading is no shake.
		host.sensor(Sensor.TYPE_ACCELEROMETER, 0, 9.8f, 0.5f);
		assertEquals(0, room.light_reset);

		// A y reading of 20, about twice gravity, counts as a shake.
		host.sensor(Sensor.TYPE_ACCELEROMETER, 0, 20, 0.5f);
		assertEquals(1, room.light_reset);
	}

	@Test
	public void secondFingerDownDoesNotTurnTheHeldDialAgain() {
		host.launch(Stage33.class);
		Stage33R room = (Stage33R) host.renderer();
		host.frames(1);
		host.touch(MotionEvent.ACTION_DOWN, 156, 344);
		// Pointer index 1 is packed into the action's upper bits, and the event lists both
		// pointers, the first still on dial 0.
		host.touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 156, 344, 484, 344);
		// Dial 0 turns only once, for the first finger; the new finger turns dial 1 alone.
		assertEquals(1, room.sw_cnt[0]);
		assertEquals(1, room.sw_cnt[1]);
	}
}
