// Stand-in for the billing SDK: billing is not rebuilt here, and every order answers unpaid.
package com.duoku.platform.single.item;

public class DKCMMdoData {
    private static boolean cardgame;

    public static void setCardgameFlag(boolean flag) {
        cardgame = flag;
    }
}
