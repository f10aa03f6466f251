package com.fentafen.utils.utils;

/**
 * Base of the data formatting helpers (OseaDataUtils adds the app's own formats).
 */
public class DataUtils {
}
