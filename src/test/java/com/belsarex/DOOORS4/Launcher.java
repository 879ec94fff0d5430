package com.belsarex.DOOORS4;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.belsarex.framework.XMLManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the game from start on the Robolectric host and prints each screen it reaches. Taps come
 * from -Dtaps="x,y x,y ..." in the 640x960 design frame, each followed by a second of frames:
 * mvn -q test -Dtest=Launcher -Dtaps="320,620"
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	private final Host host = new Host();

	@Test
	public void play() {
		host.launch(start.class);
		show();
		// 100 frames, about 1.6 s, let start run before the screen it opens is followed.
		host.frames(100);
		follow();
		// An unset property splits into one empty token, which is skipped.
		for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
			if (tap.isEmpty()) {
				continue;
			}
			String[] xy = tap.split(",");
			host.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			// 60 frames, about a second, for each tap.
			host.frames(60);
			follow();
		}
	}

	private void follow() {
		// Loops, because a screen can start another one straight away.
		while (shadowOf(host.activity).peekNextStartedActivity() != null) {
			host.next();
			show();
			host.frames(1);
		}
	}

	private void show() {
		Activity screen = host.activity;
		System.out.println("screen: " + screen.getClass().getSimpleName() + " (clearstage "
				+ XMLManager.read_xml("conf", "clearstage", screen) + ")");
	}
}
