/*
 * Immutable pair of an agent id and a login flag, both set once in the constructor and only read
 * afterwards.
 */
package com.galdarel.android.model.event;

public class LoginStatusEvent {

    private boolean isLogin;
    private long agentId;

    public LoginStatusEvent(long agentId, boolean isLogin) {
        this.isLogin = isLogin;
        this.agentId = agentId;
    }

    public boolean getLogin(){
        return isLogin;
    }

    public long getAgentId() {
        return agentId;
    }

}
