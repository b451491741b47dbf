/* Stand-in for the host's mobile-live core: the signed-in user is live when on the channel's top mic. */
package com.yymobile.core.mobilelive;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yymobile.core.ICoreManagerBase;

public class MobileLiveCoreImpl implements IMobileLiveCore {
    @Override
    public boolean isLoginUserMobileLive() {
        return LoginUtil.getUid() != 0 && LoginUtil.getUid() == ICoreManagerBase.getChannelLinkCore().getCurrentTopMicId();
    }
}
