package com.renrovex.mindlandmath.model;

/**
 * One question of a level's question set. A keypad question (type "clsc") is answered with
 * answer; a two-choice question (type "chcs") shows choice1 and choice2, and answerChoice says
 * which of them is right. constant is the points the question is worth.
 */
public class MathGameQuestion {

    private String question;
    private Integer answer;
    private Integer constant;
    private String type;
    private String choice1;
    private String choice2;
    private Integer answerChoice;

    public String getQuestion() {
        return question;
    }

    public Integer getAnswer() {
        return answer;
    }

    public Integer getConstant() {
        return constant;
    }

    public String getType() {
        return type;
    }

    public String getChoice1() {
        return choice1;
    }

    public String getChoice2() {
        return choice2;
    }

    public Integer getAnswerChoice() {
        return answerChoice;
    }
}
