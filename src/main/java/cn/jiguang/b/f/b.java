/*
 * A lazily created singleton that collects device and SDK identification values once and caches
 * them in fields that the getters return. a(Context) runs the collection the first time it gets a
 * non-null context. b(Context) does the work: it reads a secure-settings value, two values from r
 * and an SDK summary, then joins several a_2 values with Build.SERIAL into f. c(Context)
 * separately reads a byte setting and keeps the last one seen.
 */
package cn.jiguang.b.f;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import cn.jiguang.api.SdkType;
import cn.jiguang.b.a.a;
import cn.jiguang.b.d.r;
import cn.jiguang.e.a_2;
import cn.jiguang.e.h;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class b {

    private static volatile b i;
    private static final Object j;
    private static final String[] z;
    private String b_3;
    private String c;
    private String f;
    private String d_3;
    private String g;
    /**
     * Set only after b(Context) returns inside a(Context), so a null context leaves it false and a
     * later call still collects.
     */
    private transient AtomicBoolean a_3 = new AtomicBoolean(false);
    /**
     * Last byte read by c(Context); it stays 0 until the store returns a different Byte.
     */
    private byte h_3 = (byte) 0;
    private String e;

    static {
        // Decodes the string table: every char is XORed with a rotating five-value key
        String[] strArr = new String[7];
        String[] encoded = {"", "", "", "", "", "", ""};
        for (int index = 0; index < encoded.length; index++) {
            char[] buf = encoded[index].toCharArray();
            int count = 0;
            do {
                // The key depends on the position mod 5; for example, the char at index 7 uses 7 %
                // 5 = 2 and is XORed with 91.
                switch (count % 5) {
                    case 0:
                        buf[count] = (char) (buf[count] ^ 45);
                        break;
                    case 1:
                        buf[count] = (char) (buf[count] ^ 82);
                        break;
                    case 2:
                        buf[count] = (char) (buf[count] ^ 91);
                        break;
                    case 3:
                        buf[count] = (char) (buf[count] ^ 33);
                        break;
                    default:
                        buf[count] = (char) (buf[count] ^ 9);
                        break;
                }
                count++;
            } while (buf.length > count);
            strArr[index] = new String(buf).intern();
        }
        z = strArr;
        j = new Object();
    }

    private b() {
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked check see a fully built
     * instance, and the second check inside the lock stops two threads from each constructing one.
     */
    public static b e() {
        if (i == null) {
            synchronized (j) {
                if (i == null) {
                    i = new b();
                }
            }
        }
        return i;
    }

    public final String a() {
        return d_3;
    }

    public final void a(Context context) {
        if (!this.a_3.get() && context != null) {
            b(context);
            this.a_3.set(true);
        }
    }

    public final String b() {
        return e;
    }

    public final void b(Context context) {
        if (context == null) {
            cn.jiguang.c.d.h(z[1], z[4]);
            return;
        }
        this.c = a_2.e(context, this.c);
        try {
            this.b_3 = Settings.Secure.getString(context.getContentResolver(), z[3]);
        } catch (Exception e) {
        }
        // A failed or empty lookup leaves b_3 as an empty string rather than null.
        if (TextUtils.isEmpty(this.b_3)) {
            this.b_3 = "";
        }
        this.d_3 = r.a(context);
        this.g = r.b(context);
        cn.jiguang.b.d.b.a();
        String sdkInfo = "";
        // Results for JPUSH, JANALYTICS and JSHARE are concatenated in that order, and JCORE is
        // appended in the call that sets e.
        sdkInfo = sdkInfo + cn.jiguang.b.d.b.d(SdkType.JPUSH.name(), " ");
        sdkInfo = sdkInfo + cn.jiguang.b.d.b.d(SdkType.JANALYTICS.name(), " ");
        sdkInfo = sdkInfo + cn.jiguang.b.d.b.d(SdkType.JSHARE.name(), " ");
        this.e = a_2.a(context, sdkInfo + cn.jiguang.b.d.b.d(SdkType.JCORE.name(), " "));
        String firstPart = a_2.h(context);
        String thirdPart = a_2.g(context);
        String fourthPart = a_2.c(context, " ");
        String secondPart = a_2.e(context, " ");
        String serial = Build.SERIAL;
        // A blank first part, or a blank serial or one matching z[5] ignoring case, becomes a
        // single space, while the other three blank parts become empty strings.
        if (h.a(firstPart)) {
            firstPart = " ";
        }
        if (h.a(thirdPart)) {
            thirdPart = "";
        }
        if (h.a(fourthPart)) {
            fourthPart = "";
        }
        if (h.a(secondPart)) {
            secondPart = "";
        }
        if (h.a(serial) || z[5].equalsIgnoreCase(serial)) {
            serial = " ";
        }
        a.a(secondPart, thirdPart, fourthPart);
        // f holds a_2.a_3 followed by first, second, third, fourth and serial in that fixed order,
        // each preceded by z[6].
        this.f = a_2.a_3 + z[6] + firstPart + z[6] + secondPart + z[6] + thirdPart + z[6] + fourthPart + z[6] + serial;
    }

    /**
     * Takes the first element of the JPUSH lookup for key z[2]. An empty list, or a null or
     * non-Byte element, keeps the previous value, so in those cases the first call returns 0.
     */
    public final byte c(Context context) {
        ArrayList list = cn.jiguang.b.d.b.a().a(context, SdkType.JPUSH.name(), 17, z[2], 1);
        Object obj = list.size() > 0 ? list.get(0) : null;
        if (!(obj == null || !(obj instanceof Byte) || ((Byte) obj).byteValue() == this.h_3)) {
            this.h_3 = ((Byte) obj).byteValue();
        }
        cn.jiguang.c.d.a(z[1], new StringBuilder(z[0]).append(this.h_3).toString());
        return this.h_3;
    }

    public final String c() {
        return this.f;
    }

    public final String d() {
        return this.g;
    }

}
