// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves: nothing is sent anywhere and nothing is ever paid.
package com.tencent.mm.sdk.constants;

/** Command types of requests and responses. */
public interface ConstantsAPI {

    int COMMAND_PAY_BY_WX = 5;
}
