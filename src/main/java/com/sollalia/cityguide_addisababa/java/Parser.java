/*
 * Reads XML over HTTP with the DOM parser into ResultPagePair, PrimaryDetailsListPoJo and
 * PlaceDetailsPojo objects, downloading bitmaps along the way. Every request goes through
 * getDocument, and getOkDocument drops responses whose top-level status text is not OK. Field
 * reads use getValue, which searches all descendants, so a tag name picks its first match anywhere
 * below the element in document order. Failed fetches are logged and return null rather than
 * throw.
 */
package com.sollalia.cityguide_addisababa.java;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Fetches the Places web service's XML responses and reads them into the app's objects. It
 * blocks on the network, so call it off the UI thread.
 */
public class Parser {

	/** Fetches and parses the XML at the URL; null when it can't be fetched or read. */
	private Document getDocument(String url) {
		// try-with-resources closes the stream whether parsing succeeds or fails.
		try (InputStream stream = new URL(url).openStream()) {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream);
		} catch (Exception e) {
			// Any failure, from a malformed URL to an unparsable body, ends here as null;
			// prefixing "" logs a null url as the text null.
			Log.e("Parser", "" + url, e);
			return null;
		}
	}

	/** A document whose status is OK, or null. */
	private Document getOkDocument(String url) {
		Document doc = getDocument(url);
		// A missing status reads as "", so it is treated like any other non-OK status.
		return doc != null && getValue(doc.getDocumentElement(), "status").equals("OK") ? doc : null;
	}

	/** The text of the first element of that name below the parent, "" when there is none. */
	private String getValue(Element parent, String tag) {
		NodeList nodes = parent.getElementsByTagName(tag);
		return nodes.getLength() > 0 ? nodes.item(0).getTextContent().trim() : "";
	}

	private float getFloat(Element parent, String tag) {
		String value = getValue(parent, tag);
		// An absent tag gives 0, so a missing rating or price level shows as zero; any other text
		// goes straight to Float.parseFloat.
		return value.equals("") ? 0 : Float.parseFloat(value);
	}

	/** A text search page. The item is null when the response can't be read or isn't OK. */
	public ResultPagePair getResponceNodeList(String url) {
		ResultPagePair pair = new ResultPagePair();
		Document doc = getOkDocument(url);
		if (doc != null) {
			pair.setItem(doc.getElementsByTagName("result"));
			// An OK page without a token stores "", while a failed fetch leaves both fields of the
			// pair null.
			pair.setNextPageToken(getValue(doc.getDocumentElement(), "next_page_token"));
		}
		return pair;
	}

	/** The i-th result of a text search, with its first photo downloaded. */
	public PrimaryDetailsListPoJo getResult(NodeList list, int i) {
		Element result = (Element) list.item(i);
		PrimaryDetailsListPoJo item = new PrimaryDetailsListPoJo();
		item.setName(getValue(result, "name"));
		item.setVicinity(getValue(result, "formatted_address"));
		item.setLat(getValue(result, "lat"));
		item.setLng(getValue(result, "lng"));
		item.setRating(getFloat(result, "rating"));
		// Keeps the raw open_now text, or "" when the result has none.
		item.setOperating_time(getValue(result, "open_now"));
		item.setReference(getValue(result, "reference"));
		String photo = getValue(result, "photo_reference");
		// Each result with a photo costs a second blocking download. A failed download or
		// undecodable data leaves a null bitmap, and a result without a reference leaves the field
		// unset.
		if (!photo.equals("")) {
			item.setPhoto_reference(getBitmap(UrlHandler.buildUrlForPhotoDetails(photo)));
		}
		return item;
	}

	private Bitmap getBitmap(String url) {
		try (InputStream stream = new URL(url).openStream()) {
			return BitmapFactory.decodeStream(stream);
		} catch (Exception e) {
			Log.e("Parser", "" + url, e);
			return null;
		}
	}

	/** The details of a place, or null when the response can't be read or isn't OK. */
	public PlaceDetailsPojo getPlaceDetails(String url) {
		Document doc = getOkDocument(url);
		if (doc == null) {
			return null;
		}
		Element result = (Element) doc.getElementsByTagName("result").item(0);
		PlaceDetailsPojo details = new PlaceDetailsPojo();
		details.setName(getValue(result, "name"));
		details.setAddress(getValue(result, "formatted_address"));
		details.setOpen(getValue(result, "open_now"));
		details.setPhone(getValue(result, "formatted_phone_number"));
		details.setPriceLevel(getFloat(result, "price_level"));
		details.setWebsite(getValue(result, "website"));
		details.setLat(getValue(result, "lat"));
		details.setLng(getValue(result, "lng"));
		List<ReviewPojo> reviews = new ArrayList<ReviewPojo>();
		NodeList reviewNodes = result.getElementsByTagName("review");
		for (int i = 0; i < reviewNodes.getLength(); i++) {
			Element node = (Element) reviewNodes.item(i);
			ReviewPojo review = new ReviewPojo();
			review.setAuthorname(getValue(node, "author_name"));
			review.setAutherReview(getValue(node, "text"));
			// This is read from the review element, so it is the reviewer's rating, not the
			// place's.
			review.setAuthorrating(getFloat(node, "rating"));
			reviews.add(review);
		}
		details.setReview(reviews);
		// Photos stay as a NodeList of elements, and getPhotoReference reads one reference from it
		// by index later.
		details.setPhotoList(result.getElementsByTagName("photo"));
		return details;
	}

	/** The photo reference of the i-th photo element. */
	public String getPhotoReference(NodeList photoList, int i) {
		return getValue((Element) photoList.item(i), "photo_reference");
	}
}
