package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;

import com.belsarex.Renderer.Stage05R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage05Test {
	private final Host host = new Host();

	@Test
	public void threeBallsInTheMovingGoalOpenTheDoor() {
		host.launch(Stage05.class);
		Stage05R room = (Stage05R) host.renderer();
		host.frames(1);
		host.tap(320, 428);
		assertEquals(0, room.opendoor);

		// This is the same pattern as the pick-up below: take the ball, run a frame, then select
		// it at x 442.
		host.tap(600, 660).frames(1).tap(442, 795);
		for (int hits = 1; hits <= 3; hits++) {
			// Wait for the goal to turn at its left end, then throw where it will be when the
			// ball comes down to it: at 62.5 fps the goal moves 5.76 px a frame and the ball
			// meets its line 59 frames after the throw, at 50 + 59 * 5.76 = 390.
			host.frames(1);
			// goal_pos[0] at 50 with goal_pos[2] at 0 is taken as the turn at the left end; 200
			// frames cap the wait.
			for (int i = 0; i < 200 && !(room.goal_pos[0] == 50 && room.goal_pos[2] == 0); i++) {
				host.frames(1);
			}
			host.tap(390, 80).frames(59);
			assertEquals(hits, room.sw_cnt);
			if (hits < 3) {
				// Pick the ball up where it landed and select it again.
				host.frames(30).tap(room.ball_pos[0], room.ball_pos[1]).frames(1).tap(442, 795);
			}
		}
		host.tap(320, 428);
		assertEquals(1, room.opendoor);

		host.clears(320, 428, 5, Stage06.class);
	}
}
