/*
 * Nests TLV fields under one tag. getLength returns the members' sizes plus 4 for the group's own
 * 2-byte tag and 2-byte length. write emits that header with the length minus 4, then each member
 * through BinaryCodec.writeFrame. For example, members of 6 and 9 bytes give getLength 19 and a
 * header length of 15.
 */
package com.melrinia.cashdesk.hardware.incotex.receipt;

import com.melrinia.cashdesk.hardware.incotex.util.BinaryCodec;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class TlvGroup {
	
	public int tag;
	public List<Tlv> fields = new ArrayList<Tlv>();
	
	public TlvGroup(int tag) {
		this.tag = tag;
	}
	
	public void addField(Tlv tlv) {
		fields.add(tlv);
	}
	
	public int getLength() {
		int length = 0;
		for (Tlv field : fields) length += field.size();
		length += 4;
		
		return length;
	}
	
	public void write(ByteArrayOutputStream stream) {
		stream.write(BinaryCodec.toBytesWithLength(tag, 2), 0, 2);
		stream.write(BinaryCodec.toBytesWithLength(getLength() - 4, 2), 0, 2);
		for (Tlv field : fields) {
			BinaryCodec.writeFrame(field.tag, field.value, stream);
		}
	}
}
