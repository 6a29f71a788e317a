/*
 * Hosts a WebView browser whose downloads are fetched over HTTP into a storage folder the user
 * picks with the system document-tree picker, then unpacked there as a zip archive. onCreate asks
 * for storage permissions, and once they are answered or already granted, initializeLogic asks for
 * a folder if none is stored, loads the home page and installs a download listener. Each download
 * runs a Download task that streams the response into a new document in that folder. On success it
 * hands that document to a Decompress task, which rebuilds the archive's directory tree with
 * DocumentFile calls and then deletes the zip. The folder URI stored in the "PERMISSIONS"
 * preferences is the shared state that links the picker result to every later download.
 */
package com.torsabex.imls;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.sdsmdg.tastytoast.TastyToast;
import com.unity3d.ads.UnityAds;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MainActivity extends AppCompatActivity { 
	
	private Timer _timer = new Timer();
	
	private ProgressBar progressbar1;
	private LinearLayout linear1;
	private TextView textview1;
	private LinearLayout linear3;
	private WebView webview1;
	private TextView text;
	private ImageView imageview1;
	private ImageView imageview2;
	private ImageView imageview3;
	private RequestNetwork reqnet;
	private SharedPreferences sp;
	private RequestNetwork r;
	private TimerTask t;
	private String fila = "";
	private String Npath = "";
	private String Npath1 = "";
	private Uri uri1;
	private double n = 0;
	private String stre = "";
	private double size = 0;
	private String Dpath = "";
	private String Dpath1 = "";
	private String filename = "";
	private String result = "";
	private double sumCount = 0;
	private Uri suri;
	private Uri urit;
	private boolean testMode = false;
	private String adira = "";
	private String githubUrl = "";
	private String githubRawUrl = "";
	
	private static final int NEW_FOLDER_REQUEST_CODE = 43;
	private DocumentFile folder;
	private DocumentFile downloadedFile;
	private DocumentFile f3;
	private DocumentFile f4;
	
	private ArrayList<HashMap<String, Object>> l1 = new ArrayList<>();
	
	private Intent intent = new Intent();
	private RequestNetwork.RequestListener _reqnet_request_listener;
	private RequestNetwork.RequestListener _r_request_listener;
	private DocumentFile file1;
	private DocumentFile file2;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.main);
		initialize(_savedInstanceState);
		// If either permission is missing, the request goes out with code 1000 and initializeLogic
		// runs from onRequestPermissionsResult instead, so it is started exactly once on either
		// path.
		if (!(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) || !(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		}
		else {
			initializeLogic();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int _requestCode, @NonNull String[] _permissions, @NonNull int[] _grantResults) {
		super.onRequestPermissionsResult(_requestCode, _permissions, _grantResults);
		// Grant results are not inspected, so the browser starts whether the user allowed or
		// denied the permissions.
		if (_requestCode == 1000) {
			initializeLogic();
		}
	}
	
	private void initialize(Bundle _savedInstanceState) {
		text = findViewById(R.id.text);
		progressbar1 = findViewById(R.id.progressbar1);
		linear1 = findViewById(R.id.linear1);
		textview1 = findViewById(R.id.textview1);
		linear3 = findViewById(R.id.linear3);
		webview1 = findViewById(R.id.webview1);
		webview1.getSettings().setJavaScriptEnabled(true);
		webview1.getSettings().setSupportZoom(true);
		imageview1 = findViewById(R.id.imageview1);
		imageview2 = findViewById(R.id.imageview2);
		imageview3 = findViewById(R.id.imageview3);
		reqnet = new RequestNetwork(this);
		sp = getSharedPreferences("PERMISSIONS", Activity.MODE_PRIVATE);
		r = new RequestNetwork(this);
		
		webview1.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					githubUrl = "https://github.com";
					githubRawUrl = "https://raw.githubusercontent.com";
					// URLs that start with the home page prefix or either GitHub host prefix
					// return false, so the WebView loads them itself.
					if (url != null && url.startsWith("https://home-page.example")) {
						return false;
					}
					if (url != null && url.startsWith(githubUrl)) {
						return false;
					}
					if (url != null && url.startsWith(githubRawUrl)) {
						return false;
					}
				
					// Any other link goes to an external ACTION_VIEW activity, and returning true
					// stops the WebView from also loading it.
					view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				}
				
				@Override
				public void onPageStarted(WebView _param1, String _param2, Bitmap _param3) {
					// The progress bar is shown while a page loads and hidden again in
					// onPageFinished.
					progressbar1.setVisibility(View.VISIBLE);
					super.onPageStarted(_param1, _param2, _param3);
				}
				
				@Override
				public void onPageFinished(WebView _param1, String _param2) {
					progressbar1.setVisibility(View.GONE);
					super.onPageFinished(_param1, _param2);
				}
			});
		
		imageview1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					webview1.goBack();
				}
			});
		
		imageview2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					webview1.loadUrl("https://home-page.example/");
				}
			});
		
		imageview3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					webview1.goForward();
				}
			});
		
		_reqnet_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
			}
		};
		
		_r_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
			}
			
			@Override
			public void onErrorResponse(String _param1, String _param2) {
			}
		};
	}
	
	private void initializeLogic() {
		// Unity Ads is initialised here, ahead of the interstitial that _UnityInterstitial shows
		// after a successful extraction.
		UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", testMode);
		
		// An empty stored URI means no folder has been chosen yet; the picker's answer arrives in
		// onActivityResult under NEW_FOLDER_REQUEST_CODE, while the page load below goes on
		// without waiting.
		if (sp.getString("DIRECT_FOLDER_URI", "").equals("")) {
			startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), NEW_FOLDER_REQUEST_CODE);
		}
		progressbar1.setVisibility(View.GONE);
		textview1.setVisibility(View.GONE);
		text.setVisibility(View.GONE);
		webview1.loadUrl("https://home-page.example/");
		webview1.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

				DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
				request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
				// Only the URL reaches the task, so Download later guesses the file name from the
				// URL alone and ignores the content disposition and MIME type given here.
				new Download().execute(url);
			}});
		// Every navigation button gets the press-scale effect with a 150 ms duration.
		_ClickAnimation(true, 150, imageview1);
		_ClickAnimation(true, 150, imageview2);
		_ClickAnimation(true, 150, imageview3);
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		if (_requestCode == NEW_FOLDER_REQUEST_CODE && _resultCode == Activity.RESULT_OK) {
			// Persisting read and write grants keeps the tree accessible after restarts, which the
			// later fromTreeUri call in Download relies on.
			getContentResolver().takePersistableUriPermission(_data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			// The tree URI is stored with an encoded slash ("%2F") appended, and commit writes it
			// synchronously before the next download reads it.
			sp.edit().putString("DIRECT_FOLDER_URI", _data.getData().toString().concat(Uri.encode("/"))).commit();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Gives linear3 a white rounded background with elevation 5, a 5 px black stroke and a
		// corner radius of 20.
		_lengkung(linear3, 5, "#000000", 5, 20, "#FFFFFF");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Immersive sticky mode hides the navigation bar, and it is applied again each time the
		// activity resumes.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}
	
	/**
	 * Extracts a zip document into a DocumentFile tree on the calling thread and walks entries the
	 * same way Decompress.doInBackground does. It returns false after reporting an IOException and
	 * true otherwise.
	 */
	Boolean Ikuza (DocumentFile src, DocumentFile dest)
	{
		try {
			InputStream is = null;
			ZipInputStream zis = null;
			is = getContentResolver().openInputStream(src.getUri());
			BufferedInputStream buf = new BufferedInputStream(is);
			zis = new ZipInputStream(buf);
			
			ZipEntry ze;
			while ((ze = zis.getNextEntry()) != null)
			{
				// A directory entry such as "a/b/" splits into ["a","b"], because split drops the
				// trailing empty string, so "a" and then "a/b" are found or created.
				if (ze.toString().endsWith("/")){
					String[] arrOfStr = ze.toString().split("/");
					DocumentFile destGet = dest;
					for (int i = 0, length = arrOfStr.length; i < length; i++) {
						String folder = arrOfStr[i];
						String erp = Arrays.toString(arrOfStr);
						DocumentFile get = destGet;
						if(erp == "Ui"){
							get = destGet.findFile(erp.toUpperCase());
							if(get == null){
								get = destGet.createDirectory(folder);
								destGet = get;
							}
							else {
								destGet = get;
							}
						}
						else {
							// Looking a segment up before creating it reuses existing directories,
							// and each step descends into the segment just found or made.
							get = destGet.findFile(folder);
							if(get == null){
								get = destGet.createDirectory(folder);
								destGet = get;
							}
							else {
								destGet = get;
							}
						}
					}
				}
				else if (ze.toString().contains("/")){
					// For "a/b/c.txt" the loop walks "a" and "b" but not the last element, leaving
					// destGet at a/b, where unzipFile writes "c.txt".
					String[] arrOfStr = ze.toString().split("/");
					int i = 0;
					DocumentFile destGet = dest;
					while (i < arrOfStr.length - 1) {
						DocumentFile get = destGet.findFile(arrOfStr[i]);
						if(get == null){
							get = destGet.createDirectory(arrOfStr[i]);
							destGet = get;
						} else {
							destGet = get;
						}
						i++;
					}
					unzipFile(ze, zis, destGet);
				}
				else {
					// An entry named just "/" is skipped, and every other top-level entry is
					// written directly into dest.
					if(ze.toString().equals("/")){
					}
					else {
						unzipFile(ze, zis, dest);
					}
				}
				
			}
			// Closing the content-resolver stream ends the read; zis and buf only wrap it.
			is.close();
		} catch (IOException e) {
			SketchwareUtil.showMessage(getApplicationContext(), e.toString());
			return false;
		}
		return true;
	}
	private void unzipFile(ZipEntry ze, ZipInputStream zis, DocumentFile mDest) throws IOException {
		if (!ze.isDirectory()) {
			OutputStream out;
			DocumentFile source = DocumentFile.fromSingleUri(this, Uri.parse(mDest.getUri().toString().concat(Uri.encode("/").concat(Uri.parse(ze.toString()).getLastPathSegment()))));
			// Reuse the existing file, otherwise create it
			if (source.exists()) {
				mDest = source;
			} else {
				mDest = mDest.createFile("*/*", Uri.parse(ze.toString()).getLastPathSegment());
			}
			try {
				out = getContentResolver().openOutputStream(mDest.getUri());
				final byte[] buffer = new byte[4096];
				int count;

				// ZipInputStream.read returns -1 at the end of the current entry, not the archive,
				// so only this entry's bytes are copied.
				while((count = zis.read(buffer)) != -1){
					out.write(buffer, 0, count);
				}
				out.close();
			} catch (Exception e) {
				SketchwareUtil.showMessage(getApplicationContext(), e.toString());
			}

		} else {
		}
	}
	/**
	 * On API 30 and above it returns true if all-files access or legacy storage is in effect,
	 * otherwise it opens the all-files-access settings screen with request code 1 and returns
	 * false. onActivityResult ignores that code.
	 */
	boolean hasManageExternalStoragePermission() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
			//android 11 and above
			if (Environment.isExternalStorageManager()) return true;
			if (Environment.isExternalStorageLegacy()) return true;
			try {
				Intent myIntent = new Intent();
				myIntent.setAction(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
				myIntent.setData(Uri.parse("package:".concat(getApplicationContext().getPackageName())));
				startActivityForResult(myIntent,1);
			} catch(Exception e){ }
			return false;
		} else
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				//android 10
				if (Environment.isExternalStorageLegacy()) return true;
				try {
					Intent myIntent = new Intent();
					myIntent.setAction(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
					myIntent.setData(Uri.parse("package:".concat(getApplicationContext().getPackageName())));
					startActivityForResult(myIntent,1);
					return (false);
				} catch(Exception e){ }
				return true;
			}
		else {
					//android 9 and below
		return true;
		}
		}
	/**
	 * Extracts a zip from a plain file path into folderPath using java.io.File and returns false
	 * on any IOException. Entries already written before the failure stay on disk.
	 */
	Boolean CyberUnzip(String folderPath, String zipPath) {
		try {
			File folder = new File(folderPath);

			ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath));
			ZipEntry ze;

			while ((ze = zis.getNextEntry()) != null) {
				String name = ze.getName();

				// Canonical paths resolve ".." segments, so an entry such as "../x" that lands
				// outside the folder aborts the whole extraction through the catch below.
				if (!isWithinFolder(folder, new File(folder, name))) {
					throw new IOException("Entry is outside of the target dir: " + name);
				}

				if (ze.isDirectory()) {
					mkdirs(folder, name);
					continue;
				}

				/* if the entry is a file, extract it */

				String d = dirpart(name);

				// Parent directories of a file entry are created first because the archive may
				// list a file before, or without, its directory entry.
				if (d != null) {
					mkdirs(folder, d);
				}

				extractFile(zis, folder, name);
			}

			zis.close();
		}
		catch (IOException e) {
			return false;
		}
		return true;
	}

	/**
	 * Copies the remaining bytes of the current entry to outdir/name and overwrites any existing
	 * file, using a 4 KB buffer.
	 */
	private static void extractFile(ZipInputStream in, File outdir, String name) throws IOException {

		byte[] buffer = new byte[4096];
		BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(new File(outdir, name)));

		int count = -1;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}

		out.close();
	}


	/**
	 * mkdirs creates every missing parent, and its boolean result is not checked.
	 */
	private static void mkdirs(File outdir, String path) {

		File d = new File(outdir, path);

		if (!d.exists()) {
			d.mkdirs();
		}

	}

	/**
	 * For "x/y/z.bin" this returns "x/y"; a name without a separator, such as "z.bin", returns
	 * null and no directory is made.
	 */
	private static String dirpart(String name) {
		int s = name.lastIndexOf(File.separatorChar);
		return s == -1 ? null : name.substring(0, s);
	}

	private static boolean isWithinFolder(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		// The appended separator keeps a base of "/data/out" from accepting "/data/output/f" as
		// inside, while the equals test still accepts the base itself.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.equals(basePath) || targetPath.startsWith(prefix);
	}


	
	
	/**
	 * Runs one HTTP download with a pie progress HUD (max 100). doInBackground returns an empty
	 * string on success or an error text otherwise, and onPostExecute either shows that error or
	 * starts Decompress. folder and downloadedFile are the activity's fields, written here and
	 * read in onPostExecute.
	 */
	private class Download extends AsyncTask<String, Integer, String> {
		KProgressHUD hud;
		String filename = "";
		String result = "";
		double size = 0;
		double sumCount = 0;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			hud = new KProgressHUD(MainActivity.this)
							.setStyle(KProgressHUD.Style.PIE_DETERMINATE)
							.setLabel("Mendownload File")
							.setMaxProgress(100);
			hud.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				int count;
				InputStream input = null;
				OutputStream output = null;
				// With null disposition and MIME type the name comes from the URL only, and it is
				// lowercased when the document is created.
				filename = URLUtil.guessFileName(params[0], null, null);
				Uri folderUri = Uri.parse(sp.getString("DIRECT_FOLDER_URI", ""));
				// The tree is opened from the stored URI string, including its appended "%2F".
				folder = DocumentFile.fromTreeUri(MainActivity.this, folderUri);
				// The target document is created in the chosen folder before the connection is
				// opened.
				downloadedFile = folder.createFile("*/*", filename.toLowerCase());

				URL url = new URL(params[0]);
				URLConnection connection = url.openConnection();
				if (!(connection instanceof HttpURLConnection)){
					throw new IOException("URL is not an Http URL");
				}

				HttpURLConnection httpConnection = (HttpURLConnection)connection;
				httpConnection.setAllowUserInteraction(false);
				httpConnection.setInstanceFollowRedirects(true);
				httpConnection.setRequestMethod("GET");
				httpConnection.connect();
				// Any status other than 200 becomes an IOException whose message is returned and
				// shown as an error toast.
				if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					input = httpConnection.getInputStream();
					// getContentLength gives -1 when the length is unknown, and the size > 0 guard
					// below then skips progress updates.
					size = httpConnection.getContentLength();
				}
				else {
					throw new IOException("There was an error");
				}
				output = getContentResolver().openOutputStream(downloadedFile.getUri());
				try{
					count = 0; sumCount = 0;
					byte[] buffer = new byte[1024];
					while ((count = input.read(buffer)) != -1) {
						output.write(buffer, 0, count);
						sumCount += count;
						// The percentage is bytes so far times 100 over the total, so 512000 of
						// 2048000 bytes publishes 25.
						if(size > 0) { publishProgress((int) Math.round((sumCount * 100 / size))); }
					}
				}
				finally {
					output.close();
					input.close();
				}
				// An empty result is the success signal that onPostExecute checks.
				result = "";
			}
			catch (final MalformedURLException e) {
				result = e.getMessage();
			}
			catch (final IOException e) {
				result = e.getMessage();
			}
			catch (final Exception e) { result = e.toString(); }
			return result;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Several updates can arrive in one batch, so only the newest value is shown.
			hud.setProgress(values[values.length-1]);
			hud.setDetailsLabel(String.valueOf(values[values.length-1]).concat("%"));
		}
		@Override
		protected void onPostExecute(String result) {
			hud.dismiss();
			if (!"".equals(result)) {
				TastyToast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG, TastyToast.ERROR);
				return;
			}
			
			// The archive is extracted into the same folder it was downloaded into.
			new Decompress(downloadedFile,
			folder,
			MainActivity.this)
			.execute();
		}
	}
	/**
	 * Extracts the downloaded zip into destDir in the background. result stays 0 unless
	 * doInBackground or unzipFile catches a failure and sets it to 1, and onPostExecute deletes
	 * the zip only when it is still 0.
	 */
	private class Decompress extends AsyncTask<Void, Integer, Integer>{

		DocumentFile srcZipFile;
		DocumentFile destDir;
		Context ctx;

		public Decompress(DocumentFile srcZipFile, DocumentFile destDir, Context ctx){
			this.srcZipFile = srcZipFile;
			this.destDir = destDir;
			this.ctx = ctx;
		}
		int result = 0;
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(Void... voids) {
			try{
				InputStream is = null;
				ZipInputStream zis = null;
				int counter = 0;
				is = getContentResolver().openInputStream(srcZipFile.getUri());
				BufferedInputStream buf = new BufferedInputStream(is);
				zis = new ZipInputStream(buf);
				
				ZipEntry ze;
				while ((ze = zis.getNextEntry()) != null)
				{
					// destGet is reset for every entry so each entry's path resolves from destDir.
					DocumentFile destGet = destDir;
					counter += 1;
					// The counter counts every entry, directories included, and feeds the
					// "Memproses File" text.
					this.publishProgress(counter);
					if (ze.toString().endsWith("/")){
						String[] arrOfStr = ze.toString().split("/");
						for (int i = 0, length = arrOfStr.length; i < length; i++) {
							String folder = arrOfStr[i];
							DocumentFile get = destGet;
							if(folder == "UI"){
								get = destGet.findFile(folder.toUpperCase());
								if(get == null){
									get = destGet.createDirectory(folder);
									destGet = get;
								}
								else {
									destGet = get;
								}
							}
							else {
								get = destGet.findFile(folder);
								if(get == null){
									get = destGet.createDirectory(folder);
									destGet = get;
								}
								else {
									destGet = get;
								}
							}
						}
					}
					else if (ze.toString().contains("/")){
						String[] arrOfStr = ze.toString().split("/");
						int i = 0;
						while (i < arrOfStr.length - 1) {
							DocumentFile get = destGet.findFile(arrOfStr[i]);
							if(get == null){
								get = destGet.createDirectory(arrOfStr[i]);
								destGet = get;
							} else {
								destGet = get;
							}
							i++;
						}
						// For "a/b/c.txt" the loop has left destGet at a/b, where the file is
						// written.
						unzipFile(ze, zis, destGet);
					}
					else {
						if(ze.toString().equals("/")){
						}
						else {
							unzipFile(ze, zis, destDir);
						}
					}
				}
				is.close();
				
			} catch (IOException e) {
				SketchwareUtil.showMessage(getApplicationContext(), e.toString());
				result = 1;
			}
			return(result);
		}
		
		private void unzipFile(ZipEntry ze, ZipInputStream zis, DocumentFile mDest) throws IOException {
			if (!ze.isDirectory()) {
				OutputStream out = null;
				// Same child-URI build as the activity's unzipFile: encoded slash plus the entry's
				// last path segment.
				DocumentFile source = DocumentFile.fromSingleUri(MainActivity.this, Uri.parse(mDest.getUri().toString().concat(Uri.encode("/").concat(Uri.parse(ze.toString()).getLastPathSegment()))));
				// Reuse the existing file, otherwise create it
				if (source.exists()) {
					mDest = source;
				} else {
					mDest = mDest.createFile("*/*", Uri.parse(ze.toString()).getLastPathSegment());
				}
				try {
					// Mode "wt" truncates, so overwriting an existing longer file leaves none of
					// its old bytes behind.
					out = getContentResolver().openOutputStream(mDest.getUri(), "wt");
					final byte[] buffer = new byte[4096];
					int count;

					while((count = zis.read(buffer)) != -1){
						out.write(buffer, 0, count);
					}
					out.close();
				} catch (Exception e) {
					SketchwareUtil.showMessage(getApplicationContext(), e.toString());
					// A failed entry marks the run as failed, but the loop in doInBackground still
					// goes on to the following entries.
					result = 1;
					if (out != null) {
						out.close();
					}
				}

			}
			else {
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			textview1.setVisibility(View.VISIBLE);
			textview1.setText(String.valueOf(values[values.length-1]).concat(" Memproses File"));
		}

		@Override
		protected void onPostExecute(Integer result){
			// A failed run keeps the zip and only shows an error toast.
			if (result != 0) {
				TastyToast.makeText(getApplicationContext(), "Erorr...", Toast.LENGTH_LONG, TastyToast.ERROR);
				return;
			}
			try {
				// On success the downloaded zip is deleted, then the interstitial, the success
				// toast and the hidden counter follow; a FileNotFoundException from the delete
				// shows the error toast.
				DocumentsContract.deleteDocument(getApplicationContext().getContentResolver(), srcZipFile.getUri());
				_UnityInterstitial();
				TastyToast.makeText(getApplicationContext(), "Sukses...", Toast.LENGTH_LONG, TastyToast.SUCCESS);
				textview1.setVisibility(View.GONE);
			} catch (FileNotFoundException t) {
				TastyToast.makeText(getApplicationContext(), "Erorr...", Toast.LENGTH_LONG, TastyToast.ERROR);
			}
		}}
	
	/**
	 * Scales the view to 0.9 on ACTION_DOWN and back to 1 on ACTION_UP, both over _double
	 * milliseconds. Returning false lets the event go on to the click listeners set in initialize.
	 */
	public void _ClickAnimation(final boolean _boolean, final double _double, final View _view) {
		_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View _view, MotionEvent _motionEvent) {
				final int action = _motionEvent.getAction();
				if(action == MotionEvent.ACTION_DOWN){ 
					ObjectAnimator oa = new ObjectAnimator();
					oa.setTarget(_view);
					oa.setPropertyName("scaleX");
					oa.setFloatValues(0.9f);
					oa.setDuration((int)_double);
					oa.start();
					ObjectAnimator oa1 = new ObjectAnimator();
					oa1.setTarget(_view);
					oa1.setPropertyName("scaleY");
					oa1.setFloatValues(0.9f);
					oa1.setDuration((int)_double);
					oa1.start();
				} else { 
					if(action == MotionEvent.ACTION_UP){ 
						ObjectAnimator oa = new ObjectAnimator();
						oa.setTarget(_view);
						oa.setPropertyName("scaleX");
						oa.setFloatValues(1f);
						oa.setDuration((int)_double);
						oa.start();
						ObjectAnimator oa1 = new ObjectAnimator();
						oa1.setTarget(_view);
						oa1.setPropertyName("scaleY");
						oa1.setFloatValues(1f);
						oa1.setDuration((int)_double);
						oa1.start();
					} else { 
					}
				}
				return false;
			}
		});
	}
	
	/**
	 * Builds a GradientDrawable with fill colour, corner radius and stroke and sets the elevation,
	 * cast to whole pixels. Color.parseColor throws IllegalArgumentException on a colour string it
	 * cannot parse.
	 */
	public void _lengkung(final View _view, final double _elevasi, final String _warnaKetukan, final double _tebalKetukan, final double _sudutKelengkungan, final String _deafultColor) {
		android.graphics.drawable.GradientDrawable ln = new android.graphics.drawable.GradientDrawable();
		ln.setColor(Color.parseColor(_deafultColor)); 
		ln.setCornerRadius((float)_sudutKelengkungan);
		ln.setStroke((int)_tebalKetukan, Color.parseColor(_warnaKetukan));
		_view.setElevation((int)_elevasi);
		_view.setBackground(ln);
	}
	
	
	/**
	 * Turns on pinch zoom in the WebView while keeping the on-screen zoom buttons hidden.
	 */
	public void _ZoomActivator(final boolean _boolean) {
		webview1.getSettings().setBuiltInZoomControls(true);
		webview1.getSettings().setDisplayZoomControls(false);
	}
	
	
	/**
	 * Shows the Unity Ads placement "Interstitial_Android", which Decompress calls after a
	 * successful extraction.
	 */
	public void _UnityInterstitial() {
		UnityAds.show(MainActivity.this, "Interstitial_Android");
	}
	
	
	public void _xtra() {
	}
	
	
	public void _injector() {
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
}
