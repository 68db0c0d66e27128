/*
 * Prints one line of text on the device. The bold flag chosen at construction is stored as a font
 * number, and getCommand turns it into either PRINT_STRING_BOLD or PRINT_STRING, so boldness
 * travels in the command rather than in the payload. encodePayload sends a zero byte followed by
 * the text encoded as CP1251.
 */
package com.melrinia.cashdesk.hardware.starrys.command;

import com.melrinia.cashdesk.hardware.starrys.Command;
import com.melrinia.cashdesk.hardware.starrys.StarrysCodec;
import com.melrinia.cashdesk.hardware.starrys.response.Response2;
import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Print String
 */
public class PrintStringRequest extends AbstractRequest2<Response2> {

	@SerializedName("Font")
	private Integer font;

	@SerializedName("Text")
	private String text;

	public PrintStringRequest(boolean bold, String text) {
		// font 0 means bold, 1 means regular
		this.font = bold ? 0 : 1;
		this.text = text;
	}

	@Override
	public byte[] encodePayload() throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// The leading byte is always 0 whatever the font. The text follows directly, with no
		// length prefix or terminator added here.
		buffer.write(new byte[]{0});
		buffer.write(StarrysCodec.toCp1251Bytes(text));
		return buffer.toByteArray();
	}

	@Override
	public Response2 newResponse() {
		return new Response2();
	}

	@Override
	public Command getCommand() {
		// Only font 0 selects the bold command, and the constructor yields nothing but 0 or 1.
		return font == 0 ? Command.PRINT_STRING_BOLD : Command.PRINT_STRING;
	}

	@Override
	public String toString() {
		return "PrintStringRequest{" +
				"bold=" + font +
				", text='" + text + '\'' +
				'}';
	}
}
