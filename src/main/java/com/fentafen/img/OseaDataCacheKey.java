/*
 * Combines a source key and a signature into one cache key. Two entries match only when both parts
 * are equal, and the disk-cache digest reflects both parts.
 */
package com.fentafen.img;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public class OseaDataCacheKey implements Key {
    private final Key sourceKey;
    private final Key signature;

    /**
     * Both keys must be non-null, because equals, hashCode and updateDiskCacheKey call methods on
     * them without checks.
     */
    OseaDataCacheKey(Key sourceKey, Key signature) {
        this.sourceKey = sourceKey;
        this.signature = signature;
    }

    @Override public boolean equals(Object o) {
        if (o instanceof OseaDataCacheKey) {
            OseaDataCacheKey other = (OseaDataCacheKey) o;
            return sourceKey.equals(other.sourceKey)
                    && signature.equals(other.signature);
        }
        return false;
    }

    Key getSourceKey() {
        return sourceKey;
    }

    @Override public int hashCode() {
        int result = sourceKey.hashCode();
        result = 31 * result + signature.hashCode();
        return result;
    }

    @Override public String toString() {
        return "DataCacheKey{"
                + "sourceKey=" + sourceKey
                + ", signature=" + signature
                + '}';
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The source key is hashed before the signature. Swapping the order would produce
        // different digests and miss disk entries written earlier.
        sourceKey.updateDiskCacheKey(messageDigest);
        signature.updateDiskCacheKey(messageDigest);
    }
}
