/*
 * Plain holder of a profile's ID and name, both empty by default.
 */
package com.obronor.facebook;

public class FacebookProfile {
	public String ID = "";
	public String Name = "";

	public FacebookProfile() {

	}

	public FacebookProfile(String id, String name) {
		ID = id;
		Name = name;
	}
}
