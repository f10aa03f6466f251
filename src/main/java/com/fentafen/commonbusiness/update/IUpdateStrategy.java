package com.fentafen.commonbusiness.update;

/**
 * When to look for updates and what to do when the user puts one off.
 */
public interface IUpdateStrategy<T> {
    boolean canUpgrade(T updateInfo);

    String getUpdateUrl();

    void ignoreTip(T updateInfo, boolean isForce);

    boolean needCheckUpdate();

    T parase(String data);
}
