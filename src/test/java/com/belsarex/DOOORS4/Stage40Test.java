package com.belsarex.DOOORS4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;

import com.belsarex.Renderer.Stage40R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage40Test {
	private final Host host = new Host();

	@Test
	public void ballsInTheirSlotsOpenTheLastDoorAndTheGoalFollows() {
		host.launch(Stage40.class);
		Stage40R room = (Stage40R) host.renderer();
		host.frames(1);
		host.tap(320, 425);
		assertEquals(0, room.opendoor);

		// Balls 21 and 22 out of the last two slots, 20 from the bucket at the left, and back in
		// as 22, 21, 20 in slots 1 to 3.
		host.tap(410, 625).tap(500, 625).tap(40, 600).frames(1);
		host.tap(442, 795).frames(1).tap(230, 625).frames(1);
		host.tap(320, 795).frames(1).tap(320, 625).frames(1);
		host.tap(198, 795).frames(1).tap(410, 625).frames(1);
		// Item 5 frees the rod at the right; pushed up, it raises the bar so the ladders can be taken.
		host.tap(564, 795).frames(1).tap(610, 260).frames(1);
		host.drag(600, 450, 600, 300, 1);
		// saku_pos of exactly 0 means the bar is raised all the way, so the ladder at 90, 140 can
		// be taken.
		assertEquals(0f, room.saku_pos, 0f);
		host.tap(90, 140);
		// A tilt with x above 6 slides the left ladder away and brings the right one within reach.
		host.sensor(Sensor.TYPE_ACCELEROMETER, 9.0f, 0f, 4.0f).frames(48);
		host.tap(550, 140).frames(1);
		host.tap(76, 795).frames(1).tap(140, 625).frames(1);
		host.tap(564, 795).frames(1).tap(500, 625);
		// 19 goes into the first slot and 23 into the last, around 22, 21 and 20 in slots 1 to 3.
		assertArrayEquals(new int[] { 19, 22, 21, 20, 23 }, room.ball_set);
		host.tap(320, 425);
		assertEquals(1, room.opendoor);

		// Stage 40 is the last one, so clearing it leads to Goal1 rather than to another stage.
		host.clears(320, 425, 40, Goal1.class);
	}
}
