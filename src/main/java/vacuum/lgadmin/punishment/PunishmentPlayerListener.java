package vacuum.lgadmin.punishment;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerLoginEvent;

public class PunishmentPlayerListener implements Listener
{

	PunishmentPlugin pp;
	
	public PunishmentPlayerListener(PunishmentPlugin pp)
	{
		this.pp = pp;
	}
	
	@EventHandler (priority = EventPriority.NORMAL)
	public void onPlayerChat(PlayerChatEvent event) 
	{
		// The message is blocked and only the sender is told why.
		if (PunishmentPlugin.index(this.pp.muted, event.getPlayer().getName()) != -1)
		{
			event.setCancelled(true);
			event.getPlayer().sendMessage("You are muted and cannot speak!");
		}
		
	}
	
	@EventHandler (priority = EventPriority.NORMAL)
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) 
	{
		// substring(1) strips the leading slash, and the lower-cased command name, the first word,
		// must match an entry, whatever arguments follow it.
		if (PunishmentPlugin.index(this.pp.muted, event.getPlayer().getName()) != -1 && this.pp.commands.contains(event.getMessage().substring(1).split(" ")[0].toLowerCase()))
		{
			event.setCancelled(true);
			event.getPlayer().sendMessage("You are muted and cannot use this command!");
		}
	}
	@EventHandler (priority = EventPriority.NORMAL)
	public void onPlayerLogin(PlayerLoginEvent event) 
	{
		if (PunishmentPlugin.index(this.pp.banned, event.getPlayer().getName()) != -1)
		{
			// The login is refused through the event, as a player who is still logging in cannot be
			// kicked.
			event.disallow(PlayerLoginEvent.Result.KICK_BANNED, "You were banned from the server!");
		}
		
	}

}
