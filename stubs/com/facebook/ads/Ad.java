// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not part of this build.
package com.facebook.ads;

/**
 * An ad handed to the listener callbacks.
 */
public interface Ad {
}
