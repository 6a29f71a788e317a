/*
 * Stand-in for the Unity Ads service, which is not rebuilt here: it lets the code run and shows no ad.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

public class UnityAds {
	
	public static void initialize(Context context, String gameId, boolean testMode) {
	}
	
	public static void show(Activity activity, String placementId) {
	}
}
