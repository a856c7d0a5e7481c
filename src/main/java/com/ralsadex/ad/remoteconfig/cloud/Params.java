package com.ralsadex.ad.remoteconfig.cloud;

import java.util.HashMap;

/**
 * Extra form fields sent with every ad config fetch.
 */
public class Params extends HashMap<String, String> {
}
