/*
 * A holder that Parser.getResult fills for one text-search result; its text fields hold the
 * trimmed tag text, or "" when the tag is absent.
 */
package com.sollalia.cityguide_addisababa.java;

import android.graphics.Bitmap;

/** One row of a text search: the place and its first photo. */
public class PrimaryDetailsListPoJo {

	private String name;
	/**
	 * Holds the formatted_address text.
	 */
	private String vicinity;
	private String lat;
	private String lng;
	private float rating;
	/**
	 * Holds the raw open_now text.
	 */
	private String operating_time;
	/**
	 * The text that a row tap turns into a details URL through UrlHandler.buildUrlForPlaceDetails.
	 */
	private String reference;
	/**
	 * Despite its name, this holds the downloaded photo bitmap; it is null when the result had no
	 * photo reference or the download failed.
	 */
	private Bitmap photo_reference;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVicinity() {
		return vicinity;
	}

	public void setVicinity(String vicinity) {
		this.vicinity = vicinity;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public float getRating() {
		return rating;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public String getOperating_time() {
		return operating_time;
	}

	public void setOperating_time(String operating_time) {
		this.operating_time = operating_time;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public Bitmap getPhoto_reference() {
		return photo_reference;
	}

	public void setPhoto_reference(Bitmap photo_reference) {
		this.photo_reference = photo_reference;
	}
}
