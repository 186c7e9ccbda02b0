/*
 * Holds one app entry from the more-apps list and lets it pass between components as a Parcel. The
 * six strings are written and read in one fixed order. The icon bitmap is not parcelled.
 */
package com.obronor.server;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class AppObj implements Parcelable {
	public String idApp;
	public String title;
	public String description;
	public String price;
	public String link;
	public String linkLogo;
	/**
	 * Never written to a Parcel, so an object rebuilt from one has a null icon.
	 */
	public Bitmap bmIcon;
	public AppObj() {
	}
	public AppObj(String id, String title, String des, String price, String link, String linkLogo){
		this.idApp = id;
		this.title = title;
		this.description = des;
		this.price = price;
		this.link = link;
		this.linkLogo = linkLogo;
	}

	/**
	 * Reads in exactly the order writeToParcel writes, so the two must change together.
	 */
	public AppObj(Parcel in){
		this.idApp = in.readString();
		this.title = in.readString();
		this.description = in.readString();
		this.price = in.readString();
		this.link = in.readString();
		this.linkLogo = in.readString();
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) { 
		parcel.writeString(idApp);
		parcel.writeString(title);
		parcel.writeString(description);
		parcel.writeString(price);
		parcel.writeString(link);
		parcel.writeString(linkLogo);
	}
	
	public static final Parcelable.Creator<AppObj> CREATOR = new Parcelable.Creator<AppObj>() {
	
		@Override
		public AppObj createFromParcel(Parcel in) {
			return new AppObj(in);
		}
		
		@Override
		public AppObj[] newArray(int size) {
			return new AppObj[size];
		}
	};

	@Override
	public int describeContents() {		
		return 0;
	}
	
	/**
	 * Lets list widgets that show an object's string form display the app title.
	 */
	@Override
	public String toString() {
		return title;
	}
}
