package cn.solnevik.custombean;

/**
 * The envelope of the old API's JSON answers with a payload: result code, message and data.
 */
public class BaseBean<T> {
    public int code;
    public String message;
    public T data;
}
