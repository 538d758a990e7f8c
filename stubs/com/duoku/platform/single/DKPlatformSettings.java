// Stand-in for the billing SDK: billing is not rebuilt here, and every order answers unpaid.
package com.duoku.platform.single;

public class DKPlatformSettings {
    public enum SdkMode {
        SDK_PAY
    }
}
