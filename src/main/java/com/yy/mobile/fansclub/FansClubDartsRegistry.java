/*
 * What the sniper annotation processor generates for this module's @DartsRegister classes: the
 * host that loads the module calls register(), then getCore(api) gives one instance of each.
 */
package com.yy.mobile.fansclub;

import com.yy.mobile.fansclub.core.AnchorFansclubMgrCoreImpl;
import com.yy.mobile.fansclub.core.IAnchorFansclubMgrCore;
import com.yy.mobile.fansclub.core.IUnionFansclubCore;
import com.yy.mobile.fansclub.core.UnionFansclubCoreImpl;
import com.yy.mobile.medal.core.IMedalCore;
import com.yy.mobile.medal.core.MedalCoreImpl;
import com.yymobile.core.ICoreManagerBase;

public class FansClubDartsRegistry {
    public static void register() {
        ICoreManagerBase.registerCore(IMedalCore.class, MedalCoreImpl.class);
        ICoreManagerBase.registerCore(IUnionFansclubCore.class, UnionFansclubCoreImpl.class);
        ICoreManagerBase.registerCore(IAnchorFansclubMgrCore.class, AnchorFansclubMgrCoreImpl.class);
    }
}
