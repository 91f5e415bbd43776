// Stand-in for the ad service's AdSize: the real service is not rebuilt here.
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
