package com.df.controls;

public interface ChoiceListener {
    /**
     * Implementers receive the current choice as an int.
     */
    void onChoice(int currentChoice);
}
