/*
 * Stand-in for the Google Mobile Ads request: an ad service is not rebuilt here. It carries
 * nothing, since no ad is ever served.
 */
package com.google.android.gms.ads;

public class AdRequest {

	/**
	 * Only build() exists; the library's Builder has setters too.
	 */
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
