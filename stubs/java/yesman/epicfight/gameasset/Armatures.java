// Stand-in for Epic Fight's armatures.
package yesman.epicfight.gameasset;

public class Armatures {
    public static final Object BIPED = "biped";
}
