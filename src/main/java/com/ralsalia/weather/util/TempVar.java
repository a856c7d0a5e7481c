/*
 * Holds one static application Context that any code can read or replace.
 */
package com.ralsalia.weather.util;

import android.content.Context;

/**
 * 存储一些全局变量
 * 
 */
public class TempVar {

    public static Context applicationContext;

}
