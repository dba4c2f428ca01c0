package com.daldevel.processor.server;

/**
 * Answers the requests of one path of the web server: "/name" and "/name/..." go to the handler
 * added under "name"; "/" goes to "WEB_SHARE".
 */
public interface HttpHandler {
    void handle(HttpRequest request, HttpResponse response) throws Exception;
}
