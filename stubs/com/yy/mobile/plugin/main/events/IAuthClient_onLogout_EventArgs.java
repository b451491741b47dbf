/* Stand-in for the host's event: the user signed out. */
package com.yy.mobile.plugin.main.events;

public class IAuthClient_onLogout_EventArgs {
}
