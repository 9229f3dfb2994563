package com.dalbelor.yhzxandroid.app.yh.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * Java serialization of a list to Base64 text and back, for storing lists in preferences. The
 * elements must be Serializable.
 */
public class SerializeUtils {

	public static String serialize(List<?> list) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(list);
		// Closing flushes the object stream, so the byte array is complete before it is encoded.
		out.close();
		// DEFAULT adds line breaks to the text; deserialize decodes with the same flag, so the
		// pair must stay in step.
		return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * Throws StreamCorruptedException (an IOException) for text that is not a serialized stream.
	 */
	public static List deserialize(String text) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(
				new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
		try {
			// The cast is unchecked; the element types are whatever was serialized.
			return (List) in.readObject();
		} finally {
			in.close();
		}
	}
}
