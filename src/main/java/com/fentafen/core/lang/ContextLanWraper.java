package com.fentafen.core.lang;

/**
 * The language context of the core module: the language library's, under the core name.
 */
public class ContextLanWraper extends com.oversea.lanlib.internal.ContextLanWraper {

    private ContextLanWraper() {
        super(null);
    }
}
