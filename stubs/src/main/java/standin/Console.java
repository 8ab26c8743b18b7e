// Stand-in for the Minecraft server that loads a Bukkit plug-in: it enables the plug-in from its plugin.yml,
// runs the scheduler at 20 ticks a second on the main thread and takes console lines (see the README).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads one plug-in, after which main queues standard-input lines from a daemon reader thread and,
 * every 50 ms, hands the queued lines to line() unless a wait is counting down, then ticks the
 * scheduler. End of input queues stop, which disables the plug-in and exits.
 */
public class Console {
    // the server console: an operator whose messages print as [console] text
    private static final CommandSender CONSOLE = new CommandSender() {
        public boolean isOp() {
            return true;
        }

        public void sendMessage(String message) {
            System.out.println("[console] " + message);
        }
    };
    public final Server server = new Server();
    private final File folder;
    private JavaPlugin plugin;

    public Console(File folder) {
        this.folder = folder;
    }

    // loads the plug-in that plugin.yml in the loader names, gives it plugins/<name>/ and enables it
    public JavaPlugin load(ClassLoader loader) throws ReflectiveOperationException, IOException {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        String name = (String) description.get("name");
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(server, new File(folder, "plugins/" + name), ((Map<String, Object>) description.get("commands")).keySet());
        System.out.println("Enabling " + name + " v" + description.get("version"));
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        plugin.onDisable();
    }

    // one console line; an exception is printed and the server goes on
    public void line(String line) {
        String[] words = line.trim().split(" +");
        try {
            Player player = words.length > 1 ? server.getPlayer(words[1]) : null;
            if (player == null && words.length > 1 && !words[0].equals("join")) player = server.getPlayer(words[0]);
            switch (words[0]) {
                case "join" -> server.join(words[1], words.length > 2 && words[2].equals("op"));
                case "quit" -> server.quit(player);
                case "give" -> player.getInventory().addItem(item(words));
                case "hand" -> player.getInventory().setItemInMainHand(words.length > 2 ? item(words) : null);
                case "click" -> click(player, Integer.parseInt(words[2]), words.length > 3 ? ClickType.valueOf(words[3].toUpperCase()) : ClickType.LEFT);
                case "close" -> player.closeInventory();
                case "view" -> print(player.getOpenInventory().getTitle(), player.getOpenInventory().getTopInventory());
                case "inv" -> print(player.getName() + "'s inventory", player.getInventory());
                case "papi" -> System.out.println(PlaceholderAPI.setPlaceholders(player, line.trim().split(" +", 3)[2]));
                default -> {
                    CommandSender sender = words[0].equals("console") ? CONSOLE : player;
                    if (words.length < 2 || !words[1].startsWith("/") || sender == null) {
                        System.out.println("Unknown console line: " + line);
                        return;
                    }
                    Command command = plugin.getCommand(words[1].substring(1));
                    // The executor is called directly, with no permission check, and a false
                    // result prints no usage message, unlike Bukkit's command dispatch.
                    if (command == null) sender.sendMessage("Unknown command. Type \"/help\" for help.");
                    else command.getExecutor().onCommand(sender, command, command.getName(), Arrays.copyOfRange(words, 2, words.length));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    // MATERIAL [amount] [display name], from the third word on
    private static ItemStack item(String[] words) {
        ItemStack item = new ItemStack(Material.valueOf(words[2].toUpperCase()), words.length > 3 ? Integer.parseInt(words[3]) : 1);
        if (words.length > 4) {
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(String.join(" ", Arrays.copyOfRange(words, 4, words.length)));
            item.setItemMeta(meta);
        }
        return item;
    }

    // slots count the window's top slots first, then the player's 36; an uncancelled click swaps slot and cursor
    private void click(Player player, int rawSlot, ClickType click) {
        InventoryView view = player.getOpenInventory();
        int topSize = view.getTopInventory().getSize();
        Inventory clicked = rawSlot < 0 || rawSlot >= topSize + 36 ? null : rawSlot < topSize ? view.getTopInventory() : view.getBottomInventory();
        int slot = rawSlot < topSize ? rawSlot : rawSlot - topSize;
        InventoryClickEvent event = new InventoryClickEvent(player, clicked, slot, click);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled() || clicked == null) return;
        // The click type has no effect on the swap, unlike the game, where for example a right
        // click picks up half a stack.
        ItemStack cursor = view.getCursor();
        view.setCursor(clicked.getItem(slot));
        clicked.setItem(slot, cursor);
    }

    private static void print(String title, Inventory inventory) {
        System.out.println("== " + title);
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item == null) continue;
            ItemMeta meta = item.getItemMeta();
            List<String> lore = meta.getLore();
            System.out.println(slot + ": " + item.getAmount() + " " + item.getType() + (meta.hasDisplayName() ? " \"" + meta.getDisplayName() + "\"" : "") + (lore == null ? "" : " " + lore));
        }
    }

    // java -jar stubs.jar <plug-in jar>: console lines from standard input; `wait <ticks>` and `stop` are handled here
    public static void main(String[] args) throws Exception {
        Console console = new Console(new File("."));
        console.load(new URLClassLoader(new URL[]{new File(args[0]).toURI().toURL()}, Console.class.getClassLoader()));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) lines.add(line);
            } catch (IOException e) {
                e.printStackTrace();
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        long waiting = 0;
        while (true) {
            long nextTick = System.currentTimeMillis() + 50;
            for (String line = waiting > 0 ? null : lines.poll(); line != null; line = waiting > 0 ? null : lines.poll()) {
                if (line.isBlank()) continue;
                if (line.trim().equals("stop")) {
                    console.stop();
                    System.exit(0);
                }
                if (line.startsWith("wait ")) waiting = Long.parseLong(line.substring(5).trim());
                else console.line(line);
            }
            console.server.getScheduler().tick();
            if (waiting > 0) waiting--;
            Thread.sleep(Math.max(0, nextTick - System.currentTimeMillis()));
        }
    }
}
