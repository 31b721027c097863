/*
 * Pair of a response body and an error description. LHttpRequest fills exactly one of the two and
 * leaves the other null, and there are no setters.
 */
package com.elvevio.frame.http;

/**
 * 一次请求的结果：成功时为返回内容，失败时为可读的错误描述
 */
public class HttpResult {
    private String result;
    private String description;

    public HttpResult(String result, String description) {
        this.result = result;
        this.description = description;
    }

    public String getResult() {
        return result;
    }

    public String getDescription() {
        return description;
    }
}
