/*
 * Drives the ending screen. The tests check that the end music is playing, that a tap away from
 * the close mark activates 60 more firework particles, that a tap on the mark opens the menu, and
 * that back waits for the first frame.
 */
package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.belsarex.Renderer.Goal1R;
import com.belsarex.framework.Particle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EndingTest {
	private final Host host = new Host();

	/**
	 * Reads the renderer's private particle system and its array through Host.field, which also
	 * searches superclasses, and counts the active particles.
	 */
	private int fireworks() {
		Particle[] particles = Host.field(Host.field(host.renderer(), "mParticleSystem"), "mParticles");
		int active = 0;
		for (Particle particle : particles) {
			active += particle.mIsActive ? 1 : 0;
		}
		return active;
	}

	@Test
	public void fireworksBurstAndCloseMarkReturnsToMenu() {
		host.launch(Goal1.class);
		assertTrue(Assets.endsound.isPlaying());
		host.frames(1);
		// The baseline is counted after a frame. The tap then adds exactly 60 with no frame in
		// between, so none of them can expire first.
		int before = fireworks();
		host.tap(320, 480);
		assertEquals(before + 60, fireworks());

		// This tap lands on the close mark, so Goal1 starts MainActivity instead of bursting
		// fireworks.
		host.tap(590, 50);
		assertEquals(MainActivity.class, host.next().getClass());
	}

	@Test
	public void backOpensMenuOnlyAfterFirstFrame() {
		Goal1 ending = host.launch(Goal1.class);
		ending.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(shadowOf(ending).peekNextStartedActivity());

		host.frames(1);
		ending.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class, host.next().getClass());
	}
}
