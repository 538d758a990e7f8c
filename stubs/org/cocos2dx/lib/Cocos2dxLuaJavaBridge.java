// Stand-in for Cocos2d-x's Lua-Java bridge: the Lua game is not here, so each call prints one
// line on stdout and is kept in a list that tests read.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    /** Every line that reached Lua, in order, as printed. */
    public static final List<String> calls = new ArrayList<>();

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        return record("lua " + luaFunctionId + " <- " + value);
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        return record("lua " + luaFunctionId + " released");
    }

    /**
     * Always 0 here, where the engine returns what the Lua function gave.
     */
    private static int record(String line) {
        calls.add(line);
        System.out.println(line);
        return 0;
    }
}
