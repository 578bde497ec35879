package cn.solnevik.custombean;

/**
 * The envelope of the old API's JSON answers without a payload: result code and message.
 */
public class BaseBack {
    public int code;
    public String message;
}
