/*
 * Plain holder for three strings: a download link, a logo link and a name. The constructor takes
 * them in the order logo, name, download, which differs from the field order.
 */
package com.obronor.entity;

public class OtherGame {
	
	private String linkDown;
	private String linkLogo;
	private String name;
	public String getLinkLogo() {
		return linkLogo;
	}
	public void setLinkLogo(String linkLogo) {
		this.linkLogo = linkLogo;
	}
	public OtherGame(String linkLogo,String name,String linkDown) {
		super();
		this.linkDown = linkDown;
		this.linkLogo = linkLogo;
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getLinkDown() {
		return linkDown;
	}
	public void setLinkDown(String linkDown) {
		this.linkDown = linkDown;
	}
	
	

	

}
