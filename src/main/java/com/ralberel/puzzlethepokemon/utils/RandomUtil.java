/*
 * Declares an empty class with no fields or methods.
 */
package com.ralberel.puzzlethepokemon.utils;

public class RandomUtil {
}
