/*
 * Unchecked exception that carries only a message, so it can pass through stream callbacks without
 * being declared.
 */
package com.fentafen.publish.pub.data.albums;

/**
 * 本地数据库对象转换失败异常
 */

public class LocalDataCastException extends RuntimeException {
    public LocalDataCastException(String message) {
        super(message);
    }
}
