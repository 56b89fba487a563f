package com.alvatra.secretvault.hidealltypesoffiles.pro.objects;

/**
 * State shared across screens for the life of the process.
 */
public class SingleTon {
    public static boolean isSMS;
}
