/*
 * Holds one recognized character as three candidates, H, M and L, each with an integer confidence,
 * plus the Quadrilateral where the character lies. It is a plain mutable holder whose getters and
 * setters copy values in and out with no checks.
 */
package com.talreren.dlr;

import com.talreren.core.basic_structures.Quadrilateral;

public class CharacterResult {

    private char characterH;
    private int characterHConfidence;
    private char characterL;
    private int characterLConfidence;
    private char characterM;
    private int characterMConfidence;
    private Quadrilateral location;

    public CharacterResult() {

    }

    /**
     * The parameters come in the order H, M, L and then the H, M, L confidences, which differs
     * from the field order, so callers must follow this signature rather than the declarations
     * above.
     */
    public CharacterResult(char characterH, char characterM, char characterL, int characterHConfidence, int characterMConfidence, int characterLConfidence, Quadrilateral location) {
        this.characterH = characterH;
        this.characterM = characterM;
        this.characterL = characterL;
        this.characterHConfidence = characterHConfidence;
        this.characterMConfidence = characterMConfidence;
        this.characterLConfidence = characterLConfidence;
        // Stored by reference, so later changes to the passed Quadrilateral show through
        // getLocation.
        this.location = location;
    }

    public char getCharacterH() {
        return characterH;
    }

    public int getCharacterHConfidence() {
        return characterHConfidence;
    }

    public char getCharacterL() {
        return characterL;
    }

    public int getCharacterLConfidence() {
        return characterLConfidence;
    }

    public char getCharacterM() {
        return characterM;
    }

    public int getCharacterMConfidence() {
        return characterMConfidence;
    }

    public Quadrilateral getLocation() {
        return location;
    }

    public void setCharacterH(char characterH) {
        this.characterH = characterH;
    }

    public void setCharacterHConfidence(int characterHConfidence) {
        this.characterHConfidence = characterHConfidence;
    }

    public void setCharacterL(char characterL) {
        this.characterL = characterL;
    }

    public void setCharacterLConfidence(int characterLConfidence) {
        this.characterLConfidence = characterLConfidence;
    }

    public void setCharacterM(char characterM) {
        this.characterM = characterM;
    }

    public void setCharacterMConfidence(int characterMConfidence) {
        this.characterMConfidence = characterMConfidence;
    }

    /**
     * Accepts null, which getLocation then returns.
     */
    public void setLocation(Quadrilateral location) {
        this.location = location;
    }

}
