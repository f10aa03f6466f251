/*
 * Reads the system build.prop file into a lazily created shared instance and exposes read-only
 * lookups over its key/value pairs. Callers get the instance through getInstance, and the private
 * constructor does the load. Most accessors check for a missing table first and then return an
 * empty string, zero, false or null instead of throwing.
 */
package com.fentafen.utils.device;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

class BuildProperties {
    private Properties properties;
    private static BuildProperties ourInstance = null;

    /**
     * A failed read is only printed and leaves an empty table, but an IOException thrown by close
     * still escapes to the caller.
     */
    private BuildProperties() throws IOException{
        FileInputStream fis = null;
        try {
            this.properties = new Properties();
            File propFile = new File(Environment.getRootDirectory(), "build.prop");
            fis = new FileInputStream(propFile);
            this.properties.load(fis);
        } catch(Throwable e){
            e.printStackTrace();
        } finally {
            if(fis != null) {
                fis.close();
            }
        }
    }

    /**
     * The instance is created on the first call and reused afterwards; if construction throws,
     * nothing is stored and the next call tries again.
     */
    static BuildProperties getInstance() throws IOException{
        if (ourInstance == null) {
            ourInstance = new BuildProperties();
        }
        return ourInstance;
    }

    public boolean containsKey(Object key) {
        if (this.properties == null)
            return false;
        return this.properties.containsKey(key);
    }

    public boolean containsValue(Object value) {
        if (this.properties == null)
            return false;
        return this.properties.containsValue(value);
    }

    public Set<Map.Entry<Object, Object>> entrySet() {
        return this.properties.entrySet();
    }

    /**
     * Returns null for a key that is absent from a loaded table.
     */
    public String getProperty(String name) {
        if (this.properties == null)
            return "";
        return this.properties.getProperty(name);
    }

    /**
     * Without a table this returns an empty string rather than defaultValue.
     */
    public String getProperty(String name, String defaultValue) {
        if (this.properties == null)
            return "";
        return this.properties.getProperty(name, defaultValue);
    }

    public boolean isEmpty() {
        if (this.properties == null)
            return true;
        return this.properties.isEmpty();
    }

    public Set keySet() {
        if (this.properties == null)
            return null;
        return this.properties.keySet();
    }

    public Enumeration keys() {
        if (this.properties == null)
            return null;
        return this.properties.keys();
    }

    public int size() {
        if (this.properties == null)
            return 0;
        return this.properties.size();
    }

    public Collection values() {
        if (this.properties == null)
            return null;
        return this.properties.values();
    }
}
