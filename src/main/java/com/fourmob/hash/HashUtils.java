/*
 * Computes hex digests of strings. hash runs any MessageDigest algorithm over the UTF-8 bytes and
 * hex-encodes the result; sha1, md5 and randomHash fix the algorithm or the input.
 */
package com.fourmob.hash;

import com.fourmob.android.HexEncoder;
import com.fourmob.log.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class HashUtils {


    private static final String MD5_ALGORITHM = "MD5";

    /**
     * Returns null for a null input, and also after logging when the algorithm is unknown or
     * encoding fails, so callers can't tell these cases apart.
     */
    public static String hash(String s, String algorithm) {
        String hash = null;

        if (s != null) {
            try {
                MessageDigest mDigest = MessageDigest.getInstance(algorithm);
                mDigest.update(s.getBytes("UTF-8"));

                byte[] digest = mDigest.digest();

                hash = HexEncoder.encode(digest);
            } catch (NoSuchAlgorithmException e){
                Logger.error("error while creating hash for " + s, e);
            } catch (UnsupportedEncodingException e) {
                Logger.error("error while creating hash for " + s, e);
            }
        }

        return hash;
    }

    public static String sha1(String s) {
        return hash(s, "SHA-1");
    }

    public static String md5(String s) {
        return hash(s, MD5_ALGORITHM);
    }

    /**
     * Hashes the string form of a random UUID, so each call gives a fresh MD5 hex value.
     */
    public static String randomHash() {
        UUID uid = UUID.randomUUID();

        return md5(uid.toString());
    }
}
