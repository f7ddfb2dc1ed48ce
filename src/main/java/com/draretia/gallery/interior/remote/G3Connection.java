/*
 * Implements the gallery remote interface over HttpURLConnection. Each public method builds a path
 * under the base url. call sends it as a form-encoded POST when a body is given, and as a GET
 * otherwise. It then parses the whole answer into a JSON object, array, string or number, which
 * the method casts. items and parseItem turn answers into Item objects, and picture copies an
 * item's entity into a Picture. I/O errors, unparseable JSON and statuses of 300 or above reach
 * the caller as GalleryConnectionException. The only changing state is the login key, which is
 * sent once loginToGallery has stored it.
 */
package com.draretia.gallery.interior.remote;

import com.draretia.gallery.GalleryConstants;
import com.draretia.gallery.client.business.exceptions.G3BadRequestException;
import com.draretia.gallery.client.business.exceptions.G3GalleryException;
import com.draretia.gallery.client.business.exceptions.G3ItemNotFoundException;
import com.draretia.gallery.client.constants.ItemTableData;
import com.draretia.gallery.client.model.Comment;
import com.draretia.gallery.client.model.Entity;
import com.draretia.gallery.client.model.EntityAlbum;
import com.draretia.gallery.client.model.EntityPhoto;
import com.draretia.gallery.client.model.Item;
import com.draretia.gallery.client.model.ItemContent;
import com.draretia.gallery.client.model.RelationShips;
import com.draretia.gallery.commons.model.Album;
import com.draretia.gallery.commons.model.Picture;
import com.draretia.gallery.commons.remote.GalleryConnectionException;
import com.draretia.gallery.commons.remote.ImpossibleToLoginException;
import com.draretia.gallery.commons.remote.RemoteGallery;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Talks to the gallery server over HTTP (the stand-in in stubs/gallery answers alike): form
 * encoded requests, JSON answers.
 */
public class G3Connection implements RemoteGallery {
	/**
	 * Prefixed to every path that call sends; getInputStreamFromUrl does not use it.
	 */
	private final String mUrl;
	private final String mUser;
	private final String mPassword;
	private final String mUserAgent;
	// The key login returned; until then GalleryConstants.token is sent
	private String mKey;

	/**
	 * Only stores the settings; no request is made until a method is called.
	 */
	public G3Connection(String url, String user, String password, String userAgent) {
		mUrl = url;
		mUser = user;
		mPassword = password;
		mUserAgent = userAgent;
	}

	@Override
	public void loginToGallery(String userId, String password) throws ImpossibleToLoginException {
		try {
			// The login form goes to the base url itself, with an empty path. The JSON string the
			// server answers becomes the key that every later request sends.
			mKey = (String) call("", form("user", userId, "password", password));
		} catch (GalleryConnectionException e) {
			// The wrapper is dropped and its cause kept, so the caller sees the G3 exception or
			// IOException directly as the cause.
			throw new ImpossibleToLoginException(e.getCause());
		}
	}

	@Override
	public void loginToGallery() throws ImpossibleToLoginException {
		// Uses the credentials given to the constructor.
		loginToGallery(mUser, mPassword);
	}

	@Override
	public ArrayList<Item> getItemList(int albumId, String orderBy, String orderDirection, int numberOfItems) throws GalleryConnectionException {
		// numberOfItems is the start offset, not a count, and the page size is fixed at 20;
		// passing 40 asks for the items at positions 40 to 59.
		return items(call("/items?parent=" + albumId + "&order_by=" + enc(orderBy) + "&order_dir=" + enc(orderDirection)
				+ "&start=" + numberOfItems + "&num=20", null));
	}

	@Override
	public ArrayList<Item> getAlbumIdeaCount(int[] drawerIdList, String hash) throws GalleryConnectionException {
		// join sends the ids comma separated, so {3, 7} becomes ids=3,7; a null hash is sent
		// empty.
		return items(call("/items?ids=" + join(drawerIdList) + "&hash=" + enc(hash), null));
	}

	@Override
	public ArrayList<Item> getLatestItemsForWhatsNew(int[] drawerList) throws GalleryConnectionException {
		return items(call("/items?latest=" + join(drawerList), null));
	}

