// Stand-in for the analytics SDK: the remote service is not rebuilt; each call is logged (tag TalkingData).
package com.tendcloud.tenddata;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class TDGAAccount {
    public enum AccountType {
        ANONYMOUS, REGISTERED
    }

    private static final Map<String, TDGAAccount> accounts = new HashMap<>();
    private final String id;
    private AccountType accountType;
    private int level;

    private TDGAAccount(String id) {
        this.id = id;
    }

    /** That id's account, kept per id. */
    public static TDGAAccount setAccount(String id) {
        Log.i(TalkingDataGA.TAG, "setAccount " + id);
        return accounts.computeIfAbsent(id, TDGAAccount::new);
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
        Log.i(TalkingDataGA.TAG, "setAccountType " + id + " " + accountType);
    }

    public void setLevel(int level) {
        this.level = level;
        Log.i(TalkingDataGA.TAG, "setLevel " + id + " " + level);
    }
}
