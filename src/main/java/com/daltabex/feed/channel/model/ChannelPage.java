/*
 * Mutable holder for one page of channel entries, with a name, a page number and the entry list.
 */
package com.daltabex.feed.channel.model;

import com.daltabex.feed.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class ChannelPage {
	private String name = "";
	/**
	 * Stays -10086 until setPage is called.
	 */
	private int page = -10086;
	/**
	 * Starts as an empty list; getItems returns this same list, so caller edits change the page.
	 */
	private List<BaseEntity> items = new ArrayList<BaseEntity>();

	public void setName(String name) {
		this.name = name;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public List<BaseEntity> getItems() {
		return items;
	}

	public void setItems(List<BaseEntity> items) {
		this.items = items;
	}

}