	@Override
	public ArrayList<Comment> getComments(int itemId) throws GalleryConnectionException {
		// The answer must be a JSON array of comment objects. A field missing from an object
		// becomes 0 or an empty string through the opt getters.
		JSONArray array = (JSONArray) call("/item_comments/" + itemId, null);
		ArrayList<Comment> comments = new ArrayList<Comment>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			Comment c = new Comment();
			c.id = o.optInt("id");
			c.itemId = o.optInt("item");
			c.author_id = o.optInt("author_id");
			c.created = o.optLong("created");
			c.updated = o.optLong("updated");
			c.text = o.optString("text");
			c.guest_name = o.optString("guest_name");
			c.guest_url = o.optString("guest_url");
			c.state = o.optString("state");
			c.itemUrl = o.optString("url");
			comments.add(c);
		}
		return comments;
	}

	@Override
	public void postComment(String itemUrl, String guest_name, String guest_url, String text) throws GalleryConnectionException {
		// itemUrl is appended to the path as given, without url-encoding.
		call("/item_comments/" + itemUrl, form("guest_name", guest_name, "guest_url", guest_url, "text", text));
	}

	@Override
	public void postRating(String itemId, float rating) throws GalleryConnectionException {
		// The rating is sent as Java's float text, so 3.5f becomes "3.5".
		call("/rating/" + itemId, form("rating", String.valueOf(rating)));
	}

	@Override
	public void updateIdeaViewCount(int[] updatableItems) throws GalleryConnectionException {
		// All the ids go in one form field, comma separated.
		call("/view_count", form("ids", join(updatableItems)));
	}

	@Override
	public String register(String user, String mail) throws GalleryConnectionException {
		return (String) call("/register", form("user", user, "mail", mail));
	}

	@Override
	public int getFBLikeCount(String headerUrl) throws GalleryConnectionException {
		// Any JSON number is accepted and truncated to an int, so 12.0 becomes 12.
		return ((Number) call("/likes?url=" + enc(headerUrl), null)).intValue();
	}

	@Override
	public InputStream getInputStreamFromUrl(String url) throws GalleryConnectionException {
		try {
			// The url is used as given, not under the base url, but with the same headers and
			// status checks as the other requests. The caller owns and closes the returned stream.
			return open(url, null).getInputStream();
		} catch (IOException e) {
			throw new GalleryConnectionException(e);
		}
	}

	/**
	 * The album item and the page of its photos (newest first) that starts at count; token and
	 * string are not needed by this server.
	 */
	@Override
	public ItemContent getPicturesFromAlbum(int albumId, Item item, String token, String string, int count) throws GalleryConnectionException {
		ItemContent content = new ItemContent();
		// The album item is fetched first, so a missing album fails with a 404 before the photo
		// list is requested.
		content.item = parseItem((JSONObject) call("/item/" + albumId, null));
		content.pictures = new ArrayList<Picture>();
		// The order is always newest first, and count is the start offset, so a count of 20 gives
		// the second page. Every member, sub-albums included, becomes a Picture.
		for (Item photo : getItemList(albumId, ItemTableData.ORDER_BY_CREATED, ItemTableData.ORDER_BY_DIRECTION_DESC, count)) {
			content.pictures.add(picture(photo));
		}
		return content;
	}

	/**
	 * The album (checked to exist) and its first numberOfItems members in the given order, split
	 * into sub-albums and pictures.
	 */
	@Override
	public Album getAlbumAndSubAlbumsAndPictures(int albumId, String orderBy, String orderDirection, int numberOfItems) throws GalleryConnectionException {
		Album album = new Album();
		// The album's name is the entity id that the server reports in the album's own item.
		album.setName(parseItem((JSONObject) call("/item/" + albumId, null)).getEntity().getId());
		// Unlike getItemList, this starts at offset 0 and asks for numberOfItems members in one
		// call.
		for (Item member : items(call("/items?parent=" + albumId + "&order_by=" + enc(orderBy) + "&order_dir="
				+ enc(orderDirection) + "&start=0&num=" + numberOfItems, null))) {
			// Anything other than an EntityAlbum counts as a picture; parseItem makes an
			// EntityPhoto for every type except "album".
			if (member.getEntity() instanceof EntityAlbum) {
				Album sub = new Album();
				sub.setName(member.getEntity().getId());
				album.getSubAlbums().add(sub);
			} else {
				// A sub-album records only its id; its own members are not loaded.
				album.getPictures().add(picture(member));
			}
		}
		return album;
	}

	/**
	 * Sends a request (a POST when body is not null) and returns the parsed JSON answer.
	 */
	private Object call(String path, String body) throws GalleryConnectionException {
		try {
			InputStream in = open(mUrl + path, body).getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies the body in chunks of up to 4096 bytes until read signals the end of the
			// stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			// nextValue returns the first JSON value of the text. An empty answer throws
			// JSONException, which is wrapped below.
			return new JSONTokener(bytes.toString("UTF-8")).nextValue();
		} catch (IOException | JSONException e) {
			throw new GalleryConnectionException(e);
		}
	}

	/**
	 * Opens a connection with the app's headers and maps a failed status to a G3 exception.
	 */
	private HttpURLConnection open(String url, String body) throws IOException, GalleryConnectionException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestProperty("User-Agent", mUserAgent);
		// The login key takes precedence over the shared token; when neither is set, no key header
		// is sent.
		String key = mKey != null ? mKey : GalleryConstants.token;
		if (key != null) {
			c.setRequestProperty("X-Gallery-Request-Key", key);
		}
		if (body != null) {
			// setDoOutput switches the request from GET to POST.
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = c.getOutputStream();
			// The body must be written before getResponseCode, because that call sends the request
			// and waits for the status.
			out.write(body.getBytes("UTF-8"));
			out.close();
		}
		int code = c.getResponseCode();
		String message = "HTTP " + code + " " + url;
		// A status of 400 maps to G3BadRequestException and 404 to G3ItemNotFoundException. Any
		// other status of 300 or more, such as 302 or 500, maps to G3GalleryException. Each
		// message is "HTTP", the status, then the url. Below 300 the connection is returned for
		// reading.
		if (code == 400) {
			throw new GalleryConnectionException(new G3BadRequestException(message));
		} else if (code == 404) {
			throw new GalleryConnectionException(new G3ItemNotFoundException(message));
		} else if (code >= 300) {
			throw new GalleryConnectionException(new G3GalleryException(message));
		}
		return c;
	}

	private ArrayList<Item> items(Object answer) {
		// The answer must be a JSON array, and each element is parsed by parseItem.
		JSONArray array = (JSONArray) answer;
		ArrayList<Item> items = new ArrayList<Item>();
		for (int i = 0; i < array.length(); i++) {
			items.add(parseItem(array.optJSONObject(i)));
		}
		return items;
	}

	private Item parseItem(JSONObject o) {
		// Expects entity, relationships with comments and tags, tags with members, and members to
		// be present in the object.
		JSONObject e = o.optJSONObject("entity");
		// Only the type "album" gives an EntityAlbum; every other type, or a missing one, gives an
		// EntityPhoto.
		Entity entity = "album".equals(e.optString("type")) ? new EntityAlbum() : new EntityPhoto();
		entity.setId(e.optInt("id"));
		entity.setParent(e.optInt("parent"));
		entity.setName(e.optString("name"));
		entity.setTitle(e.optString("title"));
		entity.setFileUrl(e.optString("file_url"));
		entity.setResizeUrl(e.optString("resize_url"));
		entity.setThumbUrl(e.optString("thumb_url"));
		entity.setLikeCount(e.optInt("like_count"));
		entity.setCommentCount(e.optInt("comment_count"));
		// optDouble gives NaN when the rating is missing.
		entity.setRating((float) e.optDouble("rating"));
		entity.setWebUrlId(e.optLong("web_url_id"));
		JSONObject r = o.optJSONObject("relationships");
		RelationShips relationships = new RelationShips();
		relationships.getComments().setUrl(r.optJSONObject("comments").optString("url"));
		JSONObject tags = r.optJSONObject("tags");
		relationships.getTags().setUrl(tags.optString("url"));
		JSONArray members = tags.optJSONArray("members");
		for (int i = 0; i < members.length(); i++) {
			relationships.getTags().getMembers().add(members.optString(i));
		}
		Item item = new Item();
		// The item's own members are strings kept in the server's order.
		JSONArray itemMembers = o.optJSONArray("members");
		for (int i = 0; i < itemMembers.length(); i++) {
			item.getMembers().add(itemMembers.optString(i));
		}
		item.setUrl(o.optString("url"));
		item.setEntity(entity);
		item.setRelationships(relationships);
		return item;
	}

	/**
	 * Copies the entity fields one by one, widening the int id and parent to long.
	 */
	private static Picture picture(Item item) {
		Entity e = item.getEntity();
		Picture p = new Picture();
		p.setId(e.getId());
		p.setParent_id(e.getParent());
		p.setTitle(e.getTitle());
		p.setFileName(e.getName());
		p.setFileUrl(e.getFileUrl());
		p.setResizedUrl(e.getResizeUrl());
		p.setThumbUrl(e.getThumbUrl());
		p.setRating(e.getRating());
		p.setCommentCount(e.getCommentCount());
		p.setLikeCount(e.getLikeCount());
		return p;
	}

	/**
	 * pairs must alternate name and value and have even length. Names are written as given; values
	 * are url-encoded, and a null value is sent empty. For example, form("user", "a b",
	 * "password", null) gives "user=a+b&password=".
	 */
	private static String form(String... pairs) throws GalleryConnectionException {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(enc(pairs[i + 1]));
		}
		return body.toString();
	}

	private static String enc(String value) throws GalleryConnectionException {
		try {
			// UTF-8 is always supported by Java, so the catch exists only because encode declares
			// UnsupportedEncodingException, which is an IOException.
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (IOException e) {
			throw new GalleryConnectionException(e);
		}
	}

	/**
	 * Comma separated with no spaces; an empty array gives an empty string.
	 */
	private static String join(int[] ids) {
		StringBuilder s = new StringBuilder();
		for (int id : ids) {
			s.append(s.length() == 0 ? "" : ",").append(id);
		}
		return s.toString();
	}
}
