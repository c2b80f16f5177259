/*
 * Carries one finished level's numbers to the server: the player's id, the level, points, lives
 * and jokers left, right and wrong counts, and the time taken. It has setters only, so whatever
 * sends it must read the fields directly.
 */
package com.renrovex.mindlandmath.model;

/**
 * The result of one level, sent to the game's server when the level ends.
 */
public class MathGameResult {

    private String uid;
    private Integer lvl;
    private Integer point;
    private Integer lives;
    private Integer joker;
    private Integer correct;
    private Integer wrong;
    /**
     * Seconds the level took; a seeded time of 100.0 - 12 shows as "88.0" on the speed-record
     * list.
     */
    private Double time;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setLvl(Integer lvl) {
        this.lvl = lvl;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }

    public void setLives(Integer lives) {
        this.lives = lives;
    }

    public void setJoker(Integer joker) {
        this.joker = joker;
    }

    public void setCorrect(Integer correct) {
        this.correct = correct;
    }

    public void setWrong(Integer wrong) {
        this.wrong = wrong;
    }

    public void setTime(Double time) {
        this.time = time;
    }
}
