/*
 * Creates a new FBShareImpl on each call, so no share state is shared between callers.
 */
package com.fentafen.social.fb;

import com.fentafen.social.base.IShareFactory;
import com.fentafen.social.base.IShareProd;

/**
 * Makes the Facebook share.
 */
public class FBShareFactory implements IShareFactory {
    @Override
    public IShareProd shareProd() {
        return new FBShareImpl();
    }
}
