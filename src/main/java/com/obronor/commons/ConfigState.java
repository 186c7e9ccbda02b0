/*
 * Keeps the player's level, score, highest level, sound and music switches, a Facebook id and a
 * player name in memory, and copies them to and from the private SharedPreferences file "configs".
 * Callers change values through the setters and then call F_Update to persist them. F_Load
 * overwrites the fields from storage, so it should run before the values are read.
 */
package com.obronor.commons;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigState {
	public final static String GAME_KEY_START_APPID = "APPID";
	public final static String GAME_KEY_START_DEVID = "DEVID";
	public final static String GAME_KEY_LEVEL = "LEVEL";
	public final static String GAME_KEY_SCORE = "SCORE";
	public final static String GAME_KEY_MAXLEVEL = "MAXLEVEL";
	public final static String GAME_KEY_SOUND = "SOUND";
	public final static String GAME_KEY_BGMUSIC = "BGMUSIC";
	public final static String GAME_KEY_AD_ADMOBID = "ADMOBID";
	public final static String GAME_KEY_AD_ADMOBIDFULL = "ADMOBIDFULL";
	public final static String GAME_KEY_FACEBOOKID = "FACEBOOKID";
	public final static String GAME_KEY_PLAYERNAME = "PLAYERNAME";

	/**
	 * These initial values match the defaults F_Load falls back to, so a never-saved install reads
	 * the same as an object that was never loaded.
	 */
	int _maxlevel = 1;
	int _level = 1;
	int _score = 0;
	boolean _sound = true;
	boolean _bgmusic = true;
	String _fbid = "";
	String _name = "";

	public int getLevel() {
		return _level;
	}

	public void setLevel(int value) {
		_level = value;
	}

	public int getScore() {
		return _score;
	}

	public void setScore(int value) {
		_score = value;
	}

	public boolean getSound() {
		return _sound;
	}

	public void setSound(boolean value) {
		_sound = value;
	}

	public boolean getBGMusic() {
		return _bgmusic;
	}

	public void setBGMusic(boolean value) {
		_bgmusic = value;
	}

	public int getMaxlevel() {
		return _maxlevel;
	}

	public void setMaxlevel(int _maxlevel) {
		this._maxlevel = _maxlevel;
	}

	public String getFacebookID() {
		return _fbid;
	}

	public void setFacebookID(String _fbid) {
		this._fbid = _fbid;
	}

	public String getPlayerName() {
		return _name;
	}

	public void setPlayerName(String _name) {
		this._name = _name;
	}

	// /Load stored values
	public void F_Load(Context context) {
		// Any failure, such as a key stored under another type, is swallowed. Fields set before
		// the failing read keep their new values and the rest stay unchanged.
		try {
			// Restore preferences
			SharedPreferences settings = context.getSharedPreferences("configs",
					Context.MODE_PRIVATE);
			setLevel(settings.getInt(GAME_KEY_LEVEL, 1));
			setScore(settings.getInt(GAME_KEY_SCORE, 0));
			setMaxlevel(settings.getInt(GAME_KEY_MAXLEVEL, 1));
			setSound(settings.getBoolean(GAME_KEY_SOUND, (true)));
			setBGMusic(settings.getBoolean(GAME_KEY_BGMUSIC, (true)));
			setFacebookID(settings.getString(GAME_KEY_FACEBOOKID, ""));
			setPlayerName(settings.getString(GAME_KEY_PLAYERNAME, ""));
		} catch (Exception e) {
		}
	}

	// /Save values
	public void F_Update(Context context) {

		try {
			// Save game state
			SharedPreferences settings = context.getSharedPreferences("configs",
					Context.MODE_PRIVATE);
			// Only seven of the key constants are written here, all in one edit. commit applies
			// them synchronously, so the data is stored when F_Update returns.
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt(GAME_KEY_LEVEL, _level);
			editor.putInt(GAME_KEY_SCORE, _score);
			editor.putInt(GAME_KEY_MAXLEVEL, _maxlevel);
			editor.putBoolean(GAME_KEY_SOUND, _sound);
			editor.putBoolean(GAME_KEY_BGMUSIC, _bgmusic);
			editor.putString(GAME_KEY_FACEBOOKID, _fbid);
			editor.putString(GAME_KEY_PLAYERNAME, _name);
			editor.commit();
		} catch (Exception e) {
		}

	}

}
