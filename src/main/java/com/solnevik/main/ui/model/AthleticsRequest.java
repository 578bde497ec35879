/*
 * Holds a serializable request with an action code, a ticket, and parameters carrying a token and
 * a module id.
 */
package com.solnevik.main.ui.model;

import java.io.Serializable;

public class AthleticsRequest implements Serializable {

    public int action;
    public String ticket;
    /**
     * Created eagerly, so callers can set token or moduleId without a null check.
     */
    public Param params = new Param();

    public class Param implements Serializable {
        public String token;

        public int moduleId;
    }

}
