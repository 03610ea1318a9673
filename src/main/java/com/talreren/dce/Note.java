/*
 * An immutable pair of strings, both fixed at construction; toString shows both in quotes.
 */
package com.talreren.dce;

/**
 * A named piece of text attached to a drawing item.
 */
public class Note {
    private final String name;
    private final String content;

    public Note(String name, String content) {
        this.name = name;
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        // A null name or content prints as null inside the quotes.
        return "Note{name='" + name + "', content='" + content + "'}";
    }
}
