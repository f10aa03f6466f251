package com.fentafen.utils.extra;

/**
 * The process helpers under the name the utils layer uses; the work is in the common business version.
 */
public class AssistantTools extends com.fentafen.commonbusiness.global.AssistantTools {
}
