/*
 * A plain mutable holder that Parser.getPlaceDetails fills in one pass. Every text field holds the
 * element's trimmed text, or "" when the response lacked that tag.
 */
package com.sollalia.cityguide_addisababa.java;

import java.util.List;
import org.w3c.dom.NodeList;

/** The details of one place. */
public class PlaceDetailsPojo {

	private String name;
	private String address;
	/**
	 * The raw open_now text, not a boolean.
	 */
	private String open;
	private String phone;
	/**
	 * Zero when the response has no price level.
	 */
	private float priceLevel;
	private String website;
	/**
	 * The coordinates stay as the text read from the first lat and lng elements.
	 */
	private String lat;
	private String lng;
	private List<ReviewPojo> review;
	/**
	 * Photo elements still attached to the parsed document; each one's photo_reference is read
	 * through Parser.getPhotoReference.
	 */
	private NodeList photoList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getOpen() {
		return open;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public float getPriceLevel() {
		return priceLevel;
	}

	public void setPriceLevel(float priceLevel) {
		this.priceLevel = priceLevel;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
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

	public List<ReviewPojo> getReview() {
		return review;
	}

	public void setReview(List<ReviewPojo> review) {
		this.review = review;
	}

	public NodeList getPhotoList() {
		return photoList;
	}

	public void setPhotoList(NodeList photoList) {
		this.photoList = photoList;
	}
}
