package com.fentafen.commonbusiness.flavors;

/**
 * What a build flavor decides: its name and the deep-link schemes it answers.
 */
public interface IFlavors {
    String provideFlavorsName();

    String[] getSchemes();
}
