/*
 * Runs a script of commands against a launched AppActivity. Each non-blank, non-# line is echoed
 * with "> ". The line is then dispatched in one of three ways: as an answer to a pending album
 * pick, as an advance of the main-looper clock, or as a reflective call to a public static method.
 * After every command the main looper is idled, so work posted to the main thread lands before the
 * next line is read. Results print as "=> value" and problems as "!! reason".
 */
package cn.solteto.xlddz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric stands for Android and launches AppActivity, then this plays the Lua
 * game's side from the calls file named by the system property "calls", one line at a time.
 * What reaches Lua is printed by the Cocos2d-x bridge stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Prefixes are tried in this order for a class name without a dot, and the empty prefix comes
     * last. A dotted name is used as written, so every prefix tries the same class.
     */
    private static final String[] PACKAGES = {"cn.solteto.xlddz.", "org.cocos2dx.sdk.", ""};

    @Test
    public void play() throws Exception {
        // Sends android.util.Log output to stdout, where it interleaves with the echoed commands.
        ShadowLog.stream = System.out;
        // setup() drives the activity through create, start and resume, so the helpers initialised
        // in onCreate are ready before the first command.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            line = line.trim();
            // Blank lines and # lines are skipped without echo and without idling.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // "pick" alone leaves an empty remainder after substring(4), which means cancel; "pick
            // a.png" yields "a.png".
            if (line.equals("pick") || line.startsWith("pick ")) {
                pick(activity, line.substring(4).trim());
            } else if (line.startsWith("wait ")) {
                // For example, "wait 1500" moves the main-looper clock on 1500 ms and runs the
                // delayed tasks that fall due. A non-numeric value throws and ends the run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(line.substring(5).trim())));
            } else {
                call(line);
            }
            // Runs whatever the command posted to the main thread, such as callbacks into Lua.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Answers the pending album pick with that image, or cancels it. */
    private static void pick(AppActivity activity, String file) {
        ShadowActivity.IntentForResult pending = shadowOf(activity).getNextStartedActivityForResult();
        // Nothing pending, for example a pick line without a prior album open, is reported and
        // skipped.
        if (pending == null) {
            System.out.println("!! no album pick is pending");
        } else if (file.isEmpty()) {
            // The cancel carries no data, so AppActivity.onActivityResult returns without saving
            // anything.
            shadowOf(activity).receiveResult(pending.intent, Activity.RESULT_CANCELED, null);
        } else {
            Intent data = new Intent().setData(Uri.fromFile(new File(file).getAbsoluteFile()));
            shadowOf(activity).receiveResult(pending.intent, Activity.RESULT_OK, data);
        }
    }

    /** Calls a public static method the way Cocos2d-x's Lua bridge does: Class.method|arg|arg... */
    private static void call(String line) throws Exception {
        // A limit of -1 keeps trailing empty fields, so "A.m|x|" gives two arguments, "x" and "".
        String[] parts = line.split("\\|", -1);
        // The last dot separates class from method, so
        // "org.cocos2dx.sdk.DKSingle_SDK.DKsingle_exit" splits into the class
        // org.cocos2dx.sdk.DKSingle_SDK and the method DKsingle_exit.
        int dot = parts[0].lastIndexOf('.');
        if (dot < 0) {
            System.out.println("!! not a call: " + line);
            return;
        }
        String className = parts[0].substring(0, dot);
        String methodName = parts[0].substring(dot + 1);
        int argc = parts.length - 1;
        Method method = null;
        for (String prefix : PACKAGES) {
            try {
                for (Method m : Class.forName(className.contains(".") ? className : prefix + className).getMethods()) {
                    // Matching uses only name, argument count and static; parameter types play no
                    // part.
                    if (m.getName().equals(methodName) && m.getParameterCount() == argc && Modifier.isStatic(m.getModifiers())) {
                        method = m;
                    }
                }
                // Stops at the first package where the class loads, even if no method matched
                // there.
                break;
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        if (method == null) {
            System.out.println("!! no static method " + parts[0] + " with " + argc + " arguments");
            return;
        }
        Object[] args = new Object[argc];
        Class<?>[] types = method.getParameterTypes();
        for (int i = 0; i < argc; i++) {
            String arg = parts[i + 1];
            // Parameters of type int, float and boolean are parsed, and every other type receives
            // the raw string. A malformed number throws and ends the run; any boolean text other
            // than "true" becomes false.
            args[i] = types[i] == int.class ? Integer.valueOf(arg)
                    : types[i] == float.class ? Float.valueOf(arg)
                    : types[i] == boolean.class ? Boolean.valueOf(arg) : arg;
        }
        try {
            Object result = method.invoke(null, args);
            // A void method prints nothing, so only methods with a return value show "=>".
            if (method.getReturnType() != void.class) {
                System.out.println("=> " + result);
            }
        } catch (InvocationTargetException e) {
            // Exceptions thrown inside the called method are printed and the script goes on; any
            // other failure propagates.
            System.out.println("!! " + e.getCause());
        }
    }
}
