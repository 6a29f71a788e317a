package com.torsabex.imls;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * Starts the app as a phone would, with Robolectric as its host: `mvn -q test -Dtest=Start`.
 * It answers the storage permission prompt and the folder prompt (the folder Packs of the storage
 * stand-in), prints what the screen shows and writes it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowDocumentsProvider.class)
public class Start {
	
	@Test
	public void start() throws Exception {
		Uri folder = ShadowDocumentsProvider.serve(Files.createTempDirectory("storage").toFile());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		shadowOf(activity.getApplication()).grantPermissions(permissions);
		activity.onRequestPermissionsResult(1000, permissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(folder));
		shadowOf(Looper.getMainLooper()).idle();
		
		View screen = activity.getWindow().getDecorView();
		print(activity.findViewById(android.R.id.content), "");
		System.out.println("web view loaded: " + shadowOf((WebView) activity.findViewById(R.id.webview1)).getLastLoadedUrl());
		System.out.println("download folder: " + activity.getSharedPreferences("PERMISSIONS", Activity.MODE_PRIVATE).getString("DIRECT_FOLDER_URI", ""));
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/screen.png");
	}
	
	private static void print(View view, String indent) {
		if (view.getId() != View.NO_ID) {
			String name = view.getResources().getResourceEntryName(view.getId());
			System.out.println(indent + name + " (" + view.getClass().getSimpleName() + "): " + (view.isShown() ? "visible" : "hidden"));
		}
		if (view instanceof ViewGroup && !(view instanceof WebView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
