/*
 * Keeps server mute and ban punishments in two arrays of Punishment entries, held sorted by name
 * without regard to case, and saves them as name|expiry lines in muted.txt and banned.txt.
 * onEnable loads both lists, drops entries already forgiven, registers the mute, unmute, ban,
 * unban, tell and r executors, and creates one ForgiveThread per list. The mute and ban commands
 * go through mutePlayer and banPlayer, which insert, rewrite the file and may hand the new entry
 * to the matching thread. Unmute and unban go through forgive, which removes and rewrites. The
 * binary search in index depends on the arrays staying sorted, which insert and getPlayers ensure
 * through bubblesort.
 */
package vacuum.lgadmin.punishment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

import vacuum.lgadmin.LGAdmin;
import vacuum.lgadmin.LGPlugin;

public class PunishmentPlugin extends LGPlugin {

    /**
     * Created in onEnable with the flag false for the mute list and true for the ban list,
     * matching the boolean convention of forgive and getNextForgive; mutePlayer and banPlayer read
     * its next time, so commands assume onEnable has run.
     */
    private ForgiveThread muteThread;
    private ForgiveThread banThread;
    //All players who are currently muted, in alphabetical order
    Punishment[] muted;
    /**
     * Same ordering rule as muted; assigned from banned.txt in onEnable and replaced, not modified
     * in length, by insert and remove results.
     */
    Punishment[] banned;

    public PunishmentPlugin(LGAdmin lga) {
        super(lga);
    }
    // A list of commands that are blocked for the player while muted
    ArrayList<String> commands = new ArrayList<String>();
    NumberFormat nf = NumberFormat.getInstance();
    /**
     * Maps each sender to the last person they exchanged a whisper with; tell fills both
     * directions, r refreshes the recipient's entry, and a quitting player's own key is removed.
     */
    public HashMap<CommandSender, CommandSender> replies = new HashMap<CommandSender, CommandSender>();

