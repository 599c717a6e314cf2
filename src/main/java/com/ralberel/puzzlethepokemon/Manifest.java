/*
 * Holds the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.ralberel.puzzlethepokemon;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE ="com.ralberel.puzzlethepokemon.permission.C2D_MESSAGE";
    }
}
