// Stand-in for the app maker's utility library (com.appcommanutills.utility): written from the app's calls.
package com.appcommanutills.utility;

/**
 * Tests a text against a condition; valdate is true when the text matches it.
 */
public class TextValidation {

    public enum Validation {
        EMPTY_STRING
    }

    private String text;

    public TextValidation(String text) {
        this.text = text;
    }

    public boolean valdate(Validation validation) {
        switch (validation) {
            case EMPTY_STRING:
                return text == null || text.isEmpty();
        }
        return false;
    }
}
