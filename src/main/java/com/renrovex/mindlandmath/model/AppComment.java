package com.renrovex.mindlandmath.model;

/**
 * A comment sent to the game's server, tied to the id of the player who wrote it.
 */
public class AppComment {

    private String comment;
    private String uid;

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
