/*
 * Declares an empty class with no fields or methods.
 */
package com.ralsadex.joylockscreen.wallpaper.sdk;

public class VlifePictorialSdkImpl {
}
