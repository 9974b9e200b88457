package cn.draratro.spigot.knockback;

/**
 * One setting of a knockback profile: its id in draratro.yml, its name as shown to players, the
 * type that /knockback edit parses text into, and its current value.
 */
public class KnockbackValue {
    public String id;
    public String name;
    public Class<?> type;
    public Object value;

    public KnockbackValue(String id, String name, Class<?> type, Object value) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.value = value;
    }
}
