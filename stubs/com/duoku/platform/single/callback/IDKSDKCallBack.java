// Stand-in for the billing SDK: billing is not rebuilt here, and every order answers unpaid.
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {
    void onResponse(String response);
}
