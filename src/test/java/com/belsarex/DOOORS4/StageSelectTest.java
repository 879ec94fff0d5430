package com.belsarex.DOOORS4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import com.belsarex.Renderer.loadgameR;
import com.belsarex.framework.XMLManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StageSelectTest {
	private final Host host = new Host();

	@Test
	public void openStagesStartAndFooterTurnsThePage() {
		// With clearstage at 3, stage 4 is the highest open cell and stage 5 is locked.
		XMLManager.write_xml("conf", "clearstage", 3, RuntimeEnvironment.getApplication());
		loadgame select = host.launch(loadgame.class);
		loadgameR grid = (loadgameR) host.renderer();
		host.frames(1);
		// Stage 5's cell: locked.
		host.tap(570, 260);
		assertNull(shadowOf(select).peekNextStartedActivity());

		// A press on the footer's right half that slides off does not turn the page.
		host.touch(MotionEvent.ACTION_DOWN, 470, 780).touch(MotionEvent.ACTION_UP, 470, 900);
		assertEquals(1, grid.loadstage);
		host.touch(MotionEvent.ACTION_DOWN, 470, 780).touch(MotionEvent.ACTION_UP, 470, 780);
		assertEquals(2, grid.loadstage);
		// Stage 21's cell on page 2: locked.
		host.tap(76, 260);
		assertNull(shadowOf(select).peekNextStartedActivity());

		// The left half of the footer turns back a page.
		host.touch(MotionEvent.ACTION_DOWN, 170, 780).touch(MotionEvent.ACTION_UP, 170, 780);
		assertEquals(1, grid.loadstage);
		// Stage 4's cell: open.
		host.tap(446, 260);
		assertEquals(Stage04.class, host.next().getClass());
	}
}
