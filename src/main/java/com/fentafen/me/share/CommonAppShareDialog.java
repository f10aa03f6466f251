/*
 * Keeps a deprecated share dialog type with a builder that stores an activity and the share
 * content.
 */
package com.fentafen.me.share;

import android.app.Activity;

import com.fentafen.commonbusiness.model.ShareBean;

@Deprecated
public class CommonAppShareDialog {
    public void show() {

    }

    public static class Builder {
        private ShareBean shareBean;
        private Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public CommonAppShareDialog create() {
            return null;
        }

        /**
         * Returns the builder itself so setter calls can be chained before create().
         */
        public Builder setShareContent(ShareBean shareBean) {
            this.shareBean = shareBean;
            return this;
        }

    }

}
