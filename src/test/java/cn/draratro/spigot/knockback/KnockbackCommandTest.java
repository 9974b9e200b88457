/*
 * Each test deletes draratro.yml, builds a new command map and calls DraraTroSpigotConfig.init, so
 * the knockback module starts as on a fresh server with its command registered. Command lines go
 * through the map from a sender that records its messages. The tests check those replies, the
 * profiles in KnockbackModule.instance, and draratro.yml reread from disk. The file and the
 * module's static state are shared by all tests, so this reset before each one keeps them apart.
 */
package cn.draratro.spigot.knockback;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.draratro.spigot.DraraTroSpigotConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Starts the module as the server does, on a working folder with no draratro.yml, and sends
 * /knockback through the command map.
 */
class KnockbackCommandTest {
    private final File file = new File("draratro.yml");
    private SimpleCommandMap commandMap;

    /** Records what it is sent. */
    static class Sender implements CommandSender {
        final List<String> messages = new ArrayList<>();
        /**
         * When true, only the node ncs.command.knockback is granted and every other name is
         * refused.
         */
        final boolean permitted;

        Sender(boolean permitted) {
            this.permitted = permitted;
        }

        public String getName() {
            return "tester";
        }

        public void sendMessage(String message) {
            messages.add(message);
        }

        public boolean hasPermission(String name) {
            return permitted && name.equals("ncs.command.knockback");
        }
    }

    @BeforeEach
    void start() throws Exception {
        // The result is ignored: on the first run there may be no file, and either way init must
        // then find none and write the defaults afresh.
        file.delete();
        commandMap = new SimpleCommandMap();
        DraraTroSpigotConfig.init(commandMap);
    }

    /**
     * A new sender per call means the returned list holds only this command's replies, and the
     * assertion fails the test if the first word is no registered label.
     */
    private List<String> run(String commandLine) {
        Sender console = new Sender(true);
        assertTrue(commandMap.dispatch(console, commandLine));
        return console.messages;
    }

    /**
     * Loads a fresh copy from disk rather than reading DraraTroSpigotConfig.config, so assertions
     * see what was actually saved.
     */
    private YamlConfiguration written() throws Exception {
        YamlConfiguration yml = new YamlConfiguration();
        yml.load(file);
        return yml;
    }

    @Test
    void freshStartWritesTheDefaultProfile() throws Exception {
        // Each profile has 27 options, the same count as the ids edit lists and one less than the
        // lines view prints.
        assertEquals(27, written().getConfigurationSection("knockback.default").getKeys(false).size());
        assertEquals(0.33, written().get("knockback.default.horizontal"));
    }

    @Test
    void startOnAnExistingFileLoadsEveryProfileKeepingStoredValues() throws Exception {
        // Default stores only horizontal and combo only attack-delay; init must keep both stored
        // values and fill every other option with its default, as vertical shows for combo.
        Files.write(file.toPath(), "knockback:\n  default:\n    horizontal: 0.5\n  combo:\n    attack-delay: 5\n".getBytes(UTF_8));
        DraraTroSpigotConfig.init(new SimpleCommandMap());
        assertEquals(0.5, KnockbackModule.getDefault().horizontal.value);
        // The file id attack-delay is held in the profile's hitDelay setting.
        assertEquals(5, KnockbackModule.instance.profiles.get("combo").hitDelay.value);
        assertEquals(5, written().get("knockback.combo.attack-delay"));
        assertEquals(0.36, written().get("knockback.combo.vertical"));
    }

    @Test
    void listNamesTheProfiles() {
        assertEquals(Arrays.asList("§e目前可用的击退档案: §bdefault"), run("knockback list"));
    }

    @Test
    void viewShowsEveryOptionOfTheProfile() {
        List<String> messages = run("kb view default");
        assertEquals(28, messages.size());
        assertEquals("§e正在查看击退档案 §bdefault§e:", messages.get(0));
        assertTrue(messages.contains("§f水平击退: §e0.33"));
        // Boolean options are shown as coloured words, red for off and green for on, not as true
        // or false.
        assertTrue(messages.contains("§f1.1 击退: §e§c未启用"));
        assertTrue(messages.contains("§f是否启用垂直击退限制: §e§a启用"));
    }

    @Test
    void addCreatesTheProfileAndWritesIt() throws Exception {
        // The name is lowercased, so "Combo" is stored and reported as combo.
        assertEquals(Arrays.asList("§a已成功创建新击退档案 §bcombo§e！"), run("kb add Combo"));
        assertTrue(KnockbackModule.instance.profiles.containsKey("combo"));
        assertEquals(0.33, written().get("knockback.combo.horizontal"));
    }

    @Test
    void editSetsAndSavesEachTypeOfOption() throws Exception {
        run("kb add combo");
        // Profile name and option id match whatever their case, and the reply shows the option's
        // display name, not its id.
        assertEquals(Arrays.asList("§a已设置 §bcombo §a击退档案的选项§e 攻击延迟 §a为 §e5"), run("kb edit COMBO Attack-Delay 5"));
        run("kb edit combo horizontal 0.4");
        run("kb edit combo combo-enabled TRUE");
        assertEquals(5, written().get("knockback.combo.attack-delay"));
        assertEquals(0.4, written().get("knockback.combo.horizontal"));
        assertEquals(true, written().get("knockback.combo.combo-enabled"));
    }

