/*
 * Plain stand-in for Facebook Audience Network's AdSettings (an ad service, not rebuilt). Test
 * devices are accepted and change nothing, since no ad is ever served.
 */
package com.facebook.ads;

import java.util.Collection;

public class AdSettings {
    public static void addTestDevices(Collection<String> deviceIds) {
    }
}
