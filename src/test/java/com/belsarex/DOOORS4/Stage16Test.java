package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.belsarex.Renderer.Stage16R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage16Test {
	private final Host host = new Host();

	@Test
	public void fourBallsStoppedInTheBandOpenTheDoor() {
		Stage16 stage = host.launch(Stage16.class);
		Stage16R room = (Stage16R) host.renderer();
		host.frames(1);
		host.tap(320, 427);
		assertEquals(0, room.opendoor);

		// The balls move 4 px a frame; after frame 1 the middle two are at y 364, inside the band
		// 326..406: stop them. The outer two pass 540 and are back up at 392 after frame 60.
		host.tap(174, 364).tap(466, 364).frames(59);
		// The frame after the last stop lets lock_state update before it is checked.
		host.tap(74, 392).tap(566, 392).frames(1);
		assertEquals(1, room.lock_state);
		host.tap(320, 427);
		assertEquals(1, room.opendoor);

		host.clears(320, 427, 16, Stage17.class);
	}

	@Test
	public void backKeyAfterTheFirstFrameOpensTheMenu() {
		// launch returns the activity, so the key can be sent to it directly.
		Stage16 stage = host.launch(Stage16.class);
		// This one frame is what clears Global.loading; a back key sent before it would find
		// loading still set.
		host.frames(1);
		stage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Stage16R must clear Global.loading on its first frame, as the other renderers do.
		assertTrue(host.next() instanceof MainActivity);
	}
}
