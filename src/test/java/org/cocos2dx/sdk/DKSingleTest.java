/*
 * Billing results reach the Lua function passed last as "code,amount,order" strings, after which
 * the function is released. Code 1001 comes back when the pay center answers unpaid, which is the
 * base-class default, and 1000 when it answers paid. A props-5 SMS payment waits for the
 * no-argument call, and pay-center status codes map to error numbers 1002 to 1006.
 */
package org.cocos2dx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.solteto.xlddz.AppTestBase;

import com.duoku.platform.single.DKPlatform;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class DKSingleTest extends AppTestBase {
    @Test
    public void billingHandsLuaTheOrderResult() {
        DKSingle_SDK.DKsingle_doBilling("6", "order-1", "coins", "1", "code-1", "id-1", "4", "", 12);
        // The amount "6" and order "order-1" come back unchanged after code 1001.
        assertEquals(Arrays.asList("lua 12 <- 1001,6,order-1", "lua 12 released"), lua());

        // props 5 paid by sms waits for the pay center's go-ahead
        DKSingle_SDK.DKsingle_doBilling("8", "order-2", "coins", "5", "code-1", "id-1", "1", "", 13);
        // Nothing reaches function 13 until the go-ahead below.
        assertEquals(Collections.emptyList(), lua());
        // The no-argument call completes the waiting order for function 13.
        DKSingle_SDK.DKsingle_doBilling();
        assertEquals(Arrays.asList("lua 13 <- 1001,8,order-2", "lua 13 released"), lua());

        DKPlatform.answerPaidForTest(true);
        DKSingle_SDK.DKsingle_doBilling("6", "order-3", "coins", "1", "code-1", "id-1", "4", "", 14);
        // With the pay center answering paid, the code is 1000.
        assertEquals(Arrays.asList("lua 14 <- 1000,6,order-3", "lua 14 released"), lua());

        DKSingle_SDK.DKsingle_exit();
        // Exiting finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payCenterAnswersMapToTheirErrorNumbers() {
        DKSingle_SDK.DKsingle_doBilling("6", "order-4", "coins", "1", "code-1", "id-1", "4", "", 15);
        lua();
        // Codes 3015, 3014, 3013 and 3012 map to 1002 through 1005, and 3999, outside those four,
        // maps to 1006.
        int[][] answers = {{3015, 1002}, {3014, 1003}, {3013, 1004}, {3012, 1005}, {3999, 1006}};
        for (int[] answer : answers) {
            DKSingleHelp.RechargeCallback.onResponse("{\"function_status_code\":" + answer[0] + "}");
            assertEquals("lua 15 <- " + answer[1] + ",6,order-4", lua().get(0));
        }
    }
}