    /**
     * Halts both threads before saving both lists; only the four punishment commands lose their
     * executors here, while tell and r keep theirs.
     */
    @Override
    public void onDisable() {
        //Stop forgive threads
        muteThread.halt();
        banThread.halt();
        //save mute and ban lists
        try {
            writeToFile("muted", muted);
            writeToFile("banned", banned);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        //Undo command registrations
        lga.getCommand("mute").setExecutor(null);
        lga.getCommand("unmute").setExecutor(null);
        lga.getCommand("ban").setExecutor(null);
        lga.getCommand("unban").setExecutor(null);
    }

    @Override
    public void onEnable() {
        log("Starting LGPunishment by PlumHarbor");
        log("Finding files");
        //Check for data files
        try {
            // Each data file is created empty when absent so the Scanner in getPlayers can open
            // it; an empty config leaves the default in getConfig to apply.
            File mutedFile = new File(getDataFolder() + File.separator + "muted.txt");
            if (!mutedFile.exists()) {
                mutedFile.getParentFile().mkdirs();
                mutedFile.createNewFile();
            }
            File bannedFile = new File(getDataFolder() + File.separator + "banned.txt");
            if (!bannedFile.exists()) {
                bannedFile.getParentFile().mkdirs();
                bannedFile.createNewFile();
            }
            File configFile = new File(getDataFolder() + File.separator + "config.yml");
            if (!configFile.exists()) {
                configFile.getParentFile().mkdirs();
                configFile.createNewFile();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //load commands
        commands = new ArrayList<String>();
        // The config value is lowercased and stripped of spaces before splitting, so "Tell, Msg"
        // becomes the entries "tell" and "msg".
        for (String command : getConfig().getString("mute.blockedcommands", "").toLowerCase().replaceAll(" ", "").split(",")) {
            commands.add(command);
        }
        //Load last mute and ban lists
        log("Loading mute lists.");
        try {
            // Both lists come back sorted from getPlayers, which the binary search in index
            // requires.
            muted = getPlayers("muted");
            banned = getPlayers("banned");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        log("Registering commands.");
        //Mute and ban commands
        lga.getCommand("mute").setExecutor(new CommandExecutor() {

            @Override
            public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
                if (args.length == 0) {
                    return false;
                }
                // When an online player matches the typed name, args[0] becomes that player's
                // exact name, so the stored entry uses the real name; otherwise the typed text is
                // stored as is.
                Player player = lga.getServer().getPlayer(args[0]);
                if (player != null) {
                    args[0] = player.getName();
                } 
                String message = " been muted for ";
                if (args.length == 1) {
                    // An expiry of -1 marks an indefinite mute; getNextForgive skips any value of
                    // zero or less.
                    mutePlayer(args[0], -1);
                    message += " an indefinite period of time.";
                } else if(args.length == 2) {
                    // An argument beginning with "-1" shows the usage instead of being parsed.
                    if (args[1].startsWith("-1")) {
                        return false;
                    }
                    // The last character is the unit and everything before it is the count, e.g.
                    // "30m" gives type 'm' and the text "30".
                    char type = args[1].charAt(args[1].length() - 1);
                    // The argument is a number followed by a single unit letter. A prefix that is
                    // not a number shows the usage.
                    long time;
                    try {
                        time = Long.parseLong(args[1].substring(0, args[1].length() - 1));
                    } catch (NumberFormatException ex) {
                        return false;
                    }
                    // The count is added to the message before the unit scales it to milliseconds:
                    // "30m" yields "30 minutes." and time 1800000.
                    message += time;
                    switch (type) {
                        case 's':
                        case 'S':
                            message += " seconds.";
                            time = time * 1000;
                            break;
                        case 'm':
                        case 'M':
                            message += " minutes.";
                            time = time * 60000;
                            break;
                        case 'h':
                        case 'H':
                            message += " hours.";
                            time = time * 3600000;
                            break;
                        case 'd':
                        case 'D':
                            message += " days.";
                            time = time * 86400000;
                            break;
                        // An unknown unit is reported only to the server log and returns true, so
                        // the sender sees no usage text and nobody is muted.
                        default:
                            log("Error! Time argument " + type + " not recognized. Accepted types are: s, m, d, h");
                            return true;
                    }
                    // The stored value is an absolute expiry in milliseconds since the epoch, not
                    // a duration.
                    mutePlayer(args[0], System.currentTimeMillis() + time);
                } else {
                    return false;
                }
                if (player != null) {
                    player.sendMessage("You have" + message);
                }
                // Goes only to senders holding the bukkit.broadcast.user permission.
                lga.getServer().broadcast(args[0] + " has" + message, "bukkit.broadcast.user");
                sender.sendMessage("Muted " + args[0]);
                return true;
            }
        });

        lga.getCommand("unmute").setExecutor(new CommandExecutor() {

            @Override
            public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
                if (args.length != 1) {
                    return false;
                }
                Player player = lga.getServer().getPlayer(args[0]);
                if (player != null) {
                    args[0] = player.getName();
                }
                // false selects the mute list in forgive; it rewrites muted.txt and messages the
                // player even if they were not listed.
                forgive(args[0], false);
                sender.sendMessage("Unmuted " + args[0]);
                return true;
            }
        });

        lga.getCommand("ban").setExecutor(new CommandExecutor() {

            @Override
            public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
                if (args.length == 0) {
                    return false;
                }
                Player player = lga.getServer().getPlayer(args[0]);
                if (player != null) {
                    args[0] = player.getName();
                } 
                // This text becomes the kick reason for an online target.
                String message = "You were banned from the server";
                if (args.length == 1) {
                    banPlayer(args[0], -1);
                    message += ".";
                } else if(args.length == 2) {
                    if (args[1].startsWith("-1")) {
                        return false;
                    }
                    char type = args[1].charAt(args[1].length() - 1);
                    long time;
                    try {
                        time = Long.parseLong(args[1].substring(0, args[1].length() - 1));
                    } catch (NumberFormatException ex) {
                        return false;
                    }
                    // For "2d" the reason reads "You were banned from the server for 2 days." and
                    // time becomes 172800000 ms.
                    message += " for " + time;
                    switch (type) {
                        case 's':
                        case 'S':
                            time *= 1000;
                            message += " seconds.";
                            break;
                        case 'm':
                        case 'M':
                            time *= 60000;
                            message += " minutes.";
                            break;
                        case 'h':
                        case 'H':
                            time *= 3600000;
                            message += " hours";
                            break;
                        case 'd':
                        case 'D':
                            time *= 86400000;
                            message += " days.";
                            break;
                        default:
                            log("Error! Time argument " + type + " not recognized. Accepted types are: s, m, d, h");
                            // Unlike mute, an unknown unit here returns false, so the command's
                            // usage is shown.
                            return false;
                    }
                    banPlayer(args[0], System.currentTimeMillis() + time);
                } else {
                    return false;
                }
                if (player != null) {
                    // Only an online target is kicked; an offline one is just added to the list.
                    player.kickPlayer(message);
                }
                sender.sendMessage("Banned " + args[0]);
                return true;
            }
        });
        lga.getCommand("unban").setExecutor(new CommandExecutor() {

            @Override
            public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
                if (args.length != 1) {
                    return false;
                }
                Player player = lga.getServer().getPlayer(args[0]);
                if (player != null) {
                    args[0] = player.getName();
                }
                // true selects the ban list in forgive, which sends no message for unbans.
                forgive(args[0], true);
                sender.sendMessage("Unbanned " + args[0]);
                return true;
            }
        });
        log("Registering events.");
        //Event registrations
        lga.getServer().getPluginManager().registerEvents(new PunishmentPlayerListener(this), lga);
        log("Starting threads.");
        //Start forgive threads
        muteThread = new ForgiveThread(this, false);
        banThread = new ForgiveThread(this, true);
        // Uses getName and getVersion, so this logs "LGPunishmentv1.1.3 loaded."
        log(getName() + "v" + getVersion() + " loaded.");
        //Private messages and replies
        lga.getServer().getPluginManager().registerEvents(new Listener() {
            //Player quits
            @EventHandler(priority = EventPriority.NORMAL)
            public void onPlayerQuit(PlayerQuitEvent event) {
                // Only the quitting player's own key is dropped; entries pointing to them as a
                // value remain, and r detects that with its isOnline check.
                if(replies.containsKey(event.getPlayer()))
                    replies.remove(event.getPlayer());
            }
        }, lga);
        lga.getCommand("tell").setExecutor(new CommandExecutor() {

            @Override
            public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
                // Muted senders are refused through a binary search on the muted list, which works
                // only because that list is kept sorted.
                if(index(muted, sender.getName()) != -1) {
                    sender.sendMessage("You do not have access to this command while muted.");
                    return true;
                }
                // Needs a target name and at least one word of message; with fewer, the red usage
                // line is sent and false makes Bukkit show its usage as well.
                if (args.length > 1) {
                    Player player = lga.getServer().getPlayer(args[0]);
                    if (player == null) {
                        sender.sendMessage(ChatColor.RED + "Player " + args[0] + " not found.");
                        return false;
                    }
                    String msg = "";
                    // Words from the second argument on are joined with a trailing space after
                    // each.
                    for (int i = 1; i < args.length; i++) {
                        msg += args[i] + " ";
                    }
                    sender.sendMessage(ChatColor.GRAY + "You whisper to " + player.getName() + ": " + msg);
                    player.sendMessage(ChatColor.GRAY + sender.getName() + " whispers to you: " + msg);
                    log(sender.getName() + " whispered to " + player.getName() + ": " + msg);
                    // Both directions are stored so either party can answer with r.
                    replies.put(sender, player);
                    replies.put(player, sender);
                    return true;
                }
                sender.sendMessage(ChatColor.RED + "Usage: /tell [player] [message]");
                return false;
            }
        });
        lga.getCommand("r").setExecutor(new CommandExecutor() {

            @Override
            public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
                if(index(muted, sender.getName()) != -1) {
                    sender.sendMessage("You do not have access to this command while muted.");
                    return true;
                }
                if (args.length > 0) {
                    if (!replies.containsKey(sender)) {
                        sender.sendMessage(ChatColor.RED + "No one to reply to.");
                        return false;
                    }
                    CommandSender recipient = replies.get(sender);
                    // Only Player recipients are checked for being online; a console recipient is
                    // always used, and a stale entry is removed so the next r reports no one.
                    if(recipient instanceof Player && !((Player)recipient).isOnline()) {
                        sender.sendMessage(ChatColor.RED + "Recipient is not online.");
                        replies.remove(sender);
                        return false;
                    }
                    String msg = "";
                    // Every argument is message text here, since the target comes from replies.
                    for (int i = 0; i < args.length; i++) {
                        msg += args[i] + " ";
                    }
                    sender.sendMessage(ChatColor.GRAY + "You whisper to " + recipient.getName() + ": " + msg);
                    recipient.sendMessage(ChatColor.GRAY + sender.getName() + " whispers to you: " + msg);
                    log(sender.getName() + " whispered to " + recipient.getName() + ": " + msg);
                    // Only the recipient's pointer needs updating, because the sender's entry
                    // already points to this recipient.
                    replies.put(recipient, sender);
                    return true;
                }
                sender.sendMessage(ChatColor.RED + "Usage: /r [message]");
                return false;
            }
        });
    }

    /**
     * Returns an array containing all players in a given file type.
     *
     * @param type
     * @return Array of each player in order
     * @throws FileNotFoundException
     */
    public Punishment[] getPlayers(String type) throws FileNotFoundException {
        // Each line is split at its first '|', so "name|-1" gives name "name" and expiry -1; a
        // line without '|' or with a non-numeric expiry throws and aborts loading.
        Scanner scanner = new Scanner(new File(getDataFolder() + File.separator + type + ".txt"));
        ArrayList<Punishment> al = new ArrayList<Punishment>();
        while (scanner.hasNext()) {
            String line = scanner.nextLine();
            Punishment p = new Punishment(line.substring(0, line.indexOf('|')), Long.valueOf(line.substring(line.indexOf('|') + 1, line.length())));
            // Entries already forgiven are skipped and logged, so they vanish from the file at the
            // next write of that list.
            if (!p.isForgiven()) { //only adds the player if still banned/muted
                log("Adding " + p.name + " to the list of " + type + " people");
                al.add(p);
            } else {
                log(p.name + " has been un" + type);
            }
        }
        scanner.close();
        Punishment[] ar = al.toArray(new Punishment[al.size()]);
        // Sorting here means the file order does not matter on load.
        bubblesort(ar);
        return ar;
    }

    /**
     * Adds a player to the mute list
     *
     * @param player The player to add
     */
    public void mutePlayer(String player, long time) {
        // A new entry is inserted, or an existing name just gets the new expiry, and then the
        // whole list is rewritten to disk.
        Punishment p = new Punishment(player, time);
        muted = insert(muted, p);
        try {
            writeToFile("muted", muted);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The thread is told only about timed punishments that end sooner than its current next
        // one, e.g. a new expiry 30 s from now replaces one due in 60 s.
        if (time > 0 && muteThread.getNextTime() > time) {
            muteThread.setNext(p);
        }
    }

    /**
     * Adds a player to the ban list
     *
     * @param player The player to ban
     */
    private void banPlayer(String player, long time) {
        // Mirrors mutePlayer for the ban list and banThread; it is private, so the ban command is
        // the only caller shown.
        Punishment p = new Punishment(player, time);
        banned = insert(banned, p);
        try {
            writeToFile("banned", banned);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (time > 0 && banThread.getNextTime() > time) {
            banThread.setNext(p);
        }
    }

    /**
     * Insert an object into the ordered list
     * @param l
     * @param p
     * @return 
     */
    private Punishment[] insert(Punishment[] l, Punishment p) {
        // If the name is already listed (in any letter case), only its expiry is replaced. The array
        // then keeps its length and order, so no duplicate entry appears.
        for (Punishment x : l) {
            if (x.name.equalsIgnoreCase(p.name)) {
                x.forgive = p.forgive;
                return l;
            }
        }
        // A new name is appended at the end and the array resorted, giving a fresh array one
        // longer than the input.
        Punishment[] ret = new Punishment[l.length + 1];
        System.arraycopy(l, 0, ret, 0, l.length);
        ret[l.length] = p;
        bubblesort(ret);
        return ret;
    }

    /**
     * Remove player from given list
     * @param l
     * @param name
     * @return 
     */
    private Punishment[] remove(Punishment[] l, String name) {
        // A name that is not found returns the same array unchanged.
        int idx = index(l, name);
        if (idx == -1) {
            return l;
        }
        Punishment[] ret = new Punishment[l.length - 1];
        System.arraycopy(l, 0, ret, 0, idx);
        // With four entries and idx 1, entry 0 is copied first, then entries 2 and 3 fill
        // positions 1 and 2; ret.length - idx is 2.
        System.arraycopy(l, idx + 1, ret, idx, ret.length - idx);
        return ret;
    }

    /**
     * Writes all players in an array, delineated by return characters, to a
     * file
     *
     * @param type
     */
    private void writeToFile(String type, Punishment[] l) throws IOException {
        log("Saving data for " + type + ".txt...");
        // Opened without append, so each call replaces the whole file with the current array.
        FileWriter fw = new FileWriter(new File(getDataFolder() + File.separator + type + ".txt"), false);
        for (Punishment p : l) { //Goes through all punished players
            // The name|forgive format is the one getPlayers parses back.
            fw.write(p.name + "|" + p.forgive + "\n");
        }
        fw.flush();
        fw.close();
        log("Data saved!");
    }

    /**
     * Sorts the punishments by player name, ignoring case.
     *
     * @param p
     */
    private void bubblesort(Punishment[] p) {
        // Repeats full passes until one makes no swap; comparing lowercase names gives the same
        // ordering that index searches by.
        boolean b = true;
        while (b) {
            b = false;
            for (int i = 1; i < p.length; i++) {
                if (p[i - 1].name.toLowerCase().compareTo(p[i].name.toLowerCase()) > 0) {
                    Punishment temp = p[i];
                    p[i] = p[i - 1];
                    p[i - 1] = temp;
                    b = true;
                }
            }
        }
    }

    /**
     * Binary search for a player's name, ignoring case.
     *
     * @param l
     * @param player
     * @return
     */
    static int index(Punishment[] l, String player) {
        // Lowercasing here and on each entry makes the search ignore case, matching the key
        // bubblesort orders by.
        player = player.toLowerCase();
        if (l.length == 0) {
            return -1;
        }
        int low = 0;
        int high = l.length - 1;
        while (low <= high) {
            // Halves the range each step; a positive comparison means the target sorts before the
            // midpoint, so the upper bound moves down.
            int idx = (low + high) / 2;
            int c = l[idx].name.toLowerCase().compareTo(player);
            if (c > 0) {
                high = idx - 1;
            } else if (c < 0) {
                low = idx + 1;
            } else {
                return idx;
            }
        }
        return -1;
    }

    /**
     * Removes a player from either the banned or muted lists
     *
     * @param player
     * @param type True for ban, False for mute
     */
    public void forgive(String player, boolean type) {
        // When the name is absent, remove returns the same array, but the file is still rewritten
        // and the log still reports the forgiveness.
        Punishment[] list = remove(type ? banned : muted, player);
        log("Forgiving " + player + " for their " + (type ? "ban" : "mute"));
        if (type) {
            banned = list;
        } else {
            muted = list;
        }
        try {
            writeToFile(type ? "banned" : "muted", list);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Player p;
        // Only an unmute of an online player sends a notice; unbans send none.
        if (!type && (p = lga.getServer().getPlayer(player)) != null) {
            p.sendMessage("You have been unmuted.");
        }
    }

    /**
     * Returns the timed entry with the earliest expiry from the chosen list, or null when the list
     * is empty or holds only indefinite entries.
     */
    public Punishment getNextForgive(boolean type) {
        Punishment[] l = (type ? banned : muted);
        if (l.length == 0) {
            return null;
        }
        Punishment next = l[0];
        for (Punishment p : l) {
            // A forgive value of zero or less means indefinite, and such entries are never chosen.
            // If every entry is indefinite, null is returned.
            if (p.forgive > 0 && (next.forgive <= 0 || p.forgive < next.forgive)) {
                // With forgive values -1, 5000, 3000 in order, next starts at -1, becomes 5000
                // since the current one is indefinite, then 3000 since it is earlier.
                next = p;
            }
        }
        return (next.forgive > 0 ? next : null);
    }

    /**
     * Used in the load message at the end of onEnable.
     */
    @Override
    public String getName() {
        return "LGPunishment";
    }

    /**
     * Appended directly after the name in the load log line.
     */
    @Override
    public String getVersion() {
        return "1.1.3";
    }
}
