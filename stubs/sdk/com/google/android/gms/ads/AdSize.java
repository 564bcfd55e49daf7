// Stand-in for the AdMob SDK's AdSize: the three sizes the ad library asks for, as names only.
package com.google.android.gms.ads;

/**
 * Unlike AdMob's, these sizes carry no dimensions.
 */
public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
	public static final AdSize BANNER = new AdSize();
	public static final AdSize MEDIUM_RECTANGLE = new AdSize();

	private AdSize() {
	}
}
