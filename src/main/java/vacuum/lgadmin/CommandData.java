package vacuum.lgadmin;

/**
 * this class is meant to act as a storeage for a command node.
 *
 */
public class CommandData {

	private String command;

	private String permission;

	/**
	 * CommandData does not override equals or hashCode, so removeCommand only matches the same
	 * instance.
	 */
	public CommandData(String command, String permission){

		this.command = command;
		this.permission = permission;

	}

	public String getCommand(){

		return command;

	}

	public String getPermission(){

		return permission;

	}

}
