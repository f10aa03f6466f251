package com.fentafen.player.photo.utils;

/**
 * Shared constants of the picture screens (PhotoDetailActivity takes them by implementing it).
 */
public interface Constants {
}
