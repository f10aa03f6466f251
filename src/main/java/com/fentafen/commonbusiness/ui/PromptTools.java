package com.fentafen.commonbusiness.ui;

/**
 * Gives the toast and dialog implementation.
 */
public class PromptTools {

    private static final PromptImpl IMPL = new PromptImpl();

    public static PromptImpl getPromptImpl() {
        return IMPL;
    }
}
