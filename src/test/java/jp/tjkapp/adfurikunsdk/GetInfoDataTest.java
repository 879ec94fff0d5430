/*
 * Drives GetInfoData's life cycle under Robolectric, with the network state, a cache file's age
 * and the background executor all set by the test. Each instance is resumed through start, and its
 * listener turns every state notice into one line in heard, which the tests compare. A cache file
 * holding the expected JSON is written and back-dated to pick a fresh or a stale case. Background
 * work runs only in finishRequest, so a queued fetch can be checked before it finishes, and
 * main-looper time is advanced by hand to reach delayed notices and retries.
 */
package jp.tjkapp.adfurikunsdk;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GetInfoDataTest {
	private static final String CACHE = "{\"ad_info_detail\":[{\"ad\":\"banner\"}]}";
	/**
	 * This is how the listener writes state 3 with CACHE loaded: the state, then the list's
	 * toString, which is one map holding ad=banner.
	 */
	private static final String CACHED = "3 [{ad=banner}]";

	private final Context context = RuntimeEnvironment.getApplication();
	/** Runs the GetInfo task's background work only when told to. */
	private final PausedExecutorService background = new PausedExecutorService();
	private final List<String> heard = new ArrayList<>();

	@Before
	public void setUp() {
		// AsyncTask work now queues on this executor, so hasQueuedTasks shows whether a fetch was
		// started.
		ShadowPausedAsyncTask.overrideExecutor(background);
		connected(true);
	}

	@Test
	public void noCacheFileLoadsThenHearsNoInfo() {
		// GetInfoData starts in the loading state (0), so only a change from it is told.
		start("app");
		assertEquals(Arrays.asList(), heard);
		assertTrue(background.hasQueuedTasks());

		finishRequest();
		assertEquals(Arrays.asList("2 none"), heard);
	}

	@Test
	public void cacheFileHearsCachedInfo() throws IOException {
		writeCache("app", 0);
		start("app");
		assertEquals(Arrays.asList(CACHED), heard);
		assertFalse(background.hasQueuedTasks());
	}

	@Test
	public void cacheOlderThanRetryTimeIsFetchedAgainAndKept() throws IOException {
		writeCache("app", Constants.GETINFO_RETRY_TIME + 60000);
		start("app");
		assertTrue(background.hasQueuedTasks());
		// The server answers nothing, so the cached info stays in use.
		finishRequest();
		assertEquals(Arrays.asList(CACHED), heard);

		// The next fetch comes a retry time after the answer, while the info is still held.
		long sinceAnswer = Constants.CHANGEINFO_TIME;
		shadowOf(Looper.getMainLooper()).idleFor(Constants.GETINFO_RETRY_TIME - sinceAnswer - 1, MILLISECONDS);
		assertFalse(background.hasQueuedTasks());
		shadowOf(Looper.getMainLooper()).idleFor(1, MILLISECONDS);
		assertEquals(Arrays.asList(CACHED, "1 [{ad=banner}]"), heard);
		finishRequest();
		assertEquals(Arrays.asList(CACHED, "1 [{ad=banner}]", CACHED), heard);
	}

	@Test
	public void noConnectionUsesTheCacheOrTriesAgainLater() throws IOException {
		connected(false);
		writeCache("old", Constants.GETINFO_RETRY_TIME + 60000);
		// Without a connection the stale cache is still used and no fetch is queued. The instance
		// is destroyed before the next one starts.
		start("old").destroy();
		assertEquals(Arrays.asList(CACHED), heard);
		assertFalse(background.hasQueuedTasks());

		heard.clear();
		start("new");
		assertEquals(Arrays.asList("2 none"), heard);
		connected(true);
		// After the connection-error retry time, with the network back, the new instance tries
		// again.
		shadowOf(Looper.getMainLooper()).idleFor(Constants.GETINFO_CONNECTERR_RETRY_TIME, MILLISECONDS);
		// Loading again, from no info, is told.
		assertEquals(Arrays.asList("2 none", "0 none"), heard);
		assertTrue(background.hasQueuedTasks());
	}

	private GetInfoData start(String appID) {
		GetInfoData data = new GetInfoData(context, appID, (state, adInfo) -> heard.add(
				state + (adInfo == null ? " none" : " " + adInfo.adInfoDetailArray)));
		data.onResume();
		shadowOf(Looper.getMainLooper()).idle();
		return data;
	}

	/** Lets the GetInfo task finish, then delivers its result and the delayed state notice. */
	private void finishRequest() {
		background.runAll();
		shadowOf(Looper.getMainLooper()).idleFor(Constants.CHANGEINFO_TIME, MILLISECONDS);
	}

	private void writeCache(String appID, long age) throws IOException {
		File file = new File(FileUtil.getGetInfoFilePath(context, appID));
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), CACHE.getBytes(StandardCharsets.UTF_8));
		// Back-dating the file by age is what makes it fresh or stale. The assert fails the test
		// if the new time was not applied.
		assertTrue(file.setLastModified(System.currentTimeMillis() - age));
	}

	private void connected(boolean connected) {
		NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state);
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
	}
}
