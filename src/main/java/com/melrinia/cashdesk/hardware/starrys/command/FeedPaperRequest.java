/*
 * Asks the device to feed paper by a given count. The payload is a zero byte followed by the
 * count, and the reply is a plain Response2.
 */
package com.melrinia.cashdesk.hardware.starrys.command;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.response.Response2;
import com.google.gson.annotations.SerializedName;

/**
 * Feed Paper
 */
public class FeedPaperRequest extends AbstractRequest2<Response2> {

	@SerializedName("Count")
	private long count;

	public FeedPaperRequest(long count) {
		this.count = count;
	}

	@Override
	public byte[] encodePayload() {
		// The cast keeps only the low 8 bits of count. For example, 5 encodes as {0, 5}, while 300
		// wraps to 44.
		return new byte[]{0, (byte) count};
	}

	@Override
	public Response2 newResponse() {
		return new Response2();
	}

	@Override
	public Command getCommand() {
		return Command.FEED_PAPER;
	}

	@Override
	public String toString() {
		return "FeedPaperRequest{" +
				"count=" + count +
				'}';
	}
}
