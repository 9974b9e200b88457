/*
 * Stand-in for the Minecraft server's world (not the real API): only the players in it.
 */
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class World {
    private final List<Player> players = new ArrayList<>();

    public List<Player> getPlayers() {
        return players;
    }
}
