/*
 * Declares an empty class with no fields or methods, usable only as a shared base type.
 */
package com.ralsadex.settings.network.baseResult;

public class BaseResult {

}
