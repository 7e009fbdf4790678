/*
 * Carries one text-search page from Parser.getResponceNodeList to its caller.
 */
package com.sollalia.cityguide_addisababa.java;

import org.w3c.dom.NodeList;

/** A page of text-search results: the result elements and the next page's token.
 * The item is null when the response could not be read or its status is not OK. */
public class ResultPagePair {

	private NodeList item;
	/**
	 * Empty text when the page is OK but has no further page; null when the item is null.
	 */
	private String nextPageToken;

	public NodeList getItem() {
		return item;
	}

	public void setItem(NodeList item) {
		this.item = item;
	}

	public String getNextPageToken() {
		return nextPageToken;
	}

	public void setNextPageToken(String nextPageToken) {
		this.nextPageToken = nextPageToken;
	}
}
