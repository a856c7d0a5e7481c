/*
 * Plain stand-in for Facebook Audience Network's Ad type (an ad service, not rebuilt): the ad
 * object handed to listeners.
 */
package com.facebook.ads;

public interface Ad {
}
