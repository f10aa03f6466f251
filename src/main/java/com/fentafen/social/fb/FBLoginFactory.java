/*
 * Creates a new FBLoginImpl on each call, so no login state is shared between callers.
 */
package com.fentafen.social.fb;

import com.fentafen.social.base.ILoginFactory;
import com.fentafen.social.base.ILoginProd;

/**
 * Makes the Facebook login.
 */
public class FBLoginFactory implements ILoginFactory {
    @Override
    public ILoginProd loginProd() {
        return new FBLoginImpl();
    }
}
