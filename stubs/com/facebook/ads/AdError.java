// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not part of this build.
package com.facebook.ads;

/**
 * The error passed to NativeAdListener.onError. The stand-in never reports one.
 */
public class AdError {
}
