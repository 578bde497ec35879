/*
 * Groups event marker classes that carry no fields, so each class type alone is the signal.
 */
package com.solnevik.main.ui;

public class Event {
    // 关闭登录页面
    public static class CloseLoginWRegisterEvent {
    }
}
