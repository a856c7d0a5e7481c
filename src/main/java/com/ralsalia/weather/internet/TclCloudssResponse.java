/*
 * Empty class with no fields or methods, carrying no response data.
 */
package com.ralsalia.weather.internet;

public class TclCloudssResponse {
}
