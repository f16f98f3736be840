//Stand-in for SMSSDK's EventHandler, not the real SDK: what a registered handler is told.
package cn.smssdk;

public abstract class EventHandler {

	//data: on an error, the Throwable that tells what went wrong
	public abstract void afterEvent(int event, int result, Object data);
}
