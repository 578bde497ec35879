/*
 * Groups constants used in manifest configuration, here one full custom permission name under this
 * package.
 */
package com.solnevik.main.ui;

/**
 * 主要提供一些在<manifest>节点中进行配置的自定义常量
 */
public final class Manifest {

    public static final class permission {

        /**
         * 极光推送，接收消息权限
         */
        public static final String JPUSH_MESSAGE = "com.solnevik.main.ui.permission.JPUSH_MESSAGE";
    }
}
