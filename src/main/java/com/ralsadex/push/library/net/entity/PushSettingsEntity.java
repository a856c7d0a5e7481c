package com.ralsadex.push.library.net.entity;

/**
 * The push settings of this app and device, saved on the push server.
 */
public class PushSettingsEntity extends JsonEntity {
}
