/*
 * Declares a callback for reporting a message with an optional numeric code, detail string, or
 * both, plus a shared sentinel exposed as EMPTY.
 */
package com.daltabex.feed.channel;

public interface ChannelReporter {

	void report(String message);

	void reportWithCode(String message, int code);

	void reportWithDetail(String message, String detail);

	void reportWithDetailAndCode(String message, String detail, int code);

	/**
	 * EMPTY is a ChannelReporterSentinel, which does not implement ChannelReporter, so it cannot
	 * stand in for a reporter.
	 */
	static final ChannelReporterSentinel EMPTY = ChannelReporterSentinel.INSTANCE;

	static final class ChannelReporterSentinel {
		static final ChannelReporterSentinel INSTANCE = new ChannelReporterSentinel();

		private ChannelReporterSentinel() {
		}
	}
}
