/*
 * Fetches content and metadata from the server, turns each JSON item into a DataVO or a metadata
 * update, stores it through LocalDataStore and AppState, and answers with acknowledgements and
 * local broadcasts. fetchContent drives processResponse, which routes each item by its two flags
 * and by its type field to parseContent, processRecommendation or handleSystemMessage;
 * parseContent fills a DataVO and hands it to addToList and the local store. handleSystemMessage
 * carries out server instructions such as locking, deleting, reminders and heartbeat reports, and
 * its autodel branch notifies observers of this Observable. The static build helpers make small
 * JSON request bodies, and bindContentView fills one list or grid row from a DataVO.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtera.axis.R;
import com.ixtera.axis.activities.ListActivity;
import com.ixtera.axis.custom.ImageThumbLayout;
import com.ixtera.axis.vo.AppVO;
import com.ixtera.axis.vo.CategoryVO;
import com.ixtera.axis.vo.ChannelVO;
import com.ixtera.axis.vo.ContentVO;
import com.ixtera.axis.vo.DataVO;
import com.ixtera.axis.vo.OptionsVO;
import com.ixtera.axis.vo.PerishableVO;
import com.ixtera.axis.vo.QuizPagesVO;
import com.ixtera.axis.vo.RecommendedByVO;
import com.ixtera.axis.vo.SlidesVO;
import com.ixtera.axis.vo.SplashVO;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Observable so that the autodel instruction can call setChanged and notifyObservers(true)
 * after each deleted item; AppUtils.registerObservers(this) is called first in that branch.
 */
public class ServerRequest extends Observable{

	/**
	 * Context given at construction. parseContent, addToList, postToApi, saveContent,
	 * processRecommendation and several download and ack calls use it instead of a method's
	 * Context parameter, so an instance built with one context acts through it even while handling
	 * a call made with another.
	 */
	private Context context;
/**
 * Log tag used by requestPush: the class's simple name.
 */
private String tag = ServerRequest.class.getSimpleName().toString();

	public ServerRequest(Context context){
		this.context = context;
	}

