/*
 * Holds an ad-enabled flag and two identifier strings, built directly, through Builder or through
 * getDefault. Builder starts at false and null, so an untouched Builder builds the same values
 * that getDefault returns.
 */
package com.fm.openinstall;

import app.support.AccessTag;

public class Configuration {
    public boolean adEnabled;
    public String oaid;
    public String gaid;

    public Configuration(boolean adEnabled, String oaid, String gaid, AccessTag tag) {
        this(adEnabled, oaid, gaid);
    }

    /**
     * Each setter returns this so calls can be chained before build.
     */
    public static class Builder {
        public boolean adEnabled = false;
        public String gaid = null;
        public String oaid = null;

        public Builder adEnabled(boolean adEnabled) {
            this.adEnabled = adEnabled;
            return this;
        }

        public Builder oaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        public Builder gaid(String gaid) {
            this.gaid = gaid;
            return this;
        }

        /**
         * Passes a null tag to the four-argument constructor, which delegates to the
         * three-argument one.
         */
        public Configuration build() {
            return new Configuration(this.adEnabled, this.oaid, this.gaid, null);
        }
    }

    public Configuration(boolean adEnabled, String oaid, String gaid) {
        this.adEnabled = adEnabled;
        this.oaid = oaid;
        this.gaid = gaid;
    }

    public boolean isAdEnabled() {
        return this.adEnabled;
    }

    public String getOaid() {
        return this.oaid;
    }

    public String getGaid() {
        return this.gaid;
    }

    /**
     * Creates a new instance on every call, with ads off and both identifiers null.
     */
    public static Configuration getDefault() {
        return new Configuration(false, null, null);
    }
}
