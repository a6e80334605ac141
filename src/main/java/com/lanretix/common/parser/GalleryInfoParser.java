/*
 * Parses a gallery response into GalleryInfo. Each element of the "GalleryCategory" array becomes
 * one Image, built from that category's "galley" array. The category name is stored on the shared
 * GalleryInfo rather than on each Image, and parseUrlList gathers the pictures' urls into one list
 * per category.
 */
package com.lanretix.common.parser;

import com.lanretix.common.bo.GalleryInfo;
import com.lanretix.common.bo.Image;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GalleryInfoParser extends BaseParser {

	private static final String JSON_KEY_TITLE = "title";
	private static final String JSON_KEY_DESCRIPTION = "description";
	private static final String JSON_KEY_URL = "url";
	private static final String JSON_KEY_IMAGES = "images";
	private static final String JSON_KEY_CATEGORY = "category";
	private static final String JSON_KEY_GALLERY = "galley";
	private static final String JSON_KEY_G_CATEGORY = "GalleryCategory";
	private static final String JSON_KEY_RESULT = "result";
	private static final String JSON_KEY_MESSAGE = "message";
	private static final String JSON_KEY_RESULTCODE = "resultCode";

	/**
	 * The status fields are set first. parseImages receives root so that it can record the
	 * category while looping.
	 */
	public static GalleryInfo parseGalleryInfo(JSONObject obj)
	{
		GalleryInfo root = new GalleryInfo();

		root.setMessage(getString(obj, JSON_KEY_MESSAGE));
		root.setResult(getLong(obj, JSON_KEY_RESULT));
		root.setResultCode(getLong(obj, JSON_KEY_RESULTCODE));
		root.setImages(parseImages(getJSONArray(obj, JSON_KEY_G_CATEGORY),root));
		return root;
	}
	/**
	 * setCategory runs for every element, so after the loop root holds the category of the last
	 * element reached: with categories "A" then "B" it ends as "B".
	 */
	public static ArrayList<Image> parseImages(JSONArray jArray, GalleryInfo root)
	{

		ArrayList<Image> images = new ArrayList<Image>();
		if (jArray != null)
		{
			for (int i = 0; i < jArray.length(); i++)
			{
				try
				{
					JSONObject obj = jArray.getJSONObject(i);
					root.setCategory(getString(obj,JSON_KEY_CATEGORY));
					images.add(parseImages(getJSONArray(obj, JSON_KEY_GALLERY)));
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return images;
	}

	/**
	 * All entries collapse into one Image: title and description are overwritten, so the last
	 * entry's values win, while urls build up in arrUrlList. Three pictures give one Image with
	 * three urls and the third title.
	 */
	public static Image parseImages(JSONArray jArray)
	{
		Image image = new Image();

		ArrayList<String> arrUrlList = new ArrayList<String>();

		if (jArray != null)
		{
			for (int i = 0; i < jArray.length(); i++)
			{
				try
				{
					JSONObject obj = jArray.getJSONObject(i);
					image.setTitle(getString(obj,JSON_KEY_TITLE));
					image.setDescription(getString(obj,JSON_KEY_DESCRIPTION));
					image.setUrl(parseUrlList(getString(obj,JSON_KEY_URL),arrUrlList));
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return image;
	}

	/**
	 * Appends in place and returns the same list, so every setUrl call in one parseImages run
	 * receives that single list.
	 */
	public static ArrayList<String> parseUrlList(String url,ArrayList<String> arrUrlList)
	{
		arrUrlList.add(url);
		return arrUrlList;
	}

}
