/*
 * Holds one chat entry: a type code plus an optional sender name, text and file URL. Instances
 * come only from the nested Builder. The Builder takes the type up front and copies the fields it
 * has collected into a new Message on build. After that, only the file URL can be changed.
 */
package com.welvibex.retailexperienceapp.components.chat;

public class Message {

    private String mFileUrl;

    private Message() {
    }

    public String getFileUrl() {
        return mFileUrl;
    }

    public String getMessage() {
        return mMessage;
    }

    public int getType() {
        return mType;
    }

    public String getUsername() {
        return mUsername;
    }

    private String mUsername;
    private String mMessage;

    /**
     * The adapter returns these codes as RecyclerView view types, so each value selects its own
     * row layout.
     */
    public static final int TYPE_LOG = 1;
    public static final int TYPE_ACTION = 2;
    public static final int TYPE_MESSAGE_LEFT = 0;
    public static final int TYPE_MESSAGE_RIGHT = 5;
    public static final int TYPE_FILE_LINK = 4;
    private int mType;



    public void setFileUrl(String fileUrl) {
        this.mFileUrl = fileUrl;
    }



    public static class Builder {


        public Builder(int type) {
            mType = type;
        }

        public Builder username(String username) {
            mUsername = username;
            return this;
        }

        public Builder message(String message) {
            mMessage = message;
            return this;
        }

        public Builder fileUrl(String fileUrl) {
            mFileUrl = fileUrl;
            return this;
        }

        /**
         * Each call creates a fresh Message, so one Builder can produce several messages with the
         * same fields.
         */
        public Message build() {
            Message message = new Message();
            message.mType = mType;
            message.mUsername = mUsername;
            message.mMessage = mMessage;
            message.mFileUrl = mFileUrl;
            return message;
        }

        private final int mType;
        private String mUsername;
        private String mMessage;
        private String mFileUrl;
    }
}
