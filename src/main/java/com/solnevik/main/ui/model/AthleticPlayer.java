/*
 * Holds a player's uid, nickname and avatar, which each ranking entry embeds.
 */
package com.solnevik.main.ui.model;

public class AthleticPlayer {
    public long uid;
    public String nick;
    public String avatar;
}
