/*
 * Unchecked exception that carries only a message, so it can pass through stream callbacks without
 * being declared.
 */
package com.fentafen.publish.pub.data.albums;

/**
 * 本地数据库查询为空异常
 */

public class LocalDBEmptyException extends RuntimeException {
    public LocalDBEmptyException(String message) {
        super(message);
    }
}
