// Stand-in for the Batch push SDK (com.batch.android, not served): an in-app message.
package com.batch.android;

public class BatchMessage {

    private final String title;
    private final String body;

    public BatchMessage(String title, String body) {
        this.title = title;
        this.body = body;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }
}
