/*
 * Carries one chat message between the chat screen and the broker: sender id, name and avatar,
 * text content, an image field, a date, the direction and the kind, plus a nested Recorder for
 * voice. Picture and voice messages are built with the no-arg constructor and setters, and the
 * text constructor fixes the kind to 2.
 */
package com.elraren.yiwu.Chat;

/**
 * One chat message. type: 0 received, 1 sent. messageType: 2 text, 3 picture, 4 voice.
 * It travels through the broker as Gson JSON.
 */
public class Msg {

    private String id;
    private String name;
    private String avatar;
    private String content;
    private String context_img;
    private String date;
    private int type;
    private int messageType;
    /**
     * Created eagerly, so getRecorderBean returns a usable Recorder for every message built here,
     * text ones included, until setRecorderBean replaces it.
     */
    private Recorder recorderBean = new Recorder();

    public Msg() {
    }

    /** A text message. */
    public Msg(String content, int type) {
        // id, name, avatar and date stay null until their setters are called.
        this.content = content;
        this.type = type;
        this.messageType = 2;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContext_img() {
        return context_img;
    }

    public void setContext_img(String context_img) {
        this.context_img = context_img;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public Recorder getRecorderBean() {
        return recorderBean;
    }

    public void setRecorderBean(Recorder recorderBean) {
        this.recorderBean = recorderBean;
    }

    /** A voice recording: its file (path or address) and length in seconds. */
    public static class Recorder {

        /**
         * Starts empty rather than null, so a caller can test isEmpty() before playing without a
         * null check.
         */
        private String filePath = "";
        /**
         * Length in seconds as a float, for example 2.3 for a message held 2300 ms.
         */
        private float time;

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public float getTime() {
            return time;
        }

        public void setTime(float time) {
            this.time = time;
        }
    }
}
