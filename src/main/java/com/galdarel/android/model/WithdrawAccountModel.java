/*
 * Plain bean for a withdraw account: a numeric id, the account string and the real name. No
 * accessor checks a value.
 */
package com.galdarel.android.model;

public class WithdrawAccountModel {

    private long id;
    /**
     * account is free text, and no format is checked here.
     */
    private String account;
    private String realname;

    public WithdrawAccountModel() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }
}
