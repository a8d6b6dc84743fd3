// Stand-in for the wancms SDK's logout result; the channel's sign-in and billing service is not rebuilt.
package com.wancms.sdk.domain;

public class LogoutcallBack {
}
