package com.torsabex.imls;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	
	private static final String HOME = "https://home-page.example/";
	private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
	
	/** Launches the screen and answers the storage permission prompt, as the user would. */
	private MainActivity launch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		if (shadowOf(activity).getLastRequestedPermission() != null) {
			shadowOf(activity.getApplication()).grantPermissions(STORAGE);
			activity.onRequestPermissionsResult(1000, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		}
		return activity;
	}
	
	@Test
	public void startLoadsHomeHidesIndicatorsAndRoundsTheBar() {
		MainActivity activity = launch();
		assertEquals(1000, shadowOf(activity).getLastRequestedPermission().requestCode);
		assertEquals(HOME, shadowOf((WebView) activity.findViewById(R.id.webview1)).getLastLoadedUrl());
		assertEquals(View.GONE, activity.findViewById(R.id.progressbar1).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.textview1).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.text).getVisibility());
		GradientDrawable bar = (GradientDrawable) activity.findViewById(R.id.linear3).getBackground();
		assertEquals(20f, bar.getCornerRadius(), 0f);
	}
}
