/*
 * Converts objects to and from XML text with one shared Simple XML Persister. Each method catches
 * every exception, prints its stack trace and returns null, so callers must check the result
 * instead of catching errors.
 */
package com.belroria.ecs.utils.xml;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class XmlUtils {
	private static final Serializer XML_SERIALIZER = new Persister();

	/**
	 * 
	 * @param obj
	 * @return String, or null if serialization fails
	 */
	public static String marshaller(final Object obj) {
		String xml = null;
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			XML_SERIALIZER.write(obj, out);
			// The serializer writes bytes into the buffer, and decoding them as UTF-8 produces the
			// returned string.
			xml = out.toString("utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xml;
	}

	/**
	 * 
	 * @param xml
	 * @param classzz
	 * @return T, or null if deserialization fails
	 */
	public static <T> T unmarshaller(final String xml, final Class<T> classzz) {
		Object obj = null;
		try {
			obj = XML_SERIALIZER.read(classzz, xml);
		} catch (Exception e) {
			e.printStackTrace();
		}
		@SuppressWarnings("unchecked")
		T result = (T) obj;
		return result;
	}

	/**
	 * Same as the String overload but reads from the stream, and also returns null on any failure.
	 */
	public static <T> T unmarshaller(InputStream xml, final Class<T> classzz) {
		Object obj = null;
		try {
			obj = XML_SERIALIZER.read(classzz, xml);
		} catch (Exception e) {
			e.printStackTrace();
		}
		@SuppressWarnings("unchecked")
		T result = (T) obj;
		return result;
	}

}
