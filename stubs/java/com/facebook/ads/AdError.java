package com.facebook.ads;

/**
 * Stand-in for the ad SDK's error (ad services are not rebuilt here): the stand-in ads never fail.
 */
public class AdError {
}
