// Stand-in for the push SDK's Unobfuscatable: a marker interface for classes whose names must stay as written.
package com.fentafen.push.util;

public interface Unobfuscatable {
}