	/**
	 * Asks the server for the user's content list and then for search metadata, both with a body
	 * built from AppState's userId under key uid, and merges the results into contentvo's map in
	 * place; the same object is returned. The two requests sit in separate try blocks, so a
	 * failure in the first still lets the second run. When online use is not allowed, it only
	 * pauses for 100 ms and returns contentvo unchanged.
	 */
	public final ContentVO fetchContent(ContentVO contentvo,Context context) {
		JSONObject jsonObject = AppUtils.buildJsonField(AppState.getInstance().userId,"uid");
		try{
			if(AppUtils.isOnlineAllowed(context)){
				try{
					JSONArray jsonArray = AppUtils.fetchContentList(jsonObject.toString(), context);
					if(jsonArray != null){
						// Flags false,false send every item through the type-based branch of
						// processResponse, which parses new content and acknowledges it.
						processResponse(contentvo.getMap(),jsonArray,context,false,false);
					}else{
						// With no list returned, the last stored server response under preference
						// key response, or n/a when none is kept, is logged with code 273 so the
						// failed fetch can be traced.
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
						String resp = prefs.getString("response","n/a");
						AppUtils.sendLog(273, "RESP: " + resp + " Error:" + resp, AppState.getInstance().getDeviceIdentifier(context), context);
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				try{
					JSONArray jsonArray = AppUtils.fetchSearchMeta(jsonObject.toString(), context);
					if(jsonArray != null){
						// Flags false,true route each object into the metadata branch: app
						// settings, categories, authors and action buttons.
						processResponse(contentvo.getMap(),jsonArray,context,false,true);
					}else{
						// Without metadata, action_update_finished is still broadcast, so
						// receivers waiting for the update are told it ended, as after a metadata
						// pass with nothing to re-sort.
						AppUtils.sendLocalBroadcast("action_update_finished", context, null);
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after both requests, whether or not either of them threw, so it works on
				// the map as merged so far.
				AppUtils.loadContentState(contentvo,context);
			}else{
				try {
					Thread.sleep(100);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return contentvo;
	}
	
	/**
	 * The ContentVO created above is replaced by the stored content. The meta is loaded into
	 * AppState first, and loadContentState (which resumes unfinished downloads and uploads) runs
	 * only when online use is allowed.
	 */
	public static ContentVO loadContent(Context context) {
		ContentVO contentvo = new ContentVO();
		AppState.getInstance().meta = LocalDataStore.getInstance().getMeta();
		contentvo = LocalDataStore.getInstance().getContent();
		if(AppUtils.isOnlineAllowed(context)){
			AppUtils.loadContentState(contentvo,context);
		}
		return contentvo;
	}
	
	/**
	 * Walks jsonArray in order and handles each non-null object by the two flags: prefetching
	 * parses items that are neither stored nor already in map, without sending acks; prefetched
	 * treats each object as a metadata bundle; otherwise the object's type field decides. Acks
	 * carry AppState's userId, the cid and AppState.ackType, and in most branches are skipped for
	 * cid 0. A JSONException from get or getString stops the loop and is thrown to the caller,
	 * leaving earlier items already processed.
	 */
	public final void processResponse(LinkedList<DataVO> map,JSONArray jsonArray,Context context,boolean prefetching,boolean prefetched)throws JSONException{
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = (JSONObject)jsonArray.get(i);
			if(jsonObject != null){
				if(prefetching){
					String cid = jsonObject.optString("cid");
					if(!LocalDataStore.getInstance().recordExists(cid, "data", "_cid") && !AppUtils.containsCid(map,cid)){
						// Arguments true,true,false: outofsync is true, so parseContent neither
						// sets canShow nor saves the item and skips thumbnail and slide loading,
						// but appends it to the end of map through addToList with isAdd true.
						parseContent(map, jsonObject, cid,true,true,false);
					}
				}else if(prefetched){
					if (jsonObject.has("app")){
						JSONObject appjsonObject = jsonObject.getJSONObject("app");
						if (appjsonObject != null) {
							// The app section is rebuilt only when its time_stamp differs,
							// ignoring case, from the one held in meta; with an equal stamp the
							// stored AppVO stays as it is and no grid_refresh_view broadcast is
							// sent.
							if(AppState.getInstance().meta != null && !appjsonObject.optString("time_stamp").equalsIgnoreCase(AppState.getInstance().meta.getApplicationVO().getTimestamp())){
							AppVO appvo = new AppVO();
							appvo.setTimestamp(appjsonObject.optString("time_stamp"));
							JSONObject imageUrlObject = appjsonObject.optJSONObject("banner");
							if(imageUrlObject != null){
								appvo.setBannerImageUrl(imageUrlObject.optString("image"));
							}
							JSONObject channldataObject = appjsonObject.optJSONObject("channel");
							if (channldataObject != null) {
								ChannelVO channelVO = new ChannelVO();
								channelVO.setChannelID(channldataObject.optString("id"));
								channelVO.setDescription(channldataObject.optString("description"));
								channelVO.setImageUrl(channldataObject.optString("image"));
								channelVO.setName(channldataObject.optString("name"));
								appvo.setChannelVO(channelVO);
							}

							JSONObject splashdataobj = appjsonObject.optJSONObject("splash");
							if (splashdataobj != null) {
								SplashVO splashVO = new SplashVO();
								splashVO.setSplashbgUrl(splashdataobj.optString("splash_bg_url"));
								splashVO.setSplashLogoUrl(splashdataobj.optString("splash_logo_url"));
								splashVO.setSplashText(splashdataobj.optString("splash_text"));
								splashVO.setSplashLOGOText(splashdataobj.optString("splash_logo_text"));
								appvo.setSplashvo(splashVO);
								final InfoImageLoader imageLoader = new InfoImageLoader(context);
								// Splash images are requested only when the URL is neither empty
								// nor NA, under the fixed keys SplashBG and SplashLogo.
								if(!splashVO.getSplashbgUrl().equalsIgnoreCase("") && !splashVO.getSplashbgUrl().equalsIgnoreCase("NA")){
									imageLoader.requestImage(new ImageThumbLayout(context), "SplashBG", splashVO.getSplashbgUrl(), 0, 0, 0, 296, false, 0, true);
								}
								if(!splashVO.getSplashLogoUrl().equalsIgnoreCase("") && !splashVO.getSplashLogoUrl().equalsIgnoreCase("NA")){
									imageLoader.requestImage(new ImageThumbLayout(context), "SplashLogo", splashVO.getSplashLogoUrl(), 0, 0, 0, 296, false, 0, true);
								}
							}
							
							appvo.setLaunchScreen(appjsonObject.optString("launch_screen"));
							appvo.setCattitle(appjsonObject.optString("cat_title"));
							appvo.setAuthtitle(appjsonObject.optString("auth_title"));
							// Each visibility flag becomes true only for the string 1; any other
							// value, including a missing key, leaves the AppVO default.
							if(appjsonObject.optString("switch_channel_visible").equalsIgnoreCase("1")){
								appvo.setSwitchChannelVisible(true);
							}
							if(appjsonObject.optString("subscription_visible").equalsIgnoreCase("1")){
								appvo.setSubscriptionVisible(true);
							}
							// The new AppVO replaces the previous one as a whole, so a banner,
							// channel or splash section missing from this response keeps the new
							// object's default rather than the earlier value.
							AppState.getInstance().meta.setApplicationVO(appvo);
							AppUtils.sendLocalBroadcast("grid_refresh_view", context, null);
							}
						}
					}
					CategoryVO categoryvo;
					// sortneeded gathers whether categories, authors, action buttons or action
					// position changed membership or order; it decides which broadcast goes out at
					// the end of the bundle.
					boolean sortneeded = false;
					if (jsonObject.has("category")){
						JSONArray jsonArray1 = jsonObject.getJSONArray("category");
						// Every stored category is first marked hidden; each category present in
						// the response then replaces its stored entry with a freshly built object,
						// so categories missing from the response keep the hidden mark.
						AppUtils.hideCategories(AppState.getInstance().meta.getCategoryarray());
						for (int j = 0; j < jsonArray1.length(); j++) {
							JSONObject categoryObject = (JSONObject)jsonArray1.get(j);
							categoryvo = new CategoryVO();
							categoryvo.setCategoryId(categoryObject.optString("catgid"));
							categoryvo.setDescription(categoryObject.optString("description"));
							categoryvo.setImageUrl(categoryObject.optString("image"));
							categoryvo.setName(categoryObject.optString("name"));
							categoryvo.setDisplayIndex(categoryObject.optString("display_index"));
							// An empty or missing display_index becomes 1000.
							if(!categoryObject.optString("display_index").equalsIgnoreCase("")){
								categoryvo.setDisplayIndex(categoryObject.optString("display_index"));
							}else{
								categoryvo.setDisplayIndex("1000");
							}
							categoryvo.setModuleCount(categoryObject.optString("modulecount"));
							// A category found by indexOfCategory is replaced at the same
							// position, so stored order is kept; a sort is requested when the
							// replaced entry had been hidden or when the category is new and
							// appended at the end.
							int index = AppUtils.indexOfCategory(AppState.getInstance().meta.getCategoryarray(), categoryvo);
							if(index != -1){
								if(AppState.getInstance().meta.getCategoryarray().get(index).isHide()){
									sortneeded = true;
								}
								AppState.getInstance().meta.getCategoryarray().remove(index);
								AppState.getInstance().meta.getCategoryarray().add(index, categoryvo);
							}else{
								sortneeded = true;
								AppState.getInstance().meta.getCategoryarray().add(categoryvo);
							}
						}
						// Categories are re-sorted only when one reappeared or was added; in-place
						// replacements alone keep the stored order.
						if(sortneeded){
							AppUtils.sortCategories(AppState.getInstance().meta.getCategoryarray());
						}
					}
					// Authors reuse CategoryVO with authid as id plus designation; unlike
					// categories they are not hidden first, so authors missing from the response
					// stay as stored. A new author sets sortneeded, which here only affects the
					// final broadcast, since the author list itself is not sorted.
					if (jsonObject.has("authors")){
						JSONArray jsonArray1 = jsonObject.getJSONArray("authors");
						for (int j = 0; j < jsonArray1.length(); j++) {
							JSONObject categoryObject = (JSONObject)jsonArray1.get(j);
							categoryvo = new CategoryVO();
							categoryvo.setCategoryId(categoryObject.optString("authid"));
							categoryvo.setDescription(categoryObject.optString("description"));
							categoryvo.setImageUrl(categoryObject.optString("image"));
							categoryvo.setName(categoryObject.optString("name"));
							categoryvo.setModuleCount(categoryObject.optString("modulecount"));
							categoryvo.setDesignation(categoryObject.optString("designation"));
							// Each social_network element may carry any of the four keys; a later
							// element overwrites a value set by an earlier one for the same key.
							if(categoryObject.has("social_network")){
								JSONArray jsonArray2 = categoryObject.getJSONArray("social_network");
								for (int k = 0; k < jsonArray2.length(); k++) {
									JSONObject socialObject = (JSONObject)jsonArray2.get(k);
									if(socialObject.has("facebook")){
										categoryvo.getSocialNetwork().setFacebook(socialObject.optString("facebook"));
									}
									if(socialObject.has("twitter")){
										categoryvo.getSocialNetwork().setTwitter(socialObject.optString("twitter"));
									}
									if(socialObject.has("website")){
										categoryvo.getSocialNetwork().setWebsite(socialObject.optString("website"));
									}
									if(socialObject.has("blog")){
										categoryvo.getSocialNetwork().setBlog(socialObject.optString("blog"));
									}
								}
							}
							int index = AppUtils.indexOfCategory(AppState.getInstance().meta.getAuthorarray(), categoryvo);
							if(index != -1){
								AppState.getInstance().meta.getAuthorarray().remove(index);
								AppState.getInstance().meta.getAuthorarray().add(index, categoryvo);
							}else{
								sortneeded = true;
								AppState.getInstance().meta.getAuthorarray().add(categoryvo);
							}
						}
					}
					// Action buttons map ab_id, action, image_url, title and action_url onto id,
					// description, image URL, name and designation, and default the display index
					// to 1000 as categories do.
					if (jsonObject.has("action_button")){
						JSONArray jsonArray1 = jsonObject.getJSONArray("action_button");
						for (int j = 0; j < jsonArray1.length(); j++) {
							JSONObject categoryObject = (JSONObject)jsonArray1.get(j);
							categoryvo = new CategoryVO();
							categoryvo.setCategoryId(categoryObject.optString("ab_id"));
							categoryvo.setDescription(categoryObject.optString("action"));
							categoryvo.setImageUrl(categoryObject.optString("image_url"));
							categoryvo.setName(categoryObject.optString("title"));
							categoryvo.setDesignation(categoryObject.optString("action_url"));
							if(!categoryObject.optString("action_display_index").equalsIgnoreCase("")){
								categoryvo.setDisplayIndex(categoryObject.optString("action_display_index"));
							}else{
								categoryvo.setDisplayIndex("1000");
							}
							int index = AppUtils.indexOfCategory(AppState.getInstance().meta.getActionarray(), categoryvo);
							if(index != -1){
								AppState.getInstance().meta.getActionarray().remove(index);
								AppState.getInstance().meta.getActionarray().add(index, categoryvo);
							}else{
								sortneeded = true;
								AppState.getInstance().meta.getActionarray().add(categoryvo);
							}
							// An action whose action field is localview, ignoring case, is hidden
							// and its action_url downloaded under the key cat plus its id, e.g.
							// ab_id 7 gives cat7, with the CategoryVO passed in place of a DataVO.
							if(categoryvo.getDescription().equalsIgnoreCase("localview")){
								categoryvo.setHide(true);
								AppUtils.downloadVideo(categoryvo.getDesignation(), "cat" + categoryvo.getCategoryId(), null, context, categoryvo);
							}
						}
						// Action buttons are sorted after every batch, whether or not anything
						// changed.
						AppUtils.sortCategories(AppState.getInstance().meta.getActionarray());
					}
					if (jsonObject.has("action_position")){
						String actionposition = jsonObject.optString("action_position");
						// The position is stored only when non-empty and different, ignoring case,
						// from the current one; a change also requests the grid update.
						if(!actionposition.equalsIgnoreCase("") && !AppState.getInstance().meta.getActionPosition().equalsIgnoreCase(actionposition)){
							AppState.getInstance().meta.setActionPosition(actionposition);
							sortneeded = true;
						}
					}
					// action_update_Grid is sent when anything was added, unhidden or moved,
					// otherwise action_update_finished. Either way meta is then saved, so the
					// stored meta includes this bundle's changes.
					if(sortneeded){
						AppUtils.sendLocalBroadcast("action_update_Grid", context, null);
					}else{
						AppUtils.sendLocalBroadcast("action_update_finished", context, null);
					}
					
					LocalDataStore.getInstance().saveMeta(AppState.getInstance().meta);
				}else{
					String cid = jsonObject.optString("cid");
					// Types v, pdf and audio are compared with equals, so case matters here,
					// unlike the equalsIgnoreCase tests inside parseContent. An ack type of
					// prefetch stores a new item as prefetched data (false,false,true); any other
					// ack type shows and stores it (true,false,false).
					if(jsonObject.getString("type").equals("v") || jsonObject.getString("type").equals("pdf") || jsonObject.getString("type").equals("audio")){
						if(!LocalDataStore.getInstance().recordExists(cid, "data", "_cid") && !AppUtils.containsCid(map,cid)){
							DataVO dataVO = null;
							if(AppState.getInstance().ackType.equalsIgnoreCase("prefetch")){
								dataVO = parseContent(map, jsonObject, cid,false,false,true);
							}else{
								dataVO = parseContent(map, jsonObject, cid,true,false,false);
							}
							// Mode d starts a download of the matching URL field, videourl for v,
							// audiourl for audio and pdfurl for pdf, passing the DataVO just
							// built.
							if(jsonObject.optString("mode").equalsIgnoreCase("d")){
								if(jsonObject.getString("type").equals("v")){
									AppUtils.downloadVideo(jsonObject.optString("videourl"),cid,dataVO,this.context,null);
								}else if(jsonObject.getString("type").equals("audio")){
									AppUtils.downloadVideo(jsonObject.optString("audiourl"),cid,dataVO,this.context,null);
								}else{
									AppUtils.downloadVideo(jsonObject.optString("pdfurl"),cid,dataVO,this.context,null);
								}
							}
							// The ack for a new item goes out after parsing and after any download
							// has been started.
							if(!cid.equalsIgnoreCase("0")){
								if(!prefetching){
									AppUtils.sendAck(AppUtils.buildAckJson(AppState.getInstance().userId, cid,AppState.getInstance().ackType).toString(), this.context);
								}
							}
						}else{	
							// For an item already known, a recommend ack type merges new
							// recommenders into the stored copy and processRecommendation sends
							// the ack itself; any other ack type only acknowledges.
							if(AppState.getInstance().ackType.equalsIgnoreCase("recommend")){
								processRecommendation(jsonObject,cid,prefetching);
							}else{
								if(!cid.equalsIgnoreCase("0") && !prefetching){
									AppUtils.sendAck(AppUtils.buildAckJson(AppState.getInstance().userId, cid,AppState.getInstance().ackType).toString(), this.context);
								}
							}
						}
					}else if(jsonObject.getString("type").equals("p")){
						if(!LocalDataStore.getInstance().recordExists(cid, "data", "_cid") && !AppUtils.containsCid(map,cid)){
							if(AppState.getInstance().ackType.equalsIgnoreCase("prefetch")){
								parseContent(map, jsonObject, cid,false,false,true);
							}else{
								parseContent(map, jsonObject, cid,true,false,false);
							}
							if(!cid.equalsIgnoreCase("0") && !prefetching){
								AppUtils.sendAck(AppUtils.buildAckJson(AppState.getInstance().userId, cid,AppState.getInstance().ackType).toString(), this.context);
							}
						}else{	
							if(AppState.getInstance().ackType.equalsIgnoreCase("recommend")){
								processRecommendation(jsonObject,cid,prefetching);
							}else{
								if(!cid.equalsIgnoreCase("0") && !prefetching){
									AppUtils.sendAck(AppUtils.buildAckJson(AppState.getInstance().userId, cid,AppState.getInstance().ackType).toString(), this.context);
								}
							}
						}
					}else if(jsonObject.getString("type").equals("q") || jsonObject.getString("type").equals("s") || jsonObject.getString("type").equals("form")|| jsonObject.getString("type").equals("e") || jsonObject.getString("type").equals("n")){
						if(!cid.equalsIgnoreCase("0") && !prefetching){
							AppUtils.sendAck(AppUtils.buildAckJson(AppState.getInstance().userId, cid,AppState.getInstance().ackType).toString(), this.context);
						}
						if(!LocalDataStore.getInstance().recordExists(cid, "data", "_cid") && !AppUtils.containsCid(map,cid)){
							if(AppState.getInstance().ackType.equalsIgnoreCase("prefetch")){
								parseContent(map, jsonObject, cid,false,false,true);
							}else{
								parseContent(map, jsonObject, cid,true,false,false);
							}
						}else{	
							if(AppState.getInstance().ackType.equalsIgnoreCase("recommend")){
								processRecommendation(jsonObject,cid,prefetching);
							}
						}
					}else if(jsonObject.getString("type").equals("sms")){
						// sms items carry server instructions; they are never parsed as content
						// and no ack is sent here, though some instructions send their own.
						handleSystemMessage(jsonObject,context);
					}else{
						// Any other type is acknowledged and otherwise ignored unless the ack type
						// is prefetch; this check does not exclude cid 0.
						if(!AppState.getInstance().ackType.equalsIgnoreCase("prefetch") && !prefetching){
							AppUtils.sendAck(AppUtils.buildAckJson(AppState.getInstance().userId, cid,AppState.getInstance().ackType).toString(), context);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Adds recommended_by entries to the stored DataVO for cid when the fuid is non-empty and not
	 * already present, compared ignoring case, and writes the record back only if at least one was
	 * added. For example, stored fuids [a1] and incoming A1, b2 and an empty one leave [a1, b2].
	 * The ack is sent even when no stored record is found.
	 */
	private void processRecommendation(JSONObject jsonObject,String cid,boolean prefetching) throws JSONException {
		DataVO datavo = LocalDataStore.getInstance().getDataByCid(cid);
		boolean updated = false;
		if(datavo != null){
			JSONArray jsonArray1;
			if (jsonObject.has("recommended_by")){
				jsonArray1 = jsonObject.getJSONArray("recommended_by");
				if(jsonArray1 != null){
					for (int j = 0; j < jsonArray1.length(); j++) {
						JSONObject recommendedObject = jsonArray1.optJSONObject(j);
						if(recommendedObject != null){
							RecommendedByVO recommendedByVO = new RecommendedByVO();
							String fuid = recommendedObject.optString("fuid");
							if(!fuid.equals("")){
								boolean exists = false;
								ArrayList<RecommendedByVO> recommendedBYList = datavo.getRecommendedBYList();
								for (int iterator = 0; iterator < recommendedBYList.size(); iterator++) {
									if(recommendedBYList.get(iterator).getFuid().equalsIgnoreCase(fuid)){
										exists = true;
										break;
									}
								}
								if(!exists){
									recommendedByVO.setFuid(fuid);
									recommendedByVO.setName(recommendedObject.optString("name"));
									recommendedByVO.setMessage(recommendedObject.optString("user_message"));
									datavo.getRecommendedBYList().add(recommendedByVO);
									updated = true;
								}
							}
						}
					}
				}
			}
			if(updated){
				LocalDataStore.getInstance().updateData(cid,datavo);
			}
		}
		if(!cid.equalsIgnoreCase("0") && !prefetching){
			AppUtils.sendAck(AppUtils.buildAckJson(AppState.getInstance().userId, cid,AppState.getInstance().ackType).toString(), context);
		}
	}

	/**
	 * Carries out one server instruction named by instruct, with note as its payload in a form
	 * that depends on the instruction: plain text, a JSON object, a comma-separated cid list, a
	 * backtick-separated version string, or for perishable a JSON array under the note key. Every
	 * instruction, known or not, is first logged with code 293. Any exception in a branch is
	 * caught at the end, so the later steps of that branch, including its ack, are skipped.
	 */
	private void handleSystemMessage(JSONObject jsonObject,Context context) {
		try {
			String note = jsonObject.optString("note");
			String instruct = jsonObject.optString("instruct");
			AppUtils.sendLog(293, "Info: " + note + "Instruct: " + instruct, AppState.getInstance().getDeviceIdentifier(context), context);
			if(instruct.equalsIgnoreCase("wnc")){
				// wnc clears app data and reloads AppState.content from the store before telling
				// the user, so the notification follows the reset.
				AppUtils.clearAppData(context);
				AppState.getInstance().content = loadContent(context);
				AppUtils.addNotification(note, 282, context.getResources().getString(R.string.systemmessage), true, 0);
				AppUtils.showNotification(context, context.getResources().getString(R.string.systemmessage), note, 11, 0,true);
				AppUtils.sendLog(282, "Info: " + note, AppState.getInstance().getDeviceIdentifier(context), context);
			}else if(instruct.equalsIgnoreCase("bcm")){
				String imageurl = jsonObject.optString("image_url");
				// The image name is the text between the last slash and the last dot, e.g. a URL
				// ending in /img/banner.png gives banner. A URL with no dot after its last slash
				// makes substring throw; the inner catch lets the notification and ack still go
				// out.
				int lastIndex = imageurl.lastIndexOf("/");
				if(lastIndex != -1){
					try {
						String imagename = imageurl.substring(lastIndex + 1, imageurl.lastIndexOf("."));
						AppUtils.loadImage(imageurl, imagename,context, 9093);
					} catch (Exception e) {
						System.out.println(e.toString());
					}

				}
				AppUtils.addNotificationWithImage(note, 11, context.getResources().getString(R.string.broadcastmessage), false, 0, imageurl);
				AppUtils.showAlert(context, context.getResources().getString(R.string.broadcastmessage), note,11,0,true,imageurl);
				// The broadcast message is acknowledged with uid, type bcm and cid 0.
				JSONObject optJSON = new JSONObject();
				optJSON.put("uid", AppState.getInstance().userId);
				optJSON.put("type", "bcm");
				optJSON.put("cid", "0");
				AppUtils.sendAck(optJSON.toString(),context);
			}else if (instruct.equalsIgnoreCase("lock")) {
				ArrayList<String> list = new ArrayList<String>();
				// note must be a JSON object here; its cid array lists the items, with empty
				// entries dropped. A plain-text note makes the JSONObject constructor throw,
				// ending the instruction.
				JSONObject noteJson = new JSONObject(note);
				if (noteJson.has("cid")) {
					JSONArray jsonArray = noteJson.getJSONArray("cid");
					if (jsonArray != null) {
						for (int i = 0; i < jsonArray.length(); i++) {
							String cid = jsonArray.optString(i);
							if(!cid.equals("")){
								list.add(cid);
							}
						}
					}
				}
				if(list.size() > 0){
					String lockedcontent = context.getResources().getString(R.string.system_lock_message);
					boolean updateDisplay = false;
					for (int i = 0; i < list.size(); i++) {
						String cid = list.get(i);
						// Two copies are handled per cid: the one findContent returns for true is
						// locked, written back if the record is stored, and adds a title and
						// speaker line to the message; the one returned for false is locked in
						// memory and triggers a display refresh. Items already locked add nothing.
						DataVO datavo = AppUtils.findContent(cid, true);
						if(datavo != null && datavo.getIsLock() != 1){
							if(!lockedcontent.contains("\n")){
								lockedcontent = lockedcontent + "\n" + datavo.getTitle() + " " + context.getResources().getString(R.string.author) + " : " + datavo.getSpeaker();
							}else{
								lockedcontent = lockedcontent + "\n" + datavo.getTitle() + " " + context.getResources().getString(R.string.author) + " : " + datavo.getSpeaker();
							}
							datavo.setIsLock(1);
							if(LocalDataStore.getInstance().recordExists(cid, "data", "_cid")){
							LocalDataStore.getInstance().updateData(cid, datavo);
							}
						}
						datavo = AppUtils.findContent(cid, false);
						if(datavo != null && datavo.getIsLock() != 1){
							updateDisplay = true;
							datavo.setIsLock(1);
						}
					}
					if(updateDisplay){
						AppUtils.sendLocalBroadcast("action_update_likes_views", context, null);
						AppUtils.sendLocalBroadcast("refresh_view", context, null);
					}
					// The notification is added only when a line was appended to the message;
					// isNewNotification for id 500 and the text chooses the last boolean passed to
					// addNotification.
					if(lockedcontent.contains("\n")){
						if(LocalDataStore.getInstance().isNewNotification("500", lockedcontent)){
							AppUtils.addNotification(lockedcontent, 500, context.getResources().getString(R.string.system_lock), false, 0);
						}else{
							AppUtils.addNotification(lockedcontent, 500, context.getResources().getString(R.string.system_lock), true, 0);
						}
					}
				}
			}else if (instruct.equalsIgnoreCase("unlock")) {
				// Mirrors lock with isLock 0, the unlock message strings and notification id 501.
				ArrayList<String> list = new ArrayList<String>();
				JSONObject noteJson = new JSONObject(note);
				if (noteJson.has("cid")) {
					JSONArray jsonArray = noteJson.getJSONArray("cid");
					if (jsonArray != null) {
						for (int i = 0; i < jsonArray.length(); i++) {
							String cid = jsonArray.optString(i);
							if(!cid.equals("")){
								list.add(cid);
							}
						}
					}
				}
				if(list.size() > 0){
					String lockedcontent = context.getResources().getString(R.string.system_unlock_message);
					boolean updateDisplay = false;
					for (int i = 0; i < list.size(); i++) {
						String cid = list.get(i);
						DataVO datavo = AppUtils.findContent(cid, true);
						if(datavo != null && datavo.getIsLock() != 0){
							datavo.setIsLock(0);
							if(!lockedcontent.contains("\n")){
								lockedcontent = lockedcontent + "\n" + datavo.getTitle() + " " + context.getResources().getString(R.string.author) + " : " + datavo.getSpeaker();
							}else{
								lockedcontent = lockedcontent + "\n" + datavo.getTitle() + " " + context.getResources().getString(R.string.author) + " : " + datavo.getSpeaker();
							}
							if(LocalDataStore.getInstance().recordExists(cid, "data", "_cid")){
								LocalDataStore.getInstance().updateData(cid, datavo);
							}
						}
						datavo = AppUtils.findContent(cid, false);
						if(datavo != null && datavo.getIsLock() != 0){
							updateDisplay = true;
							datavo.setIsLock(0);
						}
					}
					if(updateDisplay){
						AppUtils.sendLocalBroadcast("action_update_likes_views", context, null);
						AppUtils.sendLocalBroadcast("refresh_view", context, null);
					}

					if(lockedcontent.contains("\n")){
						if(LocalDataStore.getInstance().isNewNotification("501", lockedcontent)){
							AppUtils.addNotification(lockedcontent, 501, context.getResources().getString(R.string.system_unlock), false, 0);
						}else{
							AppUtils.addNotification(lockedcontent, 501, context.getResources().getString(R.string.system_unlock), true, 0);
						}
					}
				}
			}else if (instruct.equalsIgnoreCase("cat_hidden")) {
				ArrayList<String> list = new ArrayList<String>();
				JSONObject noteJson = new JSONObject(note);
				if (noteJson.has("catId")) {
					JSONArray jsonArray = noteJson.getJSONArray("catId");
					if (jsonArray != null) {
						for (int i = 0; i < jsonArray.length(); i++) {
							String cid = jsonArray.optString(i);
							if(!cid.equals("")){
								list.add(cid);
							}
						}
					}
				}
				if(list.size() > 0){
					// Each category found by id and not yet hidden is hidden and meta saved
					// straight away; the grid broadcast goes out only when something changed and
					// AppState.mode is 1.
					boolean sendlocal = false;
					for (int i = 0; i < list.size(); i++) {
						CategoryVO categoryVO = AppUtils.findCategoryById(list.get(i));
						if(categoryVO != null && !categoryVO.isHide()){
							sendlocal = true;
							categoryVO.setHide(true);
							LocalDataStore.getInstance().saveMeta(AppState.getInstance().meta);
						}
					}
					if(AppState.getInstance().mode == 1 && sendlocal){
						AppUtils.sendLocalBroadcast("action_update_Grid", context, null);
					}
				}
			}else if (instruct.equalsIgnoreCase("cat_visible")) {
				ArrayList<String> list = new ArrayList<String>();
				JSONObject noteJson = new JSONObject(note);
				if (noteJson.has("catId")) {
					JSONArray jsonArray = noteJson.getJSONArray("catId");
					if (jsonArray != null) {
						for (int i = 0; i < jsonArray.length(); i++) {
							String cid = jsonArray.optString(i);
							if(!cid.equals("")){
								list.add(cid);
							}
						}
					}
				}
				if(list.size() > 0){
					// Mirrors cat_hidden: only categories currently hidden are made visible, with
					// the same save and broadcast rules.
					boolean sendlocal = false;
					for (int i = 0; i < list.size(); i++) {
						CategoryVO categoryVO = AppUtils.findCategoryById(list.get(i));
						if(categoryVO != null && categoryVO.isHide()){
							sendlocal = true;
							categoryVO.setHide(false);
							LocalDataStore.getInstance().saveMeta(AppState.getInstance().meta);
						}
					}
					if(AppState.getInstance().mode == 1 && sendlocal){
						AppUtils.sendLocalBroadcast("action_update_Grid", context, null);
					}
				}
			}else if (instruct.equalsIgnoreCase("perishable")) {
				if (jsonObject.has("note")){
					// Here note is read as a JSON array whose entries are JSON object strings
					// carrying cid, type, value and expiry_date. The copy from findContent with
					// true is updated and written through updateData, the copy for false only in
					// memory; a cid matching neither is skipped.
					JSONArray jsonArray = jsonObject.getJSONArray("note");
					if (jsonArray != null) {
						for (int i = 0; i < jsonArray.length(); i++) {
							String perishable = jsonArray.optString(i);
							if(!perishable.equals("")){
								JSONObject perishObject = new JSONObject(perishable);
								String cid = perishObject.optString("cid");
								PerishableVO perishableVO = new PerishableVO();
								perishableVO.setType(perishObject.optString("type"));
								perishableVO.setValue(perishObject.optString("value"));
								perishableVO.setExpiry_date(perishObject.optString("expiry_date"));
								DataVO dataVO = AppUtils.findContent(cid, true);
								if(dataVO != null){
									dataVO.setPerishableVO(perishableVO);
									LocalDataStore.getInstance().updateData(cid, dataVO);
								}
								dataVO = AppUtils.findContent(cid, false);
								if(dataVO != null){
									dataVO.setPerishableVO(perishableVO);
								}
							}
						}
					}
				}
			}else if(instruct.equalsIgnoreCase("autodel")){
				// AppUtils.registerObservers(this) runs before the loop, ahead of the
				// notifyObservers(true) made after each cid.
				AppUtils.registerObservers(this);
				ArrayList<String> list = new ArrayList<String>();
				splitCsv(note,list);
				String contentname = context.getResources().getString(R.string.contents_deleted) + " ";
				// For each cid the record is deleted from the store, the in-memory item removed
				// from both map and filtermap, matching files removed from the external and
				// internal AXIS_MF folders, the view refreshed and DeleteContent.aspx sent the uid
				// and cid. Titles join with commas, e.g. cids 12,15 titled Intro and Demo give the
				// contents_deleted text followed by Intro,Demo.
				for (int i = 0; i < list.size(); i++) {
					String cid = list.get(i);
					LocalDataStore.getInstance().deleteRecord(cid, "data", "_cid");
					DataVO dataVO = AppUtils.findContent(cid, true);
					if(dataVO != null){
						if(i == list.size() - 1){
							contentname = contentname + dataVO.getTitle();
						}else{
							contentname = contentname + dataVO.getTitle() + ",";
						}
						if(AppState.getInstance().content.getMap().contains(dataVO)){
							AppState.getInstance().content.getMap().remove(dataVO);
						}
						if(AppState.getInstance().content.getFiltermap().contains(dataVO)){
							AppState.getInstance().content.getFiltermap().remove(dataVO);
						}
					}
					AppUtils.deleteMatching(new File(StorageConstants.externalStorageDir+"/AXIS_MF"), false, cid);
					AppUtils.deleteMatching(new File(context.getFilesDir(), "/AXIS_MF"), false, cid);
					AppUtils.sendLocalBroadcast("refresh_view", context, null);
					JSONObject contentjson = ServerRequest.buildKeyed(AppState.getInstance().userId, cid,"uid", "cid");
					this.sendServerRequest(context, contentjson.toString(), "DeleteContent.aspx",false,15);
					setChanged();
					notifyObservers(true);
				}
				// The notification's text is the joined titles, while isNewNotification is checked
				// against the raw cid list in note.
				if(LocalDataStore.getInstance().isNewNotification("15", note)){
					AppUtils.addNotification(contentname, 15, context.getResources().getString(R.string.systemmessage), false, 0);
				}else{
					AppUtils.addNotification(contentname, 15, context.getResources().getString(R.string.systemmessage), true, 0);
				}
			}else if (instruct.equalsIgnoreCase("ver") || instruct.equalsIgnoreCase("force_ver")) {
				// note has the form title`version`message; e.g. Update`2.1`Please upgrade gives
				// title Update and newverion 2.1, and the rest starts after both backticks, which
				// is why 2 is added. A note with fewer than two backticks makes substring throw,
				// and the outer catch skips the ack.
				String title = note.substring(0,note.indexOf("`"));
				String newverion = note.substring(title.length()+1, note.indexOf("`",title.length()+1));
				String mesage  = note.substring(title.length()+newverion.length()+2, note.length());
				// When isVersionGreater reports the announced version above version_name, the user
				// is notified, force_ver passing 286 where ver passes 284; otherwise Upgrade.aspx
				// is sent the uid and the announced version.
				if(AppUtils.isVersionGreater(newverion, context.getResources().getString(R.string.version_name))){
					try{
						if(instruct.equalsIgnoreCase("force_ver")){
							AppUtils.addNotification(note,284, context.getResources().getString(R.string.upgrademessage), true, 286);
						}else{
							AppUtils.addNotification(note,284, context.getResources().getString(R.string.upgrademessage), true, 284);
						} 
					}
					catch (Exception e) {

					}
					if(instruct.equalsIgnoreCase("force_ver")){
						AppUtils.showNotification(context, context.getResources().getString(R.string.upgrademessage), note, 286,0,true);
					}else{
						AppUtils.showNotification(context, context.getResources().getString(R.string.upgrademessage), note, 284,0,true);
					}
				}else{
					ServerRequest serverRequest = new ServerRequest(context);
					JSONObject contentjson = ServerRequest.buildKeyed(AppState.getInstance().userId,newverion, "uid", "ver");
					serverRequest.sendServerRequest(context, contentjson.toString(), "Upgrade.aspx", false, 284);
				}
				// The ver ack is sent on either path.
				JSONObject optJSON = new JSONObject();
				optJSON.put("uid", AppState.getInstance().userId);
				optJSON.put("type", "ver");
				optJSON.put("cid", "0");
				AppUtils.sendAck(optJSON.toString(),context);
			}else if (instruct.equalsIgnoreCase("reminder")) {
				ArrayList<String> list = new ArrayList<String>();
				splitCsv(note,list);
				if(list.size() > 0){
					// Several cids produce a notification that states the count. A single cid
					// produces one whose text is the cid itself. A cid not stored here is passed over.
					if(list.size() != 1){
						for (int i = 0; i < list.size(); i++) {
							String cid = list.get(i);
							if(!LocalDataStore.getInstance().recordExists(cid, "data", "_cid")){
								continue;
							}
							// Each stored item is flagged in the store and in AppState.content's
							// map at its stored index, which assumes that index is still its
							// position in the list; an out-of-range index throws and ends the
							// instruction.
							DataVO dataVO = LocalDataStore.getInstance().getDataByCid(cid);
							dataVO.setExclaimOn(true);
							LocalDataStore.getInstance().updateData(dataVO.getCid(), dataVO);
							AppState.getInstance().content.getMap().get(dataVO.getIndex()).setExclaimOn(true);
						}
						if(LocalDataStore.getInstance().isNewNotification("14", note)){
							AppUtils.addNotification(note, 14, context.getResources().getString(R.string.remindermessageTitle), false, 0);
						}else{
							AppUtils.addNotification(note, 14, context.getResources().getString(R.string.remindermessageTitle), true, 0);
						}
						AppUtils.showNotification(context, context.getResources().getString(R.string.remindermessageTitle),context.getResources().getString(R.string.remindermessage) + " " + list.size() + " " + context.getResources().getString(R.string.contents),14, 14,true);
					}else if(LocalDataStore.getInstance().recordExists(list.get(0), "data", "_cid")){
						DataVO dataVO = LocalDataStore.getInstance().getDataByCid(list.get(0));
						dataVO.setExclaimOn(true);
						LocalDataStore.getInstance().updateData(dataVO.getCid(), dataVO);
						AppState.getInstance().content.getMap().get(dataVO.getIndex()).setExclaimOn(true);
						if(LocalDataStore.getInstance().isNewNotification("14", note)){
							AppUtils.addNotification(note, 14, context.getResources().getString(R.string.remindermessageTitle), false, 0);
						}else{
							AppUtils.addNotification(note, 14, context.getResources().getString(R.string.remindermessageTitle), true, 0);
						}
						AppUtils.showNotification(context, context.getResources().getString(R.string.remindermessageTitle),dataVO.getCid(),14, 14,true);
					}
					// Sent after either case, even when a single cid was not stored and nothing
					// was flagged.
					AppUtils.sendLocalBroadcast(ListActivity.class.getName(), context, null);
				}		
			}else if (instruct.equalsIgnoreCase("heartbeat")) {
				// Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky
				// battery intent without subscribing. Level over scale gives the charge, e.g. 45
				// of 100 gives 0.45 and batstat 45; a missing extra leaves -1, sent as -100.
				Intent intent = context.getApplicationContext()
						.registerReceiver(null,
								new IntentFilter(
										Intent.ACTION_BATTERY_CHANGED));
				int level = intent.getIntExtra(
						BatteryManager.EXTRA_LEVEL, -1);
				int scale = intent.getIntExtra(
						BatteryManager.EXTRA_SCALE, -1);
				double batteryLevel = -1;
				if (level >= 0 && scale > 0) {
					batteryLevel = (double) level / (double) scale;
				}
				String noc = AppState
						.getInstance().content.getMap().size()
						+ "";
				int nov = 0;
				String progv = "";
				String compv = "";
				String intrv = "";
				// nov counts v, PDF and audio items, ignoring case. For those with a download
				// record, a percentage from 0 to 99 goes to progv when isVideoDownloaded is true
				// and to intrv when false, and -1 with isVideoDownloaded true goes to intrv;
				// entries are a backtick and the percentage joined by commas, e.g. 30 then 55 in
				// progv give `30,`55.
				for (int i = 0; i < AppState.getInstance().content.getMap()
						.size(); i++) {
					DataVO dataVO = AppState.getInstance().content
							.getMap().get(i);
					if (dataVO.getType().equalsIgnoreCase("v")
							|| dataVO.getType().equalsIgnoreCase("PDF")
							|| dataVO.getType().equalsIgnoreCase("audio")) {
						nov = nov + 1;
						String cid = dataVO.getCid();
						if (LocalDataStore.getInstance()
								.recordExists(
										cid,
										"video_downloading_table",
										"_videocid")) {
							int percentage = LocalDataStore
									.getInstance()
									.getPercentageDownload(cid);
							if (LocalDataStore.getInstance()
									.isVideoDownloaded(cid) && percentage == -1) {
								if (intrv.equalsIgnoreCase("")) {
									intrv = intrv + "" + "`"
											+ percentage;
								} else {
									intrv = intrv + "," + ""
											+ "`" + percentage;
								}
							}
							if (percentage >= 0 && percentage < 100) {
								if (!LocalDataStore.getInstance()
										.isVideoDownloaded(cid)) {
									if (intrv.equalsIgnoreCase("")) {
										intrv = intrv + "" + "`"
												+ percentage;
									} else {
										intrv = intrv + "," + ""
												+ "`" + percentage;
									}
								} else {
									if (progv.equalsIgnoreCase("")) {
										progv = progv + "" + "`"
												+ percentage;
									} else {
										progv = progv + "," + ""
												+ "`" + percentage;
									}
								}
							} else if (percentage == 100) {
								if (compv.equalsIgnoreCase("")) {
									compv = compv + "";
								} else {
									compv = compv + ","
											+ "";
								}
							}
						}
					}
				}
				// memavail is free internal plus free external space in MB, sent as one number.
				long inMb = AppUtils.bytesToMb(AppUtils
						.getFreeInternalBytes());
				long exMb = AppUtils.bytesToMb(AppUtils
						.getFreeExternalBytes());
				String memavail = (inMb + exMb) + "";
				JSONObject optJSON = new JSONObject();
				optJSON.put("uid", AppState.getInstance().userId);
				optJSON.put("batstat", (int) (batteryLevel * 100) + "");
				optJSON.put("memavail", memavail);
				optJSON.put("noc", noc);
				optJSON.put("nov", nov + "");
				optJSON.put("progv", progv + "");
				optJSON.put("compv", compv + "");
				optJSON.put("intrv", intrv + "");
				optJSON.put("AppVersion",
						context.getResources().getString(
								R.string.version_name));
				optJSON.put("AppName", context.getResources()
						.getString(R.string.app_name));
				// Sent with request id 295 through sendServerRequest, which returns once the
				// background task has started.
				this.sendServerRequest(context, optJSON.toString(),
						"HeartBeat.aspx", false,
						295);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends each comma-separated piece of note to list, empty pieces included and nothing
	 * trimmed: a,b,c gives a, b and c; a,,b gives a, an empty string and b; a trailing comma adds
	 * a final empty string, and an empty note adds one empty string. A null note throws.
	 */
	public static void splitCsv(String note,ArrayList<String> list) {
		boolean found  = true;
		String remstring = note;
		while(found){
			if(remstring.contains(",")){
				for (int j = 0; j < remstring.length(); j++) {
					if((remstring.charAt(j) + "").equals(",")){
						String removed = remstring.substring(0, j);
						list.add(removed);
						remstring = remstring.substring(removed.length()+1,remstring.length());
						break;
					}
				}
			}else{
				list.add(remstring);
				break;
			}
		}
	}

	/**
	 * Builds a DataVO from one item, dated now in standard_date_format and stamped with the
	 * current ack type, then fills type-specific fields and takes default display names from
	 * string resources when optional_name or optional_sub_type is empty. Prefetched data is only
	 * saved with savePrefetchData; otherwise canshow adds the item to map, at the front unless
	 * outofsync, and outofsync skips saveData and thumbnail or slide loading. A presentation's
	 * nested quiz is parsed with false,true,false, so it is returned and attached but neither
	 * listed nor saved.
	 */
	private DataVO parseContent(LinkedList<DataVO> map,JSONObject jsonObject, String cid,boolean canshow,boolean outofsync,boolean prefeteched) throws JSONException {
		DataVO datavo = new DataVO();
		datavo.setCid(cid);
		datavo.setType(jsonObject.optString("type"));
		datavo.setMode(jsonObject.optString("mode"));
		datavo.setTitle(jsonObject.optString("title"));
		datavo.setCategory(jsonObject.optString("category"));
		datavo.setSharable(jsonObject.optString("sharable"));
		datavo.setDate(AppUtils.formatDate(new Date(), context.getResources().getString(R.string.standard_date_format)));
		datavo.setAckType(AppState.getInstance().ackType);
		datavo.setOptionalName(jsonObject.optString("optional_name"));
		datavo.setOptionalSubName(jsonObject.optString("optional_sub_type"));
		// recommendable turns false only for N, ignoring case; otherwise the DataVO default stays.
		if(jsonObject.has("recommendable") && jsonObject.optString("recommendable").equalsIgnoreCase("N")){
			datavo.setRecommendable(false);
		}
		JSONArray jsonArray;
		if (jsonObject.has("recommended_by")){
			jsonArray = jsonObject.getJSONArray("recommended_by");
			if(jsonArray != null){
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject recommendedObject = jsonArray.optJSONObject(j);
					if(recommendedObject != null){
						RecommendedByVO recommendedByVO = new RecommendedByVO();
						if(!recommendedObject.optString("fuid").equals("")){
							recommendedByVO.setFuid(recommendedObject.optString("fuid"));
							recommendedByVO.setName(recommendedObject.optString("name"));
							recommendedByVO.setMessage(recommendedObject.optString("user_message"));
							datavo.getRecommendedBYList().add(recommendedByVO);
						}
					}
				}
			}
		}

		// likes, view and islock are parsed separately, so a missing or non-numeric value leaves
		// only that field at its default, with the exception printed.
		try {
			datavo.setLikes(Long.parseLong(jsonObject.optString("likes")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			datavo.setViews(Long.parseLong(jsonObject.optString("view")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			datavo.setIsLock(Integer.parseInt(jsonObject.optString("islock")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// perishable holds a JSON object as a string; a value that is not valid JSON throws
		// JSONException out of parseContent, before the item is listed or saved.
		if(jsonObject.has("perishable")){
			String perishable = jsonObject.optString("perishable");
			JSONObject expiryDateJson = new JSONObject(perishable);
			PerishableVO perishableVO = new PerishableVO();
			perishableVO.setExpiry_date(expiryDateJson.optString("expiry_date"));
			perishableVO.setType(expiryDateJson.optString("type"));
			perishableVO.setValue(expiryDateJson.optString("value"));
			datavo.setPerishableVO(perishableVO);
		}
		if(!outofsync){
			datavo.setCanShow(canshow);
		}
		if(prefeteched){
			datavo.setPrefetched(true);
		}
		if(datavo.getType().equalsIgnoreCase("v") || datavo.getType().equalsIgnoreCase("pdf") ||  datavo.getType().equalsIgnoreCase("audio")){
			datavo.setInfo(jsonObject.optString("info"));
			datavo.setThumburl(jsonObject.optString("thumburl"));
			if(datavo.getType().equalsIgnoreCase("v") || datavo.getType().equalsIgnoreCase("audio")){
				datavo.setTime(jsonObject.optString("length"));
				datavo.setNotification(jsonObject.optString("notification"));
				datavo.setVideourlhigh(jsonObject.optString("high"));
				datavo.setVideourllow(jsonObject.optString("low"));
				datavo.setVideourlmedium(jsonObject.optString("medium"));
				datavo.setSpeaker(jsonObject.optString("speaker"));
				// Video and audio default their sub name to mins, which bindContentView shows
				// after the length in the overlay.
				if(datavo.getOptionalSubName().equals("")){
					datavo.setOptionalSubName(context.getResources().getString(R.string.mins));
				}
				if(datavo.getType().equalsIgnoreCase("audio")){
					datavo.setContentUrl(jsonObject.optString("audiourl"));
					if(datavo.getOptionalName().equals("")){
						datavo.setOptionalName(context.getResources().getString(R.string.audio));
					}
				}else{
					if(datavo.getOptionalName().equals("")){
						datavo.setOptionalName(context.getResources().getString(R.string.video));
					}
					datavo.setContentUrl(jsonObject.optString("videourl"));
					// Only a video's thumbnail is requested here, and only for items that are not
					// outofsync.
					if(!outofsync){
						final InfoImageLoader imageLoader = new InfoImageLoader(context);
						ImageThumbLayout thumbLayout = new ImageThumbLayout(context);
						thumbLayout.setImagePath("");
						imageLoader.requestImage(thumbLayout, cid, datavo.getThumburl(), 0,0,0,291, false,0,true);
					}
				}
			}else{
				datavo.setSpeaker(jsonObject.optString("from"));
				datavo.setContentUrl(jsonObject.optString("pdfurl"));
				if(datavo.getOptionalName().equals("")){
					datavo.setOptionalName(context.getResources().getString(R.string.pdf));
				}
			}
		}else if(datavo.getType().equalsIgnoreCase("p")){
			datavo.setInfo(jsonObject.optString("description"));
			datavo.setSpeaker(jsonObject.optString("from"));
			if(jsonObject.has("show_index_start") && jsonObject.optString("show_index_start").equalsIgnoreCase("1")){
				datavo.setShowTOC(true);
			}
			JSONArray jsonArray1;
			if(datavo.getOptionalName().equals("")){
				datavo.setOptionalName(context.getResources().getString(R.string.presentation));
			}
			if (jsonObject.has("slides")){
				jsonArray1 = jsonObject.getJSONArray("slides");
				if (jsonArray1 != null) {
					if(datavo.getOptionalSubName().equals("")){
						// The sub name is slides for more than one slide and slide otherwise, zero
						// slides included, e.g. 3 slides give slides.
						if(jsonArray1.length() > 1){
							datavo.setOptionalSubName(context.getResources().getString(R.string.slides));
						}else{
							datavo.setOptionalSubName(context.getResources().getString(R.string.slide));
						}
					}
					final InfoImageLoader imageLoader = new InfoImageLoader(context);
					for (int j = 0; j < jsonArray1.length(); j++) {
						JSONObject slideObject = (JSONObject)jsonArray1.get(j);
						SlidesVO slidesVO = new SlidesVO();
						slidesVO.setSlideTitle(slideObject.optString("slidetitle"));
						slidesVO.setSlideText(slideObject.optString("slidetext"));
						slidesVO.setIndex(j);
						slidesVO.setSlideImageUrl(slideObject.optString("slideimage"));
						slidesVO.setShorturl(slideObject.optString("shorturl"));
						slidesVO.setShortimage(slideObject.optString("shortimage"));
						slidesVO.setShorttext(slideObject.optString("shorttext"));
						slidesVO.setShorttitle(slideObject.optString("shorttitle"));
						// Slide ids are the cid, a dot and the zero-based position, e.g. cid 42
						// gives 42.0 and 42.1; quiz pages use the same scheme.
						slidesVO.setId(datavo.getCid() + "." + j);
						datavo.get_slideList().add(slidesVO);
						if(!outofsync){
							AppUtils.showSlide(context, slidesVO, datavo);
						}
					}
				}else{
					if(datavo.getOptionalSubName().equals("")){
						datavo.setOptionalSubName(context.getResources().getString(R.string.slide));
					}
				}
			}else{
				if(datavo.getOptionalSubName().equals("")){
					datavo.setOptionalSubName(context.getResources().getString(R.string.slide));
				}
			}
			if (jsonObject.has("quiz")){
				JSONObject quizObject = jsonObject.optJSONObject("quiz");
				if (quizObject != null) {
					String cid_quiz = quizObject.optString("cid");
					if(cid_quiz != null && cid_quiz.length() > 0){
						// The quiz is parsed recursively with its own cid; an empty cid skips it.
						DataVO dfatavo = parseContent(map, quizObject, cid_quiz,false,true,false);
						datavo.setQuizVO(dfatavo);
					}
				}
			}
		}else if( datavo.getType().equalsIgnoreCase("q") || datavo.getType().equalsIgnoreCase("s") || datavo.getType().equalsIgnoreCase("form")){
			datavo.setInfo(jsonObject.optString("descp"));
			datavo.setSpeaker(jsonObject.optString("from"));
			if( datavo.getType().equalsIgnoreCase("q")){
				datavo.setQuizMode(jsonObject.optString("quizmode"));
				datavo.setQuizType(jsonObject.optString("quiztype"));
				// attempts fills both the allowed and the remaining count, so a newly parsed quiz
				// starts with every attempt left.
				datavo.setAttemps(jsonObject.optString("attempts"));
				datavo.setAttemptsLeft(jsonObject.optString("attempts"));
			}
			JSONArray jsonArray1;
			if(datavo.getOptionalName().equals("")){
				if( datavo.getType().equalsIgnoreCase("q")){
					datavo.setOptionalName(context.getResources().getString(R.string.quiz));
				}else if( datavo.getType().equalsIgnoreCase("s")){
					datavo.setOptionalName(context.getResources().getString(R.string.survey));
				}else{
					datavo.setOptionalName(context.getResources().getString(R.string.enquiry_form));
				}
			}
			if (jsonObject.has("content")){
				jsonArray1 = jsonObject.getJSONArray("content");
				if (jsonArray1 != null) {
					if(datavo.getOptionalSubName().equals("")){
						if(jsonArray1.length() > 1){
							datavo.setOptionalSubName(context.getResources().getString(R.string.questions));
						}else{
							datavo.setOptionalSubName(context.getResources().getString(R.string.question));
						}
					}
					for (int j = 0; j < jsonArray1.length(); j++) {
						JSONObject questionpage = (JSONObject)jsonArray1.get(j);
						QuizPagesVO quizPagesVO = new QuizPagesVO(); 
						quizPagesVO.setqType(questionpage.optString("qtype"));
						quizPagesVO.setQnurl(questionpage.optString("questionimage"));
						quizPagesVO.setId(datavo.getCid() + "." + j);
						quizPagesVO.setQuestion(questionpage.optString("question"));
						if (questionpage.has("option")){
							JSONArray optionlsit = questionpage.getJSONArray("option");
							if (optionlsit != null) {
								for (int k = 0; k <optionlsit.length(); k++) {
									JSONObject optionobject = (JSONObject)optionlsit.get(k);
									OptionsVO optionsVO = new OptionsVO(); 
									// Options keep the O value with their zero-based index;
									// correct options keep only R, with no index.
									optionsVO.set_O(optionobject.optString("O"));
									optionsVO.setIndex(k);
									quizPagesVO.getOptionList().add(optionsVO);
								}
							}
						}
						if (questionpage.has("correctOption")){
							JSONArray correctoptionlist = questionpage.getJSONArray("correctOption");
							if (correctoptionlist != null) {
								for (int k = 0; k <correctoptionlist.length(); k++) {
									JSONObject optionobject = (JSONObject)correctoptionlist.get(k);
									OptionsVO optionsVO = new OptionsVO(); 
									optionsVO.set_R(optionobject.optString("R"));
									quizPagesVO.getCorrectOptionList().add(optionsVO);
								}
							}
						}
						datavo.get_quizList().add(quizPagesVO);
					}
				}else{
					if(datavo.getOptionalSubName().equals("")){
						datavo.setOptionalSubName(context.getResources().getString(R.string.question));
					}
				}
			}else{
				if(datavo.getOptionalSubName().equals("")){
					datavo.setOptionalSubName(context.getResources().getString(R.string.question));
				}
			}
		}else if(datavo.getType().equalsIgnoreCase("e")){
			if(datavo.getOptionalName().equals("")){
				datavo.setOptionalName(context.getResources().getString(R.string.event));
			}
			datavo.setInfo(jsonObject.optString("agenda"));
			datavo.setSpeaker(jsonObject.optString("from"));
			datavo.setThumburl(jsonObject.optString("image"));
			datavo.setTime(jsonObject.optString("time"));
			datavo.setVenue(jsonObject.optString("venue"));
		}else if(datavo.getType().equalsIgnoreCase("n")){
			if(datavo.getOptionalName().equals("")){
				datavo.setOptionalName(context.getResources().getString(R.string.newsletter));
			}
			datavo.setInfo(jsonObject.optString("text"));
			datavo.setSpeaker(jsonObject.optString("from"));
			datavo.setThumburl(jsonObject.optString("imageurl"));
		}
		// Runs for every type, after all type fields are filled, with the author list held in
		// meta.
		AppUtils.applyAuthorInfo(AppState.getInstance().meta.getAuthorarray(), datavo);
		if(!prefeteched){
			if(canshow ){
				if(!outofsync){
					// addToList runs before saveData, so its recordExists check after the splash
					// still sees the item as not stored and inserts it.
					addToList(datavo,map,!canshow);
				}else{
					addToList(datavo,map,true);
				}
			}
			if (!outofsync) {
				LocalDataStore.getInstance().saveData(datavo);
			}
		}else{
			LocalDataStore.getInstance().savePrefetchData(datavo);
		}
		return datavo;
	}
	/**
	 * Stores a DataVO built elsewhere only if its cid is not yet stored: it is dated now, made
	 * showable, its slides shown for presentations, acknowledged with the current ack type and
	 * then saved. A cid already stored is ignored, with no ack.
	 */
	public final void saveContent(DataVO datavo){
		if(!LocalDataStore.getInstance().recordExists(datavo.getCid(), "data", "_cid")){
			datavo.setDate(AppUtils.formatDate(new Date(), context.getResources().getString(R.string.standard_date_format)));
			datavo.setCanShow(true);
			if(datavo.getType().equalsIgnoreCase("p")){
				final InfoImageLoader imageLoader = new InfoImageLoader(context);
				for (int j = 0; j < datavo.get_slideList().size(); j++) {
					SlidesVO slidesVO = datavo.get_slideList().get(j);
					AppUtils.showSlide(context, slidesVO, datavo);
				}
			}
			String jsonslidelog = AppUtils.buildAckJson(AppState.getInstance().userId, datavo.getCid(), AppState.getInstance().ackType).toString();
			AppUtils.sendAck(jsonslidelog, context);
			LocalDataStore.getInstance().saveData(datavo);
		}
	}

	/**
	 * Two-key JSON body, e.g. with keys uid and cid for DeleteContent.aspx or uid and ver for
	 * Upgrade.aspx. A JSONException is printed and the object returned with whatever was already
	 * put.
	 */
	public static JSONObject buildKeyed(String samplevar, String cid, String sampleKey, String key2) {
		JSONObject optJSON = new JSONObject();
		try {
			optJSON.put(sampleKey, samplevar);
			optJSON.put(key2, cid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return optJSON;
	}

	/**
	 * Body with uid, cid, watched and duration, all as strings.
	 */
	public static JSONObject buildWatched(String samplevar, String cid,String watched,String duration) {
		JSONObject optJSON = new JSONObject();
		try {
			optJSON.put("uid", samplevar);
			optJSON.put("cid", cid);
			optJSON.put("watched", watched);
			optJSON.put("duration", duration);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return optJSON;
	}

	/**
	 * Three-key body with caller-chosen keys: samplevar under sampleKey, cid under key2 and third
	 * under key3.
	 */
	public static JSONObject buildMapped(String samplevar, String cid,String third,String sampleKey,String key2, String key3) {
		JSONObject optJSON = new JSONObject();
		try {
			optJSON.put(sampleKey, samplevar);
			optJSON.put(key2, cid);
			optJSON.put(key3, third);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return optJSON;
	}

	/**
	 * Body with uid, cid, opts and duration; buildOptsSub below adds sub.
	 */
	public static JSONObject buildOpts(String user, String sampleVar,String opt, String duration) {
		JSONObject jsonField = new JSONObject();
		try {
			jsonField.put("uid", user);
			jsonField.put("cid", sampleVar);
			jsonField.put("opts", opt);
			jsonField.put("duration", duration);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonField;
	}


	public static JSONObject buildOptsSub(String user, String sampleVar,String opt,String sub, String duration) {
		JSONObject jsonField = new JSONObject();
		try {
			jsonField.put("uid", user);
			jsonField.put("cid", sampleVar);
			jsonField.put("opts", opt);
			jsonField.put("sub", sub);
			jsonField.put("duration", duration);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonField;
	}

	
	/**
	 * Posts pushId as the request body to AndroidPushNotification.aspx with request id 279 and
	 * returns the parsed reply, or null when online use is not allowed or the reply is null,
	 * timedout or wrongsettings. A reply with resp is logged with code 279, and resp 3, 2 or any
	 * other value each give their own error log line. A reply that is not JSON throws
	 * JSONException to the caller.
	 */
	public final JSONObject requestPush(String pushId, Context context, String deviceIdentifier) throws JSONException {
		JSONObject jsonObject = null;
		if (AppUtils.isOnlineAllowed(context)) {
			String resp =	postToApi(pushId, "AndroidPushNotification.aspx",279);
			if(resp != null && !resp.equalsIgnoreCase("timedout") && !resp.equalsIgnoreCase("wrongsettings")){
				jsonObject = new JSONObject(resp);
				if (jsonObject.has("success")){
					jsonObject.getString("success");
				}else if (jsonObject.has("resp")){
					AppUtils.sendLog(279, "URL AndroidPushNotification.aspx" + resp, deviceIdentifier, context);
					String respon = jsonObject.getString("resp");
					if(respon.equals("3")){
						Log.e( tag, "User Does Not Exist" +jsonObject );
					}else if(respon.equals("2")){
						Log.e( tag, "No values found in post" +jsonObject );
					}else
						Log.e( tag, "Internal Server Errorrrrrrrrrrrrrr" +jsonObject );
				}
			}
		}
		return jsonObject;
	}

	/**
	 * Reads the proxy setting for this device and posts content as a form to the interface page
	 * named by page, returning httpPostForm's reply string, which requestPush compares with
	 * timedout and wrongsettings.
	 */
	public final String postToApi(String content,String page,int requestID){
		String resp = null;
		String deviceIdentifier = AppState.getInstance().getDeviceIdentifier(context);
		boolean proxyEnabled = LocalDataStore.getInstance().isProxyEnabled(deviceIdentifier);
		if (proxyEnabled) {
			resp  =  AppUtils.httpPostForm(content,
					"https://cloud.example/api/interface/" + page, requestID,
					context, deviceIdentifier);
		} else {
			resp  =  AppUtils.httpPostForm(content,
					"https://cloud.example/api/interface/" + page, requestID,
					context, deviceIdentifier);
		}
		return resp;
	}

	/**
	 * Before the splash has been shown, isAdd false inserts at the front and renumbers every
	 * index, e.g. [A0,B1] plus C becomes [C0,A1,B2], while isAdd true appends and sets the index
	 * to size minus 1; either way refresh_view is broadcast with array_changed. After the splash,
	 * insertion happens only in the notification block below, and only if the item is not yet
	 * stored.
	 */
	public final LinkedList<DataVO> addToList(DataVO contentquery,LinkedList<DataVO> map,boolean isAdd) {
		if(!AppState.getInstance().isSplashShown ){
			if(!isAdd){
				map.add(0,contentquery);
				for (int i = 0; i < map.size(); i++) {
					map.get(i).setIndex(i);
				}
			}else{
				map.add(contentquery);
				contentquery.setIndex(map.size() - 1);
			}
			Bundle bundle = new Bundle();
			bundle.putString("array_changed","array_changed");
			AppUtils.sendLocalBroadcast("refresh_view", context, bundle);
		}

		//START : NOTIFICATION LOGIC
		try {
			// A new-content notification is shown for front insertions whose cid is not 0 and
			// whose mode is not d or whose download is at 100 percent; a download-mode item still
			// in progress is neither inserted after the splash nor announced here. Any exception
			// is swallowed.
			if(!isAdd && !contentquery.getCid().equalsIgnoreCase("0") && (!contentquery.getMode().equalsIgnoreCase("d") || LocalDataStore.getInstance().getPercentageDownload(contentquery.getCid()) == 100)){
				if(AppState.getInstance().isSplashShown){
					if(!LocalDataStore.getInstance().recordExists(contentquery.getCid(), "data", "_cid")){
						map.add(0,contentquery);
						for (int i = 0; i < map.size(); i++) {
							map.get(i).setIndex(i);
						}
						Bundle bundle = new Bundle();
						bundle.putString("array_changed","array_changed");
						AppUtils.sendLocalBroadcast("refresh_view", context, bundle);
					}
				}
				AppUtils.showNotification(context, context.getResources().getString(R.string.new_content_recieved),contentquery.getCid(),10,10,true);
			}
		} catch (Exception e) {
		}
		return map;
	}

	/**
	 * The request runs through ApiPostTask.execute; no result comes back through this
	 * method.
	 */
	public final void sendServerRequest(Context context,String json,String page,boolean iterator,int requestID) {
		// The iterator flag and requestID are passed to the task unchanged.
		ApiPostTask serverRequestTask2 = new ApiPostTask(this, context, json, page, iterator, requestID);
		serverRequestTask2.execute("");
	}


	/**
	 * Fills one row view from dataVO, matching optionalName against the type codes v, pdf, audio,
	 * p, q, s, form, e and n to pick strip, icon, overlay text and status image. context must be
	 * an Activity, since it is cast to read the display. Any exception is swallowed, leaving the
	 * row partly filled.
	 */
	public static void bindContentView(final View itemview, final DataVO dataVO,final String optionalName,final InfoImageLoader imageLoader,final Context context,Typeface typefacenormal,Typeface typefacebold,boolean isList) {
		try {
			BitmapQueue bitmapQueue = new BitmapQueue(context);
			final RelativeLayout imageLayout = (RelativeLayout)itemview.findViewById(R.id.imagelayout);
			itemview.findViewById(R.id.datelayout);
			final TextView title  = (TextView) itemview.findViewById(R.id.headerdesc);
			final TextView desc  = (TextView) itemview.findViewById(R.id.description);
			final TextView exclaim  = (TextView)itemview.findViewById(R.id.exclaim);
			final TextView typeText  = (TextView) itemview.findViewById(R.id.colorStriptext);
			final TextView overlayText  = (TextView) itemview.findViewById(R.id.overlaytext);
			final RelativeLayout likeViewLayout  = (RelativeLayout) itemview.findViewById(R.id.likeviewlayout);
			final RelativeLayout typeLayout  = (RelativeLayout) itemview.findViewById(R.id.stripLayout);
			final TextView likesText  = (TextView) itemview.findViewById(R.id.likes);
			final TextView viewsText  = (TextView) itemview.findViewById(R.id.views);

			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().mediumSize);
			desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().smallSize);
			overlayText.setTextSize(TypedValue.COMPLEX_UNIT_PX,AppState.getInstance().smallestSize);
			likesText.setTextSize(TypedValue.COMPLEX_UNIT_PX,AppState.getInstance().smallestSize);
			viewsText.setTextSize(TypedValue.COMPLEX_UNIT_PX,AppState.getInstance().smallestSize);

			final ImageThumbLayout bolkmarkimage  = (ImageThumbLayout) itemview.findViewById(R.id.listbookmark);
			final ImageThumbLayout downloadimage  = (ImageThumbLayout) itemview.findViewById(R.id.downloading);
			final ImageThumbLayout contenticon  = (ImageThumbLayout) itemview.findViewById(R.id.imageicon);
			final ImageThumbLayout likeimage  = (ImageThumbLayout) itemview.findViewById(R.id.imagelikes);
			final ImageThumbLayout viewsimage  = (ImageThumbLayout) itemview.findViewById(R.id.imageviews);
			final ImageThumbLayout tempimage  = (ImageThumbLayout) itemview.findViewById(R.id.colorStrip);
			final ImageThumbLayout lockimage  = (ImageThumbLayout) itemview.findViewById(R.id.locked);

			final Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
			// The image box is a third of the display width at 16:9 and the strip a quarter of
			// that height, e.g. 1080 px gives width 360, height 202 and strip 50, leaving an icon
			// height of 152 once the strip is taken off.
			int width = display.getWidth()/3;
			int height = width*9/16;
			final int extraheight = height/4;
			imageLayout.getLayoutParams().width = width;
			imageLayout.getLayoutParams().height = height;
			tempimage.getLayoutParams().height = extraheight;
			typeLayout.getLayoutParams().height = extraheight;
			height = height - extraheight;

			// Strip text size is the strip height minus 2 px on ldpi and minus 5 px elsewhere,
			// e.g. 48 or 45 for a 50 px strip.
			if(AppUtils.getDensityBucket(context) != null && AppUtils.getDensityBucket(context).equalsIgnoreCase("ldpi")){
				typeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,extraheight - 2);
			}else{
				typeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,extraheight - 5);
			}
			
			title.setTypeface(typefacebold);
			final String titlestring = AppUtils.unescapeUnicode(dataVO.getTitle());
			final String infostring = AppUtils.unescapeUnicode(dataVO.getInfo());
			title.setText(titlestring);
			desc.setTypeface(typefacenormal);
			desc.setText(infostring);
			overlayText.setTypeface(typefacenormal);
			likesText.setTypeface(typefacenormal);
			viewsText.setTypeface(typefacenormal);

			typeText.setText(dataVO.getOptionalName() + " ");

			likeViewLayout.setVisibility(View.VISIBLE);
			likesText.setText(dataVO.getLikes() + "");
			viewsText.setText(dataVO.getViews() + "");

			int downlodicon = 0;
			int icon = 0;
			String thumUrl = "";
			final float scale = context.getResources().getDisplayMetrics().density;

			if( optionalName.equalsIgnoreCase("v")){
				overlayText.setText(dataVO.getTime() + " " + dataVO.getOptionalSubName() + " ");
				overlayText.setBackgroundColor(0x44000000);
				icon = 0;
				thumUrl = dataVO.getThumburl();
				bitmapQueue.enqueue(tempimage,R.drawable.videostrip,extraheight,width, true);
				// With a download record, 100 shows the downloaded icon, 0 to 99 shows downloading
				// when isVideoDownloaded is true and pause when false; any other percentage
				// enqueues no icon but still makes the view visible.
				if(LocalDataStore.getInstance().recordExists(dataVO.getCid(), "video_downloading_table", "_videocid")){
					int percentage = LocalDataStore.getInstance().getPercentageDownload(dataVO.getCid());
					if(percentage == 100){
						downlodicon = R.drawable.downloaded;
						bitmapQueue.enqueue(downloadimage,downlodicon,AppState.getInstance().mediumSize,AppState.getInstance().mediumSize, false);
					}else if(percentage >= 0 && percentage < 100){
						if(LocalDataStore.getInstance().isVideoDownloaded(dataVO.getCid())){
							downlodicon = R.drawable.downloading;
							bitmapQueue.enqueue(downloadimage,downlodicon,AppState.getInstance().mediumSize,AppState.getInstance().mediumSize, false);
						}else{
							downlodicon = R.drawable.pause;
							bitmapQueue.enqueue(downloadimage,downlodicon,AppState.getInstance().mediumSize,AppState.getInstance().mediumSize, false);
						}	
					}
					downloadimage.setVisibility(View.VISIBLE);
				}else{
					downloadimage.setVisibility(View.GONE);
				}
				
				// icon stays 0 for this type, so the thumbnail check below decides whether the
				// image box is shown.
				imageLoader.requestImage(contenticon, dataVO.getCid(), dataVO.getThumburl(), 0, (int)(56 * scale) ,width,291, true,R.drawable.videoimg,true);
			}else if(optionalName.equalsIgnoreCase("pdf") || optionalName.equalsIgnoreCase("audio")){
				bitmapQueue.enqueue(tempimage,R.drawable.pdfstrip,extraheight,width, true);
				if( optionalName.equalsIgnoreCase("pdf")){
					icon = 0;				
					thumUrl = dataVO.getThumburl();
					imageLoader.requestImage(contenticon, dataVO.getCid(),thumUrl, 0, (int)(56 * scale) ,width,291, true,R.drawable.videoimg,true);
				}else{
					icon = R.drawable.videoicon;
				}
				if(LocalDataStore.getInstance().recordExists(dataVO.getCid(), "video_downloading_table", "_videocid")){
					int percentage = LocalDataStore.getInstance().getPercentageDownload(dataVO.getCid());
					if(percentage == 100){
						downlodicon = R.drawable.downloaded;
						bitmapQueue.enqueue(downloadimage,downlodicon,AppState.getInstance().mediumSize,AppState.getInstance().mediumSize, false);
					}else if(percentage >= 0 && percentage < 100){
						if(LocalDataStore.getInstance().isVideoDownloaded(dataVO.getCid())){
							downlodicon = R.drawable.downloading;
							bitmapQueue.enqueue(downloadimage,downlodicon,AppState.getInstance().mediumSize,AppState.getInstance().mediumSize, false);
						}else{
							downlodicon = R.drawable.pause;
							bitmapQueue.enqueue(downloadimage,downlodicon,AppState.getInstance().mediumSize,AppState.getInstance().mediumSize, false);
						}	
					}
					downloadimage.setVisibility(View.VISIBLE);
				}else{
					downloadimage.setVisibility(View.GONE);
				}
			}else if( optionalName.equalsIgnoreCase("p")){
				bitmapQueue.enqueue(tempimage,R.drawable.presentationstrip,extraheight,width, true);
				int count = dataVO.get_slideList().size();
				overlayText.setText(count + " " + dataVO.getOptionalSubName() + " ");
				icon = R.drawable.presentationicon;
			}else if( optionalName.equalsIgnoreCase("q")){
				bitmapQueue.enqueue(tempimage,R.drawable.quizstrip,extraheight,width, true);
				int count = dataVO.get_quizList().size();
				overlayText.setText(count + " " + dataVO.getOptionalSubName() + " ");
				icon = R.drawable.quizicon;
			}else if( optionalName.equalsIgnoreCase("s")){
				bitmapQueue.enqueue(tempimage,R.drawable.surveystrip,extraheight,width, true);
				int count = dataVO.get_quizList().size();
				overlayText.setText(count + " " + dataVO.getOptionalSubName() + " ");
				icon = R.drawable.surveyicon;
			}else if( optionalName.equalsIgnoreCase("form")){
				bitmapQueue.enqueue(tempimage,R.drawable.formstrip,extraheight,width, true);
				int count = dataVO.get_quizList().size();
				overlayText.setText(count + " " + dataVO.getOptionalSubName() + " ");
				icon = R.drawable.surveyicon;
			}else if( optionalName.equalsIgnoreCase("e")){
				bitmapQueue.enqueue(tempimage,R.drawable.eventstrip,extraheight,width, true);
				// getEventSelected values 1, 2 and 3 show the yesactive, noactive and maybeactive
				// images; -1 hides the status view, and any other value leaves it visible with no
				// new image.
				int selected = LocalDataStore.getInstance().getEventSelected(dataVO.getCid());
				if(selected != -1){
					if(selected == 1){
						bitmapQueue.enqueue(downloadimage,R.drawable.yesactive,AppState.getInstance().mediumSize,AppState.getInstance().mediumSize, false);
					}else if(selected == 2){
						bitmapQueue.enqueue(downloadimage,R.drawable.noactive,AppState.getInstance().mediumSize,AppState.getInstance().mediumSize, false);
					}else if(selected == 3){
						bitmapQueue.enqueue(downloadimage,R.drawable.maybeactive,AppState.getInstance().mediumSize,AppState.getInstance().mediumSize, false);
					}
					downloadimage.setVisibility(View.VISIBLE);
				}else{
					downloadimage.setVisibility(View.GONE);
				}
				if(dataVO.getTime() != null && !dataVO.getTime().equalsIgnoreCase("")){
					// An event's time is shown as dd MMM yy.
					overlayText.setText(AppUtils.formatDate(AppUtils.parseStandardDate(context, dataVO.getTime()), "dd MMM yy"));
				}
				icon = R.drawable.eventicon;
			}else if( optionalName.equalsIgnoreCase("n")){
				bitmapQueue.enqueue(tempimage,R.drawable.newsletterstrip,extraheight,width, true);
				thumUrl = dataVO.getThumburl();
				imageLoader.requestImage(contenticon, dataVO.getCid(),thumUrl, 0, (int)(56 * scale) ,width,291, true,R.drawable.videoimg,true);
			}

			// isthumbavailable is true only for types without a static icon whose thumburl is
			// neither empty nor NA; when false the image box is hidden below and the category line
			// includes the optional name.
			boolean isthumbavailable = false;
			if(icon != 0){
				bitmapQueue.enqueue(contenticon, icon,height,height, false);
			}else{
				if (dataVO.getThumburl() != null && !dataVO.getThumburl().equals("") && !dataVO.getThumburl().equals("NA")) {
					isthumbavailable = true;
				}
			}

			// The lock image is a square twice the strip height.
			if(dataVO.getIsLock() == 1){
				lockimage.setVisibility(View.VISIBLE);
				bitmapQueue.enqueue(lockimage,R.drawable.locked,extraheight*2,extraheight*2, false);
			}else{
				lockimage.setVisibility(View.GONE);
			}
			if(dataVO.isBookMarked()){
				bitmapQueue.enqueue(bolkmarkimage,R.drawable.staractive,AppState.getInstance().mediumSize,AppState.getInstance().mediumSize, false);
			}else{
				bolkmarkimage.setVisibility(View.GONE);
			}
			
			bitmapQueue.enqueue(viewsimage,R.drawable.viewimage,AppState.getInstance().mediumSize,AppState.getInstance().mediumSize, false);
			bitmapQueue.enqueue(likeimage,R.drawable.likeunseleted,AppState.getInstance().mediumSize,AppState.getInstance().mediumSize, false);
			// In list rows an unread item gets a translucent tint with alpha 0x44 and a read one a
			// transparent background; grid rows keep their background and exclaim view as they
			// are.
			if(isList){
				if(dataVO.isRead()){
					itemview.setBackgroundColor(Color.TRANSPARENT);
				}else{
					itemview.setBackgroundColor(0x4495f5fa);
				}
				if(dataVO.isExclaimOn()){
					exclaim.setVisibility(View.VISIBLE);
				}else{
					exclaim.setVisibility(View.INVISIBLE);
				}
			}
			
			final TextView date = (TextView) itemview.findViewById(R.id.date);
			date.setTextSize(TypedValue.COMPLEX_UNIT_PX,AppState.getInstance().smallestSize);
			date.setTypeface(typefacenormal);
			final TextView categorydetail = (TextView) itemview.findViewById(R.id.categorydetail);
			categorydetail.setTypeface(typefacenormal);

			// List rows show the item date and grid rows the modify date, both as MMM dd; a grid
			// row whose modify date is empty or NA shows no date.
			if(isList){
				if(isthumbavailable){
					categorydetail.setText(dataVO.getCategory() + "");
				}else{
					categorydetail.setText(dataVO.getOptionalName() + " : " + dataVO.getCategory());
				}
				date.setText(AppUtils.formatDate(AppUtils.parseStandardDate(context, dataVO.getDate()),"MMM dd"));
			}else{
				if(isthumbavailable){
					categorydetail.setText("");
				}else{
					categorydetail.setText(dataVO.getOptionalName() + "");
				}
				if(!dataVO.getModifyDate().equals("") && !dataVO.getModifyDate().equals("NA")){
					date.setText(AppUtils.formatDate(AppUtils.parseStandardDate(context, dataVO.getModifyDate()),"MMM dd"));
				}else{
					date.setText("");
				}
			}
			if(!isthumbavailable ){
				imageLayout.setVisibility(View.GONE);
			}

		} catch (Exception e) {
		}
	}

	
	
}
