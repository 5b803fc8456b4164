package com.df.controls;

public interface ChoiceListener {
    /**
     * Implementers receive the current choice as an int. Note the capitalized method name.
     */
    void OnClick(int currentChoice);
}
