package com.fentafen.me.bean;

/**
 * Sort data of a country entry; CountryCodeBean gives each entry one.
 */
public class CountrySortToken {
}
