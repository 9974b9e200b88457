/*
 * Stand-in for the Minecraft server's player entity (not the real class). The server's combat code
 * that applies the knockback profile is not rebuilt: the entity keeps the profile and says so.
 */
package net.minecraft.server.v1_8_R3;

import cn.draratro.spigot.knockback.KnockbackProfile;

public class EntityPlayer {
    private final String name;
    private KnockbackProfile knockback;

    public EntityPlayer(String name) {
        this.name = name;
    }

    public KnockbackProfile getKnockback() {
        return knockback;
    }

    public void setKnockback(KnockbackProfile knockback) {
        this.knockback = knockback;
        System.out.println(name + " now uses knockback profile " + knockback.title);
    }
}
