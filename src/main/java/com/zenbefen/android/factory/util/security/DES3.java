package com.zenbefen.android.factory.util.security;

/**
 * The config files go through DES3.decode before they are read. This decrypts nothing: it hands the
 * text back as stored, and the config ships as plain JSON.
 */
public class DES3 {

    /**
     * Never throws despite its signature; a null text comes back as null.
     */
    public static String decode(String text) throws Exception {
        return text;
    }
}
