package com.fentafen.commonbusiness.api;

/**
 * The same envelope as ServerDataResult, read by the callers that take the whole reply.
 */
public class ApiResponse<T> extends ServerDataResult<T> {
}
