/*
 * Turns JSON response strings into lists of the app's data objects, and copies server URLs from a
 * home document into the static fields of Constants. Each list parser walks a wrapper object down
 * to one array, builds one object per element and adds them in array order. A JSONException is
 * printed and swallowed, so callers always get a list back, possibly empty or holding only the
 * elements read before the failure. parseHomeJson and ParseCategory are instance methods and need
 * a JSONParser object, while the other parsers are static.
 */
package com.utils;

import com.dto.Category;
import com.dto.RandomPhrase;
import com.dto.SubCategory;
import com.dto.Wakya;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

	/**
	 * Key names shared by the parsers here, so changing one constant changes every method that
	 * reads it; for example, CATEGORY is both the array key under categories and a per-phrase
	 * field in parseFeaturedPhrase.
	 */
	public abstract class JsonTags {
		public static final String CATEGORY = "category";
		public static final String CATEGORIES = "categories";
		public static final String CAT_TEXT1 = "text_from";
		public static final String CAT_TEXT2 = "text_to";
		public static final String TYPE = "type";
		public static final String ID = "id";
		public static final String IMAGE = "image";
		public static final String SUB_CATEGORY = "subcategory";
		public static final String SUB_CATEGORIES = "subcategories";
		public static final String LEVEL = "level";

		public static final String CONTENTS = "contents";
		public static final String SENTENCES = "sentences";
		public static final String SENTENCE = "sentence";
		public static final String TITLE = "title";
		public static final String PHRASE = "phrase";
		public static final String AUDIO = "audio";
		public static final String EN = "en";
		public static final String TAG = "tag";
		public static final String PHONETIC = "phonetic";
		public static final String HOME_PHRASES = "home_phrases";
		public static final String CONTENT = "content";
		public static final String COLOR = "color";
		public static final String LANG_TEXT_FROM = "lang_text_from";
		public static final String LANG_TEXT_TO = "lang_text_to";
		public static final String AUDIO_FROM = "audio_from";
		public static final String AUDIO_TO = "audio_to";
		public static final String PHONETIC_TEXT = "phonetic_text";
		public static final String ENG = "eng";
		public static final String TOTAL_CONTENTS = "total_contents";
		public static final String AUDIO_E = "audioE";
		public static final String AUDIO_H = "audioH";

	}
	/**
	 * Expects {"categories":{"category":[...]}} and reads text_from into the Hindi text, text_to
	 * into the English text, plus id, type and total_contents. Every key is required: getString
	 * throws on a missing one, which ends the loop, so if the third element lacks total_contents
	 * the returned list holds the first two. Elements are cast to JSONObject, so a non-object
	 * element raises ClassCastException, which the JSONException handler does not catch.
	 */
	public static ArrayList<SubCategory> parseSubCategoryList(
			String responseData) {
		ArrayList<SubCategory> subCategoryArrayList = new ArrayList<SubCategory>();
		try {

			JSONObject jsonObject = new JSONObject(responseData);
			JSONArray subCatArray = jsonObject
					.getJSONObject(JsonTags.CATEGORIES).getJSONArray(
							JsonTags.CATEGORY);

			for (int i = 0; i < subCatArray.length(); i++) {

				SubCategory subCategory = new SubCategory();
				subCategory.setHindiText(((JSONObject) subCatArray.get(i))
						.getString(JsonTags.CAT_TEXT1));
				subCategory.setEnglishText(((JSONObject) subCatArray.get(i))
						.getString(JsonTags.CAT_TEXT2));
				subCategory.setId(((JSONObject) subCatArray.get(i))
						.getString(JsonTags.ID));
				subCategory.setType(((JSONObject) subCatArray.get(i))
						.getString(JsonTags.TYPE));

				subCategory.setTotal(((JSONObject) subCatArray.get(i)).getString(JsonTags.TOTAL_CONTENTS));

				subCategoryArrayList.add(subCategory);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return subCategoryArrayList;
	}

	/**
	 * Same pattern for {"sentences":{"sentence":[...]}}: each element must carry en, id, type,
	 * audioH, audioE and phonetic, and the first element missing one ends parsing with the earlier
	 * ones kept.
	 */
	public static ArrayList<Wakya> parseWakyaList(String responseData) {
		ArrayList<Wakya> wakyaArrayList = new ArrayList<Wakya>();
		try {
			JSONObject jsonObject = new JSONObject(responseData);
			JSONArray subCatArray = jsonObject.getJSONObject(JsonTags.SENTENCES)
					.getJSONArray(JsonTags.SENTENCE);

			for (int i = 0; i < subCatArray.length(); i++) {
				Wakya wakya = new Wakya();
				wakya.setEnglishTxt(((JSONObject) subCatArray.get(i))
						.getString(JsonTags.EN));
				wakya.setId(((JSONObject) subCatArray.get(i))
						.getString(JsonTags.ID));
				wakya.setType(((JSONObject) subCatArray.get(i))
						.getString(JsonTags.TYPE));
				wakya.setAudioUrl_H(((JSONObject) subCatArray.get(i))
						.getString(JsonTags.AUDIO_H));
				wakya.setAudioUrl_E(((JSONObject) subCatArray.get(i))
						.getString(JsonTags.AUDIO_E));
				wakya.setPhoneticTxt(((JSONObject) subCatArray.get(i))
						.getString(JsonTags.PHONETIC));
				wakyaArrayList.add(wakya);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return wakyaArrayList;
	}
	
	/**
	 * Reads {"contents":{"content":[...]}} into RandomPhrase objects, and all eleven keys are
	 * required. Here getJSONObject(i) turns a non-object element into a JSONException, so any
	 * malformed element ends the loop quietly with the phrases read so far.
	 */
	public static ArrayList<RandomPhrase> parseFeaturedPhrase(
			String responseData) {
		ArrayList<RandomPhrase> phrases = new ArrayList<RandomPhrase>();
		try {
			JSONObject jsonObject = new JSONObject(responseData);
			JSONArray subCatArray = jsonObject.getJSONObject(JsonTags.CONTENTS)
					.getJSONArray(JsonTags.CONTENT);

			for (int i = 0; i < subCatArray.length(); i++) {
				
				JSONObject categoryJsonObj = subCatArray.getJSONObject(i);
				RandomPhrase phrase = new RandomPhrase();

				phrase.setAudio_from(categoryJsonObj
						.getString(JsonTags.AUDIO_FROM));
				phrase.setAudio_to(categoryJsonObj
						.getString(JsonTags.AUDIO_TO));
				phrase.setCategory(categoryJsonObj
						.getString(JsonTags.CATEGORY));
				phrase.setId(categoryJsonObj.getString(JsonTags.ID));
				phrase.setLang_text_from(categoryJsonObj
						.getString(JsonTags.LANG_TEXT_FROM));
				phrase.setLang_text_to(categoryJsonObj
						.getString(JsonTags.LANG_TEXT_TO));
				phrase.setLevel(categoryJsonObj.getString(JsonTags.LEVEL));
				phrase.setPhonetic_text(categoryJsonObj
						.getString(JsonTags.PHONETIC_TEXT));
				phrase.setSubcategory(categoryJsonObj
						.getString(JsonTags.SUB_CATEGORY));
				phrase.setTag(categoryJsonObj.getString(JsonTags.TAG));
				phrase.setType(categoryJsonObj.getString(JsonTags.TYPE));
				phrases.add(phrase);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return phrases;
	}
	
	/**
	 * Null or empty input leaves every Constants URL as it was. Otherwise the six fields are
	 * assigned in order, and a missing key stops at that point: without push_url, the API, audio
	 * and asset URLs are updated while the push URL and both notification URLs keep their previous
	 * values. MusicDownloader builds its download URLs from the BASE_URL_AUDIO set here.
	 */
	public void parseHomeJson(String stringData)
	{
		if(stringData != null && !stringData.equals(""))
		{
			try {
				JSONObject jsonObject=new JSONObject(stringData);
				Constants.BASE_URL_API=jsonObject.getString("api_url");
				Constants.BASE_URL_AUDIO=jsonObject.getString("audio_url");
				Constants.BASE_URL_ASSET=jsonObject.getString("asset_url");
				Constants.PUSH_URL=jsonObject.getString("push_url");
				Constants.Notification_LANG_URL=jsonObject.getString("notification_lang_url");
				Constants.Notification_ON_OFF_URL=jsonObject.getString("notification_on_off_url");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Unlike the other parsers, item fields use optString, so a missing key yields an empty string
	 * rather than ending the loop. Only a malformed document or a non-object element raises
	 * JSONException here, and then the categories read so far are returned.
	 */
	public ArrayList<Category>ParseCategory(String stringData){
		
		ArrayList<Category>allData=new ArrayList<Category>();
		try {
			JSONObject jsonObject=new JSONObject(stringData);
			JSONArray categoryJsonArray=jsonObject.getJSONObject(JsonTags.CATEGORIES).getJSONArray(JsonTags.CATEGORY);
			
			if(categoryJsonArray.length()>0){
				
				for(int i=0;i<categoryJsonArray.length();i++){
					
					JSONObject categoryJsonObj=categoryJsonArray.getJSONObject(i);
					Category catItem=new Category();
					// An exception from a setter drops just this category and moves on to the next
					// one.
					try {
						catItem.setId(categoryJsonObj.optString(JsonTags.ID));
						catItem.setCat_text_1(categoryJsonObj.optString(JsonTags.CAT_TEXT1));
						catItem.setCat_text_2(categoryJsonObj.optString(JsonTags.CAT_TEXT2));
						catItem.setType(categoryJsonObj.optString(JsonTags.TYPE));
						catItem.setImage(categoryJsonObj.optString(JsonTags.IMAGE));
						allData.add(catItem);
					} catch (Exception e) {
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return allData;
	}
	

}
