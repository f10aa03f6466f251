package com.fentafen.commonbusiness.eventbus;

/**
 * Posted when an upload of the user's video changed.
 */
public class VideoUploadEvent {
}
