package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;

import com.belsarex.Renderer.Stage07R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage07Test {
	private final Host host = new Host();

	@Test
	public void panAndBothDialsOpenTheDoor() {
		// As on a first play: no earlier stage has loaded the switch sound.
		Assets.onoff = 0;
		// Clears earlier plays, so the check below sees only the sound of this shake.
		shadowOf(Assets.sp).clearPlayed();
		Stage07 stage = host.launch(Stage07.class);
		Stage07R room = (Stage07R) host.renderer();
		host.frames(1);
		host.tap(320, 428);
		assertEquals(0, room.opendoor);
		// A shake (a reading past 2.7 g) switches the light on with its sound.
		host.sensor(Sensor.TYPE_ACCELEROMETER, 30, 0, 9.8f);
		assertEquals(1, room.light_alpha_state);
		assertTrue(shadowOf(Assets.sp).wasResourcePlayed(R.raw.onoff));

		// Take item 5 in the close-up, come back, select it and use it on the pan.
		host.tap(50, 560).tap(290, 340).tap(320, 670);
		host.frames(1).tap(564, 795);
		// The frame before each tap lets the renderer read the choice made by the tap before it.
		host.frames(1).tap(320, 150);
		host.taps(122, 356, 6);
		host.taps(518, 356, 3);
		host.tap(320, 428);
		assertEquals(1, room.opendoor);

		host.clears(320, 428, 7, Stage08.class);
	}
}
