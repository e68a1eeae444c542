/*
 * A dashboard entry that belongs to one section; its text fields start empty rather than null, and
 * children starts as an empty list.
 */
package com.mivorio.dev230557.app223248;

import java.util.ArrayList;
import java.util.List;

final class DashboardItem {
	final DashboardSection owner;
	String title;
	String link;
	String imageUrl;
	String summary;		
	List children;
	
	DashboardItem(DashboardSection owner) {
		this.owner = owner;
		title = "";
		link = "";
		imageUrl = "";
		summary = "";
		children = new ArrayList();
	}
}
