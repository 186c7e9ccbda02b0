/*
 * Shows the game's leaderboard screen: the stored score and level, the player's Facebook name and
 * avatar, a global top list and up to five friends. On creation it checks the Facebook login. Once
 * the profile and friend list arrive, it saves the player's ID and name into ConfigState. It then
 * sends the friend IDs, then the score, then requests the ranking, each step started from the
 * previous server callback. Results from Facebook, the server and image loads become messages on
 * mHandler, which does the view updates, while static fields keep the profile, friend list and
 * avatar cache across instances.
 */
package com.obronor.ballshoot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obronor.commons.ConfigState;
import com.obronor.facebook.FacebookCustom;
import com.obronor.facebook.FacebookProfile;
import com.obronor.facebook.FacebookRequestListenerResult;
import com.obronor.facebook.LoginDialogListenerResult;
import com.obronor.fonts.Fonts;
import com.obronor.player.RankingAdapter;
import com.obronor.player.ServerFuntion;
import com.obronor.until.LoadImage;
import com.obronor.until.XMLParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;

public class RankActivity extends Activity {
	public RelativeLayout temp = null;
	FacebookCustom fb_custom = null;
	ImageView iv_avatar = null;
	ListView lv_ranking = null;
	TextView tv_player_name,tv_player_score,tv_player_maxlevel,tv_player_rank;
	LinearLayout ll_friends = null;
	RelativeLayout[] ll_5friends = null;
	ImageView[] iv_friends_avatar;
	TextView[] tv_friends_name,tv_friends_score;
	ImageView iv_facebooklogin = null;
	ProgressBar pb_load = null;
	ConfigState configstate = new ConfigState();
	/**
	 * Message codes handled by mHandler; msg.what selects which view update runs.
	 */
	public static final int hc_setimage = 1;
	public static final int hc_setprofile = 2;
	public static final int hc_getrankingfinish = 3;
	public static final int hc_setfriendsprofile = 4;
	public static final int hc_submitscore = 5;
	/**
	 * Static, so the last parsed profile and friend list outlive this activity; mHandler's
	 * hc_setprofile branch reads fp_player.
	 */
	public static FacebookProfile fp_player = new FacebookProfile();
	public static ArrayList<FacebookProfile> al_fp_friends = null;
	/**
	 * Avatar cache keyed by the full picture URL; being static, every instance shares it and
	 * nothing here clears it.
	 */
	public static HashMap<String, Bitmap> hm_avatar = new HashMap();
	ServerFuntion mServerFuntion = null;
	RankingAdapter ra = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rank);
		pb_load = (ProgressBar) findViewById(R.id.pb_load);
		iv_facebooklogin = (ImageView) findViewById(R.id.iv_facebooklogin);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		tv_player_name = (TextView) findViewById(R.id.tv_playername);
		tv_player_score = (TextView) findViewById(R.id.tv_score);
		tv_player_maxlevel = (TextView) findViewById(R.id.tv_maxlevel);
		tv_player_rank = (TextView) findViewById(R.id.tv_rank);
		// Five friend slots; index i in each array belongs to the same slot, and F_ShowFriends
		// passes that index as msg.arg1.
		iv_friends_avatar = new ImageView[5];
		tv_friends_name = new TextView [5];
		tv_friends_score = new TextView [5];
		
		iv_friends_avatar[0] = (ImageView) findViewById(R.id.iv_avatar1);
		iv_friends_avatar[1] = (ImageView) findViewById(R.id.iv_avatar2);
		iv_friends_avatar[2] = (ImageView) findViewById(R.id.iv_avatar3);
		iv_friends_avatar[3] = (ImageView) findViewById(R.id.iv_avatar4);
		iv_friends_avatar[4] = (ImageView) findViewById(R.id.iv_avatar5);
		tv_friends_name[0]  = (TextView) findViewById(R.id.tv_name1);
		tv_friends_name[1]  = (TextView) findViewById(R.id.tv_name2);
		tv_friends_name[2]  = (TextView) findViewById(R.id.tv_name3);
		tv_friends_name[3]  = (TextView) findViewById(R.id.tv_name4);
		tv_friends_name[4]  = (TextView) findViewById(R.id.tv_name5);
		tv_friends_score[0] = (TextView) findViewById(R.id.tv_score1);
		tv_friends_score[1] = (TextView) findViewById(R.id.tv_score2);
		tv_friends_score[2] = (TextView) findViewById(R.id.tv_score3);
		tv_friends_score[3] = (TextView) findViewById(R.id.tv_score4);
		tv_friends_score[4] = (TextView) findViewById(R.id.tv_score5);		
		ll_friends = (LinearLayout) findViewById(R.id.ll_friends);
		ll_5friends = new RelativeLayout[5];
		ll_5friends[0] = (RelativeLayout) findViewById(R.id.ll_friend_1);
		ll_5friends[1] = (RelativeLayout) findViewById(R.id.ll_friend_2);
		ll_5friends[2] = (RelativeLayout) findViewById(R.id.ll_friend_3);
		ll_5friends[3] = (RelativeLayout) findViewById(R.id.ll_friend_4);
		ll_5friends[4] = (RelativeLayout) findViewById(R.id.ll_friend_5);

		lv_ranking = (ListView) findViewById(R.id.lv_ranking);
		tv_player_name.setTypeface(Fonts.tf_utm_flamenco(this));
		tv_player_score.setTypeface(Fonts.tf_utm_flamenco(this));
		tv_player_maxlevel.setTypeface(Fonts.tf_utm_flamenco(this));
		tv_player_rank.setTypeface(Fonts.tf_utm_flamenco(this));
		// Loads saved state before reading score and level; the rank label stays bare until the
		// ranking arrives.
		configstate.F_Load(this);
		tv_player_score.setText("Score  : "+String.valueOf(configstate.getScore()));
		tv_player_rank.setText("Rank  : ");
		tv_player_maxlevel.setText("Level  : "+String.valueOf(configstate.getMaxlevel()));

		// The callbacks form a chain: when the friends submit finishes the score is submitted, and
		// when that finishes the ranking is requested, whose result is posted to mHandler.
		mServerFuntion = new ServerFuntion() {
			@Override
			public void getRankingFinish(Document doc) {
				// Only the first "AM" element is used. If it is absent, an empty message still
				// hides the progress bar.
				try {
					SoapObject so = XMLParser.ConvertDocumentToSoap2(doc
							.getElementsByTagName("AM").item(0));
					if (so != null) {
						Message msg = mHandler.obtainMessage(hc_getrankingfinish, so);
						mHandler.sendMessage(msg);
					}
				} catch (Exception ex) {
					mHandler.sendEmptyMessage(hc_getrankingfinish);
				}
			}

			@Override
			public void F_SubmitFriendsFinish(Document doc) {
				// Sends the level from getLevel rather than the max level shown on screen, with
				// the ID and name saved when the profile was parsed.
				mServerFuntion.F_Submit(configstate.getFacebookID(),configstate.getPlayerName(),String.valueOf(configstate.getScore()),String.valueOf(configstate.getLevel()));
			}

			@Override
			public void SubmitFinish(Document doc) {
				// The unqualified call resolves to this ServerFuntion's own F_GetRanking, closing
				// the chain.
				F_GetRanking(configstate.getFacebookID());
			}

		};

		// Khoi tao facebook
		fb_custom = new FacebookCustom(this, getString(R.string.facebook_app_id)) {
			@Override
			public void FO_OnCreateIsLogin(Boolean isLogin) {
				// When not logged in, shows the login image and opens the login at once; the image
				// lets the user retry through F_FacebookLogin.
				if (!isLogin) {
					iv_facebooklogin.setVisibility(View.VISIBLE);
					Login(RankActivity.this);
				} else {
					iv_facebooklogin.setVisibility(View.GONE);
					GetProfileAndFriend_Start();
				}
			};

			// Ham tra ve sau khi thuc hien dang nhap
			public void FO_LoginFinish(LoginDialogListenerResult result) {
				if (result.getCommand() == LoginDialogListenerResult.COMMAND_COMPLETE) {
					iv_facebooklogin.setVisibility(View.GONE);
					GetProfileAndFriend_Start();
				}else{
					// On any non-complete result, still fetches the ranking with whatever Facebook
					// ID is stored in configstate.
					mServerFuntion.F_GetRanking(configstate.getFacebookID());
				}
			}

			@Override
			// Ham tra ve sau khi thuc hien lay thong tin ca nhan va ban be.
			public void FO_GetProfileAndFriend_Finish(
					FacebookRequestListenerResult result) {
				// A response that is not valid JSON leaves json null and the whole block below is
				// skipped, so the name label and avatar keep their old values.
				JSONObject json = null;
				try {
					json = new JSONObject(result.getResponse());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (json != null) {
					try {
						fp_player = new FacebookProfile(json.getString("id"),
								json.getString("name"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					// Persists the ID and name only when the profile has a non-empty ID.
					if (!fp_player.ID.equals("")) {
						configstate.F_Load(RankActivity.this);
						configstate.setFacebookID(fp_player.ID);
						configstate.setPlayerName(fp_player.Name);
						configstate.F_Update(RankActivity.this);
					}

					JSONArray json_friends = null;
					try {
						json_friends = json.getJSONObject("friends")
								.getJSONArray("data");
						// The list is replaced only when "friends.data" exists; otherwise the
						// previous static list remains.
						al_fp_friends = new ArrayList<FacebookProfile>();
					} catch (JSONException e) {
						e.printStackTrace();
					}

					String image_link = "http://graph.facebook.com/"
							+ fp_player.ID + "/picture?width=100&height=100";

					// A cached avatar is posted directly; otherwise the download callback stores
					// it first, so later lookups of the same URL skip the load.
					if (hm_avatar.containsKey(image_link)) {
						Message msg = mHandler.obtainMessage(hc_setimage, hm_avatar.get(image_link));
						mHandler.sendMessage(msg);
					} else {
						new LoadImage(image_link) {
							@Override
							public void onLoadImageFinish(Bitmap bm,
									String image_link) {

								if (!hm_avatar.containsKey(image_link)) {
									hm_avatar.put(image_link, bm);
								}
								Message msg = mHandler.obtainMessage(hc_setimage, bm);
								mHandler.sendMessage(msg);
							}
						};
					}

					// The server chain, and with it the ranking request, starts here only when the
					// friends array has at least one entry.
					if (json_friends != null && json_friends.length() > 0) {
						String str_friends_id ="";
						for (int i = 0; i < json_friends.length(); i++) {
							try {
								String str_name = json_friends.getJSONObject(i).getString("name");
								String str_id = json_friends.getJSONObject(i).getString("id");
								// Joins IDs with ';', e.g. "11", "22", "33" becomes "11;22;33".
								// The separator depends on i, so if entry 0 fails to parse, the
								// result starts with ';'.
								if(i==0){
									str_friends_id = str_id;
								}else{
									str_friends_id = str_friends_id+";"+str_id;
								}
								al_fp_friends.add(new FacebookProfile(str_id,str_name));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						mServerFuntion.F_SubmitFriends(fp_player.ID, str_friends_id);
					}

					// Posted after the friends submit is started; the handler reads the static
					// fp_player assigned above.
					Message msg = mHandler.obtainMessage(hc_setprofile);
					mHandler.sendMessage(msg);
					
				}
			};
		};
	}

	/**
	 * Takes a View so it can serve as a click handler; sends the same click broadcast as a back
	 * press before opening the login.
	 */
	public void F_FacebookLogin(View v) {
		sendBroadcast(new Intent().setAction(MenuActivity.action_click));
		fb_custom.Login(RankActivity.this);
	}

	/**
	 * Caps the slots at five, and at three when the screen is narrower than 480 pixels. For
	 * example, seven friends on a 320-pixel screen go 7 to 5 to 3, so slots 0 to 2 are filled and
	 * the others stay as they are.
	 */
	public void F_ShowFriends(SoapObject so) {
		if (so != null && so.getPropertyCount() > 0) {
			int length = 0;
			if(so.getPropertyCount()>5){
				length = 5;
			}else{
				length = so.getPropertyCount();
			}
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			if(metrics.widthPixels<480 && length>3 ){
				length = 3;
			}
			for (int i = 0; i < length; i++) {
				// arg1 carries the slot index so the handler knows which views to fill.
				Message msg = mHandler.obtainMessage(hc_setfriendsprofile, i,0,(SoapObject) so.getProperty(i));
				mHandler.sendMessage(msg);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		sendBroadcast(new Intent().setAction(MenuActivity.action_click));
		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results so FacebookCustom can finish the login flow it started.
		fb_custom.OnResult(requestCode, resultCode, data);
	}

	/**
	 * Created on the thread that builds the activity, so handleMessage runs there and may touch
	 * views.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case hc_setimage:
				iv_avatar.setImageBitmap((Bitmap) msg.obj);
				break;

			case hc_setprofile:
				tv_player_name.setText(fp_player.Name);
				break;
			case hc_setfriendsprofile:
				SoapObject so = null;
				try {
					so = (SoapObject) msg.obj;
				} catch (Exception ex) {}
				// Missing fields fall back to empty strings and the ID "0", which still builds a
				// picture URL.
				if (so!=null && so.getPropertyCount()>0) {
					String name = "", score = "", fbid = "0";
					try {
						name = so.getPropertyAsString("fullname");
					} catch (Exception ex) {}
					try {
						score = so.getPropertyAsString("maxscore");
					} catch (Exception ex) {}
					try {
						fbid = so.getPropertyAsString("userfbid");
					} catch (Exception ex) {}
					// A slot becomes visible only when data for it arrives.
					ll_5friends[msg.arg1].setVisibility(View.VISIBLE);
					tv_friends_name[msg.arg1].setText(name);
					tv_friends_score[msg.arg1].setText(score);
					new LoadImage("http://graph.facebook.com/" + fbid
							+ "/picture?width=100&height=100",iv_friends_avatar[msg.arg1]) {

						@Override
						public void onLoadImageFinish(Bitmap bm, String imagelink,ImageView iv) {
							iv.setImageBitmap(bm);
						}
					};
				}
				break;
			case hc_getrankingfinish:
				// Hidden first, so the bar goes away even for the empty message, whose obj is
				// null.
				pb_load.setVisibility(View.GONE);
				// The response is nested: its first property wraps the user, top-all and
				// top-friends entries at indexes 0, 1 and 2. A null obj makes each getProperty
				// throw, which is caught, leaving all three null so nothing else changes.
				SoapObject so_ranking = (SoapObject)msg.obj;
				try{
					so_ranking = (SoapObject)so_ranking.getProperty(0);
				}catch(Exception ex){}
				
				SoapObject so_user = null, so_topall = null, so_topfriends = null;
				try{
					so_user = (SoapObject) so_ranking.getProperty(0);
				}catch(Exception ex){}
				try{
					so_topall = (SoapObject) so_ranking.getProperty(1);
				}catch(Exception ex){}
				try{
					so_topfriends = (SoapObject) so_ranking.getProperty(2);
				}catch(Exception ex){}
				if(so_user!=null && so_user.getPropertyCount()>0){
					String rank = "Rank  : ";
					try {rank += so_user.getPropertyAsString("ranking");} catch (Exception ex) {}
					tv_player_rank.setText(rank);
				}
				if (so_topall != null && so_topall.getPropertyCount() > 0) {
					// Kept in ra so onDestroy can release the adapter's bitmaps.
					ra = new RankingAdapter(so_topall, RankActivity.this);
					lv_ranking.setAdapter(ra);
				}
				if (so_topfriends != null && so_topfriends.getPropertyCount() > 0) {
					F_ShowFriends(so_topfriends);
				}

				break;
			case hc_submitscore:
					if(!configstate.getFacebookID().equals("")){
						
					}
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// ra stays null when no ranking with a top list arrived, so there is nothing to release.
		if(ra!=null){
			ra.F_ClearBitmap();
		}
		super.onDestroy();
	}

}
