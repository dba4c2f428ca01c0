package com.daltabex.feedad.network;

/**
 * A request of the given kind sent to the ad server in the background; the result goes to the
 * callback on the main thread.
 */
public class FeedRequest {

    private final RequestType type;
    private final AdRequestCallback callback;

    private FeedRequest(Builder builder) {
        this.type = builder.type;
        this.callback = builder.callback;
    }

    public void send() {
        new AdRequest.Builder()
                .setUrl(ApiUrls.getApiUrl())
                .addParam("type", type.name().toLowerCase())
                .setCallback(callback)
                .build()
                .executeAsync();
    }

    public static class Builder {
        private RequestType type = RequestType.DEFAULT;
        private AdRequestCallback callback;

        public Builder() {
        }

        public Builder type(RequestType type) {
            this.type = type;
            return this;
        }

        public Builder callback(AdRequestCallback callback) {
            this.callback = callback;
            return this;
        }

        public FeedRequest build() {
            return new FeedRequest(this);
        }
    }
}
