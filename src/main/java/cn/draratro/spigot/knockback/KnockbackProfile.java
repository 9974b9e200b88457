/*
 * Builds one profile's full set of settings with built-in defaults, then either overlays what is
 * stored under knockback.<title> (the String constructor, through load) or only registers the
 * defaults with a given config (the YamlConfiguration constructor). The values list gathered by
 * those loops is what view, edit and save all iterate: edit replaces a value's object and then
 * calls save to write the list back. load and save both work on the shared
 * DraraTroSpigotConfig.config and rewrite draratro.yml as a whole.
 */
package cn.draratro.spigot.knockback;

import cn.draratro.spigot.DraraTroSpigotConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A named set of knockback settings, stored under knockback.<title> in draratro.yml. Every public
 * KnockbackValue field is found by reflection, so a new setting needs only a new public field set
 * up in both constructors.
 */
public class KnockbackProfile {
    
	/**
	 * It serves both as the map key in KnockbackModule and as the path segment under knockback,
	 * and both callers pass it lower-cased, so a section named PvP in the file is read as pvp,
	 * finds nothing, and gets a new pvp section of defaults.
	 */
	public String title;
	/**
	 * It is filled only by the reflective loops, and its order follows Class.getFields, which the
	 * JDK does not promise to match declaration order; load appends without clearing, so it must
	 * run only once per object.
	 */
	public List<KnockbackValue> values;
	public KnockbackValue onePointOneKnockback;
	public KnockbackValue limitVertical;
	public KnockbackValue ylimit;
	public KnockbackValue horizontal;
	public KnockbackValue vertical;
	public KnockbackValue inheritH;
	public KnockbackValue inheritV;
	public KnockbackValue frictionH;
	public KnockbackValue frictionV;
	public KnockbackValue groundH;
	public KnockbackValue groundV;
	public KnockbackValue sprintH;
	public KnockbackValue sprintV;
	public KnockbackValue bowH;
	public KnockbackValue bowV;
	public KnockbackValue rodH;
	public KnockbackValue rodV;
	public KnockbackValue hitDelay;
	public KnockbackValue comboMode;
	public KnockbackValue comboTicks;
	public KnockbackValue comboVelocity;
	public KnockbackValue comboHeight;
	public KnockbackValue stopSprint;
	public KnockbackValue slowdown;
	public KnockbackValue potionFallSpeed;
	public KnockbackValue potionThrowMultiplier;
	public KnockbackValue potionThrowOffset;
    
