/*
 * Immutable decoding options made with Builder. build copies the builder's current values, so one
 * builder can produce several settings objects.
 */
package com.fentafen.player.impl;

public class PlayerSettings {
    private final int decodeType;
    private final boolean hardCodec;

    private PlayerSettings(Builder builder) {
        this.decodeType = builder.decodeType;
        this.hardCodec = builder.hardCodec;
    }

    public int getDecodeType() {
        return decodeType;
    }

    public boolean isHardCodec() {
        return hardCodec;
    }

    public static class Builder {
        /**
         * Stays -1 unless setDecodeType is called; hardCodec defaults to false.
         */
        private int decodeType = -1;
        private boolean hardCodec;

        public PlayerSettings build() {
            return new PlayerSettings(this);
        }

        public Builder setDecodeType(int decodeType) {
            this.decodeType = decodeType;
            return this;
        }

        public Builder setHardCodec(boolean hardCodec) {
            this.hardCodec = hardCodec;
            return this;
        }
    }
}
