/*
 * Mutable holder for a channel-list response: an error message, a numeric code and a wrapped list
 * of channel entities.
 */
package com.daltabex.feed.channel.model;

import com.daltabex.feed.entity.FeedChannelEntity;

import java.util.ArrayList;
import java.util.List;

public class ChannelResponse {
	/**
	 * Default message is Chinese for "unknown error".
	 */
	private String errorMessage = "未知错误";
	/**
	 * Stays -10086 until setCode is called.
	 */
	private int code = -10086;
	private ChannelList channels = new ChannelList();

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public ChannelList getChannels() {
		return channels;
	}

	/**
	 * Inner, non-static class, so each instance belongs to its enclosing ChannelResponse; its list
	 * starts empty.
	 */
	public class ChannelList {
		private List<FeedChannelEntity> channels = new ArrayList<FeedChannelEntity>();

		public List<FeedChannelEntity> getChannels() {
			return channels;
		}

		public void setChannels(List<FeedChannelEntity> channels) {
			this.channels = channels;
		}
	}
}
