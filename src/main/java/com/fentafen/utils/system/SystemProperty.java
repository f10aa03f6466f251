package com.fentafen.utils.system;

/**
 * The system properties (status bar height, screen size) under the utils name; the work is in the photo view version.
 */
public class SystemProperty extends com.pelteno.view.photoview.SystemProperty {
}
