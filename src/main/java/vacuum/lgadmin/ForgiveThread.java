package vacuum.lgadmin;

/**
 * One worker per punishment kind: true handles bans, false handles mutes. It sleeps until the
 * current target's forgive time, forgives it, then asks LGAdmin for the next one.
 */
public class ForgiveThread extends Thread 
{
	private Punishment next;
	private Thread thisThread;
	private LGAdmin lga;
	private boolean type;
	private boolean run = true;
	
	public ForgiveThread(LGAdmin lga, boolean type)
	{
		// The thread starts at the end of the constructor, so the fields are set before run() can
		// read them.
		next = lga.getNextForgive(type);
		this.type = type;
		this.lga = lga;
		start();
	}
	
	public void run()
	{
		log((type ? "Banned" : "Muted") + " forgiving thread online.");
		thisThread = Thread.currentThread();
		while(run)
		{
			//Wait for a punishment for the appropriate type.
			while(next == null && run) try
			{
				// Idles until setNext() or halt() interrupts it.
				sleep(Long.MAX_VALUE);
			} catch (InterruptedException e) {Thread.interrupted();}
			
			//Stop if halted the last time we had a punishment
			if(!run) return;
			
			//Sleep until next forgive time, and then forgive
			try
			{
				Punishment target = next;
				long timeout = target.forgive-System.currentTimeMillis();
				// An interrupt from setNext() cuts this sleep short, so the loop recomputes the
				// timeout for the new target instead of forgiving the old one.
				if(timeout > 0 && !target.isForgiven()) sleep(timeout);
				// Only the target slept for is forgiven, and only once due.
				if(target.isForgiven()) lga.forgive(target.name, type);
				next = lga.getNextForgive(type);
			}
			catch (InterruptedException e) {Thread.interrupted();}
		}
	}
	
	/** Stop the thread */
	public void halt()
	{
		run = false;
		// Interrupting wakes either sleep, so the loop can see run is false.
		if(thisThread != null) thisThread.interrupt();
	}
	
	/** Set the next forgive target */
	public void setNext(Punishment next)
	{
		this.next = next;
		if(thisThread != null) 
		{
			thisThread.interrupt();
		}
	}
	
	/** Get the next forgive time, or Long.MAX_VALUE if the next forgive is unset */
	public long getNextTime()
	{
		if(next == null) return Long.MAX_VALUE;
		return next.forgive;
	}
	
	private void log(String string) {System.out.println("[LGAdmin] " + string);}
}