    /**
     * Registers each default under knockback.default through addDefault and adds it to values. It
     * does not read stored values.
     */
    public KnockbackProfile(YamlConfiguration yml) {
    	// The list must exist before the reflective loop below adds to it.
    	this.values = new ArrayList<KnockbackValue>();
    	// A field left unset would be null, and value.id in the loop would then throw a
    	// NullPointerException that the IllegalAccessException handler does not catch.
    	this.onePointOneKnockback = new KnockbackValue("1point1kb", "1.1 击退", Boolean.class, false);
        this.limitVertical = new KnockbackValue("vertical-limit-enabled", "是否启用垂直击退限制", Boolean.class, true);
        this.ylimit = new KnockbackValue("vertical-limit", "垂直击退限制", Double.class, 1.2);
        this.horizontal = new KnockbackValue("horizontal", "水平击退", Double.class, 0.33);
        this.vertical = new KnockbackValue("vertical", "垂直击退", Double.class, 0.36);
        this.inheritH = new KnockbackValue("inherit-horizontal", "Inherit 水平击退", Boolean.class, true);
        this.inheritV = new KnockbackValue("inherit-vertical", "Inherit 垂直击退", Boolean.class, false);
        this.frictionH = new KnockbackValue("inherit-str-horizontal", "Inherit Strength 水平击退", Double.class, 1.0);
        this.frictionV = new KnockbackValue("inherit-str-vertical", "Inherit Strength 垂直击退", Double.class, 1.0);
        this.groundH = new KnockbackValue("ground-horizontal", "普通水平击退倍数", Double.class, 1.1);
        this.groundV = new KnockbackValue("ground-vertical", "普通垂直击退倍数", Double.class, 1.0);
        this.sprintH = new KnockbackValue("sprint-horizontal", "疾跑水平击退倍数", Double.class, 1.2);
        this.sprintV = new KnockbackValue("sprint-vertical", "疾跑垂直击退倍数", Double.class, 1.0);
        this.bowH = new KnockbackValue("bow-horizontal", "箭矢水平击退倍数", Double.class, 1.2);
        this.bowV = new KnockbackValue("bow-vertical", "箭矢垂直击退倍数", Double.class, 1.0);
        this.rodH = new KnockbackValue("rod-horizontal", "鱼竿水平击退倍数", Double.class, 1.2);
        this.rodV = new KnockbackValue("rod-vertical", "鱼竿垂直击退倍数", Double.class, 1.0);
        this.hitDelay = new KnockbackValue("attack-delay", "攻击延迟", Integer.class, 20);
        this.comboMode = new KnockbackValue("combo-enabled", "是否启用连击模式", Boolean.class, false);
        this.comboTicks = new KnockbackValue("combo-ticks", "连击时间 (ticks)", Integer.class, 10);
        this.comboVelocity = new KnockbackValue("combo-velocity", "连击击退", Double.class, -0.05);
        this.comboHeight = new KnockbackValue("combo-height", "连击高度", Double.class, 2.5);
        this.stopSprint = new KnockbackValue("sprint-stop-enabled", "是否取消攻击时疾跑", Boolean.class, true);
        this.slowdown = new KnockbackValue("slow-down", "攻击者减击退 (自动Wtap)", Double.class, 0.6);
        this.potionFallSpeed = new KnockbackValue("potion-fall-speed", "药水降落速度", Double.class, 0.05);
        this.potionThrowMultiplier = new KnockbackValue("potion-throw-multiplier", "药水丢弃速度倍数", Double.class, 0.5);
        this.potionThrowOffset = new KnockbackValue("potion-offset", "药水丢弃补偿", Double.class, -10.0);
        // The title is fixed to default to match the knockback.default paths registered below.
        this.title = "default";
        // getFields returns public fields only, so a KnockbackValue field must be public to be
        // registered, listed or saved.
        for (Field f : KnockbackProfile.class.getFields()) {
            if (f.getType() == KnockbackValue.class) {
                try {
                    KnockbackValue value = (KnockbackValue)f.get(this);
                    // addDefault only supplies a fallback for reads through yml and does not by
                    // itself put the value into the saved file.
                    yml.addDefault("knockback.default." + value.id, value.value);
                    this.values.add(value);
                }
                catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * After the defaults are set, load replaces each one with what knockback.<title> holds, so a
     * file that stores just one key under knockback.pvp leaves every other setting at its default
     * and writes those defaults into the section.
     */
    public KnockbackProfile(String title) {
    	this.values = new ArrayList<KnockbackValue>();
    	this.onePointOneKnockback = new KnockbackValue("1point1kb", "1.1 击退", Boolean.class, false);
        this.limitVertical = new KnockbackValue("vertical-limit-enabled", "是否启用垂直击退限制", Boolean.class, true);
        this.ylimit = new KnockbackValue("vertical-limit", "垂直击退限制", Double.class, 1.2);
        this.horizontal = new KnockbackValue("horizontal", "水平击退", Double.class, 0.33);
        this.vertical = new KnockbackValue("vertical", "垂直击退", Double.class, 0.36);
        this.inheritH = new KnockbackValue("inherit-horizontal", "Inherit 水平击退", Boolean.class, true);
        this.inheritV = new KnockbackValue("inherit-vertical", "Inherit 垂直击退", Boolean.class, false);
        this.frictionH = new KnockbackValue("inherit-str-horizontal", "Inherit Strength 水平击退", Double.class, 1.0);
        this.frictionV = new KnockbackValue("inherit-str-vertical", "Inherit Strength 垂直击退", Double.class, 1.0);
        this.groundH = new KnockbackValue("ground-horizontal", "普通水平击退倍数", Double.class, 1.1);
        this.groundV = new KnockbackValue("ground-vertical", "普通垂直击退倍数", Double.class, 1.0);
        this.sprintH = new KnockbackValue("sprint-horizontal", "疾跑水平击退倍数", Double.class, 1.2);
        this.sprintV = new KnockbackValue("sprint-vertical", "疾跑垂直击退倍数", Double.class, 1.0);
        this.bowH = new KnockbackValue("bow-horizontal", "箭矢水平击退倍数", Double.class, 1.2);
        this.bowV = new KnockbackValue("bow-vertical", "箭矢垂直击退倍数", Double.class, 1.0);
        this.rodH = new KnockbackValue("rod-horizontal", "鱼竿水平击退倍数", Double.class, 1.2);
        this.rodV = new KnockbackValue("rod-vertical", "鱼竿垂直击退倍数", Double.class, 1.0);
        this.hitDelay = new KnockbackValue("attack-delay", "攻击延迟", Integer.class, 20);
        this.comboMode = new KnockbackValue("combo-enabled", "是否启用连击模式", Boolean.class, false);
        this.comboTicks = new KnockbackValue("combo-ticks", "连击时间 (ticks)", Integer.class, 10);
        this.comboVelocity = new KnockbackValue("combo-velocity", "连击击退", Double.class, -0.05);
        this.comboHeight = new KnockbackValue("combo-height", "连击高度", Double.class, 2.5);
        this.stopSprint = new KnockbackValue("sprint-stop-enabled", "是否取消攻击时疾跑", Boolean.class, true);
        this.slowdown = new KnockbackValue("slow-down", "攻击者减击退 (自动Wtap)", Double.class, 0.6);
        this.potionFallSpeed = new KnockbackValue("potion-fall-speed", "药水降落速度", Double.class, 0.05);
        this.potionThrowMultiplier = new KnockbackValue("potion-throw-multiplier", "药水丢弃速度倍数", Double.class, 0.5);
        this.potionThrowOffset = new KnockbackValue("potion-offset", "药水丢弃补偿", Double.class, -10.0);
        // The title must be set before load, which builds every config path from it.
        this.title = title;
        this.load();
    }

    /**
     * It reads each reflected setting from knockback.<title>.<id> in the shared config rather than
     * from any config passed to the module.
     */
    public void load() {
        try {
            YamlConfiguration yml = DraraTroSpigotConfig.config;
            for (Field f : this.getClass().getFields()) {
                if (f.getType() == KnockbackValue.class) {
                    KnockbackValue value = (KnockbackValue)f.get(this);
                    Object obj = yml.get("knockback." + this.title + "." + value.id);
                    // A stored non-null object replaces the default as YAML parsed it, with no
                    // conversion to the value's type, while a missing key gets the default written
                    // back with set.
                    if (obj != null) {
                        value.value = obj;
                    }
                    else {
                        yml.set("knockback." + this.title + "." + value.id, value.value);
                    }
                    this.values.add(value);
                }
            }
            // A single save after the loop writes all the added defaults together, and it runs
            // even when nothing was missing.
            yml.save(new File("draratro.yml"));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only the settings in values are written, so any field the loading loop skipped is not saved;
     * the whole shared config is then written to draratro.yml, including other changes made to it
     * in memory.
     */
    public void save() {
        try {
            YamlConfiguration config = DraraTroSpigotConfig.config;
            for (KnockbackValue value : this.values) {
                config.set("knockback." + this.title + "." + value.id, value.value);
            }
            config.save(new File("draratro.yml"));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
