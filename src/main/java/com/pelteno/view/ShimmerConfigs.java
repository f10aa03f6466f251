package com.pelteno.view;

/**
 * How a ShimmerFrameLayout shimmers: the sweep's duration and whether it starts by itself.
 */
public class ShimmerConfigs {
    long duration = 1000L;
    boolean autoStart = true;

    public abstract static class Builder<T extends Builder<T>> {
        final ShimmerConfigs mConfigs = new ShimmerConfigs();

        protected abstract T getThis();

        /** Starts when the layout is attached. */
        public T setAutoStart(boolean autoStart) {
            mConfigs.autoStart = autoStart;
            return getThis();
        }

        /** One sweep across the layout, in ms. */
        public T setDuration(long millis) {
            mConfigs.duration = millis;
            return getThis();
        }

        public ShimmerConfigs build() {
            return mConfigs;
        }
    }

    /** A light band of lowered transparency sweeping over the content. */
    public static class ShimmerConfigBuilder extends Builder<ShimmerConfigBuilder> {
        @Override
        protected ShimmerConfigBuilder getThis() {
            return this;
        }
    }
}
