package com.fentafen.core.base;

/**
 * The editor's fragment base under the core name: a layout (getLayoutId) set up in init; the
 * work is the publish module's base fragment.
 */
public abstract class BaseFragment extends com.fentafen.publish.pub.base.BaseFragment {
}
