package com.fentafen.commonbusiness.library;

/**
 * The native library loader under the common business name; the work is in the utils version.
 */
public class LibraryLoader extends com.fentafen.utils.library.LibraryLoader {
}
