package com.fentafen.net.model;

/**
 * Marks the network module's own types.
 */
public interface HttpConstants {
}
