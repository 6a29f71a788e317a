/*
 * Stand-in for the library com.sdsmdg.tastytoast:tastytoast, which no registry here serves: a Toast whose
 * colour tells its type apart, with only the members that MainActivity calls.
 */
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public class TastyToast {
	
	public static final int SUCCESS = 1;
	public static final int ERROR = 3;
	
	public static Toast makeText(Context context, String msg, int length, int type) {
		Toast toast = Toast.makeText(context, msg, length);
		TextView view = new TextView(context);
		view.setText(msg);
		view.setTextColor(Color.WHITE);
		view.setPadding(32, 16, 32, 16);
		view.setBackgroundColor(type == SUCCESS ? Color.rgb(46, 125, 50) : type == ERROR ? Color.rgb(198, 40, 40) : Color.DKGRAY);
		toast.setView(view);
		toast.show();
		return toast;
	}
}
