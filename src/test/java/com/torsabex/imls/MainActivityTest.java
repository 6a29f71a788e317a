package com.torsabex.imls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	
	private static final String HOME = "https://home-page.example/";
	private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
	
	private final Uri tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Packs");
	
	/** Launches the screen and answers the storage permission prompt, as the user would. */
	private MainActivity launch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		if (shadowOf(activity).getLastRequestedPermission() != null) {
			shadowOf(activity.getApplication()).grantPermissions(STORAGE);
			activity.onRequestPermissionsResult(1000, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		}
		return activity;
	}
	
	/** Launches the screen and picks the folder Packs when it is asked for. */
	private MainActivity launchWithFolder() {
		MainActivity activity = launch();
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		if (picker != null) {
			shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree));
		}
		shadowOf(activity).clearNextStartedActivities();
		return activity;
	}
	
	private static WebViewClient client(MainActivity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.webview1)).getWebViewClient();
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
	
	@Test
	public void folderIsAskedOnceAndKept() {
		MainActivity activity = launch();
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
		assertEquals(43, picker.requestCode);
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
		assertEquals("", activity.getSharedPreferences("PERMISSIONS", Activity.MODE_PRIVATE).getString("DIRECT_FOLDER_URI", ""));
		
		activity = launchWithFolder();
		assertEquals(tree + "%2F", activity.getSharedPreferences("PERMISSIONS", Activity.MODE_PRIVATE).getString("DIRECT_FOLDER_URI", ""));
		assertNull(shadowOf(launch()).getNextStartedActivityForResult());
	}
	
	@Test
	public void barGoesBackHomeAndForwardWithThePressAnimation() {
		MainActivity activity = launchWithFolder();
		WebView web = activity.findViewById(R.id.webview1);
		web.loadUrl("https://github.com/");
		activity.findViewById(R.id.imageview2).performClick();
		assertEquals(HOME, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).pushEntryToHistory(HOME);
		shadowOf(web).pushEntryToHistory("https://github.com/");
		activity.findViewById(R.id.imageview1).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		activity.findViewById(R.id.imageview3).performClick();
		assertEquals(1, shadowOf(web).getGoForwardInvocations());
		
		View button = activity.findViewById(R.id.imageview3);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(0.9f, button.getScaleX(), 0.001f);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(1f, button.getScaleY(), 0.001f);
	}
	
	@Test
	public void knownLinksStayInsideAndOthersOpenOutside() {
		MainActivity activity = launchWithFolder();
		WebView web = activity.findViewById(R.id.webview1);
		WebViewClient client = client(activity);
		assertFalse(client.shouldOverrideUrlLoading(web, HOME + "packs"));
		assertFalse(client.shouldOverrideUrlLoading(web, "https://github.com/owner/repo"));
		assertFalse(client.shouldOverrideUrlLoading(web, "https://raw.githubusercontent.com/owner/repo/pack.zip"));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(client.shouldOverrideUrlLoading(web, "https://elsewhere.example/page"));
		Intent outside = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("https://elsewhere.example/page", outside.getDataString());
	}
	
	@Test
	public void progressBarShowsWhileAPageLoads() {
		MainActivity activity = launchWithFolder();
		WebView web = activity.findViewById(R.id.webview1);
		View progress = activity.findViewById(R.id.progressbar1);
		client(activity).onPageStarted(web, HOME, null);
		assertEquals(View.VISIBLE, progress.getVisibility());
		client(activity).onPageFinished(web, HOME);
		assertEquals(View.GONE, progress.getVisibility());
	}
}
