/*
 * Drives the GunGame plug-in end to end through Console.run lines, each line one player action or
 * one server step, and checks the printed messages, player positions, inventories, sign lines and
 * YAML files under plugins/GunGame. freshServer deletes the plugins folder, empties the static
 * collections of GameListener, Arena and Schilder, installs a new Server in Bukkit.server,
 * redirects System.out into a buffer and only then enables the plug-in. Every test depends on that
 * order, since the files and static collections would otherwise carry players, arenas and signs
 * from one test into the next. run returns only what its own lines printed. The helpers p, where,
 * gear, yml and line2 read back players, locations, items, saved keys and sign lines for the
 * assertions.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Listener.GameListener;
import Sign.Schilder;
import arena.Arena;
import console.Console;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Objects;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Plays console lines against the plug-in, loaded from plugin.yml on a fresh stand-in server. */
public class GunGameTest {
    /**
     * Prefix the plug-in puts before its chat messages; expected texts are built as GG followed by
     * the message body.
     */
    private static final String GG = "§8§l[§6§lGun§8§l§6§lGame§8§l] §b";
    private final PrintStream stdout = System.out;
    /**
     * Receives everything printed while System.out is redirected; run resets it, so each call sees
     * only the output of its own lines.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @Before
    public void freshServer() throws Exception {
        // Files.walk lists each folder before its contents, so reverse order deletes files before
        // their folders, which File.delete could not remove while still filled.
        if (Files.exists(Path.of("plugins"))) {
            Files.walk(Path.of("plugins")).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
        // These collections are static and outlive the Server replaced below; left filled, a
        // player in the game in one test would still count in the next.
        GameListener.ingame.clear();
        Arena.nicknames.clear();
        Schilder.gg.clear();
        // Set before loadPlugin, so the plug-in registers its commands and handlers on the new
        // server.
        Bukkit.server = new Server();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        Bukkit.getServer().loadPlugin();
    }

    @After
    public void restoreOut() { System.setOut(stdout); }

    /** Runs the console lines and returns what they printed. */
    private String run(String... lines) throws Exception {
        out.reset();
        for (String line : lines) {
            Console.run(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /**
     * Gives null for a player who has quit, because Console's quit moves them from players to
     * offlinePlayers.
     */
    private static Player p(String name) { return Bukkit.getServer().players.get(name); }

    private static String where(String name) { return p(name).getLocation().toString(); }

    /** The player's items, then their armour. */
    private static String gear(Player p) {
        // Yields a two-element list such as [[WOOD_SWORD x1 durability -10], []]: the non-null
        // inventory items first, then the non-null armour pieces.
        return Stream.of(p.getInventory().getContents(), p.getInventory().getArmorContents())
                .map(slots -> Stream.of(slots).filter(Objects::nonNull).toList().toString()).toList().toString();
    }

    private static String yml(String path, String... keys) {
        // Loads the file once and looks up each key in order, so yml("Arenas/a1.yml", "PosX",
        // "World") reads as [10.0, world].
        return Stream.of(keys).map(YamlConfiguration.loadConfiguration(new File("plugins/GunGame/" + path))::get).toList().toString();
    }

    /**
     * Reads line index 2 of the sign at (x, 64, x), where join signs hold the player count, e.g.
     * §8§l1/20.
     */
    private static String line2(int x) { return Bukkit.getWorld("world").getBlockAt(x, 64, x).lines[2]; }

    /** a (op) has made arena a1 at 10 65 10 facing 90/45 and the lobby at 0 64 0 facing 33/12; b is online too. */
    private void arenaAndLobby() throws Exception {
        // a ends at 3 64 3, so a later step that leaves a in place can be told apart from a move
        // to the lobby at 0 64 0 or to the world spawn.
        run("a join", "a op", "b join", "a move 10 65 10 90 45", "a /gg create a1", "a move 0 64 0 33 12", "a /gg setlobby", "a move 3 64 3");
        // The bow worn as a helmet lets later gear checks show whether an action clears armour as
        // well as the inventory.
        p("a").getInventory().setHelmet(new ItemStack(Material.BOW, 1));
    }

    @Test
    public void enableWritesConfigAndHandsCommandsAndEventsToThePlugin() throws Exception {
        // Enabling the plug-in writes a default config.yml holding this one key.
        assertEquals("[Eine config.yml ist in arbeit bitte habe geduld :)]", yml("config.yml", "Config.Config"));
        String menu = run("a join", "a /gg");
        assertTrue(menu.contains("[a] §6§l/gg join : GunGame Betreten!"));
        // /gungame must print exactly the same menu as /gg.
        assertEquals(menu, run("a /gungame"));
        run("a move 5 70 5", "a quit", "a join");
        // Console's join reuses the quit player, still at 5 70 5, so finding a at the world spawn
        // 0.5 64 0.5 shows the plug-in's join handler moved them.
        assertEquals("world 0.5 64.0 0.5 yaw 0.0 pitch 0.0", where("a"));
    }

    // The /gg commands

    @Test
    public void menuHasAnAdminPartForOps() throws Exception {
        // A non-op sees 7 lines; being op adds 5 admin lines for 12.
        assertEquals(7, run("a join", "a /gg").lines().count());
        String admin = run("a op", "a /gg");
        assertTrue(admin.lines().count() == 12 && admin.contains("[a] §6§l----------------[§b§lAdmin§6§l]----------------"));
    }

    @Test
    public void createSavesWhereTheOpStandsOnce() throws Exception {
        assertTrue(run("a join", "a op", "a move 1.5 70 -2 45 10 w2", "a /gg create a1").contains(GG + "Arena a1 wurde erstellt"));
        // A move line with an even word count names a world as its last word, so w2 is saved along
        // with the op's position and facing.
        assertEquals("[a1, 10, 1.5, 70.0, -2.0, 45.0, 10.0, w2]", yml("Arenas/a1.yml", "Arena", "MaxPlayers", "PosX", "PosY", "PosZ", "Yaw", "Pitch", "World"));
        assertTrue(run("a /gg create a1").contains(GG + "Diese Arena existiert schon"));
        assertTrue(run("b join", "b /gg create b1").contains(GG + "Keine Permission"));
        // A refused create must not write the arena file.
        assertFalse(new File("plugins/GunGame/Arenas/b1.yml").exists());
    }

    @Test
    public void deleteRemovesTheArenaFile() throws Exception {
        assertTrue(run("a join", "a op", "a /gg create a1", "a /gg delete a1").contains(GG + "Arena erfolgreich gelöscht"));
        assertFalse(new File("plugins/GunGame/Arenas/a1.yml").exists());
        assertTrue(run("a /gg delete a1").contains(GG + "Arena Existiert nicht"));
        // A name that climbs out of the Arenas folder gets the same answer, and config.yml must
        // still exist afterwards.
        assertTrue(run("a /gg delete ../config").contains(GG + "Arena Existiert nicht"));
        assertTrue(new File("plugins/GunGame/config.yml").exists());
    }

    @Test
    public void setlobbySavesPositionFacingAndWorld() throws Exception {
        assertTrue(run("b join", "b /gg setlobby").contains(GG + "Keine Permission"));
        assertFalse(new File("plugins/GunGame/Arenas/Lobby.yml").exists());
        assertTrue(run("a join", "a op", "a move 4 66 -7 180 -30 w2", "a /gg setlobby").contains(GG + "Lobby wurde gesetzt"));
        assertEquals("[4.0, 66.0, -7.0, 180.0, -30.0, w2]", yml("Arenas/Lobby.yml", "PosX", "PosY", "PosZ", "Yaw", "Pitch", "World"));
    }

    @Test
    public void joinMovesToTheLobbyEmptiedInSurvivalOnceThereIsOne() throws Exception {
        run("a join", "a move 3 64 3", "a /gg join");
        // With no Lobby.yml yet, /gg join leaves the player where they stand.
        assertEquals("world 3.0 64.0 3.0 yaw 0.0 pitch 0.0", where("a"));
        arenaAndLobby();
        run("a /gg joinArena a1");
        p("a").setGameMode(GameMode.CREATIVE);
        run("a /gg join");
        // Joining the lobby teleports with its saved yaw and pitch, empties inventory and armour
        // (the bow helmet too) and turns creative back into survival.
        assertEquals("world 0.0 64.0 0.0 yaw 33.0 pitch 12.0 [[], []] SURVIVAL", where("a") + " " + gear(p("a")) + " " + p("a").getGameMode());
    }

    @Test
    public void joinArenaPutsThePlayerInTheGameWithAWoodenSwordOnce() throws Exception {
        arenaAndLobby();
        // An unknown name and a path out of Arenas give the same message, one line each.
        assertTrue(run("a /gg joinArena zz", "a /gg joinArena ../config").contains(GG + "Diese Arena existiert nicht\n[a] " + GG + "Diese Arena existiert nicht"));
        // The name lobby gets the variant of the message that ends in !.
        assertTrue(run("a /gg joinArena lobby").contains(GG + "Diese Arena existiert nicht!"));
        String said = run("a /gg joinArena a1");
        assertTrue(GameListener.ingame.contains("a"));
        assertEquals("world 10.0 65.0 10.0 yaw 90.0 pitch 45.0 [[WOOD_SWORD x1 durability -10], []]", where("a") + " " + gear(p("a")));
        // Every other online player gets the join broadcast; the joiner's last line counts the
        // players in the game, in the singular for 1.
        assertTrue(said.contains("[b] " + GG + "a §6hat GunGame betreten!") && said.endsWith("[a] §b 1§6 Spieler ist imspiel!\n"));
        // With a second player the count line switches to the plural form.
        assertTrue(run("b /gg joinArena a1").endsWith("[b] §b 2§6 Spieler sind imspiel!\n"));
        // A second join while already in the game prints nothing and does not teleport, as the
        // following position check shows.
        assertEquals("", run("a move 1 64 1", "a /gg joinArena a1"));
        assertEquals("world 1.0 64.0 1.0 yaw 0.0 pitch 0.0", where("a"));
    }

    @Test
    public void leaveTakesThePlayerOutUnderTheirRealName() throws Exception {
        arenaAndLobby();
        assertTrue(run("a /gg leave").contains(GG + "Du bist nicht imspiel!"));
        String said = run("a /gg joinArena a1", "a /gg nickname Nick", "a /gg leave");
        assertFalse(GameListener.ingame.contains("a"));
        // Leaving restores the real name in chat and in the player list, clears all gear and sends
        // a to the world spawn 0.5 64 0.5, not to the lobby.
        assertEquals("world 0.5 64.0 0.5 yaw 0.0 pitch 0.0 [[], []] a a", where("a") + " " + gear(p("a")) + " " + p("a").getDisplayName() + " " + p("a").getPlayerListName());
        // The last printed line shows that b sees the tag over a reset to the real name.
        assertTrue(said.endsWith("[b] sees the tag a over a\n"));
    }

    @Test
    public void nicknameIsTranslatedCutAndShownOverThePlayer() throws Exception {
        arenaAndLobby();
        assertTrue(run("a /gg nickname Nick").contains(GG + "Du bist nicht imspiel!"));
        String said = run("a /gg joinArena a1", "a /gg nickname &cABCDEFGHIJKLMNOPQRS");
        // &c becomes §c, the name keeps its first 14 characters (§c plus 12 letters) and gets §r
        // appended, in both the display and the list name.
        assertEquals("§cABCDEFGHIJKL§r §cABCDEFGHIJKL§r", p("a").getDisplayName() + " " + p("a").getPlayerListName());
        assertTrue(said.endsWith("[b] sees the tag §cABCDEFGHIJKL§r over a\n[a] " + GG + "§6§lDu heisst jetzt: §b§l§cABCDEFGHIJKL§r\n"));
    }

    @Test
    public void resetnicknameGivesTheRealNameBack() throws Exception {
        arenaAndLobby();
        String said = run("a /gg joinArena a1", "a /gg nickname Nick", "a /gg resetnickname");
        assertEquals("a a", p("a").getDisplayName() + " " + p("a").getPlayerListName());
        assertTrue(said.endsWith("[b] sees the tag a over a\n[a] " + GG + "§6§lDu heisst wieder: §b§la\n"));
    }

    @Test
    public void consoleIsToldTheCommandIsForPlayers() throws Exception {
        // Console lines take everything after the first slash as the command, sent from the
        // console sender.
        assertEquals("Dieses Command ist nur fuer spieler\n", run("console /gg"));
    }

    // The listeners and the join signs

    @Test
    public void quitInTheGameLeavesIt() throws Exception {
        arenaAndLobby();
        run("a /gg joinArena a1", "a /gg nickname Nick", "a quit");
        // Quitting while nicknamed must clear both the game entry and the nickname.
        assertFalse(GameListener.ingame.contains("a") || Arena.nicknames.containsKey("a"));
        Player a = Bukkit.getServer().offlinePlayers.get("a");
        // The stored offline player keeps the real display name and has neither items nor armour.
        assertEquals("a [[], []]", a.getDisplayName() + " " + gear(a));
    }

    @Test
    public void hungerStopsInTheGame() throws Exception {
        arenaAndLobby();
        // Outside the game each hunger step lowers the level by 1 (19, then 18); in the game it
        // stays at 19 after both steps.
        assertEquals("b food 19\nb food 18\n", run("b hunger", "b hunger"));
        run("a /gg joinArena a1");
        assertEquals("a food 19\na food 19\n", run("a hunger", "a hunger"));
    }

    @Test
    public void chatInTheGameShowsTheLevel() throws Exception {
        arenaAndLobby();
        assertEquals("<a> hi\n", run("a chat hi"));
        p("a").setLevel(3);
        // hi 5% checks that the message reaches String.format as an argument; a % inside the
        // format string itself would make Console's String.format call throw.
        assertTrue(run("a /gg joinArena a1", "a chat hi 5%").endsWith("\n§8[§6Level:3§8]§6a:§7hi 5%\n"));
    }

    @Test
    public void commandsWithoutHelpTopicAreRefusedInTheGame() throws Exception {
        arenaAndLobby();
        // Outside the game /spawn goes to the server and is answered as unknown; in the game the
        // command is stopped before dispatch with the plug-in's own message.
        assertTrue(run("a /spawn").contains("Unknown command"));
        assertTrue(run("a /gg joinArena a1", "a /spawn here").endsWith("[a] " + GG + "Du kannst den Befehl §8§l[/spawn] §bin GunGame nicht ausführen!\n"));
        // /gg itself still runs while in the game.
        assertTrue(run("a /gg").contains("Admin"));
    }

    @Test
    public void killsClimbTheKillersKit() throws Exception {
        arenaAndLobby();
        run("a /gg joinArena a1", "b /gg joinArena a1");
        p("a").getInventory().setBoots(new ItemStack(Material.BOW, 1));
        // The number in brackets is the level after the kill: 1 for the killer a, 0 for the victim
        // b.
        assertEquals("[b] " + GG + "§6Du wurdest von§b [1§b] a §6getoetet\n[a] " + GG + "§6Du hast§b [0§b] b §6getoetet!\n", run("a kill b"));
        // Sword by killer level: GOLD at 1, STONE at 2, IRON at 3, DIAMOND from 4 on; the arrow
        // count equals the level, so after three kills a holds IRON_SWORD, a bow and 3 arrows.
        String[] swords = {"GOLD", "STONE", "IRON", "DIAMOND", "DIAMOND"};
        for (int level = 1; level <= 5; level++) {
            // The armour list is empty every time, so each kill also takes off the bow boots put
            // on before the first kill.
            assertEquals(level + " [[" + swords[level - 1] + "_SWORD x1 durability -10, BOW x1, ARROW x" + level + "], []] 0",
                    p("a").getLevel() + " " + gear(p("a")) + " " + p("b").getLevel());
            // Raising b to 4 before each kill shows the victim's level drops to 0 whatever it was.
            p("b").setLevel(4);
            run("a kill b");
        }
    }

    @Test
    public void deathInTheGameDropsNothingAndLeavesTheSigns() throws Exception {
        arenaAndLobby();
        run("a sign 5 64 5 [GunGame]|a1||", "b click 5 64 5");
        p("b").setLevel(3);
        // A death in the game prints neither a death message nor drops nor exp.
        assertEquals("", run("b die"));
        assertEquals(0, p("b").getLevel());
        // b was recorded in Schilder.gg by clicking the sign and is taken out again by dying.
        assertFalse(Schilder.gg.containsKey("b"));
    }

    @Test
    public void respawnInTheGameIsAtTheLobby() throws Exception {
        arenaAndLobby();
        run("b move 7 64 7", "b respawn");
        // Outside the game the world spawn that Console offers stays the respawn point.
        assertEquals("world 0.5 64.0 0.5 yaw 0.0 pitch 0.0", where("b"));
        run("b /gg joinArena a1", "b respawn");
        // In the game the respawn goes to the lobby with its facing, with inventory and armour
        // emptied.
        assertEquals("world 0.0 64.0 0.0 yaw 33.0 pitch 12.0 [[], []]", where("b") + " " + gear(p("b")));
        // A Lobby.yml without Yaw and Pitch: both respawn and /gg join then keep the player's own
        // facing, here 45/5.
        Files.writeString(Path.of("plugins/GunGame/Arenas/Lobby.yml"), "PosX: 1.0\nPosY: 64.0\nPosZ: 1.0\nWorld: world\n");
        run("b move 7 64 7 45 5", "b respawn");
        assertEquals("world 1.0 64.0 1.0 yaw 45.0 pitch 5.0", where("b"));
        run("b move 7 64 7 45 5", "b /gg join");
        assertEquals("world 1.0 64.0 1.0 yaw 45.0 pitch 5.0", where("b"));
    }

    @Test
    public void signsForArenasBecomeJoinSigns() throws Exception {
        arenaAndLobby();
        assertTrue(run("a sign 6 64 6 [GunGame]|zz||").contains("[a] " + GG + "Diese Arena existiert nicht"));
        // A [GunGame] sign for a1 becomes a coloured join sign counting 0/20, one for an unknown
        // arena is rewritten as an error sign, and a sign with another first line stays as typed.
        assertEquals("§6§l[GunGame] | a1 | §8§l0/20 | §a§lBetreten\n§6§l[GunGame] | §cArena§8§l  | §8zz | §cgibt es nicht!\nHallo | a1 |  | \n",
                run("a sign 5 64 5 [GunGame]|a1||", "a sign 7 64 7 Hallo|a1||", "show 5 64 5", "show 6 64 6", "show 7 64 7"));
    }

    @Test
    public void clickingAJoinSignJoinsTheArenaAndInTheGameSavesTheSign() throws Exception {
        arenaAndLobby();
        // Twenty entries make the arena full, so b's click is refused and b is recorded neither in
        // the game nor in Schilder.gg.
        for (int i = 0; i < 20; i++) {
            Schilder.gg.put("p" + i, 1);
        }
        assertTrue(run("a sign 5 64 5 [GunGame]|a1||", "b click 5 64 5").contains("[b] " + GG + "Diese arena ist voll!"));
        assertFalse(GameListener.ingame.contains("b") || Schilder.gg.containsKey("b"));
        Schilder.gg.clear();
        run("a sign 6 64 6 [GunGame]|a1||", "a click 5 64 5");
        assertTrue(GameListener.ingame.contains("a"));
        // a's click on sign 5 joins a1 and raises the count on that sign to 1/20.
        assertEquals("§8§l1/20", line2(5));
        run("a move 1 64 1", "a click 5 64 5");
        // Unlike /gg joinArena, clicking the sign while in the game still teleports a to the arena
        // and hands out the sword again.
        assertEquals("world 10.0 65.0 10.0 yaw 90.0 pitch 45.0 [[WOOD_SWORD x1 durability -10], []]", where("a") + " " + gear(p("a")));
        run("a click 6 64 6");
        // Clicked signs are saved as Schild.yml for sign 5 and Schild1.yml for sign 6, each with
        // its position and world.
        assertEquals("[5.0, world] [6.0, world]", yml("Schilder/Schild.yml", "PosX", "World") + " " + yml("Schilder/Schild1.yml", "PosZ", "World"));
        // An arena file without Yaw and Pitch makes joiners keep their own facing: 0/0 for a and
        // 20/10 for b.
        Files.writeString(Path.of("plugins/GunGame/Arenas/a1.yml"), "PosX: 10.0\nPosY: 65.0\nPosZ: 10.0\nWorld: world\n");
        run("a move 1 64 1", "a click 5 64 5", "b move 1 64 1 20 10", "b click 5 64 5");
        assertEquals("world 10.0 65.0 10.0 yaw 0.0 pitch 0.0, world 10.0 65.0 10.0 yaw 20.0 pitch 10.0", where("a") + ", " + where("b"));
    }

    @Test
    public void reloadCountsOnBothSavedSigns() throws Exception {
        arenaAndLobby();
        run("a sign 5 64 5 [GunGame]|a1||", "a sign 6 64 6 [GunGame]|a1||", "a /gg joinArena a1", "a click 5 64 5", "a click 6 64 6");
        // After b joins and a dies, reload re-enables the plug-in, which reads the saved signs
        // again and starts a new schedule for their counts.
        run("b click 5 64 5", "a die", "reload", "tick 4");
        // At tick 4 sign 5 still shows 2/20: a's death has not been counted on it yet.
        assertEquals("§8§l2/20", line2(5));
        run("tick 1");
        // The first refresh comes at tick 5 and counts both saved signs down to 1/20.
        assertEquals("§8§l1/20 §8§l1/20", line2(5) + " " + line2(6));
        run("b die", "tick 59");
        // b's death falls between refreshes, so 59 ticks later sign 6 still shows 1/20.
        assertEquals("§8§l1/20", line2(6));
        run("tick 1");
        // The next refresh, 60 ticks after the first at tick 65, brings both signs to 0/20.
        assertEquals("§8§l0/20 §8§l0/20", line2(5) + " " + line2(6));
    }
}
