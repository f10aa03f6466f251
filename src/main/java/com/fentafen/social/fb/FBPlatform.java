/*
 * Supplies the Facebook login and share implementations, each built by its own factory, and
 * reports every platform's client as unavailable.
 */
package com.fentafen.social.fb;

import com.fentafen.social.base.ILoginProd;
import com.fentafen.social.base.IPlatformFactory;
import com.fentafen.social.base.IShareProd;

public class FBPlatform implements IPlatformFactory {
    @Override
    public boolean isClientAvailable(Platform platform) {
        return false;
    }

    @Override
    public ILoginProd loginProd() {
        return new FBLoginFactory().loginProd();
    }

    @Override
    public IShareProd shareProd() {
        return new FBShareFactory().shareProd();
    }
}
