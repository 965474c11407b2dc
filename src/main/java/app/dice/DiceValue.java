package app.dice;

/**
 * The face of a die; the face value is ordinal() + 1. Six-sided rules use ONE to SIX, Nine all
 * nine.
 */
public enum DiceValue {
    ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE
}
