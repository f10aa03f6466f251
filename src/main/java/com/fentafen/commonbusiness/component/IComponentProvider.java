package com.fentafen.commonbusiness.component;

/**
 * What a component offers to the others; ComponentManager hands it out by component name.
 */
public interface IComponentProvider {
}
