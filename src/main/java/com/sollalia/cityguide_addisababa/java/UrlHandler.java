/*
 * Every public builder URL-encodes its single argument, appends it to a fixed endpoint path and
 * hands the result to build, which adds the base in front and the encoded key at the end. For
 * example, "airport in Addis Ababa" becomes the base plus
 * /textsearch/xml?query=airport+in+Addis+Ababa&key=... .
 */
package com.sollalia.cityguide_addisababa.java;

import com.sollalia.cityguide_addisababa.cityguide_codecaynon.CityGuideActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the Google Places web-service URLs (XML output). The base address is read from the
 * system property "places.base" on every call, so a run can point the app at another server.
 */
public class UrlHandler {

	private static final String DEFAULT_BASE = "https://maps.googleapis.com/maps/api/place";

	private static String build(String pathAndQuery) {
		// Every builder path already carries a query, so the key is always joined with &.
		return System.getProperty("places.base", DEFAULT_BASE) + pathAndQuery + "&key="
				+ encode(CityGuideActivity.GOOGLE_API_KEY);
	}

	private static String encode(String value) {
		try {
			// Prefixing "" turns a null value into the text null instead of a
			// NullPointerException; UTF-8 is always supported, so the catch is not reached in
			// practice.
			return URLEncoder.encode("" + value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String buildUrlForCityGuide(String textToSearch) {
		return build("/textsearch/xml?query=" + encode(textToSearch));
	}

	public static String buildNextPageResultUrl(String nextPageToken) {
		return build("/textsearch/xml?pagetoken=" + encode(nextPageToken));
	}

	public static String buildUrlForPlaceDetails(String reference) {
		return build("/details/xml?reference=" + encode(reference));
	}

	public static String buildUrlForPhotoDetails(String photoReference) {
		return build("/photo?maxwidth=400&photoreference=" + encode(photoReference));
	}
}
