// Stand-in for com.facebook.HttpMethod of the Facebook Android SDK (sign-in service, not served here).
package com.facebook;

public enum HttpMethod {
    GET
}
