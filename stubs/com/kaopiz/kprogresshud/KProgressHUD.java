/*
 * Stand-in for the library com.kaopiz:kprogresshud, which no registry here serves: a dialog with only the
 * members that MainActivity calls. It shows the label, the progress out of the max and the details label.
 */
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KProgressHUD {
	
	public enum Style {
		PIE_DETERMINATE
	}
	
	private Dialog dialog;
	private TextView label;
	private ProgressBar progress;
	private TextView details;
	
	public KProgressHUD(Context context) {
		dialog = new Dialog(context);
		dialog.setCancelable(false);
		label = new TextView(context);
		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		details = new TextView(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(48, 48, 48, 48);
		layout.addView(label);
		layout.addView(progress);
		layout.addView(details);
		dialog.setContentView(layout);
	}
	
	public KProgressHUD setStyle(Style style) {
		progress.setIndeterminate(false);
		return this;
	}
	
	public KProgressHUD setLabel(String text) {
		label.setText(text);
		return this;
	}
	
	public KProgressHUD setMaxProgress(int max) {
		progress.setMax(max);
		return this;
	}
	
	public void show() {
		dialog.show();
	}
	
	public void setProgress(int value) {
		progress.setProgress(value);
	}
	
	public void dismiss() {
		dialog.dismiss();
	}
	
	public void setDetailsLabel(String text) {
		details.setText(text);
	}
}
