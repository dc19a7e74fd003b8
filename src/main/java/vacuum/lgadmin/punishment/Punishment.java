package vacuum.lgadmin.punishment;

public class Punishment
{
	
	public String name;
	/**
	 * Forgive time in milliseconds since the epoch, as compared with System.currentTimeMillis().
	 */
	public long forgive;
	
	/**
	 * Creates a new Punishment object
	 * @param player player name
	 * @param forgive time to forgive, <= 0 means no forgive
	 */
	public Punishment(String player, long forgive)
	{
		this.name = player;
		this.forgive = forgive;
	}
	
	/**
	 * True if this Punishment should be forgiven
	 * @return true if forgive
	 */
	public boolean isForgiven()
	{
		// A zero or negative forgive time never counts as forgiven, so the punishment is
		// permanent.
		if (this.forgive > 0 && System.currentTimeMillis() > forgive)
			return true;
		return false;
	}
	
	/**
	 * Returns a string representing the punishment
	 * @return punishment string
	 */
	@Override
	public String toString()
	{
		return this.name + "@" + this.forgive;
	}
	
}
