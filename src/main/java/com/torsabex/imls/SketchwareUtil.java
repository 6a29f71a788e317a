package com.torsabex.imls;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class SketchwareUtil {
	
	public static void showMessage(final Context _context, final String _s) {
		// Callers are also background tasks: a toast is shown on the main thread only
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(_context, _s, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
