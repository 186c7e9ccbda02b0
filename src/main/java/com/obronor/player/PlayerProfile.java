/*
 * Adds a device ID, a score and a rank, starting empty or zero, to a Facebook profile.
 */
package com.obronor.player;

import com.obronor.facebook.FacebookProfile;

public class PlayerProfile extends FacebookProfile{
	String DeviceID = "";
	int Score = 0;
	int Rank = 0;
	public PlayerProfile()
	{
		
	}
	
}
