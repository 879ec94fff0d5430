package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;

import com.belsarex.Renderer.Stage30R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Stage30Test {
	private final Host host = new Host();

	@Test
	public void theCannonScaresOffTheDinosaur() {
		host.launch(Stage30.class);
		Stage30R room = (Stage30R) host.renderer();
		host.frames(1);
		// The dinosaur stands in front of the door and takes the tap instead.
		host.tap(320, 400);
		assertEquals(1, room.kyouryuu_state);
		assertEquals(0, room.opendoor);

		// Tilt until the cart, off-screen at first, rolls in and stops at the left edge.
		while (room.obj_position > 250) {
			host.sensor(Sensor.TYPE_ACCELEROMETER, 9.8f, 0, 0);
		}
		// Where the cart stops depends on how far the last reading carried it, so its position is
		// read back rather than fixed.
		float cart = room.obj_position;
		host.tap(cart, 600).frames(1);
		host.tap(cart, 620).frames(1);
		assertEquals(1, room.item15);
		// Light the fuse with item 15; the cannon shakes for 18 frames and is then loaded.
		host.tap(442, 795).frames(1);
		host.tap(150, 600).frames(18);
		assertEquals(5, room.taihou_state);
		// Fire with item 7: the shot comes after 81 frames and the dinosaur runs off by frame 112.
		host.tap(76, 795).frames(1);
		host.tap(50, 600).frames(112);
		assertEquals(4, room.kyouryuu_state);

		// With the dinosaur gone, the same tap it took before now reaches the door.
		host.tap(320, 400);
		assertEquals(1, room.opendoor);

		host.clears(320, 400, 30, Stage31.class);
	}
}
