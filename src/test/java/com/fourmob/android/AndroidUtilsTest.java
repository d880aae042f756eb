/*
 * Robolectric checks of the small helpers in this package: app version text, network state from
 * the active network, reading a whole asset, list utilities and SDK level comparison. The expected
 * values come from the default Robolectric environment's manifest, connectivity and assets.
 */
package com.fourmob.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void readsTheAppVersionFromTheManifest() {
		assertEquals("1.0 (1)", AppVersion.getVersionString(context));
	}

	@Test
	public void networkChecksFollowTheActiveNetwork() {
		// Robolectric's default active network is a connected mobile one, so the mobile check
		// passes and the Wi-Fi check fails; clearing it then makes isConnected false.
		assertTrue(NetworkUtils.isConnected(context));
		assertTrue(NetworkUtils.isMobileConnected(context));
		assertFalse(NetworkUtils.isWifiConnected(context));

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(NetworkUtils.isConnected(context));
	}

	@Test
	public void readsAWholeAsset() throws IOException {
		// Counts the bytes of the first asset under images one read at a time, so the expected
		// length comes from the platform rather than a fixed number; at least one such asset must
		// exist.
		String name = context.getAssets().list("images")[0];
		InputStream in = context.getAssets().open("images/" + name);
		int size = 0;
		while (in.read() != -1) {
			size++;
		}
		assertEquals(size, AssetReader.readAsset(context, "images/" + name).length);
	}

	@Test
	public void partitionsSubtractsAndConcatenatesLists() {
		List<String> l = CollectionUtils.listOf("a", "b", "c", "d", "e");
		// With size 2, five items split into two full chunks and a last chunk of one.
		assertEquals(Arrays.asList(Arrays.asList("a", "b"), Arrays.asList("c", "d"), Arrays.asList("e")),
				CollectionUtils.partition(l, 2));
		assertEquals(Arrays.asList("a", "c", "e"),
				CollectionUtils.subtract(l, Arrays.asList("b", "d")));
		assertEquals(Arrays.asList("a", "b", "c", "d", "e", "a"),
				CollectionUtils.concat(l, Arrays.asList("a")));
		assertEquals(Arrays.asList("x"),
				CollectionUtils.firstElements(Arrays.asList(Pair.create("x", 1))));
		// The list has five items, so 4 is the last valid index and 5 is out of range.
		assertTrue(CollectionUtils.isValidIndex(l, 4));
		assertFalse(CollectionUtils.isValidIndex(l, 5));
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesAPartitionSizeBelowOne() {
		CollectionUtils.partition(Arrays.asList(1), 0);
	}

	@Test
	public void comparesTheRunningSdkLevel() {
		assertTrue(SdkVersion.isAtLeast(SdkVersion.LOLLIPOP));
		// SDK_INT + 1 is always above the running level, so isAtLeast must reject it at whatever
		// level Robolectric runs.
		assertFalse(SdkVersion.isAtLeast(Build.VERSION.SDK_INT + 1));
	}

}
