package com.renrovex.mindlandmath.model;

public abstract class QuestionGenerator {

    /**
     * Each call returns one MathGameQuestion; subclasses decide how it is built.
     */
    public abstract MathGameQuestion generate();

}
