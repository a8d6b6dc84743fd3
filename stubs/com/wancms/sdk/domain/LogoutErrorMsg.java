// Stand-in for the wancms SDK's logout error; the channel's sign-in and billing service is not rebuilt.
package com.wancms.sdk.domain;

public class LogoutErrorMsg {
}
