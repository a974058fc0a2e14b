/*
 * Converts Serializable objects to strings and back, using Java serialization plus a text encoding
 * that writes each byte as two letters from 'a' to 'p', one for each 4-bit half. serialize and
 * deserialize pair up: null becomes the empty string, and the empty string becomes null. Any
 * exception inside either method is printed and yields null.
 */
package com.quavitra.apps.radiotrek.rss.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectSerializer {
    public static String serialize(Serializable object) throws IOException {
        if (object == null){
            return "";
        }

        String serializedObjectString = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            oos.close();
            serializedObjectString = encodeBytes(baos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return serializedObjectString;
    }

    public static Object deserialize(String objectString) throws IOException {
        if(objectString == null || objectString.length() == 0){
            return null;
        }

        Object deserializedObject = null;
        try {
            byte[] buf = decodeBytes(objectString);
            ByteArrayInputStream bais = new ByteArrayInputStream(buf);
            ObjectInputStream ois = new ObjectInputStream(bais);
            deserializedObject = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return deserializedObject;
    }

    public static String encodeBytes(byte[] bytes) {
        StringBuffer strBuf = new StringBuffer();

        for (int i = 0; i < bytes.length; i++) {
            // The high half comes first: byte 0x3C gives 3+'a' = 'd', then 12+'a' = 'm', and the &
            // 0xF drops the sign bits of negative bytes.
            strBuf.append((char) (((bytes[i] >> 4) & 0xF) + 'a'));
            strBuf.append((char) (((bytes[i]) & 0xF) + 'a'));
        }

        return strBuf.toString();
    }

    public static byte[] decodeBytes(String str) {
        // Expects an even length, as produced by encodeBytes; for example, "dm" rebuilds (3 << 4)
        // + 12 = 60.
        byte[] bytes = new byte[str.length() / 2];

        for (int i = 0; i < str.length(); i+=2) {
            char c = str.charAt(i);
            bytes[i/2] = (byte) ((c - 'a') << 4);
            c = str.charAt(i+1);
            bytes[i/2] += (c - 'a');
        }
        return bytes;
    }
}
