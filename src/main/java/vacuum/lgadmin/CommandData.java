package vacuum.lgadmin;

/**
 * this class is meant to act as a storeage for a command node.
 *
 */
public class CommandData {

	private String command;

	private String permissions;

	public CommandData(String command, String permissions){

		this.command = command;
		this.permissions = permissions;

	}

	public String getCommand(){

		return command;

	}

	public String getPermission(){

		return permissions;

	}

}
