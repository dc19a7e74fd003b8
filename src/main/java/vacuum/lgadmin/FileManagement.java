/*
 * Makes sure the plugin's config.yml exists on startup and runs the self-update check. If
 * config.yml is missing, it creates it and fills it by downloading from the plugin's configURL.
 * Otherwise it fetches a remote version string and compares it with the running version. When
 * updates are enabled and the versions differ, it overwrites the plugin jar and config.yml from
 * configured URLs and then reloads the server. Any exception, including one thrown in autoupdate,
 * is printed and swallowed, so enabling carries on.
 */
package vacuum.lgadmin;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

import vacuum.lgadmin.utils.IOUtils;

/**
 * this class is meant to help with handling files
 *
 */

public class FileManagement {

	public static void verifyFiles(LGAdmin lga, File thisFile){

		try{

			File config = new File(lga.getDataFolder() + File.separator + "config.yml");
			if(!config.exists()){

				// createNewFile throws an IOException when the parent folder is absent, so the
				// data folder is created first.
				config.getParentFile().mkdirs();
				config.createNewFile();
				IOUtils.download(config, new URL(lga.configURL));

			} else{

				FileConfiguration cfg = lga.getConfig();
				// The update check only runs when a config already existed, so a freshly
				// downloaded config is not checked until the next enable.
				autoupdate(cfg, lga, thisFile);

			}

		} catch(Exception ex){

			ex.printStackTrace();

		}

	}

	private static void autoupdate(FileConfiguration cfg, LGAdmin lga, File thisFile) throws IOException{

		// The whole downloaded body becomes the version string, and String.equals compares it
		// below, so any textual difference counts as a new version.
		String version = IOUtils.download(new URL(cfg.getString("autoupdate.version")));

		lga.log("Update detected; version " + lga.getDescription().getVersion());

		if(cfg.getBoolean("autoupdate.update")){

			if(!version.equals(lga.getDescription().getVersion())){

				lga.log("Autoupdate enabled. Downloading update.");

				//need to verify that the downloaded file is a .jar file
				IOUtils.download(thisFile, new URL(cfg.getString("autoupdate.jar")));

				//we have to make sure that we update the config file as well.
				IOUtils.download(new File(lga.getDataFolder() + File.separator + "config.yml"), new URL(cfg.getString("autoupdate.config")));

				// reloadConfig picks up the newly downloaded config, and autoupdate.update is then
				// forced to true and saved, so the new config keeps updates on.
				lga.reloadConfig();
				lga.getConfig().set("autoupdate.update", true);
				lga.getConfig().save(lga.getDataFolder() + File.separator + "config.yml");

				lga.getServer().broadcast(ChatColor.LIGHT_PURPLE + "[LGAdmin] Updated. Reloading plugins.", "bukkit.broadcast.admin");

				Bukkit.reload();

			}

		} else{

			lga.log("Check this project's website for a new stable build " + lga.getDescription().getWebsite() + ".");
			lga.log("Find experimental builds at " + cfg.getString("autoupdate.jar") + ".");

		}

	}

}
