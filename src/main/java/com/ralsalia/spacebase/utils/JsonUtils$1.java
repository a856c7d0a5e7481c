/*
 * Declares an empty final subclass of Gson's TypeToken, using the raw type.
 */
package com.ralsalia.spacebase.utils;

import com.google.gson.reflect.TypeToken;

final class JsonUtils$1 extends TypeToken {}
