package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.belsarex.Renderer.Stage36R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage36Test {
	private final Host host = new Host();

	@Test
	public void sixSwitchesMatchingTheBallColourOpenTheDoor() {
		host.launch(Stage36.class);
		Stage36R room = (Stage36R) host.renderer();
		host.frames(1);
		host.tap(320, 427);
		assertEquals(0, room.opendoor);

		// The first target is switch 0 (red); after each hit a ball of the next colour is thrown,
		// and once it has landed the switch of that colour is the next target.
		host.tap(room.sw_pos[0][0], room.sw_pos[0][1]);
		for (int hit = 2; hit <= 6; hit++) {
			// 117 frames let the thrown ball land (ball_display back to 0) before the next target
			// is read.
			host.frames(117);
			assertEquals(0, room.ball_display);
			// ball_color_num picks the switch whose colour matches the ball that has landed.
			float[] target = room.sw_pos[room.ball_color_num];
			host.tap(target[0], target[1]);
		}
		assertEquals(6, room.lamp_cnt);
		host.tap(320, 427);
		assertEquals(1, room.opendoor);

		host.clears(320, 427, 36, Stage37.class);
	}

	@Test
	public void secondFingerDownDoesNotHitTheHeldSwitchAgain() {
		host.launch(Stage36.class);
		Stage36R room = (Stage36R) host.renderer();
		host.frames(1);
		host.touch(MotionEvent.ACTION_DOWN, room.sw_pos[0][0], room.sw_pos[0][1]);
		host.frames(117);
		assertEquals(0, room.ball_display);
		host.touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), room.sw_pos[0][0], room.sw_pos[0][1], 320, 900);
		// Only the first finger's hit counts; the second finger, landing away from the switches,
		// does not hit the held switch again.
		assertEquals(1, room.lamp_cnt);
	}
}
