/*
 * Holds an update check response: a code, and data with a comment status and an AppVersion entry
 * giving an update flag, a level, full, bullk, a message and the latest version.
 */
package com.solnevik.main.ui.model;

public class UpdateInfoBean {
    public String code;
    public UpdateData data;

    public class UpdateData {
        public AppVersion appVersionBean;
        public int commentStatus;

        public class AppVersion {

            public boolean update;
            public int level;
            public String full;
            public String bullk;
            public String message;
            public String latestVersion;
        }
    }

}
