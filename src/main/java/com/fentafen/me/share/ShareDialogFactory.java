/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.fentafen.me.share;

public class ShareDialogFactory {
}
