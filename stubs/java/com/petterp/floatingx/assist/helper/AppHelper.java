// Stand-in for FloatingX's AppHelper: the settings of the app-wide floating view (layout, margins, dragging).
package com.petterp.floatingx.assist.helper;

import com.petterp.floatingx.impl.lifecycle.FxTagActivityLifecycleImpl;

public class AppHelper {
    public int layoutId;
    public boolean enableTouch;
    public boolean enableEdgeAdsorption;
    public boolean enableScrollOutsideScreen;
    public float edgeOffset;
    public float bottomMargin;
    public float leftMargin;
    public float rightMargin;
    public FxTagActivityLifecycleImpl lifecycle;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final AppHelper helper = new AppHelper();

        public Builder setLayout(int layoutId) {
            helper.layoutId = layoutId;
            return this;
        }

        /**
         * This setter, like setEnableAllInstall, setEnableAssistDirection and
         * setEnableAbsoluteFix, keeps nothing in this stub, so its arguments are ignored, unlike
         * FloatingX, which applies each setting.
         */
        public Builder setEnableLog(boolean enable, String tag) {
            return this;
        }

        public Builder setEnableAllInstall(boolean enable) {
            return this;
        }

        public Builder setEnableAssistDirection(float top, float left, float bottom, float right) {
            return this;
        }

        public Builder setEnableEdgeAdsorption(boolean enable) {
            helper.enableEdgeAdsorption = enable;
            return this;
        }

        public Builder setEdgeOffset(float offset) {
            helper.edgeOffset = offset;
            return this;
        }

        public Builder setEnableScrollOutsideScreen(boolean enable) {
            helper.enableScrollOutsideScreen = enable;
            return this;
        }

        public Builder setEnableAbsoluteFix(boolean enable) {
            return this;
        }

        public Builder setBottomBorderMargin(float margin) {
            helper.bottomMargin = margin;
            return this;
        }

        public Builder setLeftBorderMargin(float margin) {
            helper.leftMargin = margin;
            return this;
        }

        public Builder setRightBorderMargin(float margin) {
            helper.rightMargin = margin;
            return this;
        }

        public Builder setEnableTouch(boolean enable) {
            helper.enableTouch = enable;
            return this;
        }

        public Builder setTagActivityLifecycle(FxTagActivityLifecycleImpl lifecycle) {
            helper.lifecycle = lifecycle;
            return this;
        }

        public AppHelper build() {
            return helper;
        }
    }
}
