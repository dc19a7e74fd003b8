package vacuum.lgadmin.punishment;

/**
 * One thread per punishment kind, which sleeps until the earliest forgive time and then lifts that
 * punishment.
 */
public class ForgiveThread extends Thread
{

	private Punishment next;
	private Thread thisThread;
	private PunishmentPlugin parent;
	private boolean type;
	private boolean run = true;
	
	/**
	 * Instantiates and starts a ForgiveThread, taking the first Punishment to forgive from the plugin
	 * @param parent punishment plugin to use
	 * @param type true = banned, false = muted
	 */
	public ForgiveThread(PunishmentPlugin parent, boolean type)
	{
		super();
		this.next = parent.getNextForgive(type);
		this.type = type;
		this.parent = parent;
		// Starts itself, so callers must not call start() again.
		super.start();
	}
	
	@Override
	public void run()
	{
		log((this.type?"Banned":"Muted")+" forgiving thread online.");
		this.thisThread = Thread.currentThread();
		while (run)
		{
			// Sleeps without limit until setNext or halt interrupts it.
			while (this.next == null && run)
			{
				try
				{
					sleep(Long.MAX_VALUE);
				} catch (InterruptedException e1)
				{
					// Clears the interrupt flag so the next sleep is not cut short at once.
					interrupted();
				}
			}
			if (!run)
				return;
			try
			{
				Punishment target = this.next;
				long timeout = target.forgive - System.currentTimeMillis();
				// Sleep until timer or interrupt
				if(timeout > 0 && !target.isForgiven())
					sleep(timeout);
				// Only the target slept for is forgiven, and only once due: giving the same name
				// again moves its time in place.
				if(target.isForgiven())
					parent.forgive(target.name, this.type);
				this.next = parent.getNextForgive(this.type);
			} catch (InterruptedException e)
			{
				// An interrupt while waiting skips forgiving and loops back to whichever
				// punishment is now next.
				interrupted();
			}
		}
	}
	
	/**
	 * Stops the forgive thread
	 */
	public void halt()
	{
		this.run = false;
		if (this.thisThread != null)
			this.thisThread.interrupt();
	}
	
	/**
	 * Sets the next object that this ForgiveThread will forgive.
	 * @param next the Punishment to set to next
	 */
	public void setNext(Punishment next)
	{
		this.next = next;
		if (this.thisThread != null)
			this.thisThread.interrupt();
	}
	
	/**
	 * Returns the time at which the next Punishment will be forgiven
	 * @return the time
	 */
	public long getNextTime()
	{
		// Long.MAX_VALUE means nothing is pending, so it sorts after every real time.
		if (this.next == null)
			return Long.MAX_VALUE;
		return this.next.forgive;
	}
	
	private void log(String message)
	{
		System.out.println("[" + parent.getName() + "] " + message);
	}
	
}
