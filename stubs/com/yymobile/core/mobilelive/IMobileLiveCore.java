/* Stand-in for the host's mobile-live core. */
package com.yymobile.core.mobilelive;

public interface IMobileLiveCore {
    /** Whether the signed-in user is the one broadcasting live. */
    boolean isLoginUserMobileLive();
}
