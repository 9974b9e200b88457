/*
 * Runs the /knockback command (alias kb), which lets a permitted sender view, list, apply, create,
 * delete, edit and reload knockback profiles. Every subcommand reads or changes
 * KnockbackModule.instance.profiles, a map keyed by lower-cased profile name, so a name typed in
 * any case reaches the same entry. Changes reach disk through the shared
 * DraraTroSpigotConfig.config and draratro.yml: add and edit go through KnockbackProfile's load
 * and save, while rm and reload read or write the file here. The module must be constructed before
 * any subcommand other than an unknown one is used, since those branches dereference
 * KnockbackModule.instance.
 */
package cn.draratro.spigot.knockback;

import cn.draratro.spigot.DraraTroSpigotConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class KnockbackCommand extends Command {
    
    public KnockbackCommand() {
        // The third string is the usage message that the default branch and the no-argument call
        // send back; kb is the only alias.
        super("knockback", "修改击退", "用法: /knockback <view/list/use/add/rm/edit/reload>", Arrays.asList("kb"));
        // testPermission at the top of execute checks this node before any subcommand runs.
        this.setPermission("ncs.command.knockback");
    }
    
/**
 * Dispatches on the first argument, and each branch sends its own reply and returns true, whether
 * or not the action succeeded.
 */
public boolean execute(CommandSender sender, String commandLabel, String[] args) {

    // testPermission sends the denial message to the sender itself, so this branch only has to
    // stop.
    if (!testPermission(sender)) {
        return true;
    } else {
        if (args.length > 0) {
            // Only the subcommand word is case-folded here; profile names are lower-cased in each
            // branch, and option ids in edit are matched case-insensitively.
            switch (args[0].toLowerCase()) {
                case "view":
                    // Exactly two arguments are required; any extra word leads to the usage line
                    // instead.
                    if (args.length == 2) {
                        KnockbackProfile p = KnockbackModule.instance.profiles.get(args[1].toLowerCase());
                        if (p != null) {
                            sender.sendMessage("§e正在查看击退档案 §b" + p.title + "§e:");
                            for (KnockbackValue f : p.values) {
                                // The labels come from comparing the value's text, not its type,
                                // so any value whose toString is true or false gets the enabled or
                                // disabled label and other values print as stored.
                                sender.sendMessage("§f" + f.name + ": §e" + (f.value.toString().equals("false") ? "§c未启用" : f.value.toString().equals("true") ? "§a启用" : f.value));
                            }
                            return true;
                        } else {
                            sender.sendMessage("§c击退档案 §b" + args[1].toLowerCase() + " §c不存在！");
                            return true;
                        }
                    } else {
                        sender.sendMessage("§c用法: /knockback view <击退档案>");
                        return true;
                    }
                case "list":
                    // The names come from a HashMap key set, so their order is not fixed and can
                    // change as profiles are added or removed.
                    sender.sendMessage("§e目前可用的击退档案: §b" + Utils.compile(KnockbackModule.instance.profiles.keySet().toArray(new String[0]), "§e, §b"));
                    return true;
                case "use":
                    if (args.length == 2) {
                        KnockbackProfile p = KnockbackModule.instance.profiles.get(args[1].toLowerCase());
                        if (p != null) {
                            // Only a player sender has a world to apply the profile to; each
                            // player currently in that world gets it through the handle's
                            // setKnockback, and players in other worlds are not touched here.
                            if (sender instanceof Player) {
                                Player player = (Player) sender;
                                for (Player target : player.getWorld().getPlayers()) {
                                	((CraftPlayer) target).getHandle().setKnockback(p);
                                }
                            }
                            sender.sendMessage("§a已将此世界的击退档案更换至 §b" + p.title);
                            return true;
                        } else {
                            sender.sendMessage("§c档案 §b" + args[1].toLowerCase() + " §c不存在！");
                            return true;
                        }
                    } else {
                        sender.sendMessage("§c用法: /knockback use <击退档案>");
                        return true;
                    }
                case "add":
                    if (args.length == 2) {
                        // The lower-cased name is both the map key and the path segment under
                        // knockback, so add refuses a name that differs from an existing profile
                        // only in case.
                        if (!KnockbackModule.instance.profiles.containsKey(args[1].toLowerCase())) {
                            // The new profile's constructor loads it from the shared config and
                            // writes any missing defaults to draratro.yml, so the profile is saved
                            // to disk as soon as it is created.
                            KnockbackModule.instance.profiles.put(args[1].toLowerCase(), new KnockbackProfile(args[1].toLowerCase()));
                            sender.sendMessage("§a已成功创建新击退档案 §b" + args[1].toLowerCase() + "§e！");
                            return true;
                        } else {
                            sender.sendMessage("§c此击退档案目前已存在！若要编辑此档案请使用 §b/knockback edit " + args[1].toLowerCase() + "§c！");
                            return true;
                        }
                    } else {
                        sender.sendMessage("§c用法: /knockback add <击退档案>");
                        return true;
                    }
                case "rm":
                    if (args.length == 2) {
                        // The default profile is kept because KnockbackModule.getDefault looks it
                        // up by that key.
                        if (args[1].equalsIgnoreCase("default")) {
                            sender.sendMessage("§c此击退档案是默认击退档案无法删除！");
                            return true;
                        }
                        if (KnockbackModule.instance.profiles.containsKey(args[1].toLowerCase())) {
                            YamlConfiguration yml = DraraTroSpigotConfig.config;
                            // Setting the path to null removes the whole knockback.<name> section
                            // from the shared config before it is written out.
                            yml.set("knockback." + args[1].toLowerCase(), null);
                            try {
                                // The relative path resolves against the server's working
                                // directory, and the save writes the entire shared config, not
                                // only the knockback section.
                                yml.save(new File("draratro.yml"));
                            }
                            catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The entry is removed even when the save above failed, in which case
                            // the file keeps the profile until it is saved again.
                            KnockbackModule.instance.profiles.remove(args[1].toLowerCase());
                            sender.sendMessage("§a击退档案 §b" + args[1].toLowerCase() + " §a已成功删除！");
                            return true;
                        } else {
                            sender.sendMessage("§c此击退档案不存在！");
                            return true;
                        }
                    } else {
                        sender.sendMessage("§c用法: /knockback rm <击退档案>");
                        return true;
                    }
                case "edit":
                    if (args.length >= 2) {
                        KnockbackProfile p = KnockbackModule.instance.profiles.get(args[1].toLowerCase());
                        if (p != null) {
                            // fields holds every option id in the order of p.values and is used
                            // only for the hint messages below.
                            List<String> fields = new ArrayList<String>();
                            for (KnockbackValue t : p.values) {
                                fields.add(t.id);
                            }
                            // With two arguments the option ids are listed, with four one option
                            // is set, and with three or more than four the edit usage is shown.
                            if (args.length >= 3) {
                                if (args.length == 4) {
                                    for (KnockbackValue f : p.values) {
                                        // The first value whose id matches wins and every path
                                        // inside returns, so leaving the loop means that no id
                                        // matched args[2].
                                        if (f.id.equalsIgnoreCase(args[2])) {
                                            // The value's declared type picks the parser: for an
                                            // Integer option, 15 is stored as Integer 15, while
                                            // 15.5 throws NumberFormatException, so the error
                                            // message is sent and nothing is saved.
                                            if (f.type == Integer.class) {
                                                try {
                                                    f.value = Integer.parseInt(args[3]);
                                                    sender.sendMessage("§a已设置 §b" + p.title + " §a击退档案的选项§e " + f.name + " §a为 §e" + f.value);
                                                    // save rewrites every value of this profile and then
                                                    // the whole config file, not just the edited key.
                                                    p.save();
                                                }
                                                catch (NumberFormatException e) {
                                                    sender.sendMessage("§c请输入整数！");
                                                }
                                                return true;
                                            }
                                            if (f.type == Double.class) {
                                                try {
                                                    // Double.parseDouble also accepts forms such as
                                                    // 1e-1, which is stored as 0.1.
                                                    f.value = Double.parseDouble(args[3]);
                                                    sender.sendMessage("§a已设置 §b" + p.title + " §a击退档案的选项§e " + f.name + " §a为 §e" + f.value);
                                                    p.save();
                                                }
                                                catch (NumberFormatException e) {
                                                    sender.sendMessage("§c请输入数字！");
                                                }
                                                return true;
                                            }
                                            if (f.type == Boolean.class) {
                                                try {
                                                    // Boolean.parseBoolean yields true only for the word
                                                    // true in any case, so an input such as yes stores
                                                    // false.
                                                    f.value = Boolean.parseBoolean(args[3]);
                                                    sender.sendMessage("§a已设置 §b" + p.title + " §a击退档案的选项§e " + f.name + " §a为 §e" + f.value);
                                                    p.save();
                                                }
                                                catch (NumberFormatException e) {
                                                    sender.sendMessage("§c请输入 §etrue§6/§efalse§c！");
                                                }
                                                return true;
                                            }
                                            // An option of any other type is matched but left
                                            // unchanged, with no message to the sender.
                                            return true;
                                        }
                                    }
                                    // The sender gets the valid ids after naming an option that
                                    // does not exist.
                                    sender.sendMessage("§e目前可用的修改选项: §b" + Utils.compile(fields.toArray(new String[0])));
                                    return true;
                                } else {
                                    sender.sendMessage("§c/knockback edit <击退档案> <选项> <值>");
                                    return true;
                                }
                            } else {
                                sender.sendMessage("§e目前可用的修改选项: §b" + Utils.compile(fields.toArray(new String[0])));
                                return true;
                            }
                        } else {
                            sender.sendMessage("§c击退档案 §b" + args[1].toLowerCase() + " 不存在！");
                            return true;
                        }
                    } else {
                        sender.sendMessage("§c/knockback edit <击退档案> <选项> <值>");
                        return true;
                    }
                case "reload":
                    // Only a bare /knockback reload runs, and any extra argument leads to the
                    // usage line.
                    if (args.length == 1) {
                        try {
                            YamlConfiguration yml = DraraTroSpigotConfig.config;
                            // The shared config object is reloaded in place, because
                            // KnockbackProfile.load reads DraraTroSpigotConfig.config when the
                            // module rebuilds its profiles.
                            yml.load(new File("draratro.yml"));
                            // reload puts a new map in place, so any reference to the old map or
                            // its profile objects keeps the old contents.
                            KnockbackModule.instance.reload(yml);
                            sender.sendMessage("§a已从配置文件更新击退档案！");
                            return true;
                        }
                        catch (IOException | InvalidConfigurationException e) {
                            // A read or parse failure is only printed, and control then falls
                            // through to the usage message, so the sender sees no separate error.
                            e.printStackTrace();
                        }
                    }
                    sender.sendMessage("§c/knockback reload §e重置档案");
                    return true;
                // An unknown subcommand gets the same usage message as a call with no arguments.
                default:
                    sender.sendMessage("§c" + this.usageMessage);
                    return true;
            }
        } else {
            sender.sendMessage("§c" + this.usageMessage);
            return true;
        }
    }
}
}
