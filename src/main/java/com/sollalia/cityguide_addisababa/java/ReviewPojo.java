/*
 * A holder that Parser.getPlaceDetails fills for each review element.
 */
package com.sollalia.cityguide_addisababa.java;

/** One review of a place. */
public class ReviewPojo {

	private String authorname;
	/**
	 * Holds the review's text element, not an author field.
	 */
	private String autherReview;
	/**
	 * The review's own rating, 0 when the element has none.
	 */
	private float authorrating;

	public String getAuthorname() {
		return authorname;
	}

	public void setAuthorname(String authorname) {
		this.authorname = authorname;
	}

	public String getAutherReview() {
		return autherReview;
	}

	public void setAutherReview(String autherReview) {
		this.autherReview = autherReview;
	}

	public float getAuthorrating() {
		return authorrating;
	}

	public void setAuthorrating(float authorrating) {
		this.authorrating = authorrating;
	}
}
