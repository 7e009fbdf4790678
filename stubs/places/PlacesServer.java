/*
 * Stand-in for the Google Places web service, which can't be reached here. It answers the calls
 * that the app's UrlHandler makes, and no others, in the XML that Parser reads: text search by
 * query or pagetoken, details by reference, and photo by photoreference and maxwidth. Every
 * answer is computed from the request and the places in places.tsv beside this file.
 *
 * Run from the project folder: java stubs/places/PlacesServer.java [port] [page size] [data file]
 * and point the app at it with the system property
 * places.base=http://127.0.0.1:PORT/maps/api/place (read by UrlHandler).
 */
package places;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class PlacesServer {
	private static final int REFERENCE = 0, NAME = 1, TYPES = 2, ADDRESS = 3, LAT = 4, LNG = 5,
			RATING = 6, PRICE = 7, OPEN = 8, PHONE = 9, WEBSITE = 10, PHOTOS = 11, REVIEWS = 12;
	private static final String SEARCH = "PlaceSearchResponse", DETAILS = "PlaceDetailsResponse";

	private final List<String[]> places = new ArrayList<>();
	/** Page token to the offset and query of the page it names. */
	private final Map<String, String> pageTokens = new ConcurrentHashMap<>();
	private final int pageSize;
	private HttpServer server;

	public PlacesServer(Path data, int pageSize) throws IOException {
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				places.add(line.split("\t", -1));
			}
		}
		this.pageSize = pageSize;
	}

	/** Starts on 127.0.0.1 (port 0: a free one) and returns the base address for UrlHandler. */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/maps/api/place/", this::handle);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/maps/api/place";
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
		}
		String path = exchange.getRequestURI().getPath();
		// Any non-empty key is accepted, while the Places service answers REQUEST_DENIED for a key
		// it does not recognise.
		boolean keyless = query.getOrDefault("key", "").isEmpty();
		byte[] body = null;
		if (path.endsWith("/textsearch/xml")) {
			body = keyless ? response(SEARCH, "REQUEST_DENIED", "") : textSearch(query);
		} else if (path.endsWith("/details/xml")) {
			body = keyless ? response(DETAILS, "REQUEST_DENIED", "") : details(query);
		} else if (path.endsWith("/photo") && !keyless) {
			body = photo(query);
		}
		if (body == null) {
			exchange.sendResponseHeaders(path.endsWith("/photo") ? 400 : 404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type",
					path.endsWith("/photo") ? "image/png" : "application/xml; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

	private static byte[] response(String root, String status, String rest) {
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + root + ">" + element("status", status)
				+ rest + "</" + root + ">\n").getBytes(StandardCharsets.UTF_8);
	}

	private byte[] textSearch(Map<String, String> query) {
		String text = query.get("query");
		int offset = 0;
		if (query.containsKey("pagetoken")) {
			String page = pageTokens.get(query.get("pagetoken"));
			if (page == null) {
				return response(SEARCH, "INVALID_REQUEST", "");
			}
			offset = Integer.parseInt(page.substring(0, page.indexOf('\t')));
			text = page.substring(page.indexOf('\t') + 1);
		}
		if (text == null || text.trim().isEmpty()) {
			return response(SEARCH, "INVALID_REQUEST", "");
		}
		// The words before " in " say what is sought; the rest is where, and every place is here.
		List<String> wanted = Arrays.asList(text.toLowerCase(Locale.ROOT).split(" in ")[0].trim().split("\\s+"));
		List<String[]> found = new ArrayList<>();
		for (String[] place : places) {
			Set<String> words = new HashSet<>(Arrays.asList(
					(place[NAME] + " " + place[TYPES]).toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")));
			if (words.containsAll(wanted)) {
				found.add(place);
			}
		}
		if (found.isEmpty()) {
			return response(SEARCH, "ZERO_RESULTS", "");
		}
		StringBuilder xml = new StringBuilder();
		// Page size comes from the constructor and pages never run out, unlike the service's 20
		// results a page and 60 in all.
		for (String[] place : found.subList(offset, Math.min(offset + pageSize, found.size()))) {
			xml.append(result(place, false));
		}
		if (offset + pageSize < found.size()) {
			String token = UUID.randomUUID().toString();
			// The token works at once; the service's token only becomes valid after a short delay,
			// and earlier use gets INVALID_REQUEST.
			pageTokens.put(token, (offset + pageSize) + "\t" + text);
			xml.append(element("next_page_token", token));
		}
		return response(SEARCH, "OK", xml.toString());
	}

	private byte[] details(Map<String, String> query) {
		for (String[] place : places) {
			if (place[REFERENCE].equals(query.get("reference"))) {
				return response(DETAILS, "OK", result(place, true));
			}
		}
		return response(DETAILS, "INVALID_REQUEST", "");
	}

	/** A search result, or with details also the phone, website, every photo and the reviews. */
	private static String result(String[] place, boolean details) {
		StringBuilder xml = new StringBuilder("<result>").append(element("name", place[NAME]));
		for (String type : place[TYPES].split(",")) {
			xml.append(element("type", type));
		}
		xml.append(element("formatted_address", place[ADDRESS]))
				.append("<geometry><location>").append(element("lat", place[LAT]))
				.append(element("lng", place[LNG])).append("</location></geometry>")
				.append(element("rating", place[RATING])).append(element("price_level", place[PRICE]));
		if (!place[OPEN].isEmpty()) {
			xml.append("<opening_hours>").append(element("open_now", place[OPEN])).append("</opening_hours>");
		}
		if (details) {
			xml.append(element("formatted_phone_number", place[PHONE])).append(element("website", place[WEBSITE]));
		}
		for (String photo : place[PHOTOS].isEmpty() ? new String[0] : place[PHOTOS].split(",")) {
			xml.append("<photo>").append(element("photo_reference", photo)).append("</photo>");
			if (!details) {
				break;
			}
		}
		xml.append(element("reference", place[REFERENCE]));
		for (String review : details && !place[REVIEWS].isEmpty() ? place[REVIEWS].split("\\|") : new String[0]) {
			String[] parts = review.split("~", 3);
			xml.append("<review>").append(element("author_name", parts[0])).append(element("rating", parts[1]))
					.append(element("text", parts[2])).append("</review>");
		}
		return xml.append("</result>").toString();
	}

	/** An element, or nothing for an empty value. */
	private static String element(String name, String value) {
		return value.isEmpty() ? "" : "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;") + "</" + name + ">";
	}

	/** A PNG of the requested width and 3:4 its height, coloured by its reference; null if unknown. */
	private byte[] photo(Map<String, String> query) throws IOException {
		String reference = query.getOrDefault("photoreference", "");
		boolean known = false;
		for (String[] place : places) {
			known |= !reference.isEmpty() && Arrays.asList(place[PHOTOS].split(",")).contains(reference);
		}
		int width = query.getOrDefault("maxwidth", "").matches("\\d{1,4}") ? Integer.parseInt(query.get("maxwidth")) : 0;
		if (!known || width < 1 || width > 1600) {
			return null;
		}
		// A plain-coloured 3:4 image is sent directly, where the service redirects to the stored
		// photo, scaled to keep its own proportions.
		BufferedImage image = new BufferedImage(width, width * 3 / 4, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(new Color(reference.hashCode() & 0xFFFFFF));
		graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
		graphics.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		PlacesServer server = new PlacesServer(Paths.get(args.length > 2 ? args[2] : "stubs/places/places.tsv"),
				args.length > 1 ? Integer.parseInt(args[1]) : 20);
		System.out.println("Places stand-in at " + server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
	}
}
