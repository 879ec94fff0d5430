package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import android.view.MotionEvent;

import com.belsarex.Renderer.Stage34R;
import com.belsarex.framework.XMLManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage34Test {
	private final Host host = new Host();

	@Test
	public void spreadFenceAndBallTiltedIntoTheNotchOpenTheDoor() {
		host.launch(Stage34.class);
		Stage34R room = (Stage34R) host.renderer();
		host.frames(1);

		spreadFence();
		host.frames(1);
		assertEquals(150f, room.saku_def, 0f);
		// The fence is spread but the ball is not yet at the notch, so the door stays shut.
		host.tap(320, 300);
		assertEquals(0, room.opendoor);

		stopBallAtNotch();
		assertEquals(1, room.lock_state);
		host.tap(320, 300);
		assertEquals(1, room.opendoor);

		host.clears(320, 300, 34, Stage35.class);
	}

	@Test
	public void secondFingerDownDoesNotTapTheHeldDoorAgain() {
		host.launch(Stage34.class);
		Stage34R room = (Stage34R) host.renderer();
		host.frames(1);
		// Spread the fence and stop the ball at the notch, as in the winning run.
		spreadFence();
		stopBallAtNotch();

		// One finger opens the door and rests there; a second finger lands below the item bar.
		host.touch(MotionEvent.ACTION_DOWN, 320, 300);
		host.touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 320, 300, 320, 900);
		assertEquals(1, room.opendoor);
		// No stage is recorded as cleared, so the second finger's press was not taken as another
		// tap on the open door.
		assertEquals(0, XMLManager.read_xml("conf", "clearstage", host.activity));
	}

	@Test
	public void atThirtyFramesASecondATiltSpeedsTheBallTwiceAsMuch() {
		host.launch(Stage34.class);
		Stage34R room = (Stage34R) host.renderer();
		// 21 frames 33 ms apart: the renderer measures 10 frames in 330 ms.
		for (int i = 0; i < 21; i++) {
			host.frames(1).idle(17);
		}
		// The measured rate is 10·1000/330 ≈ 30.3, so the factor 60/30.3 ≈ 1.98 makes dx ≈
		// -0.0576·1.98 ≈ -0.114.
		host.sensor(Sensor.TYPE_ACCELEROMETER, 9.8f, 0f, 0f);
		// Gravity per reading is 9.8² · 0.0006 scaled by 60 over the measured rate.
		assertEquals(-9.8 * 9.8 * 0.0006 * 60 / (10 * 1000 / 330.0), room.dx, 1e-4);
	}

	/** Two fingers low on the screen, spread apart, widen the fence until the door shows. */
	private void spreadFence() {
		host.touch(MotionEvent.ACTION_DOWN, 20, 900);
		// The first finger stays at 20 while the second moves from 300 to 620 in steps of 4,
		// widening the gap from 280 to 600.
		host.touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20, 900, 300, 900);
		for (int x = 304; x <= 620; x += 4) {
			host.touch(MotionEvent.ACTION_MOVE, 20, 900, x, 900);
		}
		host.touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20, 900, 620, 900);
		host.touch(MotionEvent.ACTION_UP, 20, 900);
	}

	/**
	 * Tilt left to start the ball, hold flat while it rolls, then tilt right to stop it at about
	 * 160, where the dial turns -90 degrees and the lock light comes on.
	 */
	private void stopBallAtNotch() {
		tilt(9.8f, 20);
		// The three reading counts set where the ball stops; changing any of them moves it off the
		// notch.
		tilt(0f, 119);
		tilt(-9.8f, 20);
		host.frames(1);
	}

	private void tilt(float x, int readings) {
		for (int i = 0; i < readings; i++) {
			// A flat reading puts all of gravity on z, so every reading has a magnitude of 9.8.
			host.sensor(Sensor.TYPE_ACCELEROMETER, x, 0f, x == 0f ? 9.8f : 0f);
		}
	}
}
