package vacuum.lgadmin;

public class Punishment 
{
	public String name;
	public long forgive;
	
	/** Construct a ban with a target name and when it should be forgiven in the worst case */
	public Punishment(String player, long forgive)
	{
		this.name = player;
		this.forgive = forgive;
	}
	
	/** Check if this ban is able to be forgiven (i.e. up-to-the-second check) */
	public boolean isForgiven()
	{
		// A forgive time of zero or less never counts as forgiven.
		if(forgive <= 0) return false;
		if(System.currentTimeMillis() > forgive) return true;
		return false;
	}
	
	public String toString() {return name + "@" + forgive;} 
}
