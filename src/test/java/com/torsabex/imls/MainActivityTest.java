package com.torsabex.imls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDocumentsProvider.class)
public class MainActivityTest {
	
	private static final String HOME = "https://home-page.example/";
	private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
	
	private File storage;
	private Uri tree;
	private HttpServer server;
	
	@Before
	public void serveStorage() throws Exception {
		storage = Files.createTempDirectory("storage").toFile();
		tree = ShadowDocumentsProvider.serve(storage);
	}
	
	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}
	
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
	
	@Test
	public void downloadedPackIsUnpackedIntoTheFolder() throws Exception {
		byte[] nested = "nested file".getBytes(StandardCharsets.UTF_8);
		MainActivity activity = download(zip("top.txt", "top file".getBytes(StandardCharsets.UTF_8), "docs/", null, "docs/inner/b.bin", nested));
		File packs = new File(storage, "Packs");
		assertEquals("top file", new String(Files.readAllBytes(new File(packs, "top.txt").toPath()), StandardCharsets.UTF_8));
		assertArrayEquals(nested, Files.readAllBytes(new File(packs, "docs/inner/b.bin").toPath()));
		assertFalse(new File(packs, "pack.zip").exists());
		assertEquals("3 Memproses File", ((TextView) activity.findViewById(R.id.textview1)).getText().toString());
	}
	
	@Test
	public void theDownloadedFileIsUnpackedAndDeletedNotAnOlderOneOfItsName() throws Exception {
		File packs = new File(storage, "Packs");
		Files.write(new File(packs, "pack.zip").toPath(), zip("top.txt", "old".getBytes(StandardCharsets.UTF_8)));
		download(zip("top.txt", "new".getBytes(StandardCharsets.UTF_8)));
		assertEquals("new", new String(Files.readAllBytes(new File(packs, "top.txt").toPath()), StandardCharsets.UTF_8));
		assertTrue(new File(packs, "pack.zip").exists());
		assertFalse(new File(packs, "pack (1).zip").exists());
	}
	
	@Test
	public void aFailedUnpackOrDownloadIsShownAndKeepsTheArchive() throws Exception {
		byte[] data = new byte[20000];
		new Random(7).nextBytes(data);
		byte[] whole = zip("top.txt", data);
		byte[] cut = Arrays.copyOf(whole, whole.length / 2);
		download(200, cut, "Erorr...");
		assertArrayEquals(cut, Files.readAllBytes(new File(storage, "Packs/pack.zip").toPath()));
		
		MainActivity activity = download(404, "no such pack".getBytes(StandardCharsets.UTF_8), "There was an error");
		assertEquals(View.GONE, activity.findViewById(R.id.textview1).getVisibility());
	}
	
	@Test
	public void fileAlreadyInTheFolderIsOverwrittenInPlace() throws Exception {
		File packs = new File(storage, "Packs");
		Files.write(new File(packs, "top.txt").toPath(), "an older and longer file".getBytes(StandardCharsets.UTF_8));
		download(zip("top.txt", "new".getBytes(StandardCharsets.UTF_8)));
		assertEquals("new", new String(Files.readAllBytes(new File(packs, "top.txt").toPath()), StandardCharsets.UTF_8));
		String[] names = packs.list();
		Arrays.sort(names);
		assertArrayEquals(new String[] {"top.txt"}, names);
	}
	
	private MainActivity download(byte[] zip) throws Exception {
		return download(200, zip, "Sukses...");
	}
	
	/** Serves the body as pack.zip on 127.0.0.1 with the status, hands the link to the web view's download listener and waits for the toast; the HUD is gone by then. */
	private MainActivity download(int status, byte[] body, String toast) throws Exception {
		stopServer();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/pack.zip", exchange -> {
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		MainActivity activity = launchWithFolder();
		ShadowToast.reset();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pack.zip";
		shadowOf((WebView) activity.findViewById(R.id.webview1)).getDownloadListener().onDownloadStart(url, "test", null, "application/zip", body.length);
		Dialog hud = ShadowDialog.getLatestDialog();
		assertTrue(hud.isShowing());
		for (int i = 0; i < 200 && !ShadowToast.showedToast(toast); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(ShadowToast.showedToast(toast));
		assertFalse(hud.isShowing());
		return activity;
	}
	
	/** A zip of name and content pairs; a null content makes a folder entry. */
	private static byte[] zip(Object... entries) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (int i = 0; i < entries.length; i += 2) {
				zip.putNextEntry(new ZipEntry((String) entries[i]));
				if (entries[i + 1] != null) {
					zip.write((byte[]) entries[i + 1]);
				}
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}
}
