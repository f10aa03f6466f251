/*
 * Collects the application context, the INetModule implementation and an optional
 * IOseaNetExtraBusiness, then wires them into the network layer's singletons when executeInit
 * runs. executeInit first syncs time from the local clock, then installs the module into
 * OseaNetModuleProxy and the extra-business hooks into OseaNetExtraBusiness. Until it runs, both
 * singletons answer with their fallback values or do nothing.
 */
package com.fentafen.net.okhttp;

import android.content.Context;

import com.android.volley.toolbox.TimeSync;

public class NetModuleConfig {

    private NetModuleConfig(Builder builder) {
        this.mContext = builder.mContext;
        this.mINetModule = builder.iNetModule;
        this.mIOseaNetExtraBusiness = builder.iOseaNetExtraBusiness;
    }

    private final Context mContext;
    private final INetModule mINetModule;
    private final IOseaNetExtraBusiness mIOseaNetExtraBusiness;


    public void executeInit() {
        TimeSync.syncTimeFromLocal();
        OseaNetModuleProxy.getInstance().init(this.mINetModule);
        // If bindNetExtraBusiness was never called, null is injected and every extra-business
        // callback becomes a no-op.
        OseaNetExtraBusiness.getInstance().inject(this.mIOseaNetExtraBusiness);
    }

    public static class Builder {
        private Context mContext;
        private INetModule iNetModule;
        private IOseaNetExtraBusiness iOseaNetExtraBusiness;

        public Builder(Context mContext, INetModule iNetModule) {
            this.mContext = mContext;
            this.iNetModule = iNetModule;
        }
        
        public Builder bindNetExtraBusiness(IOseaNetExtraBusiness iOseaNetExtraBusiness) {
            this.iOseaNetExtraBusiness = iOseaNetExtraBusiness;
            return this;
        }

        public NetModuleConfig build() {
            return new NetModuleConfig(this);
        }
    }


    public Context getApplicationContext() {
        return mContext;
    }
}
