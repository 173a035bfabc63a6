package com.qualarex.brucezh.nmc.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests.
 */
public class EncryptUtil {

    /**
     * The MD5 of the file's bytes as 32 lower-case hex digits, or null if the file cannot be read.
     */
    public static String getFileMD5(File file) {
        return getFileDigest(file, "MD5");
    }

    /**
     * The digest (MessageDigest's algorithm name, e.g. "SHA-1") of the file's bytes as lower-case
     * hex digits, or null if the file cannot be read.
     */
    public static String getFileDigest(File file, String algorithm) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
