/*
 * Immutable pair of an int code and a typed payload, both fixed at construction.
 */
package cn.brivavex.c.sdj.bean;

/**
 * EventBus事件: 事件码和携带的数据
 */
public class EventCenter<T> {
    private final int code;
    private final T data;

    public EventCenter(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
