/*
 * The kinds of player input the client sends to the server inside a WeaponArtPacket.
 */
package com.bk.arts.art;

public enum ArtInput {
    RIGHT_CLICK, ATTACK_CLICK, ART_PRESS, ART_RELEASE, ALT_CLICK
}