    @Test
    void rmRemovesTheProfileFromTheMapAndTheFile() throws Exception {
        run("kb add combo");
        assertEquals(Arrays.asList("§a击退档案 §bcombo §a已成功删除！"), run("kb rm combo"));
        assertFalse(KnockbackModule.instance.profiles.containsKey("combo"));
        // Removal also deletes the whole section from the saved file, while the default section
        // stays.
        assertNull(written().get("knockback.combo"));
        assertNotNull(written().get("knockback.default"));
    }

    @Test
    void useGivesEveryPlayerOfTheWorldTheProfile() {
        run("kb add combo");
        World world = new World();
        CraftPlayer steve = new CraftPlayer("Steve", world, true);
        CraftPlayer alex = new CraftPlayer("Alex", world, false);
        // Only Steve sends the command, yet Alex, in the same world and without any permission,
        // gets the same profile object too.
        commandMap.dispatch(steve, "kb use combo");
        assertSame(KnockbackModule.instance.profiles.get("combo"), steve.getHandle().getKnockback());
        assertSame(KnockbackModule.instance.profiles.get("combo"), alex.getHandle().getKnockback());
    }

    @Test
    void reloadSeesValuesChangedInTheFile() throws Exception {
        String text = new String(Files.readAllBytes(file.toPath()), UTF_8);
        // The leading space limits the match to a key named exactly horizontal, and the appended
        // Combo entry is indented to nest under knockback.
        Files.write(file.toPath(), (text.replace(" horizontal: 0.33", " horizontal: 0.9") + "  Combo:\n    attack-delay: 5\n").getBytes(UTF_8));
        assertEquals(Arrays.asList("§a已从配置文件更新击退档案！"), run("kb reload"));
        assertEquals(0.9, KnockbackModule.getDefault().horizontal.value);
        assertEquals("§e正在查看击退档案 §bcombo§e:", run("kb view combo").get(0));
    }

    @Test
    void reloadOfAMalformedFileKeepsTheProfiles() throws Exception {
        run("kb add combo");
        // On unparsable YAML, reload answers with its usage line and keeps the profiles it already
        // held.
        Files.write(file.toPath(), "knockback: [".getBytes(UTF_8));
        assertEquals(Arrays.asList("§c/knockback reload §e重置档案"), run("kb reload"));
        assertTrue(KnockbackModule.instance.profiles.containsKey("combo"));
    }

    @Test
    void senderWithoutThePermissionIsRefused() {
        Sender player = new Sender(false);
        commandMap.dispatch(player, "kb add combo");
        // The single message is the refusal sent by testPermission, and no profile is created.
        assertEquals(1, player.messages.size());
        assertFalse(KnockbackModule.instance.profiles.containsKey("combo"));
    }

    @Test
    void missingProfileIsReported() {
        // Each subcommand words a missing profile its own way, and the name is lowercased before
        // lookup and in the reply.
        assertEquals(Arrays.asList("§c击退档案 §bnope §c不存在！"), run("kb view NOPE"));
        assertEquals(Arrays.asList("§c档案 §bnope §c不存在！"), run("kb use nope"));
        assertEquals(Arrays.asList("§c击退档案 §bnope 不存在！"), run("kb edit nope"));
        assertEquals(Arrays.asList("§c此击退档案不存在！"), run("kb rm nope"));
    }

    @Test
    void defaultCannotBeRemovedNorAnExistingProfileAdded() throws Exception {
        KnockbackProfile profile = KnockbackModule.getDefault();
        // The default profile matches whatever its case, and neither rm nor add can replace that
        // object.
        assertEquals(Arrays.asList("§c此击退档案是默认击退档案无法删除！"), run("kb rm DeFault"));
        assertNotNull(written().get("knockback.default"));
        assertEquals(Arrays.asList("§c此击退档案目前已存在！若要编辑此档案请使用 §b/knockback edit default§c！"), run("kb add Default"));
        assertSame(profile, KnockbackModule.getDefault());
    }

    @Test
    void editRejectsBadInput() {
        assertEquals(Arrays.asList("§c请输入数字！"), run("kb edit default horizontal abc"));
        assertEquals(0.33, KnockbackModule.getDefault().horizontal.value);
        String options = run("kb edit default nope 1").get(0);
        assertTrue(options.startsWith("§e目前可用的修改选项: §b"));
        // With an unknown option, edit lists every option id joined by ", " after a fixed prefix.
        List<String> ids = Arrays.asList(options.substring("§e目前可用的修改选项: §b".length()).split(", "));
        assertEquals(27, ids.size());
        assertTrue(ids.contains("attack-delay"));
        assertEquals(Arrays.asList("§c/knockback edit <击退档案> <选项> <值>"), run("kb edit default horizontal"));
    }

    @Test
    void wrongArgumentsPrintTheUsage() {
        String usage = "§c用法: /knockback <view/list/use/add/rm/edit/reload>";
        // No subcommand or an unknown one gives the general usage, while a known subcommand with
        // the wrong number of arguments gives its own line.
        assertEquals(Arrays.asList(usage), run("kb"));
        assertEquals(Arrays.asList(usage), run("kb jump"));
        assertEquals(Arrays.asList("§c用法: /knockback view <击退档案>"), run("kb view"));
        assertEquals(Arrays.asList("§c/knockback reload §e重置档案"), run("kb reload now"));
    }
}
