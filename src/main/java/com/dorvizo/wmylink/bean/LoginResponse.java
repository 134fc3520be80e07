/*
 * Holds one access_token string, with a matching getter.
 */
package com.dorvizo.wmylink.bean;

public class LoginResponse {
    public String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
