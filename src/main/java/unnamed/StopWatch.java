/*
 * Measures whole elapsed seconds between start and stop, or up to now while running. Integer
 * division truncates, so 2999 ms reads as 2.
 */
package unnamed;

public final class StopWatch 
{
	private long start;
	private long stop;
	private boolean elapsedSeconds;

	public StopWatch() 
	{
		start = 0;
		stop = 0;
		elapsedSeconds = false;
	}
	
	public final void start() 
	{
		start = System.currentTimeMillis();
		elapsedSeconds = true;
	}
	
	public final void stop() 
	{
		stop = System.currentTimeMillis();
		elapsedSeconds = false;
	}
	
	public final long elapsedSeconds() 
	{
		return elapsedSeconds ? ((System.currentTimeMillis() - this.start) / 1000)
							  : ((this.stop - this.start) / 1000);
	}	
}
