package org.cocos2dx.sdk;

/** The billing helper's error-code type; nothing reads a member of it. */
public interface ErrCode {
}
