package com.fentafen.app.plugin;

/**
 * A module update offered by the config: version code, zip address and its CRC32.
 */
public class UpdatePuginInfo {
    public int vCode;
    public String url;
    public String crc;
}
